/*
 * Pairs a goods id with its goods number and carries both through a Parcel, writing and reading
 * goodId first and goodNo second.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DPGoodsNoModel implements Parcelable {
	private String goodId;
	private String goodNo;
	
	@Override
	public int describeContents() {
		return 0;
	}

	public DPGoodsNoModel() {
		super();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodId);
		dest.writeString(goodNo);
	}
	
	/**
	 * Reads goodId then goodNo, the order writeToParcel uses. Swapping either side would swap the
	 * two values on every rebuild.
	 */
	public DPGoodsNoModel(Parcel in) {
		goodId = in.readString();
		goodNo = in.readString();
	}
	
	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getGoodNo() {
		return goodNo;
	}

	public void setGoodNo(String goodNo) {
		this.goodNo = goodNo;
	}
	
	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<DPGoodsNoModel> CREATOR = new Parcelable.Creator<DPGoodsNoModel>() {
		public DPGoodsNoModel[] newArray(int size) {
			return new DPGoodsNoModel[size];
		}

		public DPGoodsNoModel createFromParcel(Parcel in) {
			return new DPGoodsNoModel(in);
		}
	};

}
