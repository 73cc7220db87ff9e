/*
 * Holds a goods category or status with its count and a selected flag. The count exists twice, as
 * text in goodsCount and as an int in goodsNum. The setters do not keep them in step, so a caller
 * that reads both must set both.
 */
package com.dravelia.seller.datamodel;

/**
 * 商品分类（或状态）及其商品数量，用于分类筛选列表。
 */
public class DPGoodsTypeCountModel {
	private String goodsTypeId;
	private String goodsTypeName;
	private String goodsCount;
	private int goodsNum;
	private boolean selected;

	public String getGoodsTypeId() {
		return goodsTypeId;
	}
	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}
	public String getGoodsTypeName() {
		return goodsTypeName;
	}
	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}
	public String getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}
	public int getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
