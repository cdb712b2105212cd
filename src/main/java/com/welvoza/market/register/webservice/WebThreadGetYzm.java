/*
 * Background task that asks the server to send a verification code to a phone number, using the
 * array_getRegisterYzm resource and the phoneNum key. The reply goes to the given Handler as what
 * 0, which UpdatePasswordActivity's handler parses as a StateBean, or as what 99 when the request
 * failed.
 */
package com.welvoza.market.register.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

public class WebThreadGetYzm implements Runnable {

	private String Tel;
	private Context mcontext = null;
	private Handler handler = null;

	public WebThreadGetYzm(String Tel, Context mcontext, Handler handler) {
		this.Tel = Tel;
		this.mcontext = mcontext;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Stays NETERROR if reading the resource or the HTTPS call throws, so the empty catch
		// below leads to the what 99 branch.
		String json = "NETERROR";
		try {
			String[] para = mcontext.getResources().getStringArray(R.array.array_getRegisterYzm);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNum", Tel);

			HttpsService httpsService = new HttpsService();
			json = httpsService.getDataByParas(para, map, mcontext);

		} catch (Exception e) {
		}

		if (json.equals("NETERROR") || json == "NETERROR") {
			Message message = new Message();
			message.what = 99;// 联网失败
			Bundle bundleData = new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 0;
			Bundle bundleData = new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}
	}

}
