/*
 * Serializable bean for sales figures: total and self-service sales amounts plus a list of
 * per-clerk sales.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 售货数据
 */
public class DPOrderResourceModel implements Serializable{
	private double orderCountSale;//总销售额
	private double selfHelpSale;//自助销售额
	/**
	 * Null until setClerkNameSaleModelList is called; the setter stores the given list itself, not
	 * a copy.
	 */
	private ArrayList<DPClerkNameSaleModel> clerkNameSaleModelList;
	
	public ArrayList<DPClerkNameSaleModel> getClerkNameSaleModelList() {
		return clerkNameSaleModelList;
	}
	public void setClerkNameSaleModelList(
			ArrayList<DPClerkNameSaleModel> clerkNameSaleModelList) {
		this.clerkNameSaleModelList = clerkNameSaleModelList;
	}
	
	public double getOrderCountSale() {
		return orderCountSale;
	}
	public void setOrderCountSale(double orderCountSale) {
		this.orderCountSale = orderCountSale;
	}
	public double getSelfHelpSale() {
		return selfHelpSale;
	}
	public void setSelfHelpSale(double selfHelpSale) {
		this.selfHelpSale = selfHelpSale;
	}
	
	

}
