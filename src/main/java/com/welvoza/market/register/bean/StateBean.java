/*
 * Reads a one-field reply; status stays a String, so callers compare it with "true" as text.
 */
package com.welvoza.market.register.bean;

/**
 * A reply of the form {"status":"true"}.
 */
public class StateBean {

	private String status;

	public String getStatus() {
		return status;
	}
}
