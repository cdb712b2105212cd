/*
 * Sends the same save-to-cart request as a plain add: one SysShopCart's fields go into a map,
 * which is posted with HttpsService.postDataByParas using array_saveShopCart. The only difference
 * is the success code. The Handler receives the caller-supplied returnNum as message.what, with
 * the response under "json". Any failure still arrives as what 99 with "NETERROR".
 */
package com.welvoza.shopCart.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;
import com.welvoza.market.bean.SysShopCart;

import java.util.HashMap;
import java.util.Map;

public class WebThreadAddShopCart_goodslist implements Runnable {

    private SysShopCart sysShopCart;
    private Context mcontext;
    private Handler handler;
    /**
     * Used as message.what on success. If it is 99, success and failure reach the Handler with the
     * same what and can only be told apart by whether json is "NETERROR".
     */
    private int returnNum;

    public WebThreadAddShopCart_goodslist(SysShopCart sysShopCart,
                                          Context mcontext, Handler handler, int returnNum) {
        super();
        this.sysShopCart = sysShopCart;
        this.returnNum = returnNum;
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
            // A null goodid, num, jsFlag, Price or userid throws here. The throw is caught below,
            // so the Handler receives what 99 and no request is made.
            map.put("goodid", sysShopCart.getGoodid().toString());
            map.put("num", sysShopCart.getNum().toString());
            map.put("jsFlag", sysShopCart.getJsFlag().toString());
            map.put("Price", sysShopCart.getPrice().toString());
            // A null shop id is replaced by "-1", so a cart item without a shop can still be
            // saved.
            if (sysShopCart.getShopid() == null) {
                map.put("shopid", "-1");
            } else {
                map.put("shopid", sysShopCart.getShopid().toString());
            }
            map.put("userid", sysShopCart.getUserid().toString());
            map.put("goodName", sysShopCart.getGoodName());
            map.put("goodImg", sysShopCart.getGoodImg());
            HttpsService httpsService = new HttpsService();
            json = httpsService.postDataByParas(para, map, mcontext);
        } catch (Exception ex) {
            ;
        }
        // Also true when the service itself answers "NETERROR", which makes that answer
        // indistinguishable from an exception.
        if (json.equals("NETERROR") || json == "NETERROR") {
            Message message = new Message();
            message.what = 99;
            Bundle bundleData = new Bundle();
            bundleData.putString("json", json);
            message.setData(bundleData);
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = returnNum;
            Bundle bundleData = new Bundle();
            bundleData.putString("json", json);
            message.setData(bundleData);
            handler.sendMessage(message);
        }

    }
}
