/*
 * Holds one goods record and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the exact same field order, because a parcel has no
 * field names and each read takes the next value written. The nested lists and the type object are
 * written and read through their own Parcelable code. Some fields are never written: the selection
 * flag, goodImg, sendDate, goodsCategory, isShowPrice, isNeedBuHuo and isReadyGoods. A copy
 * rebuilt through CREATOR therefore has them at their defaults. Equality and hashing depend only
 * on goodNo.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dravelia.seller.datamodel.edit.DPGoodsEditClassifyModel;
import com.dravelia.seller.datamodel.salesku.DPGoodsSkuInfoModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * A mutable bean in which every field has a getter and a setter. Each stores and returns the given
 * reference as is, so the list getters and setters share the caller's list rather than copying it.
 */
public class DPGoodsModel implements Parcelable{
	/**
	 * This is selection state only. It is not written to the parcel and not part of equals, so two
	 * entries with the same goodNo compare equal whatever their selection.
	 */
	private boolean isSelected=false;
	private int id;
	private String goodId;
	private String goodDesc;
	private String goodName;
	private String goodNo;
	private String goodType;
	/**
	 * Not written to the parcel, unlike orderImage and the image URL list, so it is null on a copy
	 * rebuilt from a parcel.
	 */
	private String goodImg;//商品图

	private String status;
	private String inventory;
	private String orderImage;
	private double price;
	/**
	 * Not parceled, so a rebuilt copy has null here even though toString prints it.
	 */
	private Date sendDate;
	private int orderNum;//订货条数
	private int amount;//总数
	private String open;
	private String priceOpen;

	private String goodsClickNum;
	private String goodsSaledNum;
	/**
	 * writeList stores a null list as a marker, and readArrayList gives it back as null, not as an
	 * empty list.
	 */
	private ArrayList<DPGoodsImageURLModel> imagesUrls;
	private String qrCodeURL;//二维码路径
	private ArrayList<DPGoodsSkuModel> sku;
	private ArrayList<DPSelectClientVisibleRangeModel> openUsers;//商品开放的用户
	private ArrayList<DPSelectClientVisibleRangeModel> openPriceUser;
	private ArrayList<DPGoodsSkuInfoModel> skuList;
	/**商品类别信息
	 * */
	private DPGoodsCategoryModel goodsCategory;

	private String goodsPriceType;//2:进货价 3:批发价 4:零售价
	private String visitNum;//浏览次数
	private String goodsTypeId;//商品分类id
	private String threeGoodsTypeId;//三级分类id
	private String goodsDpId;//商品DPID

	private String goodsCombinationImage;//商品组合图片

	/**
	 * Stored as an int, so it holds whole values only even though it carries a price. It is the
	 * last value written to the parcel.
	 */
	private int totalSkuPrice;//批发价，零售价
	private int checkcolorNum;
	private int checksizeNum;

	//订货没有的参数
	private double retaiPrice;
	private double purchasePrice;
	private int manufactorId;
	private int brandId;
	private int seasonId;
	private int yearId;
	private long hdGoodsId;
	private double wholesalePrice;

	/**
	 * Not parceled, unlike the numeric flags isHdGoods and isNewGoods, so it comes back false on a
	 * rebuilt copy.
	 */
	private boolean isShowPrice;
	private int isHdGoods;
	private int isNewGoods;
	private DPGoodsEditClassifyModel type;

	/**
	 * Neither this nor isReadyGoods is parceled, so both come back false after a round trip.
	 * toString prints isReadyGoods but not this flag.
	 */
	private boolean isNeedBuHuo;
	private boolean isReadyGoods;//是否就是现货

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTotalSkuPrice() {
		return totalSkuPrice;
	}

	public void setTotalSkuPrice(int totalSkuPrice) {
		this.totalSkuPrice = totalSkuPrice;
	}

	public int getCheckcolorNum() {
		return checkcolorNum;
	}

	public void setCheckcolorNum(int checkcolorNum) {
		this.checkcolorNum = checkcolorNum;
	}

	public int getChecksizeNum() {
		return checksizeNum;
	}

	public void setChecksizeNum(int checksizeNum) {
		this.checksizeNum = checksizeNum;
	}

	public boolean isNeedBuHuo() {
		return isNeedBuHuo;
	}

	public void setNeedBuHuo(boolean isNeedBuHuo) {
		this.isNeedBuHuo = isNeedBuHuo;
	}

	public boolean isReadyGoods() {
		return isReadyGoods;
	}

	public void setReadyGoods(boolean isReadyGoods) {
		this.isReadyGoods = isReadyGoods;
	}

	public long getHdGoodsId() {
		return hdGoodsId;
	}
	
	public void setHdGoodsId(long hdGoodsId) {
		this.hdGoodsId = hdGoodsId;
	}
	
	public double getWholesalePrice() {
		return wholesalePrice;
	}
	
	public void setWholesalePrice(double wholesalePrice) {
		this.wholesalePrice = wholesalePrice;
	}
	
	public double getRetaiPrice() {
		return retaiPrice;
	}

	public void setRetaiPrice(double retaiPrice) {
		this.retaiPrice = retaiPrice;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public int getManufactorId() {
		return manufactorId;
	}

	public void setManufactorId(int manufactorId) {
		this.manufactorId = manufactorId;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public int getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(int seasonId) {
		this.seasonId = seasonId;
	}

	public int getYearId() {
		return yearId;
	}

	public void setYearId(int yearId) {
		this.yearId = yearId;
	}
	
	public DPGoodsEditClassifyModel getType() {
		return type;
	}

	public void setType(DPGoodsEditClassifyModel type) {
		this.type = type;
	}
	
	public int getIsNewGoods() {
		return isNewGoods;
	}
	public void setIsNewGoods(int isNewGoods) {
		this.isNewGoods = isNewGoods;
	}
	
	public ArrayList<DPGoodsSkuInfoModel> getSkuList() {
		return skuList;
	}

	public void setSkuList(ArrayList<DPGoodsSkuInfoModel> skuList) {
		this.skuList = skuList;
	}

	public boolean isShowPrice() {
		return isShowPrice;
	}

	public void setShowPrice(boolean isShowPrice) {
		this.isShowPrice = isShowPrice;
	}

	public String getGoodsDpId() {
		return goodsDpId;
	}

	public void setGoodsDpId(String goodsDpId) {
		this.goodsDpId = goodsDpId;
	}
	
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public String getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}

	public String getGoodsPriceType() {
		return goodsPriceType;
	}

	public void setGoodsPriceType(String goodsPriceType) {
		this.goodsPriceType = goodsPriceType;
	}
	
	public String getThreeGoodsTypeId() {
		return threeGoodsTypeId;
	}

	public void setThreeGoodsTypeId(String threeGoodsTypeId) {
		this.threeGoodsTypeId = threeGoodsTypeId;
	}
	
	/**
	 * Creates an empty instance to fill through setters: numbers start at 0, booleans at false and
	 * references at null.
	 */
	public DPGoodsModel() {
		super();
	}

	/**
	 * Rebuilds an instance from a parcel made by writeToParcel, reading each value in the position
	 * it was written. A new field needs a read here and a write there at matching positions. One
	 * missing or extra read shifts every later value, so for example a string would be read where
	 * an int was written.
	 */
	public DPGoodsModel(Parcel in) {
		id = in.readInt();
		goodId = in.readString();
		goodDesc = in.readString();
		goodName = in.readString();
		goodNo = in.readString();
		goodType = in.readString();
		status = in.readString();
		inventory = in.readString();
		orderImage = in.readString();
		price=in.readDouble();
		orderNum=in.readInt();
		amount=in.readInt();
		open = in.readString();
		priceOpen = in.readString();
		goodsClickNum = in.readString();
		goodsSaledNum = in.readString();
		qrCodeURL = in.readString();
		// Each element is rebuilt with the class loader of the element class passed here. The two
		// visible-range lists that follow share one element type.
		imagesUrls = in.readArrayList(DPGoodsImageURLModel.class.getClassLoader());
		sku = in.readArrayList(DPGoodsSkuModel.class.getClassLoader());
		skuList = in.readArrayList(DPGoodsSkuInfoModel.class.getClassLoader());
		openUsers = in.readArrayList(DPSelectClientVisibleRangeModel.class.getClassLoader());
		openPriceUser = in.readArrayList(DPSelectClientVisibleRangeModel.class.getClassLoader());
		visitNum = in.readString();
		goodsPriceType = in.readString();
		goodsTypeId = in.readString();
		threeGoodsTypeId = in.readString();
		goodsCombinationImage = in.readString();
		goodsDpId =in.readString();
		isHdGoods=in.readInt();
		isNewGoods=in.readInt();
		yearId=in.readInt();
		seasonId=in.readInt();
		brandId=in.readInt();
		manufactorId=in.readInt();
		purchasePrice=in.readDouble();
		retaiPrice=in.readDouble();
		// readParcelable uses the class name stored by writeParcelable and this loader to rebuild
		// type. A null written there reads back as null.
		type=in.readParcelable(DPGoodsEditClassifyModel.class.getClassLoader());
		wholesalePrice=in.readDouble();
		hdGoodsId=in.readLong();
		// These last three ints are read as checkcolorNum, checksizeNum, totalSkuPrice, mirroring
		// the final three writes.
		checkcolorNum=in.readInt();
		checksizeNum=in.readInt();
		totalSkuPrice=in.readInt();
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public DPGoodsCategoryModel getGoodsCategory() {
		return goodsCategory;
	}

	public void setGoodsCategory(DPGoodsCategoryModel goodsCategory) {
		this.goodsCategory = goodsCategory;
	}

	public String getGoodsCombinationImage() {
		return goodsCombinationImage;
	}

	public void setGoodsCombinationImage(String goodsCombinationImage) {
		this.goodsCombinationImage = goodsCombinationImage;
	}

	public String getGoodType() {
		return goodType;
	}

	public void setGoodType(String goodType) {
		this.goodType = goodType;
	}

	public String getPriceOpen() {
		return priceOpen;
	}

	public void setPriceOpen(String priceOpen) {
		this.priceOpen = priceOpen;
	}

	public int getIsHdGoods() {
		return isHdGoods;
	}

	public void setIsHdGoods(int isHdGoods) {
		this.isHdGoods = isHdGoods;
	}

	public ArrayList<DPSelectClientVisibleRangeModel> getOpenUsers() {
		return openUsers;
	}

	public void setOpenUsers(ArrayList<DPSelectClientVisibleRangeModel> openUsers) {
		this.openUsers = openUsers;
	}

	public ArrayList<DPSelectClientVisibleRangeModel> getOpenPriceUser() {
		return openPriceUser;
	}

	public void setOpenPriceUser(
			ArrayList<DPSelectClientVisibleRangeModel> openPriceUser) {
		this.openPriceUser = openPriceUser;
	}

	public ArrayList<DPGoodsSkuModel> getSku() {
		return sku;
	}

	public void setSku(ArrayList<DPGoodsSkuModel> sku) {
		this.sku = sku;
	}

	public String getQrCodeURL() {
		return qrCodeURL;
	}

	public void setQrCodeURL(String qrCodeURL) {
		this.qrCodeURL = qrCodeURL;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getGoodImg() {
		return goodImg;
	}

	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getGoodDesc() {
		return goodDesc;
	}

	public void setGoodDesc(String goodDesc) {
		this.goodDesc = goodDesc;
	}

	public String getGoodNo() {
		return goodNo;
	}

	public void setGoodNo(String goodNo) {
		this.goodNo = goodNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getOrderImage() {
		return orderImage;
	}

	public void setOrderImage(String orderImage) {
		this.orderImage = orderImage;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public ArrayList<DPGoodsImageURLModel> getImagesUrls() {
		return imagesUrls;
	}

	public void setImagesUrls(ArrayList<DPGoodsImageURLModel> imagesUrls) {
		this.imagesUrls = imagesUrls;
	}

	public String getGoodsClickNum() {
		return goodsClickNum;
	}

	public void setGoodsClickNum(String goodsClickNum) {
		this.goodsClickNum = goodsClickNum;
	}

	public String getGoodsSaledNum() {
		return goodsSaledNum;
	}

	public void setGoodsSaledNum(String goodsSaledNum) {
		this.goodsSaledNum = goodsSaledNum;
	}
	
	@Override
	public String toString() {
		// Debug text listing most fields. It leaves out id, totalSkuPrice, checkcolorNum,
		// checksizeNum and isNeedBuHuo, and prints lists and nested models through their own
		// toString.
		return "DPGoodsModel [goodId=" + goodId + ", goodDesc=" + goodDesc
				+ ", goodNo=" + goodNo + ", goodName=" + goodName
				+ ", goodImg=" + goodImg + ", goodType=" + goodType
				+ ", status=" + status + ", inventory=" + inventory
				+ ", imagesUrls=" + imagesUrls + ", orderImage=" + orderImage
				+ ", price=" + price + ", sendDate=" + sendDate+ ", orderNum=" + orderNum
				+ ", amount="+ amount
				+ ", open=" + open
				+ ", priceOpen=" + priceOpen
				+ ", goodsClickNum=" + goodsClickNum + ", goodsSaledNum="
				+ goodsSaledNum 
				+ ", retaiPrice="+ retaiPrice
				+ ", purchasePrice="+ purchasePrice
				+ ", manufactorId="+ manufactorId				
				+ ", brandId="+ brandId				
				+ ", seasonId="+ seasonId				
				+ ", yearId="+ yearId	
				+ ", hdGoodsId="+ hdGoodsId	
				+ ", wholesalePrice="+ wholesalePrice	
				
				
				+ ", openUsers=" + openUsers
				+ ", openPriceUser="+openPriceUser
				+ ", sku=" + sku
				+ ", skuList=" + skuList
				+ ", qrCodeURL=" + qrCodeURL
				+ ", goodsCategory=" + goodsCategory
				+ ", goodsPriceType=" + goodsPriceType
				+ ", visitNum=" + visitNum
				+ ", goodsTypeId=" + goodsTypeId
				+ ", threeGoodsTypeId=" + threeGoodsTypeId
				+ ", goodsDpId=" + goodsDpId
				+ ", goodsCombinationImage=" + goodsCombinationImage				
				+ ", isShowPrice=" + isShowPrice	
				+ ", isHdGoods=" + isHdGoods
				+ ", isNewGoods=" + isNewGoods
				+ ", isReadyGoods=" + isReadyGoods
				+ ", type=" + type
				+ ", isSelected=" + isSelected
				+ "]";
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(goodId);
		out.writeString(goodDesc);
		out.writeString(goodName);
		out.writeString(goodNo);
		out.writeString(goodType);
		out.writeString(status);
		out.writeString(inventory);
		out.writeString(orderImage);
		out.writeDouble(price);
		out.writeInt(orderNum);
		out.writeInt(amount);
		out.writeString(open);
		out.writeString(priceOpen);
		out.writeString(goodsClickNum);
		out.writeString(goodsSaledNum);
		out.writeString(qrCodeURL);
		// writeList stores the size, or a null marker, then each element tagged by its type, which
		// readArrayList uses to rebuild it.
		out.writeList(imagesUrls);		
		out.writeList(sku);
		out.writeList(skuList);
		out.writeList(openUsers);
		out.writeList(openPriceUser);
		
		out.writeString(visitNum);
		out.writeString(goodsPriceType);
		out.writeString(goodsTypeId);
		out.writeString(threeGoodsTypeId);//三级分类id
		out.writeString(goodsCombinationImage);//商品组合图片
		out.writeString(goodsDpId);
		out.writeInt(isHdGoods);
		out.writeInt(isNewGoods);
		
		out.writeInt(yearId);
		out.writeInt(seasonId);
		out.writeInt(brandId);
		out.writeInt(manufactorId);		
		out.writeDouble(purchasePrice);
		out.writeDouble(retaiPrice);
		// Writes the object's class name before its data and passes flags on to the nested
		// writeToParcel.
		out.writeParcelable(type, flags);		
		out.writeDouble(wholesalePrice);
		out.writeLong(hdGoodsId);
		out.writeInt(checkcolorNum);
		out.writeInt(checksizeNum);
		out.writeInt(totalSkuPrice);
	}
	/**
	 * Parcel looks up this static field by name to rebuild instances and arrays; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<DPGoodsModel> CREATOR
	= new Parcelable.Creator<DPGoodsModel>() {
		public DPGoodsModel[] newArray(int size) {
			return new DPGoodsModel[size];
		}

		public DPGoodsModel createFromParcel(Parcel in) {
			return new DPGoodsModel(in);
		}
	};


    @Override
	public boolean equals(Object obj) {
        // Equality uses goodNo alone, so list lookups and hash sets treat two records with the
        // same goodNo as one even if ids, prices or SKUs differ. Null and any non-DPGoodsModel are
        // unequal.
        if(obj instanceof DPGoodsModel){
        	DPGoodsModel emp = (DPGoodsModel) obj;
            // TextUtils.equals counts two nulls as equal, so all records without a goodNo match
            // one another.
            return  TextUtils.equals(this.getGoodNo(), emp.getGoodNo());      
        }
        return false;
    }

    @Override
	public int hashCode() {
		// Kept consistent with equals: equal goodNo strings give equal hashes, and a null goodNo
		// hashes to 0 for every record lacking one.
		return goodNo == null ? 0 : goodNo.hashCode();
	}
}
