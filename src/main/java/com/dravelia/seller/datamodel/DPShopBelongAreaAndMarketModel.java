/*
 * Carries a shop's area and market ids and names plus a selected-market flag, and passes them
 * between Android components as a Parcelable. The Parcel constructor reads five values in the
 * order writeToParcel writes them, and CREATOR sends unparceling through that constructor, so all
 * five fields survive a round trip.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DPShopBelongAreaAndMarketModel implements Parcelable{
	private String shopAreaId;
	private String shopMarketId;
	private String shopAreaName;
	private String shopMarketName;
	/**
	 * An int flag rather than a boolean, parceled last with writeInt and readInt.
	 */
	private int isSelectedMarket;
	
	
	public DPShopBelongAreaAndMarketModel() {
		super();
	}
	
	/**
	 * Reads back in the order writeToParcel wrote: four strings, then one int. Parcel values carry
	 * no names, so this constructor and writeToParcel must change together.
	 */
	public DPShopBelongAreaAndMarketModel(Parcel in) {
		shopAreaId = in.readString();
		shopMarketId = in.readString();
		shopAreaName = in.readString();
		shopMarketName = in.readString();
		isSelectedMarket = in.readInt();
	}
	public int getIsSelectedMarket() {
		return isSelectedMarket;
	}
	public void setIsSelectedMarket(int isSelectedMarket) {
		this.isSelectedMarket = isSelectedMarket;
	}
	public String getShopAreaId() {
		return shopAreaId;
	}
	public void setShopAreaId(String shopAreaId) {
		this.shopAreaId = shopAreaId;
	}
	public String getShopMarketId() {
		return shopMarketId;
	}
	public void setShopMarketId(String shopMarketId) {
		this.shopMarketId = shopMarketId;
	}
	public String getShopAreaName() {
		return shopAreaName;
	}
	public void setShopAreaName(String shopAreaName) {
		this.shopAreaName = shopAreaName;
	}
	public String getShopMarketName() {
		return shopMarketName;
	}
	public void setShopMarketName(String shopMarketName) {
		this.shopMarketName = shopMarketName;
	}
	
	
	/**
	 * Leaves out isSelectedMarket.
	 */
	@Override
	public String toString() {
		return "shopBelongAreaAndMarketModel [shopAreaId=" + shopAreaId
				+ ", shopMarketId=" + shopMarketId + ", shopAreaName="
				+ shopAreaName + ", shopMarketName=" + shopMarketName + "]";
	}
	
	
	
	/**
	 * Android looks up this static field by name when unparceling this type; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Creator<DPShopBelongAreaAndMarketModel> CREATOR = new Creator<DPShopBelongAreaAndMarketModel>() {

		@Override
		public DPShopBelongAreaAndMarketModel[] newArray(int size) {
			return new DPShopBelongAreaAndMarketModel[size];
		}

		@Override
		public DPShopBelongAreaAndMarketModel createFromParcel(Parcel source) {
			return new DPShopBelongAreaAndMarketModel(source);
		}
	};

	@Override
	public int describeContents() {
		// Zero, since nothing written is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match DPShopBelongAreaAndMarketModel(Parcel)
		dest.writeString(shopAreaId);
		dest.writeString(shopMarketId);
		dest.writeString(shopAreaName);
		dest.writeString(shopMarketName);
		dest.writeInt(isSelectedMarket);
	}

}
