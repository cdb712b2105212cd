/*
 * Sizes a view in proportion to the screen width, so it keeps the same shape on any device.
 */
package com.welvoza.market.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvevo.mobile_oa.Tools.cy.ScreenUtils;

public class ViewSizeUtil {

	/**
	 * Sizes the view from the screen width: width = screen width x widthRatio, height = screen
	 * width x heightRatio. (1, 3f/4) on a 1080-wide screen gives 1080 x 810.
	 */
	public static void setViewSize(Context context, View view, float widthRatio, float heightRatio) {
		int screenWidth = ScreenUtils.getScreenWidth(context);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A view not yet added to a parent may have no params, so plain ViewGroup.LayoutParams are
		// made for it.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(0, 0);
		}
		// The cast drops the fraction: 1080 x 0.333 = 359.64 gives 359.
		lp.width = (int) (screenWidth * widthRatio);
		lp.height = (int) (screenWidth * heightRatio);
		view.setLayoutParams(lp);
	}
}
