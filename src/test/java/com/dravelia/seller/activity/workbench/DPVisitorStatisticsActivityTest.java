/*
 * Checks the visitor statistics screen against visits and orders placed in DPServer's store at
 * chosen days. It reads the traffic figures for today, switches the period through the title's
 * popup to yesterday and checks traffic, the goods ranking and then the sales page, and finally
 * switches to seven days for the sales figures. The sales page keeps the period chosen on the
 * traffic page.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.time.LocalDate;

/**
 * 获客统计：流量页的访客数和浏览量、销售页的订单数和金额与订单列表，随时段弹框（今日、昨日、7日）换成该时段的数，
 * 由后台替身从访问记录和订单算出。
 */
public class DPVisitorStatisticsActivityTest extends DPTestBase {

	/**
	 * Returns the date offset days from today in ISO form, for example 0 for today or -3 for three
	 * days ago.
	 */
	private static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	/**
	 * Moves an existing order to the given time and returns its totalPrice, which the test adds
	 * into the expected paid sums.
	 */
	private static double orderAt(String orderId, String time) {
		JsonObject order = DPServer.store().find("orders", "orderId", orderId);
		order.addProperty("creatTime", time);
		return order.get("totalPrice").getAsDouble();
	}

	/**
	 * Appends one view of good 7001 to the visits list; the source value, inside or outside, is
	 * counted separately by the page.
	 */
	private static void visit(String visitor, String time, String source) {
		JsonObject v = new JsonObject();
		v.addProperty("visitorId", visitor);
		v.addProperty("time", time);
		v.addProperty("goodId", "7001");
		v.addProperty("source", source);
		v.addProperty("shared", false);
		DPServer.store().list("visits").add(v);
	}

	/** 点标题打开时段弹框，选其中一行 */
	private static void period(Activity page, int row) {
		// The period choice lives in the most recent PopupWindow, so the row is looked up in that
		// window's content rather than in the activity.
		page.findViewById(R.id.app_actionbar_middle_tab_text).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
	}

	/** 页面里商品排行列表（各页同一 id）中的商品名 */
	private static java.util.List<String> ranking(android.view.View view) {
		// Recurses through the whole view tree because each page's ranking list uses the same id,
		// gathering names from every matching ListView and skipping items that are not
		// DPGoodsModel.
		java.util.List<String> names = new java.util.ArrayList<String>();
		if (view.getId() == R.id.listview_for_viewpager_item && ((android.widget.ListView) view).getAdapter() != null) {
			android.widget.ListAdapter rows = ((android.widget.ListView) view).getAdapter();
			for (int i = 0; i < rows.getCount(); i++)
				if (rows.getItem(i) instanceof com.dravelia.seller.datamodel.DPGoodsModel)
					names.add(((com.dravelia.seller.datamodel.DPGoodsModel) rows.getItem(i)).getGoodName());
		}
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				names.addAll(ranking(((android.view.ViewGroup) view).getChildAt(i)));
		return names;
	}

	@Test
	public void trafficAndSalesFiguresFollowThePeriodChosen() {
		// 今天：两位访客三次浏览（微信内两次），一笔已付款、一笔待付款；昨天：一位访客，一笔已付款；三天前一笔已付款
		visit("oWx801", day(0) + " 09:00:00", "inside");
		visit("oWx801", day(0) + " 09:05:00", "inside");
		visit("oWx802", day(0) + " 11:00:00", "outside");
		visit("oWx803", day(-1) + " 11:00:00", "inside");
		double paidToday = orderAt("6101", day(0) + " 10:00:00");
		orderAt("6102", day(0) + " 12:00:00");
		double paidYesterday = orderAt("6104", day(-1) + " 15:00:00");
		double paidEarlier = orderAt("6105", day(-3) + " 09:30:00");
		logIn("13800138000", "123456");

		// 工作台“获客统计”打开它时不带参数；先是今天的流量
		Activity page = show(DPVisitorStatisticsActivity.class, new Intent());
		// Today, oWx801 and oWx802 make 2 visitors, one from each source, and 3 browses, two of
		// them inside.
		waitFor(() -> "2".equals(text(page, R.id.visitor_statistics_visitor_count_tv)));
		assertEquals("1", text(page, R.id.visitor_statistics_visitor_count_from_inside_tv));
		assertEquals("1", text(page, R.id.visitor_statistics_visitor_count_from_outside_tv));
		assertEquals("3", text(page, R.id.visitor_statistics_browse_shop_count_tv));
		assertEquals("2", text(page, R.id.visitor_statistics_browse_shop_count_from_inside_tv));
		assertEquals("1", text(page, R.id.visitor_statistics_browse_shop_count_from_outside_tv));

		// 昨日：一位访客
		period(page, R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_ll);
		// Waits for the browse count to become 1, which only yesterday gives, before reading the
		// other figures.
		waitFor(() -> "1".equals(text(page, R.id.visitor_statistics_browse_shop_count_tv)));
		assertEquals("昨日统计", text(page, R.id.app_actionbar_middle_tab_text));
		assertEquals("1", text(page, R.id.visitor_statistics_visitor_count_tv));
		// Yesterday's only visitor came from inside, so the outside count is 0.
		assertEquals("0", text(page, R.id.visitor_statistics_visitor_count_from_outside_tv));
		// 商品访问排行也只算昨天的访问：昨天只看了纯棉圆领T恤，没看碎花连衣裙
		waitFor(() -> ranking(page.getWindow().getDecorView()).contains("纯棉圆领T恤"));
		assertFalse(ranking(page.getWindow().getDecorView()).contains("碎花连衣裙"));

		// 销售页（仍是昨日）：一笔已付款的订单
		DecimalFormat money = new DecimalFormat("0.00");
		page.findViewById(R.id.visitor_sales_statistics_ll).performClick();
		String yesterdayNo = DPServer.store().find("orders", "orderId", "6104").get("orderNo").getAsString();
		waitFor(() -> texts(page).contains("订单号：" + yesterdayNo));
		// Yesterday has only 6104, which is paid: one order placed, none awaiting payment, and one
		// counted as paid.
		assertEquals("1", text(page, R.id.visitor_statistics_overbooking_count_tv));
		assertEquals("0", text(page, R.id.visitor_statistics_order_pay_count_tv));
		assertEquals("1", text(page, R.id.visitor_statistics_order_sended_count_tv));
		assertEquals("￥" + money.format(paidYesterday), text(page, R.id.visitor_statistics_payed_money_sum_tv));

		// 7日：四笔订单（一笔待付款），三笔已付款来自两位买家
		period(page, R.id.fragment_work_bench_myshop_turnover_statistics_week_ll);
		// Seven days covers today, yesterday and three days ago, so 6101, 6102, 6104 and 6105 make
		// 4, with 6102 the one awaiting payment.
		waitFor(() -> "4".equals(text(page, R.id.visitor_statistics_overbooking_count_tv)));
		assertEquals("1", text(page, R.id.visitor_statistics_order_pay_count_tv));
		assertEquals("3", text(page, R.id.visitor_statistics_order_sended_count_tv));
		double paid = paidToday + paidYesterday + paidEarlier;
		assertEquals("￥" + money.format(paid), text(page, R.id.visitor_statistics_payed_money_sum_tv));
		// The average divides the paid total by the buyer count, 2, not by the 3 paid orders.
		assertEquals("￥" + money.format(paid / 2), text(page, R.id.visitor_statistics_average_price_count_tv));
		waitFor(() -> texts(page).contains("订单号：" + DPServer.store().find("orders", "orderId", "6102").get("orderNo").getAsString()));
		// The order list shows dates, and today's date must be among them.
		assertTrue(texts(page).contains(day(0)));
	}
}
