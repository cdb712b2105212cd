/*
 * Carries the order-list query; it has setters only, and the filled object is read field by field
 * when serialized.
 */
package com.welvoza.market.order.bean;

/**
 * The order-list query sent as json: the user's id, the order state (waitpay, waitsend,
 * waitreceive, waitComment, or "" for all) and the offset of the first row.
 */
public class SysOrderPage {

	private Integer id; // 用户id
	private String type; // 订单状态
	/**
	 * A row offset, not a page number: loading more rows moves it forward by the number of rows
	 * already shown.
	 */
	private Integer begin; // 起始行

	public void setId(Integer id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBegin(Integer begin) {
		this.begin = begin;
	}
}
