package com.dravelia.seller.activity.goods.addgoods;

/**
 * 发布商品时的一个颜色与尺码组合及其入库数量，拼成sku参数的一项
 */
public class ColorSizeModel {

	private String color;
	private int colorId;
	private String size;
	private int sizeId;
	/**
	 * 入库数量，没有填写时为0
	 */
	private long number;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getSizeId() {
		return sizeId;
	}

	public void setSizeId(int sizeId) {
		this.sizeId = sizeId;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}
}
