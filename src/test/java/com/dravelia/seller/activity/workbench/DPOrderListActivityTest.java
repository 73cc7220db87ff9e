/*
 * Drives the online order list screen under Robolectric. openOrderList logs in, opens the main
 * page and clicks the third workbench cell to reach the list. list reads one tab's DPXListView out
 * of the activity by reflection, and orderNos reduces that tab's adapter to the numbers of its
 * order header rows. The tests cover paging of the all tab, a refresh rejected for an expired
 * token, a status tab, the today-only list, and a status change made in the detail page flowing
 * back into the list through receiveResult. Request parameters and stored orders are read from
 * DPServer after each step.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.views.DPXListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 网上订单列表：工作台的"网上订单"打开全部订单，上拉加载第二页；各状态标签只列该状态的订单；今日订单只列今天的；点一行打开那一单，改了状态回来列表随之更新。
 */
public class DPOrderListActivityTest extends DPTestBase {

	/** 登录，打开主页面，点工作台的"网上订单" */
	private Activity openOrderList() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null);
		GridView grid = (GridView) chief.findViewById(R.id.fragment_workbench_gridview);
		// Position 2 is the third cell. The click is made with a null view and with id equal to
		// the position.
		grid.performItemClick(null, 2, 2);
		return next();
	}

	/** 订单列表的一个标签页（all、line……） */
	private static DPXListView list(Activity page, String field) throws Exception {
		// getDeclaredField looks only at fields declared on DPOrderListActivity itself. A misspelt
		// or renamed field makes the test throw NoSuchFieldException rather than fail an
		// assertion. setAccessible lets the field be read even when it is not public.
		Field f = DPOrderListActivity.class.getDeclaredField(field);
		f.setAccessible(true);
		return (DPXListView) f.get(page);
	}

	/** 列表中各单的订单号（订单头那一行），按显示顺序 */
	private static List<String> orderNos(DPXListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Only rows whose showType is 0 are counted, so the result has one entry per order.
			// Goods rows, total rows and any item that is not a DPOrderListModel (such as a list
			// header) are skipped.
			if (item instanceof DPOrderListModel && ((DPOrderListModel) item).getShowType() == 0)
				out.add(((DPOrderListModel) item).getOrderNo());
		}
		return out;
	}

	@Test
	public void allOrdersComeNewestFirstTenAPageAndPullingUpLoadsTheNext() throws Exception {
		Activity orders = openOrderList();
		assertTrue(orders instanceof DPOrderListActivity);
		DPXListView all = list(orders, "mAllXListView");
		// The first page holds ten orders.
		waitFor(() -> orderNos(all).size() == 10);
		assertEquals(Arrays.asList("D201604110002", "D201604100001", "D201604096103"), orderNos(all).subList(0, 3));
		// The first page request getNewOrdersNew sends an empty orderStatus for the all tab. Later
		// pages go through getOrdersNew.
		assertEquals("", DPServer.last("getNewOrdersNew").get("orderStatus"));

		// 上拉：带着本页最后一单的时间取下一页
		all.mFooterView.performClick();
		// Pulling up adds five more orders, bringing the list from 10 to 15.
		waitFor(() -> orderNos(all).size() == 15);
		assertEquals("D201603296115", orderNos(all).get(14));
		// The next page is requested with updateTime set to the epoch milliseconds of the last
		// order already shown. Timestamp.valueOf reads "2016-04-03 13:30:00" in the JVM's default
		// time zone before getTime converts it.
		assertEquals(String.valueOf(java.sql.Timestamp.valueOf("2016-04-03 13:30:00").getTime()),
				DPServer.last("getOrdersNew").get("updateTime"));
	}

	@Test
	public void aRejectedRefreshKeepsTheCachedOrders() throws Exception {
		Activity orders = openOrderList();
		DPXListView all = list(orders, "mAllXListView");
		waitFor(() -> orderNos(all).size() == 10);
		// 登录过期后下拉刷新：后台答 token 无效，缓存里仍是上次的订单
		DPSharedPreferences.getInstance(orders).putStringValue("token", "expired");
		((DPOrderListActivity) orders).onRefresh();
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已过期，请重新登录"));
		ArrayList<DPOrderListModel> cached = ((DPOrderListActivity) orders).readCacheFromShare();
		// The cache holds every row type, so only header rows are counted. Ten of them means the
		// first page survived the rejected refresh.
		assertEquals(10, cached.stream().filter(o -> o.getShowType() == 0).count());
	}

	@Test
	public void aStatusTabListsOnlyTheOrdersOfThatStatus() throws Exception {
		Activity orders = openOrderList();
		DPXListView all = list(orders, "mAllXListView");
		waitFor(() -> orderNos(all).size() == 10);
		// 第 1 个标签是"待收款"（line）
		orders.findViewById(1).performClick();
		DPXListView line = list(orders, "mGetMoneyXListView");
		// Two orders carry this status.
		waitFor(() -> orderNos(line).size() == 2);
		assertEquals(Arrays.asList("D201604096103", "D201603296115"), orderNos(line));
		// Status tabs load through getNewOrdersByStatusNew, with the tab's status key as
		// orderStatus.
		assertEquals("line", DPServer.last("getNewOrdersByStatusNew").get("orderStatus"));
		assertTrue(texts(orders).contains("待收款"));
	}

	@Test
	public void todaysOrdersListOnlyTheOrdersPlacedToday() throws Exception {
		logIn("13800138000", "123456");
		// Stamping order 6104 with the current time in yyyy-MM-dd HH:mm:ss form makes it the
		// single order the today list should show.
		DPServer.store().find("orders", "orderId", "6104").addProperty("creatTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// 收入卡片上"今日订单"那一行打开的列表
		Activity orders = show(DPOrderListActivity.class,
				new Intent().putExtra("today", "today").putExtra("status", "all").putExtra("isTrust", false));
		DPXListView all = list(orders, "mAllXListView");
		// Both the getNewTodayOrders request and a one-row list are required. An empty or stale
		// list alone does not satisfy the condition.
		waitFor(() -> DPServer.last("getNewTodayOrders") != null && orderNos(all).size() == 1);
		assertEquals("D201604086104", orderNos(all).get(0));
	}

	@Test
	public void aRowOpensTheOrderAndTheListShowsItsNewStatus() throws Exception {
		Activity orders = openOrderList();
		DPXListView all = list(orders, "mAllXListView");
		waitFor(() -> orderNos(all).size() == 10);
		// 第二单 D201604100001（已付款）的订单行：列表头之后，第一单占三行
		assertEquals("D201604100001", ((DPOrderListModel) all.getAdapter().getItem(4)).getOrderNo());
		all.performItemClick(null, 4, 4);
		Activity detail = next();
		assertTrue(detail instanceof DPOrderDetailsActivity);
		// The detail page receives the store's orderId (6101), not the displayed order number.
		assertEquals("6101", detail.getIntent().getStringExtra("orderid"));
		waitFor(() -> texts(detail).contains("确认订单"));
		detail.findViewById(R.id.order_detail_btn_ok_order).performClick();
		waitFor(detail::isFinishing);

		// Robolectric does not hand a finished activity's result back by itself. receiveResult
		// passes the detail page's result code and intent to the list, which then reloads.
		shadowOf(orders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Status 3 in the list model is the value the store records as "confirmed" (checked on the
		// next line).
		waitFor(() -> orderNos(all).size() == 10 && ((DPOrderListModel) all.getAdapter().getItem(4)).getOrderStatus() == 3);
		assertEquals("confirmed", DPServer.store().find("orders", "orderId", "6101").get("orderStatus").getAsString());
	}
}
