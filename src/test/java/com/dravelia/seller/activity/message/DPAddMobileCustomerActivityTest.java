/*
 * Tests inviting customers from the phone's contacts. A Contacts provider holding the four
 * contacts is registered under the contacts authority. The test walks from the message tab to
 * add-customer and then to the phone-contacts screen. It checks which contacts are listed, the
 * numbers sent in the buyersByContacts request, and each row's button before and after an apply is
 * sent.
 */
package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPAddClientActivity;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * 邀请客户：客户标签的添加图标 → 添加客户 → 手机联系人；后台替身标出哪些联系人是买家，向其中一位发出好友申请。
 */
@Config(qualifiers = "h1200dp")
public class DPAddMobileCustomerActivityTest extends DPTestBase {

	/** 手机里的联系人（名字、号码） */
	private static final String[][] CONTACTS = { { "孙悦", "136 2222 3333" }, { "陈晓", "+8613912345678" },
			{ "王老板", "13700001111" }, { "物流专线", "4008001234" } };

	/** 名为 name 的联系人那一行的按钮 */
	private static TextView button(View page, String name) {
		// Starts at the view showing the name and climbs parents until one contains the row's
		// button, so the button is found however deeply the name sits inside the row.
		View row = withText(page, name);
		while (row.findViewById(R.id.item_for_message_add_mobile_click_tv) == null)
			row = (View) row.getParent();
		return (TextView) row.findViewById(R.id.item_for_message_add_mobile_click_tv);
	}

	@Test
	public void contactsAreMatchedWithBuyersAndOneIsAsked() {
		// The shared people list is cleared first so contacts left by another test cannot appear.
		Contacts.people.clear();
		Contacts.people.addAll(Arrays.asList(CONTACTS));
		// Creating the provider with ContactsContract.AUTHORITY lets queries against the contacts
		// URIs reach the Contacts class.
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info);
		logIn("13800138000", "123456");
		// 客户标签右上角的添加图标打开“添加客户”，点“手机联系人”
		Activity chief = show(DPChiefActivity.class, new Intent());
		chief.findViewById(R.id.app_bottom_message_layout).performClick();
		chief.findViewById(R.id.show_app_right_tab_right).performClick();
		chief.findViewById(R.id.right_btn_for_message_right).performClick();
		Activity add = next();
		assertTrue(add instanceof DPAddClientActivity);
		add.findViewById(R.id.wechat_invite_ll).performClick();
		Activity mobile = next();
		assertTrue(mobile instanceof DPAddMobileCustomerActivity);
		waitFor(() -> texts(mobile).containsAll(Arrays.asList("孙悦", "陈晓", "王老板")));
		// The fourth contact is neither listed nor sent.
		assertTrue(!texts(mobile).contains("物流专线"));
		// Numbers are sent normalised. Spaces are removed, so "136 2222 3333" becomes 13622223333,
		// and the +86 prefix is dropped, so +8613912345678 becomes 13912345678.
		assertEquals("[{\"mobile\":\"13622223333\"},{\"mobile\":\"13912345678\"},{\"mobile\":\"13700001111\"}]",
				DPServer.last("buyersByContacts").get("mobiles"));
		View page = mobile.getWindow().getDecorView();
		// Each label reflects that buyer's relationship with the seller as DPServer returned it.
		assertEquals("已添加", button(page, "陈晓").getText().toString());
		assertEquals("邀请", button(page, "王老板").getText().toString());

		TextView ask = button(page, "孙悦");
		assertEquals("添加", ask.getText().toString());
		ask.performClick();
		waitFor(() -> "等待验证".equals(button(mobile.getWindow().getDecorView(), "孙悦").getText().toString()));
		// 2 秒的防连点过后，等待验证的按钮仍不能再点
		pass(2000);
		// The button must stay disabled after the wait; a disabled state alone would not show this
		// while the 2-second guard still applied.
		assertTrue(!button(mobile.getWindow().getDecorView(), "孙悦").isEnabled());
		// The apply request recorded the contact's name, and in the store buyer 804's relationship
		// is now waitBuyer.
		assertEquals("waitBuyer", DPServer.store().find("buyers", "userId", "804").get("relationship").getAsString());
		assertEquals("孙悦", DPServer.last("sendBuyerApply").get("userName"));
	}
}
