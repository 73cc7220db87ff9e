/*
 * Holds one shop's workbench figures: shop and user identity strings, order counts per status,
 * income and total amounts as doubles, and friend and shop-age counts as ints. Each field is read
 * and written only through its own getter and setter. The setters do no checks or conversions, and
 * no field is derived from another, so a caller fills the object field by field and reads the same
 * values back. Until set, String fields are null and numeric fields are 0. toString prints all
 * twenty-nine fields in one line.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole snapshot be written and read with Java serialization;
 * every field is a String or a primitive.
 */
public class DPFragmentWorkBenchModel implements Serializable {
	
	private String shopId;
	private String userId;
	private String userName;
	private String shopName;
	private String userAccountId;
	private String roleName;
	private String weixinqrCode;
	private String qrCode;
	/**
	 * Order counts are stored as Strings, not numbers, so a caller that compares or adds them must
	 * parse them first; null or non-numeric text is stored as given.
	 */
	private String todayOrderCount;
	private String allOrderCount;
	private String getMoneyOrderCount;
	private String waitPayOrderCount;
	
	private String payedOrderCount;
	private String confirmedOrderCount;
	private String sendedOrderCount;
	private String finishOrderCount;
	private String canceledOrderCount;
	private String shopIcon;
	private String shopDesc;
	/**
	 * Money values are doubles, so binary rounding applies: for example 0.1 + 0.2 stored here
	 * reads back as 0.30000000000000004, and display code should format them rather than print
	 * them raw.
	 */
	private double yesterdayIncome;
	/**
	 * todayIncom, todayTotalAmount and yesterdayTotalAmount are stored side by side with no link,
	 * so setting one never updates another.
	 */
	private double todayIncom;
	/**
	 * shopAge is a plain int whose unit this class does not fix; it reads 0 until setShopAge is
	 * called.
	 */
	private int shopAge;
	private double countIncome;
	/**
	 * Friend counts are ints, unlike the String order counts above, so they can be used in
	 * arithmetic directly.
	 */
	private int todayFriend;
	private int yesterdayFriend;
	private int countFriend;
	/**
	 * todayTotalCount is an int kept apart from the String todayOrderCount; nothing here keeps the
	 * two equal.
	 */
	private int todayTotalCount;
	private double todayTotalAmount;
	private double yesterdayTotalAmount;
	
	
	
	/**
	 * The accessors do not follow the field order; each getter returns its field unchanged and
	 * each setter overwrites it with no validation.
	 */
	public int getTodayTotalCount() {
		return todayTotalCount;
	}

	public double getYesterdayIncome() {
		return yesterdayIncome;
	}

	public void setYesterdayIncome(double yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}

	public double getCountIncome() {
		return countIncome;
	}

	public void setCountIncome(double countIncome) {
		this.countIncome = countIncome;
	}

	public void setTodayTotalCount(int todayTotalCount) {
		this.todayTotalCount = todayTotalCount;
	}

	public double getTodayTotalAmount() {
		return todayTotalAmount;
	}

	public void setTodayTotalAmount(double todayTotalAmount) {
		this.todayTotalAmount = todayTotalAmount;
	}

	public double getYesterdayTotalAmount() {
		return yesterdayTotalAmount;
	}

	public void setYesterdayTotalAmount(double yesterdayTotalAmount) {
		this.yesterdayTotalAmount = yesterdayTotalAmount;
	}

	public int getShopAge() {
		return shopAge;
	}

	public void setShopAge(int shopAge) {
		this.shopAge = shopAge;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUserAccountId() {
		return userAccountId;
	}

	public void setUserAccountId(String userAccountId) {
		this.userAccountId = userAccountId;
	}

	public double getTodayIncom() {
		return todayIncom;
	}

	public void setTodayIncom(double todayIncom) {
		this.todayIncom = todayIncom;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public String getShopIcon() {
		return shopIcon;
	}

	public void setShopIcon(String shopIcon) {
		this.shopIcon = shopIcon;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getTodayOrderCount() {
		return todayOrderCount;
	}

	public void setTodayOrderCount(String todayOrderCount) {
		this.todayOrderCount = todayOrderCount;
	}

	public String getAllOrderCount() {
		return allOrderCount;
	}

	public void setAllOrderCount(String allOrderCount) {
		this.allOrderCount = allOrderCount;
	}

	public String getWaitPayOrderCount() {
		return waitPayOrderCount;
	}

	public void setWaitPayOrderCount(String waitPayOrderCount) {
		this.waitPayOrderCount = waitPayOrderCount;
	}

	public String getPayedOrderCount() {
		return payedOrderCount;
	}

	public void setPayedOrderCount(String payedOrderCount) {
		this.payedOrderCount = payedOrderCount;
	}

	public String getConfirmedOrderCount() {
		return confirmedOrderCount;
	}

	public void setConfirmedOrderCount(String confirmedOrderCount) {
		this.confirmedOrderCount = confirmedOrderCount;
	}

	public String getSendedOrderCount() {
		return sendedOrderCount;
	}

	public void setSendedOrderCount(String sendedOrderCount) {
		this.sendedOrderCount = sendedOrderCount;
	}

	public String getFinishOrderCount() {
		return finishOrderCount;
	}

	public void setFinishOrderCount(String finishOrderCount) {
		this.finishOrderCount = finishOrderCount;
	}

	public String getCanceledOrderCount() {
		return canceledOrderCount;
	}

	public void setCanceledOrderCount(String canceledOrderCount) {
		this.canceledOrderCount = canceledOrderCount;
	}
	
	public int getTodayFriend() {
		return todayFriend;
	}

	public void setTodayFriend(int todayFriend) {
		this.todayFriend = todayFriend;
	}

	public int getYesterdayFriend() {
		return yesterdayFriend;
	}

	public void setYesterdayFriend(int yesterdayFriend) {
		this.yesterdayFriend = yesterdayFriend;
	}

	public int getCountFriend() {
		return countFriend;
	}

	public void setCountFriend(int countFriend) {
		this.countFriend = countFriend;
	}

	public String getWeixinqrCode() {
		return weixinqrCode;
	}

	public void setWeixinqrCode(String weixinqrCode) {
		this.weixinqrCode = weixinqrCode;
	}

	/**
	 * The doubled prefix comes from the bean rule of adding "get" to the field name
	 * getMoneyOrderCount, so bean-based tools see a property named getMoneyOrderCount.
	 */
	public String getGetMoneyOrderCount() {
		return getMoneyOrderCount;
	}

	public void setGetMoneyOrderCount(String getMoneyOrderCount) {
		this.getMoneyOrderCount = getMoneyOrderCount;
	}

	@Override
	public String toString() {
		// Fields print in an order that differs from their declarations, with userId first. A null
		// String prints as "null", and a double prints through Double.toString, so 12.5 shows as
		// "12.5" and an unset amount shows as "0.0".
		return "DPFragmentWorkBenchModel [userId=" + userId + ", userName="
				+ userName + ", shopId=" + shopId + ", shopName=" + shopName
				+ ", userAccountId=" + userAccountId + ", roleName="
				+ roleName + ", weixinqrCode=" + weixinqrCode + ", qrCode="
				+ qrCode + ", todayOrderCount=" + todayOrderCount
				+ ", allOrderCount=" + allOrderCount + ", getMoneyOrderCount="
				+ getMoneyOrderCount + ", waitPayOrderCount="
				+ waitPayOrderCount + ", payedOrderCount=" + payedOrderCount
				+ ", confirmedOrderCount=" + confirmedOrderCount
				+ ", sendedOrderCount=" + sendedOrderCount
				+ ", finishOrderCount=" + finishOrderCount
				+ ", canceledOrderCount=" + canceledOrderCount + ", shopIcon="
				+ shopIcon + ", shopDesc=" + shopDesc + ", yesterdayIncome="
				+ yesterdayIncome + ", todayIncom=" + todayIncom
				+ ", shopAge=" + shopAge + ", countIncome=" + countIncome
				+ ", todayFriend=" + todayFriend + ", yesterdayFriend="
				+ yesterdayFriend + ", countFriend=" + countFriend
				+ ", todayTotalCount=" + todayTotalCount + ", todayTotalAmount="
				+ todayTotalAmount + ", yesterdayTotalAmount="
				+ yesterdayTotalAmount + "]";
	}

}
