/*
 * Read-only postage data: a name and two amounts.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

/**
 * 邮费信息: the amounts are kept as the text the server sends, which may be "null".
 */
public class SysPostageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Text, so callers must parse it and handle the literal "null".
	 */
	private String money; // 邮费
	private String reachMoney; // 满多少包邮

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getReachMoney() {
		return reachMoney;
	}
}
