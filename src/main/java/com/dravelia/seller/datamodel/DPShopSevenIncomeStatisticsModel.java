/*
 * Holds a shop id and sevenIncome, a list of maps from string keys to Double amounts. The class
 * only stores that list and returns the same reference.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DPShopSevenIncomeStatisticsModel implements Serializable {

	private String shopId;
	/**
	 * Values are boxed Doubles, so reading a missing key yields null, and unboxing that to double
	 * would throw.
	 */
	private ArrayList<HashMap<String, Double>> sevenIncome;
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public ArrayList<HashMap<String, Double>> getSevenIncome() {
		return sevenIncome;
	}
	public void setSevenIncome(ArrayList<HashMap<String, Double>> sevenIncome) {
		this.sevenIncome = sevenIncome;
	}
	@Override
	public String toString() {
		return "DPShopIncomeVisitorModel [shopId=" + shopId + ", sevenIncome="
				+ sevenIncome + "]";
	}
	
	
}
