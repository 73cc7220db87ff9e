/*
 * Runs once per start command, copying the logcat buffer into a per-day file on external storage
 * from a worker thread and then stopping the service for that start id. onStartCommand returns at
 * once, so the main thread never waits on the copy. saveLog does all of the file and process work
 * and closes its streams and ends the logcat process whether or not the copy succeeds.
 */
package com.dravelia.seller.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * 日志服务：启动时把本应用当前的日志（logcat）追加保存到SD卡 dpseller/log/yyyy-MM-dd.log，然后停止
 */
public class DPLogService extends Service {

	private static final String TAG = DPLogService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The copy reads the whole output of another process and writes it to storage, so it runs
		// off the main thread, which is where onStartCommand is called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveLog();
				// stopSelf with this start id stops the service only if no later start has
				// arrived, so an overlapping request still gets its own copy.
				stopSelf(startId);
			}
		}).start();
		// Not sticky: if the process is killed, the service is not recreated.
		return START_NOT_STICKY;
	}

	/**
	 * Without an SD card, or where logcat cannot run, nothing is saved.
	 */
	private void saveLog() {
		if (!DPResourceUtil.isExternalStorageWritable()) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "dpseller" + File.separator + "log");
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		File file = new File(dir, DPResourceUtil.getDateFormatSimple(new Date()) + ".log");
		Process process = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// -d dumps the current buffer and exits, so the read loop below ends at end of stream;
			// -v time puts each entry's time at its start.
			process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
			in = process.getInputStream();
			// true opens in append mode, so several runs on the same day add to that day's single
			// file.
			out = new FileOutputStream(file, true);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());
		} finally {
			// Each stream is closed on its own, with errors only logged, so a failure closing one
			// still lets the other close and the process be destroyed.
			closeQuietly(out);
			closeQuietly(in);
			if (process != null) {
				process.destroy();
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			DPLog.d(TAG, e.toString());
		}
	}
}
