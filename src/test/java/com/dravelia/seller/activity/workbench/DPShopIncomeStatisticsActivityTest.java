/*
 * Drives the income statistics screens end to end, opening DPShopIncomeStatisticsActivity with
 * type weipi after two paid orders in DPServer's store are given creation times. It checks the
 * seven-day chart, then the income detail list, one day's orders and the order they open, and
 * finally the income analysis and the customer it opens. Every expected figure is recomputed here
 * from the same store the screens read, so the checks follow whatever prices the seeded orders
 * carry.
 */
package com.dravelia.seller.activity.workbench;

import static com.dravelia.seller.activity.workbench.DPOrderDetailsActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPContactDetailActivity;
import com.dravelia.seller.datamodel.DPOrderIncomeStatisticsModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.views.DPMyChartViewForWorkBench;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 收入统计：7 天收入图、按日期段的收入明细、某一天的订单（点开订单）、收入分析（订单来源和客户贡献，点开客户），
 * 数字都由后台替身从它的订单算出。
 */
public class DPShopIncomeStatisticsActivityTest extends DPTestBase {

	/**
	 * Order statuses that paidTotal counts; an order with any other status adds nothing to the
	 * expected sums.
	 */
	private static final List<String> PAID = Arrays.asList("payed", "confirmed", "sended", "finish");

	/** 已付款网上订单的总额 */
	private static double paidTotal() {
		// Walks every stored order on each call, so the result reflects the edits made earlier in
		// the test; an order without orderStatus or totalPrice would throw a NullPointerException
		// rather than be skipped.
		double total = 0;
		for (JsonElement e : DPServer.store().list("orders"))
			if (PAID.contains(e.getAsJsonObject().get("orderStatus").getAsString()))
				total += e.getAsJsonObject().get("totalPrice").getAsDouble();
		return total;
	}

	/**
	 * Builds a one-entry date-to-income map in the shape of a chart point, so List.contains can
	 * find a point through map equality.
	 */
	private static HashMap<String, Double> day(String date, double income) {
		HashMap<String, Double> map = new HashMap<String, Double>();
		map.put(date, income);
		return map;
	}

	@Test
	public void sevenDayChartIncomeDetailDayOrdersAndAnalysisAreSummedFromTheOrders() {
		// Both dates come from the clock at run time, so the order edits and the expected chart
		// keys fall on the same days.
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		// 一笔已付款的订单是今天下的，一笔（导购张敏经手的）是昨天下的
		order("6101").addProperty("creatTime", today + " 10:00:00");
		order("6104").addProperty("creatTime", yesterday + " 15:00:00");
		// The amounts are read back after the edits, so the expected values match each order's
		// stored price.
		double todayIncome = order("6101").get("totalPrice").getAsDouble();
		double yesterdayIncome = order("6104").get("totalPrice").getAsDouble();
		logIn("13800138000", "123456");

		// 工作台“统计分析”打开它时带 type=weipi
		Activity chart = show(DPShopIncomeStatisticsActivity.class, new Intent().putExtra("type", "weipi"));
		DPMyChartViewForWorkBench view = (DPMyChartViewForWorkBench) chart.findViewById(R.id.activity_weipi_shop_income);
		// The chart fills asynchronously, so the test waits until it holds eight points before
		// looking for individual days.
		waitFor(() -> view.getList() != null && view.getList().size() == 8);
		assertTrue(view.getList().contains(day(today, todayIncome)));
		assertTrue(view.getList().contains(day(yesterday, yesterdayIncome)));

		// 收入明细：从开店日到今天，合计和按天的行（新的在前）
		chart.findViewById(R.id.activity_weipi_income_statistics_ll).performClick();
		Activity detail = next();
		DecimalFormat money = new DecimalFormat("0.00");
		// The total is formatted with grouping separators (for example, 1234.5 becomes 1,234.50),
		// while row amounts use plain 0.00.
		waitFor(() -> texts(detail).contains(new DecimalFormat("#,##0.00").format(paidTotal())));
		ListView days = (ListView) detail.findViewById(R.id.listview_for_month_order_income_item);
		// Adapter positions 1 and 2 hold today and yesterday, which confirms newest-first
		// ordering.
		assertEquals(today, ((DPOrderIncomeStatisticsModel) days.getAdapter().getItem(1)).getTime());
		assertEquals(yesterday, ((DPOrderIncomeStatisticsModel) days.getAdapter().getItem(2)).getTime());
		assertTrue(texts(detail).contains("+" + money.format(todayIncome)));

		// 点今天那一行：当天的订单，点开订单详情
		days.performItemClick(days.getChildAt(1), 1, 1);
		Activity dayOrders = next();
		assertEquals(today, dayOrders.getIntent().getStringExtra("selectedTime"));
		waitFor(() -> texts(dayOrders).contains(order("6101").get("orderNo").getAsString()));
		ListView orders = (ListView) dayOrders.findViewById(R.id.listview_for_day_order_income_detail_item);
		orders.performItemClick(orders.getChildAt(1), 1, 1);
		Activity opened = next();
		assertTrue(opened instanceof DPOrderDetailsActivity);
		assertEquals("6101", opened.getIntent().getStringExtra("orderid"));
		waitFor(() -> texts(opened).stream().anyMatch(t -> t.contains(order("6101").get("orderNo").getAsString())));

		// 收入分析：订单来源（总收入、自助购买、导购）和客户贡献，点开客户
		chart.findViewById(R.id.activity_weipi_income_analysis_ll).performClick();
		Activity analysis = next();
		waitFor(() -> texts(analysis).contains("张敏") && texts(analysis).contains("深圳陈姐"));
		List<String> shown = texts(analysis);
		// Each figure is read as the text right after its label in the flattened text list, so a
		// label and its value must stay adjacent in view order.
		assertEquals(money.format(paidTotal()), shown.get(shown.indexOf("总收入") + 1));
		// Self purchase is the total minus the guide's share, which is 6104 alone. For example, a
		// total of 300 and a guide share of 120 give 180.00.
		assertEquals(money.format(paidTotal() - yesterdayIncome), shown.get(shown.indexOf("自助购买") + 1));
		assertEquals(money.format(yesterdayIncome), shown.get(shown.indexOf("张敏") + 1));
		ListView customers = (ListView) analysis.findViewById(R.id.customer_contribute_listview);
		// Halving the text index assumes each customer row contributes exactly two texts, so index
		// 4 maps to row 2.
		int chen = texts(customers).indexOf("深圳陈姐") / 2;
		customers.performItemClick(customers.getChildAt(chen), chen, chen);
		Activity customer = next();
		assertTrue(customer instanceof DPContactDetailActivity);
		// The contact screen must be opened with the buyer id 801.
		assertEquals("801", customer.getIntent().getStringExtra("id"));
		waitFor(() -> texts(customer).contains("陈晓"));
	}
}
