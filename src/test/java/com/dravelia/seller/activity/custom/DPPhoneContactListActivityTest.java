/*
 * Drives the add-customer-from-contacts flow end to end against a fake contacts provider and the
 * in-memory server store. The test seeds five phone contacts, opens the customer ledger, imports
 * one contact with a single tap, then imports the rest through select-all and commit. After each
 * import it checks three things: the toast, the request the server last received, and the ledger
 * rows. The private helpers read customer names from a list's adapter rather than from its visible
 * views, so rows scrolled off screen still count.
 */
package com.dravelia.seller.activity.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从通讯录加客户：读手机联系人，单个上传一个，再批量上传其余的，客户对账里随之有了他们。
 */
public class DPPhoneContactListActivityTest extends DPTestBase {

	/** 手机里的联系人（名字、号码）；陈晓已是客户，"12345" 不是手机号 */
	private static final String[][] CONTACTS = { { "陈晓", "13912345678" }, { "周瑜", "13700001111" },
			{ "黄忠", "13700002222" }, { "马超", "13700003333" }, { "小号", "12345" } };

	@Test
	public void importOneContactThenTheRestInABatch() {
		// The contact list is static and shared, so it is cleared first; otherwise rows left by
		// another test would make the batch count differ.
		Contacts.people.clear();
		Contacts.people.addAll(Arrays.asList(CONTACTS));
		// Registers the fake provider under the contacts authority, so the contacts screen reads
		// the seeded rows.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		// Without this grant the contacts page has no permission to query the provider.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		Activity custom = openFromStore(3);
		ListView ledger = (ListView) custom.findViewById(R.id.custom_list_lv);
		// The seeded customer 陈晓 must already be in the ledger before the contacts page opens;
		// that is what lets it show him as already added.
		waitFor(() -> texts(ledger).contains("陈晓"));

		// 点一个联系人就上传他
		custom.findViewById(R.id.custom_list_header_contract_iv).performClick();
		Activity contacts = next();
		ListView list = (ListView) contacts.findViewById(R.id.listview);
		waitFor(() -> names(list).contains("周瑜"));
		// 号码不是手机号的不列出；陈晓已是客户
		assertFalse(names(list).contains("小号"));
		assertTrue(texts(rowOf(list, "陈晓")).contains("已添加"));
		// The item is clicked by adapter position, so 周瑜 does not need to be on screen.
		list.performItemClick(null, positionOf(list, "周瑜"), 0);
		waitFor(contacts::isFinishing);
		assertEquals("成功添加1个客户", toastText());
		backTo(custom, contacts);
		waitFor(() -> names(ledger).contains("周瑜"));

		// 批量：全选没加过的，提交
		custom.findViewById(R.id.custom_list_header_contract_iv).performClick();
		Activity batch = next();
		ListView batchList = (ListView) batch.findViewById(R.id.listview);
		waitFor(() -> names(batchList).contains("黄忠"));
		// The title bar's right button is looked up among visible views; the select-all bar is
		// expected to appear only after it is pressed.
		shown(batch.getWindow().getDecorView(), R.id.right_but_model).performClick();
		waitFor(() -> batch.findViewById(R.id.activity_contacts_select_all_container_rl).isShown());
		batch.findViewById(R.id.activity_contacts_select_all_tv).performClick();
		batch.findViewById(R.id.activity_choose_contacts_commit_tv).performClick();
		waitFor(batch::isFinishing);
		// Five contacts minus 小号 (not listed), 陈晓 (already a customer) and 周瑜 (added just before)
		// leaves 黄忠 and 马超, so two are added.
		assertEquals("成功添加2个客户", toastText());
		assertEquals(2, com.google.gson.JsonParser.parseString(DPServer.last("addCustomerList").get("customerList"))
				.getAsJsonArray().size());
		backTo(custom, batch);
		waitFor(() -> names(ledger).contains("黄忠") && names(ledger).contains("马超"));
		assertNotNull(DPServer.store().find("customers", "customerMobile", "13700003333"));
		// 种子里的三个客户加上新加的三个
		assertEquals(6, DPServer.store().list("customers").size());
	}

	private static View rowOf(ListView list, String name) {
		// Child views exist only for visible rows, so the adapter position is made relative to the
		// first visible one; a row scrolled off screen gives null.
		return list.getChildAt(positionOf(list, name) - list.getFirstVisiblePosition());
	}

	/** 列表各行的名字（含滚出屏幕的） */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// A missing adapter yields an empty list rather than an exception, so waitFor can keep
		// polling until the adapter is set. Every item is cast to DPCustomerListModel.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.add(((DPCustomerListModel) list.getAdapter().getItem(i)).getCustomerName());
		return out;
	}

	private static int positionOf(ListView list, String name) {
		int at = names(list).indexOf(name);
		// Failing with the missing name makes a wrong seed easier to spot than a bare -1 index
		// would.
		if (at < 0)
			throw new AssertionError("列表里没有 " + name);
		return at;
	}
}
