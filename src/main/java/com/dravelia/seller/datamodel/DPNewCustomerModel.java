/*
 * Holds a friend or customer entry for a list. It carries five status flags (added, invited,
 * accepted, pending, registered), ids, name, icon, mobile, a concern string, relationship text and
 * a sortLetters string. It is declared to implement DPPinyinComparator.ISortLetters, and within
 * this class sortLetters is assigned only through setSortLetters, never derived from name. Its
 * Parcel format is six strings written and read in the same order: mobile, userId, openId, name,
 * icon, relationship.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravelia.seller.adapter.DPPinyinComparator;

public class DPNewCustomerModel implements Parcelable, DPPinyinComparator.ISortLetters {
	/**
	 * 是否被点击过，进行添加/接受/接受中/已添加
	 */
	private boolean isAdded;
	/**
	 * 是否已经邀请
	 */
	private boolean isInvited;
	/**
	 * 是否已经接受
	 */
	private boolean isAccepted;
	/**
	 * 排序首字母
	 */
	private String sortLetters;
	/**
	 * 是否待审批
	 */
	private boolean isPending;
	/**
	 * 是否注册
	 */
	private boolean isReg;
	/**
	 * 朋友userId
	 */
	private String userId;
	/**
	 * 朋友open_id
	 */
	private String openId;
	/**
	 * 朋友昵称
	 */
	private String name;
	/**
	 * 朋友头像
	 */
	private String icon;
	/**
	 * 朋友电话
	 */
	private String mobile;
	/**
	 * 购买次数
	 */
	private String concern;
	/**
	 * 朋友关系
	 */
	private String relationship;
	
	/**
	 * concern is a String, so the count is not parsed or range-checked here.
	 */
	public String getConcern() {
		return concern;
	}
	
	public void setConcern(String concern) {
		this.concern = concern;
	}
	
	/**
	 * The five flags are independent booleans that default to false; setting one does not clear
	 * the others.
	 */
	public boolean isAdded() {
		return isAdded;
	}

	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	public boolean isInvited() {
		return isInvited;
	}

	public void setInvited(boolean isInvited) {
		this.isInvited = isInvited;
	}

	public boolean isAccepted() {
		return isAccepted;
	}

	public void setAccepted(boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isPending() {
		return isPending;
	}

	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isReg() {
		return isReg;
	}

	public void setReg(boolean isReg) {
		this.isReg = isReg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	/**
	 * Prints seven fields; the four other flags, sortLetters and concern are left out of the text.
	 */
	@Override
	public String toString() {
		return "DPNewCustomerModel [mobile=" + mobile + ", isReg=" + isReg
				+ ", userId=" + userId + ", openId=" + openId + ", name="
				+ name + ", icon=" + icon + ", relationship=" + relationship
				+ "]";
	}
	
	/*******************************************************************************
	 * Parcelable
	 *******************************************************************************/
	public static final Parcelable.Creator<DPNewCustomerModel> CREATOR = new Parcelable.Creator<DPNewCustomerModel>() {

		@Override
		public DPNewCustomerModel[] newArray(int size) {
			return new DPNewCustomerModel[size];
		}

		@Override
		public DPNewCustomerModel createFromParcel(Parcel source) {
			return new DPNewCustomerModel(source);
		}
	};

	/**
	 * Reads the six strings in writeToParcel's order; every other field keeps its default of false
	 * or null.
	 */
	public DPNewCustomerModel(Parcel source) {
		mobile = source.readString();
		userId = source.readString();
		openId = source.readString();
		name = source.readString();
		icon = source.readString();
		relationship = source.readString();
	}

	public DPNewCustomerModel() {
	}

	/**
	 * Returns 0 because no file descriptors are involved.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reordering these writes without changing the Parcel constructor would, for example, put the
	 * mobile number into userId.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mobile);
		dest.writeString(userId);
		dest.writeString(openId);
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeString(relationship);
	}

}
