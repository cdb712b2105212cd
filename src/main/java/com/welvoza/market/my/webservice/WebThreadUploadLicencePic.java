/*
 * Uploads a Base64 image and a user id by POST to an endpoint named by a string-array resource,
 * then posts the reply to a Handler. It follows the identity-card upload step for step and uses
 * the same success codes 31, 32 and 33, chosen by type. A Handler serving both uploads therefore
 * cannot tell from what alone which one answered.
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

public class WebThreadUploadLicencePic implements Runnable{

	private Handler handler;// 更新UI
	private Context mcontext;
	String imgBase64;
	String type;
	String userId;

	public WebThreadUploadLicencePic(String userId, String imgBase64, String type, Context context, Handler handler) {
		super();
		this.imgBase64 = imgBase64;
		this.type = type;
		this.userId = userId;
		this.mcontext = context;
		this.handler = handler;
	}
	
	@Override
	public void run() {


		String json = "NETERROR";
		try {
			String[] array = mcontext.getResources().getStringArray(R.array.array_UploadLicencePic);
			Map<String, Object> parasMap = new HashMap<String, Object>();
			parasMap.put("imgFile", imgBase64);
			parasMap.put("userId", userId);
			HttpsService httpsService = new HttpsService();
			json =httpsService.postDataByParas(array, parasMap, mcontext);
			
		} catch (Exception e) {}
		if (!json.equals("NETERROR") && json != "NETERROR") {
			// Only the three listed type strings set a code; any other value leaves what at 0,
			// which is the code the plain image upload uses for success.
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
