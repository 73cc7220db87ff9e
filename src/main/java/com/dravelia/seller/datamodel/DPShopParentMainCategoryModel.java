/*
 * Holds a top-level category with its id, name and selection flag, and defines identity by the id
 * alone. Two instances with the same id therefore count as equal and share a hash in sets and
 * maps, whatever their name or flag.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

public class DPShopParentMainCategoryModel implements Serializable  {
	
	/**
	 * Initialized to an empty string, so hashCode and equals can call methods on it in a freshly
	 * built instance.
	 */
	private String goodsTypeParentId = "";
	private String goodsTypeParentName;
	private boolean isSelectedParentMainCategory;

	public String getGoodsTypeParentId() {
		return goodsTypeParentId;
	}
	public void setGoodsTypeParentId(String goodsTypeParentId) {
		this.goodsTypeParentId = goodsTypeParentId;
	}
	public String getGoodsTypeParentName() {
		return goodsTypeParentName;
	}
	public void setGoodsTypeParentName(String goodsTypeParentName) {
		this.goodsTypeParentName = goodsTypeParentName;
	}
	public boolean isSelectedParentMainCategory() {
		return isSelectedParentMainCategory;
	}
	public void setSelectedParentMainCategory(boolean isSelectedParentMainCategory) {
		this.isSelectedParentMainCategory = isSelectedParentMainCategory;
	}
	@Override
	public String toString() {
		return "DPShopParentMainCategoryModel [goodsTypeParentId="
				+ goodsTypeParentId + ", goodsTypeParentName="
				+ goodsTypeParentName + ", isSelectedParentMainCategory="
				+ isSelectedParentMainCategory + "]";
	}
	
	@Override
	public int hashCode() {
		// Uses only the id, matching equals, so equal objects always get equal hashes.
		return goodsTypeParentId.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof DPShopParentMainCategoryModel){
			DPShopParentMainCategoryModel dpShopParentMainCategoryModel = (DPShopParentMainCategoryModel) o;
			return dpShopParentMainCategoryModel.goodsTypeParentId.equals(goodsTypeParentId);
		}else{
			// Any other type falls back to Object identity, which is false for a non-model
			// argument.
			return super.equals(o);
		}
		
	}

}
