/*
 * Extends JsonUtil with an abstract hook that turns a JSON string into a T.
 */
package com.talvevo.mobile_oa.Tools;

public  abstract class AbsJsonUtils<T> extends JsonUtil {
	public abstract T buildJson2Obj(String json);
	
}
