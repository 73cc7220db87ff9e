/*
 * Serializable bean for sales statistics: order counts kept as strings, and the paid amount and
 * per-customer average kept as doubles. Nothing is computed here, so the average must be supplied
 * already divided.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPSaleStatisticsModel implements Serializable{
	private String allOrderCount;//总的订单数
	private String waitPayOrderCount;//待支付订单数
	private String payedOrderCount;//成功支付订单数
	private double orderSaleAmount;//成功支付订单总金额
	private double SaleAmountPreUser;//客户平均交易额 = 成功支付订单总金额/对应的支付订单的客户数
	
	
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
	public double getOrderSaleAmount() {
		return orderSaleAmount;
	}
	public void setOrderSaleAmount(double orderSaleAmount) {
		this.orderSaleAmount = orderSaleAmount;
	}
	public double getSaleAmountPreUser() {
		return SaleAmountPreUser;
	}
	public void setSaleAmountPreUser(double saleAmountPreUser) {
		// The parameter differs from the field only in the case of its first letter, so the bare
		// name already refers to the field.
		SaleAmountPreUser = saleAmountPreUser;
	}

}
