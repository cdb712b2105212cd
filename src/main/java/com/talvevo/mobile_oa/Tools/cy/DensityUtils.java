/*
 * Converts between dp and pixels using the display density factor.
 */
package com.talvevo.mobile_oa.Tools.cy;

import android.content.Context;

public class DensityUtils {
	/** dp to pixels, rounded: 90 dp at density 3 gives 270. */
	public static int dp2px(Context context, float dpVal) {
		// Adding 0.5 before the int cast rounds positive values to nearest: 10.5 dp at density 1.5
		// gives 15.75, then 16.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Pixels to dp: 42 px at density 3 gives 14. */
	public static float px2dp(Context context, float pxVal) {
		return pxVal / context.getResources().getDisplayMetrics().density;
	}
}
