/*
 * A plain holder for one city: its code, its display name, and the code of the province above it.
 * TextAdapterForCity shows AreasName.
 */
package com.welvoza.choosecity;

/**
 * 市
 * 
 */
public class CityEntity {
	/**
	 * An areainfo row under a province: its OwnerCode is the province's AreasCode.
	 */
	private String AreasCode;
	private String AreasName;
	private String OwnerCode;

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
	public String getOwnerCode() {
		return OwnerCode;
	}
	public void setOwnerCode(String ownerCode) {
		OwnerCode = ownerCode;
	}

}
