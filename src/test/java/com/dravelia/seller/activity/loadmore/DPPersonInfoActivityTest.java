/*
 * Checks the person-info screen against the first record in DPServer's sellers list. The name and
 * phone shown come from that record. Edits made through the editor are written to userName and tel
 * and are shown on return. A phone that is not eleven digits starting with 1 is refused before any
 * modifySellerInfo request is made.
 */
package com.dravelia.seller.activity.loadmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 人员信息：姓名和手机号由后台替身给出，经编辑页改到后台替身，页面显示新的；不是 1 开头的 11 位手机号被拒。
 */
public class DPPersonInfoActivityTest extends DPTestBase {

	private static JsonObject seller() {
		// Index 0 is taken to be the seller who logged in; each call rereads the store, so it sees
		// later updates.
		return DPServer.store().list("sellers").get(0).getAsJsonObject();
	}

	/** 登录后像更多页那样（不带参数）打开人员信息，等资料到了 */
	private Activity personInfo() {
		logIn("13800138000", "123456");
		Activity page = show(DPPersonInfoActivity.class, new Intent());
		waitFor(() -> texts(page).contains("王丽"));
		return page;
	}

	@Test
	public void nameAndPhoneAreEditedIntoTheStoreAndShown() {
		Activity page = personInfo();
		assertTrue(texts(page).contains("13800138000"));
		assertTrue(texts(page).contains("6001"));

		Activity name = edit(page, R.id.myshops_person_name_layout, "王丽华");
		waitFor(name::isFinishing);
		// Each editor finishes on a successful save, and backTo brings the info page forward again
		// so it can show the new value before the next edit.
		backTo(page, name);
		Activity phone = edit(page, R.id.myshops_person_phone_layout, "13712345678");
		waitFor(phone::isFinishing);
		backTo(page, phone);

		assertEquals("王丽华", ((TextView) page.findViewById(R.id.myshops_person_name)).getText().toString());
		assertEquals("13712345678", ((TextView) page.findViewById(R.id.myshops_person_phone)).getText().toString());
		assertEquals("王丽华", seller().get("userName").getAsString());
		assertEquals("13712345678", seller().get("tel").getAsString());
	}

	@Test
	public void aPhoneThatIsNotElevenDigitsStartingWithOneIsRefused() {
		Activity page = personInfo();
		// The first digit here is 2, so the editor toasts edit_phone_num_error and stays open; no
		// modifySellerInfo is sent, and tel stays 13800138000.
		Activity phone = edit(page, R.id.myshops_person_phone_layout, "23800138000");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.edit_phone_num_error),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
		assertFalse(phone.isFinishing());
		assertNull(DPServer.last("modifySellerInfo"));
		assertEquals("13800138000", seller().get("tel").getAsString());
	}
}
