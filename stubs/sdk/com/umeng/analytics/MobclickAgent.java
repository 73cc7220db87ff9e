// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry). It sends nothing: it
// keeps the page now shown (class name of the context passed to onResume, null after onPause) for a test.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static String resumedPage;

	public static void onResume(Context context) {
		resumedPage = context.getClass().getName();
	}

	public static void onPause(Context context) {
		resumedPage = null;
	}
}
