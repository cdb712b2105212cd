/*
 * Updates an order's receiver name, phone and address on a worker thread and reports through the
 * caller's Handler. run() copies the four constructor strings into an UpdateSysOrderAddress bean,
 * serializes it to JSON and posts it as arg0 with the array_toUpdateOrder parameters. On success,
 * what 40 carries the reply plus the four submitted values, so the receiver can apply them without
 * parsing the reply. A failure sends what 99 with only the json key.
 */
package com.welvoza.market.order.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.welvoza.market.R;
import com.welvoza.market.order.bean.UpdateSysOrderAddress;

import java.util.HashMap;
import java.util.Map;

public class WebThreadUpdateOrderAddress implements Runnable
{
	private String orderid;// 订单ID
	private String ReceiveUser ;//取货人姓名
	private String UserPhone;//手机
	private String ReceiveAdd;// 收货地址

	private Handler handler;
	private Context mcontext;

	/**
	 * The parameter order is orderid, address, receiver, phone, which differs from the field order
	 * above; callers must pass them in this sequence.
	 */
	public WebThreadUpdateOrderAddress(String orderid, String ReceiveAdd,
			String ReceiveUser, String UserPhone, Context context,
			Handler handler)
	{
		super();
		this.orderid = orderid;
		this.ReceiveAdd = ReceiveAdd;
		this.ReceiveUser = ReceiveUser;
		this.UserPhone = UserPhone;
		this.mcontext = context;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		String json = "NETERROR";

		try
		{
			String[] para = mcontext.getResources().getStringArray(
					R.array.array_toUpdateOrder);
			// The bean is rebuilt on every run from the stored strings, so the fields must be set
			// before the thread starts.
			UpdateSysOrderAddress updateSysOrderAddress = new UpdateSysOrderAddress();
			updateSysOrderAddress.setOrderid(orderid);
			updateSysOrderAddress.setReceiveAdd(ReceiveAdd);
			updateSysOrderAddress.setReceiveUser(ReceiveUser);
			updateSysOrderAddress.setUserPhone(UserPhone);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("arg0", JsonPluginsUtil.beanToJson(updateSysOrderAddress));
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
			message.what = 40;
			Bundle bundleData = new Bundle();
			
			// These keys are written only on success; on what 99 the receiver finds only "json"
			// and gets null for the others.
			bundleData.putString("orderid", orderid);
			bundleData.putString("ReceiveAdd", ReceiveAdd);
			bundleData.putString("ReceiveUser", ReceiveUser);
			bundleData.putString("UserPhone", UserPhone);
			
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);

		}
		else
		{// 网络错误信息
			Message message = new Message();
			// Reached both when the post threw and when it returned the NETERROR marker.
			message.what = 99;
			Bundle bundleData = new Bundle();
			bundleData.putString("json", json);
			message.setData(bundleData);
			handler.sendMessage(message);
		}

	}
}
