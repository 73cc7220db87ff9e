/*
 * Holds one order's customer, assistant, goods and money totals and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the fields in one
 * fixed sequence. The CREATOR field lets the platform rebuild instances through that constructor.
 * Any field added later has to be written and read at the same position in both methods, or every
 * value after it is read from the wrong bytes.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 订单数据model
 */

public class DPTakeOrderModel  implements Parcelable {
    /**
     * The no-argument constructor leaves numbers at zero and references at null, so callers fill
     * the fields through the setters.
     */
    public DPTakeOrderModel(){}

    private int id;
    private long orderId;
    private long customerId;
    private String customerName;
    private long assistantId;
    private String assistantName;
    /**
     * Travels through the parcel with writeList, so its elements must be values a Parcel can
     * write. DPGoodsModel's class loader is used to read them back.
     */
    private ArrayList<DPGoodsModel> goodsModels;
    private double collectionMoney;
    private double oweMoney;
    private String note;
    private int totalStyleNum;
    private int totalGoodsNum;
    private double totalMoney;
    private double discountMoney;
    private double freightMoney;
    private double cumulativeMoney;
    private int orderType;
    /**
     * Kept independently of goodsModels; nothing in this class converts between the JSON text and
     * the list.
     */
    private String goodsListJson;
    private String orderDate;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Declared apart from the other fields but still part of the parcel, as its last value.
     */
    private String orderTime;

    public String getGoodsListJson() {
        return goodsListJson;
    }

    public void setGoodsListJson(String goodsListJson) {
        this.goodsListJson = goodsListJson;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getCumulativeMoney() {
        return cumulativeMoney;
    }

    public void setCumulativeMoney(double cumulativeMoney) {
        this.cumulativeMoney = cumulativeMoney;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public ArrayList<DPGoodsModel> getGoodsModels() {
        return goodsModels;
    }

    public void setGoodsModels(ArrayList<DPGoodsModel> goodsModels) {
        this.goodsModels = goodsModels;
    }

    public double getCollectionMoney() {
        return collectionMoney;
    }

    public void setCollectionMoney(double collectionMoney) {
        this.collectionMoney = collectionMoney;
    }

    public double getOweMoney() {
        return oweMoney;
    }

    public void setOweMoney(double oweMoney) {
        this.oweMoney = oweMoney;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getTotalStyleNum() {
        return totalStyleNum;
    }

    public void setTotalStyleNum(int totalStyleNum) {
        this.totalStyleNum = totalStyleNum;
    }

    public int getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public void setTotalGoodsNum(int totalGoodsNum) {
        this.totalGoodsNum = totalGoodsNum;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    public double getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(double freightMoney) {
        this.freightMoney = freightMoney;
    }





    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is int, long, long, String, long, String, list, doubles and so on.
        // The constructor below must read the same types in the same sequence, because Parcel
        // stores values positionally with no field names.
        dest.writeInt(this.id);
        dest.writeLong(this.orderId);
        dest.writeLong(this.customerId);
        dest.writeString(this.customerName);
        dest.writeLong(this.assistantId);
        dest.writeString(this.assistantName);
        // A null list is recorded as null, and readArrayList then hands back null rather than an
        // empty list.
        dest.writeList(this.goodsModels);
        dest.writeDouble(this.collectionMoney);
        dest.writeDouble(this.oweMoney);
        dest.writeString(this.note);
        dest.writeInt(this.totalStyleNum);
        dest.writeInt(this.totalGoodsNum);
        dest.writeDouble(this.totalMoney);
        dest.writeDouble(this.discountMoney);
        dest.writeDouble(this.freightMoney);
        dest.writeDouble(this.cumulativeMoney);
        dest.writeInt(this.orderType);
        dest.writeString(this.goodsListJson);
        dest.writeString(this.orderDate);
        dest.writeString(this.orderTime);
    }

    /**
     * Mirrors writeToParcel step for step. Reading a double where an int was written would shift
     * every later field.
     */
    public DPTakeOrderModel(Parcel in) {
        this.id = in.readInt();
        this.orderId = in.readLong();
        this.customerId = in.readLong();
        this.customerName = in.readString();
        this.assistantId = in.readLong();
        this.assistantName = in.readString();
        // Always produces an ArrayList, matching the declared field type.
        this.goodsModels = in.readArrayList(DPGoodsModel.class.getClassLoader());
        this.collectionMoney = in.readDouble();
        this.oweMoney = in.readDouble();
        this.note = in.readString();
        this.totalStyleNum = in.readInt();
        this.totalGoodsNum = in.readInt();
        this.totalMoney = in.readDouble();
        this.discountMoney = in.readDouble();
        this.freightMoney = in.readDouble();
        this.cumulativeMoney = in.readDouble();
        this.orderType = in.readInt();
        this.goodsListJson = in.readString();
        this.orderDate = in.readString();
        this.orderTime = in.readString();
    }

    /**
     * Parcelable requires a public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an empty array for the platform.
     */
    public static final Creator<DPTakeOrderModel> CREATOR = new Creator<DPTakeOrderModel>() {
        @Override
        public DPTakeOrderModel createFromParcel(Parcel source) {
            return new DPTakeOrderModel(source);
        }

        @Override
        public DPTakeOrderModel[] newArray(int size) {
            return new DPTakeOrderModel[size];
        }
    };
}
