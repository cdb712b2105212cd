/*
 * Holds one picture path; serializable so picture lists can travel with goods or shops.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

/**
 * 图片资源: path is the image url.
 */
public class SysPictureResource implements Serializable {

	private static final long serialVersionUID = 1L;
	private String path;

	public String getPath() {
		return path;
	}
}
