/*
 * Data for one ad: an image, and the id and type of what it opens.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

/**
 * 广告资源: id names the shop (resourceType 0) or the goods (any other type) it opens.
 */
public class SysAdResource implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * Boxed, so a missing type is null rather than 0.
	 */
	private Integer resourceType;
	private String image;

	public Integer getId() {
		return id;
	}

	public Integer getResourceType() {
		return resourceType;
	}

	public String getImage() {
		return image;
	}
}
