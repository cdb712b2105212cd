/*
 * A Runnable that searches shops by name within a class and position, one page at a time. It posts
 * the parameters with HttpsService.postDataByParas. An exception turns the result into "NETERROR",
 * which is sent as what 99. A successful reply is sent as what 0 when flag is "0" and as 1
 * otherwise, always under the "json" key.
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

public class WebThreadGetShopList_byname implements Runnable {
    private String shopName;
    private String shopClass;
    private String distance;
    private String lng;
    private String lat;
    private String nearby;
    private String pageBegin;
    private String pageSize;
    private Context mcontext;
    private Handler handler;
    private String flag;
    
	/**
	 * The constructor takes lat before lng, so callers must pass latitude fourth and longitude
	 * fifth.
	 */
	public WebThreadGetShopList_byname(String shopName,
			String shopClass, String distance, String lat, String lng,
			String pageBegin, String pageSize, Context mcontext,
			Handler handler, String flag) {
		super();
		this.shopName = shopName;
		this.shopClass = shopClass;
		this.distance = distance;
		this.lng = lng;
		this.lat = lat;
		this.nearby = nearby;
		this.pageBegin = pageBegin;
		this.pageSize = pageSize;
		this.mcontext = mcontext;
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	public void run() {
		String json = null;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_getShopList_byname);
			Map<String, Object> map = new HashMap<>();
			map.put("shopName", shopName);
			map.put("shopClass", shopClass);
			map.put("lat", lat);
			map.put("lng", lng);
			// The server's "nearby" parameter is filled from the distance argument.
			map.put("nearby", distance);
			// pageBegin and pageSize are forwarded as given; the strings are never parsed here, so
			// paging arithmetic is the caller's job.
			map.put("pageBegin", pageBegin);	
			map.put("pageSize", pageSize);
			// Unlike WebThreadGetShopList, this request goes through postDataByParas.
			json = httpsService.postDataByParas(para, map, mcontext);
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
			// 获取商铺数据成功！
			Message message = new Message();
			// flag "0" maps to what 0 and anything else to 1; a null flag would throw here after a
			// successful reply.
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
