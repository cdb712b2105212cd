/*
 * Sends one address id to a server through HttpsService.getDataByParas, using parameters from the
 * array_del_address resource, and reports the reply to a Handler. run() sends a Message with the
 * reply under "json": what 99 for the error marker, 1 otherwise.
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

public class WebThreadDelAddress implements Runnable {
    private String id;
    private Context mcontext;
    private Handler handler;

    public WebThreadDelAddress(String id, Context context, Handler handler) {
        this.id = id;
        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_del_address);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            HttpsService http = new HttpsService();
            json = http.getDataByParas(para, map, mcontext);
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
            // Success is reported as what 1 here, not 0, so the receiving handler must branch on 1
            // for this request.
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }
}
