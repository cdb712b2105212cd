/*
 * Mutable data holder for one cart line; every field is boxed, so an unset field is null rather
 * than zero.
 */
package com.welvoza.market.bean;

/**
 * 购物车: one goods line sent to the cart service.
 */
public class SysShopCart {

	/**
	 * It has no setter, unlike the other fields here.
	 */
	private Integer id; // 购物车id
	private Integer goodid; // 商品id
	private Integer userid; // 用户id
	/**
	 * A boxed unit price, null until set.
	 */
	private Double price; // 单价
	private Integer jsFlag; // 结算标记
	/**
	 * Null until setNum runs; unboxing it before then throws.
	 */
	private Integer num; // 数量
	private Integer shopid; // 店铺id
	private String goodImg; // 商品图片
	private String goodName; // 商品名称

	public Integer getId() {
		return id;
	}

	public Integer getGoodid() {
		return goodid;
	}

	public void setGoodid(Integer goodid) {
		this.goodid = goodid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getJsFlag() {
		return jsFlag;
	}

	public void setJsFlag(Integer jsFlag) {
		this.jsFlag = jsFlag;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Integer getShopid() {
		return shopid;
	}

	public void setShopid(Integer shopid) {
		this.shopid = shopid;
	}

	public String getGoodImg() {
		return goodImg;
	}

	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
}
