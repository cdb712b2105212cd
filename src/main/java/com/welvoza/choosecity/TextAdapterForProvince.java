/*
 * Gives TextAdapter the row text of each ProvinceEntity, its getAreasName value; selection,
 * styling and clicks all come from TextAdapter.
 */
package com.welvoza.choosecity;

import android.content.Context;

import java.util.List;

/** Province column of the area chooser: one text row per province. */
public class TextAdapterForProvince extends TextAdapter<ProvinceEntity> {

	public TextAdapterForProvince(Context context, List<ProvinceEntity> list, int sId, int nId) {
		super(context, list, sId, nId);
	}

	@Override
	protected String nameOf(ProvinceEntity item) {
		return item.getAreasName();
	}
}
