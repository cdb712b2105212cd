/*
 * Fetches a goods list on a worker thread and sends the response text to a Handler. The
 * constructor takes only a context and a handler. run() sends the string array array_getlistGoods
 * with an empty parameter map through HttpsService.getDataByParas and posts the result under
 * "json".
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

public class WebThreadGetListGoods implements Runnable {
	private Handler handler;
	private Context mcontext;
	private String type;
	private String name;
	private String goodsClassId;
	private String page;

	public WebThreadGetListGoods(Context mcontext, Handler handler) {
		this.mcontext = mcontext;
		this.handler = handler;
	}

	@Override
	public void run() {
		String json;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_getlistGoods);

			// The map stays empty, so no parameters go with this request.
			Map<String, Object> map = new HashMap<String, Object>();

			json = httpsService.getDataByParas(para, map, mcontext);

		} catch (Exception e) {
			e.printStackTrace();
			// On any exception, the stack trace is printed and json becomes "NETERROR", which the
			// check below turns into what = 99.
			json = "NETERROR";
		}

		if (json.equals("NETERROR") || json == "NETERROR") {
			Message message = new Message();
			message.what = 99;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		} else {

			// A success arrives at the handler as what = 0, with the response text under "json".
			Message message = new Message();
			message.what = 0;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
}
