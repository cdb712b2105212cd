/*
 * Loads the class list for one shop and type, preferring a cached copy, and delivers the text to a
 * Handler. run() builds a JSON object with shopid and type plus empty id, name, level and
 * firstSeplling. It sends that object as the single parameter "arg0" through
 * HttpsService.getDataByParas with array_getShopClass, and caches the response per shop and type
 * for four hours. The request map is built before the cache check, so it is built even when the
 * cache answers.
 */
package com.welvoza.market.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.bean.SysClass;
import com.welvoza.market.utils.ACache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebThreadGetShopClass implements Runnable {

	private Handler handler;
	private Context mcontext;
	private String type;
	private SysClass sysClass;
	private String shopid;
	private ACache mACache;
	public static final String ACACHE_KEY = "WebThreadGetShopClass";// 需要添加缓存,key
	private static final int ACACHE_TIME = 4;// 缓存时间:小时

	public WebThreadGetShopClass(SysClass sysClass, String type, String shopid, Context context, Handler handler) {
		this.sysClass = sysClass;
		this.type = type;
		this.shopid = shopid;
		this.mcontext = context;
		this.handler = handler;
		mACache = ACache.get(mcontext);// 创建一个缓存对象
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		String json;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_getShopClass);

			Map<String, Object> sysClassmap = new HashMap<String, Object>();
			sysClassmap.put("shopid", shopid);
			sysClassmap.put("id", "");
			sysClassmap.put("type", type);
			sysClassmap.put("name", "");
			sysClassmap.put("level", "");
			sysClassmap.put("firstSeplling", "");

			// With shopid "12" and type "1", arg0 is a JSON string holding "shopid":"12" and
			// "type":"1" plus the four empty fields, in map order.
			JSONObject jsonObject = new JSONObject(sysClassmap);
			String res1 = jsonObject.toString();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("arg0", res1);

			// The key joins the prefix, shop id and type with underscores, e.g.
			// "WebThreadGetShopClass_12_1". Any non-empty value other than "NETERROR" is used,
			// including an empty list "[]".
			if (!TextUtils.isEmpty(mACache.getAsString(ACACHE_KEY + "_" + shopid + "_" + type))
					&& !mACache.getAsString(ACACHE_KEY + "_" + shopid + "_" + type).equals("NETERROR")) {
				// 如果json是非空,即有数据读进来
				json = mACache.getAsString(ACACHE_KEY + "_" + shopid + "_" + type);
				Logger.d("来自缓存" + ACACHE_KEY + "_" + shopid + "_" + type);
			} else {
				json = httpsService.getDataByParas(para, map, mcontext);
				// The response is stored whatever it holds, for 3600 * 4 = 14400 seconds; an empty
				// stored value counts as a miss on the next run.
				mACache.put(ACACHE_KEY + "_" + shopid + "_" + type, json, 3600 * ACACHE_TIME);
				Logger.d("来自请求" + ACACHE_KEY + "_" + shopid + "_" + type);
			}

		} catch (Exception e) {
			e.printStackTrace();
			json = "NETERROR";
		}
		// what is 0 on success and 99 on "NETERROR" or an exception.
		if (json.equals("NETERROR") || json == "NETERROR") {
			Message message = new Message();
			message.what = 99;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		} else {

			Message message = new Message();
			message.what = 0;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
}
