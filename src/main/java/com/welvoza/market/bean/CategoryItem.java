/*
 * Plain data holder for one sub-category, serializable so it can travel in an Intent or Bundle.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

/**
 * A sub-category cell of the category screens.
 */
public class CategoryItem implements Serializable {

	/**
	 * A fixed version id keeps stored or passed copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String typename;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
