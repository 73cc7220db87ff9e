package com.dravelia.seller.finaltool.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from http(s) URLs or local file paths in views: loads them on background threads,
 * scaled down to about the size asked (the screen's by default), through a memory cache shared by
 * all FinalBitmaps and a disk cache of downloads. Each create() gets its own settings. A view
 * shows the loading image meanwhile and the fail image when the image cannot be had; a view given
 * another image before the first arrived only shows the last one.
 */
public class FinalBitmap {

	private static final BitmapCache CACHE = new BitmapCache();
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalBitmap");
			thread.setDaemon(true);
			return thread;
		}
	});
	/** The image each view waits for; used on the main thread only. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadfailImage;
	private int diskCacheSize = 20;
	private File diskCachePath;

	private FinalBitmap(Context context) {
		this.context = context;
		diskCachePath = new File(context.getCacheDir(), "bitmap");
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context.getApplicationContext());
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	/**
	 * @param percent share of the heap the shared memory cache may fill, e.g. 0.3f
	 */
	public FinalBitmap configMemoryCachePercent(float percent) {
		CACHE.setMemoryPercent(percent);
		return this;
	}

	/**
	 * @param size MB the downloaded images may take on disk
	 */
	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	/**
	 * @param path folder for downloaded images; null or "" keeps the app's cache folder
	 */
	public FinalBitmap configDiskCachePath(String path) {
		if (!TextUtils.isEmpty(path)) {
			diskCachePath = new File(path);
		}
		return this;
	}

	public void display(View view, String uri) {
		load(view, uri, 0, 0, null, null);
	}

	public void display(ImageView view, String uri, Bitmap loadingBitmap, Bitmap failBitmap) {
		load(view, uri, 0, 0, loadingBitmap, failBitmap);
	}

	/**
	 * @param width width in pixels to scale the image down to
	 * @param height height in pixels to scale the image down to
	 */
	public void display(View view, String uri, int width, int height) {
		load(view, uri, width, height, null, null);
	}

	private void load(final View view, final String uri, int width, int height, Bitmap loadingBitmap,
			final Bitmap failBitmap) {
		if (width <= 0 || height <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		final String key = uri + "#" + width + "x" + height;
		Bitmap cached = TextUtils.isEmpty(uri) ? null : CACHE.get(key);
		if (cached != null || TextUtils.isEmpty(uri)) {
			WANTED.remove(view);
			show(view, cached != null ? cached : failBitmap, loadfailImage);
			return;
		}
		show(view, loadingBitmap, loadingImage);
		WANTED.put(view, key);
		final int w = width;
		final int h = height;
		final File diskDir = diskCachePath;
		final long diskBytes = diskCacheSize * 1024L * 1024L;
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(read(uri, diskDir, diskBytes), w, h);
				if (bitmap != null) {
					CACHE.put(key, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(WANTED.get(view))) {
							WANTED.remove(view);
							show(view, bitmap != null ? bitmap : failBitmap, loadfailImage);
						}
					}
				});
			}
		});
	}

	/**
	 * The image's bytes: a URL from the disk cache or the network (then kept on disk), anything
	 * else as a file path; null when they cannot be read.
	 */
	private static byte[] read(String uri, File diskDir, long diskBytes) {
		try {
			if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
				return BitmapCache.readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
			}
			byte[] data = BitmapCache.getFile(diskDir, uri);
			if (data == null) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					data = BitmapCache.readAll(conn.getInputStream());
				} finally {
					conn.disconnect();
				}
				BitmapCache.putFile(diskDir, diskBytes, uri, data);
			}
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Decodes data, halving the size while it stays at least width x height.
	 */
	private static Bitmap decode(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Shows bitmap, else the drawable resId (if any): as the image of an ImageView, as the
	 * background of another view.
	 */
	private static void show(View view, Bitmap bitmap, int resId) {
		if (bitmap == null && resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				((ImageView) view).setImageResource(resId);
			}
		} else if (bitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
