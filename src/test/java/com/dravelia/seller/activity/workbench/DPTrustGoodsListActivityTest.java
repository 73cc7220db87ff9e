/*
 * Checks the consigned-goods list reached from the workbench tile in DPChiefActivity, and the
 * goods search opened from that list's search bar. The test waits for the workbench request before
 * clicking. It then asserts the listed names and the requested page, types a style number into the
 * search field, and submits it with Enter.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPGoodsSearchActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 委托上架的商品：工作台的"委托上架"列出委托给平台的商品（新的在前）；搜索栏按款号或名称搜索它们。
 */
public class DPTrustGoodsListActivityTest extends DPTestBase {

	/** 列表中各商品的名称 */
	private static List<String> names(ListView list) {
		// Collects names only from DPGoodsModel items and skips any other adapter item, so the
		// count covers goods alone.
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof DPGoodsModel)
				out.add(((DPGoodsModel) adapter.getItem(i)).getGoodName());
		}
		return out;
	}

	@Test
	public void theTrustTileListsTheConsignedGoodsAndTheSearchFindsThem() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		// The tile is clicked only after the weipiWorkBench request has been sent.
		waitFor(() -> DPServer.last("weipiWorkBench") != null);
		chief.findViewById(R.id.fragment_work_bench_trust_goods_ll).performClick();
		Activity goods = next();
		assertTrue(goods instanceof DPTrustGoodsListActivity);
		ListView list = (ListView) goods.findViewById(R.id.goods_listview);
		waitFor(() -> names(list).size() == 2);
		assertEquals(Arrays.asList("高腰阔腿裤", "雪纺印花衬衫"), names(list));
		// The most recent sellerDraveliaGoods request carries page 1, so no further page was
		// loaded for two goods.
		assertEquals("1", DPServer.last("sellerDraveliaGoods").get("page"));

		goods.findViewById(R.id.goods_searchbar).performClick();
		Activity search = next();
		assertTrue(search instanceof DPGoodsSearchActivity);
		EditText condition = (EditText) search.findViewById(R.id.goods_search);
		// 用户点进输入框（Robolectric 的当前焦点由测试给出）
		condition.requestFocus();
		shadowOf(search).setCurrentFocus(condition);
		condition.setText("DP1601");
		// Only a key-down Enter is dispatched, and that alone must run the search that narrows the
		// results to the one matching good.
		condition.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView found = (ListView) search.findViewById(R.id.searchlistview);
		// The search runs asynchronously; exactly one result must remain for this style number.
		waitFor(() -> names(found).size() == 1);
		assertEquals("雪纺印花衬衫", names(found).get(0));
	}
}
