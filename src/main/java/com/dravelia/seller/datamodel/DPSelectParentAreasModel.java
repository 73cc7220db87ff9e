/*
 * Serializable bean for a selectable area with an id, a name and a selected flag. equals and
 * hashCode use only areaId, so two entries with the same id match in sets and maps whatever their
 * name or selection.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 *	活动中间的的需求区域
 *
 */
public class DPSelectParentAreasModel implements Serializable{
	/**
	 * Starts as an empty string so hashCode and equals work before setAreaId is called; both need
	 * areaId to be non-null.
	 */
	private String areaId = "";
	private String areaName;
	private boolean isAreaCategoryIsSelected; // 默认是不选择
	
	
	public boolean isAreaCategoryIsSelected() {
		return isAreaCategoryIsSelected;
	}
	public void setAreaCategoryIsSelected(boolean isAreaCategoryIsSelected) {
		this.isAreaCategoryIsSelected = isAreaCategoryIsSelected;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	@Override
	public String toString() {
		return "DPSelectParentAreasModel [areaId=" + areaId + ", areaName="
				+ areaName + ", isAreaCategoryIsSelected="
				+ isAreaCategoryIsSelected + "]";
	}
	@Override
	public int hashCode() {
		
		return areaId.hashCode();
	}


	@Override
	public boolean equals(Object o) {
		 if (o instanceof DPSelectParentAreasModel) {  
			 DPSelectParentAreasModel state=(DPSelectParentAreasModel)o;  
		        return state.areaId.equals(this.areaId);  
		    } else {  
		        // o is not this type, so identity comparison gives false here for every such o,
		        // null included.
		        return super.equals(o);  
		    }  

	}

}
