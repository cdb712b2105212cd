/*
 * A Runnable that copies the fields of one SysShopCart into a parameter map and sends it with
 * HttpsService.postDataByParas, using the request description in the array_saveShopCart
 * string-array resource. The result goes back to the caller only through the given Handler. On
 * success the Handler gets message.what 2 with the response string under the "json" key. If any
 * step throws, it gets what 99 with "NETERROR".
 */
package com.welvoza.shopCart.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.bean.SysShopCart;

import java.util.HashMap;
import java.util.Map;

public class WebThreadAddShopCart implements Runnable {

    /**
     * Every request field comes from this object. goodid, num, jsFlag, Price and userid must be
     * non-null, because calling toString on a null throws inside the try and the run then reports
     * what 99.
     */
    private SysShopCart sysShopCart;
    private Context mcontext;
    private Handler handler;

    public WebThreadAddShopCart(SysShopCart sysShopCart, Context mcontext,
                                Handler handler) {
        super();
        this.sysShopCart = sysShopCart;
        this.mcontext = mcontext;
        this.handler = handler;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(
                    R.array.array_saveShopCart);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("goodid", sysShopCart.getGoodid().toString());
            map.put("num", sysShopCart.getNum().toString());
            map.put("jsFlag", sysShopCart.getJsFlag().toString());
            map.put("Price", sysShopCart.getPrice().toString());
            // A missing shop id is sent as "-1" instead of failing. For example, getShopid()
            // returning null puts shopid=-1 in the map.
            if (sysShopCart.getShopid() == null) {
                map.put("shopid", "-1");
            } else {
                map.put("shopid", sysShopCart.getShopid().toString());
            }
            map.put("userid", sysShopCart.getUserid().toString());
            map.put("goodName", sysShopCart.getGoodName());
            map.put("goodImg", sysShopCart.getGoodImg());
            // Logs the full request map, user id included, before the request is sent.
            Logger.d(map);
            HttpsService httpsService = new HttpsService();
            json = httpsService.postDataByParas(para, map, mcontext);
        } catch (Exception ex) {
            ;
        }
        // json still holds its initial "NETERROR" when anything above threw. The same branch is
        // also taken if the service returns that exact text.
        if (json.equals("NETERROR") || json == "NETERROR") {
            Message message = new Message();
            message.what = 99;
            Bundle bundleData = new Bundle();
            bundleData.putString("json", json);
            message.setData(bundleData);
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 2;
            Bundle bundleData = new Bundle();
            bundleData.putString("json", json);
            message.setData(bundleData);
            handler.sendMessage(message);
        }

    }
}
