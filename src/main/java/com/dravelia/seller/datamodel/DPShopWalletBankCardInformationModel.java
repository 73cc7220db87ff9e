/*
 * Holds the withdrawal card's name and its tail number as two strings, exposed through getters and
 * setters and printed by toString.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPShopWalletBankCardInformationModel implements Serializable {

	private String shopWalletBankName; // 取款卡名称
	/**
	 * Kept as a String, so leading zeros in the tail number survive, which they would not as an
	 * int.
	 */
	private String shopWalletBankTailCode; // 卡尾号
	
	public String getShopWalletBankName() {
		return shopWalletBankName;
	}
	public void setShopWalletBankName(String shopWalletBankName) {
		this.shopWalletBankName = shopWalletBankName;
	}
	public String getShopWalletBankTailCode() {
		return shopWalletBankTailCode;
	}
	public void setShopWalletBankTailCode(String shopWalletBankTailCode) {
		this.shopWalletBankTailCode = shopWalletBankTailCode;
	}
	@Override
	public String toString() {
		return "DPShopWalletBankCardInformationModel [shopWalletBankName="
				+ shopWalletBankName + ", shopWalletBankTailCode="
				+ shopWalletBankTailCode + "]";
	}
	
}
