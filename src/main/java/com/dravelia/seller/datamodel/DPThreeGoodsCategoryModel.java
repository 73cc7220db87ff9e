/*
 * Holds one third-level goods category (id and name), a link to the chosen second-level category,
 * and two independent selection flags.
 */
package com.dravelia.seller.datamodel;

public class DPThreeGoodsCategoryModel {
	
	// 三级商品类目ID
	private String threeGoodTypeId;
	// 三级商品类目名字
	private String threeGoodTypeName;
	// 三级商品类目是否被选中
	private boolean threeGoodsCategoryIsSelected;
	// 选中二级商品类目
	private DPChildGoodsCategoryModel isSelectChildTypes;
	
	/**
	 * Separate from threeGoodsCategoryIsSelected. Setting one flag never changes the other, so
	 * callers must update the one their screen reads.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getThreeGoodTypeId() {
		return threeGoodTypeId;
	}

	public void setThreeGoodTypeId(String threeGoodTypeId) {
		this.threeGoodTypeId = threeGoodTypeId;
	}

	public String getThreeGoodTypeName() {
		return threeGoodTypeName;
	}

	public void setThreeGoodTypeName(String threeGoodTypeName) {
		this.threeGoodTypeName = threeGoodTypeName;
	}

	public boolean isThreeGoodsCategoryIsSelected() {
		return threeGoodsCategoryIsSelected;
	}

	public void setThreeGoodsCategoryIsSelected(boolean threeGoodsCategoryIsSelected) {
		this.threeGoodsCategoryIsSelected = threeGoodsCategoryIsSelected;
	}

	/**
	 * Holds a reference to a second-level category model; this class reads nothing from it.
	 */
	public DPChildGoodsCategoryModel getIsSelectChildTypes() {
		return isSelectChildTypes;
	}

	public void setIsSelectChildTypes(DPChildGoodsCategoryModel isSelectChildTypes) {
		this.isSelectChildTypes = isSelectChildTypes;
	}

	/**
	 * Only id, name and threeGoodsCategoryIsSelected appear here; checked and the linked
	 * second-level category are left out.
	 */
	@Override
	public String toString() {
		return "DPThreeGoodsCategoryModel [threeGoodTypeId=" + threeGoodTypeId + ", threeGoodTypeName="
				+ threeGoodTypeName + ", threeGoodsCategoryIsSelected=" + threeGoodsCategoryIsSelected + "]";
	}
	
	
	
}
