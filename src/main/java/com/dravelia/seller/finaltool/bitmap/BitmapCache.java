package com.dravelia.seller.finaltool.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * FinalBitmap's caches: decoded bitmaps in memory (a share of the heap, least recently used
 * dropped first) and downloaded image files on disk (oldest dropped first over the size given).
 */
public class BitmapCache {

	private static final String SUFFIX = ".img";

	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(bytesOf(0.2f)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	Bitmap get(String key) {
		return memory.get(key);
	}

	void put(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
	}

	/**
	 * @param percent share of the heap the memory cache may fill
	 */
	void setMemoryPercent(float percent) {
		memory.resize(bytesOf(percent));
	}

	/**
	 * The downloaded copy of uri kept in dir, or null.
	 */
	static byte[] getFile(File dir, String uri) {
		File file = new File(dir, name(uri));
		try {
			return file.isFile() ? readAll(new FileInputStream(file)) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Keeps data as the copy of uri in dir, then drops the oldest copies while they take more
	 * than maxBytes.
	 */
	static void putFile(File dir, long maxBytes, String uri, byte[] data) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(new File(dir, name(uri)));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return;
		}
		File[] files = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().endsWith(SUFFIX);
			}
		});
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		for (int i = 0; i < files.length - 1 && total > maxBytes; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static int bytesOf(float percent) {
		return (int) (Runtime.getRuntime().maxMemory() * percent);
	}

	private static String name(String uri) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5)) + SUFFIX;
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
