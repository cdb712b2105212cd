/*
 * Runs on a worker thread to send a user id and a new id to a server endpoint chosen by a
 * string-array resource, then reports back to the caller's Handler. A reply becomes message 3 and
 * a network failure becomes message 99, both carrying the raw reply text under the key "json".
 */
package com.welvoza.market.my.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新默认地址
 * */
public class WebThreadUpdateAddress implements Runnable {
	private Handler handler;// 更新UI
	private Context mcontext;
	private String userId;
	private String newId;

	public WebThreadUpdateAddress(String userId, String newId, Context context,
			Handler handler) {
		super();
		this.userId = userId;
		this.newId = newId;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run() {

		// NETERROR is the failure sentinel: it stays in place when the request throws, so any
		// exception ends in message 99.
		String json = "NETERROR";
		try {
			String[] array = mcontext.getResources().getStringArray(R.array.array_updatedefault);
			Map<String, Object> parasMap = new HashMap<String, Object>();
			parasMap.put("userId", userId);
			parasMap.put("newId", newId);
			HttpsService httpsService = new HttpsService();
			json =httpsService.getDataByParas(array, parasMap, mcontext);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!json.equals("NETERROR") && json != "NETERROR") {
			Message message = new Message();
			message.what = 3;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			// 网络错误
			Message message = new Message();
			message.what = 99;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
