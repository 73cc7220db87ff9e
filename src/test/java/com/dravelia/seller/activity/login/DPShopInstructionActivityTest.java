/*
 * Follows the first-login introduction into the beginner help screen. The test pages through the
 * four intro pages and clicks the help button. It then builds the help activity itself from the
 * intent the intro started, keeping its controller. openTile finds a grid tile by its name, clicks
 * it, and returns the address the opened web page loaded. The help screen's home menu item must
 * lead to the main page.
 */
package com.dravelia.seller.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 首次登录的店铺介绍：四页介绍，最后一页去新手帮助；帮助的各个格子打开各自的帮助网页，返回键回到主页面。
 */
public class DPShopInstructionActivityTest extends DPTestBase {

	/** 点帮助页上写着 name 的格子，返回打开的网页页面加载的地址 */
	private String openTile(ActivityController<DPNewHelpActivity> help, String name) {
		GridView grid = (GridView) help.get().findViewById(R.id.new_help_grid_view);
		// Tiles are built from the adapter and matched on their name view, with the position also
		// used as the item id. If no name matches, nothing is clicked and the web-page check below
		// fails.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) tile.findViewById(R.id.item_for_new_help_name)).getText().toString())) {
				grid.performItemClick(tile, i, i);
				break;
			}
		}
		Activity web = next();
		assertTrue(web instanceof DPWebViewActivity);
		// 看完网页回到帮助页
		help.pause().resume();
		// Robolectric's WebView shadow reports the last URL passed to loadUrl.
		return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void theIntroductionLeadsToTheBeginnerHelpWhoseTilesOpenTheirPages() {
		Activity intro = logIn("13800138000", "123456");
		assertTrue(intro instanceof DPShopInstructionActivity);
		assertEquals("丽人服饰批发", ((TextView) intro.findViewById(R.id.shop_instruction_shop_name_tv)).getText());
		ViewPager pages = (ViewPager) intro.findViewById(R.id.shop_instruction_view_pager);
		assertEquals(4, pages.getAdapter().getCount());
		// Steps one page at a time through indexes 1 to 3, ending on the last page where the help
		// button sits.
		for (int i = 1; i < 4; i++)
			pages.setCurrentItem(i);
		intro.findViewById(R.id.go_to_new_help_btn).performClick();

		// The help activity is built under Robolectric from the intro's recorded intent rather
		// than taken from next(), so the test can drive its lifecycle.
		ActivityController<DPNewHelpActivity> help = Robolectric
				.buildActivity(DPNewHelpActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
		// Each tile must open its own page, so the two addresses differ.
		assertEquals("http://www.seller-help.example/siteec825/wpindex/help/new/index.shtml", openTile(help, "新手入门"));
		assertEquals("http://www.seller-help.example/siteec825/wpindex/help/shop/index.shtml", openTile(help, "网店管理"));

		// android.R.id.home is the id of the action bar's home/up item, and the click is sent
		// through the activity shadow's menu.
		shadowOf(help.get()).clickMenuItem(android.R.id.home);
		assertTrue(next() instanceof DPChiefActivity);
	}
}
