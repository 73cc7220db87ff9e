/*
 * Pairs a customer's id, name and icon with a contribution amount held as a double, through plain
 * getters and setters with no checks. A new instance returns null for the three strings and 0.0
 * for the amount until the setters run.
 */
package com.dravelia.seller.datamodel;

/**
 * 客户贡献（客户及其成交金额）。
 */
public class DPCustomerContributeModel {
	private String customerId;
	private String customerName;
	private String customerIcon;
	private double customerContribute;

	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerIcon() {
		return customerIcon;
	}
	public void setCustomerIcon(String customerIcon) {
		this.customerIcon = customerIcon;
	}
	public double getCustomerContribute() {
		return customerContribute;
	}
	public void setCustomerContribute(double customerContribute) {
		this.customerContribute = customerContribute;
	}
}
