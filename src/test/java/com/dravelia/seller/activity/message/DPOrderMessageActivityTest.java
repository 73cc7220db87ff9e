/*
 * Makes the first stored order new, opens the order-message list with the number of stored orders
 * as its unread count, and waits for that order's message. It then clicks the top row and checks
 * every extra on the order-detail intent it asks to start.
 */
package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPOrderDetailsActivity;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单消息：消息页的订单行带着未读数打开本页，列出新订单的消息，点一条打开该订单。
 */
public class DPOrderMessageActivityTest extends DPTestBase {

	@Test
	public void orderMessagesAreListedAndARowOpensItsOrder() {
		logIn("13800138000", "123456");
		JsonObject order = DPServer.store().list("orders").get(0).getAsJsonObject();
		// The order is stamped with the current time so that the list is expected to show it as a
		// new order.
		order.addProperty("creatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String orderNo = order.get("orderNo").getAsString();
		Activity messages = show(DPOrderMessageActivity.class,
				new Intent().putExtra("newcount", DPServer.store().list("orders").size()));
		waitFor(() -> texts(messages).contains("您有一笔新订单：" + orderNo));

		// 最新的订单在最上面，点它打开订单详情
		ListView list = (ListView) messages.findViewById(R.id.order_message_list);
		// The header count is the position of the first message both in the adapter and among the
		// laid-out children.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(first), first, first);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DPOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(order.get("orderId").getAsString(), detail.getStringExtra("orderid"));
		// getIntExtra defaults to 0 and getBooleanExtra to true here, so these checks also fail
		// when the extras are missing altogether.
		assertEquals(2, detail.getIntExtra("type", 0));
		assertTrue(!detail.getBooleanExtra("isTrust", true));
	}
}
