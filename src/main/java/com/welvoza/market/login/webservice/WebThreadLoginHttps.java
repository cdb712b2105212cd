/*
 * Runnable that sends a shopId request on its worker thread. It uses parameters from the
 * array_Login_https string resource and posts the result to the given handler. The reply goes in
 * the bundle under "json". Any exception leaves it as "NETERROR", which is sent with what 99; any
 * other reply is sent with what 1, so one handler can tell this result apart from the login reply.
 */
package com.welvoza.market.login.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebThreadLoginHttps implements Runnable {
    private Context mcontext;
    private String shopId;
    HttpClient hc = new DefaultHttpClient();
    private Handler handler;

    public WebThreadLoginHttps(String shopId, Context mcontext, Handler mhandler) {
        this.shopId = shopId;
        this.mcontext = mcontext;
        this.handler = mhandler;
    }

    @Override
    public void run() {
        // Starts as the error marker, so a request that throws still produces a message.
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(
                    R.array.array_Login_https);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("shopId", shopId);
            HttpsService httpsService = new HttpsService();
            json = httpsService.getDataByParas(para, map, mcontext);
        } catch (Exception e) {
        }
        if (json.equals("NETERROR") || json == "NETERROR") {
            Message message = new Message();
            message.what = 99;
            Bundle bundleData = new Bundle();
            bundleData.putString("json", json);
            message.setData(bundleData);
            // Both branches send exactly one message per run, so the receiver always hears back
            // once.
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1;
            Bundle bundleData = new Bundle();
            bundleData.putString("json", json);
            message.setData(bundleData);
            handler.sendMessage(message);
        }
    }
}
