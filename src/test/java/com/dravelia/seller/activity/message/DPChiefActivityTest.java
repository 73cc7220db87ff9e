/*
 * Runs the seller's main activity against data held in DPServer. The first test edits the first
 * seller's shop name and the first order, opens the page and waits for every start-up request. It
 * then clicks through the bottom tabs and rebuilds the page from a saved state with the network
 * cut. The second test checks that push extras on the intent make the page ask for either the chat
 * or the order detail. started() reads the same application-wide queue of launched activities that
 * the page writes to, so what it consumes is gone for later lookups.
 */
package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 主页面：启动时的请求由后台替身从它的数据作答，页头是店名，四个标签页各自带着数字打开。
 */
public class DPChiefActivityTest extends DPTestBase {

	@Test
	public void mainPageShowsTheShopAndOpensItsFourTabsWithTheirFigures() {
		logIn("13800138000", "123456");
		JsonObject shop = DPServer.store().list("sellers").get(0).getAsJsonObject().getAsJsonObject("shop");
		shop.addProperty("shopName", "新潮女装");
		JsonObject order = DPServer.store().list("orders").get(0).getAsJsonObject();
		// The order's creation time becomes the current moment in the same yyyy-MM-dd HH:mm:ss
		// form, so the message tab is expected to list it as a new order under its orderNo.
		order.addProperty("creatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

		Activity chief = show(DPChiefActivity.class, new Intent());
		List<String> startUp = Arrays.asList("getAllColor", "getAllSize", "getAllCustomer", "getStoreList",
				"getSimpleAllAssistant", "weipiWorkBench", "getGoodTypes", "getVersion", "getSellerInfo",
				"getShopQrcode", "myApplyBuyerCount", "getShopGoodsTypeCount", "sellerIndex");
		// Both halves must hold before the test goes on: each of the thirteen start-up commands
		// has a recorded request in DPServer, and the income line is on screen.
		waitFor(() -> startUp.stream().allMatch(cmd -> DPServer.last(cmd) != null) && texts(chief).contains("网上今日收入: 176"));
		// The first collected text is expected to be the page header, which must now carry the
		// shop name written into the store above.
		assertEquals("新潮女装", texts(chief).get(0));

		chief.findViewById(R.id.app_bottom_goods_layout).performClick();
		waitFor(() -> texts(chief).contains("门店今日销售(元)"));

		chief.findViewById(R.id.app_bottom_message_layout).performClick();
		waitFor(() -> texts(chief).contains("您有一笔新订单：" + order.get("orderNo").getAsString()));

		chief.findViewById(R.id.app_bottom_loadmore_layout).performClick();
		waitFor(() -> texts(chief).contains("全部订单"));
		// 待付款、配货（已付款）的单数来自后台替身的订单
		assertEquals("1", ((TextView) chief.findViewById(R.id.fragment_load_more_pay_money_tv)).getText().toString());
		assertEquals("1", ((TextView) chief.findViewById(R.id.fragment_load_more_send_goods_tv)).getText().toString());

		// 无网时停在门店页被系统收回，再回来：页头与点门店页时一样，没有商品的在售、下架标签（点了会崩）
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) chief.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// The saved Bundle names the goods tab under the key "current", the same way the page
		// would have stored it before being reclaimed.
		android.os.Bundle saved = new android.os.Bundle();
		saved.putInt("current", com.dravelia.seller.fragment.controller.FragmentController.GOODS);
		// setup(saved) takes a brand-new activity through create, start, restore-instance-state
		// and resume with that Bundle, while the network is reported as absent.
		Activity again = org.robolectric.Robolectric.buildActivity(DPChiefActivity.class, new Intent()).setup(saved).get();
		assertTrue(texts(again).contains("门店今日销售(元)"));
		// The restored goods tab must not display the left tab at all, only the same header as a
		// normal visit.
		assertNull(shown(again.getWindow().getDecorView(), R.id.left_tab));
	}

	/** 主页面请求启动的页面中类为 page 的那个，没有时为 null */
	private static Intent started(Class<?> page) {
		// Intents are taken off the shared queue one by one until one targets page. Those before
		// the match are discarded, and when nothing matches the queue ends up empty and null is
		// returned.
		for (Intent i; (i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(page.getName()))
				return i;
		return null;
	}

	@Test
	public void aPushOpensTheChatOrTheOrderItNames() {
		// The static alias is cleared first, so the next assertion can only pass if logging in
		// sets it again from the seller's number.
		cn.jpush.android.api.JPushInterface.alias = null;
		logIn("13800138000", "123456");
		// 登录时以卖家的编号设置推送别名
		assertEquals("dp_1001", cn.jpush.android.api.JPushInterface.alias);

		// 聊天推送：打开与该买家的聊天
		show(DPChiefActivity.class, new Intent().putExtra("JPush", "message").putExtra("userId", "801")
				.putExtra("userName", "深圳陈姐").putExtra("openId", "oWx801"));
		// The chief page only requests the chat activity. The test opens that intent itself and
		// expects the buyer's last message to load into it.
		Activity chat = show(DPChatMessageActivity.class, started(DPChatMessageActivity.class));
		waitFor(() -> texts(chat).contains("深圳陈姐：好的，我下单了"));

		// 订单推送：打开该订单
		show(DPChiefActivity.class, new Intent().putExtra("isFromPush", true).putExtra("orderIdPushStr", "6102"));
		// The pushed order id must reach the order detail page unchanged, under the extra name
		// "orderid".
		assertEquals("6102", started(com.dravelia.seller.activity.workbench.DPOrderDetailsActivity.class)
				.getStringExtra("orderid"));
	}
}
