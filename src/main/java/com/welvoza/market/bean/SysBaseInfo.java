/*
 * Serializable holder for a team head count plus two totals kept as strings, filled and read only
 * through its getters and setters.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

/**
 * 基础信息业务实体类 团队人数 总利润 总数
 */

public class SysBaseInfo implements Serializable {

	/**
	 * Fixing the version number keeps earlier serialized instances readable while the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private Integer teamCount;// 团队人数
	private String totalprofit;// 总利润
	private String total_num;//总数
	
	public Integer getTeamCount() {
		return teamCount;
	}

	public void setTeamCount(Integer teamCount) {
		this.teamCount = teamCount;
	}

	public String getTotalprofit() {
		return totalprofit;
	}

	public void setTotalprofit(String totalprofit) {
		this.totalprofit = totalprofit;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

}
