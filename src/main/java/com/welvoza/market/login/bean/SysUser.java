/*
 * Carries one user's profile between the server JSON, the local M_UserBean table and the screens.
 * The ahibernate annotations map each field to a column of the same name, with id as the key.
 * Being Serializable lets it travel inside other serializable objects such as SysBankCard.
 */
package com.welvoza.market.login.bean;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.io.Serializable;

/**
 * 用户. The logged-in user is also kept in the local table M_UserBean, under the server's id,
 * with loginflag '1' until the user logs out ('0').
 */
@Table(name = "M_UserBean")
public class SysUser implements Serializable {

	/**
	 * A fixed id, so the serialized form doesn't get a computed one that changes with every edit
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	private Integer id; // 用户id
	@Column(name = "name")
	private String name; // 昵称
	@Column(name = "headPic")
	private String headPic; // 头像
	@Column(name = "sex")
	private Short sex; // 0:男, 1:女
	@Column(name = "birthday")
	private String birthday; // 生日
	@Column(name = "recommendCode")
	private String recommendCode; // 推荐码
	@Column(name = "recommendCodePic")
	private String recommendCodePic; // 推荐码二维码
	@Column(name = "loginflag")
	private String loginflag; // 1:已登录, 0:已退出

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public Short getSex() {
		return sex;
	}

	public void setSex(Short sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public String getRecommendCodePic() {
		return recommendCodePic;
	}

	/**
	 * The only way to change loginflag; LoginActivity sets "1" before storing the user.
	 */
	public void setLoginflag(String loginflag) {
		this.loginflag = loginflag;
	}
}
