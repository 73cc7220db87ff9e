/*
 * Plain bean for one order row in a client's account; each setter stores its value as given.
 * Nothing here derives oneDayTotalPrice or oneDayFirstData from the other fields, so whoever fills
 * the list must set both on the matching rows.
 */
package com.dravelia.seller.datamodel;

/**
 * 客户账目里的一笔订单；oneDayFirstData 标记当天的第一条，用于显示日期与当天合计。
 */
public class DPClientAccountModel {
	private String orderId;
	private String orderNo;
	/**
	 * creatTime and day are kept as raw strings and are not parsed here.
	 */
	private String creatTime;
	private String day;
	private double totalPrice;
	/**
	 * realPay, couponPrice and totalPrice are stored independently, and the class does not check
	 * how they relate.
	 */
	private double realPay;
	private double couponPrice;
	private int couponType;
	private double oneDayTotalPrice;
	private boolean oneDayFirstData;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getRealPay() {
		return realPay;
	}
	public void setRealPay(double realPay) {
		this.realPay = realPay;
	}
	public double getCouponPrice() {
		return couponPrice;
	}
	public void setCouponPrice(double couponPrice) {
		this.couponPrice = couponPrice;
	}
	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}
	public double getOneDayTotalPrice() {
		return oneDayTotalPrice;
	}
	public void setOneDayTotalPrice(double oneDayTotalPrice) {
		this.oneDayTotalPrice = oneDayTotalPrice;
	}
	public boolean isOneDayFirstData() {
		return oneDayFirstData;
	}
	public void setOneDayFirstData(boolean oneDayFirstData) {
		this.oneDayFirstData = oneDayFirstData;
	}
}
