/*
 * Sends the same cart-count request as the plain count runnable: "userId" through
 * HttpsService.getDataByParas with array_getShopCartNum. It reports a different success code. The
 * Handler gets what 3 with the response under "json". If any step threw, it gets what 99 with
 * "NETERROR".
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

public class WebThreadGetShopCartNum_Goodslist implements Runnable{
	
	/**
	 * Sent unchanged under the capital-I key "userId".
	 */
	private String userid;
	private Context mcontext;
	private Handler handler;
	
	
	public WebThreadGetShopCartNum_Goodslist(String userid, Context mcontext,
			Handler handler) {
		super();
		this.userid = userid;
		this.mcontext = mcontext;
		this.handler = handler;
	}


	@Override
	public void run() {
		String json="NETERROR";
		try{
			String[] para=mcontext.getResources().getStringArray(R.array.array_getShopCartNum);
			Map<String,Object> map=new HashMap<String, Object>();
			// Must stay "userId", matching the other count request that uses the same resource.
			map.put("userId", userid);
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
			// what 3 is the only difference from the other count request, which uses 1.
			Message message=new Message();
			message.what=3;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}
	}

}
