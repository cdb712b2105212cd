/*
 * Shows short toasts through one static Toast shared by all screens.
 */
package com.welvoza.market.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast at a time: a new text replaces the one on screen.
 */
public class ToastUtils {

	private static Toast toast;

	public static void showShortToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		// The application context keeps the static toast from holding on to an Activity after that
		// Activity closes.
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
