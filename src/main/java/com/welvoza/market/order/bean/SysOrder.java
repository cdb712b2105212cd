/*
 * Holds one order as a plain serializable data object: amounts, status codes, delivery and
 * receiver details, times kept as strings, and links to its shop, user, invoice, line items and a
 * related refund order. It does no validation or computation; each getter returns its field and
 * each setter replaces it. Every numeric field is a boxed type, so an unset value reads as null
 * rather than 0, and callers must check for null before unboxing.
 */
package com.welvoza.market.order.bean;

import com.welvoza.market.bean.SysShop;
import com.welvoza.market.login.bean.SysUser;

import java.io.Serializable;
import java.util.List;

/**
 * 订单表
 */

public class SysOrder implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized orders fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6014327325401693920L;
	private Integer id; // ID
	private String subject; // 订单标题
	private String orderDesc; // 订单描述
	/**
	 * money and payMoney are separate fields; nothing here computes one from the other or from
	 * deliveryFee.
	 */
	private Double money; // 订单总价
	private Double payMoney; // 实际支付金额
	/**
	 * Status and type codes are Short, so calling equals with an int literal is always false
	 * because the literal boxes to Integer; compare shortValue() instead.
	 */
	private Short orderType; // 0:普通订单, 1:货到付款, 2:团购订单, 3:拼团
	private Short sendType; // 0:自提, 1:配送
	private Double deliveryFee; // 配送费用
	private String deliveryTime; // 送达时间
	private Short payStatus; // 0:未支付, 1:已支付
	private Short showStatus; // 0:未隐藏, 1:已隐藏
	private Short deliveryStatus; // 0:获取中, 1:已获取, 2:配送中, 3:已送达, 4:已自提
	private Short refundStatus; // 0:未退款, 1:申请退款, 2:退款完成
	private Short clearStatus;//结算状态 0;未结算，1已结算
	private String serialNumber; // 流水号

	/**
	 * Times are kept as the text that was set; nothing here parses or orders them.
	 */
	private String createTime; // 创建时间
	private String updateTime; // 修改时间

	/**
	 * Serializing an order also serializes the shop, user, invoice, refund order and detail list
	 * whenever they are non-null, so each of those types must be serializable too, or writeObject
	 * throws NotSerializableException.
	 */
	private SysShop shop;
	private SysUser user;
	private SysInvoice invoice;
	/**
	 * Holds another SysOrder, so orders can nest; it stays null unless setRefundOrder is called.
	 */
	private SysOrder refundOrder; //退款订单
	private String receiveUser;//收货人
	private String receiveAdd;//收货地址
	private String userPhone;//电话
	private List<SysOrderDetail> orderDetails;
	
	private Double payScore;
	
	private Short commentStatus;
	
	private String clearTime;// 结算时间 
	private String originSerialNumber;//原始退款流水号
	private String changeTime; //发生交易时间
	private String refundsTime; //退款时间

	// Constructors

	/** default constructor */
	public SysOrder() {
	}

	/** minimal constructor */
	public SysOrder(Integer id) {
		// Sets only the id; every other field stays null.
		this.id = id;
	}

	/**
	 * Fills only the three time strings; ids, amounts and statuses stay null.
	 */
	public SysOrder(String deliveryTime, String createTime,
			String updateTime) {
		this.deliveryTime = deliveryTime;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOrderDesc() {
		return this.orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public Double getMoney() {
		return this.money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public Double getPayMoney() {
		return this.payMoney;
	}

	public void setPayMoney(Double payMoney) {
		this.payMoney = payMoney;
	}

	public Short getOrderType() {
		return this.orderType;
	}

	public void setOrderType(Short orderType) {
		this.orderType = orderType;
	}

	public Short getSendType() {
		return this.sendType;
	}

	public void setSendType(Short sendType) {
		this.sendType = sendType;
	}

	public Double getDeliveryFee() {
		return this.deliveryFee;
	}

	public void setDeliveryFee(Double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getDeliveryTime() {
		return this.deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public Short getPayStatus() {
		return this.payStatus;
	}

	public void setPayStatus(Short payStatus) {
		this.payStatus = payStatus;
	}

	public Short getShowStatus() {
		return this.showStatus;
	}

	public void setShowStatus(Short showStatus) {
		this.showStatus = showStatus;
	}
	
	public Short getDeliveryStatus() {
		return this.deliveryStatus;
	}

	public void setDeliveryStatus(Short deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public void setRefundOrder(SysOrder refundOrder) {
		this.refundOrder = refundOrder;
	}

	public SysOrder getRefundOrder() {
		return refundOrder;
	}
	
	public Short getRefundStatus() {
		return this.refundStatus;
	}

	public void setRefundStatus(Short refundStatus) {
		this.refundStatus = refundStatus;
	}
	
	public Short getClearStatus() {
		return this.clearStatus;
	}

	public void setClearStatus(Short clearStatus) {
		this.clearStatus = clearStatus;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public SysShop getShop() {
		return shop;
	}

	public void setShop(SysShop shop) {
		this.shop = shop;
	}

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public void setInvoice(SysInvoice invoice) {
		this.invoice = invoice;
	}

	public SysInvoice getInvoice() {
		return invoice;
	}

	public String getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(String receiveUser) {
		this.receiveUser = receiveUser;
	}

	public String getReceiveAdd() {
		return receiveAdd;
	}

	public void setReceiveAdd(String receiveAdd) {
		this.receiveAdd = receiveAdd;
	}


	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}


	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getOrderDetails.
	 */
	public void setOrderDetails(List<SysOrderDetail> orderDetails) {
		this.orderDetails = orderDetails;
	}

	/**
	 * Returns the stored list directly, or null if it was never set; callers who change the list
	 * change this order.
	 */
	public List<SysOrderDetail> getOrderDetails() {
		return orderDetails;
	}

	public void setPayScore(Double payScore) {
		this.payScore = payScore;
	}

	public Double getPayScore() {
		return payScore;
	}

	public void setCommentStatus(Short commentStatus) {
		this.commentStatus = commentStatus;
	}

	public Short getCommentStatus() {
		return commentStatus;
	}

	public void setClearTime(String clearTime) {
		this.clearTime = clearTime;
	}

	public String getClearTime() {
		return clearTime;
	}

	public String getOriginSerialNumber() {
		return originSerialNumber;
	}

	public void setOriginSerialNumber(String originSerialNumber) {
		this.originSerialNumber = originSerialNumber;
	}

	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}

	public String getRefundsTime() {
		return refundsTime;
	}

	public void setRefundsTime(String refundsTime) {
		this.refundsTime = refundsTime;
	}
}
