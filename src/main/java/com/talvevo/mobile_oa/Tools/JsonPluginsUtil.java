/*
 * Converts between Java objects and JSON with Gson and org.json. Most helpers catch every
 * exception and return a fallback (empty string, null, an empty list, "false" or 0) instead of
 * throwing, so callers must check for those values. getZpage reuses jsonToBeanList to read a
 * paging object, and toMap and toList call each other to turn a Gson JsonObject tree into nested
 * Maps and Lists.
 */
package com.talvevo.mobile_oa.Tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonPluginsUtil {
    /**
     * Returns "" if Gson fails to serialize.
     */
    public static String beanToJson(Object object) {
        String jsonStr = "";
        try {
            Gson gson = new Gson();
            jsonStr = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
    /**
     * Returns null when parsing fails or the class doesn't match.
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> cls) {
    	 T t = null;
        try {
            Gson gson = new Gson();
            t =  gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
    public static <T> String listBeanToJson(List<T> object) {
        String jsonStr = "";
        try {
            Gson gson = new Gson();
            jsonStr = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
    
    /**
     * The type must be a full list type, e.g. from a TypeToken; an exception leaves the empty list
     * that was created first.
     */
    public static <T> List jsonToBeanList(String jsonStr, Type type) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            list = gson.fromJson(jsonStr,type);
        } catch (Exception e) {
        }
        return list;
    }
    
    
    /**
     * Same as jsonToBeanList but parses Date fields written as yyyy-MM-dd.
     */
    public static <T> List<T> jsonToBeanListdate(String jsonStr, Type type) {
    	List<T> list = new ArrayList<T>();
    	try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            list = gson.fromJson(jsonStr,type);
        } catch (Exception e) {
        }
        return list;
    }
	/**
	 * Returns the value of key only when the top-level object has successFlag "true"; e.g.
	 * {"successFlag":"true","msg":"ok"} with key "msg" gives "ok", while any other flag, a missing
	 * key or bad JSON gives "false".
	 */
	public static String getKey(String Result,String key)
	{
		String flagvalues = "false";

		try {
			JSONObject jsonobj = (JSONObject) new JSONTokener(Result).nextValue();
			if(jsonobj.getString("successFlag").equals("true")){
				flagvalues = jsonobj.getString(key);
			}
		} catch (Exception e) {
			
		}
		return flagvalues;
	}
    
	/**
	 * Reads the total page count from the SystemPaging entry; any failure along the way returns 0.
	 */
	public static int getZpage(JSONObject jsonobj)
	{
		List<SystemPaging> page = null;
		int Zpage = 0;
		try {
			String Systempagingstring=jsonobj.getString("SystemPaging");
			// Wrapping the object in brackets, e.g. {"totalPage":5} to [{"totalPage":5}], lets it
			// be parsed as a one-element list with jsonToBeanList.
			Systempagingstring = "[" + Systempagingstring + "]";
			Type type = new TypeToken<List<SystemPaging>>() {
		    }.getType();	
		    page =  jsonToBeanList(Systempagingstring, type);
		    Zpage = Integer.valueOf(page.get(0).getTotalPage());
		}catch (Exception e) {
			
		}
		return Zpage;
	}
	
	
    /**
     * Recursively turns a Gson object into a HashMap, converting nested arrays through toList and
     * nested objects through toMap.
     */
    public static Map<String, Object> toMap(JsonObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
        for (Iterator<Map.Entry<String, JsonElement>> iter = entrySet.iterator(); iter
                .hasNext();) {
            Map.Entry<String, JsonElement> entry = iter.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof JsonArray) {
                map.put(key, toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                map.put(key, toMap((JsonObject) value));
            } else {
                // Primitives and nulls stay as their Gson JsonElement rather than being unwrapped
                // to Java values.
                map.put(key, value);
            }
        }
        return map;
    }
    
    /**
     * Unlike the other helpers this lets Gson exceptions propagate; type should describe a Map.
     */
    public static Map<String, Object> jsontoMap(String json,Type type){
    	Gson gson=new Gson();
    	Map<String, Object> infoMap = gson.fromJson(json, type);  
    	return infoMap;
    }
 
 
    /**
     * Mirror of toMap for arrays, keeping element order and recursing into nested arrays and
     * objects.
     */
    public static List<Object> toList(JsonArray json) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < json.size(); i++) {
            Object value = json.get(i);
            if (value instanceof JsonArray) {
                list.add(toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                list.add(toMap((JsonObject) value));
            } else {
                list.add(value);
            }
        }
        return list;
    }
}
