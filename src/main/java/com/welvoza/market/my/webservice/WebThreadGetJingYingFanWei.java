/*
 * Requests data from a server with an empty parameter map, using the request parameters in the
 * array_getProductStatus resource. run() passes the raw reply to a Handler in a Message under
 * "json": what 99 for the error marker, 1 otherwise.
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

public class WebThreadGetJingYingFanWei implements Runnable {
    private Context mcontext;
    private Handler handler;

    /**
     * Only a context and a handler are needed, since this request sends no values of its own.
     */
    public WebThreadGetJingYingFanWei(Context context, Handler handler) {

        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_getProductStatus);
            // Nothing is added to this map, so the request carries no fields; only the context and
            // the resource array shape it.
            Map<String, Object> map = new HashMap<String, Object>();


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
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }
}
