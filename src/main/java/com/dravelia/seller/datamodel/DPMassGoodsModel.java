/*
 * Describes one mass-send record: owner, shop icon URL, a goods string, time, a success flag, a
 * customer id, a send state, counts and a local id. Its Parcel format is three strings written and
 * read in the same order: shopIconUrl, goodsJson and time. Any other field on a rebuilt object
 * holds its initial value, so sendState is "sending" and the rest are null or false.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DPMassGoodsModel implements Parcelable{
	
	private String ownner;  
	
	private String shopIconUrl;
	/**
	 * Kept as one opaque String; nothing in this class parses or checks it.
	 */
	private String goodsJson;
	private String time;
	/**
	 * Defaults to false and is independent of sendState; nothing here keeps the two in step.
	 */
	private boolean isSendSuccess;
	private String sendSuccessId;  //客户识别ID
	
	//群发状态
	private String sendState = "sending";
	
	//群发成功数量
	private String sendSuccessCount;
	//群发失败数量
	private String sendFailCount;
	//群发总个数
	private String totalCount;
	
	//本地用id
	private String id;
	
	
	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	/**
	 * Counts are Strings, so no arithmetic or total check happens here. For example, the success
	 * and fail counts need not add up to totalCount.
	 */
	public String getSendFailCount() {
		return sendFailCount;
	}

	public void setSendFailCount(String sendFailCount) {
		this.sendFailCount = sendFailCount;
	}

	public String getSendSuccessCount() {
		return sendSuccessCount;
	}

	public void setSendSuccessCount(String sendSuccessCount) {
		this.sendSuccessCount = sendSuccessCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isSendSuccess() {
		return isSendSuccess;
	}

	public void setSendSuccess(boolean isSendSuccess) {
		this.isSendSuccess = isSendSuccess;
	}

	public String getSendSuccessId() {
		return sendSuccessId;
	}

	public void setSendSuccessId(String sendSuccessId) {
		this.sendSuccessId = sendSuccessId;
	}

	public String getOwnner() {
		return ownner;
	}

	public void setOwnner(String ownner) {
		this.ownner = ownner;
	}

	public String getShopIconUrl() {
		return shopIconUrl;
	}

	public void setShopIconUrl(String shopIconUrl) {
		this.shopIconUrl = shopIconUrl;
	}

	public String getGoodsJson() {
		return goodsJson;
	}

	public void setGoodsJson(String goodsJson) {
		this.goodsJson = goodsJson;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    /*******************************************************************************
     * Parcelable
     *******************************************************************************/
    public static final Parcelable.Creator<DPMassGoodsModel> CREATOR = new Parcelable.Creator<DPMassGoodsModel>() {
        
        @Override
        public DPMassGoodsModel[] newArray(int size) {
            return new DPMassGoodsModel[size];
        }
        
        @Override
        public DPMassGoodsModel createFromParcel(Parcel in) {
            return new DPMassGoodsModel(in);
        }
    };
    
    /**
     * Field initializers still run before this body, so sendState is "sending" on the rebuilt
     * object.
     */
    public DPMassGoodsModel(Parcel in) {
    	shopIconUrl = in.readString();
    	goodsJson = in.readString();
    	time = in.readString();
    }
    
    public DPMassGoodsModel() {
        
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * The write order must match the three reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(shopIconUrl);
        out.writeString(goodsJson);
        out.writeString(time);
    }

}
