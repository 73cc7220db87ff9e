/*
 * Holds two image URL strings for an upload result, set through setters only.
 */
package com.dravelia.seller.datamodel;

/**
 * 上传的图片地址。
 */
public class DPUploadImageModel {
	private String imgUrl;
	private String imgUrl1;

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setImgUrl1(String imgUrl1) {
		this.imgUrl1 = imgUrl1;
	}
}
