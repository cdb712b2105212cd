/*
 * Forwards the screen-width query to the cy package's ScreenUtils, which reads display metrics.
 */
package com.lib.uil;

import android.content.Context;

public class ScreenUtils {
	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return com.talvevo.mobile_oa.Tools.cy.ScreenUtils.getScreenWidth(context);
	}
}
