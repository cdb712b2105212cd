/*
 * Gives TextAdapter the row text of each CityEntity, its getAreasName value; selection, styling
 * and clicks all come from TextAdapter.
 */
package com.welvoza.choosecity;

import android.content.Context;

import java.util.List;

/** City column of the area chooser: one text row per city. */
public class TextAdapterForCity extends TextAdapter<CityEntity> {

	public TextAdapterForCity(Context context, List<CityEntity> list, int sId, int nId) {
		super(context, list, sId, nId);
	}

	@Override
	protected String nameOf(CityEntity item) {
		return item.getAreasName();
	}
}
