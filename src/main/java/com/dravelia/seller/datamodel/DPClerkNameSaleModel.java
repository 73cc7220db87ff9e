/*
 * Plain holder for one clerk's id, name and sales total. clerkSale is a double that stays 0.0
 * until it is set.
 */
package com.dravelia.seller.datamodel;

/**
 * 店员及其销售额。
 */
public class DPClerkNameSaleModel {
	private String clerkId;
	private String clerkName;
	private double clerkSale;

	public void setClerkId(String clerkId) {
		this.clerkId = clerkId;
	}
	public String getClerkName() {
		return clerkName;
	}
	public void setClerkName(String clerkName) {
		this.clerkName = clerkName;
	}
	public double getClerkSale() {
		return clerkSale;
	}
	public void setClerkSale(double clerkSale) {
		this.clerkSale = clerkSale;
	}
}
