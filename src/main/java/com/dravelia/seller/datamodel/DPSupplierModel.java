/*
 * Plain holder for one client record: identity, display and remark names, phone numbers, shop
 * data, group membership, a sort key and flags. It implements the ISortLetters interface nested in
 * DPPinyinComparator, so lists of clients can be handled through that interface. The sortLetters
 * value is stored alongside the other data rather than computed from the name here.
 */
package com.dravelia.seller.datamodel;

import com.dravelia.seller.adapter.DPPinyinComparator.ISortLetters;

/**
 * 客户（进货的买家），存在表 "client"+login_name 里，按 openId、groupId、groupLevel 查找。
 */
public class DPSupplierModel implements ISortLetters {
	private String userId;
	private String accountId;
	private String openId;//openid 的 MD5
	private String name;
	/**
	 * remarkName is stored apart from name. The class does not choose between the two, so a caller
	 * decides which one to show.
	 */
	private String remarkName;
	private String remarkTel;
	private String icon;
	private String tel;
	private String status;
	private String concern;
	private String shopId;
	private String shopName;
	private String shopAddress;
	private String weiChatcity;
	/**
	 * groupId and groupLevel are primitive longs, so a record whose group was never set reads 0,
	 * not -2. Only an explicit setGroupLevel(-2) gives it that value.
	 */
	private long groupId;
	private long groupLevel;//-2 为未分组
	private String groupName;
	/**
	 * Not derived from name here: it stays null until setSortLetters is called, so code that sorts
	 * on it needs it filled first.
	 */
	private String sortLetters;
	/**
	 * isClosed is a string, not a boolean, and its getter returns that text exactly as it was set.
	 */
	private String isClosed;
	/**
	 * showGoods and friend are primitive booleans that default to false.
	 */
	private boolean showGoods;
	private boolean friend;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemarkName() {
		return remarkName;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	public void setRemarkTel(String remarkTel) {
		this.remarkTel = remarkTel;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getConcern() {
		return concern;
	}
	public void setConcern(String concern) {
		this.concern = concern;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getWeiChatcity() {
		return weiChatcity;
	}
	public void setWeiChatcity(String weiChatcity) {
		this.weiChatcity = weiChatcity;
	}
	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public long getGroupLevel() {
		return groupLevel;
	}
	public void setGroupLevel(long groupLevel) {
		this.groupLevel = groupLevel;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getIsClosed() {
		return isClosed;
	}
	public void setIsClosed(String isClosed) {
		this.isClosed = isClosed;
	}
	public boolean isShowGoods() {
		return showGoods;
	}
	public void setShowGoods(boolean showGoods) {
		this.showGoods = showGoods;
	}
	public void setFriend(boolean friend) {
		this.friend = friend;
	}
}
