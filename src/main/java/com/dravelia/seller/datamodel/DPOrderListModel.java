/*
 * Flattens orders into rows of one list, where an instance can stand for a header, a goods line or
 * a footer. Each row therefore carries both order-level fields (id, number, status, icon, creation
 * time, totals) and goods-level fields (goods and SKU ids, name, number, image, color, size,
 * amount, price). The class does not enforce which fields belong to which row kind, and fields a
 * row does not use stay at their defaults: null, 0 or false.
 */
package com.dravelia.seller.datamodel;

/**
 * 订单列表的一行：showType 区分订单头、商品行与订单尾，show 表示是否展开。
 */
public class DPOrderListModel {
	private String id;
	private String orderNo;
	private int orderStatus;
	private int orderIcon;
	private String creatTime;
	/**
	 * totalPrice and price are strings while totalAmount and amount are ints. Nothing here
	 * converts between text and numbers, so the price format is whatever the setter received.
	 */
	private String totalPrice;
	private int totalAmount;
	private int showType;
	/**
	 * showCount and show are independent, and nothing in this class ties one to the other.
	 */
	private int showCount;
	private boolean show;
	private String goodsId;
	private String goodName;
	private String goodNo;
	private String goodImg;
	private String skuId;
	/**
	 * skuCode has a setter but no getter, while skuId can be read back.
	 */
	private String skuCode;
	private String color;
	private String size;
	/**
	 * amount belongs to one goods line and totalAmount to the order. They are not summed here:
	 * three lines with amounts 1, 2 and 3 leave totalAmount at whatever was set, not 6.
	 */
	private int amount;
	private String price;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getOrderIcon() {
		return orderIcon;
	}
	public void setOrderIcon(int orderIcon) {
		this.orderIcon = orderIcon;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public int getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public int getShowCount() {
		return showCount;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getGoodNo() {
		return goodNo;
	}
	public void setGoodNo(String goodNo) {
		this.goodNo = goodNo;
	}
	public String getGoodImg() {
		return goodImg;
	}
	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
