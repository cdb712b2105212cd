/*
 * Serializable entry for a product offered for score points. It links the underlying product with
 * a display name, a point price, sold and flash-sale counts, a status, creation and validity dates
 * kept as strings, and integer search price bounds. Two constructors build either an id-only
 * instance or a product, name, price, sold count and status set; everything else comes through
 * setters.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

public class SysScoreGoods implements Serializable {

	private Integer id;// id
	private SysGoods goods; // 商品信息
	private String name;// 名称
	private Integer scorePrice; // 兑换价格
	/**
	 * Nothing here keeps soldNum within num or lockNum; each count is set independently.
	 */
	private Integer soldNum;// 已售数量
	private Short status; // 状态：0：失效 1：生效
	private String createDate;// 创建时间
	private Integer num; // 秒杀数量
	private String validDate;// 有效期
	/**
	 * Integer bounds here match the Integer scorePrice, unlike the Double bounds on SysGoods.
	 */
	private Integer searHighPrice;// 搜索最高价格
	private Integer searLowPrice;// 搜索最低价格
	private Integer lockNum;

	public SysScoreGoods() {

	}

	/**
	 * Only id is set; the goods, counts, dates and status stay null.
	 */
	public SysScoreGoods(Integer id) {
		this.id = id;
	}

	/**
	 * id, createDate, num, validDate, the search bounds and lockNum stay null.
	 */
	public SysScoreGoods(SysGoods goods, String name, Integer scorePrice,
			Integer soldNum, Short status) {
		super();
		this.goods = goods;
		this.name = name;
		this.scorePrice = scorePrice;
		this.soldNum = soldNum;
		this.status = status;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setGoods(SysGoods goods) {
		this.goods = goods;
	}

	public SysGoods getGoods() {
		return goods;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getScorePrice() {
		return scorePrice;
	}

	public void setScorePrice(Integer scorePrice) {
		this.scorePrice = scorePrice;
	}

	public Integer getSoldNum() {
		return soldNum;
	}

	public void setSoldNum(Integer soldNum) {
		this.soldNum = soldNum;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Integer getNum() {
		return num;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setSearHighPrice(Integer searhighPrice) {
		this.searHighPrice = searhighPrice;
	}

	public Integer getSearHighPrice() {
		return searHighPrice;
	}

	public void setSearLowPrice(Integer searLowPrice) {
		this.searLowPrice = searLowPrice;
	}

	public Integer getSearLowPrice() {
		return searLowPrice;
	}

	public void setLockNum(Integer lockNum) {
		this.lockNum = lockNum;
	}

	public Integer getLockNum() {
		return lockNum;
	}

}
