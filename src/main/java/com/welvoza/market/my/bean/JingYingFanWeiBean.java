/*
 * Holds the name of one business scope entry.
 */
package com.welvoza.market.my.bean;

/**
 * 经营范围: one business scope a shop can apply for.
 */
public class JingYingFanWeiBean {

	private String name;

	public String getName() {
		return name;
	}
}
