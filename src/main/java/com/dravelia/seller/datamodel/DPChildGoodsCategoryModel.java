/*
 * Serializable node for a second-level goods category that links up to its parent category model
 * and down to a list of third-level category models. It carries two selection flags that are
 * stored and read independently. Serializing one node also serializes its parent and children, so
 * those types must be serializable as well.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服装二级分类Model
 * 
 */
public class DPChildGoodsCategoryModel implements Serializable {

	// 子分类编号
	private String childGoodTypeId;
	// 子分类名称
	private String childGoodTypeName;
	// 子分类是否选中
	private boolean childGoodsCategoryIsSelected;
	// 所属父分类
	private DPGoodsCategoryModel isSelectParent;
	/**
	 * Has no initializer, so it is null until setThreeGoodsCategoryList is called.
	 */
	private ArrayList<DPThreeGoodsCategoryModel> threeGoodsCategoryList;
	
	/**
	 * Separate from childGoodsCategoryIsSelected; nothing in this class keeps the two flags in
	 * sync.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getChildGoodTypeId() {
		return childGoodTypeId;
	}
	
	public boolean isChildGoodsCategoryIsSelected() {
		return childGoodsCategoryIsSelected;
	}

	public void setChildGoodsCategoryIsSelected(
			boolean childGoodsCategoryIsSelected) {
		this.childGoodsCategoryIsSelected = childGoodsCategoryIsSelected;
	}

	public void setChildGoodTypeId(String childGoodTypeId) {
		this.childGoodTypeId = childGoodTypeId;
	}

	public String getChildGoodTypeName() {
		return childGoodTypeName;
	}

	public void setChildGoodTypeName(String childGoodTypeName) {
		this.childGoodTypeName = childGoodTypeName;
	}

	public ArrayList<DPThreeGoodsCategoryModel> getThreeGoodsCategoryList() {
		return threeGoodsCategoryList;
	}

	public void setThreeGoodsCategoryList(ArrayList<DPThreeGoodsCategoryModel> threeGoodsCategoryList) {
		this.threeGoodsCategoryList = threeGoodsCategoryList;
	}

	public DPGoodsCategoryModel getIsSelectParent() {
		return isSelectParent;
	}

	/**
	 * The parent is a non-transient field, so Java serialization writes it along with this object
	 * and fails if it is not serializable.
	 */
	public void setIsSelectParent(DPGoodsCategoryModel isSelectParent) {
		this.isSelectParent = isSelectParent;
	}
	
	/**
	 * Prints the parent through its own toString but leaves out threeGoodsCategoryList and
	 * checked.
	 */
	@Override
	public String toString() {
		return "DPChildGoodsCategoryModel [childGoodTypeId=" + childGoodTypeId
				+ ", childGoodTypeName=" + childGoodTypeName
				+ ", childGoodsCategoryIsSelected="
				+ childGoodsCategoryIsSelected + ", isSelectParent="
				+ isSelectParent + "]";
	}

}
