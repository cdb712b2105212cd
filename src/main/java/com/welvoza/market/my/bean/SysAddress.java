/*
 * Holds one delivery address of a user. It combines the picked province-city-area text with a
 * detailed line, plus the street chosen on the Baidu map and its coordinates. It is Serializable,
 * so it can go into intent extras or inside other serializable objects.
 */
package com.welvoza.market.my.bean;

import java.io.Serializable;

/**
 * 收货地址. areaAdds is "省-市-区"; isDefault "1" marks the default address.
 */
public class SysAddress implements Serializable {

	/**
	 * A fixed id, so the serialized form doesn't get a computed one that changes with every edit
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name; // 收货人
	private String phone; // 电话
	private String areaAdds; // 省-市-区
	private String detailedAdd; // 详细地址
	private String isDefault; // 1: 默认
	/**
	 * userId has a setter but no getter, so it can be written through this class but not read
	 * back.
	 */
	private String userId;
	private SysArea area; // 区
	private String baiduAdds; // 百度地图上选的街道
	/**
	 * Longitude and latitude are kept as strings and must be parsed before they are used as
	 * numbers.
	 */
	private String baiduLng;
	private String baiduLat;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAreaAdds() {
		return areaAdds;
	}

	public void setAreaAdds(String areaAdds) {
		this.areaAdds = areaAdds;
	}

	public String getDetailedAdd() {
		return detailedAdd;
	}

	public void setDetailedAdd(String detailedAdd) {
		this.detailedAdd = detailedAdd;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public SysArea getArea() {
		return area;
	}

	public void setArea(SysArea area) {
		this.area = area;
	}

	public String getBaiduAdds() {
		return baiduAdds;
	}

	public String getBaiduLng() {
		return baiduLng;
	}

	public String getBaiduLat() {
		return baiduLat;
	}
}
