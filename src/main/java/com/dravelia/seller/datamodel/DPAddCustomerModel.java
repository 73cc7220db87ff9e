/*
 * Plain holder with one int field, which stays 0 until setCustomerId is called.
 */
package com.dravelia.seller.datamodel;

/**
 * 新增客户接口返回的客户id。
 */
public class DPAddCustomerModel {
	private int customerId;

	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
}
