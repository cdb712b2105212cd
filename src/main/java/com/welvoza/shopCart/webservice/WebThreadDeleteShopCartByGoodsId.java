/*
 * Removes a cart entry for a user. The goods id and user id go into a map as "goodid" and "userid"
 * and are sent with HttpsService.getDataByParas using the array_deleteShopCartByGoodId resource.
 * The Handler gets what 5 with the response under "json" on success. If any step threw, it gets
 * what 99 with "NETERROR".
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

/**
 * 删除购物车的线程，根据商品ID和用户ID
 *
 */
public class WebThreadDeleteShopCartByGoodsId implements Runnable{
	
	/**
	 * id becomes request key "goodid" and userId becomes "userid". The field names do not match
	 * the keys sent.
	 */
	private String id,userId;
	private Context mcontext;
	private Handler handler;
	
	
	public WebThreadDeleteShopCartByGoodsId(String id,String userId, Context mcontext, Handler handler) {
		super();
		this.id = id;
		this.userId=userId;
		this.mcontext = mcontext;
		this.handler = handler;
	}


	@Override
	public void run() {
		String json="NETERROR";
		try{
			String[] para=mcontext.getResources().getStringArray(R.array.array_deleteShopCartByGoodId);
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("goodid", id);
			map.put("userid", userId);
			HttpsService httpsService=new HttpsService();
			json=httpsService.getDataByParas(para, map, mcontext);
		}catch(Exception ex){;}
		// Success here uses what 5, not the 2 used by the id-based delete.
		if (json.equals("NETERROR")||json=="NETERROR") {
			Message message=new Message();
			message.what=99;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}else{
			Message message=new Message();
			message.what=5;
			Bundle bundleData=new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}
	}

}
