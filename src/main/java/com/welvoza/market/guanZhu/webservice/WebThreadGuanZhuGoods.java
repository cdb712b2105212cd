/*
 * Asks the server to add a goods item to a user's favourites and reports back through a Handler.
 * run() reads the request description from the array_saveFavoriteGoods string array and sends
 * goodsId and userId through HttpsService.getDataByParas. It posts what=99 with the json when the
 * request fails, or what=10 with goodsId and the reply json.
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
 * 描述：http请求线程 关注商品
 */

public class WebThreadGuanZhuGoods implements Runnable {

    private Context mcontext;
    private Handler handler;
    private String goodsId;
    private String userId;

    public WebThreadGuanZhuGoods(String goodsId, String userId, Context mcontext, Handler handler) {
        this.goodsId = goodsId;
        this.userId = userId;
        this.mcontext = mcontext;
        this.handler = handler;
    }

    @Override
    public void run() {
        // An exception in the try block leaves this failure value in place, and a "NETERROR" reply
        // is treated the same way, so both produce what=99.
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_saveFavoriteGoods);
            Map<String, Object> map = new HashMap<>();
            map.put("goodsId", goodsId);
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
            // sendMessage hands the result to the Handler's looper thread rather than the thread
            // running run().
            handler.sendMessage(message);
        }else{
            Message message = new Message();
            message.what=10;

            Bundle bundleData = new Bundle();
            // goodsId is returned with the reply so the handler can match the response to the
            // goods item it concerns.
            bundleData.putString("goodsId",goodsId);
            bundleData.putString("json",json);
            message.setData(bundleData);
            handler.sendMessage(message);
        }
    }
}
