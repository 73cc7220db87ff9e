package com.dravelia.seller.finaltool.http;

import android.os.Handler;
import android.os.Looper;

import com.dravelia.seller.finaltool.mime.FileAjaxParams;
import com.dravelia.seller.finaltool.mime.MultipartEntity;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends POST requests on a background thread (HttpURLConnection, so the JVM's proxy settings
 * apply) and hands the outcome to an AjaxCallBack on the main thread.
 */
public class FinalHttp {

	private int retryCount = 5;
	private int timeout = 10 * 1000;

	/**
	 * How many more times a request is tried while no connection can be made. Once connected, a
	 * request is not sent again, so a command never runs twice.
	 */
	public void configRequestExecutionRetryCount(int count) {
		retryCount = count;
	}

	/**
	 * Connect and read timeout, in ms.
	 */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Posts params form-urlencoded (multipart when a file was put).
	 *
	 * @param headers extra request headers, or null
	 * @param contentType the request's Content-Type, or null for the one params call for
	 */
	public void post(String url, Header[] headers, AjaxParams params, String contentType,
			AjaxCallBack<String> callBack) {
		send(url, headers, params, params != null && params.hasFiles(), contentType, callBack, null);
	}

	/**
	 * Posts params as multipart/form-data.
	 */
	public void postFile(String url, Header[] headers, FileAjaxParams params, String contentType,
			AjaxCallBack<String> callBack) {
		send(url, headers, params, true, contentType, callBack, null);
	}

	/**
	 * @param progress also told how much of the body is sent (throttled like onLoading), or null
	 */
	void send(String url, Header[] headers, AjaxParams params, boolean multipart, String contentType,
			AjaxCallBack<String> callBack, EntityCallBack progress) {
		Request request = new Request(url, headers, contentType, callBack, progress);
		if (multipart) {
			request.entity = params.getMultipartEntity();
		} else {
			try {
				request.form = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		Thread thread = new Thread(request, "FinalHttp");
		thread.setDaemon(true);
		thread.start();
	}

	private class Request implements Runnable, EntityCallBack {

		private final Handler main = new Handler(Looper.getMainLooper());
		private final String url;
		private final Header[] headers;
		private final String contentType;
		private final AjaxCallBack<String> callBack;
		private final EntityCallBack progress;
		private final int retries = retryCount;
		private final int timeoutMs = timeout;
		private MultipartEntity entity;
		private byte[] form;
		private long lastLoading;

		Request(String url, Header[] headers, String contentType, AjaxCallBack<String> callBack,
				EntityCallBack progress) {
			this.url = url;
			this.headers = headers;
			this.contentType = contentType;
			this.callBack = callBack;
			this.progress = progress;
		}

		@Override
		public void run() {
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
			HttpURLConnection conn = null;
			try {
				conn = connect();
				OutputStream out = conn.getOutputStream();
				if (entity != null) {
					entity.writeTo(out, this);
				} else {
					out.write(form);
					callBack(form.length, form.length, true);
				}
				out.close();
				int status = conn.getResponseCode();
				InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
				final String body = in == null ? "" : read(in);
				if (status >= 200 && status < 300) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} else {
					String reason = conn.getResponseMessage();
					failure(new IOException("HTTP " + status + " " + reason), status,
							body.length() > 0 ? body : reason);
				}
			} catch (IOException e) {
				failure(e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private HttpURLConnection connect() throws IOException {
			for (int i = 0;; i++) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setConnectTimeout(timeoutMs);
				conn.setReadTimeout(timeoutMs);
				conn.setRequestProperty("Content-Type", contentType != null ? contentType
						: entity != null ? entity.getContentType()
								: "application/x-www-form-urlencoded; charset=UTF-8");
				if (headers != null) {
					for (Header header : headers) {
						conn.addRequestProperty(header.getName(), header.getValue());
					}
				}
				conn.setFixedLengthStreamingMode(entity != null ? entity.getContentLength() : form.length);
				try {
					conn.connect();
					return conn;
				} catch (IOException e) {
					conn.disconnect();
					if (i >= retries) {
						throw e;
					}
				}
			}
		}

		/**
		 * Body progress: passed on as onLoading at most every getRate() ms; mountFile marks the
		 * last call, which always passes.
		 */
		@Override
		public void callBack(final long count, final long current, boolean mountFile) {
			long now = System.currentTimeMillis();
			if (!callBack.isProgress() || (!mountFile && now - lastLoading < callBack.getRate())) {
				return;
			}
			lastLoading = now;
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(count, current);
				}
			});
			if (progress != null) {
				progress.callBack(count, current, mountFile);
			}
		}

		private void failure(final Throwable t, final int errorNo, final String strMsg) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(t, errorNo, strMsg);
				}
			});
		}

		private String read(InputStream in) throws IOException {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		}
	}
}
