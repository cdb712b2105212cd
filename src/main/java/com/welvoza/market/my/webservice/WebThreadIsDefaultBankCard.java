/*
 * Sends a user id, a val value and a card id to a server through HttpsService.getDataByParas, with
 * parameters from the array_updatedefaultbank resource. run() reports the reply to a Handler in a
 * Message under "json": what 99 for the error marker, 3 otherwise.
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

public class WebThreadIsDefaultBankCard implements Runnable {
    private String userId;
    private String val;
    private String id;
    private Context mcontext;
    private Handler handler;

    /**
     * userId, val and id are all Strings, so their order must match this signature; a swap
     * compiles and only shows up as wrong fields on the server.
     */
    public WebThreadIsDefaultBankCard(String userId,String val, String id, Context context, Handler handler) {
        this.userId = userId;
        this.val = val;
        this.id = id;
        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_updatedefaultbank);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            map.put("val", val);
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
            // Success shares what 3 with the default-card lookup and the address edit in this
            // package.
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }
}
