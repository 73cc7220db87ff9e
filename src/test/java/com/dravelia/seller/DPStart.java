/*
 * A manual run rather than a check: it launches the app and follows each activity start until none
 * is pending. If start.account is set, it also logs in and launches again. It then prints the
 * reached page's class and visible texts and renders the page to a PNG. follow alternates settle
 * and next; settle advances the clock and then polls the stub server's request count until it
 * stays still. Native graphics mode is requested for the drawing step.
 */
package com.dravelia.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dravelia.seller.activity.login.DPGuidelineActivity;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动 App：像 Android 一样打开 DPLaunchActivity（后台替身已开、代理指向它），让启动页的 2 秒计时走完，
 * 跟着每个被启动的页面直到路线停下，打印到达的页面（类名和可见的文字），并把它画成 target/start.png。
 * 给了 -Dstart.account 和 -Dstart.password 时，先在引导页点登录、用这个账号登录，再重新启动一次 App。
 * 不在 mvn test 里运行：mvn -B -ntp test -Dtest=DPStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DPStart extends DPTestBase {

	@Test
	public void start() throws Exception {
		Activity page = follow(show(DPLaunchActivity.class, new Intent(Intent.ACTION_MAIN)));
		String account = System.getProperty("start.account");
		// The login path runs only when an account property is given and the first page reached is
		// the guide. Otherwise the reached page is reported as it is.
		if (account != null && page instanceof DPGuidelineActivity) {
			page.findViewById(R.id.login_login_btns).performClick();
			page = follow(page);
			((EditText) page.findViewById(R.id.login_name_edittext)).setText(account);
			((EditText) page.findViewById(R.id.login_password_edittext)).setText(System.getProperty("start.password"));
			page.findViewById(R.id.login_login_btn).performClick();
			follow(page);
			System.out.println("== 已登录，重新启动 App");
			page = follow(show(DPLaunchActivity.class, new Intent(Intent.ACTION_MAIN)));
		}
		System.out.println("== 到达的页面: " + page.getClass().getName());
		for (String text : texts(page))
			System.out.println("   " + text);
		File png = new File("target/start.png");
		picture(page, png);
		System.out.println("== 画面: " + png.getAbsolutePath());
	}

	/** 让计时和网络回复都走完，再打开被启动的页面，直到没有新页面 */
	private Activity follow(Activity page) throws InterruptedException {
		// Each new page is settled before the next start request is checked, because its timers or
		// replies may start another page. The loop ends when next() returns null.
		for (;;) {
			settle();
			Activity next = next();
			if (next == null)
				return page;
			page = next;
		}
	}

	/** 计时走 2 秒多，然后等到后台替身 1 秒没有收到新请求 */
	private void settle() throws InterruptedException {
		// 2100 ms is a little more than the launcher's 2 s timer, so the timer has fired before
		// polling begins.
		pass(2100);
		int seen = -1;
		// Worked example: if the last request arrives at time T, settle returns at about T + 1000
		// ms. If requests keep coming, it stops after 30 s without failing.
		long quiet = 0, end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Idling each round delivers reply callbacks, and those callbacks can send further
			// requests that restart the quiet timer.
			shadowOf(Looper.getMainLooper()).idle();
			int n = DPServer.requests().size();
			if (n != seen) {
				seen = n;
				quiet = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quiet > 1000) {
				return;
			}
			Thread.sleep(50);
		}
	}


	private static void picture(Activity page, File png) throws Exception {
		View root = page.getWindow().getDecorView();
		// The decor view is measured and laid out at a fixed 480x800, matching the bitmap, so the
		// picture does not depend on the window's own layout.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
