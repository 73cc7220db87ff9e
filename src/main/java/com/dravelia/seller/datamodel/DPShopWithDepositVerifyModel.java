/*
 * Carries the result of a withdrawal verification as two ints, an error code and an error count,
 * each defaulting to 0 until set.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPShopWithDepositVerifyModel implements Serializable {

	private int verifyErrorCode;
	private int everifyErrorSize;
	
	public int getEverifyErrorSize() {
		return everifyErrorSize;
	}
	public void setEverifyErrorSize(int everifyErrorSize) {
		this.everifyErrorSize = everifyErrorSize;
	}
	public int getVerifyErrorCode() {
		return verifyErrorCode;
	}
	public void setVerifyErrorCode(int verifyErrorCode) {
		this.verifyErrorCode = verifyErrorCode;
	}
	@Override
	public String toString() {
		// Prints the count before the code, the reverse of the field order.
		return "DPShopWithDepositVerifyModel [everifyErrorSize="
				+ everifyErrorSize + ", verifyErrorCode=" + verifyErrorCode
				+ "]";
	}
	
	
}
