/*
 * Posts a Base64 image string and a user id to an endpoint named by a string-array resource on a
 * background thread, then hands the server's reply to a Handler. Success is signalled by what 0
 * and failure by what 99, with the reply text stored under "json".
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
 * 上传图片,走可靠链接 https
 * */
public class WebThreadUploadImg implements Runnable {
	private Handler handler;// 更新UI
	private Context mcontext;
	String imgBase64;
	String userid;

	public WebThreadUploadImg(String imgBase64,String userid ,Context context, Handler handler) {
		super();
		this.imgBase64 = imgBase64;
		this.userid = userid;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run() {

		String json = "NETERROR";
		try {
			String[] array = mcontext.getResources().getStringArray(R.array.array_UploadImg);
			Map<String, Object> parasMap = new HashMap<String, Object>();
			parasMap.put("imgFile", imgBase64);
			parasMap.put("userId", userid);
			HttpsService httpsService = new HttpsService();
			// Uploads call postDataByParas, while the update threads call getDataByParas; both
			// take the same resource array and parameter map.
			json =httpsService.postDataByParas(array, parasMap, mcontext);
			
		} catch (Exception e) {}
		if (!json.equals("NETERROR") && json != "NETERROR") {
			Message message = new Message();
			message.what = 0;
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
