/*
 * Holds a shop's income summary: today's, yesterday's and total income plus a list of income maps.
 * Serializable allows it to be passed whole between components.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺营收档案
 * 
 */
public class DPTurnoverModel implements Serializable {
	private double todayIncome;
	private double yesterdayIncome;
	private double totalIncome;
	/**
	 * Each element maps String keys to Double amounts. ArrayList and HashMap are both
	 * Serializable, so the list goes along when this object is serialized.
	 */
	private ArrayList<HashMap<String, Double>> incomeList;
	
	public double getTodayIncome() {
		return todayIncome;
	}
	public void setTodayIncome(double todayIncome) {
		this.todayIncome = todayIncome;
	}
	public double getYesterdayIncome() {
		return yesterdayIncome;
	}
	public void setYesterdayIncome(double yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}
	public double getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}
	public ArrayList<HashMap<String, Double>> getIncomeList() {
		return incomeList;
	}
	public void setIncomeList(ArrayList<HashMap<String, Double>> incomeList) {
		this.incomeList = incomeList;
	}
}
