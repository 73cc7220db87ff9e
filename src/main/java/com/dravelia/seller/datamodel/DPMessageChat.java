/*
 * Holds one chat message's id, two text fields (content and message), a time as a long, an int
 * status and a sent flag. Only content and the sent flag can be read back here; the other fields
 * have setters alone. The flag is set through setIsSend, not setSend.
 */
package com.dravelia.seller.datamodel;

/**
 * 一条聊天消息。
 */
public class DPMessageChat {
	private String messageId;
	private String content;
	private String message;
	private long messageTime;
	private int messageStatus;
	private boolean isSend;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}
	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}
	public boolean isSend() {
		return isSend;
	}
	public void setIsSend(boolean isSend) {
		this.isSend = isSend;
	}
}
