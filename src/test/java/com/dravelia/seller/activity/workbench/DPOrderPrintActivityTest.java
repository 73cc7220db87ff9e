/*
 * Tests the order ticket printing screen end to end under Robolectric. loadedOrder opens an order
 * detail and pulls its DPOrderDetailModel out by reflection, and that model is passed to the print
 * page as orderDetail. The test first creates WorkService and resets its static print thread and
 * printed-bytes list, then grants the Bluetooth permissions. It then follows one path: scan, a
 * simulated ACTION_FOUND broadcast, picking the printer, the stored address and live connection,
 * the result back on the print page, and two prints. The ticket bytes are decoded as GBK to check
 * the order number, goods numbers, quantity and amount.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.myprinter.WorkThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * 打印订单小票（低于 API 23 的手机上由订单详情的"打印"打开，带着 orderDetail）：未连接时扫描打印机，
 * 在找到的蓝牙打印机中点一台连上（地址存下），再打印；小票上有订单号、商品、件数和总价。
 */
public class DPOrderPrintActivityTest extends DPTestBase {

	/** 订单详情载入的订单，即它交给打印页的 orderDetail */
	private DPOrderDetailModel loadedOrder(String orderId, int status) throws Exception {
		logIn("13800138000", "123456");
		Activity detail = show(DPOrderDetailsActivity.class,
				new Intent().putExtra("orderid", orderId).putExtra("isTrust", false).putExtra("orderstatus", status));
		// The order field is read only after getOrder has been requested and the print button text
		// is shown, so it holds the loaded order.
		waitFor(() -> DPServer.last("getOrder") != null && texts(detail).contains("打印"));
		Field order = DPOrderDetailsActivity.class.getDeclaredField("order");
		order.setAccessible(true);
		return (DPOrderDetailModel) order.get(detail);
	}

	@Test
	public void aPickedPrinterIsStoredConnectedAndPrintsTheOrderTicket() throws Exception {
		// 打印服务由系统创建，蓝牙打开并允许扫描
		Robolectric.setupService(WorkService.class);
		// workThread and printed are static. Disconnecting and clearing them keeps a connection or
		// ticket from an earlier test from counting here.
		WorkService.workThread.disconnectBt();
		WorkThread.printed.clear();
		// Both permissions are granted on the application's shadow, so every activity started
		// afterwards sees them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter.getDefaultAdapter().enable();

		Activity print = show(DPOrderPrintActivity.class, new Intent().putExtra("orderDetail", loadedOrder("6110", 5)));
		TextView operate = (TextView) print.findViewById(R.id.operate_tv);
		assertEquals("扫描打印设备", operate.getText().toString());
		operate.performClick();
		Activity search = next();
		assertTrue(search instanceof DPOrderPrintSearchBTActivity);

		// 扫描到一台打印机
		BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("票据打印机");
		// The device is announced the way a scan result arrives: an ACTION_FOUND broadcast
		// carrying the device as EXTRA_DEVICE.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		pass(10);
		assertTrue(texts(search).contains("票据打印机"));
		((View) withText(search.findViewById(R.id.linearlayoutdevices), "票据打印机").getParent()).performClick();
		pass(10);
		assertTrue(search.isFinishing());
		DPSharedPreferences prefs = DPSharedPreferences.getInstance(search);
		// The address is stored under "bt_address" followed by the value of the "owner"
		// preference, so each owner has its own key.
		assertEquals("00:11:22:33:44:55", prefs.getStringDefaultValue("bt_address" + prefs.getStringDefaultValue("owner")));
		assertTrue(WorkService.workThread.isConnected());

		// Hands the search page's result back to the print page, which switches its button to
		// "立即打印".
		shadowOf(print).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("立即打印", operate.getText().toString());
		operate.performClick();
		assertEquals(1, WorkThread.printed.size());
		// GBK is needed to turn the printed bytes back into the Chinese labels checked below.
		String ticket = new String(WorkThread.printed.get(0), Charset.forName("GBK"));
		assertTrue(ticket, ticket.contains("订单号：D201604036110"));
		assertTrue(ticket, ticket.contains("LR1601"));
		assertTrue(ticket, ticket.contains("LR1602"));
		assertTrue(ticket, ticket.contains("数量：3"));
		// The total is printed with two decimals.
		assertTrue(ticket, ticket.contains("金额：158.00"));

		// 打印机断开后再点"立即打印"：连上存下的打印机，打印，连接框随之关上
		WorkService.workThread.disconnectBt();
		// The address saved earlier lets the print page reconnect without another scan, so the
		// printed count rises to 2.
		operate.performClick();
		assertEquals(2, WorkThread.printed.size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
