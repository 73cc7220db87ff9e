/*
 * Holds one goods item as a plain bean: ids, description, number, price, price-range text,
 * creation time and an image list. It can be passed between Android components as a Parcel.
 * Setters and getters only store and return references, with no validation or copying.
 * writeToParcel and the Parcel constructor form a pair: they must write and read the eight fields
 * in exactly the same order and with matching types, because Parcel data carries no field names.
 * CREATOR is the hook Android uses to rebuild instances from that data.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DPHDGoodsModel implements Parcelable {
	/**
	 * 商品ID
	 */
	private String goodsId;
	
	/**
	 * 店铺ID
	 */
	private String goodsDpId;

	/**
	 * 商品描述
	 */
	private String goodsDescription;
	/**
	 * 商品简介
	 */
	private String goodsNo;

	/**
	 * 商品价格
	 */
	private double goodsPrice;
	
	/**
	 * 商品价格区间
	 */
	private String goodsPriceType;
	
	/**
	 * 商品时间
	 */
	private String goodsCreateTime;

	/**
	 * 商品图片
	 */
	private ArrayList<DPGoodsImageURLModel> goodsImageUrl;
	

	/**
	 * 获取商品ID
	 * @return
	 */
	public String getGoodsId() {
		return goodsId;
	}
	
	/**
	 * 设置商品ID
	 * @param goodsId
	 */
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * 获取商品描述
	 * @return
	 */
	public String getGoodsDescription() {
		return goodsDescription;
	}

	/**
	 * 设置商品描述
	 * @param goodsDescription
	 */
	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	/**
	 * 获取商品简介
	 * @return
	 */
	public String getGoodsNo() {
		return goodsNo;
	}

	/**
	 * 设置商品简介
	 * @param goodsNo
	 */
	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	/**
	 * 获取商品价格
	 * @return
	 */
	public double getGoodsPrice() {
		return goodsPrice;
	}

	/**
	 * 设置商品价格
	 * @param goodsPrice
	 */
	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * 获取商品创建时间
	 * @return
	 */
	public String getGoodsCreateTime() {
		return goodsCreateTime;
	}

	/**
	 * 设置商品创建时间
	 * @param goodsCreateTime
	 */
	public void setGoodsCreateTime(String goodsCreateTime) {
		this.goodsCreateTime = goodsCreateTime;
	}

	/**
	 * 获取商品价格区间
	 * @return
	 */
	public String getGoodsPriceType() {
		return goodsPriceType;
	}

	/**
	 * 设置商品价格区间
	 * @param goodsPriceType
	 */
	public void setGoodsPriceType(String goodsPriceType) {
		this.goodsPriceType = goodsPriceType;
	}

	/**
	 * 获取商品图片路径
	 * @return
	 */
	public ArrayList<DPGoodsImageURLModel> getGoodsImageUrl() {
		return goodsImageUrl;
	}
	
	/**
	 * 设置商品图片路径
	 * @param goodsImageUrl
	 */
	public void setGoodsImageUrl(ArrayList<DPGoodsImageURLModel> goodsImageUrl) {
		// Stores the caller's list reference itself, so later changes the caller makes to that
		// list show up here too.
		this.goodsImageUrl = goodsImageUrl;
	}

	/**
	 * 获取商品店铺Id
	 * @return
	 */
	public String getGoodsDpId() {
		return goodsDpId;
	}

	/**
	 * 设置商品店铺Id
	 * @param dpId
	 */
	public void setGoodsDpId(String dpId) {
		this.goodsDpId = dpId;
	}

	
	/**
	 * Concatenates every field. Null strings print as null and a fresh instance prints
	 * goodsPrice=0.0, while goodsImageUrl prints through the list's own toString, which calls
	 * toString on each element.
	 */
	@Override
	public String toString() {
		return "DPHDGoodsModel [goodsId=" + goodsId + ", goodsDpId="
				+ goodsDpId + ", goodsDescription=" + goodsDescription
				+ ", goodsNo=" + goodsNo + ", goodsPrice=" + goodsPrice
				+ ", goodsPriceType=" + goodsPriceType + ", goodsCreateTime="
				+ goodsCreateTime + ", goodsImageUrl=" + goodsImageUrl + "]";
	}


	/*******************************************************************************
	 * Parcelable
	 *******************************************************************************/
	public static final Parcelable.Creator<DPHDGoodsModel> CREATOR = new Parcelable.Creator<DPHDGoodsModel>() {
		
		@Override
		public DPHDGoodsModel[] newArray(int size) {
			return new DPHDGoodsModel[size];
		}
		
		@Override
		public DPHDGoodsModel createFromParcel(Parcel source) {
			return new DPHDGoodsModel(source);
		}
	};
	
	public DPHDGoodsModel(Parcel source) {
		goodsId = source.readString();
		goodsDpId = source.readString();
		goodsDescription = source.readString();
		goodsNo = source.readString();
		// The price is the fifth value in the stream; swapping this read with a neighbouring
		// readString would misalign every later field.
		goodsPrice = source.readDouble();
		goodsPriceType = source.readString();
		goodsCreateTime = source.readString();
		// The class loader lets the Parcel rebuild each element as a DPGoodsImageURLModel. A null
		// list written by writeList comes back as null, not as an empty list.
		goodsImageUrl = source.readArrayList(DPGoodsImageURLModel.class
				.getClassLoader());
	}
	
	/**
	 * Leaves every reference field null and goodsPrice at 0.0 until setters are called.
	 */
	public DPHDGoodsModel() {
	}
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsId);
		dest.writeString(goodsDpId);
		dest.writeString(goodsDescription);
		dest.writeString(goodsNo);
		dest.writeDouble(goodsPrice);
		dest.writeString(goodsPriceType);
		dest.writeString(goodsCreateTime);
		dest.writeList(goodsImageUrl);
	}

}
