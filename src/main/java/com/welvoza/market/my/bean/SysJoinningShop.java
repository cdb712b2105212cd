/*
 * Collects a shop-joining application that the app fills through setters and then hands on to be
 * turned into json. There are no getters, so the values are read back only from the fields
 * themselves. Being Serializable, the whole form can also be put into an Intent or Bundle. Every
 * field is a boxed type or a String, so anything left unset stays null rather than 0.
 */
package com.welvoza.market.my.bean;

import java.io.Serializable;

/**
 * 商家入驻申请, sent to the server as json.
 */
public class SysJoinningShop implements Serializable {

	/**
	 * Pinned so that serialized copies still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String shopName; // 店铺名称
	private Integer shopClass; // 店铺分类
	private Short status; // 0: 待审核
	private String business; // 经营范围
	private String address; // 详细地址
	private String contact; // 联系人
	private String phone; // 联系电话
	private Integer userId;
	private String city; // 省-市-区
	private String businessLicence; // 营业执照
	private String identityCard1; // 身份证正面
	private String identityCard2; // 身份证反面

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopClass(Integer shopClass) {
		this.shopClass = shopClass;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setBusinessLicence(String businessLicence) {
		this.businessLicence = businessLicence;
	}

	public void setIdentityCard1(String identityCard1) {
		this.identityCard1 = identityCard1;
	}

	public void setIdentityCard2(String identityCard2) {
		this.identityCard2 = identityCard2;
	}
}
