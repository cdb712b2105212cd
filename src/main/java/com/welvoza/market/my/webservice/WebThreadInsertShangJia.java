/*
 * Sends a SysJoinningShop object to a server as one JSON text and reports the reply to a Handler.
 * run() converts the whole bean with JsonPluginsUtil.beanToJson, puts the text in the single field
 * "arg0" and posts it through HttpsService. It then sends a Message holding the reply under
 * "json": what 99 for the error marker, 0 otherwise.
 */
package com.welvoza.market.my.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.welvoza.market.R;
import com.welvoza.market.my.bean.SysJoinningShop;

import java.util.HashMap;
import java.util.Map;

public class WebThreadInsertShangJia implements Runnable {
	/**
	 * Package-private, unlike the other fields, so other classes in this package can read or
	 * replace it before run() is called.
	 */
	SysJoinningShop sysJoinningShop;
    private Context mcontext;
	private Handler handler;

	public WebThreadInsertShangJia(SysJoinningShop sysJoinningShop, Context context, Handler handler) {
		this.sysJoinningShop = sysJoinningShop;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String json = "NETERROR";
		try {
			String[] para = mcontext.getResources().getStringArray(R.array.array_DoAddJoinningShop);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("arg0", JsonPluginsUtil.beanToJson(sysJoinningShop));			
			HttpsService http = new HttpsService();
			json = http.postDataByParas(para, map, mcontext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if (json.equals("NETERROR") || json == "NETERROR")
		{
			Message message = new Message();
			message.what = 99;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		}else {
			Message message = new Message();
			message.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
