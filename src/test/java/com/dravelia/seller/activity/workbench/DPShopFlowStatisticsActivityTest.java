/*
 * Tests the traffic statistics screen and its three sub-pages. All figures are computed by
 * DPServer from its buyers, visits, orders and cart data. The test seeds two buyers added today
 * and yesterday and one shared visit today, then checks the seven-day fans chart, the per-day shop
 * flow and WeChat share flow lists, and the goods ranking by visits, purchases and cart adds. day
 * builds the date-to-count entries the chart holds. shown finds the visible ViewPager page by its
 * left edge, and names lists the goods on that page.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.views.DPMyChartViewForWorkBenchForVisitor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 流量统计：7 天新增粉丝图，店铺流量、微信分享流量按天的列表，商品关注排行（访问、购买、加购物车三页，点开商品），
 * 都由后台替身从它的客户、访问记录、订单和购物车算出。
 */
public class DPShopFlowStatisticsActivityTest extends DPTestBase {

	/**
	 * Each chart entry is a single-entry map from date to count, so an expected entry is built the
	 * same way and matched with contains.
	 */
	private static HashMap<String, Integer> day(String date, int count) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put(date, count);
		return map;
	}

	/** 商品关注页正显示的那一页（第 page 页）列表里的商品名，按行 */
	private static List<String> names(ViewPager pager, int page) {
		List<String> out = new ArrayList<String>();
		ListView list = shown(pager, page);
		// An empty list is returned while the page or its adapter is not ready, so waitFor
		// conditions on it simply stay false.
		if (list == null || list.getAdapter() == null)
			return out;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof DPGoodsModel)
				out.add(((DPGoodsModel) list.getAdapter().getItem(i)).getGoodName());
		return out;
	}

	/** 第 page 页的列表：ViewPager 把第 page 页放在左边 page 个页宽处 */
	private static ListView shown(ViewPager pager, int page) {
		// Returns null while another page is current, so names gives an empty list until the tab
		// switch takes effect.
		if (pager.getCurrentItem() != page)
			return null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == page * pager.getWidth())
				return find(pager.getChildAt(i), ListView.class);
		return null;
	}

	private static String goodName(String goodId) {
		return DPServer.store().find("goods", "goodId", goodId).get("goodName").getAsString();
	}

	@Test
	public void fansChartFlowListsAndGoodsRankingAreCountedFromTheStore() {
		// Dates are ISO yyyy-MM-dd strings, the form the chart and the flow lists show.
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		// 两个客户分别是今天和昨天加上的；今天有人经微信分享来访
		DPServer.store().find("buyers", "userId", "801").addProperty("addTime", today + " 09:00:00");
		DPServer.store().find("buyers", "userId", "802").addProperty("addTime", yesterday + " 09:00:00");
		JsonObject visit = new JsonObject();
		visit.addProperty("visitorId", "oWx809");
		visit.addProperty("time", today + " 10:00:00");
		visit.addProperty("goodId", "7001");
		visit.addProperty("source", "inside");
		visit.addProperty("shared", true);
		DPServer.store().list("visits").add(visit);
		logIn("13800138000", "123456");

		// 工作台粉丝卡片打开它时不带参数
		Activity flow = show(DPShopFlowStatisticsActivity.class, new Intent());
		DPMyChartViewForWorkBenchForVisitor chart = (DPMyChartViewForWorkBenchForVisitor) flow
				.findViewById(R.id.activity_weipi_shop_flow);
		// Buyer 801 was added today and 802 yesterday, giving 1 and 1. Two days ago gets 0.
		waitFor(() -> chart.getList() != null && chart.getList().contains(day(today, 1)));
		assertTrue(chart.getList().contains(day(yesterday, 1)));
		assertTrue(chart.getList().contains(day(LocalDate.now().minusDays(2).toString(), 0)));

		// 店铺流量：每天的访客数和浏览量，新的在前
		flow.findViewById(R.id.activity_weipi_shop_flow_statistics_ll).performClick();
		Activity shopFlow = next();
		waitFor(() -> texts(shopFlow).contains(today));
		List<String> rows = texts(shopFlow);
		// The visitor and page-view counts for today are looked for within the three entries that
		// start at today's date.
		assertTrue(rows.subList(rows.indexOf(today), rows.indexOf(today) + 3).containsAll(Arrays.asList("访客数：1人", "浏览量：1次")));
		assertTrue(rows.contains("2016-04-11"));

		// 微信分享流量：今天有一个分享来的访客、一个新好友
		flow.findViewById(R.id.activity_share_flow_statistics_ll).performClick();
		Activity shareFlow = next();
		waitFor(() -> texts(shareFlow).contains(today));
		rows = texts(shareFlow);
		assertTrue(rows.containsAll(Arrays.asList("分享带来了访客", "新增好友：1", "访客：1")));
		assertTrue(rows.contains(yesterday));

		// 商品关注排行：访问、购买、加购物车
		flow.findViewById(R.id.activity_weipi_goods_attention_ranking_ll).performClick();
		Activity attention = next();
		ViewPager pager = (ViewPager) attention.findViewById(R.id.attention_visitor_statistics_show_goods_list_vp);
		waitFor(() -> !names(pager, 0).isEmpty());
		// The visits page ranks 7002 before 7001.
		assertEquals(Arrays.asList(goodName("7002"), goodName("7001")), names(pager, 0));

		// Expected purchase totals: sku amounts summed per good name across orders that are payed,
		// confirmed, sended or finish and have goods. For example, skus of 2 and 1 give 3.
		Map<String, Integer> bought = new HashMap<String, Integer>();
		for (JsonElement e : DPServer.store().list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (Arrays.asList("payed", "confirmed", "sended", "finish").contains(o.get("orderStatus").getAsString()) && o.has("goods"))
				for (JsonElement g : o.getAsJsonArray("goods"))
					for (JsonElement s : g.getAsJsonObject().getAsJsonArray("skuInfos"))
						bought.merge(goodName(g.getAsJsonObject().get("goodId").getAsString()),
								s.getAsJsonObject().get("amount").getAsInt(), Integer::sum);
		}
		attention.findViewById(R.id.attention_visitor_statistics_immediately_buy_goods_tv).performClick();
		waitFor(() -> !names(pager, 1).isEmpty());
		// Converting the page names to a set makes the comparison ignore order.
		assertEquals(bought.keySet(), new LinkedHashSet<String>(names(pager, 1)));
		// The first row must have the largest total, so ties for the top place are allowed.
		assertEquals(Collections.max(bought.values()), bought.get(names(pager, 1).get(0)));

		attention.findViewById(R.id.attention_visitor_statistics_add_goods_to_shopcar_tv).performClick();
		waitFor(() -> !names(pager, 2).isEmpty());
		assertEquals(Arrays.asList(goodName("7002"), goodName("7001")), names(pager, 2));

		// 点开一个商品：商品的预览页
		ListView carts = shown(pager, 2);
		// names lists 7002 first, yet it opens at position 1, so position 0 holds something other
		// than a goods item.
		carts.performItemClick(carts.getChildAt(1), 1, 1);
		Activity preview = next();
		assertTrue(preview instanceof DPWebViewActivity);
		assertEquals(DPHttpUtils.PREVIEWGOODSURL + "7002", preview.getIntent().getStringExtra("url"));
	}
}
