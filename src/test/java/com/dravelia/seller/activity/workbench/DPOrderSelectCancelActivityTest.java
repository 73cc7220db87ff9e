/*
 * Tests cancelling a paid order. openCancel opens order 6101 with status 2 and taps the detail's
 * cancel button, returning the detail and cancel pages. One test picks a listed reason, confirms
 * it in the dialog, and checks that the store holds "canceled" with the reason as sellerRemark and
 * that the detail, given the result, shows the cancelled state. The other picks "other" with no
 * text and expects a toast and no orderCancel request.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 取消订单：已付款订单的详情点"取消订单"，选一个原因并确认；订单变为已取消，详情随之显示"查看原因"。
 */
public class DPOrderSelectCancelActivityTest extends DPTestBase {

	/** 原因列表中各项的 id 从 30001 起 */
	private static final int FIRST_REASON = 30001;

	/** 打开已付款订单 6101 的详情，点"取消订单"，返回详情和取消页 */
	private Activity[] openCancel() {
		logIn("13800138000", "123456");
		Activity detail = show(DPOrderDetailsActivity.class,
				new Intent().putExtra("orderid", "6101").putExtra("isTrust", false).putExtra("orderstatus", 2));
		waitFor(() -> texts(detail).contains("确认订单"));
		detail.findViewById(R.id.order_detail_btn_cancel_order).performClick();
		Activity cancel = next();
		assertTrue(cancel instanceof DPOrderSelectCancelActivity);
		return new Activity[] { detail, cancel };
	}

	@Test
	public void theChosenReasonCancelsTheOrderAndTheDetailShowsIt() {
		Activity[] pages = openCancel();
		Activity cancel = pages[1];
		assertTrue(texts(cancel).contains("客户不想买了"));
		cancel.findViewById(FIRST_REASON + 2).performClick(); // 商品缺货
		cancel.findViewById(R.id.right_but_model).performClick();
		// The cancellation is sent only after the OK button of the confirmation dialog is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		waitFor(cancel::isFinishing);
		JsonObject order = DPServer.store().find("orders", "orderId", "6101");
		assertEquals("canceled", order.get("orderStatus").getAsString());
		// The chosen reason's text is stored as sellerRemark.
		assertEquals("商品缺货", order.get("sellerRemark").getAsString());

		Activity detail = pages[0];
		// The result is passed back by hand. It is what makes the detail reload and show the
		// cancelled state.
		shadowOf(detail).receiveResult(cancel.getIntent(), shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		waitFor(() -> texts(detail).contains("查看原因"));
		assertTrue(texts(detail).contains("交易已经取消"));
	}

	@Test
	public void anOtherReasonLeftEmptyIsRefused() {
		Activity cancel = openCancel()[1];
		cancel.findViewById(FIRST_REASON + 3).performClick(); // 其他
		cancel.findViewById(R.id.right_but_model).performClick();
		// The toast's text is read from its custom view's toastText, so it is compared with the
		// string resource rather than the toast's own text.
		assertEquals(cancel.getString(R.string.order_select_reason_other_tip),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
		// last returns null while no request of that name has been made, so nothing was sent.
		assertNull(DPServer.last("orderCancel"));
	}
}
