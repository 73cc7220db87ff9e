/*
 * Plain holder for one goods item on sale, with plain accessors and no validation: identifiers,
 * name, description, image list, price text, icon, QR code and three counters.
 */
package com.dravelia.seller.datamodel;

import java.util.ArrayList;

/**
 * 出售中的商品。
 */
public class DPSaleGoodsModel {
	private String goodsId;
	private String goodsName;
	private String goodsNo;
	private String goodsDesc;
	/**
	 * getImages returns this same list, null until set, so a caller that edits the returned list
	 * edits the model.
	 */
	private ArrayList<String> images;
	/**
	 * The price and the standard price are kept as text, so callers must parse them before doing
	 * any arithmetic.
	 */
	private String price;
	private String priceStand;
	private String sellIcon;
	private String qrCode;
	/**
	 * The inventory, sales and visit counts are primitive int, so a value that was never set reads
	 * as 0.
	 */
	private int inventory;
	private int sellNum;
	private int visitNum;

	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsNo() {
		return goodsNo;
	}
	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
	public ArrayList<String> getImages() {
		return images;
	}
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPriceStand() {
		return priceStand;
	}
	public void setPriceStand(String priceStand) {
		this.priceStand = priceStand;
	}
	public String getSellIcon() {
		return sellIcon;
	}
	public void setSellIcon(String sellIcon) {
		this.sellIcon = sellIcon;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}
	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}
}
