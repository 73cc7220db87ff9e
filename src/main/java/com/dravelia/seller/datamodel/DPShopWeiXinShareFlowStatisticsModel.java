/*
 * Holds share-flow statistics for a shop: a total, new-friend and visitor counts kept as strings,
 * a date string, and a list of this same type. The list lets one instance act as a container whose
 * entries each carry a single row, so the structure can nest. toString recurses into the list
 * elements.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class DPShopWeiXinShareFlowStatisticsModel implements Serializable {
	
	private String shopId;
	/**
	 * A primitive int that defaults to 0, while the per-row counts below are strings and need
	 * parsing before any arithmetic.
	 */
	private int total;
	private String shopNewFriends;
	private String shopVisitorCount;
	private String dateTime;
	/**
	 * Elements are the same class, so each one may carry its own nested list; the getter and
	 * setter pass the reference through uncopied.
	 */
	private ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsModels;
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	public String getShopNewFriends() {
		return shopNewFriends;
	}
	public void setShopNewFriends(String shopNewFriends) {
		this.shopNewFriends = shopNewFriends;
	}
	public String getShopVisitorCount() {
		return shopVisitorCount;
	}
	public void setShopVisitorCount(String shopVisitorCount) {
		this.shopVisitorCount = shopVisitorCount;
	}
	
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public ArrayList<DPShopWeiXinShareFlowStatisticsModel> getShareFlowStatisticsModels() {
		return shareFlowStatisticsModels;
	}
	public void setShareFlowStatisticsModels(
			ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsModels) {
		this.shareFlowStatisticsModels = shareFlowStatisticsModels;
	}
	@Override
	public String toString() {
		return "DPShopWeiXinShareFlowStatisticsModel [shopId=" + shopId
				+ ", total=" + total + ", shopNewFriends=" + shopNewFriends
				+ ", shopVisitorCount=" + shopVisitorCount + ", dateTime="
				+ dateTime + ", shareFlowStatisticsModels="
				+ shareFlowStatisticsModels + "]";
	}
	
}
