/*
 * Drives the HD goods flow through the UI against DPServer's store. The workbench grid opens goods
 * management, its HD banner opens the HD goods list, one item is edited, one is put on shelf, then
 * all are. Each step waits for the screen and then checks the stored goods record by goodId. A
 * second test opens an HD item from the ordinary goods list and checks it lands in
 * DPEditHDGoodsActivity. row() and shown() read list rows while allowing for the pull-to-refresh
 * header.
 */
package com.dravelia.seller.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * HD 商品：商品管理的横幅打开待上架的 HD 商品，编辑一件（看它的库存），上架一件，再全部上架。
 */
public class DPHDGoodsListActivityTest extends DPTestBase {

	@Test
	public void hdGoodsAreEditedAndPutOnShelf() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null && texts(chief).contains("商品管理"));
		((GridView) chief.findViewById(R.id.fragment_workbench_gridview)).performItemClick(null, 1, 1);
		Activity list = next();
		waitFor(() -> list.findViewById(R.id.fragment_goods_exist_hd_goods_ll).isShown());
		list.findViewById(R.id.fragment_goods_exist_hd_goods_ll).performClick();
		Activity hd = next();
		ListView rows = (ListView) hd.findViewById(R.id.hd_goods_list_lv);
		waitFor(() -> shown(rows) == 2 && texts(hd).contains("HD阔腿裤"));

		// 编辑第一件：改名称和价格，保存
		row(rows, 1).findViewById(R.id.listview_edit_hd_goods_ll).performClick();
		Activity edit = next();
		EditText desc = (EditText) edit.findViewById(R.id.activity_dpadd_or_edit_hd_goods_desc_et);
		waitFor(() -> "HD阔腿裤".equals(desc.getText().toString()));
		// 看库存：各颜色尺码的件数合计
		edit.findViewById(R.id.hd_goods_check_inventory_ll).performClick();
		Activity stock = next();
		// The expected total is the sum of stockNumber over goods 7020's skuList; for example,
		// SKUs of 5, 3 and 2 must show as "共  10 件", with two spaces.
		int total = DPServer.store().find("goods", "goodId", "7020").getAsJsonArray("skuList").asList().stream()
				.mapToInt(k -> k.getAsJsonObject().get("stockNumber").getAsInt()).sum();
		assertTrue(texts(stock).contains("共  " + total + " 件"));
		desc.setText("HD高腰阔腿裤");
		((EditText) edit.findViewById(R.id.activity_add_or_edit_hd_goods_wholesale_price_et)).setText("66");
		edit.findViewById(R.id.right_but_model).performClick();
		waitFor(() -> "商品修改成功".equals(toastText()));
		JsonObject goods = DPServer.store().find("goods", "goodId", "7020");
		assertEquals("HD高腰阔腿裤", goods.get("goodName").getAsString());
		assertEquals(66, goods.get("price").getAsDouble(), 0);
		backTo(hd, edit);
		waitFor(() -> texts(hd).contains("HD高腰阔腿裤"));

		// 上架第二件
		row(rows, 2).findViewById(R.id.listview_putway_hd_goods_ll).performClick();
		clickInDialog("确定");
		waitFor(() -> shown(rows) == 1);
		assertEquals("normal", DPServer.store().find("goods", "goodId", "7019").get("status").getAsString());
		// 全部上架：页面关上，商品都在售
		hd.findViewById(R.id.right_but_model).performClick();
		clickInDialog("确定");
		waitFor(hd::isFinishing);
		// goods still refers to the record for 7020 that was read after the edit.
		assertEquals("normal", goods.get("status").getAsString());
	}

	@Test
	public void hdGoodsInTheGoodsListOpensTheHdEditor() {
		DPGoodsList list = openGoodsList();
		// 第一行是上过架的 HD 商品，点它的“编辑”
		row(list.goodsListView, 1).findViewById(R.id.listview_goods_edit).performClick();
		Activity edit = waitForNext();
		assertTrue(edit instanceof DPEditHDGoodsActivity);
		assertEquals("7017", edit.getIntent().getStringExtra("goodsId"));
		EditText desc = (EditText) edit.findViewById(R.id.activity_dpadd_or_edit_hd_goods_desc_et);
		waitFor(() -> "HD男士牛仔夹克".equals(desc.getText().toString()));
	}

	/** 列表第 position 行（0 是下拉刷新的头）的视图 */
	private static View row(ListView rows, int position) {
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one; position 1 is the first goods row after the header, and a row scrolled off
		// screen gives null.
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	/** 列表里的商品行数（不算头和尾） */
	static int shown(ListView rows) {
		// ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is added,
		// so the wrapped adapter's count leaves them out; the cast fails on a list with neither.
		return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
	}
}
