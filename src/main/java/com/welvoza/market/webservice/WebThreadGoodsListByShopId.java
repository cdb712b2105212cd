/*
 * A Runnable that lists the goods of one shop, using the same array_getlistGoods resource as
 * WebThreadGoodsList but without the userid and id fields. The seven values are packed into one
 * JSON string as "arg0", logged, and sent through HttpsService.getDataByParas rather than a post.
 * An exception becomes "NETERROR", which reaches the Handler as what 99. A successful reply
 * reaches it as what 0 when flag is "0" and 1 otherwise.
 */
package com.welvoza.market.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取商品列表
 */
public class WebThreadGoodsListByShopId implements Runnable {
	private String shopId;
    private String name;
    private String goodsType;
    private String orderType;
    private String orderDes;
    private String pageno;
    private String pagesize;
    private Context mcontext;
    private Handler handler;
    private String flag;
	    
	public WebThreadGoodsListByShopId(String shopId, String name,
			String goodsType, String orderType, String orderDes, String pageno,
			String pagesize, Context mcontext, Handler handler, String flag) {
		super();
		this.shopId = shopId;
		this.name = name;
		this.goodsType = goodsType;
		this.orderType = orderType;
		this.orderDes = orderDes;
		this.pageno = pageno;
		this.pagesize = pagesize;
		this.mcontext = mcontext;
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	public void run() {
		String json = null;
		try {
			HttpsService httpsService = new HttpsService();
			String[] para = mcontext.getResources().getStringArray(R.array.array_getlistGoods);
			Map<String, Object> map = new HashMap<>();
			map.put("shopId", shopId);
			map.put("name", name);
			map.put("goodsType", goodsType);
			map.put("orderType", orderType);
			map.put("orderDes", orderDes);
			map.put("pageno", pageno);	
			map.put("pagesize", pagesize);	
			// Serialises the shop, filter, sort and paging values into one JSON string; null
			// values are omitted from it.
			JSONObject jsonObject = new JSONObject(map);
			String res1 = jsonObject.toString();

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("arg0", res1);	
			JSONObject jsonObject1 = new JSONObject(map1);
			// Logs the {"arg0": ...} wrapper before sending, so the request is recorded even if
			// the call throws.
			Logger.json(jsonObject1.toString());
			// Sends arg0 through the GET-style call, while WebThreadGoodsList posts to the same
			// resource.
			json = httpsService.getDataByParas(para, map1, mcontext);
			
		} catch (Exception e) {
			e.printStackTrace();
			json = "NETERROR";
		}
		if (json.equals("NETERROR") || json == "NETERROR") {
			// 提示网络连接失败，请检查后重新请求
			Message message = new Message();
			message.what = 99;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			// 获取商品数据成功！
			Message message = new Message();
			// flag "0" yields what 0 and any other value yields 1.
			if (flag.equals("0")) {
				message.what = 0;
			} else {
				message.what = 1;
			}
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
