/*
 * Serializable bean for order income statistics: month-wide totals (orderCountIncome, couponMoney,
 * couponShopMoney, orderCountMoney), per-order amounts, and the orderId, time, page and pageSize
 * values. It only stores what callers set and computes nothing. Each amount is a double that
 * starts at 0.0, and each string starts as null.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPOrderIncomeStatisticsModel implements Serializable{
	/**
	 * orderId and time stay null until set, and page and pageSize below are strings rather than
	 * numbers, so the class itself checks no format or range on any of them.
	 */
	private String orderId;
	private String time;
	private String page;//不选择月份时的页码
	private String pageSize;//存在页码时， 页大小
	/**
	 * Amounts are doubles, so sums of them can carry binary rounding and need formatting to a
	 * fixed number of decimals before display.
	 */
	private double orderCountIncome;//该月总销售金额
	private double orderIncome;
	private double couponMoney;//优惠券总抵扣
	private double couponShopMoney;//店铺优惠券总抵扣
	private double orderCountMoney;//该月总金额
	private double orderIncomeMoney;//订单总金额
	private double orderCouponMoney;//优惠券抵扣
	private double orderCouponShopMoney;//店铺优惠券抵扣
	private double orderReturnMoney;//退换货费用
	private double returnPrice;//使用余额
	
	
	/**
	 * getPage sits apart from its setter, setPage, which comes further down.
	 */
	public String getPage() {
		return page;
	}
	public double getOrderCountMoney() {
		return orderCountMoney;
	}
	public void setOrderCountMoney(double orderCountMoney) {
		this.orderCountMoney = orderCountMoney;
	}
	public double getOrderIncomeMoney() {
		return orderIncomeMoney;
	}
	public void setOrderIncomeMoney(double orderIncomeMoney) {
		this.orderIncomeMoney = orderIncomeMoney;
	}
	public double getOrderCouponMoney() {
		return orderCouponMoney;
	}
	public void setOrderCouponMoney(double orderCouponMoney) {
		this.orderCouponMoney = orderCouponMoney;
	}
	public double getOrderCouponShopMoney() {
		return orderCouponShopMoney;
	}
	public void setOrderCouponShopMoney(double orderCouponShopMoney) {
		this.orderCouponShopMoney = orderCouponShopMoney;
	}
	public double getOrderReturnMoney() {
		return orderReturnMoney;
	}
	public void setOrderReturnMoney(double orderReturnMoney) {
		this.orderReturnMoney = orderReturnMoney;
	}
	public double getOrderCountIncome() {
		return orderCountIncome;
	}
	public void setOrderCountIncome(double orderCountIncome) {
		this.orderCountIncome = orderCountIncome;
	}
	public double getOrderIncome() {
		return orderIncome;
	}
	public void setOrderIncome(double orderIncome) {
		this.orderIncome = orderIncome;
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
	public void setPage(String page) {
		this.page = page;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	

}
