/*
 * Starts a broadcast from the empty broadcast page and picks goods until the ninth is refused. It
 * then sends the eight picks and hands the pick page's result back to the broadcast page by hand.
 * The broadcast page is expected to query the new broadcast's state and show that it reached both
 * clients. The class runs on a 1600dp-tall screen, so the goods list lays out enough rows for
 * getChildAt to reach position 9.
 */
package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 群发商品：从群发页新建群发，挑至多 8 件商品发给全部客户，回到群发页看到发送结果。
 */
@Config(qualifiers = "h1600dp")
public class DPSendGoodsMessageActivityTest extends DPTestBase {

	@Test
	public void eightGoodsAreSentToAllClientsAndTheNinthIsRefused() {
		logIn("13800138000", "123456");
		// 消息页的群发行
		Activity mass = show(DPSendGoodsMessageActivity.class, new Intent().putExtra("messageType", 1));
		// Before any broadcast exists the page shows its empty-list string.
		assertTrue(texts(mass).contains(mass.getString(R.string.more_mass_empty)));

		mass.findViewById(R.id.send_goods_message_new_btn).performClick();
		// peek leaves the intent in the queue for next() to open. The test keeps it so the result
		// can later be paired with the request that produced it.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity goods = next();
		assertTrue(goods instanceof DPSelectGoodsForMessageActivity);
		ListView list = (ListView) goods.findViewById(R.id.goodsSelectForMsgListView);
		// The list needs at least eleven entries before nine distinct rows from position 1 upward
		// can be clicked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 11);
		for (int i = 1; i <= 9; i++)
			list.performItemClick(list.getChildAt(i), i, i);
		// Nine clicks against a limit of eight: the ninth must be refused with this toast.
		assertEquals("您最多选择8个商品！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());

		goods.findViewById(R.id.send_goods_tv).performClick();
		waitFor(goods::isFinishing);
		// The first stored broadcast is the one just sent; eight goodIds show the ninth pick was
		// not added.
		JsonObject sent = DPServer.store().list("broadcasts").get(0).getAsJsonObject();
		assertEquals(8, sent.getAsJsonArray("goodIds").size());
		assertEquals("mpnews", sent.get("messageType").getAsString());

		// 回到群发页：这次群发在列表中，查询到发给了全部 2 位客户
		shadowOf(mass).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
		waitFor(() -> texts(mass).contains("发送成功2个客户"));
		// The state query must name the id of the broadcast just stored.
		assertEquals(sent.get("id").getAsString(), DPServer.last("queryMassState").get("id"));
	}
}
