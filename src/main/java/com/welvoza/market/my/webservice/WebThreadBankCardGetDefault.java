/*
 * Asks a server for a user's default bank card and passes the raw reply to a Handler. run() posts
 * the user id through HttpsService, using parameters from a string-array resource, and sends a
 * Message with the reply under "json". Success uses what 3 and failure 99. A handler that also
 * receives from the other classes here that use 3 cannot tell the replies apart by what alone.
 */
package com.welvoza.market.my.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

public class WebThreadBankCardGetDefault implements Runnable {
    private String userId;
    private Context mcontext;
    private Handler handler;

    public WebThreadBankCardGetDefault(String userId, Context context, Handler handler) {
        this.userId = userId;
        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_bankcard_getDefault);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            HttpsService http = new HttpsService();
            json = http.postDataByParas(para, map, mcontext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // json is still the marker only if nothing replaced it or the service returned that exact
        // text itself.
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
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }
}
