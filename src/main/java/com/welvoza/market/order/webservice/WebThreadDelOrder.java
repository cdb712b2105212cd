/*
 * Sends a SysOrder to the endpoint described by array_delajaxOrderRecdsPage on a worker thread and
 * reports the result through the caller's Handler. run() serializes the bean with JsonPluginsUtil
 * and posts it as the single field arg0. A reply other than the NETERROR marker goes out as what 1
 * under "json". If the call threw, the marker stays and what 99 is sent.
 */
package com.welvoza.market.order.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.welvoza.market.R;
import com.welvoza.market.order.bean.SysOrder;

import java.util.HashMap;
import java.util.Map;

public class WebThreadDelOrder implements Runnable
{
	SysOrder sysOrder;

	private Handler handler;
	private Context mcontext;

	public WebThreadDelOrder(SysOrder sysOrder, Context context, Handler handler)
	{
		super();
		this.sysOrder = sysOrder;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		// If anything before the assignment throws, json keeps this marker and the failure branch
		// runs.
		String json = "NETERROR";

		try
		{
			String[] para = mcontext.getResources().getStringArray(R.array.array_delajaxOrderRecdsPage);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("arg0", JsonPluginsUtil.beanToJson(sysOrder));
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
			// Success here is what 1, not the 40 used by the confirm, insert and address threads.
			message.what = 1;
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
