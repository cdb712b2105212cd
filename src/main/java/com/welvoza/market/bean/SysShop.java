/*
 * Data holder for one shop in lists, details and the map. Most fields have getters only; the
 * followed-shop ids and isCollectioned can also be set. It is Serializable, with its pictures and
 * class, so a shop can be passed between screens.
 */
package com.welvoza.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺. A followed shop from the favourites list names itself by shopId and shopName, a shop
 * from the shop lists and details by id and name.
 */
public class SysShop implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed ids are null when the reply leaves them out, so check before unboxing.
	 */
	private Integer id; // 店铺id
	private String name; // 店铺名称
	private Integer shopId; // 关注的店铺id
	private String shopName; // 关注的店铺名称
	private String logo; // 店铺logo
	private String info; // 店铺简介
	private String address; // 店铺地址
	private String servicePhone; // 客服电话
	/**
	 * Kept as text, so it must be parsed before any arithmetic.
	 */
	private String discount; // 当面付折扣, 如 0.8
	/**
	 * Null when no distance is given.
	 */
	private Double distance; // 距离(米)
	private Double noFullYoufei; // 邮费
	private Double fullYoufei; // 满多少包邮
	/**
	 * Coordinates are text and must be parsed before use on a map.
	 */
	private String locationLat; // 纬度
	private String locationLng; // 经度
	private List<SysPictureResource> pictures; // 店铺图片
	private SysClass shopClass; // 店铺分类
	private String video; // 视频
	/**
	 * false unless set by setCollectioned or by parsing.
	 */
	private boolean isCollectioned; // 是否已关注

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getLogo() {
		return logo;
	}

	public String getInfo() {
		return info;
	}

	public String getAddress() {
		return address;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public String getDiscount() {
		return discount;
	}

	public Double getDistance() {
		return distance;
	}

	public Double getNoFullYoufei() {
		return noFullYoufei;
	}

	public Double getFullYoufei() {
		return fullYoufei;
	}

	public String getLocationLat() {
		return locationLat;
	}

	public String getLocationLng() {
		return locationLng;
	}

	public List<SysPictureResource> getPictures() {
		return pictures;
	}

	public SysClass getShopClass() {
		return shopClass;
	}

	public String getVideo() {
		return video;
	}

	public boolean isCollectioned() {
		return isCollectioned;
	}

	public void setCollectioned(boolean isCollectioned) {
		this.isCollectioned = isCollectioned;
	}
}
