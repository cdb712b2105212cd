/*
 * Plain holder of an area code and name pair, filled from areainfo query rows by
 * GetArraylistbyOwnercode.
 */
package com.welvoza.choosecity;

/**
 * 地区
 * 
 */
public class AreaEntity {
	private String AreasCode;
	private String AreasName; 
 
	public String getAreasCode() {
		return AreasCode;
	}
	public void setAreasCode(String areasCode) {
		AreasCode = areasCode;
	}
	public String getAreasName() {
		return AreasName;
	}
	public void setAreasName(String areasName) {
		AreasName = areasName;
	}

}
