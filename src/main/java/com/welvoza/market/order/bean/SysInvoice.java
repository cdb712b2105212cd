/*
 * Holds an order's carrier name and waybill number as filled from a parsed reply; with getters
 * only, nothing in the app sets them.
 */
package com.welvoza.market.order.bean;

import java.io.Serializable;

/**
 * 物流信息 of an order.
 */
public class SysInvoice implements Serializable {

	private static final long serialVersionUID = 1L;
	private String companyName; // 承运公司
	private String deliveryNumber; // 运单号

	public String getCompanyName() {
		return companyName;
	}

	public String getDeliveryNumber() {
		return deliveryNumber;
	}
}
