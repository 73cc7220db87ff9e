/*
 * Plain holder for a seller's profile, with plain accessors and no validation: ids, name, icon,
 * sex, phone, address and shop details.
 */
package com.dravelia.seller.datamodel;

/**
 * 卖家资料。
 */
public class DPSellerModel {
	private String id;
	private String accountId;
	private String userName;
	private String icon;
	/**
	 * sex is free text, and this class enforces no fixed set of values for it.
	 */
	private String sex;
	private String tel;
	private String address;
	private String shopName;
	/**
	 * Shop level, stars and score are all kept as text, so callers must convert them before
	 * comparing or summing. Compared as text, for example, "10" sorts before "9".
	 */
	private String shopLevel;
	private String shopStars;
	private String score;

	public void setId(String id) {
		this.id = id;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopLevel() {
		return shopLevel;
	}
	public void setShopLevel(String shopLevel) {
		this.shopLevel = shopLevel;
	}
	public String getShopStars() {
		return shopStars;
	}
	public void setShopStars(String shopStars) {
		this.shopStars = shopStars;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
