/*
 * Holds the detail of one order: header fields, money totals, goods lines, and a list of settled
 * tickets. Goods lines nest three levels: GoodsListEntity for each goods item, ColorEntity for
 * each color, and SizeEntity for each size with its quantity. A total piece count is therefore
 * found by walking goods, then colors, then sizes, adding each number along the way. No field is
 * derived from another here; every total is stored exactly as it was set.
 */
package com.dravelia.seller.datamodel;

import java.util.ArrayList;

/**
 * 销售单（或收款单）详情。
 */
public class DpSaleOrderDetailModel {
	private int orderId;
	private String orderNo;
	/**
	 * orderType is a raw int code; its values are not defined in this class.
	 */
	private int orderType;
	private String billDate;
	/**
	 * The accessors keep the lowercase c in their names: getcTime and setcTime.
	 */
	private String cTime;
	private int customerId;
	private int assistantId;
	private int assistantShopStoreId;
	/**
	 * warehouseId is a long while the other ids are int, so only this field can hold values beyond
	 * the int range.
	 */
	private long warehouseId;
	/**
	 * The money fields are primitive doubles that default to 0.0. None is computed from skus or
	 * from the others, so owedMoney, for example, is not recalculated when money changes.
	 */
	private double totalAmount;
	private double totalSaleAmount;
	private double discountPrice;
	private double freightMoney;
	private double money;
	private double owedMoney;
	private int payMethod;
	private int payStatus;
	private String notes;
	/**
	 * Both lists stay null until they are set, and their getters return the stored lists
	 * themselves, not copies.
	 */
	private ArrayList<GoodsListEntity> skus;
	private ArrayList<VerificationEntity> verificationList;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getBillDate() {
		return billDate;
	}
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	public String getcTime() {
		return cTime;
	}
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public int getAssistantId() {
		return assistantId;
	}
	public void setAssistantId(int assistantId) {
		this.assistantId = assistantId;
	}
	public int getAssistantShopStoreId() {
		return assistantShopStoreId;
	}
	public void setAssistantShopStoreId(int assistantShopStoreId) {
		this.assistantShopStoreId = assistantShopStoreId;
	}
	public void setWarehouseId(long warehouseId) {
		this.warehouseId = warehouseId;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public double getTotalSaleAmount() {
		return totalSaleAmount;
	}
	public void setTotalSaleAmount(double totalSaleAmount) {
		this.totalSaleAmount = totalSaleAmount;
	}
	public double getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
	public void setFreightMoney(double freightMoney) {
		this.freightMoney = freightMoney;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public double getOwedMoney() {
		return owedMoney;
	}
	public void setOwedMoney(double owedMoney) {
		this.owedMoney = owedMoney;
	}
	public int getPayMethod() {
		return payMethod;
	}
	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public ArrayList<GoodsListEntity> getSkus() {
		return skus;
	}
	public void setSkus(ArrayList<GoodsListEntity> skus) {
		this.skus = skus;
	}
	public ArrayList<VerificationEntity> getVerificationList() {
		return verificationList;
	}
	public void setVerificationList(ArrayList<VerificationEntity> verificationList) {
		this.verificationList = verificationList;
	}

	/**
	 * 单据里的一款商品及其颜色。
	 */
	public static class GoodsListEntity {
		/**
		 * goodsId is an int here, while DPSaleGoodsModel uses a String goodsId, and colorId and
		 * sizeId below are strings.
		 */
		private int goodsId;
		private String goodsNo;
		private String goodsName;
		private double retailPrice;
		/**
		 * Null until setColors runs, and the getter hands back the stored list itself.
		 */
		private ArrayList<ColorEntity> colors;

		public int getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(int goodsId) {
			this.goodsId = goodsId;
		}
		public String getGoodsNo() {
			return goodsNo;
		}
		public void setGoodsNo(String goodsNo) {
			this.goodsNo = goodsNo;
		}
		public String getGoodsName() {
			return goodsName;
		}
		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}
		public double getRetailPrice() {
			return retailPrice;
		}
		public void setRetailPrice(double retailPrice) {
			this.retailPrice = retailPrice;
		}
		public ArrayList<ColorEntity> getColors() {
			return colors;
		}
		public void setColors(ArrayList<ColorEntity> colors) {
			this.colors = colors;
		}

		/**
		 * 一个颜色及其尺码。
		 */
		public static class ColorEntity {
			/**
			 * colorId is a String here, unlike the int colorId of DpSelectColorModel.ColorEntity,
			 * so matching the two needs a conversion.
			 */
			private String colorId;
			private String colorName;
			private ArrayList<SizeEntity> sizes;

			public String getColorId() {
				return colorId;
			}
			public void setColorId(String colorId) {
				this.colorId = colorId;
			}
			public String getColorName() {
				return colorName;
			}
			public void setColorName(String colorName) {
				this.colorName = colorName;
			}
			public ArrayList<SizeEntity> getSizes() {
				return sizes;
			}
			public void setSizes(ArrayList<SizeEntity> sizes) {
				this.sizes = sizes;
			}

			/**
			 * 一个尺码及其数量。
			 */
			public static class SizeEntity {
				private String skuId;
				private String sizeId;
				private String sizeName;
				/**
				 * number is the quantity for this size. For example, one goods item with two
				 * colors, whose sizes hold 3 and 2 and then 4, gives 3 + 2 + 4 = 9 pieces.
				 */
				private int number;

				public void setSkuId(String skuId) {
					this.skuId = skuId;
				}
				public String getSizeId() {
					return sizeId;
				}
				public void setSizeId(String sizeId) {
					this.sizeId = sizeId;
				}
				public String getSizeName() {
					return sizeName;
				}
				public void setSizeName(String sizeName) {
					this.sizeName = sizeName;
				}
				public int getNumber() {
					return number;
				}
				public void setNumber(int number) {
					this.number = number;
				}
			}
		}
	}

	/**
	 * 收款单核销的一张单据。
	 */
	public static class VerificationEntity {
		private String verificationNo;
		/**
		 * The spelling Mumber appears in the field and in both accessors, so any lookup by name
		 * must use it exactly as written.
		 */
		private int verificationMumber;
		private double verificationAmount;
		/**
		 * This is the settled ticket's own type, stored separately from the enclosing order's
		 * orderType.
		 */
		private int orderType;
		private String time;

		public String getVerificationNo() {
			return verificationNo;
		}
		public void setVerificationNo(String verificationNo) {
			this.verificationNo = verificationNo;
		}
		public int getVerificationMumber() {
			return verificationMumber;
		}
		public void setVerificationMumber(int verificationMumber) {
			this.verificationMumber = verificationMumber;
		}
		public double getVerificationAmount() {
			return verificationAmount;
		}
		public void setVerificationAmount(double verificationAmount) {
			this.verificationAmount = verificationAmount;
		}
		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
	}
}
