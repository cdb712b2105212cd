/*
 * Sends an address identified by id, with all its fields, to a server and reports the reply to a
 * Handler. run() builds the same field map as the add-address request plus "id", logs it, and
 * posts it through HttpsService with parameters from a string-array resource. It then logs the
 * reply as JSON and sends a Message with the reply under "json": what 99 for the error marker, 3
 * otherwise.
 */
package com.welvoza.market.my.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvevo.mobile_oa.Tools.HttpsService;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;

import java.util.HashMap;
import java.util.Map;

public class WebThreadEditAddress implements Runnable {
    private String id;
    private String isDefault;
    private String areaAdds;
    private String detailedAdd;
    private String userId;
    private String name;
    private String phone;
    private String areaid;
    private String areaname;
    private String baiduAdds;
    private String baiduLng;
    private String baiduLat;
    private Context mcontext;
    private Handler handler;

    /**
     * The id comes first, then the same order as the add-address constructor, with the three baidu
     * values after context and handler. Every other value is a String, so a swapped argument
     * compiles unnoticed.
     */
    public WebThreadEditAddress(String id, String isDefault, String areaAdds, String detailedAdd, String userId, String name, String phone, String areaid, String areaname, Context context, Handler handler,String baiduAdds,String baiduLng,String baiduLat) {
        this.id = id;
        this.isDefault = isDefault;
        this.areaAdds = areaAdds;
        this.detailedAdd = detailedAdd;
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.areaid = areaid;
        this.areaname = areaname;
        this.mcontext = context;
        this.handler = handler;
        this.baiduAdds = baiduAdds;
        this.baiduLng = baiduLng;
        this.baiduLat = baiduLat;
    }

    @Override
    public void run() {
        // Starts as the error marker, so an exception before the post returns leaves it in place
        // and gives what 99.
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_editaddressList);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            map.put("isDefault", isDefault);
            map.put("areaAdds", areaAdds);
            map.put("detailedAdd", detailedAdd);
            map.put("userId", userId);
            map.put("name", name);
            map.put("phone", phone);
            map.put("area.id", areaid);
            map.put("area.name", areaname);
            map.put("baiduAdds", baiduAdds);
            map.put("baiduLng", baiduLng);
            map.put("baiduLat", baiduLat);
            Logger.d(map);
            HttpsService http = new HttpsService();
            json = http.postDataByParas(para, map, mcontext);
            // Logging is inside the try block, so if it throws after json was set, the reply is
            // still sent as a success.
            Logger.json(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (json.equals("NETERROR") || json == "NETERROR")
        {
            Message message = new Message();
            message.what = 99;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }else {
            Message message = new Message();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }
}
