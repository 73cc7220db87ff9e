/*
 * Holds one entry of the message list: the user it concerns, the last message's text and time, an
 * update time, an unread count and a display type. It is Serializable, so both Date fields and all
 * strings go out with it. The kind of entry is carried inside the id string, not in a separate
 * field. Nothing in the class checks that id scheme, and the id is stored as given.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息列表的一项（订单消息、公告、群发、新的客户或与某客户的聊天）。存在默认表里，
 * 主键 id：owner 为订单消息，owner+"1" 公告，owner+"2" 群发，owner+"4" 新的客户，其余为聊天对象；
 * ownId 为所属的账号。经 Intent 的 "chatperson" 传给聊天页面。
 */
public class DPMessageIndex implements Serializable {
	/**
	 * id is both the row key and the kind marker. For owner "abc", the notice entry is "abc1" and
	 * the new-customer entry is "abc4", so chat-partner ids share one key space with these derived
	 * ids.
	 */
	private String id;
	/**
	 * ownId and messageId have setters but no getters in this class.
	 */
	private String ownId;
	private String messageId;
	private String userId;
	private String userName;
	private String icon;
	private String lastMessageContent;
	private Date lastMessageTime;
	private Date updateTime;
	/**
	 * newMessageCount starts at 0, and the class never changes it except through its setter.
	 */
	private int newMessageCount;
	private int showType;
	private String defaultField1;//聊天对象 openid 的 MD5

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOwnId(String ownId) {
		this.ownId = ownId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLastMessageContent() {
		return lastMessageContent;
	}
	public void setLastMessageContent(String lastMessageContent) {
		this.lastMessageContent = lastMessageContent;
	}
	public Date getLastMessageTime() {
		return lastMessageTime;
	}
	public void setLastMessageTime(Date lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public int getNewMessageCount() {
		return newMessageCount;
	}
	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public String getDefaultField1() {
		return defaultField1;
	}
	public void setDefaultField1(String defaultField1) {
		this.defaultField1 = defaultField1;
	}
}
