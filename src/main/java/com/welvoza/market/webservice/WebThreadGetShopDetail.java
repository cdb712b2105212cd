/*
 * A Runnable that fetches the details of one shop and posts the JSON reply to the Handler it was
 * given. It first looks in ACache under a key built from id, userId and sellType. If that entry is
 * missing or holds "NETERROR", it calls HttpsService and stores the reply. Any exception makes the
 * result "NETERROR". The Handler then gets a Message carrying the string under "json", with what
 * 99 on "NETERROR" and 9 otherwise.
 */
package com.welvoza.market.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;
import com.welvoza.market.utils.ACache;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取店铺详细信息
 */
public class WebThreadGetShopDetail implements Runnable {
	private String id;
	private String userId;
	private String sellType;
	private String key;
	private Context mcontext;
	private Handler handler;
	private ACache mACache;
	/**
	 * Lifetime factor for cached replies: the put call passes ACACHE_TIME * 60, so 3 * 60 = 180.
	 */
	private static final int ACACHE_TIME = 3;

	/**
	 * ACache is obtained from the context once, in the constructor, so run() can use it without
	 * further setup.
	 */
	public WebThreadGetShopDetail(String id, String userId, String sellType, Context mcontext, Handler handler) {
		this.id = id;
		this.sellType = sellType;
		this.userId = userId;
		this.mcontext = mcontext;
		this.handler = handler;
		mACache = ACache.get(mcontext);
	}

	@Override
	public void run() {
		String json = null;
		try {
			HttpsService httpsService = new HttpsService();
			// The string-array resource describes the request and is passed unchanged to
			// HttpsService together with the parameter map.
			String[] para = mcontext.getResources().getStringArray(R.array.array_getShopDetail);
			Map<String, Object> map = new HashMap<>();
			map.put("id", id);
			map.put("userId", userId);
			map.put("sellType", sellType);
			// The cache key is the three values joined by "_", e.g. id "12", userId "5" and sellType
			// "1" give "12_5_1", so id "1" with userId "25" keys apart.
			key = id + "_" + userId + "_" + sellType;

			// A cached "NETERROR" is treated as a miss, so an earlier failure stored under this
			// key forces a fresh request.
			if (!TextUtils.isEmpty(mACache.getAsString(key)) && !mACache.getAsString(key).equals("NETERROR")) {
				json = mACache.getAsString(key);
				Log.d("+++++++++Cache++++++++:", "来自缓存" + key);
			} else {
				json = httpsService.getDataByParas(para, map, mcontext);
				// The put is reached only if getDataByParas returned without throwing; an
				// exception skips caching.
				mACache.put(key, json, ACACHE_TIME * 60);
				Log.d("+++++++++Cache++++++++:", "来自请求" + key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			json = "NETERROR";
		}
		// Receivers tell the two outcomes apart only by what; the bundle carries the same "json"
		// key either way.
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
			message.what = 9;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
