/*
 * Checks the turnover page's today, yesterday and accumulated figures and its seven-day chart,
 * then the paged income detail behind the accumulated figure. Orders are added by copying an
 * existing one, and the expected totals are summed from the whole store using the same paid
 * statuses. A second test opens the detail screen directly with a single paid order and checks
 * that a pull-to-refresh still shows exactly that one row.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPTurnoverDetailModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.views.DPMyChartViewForWorkBench;
import com.dravelia.seller.views.DPXListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 总营业额：今日、昨日、累计收入和 7 天图，点累计看逐笔收入（每页 10 笔，点“加载更多”翻页），由后台替身从已付款的网上订单算出。
 */
public class DPTurnoverMyshopActivityTest extends DPTestBase {

	/**
	 * Statuses counted as paid in the expected totals and page counts.
	 */
	private static final List<String> PAID = Arrays.asList("payed", "confirmed", "sended", "finish");

	/** 照 6101 再下一笔 status 的订单 */
	private static JsonObject newOrder(String orderId, String status, double price, String time) {
		// Deep-copies order 6101 so the new entry keeps its other fields without sharing JSON
		// objects with it. It then overrides the id, the number (D plus the id), the status, the
		// price and the time, and appends the copy; for example, 6190 becomes D6190.
		JsonObject order = DPServer.store().find("orders", "orderId", "6101").deepCopy();
		order.addProperty("orderId", orderId);
		order.addProperty("orderNo", "D" + orderId);
		order.addProperty("orderStatus", status);
		order.addProperty("totalPrice", price);
		order.addProperty("creatTime", time);
		DPServer.store().list("orders").add(order);
		return order;
	}

	/** 收入明细列表里的订单号，按行 */
	private static List<String> rows(DPXListView list) {
		List<String> out = new ArrayList<String>();
		// The adapter null check runs before every step, so a list with no adapter yet yields an
		// empty result instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof DPTurnoverDetailModel)
				out.add(((DPTurnoverDetailModel) list.getAdapter().getItem(i)).getOrderNo());
		return out;
	}

	@Test
	public void todayYesterdayTotalAndThePagedIncomeDetailComeFromThePaidOrders() {
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		// 6101 is moved into today so today's paid income includes it alongside 6190.
		DPServer.store().find("orders", "orderId", "6101").addProperty("creatTime", today + " 08:00:00");
		newOrder("6190", "payed", 200, today + " 09:00:00");
		newOrder("6191", "finish", 150, yesterday + " 09:00:00");
		// 6192 has status waitPay, which is not in PAID, so it must appear in no total and no
		// detail row.
		newOrder("6192", "waitPay", 99, today + " 10:00:00");
		// Sums prices and counts paid orders across the whole store, seed plus additions, so the
		// paging checks do not depend on how many orders were seeded.
		double total = 0;
		int paid = 0;
		for (JsonElement e : DPServer.store().list("orders"))
			if (PAID.contains(e.getAsJsonObject().get("orderStatus").getAsString())) {
				total += e.getAsJsonObject().get("totalPrice").getAsDouble();
				paid++;
			}
		logIn("13800138000", "123456");

		// 工作台“总营业额”打开它时带 type=weipi
		Activity page = show(DPTurnoverMyshopActivity.class, new Intent().putExtra("type", "weipi"));
		TextView totalTv = (TextView) page.findViewById(R.id.myshop_turnover_accumulated_income_textview);
		DecimalFormat money = new DecimalFormat("0.00");
		String shownTotal = money.format(total);
		// The accumulated figure is shown without a currency sign, unlike today's and yesterday's.
		waitFor(() -> shownTotal.equals(totalTv.getText().toString()));
		// 376.00 is 200 from 6190 plus 176 from 6101; yesterday's 150.00 is 6191 alone.
		assertEquals("￥376.00", ((TextView) page.findViewById(R.id.myshop_turnover_today_income_textview)).getText().toString());
		assertEquals("￥150.00", ((TextView) page.findViewById(R.id.myshop_turnover_yesterday_income_textview)).getText().toString());
		HashMap<String, Double> todayPoint = new HashMap<String, Double>();
		todayPoint.put(today, 376.0);
		assertTrue(((DPMyChartViewForWorkBench) page.findViewById(R.id.myshop_turnover_menulist)).getList().contains(todayPoint));

		// 累计收入：逐笔收入，新的在前，每页 10 笔
		page.findViewById(R.id.myshop_turnover_accumulated_income_ll).performClick();
		Activity detail = next();
		assertEquals("weipi", detail.getIntent().getStringExtra("flag"));
		DPXListView list = (DPXListView) detail.findViewById(R.id.listview_for_viewpager_item);
		waitFor(() -> rows(list).size() == 10);
		// Newest first by creation time: D6190 at 09:00 today precedes 6101's number at 08:00
		// today, followed by D6191 from yesterday.
		assertEquals(Arrays.asList("D6190", "D201604100001", "D6191"), rows(list).subList(0, 3));
		assertTrue(texts(detail).contains("订单号：D6190"));

		// 点“加载更多”，接着的几笔，没有重复
		list.mFooterView.performClick();
		int all = paid;
		waitFor(() -> rows(list).size() == all);
		// The set of order numbers being as large as the list means no row was repeated across
		// pages.
		assertEquals(all, new java.util.HashSet<String>(rows(list)).size());
		assertTrue(!rows(list).contains("D6192"));
	}

	@Test
	public void refreshingTheIncomeDetailKeepsASinglePaidOrder() {
		// Every paid order is switched to waitPay so that 6190, added next, is the only paid one.
		for (JsonElement e : DPServer.store().list("orders"))
			if (PAID.contains(e.getAsJsonObject().get("orderStatus").getAsString()))
				e.getAsJsonObject().addProperty("orderStatus", "waitPay");
		newOrder("6190", "payed", 200, LocalDate.now() + " 09:00:00");
		logIn("13800138000", "123456");

		DPTurnoverStatisticsDetailActivity detail = show(DPTurnoverStatisticsDetailActivity.class,
				new Intent().putExtra("flag", "weipi"));
		DPXListView list = (DPXListView) detail.findViewById(R.id.listview_for_viewpager_item);
		waitFor(() -> rows(list).size() == 1);
		// 下拉刷新：仍是那一笔
		detail.onRefresh();
		finishRequests();
		// The refresh must replace the rows rather than append them, so only D6190 remains.
		assertEquals(Arrays.asList("D6190"), rows(list));
	}
}
