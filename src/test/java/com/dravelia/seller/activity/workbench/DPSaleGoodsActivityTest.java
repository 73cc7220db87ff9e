/*
 * Tests the on-sale goods screen. The store is first padded with copies of good 7001 until more
 * than ten goods have status "normal", so the list needs a second page. goodsNos, row and discount
 * read the list and drive the price popup for one row. The test pages through the list, rejects a
 * price of ".", sets a promotion price of 66 and restores the original price, checking both the
 * store and the row text. It then opens search, confirms an early pull-up sends nothing, and
 * compares the LR160 results with the store.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSaleGoodsModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.views.DPXListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 在售商品设置：在售商品分页列出（点“加载更多”翻页），给一件设促销价再恢复原价（后台替身记下或去掉），按货号搜索在售商品。
 */
public class DPSaleGoodsActivityTest extends DPTestBase {

	/** 列表里的商品货号，按行 */
	private static List<String> goodsNos(DPXListView list) {
		List<String> out = new ArrayList<String>();
		// getAdapter is checked on every pass, so a list with no adapter yet gives an empty result
		// instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof DPSaleGoodsModel)
				out.add(((DPSaleGoodsModel) list.getAdapter().getItem(i)).getGoodsNo());
		return out;
	}

	/** 在售商品的数目 */
	private static int onSale() {
		int n = 0;
		for (JsonElement e : DPServer.store().list("goods"))
			if ("normal".equals(e.getAsJsonObject().get("status").getAsString()))
				n++;
		return n;
	}

	/** 列表中货号为 goodNo 的那一行 */
	private static View row(DPXListView list, String goodNo) {
		// Only the laid-out children are searched, so a row scrolled out of view is not found and
		// the AssertionError is thrown.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains("货号：" + goodNo))
				return list.getChildAt(i);
		throw new AssertionError("没有这一行: " + goodNo);
	}

	/** 点这一行的促销价按钮，在弹框里（可先点“恢复原价”）填价格、确定 */
	private static void discount(DPXListView list, String goodNo, String price, boolean resume) {
		row(list, goodNo).findViewById(R.id.add_sale_price_for_goods_tv).performClick();
		// The popup opened by the row button is taken as the application's latest popup window.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		if (resume)
			pop.findViewById(R.id.sale_goods_popu_edit_price_resume).performClick();
		else
			((EditText) pop.findViewById(R.id.sale_goods_popu_edit_price_edit)).setText(price);
		pop.findViewById(R.id.sale_goods_popu_edit_price_true).performClick();
	}

	@Test
	public void goodsOnSaleArePagedDiscountedRestoredAndSearched() {
		// 在售商品多于一页
		JsonObject model = DPServer.store().find("goods", "goodId", "7001");
		// The loop adds one copy for each i from the current count to 10, so the on-sale total
		// ends at 11. For example, 4 on sale adds i = 4..10, seven goods. If more than ten are
		// already on sale, nothing is added. goodId, goodNo and the seconds of sendDate (10 + i,
		// at most 20) all differ per copy.
		for (int i = onSale(); i <= 10; i++) {
			// deepCopy keeps each added good separate from 7001 and from each other.
			JsonObject g = model.deepCopy();
			g.addProperty("goodId", "79" + i);
			g.addProperty("goodNo", "LR19" + i);
			g.addProperty("sendDate", "2015-01-01 10:00:" + (10 + i));
			DPServer.store().list("goods").add(g);
		}
		// The total is taken after padding, so it includes the added goods.
		int all = onSale();
		logIn("13800138000", "123456");

		// 工作台“在售商品设置”打开它时不带参数
		Activity page = show(DPSaleGoodsActivity.class, new Intent());
		DPXListView list = (DPXListView) page.findViewById(R.id.show_sale_goods_listview);
		waitFor(() -> goodsNos(list).size() == 10);
		list.mFooterView.performClick();
		// One pull-up loads the remainder, since the padded total is 11.
		waitFor(() -> goodsNos(list).size() == all);
		assertFalse(goodsNos(list).contains("LR1509"));

		// 第一行的商品设促销价 66，再恢复原价
		String goodNo = goodsNos(list).get(0);
		JsonObject good = DPServer.store().find("goods", "goodNo", goodNo);
		// Formatting the store price as "￥" plus two decimals gives the text the row shows, for
		// example 120 becomes "￥120.00".
		String price = "￥" + String.format("%.2f", good.get("price").getAsDouble());
		// 只填一个小数点：提示填促销价，不发请求
		discount(list, goodNo, ".", false);
		assertEquals("请输入促销价", toastText());
		assertEquals(null, DPServer.last("discountSellGood"));
		discount(list, goodNo, "66", false);
		// good is the object returned by the store lookup, so the change made by the discount
		// request appears on it.
		waitFor(() -> good.has("discountPrice"));
		assertEquals("66.00", good.get("discountPrice").getAsString());
		waitFor(() -> texts(row(list, goodNo)).contains("促销价：￥66.00"));
		assertTrue(texts(row(list, goodNo)).contains(price));
		assertTrue(texts(row(list, goodNo)).contains("修改促销价"));

		// With resume true, the price field is left alone and "恢复原价" is clicked before confirming.
		discount(list, goodNo, null, true);
		waitFor(() -> !good.has("discountPrice"));
		// After restoring, the row shows the original price as "现价：".
		waitFor(() -> texts(row(list, goodNo)).contains("现价：" + price));

		// 搜索：按货号找在售商品
		page.findViewById(R.id.search_sale_goods).performClick();
		Activity search = next();
		DPXListView found = (DPXListView) search.findViewById(R.id.searchlistview);
		// 还没搜索就上拉：不出错，也不发请求
		found.mFooterView.performClick();
		assertNull(DPServer.last("sellerQueryShelfedGoods"));
		EditText field = (EditText) search.findViewById(R.id.goods_search);
		field.requestFocus();
		// The field gets focus both on the view and in the activity's shadow before the search is
		// started.
		shadowOf(search).setCurrentFocus(field);
		field.setText("LR160");
		search.findViewById(R.id.goods_search_text).performClick();
		// The expected results are the store's on-sale goods whose goodNo contains the query.
		List<String> expected = new ArrayList<String>();
		for (JsonElement e : DPServer.store().list("goods"))
			if ("normal".equals(e.getAsJsonObject().get("status").getAsString())
					&& e.getAsJsonObject().get("goodNo").getAsString().contains("LR160"))
				expected.add(e.getAsJsonObject().get("goodNo").getAsString());
		waitFor(() -> goodsNos(found).size() == expected.size());
		// LR1601 must be among the expected goods, so the search cannot pass with nothing to find.
		assertTrue(goodsNos(found).containsAll(expected) && expected.contains("LR1601"));
		assertEquals("LR160", DPServer.last("sellerQueryShelfedGoods").get("condition"));
	}
}
