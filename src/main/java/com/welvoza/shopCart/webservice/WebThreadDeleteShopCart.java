/*
 * Sends a single cart-record id as parameter "id" through HttpsService.getDataByParas, using the
 * array_deleteShopCart resource. It then reports to the Handler. On success that is what 2 with
 * the response string under "json". If anything threw, it is what 99 with "NETERROR".
 */
package com.welvoza.shopCart.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除购物车的线程
 * 根据购物车ID
 *
 */
public class WebThreadDeleteShopCart implements Runnable{
	
	/**
	 * Sent as "id" without any check, so null or empty values go to the server as they are.
	 */
	private String id;
	private Context mcontext;
	private Handler handler;
	
	
	public WebThreadDeleteShopCart(String id, Context mcontext, Handler handler) {
		super();
		this.id = id;
		this.mcontext = mcontext;
		this.handler = handler;
	}


	@Override
	public void run() {
		String json="NETERROR";
		try{
			String[] para=mcontext.getResources().getStringArray(R.array.array_deleteShopCart);
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("id", id);
			HttpsService httpsService=new HttpsService();
			json=httpsService.getDataByParas(para, map, mcontext);
		}catch(Exception ex){
            // Logs the exception, then falls through to the what 99 report, because json is still
            // "NETERROR".
            Logger.e(ex,"");
        }
		// A service reply of "NETERROR" is treated the same as an exception.
		if (json.equals("NETERROR")||json=="NETERROR") {
			Message message=new Message();
			message.what=99;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}else{
			Message message=new Message();
			message.what=2;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}
	}

}
