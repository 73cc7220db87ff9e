/*
 * Opens the trust orders list from the workbench tile, waits for its rows, and opens the first
 * order in DPTrustOrderDetail to check the goods and the consigned deal price. A second test
 * parses a trust order response directly and checks that goods split across two shops are all
 * counted in the quantities and the total.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;

import java.util.Arrays;

/**
 * 委托订单：工作台的"委托订单"列出委托订单，点一单在 DPTrustOrderDetail 中打开，显示商品和委托成交价。
 */
public class DPTrustOrderDetailTest extends DPTestBase {

	/** 列表第 row 行的订单 */
	private static DPOrderListModel row(ListView list, int row) {
		// The cast is unchecked, so calling this for a non-order row throws ClassCastException.
		return (DPOrderListModel) list.getAdapter().getItem(row);
	}

	@Test
	public void aTrustOrderOpensFromTheTrustListInTheTrustDetail() throws Exception {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null);
		chief.findViewById(R.id.fragment_work_bench_trust_orders_ll).performClick();
		Activity orders = next();
		// The list is taken from the private field mAllXListView by reflection; if that field is
		// renamed, this throws NoSuchFieldException.
		java.lang.reflect.Field f = DPOrderListActivity.class.getDeclaredField("mAllXListView");
		f.setAccessible(true);
		ListView list = (ListView) f.get(orders);
		// 三单委托订单，每单三行（订单、商品、合计），第一单有两个尺码
		waitFor(() -> list.getAdapter().getCount() == 2 + 10);
		assertEquals("T201604106301", row(list, 1).getOrderNo());
		assertEquals(2, row(list, 1).getOrderStatus());

		// A null view is passed; position 1 is the first order's row.
		list.performItemClick(null, 1, 1);
		Activity detail = next();
		assertTrue(detail instanceof DPTrustOrderDetail);
		// 委托订单显示订单、商品和委托成交价（委托模式下没有操作按钮）
		waitFor(() -> texts(detail).contains("委托成交价：￥352.00"));
		// The detail request must ask for order 6301, the id behind number T201604106301.
		assertEquals("6301", DPServer.last("sellerDraveliaOrderDetail").get("orderId"));
		assertTrue(texts(detail).containsAll(Arrays.asList("订单编号：T201604106301", "碎花连衣裙", "商品总数：4")));
	}

	@Test
	public void goodsUnderSeveralShopsAllCountInTheTrustDetail() {
		// 商品分在两家店下：两家的商品、件数和合计都算上
		String goods = "{\"goodId\":\"7002\",\"goodDesc\":\"碎花连衣裙\",\"price\":\"88.00\",\"skuInfos\":[{\"color\":\"天蓝\",\"size\":\"S\",\"amount\":2}]}";
		com.dravelia.seller.dataresponse.DPOrderDetailResponseTrustOrder order = new com.dravelia.seller.dataresponse.DPOrderDetailResponseTrustOrder(
				"{\"status\":\"success\",\"code\":\"0\",\"message\":\"\",\"result\":{\"order\":{\"orderId\":\"6301\",\"shops\":[{\"goods\":["
						+ goods + "]},{\"goods\":[" + goods.replace("88.00", "50.00") + "]}]}}}");
		assertEquals(2, order.getGoodsModel().size());
		assertEquals(4, order.getOrderDetailModel().getOrderNum());
		assertEquals(276.0, order.getOrderDetailModel().getTrueTotalPrice(), 0.001);
	}
}
