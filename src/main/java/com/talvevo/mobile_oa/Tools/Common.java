/*
 * Lowercases MD5.getMD5ofStr's upper-case hex, giving the form used for cache file names.
 */
package com.talvevo.mobile_oa.Tools;

public class Common {

	/**
	 * MD5 of the string as 32 lower-case hex digits. Used as the cache file name of a picture,
	 * which MyTagHandler looks for.
	 */
	public static String md5(String string) {
		return new MD5().getMD5ofStr(string).toLowerCase();
	}
}
