/*
 * Fetches a user's cart contents. It sends "userid" through HttpsService.getDataByParas with the
 * array_getlistShopCart resource. It then posts what 0 with the raw response string under "json".
 * If any step threw, it posts what 99 with "NETERROR". No parsing happens here, so the receiving
 * Handler must decode the JSON itself.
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

public class WebThreadGetShopCartList implements Runnable{
	
	/**
	 * Sent unchanged as "userid". A null id is not rejected here.
	 */
	private String userid;
	private Context mcontext;
	private Handler handler;
	
	
	public WebThreadGetShopCartList(String userid,Context mcontext,
			Handler handler) {
		super();
		this.userid=userid;
		this.mcontext = mcontext;
		this.handler = handler;
	}


	@Override
	public void run() {
		String json="NETERROR";
		try{
			String[] para=mcontext.getResources().getStringArray(R.array.array_getlistShopCart);
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("userid", userid);
			HttpsService httpsService=new HttpsService();
			json=httpsService.getDataByParas(para, map, mcontext);
		}catch(Exception ex){;}
		// The success code is 0, which is also the default value of Message.what.
		if (json.equals("NETERROR")||json=="NETERROR") {
			Message message=new Message();
			message.what=99;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}else{
			Message message=new Message();
			message.what=0;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}
	}

}
