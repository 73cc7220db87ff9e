/*
 * Describes one client group that can be picked as a visibility range, plus whether it is picked.
 * It travels between Android components as a Parcelable, so the write order and the read order
 * must match.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品或价格对其可见的一个客户分组。
 */
public class DPSelectClientVisibleRangeModel implements Parcelable {
	private String groupId;
	private String groupName;
	/**
	 * Defaults to false and, unlike DPPhotoFolderModel.isSelect, is carried through the parcel.
	 */
	private boolean selectVisibleRangeClient;

	public DPSelectClientVisibleRangeModel() {
	}

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isSelectVisibleRangeClient() {
		return selectVisibleRangeClient;
	}
	public void setSelectVisibleRangeClient(boolean selectVisibleRangeClient) {
		this.selectVisibleRangeClient = selectVisibleRangeClient;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(groupId);
		out.writeString(groupName);
		// The flag is written as one byte, 1 or 0. The Parcel constructor maps any nonzero byte
		// back to true, so a written 1 reads back as true and a written 0 as false.
		out.writeByte((byte) (selectVisibleRangeClient ? 1 : 0));
	}

	/**
	 * Reads the fields in writeToParcel order.
	 */
	public DPSelectClientVisibleRangeModel(Parcel in) {
		groupId = in.readString();
		groupName = in.readString();
		selectVisibleRangeClient = in.readByte() != 0;
	}

	/**
	 * The Android framework looks this static field up to rebuild instances from a Parcel, and
	 * uses newArray for typed arrays.
	 */
	public static final Parcelable.Creator<DPSelectClientVisibleRangeModel> CREATOR = new Parcelable.Creator<DPSelectClientVisibleRangeModel>() {
		public DPSelectClientVisibleRangeModel[] newArray(int size) {
			return new DPSelectClientVisibleRangeModel[size];
		}

		public DPSelectClientVisibleRangeModel createFromParcel(Parcel in) {
			return new DPSelectClientVisibleRangeModel(in);
		}
	};
}
