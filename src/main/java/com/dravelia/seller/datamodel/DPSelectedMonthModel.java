/*
 * Holds one month choice for a picker: the month number plus selected and disabled flags, both
 * false by default.
 */
package com.dravelia.seller.datamodel;

public class DPSelectedMonthModel {
	/**
	 * Zero until set; no range is enforced.
	 */
	private int monthNum;
	private boolean isSelected = false;//是否选中（默认未选中）
	private boolean isNeedForbid = false;//是否需要禁用（默认不禁用）
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public boolean isNeedForbid() {
		return isNeedForbid;
	}
	public void setNeedForbid(boolean isNeedForbid) {
		this.isNeedForbid = isNeedForbid;
	}
	public int getMonthNum() {
		return monthNum;
	}
	public void setMonthNum(int monthNum) {
		this.monthNum = monthNum;
	}
	
	
}
