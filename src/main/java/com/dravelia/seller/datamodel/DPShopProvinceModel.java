/*
 * Describes one province with a numeric id, a name, its list of city models and a selection flag.
 * It is a plain Serializable holder with getters, setters and a toString that omits the flag.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class DPShopProvinceModel implements Serializable {

	private int provinceId;
	private String provinceName;
	/**
	 * getCities and setCities hand over this list reference directly, so changes made through
	 * either side are visible to the other.
	 */
	private ArrayList<DPCitySModel> cities;
	private boolean isSelect;
	
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public ArrayList<DPCitySModel> getCities() {
		return cities;
	}
	public void setCities(ArrayList<DPCitySModel> cities) {
		this.cities = cities;
	}
	@Override
	public String toString() {
		return "DPShopProvinceModel [provinceId=" + provinceId
				+ ", provinceName=" + provinceName + ", cities=" + cities + "]";
	}
	
}
