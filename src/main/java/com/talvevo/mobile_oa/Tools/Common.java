package com.talvevo.mobile_oa.Tools;

import java.security.MessageDigest;

public class Common {

	/**
	 * MD5 of the string as 32 lower-case hex digits. Used as the cache file name of a downloaded
	 * picture (MyImageGetter writes it, MyTagHandler reads it back).
	 */
	public static String md5(String string) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
