/*
 * Posts a user id, a userwithdraw value and five values taken from the given bank card to a
 * server, all as flat form fields through HttpsService. The request parameters come from a
 * string-array resource. run() then sends a Message with the reply under "json": what 99 for the
 * error marker, 0 otherwise.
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

public class WebThreadBankCardTiXian implements Runnable {
    private String userId;
    private String userwithdraw;
    private SysBankCard sysBankCard;
    private Context mcontext;
    private Handler handler;
    public WebThreadBankCardTiXian(String userId,String userwithdraw,SysBankCard sysBankCard, Context context, Handler handler) {
        this.userId = userId;
        this.userwithdraw = userwithdraw;
        this.sysBankCard = sysBankCard;
        this.mcontext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_bankcard_tixian);

            Map<String, Object> map1 = new HashMap<String, Object>();
            // Appending "" makes a null user id the text "null", but the card values are put
            // without it, so nulls from the card go into the map unchanged. A null card makes the
            // first getter throw, which ends as a what-99 message.
            map1.put("userId", userId+"");
            map1.put("userwithdraw",userwithdraw);

            map1.put("bankName", sysBankCard.getBankName());
            map1.put("name", sysBankCard.getName());
            map1.put("cardNo", sysBankCard.getCardNo());
            map1.put("province", sysBankCard.getProvince());
            map1.put("city", sysBankCard.getCity());

            HttpsService http = new HttpsService();
            json = http.postDataByParas(para, map1, mcontext);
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
