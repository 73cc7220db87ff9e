/*
 * Holds a shop's id, name, logo, background, description, address, QR code, a class code and two
 * goods totals. Name, logo, background, description and address can be read back. The id, QR code,
 * class and both totals have setters but no getters in this class, so they are write-only here.
 */
package com.dravelia.seller.datamodel;

/**
 * 我的店铺。
 */
public class DPMyshopModel {
	private String id;
	private String shopName;
	private String shopLogo;
	private String shopBackground;
	private String shopDesc;
	private String shopAddress;
	private String shopQrCode;
	private int shopClass;
	/**
	 * goodTotal and bookingGoodTotal are separate ints that both start at 0; neither is derived
	 * from the other.
	 */
	private int goodTotal;
	private int bookingGoodTotal;

	public void setId(String id) {
		this.id = id;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public String getShopBackground() {
		return shopBackground;
	}
	public void setShopBackground(String shopBackground) {
		this.shopBackground = shopBackground;
	}
	public String getShopDesc() {
		return shopDesc;
	}
	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public void setShopQrCode(String shopQrCode) {
		this.shopQrCode = shopQrCode;
	}
	public void setShopClass(int shopClass) {
		this.shopClass = shopClass;
	}
	public void setGoodTotal(int goodTotal) {
		this.goodTotal = goodTotal;
	}
	public void setBookingGoodTotal(int bookingGoodTotal) {
		this.bookingGoodTotal = bookingGoodTotal;
	}
}
