/*
 * Carries one selected flag for filter options, reachable both as a public field and through
 * accessors.
 */
package com.dravelia.seller.datamodel;

public class DpScreenBaseModel {
	public boolean isSelect;
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
