/*
 * Holds one newly listed product and passes it between Android components as a Parcelable, or
 * sorts it among other listings. The Parcel constructor and writeToParcel define the wire layout:
 * they read and write the same 28 values in one fixed order, and CREATOR sends unparceling through
 * that constructor. Six fields (id, isShowPrice, isSelected, goodImg, sendDate, goodsCategory) are
 * not in that layout, so a parceled copy carries their defaults. compareTo orders listings by
 * parsing createTime, newest first, with unparseable times last.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 上新单品详情对象
 */
public class DPNewGoodsDetailModel implements Parcelable,Comparable<DPNewGoodsDetailModel> {
    /**
     * Not written to the parcel, so an unparceled copy has id 0.
     */
    private int id;
    /**
     * Not parceled; a copy made through CREATOR reads false here whatever the source held.
     */
    private boolean isShowPrice;//是否显示价格
    private String goodsDpId;///商品唯一标识
	private String goodsTypeId;//商品类型id
	/**
	 * Left out of the parcel layout, so selection state is lost when the object passes through a
	 * Parcel and comes back false.
	 */
	private boolean isSelected = false;//是否选中（默认未选中）
	private String goodId;
	private String goodDesc;
	private String goodName;
	private String goodNo;
	/**
	 * Separate from imageUrl and, unlike imageUrl, not parceled.
	 */
	private String goodImg;
	private String goodType;
	private String status;//"status": 1(0-不可用', '1-上架',2-删除)
	private String inventory;//: 可用库存
	private String orderImage;//: 排序图片
	private String imageUrl;//: 商品主图
	private String createTime;
	private int isNewGoods;
	/**
	 * Boxed Double, so it may be null while held here, but writeToParcel unboxes it through
	 * writeDouble and needs a non-null value by then.
	 */
	private Double price;//商品价格
	/**
	 * Not parceled and not used by compareTo, which sorts on createTime instead.
	 */
	private Date sendDate;
	private int orderNum;//排序
	private int amount;//: 求购数量
	private String open;//是否开放给客户（0-不开放,1-所有客户,2-优质客户,3-近期客户,4-活跃客户）（客户数据权限）
	private String priceOpen;//是否开放价格（0-不开放,1-所有客户,2-优质客户,3-近期客户,4-活跃客户,5-开放给指定客户）（价格可见性，购买立即下单）
	private String goodsPriceType;//商品可见价格（0-指定的，1-没指定的）
	private String goodsClickNum;//: 浏览量
	private String goodsSaledNum;//: 售卖数量
	private String goodsCombinationImage;//: 商品主图和二维码的拼接
	private String visitNum;//: 商品点击量。就是商品打开率。
	/**
	 * Exposed through getSku and setSku rather than through accessors named after the field.
	 */
	private ArrayList<DPGoodsSkuModel> dpNewSku;//商品尺码信息
	private ArrayList<DPGoodsImageURLModel> imagesUrls;//商品图片List
	private ArrayList<DPSelectClientVisibleRangeModel> openUsers;//: 列表，开放给下面的用户
	private ArrayList<DPSelectClientVisibleRangeModel> openPriceUser;//: 价格可见性，扩大下单范围
	private String qrCodeURL;//：产品二维码URL
	/**
	 * Not parceled, so this is null on an unparceled copy.
	 */
	private DPGoodsCategoryModel goodsCategory;//：商品类型(商品分类)
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsNewGoods() {
		return isNewGoods;
	}
	public void setIsNewGoods(int isNewGoods) {
		this.isNewGoods = isNewGoods;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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
	public DPNewGoodsDetailModel() {
		super();
	}


	/**
	 * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. Parcel
	 * values carry no names, so swapping two reads of the same type puts data in the wrong field
	 * without any error, and a type mismatch shifts every later read.
	 */
	public DPNewGoodsDetailModel(Parcel in) {
		goodId = in.readString();
		goodDesc=in.readString();
		goodName = in.readString();	
		goodNo=in.readString();
		goodType = in.readString();
		status = in.readString();
		inventory = in.readString();
		orderImage=in.readString();
		price = in.readDouble();//价格
		orderNum = in.readInt();//排序
		amount = in.readInt();//求购数量
		open = in.readString();//是否开放给客户
		priceOpen = in.readString();//是否开放价格
		goodsClickNum=in.readString();
		createTime = in.readString();
		goodsSaledNum=in.readString();
		qrCodeURL = in.readString();
		// Each list is read with the class loader of its element type so its element objects can
		// be resolved when recreated; a list written as null reads back as null.
		imagesUrls = in.readArrayList(DPGoodsImageURLModel.class.getClassLoader());
		dpNewSku = in.readArrayList(DPGoodsSkuModel.class.getClassLoader());
		openUsers = in.readArrayList(DPSelectClientVisibleRangeModel.class.getClassLoader());
		openPriceUser = in.readArrayList(DPSelectClientVisibleRangeModel.class.getClassLoader());
		visitNum=in.readString();
		goodsPriceType = in.readString();
		goodsTypeId=in.readString();
		goodsCombinationImage=in.readString();
		goodsDpId=in.readString();
		imageUrl=in.readString();
		// The last value in the layout; a new field must be added at the same position in both
		// this constructor and writeToParcel.
		isNewGoods=in.readInt();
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


	/**
	 * Accessors for dpNewSku under the name sku.
	 */
	public ArrayList<DPGoodsSkuModel> getSku() {
		return dpNewSku;
	}


	public void setSku(ArrayList<DPGoodsSkuModel> sku) {
		this.dpNewSku = sku;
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


	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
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
		// Lists every field, including the six that are not parceled.
		return "DPNewGoodsDetailModel [id=" + id + ", goodId=" + goodId
				+ ", goodDesc=" + goodDesc + ", goodNo=" + goodNo
				+ ", goodName=" + goodName + ", goodImg=" + goodImg
				+ ", goodType=" + goodType + ", status=" + status
				+ ", inventory=" + inventory + ", imagesUrls=" + imagesUrls
				+ ", orderImage=" + orderImage + ", price=" + price
				+ ", sendDate=" + sendDate + ", orderNum=" + orderNum
				+ ", amount=" + amount + ", open=" + open + ", priceOpen="
				+ priceOpen + ", goodsClickNum=" + goodsClickNum
				+ ", goodsSaledNum=" + goodsSaledNum + ", openUsers="
				+ openUsers + ", openPriceUser=" + openPriceUser
				+ ", dpNewSku=" + dpNewSku + ", qrCodeURL=" + qrCodeURL
				+ ", goodsCategory=" + goodsCategory + ", goodsPriceType="
				+ goodsPriceType + ", visitNum=" + visitNum + ", goodsTypeId="
				+ goodsTypeId + ", goodsDpId=" + goodsDpId
				+ ", goodsCombinationImage=" + goodsCombinationImage
				+ ", isShowPrice=" + isShowPrice + ", createTime=" + createTime
				+ ", imageUrl=" + imageUrl + ", isNewGoods=" + isNewGoods
				+ ", isSelected=" + isSelected + "]";
	}

	/**
	 * Android looks up this static field by name to unparcel the class; createFromParcel hands the
	 * Parcel to the Parcel constructor, and newArray sizes arrays for typed array reads.
	 */
	public static final Creator<DPNewGoodsDetailModel> CREATOR =new Creator<DPNewGoodsDetailModel>() {

				@Override
				public DPNewGoodsDetailModel[] newArray(int size) {
					return new DPNewGoodsDetailModel[size];
				}

				@Override
				public DPNewGoodsDetailModel createFromParcel(Parcel in) {
					return new DPNewGoodsDetailModel(in);
				}
			};


	@Override
	public int describeContents() {
		// Zero, since none of the written values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order must match DPNewGoodsDetailModel(Parcel)
		out.writeString(goodId);
        out.writeString(goodDesc);
		out.writeString(goodName);
		out.writeString(goodNo);
	    out.writeString(goodType);
		out.writeString(status);
		out.writeString(inventory);
		out.writeString(orderImage);
        // Unboxes price, so a null price throws NullPointerException here.
        out.writeDouble(price);//价格
        out.writeInt(orderNum);//排序
        out.writeInt(amount);//求购数量
        out.writeString(open);//是否开放给客户
		out.writeString(priceOpen);//是否开放价格
		out.writeString(goodsClickNum);
		out.writeString(createTime);
        out.writeString(goodsSaledNum);
		out.writeString(qrCodeURL);
		// writeList tags each element with its type so readArrayList in the constructor can
		// rebuild it; these four lists must stay in this order on both sides.
		out.writeList(imagesUrls);
		out.writeList(dpNewSku);
		out.writeList(openUsers);
		out.writeList(openPriceUser);
		out.writeString(visitNum);
        out.writeString(goodsPriceType);
        out.writeString(goodsTypeId);
        out.writeString(goodsCombinationImage);
        out.writeString(goodsDpId);
		 out.writeString(imageUrl);
	        out.writeInt(isNewGoods);
		 
	}

	/**
	 * Sorts newest first by createTime, expected as yyyy-MM-dd HH:mm:ss. The argument's date is
	 * compared to this one's, which reverses the natural order of Date.
	 */
	@Override
	public int compareTo(DPNewGoodsDetailModel another) {
		// A new formatter on each call, since SimpleDateFormat keeps parse state and is not safe
		// to share across threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt1 = null;
		Date dt2 = null;
		// Each date is parsed on its own. One that cannot be parsed stays null.
		try {
			// A null createTime also makes parse throw, so it is handled like any unparseable
			// text.
			dt1 = sdf.parse(another.getCreateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			dt2 = sdf.parse(this.getCreateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unparseable times sort after parseable ones: if only the argument failed, -1 puts this
		// first; if only this failed, 1 puts it after.
		if (dt1 == null && dt2 == null) {
			return 0;
		} else if (dt1 == null) {
			return -1;
		} else if (dt2 == null) {
			return 1;
		} else {
			// Example: this was created one hour after another, so dt1 is earlier than dt2, the
			// result is negative, and this sorts ahead.
			return dt1.compareTo(dt2);
		}
	}
	
}
