/*
 * Public fields hold an image path and its selection flag, with no accessors.
 */
package com.dravelia.seller.datamodel;

/**
 * 手机里的一张图片及其是否选中。
 */
public class DPSelectImageModel {
	public String imagePath;
	public boolean isSelected;
}
