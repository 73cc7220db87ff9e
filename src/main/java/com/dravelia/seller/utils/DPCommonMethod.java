/*
 * Static helpers a screen calls directly; none keeps state. Most are one-step wrappers over the
 * screen's Resources, input method service or private file storage. compressPicsToShow is the
 * asynchronous one: it works on its own thread and answers with one Message to the screen's public
 * handler field, so the screen must declare that field and handle what 1234567 with an ArrayList
 * of paths.
 */
package com.dravelia.seller.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 公共方法：尺寸换算、手机号校验、本地缓存文件读写、图片压缩等
 */
public class DPCommonMethod {

	/**
	 * what of the message that carries the compressed picture paths back to the caller's handler.
	 */
	private static final int PICS_COMPRESSED = 1234567;

	/**
	 * dp转为px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 隐藏系统软键盘
	 */
	public static void hideSystemKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 是否为手机号：1开头的11位数字，第二位为3到9
	 */
	public static boolean isMobileNO(String mobile) {
		// The whole string must match; "13812345678" passes, "12812345678" fails on the second
		// digit.
		return Pattern.matches("1[3-9]\\d{9}", mobile);
	}

	/**
	 * 写入应用私有目录下的缓存文件（覆盖原内容）
	 */
	public static void writeFile(String fileName, String content, Context context) throws IOException {
		FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * 读取应用私有目录下的缓存文件，文件不存在时返回""
	 */
	public static String readFile(String fileName, Context context) throws IOException {
		if (!context.getFileStreamPath(fileName).exists()) {
			return "";
		}
		FileInputStream in = context.openFileInput(fileName);
		try {
			// The buffer is sized from the file's length, and the loop keeps reading because one
			// read may return fewer bytes than asked.
			byte[] buffer = new byte[(int) context.getFileStreamPath(fileName).length()];
			int read = 0;
			while (read < buffer.length) {
				read += in.read(buffer, read, buffer.length - read);
			}
			return new String(buffer, "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 在后台线程把选中的图片按角度摆正、压缩并另存（见DPResourceUtil.saveMyBitmap）。
	 * The new paths go back as an ArrayList&lt;String&gt; in message 1234567 to the public field
	 * "handler" of the calling screen; pictures that cannot be read are left out.
	 */
	public static void compressPicsToShow(final Activity activity, final String tag, final ArrayList<String> paths) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> smallPaths = new ArrayList<String>();
				for (String path : paths) {
					// The angle is read once and used both for the decode call and for the
					// rotation below.
					int angle = DPResourceUtil.geImageRorateAngle(path);
					Bitmap bitmap = DPResourceUtil.decodeSampledBitmapFromResource(path, 640, 850, angle);
					if (bitmap == null) {
						DPLog.d(tag, "图片无法读取：" + path);
						continue;
					}
					if (angle != 0) {
						Matrix matrix = new Matrix();
						matrix.postRotate(angle);
						// createBitmap returns a new bitmap in the rotated bounds; e.g. 640x480
						// turned by 90 becomes 480x640.
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					}
					smallPaths.add(DPResourceUtil.saveMyBitmap(path, bitmap));
					// Recycled only after saveMyBitmap has used it, freeing the pixels before the
					// next picture is decoded.
					bitmap.recycle();
				}
				try {
					// One message is sent after all pictures are done; a missing field or any
					// other failure here is only logged, and the paths do not reach the screen.
					Handler handler = (Handler) activity.getClass().getField("handler").get(activity);
					handler.obtainMessage(PICS_COMPRESSED, smallPaths).sendToTarget();
				} catch (Exception e) {
					DPLog.e(tag, e.toString());
				}
			}
		}).start();
	}
}
