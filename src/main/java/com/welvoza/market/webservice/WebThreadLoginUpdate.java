/*
 * A Runnable that asks the server for version information by sending the fixed parameter type
 * "android" through HttpsService.getDataByParas. It logs the reply as JSON. It posts what 4 with
 * the reply under "json", or what 99 when an exception turned the result into "NETERROR".
 */
package com.welvoza.market.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新
 */
public class WebThreadLoginUpdate implements Runnable {
	private Context mcontext;
	private Handler handler;

	public WebThreadLoginUpdate(Context mcontext, Handler handler) {
		this.mcontext = mcontext;
		this.handler = handler;

	}

	@Override
	public void run() {
		String json = null;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_login_update);
			Map<String, Object> map = new HashMap<>();
			// The only parameter is the constant "android"; nothing from the caller goes into the
			// request.
			map.put("type", "android");
			json = httpsService.getDataByParas(para, map, mcontext);
			// Logger.json runs inside the try, so a reply it cannot handle would throw and be
			// reported as "NETERROR".
			Logger.json(json);
		} catch (Exception e) {
			e.printStackTrace();
			json = "NETERROR";
		}

		if (json.equals("NETERROR") || json == "NETERROR") {
			// 提示网络连接失败，请检查后重新请求
			Message message = new Message();
			message.what = 99;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			// 获取版本信息成功！
			Message message = new Message();
			// Success uses what 4, so the receiving handler must check for 4 rather than the 0, 1
			// or 9 used elsewhere.
			message.what = 4;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);

		}

	}

}
