/*
 * Drives the client detail page through its sub-pages: the remark editor, the group picker, the
 * chat page and the client's orders. openAndReturn copies the result round trip: it keeps the
 * start intent, lets the lambda act on the new page, waits for that page to finish, then hands the
 * result back to the opener. After each edit, the server's buyer record and the detail page's
 * texts are both checked.
 */
package com.dravelia.seller.activity.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChatMessageActivity;
import com.dravelia.seller.activity.workbench.DPOrderDetailsActivity;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPHttpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;

/**
 * 客户详情：客户页点一位客户打开；改备注名、换分组，看他的订单并打开一笔。
 */
public class DPContactDetailActivityTest extends DPTestBase {

	/** 打开 from 请求的下一页，在上面操作，等它关闭，再把它的结果交回 from */
	private void openAndReturn(Activity from, Consumer<Activity> use) {
		// The intent is peeked before next() takes it off the queue, because receiveResult must
		// get the same intent that started the page.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity page = next();
		use.accept(page);
		// The result is read only after the page is finishing, so the lambda's clicks have had
		// their effect first.
		waitFor(page::isFinishing);
		shadowOf(from).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	@Test
	public void remarkAndGroupAreChangedAndTheClientsOrdersOpen() {
		logIn("13800138000", "123456");
		// The test reads this same object after each edit and expects the server's changes to show
		// in it.
		JsonObject buyer = DPServer.store().find("buyers", "userId", "801");
		// 客户页的一行交来的 id、openId、groupId
		Activity detail = show(DPContactDetailActivity.class, new Intent().putExtra("id", "801")
				.putExtra("openId", DPHttpUtils.MD5("oWx801")).putExtra("groupId", 1L));
		waitFor(() -> texts(detail).contains("深圳陈姐") && texts(detail).contains("核心批发组"));

		// 备注名改成“陈姐批发”
		detail.findViewById(R.id.client_detail_remark).performClick();
		openAndReturn(detail, edit -> {
			assertTrue(edit instanceof DPEditClientInfoActivity);
			EditText remark = (EditText) edit.findViewById(R.id.client_edit_content);
			// 点进输入框：它得到焦点（Robolectric 的 getCurrentFocus 由测试给出）
			remark.requestFocus();
			shadowOf(edit).setCurrentFocus(remark);
			remark.setText("陈姐批发");
			edit.findViewById(R.id.client_edit_submit).performClick();
		});
		waitFor(() -> texts(detail).contains("陈姐批发"));
		assertEquals("陈姐批发", buyer.get("remarkName").getAsString());

		// 分组换成“普通批发组”
		detail.findViewById(R.id.client_make_group).performClick();
		openAndReturn(detail, groups -> {
			assertTrue(groups instanceof DPEditClientGroupActivity);
			ListView list = (ListView) groups.findViewById(R.id.client_group_list);
			waitFor(() -> texts(list).contains("普通批发组"));
			// The row index comes from the order of the list's texts, so it matches the child
			// index only when each laid-out row gives one text.
			int row = texts(list).indexOf("普通批发组");
			list.performItemClick(list.getChildAt(row), row, row);
		});
		waitFor(() -> texts(detail).contains("普通批发组"));
		assertEquals(2, buyer.get("groupId").getAsInt());

		// 回复消息：打开与他的聊天
		detail.findViewById(R.id.client_message_reply).performClick();
		// The chat intent is only taken off the queue, not opened; the chat person is checked from
		// its serializable extra.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DPChatMessageActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("801", ((DPMessageIndex) chat.getSerializableExtra("chatperson")).getUserId());

		// 客户的订单：他的订单按日列出，点一笔打开订单详情
		detail.findViewById(R.id.client_account_check).performClick();
		Activity account = next();
		assertTrue(account instanceof DPClientAccountActivity);
		ListView orders = (ListView) account.findViewById(R.id.order_listview_for_client_account);
		// Waits until an adapter is set and at least one row is laid out, because getChildAt(0) is
		// clicked next.
		waitFor(() -> orders.getAdapter() != null && orders.getChildCount() > 0);
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DPOrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
		// 打开的是这位客户的订单（下单的买家是他，或订单客户的手机是他的），单号显示在列表里
		JsonObject order = DPServer.store().find("orders", "orderId", opened.getStringExtra("orderid"));
		// An order counts as the client's when its buyerId is 801. For orders without a buyerId,
		// its customerId must be 501.
		assertTrue(order.has("buyerId") ? order.get("buyerId").getAsString().equals("801")
				: order.get("customerId").getAsString().equals("501"));
		assertTrue(texts(account).contains(order.get("orderNo").getAsString()));
	}
}
