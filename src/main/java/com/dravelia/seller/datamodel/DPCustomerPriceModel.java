/*
 * Serializable record of one customer's pricing for one goods item: the last price paid, a
 * purchase frequency and a string weipiGoodsId kept beside the numeric goods id.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 客户定价
 * 
 * 
 */
public class DPCustomerPriceModel implements Serializable {

	// 客户编号
	private long customerId;

	// 货品编号
	private long goodsId;
	
	// 最后拿货价格
	private double endTakeTheGoodsPrice;
	
	// 购买频率
	private long purchaseFrequency;
	
	/**
	 * Stored as a String while goodsId is a long; the two ids are set independently and nothing
	 * here links them.
	 */
	private String weipiGoodsId;
	
	public String getWeipiGoodsId() {
		return weipiGoodsId;
	}

	public void setWeipiGoodsId(String weipiGoodsId) {
		this.weipiGoodsId = weipiGoodsId;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public double getEndTakeTheGoodsPrice() {
		return endTakeTheGoodsPrice;
	}

	public void setEndTakeTheGoodsPrice(double endTakeTheGoodsPrice) {
		this.endTakeTheGoodsPrice = endTakeTheGoodsPrice;
	}

	public long getPurchaseFrequency() {
		return purchaseFrequency;
	}

	public void setPurchaseFrequency(long purchaseFrequency) {
		this.purchaseFrequency = purchaseFrequency;
	}

	/**
	 * Lists all five fields, including weipiGoodsId, for logging.
	 */
	@Override
	public String toString() {
		return "DPCustomerPriceModel [customerId=" + customerId + ", goodsId="
				+ goodsId + ", endTakeTheGoodsPrice=" + endTakeTheGoodsPrice
				+ ", purchaseFrequency=" + purchaseFrequency
				+ ", weipiGoodsId=" + weipiGoodsId + "]";
	}

	
}
