/*
 * Uploads an image, given as a Base64 string, together with a user id by POST to an endpoint named
 * by a string-array resource, and reports the result to a Handler. The type argument only picks
 * which success code the Handler sees, so one Handler can tell several uploads of this kind apart.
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
 * 上传身份证图片
 * */
public class WebThreadUploadIdentityCardImg implements Runnable {
	private Handler handler;// 更新UI
	private Context mcontext;
	String imgBase64;
	String userId;
	String type;

	public WebThreadUploadIdentityCardImg(String userId, String imgBase64, String type, Context context, Handler handler) {
		super();
		this.imgBase64 = imgBase64;
		this.userId = userId;
		this.type = type;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run() {

		// The catch block is empty, so when the request throws this value stays as the sentinel
		// and the outcome goes to message 99.
		String json = "NETERROR";
		try {
			String[] array = mcontext.getResources().getStringArray(R.array.array_UpdateIdentityCardImg);
			Map<String, Object> parasMap = new HashMap<String, Object>();
			parasMap.put("imgFile", imgBase64);
			parasMap.put("userId", userId);
			HttpsService httpsService = new HttpsService();
			json =httpsService.postDataByParas(array, parasMap, mcontext);
			
		} catch (Exception e) {}
		if (!json.equals("NETERROR") && json != "NETERROR") {
			// Types "1", "2" and "3" map to 31, 32 and 33; any other value leaves what at its
			// default of 0.
			Message message = new Message();
			if(type.equals("1"))
				message.what = 31;
			if(type.equals("2"))
				message.what = 32;
			if(type.equals("3"))
				message.what = 33;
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
