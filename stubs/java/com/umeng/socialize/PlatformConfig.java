/* Stand-in for Umeng share (not served; a share service): keeps the platform keys. */
package com.umeng.socialize;

public class PlatformConfig {
	public static String weixinId, weixinSecret, qqId, qqKey;

	public static void setWeixin(String id, String secret) {
		weixinId = id;
		weixinSecret = secret;
	}

	public static void setQQZone(String id, String key) {
		qqId = id;
		qqKey = key;
	}
}
