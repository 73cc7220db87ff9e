/*
 * Holds a year as an int and whether it is selected; when unset, they default to 0 and false.
 */
package com.dravelia.seller.datamodel;

/**
 * 可选的年份。
 */
public class DPSelectedYearModel {
	private int yearNum;
	private boolean selected;

	public int getYearNum() {
		return yearNum;
	}
	public void setYearNum(int yearNum) {
		this.yearNum = yearNum;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
