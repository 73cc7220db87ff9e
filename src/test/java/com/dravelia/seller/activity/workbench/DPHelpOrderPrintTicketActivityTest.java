/*
 * Robolectric tests that drive the ticket-print activity against a printer connected in setup,
 * then read back the bytes the printer thread recorded. Before each test the print service is
 * started, connected by address and its static printed list emptied, so every index into that list
 * refers only to jobs from the current test. Each test opens the activity by one of two routes,
 * clicks the operate button and checks the GBK-decoded text of the newest job.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.printersetting.DPPrinterUtils;
import com.dravelia.seller.activity.salesticket.DPSaleTicketListActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPHelpOrderPrintTicketModel;
import com.dravelia.seller.server.DPServer;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.myprinter.WorkThread;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 打印代客下单小票（低于 API 23 的手机上由购物车的打印打开，带着 orderDetail 和总价）和销货单
 * （销货单列表的"打印"经 DPPrinterUtils 打开）：打印机已连上时点"立即打印"，小票上有商品、件数和总价。
 */
public class DPHelpOrderPrintTicketActivityTest extends DPTestBase {

	@Before
	public void connectThePrinter() {
		// 打印服务由系统创建；打印机上次已连上
		Robolectric.setupService(WorkService.class);
		// Connecting before any activity opens puts the printer in the connected state that both
		// tests rely on.
		WorkService.workThread.connectBt("00:11:22:33:44:55");
		// The list is static and outlives a test, so without clearing it the size check would also
		// count earlier tests' jobs.
		WorkThread.printed.clear();
	}

	/**
	 * Builds one goods with a single SKU whose selected count is the quantity; the price set here
	 * is what appears as the third tab-separated column of its ticket line.
	 */
	private static DPGoodsModel goods(String goodNo, double price, String color, String size, int count) {
		DPGoodsSkuModel sku = new DPGoodsSkuModel();
		sku.setSkuColor(color);
		sku.setSkuSize(size);
		sku.setSelectNum(count);
		ArrayList<DPGoodsSkuModel> skus = new ArrayList<DPGoodsSkuModel>();
		skus.add(sku);
		DPGoodsModel goods = new DPGoodsModel();
		goods.setGoodNo(goodNo);
		goods.setPrice(price);
		goods.setSku(skus);
		return goods;
	}

	/**
	 * Takes the newest printed job and decodes it as GBK so the Chinese labels can be compared;
	 * with nothing printed, get throws IndexOutOfBoundsException.
	 */
	private static String lastTicket() {
		return new String(WorkThread.printed.get(WorkThread.printed.size() - 1), Charset.forName("GBK"));
	}

	@Test
	public void theValetCartPrintsItsGoodsCountsAndTotal() {
		logIn("13800138000", "123456");
		ArrayList<DPGoodsModel> cart = new ArrayList<DPGoodsModel>();
		cart.add(goods("LR1602", 88, "天蓝", "M", 3));
		cart.add(goods("LR1601", 30, "大红", "M", 5));
		DPHelpOrderPrintTicketModel order = new DPHelpOrderPrintTicketModel();
		order.setGoodsModelList(cart);
		// The total is passed apart from the goods: 3×88 + 5×30 = 264 + 150 = 414, the amount the
		// ticket must show.
		Activity print = show(DPHelpOrderPrintTicketActivity.class,
				new Intent().putExtra("orderDetail", order).putExtra("printTicketOrderTotalPrice", 414.0));
		TextView operate = (TextView) print.findViewById(R.id.help_order_operate_tv);
		assertEquals("立即打印", operate.getText().toString());
		operate.performClick();
		// Exactly one job, so a single click prints once.
		assertEquals(1, WorkThread.printed.size());
		String ticket = lastTicket();
		assertTrue(ticket, ticket.contains("LR1602\t3\t88.00"));
		assertTrue(ticket, ticket.contains("LR1601\t5\t30.00"));
		// 3 + 5 = 8 pieces across both lines.
		assertTrue(ticket, ticket.contains("数量：8"));
		assertTrue(ticket, ticket.contains("金额：414.00"));
	}

	@Test
	public void aSalesTicketPrintsThroughThePrinterUtils() {
		logIn("13800138000", "123456");
		Activity tickets = show(DPSaleTicketListActivity.class, new Intent());
		// 销货单列表的"打印"（低于 API 23）
		DPPrinterUtils.getSaleListInfo(tickets, 6201, 1);
		// The sale list is looked up for order 6201, which the server call log confirms before the
		// ticket is printed.
		Activity print = waitForNext();
		assertTrue(print instanceof DPHelpOrderPrintTicketActivity);
		assertEquals("6201", DPServer.last("getHDOrderInfo").get("orderId"));
		print.findViewById(R.id.help_order_operate_tv).performClick();
		String ticket = lastTicket();
		assertTrue(ticket, ticket.contains("X201604120001"));
		assertTrue(ticket, ticket.contains("246"));
	}
}
