package com.talvevo.mobile_oa.Tools;

public class SubStringTools {

	/**
	 * Keeps the first 15 characters and appends "...", so a 20-character string becomes 18.
	 * Strings of 15 or fewer come back unchanged.
	 */
	public static String Sub(String sub, int len){
		String aaString = sub;
		
		if(sub.length() > 15){
			aaString = sub.substring(0, 15) + "...";
		}
		return aaString;
	}
}
