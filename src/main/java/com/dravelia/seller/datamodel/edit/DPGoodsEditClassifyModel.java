/*
 * Parcelable model that carries three strings and a boolean between Android components. CREATOR
 * hands each incoming Parcel to the Parcel constructor, which must read the fields back in the
 * order writeToParcel writes them.
 */
package com.dravelia.seller.datamodel.edit;

import android.os.Parcel;
import android.os.Parcelable;

public class DPGoodsEditClassifyModel implements Parcelable {

	private String threeTypeId;// 三级分类Id

	private String goodTypeId;// 原三级Id

	private String goodTypeName;// 三级分类名称

	private boolean toApp;// 前台展示

	public String getThreeTypeId() {
		return threeTypeId;
	}

	public void setThreeTypeId(String threeTypeId) {
		this.threeTypeId = threeTypeId;
	}

	public String getGoodTypeId() {
		return goodTypeId;
	}

	public void setGoodTypeId(String goodTypeId) {
		this.goodTypeId = goodTypeId;
	}

	public boolean isToApp() {
		return toApp;
	}

	public void setToApp(boolean toApp) {
		this.toApp = toApp;
	}

	public String getGoodTypeName() {
		return goodTypeName;
	}

	public void setGoodTypeName(String goodTypeName) {
		this.goodTypeName = goodTypeName;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and a byte, with no file descriptors.
		return 0;
	}

	public static final Parcelable.Creator<DPGoodsEditClassifyModel> CREATOR = new Parcelable.Creator<DPGoodsEditClassifyModel>() {
		public DPGoodsEditClassifyModel[] newArray(int size) {
			return new DPGoodsEditClassifyModel[size];
		}

		public DPGoodsEditClassifyModel createFromParcel(Parcel in) {
			return new DPGoodsEditClassifyModel(in);
		}
	};

	/**
	 * Leaves every string null and toApp false, for building the object through setters instead of
	 * from a Parcel.
	 */
	public DPGoodsEditClassifyModel() {
	}

	/**
	 * Reads the three strings and the front-display flag in exactly the order writeToParcel writes them. Reordering either
	 * side shifts every value into the wrong field.
	 */
	public DPGoodsEditClassifyModel(Parcel in) {
		threeTypeId = in.readString();
		goodTypeId = in.readString();
		goodTypeName = in.readString();
		// The flag travels as one byte: writeToParcel stores 1 or 0, and here any non-zero byte
		// reads back as true.
		toApp = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Null strings are allowed, because Parcel records a null string and readString gives it
		// back, so an unset id stays null after the round trip.
		out.writeString(threeTypeId);
		out.writeString(goodTypeId);
		out.writeString(goodTypeName);
		out.writeByte((byte) (toApp ? 1 : 0));
	}

}
