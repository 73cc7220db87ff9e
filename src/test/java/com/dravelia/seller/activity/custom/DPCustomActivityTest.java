/*
 * Covers the customer ledger opened as store-grid item 3: arrears computed from tickets, the
 * side-bar jump, search by pinyin initials, adding and editing a customer with a region, and one
 * customer's sales records. Each test starts through openFromStore, which logs in first. Results
 * of child pages are handed back with backTo after those pages finish. Server records are checked
 * through DPServer.store().find.
 */
package com.dravelia.seller.activity.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.DPSaleTicketListActivity;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

/**
 * 客户对账：从门店页打开客户列表（欠款由单据算出），搜索，新增、编辑客户，看客户详情和他的销售记录。
 */
public class DPCustomActivityTest extends DPTestBase {

	@Test
	public void ledgerShowsArrearsFromTicketsAndFindsByPinyin() {
		Activity custom = openFromStore(3);
		ListView list = (ListView) custom.findViewById(R.id.custom_list_lv);
		// 陈晓的 120 元欠款来自他未付清的销售单；默认顾客不在列表里
		waitFor(() -> DPServer.last("downloadCustomerAccountList") != null && texts(list).contains("120"));
		assertTrue(texts(list).containsAll(java.util.Arrays.asList("陈晓", "刘芳")));
		assertFalse(texts(list).contains("默认顾客"));

		// 侧边栏点 L：跳到刘芳
		View bar = custom.findViewById(R.id.custom_side_bar);
		// The touch is at x = 1 and y = height × 11.5/27, the middle of slot 11 (counting from
		// zero) when the bar is split into 27 equal slots. The test treats that slot as L.
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1,
				bar.getHeight() * 11.5f / 27, 0));
		// The clock is advanced so any work the touch posted has run before the selected item is
		// read.
		pass(100);
		assertEquals("刘芳", ((com.dravelia.seller.datamodel.DPCustomerListModel) list.getSelectedItem()).getCustomerName());

		((EditText) custom.findViewById(R.id.custom_search_edit_et)).setText("LF");
		// Typing "LF" is expected to filter the list by pinyin initials, so names with other
		// initials drop out.
		waitFor(() -> !texts(list).contains("陈晓"));
		assertTrue(texts(list).contains("刘芳"));
	}

	@Test
	public void addACustomerWithRegionAndEditHim() {
		Activity custom = openFromStore(3);
		ListView list = (ListView) custom.findViewById(R.id.custom_list_lv);
		waitFor(() -> texts(list).contains("陈晓"));

		custom.findViewById(R.id.custom_list_header_add_iv).performClick();
		Activity add = next();
		// 名字空着、手机号不对都不提交
		add.findViewById(R.id.add_custom_header_ok_tv).performClick();
		assertEquals("请输入客户名称", toastText());
		((EditText) add.findViewById(R.id.add_custom_name_et)).setText("赵云");
		((EditText) add.findViewById(R.id.add_custom_phone_et)).setText("1381234");
		add.findViewById(R.id.add_custom_header_ok_tv).performClick();
		assertEquals("请输入正确的手机号码", toastText());
		// Neither rejected submit may reach the server, so no addCustomer request is recorded.
		assertEquals(null, DPServer.last("addCustomer"));

		((EditText) add.findViewById(R.id.add_custom_phone_et)).setText("13812345670");
		// 选地区：浙江省-杭州市-西湖区
		add.findViewById(R.id.add_custom_address_tv).performClick();
		Activity region = next();
		((ListView) region.findViewById(R.id.povince_lv)).performItemClick(null, 1, 1);
		((ListView) region.findViewById(R.id.district_lv)).performItemClick(null, 1, 1);
		region.findViewById(R.id.activity_select_povince_ok_Tv).performClick();
		// The region page's result is handed to the add page, which then shows the chosen region.
		backTo(add, region);
		assertTrue(texts(add).contains("浙江省-杭州市-西湖区"));
		((EditText) add.findViewById(R.id.add_custom_detial_address_et)).setText("文二路5号");
		add.findViewById(R.id.add_custom_header_ok_tv).performClick();
		waitFor(add::isFinishing);
		backTo(custom, add);
		waitFor(() -> texts(list).contains("赵云"));
		JsonObject zhao = DPServer.store().find("customers", "customerMobile", "13812345670");
		assertEquals("赵云", zhao.get("customerName").getAsString());
		assertEquals(330106, zhao.get("districtId").getAsInt());
		assertEquals("文二路5号", zhao.get("address").getAsString());

		// 详情里编辑：改手机号
		list.performItemClick(null, positionOf(list, "赵云"), 0);
		Activity detail = next();
		waitFor(() -> texts(detail).contains("浙江省-杭州市-西湖区\n文二路5号"));
		detail.findViewById(R.id.custom_detial_header_edit_tv).performClick();
		Activity edit = next();
		((EditText) edit.findViewById(R.id.add_custom_phone_et)).setText("13812345679");
		edit.findViewById(R.id.add_custom_header_ok_tv).performClick();
		waitFor(edit::isFinishing);
		backTo(detail, edit);
		assertTrue(texts(detail).contains("13812345679"));
		assertEquals("13812345679", zhao.get("customerMobile").getAsString());
	}

	@Test
	public void customerDetailOpensHisSalesRecords() {
		// 陈晓的一张销售单是今天开的，销售记录只看近 180 天
		DPServer.store().find("saleTickets", "orderId", "6200").addProperty("billDate", LocalDate.now().toString());
		Activity custom = openFromStore(3);
		ListView list = (ListView) custom.findViewById(R.id.custom_list_lv);
		waitFor(() -> texts(list).contains("120"));
		list.performItemClick(null, positionOf(list, "陈晓"), 0);
		Activity detail = next();
		assertTrue(texts(detail).contains("120"));
		detail.findViewById(R.id.custom_detial_sale_tv).performClick();
		Activity sales = next();
		assertTrue(sales instanceof DPSaleTicketListActivity);
		waitFor(() -> texts(sales).contains("陈晓"));
		// The sales list must have been requested with this customer's mobile number as
		// searchContent.
		assertEquals("13912345678", DPServer.last("getHDAllOrderList").get("searchContent"));
		// 刘芳的单据不在里面；只有一张，金额 128
		assertFalse(texts(sales).contains("刘芳"));
		assertEquals("1", texts(sales.findViewById(R.id.order_num)).get(0));
		assertEquals("128", texts(sales.findViewById(R.id.sales_money)).get(0));
	}

	/** 列表里写着 name 的那一行的位置 */
	private static int positionOf(ListView list, String name) {
		// Only laid-out rows are scanned. Adding the first visible position turns a child index
		// into an adapter position, and a name that is not on screen raises AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (texts(child).contains(name))
				return list.getFirstVisiblePosition() + i;
		}
		throw new AssertionError("列表里没有 " + name);
	}
}
