/* Stand-in for Umeng's common SDK (the served jar fails bytecode verification on the JVM):
   there is no analytics service to report to, so its settings change nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

	/**
	 * Ignores its arguments; Umeng's init starts the SDK.
	 */
	public static void init(Context context, int type, String pushSecret) {
	}

	public static void setLogEnabled(boolean enabled) {
	}
}
