/*
 * Tests shipping an order awaiting delivery. openShipping opens order 6104 with status 3, taps the
 * confirm button, and picks 申通快递 on the company page. The choice comes back to the shipping page
 * through receiveResult. One test submits a waybill and remark, then checks that the store shows
 * "sended" with the express record and that the detail, given the result, offers logistics. The
 * other checks that a waybill with a hyphen and a 100-character remark are both refused without
 * any deliverOrder request.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPTranportModel;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 发货：待发货订单的详情点"确认发货"，选快递公司（后台给的列表），填运单号提交；订单变为待收货，
 * 详情随之显示"查看物流"。
 */
public class DPSelectTransPortActivityTest extends DPTestBase {

	/** 打开待发货订单 6104 的详情，点"确认发货"，选申通快递；返回详情和发货页 */
	private Activity[] openShipping() {
		logIn("13800138000", "123456");
		Activity detail = show(DPOrderDetailsActivity.class,
				new Intent().putExtra("orderid", "6104").putExtra("isTrust", false).putExtra("orderstatus", 3));
		waitFor(() -> texts(detail).contains("确认发货"));
		detail.findViewById(R.id.order_detail_btn_ok_order).performClick();
		Activity ship = next();
		assertTrue(ship instanceof DPSelectTransPortActivity);

		ship.findViewById(R.id.order_tranport_item_name).performClick();
		Activity company = next();
		ListView companies = (ListView) company.findViewById(R.id.order_company_list);
		// 后台的四家公司（"其他"在最后），加上填写公司名的一行
		waitFor(() -> companies.getAdapter().getCount() == 5);
		assertEquals("申通快递", ((DPTranportModel) companies.getAdapter().getItem(1)).getExpressName());
		// "其他" is the fourth of the backend companies, so the typed-name row is at index 4.
		assertEquals("其他", ((DPTranportModel) companies.getAdapter().getItem(3)).getExpressName());
		companies.performItemClick(null, 1, 1);
		company.findViewById(R.id.right_but_model).performClick();
		// Without passing the company page's result back, the shipping page's company field would
		// not change.
		shadowOf(ship).receiveResult(company.getIntent(), shadowOf(company).getResultCode(), shadowOf(company).getResultIntent());
		assertEquals("申通快递", ((TextView) ship.findViewById(R.id.order_tranport_item_name)).getText().toString());
		return new Activity[] { detail, ship };
	}

	@Test
	public void theWaybillShipsTheOrderAndTheDetailOffersLogistics() {
		Activity[] pages = openShipping();
		Activity ship = pages[1];
		((EditText) ship.findViewById(R.id.order_tranport_item_edit)).setText("ST123456789");
		((EditText) ship.findViewById(R.id.order_tranport_remark_edittext)).setText("今天下午发出");
		// Tapping the bottom layout submits the shipment.
		ship.findViewById(R.id.order_add_transport_bottom_layout).performClick();
		waitFor(ship::isFinishing);
		JsonObject order = DPServer.store().find("orders", "orderId", "6104");
		assertEquals("sended", order.get("orderStatus").getAsString());
		JsonObject express = order.getAsJsonObject("express");
		assertEquals("ST123456789", express.get("expressNo").getAsString());
		assertEquals("申通快递", express.get("expressName").getAsString());
		// The chosen company's expressId is stored as "2", alongside its name and the waybill
		// number.
		assertEquals("2", express.get("expressId").getAsString());

		Activity detail = pages[0];
		// The detail page reloads only after this result is passed to it.
		shadowOf(detail).receiveResult(ship.getIntent(), shadowOf(ship).getResultCode(), shadowOf(ship).getResultIntent());
		waitFor(() -> texts(detail).contains("查看物流"));
	}

	@Test
	public void aWaybillWithOtherCharactersIsRefused() {
		Activity ship = openShipping()[1];
		((EditText) ship.findViewById(R.id.order_tranport_item_edit)).setText("ST-1234");
		ship.findViewById(R.id.order_add_transport_bottom_layout).performClick();
		assertEquals("运单号只能输入字母和数字",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
		assertNull(DPServer.last("deliverOrder"));
		// 备注满 100 字：提示字数，加载框关上，什么也不发
		((EditText) ship.findViewById(R.id.order_tranport_item_edit)).setText("ST123456789");
		((EditText) ship.findViewById(R.id.order_tranport_remark_edittext)).setText(new String(new char[100]).replace('\0', '货'));
		ship.findViewById(R.id.order_add_transport_bottom_layout).performClick();
		assertEquals("备注在100字以内", toastText());
		// The loading dialog opened by the submit is closed again once the remark is refused.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(DPServer.last("deliverOrder"));
	}
}
