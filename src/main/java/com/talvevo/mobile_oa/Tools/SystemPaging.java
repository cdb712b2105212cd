/*
 * Keeps the page count as text, so callers must parse it before comparing page numbers.
 */
package com.talvevo.mobile_oa.Tools;

/**
 * The "SystemPaging" part of a paged reply: how many pages there are.
 */
public class SystemPaging {

	private String totalPage;

	public String getTotalPage() {
		return totalPage;
	}
}
