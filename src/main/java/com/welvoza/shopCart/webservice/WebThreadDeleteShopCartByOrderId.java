/*
 * Deletes cart entries tied to an order for one user. It puts "userid" and "orderid" into a map
 * and sends it with HttpsService.getDataByParas using the array_deleteShopCartByOrderId resource.
 * The Handler then receives what 2 with the response string under "json". If any step threw, it
 * receives what 99 with "NETERROR".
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

public class WebThreadDeleteShopCartByOrderId implements Runnable{
	
	/**
	 * Both values are sent unchanged. Keep the constructor order in mind: userid comes first and
	 * orderid second, and both are Strings, so swapping them still compiles.
	 */
	private String userid,orderid;
	private Context mcontext;
	private Handler handler;
	
	
	public WebThreadDeleteShopCartByOrderId(String userid, String orderid,
			Context mcontext, Handler handler) {
		super();
		this.userid = userid;
		this.orderid = orderid;
		this.mcontext = mcontext;
		this.handler = handler;
	}


	@Override
	public void run() {
		String json="NETERROR";
		try{
			String[] para=mcontext.getResources().getStringArray(R.array.array_deleteShopCartByOrderId);
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("userid", userid);
			map.put("orderid", orderid);
			HttpsService httpsService=new HttpsService();
			json=httpsService.getDataByParas(para, map, mcontext);
		}catch(Exception ex){;}
		// A service reply of exactly "NETERROR" also takes this branch.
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
