/*
 * Scales a picture file down to fit a box and saves it as a JPEG at quality 90, choosing a
 * power-of-two sampling for the decode before the exact scaling.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放
 */
public class BitmapUtil {

	/**
	 * 把srcPath的图片缩小到长边不超过max(width, height)、短边不超过min(width, height)，存为JPEG到
	 * destPath并返回destPath；图片不大于此尺寸时按原尺寸另存；无法读取或保存时返回null
	 */
	public static String getBitmapZoomedImg(String srcPath, String destPath, int width, int height, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the size is read into outWidth and outHeight; no pixels are
		// decoded.
		BitmapFactory.decodeFile(srcPath, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		// The long side is fitted to the larger limit and the short side to the smaller one,
		// whatever the orientation; the cap of 1 stops enlarging. E.g. 4000x3000 into 800x600:
		// min(800/4000, 600/3000) = 0.2, giving 800x600.
		float scale = Math.min(1f, Math.min((float) Math.max(width, height) / longSide,
				(float) Math.min(width, height) / shortSide));
		int zoomedWidth = Math.max(1, Math.round(options.outWidth * scale));
		int zoomedHeight = Math.max(1, Math.round(options.outHeight * scale));
		options.inSampleSize = 1;
		// Doubles the sample size while the halved decode still covers the target; for 4000x3000
		// to 800x600, 4 gives 1000x750 and 8 would give 500x375, so 4 is kept.
		while (options.outWidth / (options.inSampleSize * 2) >= zoomedWidth
				&& options.outHeight / (options.inSampleSize * 2) >= zoomedHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		// The sampled bitmap is scaled with filtering to the exact computed size.
		Bitmap zoomed = Bitmap.createScaledBitmap(bitmap, zoomedWidth, zoomedHeight, true);
		try {
			FileOutputStream out = new FileOutputStream(destPath);
			zoomed.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return destPath;
		} catch (IOException e) {
			DPLog.d("BitmapUtil", e.toString());
			return null;
		}
	}
}
