/*
 * Drives ticket creation from the store page of the main activity, with openStore always called
 * first because it sets chief. The first test adds a customer and finds one through the side bar
 * and search, then picks an assistant and two goods and pays. The other tests cover holding and
 * taking back tickets, collecting money from a customer's detail, adding to an earlier pick, and
 * typing a lone minus sign. Goods are entered through type(), which waits for the local goods
 * table and feeds keys to the page's own keyboard. quickPick first turns on the
 * even-colour-even-size mode through the settings page. The asserted totals are traced from the
 * counts and prices typed in.
 */
package com.dravelia.seller.activity.salesticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店开单：选客户（新加一个）、店员、两样商品（按颜色尺码的和均色均码的退货一件），优惠、实收，选支付方式收款；
 * 挂单、取单；从客户详情收款。
 */
public class DPSalesTicketCreateTest extends DPTestBase {

	/**
	 * Set by openStore and used by storeItem, and by the first test when it returns to the store
	 * page.
	 */
	private Activity chief;

	/** 登录，打开主页面的门店页 */
	private void openStore() {
		logIn("13800138000", "123456");
		chief = show(DPChiefActivity.class, new Intent());
		// The store, customer and assistant lists must all have been requested before the goods
		// tab is opened.
		waitFor(() -> DPServer.last("getStoreList") != null && DPServer.last("getAllCustomer") != null
				&& DPServer.last("getSimpleAllAssistant") != null);
		chief.findViewById(R.id.app_bottom_goods_layout).performClick();
		waitFor(() -> texts(chief).contains("门店今日销售(元)"));
	}

	/** 在门店页点第 item 个格子，返回打开的页面 */
	private Activity storeItem(int item) {
		((GridView) shown(chief.getWindow().getDecorView(), R.id.fragment_workbench_gridview)).performItemClick(null, item, item);
		// Grid position 1 opens ticket creation and position 3 the customer ledger in these tests.
		return waitForNext();
	}

	@Test
	public void openATicketWithTwoGoodsAndPayIt() {
		// 客户多到一屏放不下：二十位姓孔的
		for (int i = 0; i < 20; i++) {
			// Twenty copies of customer 502 get ids 600–619, names 孔1–孔20, mobiles
			// 13600000010–13600000029 and codes 10100–10119.
			JsonObject c = DPServer.store().find("customers", "customerId", "502").deepCopy();
			c.addProperty("customerId", 600 + i);
			c.addProperty("customerName", "孔" + (i + 1));
			c.addProperty("customerMobile", "136000000" + (10 + i));
			c.addProperty("customerCode", 10100 + i);
			DPServer.store().list("customers").add(c);
		}
		openStore();
		Activity create = storeItem(1);
		assertTrue(create instanceof DPSalesTicketCreate);

		// 客户：先新加一个（手机号不对的不加），再按拼音首字母找到陈晓
		create.findViewById(R.id.sales_ticket_customer_ll).performClick();
		Activity customers = next();
		ListView customerList = (ListView) customers.findViewById(R.id.listview);
		waitFor(() -> names(customerList).contains("陈晓"));
		// A seven-digit mobile must be refused with a toast, and nothing is added.
		addCustomer(customers, "孙权", "1390000");
		assertEquals("请输入正确的手机号码", toastText());
		addCustomer(customers, "孙权", "13900001234");
		waitFor(() -> names(customerList).contains("孙权"));
		assertEquals("添加客户成功", toastText());
		// The eleven-digit mobile is accepted, and the new customer is stored under it.
		assertEquals("孙权", DPServer.store().find("customers", "customerMobile", "13900001234").get("customerName").getAsString());
		// 侧边栏点 K：列表跳到第一位姓孔的（头部是默认顾客，陈晓在 C）
		View bar = customers.findViewById(R.id.side_bar);
		// The touch lands at height × 10.5 / 27, the middle of slot 10 when the bar is cut into 27
		// equal slots; the test expects that slot to be K.
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1,
				bar.getHeight() * 10.5f / 27, 0));
		pass(100);
		// The jump is read through the list's selected item, which must be the first copied
		// customer.
		assertEquals("孔1", ((DPCustomerListModel) customerList.getSelectedItem()).getCustomerName());
		((EditText) customers.findViewById(R.id.search_et)).setText("CX");
		// Searching by the initials CX must leave 陈晓 as the only name.
		waitFor(() -> names(customerList).equals(java.util.Arrays.asList("陈晓")));
		// rowOf only sees laid-out rows, so the test also waits for the row to be drawn.
		waitFor(() -> rowOf(customerList, "陈晓") != null);
		rowOf(customerList, "陈晓").performClick();
		backTo(create, customers);
		assertEquals("陈晓", text(create, R.id.sales_ticket_customer_tv));
		// The arrears shown are the customer's stored balance of 120.
		assertEquals("120", text(create, R.id.sales_ticket_arrears_tv));
		// The customer's last pickup price is requested before goods are chosen, and that price is
		// used below.
		waitFor(() -> DPServer.last("getEndTakeTheGoodsPrice") != null);
		// 有客户，没有商品也没有实收的单据不提交
		create.findViewById(R.id.sales_ticket_commit_tv).performClick();
		// A customer alone is not enough: committing without goods only raises this toast.
		assertEquals("请先添加商品", toastText());

		// 店员：按门店分组，选张敏
		create.findViewById(R.id.sales_ticket_assistant_ll).performClick();
		Activity assistants = next();
		ExpandableListView groups = (ExpandableListView) assistants.findViewById(R.id.expandable_asisstant_elv);
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0 && groups.isGroupExpanded(0));
		assertTrue(texts(groups).containsAll(java.util.Arrays.asList("站西总店", "王丽", "张敏")));
		// Group 0 is expanded, so flat position 0 is the store 站西总店, 1 is 王丽 and 2 is 张敏.
		groups.performItemClick(null, 2, 2);
		backTo(create, assistants);
		assertEquals("张敏", text(create, R.id.sales_ticket_assistant_tv));

		// 第一样：在键盘上输 1601，只有一个结果，按颜色尺码选：大红 3 件，黑色 2 件；价格是陈晓上次的拿货价 32
		Activity choose = chooseGoods(create);
		// Typing 1601 gives a single hit, which opens the colour-and-size page directly.
		type(choose, "1601");
		Activity sku = waitForNext();
		// Both colours must be loaded before one is clicked.
		waitFor(() -> DPServer.last("getGoodsById") != null && ((GridView) sku.findViewById(R.id.sale_ticket_sku_color_gv)).getCount() == 2);
		GridView colors = (GridView) sku.findViewById(R.id.sale_ticket_sku_color_gv);
		// Each colour is selected and then given an all-sizes count: 3 + 2 = 5 pieces.
		colors.performItemClick(null, 0, 0);
		((EditText) sku.findViewById(R.id.sale_ticket_sku_size_all_et)).setText("3");
		colors.performItemClick(null, 1, 1);
		((EditText) sku.findViewById(R.id.sale_ticket_sku_size_all_et)).setText("2");
		sku.findViewById(R.id.sale_ticket_sku_up_goods_btn).performClick();
		backTo(choose, sku);
		waitFor(() -> "5".equals(text(choose, R.id.right_but_model3_top)));
		shown(choose.getWindow().getDecorView(), R.id.right_but_model3).performClick();
		backTo(create, choose);
		assertEquals("5", text(create, R.id.sales_ticket_goods_num_tv));
		// 5 pieces at the customer's last pickup price of 32 come to 160.
		assertEquals("160", text(create, R.id.sales_ticket_total_money_tv));

		// 第二样：打开均色均码，点搜到的 1602，在快速开单框里改价 80、数量 -1（退货）
		Activity choose2 = quickPick(create, "1602");
		ListView picked = (ListView) choose2.findViewById(R.id.activity_choose_goods_result_lv);
		waitFor(() -> picked.getAdapter().getCount() == 1);
		picked.performItemClick(null, 0, 0);
		// The quick-entry dialog takes a count of -1, a returned item, at a changed price of 80.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.sale_ticket_speed_num_et)).setText("-1");
		((EditText) dialog.findViewById(R.id.sale_ticket_speed_price_et)).setText("80");
		clickInDialog("确定");
		waitFor(() -> "-1".equals(text(choose2, R.id.right_but_model3_top)));
		shown(choose2.getWindow().getDecorView(), R.id.right_but_model3).performClick();
		backTo(create, choose2);
		assertEquals("2", text(create, R.id.sales_ticket_style_num_tv));
		assertEquals("4", text(create, R.id.sales_ticket_goods_num_tv));
		// Two styles and 5 + (-1) = 4 pieces; the total is 160 + (-1 × 80) = 80.
		assertEquals("80", text(create, R.id.sales_ticket_total_money_tv));

		// 优惠 5，实收 50，本单欠 25；选现金收款
		((EditText) create.findViewById(R.id.sales_ticket_discount_et)).setText("5");
		((EditText) create.findViewById(R.id.sales_ticket_collection_et)).setText("50");
		// The amount owed is total minus discount minus collected: 80 − 5 − 50 = 25.
		assertEquals("25", text(create, R.id.sales_ticket_owe_tv));
		create.findViewById(R.id.sales_ticket_commit_tv).performClick();
		// Committing shows a payment popup; choosing cash is what submits the ticket.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pay_method_cash_ll).performClick();
		waitFor(() -> "开单成功".equals(toastText()));

		// The newest stored ticket is the one just created.
		JsonObject ticket = last(DPServer.store().list("saleTickets"));
		assertEquals(1, ticket.get("orderType").getAsInt());
		assertEquals(80.0, ticket.get("totalAmount").getAsDouble(), 0.001);
		assertEquals(25.0, ticket.get("arrears").getAsDouble(), 0.001);
		assertEquals(1, ticket.get("payMethod").getAsInt());
		assertEquals("张敏", ticket.get("assistantName").getAsString());
		JsonArray lines = ticket.getAsJsonArray("goods");
		assertEquals(2, lines.size());
		assertEquals(2, lines.get(0).getAsJsonObject().getAsJsonArray("skus").size());
		assertEquals(32.0, lines.get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
		assertEquals("纯棉圆领T恤", lines.get(0).getAsJsonObject().get("goodsName").getAsString());
		assertEquals(-1, lines.get(1).getAsJsonObject().get("number").getAsInt());
		assertEquals(80.0, lines.get(1).getAsJsonObject().get("price").getAsDouble(), 0.001);
		// The new debt adds to the customer's balance: 120 + 25 = 145.00, stored as a two-decimal
		// string.
		assertEquals("145.00", DPServer.store().find("customers", "customerId", "501").get("arrears").getAsString());

		// 回到门店页：今日销售里有这张单
		create.finish();
		backTo(chief, create);
		// Back on the store page, today's income must include the ticket's 80.
		waitFor(() -> "80".equals(text(chief, R.id.today_income_tv)));
	}

	@Test
	public void holdTicketsTakeOneBackAndDeleteOne() {
		openStore();
		Activity create = storeItem(1);

		// 按颜色尺码开的单挂起，再取回来
		Activity choose = chooseGoods(create);
		type(choose, "1602");
		// Every colour gets 2, which is expected to come to 4 pieces.
		pickEverySize(choose, "2");
		waitFor(() -> "4".equals(text(choose, R.id.right_but_model3_top)));
		shown(choose.getWindow().getDecorView(), R.id.right_but_model3).performClick();
		backTo(create, choose);
		((EditText) create.findViewById(R.id.sales_ticket_note_et)).setText("下午来拿");
		// Holding a ticket clears the page, so the piece count drops to 0.
		create.findViewById(R.id.sales_ticket_hold_tv).performClick();
		assertEquals("挂单成功", toastText());
		assertEquals("0", text(create, R.id.sales_ticket_goods_num_tv));

		create.findViewById(R.id.sales_ticket_take_tv).performClick();
		Activity take = next();
		ListView held = (ListView) take.findViewById(R.id.take_order_list_view);
		assertEquals(1, held.getAdapter().getCount());
		held.performItemClick(null, 0, 0);
		backTo(create, take);
		assertEquals("4", text(create, R.id.sales_ticket_goods_num_tv));
		assertEquals("下午来拿", text(create, R.id.sales_ticket_note_et));
		// Taking a held ticket back removes it from the local held-ticket table.
		assertEquals(0, heldTickets(create));
		// The restored ticket is held again, so the table holds 1 entry once more.
		create.findViewById(R.id.sales_ticket_hold_tv).performClick();

		// 打开均色均码，再挂一张；取单时只列出均色均码的这张，把它删掉
		Activity choose2 = quickPick(create, "1601");
		waitFor(() -> "1".equals(text(choose2, R.id.right_but_model3_top)));
		shown(choose2.getWindow().getDecorView(), R.id.right_but_model3).performClick();
		backTo(create, choose2);
		create.findViewById(R.id.sales_ticket_hold_tv).performClick();
		// A second hold, made in even-colour-even-size mode, brings the table to 2.
		assertEquals(2, heldTickets(create));

		create.findViewById(R.id.sales_ticket_take_tv).performClick();
		Activity take2 = next();
		ListView held2 = (ListView) take2.findViewById(R.id.take_order_list_view);
		// The take page lists only the held ticket of the current mode, so 1 of the 2 is shown.
		assertEquals(1, held2.getAdapter().getCount());
		held2.getChildAt(0).findViewById(R.id.delete_take_order_item_tv).performClick();
		clickInDialog("确定");
		assertEquals(0, held2.getAdapter().getCount());
		// Deleting removes the ticket from both the list and the table, leaving the other held
		// ticket.
		assertEquals(1, heldTickets(create));
	}

	@Test
	public void collectMoneyFromACustomersDetail() {
		openStore();
		Activity custom = storeItem(3);
		ListView ledger = (ListView) custom.findViewById(R.id.custom_list_lv);
		waitFor(() -> texts(ledger).contains("120"));
		// The loop keeps the last index named 陈晓; if no row matched, row would stay 0.
		int row = 0;
		for (int i = 0; i < ledger.getAdapter().getCount(); i++)
			if ("陈晓".equals(((DPCustomerListModel) ledger.getAdapter().getItem(i)).getCustomerName()))
				row = i;
		ledger.performItemClick(null, row, row);
		Activity detail = next();
		// Collecting from the detail page opens ticket creation with this customer and their
		// arrears already filled in.
		detail.findViewById(R.id.custom_detial_take_money_tv).performClick();
		Activity create = next();
		assertEquals("陈晓", text(create, R.id.sales_ticket_customer_tv));
		assertEquals("120", text(create, R.id.sales_ticket_arrears_tv));
		((EditText) create.findViewById(R.id.sales_ticket_collection_et)).setText("50");
		create.findViewById(R.id.sales_ticket_commit_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pay_method_wechat_ll).performClick();
		waitFor(() -> "开单成功".equals(toastText()));

		// 收款单核销了陈晓那张欠 120 的销售单中的 50
		JsonObject receipt = last(DPServer.store().list("saleTickets"));
		assertEquals(2, receipt.get("orderType").getAsInt());
		assertEquals(50.0, receipt.get("amountPayable").getAsDouble(), 0.001);
		// Paying by WeChat is stored as payMethod 4, while cash was stored as 1 in the first test.
		assertEquals(4, receipt.get("payMethod").getAsInt());
		assertEquals(LocalDate.now().toString(), receipt.get("billDate").getAsString());
		assertEquals("X201604080001", receipt.getAsJsonArray("verifications").get(0).getAsJsonObject().get("verificationNo").getAsString());
		// The receipt settles 50 of the 120 sale ticket, leaving 120 − 50 = 70.00.
		assertEquals("70.00", DPServer.store().find("customers", "customerId", "501").get("arrears").getAsString());
	}

	@Test
	public void choosingTheSameGoodsAgainAddsToItsPicksAndBackAsksFirst() {
		openStore();
		Activity create = storeItem(1);
		Activity choose = chooseGoods(create);
		// 1602 两码各 2 件，再从点搜索框后又露出的结果里点它，两码各加 1 件：共 6 件
		type(choose, "1602");
		pickEverySize(choose, "2");
		waitFor(() -> "4".equals(text(choose, R.id.right_but_model3_top)));
		// A fresh touch on the search field brings the earlier result list back so the same goods
		// can be clicked again.
		choose.findViewById(R.id.activity_choose_goods_search_et).dispatchTouchEvent(
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		((ListView) choose.findViewById(R.id.activity_choose_goods_lv)).performItemClick(null, 0, 0);
		// Adding 1 to each of the same two entries adds to the earlier picks: 4 + 2 = 6.
		pickEverySize(choose, "1");
		waitFor(() -> "6".equals(text(choose, R.id.right_but_model3_top)));

		// 返回键先问，取消后已选的还在
		choose.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// A full back press, key down then up, must open a confirmation instead of finishing the
		// page.
		choose.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertFalse(choose.isFinishing());
		// Cancelling the confirmation keeps both the page and its 6 picks.
		clickInDialog("取消");
		assertFalse(choose.isFinishing());
		assertEquals("6", text(choose, R.id.right_but_model3_top));
	}

	@Test
	public void plusAndMinusOnALoneMinusSignLeaveAZeroCount() {
		openStore();
		Activity create = storeItem(1);
		Activity choose = quickPick(create, "1601");
		waitFor(() -> "1".equals(text(choose, R.id.right_but_model3_top)));

		// 数量框里只有“-”（要输负数退货）时按加号、减号：不加不减，算 0 件
		ListView picked = (ListView) choose.findViewById(R.id.activity_choose_goods_result_lv);
		// The same lone "-" input is checked once with the plus button and once with the minus
		// button.
		for (int button : new int[] { R.id.item_choose_goods_add, R.id.item_choose_goods_reduce }) {
			((EditText) picked.getChildAt(0).findViewById(R.id.item_choose_goods_number_et)).setText("-");
			picked.getChildAt(0).findViewById(button).performClick();
			// Running the main looper lets the count update before it is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals("0", text(choose, R.id.right_but_model3_top));
		}
	}

	// ---- 本类用的操作

	/** 在客户选择页点"添加新商户"，填名字和手机号，点添加 */
	private void addCustomer(Activity customers, String name, String mobile) {
		// The right-hand header button opens the add-customer dialog filled in below.
		shown(customers.getWindow().getDecorView(), R.id.right_but_model).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name_et)).setText(name);
		((EditText) dialog.findViewById(R.id.mobile_et)).setText(mobile);
		clickInDialog("添加");
	}

	/** 在开单页点添加商品，打开选货页，等商品同步的请求发出 */
	private Activity chooseGoods(Activity create) {
		create.findViewById(R.id.sales_ticket_add_goods_tv).performClick();
		Activity choose = next();
		// The goods sync request must have gone out before the test types into the search.
		waitFor(() -> DPServer.last("getTimeSellGoods") != null);
		return choose;
	}

	/** 在开单页点添加商品，在选货页打开均色均码，输 keys，点唯一的搜索结果；返回选货页 */
	private Activity quickPick(Activity create, String keys) {
		create.findViewById(R.id.sales_ticket_add_goods_tv).performClick();
		// The controller is kept because junsejunmaOn must pause and resume this page.
		ActivityController<? extends Activity> quick = nextController();
		Activity choose = quick.get();
		junsejunmaOn(quick);
		type(choose, keys);
		ListView hits = (ListView) choose.findViewById(R.id.activity_choose_goods_lv);
		// The search is expected to give exactly one hit, which is then clicked.
		waitFor(() -> hits.getAdapter().getCount() == 1);
		hits.performItemClick(null, 0, 0);
		return choose;
	}

	/** 在打开的颜色尺码页上每个颜色各选 count 件（每码），确定，回到选货页 */
	private void pickEverySize(Activity choose, String count) {
		Activity sku = waitForNext();
		GridView colors = (GridView) sku.findViewById(R.id.sale_ticket_sku_color_gv);
		// Colours load after the page opens, so the test waits for at least one.
		waitFor(() -> colors.getCount() > 0);
		// Each colour is selected in turn and given the same all-sizes count.
		for (int i = 0; i < colors.getCount(); i++) {
			colors.performItemClick(null, i, i);
			((EditText) sku.findViewById(R.id.sale_ticket_sku_size_all_et)).setText(count);
		}
		sku.findViewById(R.id.sale_ticket_sku_up_goods_btn).performClick();
		backTo(choose, sku);
	}

	/** 点选货页的搜索框，在它自己的键盘上一个个按 keys */
	private void type(Activity choose, String keys) {
		// 商品先由后台线程存进本地商品表，存好了才搜得到
		waitFor(() -> !com.dravelia.seller.utils.DPDatabase.getInstance(choose).findAllByWhereGoodsIdAndNameOrder(
				com.dravelia.seller.datamodel.DPNewGoodsDetailModel.class, "goods13800138000", keys, " createTime desc").isEmpty());
		// Typing only starts once the local goods table already holds matches for keys.
		EditText search = (EditText) choose.findViewById(R.id.activity_choose_goods_search_et);
		// A touch-down on the field brings up the page's own keyboard.
		search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		KeyboardView keyboard = (KeyboardView) choose.findViewById(R.id.key_board_view);
		try {
			// getOnKeyboardActionListener is not public on KeyboardView, so it is made accessible
			// and invoked to get the listener the page installed. Each character is then sent as
			// its own key code.
			Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
			listener.setAccessible(true);
			KeyboardView.OnKeyboardActionListener keys0 = (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard);
			for (char c : keys.toCharArray())
				keys0.onKey(c, new int[] { c });
		} catch (ReflectiveOperationException e) {
			// Any reflection failure is rethrown unchecked so the test fails at this point.
			throw new IllegalStateException(e);
		}
		// Running the looper lets the search results arrive before the caller reads them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** 在选货页点提示去设置，打开均色均码，回到选货页 */
	private void junsejunmaOn(ActivityController<? extends Activity> choose) {
		// The hint on the choose page opens the settings page, where the mode is switched on.
		choose.get().findViewById(R.id.activity_choose_goods_to_setting_tv).performClick();
		Activity settings = next();
		settings.findViewById(R.id.loadmore_junsejunma_setting).performClick();
		settings.finish();
		// Pausing and resuming the choose page makes it re-read the setting; the wait then expects
		// the hint to report that the mode is on.
		choose.pause().resume();
		waitFor(() -> text(choose.get(), R.id.activity_choose_goods_to_setting_tv).contains("已开启均色均码"));
	}

	/** 本地挂单表里的单数 */
	private static int heldTickets(Activity page) {
		// The table name ends with the logged-in phone number, so only this seller's held tickets
		// are counted.
		return com.dravelia.seller.utils.DPDatabase.getInstance(page)
				.findAllChat(com.dravelia.seller.datamodel.DPTakeOrderModel.class, "takeorder13800138000").size();
	}

	/** 打开 App 请求启动的下一个页面，留着它的控制器（要让它暂停、恢复时用） */
	private ActivityController<? extends Activity> nextController() {
		// The intent is taken off the queue, so a later next() will not open the same page again.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			// The page is built from the class named in the intent and taken through setup with
			// that intent.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup();
		} catch (ClassNotFoundException e) {
			// An unknown class name is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Collects customer names or goods numbers from the adapter and skips items of any other type.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DPCustomerListModel)
				out.add(((DPCustomerListModel) item).getCustomerName());
			else if (item instanceof DPGoodsModel)
				out.add(((DPGoodsModel) item).getGoodNo());
		}
		return out;
	}

	/** 列表里显示着 name 的一行 */
	private static View rowOf(ListView list, String name) {
		// Only laid-out children are searched, so a row scrolled out of view gives null.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(name))
				return list.getChildAt(i);
		return null;
	}

	private static JsonObject last(JsonArray list) {
		// Returns the final element and throws if the array is empty.
		return list.get(list.size() - 1).getAsJsonObject();
	}

	/** 页面上 id 为 id 的文字控件的文字；同一 id 有几处时取显示着的那个（代替 DPTestBase 的 text） */
	protected static String text(Activity page, int id) {
		// Because this method is static, it hides the base class's text rather than overriding it.
		// It falls back to findViewById when no displayed view has the id.
		View view = shown(page.getWindow().getDecorView(), id);
		return ((TextView) (view != null ? view : page.findViewById(id))).getText().toString();
	}
}
