/*
 * Robolectric tests of the order detail screen, each opening one stored order in the status the
 * order list would pass and pressing the status button or a print action. openOrder logs in, shows
 * the activity and waits for the getOrder call and the print label; order() reads the stored
 * record so tests can check what the server kept. The last test starts the print service itself
 * and drives printing by sending a handler message, first with a saved address that cannot connect
 * and then with one that can, then reads the GBK-decoded ticket.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.google.gson.JsonObject;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.myprinter.WorkThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 订单详情：订单列表点开一单（orderid、isTrust、orderstatus），显示商品、买家和总价，以及该状态的按钮：
 * 确认订单、已经备货、查看物流、查看原因、历史、打印。
 */
public class DPOrderDetailsActivityTest extends DPTestBase {

	/** 登录后像订单列表那样打开一单，等它载入 */
	private Activity openOrder(String orderId, int status) {
		logIn("13800138000", "123456");
		Intent intent = new Intent().putExtra("orderid", orderId).putExtra("isTrust", false).putExtra("orderstatus", status);
		Activity detail = show(DPOrderDetailsActivity.class, intent);
		// Waiting for the print label as well as the request means the screen has shown the loaded
		// order, not just sent the call.
		waitFor(() -> DPServer.last("getOrder") != null && texts(detail).contains("打印"));
		return detail;
	}

	/** 后台替身里的订单 orderId */
	static JsonObject order(String orderId) {
		// Returns the stored record itself, so a change made to it, as with creatTime below, is
		// seen by the app's next request.
		return DPServer.store().find("orders", "orderId", orderId);
	}

	@Test
	public void showsTheGoodsBuyerAndTotalAndConfirmsAPaidOrder() {
		Activity detail = openOrder("6101", 2);
		assertTrue(texts(detail).containsAll(Arrays.asList("碎花连衣裙", "货号：LR1602", "陈晓", "￥176.00",
				"订单编号：D201604100001", "商品总数：2", "确认订单")));

		detail.findViewById(R.id.order_detail_btn_ok_order).performClick();
		waitFor(detail::isFinishing);
		// Confirming finishes the detail with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("confirmed", order("6101").get("orderStatus").getAsString());
	}

	@Test
	public void preparedGoodsForPickupWaitForTheBuyer() {
		Activity detail = openOrder("6105", 3);
		TextView button = (TextView) detail.findViewById(R.id.order_detail_btn_ok_order);
		assertEquals("已经备货", button.getText().toString());
		button.performClick();
		waitFor(() -> "等待客户确认到店取货".equals(button.getText().toString()));
		assertEquals("sended", order("6105").get("orderStatus").getAsString());
		// Index 1 is the log entry the stock-ready action adds after the order's first one.
		assertEquals("卖家已备货，等待买家到店取货", order("6105").getAsJsonArray("logs").get(1).getAsJsonObject().get("logName").getAsString());
	}

	@Test
	public void aShippedOrderShowsItsWaybillAndTracking() {
		Activity detail = openOrder("6106", 4);
		detail.findViewById(R.id.order_detail_btn_ok_order).performClick();
		Activity transport = next();
		assertTrue(transport instanceof DPOrderCheckViewTransPort);
		waitFor(() -> texts(transport).contains("快件已到达杭州转运中心"));
		// The waybill is searched in the joined text, since it may sit inside a longer label.
		assertTrue(texts(transport).toString().contains("SF1000000106"));
	}

	@Test
	public void aCanceledOrderShowsTheReason() {
		Activity detail = openOrder("6113", 6);
		assertEquals("查看原因", ((TextView) detail.findViewById(R.id.order_detail_btn_ok_order)).getText().toString());
		detail.findViewById(R.id.order_detail_btn_ok_order).performClick();
		Activity reason = next();
		assertTrue(reason instanceof DPOrderCancelReasonActivity);
		assertTrue(texts(reason).contains(reason.getString(R.string.order_cancel_reason_pre) + "商品缺货"));
	}

	@Test
	public void anUnpaidOrderYoungerThan48HoursCannotBeCanceled() {
		logIn("13800138000", "123456");
		// Setting the creation time to now keeps the order within 48 hours whenever the test runs.
		order("6102").addProperty("creatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Activity detail = show(DPOrderDetailsActivity.class,
				new Intent().putExtra("orderid", "6102").putExtra("isTrust", false).putExtra("orderstatus", 1));
		waitFor(() -> texts(detail).contains("修改价格"));
		detail.findViewById(R.id.order_detail_btn_cancel_order).performClick();
		assertEquals("顾客付款未到48小时，请您稍候再确认", toastText());
		// The refusal opens no cancel screen and leaves the status at waitPay.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("waitPay", order("6102").get("orderStatus").getAsString());
	}

	@Test
	public void printingOnThisPhoneShowsItIsNotSupported() {
		Activity detail = openOrder("6104", 3);
		// On this API level the print button answers with a toast and opens nothing.
		detail.findViewById(R.id.right_close_btn_tv).performClick();
		assertEquals("您的手机暂不支持打印功能", toastText());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theConnectDialogClosesWhenThePrinterConnectsAndTheTicketPrints() {
		// 打印服务由系统创建；打印机地址是上次选的（DPOrderPrintSearchBTActivity 存的）
		Robolectric.setupService(WorkService.class);
		WorkThread.printed.clear();
		Activity detail = openOrder("6104", 3);
		DPSharedPreferences prefs = DPSharedPreferences.getInstance(detail);
		// 存下的打印机连不上：连接对话框也关上，什么也不打印
		prefs.putStringValue("bt_address" + prefs.getStringDefaultValue("owner"), "00:11:22:33:44");
		((DPOrderDetailsActivity) detail).handler.sendEmptyMessage(74565);
		pass(10);
		// A failed connection still closes the connect dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(WorkThread.printed.isEmpty());
		// A full address is restored before the second message.
		prefs.putStringValue("bt_address" + prefs.getStringDefaultValue("owner"), "00:11:22:33:44:55");

		// 开始打印（消息 74565；App 里没有发它的地方，由测试发出）
		((DPOrderDetailsActivity) detail).handler.sendEmptyMessage(74565);
		waitFor(() -> !WorkThread.printed.isEmpty());
		// 连接对话框显示过，连上后已关闭
		Dialog connecting = ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof ProgressDialog && "正在连接打印设备,连接成功后自动开始打印"
						.equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage())))
				.findFirst().get();
		assertFalse(connecting.isShowing());
		// The thread connected to the address taken from the preferences.
		assertEquals("00:11:22:33:44:55", WorkService.workThread.address);
		String ticket = new String(WorkThread.printed.get(WorkThread.printed.size() - 1), Charset.forName("GBK"));
		assertTrue(ticket.contains("订单号：D201604086104"));
		assertTrue(ticket.contains("LR1602\t3\t88.00"));
		// One LR1602 line of 3 at 88.00 gives 264.00.
		assertTrue(ticket.contains("金额：264.00"));
	}
}
