/*
 * Posts a confirmation for one order on a worker thread and reports the result through the
 * caller's Handler. run() reads the request parameters from the array_confirmRecevicedGoods string
 * array and sends the order id as the only field, orderId. It then sends what 40 with the reply
 * under "json", or what 99 when the call threw or returned the NETERROR marker.
 */
package com.welvoza.market.order.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

public class WebThreadConfirmOrder implements Runnable
{
	String orderId;

	private Handler handler;
	private Context mcontext;

	public WebThreadConfirmOrder(String orderId, Context context, Handler handler)
	{
		super();
		this.orderId = orderId;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		// Starting at the marker means an exception before the assignment below falls into the
		// what 99 branch.
		String json = "NETERROR";

		try
		{
			String[] para = mcontext.getResources().getStringArray(R.array.array_confirmRecevicedGoods);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orderId", orderId);
			HttpsService httpsService = new HttpsService();
			json = httpsService.postDataByParas(para, map, mcontext);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!json.equals("NETERROR") && json != "NETERROR")
		{
			Message message = new Message();
			// Insert and address update also use 40, so a Handler shared with them cannot tell
			// these replies apart by what alone.
			message.what = 40;
			Bundle bundleData = new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);

		}
		else
		{//网络错误信息
			Message message = new Message();
			message.what = 99;
			Bundle bundleData = new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}

	}
}
