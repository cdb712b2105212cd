/*
 * Holds one bank card of a user: the holder, card number, bank, and the province and city where
 * the account was opened. isdefault marks the default card and has a getter but no setter.
 */
package com.welvoza.market.my.bean;

import com.welvoza.market.login.bean.SysUser;

import java.io.Serializable;

/**
 * 银行卡 of a user. isdefault "1" marks the default card.
 */
public class SysBankCard implements Serializable {

	/**
	 * A fixed id, so the serialized form doesn't get a computed one that changes with every edit
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name; // 持卡人
	/**
	 * The card number is a string, so long numbers and leading zeros are kept exactly.
	 */
	private String cardNo; // 卡号
	private String bankName; // 银行
	private String province; // 开户省
	private String city; // 开户市
	private String isdefault; // 1: 默认
	/**
	 * Serializing a card also serializes this SysUser, which works because SysUser is
	 * Serializable.
	 */
	private SysUser user;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}
}
