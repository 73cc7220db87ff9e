/*
 * Covers logout and version handling on the More tab of DPChiefActivity. Logout must drop the
 * server token and the push alias and start the login screen, and a later request with the dropped
 * token must lead to the guideline screen. Version tests seed the store's version list and
 * downloadable file, then check the prompt at launch, the version row, and the install intent for
 * the downloaded package.
 */
package com.dravelia.seller.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.dravelia.seller.DPLaunchActivity;
import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.login.DPGuidelineActivity;
import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * “更多”页的注销和版本：注销让 token 作废、清掉推送别名、回到登录页，作废的 token 再请求被送回引导页；
 * 有新版本时启动后工作台提示一次，“更多”页的版本行也能点开提示，立即更新下载安装包并请 Android 安装。
 */
public class DPLoadMoreFragmentAccountTest extends DPTestBase {

	/** 登录后打开主页面，切到“更多” */
	private Activity moreTab() {
		// Logs in, shows the main screen, switches to More and waits for its order entry text, so
		// later clicks reach loaded views.
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		chief.findViewById(R.id.app_bottom_loadmore_layout).performClick();
		waitFor(() -> texts(chief).contains("全部订单"));
		return chief;
	}

	/**
	 * Checks only the latest dialog, and only while it is showing, searching all texts in its
	 * decor view for an exact match.
	 */
	private static boolean dialogSays(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
	}

	@Test
	public void logOutDropsTheTokenAndTheAliasAndReturnsToLogin() {
		Activity chief = moreTab();
		// Keeps the single token issued at login to compare with the later logout request.
		String token = DPServer.store().tokens.keySet().iterator().next();
		assertEquals("dp_1001", JPushInterface.alias);

		chief.findViewById(R.id.myshops_setup_logout).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DPLoginActivity.class.getName(), login.getComponent().getClassName());
		// Logout must empty the server's token map and reset the push alias to an empty string.
		assertTrue(DPServer.store().tokens.isEmpty());
		assertEquals("", JPushInterface.alias);

		// 作废的 token 再请求：答 -4，确认后去引导页
		chief.findViewById(R.id.myshops_setup_logout).performClick();
		waitFor(() -> dialogSays(chief.getString(R.string.http_error_token)));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		assertTrue(next() instanceof DPGuidelineActivity);
		assertEquals(token, DPServer.last("logout").get("token"));
	}

	@Test
	public void theMoreTabSaysTheVersionIsNewest() {
		Activity chief = moreTab();
		// With no newer version stored, the tab shows 1.0 followed by the newest-version string.
		waitFor(() -> texts(chief).contains("1.0" + chief.getString(R.string.myshops_setup_new_versions)));
		assertTrue(texts(chief).contains(chief.getString(R.string.myshops_setup_version) + "1.0"));
	}

	@Test
	public void aNewerVersionIsOfferedAtLaunchAndInTheMoreTabAndInstalled() throws Exception {
		// Adds a non-required Android version 1.1 and registers the bytes its download URL
		// returns, so the installed file can be compared byte for byte.
		JsonObject v = new JsonObject();
		v.addProperty("appType", "Android");
		v.addProperty("lastVersion", "1.1");
		v.addProperty("flag", 2);
		v.addProperty("downloadUrl", "http://img.vendor.example/app/seller-1.1.apk");
		v.addProperty("description", "修复了若干问题");
		v.addProperty("required", false);
		DPServer.store().list("appVersions").add(v);
		byte[] apk = "PK seller 1.1".getBytes(StandardCharsets.UTF_8);
		DPServer.store().files.put("http://img.vendor.example/app/seller-1.1.apk", apk);

		// 从启动页进来：每次启动工作台查一次版本
		show(DPLaunchActivity.class, new Intent(Intent.ACTION_MAIN));
		// Lets 2000 ms pass so the launch screen moves on, then next() takes the screen it
		// started.
		pass(2000);
		next();
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> dialogSays("升级到新版本1.1"));
		assertTrue(dialogSays("修复了若干问题"));
		// Cancelling the launch prompt leaves the update to be offered again from the More tab.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancalBtn).performClick();

		chief.findViewById(R.id.app_bottom_loadmore_layout).performClick();
		waitFor(() -> texts(chief).contains(chief.getString(R.string.myshops_setup_new_version) + "1.1"));
		// 手机的部分：存储卡可用；下载的安装包与已装的 App 同一包名、同一签名
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
		// The archive and the installed package get the same package name and signature, so the
		// downloaded package matches the installed app.
		Signature signature = new Signature(new byte[] { 1, 2, 3 });
		PackageInfo archive = new PackageInfo();
		archive.packageName = chief.getPackageName();
		archive.signatures = new Signature[] { signature };
		shadowOf(chief.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
		shadowOf(chief.getPackageManager()).getInternalMutablePackageInfo(chief.getPackageName()).signatures =
				new Signature[] { signature };

		// The version row reopens the same update prompt, and confirming it starts the download.
		chief.findViewById(R.id.loadmore_version_update).performClick();
		assertTrue(dialogSays("升级到新版本1.1"));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Installation goes through ACTION_VIEW with the package-archive MIME type, pointing at
		// updata.apk in external storage.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		// The written file must hold exactly the bytes registered for the download URL.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}
}
