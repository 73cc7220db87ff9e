/*
 * Holds a district id and name with a selection flag, through plain accessors. isSelect can be set
 * but has no getter here, though it is still written out whenever the object is serialized.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 区县。随 DPCitySModel 序列化。
 */
public class DPDistrictModel implements Serializable {
	private int districtId;
	private String districtName;
	private boolean isSelect;

	public int getDistrictId() {
		return districtId;
	}
	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
