/*
 * Shows a short toast; it must be called on a thread with a Looper, normally the main thread.
 */
package com.talvevo.mobile_oa.Tools.cy;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
