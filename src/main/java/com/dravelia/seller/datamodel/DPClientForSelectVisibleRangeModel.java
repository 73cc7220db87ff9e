/*
 * Bean for one selectable client that passes between Android components as a Parcelable.
 * writeToParcel writes five strings and then the selected flag as one byte. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Null strings survive
 * the round trip, because Parcel writes and reads null strings as null.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravelia.seller.adapter.DPPinyinComparator.ISortLetters;

/**
 * 可见范围里可选的一个客户，按 sortLetters 分组显示。
 */
public class DPClientForSelectVisibleRangeModel implements ISortLetters, Parcelable {
	private String clientId;
	private String clientName;
	private String clientRemarkName;
	private String clientIcon;
	private String sortLetters;
	private boolean selected;

	/**
	 * Leaves every string null and selected false, ready to be filled by the setters; the other
	 * constructor is only for unparcelling.
	 */
	public DPClientForSelectVisibleRangeModel() {
	}

	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getClientRemarkName() {
		return clientRemarkName;
	}
	public void setClientRemarkName(String clientRemarkName) {
		this.clientRemarkName = clientRemarkName;
	}
	public String getClientIcon() {
		return clientIcon;
	}
	public void setClientIcon(String clientIcon) {
		this.clientIcon = clientIcon;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcelled content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This write order is the wire format. A new field must be appended here and read at the
		// same point in the Parcel constructor.
		out.writeString(clientId);
		out.writeString(clientName);
		out.writeString(clientRemarkName);
		out.writeString(clientIcon);
		out.writeString(sortLetters);
		// The flag is written as a byte, 1 for true and 0 for false.
		out.writeByte((byte) (selected ? 1 : 0));
	}

	/**
	 * Reads the fields in writeToParcel order.
	 */
	public DPClientForSelectVisibleRangeModel(Parcel in) {
		clientId = in.readString();
		clientName = in.readString();
		clientRemarkName = in.readString();
		clientIcon = in.readString();
		sortLetters = in.readString();
		// Any non-zero byte reads back as true.
		selected = in.readByte() != 0;
	}

	/**
	 * Android finds this field by name when unparcelling, so it must stay public, static, final
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<DPClientForSelectVisibleRangeModel> CREATOR = new Parcelable.Creator<DPClientForSelectVisibleRangeModel>() {
		// Used when a Parcel reads a typed array of this class.
		public DPClientForSelectVisibleRangeModel[] newArray(int size) {
			return new DPClientForSelectVisibleRangeModel[size];
		}

		public DPClientForSelectVisibleRangeModel createFromParcel(Parcel in) {
			return new DPClientForSelectVisibleRangeModel(in);
		}
	};
}
