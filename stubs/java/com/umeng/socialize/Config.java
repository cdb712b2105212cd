/* Stand-in for Umeng share (not served): its debug switch. */
package com.umeng.socialize;

public class Config {
	public static boolean DEBUG;
}
