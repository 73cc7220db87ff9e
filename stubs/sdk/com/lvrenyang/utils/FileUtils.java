// Stand-in for the lvrenyang printer library's FileUtils: a debug log appended to a file on the sd card.
package com.lvrenyang.utils;

import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 为 true 时 AddToFile 才写文件 */
	public static boolean debug = false;
	public static String sdcard_dump_txt = Environment.getExternalStorageDirectory() + "/dump.txt";

	/** Appends text (UTF-8) to the file at path while debug is on; a write failure is ignored. */
	public static void AddToFile(String text, String path) {
		if (!debug) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path, true);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
