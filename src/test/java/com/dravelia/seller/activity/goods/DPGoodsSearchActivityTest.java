/*
 * Covers the goods search pages. A search from goods management matches by name or number, shows
 * an empty picture when nothing matches, and pages through results with the footer. A search
 * opened from the trust goods list queries trust goods instead. Each test reads the condition the
 * server last received and the rows shown, counted by DPHDGoodsListActivityTest.shown.
 * firstPageOfLR16 gives the two paging tests a search whose first page is 10 of 17 matches.
 */
package com.dravelia.seller.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.workbench.DPTrustGoodsListActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.views.DPXListView;

import org.junit.Test;

/**
 * 搜索商品：商品管理的搜索按货号或名称找自己的商品，找不到时显示空图；委托商品的搜索找委托的商品。
 */
public class DPGoodsSearchActivityTest extends DPTestBase {

	@Test
	public void searchFindsGoodsByNameOrShowsTheEmptyPicture() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null && texts(chief).contains("商品管理"));
		((GridView) chief.findViewById(R.id.fragment_workbench_gridview)).performItemClick(null, 1, 1);
		Activity list = next();
		list.findViewById(R.id.fragment_goods_search_icon_iv).performClick();
		Activity search = next();
		// 搜“半身 裙”（空格去掉）：名称含“半身裙”的商品都列出
		((EditText) search.findViewById(R.id.goods_search)).setText("半身 裙");
		search.findViewById(R.id.goods_search_text).performClick();
		ListView rows = (ListView) search.findViewById(R.id.searchlistview);
		waitFor(() -> DPHDGoodsListActivityTest.shown(rows) == 3);
		assertEquals("半身裙", DPServer.last("sellerQueryGoods").get("condition"));
		assertTrue(texts(search).contains("牛仔半身裙"));
		// 搜没有的商品：显示空图
		((EditText) search.findViewById(R.id.goods_search)).setText("羽绒服");
		search.findViewById(R.id.goods_search_text).performClick();
		// No match replaces the list with the default empty view.
		waitFor(() -> search.findViewById(R.id.default_view).isShown());
		assertEquals("羽绒服", DPServer.last("sellerQueryGoods").get("condition"));
	}

	/** 自有商品的搜索页里输入“LR16”按回车：共 17 件，等第一页 10 件列出，返回列表 */
	private ListView firstPageOfLR16() {
		logIn("13800138000", "123456");
		// whereFrom selfStock makes the page search the seller's own goods, the same as from goods
		// management.
		Activity search = show(DPGoodsSearchActivity.class, new Intent().putExtra("whereFrom", "selfStock"));
		EditText input = (EditText) search.findViewById(R.id.goods_search);
		input.setText("LR16");
		// The enter key is handled only when the field has focus, so focus is set before the key
		// event.
		shadowOf(search).setCurrentFocus(input);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView rows = (ListView) search.findViewById(R.id.searchlistview);
		// 17 goods match LR16; the first page holds 10.
		waitFor(() -> DPHDGoodsListActivityTest.shown(rows) == 10);
		return rows;
	}

	@Test
	public void enterSearchLoadsMoreBelowTheFirstPage() {
		ListView rows = firstPageOfLR16();
		// 上拉取第二页：接在第一页后面，没有更多了
		DPXListView.Footer footer = ((DPXListView) rows).mFooterView;
		footer.performClick();
		// The second page adds the remaining 7, so 10 + 7 = 17 rows, and the footer reports that
		// nothing more is left.
		waitFor(() -> DPHDGoodsListActivityTest.shown(rows) == 17);
		assertEquals("没有更多的商品啦", footer.noMoreTv.getText().toString());
	}

	@Test
	public void aLoadMoreThatBringsNothingKeepsThePagesShown() {
		ListView rows = firstPageOfLR16();
		// 没显示的 7 件随后被删了：上拉取第二页什么也没有，已列出的 10 件还在，页脚说没有更多了
		java.util.Set<String> listed = new java.util.HashSet<String>();
		// The ids of the 10 listed goods are collected, so that only the 7 unlisted LR16 goods get
		// marked deleted.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i) instanceof com.dravelia.seller.datamodel.DPGoodsModel)
				listed.add(((com.dravelia.seller.datamodel.DPGoodsModel) rows.getAdapter().getItem(i)).getGoodId());
		for (com.google.gson.JsonElement g : DPServer.store().list("goods"))
			if (g.getAsJsonObject().get("goodNo").getAsString().contains("LR16")
					&& !listed.contains(g.getAsJsonObject().get("goodId").getAsString()))
				g.getAsJsonObject().addProperty("status", "deleted");
		DPXListView.Footer footer = ((DPXListView) rows).mFooterView;
		footer.performClick();
		waitFor(() -> "没有更多的商品啦".equals(footer.noMoreTv.getText().toString()));
		// An empty second page must not replace rows already shown with the empty picture.
		assertFalse(rows.getRootView().findViewById(R.id.default_view).isShown());
		assertEquals(10, DPHDGoodsListActivityTest.shown(rows));
	}

	@Test
	public void trustGoodsSearchFindsTrustGoods() {
		logIn("13800138000", "123456");
		// 委托商品列表（工作台打开它时不带附加数据），点搜索栏
		Activity trust = show(DPTrustGoodsListActivity.class, new Intent());
		trust.findViewById(R.id.goods_searchbar).performClick();
		Activity search = next();
		((EditText) search.findViewById(R.id.goods_search)).setText("衬衫");
		search.findViewById(R.id.goods_search_text).performClick();
		ListView rows = (ListView) search.findViewById(R.id.searchlistview);
		waitFor(() -> DPHDGoodsListActivityTest.shown(rows) == 1);
		// The trust search sends its own request, with the condition sent unchanged.
		assertEquals("衬衫", DPServer.last("sellerQueryDraveliaGoods").get("condition"));
		assertTrue(texts(search).contains("雪纺印花衬衫"));
	}
}
