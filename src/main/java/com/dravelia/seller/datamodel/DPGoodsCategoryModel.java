/*
 * Represents one goods category with a name, an id, two boolean flags and an optional list of
 * child categories. Each setter stores its value as given. The child list is kept by reference, so
 * later changes a caller makes to that list show through the getter.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class DPGoodsCategoryModel implements Serializable{
	private String goodsCategoryName;
	/**
	 * goodsCategoryIsSelected and checked are separate flags; neither setter changes the other,
	 * and both start false.
	 */
	private boolean goodsCategoryIsSelected;
	private String goodsCategoryId;
	private boolean checked;
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getGoodsCategoryName() {
		return goodsCategoryName;
	}

	public void setGoodsCategoryName(String goodsCategoryName) {
		this.goodsCategoryName = goodsCategoryName;
	}

	public boolean isGoodsCategoryIsSelected() {
		return goodsCategoryIsSelected;
	}

	public void setGoodsCategoryIsSelected(boolean goodsCategoryIsSelected) {
		this.goodsCategoryIsSelected = goodsCategoryIsSelected;
	}

	public String getGoodsCategoryId() {
		return goodsCategoryId;
	}

	public void setGoodsCategoryId(String goodsCategoryId) {
		this.goodsCategoryId = goodsCategoryId;
	}

	public ArrayList<DPChildGoodsCategoryModel> getChildGoodsCategoryModels() {
		return childGoodsCategoryModels;
	}

	public void setChildGoodsCategoryModels(
			ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryModels) {
		this.childGoodsCategoryModels = childGoodsCategoryModels;
	}

	/**
	 * Stays null until setChildGoodsCategoryModels is called, so code that walks the children must
	 * handle null.
	 */
	private ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryModels;

	@Override
	public String toString() {
		// Leaves out checked and the child list, so two categories that differ only in those print
		// the same.
		return "DPGoodsCategoryModel [goodsCategoryName=" + goodsCategoryName
				+ ", goodsCategoryIsSelected=" + goodsCategoryIsSelected
				+ ", goodsCategoryId=" + goodsCategoryId + "]";
	}

	
}
