/*
 * Wraps JSON text in an envelope holding its Base64 form under "json" and a digest of that Base64
 * under "digest", and unwraps such envelopes after checking the digest. It is reached through
 * getInstance as a single shared instance, and subclasses such as AbsJsonUtils reuse it through
 * the protected constructor.
 */
package com.talvevo.mobile_oa.Tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {
	public static final String UTF_8 = "UTF-8";

	/**
	 * The holder class creates the instance when it is first loaded, which happens on the first
	 * getInstance call.
	 */
	public static class Singletom {
		private static JsonUtil instances = new JsonUtil();
	}

	protected JsonUtil() {
	}

	public static JsonUtil getInstance() {
		return Singletom.instances;
	}

	/**
	 * The digest covers the Base64 text, not the original JSON, so decryptJson recomputes it over
	 * the same "json" value.
	 */
	public String encryptJson(String json) throws Exception {
		String s = encrypt(json);
		String digest = getMD5(s);
		Map<String, Object> toMap = new HashMap<String, Object>();
		toMap.put("json", s);
		toMap.put("digest", digest);

		return new JSONObject(toMap).toString();
	}

	/**
	 * Base64-encodes the UTF-8 bytes; Base64.DEFAULT may insert line breaks into long output.
	 */
	public String encrypt(String source) {
		try {
			return Base64.encodeToString(source.getBytes(UTF_8), Base64.DEFAULT);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String decryptJson(String json) throws Exception {
		JSONObject jsonObj;
		jsonObj = new JSONObject(json);
		String s;
		// A missing digest defaults to "true", so plain JSON with no envelope passes through
		// unchanged.
		String digest = jsonObj.optString("digest", "true");

		if (Boolean.parseBoolean(digest)) {
			s = json;
		} else {
			String string = jsonObj.getString("json");
			String check_digest = getMD5(string);
			if (!check_digest.equals(digest)) {
				// A mismatched digest yields the marker string "NETERROR" instead of throwing.
				s = "NETERROR";
			} else {
				s = decrypt(string);
			}
		}
		return s;
	}

	public String decrypt(String encrypted) {
		try {
			byte[] base64json = Base64.decode(encrypted.getBytes("utf-8"), Base64.DEFAULT);

			return new String(base64json, "utf-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String getMD5(String json) throws UnsupportedEncodingException {
		return new MD5().getMD5ofStr(json);
	}

}
