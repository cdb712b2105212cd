/*
 * Builds a plain dialog in code: a row holding an indeterminate spinner and a text label.
 */
package com.talvevo.mobile_oa.Tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner beside a message. show(Context, message) only makes it; the
 * caller shows it when a request starts.
 */
public class ProgressDialogNew extends Dialog {

	public ProgressDialogNew(Context context, CharSequence message) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These paddings are raw pixels, not dp, so the dialog looks tighter on dense screens.
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(30, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		// Outside taps don't close it; the back key still can, because cancelable is left at the
		// Dialog default.
		setCanceledOnTouchOutside(false);
	}

	public static ProgressDialogNew show(Context context, CharSequence message) {
		return new ProgressDialogNew(context, message);
	}
}
