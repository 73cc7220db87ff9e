/*
 * Holds one child category row, pairing its own id and name with the id of the parent category it
 * belongs to, plus a selection flag. It has no logic beyond getters, setters and a toString that
 * prints all four fields.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPShopChildMainCategoryModel implements Serializable {

	private String goodsTypeParentId; // 主分类Id
	private String goodsTypeChildId; // 次级分类ID
	private String goodsTypeChildName; // 次级分类名称
	/**
	 * Defaults to false. The accessor pair drops the leading "is" from the field name, so
	 * bean-style code sees the property as selectedChildMainCategory.
	 */
	private boolean isSelectedChildMainCategory;
	
	public String getGoodsTypeParentId() {
		return goodsTypeParentId;
	}
	public void setGoodsTypeParentId(String goodsTypeParentId) {
		this.goodsTypeParentId = goodsTypeParentId;
	}
	public String getGoodsTypeChildId() {
		return goodsTypeChildId;
	}
	public void setGoodsTypeChildId(String goodsTypeChildId) {
		this.goodsTypeChildId = goodsTypeChildId;
	}
	
	public String getGoodsTypeChildName() {
		return goodsTypeChildName;
	}
	public void setGoodsTypeChildName(String goodsTypeChildName) {
		this.goodsTypeChildName = goodsTypeChildName;
	}
	public boolean isSelectedChildMainCategory() {
		return isSelectedChildMainCategory;
	}
	public void setSelectedChildMainCategory(boolean isSelectedChildMainCategory) {
		this.isSelectedChildMainCategory = isSelectedChildMainCategory;
	}
	@Override
	public String toString() {
		return "DPShopChildMainCategoryModel [goodsTypeParentId="
				+ goodsTypeParentId + ", goodsTypeChildId=" + goodsTypeChildId
				+ ", goodsTypeChildName=" + goodsTypeChildName
				+ ", isSelectedChildMainCategory="
				+ isSelectedChildMainCategory + "]";
	}
	
}
