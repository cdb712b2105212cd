/*
 * Asks a server for a user's bank cards and passes the raw reply to a Handler. run() sends only
 * the user id, posting through HttpsService with parameters read from a string-array resource. It
 * then sends a Message with the reply under "json": what 99 when the reply is the error marker, 0
 * for anything else.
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

public class WebThreadBankCard implements Runnable {
    private String userId;
    private Context mcontext;
    private Handler handler;

    public WebThreadBankCard(String userId, Context context, Handler handler) {
        this.userId = userId;
        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_bankcardList);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            HttpsService http = new HttpsService();
            json = http.postDataByParas(para, map, mcontext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any reply other than the exact marker text counts as success here, including an empty
        // string; parsing the reply is left to the handler.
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
