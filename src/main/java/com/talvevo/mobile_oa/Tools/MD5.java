/*
 * Hashes text with the platform MessageDigest and formats each of the 16 digest bytes as two hex
 * digits.
 */
package com.talvevo.mobile_oa.Tools;

import java.security.MessageDigest;

/**
 * MD5 digest as 32 upper-case hex digits, of the string's UTF-8 bytes. Passwords are sent to the
 * server in this form.
 */
public class MD5 {

	public String getMD5ofStr(String inbuf) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(inbuf.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints FF
				// with no sign extension.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
