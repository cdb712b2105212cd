/* Stand-in for Umeng's common SDK (the served jar fails bytecode verification on the JVM):
   keeps the settings it is given; it reports to no service. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
	public static boolean logEnabled;
	public static int deviceType;

	public static void init(Context context, int type, String pushSecret) {
		deviceType = type;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}
}
