/*
 * Drives the More tab of the main screen under Robolectric against the orders, feedbacks and
 * workbench data that DPServer holds. moreTab logs in, builds DPChiefActivity and waits for the
 * workbench reply before switching tabs, so the header counters can be compared with count() on
 * the stored orders. opens() clicks a row and takes the started Intent off the application's
 * queue. The first test walks every row of the tab in turn, and its cache check relies on a file
 * written before the screen opens. The other two tests check that preview does nothing before the
 * workbench data arrives, and that blank feedback is refused before anything is sent.
 */
package com.dravelia.seller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.loadmore.DPAboutMeActivity;
import com.dravelia.seller.activity.loadmore.DPFeedbackActivity;
import com.dravelia.seller.activity.loadmore.DPHelpActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.workbench.DPOrderListActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 更多页：页头和各状态的订单数来自工作台，店铺 logo 来自后台替身；订单数、预览、清缓存、客服电话、帮助、意见反馈、关于我们都能用。
 */
public class DPLoadMoreFragmentTest extends DPTestBase {

	/** 登录，打开主页面，切到“更多”，等工作台的资料到了 */
	private ActivityController<DPChiefActivity> moreTab() {
		logIn("13800138000", "123456");
		ActivityController<DPChiefActivity> chief = Robolectric.buildActivity(DPChiefActivity.class, new Intent()).setup();
		// Both conditions are needed: the request log shows the workbench was asked for, and the
		// text on screen shows its reply was applied; the header counters checked later come from
		// that reply.
		waitFor(() -> DPServer.last("weipiWorkBench") != null && texts(chief.get()).contains("丽人服饰批发"));
		chief.get().findViewById(R.id.app_bottom_loadmore_layout).performClick();
		// Waiting for this label makes sure the More fragment's views exist before callers look
		// them up by id.
		waitFor(() -> texts(chief.get()).contains("全部订单"));
		return chief;
	}

	/**
	 * Counts the stored orders whose orderStatus equals status; for example, orders with waitPay,
	 * waitPay and sended give count("waitPay") == 2 and count("line") == 0, and an order without
	 * orderStatus throws a NullPointerException.
	 */
	private static int count(String status) {
		int n = 0;
		for (JsonElement e : DPServer.store().list("orders"))
			if (status.equals(e.getAsJsonObject().get("orderStatus").getAsString()))
				n++;
		return n;
	}

	/** 点 view，App 打开的下一个页面的 Intent；再让主页面回到前台 */
	private static Intent opens(ActivityController<DPChiefActivity> chief, int view) {
		chief.get().findViewById(view).performClick();
		// getNextStartedActivity removes the Intent from the queue and returns null when the click
		// started nothing, so each call sees only what its own click started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		chief.pause().resume();
		return intent;
	}

	@Test
	public void headerCountersAndEachRowOfTheMoreTabWork() throws Exception {
		// 手机插着存储卡，上面已有一些缓存的图片
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file lives in the goods directory that the clean-cache row empties; 3 * 1024 = 3072
		// bytes is why the label reads 3Kb before cleaning.
		File cached = new File(DPResourceUtil.getGoodsFile(), "cached.jpg");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3 * 1024]);
		}
		ActivityController<DPChiefActivity> chief = moreTab();
		Activity page = chief.get();
		assertEquals("主账号:6001", text(page, R.id.loadmore_shop_account_textview));
		// Each header counter must match the stored orders of its status, so adding an order of
		// that status to DPServer changes the expected number here too.
		assertEquals(String.valueOf(count("waitPay")), text(page, R.id.fragment_load_more_pay_money_tv));
		assertEquals(String.valueOf(count("line")), text(page, R.id.fragment_load_more_get_money_tv));
		assertEquals(String.valueOf(count("payed")), text(page, R.id.fragment_load_more_send_goods_tv));
		assertEquals(String.valueOf(count("sended")), text(page, R.id.fragment_load_more_get_goods_tv));
		// The logo loads asynchronously; a BitmapDrawable in the view shows that a decoded image
		// has been set.
		waitFor(() -> ((ImageView) page.findViewById(R.id.loadmore_seller_shop_icon)).getDrawable() instanceof BitmapDrawable);

		// 各状态的订单数打开该状态的网上订单
		int[] counters = { R.id.load_more_see_all_orders_rl, R.id.fragment_load_more_pay_money,
				R.id.fragment_load_more_get_money, R.id.fragment_load_more_send_goods, R.id.fragment_load_more_get_goods };
		// Paired by index with counters: the all-orders row must open status all, then each header
		// counter its own status.
		String[] statuses = { "all", "waitPay", "line", "confirmed", "sended" };
		for (int i = 0; i < counters.length; i++) {
			Intent list = opens(chief, counters[i]);
			assertEquals(DPOrderListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(statuses[i], list.getStringExtra("status"));
			// The default passed is true, so this passes only when the Intent explicitly carries
			// isTrust=false.
			assertFalse(list.getBooleanExtra("isTrust", true));
		}

		// 预览店铺
		Intent preview = opens(chief, R.id.load_more_preview_store_rl);
		assertEquals(DPWebViewActivity.class.getName(), preview.getComponent().getClassName());
		// The URL is PREVIEWSHOP with 2001 appended, which needs the workbench data; the second
		// test shows the row starts nothing without it.
		assertEquals(DPHttpUtils.PREVIEWSHOP + "2001", preview.getStringExtra("url"));

		// 清缓存：先显示缓存的大小，清完是 0Kb
		assertEquals("3Kb", text(page, R.id.loadmore_cache_current));
		// Cleaning completes within the click: the label and the file are checked right after it,
		// with no wait.
		page.findViewById(R.id.loadmore_cleancache_layout).performClick();
		assertEquals("0Kb", text(page, R.id.loadmore_cache_current));
		assertFalse(cached.exists());

		// 客服电话：确认后拨号
		page.findViewById(R.id.myshops_setup_phone).performClick();
		// The call starts only after the dialog's OK button is pressed, not on the row click
		// itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// 帮助：打开帮助页面
		page.findViewById(R.id.loadmore_newhelp_layout).performClick();
		Activity help = next();
		assertTrue(help instanceof DPHelpActivity);
		// The help page's WebView must have loaded the URL held in the loadmore_help_me_url string
		// resource.
		assertEquals(help.getString(R.string.loadmore_help_me_url),
				shadowOf((WebView) help.findViewById(R.id.show_load_webhelp)).getLastLoadedUrl());

		// 关于我们
		page.findViewById(R.id.loadmore_about_layout).performClick();
		Activity about = next();
		assertTrue(about instanceof DPAboutMeActivity);
		// Only the prefix is checked, so whatever follows the label is free to change.
		assertTrue(text(about, R.id.about_me_version_tv).startsWith(about.getString(R.string.myshops_setup_version)));

		// 意见反馈：写了提交，后台替身记下
		page.findViewById(R.id.loadmore_feedback_layout).performClick();
		Activity feedback = next();
		assertTrue(feedback instanceof DPFeedbackActivity);
		((EditText) feedback.findViewById(R.id.myshops_feedback_edit)).setText("希望能按颜色筛选订单");
		feedback.findViewById(R.id.right_but_model).performClick();
		// Submission is asynchronous: the page finishes only after the reply, so the toast and the
		// stored feedback are checked after this wait.
		waitFor(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.myshops_feedback_success), toastText());
		JsonObject kept = DPServer.store().list("feedbacks").get(0).getAsJsonObject();
		assertEquals("希望能按颜色筛选订单", kept.get("content").getAsString());
		assertEquals("1001", kept.get("userId").getAsString());
	}

	@Test
	public void previewTappedBeforeTheWorkbenchArrivesOpensNothing() {
		logIn("13800138000", "123456");
		// 后台替身作答时要拿它的锁：拿着锁时工作台的资料还没到
		synchronized (DPServer.class) {
			ActivityController<DPChiefActivity> chief = Robolectric.buildActivity(DPChiefActivity.class, new Intent()).setup();
			chief.get().findViewById(R.id.app_bottom_loadmore_layout).performClick();
			// The tab can open without the workbench data; only its label is awaited here.
			waitFor(() -> texts(chief.get()).contains("全部订单"));
			chief.get().findViewById(R.id.load_more_preview_store_rl).performClick();
			// null means the tap started no Activity while the workbench data was missing.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void emptyFeedbackIsRefusedBeforeAnythingIsSent() {
		logIn("13800138000", "123456");
		// 更多页打开意见反馈时不带参数
		Activity feedback = show(DPFeedbackActivity.class, new Intent());
		((EditText) feedback.findViewById(R.id.myshops_feedback_edit)).setText("   ");
		feedback.findViewById(R.id.right_but_model).performClick();
		assertEquals(feedback.getString(R.string.myshops_feedback_empty), toastText());
		// The page stays open after the refusal.
		assertFalse(feedback.isFinishing());
		// No feedback request reached DPServer and nothing was stored, so the check happens before
		// sending.
		assertNull(DPServer.last("feedback"));
		assertEquals(0, DPServer.store().list("feedbacks").size());
	}
}
