/*
 * Drives the message tab and its customers tab of DPChiefActivity against the chats, orders and
 * groups that DPServer holds. The first test waits until the message index has been requested
 * twice, then adds a chat message to the store. It waits for a later poll to raise the bottom
 * tab's new-message mark, then checks each row's unread count and that tapping a chat row opens
 * the chat with that buyer. The other tests open the customers tab, check the group headers and
 * their members, and search clients by pinyin. The search runs once with groups and once with no
 * groups and DPMessageFragment.searchClientBaseDataList reset to null.
 */
package com.dravelia.seller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPContactDetailActivity;
import com.dravelia.seller.activity.message.DPChatMessageActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 消息页：消息首页的各行与未读数来自后台替身，底部标签的新消息标记随之显示；
 * 客户页按分组列出客户，可按拼音查找。
 */
@Config(qualifiers = "h1200dp")
public class DPMessageFragmentTest extends DPTestBase {

	/** 消息列表中显示名为 name 的一行（含列表头） */
	static int row(ListView list, String name) {
		// Scans every adapter position, skipping items that are not DPMessageIndex such as list
		// headers, and returns the first position whose user name equals name, or -1; because the
		// position counts headers, it can go straight to performItemClick.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DPMessageIndex && name.equals(((DPMessageIndex) item).getUserName()))
				return i;
		}
		return -1;
	}

	@Test
	public void messageIndexListsEveryRowWithItsUnreadCount() throws Exception {
		logIn("13800138000", "123456");
		int orders = DPServer.store().list("orders").size();
		Activity chief = show(DPChiefActivity.class, new Intent());
		ListView list = (ListView) chief.findViewById(R.id.fragment_messagelist);
		// sellerIndex requested at least twice means the index has been polled again after the
		// first load, so the poll that picks up the new message is a later one.
		waitFor(() -> row(list, "深圳陈姐") >= 0 && DPServer.requests().stream().filter(q -> q.cmd.equals("sellerIndex")).count() >= 2);
		pass(100);
		// 买家又发来一条消息；下一轮轮询时底部消息标签显示新消息标记
		Thread.sleep(1100);
		JsonObject message = new JsonObject();
		message.addProperty("messageId", "9104");
		message.addProperty("userId", "801");
		message.addProperty("fromBuyer", true);
		message.addProperty("content", "明天能发货吗？");
		message.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		DPServer.store().list("chatMessages").add(message);
		pass(5000);
		// The mark must show while the More tab is still on screen, before switching to the
		// message tab.
		waitFor(() -> chief.findViewById(R.id.app_bottom_message_new_tag).getVisibility() == View.VISIBLE);

		chief.findViewById(R.id.app_bottom_message_layout).performClick();
		waitFor(() -> texts(chief).contains("明天能发货吗？"));
		// 订单消息、系统通知、聊天各带未读数；新的客户是等待通过的申请数
		assertEquals(orders, count(list, "订单消息"));
		assertEquals(2, count(list, "系统通知"));
		assertEquals(3, count(list, "深圳陈姐"));
		assertTrue(texts(chief).containsAll(Arrays.asList("新版店铺装修功能上线", "深圳陈姐", "新的客户", "2", "3")));

		// 点聊天行打开与该买家的聊天
		int chat = row(list, "深圳陈姐");
		// getChildAt takes an index among the views on screen, so the adapter position is shifted
		// by the first visible one; the tall screen set by @Config keeps this row laid out.
		list.performItemClick(list.getChildAt(chat - list.getFirstVisiblePosition()), chat, chat);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DPChatMessageActivity.class.getName(), opened.getComponent().getClassName());
		// The chat opens for userId 801, the buyer the added message came from.
		assertEquals("801", ((DPMessageIndex) opened.getSerializableExtra("chatperson")).getUserId());
	}

	@Test
	public void customersTabGroupsTheClientsAndFindsThemByPinyin() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		chief.findViewById(R.id.app_bottom_message_layout).performClick();
		chief.findViewById(R.id.show_app_right_tab_right).performClick();
		waitFor(() -> texts(chief).contains("2位客户"));
		// 没有缓存的分组时会问两次分组，每个回复都重建列表：等它们都回来再展开
		finishRequests();
		// subList(2, 10) drops the first two texts and keeps four group names, each followed by
		// its count text, in the order the list shows the groups.
		assertEquals(Arrays.asList("核心批发组", "1/0", "普通批发组", "0/0", "未分组", "1", "黑名单", "0"),
				texts(chief.findViewById(R.id.explistview)).subList(2, 10));
		// 展开各组：客户在各自的组里
		ExpandableListView groups = (ExpandableListView) chief.findViewById(R.id.explistview);
		// Indexes 0 and 2 are 核心批发组 and 未分组 in the order checked above.
		groups.expandGroup(0);
		groups.expandGroup(2);
		waitFor(() -> {
			List<String> shown = texts(groups);
			// texts lists views in on-screen order, so a client lying between its group header and
			// the next header sits in that group; a missing name gives indexOf -1, which fails the
			// check and keeps the wait going.
			return shown.indexOf("深圳陈姐") > shown.indexOf("核心批发组") && shown.indexOf("深圳陈姐") < shown.indexOf("普通批发组")
					&& shown.indexOf("刘芳") > shown.indexOf("未分组") && shown.indexOf("刘芳") < shown.indexOf("黑名单");
		});

		// 按拼音找客户：备注名“深圳陈姐”以 shenzhen 开头；点结果打开客户详情
		((EditText) chief.findViewById(R.id.filter_edit)).setText("shenzhen");
		ListView found = (ListView) chief.findViewById(R.id.contact_list_lv);
		waitFor(() -> texts(found).contains("深圳陈姐") && !texts(found).contains("刘芳"));
		// The first result row is clicked; the search above leaves only 深圳陈姐 in the list.
		found.performItemClick(found.getChildAt(0), 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DPContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("801", detail.getStringExtra("id"));
		// groupId travels as a long extra; with a default of 0, reading 1 shows it was set.
		assertEquals(1, detail.getLongExtra("groupId", 0));
	}

	@Test
	public void withNoGroupsTheCustomerSearchStillFindsTheClients() {
		// 后台没有分组；客户的静态列表像新进程里一样还是空的
		DPServer.store().list("groups").asList().clear();
		DPMessageFragment.searchClientBaseDataList = null;
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		chief.findViewById(R.id.app_bottom_message_layout).performClick();
		chief.findViewById(R.id.show_app_right_tab_right).performClick();
		// Waiting for getShopGroups and then finishing requests makes sure the group reply, empty
		// here, has been handled before searching.
		waitFor(() -> DPServer.last("getShopGroups") != null);
		finishRequests();
		((EditText) chief.findViewById(R.id.filter_edit)).setText("shenzhen");
		ListView found = (ListView) chief.findViewById(R.id.contact_list_lv);
		// The client is still found although no group holds it.
		waitFor(() -> texts(found).contains("深圳陈姐"));
	}

	private static int count(ListView list, String name) {
		// Reads the unread count of the row named name; that name must be in the list.
		return ((DPMessageIndex) list.getAdapter().getItem(row(list, name))).getNewMessageCount();
	}
}
