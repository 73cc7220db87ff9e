/*
 * Holds a shop id and sevenFriends, a list of maps from string keys to Integer counts. The class
 * only stores that list and returns the same reference.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DPShopSevenFansStatisticsModel implements Serializable {

	private String shopId;
	/**
	 * Each element is a HashMap, so looking up an absent key yields null rather than zero.
	 */
	private ArrayList<HashMap<String, Integer>> sevenFriends;
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public ArrayList<HashMap<String, Integer>> getSevenFriends() {
		return sevenFriends;
	}
	public void setSevenFriends(ArrayList<HashMap<String, Integer>> sevenFriends) {
		this.sevenFriends = sevenFriends;
	}
	@Override
	public String toString() {
		return "DPShopSevenFansVisitorModel [shopId=" + shopId
				+ ", sevenFriends=" + sevenFriends + "]";
	}
	

}
