/*
 * Receives the reply to placing an order. success is text, so failure is found by comparing it
 * with "false" as a string.
 */
package com.welvoza.market.order.bean;

/**
 * The reply to creating an order: success "false" means it failed, msg says why.
 */
public class SysReturnOrder {

	private String success;
	private String msg;
	private SysOrder order;

	public String getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public SysOrder getOrder() {
		return order;
	}
}
