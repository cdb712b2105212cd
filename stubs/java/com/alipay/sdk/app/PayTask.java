/* Stand-in for the Alipay SDK's PayTask (a payment service; there is no wallet to pay with).
   pay() answers "cancelled by the user" (6001) unless a test has called setNextResultPaid(true):
   then the next pay() answers paid (9000), once, and, as the service does, tells the order's
   notify_url that out_trade_no is paid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayTask {
	private static boolean nextResultPaid;

	public PayTask(Activity activity) {
	}

	public static synchronized void setNextResultPaid(boolean paid) {
		nextResultPaid = paid;
	}

	/**
	 * Ignores isShowPayLoading and shows no screen, unlike the SDK, whose pay() waits while the
	 * user pays in Alipay.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			if (nextResultPaid) {
				nextResultPaid = false;
				notifyPaid(orderInfo);
				return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
			}
		}
		return "resultStatus={6001};result={};memo={用户取消}";
	}

	private static void notifyPaid(String orderInfo) {
		try {
			String url = field(orderInfo, "notify_url") + "?out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The value of key="..." in the order info. */
	private static String field(String orderInfo, String key) {
		int start = orderInfo.indexOf(key + "=\"") + key.length() + 2;
		return orderInfo.substring(start, orderInfo.indexOf('"', start));
	}
}
