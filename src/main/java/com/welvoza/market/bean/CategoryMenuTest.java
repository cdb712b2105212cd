/*
 * Same two fields as CategoryMenu but no accessors, so only reflection can fill or read them.
 */
package com.welvoza.market.bean;

import java.util.List;

/**
 * An entry of the test menu json: a category with its items, as CategoryMenu.
 */
public class CategoryMenuTest {

	private String category;
	private List<CategoryItem> categoryitem;
}
