/*
 * Wipes the app's stored data: the internal and external cache, private files, every database, and
 * the contents of any directories the caller names.
 */
package com.dravelia.seller.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据
 */
public class DPDataCleanManager {

	/**
	 * 清除应用的缓存、文件、数据库，以及传入的目录中的内容（目录本身保留）；SharedPreferences由
	 * DPSharedPreferences.clearSharedPreferences清除
	 */
	public static void cleanApplicationData(Context context, String... dirs) {
		deleteContent(context.getCacheDir());
		deleteContent(context.getExternalCacheDir());
		deleteContent(context.getFilesDir());
		for (String database : context.databaseList()) {
			context.deleteDatabase(database);
		}
		for (String dir : dirs) {
			deleteContent(new File(dir));
		}
	}

	private static void deleteContent(File dir) {
		// listFiles gives null for a null directory, a plain file or an unreadable one, which ends
		// the recursion; children go first because File.delete removes only empty directories.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteContent(file);
				file.delete();
			}
		}
	}
}
