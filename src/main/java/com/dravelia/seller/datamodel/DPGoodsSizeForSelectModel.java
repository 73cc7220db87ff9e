/*
 * Holds one size name with a selected flag, an id and a user id for a selectable size list. Unlike
 * the goods models it is not Parcelable, so it cannot be put into a Parcel as it is.
 */
package com.dravelia.seller.datamodel;

public class DPGoodsSizeForSelectModel {
	private String goodsSizeName;//名称
	private boolean goodsSizeIsSelected;//是否选中
	private String id;
	private String userId;

	/**
	 * Sets the name, the selection and the user id but leaves id null, so id has to be assigned
	 * through setId when the record has one.
	 */
	public DPGoodsSizeForSelectModel(String goodsSizeName,
			boolean goodsSizeIsSelected, String userId) {
		super();
		this.goodsSizeName = goodsSizeName;
		this.goodsSizeIsSelected = goodsSizeIsSelected;
		this.userId = userId;
	}
	public DPGoodsSizeForSelectModel() {
		super();
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGoodsSizeName() {
		return goodsSizeName;
	}
	public void setGoodsSizeName(String goodsSizeName) {
		this.goodsSizeName = goodsSizeName;
	}
	public boolean isGoodsSizeIsSelected() {
		return goodsSizeIsSelected;
	}
	public void setGoodsSizeIsSelected(boolean goodsSizeIsSelected) {
		this.goodsSizeIsSelected = goodsSizeIsSelected;
	}

	@Override
	public String toString() {
		// Shows only the name and the selected flag, leaving id and userId out of the debug text.
		return "DPGoodsSizeForSelectModel [goodsSizeName=" + goodsSizeName
				+ ", goodsSizeIsSelected=" + goodsSizeIsSelected + "]";
	}
	

}
