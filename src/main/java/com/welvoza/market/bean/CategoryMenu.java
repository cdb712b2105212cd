/*
 * Groups a category name with its items; unlike CategoryItem it is not Serializable.
 */
package com.welvoza.market.bean;

import java.util.List;

/**
 * A top category of the category screens with its sub-categories.
 */
public class CategoryMenu {

	private String category;
	/**
	 * Null when the source has no item list, so check before iterating.
	 */
	private List<CategoryItem> categoryitem;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<CategoryItem> getCategoryitem() {
		return categoryitem;
	}

	public void setCategoryitem(List<CategoryItem> categoryitem) {
		this.categoryitem = categoryitem;
	}
}
