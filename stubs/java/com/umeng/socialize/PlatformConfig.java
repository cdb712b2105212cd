/* Stand-in for Umeng share (not served; a share service): the platform keys are for the
   service, which the stand-in share does not call. */
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String id, String secret) {
	}

	public static void setQQZone(String id, String key) {
	}
}
