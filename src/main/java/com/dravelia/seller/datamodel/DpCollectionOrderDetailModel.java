/*
 * Describes one collection (receivable) record. The record holds top-level amounts and ids, a list
 * of verification entries, and a list of sale orders, each with its own goods lines. The nested
 * static classes are plain holders tied only through these lists, so the whole graph is built by
 * filling each level with setters. Nothing is computed here: totals, subtotals and owed amounts
 * are stored as they are given.
 */
package com.dravelia.seller.datamodel;

import java.util.ArrayList;

public class DpCollectionOrderDetailModel{

	private String receivableNo;
	private String creatTime;
	/**
	 * Customer and assistant ids are int here, while SaleEntity.id is a boxed Long.
	 */
	private int customerId;
	private double owedMoney;
	private double receivablePrice;
	private int assistantId;
	private int payMethod;
	private String notes;
	/**
	 * Null until set; callers iterating it should check for null first.
	 */
	private ArrayList<VerificationEntity> verificationList;
	private ArrayList<SaleEntity> saleList;
	public String getReceivableNo() {
		return receivableNo;
	}
	public void setReceivableNo(String receivableNo) {
		this.receivableNo = receivableNo;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public double getOwedMoney() {
		return owedMoney;
	}
	public void setOwedMoney(double owedMoney) {
		this.owedMoney = owedMoney;
	}
	public double getReceivablePrice() {
		return receivablePrice;
	}
	public void setReceivablePrice(double receivablePrice) {
		this.receivablePrice = receivablePrice;
	}
	public int getAssistantId() {
		return assistantId;
	}
	public void setAssistantId(int assistantId) {
		this.assistantId = assistantId;
	}
	public int getPayMethod() {
		return payMethod;
	}
	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public ArrayList<VerificationEntity> getVerificationList() {
		return verificationList;
	}
	public void setVerificationList(
			ArrayList<VerificationEntity> verificationList) {
		this.verificationList = verificationList;
	}
	public ArrayList<SaleEntity> getSaleList() {
		return saleList;
	}
	public void setSaleList(ArrayList<SaleEntity> saleList) {
		this.saleList = saleList;
	}
	
	/** 经销订单 */
	public static class SaleEntity{
		/**
		 * Boxed Long, so it may be null; unboxing it into a long without a check would throw
		 * NullPointerException.
		 */
		private Long id;
		private String saleNo;
		/**
		 * Stored as given; it is not derived from the goods subtotals.
		 */
		private double subPrice;
		private ArrayList<GoodsEntity> saleGoods;
		
		public double getSubPrice() {
			return subPrice;
		}
		public void setSubPrice(double subPrice) {
			this.subPrice = subPrice;
		}
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public String getSaleNo() {
			return saleNo;
		}
		public void setSaleNo(String saleNo) {
			this.saleNo = saleNo;
		}
		public ArrayList<GoodsEntity> getSaleGoods() {
			return saleGoods;
		}
		public void setSaleGoods(ArrayList<GoodsEntity> saleGoods) {
			this.saleGoods = saleGoods;
		}
		/** 经销订单 所属商品 */
		public static class GoodsEntity{
			/**
			 * goodPrice, amount and subtotal are independent fields. For example, price 10.0 and
			 * amount 3 do not make subtotal 30.0 unless the caller sets it.
			 */
			private double goodPrice;
			private String goodNo;
			private int amount;
			private double subtotal;
			public String getGoodNo() {
				return goodNo;
			}
			public void setGoodNo(String goodNo) {
				this.goodNo = goodNo;
			}
			public int getAmount() {
				return amount;
			}
			public void setAmount(int amount) {
				this.amount = amount;
			}
			public double getGoodPrice() {
				return goodPrice;
			}
			public void setGoodPrice(double goodPrice) {
				this.goodPrice = goodPrice;
			}
			public double getSubtotal() {
				return subtotal;
			}
			public void setSubtotal(double subtotal) {
				this.subtotal = subtotal;
			}

		}
	}

	 /** 核销订单 */
	public static class VerificationEntity{
		private String verificationNo;
		/**
		 * Accessors keep this field's spelling, getVerificationMumber and setVerificationMumber,
		 * so code that maps fields by name has to use it.
		 */
		private int verificationMumber;
		private String time;
		private double verificationAmount;
		/**
		 * An int type code; this class gives no meaning to its values.
		 */
		private int orderType;
		
		public double getVerificationAmount() {
			return verificationAmount;
		}
		public void setVerificationAmount(double verificationAmount) {
			this.verificationAmount = verificationAmount;
		}
		public String getVerificationNo() {
			return verificationNo;
		}
		public void setVerificationNo(String verificationNo) {
			this.verificationNo = verificationNo;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public int getVerificationMumber() {
			return verificationMumber;
		}
		public void setVerificationMumber(int verificationMumber) {
			this.verificationMumber = verificationMumber;
		}
		public int getOrderType() {
			return orderType;
		}
		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}
	}
}
