/*
 * Shows a date dialog, writes the confirmed date into a TextView and notifies a Handler. setTime
 * opens a non-cancelable DatePickerDialog preset to the date on which the object was built.
 * Confirm sets the static startDateConfirmed to 1 and feeds the picker's values to callBack, while
 * cancel sets it to 0. callBack zero-pads the month and day, writes the date when the flag is 1,
 * and then sends a message to the handler. The flag is static and shared by every instance of this
 * class.
 */
package com.talvevo.mobile_oa.Tools.cy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerToolForChinese {
	public static int startDateConfirmed = 0;
	private String startTimeyear = "";
	private String startTimedmonth = "";
	private String startTimedday = "";

	private final Calendar calendar = Calendar.getInstance();
	private Activity activity;
	private TextView textView;
	private Handler handler;
	/**
	 * The default of -1 gives the 年月日 format; only LOCALE_EN switches to yyyy-MM-dd.
	 */
	private int dateType = -1;
	
	public static final int LOCALE_EN = 10001;

	// 指定日期显示格式，LOCALE_EN 时显示为 yyyy-MM-dd
	public DatePickerToolForChinese(Activity activity, TextView textView,
			Handler handler,int dateType) {
		// Runs the shared setup first, then records the display format.
		this(activity, textView, handler);
		this.dateType = dateType;
	}
	
	// 对Activity和TextView进行初始化
	public DatePickerToolForChinese(Activity activity, TextView textView,
			Handler handler) {
		this.activity = activity;
		this.textView = textView;
		this.handler = handler;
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

	// 日期改变后的回调方法

	DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			startTimeyear = year + "";
			startTimedmonth = (monthOfYear + 1) + "";
			startTimedday = dayOfMonth + "";
			if (startTimedmonth.length() == 1) {
				startTimedmonth = "0" + startTimedmonth;
			}
			if (startTimedday.length() == 1) {
				startTimedday = "0" + startTimedday;
			}
			if (startDateConfirmed == 1) {
				// Always writes the year 年 month 月 day 日 form first; for LOCALE_EN the next line
				// overwrites it with the dashed form.
				textView.setText(startTimeyear + "年" + startTimedmonth + "月"
						+ startTimedday + "日");
				if(dateType == LOCALE_EN){
					textView.setText(startTimeyear + "-"
							+ startTimedmonth + "-" + startTimedday);
				}
			}

			// Sent every time callBack runs, whether or not the flag allowed a text update; what
			// is 98 and the json entry is an empty string.
			Message msg = new Message();
			msg.what = 98;
			Bundle bundle = new Bundle();
			bundle.putString("json", "");
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};

}
