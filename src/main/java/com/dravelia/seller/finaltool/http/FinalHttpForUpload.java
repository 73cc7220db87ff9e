package com.dravelia.seller.finaltool.http;

import android.content.Context;
import android.os.Handler;

import com.dravelia.seller.finaltool.mime.FileAjaxParams;

import org.apache.http.Header;

/**
 * FinalHttp for photo uploads that also shows on the uploading screen how much is sent: message
 * 123456 with arg1 = percent (99 at most; the screens show 99 as 100%) goes to the screen's public
 * Handler field "handler". Screens without one get onLoading only.
 */
public class FinalHttpForUpload extends FinalHttp {

	private static final int UPLOAD_PROGRESS = 123456;

	/**
	 * @param file simple class name of the uploading screen
	 * @param context that screen
	 */
	public void postFile(String url, Header[] headers, FileAjaxParams params, String contentType,
			AjaxCallBack<String> callBack, String file, Context context) {
		final Handler screen = screenHandler(file, context);
		send(url, headers, params, true, contentType, callBack, screen == null ? null : new EntityCallBack() {
			@Override
			public void callBack(long count, long current, boolean mountFile) {
				if (count > 0) {
					screen.obtainMessage(UPLOAD_PROGRESS, (int) Math.min(99, current * 100 / count), 0).sendToTarget();
				}
			}
		});
	}

	private static Handler screenHandler(String file, Context context) {
		if (context == null || !context.getClass().getSimpleName().equals(file)) {
			return null;
		}
		try {
			return (Handler) context.getClass().getField("handler").get(context);
		} catch (Exception e) {
			return null;
		}
	}
}
