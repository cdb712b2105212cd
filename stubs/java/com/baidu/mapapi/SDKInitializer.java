/* Stand-in for the Baidu map SDK's initializer (not served; a map renderer). Keeps the
   application context for the parts that are given none (SuggestionSearch). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}
}
