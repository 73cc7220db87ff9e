/*
 * Holds a bank name for one selectable bank entry, set through its only setter.
 */
package com.dravelia.seller.datamodel;

/**
 * 可选的银行。
 */
public class DPSelectBankModel {
	private String bankName;

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
