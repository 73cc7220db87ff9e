/*
 * Runs through the settings screen in one test. The about and feedback rows start their
 * activities. The cache row shows and then clears cached goods images. The phone row dials after
 * the dialog's OK. The junsejunma switch flips a boolean in DPSharedPreferences. Logout calls the
 * server, empties its tokens and starts DPGuidelineActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.dravelia.seller.activity.loadmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.login.DPGuidelineActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设置：关于我们、意见反馈、清缓存、客服电话与更多页一样可用；均色均码开关记在开单页读的设置里；退出登录回到引导页。
 */
public class DPShopSetActivityTest extends DPTestBase {

	@Test
	public void rowsSwitchAndLogOutOfTheSettingsScreenWork() throws Exception {
		// 手机插着存储卡，上面已有一些缓存的图片
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(DPResourceUtil.getGoodsFile(), "cached.jpg");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 2 * 1024 = 2048 bytes is expected to show as "2Kb"; clearing deletes the file and
			// shows "0Kb".
			out.write(new byte[2 * 1024]);
		}
		logIn("13800138000", "123456");
		// 更多页打开设置时不带参数
		Activity set = show(DPShopSetActivity.class, new Intent());

		set.findViewById(R.id.loadmore_about_layout).performClick();
		// Each row is checked by the component class of the next started intent.
		assertEquals(DPAboutMeActivity.class.getName(), nextStarted().getComponent().getClassName());
		set.findViewById(R.id.loadmore_feedback_layout).performClick();
		assertEquals(DPFeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());

		TextView cache = (TextView) set.findViewById(R.id.loadmore_cache_current);
		assertEquals("2Kb", cache.getText().toString());
		set.findViewById(R.id.loadmore_cleancache_layout).performClick();
		assertEquals("0Kb", cache.getText().toString());
		assertFalse(cached.exists());

		set.findViewById(R.id.myshops_setup_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());

		// 均色均码：打开、再关上，开单页读的设置随之改变
		DPSharedPreferences prefs = DPSharedPreferences.getInstance(set);
		// The switch starts false, and three clicks end true, so the setting is checked in both
		// directions.
		assertFalse(prefs.getBooleanValue("junsejunma"));
		set.findViewById(R.id.loadmore_junsejunma_setting).performClick();
		assertTrue(prefs.getBooleanValue("junsejunma"));
		set.findViewById(R.id.loadmore_junsejunma_setting).performClick();
		assertFalse(prefs.getBooleanValue("junsejunma"));
		set.findViewById(R.id.loadmore_junsejunma_setting).performClick();
		assertTrue(prefs.getBooleanValue("junsejunma"));

		// 退出登录：后台替身注销，回到引导页
		set.findViewById(R.id.myshops_setup_logout).performClick();
		// Peeking waits for the guide intent without taking it, so nextStarted can still read it
		// below.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertNotNull(DPServer.last("logout"));
		assertTrue(DPServer.store().tokens.isEmpty());
		Intent guide = nextStarted();
		assertEquals(DPGuidelineActivity.class.getName(), guide.getComponent().getClassName());
		// The flag is tested with a bit mask, so other flags on the intent do not affect the
		// check.
		assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
