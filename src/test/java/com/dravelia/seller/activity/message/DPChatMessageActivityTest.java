/*
 * Tests the chat screen, which receives a DPMessageIndex as the chatperson extra, shaped by
 * chatRow as the message page builds it. The test checks that the history is shown and that
 * whitespace-only text is not sent. It also checks that a text and a goods item picked from the
 * goods picker are sent and stored in that order. Finally, it checks that the order-details chat
 * button opens a chat with that buyer, with the order number prefilled.
 */
package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPOrderDetailsActivity;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天：消息页的聊天行打开与买家的聊天，显示往来消息；发文字，也从商品选择页挑一件商品发出；
 * 订单详情的聊天按钮也打开它。
 */
public class DPChatMessageActivityTest extends DPTestBase {

	/** 消息页的聊天行交给聊天页的聊天对象 */
	static DPMessageIndex chatRow(String userId, String userName, String openid) {
		DPMessageIndex row = new DPMessageIndex();
		// The row id joins the owner value saved at login with the MD5 of the openid, so chatRow
		// must be called after logIn.
		row.setId(DPSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getStringDefaultValue("owner")
				+ DPHttpUtils.MD5(openid));
		row.setUserId(userId);
		row.setUserName(userName);
		// defaultField1 carries the same MD5 of the openid as the id's suffix.
		row.setDefaultField1(DPHttpUtils.MD5(openid));
		return row;
	}

	/** 后台替身里与买家 userId 的消息 */
	private static List<JsonObject> messagesWith(String userId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		// Keeps store order and only messages whose userId matches; a message without userId would
		// make get return null and getAsString throw.
		for (JsonElement e : DPServer.store().list("chatMessages"))
			if (userId.equals(e.getAsJsonObject().get("userId").getAsString()))
				out.add(e.getAsJsonObject());
		return out;
	}

	@Test
	public void chatShowsTheHistoryAndSendsTextAndAGoods() {
		logIn("13800138000", "123456");
		Activity chat = show(DPChatMessageActivity.class,
				new Intent().putExtra("chatperson", chatRow("801", "深圳陈姐", "oWx801")));
		waitFor(() -> texts(chat).contains("深圳陈姐：好的，我下单了"));
		assertTrue(texts(chat).contains("我：有的，今天可以发货"));

		// 空消息不发送
		((EditText) chat.findViewById(R.id.chat_message_content_et)).setText("  ");
		chat.findViewById(R.id.chat_message_send_tv).performClick();
		// Waiting 100 ms and then finding no sendBuyerMessage request shows blank input is dropped
		// without a request.
		pass(100);
		assertNull(DPServer.last("sendBuyerMessage"));

		((EditText) chat.findViewById(R.id.chat_message_content_et)).setText("明天发顺丰");
		chat.findViewById(R.id.chat_message_send_tv).performClick();
		waitFor(() -> texts(chat).contains("我：明天发顺丰"));
		// A successful send clears the input box.
		assertEquals("", ((EditText) chat.findViewById(R.id.chat_message_content_et)).getText().toString());

		// 选一件商品发送：搜索“碎花”，点第一件，按发送
		chat.findViewById(R.id.chat_message_goods_tv).performClick();
		// The picker's intent is peeked rather than consumed so next() can still take it, and it
		// is later matched in receiveResult.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity goods = next();
		assertTrue(goods instanceof DPSelectGoodsForSingleGoodsMessageActivity);
		waitFor(() -> DPServer.last("getSellGoods") != null);
		// 列表首页回来后再搜：晚到的首页会接在搜索结果前面，把它挤出屏幕
		finishRequests();
		((EditText) goods.findViewById(R.id.goods_search)).setText("碎花");
		goods.findViewById(R.id.goods_search_text).performClick();
		ListView list = (ListView) goods.findViewById(R.id.goodsSelectForMsgListView);
		waitFor(() -> texts(goods).contains("碎花连衣裙"));
		assertEquals("碎花", DPServer.last("sellerQueryGoods").get("condition"));
		// Clicks position 1, passing the list child at index 1 as its view.
		list.performItemClick(list.getChildAt(1), 1, 1);
		goods.findViewById(R.id.send_goods_tv).performClick();
		assertTrue(goods.isFinishing());
		// The picker's result is delivered by hand: its result code and intent are fed to the chat
		// screen as the answer to the peeked intent.
		shadowOf(chat).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
		waitFor(() -> texts(chat).contains("我：商品消息"));

		List<JsonObject> sent = messagesWith("801");
		// The last two stored messages for this buyer must be the text and then the goods, in send
		// order: with n messages, indexes n-2 and n-1.
		JsonObject text = sent.get(sent.size() - 2), good = sent.get(sent.size() - 1);
		assertEquals("明天发顺丰", text.get("content").getAsString());
		assertEquals("text", text.get("messageType").getAsString());
		assertEquals("good", good.get("messageType").getAsString());
		// The goods message stores only a goodId, which is looked up in the goods collection to
		// confirm it is the searched product.
		assertEquals("碎花连衣裙", DPServer.store().find("goods", "goodId", good.get("goodId").getAsString())
				.get("goodName").getAsString());

		// 订单详情的聊天按钮：打开与下单买家的聊天，输入框里是订单号和总价
		JsonObject order = DPServer.store().find("orders", "buyerId", "801");
		Activity detail = show(DPOrderDetailsActivity.class,
				new Intent().putExtra("orderid", order.get("orderId").getAsString()).putExtra("isTrust", false));
		// The details load asynchronously, so the test waits for the getOrder request and for any
		// shown text containing the order number.
		waitFor(() -> DPServer.last("getOrder") != null && texts(detail).stream().anyMatch(t -> t.contains(order.get("orderNo").getAsString())));
		detail.findViewById(R.id.order_details_chat_click).performClick();
		Activity orderChat = next();
		assertTrue(orderChat instanceof DPChatMessageActivity);
		// History here is labelled with the name that chat uses for this buyer, which differs from
		// the one given in chatRow above.
		waitFor(() -> texts(orderChat).contains("陈晓：好的，我下单了"));
		assertTrue(((EditText) orderChat.findViewById(R.id.chat_message_content_et)).getText().toString()
				.contains(order.get("orderNo").getAsString()));
	}
}
