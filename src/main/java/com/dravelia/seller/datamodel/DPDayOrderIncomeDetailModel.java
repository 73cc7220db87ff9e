/*
 * Describes one order's income entry for a day: two identifiers, a time string, and six double
 * amounts covering income, counted income, two coupon amounts and a returned price. The class
 * computes nothing, so any relation among the amounts, such as income after coupons, is left to
 * whoever fills and reads them.
 */
package com.dravelia.seller.datamodel;

/**
 * 某天的一笔订单收入明细。
 */
public class DPDayOrderIncomeDetailModel {
	private String orderId;
	private String orderNumber;
	private String time;
	/**
	 * The amounts are doubles, so summing entries can carry binary rounding error; for example 0.1
	 * + 0.2 gives 0.30000000000000004.
	 */
	private double orderIncome;
	private double orderCountIncome;
	private double couponMoney;
	private double couponShopMoney;
	private double returnPrice;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public double getOrderIncome() {
		return orderIncome;
	}
	public void setOrderIncome(double orderIncome) {
		this.orderIncome = orderIncome;
	}
	public double getOrderCountIncome() {
		return orderCountIncome;
	}
	public void setOrderCountIncome(double orderCountIncome) {
		this.orderCountIncome = orderCountIncome;
	}
	public double getCouponMoney() {
		return couponMoney;
	}
	public void setCouponMoney(double couponMoney) {
		this.couponMoney = couponMoney;
	}
	public double getCouponShopMoney() {
		return couponShopMoney;
	}
	public void setCouponShopMoney(double couponShopMoney) {
		this.couponShopMoney = couponShopMoney;
	}
	public double getReturnPrice() {
		return returnPrice;
	}
	public void setReturnPrice(double returnPrice) {
		this.returnPrice = returnPrice;
	}
}
