/*
 * Holds a shop wallet's balances and account status: total, withdrawable and frozen amounts as
 * boxed Doubles, two int status codes and the withdrawer's name. It has no logic; callers read and
 * write each field through its accessor, and toString prints all six.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPShopWalletModel implements Serializable {

	/**
	 * The three amounts are Double objects, so an unset one is null rather than 0.0 and must be
	 * checked before arithmetic or unboxing.
	 */
	private Double totalMoney; // 总额
	private Double depositMoney; // 可提现金额
	private Double freezeMoney; // 冻结金额
	/**
	 * Stored as an int code rather than a boolean, and this class attaches no meaning to its
	 * values. The same holds for bankStatus below.
	 */
	private int withoutPassword; // 是否设置过支付密码 
	private int bankStatus; // 银行卡认证状态
	private String depositBankUserName; // 取款人名称
	
	public Double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public Double getDepositMoney() {
		return depositMoney;
	}
	public void setDepositMoney(Double depositMoney) {
		this.depositMoney = depositMoney;
	}
	public Double getFreezeMoney() {
		return freezeMoney;
	}
	public void setFreezeMoney(Double freezeMoney) {
		this.freezeMoney = freezeMoney;
	}
	public int getWithoutPassword() {
		return withoutPassword;
	}
	public void setWithoutPassword(int withoutPassword) {
		this.withoutPassword = withoutPassword;
	}
	public int getBankStatus() {
		return bankStatus;
	}
	public void setBankStatus(int bankStatus) {
		this.bankStatus = bankStatus;
	}
	public String getDepositBankUserName() {
		return depositBankUserName;
	}
	public void setDepositBankUserName(String depositBankUserName) {
		this.depositBankUserName = depositBankUserName;
	}
	@Override
	public String toString() {
		return "DPShopWalletModel [totalMoney=" + totalMoney
				+ ", depositMoney=" + depositMoney + ", freezeMoney="
				+ freezeMoney + ", withoutPassword=" + withoutPassword
				+ ", bankStatus=" + bankStatus + ", depositBankUserName="
				+ depositBankUserName + "]";
	}
		
	
}
