/*
 * Holds one goods image's id, URL, type code and an uploaded flag, and makes it Parcelable so it
 * can pass between Android components. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order: two strings, an int, then a byte. CREATOR is the static hook
 * Android uses to rebuild instances.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的一张图片：图片id、地址；isType 区分图片的种类，upload 表示是否已上传。
 */
public class DPGoodsImageURLModel implements Parcelable {
	private String imgId;
	private String imgUrl;
	private int isType;
	private boolean upload;

	public DPGoodsImageURLModel() {
	}

	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getIsType() {
		return isType;
	}
	public void setIsType(int isType) {
		this.isType = isType;
	}
	public boolean isUpload() {
		return upload;
	}
	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(imgId);
		out.writeString(imgUrl);
		out.writeInt(isType);
		// The boolean goes out as one byte, 1 or 0, and the constructor maps any nonzero byte back
		// to true.
		out.writeByte((byte) (upload ? 1 : 0));
	}

	/**
	 * Reads the fields in writeToParcel order.
	 */
	public DPGoodsImageURLModel(Parcel in) {
		imgId = in.readString();
		imgUrl = in.readString();
		isType = in.readInt();
		upload = in.readByte() != 0;
	}

	public static final Parcelable.Creator<DPGoodsImageURLModel> CREATOR = new Parcelable.Creator<DPGoodsImageURLModel>() {
		public DPGoodsImageURLModel[] newArray(int size) {
			return new DPGoodsImageURLModel[size];
		}

		public DPGoodsImageURLModel createFromParcel(Parcel in) {
			return new DPGoodsImageURLModel(in);
		}
	};
}
