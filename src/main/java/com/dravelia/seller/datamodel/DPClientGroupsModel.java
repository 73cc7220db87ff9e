/*
 * Holds one customer group as a mutable bean: an id, a name, a level, a limit and a selected flag,
 * with no checks in any setter. Until set, the numbers read 0, the name reads null and the flag
 * reads false.
 */
package com.dravelia.seller.datamodel;

/**
 * 客户分组。
 */
public class DPClientGroupsModel {
	private long groupId;
	private String groupName;
	private int groupLevel;
	private long groupLimit;
	private boolean selected;

	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public int getGroupLevel() {
		return groupLevel;
	}
	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}
	public long getGroupLimit() {
		return groupLimit;
	}
	public void setGroupLimit(long groupLimit) {
		this.groupLimit = groupLimit;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
