/*
 * Tests order search from the order list's menu. search opens the online or trust order list,
 * clicks the menu item, enters a condition and searches. It returns once the results adapter holds
 * the expected number of rows plus the list header and footer. One test opens a normal order's
 * detail from its total row. The other opens a trust order in DPTrustOrderDetail. Each checks the
 * query request's condition.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;

/**
 * 搜索订单：订单列表的搜索按钮打开搜索页，按订单号、款号等搜索；点一行打开那一单（委托订单在 DPTrustOrderDetail 中打开，
 * 和列表一样）。
 */
public class DPSearchOrderActivityTest extends DPTestBase {

	/** 登录，打开订单列表（网上或委托订单），点搜索，输入条件并搜索；等到列出 rows 行 */
	private Activity search(boolean trust, String condition, int rows) {
		logIn("13800138000", "123456");
		Activity list = show(DPOrderListActivity.class, new Intent().putExtra("status", "all").putExtra("isTrust", trust));
		shadowOf(list).clickMenuItem(R.id.search_order_menu);
		Activity search = next();
		assertTrue(search instanceof DPSearchOrderActivity);
		((EditText) search.findViewById(R.id.search_order_activity_txt)).setText(condition);
		search.findViewById(R.id.search_order_activity_btn).performClick();
		ListView found = (ListView) search.findViewById(R.id.search_order_listview);
		// 列表头、每单的订单行、各件商品行、合计行，列表尾
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == rows + 2);
		return search;
	}

	@Test
	public void aFoundOrderOpensInTheDetail() {
		// 8 * 2 + 10 is eight orders, each with an order row and a total row, plus ten goods rows:
		// 26 rows, so the adapter holds 28.
		Activity search = search(false, "LR1602", 8 * 2 + 10);
		assertEquals("LR1602", DPServer.last("queryMyOrders").get("condition"));
		ListView found = (ListView) search.findViewById(R.id.search_order_listview);
		// 第一单 D201604100001 的合计行
		found.performItemClick(null, 3, 3);
		// The intent is only inspected, not launched.
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(DPOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("6101", open.getStringExtra("orderid"));
		// The total row passes the order's status too. Here the value is 2.
		assertEquals(2, open.getIntExtra("orderstatus", 0));
	}

	@Test
	public void aFoundTrustOrderOpensInTheTrustDetail() {
		Activity search = search(true, "6302", 3);
		assertEquals("6302", DPServer.last("querySellerDraveliaOrders").get("condition"));
		((ListView) search.findViewById(R.id.search_order_listview)).performItemClick(null, 1, 1);
		Activity detail = next();
		assertTrue(detail instanceof DPTrustOrderDetail);
		waitFor(() -> DPServer.last("sellerDraveliaOrderDetail") != null && texts(detail).contains("订单编号：T201604066302"));
	}
}
