/*
 * Covers the shop-details screen for an account without a shop. rowTexts and clickRow find a list
 * row by any text it contains. pick opens a picker from a form field, clicks rows in the given
 * lists in order, confirms, and returns to the form. The first test fills the form after login and
 * checks each field stored on the seller's shop. It then logs in again and checks the new shop
 * name, zero counts on the workbench and an empty goods list. The other tests cover the
 * registration entry, where a market is typed, and the refusal of an empty shop name.
 */
package com.dravelia.seller.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPGoodsList;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 完善店铺：没有店铺的账号登录后填店名，选地区（省市区缓存）、所属市场和经营类目，提交后店铺记在这个卖家名下，
 * 回到登录页；再登录，首次登录的介绍页和主页面都显示新店名，主页面的数字都是零，商品列表是空的。
 */
public class DPShopInformationPerfectActivityTest extends DPTestBase {

	/** 行里的文字（不论是否显示） */
	private static List<String> rowTexts(View view) {
		// Walks the view and all its descendants depth-first, collecting every TextView's text
		// whether shown or not.
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(rowTexts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	/** 点列表里写着 text 的一行 */
	private static void clickRow(Activity page, int listId, String text) {
		ListView list = (ListView) page.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter with no convert view instead of read from
			// visible children, so a row that is scrolled off screen can still be matched.
			View row = list.getAdapter().getView(i, null, list);
			if (rowTexts(row).contains(text)) {
				// Passing the adapter's own item id lets the list's item-click listener receive
				// what a real tap would give it.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// Reached only when no row matched, so the failure names the missing text.
		fail("列表里没有 " + text);
	}

	/** 点 view 打开选择页，逐个点这些 [列表, 文字]，再点确定，把结果交回 */
	private void pick(Activity perfect, int viewId, int okId, Object... listAndText) {
		// listAndText alternates a list view id, cast to Integer, and the text to click in it. An
		// odd count throws ArrayIndexOutOfBoundsException on the last pair. For example, the
		// district pick clicks three rows in province, city and district order.
		perfect.findViewById(viewId).performClick();
		Activity picker = next();
		for (int i = 0; i < listAndText.length; i += 2)
			clickRow(picker, (Integer) listAndText[i], (String) listAndText[i + 1]);
		picker.findViewById(okId).performClick();
		// The picker must finish on OK before control returns to the form, where the chosen value
		// is then read.
		assertTrue(picker.isFinishing());
		backTo(perfect, picker);
	}

	@Test
	public void anAccountWithoutShopCompletesItAndThenReachesTheMainPageWithTheNewShop() {
		Activity perfect = logIn("13900139000", "123456");
		assertTrue(perfect instanceof DPShopInformationPerfectActivity);
		// The pickers depend on the area/market and category responses and on the cached province
		// data, so the form is not touched until all three are present.
		waitFor(() -> DPServer.last("getAreaAndMarket") != null && DPServer.last("getTopAndOneClass") != null
				&& !DPSharedPreferences.getInstance(perfect).getStringDefaultValue("povinceinfo").isEmpty());
		// A further 300 ms of wall-clock time must pass after those conditions hold before any
		// field is filled.
		long settled = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > settled);

		((EditText) perfect.findViewById(R.id.activity_weipi_shop_name_et)).setText("晓风女装");
		pick(perfect, R.id.activity_weipi_shop_district_tv, R.id.activity_select_povince_ok_Tv, R.id.povince_lv,
				"广东省", R.id.city_lv, "广州市", R.id.district_lv, "越秀区");
		assertEquals("广东省-广州市-越秀区", text(perfect, R.id.activity_weipi_shop_district_tv));
		// The market and category pickers share one layout, so both confirm with the same OK id.
		int ok = R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv;
		pick(perfect, R.id.activity_weipi_shop_market_tv, ok,
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_two_listview, "新大地服装城");
		assertEquals("新大地服装城", text(perfect, R.id.activity_weipi_shop_market_tv));
		// The extra clicks on another top class and then back leave the field with only the
		// clicked second-level row.
		pick(perfect, R.id.activity_weipi_shop_main_categories_tv, ok,
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview, "女装",
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_two_listview, "裙装",
				// 看一眼男装再回到女装：选中的仍只是裙装
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview, "男装",
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview, "女装");
		assertEquals("女装-裙装", text(perfect, R.id.activity_weipi_shop_main_categories_tv));
		((EditText) perfect.findViewById(R.id.activity_weipi_shop_floor_et)).setText("2楼");
		((EditText) perfect.findViewById(R.id.activity_weipi_shop_stall_et)).setText("B12");
		((EditText) perfect.findViewById(R.id.activity_weipi_shop_contacts_name_et)).setText("李明");
		perfect.findViewById(R.id.activity_weipi_ok).performClick();

		Activity login = waitForNext();
		assertTrue(login instanceof DPLoginActivity);
		// The success toast is read right after the login screen opens, before anything else can
		// replace it.
		assertEquals("您的微店已经开通，请在微信搜索“微批”找到自己的微店",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText());
		JsonObject shop = DPServer.store().find("sellers", "loginName", "13900139000").getAsJsonObject("shop");
		assertEquals("晓风女装", shop.get("shopName").getAsString());
		assertEquals("新大地服装城", shop.get("marketName").getAsString());
		assertEquals("广东省-广州市-越秀区", shop.get("arear").getAsString());
		// The three id fields hold the ids that DPServer has for the chosen district, second-level
		// class and top-level class.
		assertEquals("101", shop.get("areaId").getAsString());
		assertEquals("2楼", shop.get("storey").getAsString());
		assertEquals("B12", shop.get("stand").getAsString());
		assertEquals("裙装", shop.get("primaryBusiness").getAsString());
		assertEquals("12", shop.get("primaryBusinessId").getAsString());
		assertEquals("1", shop.get("topClassId").getAsString());
		assertEquals("李明", shop.get("strName").getAsString());

		// 登录页已填好账号，输入密码再登录
		assertEquals("13900139000", text(login, R.id.login_name_edittext));
		((EditText) login.findViewById(R.id.login_password_edittext)).setText("123456");
		login.findViewById(R.id.login_login_btn).performClick();
		Activity intro = waitForNext();
		assertTrue(intro instanceof DPShopInstructionActivity);
		assertEquals("晓风女装", text(intro, R.id.shop_instruction_shop_name_tv));
		((ViewPager) intro.findViewById(R.id.shop_instruction_view_pager)).setCurrentItem(3);
		intro.findViewById(R.id.go_to_workbench_btn).performClick();
		Activity chief = next();
		assertTrue(chief instanceof DPChiefActivity);
		waitFor(() -> texts(chief).contains("晓风女装"));
		// 新店的主页面：没有收入和订单，也没有客户申请（种子数据是另一家店的）
		waitFor(() -> DPServer.last("weipiWorkBench") != null && DPServer.last("myApplyBuyerCount") != null
				&& texts(chief).contains("网上今日收入: 0"));
		assertTrue(texts(chief).containsAll(Arrays.asList("网上累计收入(元)", "0", "网上今日订单: 0笔")));
		assertFalse(texts(chief).contains("有新的客户申请加入"));
		// 商品管理：一件也没有
		((GridView) chief.findViewById(R.id.fragment_workbench_gridview)).performItemClick(null, 1, 1);
		DPGoodsList goods = (DPGoodsList) next();
		waitFor(() -> DPServer.last("getSellGoods") != null);
		// The adapter count is read only after the goods request has been recorded and
		// finishRequests has run; 0 means the new shop lists nothing.
		finishRequests();
		assertEquals(0, goods.goodsListViewAdapter.getCount());
	}

	@Test
	public void afterSignUpTheRegionsAreFetchedAndAMarketIsTypedWhereNoneIsKnown() {
		// 注册设好密码后打开（没开过登录页，省市区还没有缓存）
		Intent intent = new Intent().putExtra("mobile", "13900139000").putExtra("fromregister", "register");
		// Started directly with the mobile and fromregister extras, so the login page never runs
		// first.
		Activity perfect = show(DPShopInformationPerfectActivity.class, intent);
		// Unlike the first test, this waits only for categories and the province cache, not for
		// getAreaAndMarket.
		waitFor(() -> DPServer.last("getTopAndOneClass") != null
				&& !DPSharedPreferences.getInstance(perfect).getStringDefaultValue("povinceinfo").isEmpty());
		long settled = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > settled);

		((EditText) perfect.findViewById(R.id.activity_weipi_shop_name_et)).setText("福田潮牌");
		pick(perfect, R.id.activity_weipi_shop_district_tv, R.id.activity_select_povince_ok_Tv, R.id.povince_lv,
				"广东省", R.id.city_lv, "深圳市", R.id.district_lv, "福田区");
		// 深圳没有已知的市场：改为输入
		assertTrue(perfect.findViewById(R.id.activity_weipi_shop_market_et).isShown());
		((EditText) perfect.findViewById(R.id.activity_weipi_shop_market_et)).setText("华强北服装城");
		pick(perfect, R.id.activity_weipi_shop_main_categories_tv,
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv,
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview, "男装",
				R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_two_listview, "上衣");
		((EditText) perfect.findViewById(R.id.activity_weipi_shop_floor_et)).setText("1楼");
		((EditText) perfect.findViewById(R.id.activity_weipi_shop_stall_et)).setText("C3");
		perfect.findViewById(R.id.activity_weipi_ok).performClick();

		assertTrue(waitForNext() instanceof DPLoginActivity);
		JsonObject shop = DPServer.store().find("sellers", "loginName", "13900139000").getAsJsonObject("shop");
		assertEquals("福田潮牌", shop.get("shopName").getAsString());
		assertEquals("华强北服装城", shop.get("marketName").getAsString());
		assertEquals("广东省-深圳市-福田区", shop.get("arear").getAsString());
		// The ids differ from the first test because a different district and different classes
		// were chosen.
		assertEquals("1", shop.get("areaId").getAsString());
		assertEquals("上衣", shop.get("primaryBusiness").getAsString());
		assertEquals("21", shop.get("primaryBusinessId").getAsString());
		assertEquals("2", shop.get("topClassId").getAsString());
	}

	@Test
	public void anEmptyShopNameIsRefused() {
		// Opened with the from extra set to login and with the shop name left empty.
		Intent intent = new Intent().putExtra("mobile", "13900139000").putExtra("from", "login");
		Activity perfect = show(DPShopInformationPerfectActivity.class, intent);
		perfect.findViewById(R.id.activity_weipi_ok).performClick();
		assertEquals("请输入您的微店铺名称",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText());
		// No addShopDetails request and no shop on the seller show the refusal happened before
		// anything was sent.
		assertNull(DPServer.last("addShopDetails"));
		assertFalse(DPServer.store().find("sellers", "loginName", "13900139000").has("shop"));
	}
}
