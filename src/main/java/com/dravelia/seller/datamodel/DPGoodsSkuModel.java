/*
 * Describes one SKU of a goods item by id, code, colour and size, with a selected quantity and a
 * stocked quantity. It travels through a Parcel, for example inside the sku list that DPGoodsModel
 * writes with writeList. Only the first six fields are written and read, in matching order. The
 * two display flags are not parceled, so a rebuilt copy has both false.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DPGoodsSkuModel implements Parcelable {
	private String skuId;
	private String skuCode;
	private String skuColor;
	private String skuSize;
	
	private int selectNum;//数量
	private int skuCount;//进货数量
	/**
	 * 是否需要显示颜色，用于页面一级、二级展示使用
	 * */
	private boolean skuIsNeedShowColor=false;
	//判断是否是商品尺寸的最后一个
	private boolean skuIsColorLastSize=false;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(skuId);
		out.writeString(skuCode);
		out.writeString(skuColor);
		out.writeString(skuSize);
		out.writeInt(selectNum);
		out.writeInt(skuCount);
	}
	public DPGoodsSkuModel() {
		super();
	}
	/**
	 * The display flags keep their default false because the parcel holds nothing for them, so
	 * they must be set again after a rebuild if a screen relies on them.
	 */
	public DPGoodsSkuModel(Parcel in) {
		skuId = in.readString();
		skuCode = in.readString();
		skuColor = in.readString();
		skuSize = in.readString();
		selectNum = in.readInt();
		skuCount = in.readInt();
	}
	
	public int getSkuCount() {
		return skuCount;
	}
	public void setSkuCount(int skuCount) {
		this.skuCount = skuCount;
	}
	public boolean isSkuIsColorLastSize() {
		return skuIsColorLastSize;
	}
	public void setSkuIsColorLastSize(boolean skuIsColorLastSize) {
		this.skuIsColorLastSize = skuIsColorLastSize;
	}
	public int getSelectNum() {
		return selectNum;
	}
	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}
	public boolean isSkuIsNeedShowColor() {
		return skuIsNeedShowColor;
	}
	public void setSkuIsNeedShowColor(boolean skuIsNeedShowColor) {
		this.skuIsNeedShowColor = skuIsNeedShowColor;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getSkuCode() {
		return skuCode;
	}
	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}
	public String getSkuColor() {
		return skuColor;
	}
	public void setSkuColor(String skuColor) {
		this.skuColor = skuColor;
	}
	public String getSkuSize() {
		return skuSize;
	}
	public void setSkuSize(String skuSize) {
		this.skuSize = skuSize;
	}
	
	@Override
	public String toString() {
		// Unlike the parcel, this text includes both display flags.
		return "DPGoodsSkuModel [skuId=" + skuId + ", skuCode=" + skuCode
				+ ", skuColor=" + skuColor + ", skuSize=" + skuSize
				+ ", selectNum=" + selectNum + ", skuCount=" + skuCount
				+ ", skuIsNeedShowColor=" + skuIsNeedShowColor
				+ ", skuIsColorLastSize=" + skuIsColorLastSize + "]";
	}

	/**
	 * Used by Parcel, and by readArrayList in DPGoodsModel, to rebuild each SKU through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<DPGoodsSkuModel> CREATOR = new Parcelable.Creator<DPGoodsSkuModel>() {
        public DPGoodsSkuModel[] newArray(int size) {
            return new DPGoodsSkuModel[size];
        }
         
        public DPGoodsSkuModel createFromParcel(Parcel in) {
            return new DPGoodsSkuModel(in);
        }
    };
}
