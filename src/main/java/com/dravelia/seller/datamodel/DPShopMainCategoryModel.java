/*
 * Carries a parent category and one of its child categories (ids and names) plus an int selection
 * marker, and implements Parcelable so Android can flatten and rebuild the object. writeToParcel
 * writes the five fields in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must always change together.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DPShopMainCategoryModel implements Parcelable {

	private String goodsParentTypeId; // 主分类ID
	private String goodsParentTypeName; // 主分类名称
	private String goodsChildTypeId; // 次级分类ID
	private String goodsChildTypeName; // 次级分类名称
	
	/**
	 * Stored and parcelled as an int rather than a boolean; toString leaves it out.
	 */
	private int isSelectedType;

	
	public DPShopMainCategoryModel(){
		
	}
	
	/**
	 * Reads four strings and then one int in exactly the order writeToParcel wrote them.
	 * Reordering either side would shift values into the wrong fields.
	 */
	public DPShopMainCategoryModel(Parcel in){
		this.goodsParentTypeId = in.readString();
		this.goodsParentTypeName = in.readString();
		this.goodsChildTypeId = in.readString();
		this.goodsChildTypeName = in.readString();
		this.isSelectedType = in.readInt();
	}
	
	public String getGoodsParentTypeId() {
		return goodsParentTypeId;
	}
	public void setGoodsParentTypeId(String goodsParentTypeId) {
		this.goodsParentTypeId = goodsParentTypeId;
	}
	public String getGoodsParentTypeName() {
		return goodsParentTypeName;
	}
	public void setGoodsParentTypeName(String goodsParentTypeName) {
		this.goodsParentTypeName = goodsParentTypeName;
	}
	public String getGoodsChildTypeId() {
		return goodsChildTypeId;
	}
	public void setGoodsChildTypeId(String goodsChildTypeId) {
		this.goodsChildTypeId = goodsChildTypeId;
	}
	public String getGoodsChildTypeName() {
		return goodsChildTypeName;
	}
	public void setGoodsChildTypeName(String goodsChildTypeName) {
		this.goodsChildTypeName = goodsChildTypeName;
	}
	
	public int getIsSelectedType() {
		return isSelectedType;
	}
	public void setIsSelectedType(int isSelectedType) {
		this.isSelectedType = isSelectedType;
	}
	@Override
	public String toString() {
		return "DPShopMainCategoryModel [goodsParentTypeId="
				+ goodsParentTypeId + ", goodsParentTypeName="
				+ goodsParentTypeName + ", goodsChildTypeId=" + goodsChildTypeId
				+ ", goodsChildTypeName=" + goodsChildTypeName + "]";
	}
	@Override
	public int describeContents() {
		// Zero declares no special contents such as file descriptors in the flattened form.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsParentTypeId);
		dest.writeString(goodsParentTypeName);
		dest.writeString(goodsChildTypeId);
		dest.writeString(goodsChildTypeName);
		dest.writeInt(isSelectedType);
	}
	
	/**
	 * Parcelable requires a public static field named CREATOR. Android uses it to build single
	 * instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<DPShopMainCategoryModel> CREATOR = new Creator<DPShopMainCategoryModel>() {
		
		@Override
		public DPShopMainCategoryModel[] newArray(int size) {
			return new DPShopMainCategoryModel[size];
		}
		
		@Override
		public DPShopMainCategoryModel createFromParcel(Parcel source) {
			return new DPShopMainCategoryModel(source);
		}
	};
	
}
