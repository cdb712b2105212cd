/*
 * A Runnable that loads the recommendation data and keeps it in ACache for an hour under one fixed
 * key. When the cache holds a usable entry, no network call is made. Otherwise it requests page
 * "0" through HttpsService.getDataByParas and stores the reply. Exceptions become "NETERROR"
 * without being logged. The Handler receives what 99 for failure or 1 for success, with the JSON
 * under "json".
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

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 获取推荐数据（带缓存）
 */
public class WebThreadGetTuiJian implements Runnable {
    private Context mcontext;
    private Handler handler;
    /**
     * A single fixed key, so every instance reads and writes the same cache entry whatever Context
     * or Handler it was built with.
     */
    public static final String ACACHE_KEY = "WebThreadGetTuiJian";
    private ACache mACache;
    /**
     * Hours of cache life: the put multiplies it by 60 * 60, giving 1 * 3600 = 3600.
     */
    private static final int ACACHE_TIME = 1;
    HttpClient hc = new DefaultHttpClient();

    public WebThreadGetTuiJian(Context mcontext, Handler handler) {
        this.mcontext = mcontext;
        this.handler = handler;
        mACache = ACache.get(mcontext);
    }

    @Override
    public void run() {
        String json;
        try {
            String[] para = mcontext.getResources().getStringArray(
                    R.array.array_getTuiJian);
            Map<String, Object> map = new HashMap<String, Object>();
            // begin is always "0", so only this first block of data is ever requested and cached.
            map.put("begin", "0");
            HttpsService httpsService = new HttpsService();

            // An empty entry or a stored "NETERROR" counts as a miss and triggers a new request.
            if (!TextUtils.isEmpty(mACache.getAsString(ACACHE_KEY)) && !mACache.getAsString(ACACHE_KEY).equals("NETERROR")) {
                json = mACache.getAsString(ACACHE_KEY);
                Log.d("+++++++++Cache++++++++:", "来自缓存" + ACACHE_KEY);
            } else {
                json = httpsService.getDataByParas(para, map, mcontext);
                mACache.put(ACACHE_KEY, json, ACACHE_TIME * 60 * 60);
                Log.d("+++++++++Cache++++++++:", "来自请求" + ACACHE_KEY);
            }
        } catch (Exception e) {
            // The exception is dropped without a stack trace, so failures here show up only as
            // what 99.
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
            // 获取推荐数据成功！
            Message message = new Message();
            // Success uses what 1 here, not 0 or 9 as in the other shop runnables.
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

}
