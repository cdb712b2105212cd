package com.talvevo.mobile_oa.Tools;

public class SubStringTools {

	/**
	 * Keeps the first len characters and appends "...". Strings of len or fewer come back
	 * unchanged.
	 */
	public static String Sub(String sub, int len){
		String result = sub;
		
		if(sub.length() > len){
			result = sub.substring(0, len) + "...";
		}
		return result;
	}
}
