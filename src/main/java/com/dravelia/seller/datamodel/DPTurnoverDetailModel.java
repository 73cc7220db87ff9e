/*
 * Holds one turnover line: an order number, the sale date as text, the income amount and a string
 * value. Serializable lets it be passed or stored as a whole.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPTurnoverDetailModel implements Serializable {
	private String orderNo;
	private String saleDate;
	/**
	 * Stored as a double, so totals summed from many lines can pick up binary rounding.
	 */
	private double income;
	private String fixed;

	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getSaleDate() {
		return saleDate;
	}
	public void setSaleDate(String saleDate) {
		this.saleDate = saleDate;
	}
	public double getIncome() {
		return income;
	}
	public void setIncome(double income) {
		this.income = income;
	}
	public String getFixed() {
		return fixed;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
}
