/*
 * Drives the printer settings page end to end. A logged-in seller opens it from the shop settings
 * page, turns on the switch, and picks the copies and the style from popup lists. Each choice is
 * then read back from DPSharedPreferences, under keys that start with the account's "owner" value.
 */
package com.dravelia.seller.activity.loadmore.printersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.DPShopSetActivity;
import com.dravelia.seller.utils.DPSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 打印设置：设置页的"打印机设置"打开它；打开自动打印，选打印份数和打印样式，都按账号存下。
 */
public class DpPrinterSettingActivityTest extends DPTestBase {

	/** 在弹出的列表中点第 row 项 */
	private static void pick(int row) {
		// Takes the most recently shown popup, so this must run right after the tap that opens the
		// list.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.printer_setting_pop_lv);
		// Position and id are both row, so row 1 is the second entry; the test expects that entry
		// to be "2份" for copies and the detail style for the layout.
		list.performItemClick(null, row, row);
	}

	@Test
	public void theSwitchCopiesAndStyleAreStoredForTheAccount() {
		logIn("13800138000", "123456");
		Activity set = show(DPShopSetActivity.class, new Intent());
		set.findViewById(R.id.set_printer_tv).performClick();
		Activity printer = next();
		assertTrue(printer instanceof DpPrinterSettingActivity);
		DPSharedPreferences prefs = DPSharedPreferences.getInstance(printer);
		// Every printer key starts with this value, which keeps one account's settings apart from
		// another's.
		String owner = prefs.getStringDefaultValue("owner");

		printer.findViewById(R.id.printer_setting_point_sv).performClick();
		assertTrue(prefs.getBooleanValue(owner + "_printer_status"));

		printer.findViewById(R.id.printer_setting_num_tv).performClick();
		pick(1);
		assertEquals("2份", ((TextView) printer.findViewById(R.id.printer_setting_num_tv)).getText().toString());
		assertEquals("2份", prefs.getStringDefaultValue(owner + "_printer_num"));

		printer.findViewById(R.id.printer_setting_type_tv).performClick();
		pick(1);
		assertEquals("明细样式", prefs.getStringDefaultValue(owner + "_printer_type"));
	}
}
