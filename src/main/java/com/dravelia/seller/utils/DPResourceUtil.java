/*
 * Shared helpers for resource lookup, date and number text, photo orientation, sampling and
 * saving, local client records and the app's folders under dpseller on external storage. Each
 * folder getter goes through getAppDir, which returns null when storage is not writable or the
 * folder cannot be made, so callers must handle null. getCacheSize and isDeleteCacheSuccess walk
 * the same dpseller root. Client records go to a database table named from the stored login_name,
 * and update times are read from DPSharedPreferences under keys prefixed by the stored owner.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.format.DateFormat;

import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.finaltool.dp.FinalDb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 资源、时间格式、图片、本地缓存目录等公共方法
 */
public class DPResourceUtil {

	private static final String TAG = DPResourceUtil.class.getSimpleName();

	/**
	 * The update time sent before any has been stored; DPMessageFragment compares with this text.
	 */
	private static final String FIRST_UPDATE_TIME = "1970-01-01 00:00:00";

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/**
	 * 时间戳格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateFormatString(Date date) {
		// A fresh formatter is made on every call, because SimpleDateFormat holds mutable state
		// and must not be shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 日期格式 yyyy-MM-dd
	 */
	public static String getDateFormatSimple(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 年月格式 yyyy-MM
	 */
	public static String getDateFormatSimpleYM(Date date) {
		return new SimpleDateFormat("yyyy-MM").format(date);
	}

	/**
	 * "yyyy-MM-dd" text back to a Date; other text gives null.
	 */
	public static Date dateFormatString2(String date) {
		try {
			// parse reads a leading date and may ignore trailing text, so a full timestamp also
			// parses, giving midnight of its day.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			DPLog.d(TAG, e.toString());
			return null;
		}
	}

	/**
	 * 消息列表的时间：今天只显示时刻（按系统的12/24小时制），今年显示月-日，更早显示年-月-日
	 */
	public static String getDateFormatCompare(Context context, Date date) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTime(date);
		// Year is compared first, because the same day of the year in another year must still show
		// the full date.
		if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
			return getDateFormatSimple(date);
		} else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
			// Same year but another day: only month and day are shown.
			return new SimpleDateFormat("MM-dd").format(date);
		}
		// Today: only the time of day, in the device's 12- or 24-hour setting.
		return DateFormat.getTimeFormat(context).format(date);
	}

	/**
	 * 金额保留两位小数，例如 37.5 为 "37.50"
	 */
	public static String getDeciDouble(double value) {
		// DecimalFormat rounds half-even by default, so for example 0.125 gives "0.12".
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 去掉小数末尾的0和小数点，例如 "12.50" 为 "12.5"，"12.0" 为 "12"
	 */
	public static String subZeroAndDot(String number) {
		// Only text with a point after its first character is trimmed, so "100" keeps its zeros
		// and ".50" is left unchanged.
		if (number.indexOf(".") > 0) {
			// Strips every trailing zero: "12.50" becomes "12.5" and "12.00" becomes "12.", and
			// the next line then drops the bare point.
			number = number.replaceAll("0+?$", "");
			number = number.replaceAll("[.]$", "");
		}
		return number;
	}

	/**
	 * 图片文件记录的旋转角度（0、90、180、270），读不到时为0
	 */
	public static int geImageRorateAngle(String path) {
		try {
			// A missing or unlisted orientation tag falls to the default case and gives 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			DPLog.d(TAG, e.toString());
			return 0;
		}
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers reqWidth x reqHeight.
	 * A photo stored at 90 or 270 degrees is measured as it will stand once the caller has rotated
	 * it. An unreadable file gives null.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight, int angle) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// For a photo that will be turned a quarter, the stored width and height are swapped
		// before they are compared with the request.
		boolean sideways = angle == 90 || angle == 270;
		int width = sideways ? options.outHeight : options.outWidth;
		int height = sideways ? options.outWidth : options.outHeight;
		int inSampleSize = 1;
		// Doubles while the next halving still meets both requested sides. For example, 4000x3000
		// for 800x600 goes to 2 (2000x1500), then 4 (1000x750), and stops because 500x375 is too
		// small. If the bounds could not be read they stay at -1, the loop never runs, and the
		// second decode returns null.
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 将压缩后的图片保存到商品图片目录，返回新文件的路径；无法保存时返回原图路径
	 */
	public static String saveMyBitmap(String srcPath, Bitmap bitmap) {
		File dir = getGoodsFile();
		if (dir == null) {
			return srcPath;
		}
		// The millisecond prefix keeps repeated saves of the same source name at different times
		// from overwriting each other.
		File file = new File(dir, System.currentTimeMillis() + "_" + new File(srcPath).getName());
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 80.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			DPLog.d(TAG, e.toString());
			return srcPath;
		}
	}

	/**
	 * 图片转为PNG字节（用于分享的缩略图等）
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		return bmpToByteArray(bmp, needRecycle, true);
	}

	/**
	 * isPng false writes JPEG, which keeps a downloaded photo small enough to share.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, boolean isPng) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value; 100 applies only to JPEG.
		bmp.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			// Recycled only after compress has read the pixels; when needRecycle is true, the
			// caller must not use bmp afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 外部存储是否可写（即有SD卡）
	 */
	public static boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 商品图片（拍照、压缩后的图片）目录；没有SD卡时为null
	 */
	public static File getGoodsFile() {
		return getAppDir("goods");
	}

	/**
	 * 店铺头像目录
	 */
	public static File getIconFile() {
		return getAppDir("icon");
	}

	/**
	 * 客户头像缓存目录
	 */
	public static File getMyClientFile() {
		return getAppDir("myclient");
	}

	/**
	 * 聊天头像缓存目录
	 */
	public static File getChatIconFile() {
		return getAppDir("chaticon");
	}

	/**
	 * 通知图片缓存目录
	 */
	public static File getNoticeUserFile() {
		return getAppDir("notice");
	}

	/**
	 * 订单商品图片缓存目录
	 */
	public static File getOrderFile() {
		return getAppDir("order");
	}

	/**
	 * 本地缓存（SD卡上的dpseller目录）的大小，例如 "0Kb"、"12.5Kb"、"3.2Mb"
	 */
	public static String getCacheSize() {
		// Bytes are converted to Kb first, and with no storage the size is 0 and prints "0Kb". For
		// example, 12800 bytes give 12.5, which prints "12.5Kb".
		double size = isExternalStorageWritable() ? getSize(getAppRoot()) / 1024.0 : 0;
		// "0.#" keeps at most one decimal and drops a zero one, so 12.0 prints as "12".
		DecimalFormat format = new DecimalFormat("0.#");
		if (size < 1024) {
			return format.format(size) + "Kb";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024) + "Mb";
		}
		return format.format(size / 1024 / 1024) + "Gb";
	}

	/**
	 * 清空本地缓存，全部删除成功时返回true
	 */
	public static boolean isDeleteCacheSuccess() {
		if (!isExternalStorageWritable()) {
			return false;
		}
		boolean success = true;
		File[] files = getAppRoot().listFiles();
		if (files != null) {
			for (File file : files) {
				// &= keeps looping after a failure, so every entry is still tried; the dpseller
				// folder itself is kept.
				success &= delete(file);
			}
		}
		return success;
	}

	/**
	 * 客户最后一次更新的时间，从未更新过时为 "1970-01-01 00:00:00"
	 */
	public static String getWebChatNewClientTime(Context context) {
		return getUpdateTime(context, "webchat_update_time");
	}

	/**
	 * 新客户最后一次更新的时间，从未更新过时为 "1970-01-01 00:00:00"
	 */
	public static String getNewClientTime(Context context) {
		return getUpdateTime(context, "new_client_update_time");
	}

	/**
	 * 保存客户到本地数据库的 "client"+login_name 表：已有同一openId的更新，其余新增
	 */
	public static void saveClientDataInDB(ArrayList<DPSupplierModel> clients, FinalDb finalDb, Context context) {
		String table = getClientTable(context);
		for (DPSupplierModel client : clients) {
			// The openId is quoted and escaped as an SQL string literal, so a quote inside the id
			// stays within the literal.
			String where = "openId = " + DatabaseUtils.sqlEscapeString(String.valueOf(client.getOpenId()));
			List<DPSupplierModel> saved = finalDb.findAllChatByWhere(DPSupplierModel.class, table, where);
			// If no stored row has this openId, or the query returns null, the record is inserted;
			// otherwise the rows matching the same where text are updated.
			if (saved == null || saved.isEmpty()) {
				finalDb.save(client, table);
			} else {
				finalDb.updateChat(client, table, where);
			}
		}
	}

	/**
	 * 本地数据库中的全部客户，没有时为空列表
	 */
	public static ArrayList<DPSupplierModel> getAllClientDataInDb(FinalDb finalDb, Context context) {
		ArrayList<DPSupplierModel> clients = new ArrayList<DPSupplierModel>();
		List<DPSupplierModel> saved = finalDb.findAllChat(DPSupplierModel.class, getClientTable(context));
		if (saved != null) {
			clients.addAll(saved);
		}
		return clients;
	}

	private static String getClientTable(Context context) {
		// Each login_name gets its own table, so clients saved under different accounts are kept
		// apart.
		return "client" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name");
	}

	/**
	 * The time is kept per owner, e.g. under owner + "webchat_update_time".
	 */
	private static String getUpdateTime(Context context, String key) {
		DPSharedPreferences preferences = DPSharedPreferences.getInstance(context);
		// The owner value is read first and prefixed to the key; an unset time comes back as the
		// empty default and is replaced by FIRST_UPDATE_TIME.
		String time = preferences.getStringDefaultValue(preferences.getStringDefaultValue("owner") + key);
		return time.equals("") ? FIRST_UPDATE_TIME : time;
	}

	private static File getAppRoot() {
		return new File(Environment.getExternalStorageDirectory(), "dpseller");
	}

	/**
	 * The named folder under dpseller on the SD card, made when missing; null without an SD card.
	 */
	private static File getAppDir(String name) {
		if (!isExternalStorageWritable()) {
			return null;
		}
		File dir = new File(getAppRoot(), name);
		// A failed mkdirs also gives null, so callers handle it the same way as having no SD card.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/**
	 * A plain file, for which listFiles is null, counts its own length; a folder adds up its
	 * children recursively.
	 */
	private static long getSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File child : files) {
			size += getSize(child);
		}
		return size;
	}

	private static boolean delete(File file) {
		// Children are removed first because File.delete cannot remove a folder that is not empty;
		// only the result for the top entry is returned.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		return file.delete();
	}
}
