/*
 * Serializable wrapper pairing a product with its comment count, a user id, a sell-type string and
 * a collected flag.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

public class SysGoodsDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private SysGoods goods;// 商品信息
	private Integer commentNum; // 评论数量
	private Integer fkId; // 用户id
	private String sellType; // 规格类型
	/**
	 * Exposed as the JavaBeans property collectioned and set apart from the same-named flag on the
	 * wrapped product, so the two can differ.
	 */
	private boolean isCollectioned; // 是否收藏

	public Integer getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public SysGoods getGoods() {
		return goods;
	}

	public void setGoods(SysGoods goods) {
		this.goods = goods;
	}

	public Integer getFkId() {
		return fkId;
	}

	public void setFkId(Integer fkId) {
		this.fkId = fkId;
	}

	public String getSellType() {
		return sellType;
	}

	public void setSellType(String sellType) {
		this.sellType = sellType;
	}

	public boolean isCollectioned() {
		return isCollectioned;
	}

	public void setCollectioned(boolean isCollectioned) {
		this.isCollectioned = isCollectioned;
	}

}
