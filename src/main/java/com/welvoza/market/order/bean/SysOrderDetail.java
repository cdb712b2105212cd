/*
 * Ties one goods item to its ordered count; it can be read and set, so the same line can come from
 * a reply or be filled in by the app.
 */
package com.welvoza.market.order.bean;

import com.welvoza.market.bean.SysGoods;

import java.io.Serializable;

/**
 * 订单明细: one goods line of an order. It does not point back to its order, so an order turns
 * into json without a loop.
 */
public class SysOrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private SysGoods goods; // 商品
	/**
	 * Boxed, so a count missing from the json stays null.
	 */
	private Integer goodsNum; // 数量

	public SysGoods getGoods() {
		return goods;
	}

	public void setGoods(SysGoods goods) {
		this.goods = goods;
	}

	public Integer getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(Integer goodsNum) {
		this.goodsNum = goodsNum;
	}
}
