/*
 * Describes one photo album found on the device, and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR is what the platform calls to rebuild instances.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机里的一个相册：名称、图片数、第一张图片与路径。
 */
public class DPPhotoFolderModel implements Parcelable {
	private String bucketName;
	private int count;
	private String firstPicPath;
	private String path;

	public DPPhotoFolderModel() {
	}

	public String getBucketName() {
		return bucketName;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getFirstPicPath() {
		return firstPicPath;
	}
	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the written values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(bucketName);
		out.writeInt(count);
		out.writeString(firstPicPath);
		out.writeString(path);
	}

	/**
	 * Reads the fields in writeToParcel order.
	 */
	public DPPhotoFolderModel(Parcel in) {
		bucketName = in.readString();
		count = in.readInt();
		firstPicPath = in.readString();
		path = in.readString();
	}

	/**
	 * Android needs this static field to unparcel the class; newArray serves typed arrays of the
	 * model.
	 */
	public static final Parcelable.Creator<DPPhotoFolderModel> CREATOR = new Parcelable.Creator<DPPhotoFolderModel>() {
		public DPPhotoFolderModel[] newArray(int size) {
			return new DPPhotoFolderModel[size];
		}

		public DPPhotoFolderModel createFromParcel(Parcel in) {
			return new DPPhotoFolderModel(in);
		}
	};

	/**
	 * Not written by writeToParcel, so an instance rebuilt through CREATOR starts with false
	 * whatever the sender held.
	 */
	public boolean isSelect;
}
