/*
 * Fetches details for one shop and user on a worker thread and posts the response text to a
 * Handler. run() sends the string array array_shangpudetail through HttpsService.getDataByParas,
 * with the constructor's id passed as shopId alongside userId.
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

public class WebThreadGetShangpuDetail implements Runnable {
	private String id;
	private String userId;
	private Handler handler;
	private Context mcontext;

	public WebThreadGetShangpuDetail(String id, String userId, Context context, Handler handler) {
		this.id = id;
		this.userId = userId;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String json;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_shangpudetail);

			Map<String, Object> map = new HashMap<String, Object>();

			// The field id is what the request sends under the key "shopId".
			map.put("shopId", id);
			map.put("userId", userId);

			json = httpsService.getDataByParas(para, map, mcontext);

		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions are printed and mapped to "NETERROR", which yields what = 99.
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

			Message message = new Message();
			// A success reaches the handler as what = 9, with the text under "json".
			message.what = 9;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		}
	}

}
