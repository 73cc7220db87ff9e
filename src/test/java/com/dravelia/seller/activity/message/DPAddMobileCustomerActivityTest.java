package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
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

	/** 手机里的联系人（测试放入） */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "136 2222 3333", "孙悦" });
			cursor.addRow(new Object[] { "+8613912345678", "陈晓" });
			cursor.addRow(new Object[] { "13700001111", "王老板" });
			cursor.addRow(new Object[] { "4008001234", "物流专线" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** 名为 name 的联系人那一行的按钮 */
	private static TextView button(View page, String name) {
		View row = find(page, name);
		while (row.findViewById(R.id.item_for_message_add_mobile_click_tv) == null)
			row = (View) row.getParent();
		return (TextView) row.findViewById(R.id.item_for_message_add_mobile_click_tv);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void contactsAreMatchedWithBuyersAndOneIsAsked() {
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
		assertTrue(!texts(mobile).contains("物流专线"));
		assertEquals("[{\"mobile\":\"13622223333\"},{\"mobile\":\"13912345678\"},{\"mobile\":\"13700001111\"}]",
				DPServer.last("buyersByContacts").get("mobiles"));
		View page = mobile.getWindow().getDecorView();
		assertEquals("已添加", button(page, "陈晓").getText().toString());
		assertEquals("邀请", button(page, "王老板").getText().toString());

		TextView ask = button(page, "孙悦");
		assertEquals("添加", ask.getText().toString());
		ask.performClick();
		waitFor(() -> "等待验证".equals(button(mobile.getWindow().getDecorView(), "孙悦").getText().toString()));
		assertEquals("waitBuyer", DPServer.store().find("buyers", "userId", "804").get("relationship").getAsString());
		assertEquals("孙悦", DPServer.last("sendBuyerApply").get("userName"));
	}
}
