/*
 * Plain holder of a code and name pair, filled by MainActivity from areainfo rows whose OwnerCode
 * is "0".
 */
package com.welvoza.choosecity;

/**
 * 省
 * 
 */
public class ProvinceEntity {
	private String AreasCode ;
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
