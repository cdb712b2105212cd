/*
 * Mutable holder for an available-money amount, a total profit and a status flag. Both amounts are
 * kept as strings, so any parsing or arithmetic happens in callers.
 */
package com.welvoza.market.bean;

public class QianbaoBean {
	private String userablemoney;
	private String totalprofit;
	private boolean status;
	public String getUserablemoney() {
		return userablemoney;
	}
	public void setUserablemoney(String userablemoney) {
		this.userablemoney = userablemoney;
	}
	public String getTotalprofit() {
		return totalprofit;
	}
	public void setTotalprofit(String totalprofit) {
		this.totalprofit = totalprofit;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
}
