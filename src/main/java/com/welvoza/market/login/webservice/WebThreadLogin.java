/*
 * Runnable that performs a login request on its worker thread. It reads request parameters from
 * the array_Login string resource, sends loginName and password through HttpsService, and posts
 * the result to the given handler. The reply text goes in the message bundle under "json". Any
 * exception leaves the text as "NETERROR", which is sent with what 99; any other reply is sent
 * with what 0.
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

public class WebThreadLogin implements Runnable {
    private Context mcontext;

    private String loginName;
    private String password;

    private Handler handler;

    public WebThreadLogin(String loginName, String password, Context mcontext, Handler mhandler) {
        this.loginName = loginName;
        this.password = password;

        this.mcontext = mcontext;

        this.handler = mhandler;
    }

    @Override
    public void run() {
        // Starts as the error marker, so a request that throws still produces a message.
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(
                    R.array.array_Login);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("loginName", loginName);
            map.put("password", password);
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
            // The handler runs handleMessage on its own looper's thread, so the receiver can
            // update views there.
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            Bundle bundleData = new Bundle();
            bundleData.putString("json", json);
            message.setData(bundleData);
            handler.sendMessage(message);
        }
    }
}
