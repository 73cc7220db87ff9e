/*
 * Tests the launcher through the DPTestBase helpers. launch shows the launcher, advances the
 * main-looper clock by 2000 ms so the launcher's timer fires, and opens whatever activity it asked
 * for. The relaunch test depends on state that the login leaves behind within the same test.
 */
package com.dravelia.seller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dravelia.seller.activity.login.DPGuidelineActivity;
import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 启动：第一次打开是引导页（它的登录按钮打开登录页）；登录过（存着 token）再打开，2 秒后直接进入主页面。
 */
public class DPLaunchActivityTest extends DPTestBase {

	private Activity launch() {
		show(DPLaunchActivity.class, new Intent(Intent.ACTION_MAIN));
		pass(2000);
		return next();
	}

	@Test
	public void firstLaunchShowsTheGuidePagesWhoseLoginButtonOpensLogin() {
		Activity guide = launch();
		assertTrue(guide instanceof DPGuidelineActivity);
		guide.findViewById(R.id.login_login_btns).performClick();
		assertTrue(next() instanceof DPLoginActivity);
	}

	@Test
	public void leavingTheLauncherWithinTwoSecondsOpensNothingUntilItIsBack() {
		ActivityController<DPLaunchActivity> launcher = Robolectric
				.buildActivity(DPLaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		// The launcher is paused before the 2 s pass, and the test expects no start request while
		// it is paused. Only after it resumes and another 2 s pass does the guide open.
		launcher.pause();
		pass(2000);
		assertNull(nextStarted());
		launcher.resume();
		pass(2000);
		assertTrue(next() instanceof DPGuidelineActivity);
	}

	@Test
	public void aRelaunchWithTheStoredTokenGoesStraightToTheMainPage() {
		launch();
		logIn("13800138000", "123456");
		// The first launch clears the queued start request. After the login, a second launch must
		// reach the main page directly.
		assertTrue(launch() instanceof DPChiefActivity);
	}
}
