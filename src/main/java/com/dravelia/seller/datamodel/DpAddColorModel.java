/*
 * Carries a new color's int id and its name, and is Serializable so it can be sent whole through
 * an Intent.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 新增的颜色，经 Intent 的 "addColor" 传回选择颜色页面。
 */
public class DpAddColorModel implements Serializable {
	private int colorId;
	private String colorName;

	public int getColorId() {
		return colorId;
	}
	public void setColorId(int colorId) {
		this.colorId = colorId;
	}
	public void setColorName(String colorName) {
		this.colorName = colorName;
	}
}
