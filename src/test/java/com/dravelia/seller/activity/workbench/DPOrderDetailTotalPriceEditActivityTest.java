/*
 * Drives the price-edit flow for unpaid order 6102 through an ActivityController, so the detail
 * screen can be paused while the editor is open and resumed afterwards, as on a device. Two
 * invalid inputs, empty and a lone ".", are each confirmed and must leave no updateOrderPrice call
 * and the stored total at 105; then 99.50 is saved, shown on the detail after resume and listed in
 * the order's history.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 修改价格：待付款订单的详情点"修改价格"，改总价并确认；回到详情显示新总价，历史里记着这次改价。
 */
public class DPOrderDetailTotalPriceEditActivityTest extends DPTestBase {

	@Test
	public void theNewTotalIsStoredShownOnTheOrderAndInItsHistory() {
		logIn("13800138000", "123456");
		ActivityController<DPOrderDetailsActivity> controller = Robolectric.buildActivity(DPOrderDetailsActivity.class,
				new Intent().putExtra("orderid", "6102").putExtra("isTrust", false).putExtra("orderstatus", 1)).setup();
		Activity detail = controller.get();
		waitFor(() -> texts(detail).contains("修改价格"));
		assertTrue(texts(detail).contains("￥105.00"));

		detail.findViewById(R.id.order_detail_btn_ok_order).performClick();
		// Pausing here lets the later resume run the detail's return path, which reloads the
		// order.
		controller.pause();
		Activity edit = next();
		assertTrue(edit instanceof DPOrderDetailTotalPriceEditActivity);
		assertTrue(texts(edit).contains("D201604110002"));
		// 清空总价再确定：提示价格不对，什么也不发，订单照旧
		((EditText) edit.findViewById(R.id.order_detatil_total_price_edit_et)).setText("");
		edit.findViewById(R.id.order_detail_price_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		assertEquals("请输入正确的价格", toastText());
		assertNull(DPServer.last("updateOrderPrice"));
		// The stored total stays 105 after a rejected edit.
		assertEquals(105, DPServer.store().find("orders", "orderId", "6102").get("totalPrice").getAsDouble(), 0.001);
		// 只有一个小数点：同样提示价格不对
		((EditText) edit.findViewById(R.id.order_detatil_total_price_edit_et)).setText(".");
		edit.findViewById(R.id.order_detail_price_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		assertEquals("请输入正确的价格", toastText());
		assertNull(DPServer.last("updateOrderPrice"));
		((EditText) edit.findViewById(R.id.order_detatil_total_price_edit_et)).setText("99.50");
		edit.findViewById(R.id.order_detail_price_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		// A valid total finishes the editor; 105.00 becomes 99.50.
		waitFor(edit::isFinishing);
		JsonObject order = DPServer.store().find("orders", "orderId", "6102");
		assertEquals(99.5, order.get("totalPrice").getAsDouble(), 0.001);

		// 回到详情：重新载入，显示新的总价
		shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
		// The result is delivered before resuming, the same order a device uses when returning to
		// the detail.
		controller.resume();
		waitFor(() -> texts(detail).contains("￥99.50"));
		detail.findViewById(R.id.right_but_model).performClick();
		Activity history = next();
		assertTrue(history instanceof DPOrderDetailHistoryActivity);
		waitFor(() -> texts(history).contains("卖家修改价格，订单总价￥99.50"));
	}
}
