/*
 * Loads a class list for one type, preferring a cached copy, and reports the text to a Handler
 * with a caller-chosen success code. run() serializes type and four empty fields into the "arg0"
 * JSON parameter for HttpsService.getDataByParas with array_getShopClass. It then answers from
 * ACache if the cache holds a usable value, or else requests the list and stores the response. No
 * shop id is sent or used in the key, so every caller with the same type shares one entry.
 */
package com.welvoza.market.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;
import com.welvoza.market.bean.SysClass;
import com.welvoza.market.utils.ACache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebThreadGetShopClass_homeFragment implements Runnable {

	private Handler handler;
	private Context mcontext;
	private String type;
	private SysClass sysClass;
	private int tocase;
	private ACache mACache;
	/**
	 * With type "2" the cache key is "WebThreadGetShopClass_homeFragment2", with no separator
	 * between prefix and type.
	 */
	public static final String ACACHE_KEY = "WebThreadGetShopClass_homeFragment";// 需要添加缓存,key
	private static final int ACACHE_TIME = 1;// 缓存时间:小时

	public WebThreadGetShopClass_homeFragment(SysClass sysClass, String type, Context context, Handler handler,
			int tocase) {
		this.sysClass = sysClass;
		this.type = type;
		this.mcontext = context;
		this.handler = handler;
		this.tocase = tocase;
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
			sysClassmap.put("id", "");
			sysClassmap.put("type", type);
			sysClassmap.put("name", "");
			sysClassmap.put("level", "");
			sysClassmap.put("firstSeplling", "");

			JSONObject jsonObject = new JSONObject(sysClassmap);
			String res1 = jsonObject.toString();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("arg0", res1);
			// Non-empty values other than "NETERROR" count as hits, so a stored "[]" is still
			// returned.
			if (!TextUtils.isEmpty(mACache.getAsString(ACACHE_KEY + type))
					&& !mACache.getAsString(ACACHE_KEY + type).equals("NETERROR")) {
				// 如果json是非空,即有数据读进来
				json = mACache.getAsString(ACACHE_KEY + type);
				Log.d("+++++++++Cache++++++++:", "来自缓存" + ACACHE_KEY + type);
			} else {
				json = httpsService.getDataByParas(para, map, mcontext);
				// 3600 * ACACHE_TIME = 3600 * 1 = 3600 seconds, one hour.
				mACache.put(ACACHE_KEY + type, json, 3600 * ACACHE_TIME);
				Log.d("+++++++++Cache++++++++:", "来自请求" + ACACHE_KEY + type);
			}

		} catch (Exception e) {
			e.printStackTrace();
			json = "NETERROR";
		}
		if (json.equals("NETERROR") || json == "NETERROR") {
			Message message = new Message();
			message.what = 99;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		} else {

			Message message = new Message();
			// The caller's tocase becomes what on success; "NETERROR" from a failed or thrown
			// request gives 99.
			message.what = tocase;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
}
