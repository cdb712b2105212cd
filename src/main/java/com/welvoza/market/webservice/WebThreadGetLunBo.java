/*
 * Loads the entries for one adType, preferring a cached copy, and reports the text to a Handler.
 * Each adType has its own ACache entry, keyed by ACACHE_KEY plus adType. A usable cached value
 * skips the HttpsService.getDataByParas call; otherwise the response is fetched and stored for
 * ACACHE_TIME hours. The caller picks the success code through returncase.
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

public class WebThreadGetLunBo implements Runnable {

	private String adType;
	private Handler handler;
	private Context mcontext;
	private int returncase;
	private ACache mACache;
	/**
	 * Prefix of the cache key; with adType "1" the key is "WebThreadGetLunBo1".
	 */
	public static final String ACACHE_KEY = "WebThreadGetLunBo";// 需要添加缓存,key
	private static final int ACACHE_TIME = 4;// 缓存时间:小时
	public WebThreadGetLunBo(String adType, Context context, Handler handler, int returncase) {
		this.adType = adType;
		this.mcontext = context;
		this.handler = handler;
		this.returncase = returncase;
		mACache = ACache.get(mcontext);//创建一个缓存对象
	}

	@Override
	public void run() {
		String json;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_getLunBo);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("adType", adType);

			// A cached value counts only if it is non-empty and is neither "NETERROR" nor "[]", so
			// a stored error or an empty list leads to a new request.
			if (!TextUtils.isEmpty(mACache.getAsString(ACACHE_KEY + adType))
					&& !mACache.getAsString(ACACHE_KEY + adType).equals("NETERROR")&& !mACache.getAsString(ACACHE_KEY + adType).equals("[]")) {
				//如果json是非空,即有数据读进来
				json = mACache.getAsString(ACACHE_KEY + adType);
				Log.d("+++++++++Cache++++++++:", "来自缓存" + ACACHE_KEY + adType);
			}else{
				json = httpsService.getDataByParas(para, map, mcontext);
				// The response is stored whatever its content; 3600 * ACACHE_TIME turns hours into
				// seconds, 3600 * 4 = 14400.
				mACache.put(ACACHE_KEY + adType, json, 3600 * ACACHE_TIME);
				Log.d("+++++++++Cache++++++++:", "来自请求" + ACACHE_KEY + adType);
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
			// what is returncase on success, and 99 on "NETERROR", including a request that threw.
			message.what = returncase;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
}
