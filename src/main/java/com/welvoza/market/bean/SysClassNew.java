/*
 * Read-only data holder with no setters, so it is filled only by parsing.
 */
package com.welvoza.market.bean;

/**
 * One entry of the category list: level "1" is a top category, the others name their parent.
 */
public class SysClassNew {

	private String id;
	private String name;
	private String icon;
	private String level;
	/**
	 * The parent is a full nested entry, which may have a parent of its own.
	 */
	private SysClassNew parent;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getLevel() {
		return level;
	}

	public SysClassNew getParent() {
		return parent;
	}
}
