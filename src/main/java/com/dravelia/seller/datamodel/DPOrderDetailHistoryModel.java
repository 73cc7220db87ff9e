/*
 * Serializable bean for one line of an order's history: its text, its creation time as a string,
 * and an int marker for the final line.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPOrderDetailHistoryModel implements  Serializable{
	private  int  isLast;//是否结尾
	private String orderHistoryContent;
	private String createTime;
	
	
	/**
	 * Returns the int marker as stored; the is-prefix does not make it a boolean.
	 */
	public int isLast() {
		return isLast;
	}
	public void setLast(int isLast) {
		this.isLast = isLast;
	}
	public String getOrderHistoryContent() {
		return orderHistoryContent;
	}
	public void setOrderHistoryContent(String orderHistoryContent) {
		this.orderHistoryContent = orderHistoryContent;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
