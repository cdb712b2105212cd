/*
 * Serves as the common reply type of many requests: a reply fills only the fields it carries, and
 * the rest stay null, or 0 for count.
 */
package com.welvoza.market.register.bean;

/**
 * The reply of most requests: status or success ("true"/"false", success also "repeatTel",
 * "timeout" or "errorCode"), a message, the cart count, or the url of an uploaded image.
 */
public class SussBean {

	private String status;
	private String success;
	private String msg;
	private String url;
	/**
	 * Primitive, so a reply without a count reads as 0, never null.
	 */
	private int count;

	public String getStatus() {
		return status;
	}

	public String getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}
}
