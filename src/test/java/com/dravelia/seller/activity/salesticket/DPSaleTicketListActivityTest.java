/*
 * Moves stored sale tickets onto chosen dates and opens the ticket list from the store page. The
 * first test applies every filter, each picked on its own screen, and checks the request fields
 * and the one surviving row. The second test pages through 56 of today's tickets fifty at a time,
 * then voids one ticket and is refused on another. The third test picks a custom date range and
 * opens a sale and a collection ticket. rows() reads the adapter rather than the views, so tickets
 * scrolled off screen still count.
 */
package com.dravelia.seller.activity.salesticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSaleTicketListModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.server.Req;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * 开单记录：按日期、类型、欠款、支付方式、门店、店员和搜索筛选单据，分页加载，作废单据，看销售单和收款单详情。
 */
public class DPSaleTicketListActivityTest extends DPTestBase {

	/** 把单据 orderId 的开单日期挪到今天起 days 天 */
	private static void billDate(String orderId, int days) {
		// The new billDate is an ISO date relative to today; for example, days = -3 gives the date
		// three days ago.
		DPServer.store().find("saleTickets", "orderId", orderId).addProperty("billDate", LocalDate.now().plusDays(days).toString());
	}

	/** 登录，在门店页点"开单记录"，等第一页单据到 */
	private Activity openList() {
		Activity list = openEmptyList();
		// Returns only once at least one ticket row is in the adapter.
		waitFor(() -> rows(list).size() > 0);
		return list;
	}

	/** 登录，在门店页点"开单记录"，等今天的单据（可能没有）到 */
	private Activity openEmptyList() {
		Activity list = openFromStore(2);
		// Waits for the list request itself rather than for rows, because today's list can
		// legitimately be empty.
		waitFor(() -> DPServer.last("getHDAllOrderList") != null);
		return list;
	}

	@Test
	public void filterTicketsByDateTypeOwedPayStoreAssistantAndSearch() {
		// Three days ago, today and yesterday: only 6201 falls on today, which gives the single
		// 246 ticket checked below.
		billDate("6200", -3);
		billDate("6201", 0);
		billDate("6202", -1);
		Activity list = openList();
		// 先看今天的：只有一张 246 元的
		assertEquals("1", text(list, R.id.order_num));
		assertEquals("246", text(list, R.id.sales_money));

		// Opens the filter screen.
		shown(list.getWindow().getDecorView(), R.id.right_but_model).performClick();
		Activity screen = next();
		screen.findViewById(R.id.screen_date_tv).performClick();
		Activity date = next();
		((ListView) date.findViewById(R.id.date_screen_list_view)).performItemClick(null, 2, 2);
		backTo(screen, date);
		assertEquals("7天", text(screen, R.id.screen_date_tv));
		pick(screen, R.id.screen_documents_tv, "销售单");
		pick(screen, R.id.screen_owe_type_tv, "有欠款");
		pick(screen, R.id.screen_pay_type_tv, "现金");
		pick(screen, R.id.screen_stores_tv, "站西总店");
		pick(screen, R.id.screen_employee_tv, "王丽");
		((EditText) screen.findViewById(R.id.screen_search_et)).setText("陈");
		screen.findViewById(R.id.screen_sure_tv).performClick();
		backTo(list, screen);

		// 之前的列表也只有一行（今天的 6201），要等到筛出的那一行
		waitFor(() -> "1".equals(DPServer.last("getHDAllOrderList").get("arrearsType"))
				&& rows(list).size() == 1 && rows(list).get(0).getOrderId() == 6200);
		// billDateStart must be seven days before today, matching 7天. Ticket 6200, dated three
		// days back, falls inside it, while the other checks exclude 6202.
		Req req = DPServer.last("getHDAllOrderList");
		assertEquals(LocalDate.now().minusDays(7).toString(), req.get("billDateStart"));
		assertEquals("1", req.get("orderType"));
		assertEquals("1", req.get("payMethod"));
		assertEquals("4001", req.get("shopStoreId"));
		assertEquals("3001", req.get("assistantId"));
		assertEquals(6200, rows(list).get(0).getOrderId());
		assertTrue(texts(list).contains("120"));
		// The count header must agree with the single filtered row.
		assertEquals("1", text(list, R.id.order_num));
	}

	@Test
	public void pagesByFiftyAndVoidsATicket() {
		// 今天开了 55 张单，加上一张被核销过的
		for (int i = 0; i < 55; i++) {
			// Each copy is a deep copy of ticket 6201 given its own orderId 7000+i and orderNo, so
			// adding it leaves the original untouched.
			JsonObject t = DPServer.store().find("saleTickets", "orderId", "6201").deepCopy();
			t.addProperty("orderId", 7000 + i);
			t.addProperty("orderNo", "X2099" + i);
			t.addProperty("cTime", "2099-01-01 10:" + (10 + i) + ":00");
			DPServer.store().list("saleTickets").add(t);
		}
		for (int i = 0; i < 55; i++)
			billDate(String.valueOf(7000 + i), 0);
		// The 55 copies plus 6203 all fall on today, so the expected total is 56.
		billDate("6203", 0);
		Activity list = openList();
		assertEquals("56", text(list, R.id.order_num));
		// Only the first page of 50 arrives at first, although the header already reports all 56.
		assertEquals(50, rows(list).size());
		// 点列表底下的"加载更多"
		((com.dravelia.seller.views.DPXListView) list.findViewById(R.id.sale_list_view)).mFooterView.performClick();
		// The footer click must request page 2 and bring the remaining 6 rows: 50 + 6 = 56.
		waitFor(() -> rows(list).size() == 56);
		assertEquals("2", DPServer.last("getHDAllOrderList").get("page"));

		// 作废第一张
		ListView lv = (ListView) list.findViewById(R.id.sale_list_view);
		// The long-click listener is called directly; position 1 is taken as the first ticket,
		// since the next wait reads rows(list).get(0).
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		clickInDialog("作废");
		// Voiding is expected to set abandonedType to 0 both in the list row and in the stored
		// ticket.
		waitFor(() -> rows(list).get(0).getAbandonedType() == 0);
		assertEquals(0, DPServer.store().find("saleTickets", "orderId", String.valueOf(rows(list).get(0).getOrderId()))
				.get("abandonedType").getAsInt());

		// 已被收款单核销的销售单不能作废
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 56, 56);
		// Position 56 is expected to be ticket 6203, which the abolish request must name.
		clickInDialog("作废");
		waitFor(() -> DPServer.last("abolishOrder").get("orderId").equals("6203")
				&& ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("单据已核销不能作废"));
		// After the refusal the stored ticket keeps abandonedType 1.
		assertEquals(1, DPServer.store().find("saleTickets", "orderId", "6203").get("abandonedType").getAsInt());
	}

	@Test
	public void opensSaleAndCollectionTicketDetails() {
		// Today's list may be empty here, so only the request is awaited.
		Activity list = openEmptyList();
		// 自定义日期：2016-04-09 到 2016-04-10
		shown(list.getWindow().getDecorView(), R.id.right_but_model).performClick();
		Activity screen = next();
		screen.findViewById(R.id.screen_date_tv).performClick();
		Activity date = next();
		ListView dates = (ListView) date.findViewById(R.id.date_screen_list_view);
		// The last date option opens the custom range dialog instead of closing the date page.
		dates.performItemClick(null, dates.getAdapter().getCount() - 1, 0);
		android.app.AlertDialog range = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		List<android.widget.DatePicker> pickers = new ArrayList<android.widget.DatePicker>();
		// Pickers are collected in layout order, so the first is taken as the start date and the
		// second as the end date.
		collect(range.getWindow().getDecorView(), pickers);
		// DatePicker months count from 0, so 3 is April, giving the 2016.4.9-2016.4.10 label
		// checked below.
		pickers.get(0).updateDate(2016, 3, 9);
		pickers.get(1).updateDate(2016, 3, 10);
		range.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the range is expected to finish the date page before returning to the filter
		// screen.
		waitFor(date::isFinishing);
		backTo(screen, date);
		assertEquals("2016.4.9-2016.4.10", text(screen, R.id.screen_date_tv));
		screen.findViewById(R.id.screen_sure_tv).performClick();
		backTo(list, screen);
		// Exactly two tickets fall in the range: one sale and one collection.
		waitFor(() -> rows(list).size() == 2);
		assertEquals("2016-04-09", DPServer.last("getHDAllOrderList").get("billDateStart"));
		// 销售额只计销售单（186），不计收款单（80）
		assertEquals("186", text(list, R.id.sales_money));
		ListView lv = (ListView) list.findViewById(R.id.sale_list_view);
		// 收款单较新，排在前面
		assertEquals(6204, rows(list).get(0).getOrderId());

		// Position 2 is the second row, the sale ticket, because the newer collection ticket takes
		// position 1.
		lv.performItemClick(null, 2, 2);
		Activity sale = next();
		assertTrue(sale instanceof DPSaleOrdersDetailActivity);
		waitFor(() -> texts(sale).contains("X201604090001"));
		List<String> shown = texts(sale);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("刘芳", "(13787654321)", "站西总店-张敏", "186.0",
				"6.0", "100.0", "支付宝", "80.0", "10.0", "碎花连衣裙", "LR1602", "S201604100001")));

		lv.performItemClick(null, 1, 1);
		Activity collection = next();
		assertTrue(collection instanceof DPCollectionOrderDetailActivity);
		waitFor(() -> texts(collection).contains("S201604100001"));
		shown = texts(collection);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("刘芳", "站西总店-张敏", "80.0", "现金",
				"还上次的欠款", "X201604090001", "0.0")));
	}

	/** 点筛选页的 field，在弹出的选项页里点 option，结果带回筛选页 */
	private void pick(Activity screen, int field, String option) {
		// The options may not be in the adapter yet when the screen opens, so the method waits
		// until option can be found.
		screen.findViewById(field).performClick();
		Activity other = next();
		ListView options = (ListView) other.findViewById(R.id.other_screen_list_view);
		waitFor(() -> indexOf(options, option) >= 0);
		// The click uses the adapter index found by indexOf; the final assertion checks that the
		// chosen label was carried back to the field.
		options.performItemClick(null, indexOf(options, option), 0);
		backTo(screen, other);
		assertEquals(option, text(screen, field));
	}

	/**
	 * Stores are labelled by their store name and every other item by its assistant name. The
	 * result is -1 when the adapter is absent or no label matches.
	 */
	private static int indexOf(ListView options, String name) {
		for (int i = 0; options.getAdapter() != null && i < options.getAdapter().getCount(); i++) {
			Object item = options.getAdapter().getItem(i);
			String label = item instanceof com.dravelia.seller.datamodel.PwWareHouse
					? ((com.dravelia.seller.datamodel.PwWareHouse) item).getShopStoreName()
					: ((com.dravelia.seller.datamodel.PwEmployee) item).getAssistantName();
			if (name.equals(label))
				return i;
		}
		return -1;
	}

	/** 列表里的单据（含滚出屏幕的） */
	private static List<DPSaleTicketListModel.SaleTicketItemEntity> rows(Activity list) {
		// Reads every adapter item, including rows scrolled off screen, and skips items that are
		// not ticket entities.
		ListView lv = (ListView) list.findViewById(R.id.sale_list_view);
		List<DPSaleTicketListModel.SaleTicketItemEntity> out = new ArrayList<DPSaleTicketListModel.SaleTicketItemEntity>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof DPSaleTicketListModel.SaleTicketItemEntity)
				out.add((DPSaleTicketListModel.SaleTicketItemEntity) item);
		}
		return out;
	}

	/**
	 * Walks the view tree depth first and collects every DatePicker in layout order.
	 */
	private static void collect(View root, List<android.widget.DatePicker> out) {
		if (root instanceof android.widget.DatePicker)
			out.add((android.widget.DatePicker) root);
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				collect(((ViewGroup) root).getChildAt(i), out);
	}
}
