/*
 * Covers the goods-management list: two tabs (on sale and off shelf), paging, category filter, the
 * banner for pending HD goods, and long-press actions. Each test opens the list through the base
 * class, then waits on adapter counts. Between steps it changes goods status directly in
 * DPServer's store and checks the status values those actions write. rowOf and pickType are
 * package-visible and reused by the edit test; longPress calls the list's long-click listener
 * directly.
 */
package com.dravelia.seller.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.List;
import java.util.stream.Collectors;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.server.DPServer;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 商品管理（工作台的“商品管理”）：在售/下架两栏分页列出，按分类筛选，有待上架的 HD 商品时显示横幅。
 */
public class DPGoodsListTest extends DPTestBase {

	@Test
	public void goodsListPagesBothTabs() {
		DPGoodsList list = openGoodsList();
		// 第一页 10 件，最新的在前
		waitFor(() -> list.goodsListViewAdapter.getCount() == 10);
		assertTrue(texts(list).contains("HD男士牛仔夹克"));
		// 点一件看预览，再上拉（点底部）取第二页
		list.goodsListView.performItemClick(null, 1, 1);
		list.goodsListView.mFooterView.performClick();
		// The second page adds 5, giving 15; page is sent as the string "2".
		waitFor(() -> list.goodsListViewAdapter.getCount() == 15);
		assertEquals("2", DPServer.last("getSellGoods").get("page"));
		// 有两件待上架的 HD 商品：横幅显示
		waitFor(() -> list.findViewById(R.id.fragment_goods_exist_hd_goods_ll).isShown());
		// 点标题选分类“女装-裙装”：只列出该类的 5 件
		list.findViewById(R.id.fragment_goods_title_classify_ll).performClick();
		pickType("女装-裙装");
		waitFor(() -> list.goodsListViewAdapter.getCount() == 5);
		assertEquals("12", DPServer.last("getSellGoods").get("typeId"));
		// The filter title shows the category and its count, 5.
		assertTrue(texts(list).contains("女装-裙装(5)"));
		// 下架一栏
		list.findViewById(R.id.right_tab).performClick();
		waitFor(() -> list.goodsListViewAdapterSaleOut.getCount() == 3);
	}

	@Test
	public void longPressShelvesUnshelvesAndDeletes() {
		DPGoodsList list = openGoodsList();
		waitFor(() -> list.goodsListViewAdapter.getCount() == 10);
		// 长按第二行“A字半身裙”，选下架：它离开在售一栏
		longPress(list.goodsListView, 2);
		clickInDialog("下架");
		waitFor(() -> list.goodsListViewAdapter.getCount() == 9);
		// In the store, unshelving is recorded as status error.
		assertEquals("error", goods("7015").get("status").getAsString());
		assertFalse(texts(list).contains("A字半身裙"));
		// 下架一栏里有它（等各栏的数字刷新完），长按选上架
		waitFor(() -> !DPGoodsList.isLoadingSaleOut);
		list.findViewById(R.id.right_tab).performClick();
		// Three off-shelf goods plus the one just moved make 4.
		waitFor(() -> list.goodsListViewAdapterSaleOut.getCount() == 4);
		longPress(list.goodsListViewSaleOut, rowOf(list.goodsListViewSaleOut, "A字半身裙"));
		clickInDialog("上架");
		waitFor(() -> list.goodsListViewAdapterSaleOut.getCount() == 3);
		assertEquals("normal", goods("7015").get("status").getAsString());
		// 再长按一件下架商品，删除并确定
		longPress(list.goodsListViewSaleOut, 1);
		clickInDialog("删除");
		clickInDialog("确定");
		waitFor(() -> list.goodsListViewAdapterSaleOut.getCount() == 2);
		// Deleting marks the record deleted instead of removing it, so exactly one record carries
		// that status.
		assertEquals(1, DPServer.store().list("goods").asList().stream()
				.filter(g -> "deleted".equals(g.getAsJsonObject().get("status").getAsString())).count());
	}

	@Test
	public void goodsComingBackToAnEmptyTabAreShown() {
		DPGoodsList list = openGoodsList();
		// 在售的商品在后台都下架了：下拉刷新，一栏空着
		List<JsonObject> onSale = DPServer.store().list("goods").asList().stream().map(g -> g.getAsJsonObject())
				.filter(g -> "normal".equals(g.get("status").getAsString())).collect(Collectors.toList());
		onSale.forEach(g -> g.addProperty("status", "error"));
		// onRefresh is called directly in place of a pull gesture.
		list.onRefresh();
		// An emptied on-sale tab must show its empty text.
		waitFor(() -> texts(list).contains("暂无在售商品！"));
		// 又都上架了：再刷新，列表重新显示出来
		onSale.forEach(g -> g.addProperty("status", "normal"));
		list.onRefresh();
		waitFor(() -> list.goodsListViewAdapter.getCount() == 10);
		// The list must become visible again after being replaced by the empty view.
		assertTrue(list.goodsListView.isShown());
	}

	/** 长按列表第 position 行（0 是下拉刷新的头） */
	private static void longPress(ListView list, int position) {
		// The listener is called with a null view and the position as the id, so no row needs to
		// be laid out.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	/** 在打开的分类弹窗里点名为 name 的分类 */
	static void pickType(String name) {
		// The category list lives in the latest popup window, not in the activity's views.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.goods_classify_listview);
		int row = 0;
		// Scans by name; if no row matches, the scan runs past the end and the lookup fails there.
		while (!name.equals(((DPGoodsTypeCountModel) types.getItemAtPosition(row)).getGoodsTypeName()))
			row++;
		types.performItemClick(null, row, row);
	}

	/** 列表中名为 name 的商品所在的行 */
	static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			// Header and footer rows are not DPGoodsModel instances, so they are skipped by the
			// type check.
			if (list.getItemAtPosition(i) instanceof DPGoodsModel
					&& name.equals(((DPGoodsModel) list.getItemAtPosition(i)).getGoodName()))
				return i;
		}
		throw new AssertionError("列表里没有 " + name);
	}

	private static JsonObject goods(String goodId) {
		return DPServer.store().find("goods", "goodId", goodId);
	}
}
