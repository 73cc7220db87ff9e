/*
 * Plain holder for one order message, with plain accessors and no checks: its own id, the owner
 * id, the order it concerns (by id and by number), the text shown and a send time.
 */
package com.dravelia.seller.datamodel;

/**
 * 订单消息，存在默认表里：id、ownId（所属账号）、sendTime（按它分页）。
 */
public class DPOrderMessageModel {
	private String id;
	private String ownId;
	private String orderId;
	private String orderNo;
	private String content;
	/**
	 * A primitive long, so a message whose time was never set reads as 0 rather than null.
	 */
	private long sendTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOwnId(String ownId) {
		this.ownId = ownId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
}
