/*
 * Fetches one page of a user's favourite shops and passes the reply to a Handler. run() loads the
 * request description from the array_listFavoriteShop string array and sends pageNo and userId via
 * HttpsService.getDataByParas. It posts what=99 with the json on failure, or what=22 or 23,
 * depending on flag, carrying just the json.
 */
package com.welvoza.market.guanZhu.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：http请求线程 关注商铺列表
 */

public class WebThreadGetGuanZhuShangPuList implements Runnable {

    private Context mcontext;
    private Handler handler;
    private String userId;
    private int pageNo;
    private String flag;

    public WebThreadGetGuanZhuShangPuList(String userId, int pageNo, String flag, Context mcontext, Handler handler) {
        this.userId = userId;
        this.pageNo = pageNo;
        this.flag = flag;
        this.mcontext = mcontext;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Any exception inside the try block keeps this sentinel, so thrown errors and a
        // "NETERROR" reply are both reported with what=99.
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_listFavoriteShop);
            Map<String, Object> map = new HashMap<>();
            // pageNo is concatenated into a string, so page 3 is sent as "3".
            map.put("pageNo", "" + pageNo);
            map.put("userId", userId);
            HttpsService httpsService = new HttpsService();
            json = httpsService.getDataByParas(para, map, mcontext);
        } catch (Exception e) {

        }
        if(json.equals("NETERROR") || json == "NETERROR"){
            Message message = new Message();
            message.what=99;
            Bundle bundleData = new Bundle();
            bundleData.putString("json",json);
            message.setData(bundleData);
            handler.sendMessage(message);
        }else{
            Message message = new Message();
            // A flag of "0" maps to 22 and anything else to 23. flag must not be null, since
            // equals is called on it. Unlike the follow and unfollow requests, no shop id is
            // attached.
            if(flag.equals("0")){
                message.what=22;
            }else{
                message.what=23;
            }

            Bundle bundleData = new Bundle();
            bundleData.putString("json",json);
            message.setData(bundleData);
            handler.sendMessage(message);
        }
    }
}
