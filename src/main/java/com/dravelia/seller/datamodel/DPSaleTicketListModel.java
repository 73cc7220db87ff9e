/*
 * Holds a list of sale tickets together with its totals: the payable and total amounts, a ticket
 * count, and the tickets themselves as nested SaleTicketItemEntity objects. The outer totals and
 * each ticket's own amounts are separate stored fields, and nothing here works one out from the
 * other. So a sum over orders equals orderTotalAmount only if the data that filled the model made
 * it so.
 */
package com.dravelia.seller.datamodel;

import java.util.ArrayList;

/**
 * 单据列表及其合计。
 */
public class DPSaleTicketListModel {
	/**
	 * A boxed Double, so it stays null when it was never set. Unboxing a null getter result into a
	 * double throws NullPointerException.
	 */
	private Double orderAmountPayable;
	private Double orderTotalAmount;
	/**
	 * A primitive int that defaults to 0. It is stored as given and is not derived from
	 * orders.size().
	 */
	private int orderTotalCount;
	/**
	 * getOrders returns this list itself, and the list is null until setOrders runs.
	 */
	private ArrayList<SaleTicketItemEntity> orders;

	public Double getOrderAmountPayable() {
		return orderAmountPayable;
	}
	public void setOrderAmountPayable(Double orderAmountPayable) {
		this.orderAmountPayable = orderAmountPayable;
	}
	public Double getOrderTotalAmount() {
		return orderTotalAmount;
	}
	public void setOrderTotalAmount(Double orderTotalAmount) {
		this.orderTotalAmount = orderTotalAmount;
	}
	public int getOrderTotalCount() {
		return orderTotalCount;
	}
	public void setOrderTotalCount(int orderTotalCount) {
		this.orderTotalCount = orderTotalCount;
	}
	public ArrayList<SaleTicketItemEntity> getOrders() {
		return orders;
	}
	public void setOrders(ArrayList<SaleTicketItemEntity> orders) {
		this.orders = orders;
	}

	/**
	 * 一张单据。
	 */
	public static class SaleTicketItemEntity {
		/**
		 * Ids here are int, while DPOrderMessageModel uses string ids, so the values supplied must
		 * fit in the int range.
		 */
		private int orderId;
		private String orderNo;
		private int orderType;
		private int abandonedType;
		private String billDate;
		/**
		 * The accessors keep the lowercase c in their names: getcTime and setcTime.
		 */
		private String cTime;
		private String customerName;
		private int assistantId;
		private String assistantName;
		private int assistantShopStoreId;
		private int totalCount;
		/**
		 * The amounts are primitive doubles, so unset values read as 0.0, unlike the boxed totals
		 * in the enclosing class that read as null.
		 */
		private double totalAmount;
		private double discountPrice;
		private double amountPayable;
		private double arrears;
		/**
		 * payMethod and payStatus are raw int codes; their meanings are not defined in this class.
		 */
		private int payMethod;
		private int payStatus;
		private String notes;

		public int getOrderId() {
			return orderId;
		}
		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		public int getOrderType() {
			return orderType;
		}
		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}
		public int getAbandonedType() {
			return abandonedType;
		}
		public void setAbandonedType(int abandonedType) {
			this.abandonedType = abandonedType;
		}
		public void setBillDate(String billDate) {
			this.billDate = billDate;
		}
		public String getcTime() {
			return cTime;
		}
		public void setcTime(String cTime) {
			this.cTime = cTime;
		}
		public String getCustomerName() {
			return customerName;
		}
		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}
		public void setAssistantId(int assistantId) {
			this.assistantId = assistantId;
		}
		public String getAssistantName() {
			return assistantName;
		}
		public void setAssistantName(String assistantName) {
			this.assistantName = assistantName;
		}
		public int getAssistantShopStoreId() {
			return assistantShopStoreId;
		}
		public void setAssistantShopStoreId(int assistantShopStoreId) {
			this.assistantShopStoreId = assistantShopStoreId;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public double getTotalAmount() {
			return totalAmount;
		}
		public void setTotalAmount(double totalAmount) {
			this.totalAmount = totalAmount;
		}
		public void setDiscountPrice(double discountPrice) {
			this.discountPrice = discountPrice;
		}
		public double getAmountPayable() {
			return amountPayable;
		}
		public void setAmountPayable(double amountPayable) {
			this.amountPayable = amountPayable;
		}
		public double getArrears() {
			return arrears;
		}
		public void setArrears(double arrears) {
			this.arrears = arrears;
		}
		public void setPayMethod(int payMethod) {
			this.payMethod = payMethod;
		}
		public void setPayStatus(int payStatus) {
			this.payStatus = payStatus;
		}
		public void setNotes(String notes) {
			this.notes = notes;
		}
	}
}
