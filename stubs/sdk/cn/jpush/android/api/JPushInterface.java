// Stand-in for the JPush SDK's JPushInterface (push service, not served by any registry). No push server
// stands behind it: it keeps what the app sets (alias, tags, notification count) in public static fields a
// test can read, and reports every alias/tag setting as done (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static boolean debugMode;
	public static boolean inited;
	public static int latestNotificationNumber;
	/** 最近一次设置的别名和标签 */
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
	}

	public static void setLatestNotificationNumber(Context context, int number) {
		latestNotificationNumber = number;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Keeps the alias and tags, then answers the callback with code 0 (success). */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		callback.gotResult(0, alias, tags);
	}
}
