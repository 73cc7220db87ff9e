/*
 * Wraps one private SharedPreferences file as a process-wide singleton: getInstance builds it on
 * the first call, and every later call returns the same object. Each getter supplies a fixed
 * default, and each put writes one key and commits before returning.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储（SharedPreferences）<br>
 * 所有数据存在同一个文件中，取值时未保存过的键返回默认值：字符串为""，数字为0，布尔为false
 */
public class DPSharedPreferences {

	private static final String FILE_NAME = "dpseller";

	/**
	 * Shared by all callers; it is created lazily, under the class lock, in getInstance.
	 */
	private static DPSharedPreferences mSharedPreferences = null;

	private SharedPreferences preferences;

	private DPSharedPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Built once from the application context, so no Activity is held.
	 */
	public static synchronized DPSharedPreferences getInstance(Context context) {
		if (mSharedPreferences == null) {
			mSharedPreferences = new DPSharedPreferences(context);
		}
		return mSharedPreferences;
	}

	/**
	 * A key never written gives "", so callers may call equals or trim on the result.
	 */
	public String getStringDefaultValue(String key) {
		return preferences.getString(key, "");
	}

	public void putStringValue(String key, String value) {
		// commit writes to disk on the calling thread and blocks until it is done, which holds for
		// every put here.
		preferences.edit().putString(key, value).commit();
	}

	public int getIntValue(String key) {
		return preferences.getInt(key, 0);
	}

	public void putIntValue(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public long getLongValue(String key) {
		return preferences.getLong(key, 0);
	}

	public void putLongValue(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBooleanValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 打印设置的开关，未设置过时默认为true（例如欠款单默认打印），写入用putBooleanValue
	 */
	public boolean getPrinterBooleanValue(String key) {
		return preferences.getBoolean(key, true);
	}

	/**
	 * 清空所有保存的数据
	 */
	public void clearSharedPreferences() {
		// Removes every key, including login_name and owner, which DPResourceUtil reads, so later
		// reads return the defaults.
		preferences.edit().clear().commit();
	}
}
