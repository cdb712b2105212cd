/*
 * Gives TextAdapter the row text of each AreaEntity, its getAreasName value; selection, styling
 * and clicks all come from TextAdapter.
 */
package com.welvoza.choosecity;

import android.content.Context;

import java.util.List;

/** Area column of the area chooser: one text row per area. */
public class TextAdapterForArea extends TextAdapter<AreaEntity> {

	public TextAdapterForArea(Context context, List<AreaEntity> list, int sId, int nId) {
		super(context, list, sId, nId);
	}

	@Override
	protected String nameOf(AreaEntity item) {
		return item.getAreasName();
	}
}
