/*
 * Clears the app icon badge by broadcasting a count of zero naming this package and its launcher
 * activity class, for launchers that listen for it.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class DPBadgeUtil {

	/**
	 * 清除桌面图标上的未读数：向桌面发送角标为0的广播（支持角标的桌面会接收）
	 */
	public static void resetBadgeCount(Context context) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launchable activity there is no class name to put in the broadcast, so nothing
		// is sent.
		if (launchIntent == null || launchIntent.getComponent() == null) {
			return;
		}
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", 0);
		badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
		badgeIntent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
		context.sendBroadcast(badgeIntent);
	}
}
