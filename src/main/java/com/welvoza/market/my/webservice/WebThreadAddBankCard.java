/*
 * Sends a bank card to a server as one JSON string and reports the reply to a Handler. run()
 * copies six card values into a map, turns it into a JSONObject and wraps the resulting text as
 * the single field "arg0". It posts that through HttpsService and sends a Message holding the
 * reply under "json": what 99 for the error marker, 0 otherwise.
 */
package com.welvoza.market.my.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;
import com.welvoza.market.my.bean.SysBankCard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebThreadAddBankCard implements Runnable {
    private SysBankCard sysBankCard;
    private Context mcontext;
    private Handler handler;

    public WebThreadAddBankCard( SysBankCard sysBankCard, Context context, Handler handler) {

        this.sysBankCard = sysBankCard;
        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_addbankcard);
            Map<String, Object> map1 = new HashMap<String, Object>();
            // Appending "" turns a null value into the text "null" instead of passing null; name
            // is the one value put without it. If getUser() returns null, the next call throws a
            // NullPointerException, which the catch turns into a what-99 message.
            map1.put("cardNo", sysBankCard.getCardNo()+"");
            map1.put("name",sysBankCard.getName());
            map1.put("userId", sysBankCard.getUser().getId()+"");
            map1.put("bankName", sysBankCard.getBankName()+"");
            map1.put("province", sysBankCard.getProvince()+"");
            map1.put("city", sysBankCard.getCity()+"");
            JSONObject jsonObject=new JSONObject(map1);
             String res1=jsonObject.toString();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("arg0", res1);
            HttpsService http = new HttpsService();
            json = http.postDataByParas(para, map, mcontext);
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
