/*
 * Opens the workbench fragment of the main page, taps invite, then taps share on the invitation
 * page. The share panel is its own activity, and its result is handed back to the invitation page,
 * which should then send a web-page message recorded in IWXAPI.sent. That list is cleared before
 * sharing, so only this share is inspected.
 */
package com.dravelia.seller.activity.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPGoodsListManagerFloatLayer;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.fragment.DPWorkBenchFragment;
import com.dravelia.seller.server.DPServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 邀请会员好友：工作台的“邀请客户”打开本页，显示店铺的微信二维码，经分享面板把店铺发给微信好友。
 */
public class DPVisitorClientActivityTest extends DPTestBase {

	@Test
	public void theShopIsSharedToWechatFriends() {
		logIn("13800138000", "123456");
		FragmentActivity chief = (FragmentActivity) show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null && texts(chief).contains("丽人服饰批发"));
		// The clock is advanced a little so work posted with a short delay runs before the
		// fragments are read.
		pass(100);
		Fragment workBench = null;
		// The last DPWorkBenchFragment in the list is kept. If there is none, workBench stays null
		// and the click below throws.
		for (Fragment f : chief.getSupportFragmentManager().getFragments())
			workBench = f instanceof DPWorkBenchFragment ? f : workBench;
		workBench.getView().findViewById(R.id.fragment_work_bench_to_invite_client_ll).performClick();
		Activity visitor = next();
		assertTrue(visitor instanceof DPVisitorClientActivity);

		IWXAPI.sent.clear();
		visitor.findViewById(R.id.visitor_client_share_tv).performClick();
		// The intent is peeked before next() consumes it, since receiveResult needs the intent
		// that started the panel.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity panel = next();
		assertTrue(panel instanceof DPGoodsListManagerFloatLayer);
		panel.findViewById(R.id.goods_list_manager_float_share_to_wechat_friends_ll).performClick();
		shadowOf(visitor).receiveResult(pick, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
		waitFor(() -> !IWXAPI.sent.isEmpty());
		SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sent.get(0);
		assertEquals("丽人服饰批发", req.message.title);
		// The shared link must end with the shop id 2001 from the seed data.
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("2001"));
	}
}
