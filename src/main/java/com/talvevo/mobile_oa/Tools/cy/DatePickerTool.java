/*
 * Shows a date dialog and writes the confirmed date into a TextView as yyyy-MM-dd. Either setTime
 * variant opens a non-cancelable DatePickerDialog. Its confirm button sets the static flag
 * startDateConfirmed to 1 and passes the picker's current year, month and day to callBack, while
 * its cancel button sets the flag to 0. callBack zero-pads the month and day and writes the text
 * only when the flag is 1. The flag is static, so every instance reads and writes the same value.
 */
package com.talvevo.mobile_oa.Tools.cy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerTool {
	/**
	 * Shared by all instances; callBack writes text only when it is 1.
	 */
	public static int startDateConfirmed = 0;
	private String startTimeyear = "";
	private String startTimedmonth = "";
	private String startTimedday = "";

	/**
	 * Captured once at construction, so the no-argument setTime presets the dialog to the date on
	 * which this object was created, not the date of the call.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private Activity activity;
	private TextView textView;

	// 对Activity和TextView进行初始化
	public DatePickerTool(Activity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	public void setTime() {
		final DatePickerDialog dd = new DatePickerDialog(activity, callBack,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		dd.setCancelable(false);
		dd.setTitle("选择日期");
		dd.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startDateConfirmed = 1;
						callBack.onDateSet(dd.getDatePicker(), dd
								.getDatePicker().getYear(), dd
								.getDatePicker().getMonth(), dd
								.getDatePicker().getDayOfMonth());
					}
				});

		dd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startDateConfirmed = 0;
					}
				});
		dd.show();
	}

	/**
	 * month is 1-based and is converted to the dialog's 0-based index, so month 3 opens on index
	 * 2.
	 */
	public void setTime(int year, int month, int day) {
		final DatePickerDialog dd = new DatePickerDialog(activity, callBack,
				year, month - 1, day);
		dd.setCancelable(false);
		dd.setTitle("选择日期");
		dd.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startDateConfirmed = 1;
						callBack.onDateSet(dd.getDatePicker(), dd
								.getDatePicker().getYear(), dd
								.getDatePicker().getMonth(), dd
								.getDatePicker().getDayOfMonth());
					}

				});

		dd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startDateConfirmed = 0;
					}
				});
		dd.show();
	}

	// 日期改变后的回调方法

	DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			startTimeyear = year + "";
			// The picker month is 0-based, so index 2 becomes 3, and padding then gives "03"; a
			// day of 7 likewise becomes "07".
			startTimedmonth = (monthOfYear + 1) + "";
			startTimedday = dayOfMonth + "";
			if (startTimedmonth.length() == 1) {
				startTimedmonth = "0" + startTimedmonth;
			}
			if (startTimedday.length() == 1) {
				startTimedday = "0" + startTimedday;
			}
			if (startDateConfirmed == 1) {
				textView.setText(startTimeyear + "-" + startTimedmonth + "-"
						+ startTimedday);
			}

		}
	};

}
