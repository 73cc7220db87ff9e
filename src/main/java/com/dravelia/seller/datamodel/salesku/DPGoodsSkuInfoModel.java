/*
 * Parcelable description of one SKU: colour and size names and ids, group ids, a status, a series
 * id, a stock count and a quantity to be taken out. CREATOR rebuilds it through the Parcel
 * constructor. That constructor must read the values with the same types and in the same order
 * that writeToParcel writes them, or every later field takes the wrong bytes.
 */
package com.dravelia.seller.datamodel.salesku;

import android.os.Parcel;
import android.os.Parcelable;

public class DPGoodsSkuInfoModel implements Parcelable {

	private String colorName; // 颜色名称

	private long skuStatus; // 规格状态
	private long productAliasId; // 产品系列ID
	private long colorId; // 颜色ID

	private String sizeName;// 尺码名称
	private String colorGroupId; //规格2id
	private long sizeGroupId; //规格1id
	private long attributeSetInStanceId; // SKU ID
	private long sizeId; // 尺码ID
	/**
	 * Initialised to 0 for every new instance; the Parcel constructor then overwrites it with the
	 * sent value, so a quantity chosen before parceling is kept.
	 */
	private long checkNum = 0;//要出库的数量
	private int stockNumber;//库存

	public int getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(int stockNumber) {
		this.stockNumber = stockNumber;
	}

	public long getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(long checkNum) {
		this.checkNum = checkNum;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public long getSkuStatus() {
		return skuStatus;
	}

	public void setSkuStatus(long skuStatus) {
		this.skuStatus = skuStatus;
	}

	public long getProductAliasId() {
		return productAliasId;
	}

	public void setProductAliasId(long productAliasId) {
		this.productAliasId = productAliasId;
	}

	public long getColorId() {
		return colorId;
	}

	public void setColorId(long colorId) {
		this.colorId = colorId;
	}

	public String getSizeName() {
		return sizeName;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public String getColorGroupId() {
		return colorGroupId;
	}

	public void setColorGroupId(String colorGroupId) {
		this.colorGroupId = colorGroupId;
	}

	public long getSizeGroupId() {
		return sizeGroupId;
	}

	public void setSizeGroupId(long sizeGroupId) {
		this.sizeGroupId = sizeGroupId;
	}

	public long getAttributeSetInStanceId() {
		return attributeSetInStanceId;
	}

	public void setAttributeSetInStanceId(long attributeSetInStanceId) {
		this.attributeSetInStanceId = attributeSetInStanceId;
	}

	public long getSizeId() {
		return sizeId;
	}

	public void setSizeId(long sizeId) {
		this.sizeId = sizeId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<DPGoodsSkuInfoModel> CREATOR = new Parcelable.Creator<DPGoodsSkuInfoModel>() {
		public DPGoodsSkuInfoModel[] newArray(int size) {
			return new DPGoodsSkuInfoModel[size];
		}

		public DPGoodsSkuInfoModel createFromParcel(Parcel in) {
			return new DPGoodsSkuInfoModel(in);
		}
	};

	public DPGoodsSkuInfoModel() {
	}

	/**
	 * Reads the three strings first, then seven longs, then the final int, matching writeToParcel.
	 * colorGroupId is a String while sizeGroupId is a long, so each must keep its own read call.
	 */
	public DPGoodsSkuInfoModel(Parcel in) {
		colorName = in.readString();
		sizeName = in.readString();
		colorGroupId = in.readString();

		skuStatus = in.readLong();
		productAliasId = in.readLong();
		colorId = in.readLong();

		sizeGroupId = in.readLong();
		attributeSetInStanceId = in.readLong();
		sizeId = in.readLong();
		checkNum = in.readLong();
		// stockNumber is an int and is written with writeInt; reading it with readLong would take
		// eight bytes where only four were written.
		stockNumber = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(colorName);
		out.writeString(sizeName);
		out.writeString(colorGroupId);

		out.writeLong(skuStatus);
		out.writeLong(productAliasId);
		out.writeLong(colorId);

		out.writeLong(sizeGroupId);
		out.writeLong(attributeSetInStanceId);
		out.writeLong(sizeId);

		out.writeLong(checkNum);
		out.writeInt(stockNumber);
	}

}
