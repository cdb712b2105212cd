/*
 * Serializable record of one fund movement for an account: amount, type, status, order number and
 * balance. It also carries summary figures such as withdrawal count, totals and monthly earnings,
 * plus the linked bank card and user. Every money figure is a string, so formatting and arithmetic
 * are left to callers. The six-argument constructor fills the core event fields, and the rest are
 * set one by one.
 */
package com.welvoza.market.bean;

import com.welvoza.market.login.bean.SysUser;

import java.io.Serializable;

public class SysFundEvent implements Serializable  {

	private Integer id;
	private Integer accountId; // 用户id
	private Short eventType; // 类型
	private String eventmoney; // 金额
	private Short status; // 状态
	private String orderNumber;//订单号
	private String useableMoney;//可用余额
	private Integer ofUserId;//当是1级消费者的时候、存收益产生者的ID
	private String name;
	private String createTime;
	private Integer totalNum;//提现次数
	private String totalConsume;//累计提现
	private String totalProfit;//收益
	/**
	 * The bank card and user are held by the references given to their setters, and nothing fills
	 * them automatically.
	 */
	private SysBankCard bankCard;
	private String monthStr;//上月收益
	private String monthStr1;//本月收益
	private String monthStr2;//累计收益
	private SysUser user;
	public SysFundEvent(){
		
	}
	/**
	 * Parameter order is amount, then available balance, then status; both money values are
	 * strings, so swapping them still compiles. Fields not listed here, including id and
	 * createTime, stay null.
	 */
	public SysFundEvent(Integer accountId, Short eventType,
			String eventmoney, String useableMoney, Short status,
			String orderNumber) {
		super();
		this.accountId = accountId;
		this.eventType = eventType;
		this.eventmoney = eventmoney;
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
	
	/**
	 * The lowercase accessor names give a JavaBeans property called eventmoney, matching the field
	 * rather than an eventMoney spelling.
	 */
	public String geteventmoney() {
		return eventmoney;
	}
	public void seteventmoney(String eventmoney) {
		this.eventmoney = eventmoney;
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
	public void setUseableMoney(String useableMoney) {
		this.useableMoney = useableMoney;
	}
	public String getUseableMoney() {
		return useableMoney;
	}
	public Integer getOfUserId() {
		return ofUserId;
	}
	/**
	 * Writes the same field as setOfUserId below, so either setter name sets the earner id.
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
	public String getTotalConsume() {
		return totalConsume;
	}
	public void setTotalConsume(String totalConsume) {
		this.totalConsume = totalConsume;
	}
	public SysBankCard getBankCard() {
		return bankCard;
	}
	public void setBankCard(SysBankCard bankCard) {
		this.bankCard = bankCard;
	}
	public String getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(String totalProfit) {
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
