/*
 * Holds the details of one income or expense entry for a detail screen. It carries time stamps as
 * strings, type and message text, the amount and status codes, and an order breakdown with total,
 * settled amount, coupon amount, and payment-provider rate and fee values. It is a mutable bean
 * with paired accessors, and nothing here derives one amount from another. It implements
 * Serializable rather than Parcelable, so it travels through default Java serialization, which
 * writes every field because all of them are Strings, doubles or ints.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPIncomeAndExpenseDetaliModel implements Serializable {
	/**  结款描述（提现）起前三个字段 用于红色文字      开始时间*/
	private String startTime;
	/**  结款描述（提现）起前三个字段 用于黑色文字      到帐时间*/
	private String waitTime;
	/**  结款描述（提现）起前三个字段 用于红色文字      成功时间*/
	private String finishTime;
	/**  结款描述（提现）起前三个字段 用于红色文字      类型*/
	private String moneyType;
	/**  结款描述（提现）起前三个字段 用于黑色文字      失败原因*/
	private String erroeMessage;
	/** 金额 */
	private double money;
	/**  结款描述（提现）起前三个字段 用于黑色文字      结款描述*/
	private String moneyCode;
	/** 金额状态 */
	private int moneyStatus;
	/** 手续费状态 */
	private int counterFeeStatus;
	/** 收入状态 */
	private int incomeStatus;
	
	/** 订单收入/退款    订单总价 */
	private double orderMoney;
	/**  订单收入/退款     结款金额 */
	private double orderRealMoney;
	/**  订单收入/退款     优惠信息 */
	private double orderCouponMoney;
	/**  订单收入/退款     微信收取费率  支出部分*/
	private String orderWechatTradeRate;
	/**  订单收入/退款    微信收取费用   收入部分 */
	private double orderWechatTradeMoney;
	/**  订单收入/退款     费率补贴   费率补贴和费率补贴金额  二选一  支出部分二选一*/
	private String orderWechatTradeSubsidyRate;
	/**  订单收取费用/退款 费率补贴   费率补贴和费率补贴金额  二选一  收入部分二选一*/
	private double orderWechatTradeSubsidyMoney;
	
	/**
	 * Free text with no fixed set of values in this class; null until setPaymentType is called.
	 */
	private String paymentType;
	
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getWaitTime() {
		return waitTime;
	}
	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	public String getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	/**
	 * Accessor names keep the field's spelling erroeMessage, so callers must use getErroeMessage
	 * and setErroeMessage.
	 */
	public String getErroeMessage() {
		return erroeMessage;
	}
	public void setErroeMessage(String erroeMessage) {
		this.erroeMessage = erroeMessage;
	}
	/**
	 * Stored as given; no rounding, sign check or currency handling happens here.
	 */
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public String getMoneyCode() {
		return moneyCode;
	}
	public void setMoneyCode(String moneyCode) {
		this.moneyCode = moneyCode;
	}
	public int getMoneyStatus() {
		return moneyStatus;
	}
	public void setMoneyStatus(int moneyStatus) {
		this.moneyStatus = moneyStatus;
	}
	public int getIncomeStatus() {
		return incomeStatus;
	}
	public void setIncomeStatus(int incomeStatus) {
		this.incomeStatus = incomeStatus;
	}
	public double getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(double orderMoney) {
		this.orderMoney = orderMoney;
	}
	public double getOrderRealMoney() {
		return orderRealMoney;
	}
	public void setOrderRealMoney(double orderRealMoney) {
		this.orderRealMoney = orderRealMoney;
	}
	public double getOrderCouponMoney() {
		return orderCouponMoney;
	}
	public void setOrderCouponMoney(double orderCouponMoney) {
		this.orderCouponMoney = orderCouponMoney;
	}
	/**
	 * The rate is kept as a String and never parsed here, while the fee beside it is a double.
	 */
	public String getOrderWechatTradeRate() {
		return orderWechatTradeRate;
	}
	public void setOrderWechatTradeRate(String orderWechatTradeRate) {
		this.orderWechatTradeRate = orderWechatTradeRate;
	}
	public double getOrderWechatTradeMoney() {
		return orderWechatTradeMoney;
	}
	public void setOrderWechatTradeMoney(double orderWechatTradeMoney) {
		this.orderWechatTradeMoney = orderWechatTradeMoney;
	}
	public String getOrderWechatTradeSubsidyRate() {
		return orderWechatTradeSubsidyRate;
	}
	/**
	 * Both the subsidy rate and the subsidy amount can be set on the same object; nothing here
	 * enforces the either-or described on the fields.
	 */
	public void setOrderWechatTradeSubsidyRate(String orderWechatTradeSubsidyRate) {
		this.orderWechatTradeSubsidyRate = orderWechatTradeSubsidyRate;
	}
	public double getOrderWechatTradeSubsidyMoney() {
		return orderWechatTradeSubsidyMoney;
	}
	public void setOrderWechatTradeSubsidyMoney(double orderWechatTradeSubsidyMoney) {
		this.orderWechatTradeSubsidyMoney = orderWechatTradeSubsidyMoney;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	/**
	 * counterFeeStatus defaults to 0 when never set, like the other int status codes.
	 */
	public int getCounterFeeStatus() {
		return counterFeeStatus;
	}
	public void setCounterFeeStatus(int counterFeeStatus) {
		this.counterFeeStatus = counterFeeStatus;
	}
	/**
	 * Prints all eighteen fields; counterFeeStatus comes last, after paymentType, even though it
	 * is declared before incomeStatus.
	 */
	@Override
	public String toString() {
		return "DPIncomeAndExpenseDetaliModel [startTime=" + startTime
				+ ", waitTime=" + waitTime + ", finishTime=" + finishTime
				+ ", moneyType=" + moneyType + ", erroeMessage=" + erroeMessage
				+ ", money=" + money + ", moneyCode=" + moneyCode
				+ ", moneyStatus=" + moneyStatus + ", incomeStatus="
				+ incomeStatus + ", orderMoney=" + orderMoney
				+ ", orderRealMoney=" + orderRealMoney + ", orderCouponMoney="
				+ orderCouponMoney + ", orderWechatTradeRate="
				+ orderWechatTradeRate + ", orderWechatTradeMoney="
				+ orderWechatTradeMoney + ", orderWechatTradeSubsidyRate="
				+ orderWechatTradeSubsidyRate
				+ ", orderWechatTradeSubsidyMoney="
				+ orderWechatTradeSubsidyMoney + ", paymentType=" + paymentType
				+ ", counterFeeStatus=" + counterFeeStatus + "]";
	}
	
	
}
