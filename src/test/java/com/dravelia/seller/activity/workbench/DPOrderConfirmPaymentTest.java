/*
 * One Robolectric test of confirming an offline payment: it opens order 6103 in status 7, goes
 * from its detail to the payment screen, picks cash and confirms, then checks the stored order and
 * hands the payment screen's result back to the detail so it can show the next step.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 确认收款：待收款（线下付款）订单的详情点"确认收款"，选收款方式并确认；订单变为已付款，详情随之可确认订单。
 */
public class DPOrderConfirmPaymentTest extends DPTestBase {

	@Test
	public void theChosenPaymentMarksTheOrderPaid() {
		logIn("13800138000", "123456");
		Activity detail = show(DPOrderDetailsActivity.class,
				new Intent().putExtra("orderid", "6103").putExtra("isTrust", false).putExtra("orderstatus", 7));
		waitFor(() -> texts(detail).contains("确认收款"));
		detail.findViewById(R.id.order_detail_btn_ok_order).performClick();
		Activity payment = next();
		assertTrue(payment instanceof DPOrderConfirmPayment);
		assertTrue(texts(payment).contains("微信收款"));

		((Spinner) payment.findViewById(R.id.method_of_pament_btn)).setSelection(4); // 现金收款
		payment.findViewById(R.id.order_detail_price_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		waitFor(payment::isFinishing);
		JsonObject order = DPServer.store().find("orders", "orderId", "6103");
		assertEquals("payed", order.get("orderStatus").getAsString());
		// Spinner index 4 is recorded as paymentType "money".
		assertEquals("money", order.get("paymentType").getAsString());

		// Robolectric does not deliver the result to the launching activity on its own, so it is
		// handed over here; the detail then reloads and shows the paid state.
		shadowOf(detail).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		waitFor(() -> texts(detail).contains("确认订单"));
		assertTrue(texts(detail).contains("现金收款："));
	}
}
