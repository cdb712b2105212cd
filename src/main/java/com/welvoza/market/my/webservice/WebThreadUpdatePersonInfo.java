/*
 * Sends a user's profile fields from a background Runnable to a server endpoint named by a
 * string-array resource, and posts the result to the given Handler. Success arrives as message 1
 * and failure as message 99, each with the reply text in the Bundle under "json". The receiving
 * Handler tells the two cases apart by what alone.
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
 * 更新个人信息
 * */
public class WebThreadUpdatePersonInfo implements Runnable {
	private Handler handler;// 更新UI
	private Context mcontext;
	private String userId;
	private String name;
	private String age;
	private String sex;
	private String brithday;

	public WebThreadUpdatePersonInfo(String userId, String name, String age,
			String sex, String brithday, Context context, Handler handler) {
		// Only stores the values; no request is made until run is called.
		super();
		this.userId = userId;
		this.name = name;
		this.age = age;
		this.sex = sex;
		this.brithday = brithday;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run() {

		String json = "NETERROR";
		try {
			String[] array = mcontext.getResources().getStringArray(R.array.array_update_person_info);
			Map<String, Object> parasMap = new HashMap<String, Object>();
			// The user key here is all lower case, unlike the userId key that the other request
			// threads in this package send.
			parasMap.put("userid", userId);
			parasMap.put("name", name);
			parasMap.put("age", "10");
			parasMap.put("sex", sex);
			parasMap.put("brithday", brithday);
			HttpsService httpsService = new HttpsService();
			json =httpsService.getDataByParas(array, parasMap, mcontext);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!json.equals("NETERROR") && json != "NETERROR") {
			Message message = new Message();
			message.what = 1;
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
