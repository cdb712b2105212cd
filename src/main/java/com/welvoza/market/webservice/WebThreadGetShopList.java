/*
 * A Runnable that requests the shop list for a class, a distance and a position. It sends the four
 * values through HttpsService.getDataByParas and does not cache the result. An exception becomes
 * "NETERROR", which goes to the Handler as what 99. A successful reply goes out as what 0 or 1,
 * chosen by the caller's flag, with the JSON under "json".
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

/**
 * 获取店铺列表
 */
public class WebThreadGetShopList implements Runnable {
	private String shopClass;
	private String distance;
	private String lng;
	private String lat;
	private Context mcontext;
	private Handler handler;
	private String flag;

	public WebThreadGetShopList(String shopClass, String distance, String lng, String lat, Context mcontext,
			Handler handler, String flag) {
		this.shopClass = shopClass;
		this.distance = distance;
		this.lng = lng;
		this.lat = lat;
		this.mcontext = mcontext;
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	public void run() {
		String json = null;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_getShopList);
			Map<String, Object> map = new HashMap<>();
			map.put("shopClass", shopClass);
			map.put("distance", distance);
			map.put("lng", lng);
			map.put("lat", lat);
			// Plain GET-style call with the four map entries; each run always issues a new
			// request.
			json = httpsService.getDataByParas(para, map, mcontext);
		} catch (Exception e) {
			e.printStackTrace();
			json = "NETERROR";
		}
		if (json.equals("NETERROR") || json == "NETERROR") {
			// 提示网络连接失败，请检查后重新请求
			Message message = new Message();
			// what 99 marks the failure case for every runnable in this package, so a shared
			// handler can test it the same way.
			message.what = 99;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			// 获取商铺数据成功！
			Message message = new Message();
			// flag "0" gives what 0 and any other value gives 1, for example "1" or "more" both
			// give 1. On the success path flag must not be null, because equals is called on it.
			if (flag.equals("0")) {
				message.what = 0;
			} else {
				message.what = 1;
			}

			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
