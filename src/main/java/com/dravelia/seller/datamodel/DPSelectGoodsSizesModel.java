/*
 * Describes one size group of a product: its name, id, the sizes it contains and whether all of
 * them are selected.
 */
package com.dravelia.seller.datamodel;

import java.util.List;

/**一个商品对应的所有尺码(包含各尺码组)
 *  一个尺码组
 */
public class DPSelectGoodsSizesModel {

    /**
     * A stored flag only; nothing here keeps it in step with the sizes list.
     */
    private boolean isSelectAll;
	public boolean isSelectAll() {
		return isSelectAll;
	}


	public void setSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
	}

	private String sizeGroupName;//尺码组名称
    private	int sizeGroupId;//尺码组ID

	/**
	 * Sets only the name and sizes, leaving sizeGroupId at 0 and isSelectAll false. The list
	 * reference is stored as given, so later changes to it show here.
	 */
	public DPSelectGoodsSizesModel(String seris, List<DPSizeModel> sizes2) {
			 this.sizeGroupName=seris;
			 this.sizes=sizes2;
	}


	public DPSelectGoodsSizesModel(){}


    private List <DPSizeModel> sizes;//这个尺码组里包含的所有尺码数组



    public String getSizeGroupName() {
		return sizeGroupName;
	}


	public void setSizeGroupName(String sizeGroupName) {
		this.sizeGroupName = sizeGroupName;
	}


	public int getSizeGroupId() {
		return sizeGroupId;
	}


	public void setSizeGroupId(int sizeGroupId) {
		this.sizeGroupId = sizeGroupId;
	}


	public List<DPSizeModel> getSizes() {
		return sizes;
	}


	public void setSizes(List<DPSizeModel> sizes) {
		this.sizes = sizes;
	}



}
