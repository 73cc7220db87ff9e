/*
 * Holds the current sale-filter choices for a search. Most filters are kept twice, as a display
 * name for showing and as an id or type code for the query, and the two halves are set separately.
 * The date range is held as start and end strings, and a search keyword is included. Serializable
 * lets the whole filter be passed between screens.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 筛选数据组成
 */
public class DpScreenSaleModel implements Serializable{
	
	/**
	 * A label for the chosen date range; startDate and endDate hold the actual bounds and are not
	 * derived from it.
	 */
	private String dateName;//日期名称
	private String shopStoreName;//门店名称
	private String documentName;//单据名称
	private String employeeName;//营业员名称
	private String payTypeName;//付款方式名称
	private String oweMoneyName;//欠款名称
	private String endDate;//结束日期
	private String startDate;//开始日期
	private String searchString;//搜索框的关键字
	/**
	 * Pairs with shopStoreName. The setters do not keep an id and its name in step, so changing a
	 * filter means setting both.
	 */
	private int shopStoreId;//门店id
	private int orderType;//单据类型
	/**
	 * Employee id is a long while the store id is an int, so the two cannot be swapped without a
	 * cast.
	 */
	private long employeeId;//营业员id
	private int payType;//付款方式
	/**
	 * Int codes for payment and debt filters default to 0 when never set.
	 */
	private int oweMoneyType;//欠款类型
	
	public String getDateName() {
		return dateName;
	}
	public void setDateName(String dateName) {
		this.dateName = dateName;
	}
	public String getShopStoreName() {
		return shopStoreName;
	}
	public void setShopStoreName(String shopStoreName) {
		this.shopStoreName = shopStoreName;
	}
	public String getDocumentName() {
		return documentName;
	}
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}
	public String getEmployeeName() {
		return employeeName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	public String getPayTypeName() {
		return payTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	public String getOweMoneyName() {
		return oweMoneyName;
	}
	public void setOweMoneyName(String oweMoneyName) {
		this.oweMoneyName = oweMoneyName;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	public int getShopStoreId() {
		return shopStoreId;
	}
	public void setShopStoreId(int shopStoreId) {
		this.shopStoreId = shopStoreId;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public long getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(long employeeId) {
		this.employeeId = employeeId;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getOweMoneyType() {
		return oweMoneyType;
	}
	public void setOweMoneyType(int oweMoneyType) {
		this.oweMoneyType = oweMoneyType;
	}

}
