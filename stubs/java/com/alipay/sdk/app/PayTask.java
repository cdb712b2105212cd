/* Stand-in for the Alipay SDK's PayTask (a payment service; there is no wallet to pay with).
   pay() answers "cancelled by the user" (6001) unless a test has called setNextResultPaid(true):
   then the next pay() answers paid (9000), once. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean nextResultPaid;

	public PayTask(Activity activity) {
	}

	public static synchronized void setNextResultPaid(boolean paid) {
		nextResultPaid = paid;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			if (nextResultPaid) {
				nextResultPaid = false;
				return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
			}
		}
		return "resultStatus={6001};result={};memo={用户取消}";
	}
}
