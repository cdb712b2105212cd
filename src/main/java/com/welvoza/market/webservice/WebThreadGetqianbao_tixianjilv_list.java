/*
 * A Runnable that fetches one page of withdrawal records for a user. The three parameters are
 * serialised into a single JSON string, which is posted as the only form value "arg0" through
 * HttpsService.postDataByParas. json starts as "NETERROR", and the catch block is empty, so any
 * exception leaves that value. The Handler gets what 99 on failure. On success it gets 1 when flag
 * is "Refresh" and 2 otherwise.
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

public class WebThreadGetqianbao_tixianjilv_list implements Runnable {
    private String userId;
    private String pageno;
    private String pagesize;
    private Context mcontext;
    private Handler handler;
    private String flag;
    HttpClient hc = new DefaultHttpClient();

    public WebThreadGetqianbao_tixianjilv_list(String userId, String pageno, String pagesize,
                                    Context mcontext, Handler handler, String flag) {
        this.userId = userId;
        this.pageno = pageno;
        this.pagesize = pagesize;
        this.mcontext = mcontext;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public void run() {
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(
                    R.array.array_qianbao_tixianjilu);
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("userId", userId);
            map.put("pageno", pageno);
            map.put("pagesize", pagesize);
            HttpsService httpsService = new HttpsService();
            // The request body is nested JSON: with userId "5", pageno "1" and pagesize "10", arg0
            // carries a string such as {"userId":"5","pageno":"1","pagesize":"10"}; HashMap gives
            // no fixed key order.
            JSONObject jsonObject = new JSONObject(map);
            String res1 = jsonObject.toString();

            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("arg0", res1);

            json = httpsService.postDataByParas(para, map1, mcontext);
        } catch (Exception e) {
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
            // 获取提现记录成功！
            Message message = new Message();
            // Only the exact string "Refresh" gives what 1; every other flag, such as "Load",
            // gives 2.
            if (flag.equals("Refresh")) {
                message.what = 1;
            } else {
                message.what = 2;
            }
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
}
