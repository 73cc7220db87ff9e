/*
 * Holds one store's details (name, phone, address, region ids, notes, print text, warehouse id and
 * creation time) plus its employees. It is a plain mutable bean: no setter here checks or changes
 * its value, and any field never set keeps Java's default of 0 or null.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店（仓库），存在表 "wareHouse"+login_name 里，按 shopStoreId 查找。
 */
public class PwWareHouse extends DpScreenBaseModel implements Serializable {
	private int shopStoreId;
	private String shopStoreName;
	private String shopStoreTel;
	private String address;
	/**
	 * The region is three separate numeric ids, each 0 until set.
	 */
	private int provinceId;
	private int cityId;
	private int districtId;
	private String notes;
	private String printInformation;
	/**
	 * This is a long and is kept apart from the int shopStoreId, so the two ids are independent
	 * values.
	 */
	private long warehouseId;
	/**
	 * The creation time is kept as text in whatever form it is set; nothing here parses it.
	 */
	private String cTime;
	/**
	 * This is null until setEmployees is called. The setter keeps the caller's list itself, so
	 * later changes to that list show through getEmployees.
	 */
	private ArrayList<PwEmployee> employees;

	public int getShopStoreId() {
		return shopStoreId;
	}
	public void setShopStoreId(int shopStoreId) {
		this.shopStoreId = shopStoreId;
	}
	public String getShopStoreName() {
		return shopStoreName;
	}
	public void setShopStoreName(String shopStoreName) {
		this.shopStoreName = shopStoreName;
	}
	public void setShopStoreTel(String shopStoreTel) {
		this.shopStoreTel = shopStoreTel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setPrintInformation(String printInformation) {
		this.printInformation = printInformation;
	}
	public void setWarehouseId(long warehouseId) {
		this.warehouseId = warehouseId;
	}
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	public ArrayList<PwEmployee> getEmployees() {
		return employees;
	}
	public void setEmployees(ArrayList<PwEmployee> employees) {
		this.employees = employees;
	}
}
