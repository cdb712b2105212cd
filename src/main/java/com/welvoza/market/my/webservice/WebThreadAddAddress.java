/*
 * Posts one address as form fields to a server and reports the reply to a Handler. The constructor
 * only stores the values. run() builds the field map, reads the request parameters from a
 * string-array resource and posts through HttpsService. It then sends a Message carrying the reply
 * under "json", with what 99 for the error marker and 0 otherwise.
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

public class WebThreadAddAddress implements Runnable {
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
     * Every argument except context and handler is a String, and the three baidu values come last.
     * A swapped argument therefore compiles and only shows up as a wrong field on the server.
     */
    public WebThreadAddAddress(String isDefault, String areaAdds, String detailedAdd, String userId, String name, String phone, String areaid, String areaname, Context context, Handler handler,String baiduAdds,String baiduLng,String baiduLat) {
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
        // Starts as the error marker, so an exception anywhere in the try block leaves it
        // unchanged and yields a what-99 message.
        String json = "NETERROR";
        try {
            String[] para = mcontext.getResources().getStringArray(R.array.array_addaddress);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("isDefault", isDefault);
            map.put("areaAdds", areaAdds);
            map.put("detailedAdd", detailedAdd);
            map.put("userId", userId);
            map.put("name", name);
            map.put("phone", phone);
            // These dotted keys are sent exactly as written, so the area id and name go out as two
            // separate fields.
            map.put("area.id", areaid);
            map.put("area.name", areaname);
            map.put("baiduAdds", baiduAdds);
            map.put("baiduLng", baiduLng);
            map.put("baiduLat", baiduLat);
            Logger.d(map);
            HttpsService http = new HttpsService();
            json = http.postDataByParas(para, map, mcontext);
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
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }
}
