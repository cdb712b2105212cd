/*
 * Fetches a user's address list from a server and hands the raw reply to a Handler. run() puts the
 * user id into a parameter map, reads the request parameters from a string-array resource and
 * calls HttpsService.getDataByParas. It logs the reply as JSON and sends a Message with the reply
 * under "json": what 99 for the error marker, 0 otherwise.
 */
package com.welvoza.market.my.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

public class WebThreadAddress implements Runnable {
    private Context mcontext;
    private Handler handler;
    private String userId;

    public WebThreadAddress(String userId, Context context, Handler handler) {
        this.userId = userId;
        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_addressList);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            HttpsService http = new HttpsService();
            json = http.getDataByParas(para, map, mcontext);
            // Logging runs inside the try block, so if it throws, the reply already stored in json
            // is still sent as a success.
            Logger.json(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
}
