/*
 * Holds one colour of a product's SKUs with a goods count, a selection flag and the list of SKU
 * models for that colour, and implements Parcelable. writeToParcel writes colour, count, flag and
 * list in that order, and the Parcel constructor reads them back the same way. equals and hashCode
 * use only the colour, so two entries with the same colour collide in sets and maps regardless of
 * count or list.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DPSkuColorDateModel implements Parcelable {
	private String color;
	private int colorGoodsCount;
	private boolean isSelected;
	/**
	 * Exposed through getColorDateLists and setColorDateLists. Both pass the list reference
	 * through without copying.
	 */
	private ArrayList<DPGoodsSkuModel> sizeDateLists;

	public DPSkuColorDateModel() {

	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getColorGoodsCount() {
		return colorGoodsCount;
	}

	public void setColorGoodsCount(int colorGoodsCount) {
		this.colorGoodsCount = colorGoodsCount;
	}

	public ArrayList<DPGoodsSkuModel> getColorDateLists() {
		return sizeDateLists;
	}

	public void setColorDateLists(ArrayList<DPGoodsSkuModel> sizeDateLists) {
		this.sizeDateLists = sizeDateLists;
	}

	@Override
	public String toString() {
		return "DPSkuColorDateModel [color=" + color + ", colorGoodsCount="
				+ colorGoodsCount + ", isSelected=" + isSelected
				+ ", sizeDateLists=" + sizeDateLists + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
		dest.writeInt(colorGoodsCount);
		// The flag is written as 1 or 0, and the constructor treats only 1 as true.
		dest.writeInt(isSelected ? 1 : 0);
		dest.writeList(sizeDateLists);
	}

	public DPSkuColorDateModel(Parcel in) {
		color = in.readString();
		colorGoodsCount = in.readInt();
		isSelected = in.readInt() == 1;
		// readArrayList uses the DPGoodsSkuModel class loader to rebuild the list elements written
		// by writeList.
		sizeDateLists = in
				.readArrayList(DPGoodsSkuModel.class.getClassLoader());
	}

	public static final Parcelable.Creator<DPSkuColorDateModel> CREATOR = new Creator<DPSkuColorDateModel>() {

		@Override
		public DPSkuColorDateModel createFromParcel(Parcel in) {
			return new DPSkuColorDateModel(in);
		}

		@Override
		public DPSkuColorDateModel[] newArray(int size) {
			return new DPSkuColorDateModel[size];
		}
	};

	@Override
	public int hashCode() {
		// Hashes the colour alone, matching equals, so equal entries always land in the same
		// bucket.
		return color.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DPSkuColorDateModel) {
			DPSkuColorDateModel skuColorDateModel = (DPSkuColorDateModel) o;
			return skuColorDateModel.color.equals(color);
		} else {
			return super.equals(o);
		}

	}

}
