/*
 * Bundles a withdrawal state: an int authentication code plus three nested parts for the ID card,
 * the bank card and the latest request. The outer class and all three nested classes implement
 * Serializable. Java serialization needs that for every object reachable through non-transient
 * fields, so if a nested part stopped implementing it, writing the whole model would fail.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 提现状态：认证状态及身份证、银行卡、提现申请，经 Intent 的 "dpWithDrawStateModel" 传递。
 */
public class DPWithDrawStateModel implements Serializable {
	private int authentication;
	/**
	 * Each nested part is null until its setter runs, so readers must check for null before
	 * dereferencing it.
	 */
	private IdCard idCard;
	private BankCard bankCard;
	private WithDrawInfo withDrawInfo;

	public int getAuthentication() {
		return authentication;
	}
	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}
	public IdCard getIdCard() {
		return idCard;
	}
	public void setIdCard(IdCard idCard) {
		this.idCard = idCard;
	}
	public BankCard getBankCard() {
		return bankCard;
	}
	public void setBankCard(BankCard bankCard) {
		this.bankCard = bankCard;
	}
	public void setWithDrawInfo(WithDrawInfo withDrawInfo) {
		this.withDrawInfo = withDrawInfo;
	}

	/**
	 * 身份证认证：状态、姓名、证件号与证件照片。
	 */
	public static class IdCard implements Serializable {
		/**
		 * status in each nested class is a raw int code whose values are not defined in this
		 * class.
		 */
		private int status;
		private String userName;
		private String userCode;
		/**
		 * getFiles returns this array itself, not a copy, so changes made by a caller show up in
		 * the model.
		 */
		private String[] files;

		public void setStatus(int status) {
			this.status = status;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getUserCode() {
			return userCode;
		}
		public void setUserCode(String userCode) {
			this.userCode = userCode;
		}
		public String[] getFiles() {
			return files;
		}
		public void setFiles(String[] files) {
			this.files = files;
		}
	}

	/**
	 * 银行卡认证。
	 */
	public static class BankCard implements Serializable {
		private int status;
		private String bankCode;
		private String bankName;
		private String branchBankName;

		public void setStatus(int status) {
			this.status = status;
		}
		public String getBankCode() {
			return bankCode;
		}
		public void setBankCode(String bankCode) {
			this.bankCode = bankCode;
		}
		public String getBankName() {
			return bankName;
		}
		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
		public String getBranchBankName() {
			return branchBankName;
		}
		public void setBranchBankName(String branchBankName) {
			this.branchBankName = branchBankName;
		}
	}

	/**
	 * 最近一次提现申请。
	 */
	public static class WithDrawInfo implements Serializable {
		/**
		 * Both values are kept as text, exactly as given; no date parsing happens here.
		 */
		private String applyDateTime;
		private String auditReason;

		public void setApplyDateTime(String applyDateTime) {
			this.applyDateTime = applyDateTime;
		}
		public void setAuditReason(String auditReason) {
			this.auditReason = auditReason;
		}
	}
}
