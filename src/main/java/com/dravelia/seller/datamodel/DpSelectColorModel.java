/*
 * Holds one color group with its colors. The group and each color are both Serializable, so the
 * whole tree can ride in an Intent extra. Selection state sits on both levels: the group has its
 * own select flag, each ColorEntity has select and clickable, and nothing here keeps them in step.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 颜色组及其下的颜色，经 Intent 的 "colors" 传给新增颜色页面。
 */
public class DpSelectColorModel implements Serializable {
	private String colorGroupId;
	private String colorGroupName;
	/**
	 * colorValue is a string whose format is not checked in this class.
	 */
	private String colorValue;
	private boolean select;
	private ArrayList<ColorEntity> colors;

	public String getColorGroupId() {
		return colorGroupId;
	}
	public void setColorGroupId(String colorGroupId) {
		this.colorGroupId = colorGroupId;
	}
	public String getColorGroupName() {
		return colorGroupName;
	}
	public void setColorGroupName(String colorGroupName) {
		this.colorGroupName = colorGroupName;
	}
	public String getColorValue() {
		return colorValue;
	}
	public void setColorValue(String colorValue) {
		this.colorValue = colorValue;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public ArrayList<ColorEntity> getColors() {
		return colors;
	}
	public void setColors(ArrayList<ColorEntity> colors) {
		this.colors = colors;
	}

	/**
	 * 一个颜色。最近用过的颜色存在表 "current_color"+login_name 里；经 Intent 的 "colors" 传递。
	 */
	public static class ColorEntity implements Serializable {
		private int colorId;
		private String colorName;
		private boolean select;
		/**
		 * clickable defaults to false, so a color built without setClickable(true) starts out
		 * unclickable for any code that honors the flag.
		 */
		private boolean clickable;

		public int getColorId() {
			return colorId;
		}
		public void setColorId(int colorId) {
			this.colorId = colorId;
		}
		public String getColorName() {
			return colorName;
		}
		public void setColorName(String colorName) {
			this.colorName = colorName;
		}
		public boolean isSelect() {
			return select;
		}
		public void setSelect(boolean select) {
			this.select = select;
		}
		public boolean isClickable() {
			return clickable;
		}
		public void setClickable(boolean clickable) {
			this.clickable = clickable;
		}
	}
}
