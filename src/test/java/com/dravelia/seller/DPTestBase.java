package com.dravelia.seller;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 测试的基类：启动后台替身（只启动一次，代理指向它），每个测试前重新装入种子数据，并提供等待。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DPTestBase {

	@Before
	public void startServer() throws Exception {
		DPServer.start();
		DPServer.reset();
		// 单例会留在上一个测试的应用里，每个测试换新的
		forget(DPDatabase.class, "finalDb");
		forget(DPSharedPreferences.class, "mSharedPreferences");
		forget(DPUIUtils.class, "mUiUtils");
		forget(DPUIUtils.class, "toast");
	}

	/** 等还在路上的请求（FinalHttp 线程）回来，让它们的回调在本测试里跑完，不落到下一个测试 */
	@After
	public void finishRequests() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && "FinalHttp".equals(t.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void forget(Class<?> owner, String singleton) throws Exception {
		Field field = owner.getDeclaredField(singleton);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * 等到条件成立：每次稍等，再让主线程跑完已到的消息（FinalHttp 在后台线程收到回复后经主线程 Handler 回调）；
	 * 15 秒内不成立则测试失败。
	 */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("等待超时");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 建好一个页面，走完 create/start/resume，显示出来 */
	protected <T extends Activity> T show(Class<T> page, Intent intent) {
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** 主线程的时钟走 ms 毫秒，到点的计时（如启动页的 2 秒）随之执行 */
	protected void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 打开 App 最近一次请求启动的页面，像 Android 一样；没有则返回 null */
	protected Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 等 App 请求启动下一个页面，再打开它 */
	protected Activity waitForNext() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	/** 在登录页填上账号和密码，按登录；返回登录页 */
	protected Activity pressLogIn(String account, String password) {
		Activity login = show(com.dravelia.seller.activity.login.DPLoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_name_edittext)).setText(account);
		((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		return login;
	}

	/** 在登录页登录，返回登录后打开的页面 */
	protected Activity logIn(String account, String password) {
		pressLogIn(account, password);
		return waitForNext();
	}

	/** 页面上看得见的文字，按界面顺序 */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (!view.isShown())
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	protected static List<String> texts(Activity page) {
		return texts(page.getWindow().getDecorView());
	}

	/** 在最近打开的对话框里点文字为 text 的一项：列表中的一行，或一个按钮（文字本身或它可点的上层） */
	protected void clickInDialog(String text) {
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		if (!clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text))
			fail("对话框里没有 " + text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean clickText(View view, String text) {
		if (view instanceof android.widget.AdapterView && view.isShown()) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (text.equals(String.valueOf(list.getAdapter().getItem(i))))
					return list.performItemClick(null, i, i) || true;
			}
		}
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners())
					return v.performClick();
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (clickText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** 把已结束的页面 page 的结果交回打开它的页面 opener（像 Android 一样调 onActivityResult） */
	protected static void backTo(Activity opener, Activity page) {
		shadowOf(opener).receiveResult(page.getIntent(), shadowOf(page).getResultCode(),
				shadowOf(page).getResultIntent());
	}

	/** 最近一个吐司的文字（DPUIUtils 的吐司是自己的视图），没有时为 null */
	protected static String toastText() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		if (toast.getView() == null)
			return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
	}
}
