/*
 * Carries the fields needed to change an order's receiver name, address and phone, keyed by an
 * order id held as text rather than the Integer id of the full order.
 */
package com.welvoza.market.order.bean;

import java.io.Serializable;

public class UpdateSysOrderAddress implements Serializable {

	private static final long serialVersionUID = 6014327325401693920L;
    private String ReceiveAdd;//地址
    private String ReceiveUser;//收货人
    private String UserPhone;//收货人电话
    private String orderid;

    public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getReceiveAdd() {
		return ReceiveAdd;
	}

	/**
	 * The setters assign without this because the capitalized field names differ from the
	 * lower-case parameter names.
	 */
	public void setReceiveAdd(String receiveAdd) {
		ReceiveAdd = receiveAdd;
	}

	public String getReceiveUser() {
		return ReceiveUser;
	}

	public void setReceiveUser(String receiveUser) {
		ReceiveUser = receiveUser;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
}
