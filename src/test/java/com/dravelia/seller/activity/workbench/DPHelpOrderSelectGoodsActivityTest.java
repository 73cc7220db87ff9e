/*
 * Robolectric tests for the valet-order flow, from the goods list through the add-to-cart screen
 * and the cart to the payment code, plus keypad lookup, removal of off-sale goods and refreshing
 * the local goods table. The cart lives in the static
 * DPHelpOrderSelectGoodsActivity.goodsCartModels, which openValetOrder empties first, so later
 * size checks count only this test's additions. Helpers find a goods row by id in the adapter and
 * walk view trees depth-first to collect edit fields and visible delete icons in layout order, so
 * indexes such as get(1) depend on that order. Results are checked both on screen and in
 * DPServer's stored records.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 代客下单：工作台的"代客下单"列出商品（本地商品表，随后由后台更新），点一件选颜色尺码件数加入购物车，
 * 两件后去结算：改单价、删一个尺码，生成收款码（总价），收款后购物车清空（这台手机不能打印小票）。
 * 货号键盘定位商品；已下架的商品提示清除。
 */
public class DPHelpOrderSelectGoodsActivityTest extends DPTestBase {

	/** 登录，打开主页面，点工作台的"代客下单"，等商品列表载入 */
	private Activity openValetOrder() {
		// Static state survives between tests; without clearing, the size-2 check below would
		// count earlier carts too.
		DPHelpOrderSelectGoodsActivity.goodsCartModels.clear();
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null);
		((GridView) chief.findViewById(R.id.fragment_workbench_gridview)).performItemClick(null, 3, 3);
		Activity select = next();
		assertTrue(select instanceof DPHelpOrderSelectGoodsActivity);
		// Requires both the server call and goods 7003 at an index above 0, so an unfilled list,
		// or 7003 at row 0, keeps the wait going.
		waitFor(() -> DPServer.last("getTimeSellGoods") != null && row(select, "7003") > 0);
		return select;
	}

	/** 商品列表中 goodId 那一行，没有为 -1 */
	private static int row(Activity select, String goodId) {
		ListAdapter adapter = ((ListView) select.findViewById(R.id.searchlistview)).getAdapter();
		// Items that are not goods models are skipped and the first matching row wins; -1 lets
		// callers test absence, as the keypad test does after removal.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof DPNewGoodsDetailModel && goodId.equals(((DPNewGoodsDetailModel) item).getGoodId()))
				return i;
		}
		return -1;
	}

	/** 点商品 goodId，打开选颜色尺码的页面 */
	private Activity tap(Activity select, String goodId) {
		// The row index is passed as both position and item id of the click.
		int row = row(select, goodId);
		((ListView) select.findViewById(R.id.searchlistview)).performItemClick(null, row, row);
		return waitForNext();
	}

	/** 给当前颜色的各尺码填件数 */
	private static void counts(Activity add, String... numbers) {
		ViewGroup sizes = (ViewGroup) add.findViewById(R.id.add_different_size_goods_ll);
		// Each child of the size layout is one size row whose second child is its count field;
		// numbers fill rows from the top and later rows are left unchanged.
		for (int i = 0; i < numbers.length; i++)
			((EditText) ((ViewGroup) sizes.getChildAt(i)).getChildAt(1)).setText(numbers[i]);
	}

	private static List<EditText> editTexts(View view, List<EditText> out) {
		// Pre-order walk: a view is added before its children, so list order follows the layout
		// from top to bottom.
		if (view instanceof EditText)
			out.add((EditText) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				editTexts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	@Test
	public void twoGoodsInTheCartMakeAPaymentCodeForTheTotal() {
		Activity select = openValetOrder();

		Activity dress = tap(select, "7002");
		assertTrue(dress instanceof DPValetOrderAddCartActivity);
		waitFor(() -> texts(dress).contains("货号：LR1602"));
		counts(dress, "2", "3"); // 天蓝 S、M
		dress.findViewById(R.id.activity_dpadd_goods_to_cart_buy_bottom_btn).performClick();
		// Returns to the list so the second goods is tapped from it.
		backTo(select, dress);

		Activity shirt = tap(select, "7001");
		waitFor(() -> texts(shirt).contains("货号：LR1601"));
		counts(shirt, "4"); // 大红 M
		// Switching colour shows the black size rows, so the next counts call fills black sizes
		// rather than red; pass gives the view time to update.
		withText(shirt.getWindow().getDecorView(), "黑色").performClick();
		pass(10);
		counts(shirt, "1"); // 黑色 L
		shirt.findViewById(R.id.activity_dpadd_goods_to_cart_buy_bottom_btn).performClick();
		backTo(select, shirt);
		// One cart entry per goods, not per colour or size: the shirt's red and black SKUs make a
		// single entry.
		assertEquals(2, DPHelpOrderSelectGoodsActivity.goodsCartModels.size());

		select.findViewById(R.id.right_but_total_model).performClick();
		Activity cart = next();
		assertTrue(cart instanceof DPOrderHelpShopCartActivity);
		// 615.00 is 5 dresses at 88 plus 5 shirts at 35, 440 + 175, the prices the later totals
		// imply.
		assertTrue(texts(cart).containsAll(Arrays.asList("S(x 2)", "M(x 3)", "M(x 4)", "L(x 1)", "615.00")));

		// T恤单价改为 30；连衣裙点"编辑"，删去 S 码
		editTexts(cart.findViewById(R.id.order_help_container_ll), new ArrayList<EditText>()).get(1).setText("30");
		// The leading tab is part of the button text, so the match needs it.
		withText(cart.findViewById(R.id.order_help_container_ll), "\t编辑").performClick();
		pass(20);
		// Only visible delete icons are collected, so this runs after edit mode is on; the first
		// in layout order is the dress's S row, as the next check confirms.
		deleteIcons(cart.findViewById(R.id.order_help_container_ll), new ArrayList<View>()).get(0).performClick();
		pass(20);
		// 3 M dresses at 88 plus 5 shirts at 30: 264 + 150 = 414.
		assertEquals("414.00", ((EditText) cart.findViewById(R.id.edit_money)).getText().toString());
		assertFalse(texts(cart).contains("S(x 2)"));

		// 这台手机（API 35）不能打印
		cart.findViewById(R.id.order_print_ticket_iv).performClick();
		assertEquals("您的手机暂不支持打印功能",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());

		cart.findViewById(R.id.order_qrcode_pay_money_iv).performClick();
		Activity qr = waitForNext();
		assertTrue(qr instanceof DPOrderHelpShopPayTheQrCodeActivity);
		assertTrue(texts(qr).contains(qr.getString(R.string.order_good_money) + "414.00"));
		// 后台记下一笔待付款的订单
		JsonArray all = DPServer.store().list("orders");
		// The newest stored order is the one the payment-code step just created.
		JsonObject order = all.get(all.size() - 1).getAsJsonObject();
		assertEquals("waitPay", order.get("orderStatus").getAsString());
		assertEquals(414.0, order.get("totalPrice").getAsDouble(), 0.001);
		JsonArray goods = order.getAsJsonArray("goods");
		assertEquals(2, goods.size());
		// The dress keeps only its M SKU after the deletion, and the edited shirt price is stored
		// as a two-decimal string.
		assertEquals(1, goods.get(0).getAsJsonObject().getAsJsonArray("skuInfos").size());
		assertEquals("30.00", goods.get(1).getAsJsonObject().get("price").getAsString());

		// 收款后：购物车清空，回到选商品
		qr.findViewById(R.id.right_but_model).performClick();
		backTo(cart, qr);
		// Confirming payment also finishes the cart activity and empties the static cart.
		assertTrue(cart.isFinishing());
		assertTrue(DPHelpOrderSelectGoodsActivity.goodsCartModels.isEmpty());
	}

	@Test
	public void theKeypadFindsAGoodsAndOneNoLongerOnSaleIsOfferedForRemoval() {
		Activity select = openValetOrder();
		// 货号键盘输入 1509：列表定位到 LR1509（已下架的男士夹克）
		View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (String key : new String[] { "1", "5", "0", "9" })
			withText(keypad, key).performClick();
		ListView goods = (ListView) select.findViewById(R.id.searchlistview);
		// Typing the digits moves the list's selection to 7003's row.
		assertEquals(row(select, "7003"), goods.getSelectedItemPosition());

		goods.performItemClick(null, goods.getSelectedItemPosition(), 0);
		// Waits for both the goods lookup and the removal prompt, since the dialog appears only
		// after the lookup answers.
		waitFor(() -> DPServer.last("getGoodsById") != null && ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前商品已经下架或删除，点击清除"));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		// After OK the goods is gone from the list while other goods remain.
		assertEquals(-1, row(select, "7003"));
		assertTrue(row(select, "7001") > 0);
		// The removal reaches the local goods table too, not just the adapter.
		assertTrue(DPHelpOrderSelectGoodsActivity.getAllGoodsDataInDb(
				com.dravelia.seller.utils.DPDatabase.getInstance(select), select).stream()
				.noneMatch(g -> "7003".equals(g.getGoodId())));
		// No add-to-cart screen opens for a removed goods.
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void aGoodsChangedOnTheServerIsStoredAnew() {
		Activity select = openValetOrder();
		// 后台改了 7001 的名称；再打开代客下单，本地商品表存下新名称
		JsonObject shirt = DPServer.store().find("goods", "goodId", "7001");
		shirt.addProperty("goodName", "新款T恤");
		// The later updateTime marks the server record as changed relative to the stored copy.
		shirt.addProperty("updateTime", "2099-01-01 00:00:00");
		// Opening a fresh list activity triggers the fetch that stores the new name in the local
		// table.
		show(DPHelpOrderSelectGoodsActivity.class, new Intent());
		waitFor(() -> DPHelpOrderSelectGoodsActivity.getAllGoodsDataInDb(
				com.dravelia.seller.utils.DPDatabase.getInstance(select), select).stream()
				.anyMatch(g -> "7001".equals(g.getGoodId()) && "新款T恤".equals(g.getGoodName())));
	}

	private static List<View> deleteIcons(View view, List<View> out) {
		// The id match plus the VISIBLE check leaves out icons that are still hidden, so only rows
		// in edit mode count.
		if (view.getId() == R.id.item_order_help_shop_cart_delete_tv && view.getVisibility() == View.VISIBLE)
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				deleteIcons(((ViewGroup) view).getChildAt(i), out);
		return out;
	}
}
