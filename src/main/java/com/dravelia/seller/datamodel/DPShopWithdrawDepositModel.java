/*
 * Holds what a withdrawal form needs: the card name and tail number, the remaining withdrawal
 * count for the month, a password-set flag, two error counters and the maximum amount. It is a
 * plain Serializable holder; every field has a getter and setter, and toString prints all seven.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPShopWithdrawDepositModel implements Serializable {
	
	private String depositBankName; // 取款卡名称
	private String depositBankTailCode; // 卡尾号
	private int depositMoneySize; // 本月可提款次数
	/**
	 * An int flag rather than a boolean; this class gives its values no meaning and only stores
	 * them.
	 */
	private int depositIsPassword; // 是否设置取款密码 
	/**
	 * A separate counter from totlaCountErrorSize below. Both default to 0 and are set
	 * independently.
	 */
	private int depositErrorSize;
	private int totlaCountErrorSize; // 密码提示错误次数
	
	/**
	 * A primitive double, so it defaults to 0.0 when unset and is never null, unlike the boxed
	 * amounts in DPShopWalletModel.
	 */
	private double maxDepositMoney; // 最大限额
	
	public String getDepositBankName() {
		return depositBankName;
	}
	public void setDepositBankName(String depositBankName) {
		this.depositBankName = depositBankName;
	}
	public String getDepositBankTailCode() {
		return depositBankTailCode;
	}
	public void setDepositBankTailCode(String depositBankTailCode) {
		this.depositBankTailCode = depositBankTailCode;
	}
	public int getDepositMoneySize() {
		return depositMoneySize;
	}
	public void setDepositMoneySize(int depositMoneySize) {
		this.depositMoneySize = depositMoneySize;
	}
	public int getDepositIsPassword() {
		return depositIsPassword;
	}
	public void setDepositIsPassword(int depositIsPassword) {
		this.depositIsPassword = depositIsPassword;
	}
	public int getDepositErrorSize() {
		return depositErrorSize;
	}
	public void setDepositErrorSize(int depositErrorSize) {
		this.depositErrorSize = depositErrorSize;
	}
	
	public double getMaxDepositMoney() {
		return maxDepositMoney;
	}
	public void setMaxDepositMoney(double maxDepositMoney) {
		this.maxDepositMoney = maxDepositMoney;
	}
	
	public int getTotlaCountErrorSize() {
		return totlaCountErrorSize;
	}
	public void setTotlaCountErrorSize(int totlaCountErrorSize) {
		this.totlaCountErrorSize = totlaCountErrorSize;
	}
	@Override
	public String toString() {
		return "DPShopWithdrawDepositModel [depositBankName=" + depositBankName
				+ ", depositBankTailCode=" + depositBankTailCode
				+ ", depositMoneySize=" + depositMoneySize
				+ ", depositIsPassword=" + depositIsPassword
				+ ", depositErrorSize=" + depositErrorSize
				+ ", maxDepositMoney=" + maxDepositMoney
				+ ", totlaCountErrorSize=" + totlaCountErrorSize + "]";
	}
	

}
