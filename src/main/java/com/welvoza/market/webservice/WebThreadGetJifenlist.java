/*
 * Requests one page of a user's list on a worker thread and passes the response to a Handler. The
 * user id, page number and page size are serialized into one JSON string. That string is sent as
 * the single parameter "arg0" through HttpsService.postDataByParas, with the string array
 * array_jifen_liebiao. The caller's flag decides which success code the handler receives.
 */
package com.welvoza.market.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WebThreadGetJifenlist implements Runnable {

	HttpClient hc = new DefaultHttpClient();
	private String userId;
	private String pageno;
	private String pagesize;
	private Handler handler;
	private Context mcontext;
	private String flag;

	public WebThreadGetJifenlist(String userId, String pageno, String pagesize, Context context, Handler handler,
			String flag) {
		this.userId = userId;
		this.pageno = pageno;
		this.pagesize = pagesize;
		this.mcontext = context;
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	public void run() {
		String json = "NETERROR";
		try {

			String[] para = mcontext.getResources().getStringArray(R.array.array_jifen_liebiao);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userId); // 把请求的参数转成MAP供请求时调用
			map.put("pageno", pageno);
			map.put("pagesize", pagesize);
			HttpsService httpsService = new HttpsService();
			// With userId "u1", pageno "1" and pagesize "10", arg0 becomes a JSON object string
			// such as {"userId":"u1","pageno":"1","pagesize":"10"}; the key order follows the map.
			JSONObject jsonObject = new JSONObject(map);
			String res1 = jsonObject.toString();
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("arg0", res1);

			json = httpsService.postDataByParas(para, map1, mcontext);
		} catch (Exception e) {
		}
		// Exceptions leave json at its "NETERROR" default, which yields what = 99.
		if (json.equals("NETERROR") || json == "NETERROR") {
			Message message = new Message();
			message.what = 99;
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		} else {

			Message message = new Message();
			// "Refresh" gives what = 1 and any other flag gives 2, so the handler can treat the
			// two kinds of request differently.
			if (flag.equals("Refresh")) {
				message.what = 1;
			} else {
				message.what = 2;
			}
			Bundle data = new Bundle();
			data.putString("json", json);
			message.setData(data);
			handler.sendMessage(message);
		}
	}

}
