/*
 * Builds the order text from item name, price and trade number, runs the SDK's blocking pay call
 * on a new thread, and posts the raw outcome to the caller's Handler. The handler must pick this
 * message out by SDK_PAY_FLAG and parse msg.obj itself.
 */
package com.talvevo.mobile_oa.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.welvoza.market.R;

/**
 * 支付宝支付：按订单生成订单信息，在子线程调起支付，结果以 what=101、obj=原始结果字符串 发回 handler。
 * The merchant's partner id and seller account are placeholders; the merchant's private key is
 * not in the app, so the order goes unsigned. The payment service tells the server's alipayNotify
 * of a paid order.
 */
public class ALiPay {

	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	/**
	 * The what value of the result Message, which lets a handler that also receives other messages
	 * recognise the payment result.
	 */
	public static final int SDK_PAY_FLAG = 101;

	public static void pay(final Activity activity, final Handler handler, String subject, Double price, String outTradeNo) {
		// 服务器异步通知页面路径
		String notifyUrl = activity.getString(R.string.server_address) + "alipayNotify";
		// The subject doubles as the order body.
		final String orderInfo = getOrderInfo(subject, subject, price, outTradeNo, notifyUrl);
		// PayTask.pay blocks until the user finishes or leaves the payment screen, so it must not
		// run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象，调用支付接口，获取支付结果
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// sendMessage delivers on the handler's own thread, so a handler created on the
				// main thread may update views.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 创建订单信息
	 */
	private static String getOrderInfo(String subject, String body, Double price, String outTradeNo, String notifyUrl) {
		// Each value is wrapped in double quotes and the pairs are joined by &; the Double price
		// is appended as text, so 10.0 gives total_fee="10.0".
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		// Fixed fields that every order carries, whatever the item.
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}
}
