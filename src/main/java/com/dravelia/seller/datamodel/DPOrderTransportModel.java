/*
 * Groups the shipment data of one order: the carrier's id and name, the tracking number, a time
 * string, and the list of DPOrderTransportExpressListModel trace steps.
 */
package com.dravelia.seller.datamodel;

import java.util.ArrayList;

/**
 * 订单的物流信息。
 */
public class DPOrderTransportModel {
	private String expressId;
	private String expressName;
	private String expressNo;
	private String expressTime;
	/**
	 * Null until setExpressList is called. getExpressList returns this same list, not a copy, so
	 * changes made by a caller show up here.
	 */
	private ArrayList<DPOrderTransportExpressListModel> expressList;

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}
	public String getExpressName() {
		return expressName;
	}
	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}
	public String getExpressTime() {
		return expressTime;
	}
	public void setExpressTime(String expressTime) {
		this.expressTime = expressTime;
	}
	public ArrayList<DPOrderTransportExpressListModel> getExpressList() {
		return expressList;
	}
	public void setExpressList(ArrayList<DPOrderTransportExpressListModel> expressList) {
		this.expressList = expressList;
	}
}
