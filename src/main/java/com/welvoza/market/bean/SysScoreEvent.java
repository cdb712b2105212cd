/*
 * Serializable record of one score change for a user: its type, a description, the amount as a
 * BigInteger and a creation time string. Constructors that also accept order, order-detail or
 * score-goods arguments keep only the user, type, description and amount, plus id and createDate
 * where given.
 */
package com.welvoza.market.bean;

import com.welvoza.market.login.bean.SysUser;
import com.welvoza.market.order.bean.SysOrder;
import com.welvoza.market.order.bean.SysOrderDetail;

import java.io.Serializable;
import java.math.BigInteger;

public class SysScoreEvent implements Serializable {

	private Integer id; // id
	private SysUser user; // 用户id
	private Short type; // 类型 1：获得，2：消耗
	private String description; // 描述
	/**
	 * BigInteger, so large amounts do not overflow; it is null until set.
	 */
	private BigInteger num; // 变动数量
	private String createDate; // 创建时间

	
	public SysScoreEvent(){
		
	}
	
	/**
	 * Only createDate is set; user, type, description and num stay null.
	 */
	public SysScoreEvent(String createDate) {
		super();
		this.createDate = createDate;
	}

	/**
	 * createDate and id stay null here, so a timestamp has to be set afterwards through
	 * setCreateDate.
	 */
	public SysScoreEvent(SysUser user, Short type, String description,
			BigInteger num, SysOrder order, SysOrderDetail orderDetail,
			SysScoreGoods scoreGoods) {
		super();
		this.user = user;
		this.type = type;
		this.description = description;
		this.num = num;
	}

	public SysScoreEvent(Integer id, SysUser user, Short type,
			String description, BigInteger num, String createDate,
			SysOrder order, SysOrderDetail orderDetail,
			SysScoreGoods scoreGoods) {
		super();
		this.id = id;
		this.user = user;
		this.type = type;
		this.description = description;
		this.num = num;
		this.createDate = createDate;
	}

	
	/**
	 * The primitive short type is autoboxed into the Short field, so this form cannot pass a null
	 * type.
	 */
	public SysScoreEvent(SysUser user, short eventType, String description,
			BigInteger num, SysOrder order) {
		this.user = user;
		this.type = eventType;
		this.description = description;
		this.num = num;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	
	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigInteger getNum() {
		return num;
	}

	public void setNum(BigInteger num) {
		this.num = num;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public SysUser getUser() {
		return user;
	}

}
