/*
 * Holds one step of a shipment trace: the step's text, its time as a string, and an integer
 * display type, with plain accessors.
 */
package com.dravelia.seller.datamodel;

/**
 * 物流跟踪的一条记录。
 */
public class DPOrderTransportExpressListModel {
	private String context;
	private String ftime;
	private int showType;

	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getFtime() {
		return ftime;
	}
	public void setFtime(String ftime) {
		this.ftime = ftime;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
}
