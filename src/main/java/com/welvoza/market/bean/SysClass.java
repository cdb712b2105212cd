/*
 * Holds only a boxed id, which is null when absent.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

/**
 * 分类 of a goods or a shop.
 */
public class SysClass implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;

	public Integer getId() {
		return id;
	}
}
