/*
 * Changes the quantity of one cart record. It sends "id" and "num" through
 * HttpsService.getDataByParas with the array_updateShopCartNum resource. On success the Handler
 * gets what 4 when flag is "1", or what 5 for any other flag. The bundle carries the response
 * under "json" plus the num and position given at construction. Any exception gives what 99 with
 * "NETERROR", without num or position.
 */
package com.welvoza.shopCart.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

public class WebThreadUpdateShopCart implements Runnable{
	
	private String id;
	private String num;
	/**
	 * Only chooses the success code. "1" gives 4, and any other value, including null, gives 5. It
	 * is never sent to the server.
	 */
	private String flag;
	/**
	 * Never sent to the server. It is returned unchanged in the success bundle.
	 */
	private String position;
	private Context mcontext;
	private Handler handler;
	
	
	public WebThreadUpdateShopCart(String id, String num,String flag,String position,
			Context mcontext, Handler handler) {
		super();
		this.id = id;
		this.num = num;
		this.flag=flag;
		this.position=position;
		this.mcontext = mcontext;
		this.handler = handler;
	}


	@Override
	public void run() {
		String json="NETERROR";
		try{
			String[] para=mcontext.getResources().getStringArray(R.array.array_updateShopCartNum);
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("id", id);
			// num is sent as the new quantity exactly as given, with no range or format check.
			map.put("num", num);
			HttpsService httpsService=new HttpsService();
			json=httpsService.getDataByParas(para, map, mcontext);
		}catch(Exception ex){;}
		if (json.equals("NETERROR")||json=="NETERROR") {
			Message message=new Message();
			message.what=99;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}else{
			Message message=new Message();
			// Written as "1".equals(flag), so a null flag selects 5 instead of throwing.
			if ("1".equals(flag)) {
				message.what=4;
			}else{
				message.what=5;
			}
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			// Returned as passed to the constructor, not read from the server's reply.
			bundleData.putString("num", num);
			bundleData.putString("position", position);
			message.setData(bundleData);
			handler.sendMessage(message);
		}
	}

}
