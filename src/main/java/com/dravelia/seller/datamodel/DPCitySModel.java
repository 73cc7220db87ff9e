/*
 * Plain Serializable bean for one city. Its district list is stored and returned as the same list
 * instance, not copied.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市及其下的区县。随 DPShopProvinceModel 序列化。
 */
public class DPCitySModel implements Serializable {
	private int cityId;
	private String cityName;
	/**
	 * Null until setDistricts is called. Each DPDistrictModel must itself be Serializable for the
	 * city to serialize.
	 */
	private ArrayList<DPDistrictModel> districts;
	private boolean isSelect;

	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public ArrayList<DPDistrictModel> getDistricts() {
		return districts;
	}
	public void setDistricts(ArrayList<DPDistrictModel> districts) {
		this.districts = districts;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
