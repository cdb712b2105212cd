/*
 * Data holder for one goods: the constructor sets the basic list fields, and setters add detail,
 * shop, postage and media afterwards. It is Serializable so the whole object, with its nested
 * shop, class, brand, postage and pictures, can be passed between screens.
 */
package com.welvoza.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The goods as the detail screens show it, built from a SysGoods.
 */
public class GoodsInfo implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private String goodsId; // 商品id
	private String goodsName; // 商品名称
	private String goodsIcon; // 缩略图
	private String goodsType; // 商品类型
	/**
	 * A primitive, so it is 0.0 rather than null when unset, unlike discountPrice.
	 */
	private double goodsPrice; // 商品价格
	private String goodsPercent; // 折扣
	private int goodsNum; // 数量
	private int isPhone; // 1: VIP商品
	private int isGlobal; // 1: 全球购
	/**
	 * Both picture lists must be serializable lists such as ArrayList for the object to serialize.
	 */
	private List<SysPictureResource> previewImgs; // 预览图
	private List<SysPictureResource> detailImgs; // 详情图
	private SysShop shop; // 店铺
	private SysClass goodsClass; // 商品分类
	private SysBrandInfo brand; // 品牌
	private String description; // 商品描述
	private String goodsDetail; // 商品详情
	private SysPostageInfo postage; // 邮费信息
	private Double discountPrice; // 折扣价格
	private String video; // 视频
	private Integer soldNum; // 销售数量
	/**
	 * false until setCollectioned runs; the constructor does not touch it.
	 */
	private boolean isCollectioned; // 是否已收藏

	/**
	 * Sets only these nine fields; lists, shop, postage, discountPrice and the text fields stay
	 * null until their setters run.
	 */
	public GoodsInfo(String goodsId, String goodsName, String goodsIcon, String goodsType, double goodsPrice,
			String goodsPercent, int goodsNum, int isPhone, int isGlobal) {
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsIcon = goodsIcon;
		this.goodsType = goodsType;
		this.goodsPrice = goodsPrice;
		this.goodsPercent = goodsPercent;
		this.goodsNum = goodsNum;
		this.isPhone = isPhone;
		this.isGlobal = isGlobal;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsIcon() {
		return goodsIcon;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public int getIsPhone() {
		return isPhone;
	}

	public List<SysPictureResource> getPreviewImgs() {
		return previewImgs;
	}

	public void setPreviewImgs(List<SysPictureResource> previewImgs) {
		this.previewImgs = previewImgs;
	}

	public void setDetailImgs(List<SysPictureResource> detailImgs) {
		this.detailImgs = detailImgs;
	}

	public SysShop getShop() {
		return shop;
	}

	public void setShop(SysShop shop) {
		this.shop = shop;
	}

	public void setGoodsClass(SysClass goodsClass) {
		this.goodsClass = goodsClass;
	}

	public void setBrand(SysBrandInfo brand) {
		this.brand = brand;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoodsDetail() {
		return goodsDetail;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public SysPostageInfo getPostage() {
		return postage;
	}

	public void setPostage(SysPostageInfo postage) {
		this.postage = postage;
	}

	public Double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(Double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setSoldNum(Integer soldNum) {
		this.soldNum = soldNum;
	}

	public boolean isCollectioned() {
		return isCollectioned;
	}

	public void setCollectioned(boolean isCollectioned) {
		this.isCollectioned = isCollectioned;
	}
}
