/*
 * Holds one date's shop traffic figures. The date and both counts are stored as strings, so a
 * chart or a sum must parse them first.
 */
package com.dravelia.seller.datamodel;

/**
 * 店铺某天的流量（浏览数、访客数）。
 */
public class DPShopFlowStatisticsModel {
	/**
	 * The format of dateTime is whatever the source supplies; nothing in this class parses or
	 * checks it.
	 */
	private String dateTime;
	private String shopBrowseCount;
	private String shopVisitorCount;

	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getShopBrowseCount() {
		return shopBrowseCount;
	}
	public void setShopBrowseCount(String shopBrowseCount) {
		this.shopBrowseCount = shopBrowseCount;
	}
	public String getShopVisitorCount() {
		return shopVisitorCount;
	}
	public void setShopVisitorCount(String shopVisitorCount) {
		this.shopVisitorCount = shopVisitorCount;
	}
}
