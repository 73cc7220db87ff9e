/*
 * Saves a bitmap as a JPEG at quality 90, naming the file by the current time in milliseconds.
 */
package com.dravelia.seller.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class DPBimp {

	/**
	 * 把图片存为JPEG到商品图片目录（DPResourceUtil.getGoodsFile），没有SD卡或保存失败时返回null
	 */
	public static File saveImage(Bitmap bitmap) {
		File dir = DPResourceUtil.getGoodsFile();
		// No directory means nothing is written and the caller gets null.
		if (dir == null) {
			return null;
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (IOException e) {
			DPLog.d("DPBimp", e.toString());
			return null;
		}
	}
}
