/*
 * Serializable product entity carrying identity, shop, category, brand and postage references,
 * descriptive text, prices, media, status flags and timestamps as strings. It also serves as a
 * query and view object. The sear fields hold price and date bounds for searches, while collectId,
 * goodsId, the collected flag and cartNum carry per-user favourite and cart state. Three
 * constructors cover a full product build, an id-only instance and a pair of timestamps;
 * everything else is set through the setters.
 */
package com.welvoza.market.bean;

import java.io.Serializable;
import java.util.List;

public class SysGoods implements Serializable {

	/**
	 * A fixed version number keeps serialized products readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id; // 商品id
	private String name; // 商品名称
	/**
	 * Held by reference, and the getter returns that same object, so edits made through it change
	 * what this product points to.
	 */
	private SysShop shop;// 店铺实体
	private SysClass goodsClass; // 商品分类
	private SysBrandInfo brand;// 品牌
	private Short goodsType; // 商品类型
	private String firstSpelling;// 首字母拼写
	private String description; // 商品描述
	private String goodsDetail; // 商品详情
	private SysPostageInfo postage;// 邮费信息
	private Double price; // 商品最低价格 默认规格的价格
	private String video; // 视频
	private Short recommendState; // 推荐商品的状态
	private Short status; // 商品状态
	private String createDate; // 创建时间
	private String updateDate; // 更新时间
	private String icon;// 缩略图
	private List<SysPictureResource> previewImgs;// 预览图
	private List<SysPictureResource> detailImgs;// 详情图
	/**
	 * Search bounds only: nothing here checks that the low price is at or below the high one, and
	 * a null bound is simply stored.
	 */
	private Double searLowPrice;// 搜索最小价格
	private Double searHighPrice;// 搜索最大价格
	private Double discountPrice;// 折扣价格
	/**
	 * Boxed, so it is null until set; the full constructor leaves it untouched.
	 */
	private Integer soldNum;// 销售数量
	/**
	 * Date bounds kept as strings, so their order and format are not checked here.
	 */
	private String searBeginDate;// 搜索开始时间
	private String searEndDate;// 搜索结束时间
	private Integer collectId;//收藏ID
	/**
	 * Separate from id; the two are set independently and nothing keeps them equal.
	 */
	private Integer goodsId;//商品ID
	/**
	 * Exposed through isCollectioned and setCollectioned, which JavaBeans maps to a property named
	 * collectioned; it defaults to false until set.
	 */
	private boolean isCollectioned;
	private Integer cartNum;//购物车数量
	/** 店铺ID */
	private Integer shopid;
	
	/**
	 * A plain shop id kept apart from the shop reference; setting one does not change the other.
	 */
	public Integer getShopid() {
		return shopid;
	}

	public void setShopid(Integer shopid) {
		this.shopid = shopid;
	}


	public SysGoods() {
	}

	/**
	 * Sets the 21 core fields in this parameter order. discountPrice, soldNum, the search dates,
	 * collectId, goodsId, cartNum and shopid stay null, and the collected flag stays false.
	 */
	public SysGoods(Integer id, String name, SysShop shop,
			SysClass goodsClass, SysBrandInfo brand, Short goodsType,
			String firstSpelling, String description, String goodsDetail,
			SysPostageInfo postage, Double price, String video,
			Short recommendState, Short status, String createDate,
			String updateDate, String icon,
			List<SysPictureResource> previewImgs,
			List<SysPictureResource> detailImgs, Double searLowPrice,
			Double searHighPrice) {
		super();
		this.id = id;
		this.name = name;
		this.shop = shop;
		this.goodsClass = goodsClass;
		this.brand = brand;
		this.goodsType = goodsType;
		this.firstSpelling = firstSpelling;
		this.description = description;
		this.goodsDetail = goodsDetail;
		this.postage = postage;
		this.price = price;
		this.video = video;
		this.recommendState = recommendState;
		this.status = status;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.icon = icon;
		this.previewImgs = previewImgs;
		this.detailImgs = detailImgs;
		this.searLowPrice = searLowPrice;
		this.searHighPrice = searHighPrice;
	}

	/**
	 * Only id is set; every other field stays null and the collected flag stays false.
	 */
	public SysGoods(Integer id) {
		super();
		this.id = id;
	}

	/**
	 * Takes updateDate before createDate; both are strings, so passing them in the other order
	 * compiles and silently swaps them.
	 */
	public SysGoods(String updateDate, String createDate) {
		super();
		this.updateDate = updateDate;
		this.createDate = createDate;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SysShop getShop() {
		return shop;
	}

	public void setShop(SysShop shop) {
		this.shop = shop;
	}

	public SysClass getGoodsClass() {
		return goodsClass;
	}

	public void setGoodsClass(SysClass goodsClass) {
		this.goodsClass = goodsClass;
	}

	public Short getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(Short goodsType) {
		this.goodsType = goodsType;
	}

	public String getFirstSpelling() {
		return firstSpelling;
	}

	public void setFirstSpelling(String firstSpelling) {
		this.firstSpelling = firstSpelling;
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

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public Short getRecommendState() {
		return recommendState;
	}

	public void setRecommendState(Short recommendState) {
		this.recommendState = recommendState;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public List<SysPictureResource> getPreviewImgs() {
		return previewImgs;
	}

	/**
	 * Stores the list reference as given, so later changes to the caller's list show through this
	 * bean; the same holds for detailImgs.
	 */
	public void setPreviewImgs(List<SysPictureResource> previewImgs) {
		this.previewImgs = previewImgs;
	}

	public List<SysPictureResource> getDetailImgs() {
		return detailImgs;
	}

	public void setDetailImgs(List<SysPictureResource> detailImgs) {
		this.detailImgs = detailImgs;
	}

	public Double getSearLowPrice() {
		return searLowPrice;
	}

	public void setSearLowPrice(Double searLowPrice) {
		this.searLowPrice = searLowPrice;
	}

	public Double getSearHighPrice() {
		return searHighPrice;
	}

	public void setSearHighPrice(Double searHighPrice) {
		this.searHighPrice = searHighPrice;
	}

	public void setBrand(SysBrandInfo brand) {
		this.brand = brand;
	}

	public SysBrandInfo getBrand() {
		return brand;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDiscountPrice(Double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public Double getDiscountPrice() {
		return discountPrice;
	}

	public void setSoldNum(Integer soldNum) {
		this.soldNum = soldNum;
	}

	public Integer getSoldNum() {
		return soldNum;
	}

	public void setSearBeginDate(String searBeginDate) {
		this.searBeginDate = searBeginDate;
	}

	public String getSearBeginDate() {
		return searBeginDate;
	}

	public void setSearEndDate(String searEndDate) {
		this.searEndDate = searEndDate;
	}

	public String getSearEndDate() {
		return searEndDate;
	}

	public Integer getCollectId() {
		return collectId;
	}

	public void setCollectId(Integer collectId) {
		this.collectId = collectId;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public boolean isCollectioned() {
		return isCollectioned;
	}

	public void setCollectioned(boolean isCollectioned) {
		this.isCollectioned = isCollectioned;
	}

	public Integer getCartNum() {
		return cartNum;
	}

	public void setCartNum(Integer cartNum) {
		this.cartNum = cartNum;
	}

}
