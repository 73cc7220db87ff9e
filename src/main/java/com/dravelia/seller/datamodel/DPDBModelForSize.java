/*
 * Plain holder for one garment size entry tied to a user id, with a selection flag and an int id.
 */
package com.dravelia.seller.datamodel;

/**
 * 服装大小 Model
 * 
 * 
 */
public class DPDBModelForSize {

	// 服装大小名称
	private String goodsSizeName;
	
	// 服装大小是否选中
	private boolean goodsSizeIsSelected;
	
	// 用户编号
	private String userId;
	
	//服装大小编号
	private int id;
	
	public String getGoodsSizeName() {
		return goodsSizeName;
	}

	/**
	 * Leaves the name and user id null, the flag false and the id 0, for callers that fill fields
	 * through setters.
	 */
	public DPDBModelForSize(){
		
	}
	
	/**
	 * Sets every field but id, which stays 0 until setId is called.
	 */
	public DPDBModelForSize(String goodsSizeName,boolean goodsSizeIsSelected, String userId) {
		this.goodsSizeName = goodsSizeName;
		this.goodsSizeIsSelected = goodsSizeIsSelected;
		this.userId = userId;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
