/*
 * Describes a shop assistant and can be used as a screening-list item through DpScreenBaseModel.
 * It is passed between Android components as a Parcelable: writeToParcel and the Parcel
 * constructor handle the same eight fields in the same order. A new field must be added to both at
 * the same position, or every later field is read from the wrong bytes.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店员（也用作筛选列表的一项，id 为选项的值）。存在表 "employee"+login_name 里，按 assistantId 查找。
 */
public class PwEmployee extends DpScreenBaseModel implements Parcelable {
	private int id;
	/**
	 * assistantId is a long written with writeLong, while id is an int written with writeInt, so
	 * swapping their readers would shift the rest of the parcel.
	 */
	private long assistantId;
	private String assistantName;
	private String assistantMobile;
	/**
	 * assistantShopStoreId is a String here but an int in the sale models, so comparisons between
	 * them need a conversion.
	 */
	private String assistantShopStoreId;
	private String wareHouseId;
	private String role;
	private boolean checked;

	public PwEmployee() {
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getAssistantId() {
		return assistantId;
	}
	public void setAssistantId(long assistantId) {
		this.assistantId = assistantId;
	}
	public String getAssistantName() {
		return assistantName;
	}
	public void setAssistantName(String assistantName) {
		this.assistantName = assistantName;
	}
	public void setAssistantMobile(String assistantMobile) {
		this.assistantMobile = assistantMobile;
	}
	public String getAssistantShopStoreId() {
		return assistantShopStoreId;
	}
	public void setAssistantShopStoreId(String assistantShopStoreId) {
		this.assistantShopStoreId = assistantShopStoreId;
	}
	public void setWareHouseId(String wareHouseId) {
		this.wareHouseId = wareHouseId;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeLong(assistantId);
		out.writeString(assistantName);
		out.writeString(assistantMobile);
		out.writeString(assistantShopStoreId);
		out.writeString(wareHouseId);
		out.writeString(role);
		// checked is written as one byte, 1 or 0, and the reader treats any nonzero byte as true.
		out.writeByte((byte) (checked ? 1 : 0));
	}

	/**
	 * Reads the fields in writeToParcel order.
	 */
	public PwEmployee(Parcel in) {
		id = in.readInt();
		assistantId = in.readLong();
		assistantName = in.readString();
		assistantMobile = in.readString();
		assistantShopStoreId = in.readString();
		wareHouseId = in.readString();
		role = in.readString();
		checked = in.readByte() != 0;
	}

	public static final Parcelable.Creator<PwEmployee> CREATOR = new Parcelable.Creator<PwEmployee>() {
		public PwEmployee[] newArray(int size) {
			return new PwEmployee[size];
		}

		public PwEmployee createFromParcel(Parcel in) {
			return new PwEmployee(in);
		}
	};
}
