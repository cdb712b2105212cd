/*
 * Serializable fund-event record with the same fields as SysFundEvent, except that the event
 * amount, available balance, total withdrawn and profit are Double values rather than strings.
 * These money figures can be compared and summed directly, but each may be null when unset. The
 * six-argument constructor fills the core event fields. The summary figures, bank card and user
 * are set separately.
 */
package com.welvoza.market.bean;

import com.welvoza.market.login.bean.SysUser;

import java.io.Serializable;

public class SysFundEvent_txjl implements Serializable  {

	private Integer id;
	private Integer accountId; // 用户id
	private Short eventType; // 类型
	/**
	 * Boxed Double, so unboxing it while unset throws NullPointerException; the camel-case
	 * accessors give a JavaBeans property named eventMoney.
	 */
	private Double eventMoney; // 金额
	private Short status; // 状态
	private String orderNumber;//订单号
	private Double useableMoney;//可用余额
	private Integer ofUserId;//当是1级消费者的时候、存收益产生者的ID
	private String name;
	private String createTime;
	private Integer totalNum;//提现次数
	/**
	 * Total withdrawn and profit are Double here, while the three monthly figures below stay
	 * strings.
	 */
	private Double totalConsume;//累计提现
	private Double totalProfit;//收益
	private SysBankCard bankCard;
	private String monthStr;//上月收益
	private String monthStr1;//本月收益
	private String monthStr2;//累计收益
/**
 * The user is held by reference and is only present after setUser is called.
 */
private SysUser user;
	public SysFundEvent_txjl(){
		
	}
	/**
	 * Arguments run amount, balance, status, order number; since amount and balance are both
	 * Double, passing them swapped still compiles. Id, createTime and the summary fields stay
	 * null.
	 */
	public SysFundEvent_txjl(Integer accountId, Short eventType,
			Double eventMoney, Double useableMoney, Short status,
			String orderNumber) {
		super();
		this.accountId = accountId;
		this.eventType = eventType;
		this.eventMoney = eventMoney;
		this.useableMoney = useableMoney;
		this.status = status;
		this.orderNumber = orderNumber;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getAccountId() {
		return accountId;
	}
	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}
	
	public Short getEventType() {
		return eventType;
	}

	public void setEventType(Short eventType) {
		this.eventType = eventType;
	}
	
	public Double getEventMoney() {
		return eventMoney;
	}
	public void setEventMoney(Double eventMoney) {
		this.eventMoney = eventMoney;
	}
	public Short getStatus() {
		return status;
	}
	public void setStatus(Short status) {
		this.status = status;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setUseableMoney(Double useableMoney) {
		this.useableMoney = useableMoney;
	}
	public Double getUseableMoney() {
		return useableMoney;
	}
	public Integer getOfUserId() {
		return ofUserId;
	}
	/**
	 * Writes the same field as setOfUserId, so both names set the earner id.
	 */
	public void setOfaUserId(Integer ofaUserId) {
		this.ofUserId = ofaUserId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public Integer getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}
	public Double getTotalConsume() {
		return totalConsume;
	}
	public void setTotalConsume(Double totalConsume) {
		this.totalConsume = totalConsume;
	}
	public SysBankCard getBankCard() {
		return bankCard;
	}
	public void setBankCard(SysBankCard bankCard) {
		this.bankCard = bankCard;
	}
	public Double getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(Double totalProfit) {
		this.totalProfit = totalProfit;
	}
	public void setOfUserId(Integer ofUserId) {
		this.ofUserId = ofUserId;
	}
	public String getMonthStr() {
		return monthStr;
	}
	public void setMonthStr(String monthStr) {
		this.monthStr = monthStr;
	}
	public String getMonthStr1() {
		return monthStr1;
	}
	public void setMonthStr1(String monthStr1) {
		this.monthStr1 = monthStr1;
	}
	public String getMonthStr2() {
		return monthStr2;
	}
	public void setMonthStr2(String monthStr2) {
		this.monthStr2 = monthStr2;
	}
	public SysUser getUser() {
		return user;
	}
	public void setUser(SysUser user) {
		this.user = user;
	}

}
