/*
 * Fetches data for one shop id on a worker thread and delivers the response text to a Handler.
 * run() takes the request description from the string array array_Login_https and sends it, with a
 * map holding only shopId, through HttpsService.getDataByParas. The result is wrapped in a Bundle
 * under "json".
 */
package com.welvoza.market.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebThreadGetShangJia implements Runnable {

	HttpClient hc = new DefaultHttpClient();
	private String shopId;
	private Handler handler;
	private Context mcontext;

	public WebThreadGetShangJia(String shopId, Context context, Handler handler) {
		this.shopId = shopId;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Exceptions in the try are swallowed, so keeping "NETERROR" as the default sends any
		// failure as what = 99.
		String json = "NETERROR";
		try {
			String[] para = mcontext.getResources().getStringArray(R.array.array_Login_https);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("shopId", shopId); // 把请求的参数转成MAP供请求时调用

			HttpsService httpsService = new HttpsService();
			json = httpsService.getDataByParas(para, map, mcontext);
		
		} catch (Exception e) {
		}
		// what is 99 for "NETERROR" and 1 for a response, and the text is carried under "json" in
		// both cases.
		if (json.equals("NETERROR") || json == "NETERROR") {
			Message message = new Message();
			message.what = 99;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		} else {

			Message message = new Message();
			message.what = 1;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
}
