/*
 * The ahibernate annotations bind each private field to a column of the same name, and mark id as
 * the table's key.
 */
package com.droid;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * A city kept in the local table DefaultCityBean.
 */
@Table(name = "DefaultCityBean")
public class DefaultCityBean {

	@Id
	@Column(name = "id")
	private Integer id;
	@Column(name = "name")
	private String name; // 城市名称
}
