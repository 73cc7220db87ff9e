/*
 * Collects one order's header (ids, status, creation time, payment and delivery), its money
 * figures, its buyer, seller and receiver details, a single goods line and a list of DPGoodsModel
 * items. All of it sits in one mutable object that can cross Android component boundaries as a
 * Parcelable. writeToParcel emits 42 values in a fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR connects that constructor to Android's unparceling. Any
 * field added, removed or moved must change in both methods together.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 订单详情，经 Intent 的 "order"/"orderDetail" 在订单页面间传递。
 */
public class DPOrderDetailModel implements Parcelable {
	/**
	 * id and code have setters but no getters in this class, yet both are still parceled: id first
	 * and code fourth.
	 */
	private String id;
	private String orderId;
	private String orderNo;
	private String code;
	private int orderStatus;
	private String creatTime;
	private String paymentType;
	private String deliveryMethod;
	/**
	 * The five money fields are independent doubles, and nothing here derives one from another, so
	 * realPay stays as set even if totalPrice or couponPrice change.
	 */
	private double totalPrice;
	private double trueTotalPrice;
	private double realPay;
	private double discountPrice;
	private double couponPrice;
	private int couponType;
	private int orderNum;
	private String buyerId;
	private String buyerName;
	private String buyerIcon;
	private String buyerTel;
	private String buyerArea;
	private String buyerRemark;
	private boolean buyerCancel;
	private String openId;//买家 openid 的 MD5
	private boolean friend;
	/**
	 * sellerId, sellerName and salesClerk are write-only in this class but go through the parcel
	 * like the readable fields.
	 */
	private String sellerId;
	private String sellerName;
	private String sellerRemark;
	private String salesClerk;
	private String shoppingGuideName;
	private String shoppingGuideMobile;
	private String receiverName;
	private String receiverTel;
	private String receiverAddress;
	/**
	 * These single goods-line fields sit beside goodsModels, and nothing keeps them consistent
	 * with the list's contents.
	 */
	private String goodId;
	private String goodName;
	private String goodNo;
	private String goodImg;
	private String color;
	private String size;
	private int amount;
	private double price;
	/**
	 * goodsModels is parceled last, with writeList. A null list is written as a length of -1 and
	 * read back as null, and an empty list comes back as an empty ArrayList.
	 */
	private ArrayList<DPGoodsModel> goodsModels;

	/**
	 * Leaves strings and the list null, numbers 0 and flags false, for building an order field by
	 * field through the setters.
	 */
	public DPOrderDetailModel() {
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public String getDeliveryMethod() {
		return deliveryMethod;
	}
	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getTrueTotalPrice() {
		return trueTotalPrice;
	}
	public void setTrueTotalPrice(double trueTotalPrice) {
		this.trueTotalPrice = trueTotalPrice;
	}
	public double getRealPay() {
		return realPay;
	}
	public void setRealPay(double realPay) {
		this.realPay = realPay;
	}
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
	public double getCouponPrice() {
		return couponPrice;
	}
	public void setCouponPrice(double couponPrice) {
		this.couponPrice = couponPrice;
	}
	public int getCouponType() {
		return couponType;
	}
	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}
	public String getBuyerIcon() {
		return buyerIcon;
	}
	public void setBuyerIcon(String buyerIcon) {
		this.buyerIcon = buyerIcon;
	}
	public String getBuyerTel() {
		return buyerTel;
	}
	public void setBuyerTel(String buyerTel) {
		this.buyerTel = buyerTel;
	}
	public String getBuyerArea() {
		return buyerArea;
	}
	public void setBuyerArea(String buyerArea) {
		this.buyerArea = buyerArea;
	}
	public String getBuyerRemark() {
		return buyerRemark;
	}
	public void setBuyerRemark(String buyerRemark) {
		this.buyerRemark = buyerRemark;
	}
	public boolean isBuyerCancel() {
		return buyerCancel;
	}
	public void setBuyerCancel(boolean buyerCancel) {
		this.buyerCancel = buyerCancel;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public boolean isFriend() {
		return friend;
	}
	public void setFriend(boolean friend) {
		this.friend = friend;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public String getSellerRemark() {
		return sellerRemark;
	}
	public void setSellerRemark(String sellerRemark) {
		this.sellerRemark = sellerRemark;
	}
	public void setSalesClerk(String salesClerk) {
		this.salesClerk = salesClerk;
	}
	public String getShoppingGuideName() {
		return shoppingGuideName;
	}
	public void setShoppingGuideName(String shoppingGuideName) {
		this.shoppingGuideName = shoppingGuideName;
	}
	public String getShoppingGuideMobile() {
		return shoppingGuideMobile;
	}
	public void setShoppingGuideMobile(String shoppingGuideMobile) {
		this.shoppingGuideMobile = shoppingGuideMobile;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public String getReceiverTel() {
		return receiverTel;
	}
	public void setReceiverTel(String receiverTel) {
		this.receiverTel = receiverTel;
	}
	public String getReceiverAddress() {
		return receiverAddress;
	}
	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}
	public String getGoodId() {
		return goodId;
	}
	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getGoodNo() {
		return goodNo;
	}
	public void setGoodNo(String goodNo) {
		this.goodNo = goodNo;
	}
	public String getGoodImg() {
		return goodImg;
	}
	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public ArrayList<DPGoodsModel> getGoodsModels() {
		return goodsModels;
	}
	public void setGoodsModels(ArrayList<DPGoodsModel> goodsModels) {
		this.goodsModels = goodsModels;
	}

	/**
	 * 0 reports that the parcel holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here is the wire format: the Parcel constructor reads the same 42 values in
		// this sequence, with no field names or tags in between. If a new int were written after
		// orderStatus but not read there, creatTime would be read from that int's bytes and every
		// later field would shift.
		out.writeString(id);
		out.writeString(orderId);
		out.writeString(orderNo);
		out.writeString(code);
		out.writeInt(orderStatus);
		out.writeString(creatTime);
		out.writeString(paymentType);
		out.writeString(deliveryMethod);
		// Doubles keep full binary precision through the parcel, so a price of 19.9 reads back as
		// exactly the same double.
		out.writeDouble(totalPrice);
		out.writeDouble(trueTotalPrice);
		out.writeDouble(realPay);
		out.writeDouble(discountPrice);
		out.writeDouble(couponPrice);
		out.writeInt(couponType);
		out.writeInt(orderNum);
		out.writeString(buyerId);
		out.writeString(buyerName);
		out.writeString(buyerIcon);
		out.writeString(buyerTel);
		out.writeString(buyerArea);
		out.writeString(buyerRemark);
		// Booleans go out as one byte each, 1 or 0, and the reader maps any nonzero byte to true.
		out.writeByte((byte) (buyerCancel ? 1 : 0));
		out.writeString(openId);
		out.writeByte((byte) (friend ? 1 : 0));
		out.writeString(sellerId);
		out.writeString(sellerName);
		out.writeString(sellerRemark);
		out.writeString(salesClerk);
		out.writeString(shoppingGuideName);
		out.writeString(shoppingGuideMobile);
		out.writeString(receiverName);
		out.writeString(receiverTel);
		out.writeString(receiverAddress);
		out.writeString(goodId);
		out.writeString(goodName);
		out.writeString(goodNo);
		out.writeString(goodImg);
		out.writeString(color);
		out.writeString(size);
		out.writeInt(amount);
		out.writeDouble(price);
		// writeList writes each element through Parcel.writeValue, so every element must be a type
		// it accepts, such as a Parcelable or Serializable, or writing throws a RuntimeException.
		out.writeList(goodsModels);
	}

	/**
	 * Reads the fields in writeToParcel order.
	 */
	public DPOrderDetailModel(Parcel in) {
		id = in.readString();
		orderId = in.readString();
		orderNo = in.readString();
		code = in.readString();
		orderStatus = in.readInt();
		creatTime = in.readString();
		paymentType = in.readString();
		deliveryMethod = in.readString();
		totalPrice = in.readDouble();
		trueTotalPrice = in.readDouble();
		realPay = in.readDouble();
		discountPrice = in.readDouble();
		couponPrice = in.readDouble();
		couponType = in.readInt();
		orderNum = in.readInt();
		buyerId = in.readString();
		buyerName = in.readString();
		buyerIcon = in.readString();
		buyerTel = in.readString();
		buyerArea = in.readString();
		buyerRemark = in.readString();
		buyerCancel = in.readByte() != 0;
		openId = in.readString();
		friend = in.readByte() != 0;
		sellerId = in.readString();
		sellerName = in.readString();
		sellerRemark = in.readString();
		salesClerk = in.readString();
		shoppingGuideName = in.readString();
		shoppingGuideMobile = in.readString();
		receiverName = in.readString();
		receiverTel = in.readString();
		receiverAddress = in.readString();
		goodId = in.readString();
		goodName = in.readString();
		goodNo = in.readString();
		goodImg = in.readString();
		color = in.readString();
		size = in.readString();
		amount = in.readInt();
		price = in.readDouble();
		// The class loader given here is used to create the list elements, and a loader that
		// cannot see DPGoodsModel would make reading the list fail.
		goodsModels = in.readArrayList(DPGoodsModel.class.getClassLoader());
	}

	/**
	 * Android finds this field by name when rebuilding an order from a parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<DPOrderDetailModel> CREATOR = new Parcelable.Creator<DPOrderDetailModel>() {
		// Returns an array of the requested size whose slots are all null, for reading arrays of
		// orders.
		public DPOrderDetailModel[] newArray(int size) {
			return new DPOrderDetailModel[size];
		}

		// Delegates to the Parcel constructor, which consumes the values in writeToParcel order.
		public DPOrderDetailModel createFromParcel(Parcel in) {
			return new DPOrderDetailModel(in);
		}
	};
}
