/*
 * Carries one customer's contact details, region ids, addresses and money fields, plus three
 * boolean flags, all through plain accessors with no checks. It implements ISortLetters and
 * Serializable, so it can be sorted by the letter comparator and written out whole. Several fields
 * (namePinyin, hanziStartChar, customerIcon, customerStatus, assistantId, beginning) have setters
 * but no getters in this class.
 */
package com.dravelia.seller.datamodel;

import com.dravelia.seller.adapter.DPPinyinComparator.ISortLetters;

import java.io.Serializable;

/**
 * 客户。既随 Intent 传递，又是 Gson 的解析对象，也存在表 "customers"+login_name 里，
 * 字段名即表的列名（customerId、customerName、customerMobile、customerCode、telephone、provinceId、
 * cityId、districtId、address、sortLetters、namePinyin、hanziStartChar）。
 */
public class DPCustomerListModel implements Serializable, ISortLetters {
	private int customerId;
	private String customerName;
	private String customerMobile;
	private long customerCode;
	private String telephone;
	private int provinceId;
	private int cityId;
	private int districtId;
	private String address;//详细地址
	private String detialAddress;//省市区
	private String sortLetters;
	private String namePinyin;
	private String hanziStartChar;
	private String customerIcon;
	private int customerStatus;
	private int assistantId;
	/**
	 * beginning is a double while arrears is text, so comparing or adding them needs arrears
	 * parsed first; a value such as "12.50" must be converted before any arithmetic.
	 */
	private double beginning;
	private String arrears;//欠款
	/**
	 * choosed, show and showArrear start false and are not transient, so their current values are
	 * serialized along with the customer data.
	 */
	private boolean choosed;
	private boolean show;
	private boolean showArrear;

	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerMobile() {
		return customerMobile;
	}
	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}
	public long getCustomerCode() {
		return customerCode;
	}
	public void setCustomerCode(long customerCode) {
		this.customerCode = customerCode;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getDistrictId() {
		return districtId;
	}
	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDetialAddress() {
		return detialAddress;
	}
	public void setDetialAddress(String detialAddress) {
		this.detialAddress = detialAddress;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}
	public void setHanziStartChar(String hanziStartChar) {
		this.hanziStartChar = hanziStartChar;
	}
	public void setCustomerIcon(String customerIcon) {
		this.customerIcon = customerIcon;
	}
	public void setCustomerStatus(int customerStatus) {
		this.customerStatus = customerStatus;
	}
	public void setAssistantId(int assistantId) {
		this.assistantId = assistantId;
	}
	public void setBeginning(double beginning) {
		this.beginning = beginning;
	}
	public String getArrears() {
		return arrears;
	}
	public void setArrears(String arrears) {
		this.arrears = arrears;
	}
	public boolean isChoosed() {
		return choosed;
	}
	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	/**
	 * The showArrear accessors are spelled with a lowercase s after is and set, and any caller or
	 * reflective lookup has to use that exact spelling.
	 */
	public boolean isshowArrear() {
		return showArrear;
	}
	public void setshowArrear(boolean showArrear) {
		this.showArrear = showArrear;
	}

	/**
	 * 编辑客户页面比较前后两次的 toString 判断表单有没有改动。
	 */
	@Override
	public String toString() {
		// Only customerId, name, mobile, telephone, the three region ids and address feed the
		// string. Code, detialAddress, the sort and pinyin fields, icon, status, assistant,
		// beginning, arrears and the flags do not, so changing only those leaves the result equal.
		// A null address prints as "address=null".
		return "DPCustomerListModel [customerId=" + customerId + ", customerName=" + customerName
				+ ", customerMobile=" + customerMobile + ", telephone=" + telephone
				+ ", provinceId=" + provinceId + ", cityId=" + cityId + ", districtId=" + districtId
				+ ", address=" + address + "]";
	}
}
