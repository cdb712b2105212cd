/* Stand-in for ActionSheet (not served; the real one inflates its own resources): the sheet as
   an AlertDialog list with a cancel button. Choosing a title calls onOtherButtonClick, then
   onDismiss(sheet, false); cancel, back or a touch outside (when allowed) call onDismiss(sheet, true). */
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

public class ActionSheet {
	private boolean isCancel = true;

	/**
	 * The fragmentManager is ignored: the library shows the sheet as a Fragment added through it,
	 * while this stub shows a plain AlertDialog.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		private String cancelButtonTitle;
		private String[] otherButtonTitles;
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			final ActionSheet sheet = new ActionSheet();
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setItems(otherButtonTitles, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sheet.isCancel = false;
							listener.onOtherButtonClick(sheet, which);
						}
					})
					.setNegativeButton(cancelButtonTitle, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							listener.onDismiss(sheet, sheet.isCancel);
						}
					})
					.create();
			dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
			dialog.show();
			return sheet;
		}
	}

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
