/*
 * Bundles what a printed order ticket shows (order count, total price, print time, and the goods
 * and SKU lists) and makes it Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must agree on order and type: int, double, String, then
 * the goods list and then the SKU list.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DPHelpOrderPrintTicketModel implements Parcelable {
	
	/**
	 * 订单数量
	 */
	private int orderCount;
	/**
	 * 订单总价
	 */
	private double orderTotalPrice;
	/**
	 * 打印时间
	 */
	private String printTime;
	/**
	 * 订单中商品列表
	 */
	private ArrayList<DPGoodsModel> goodsModelList;
	/**
	 * 订单中规格列表
	 */
	private ArrayList<DPGoodsSkuModel> goodsSkuList;
	
	
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public double getOrderTotalPrice() {
		return orderTotalPrice;
	}
	/**
	 * Stored as passed; nothing checks it against the goods list or orderCount.
	 */
	public void setOrderTotalPrice(double orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}
	public String getPrintTime() {
		return printTime;
	}
	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}
	public ArrayList<DPGoodsModel> getGoodsModelList() {
		return goodsModelList;
	}
	public void setGoodsModelList(ArrayList<DPGoodsModel> goodsModelList) {
		this.goodsModelList = goodsModelList;
	}
	public ArrayList<DPGoodsSkuModel> getGoodsSkuList() {
		return goodsSkuList;
	}
	public void setGoodsSkuList(ArrayList<DPGoodsSkuModel> goodsSkuList) {
		this.goodsSkuList = goodsSkuList;
	}
	
	
	/*******************************************************************************
	 * Parcelable
	 *******************************************************************************/
	public static final Parcelable.Creator<DPHelpOrderPrintTicketModel> CREATOR = new Parcelable.Creator<DPHelpOrderPrintTicketModel>() {
		
		@Override
		public DPHelpOrderPrintTicketModel[] newArray(int size) {
			return new DPHelpOrderPrintTicketModel[size];
		}
		
		@Override
		public DPHelpOrderPrintTicketModel createFromParcel(Parcel in) {
			return new DPHelpOrderPrintTicketModel(in);
		}
	};
	
	/**
	 * Reads in the exact write order; reading the SKU list before the goods list would hand each
	 * list the other's elements.
	 */
	public DPHelpOrderPrintTicketModel(Parcel in) {
		orderCount = in.readInt();
		orderTotalPrice = in.readDouble();
		printTime = in.readString();
		// Each list needs its element class's loader so the Parcel can recreate DPGoodsModel and
		// DPGoodsSkuModel objects; a null list stays null.
		goodsModelList = in.readArrayList(DPGoodsModel.class.getClassLoader());
		goodsSkuList = in.readArrayList(DPGoodsSkuModel.class.getClassLoader());
	}
	
	/**
	 * Leaves orderCount at 0, orderTotalPrice at 0.0 and all references null.
	 */
	public DPHelpOrderPrintTicketModel() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(orderCount);
		dest.writeDouble(orderTotalPrice);
		dest.writeString(printTime);
		dest.writeList(goodsModelList);
		dest.writeList(goodsSkuList);
	}
	
	
}
