/*
 * Tests the shop management screen reached from the workbench. mainPage logs in and waits for the
 * workbench and shop score data in the preferences, and clickGrid clicks one workbench cell. The
 * shop page is built with its own ActivityController so the test can pause and resume it between
 * openings. The test checks the logo, name, score and stars, then the QR code page (save to album
 * and WeChat image share), the preview URL, the link share through the float layer, the decorate
 * page and the level page.
 */
package com.dravelia.seller.activity.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPGoodsListManagerFloatLayer;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.loadmore.DPShopInfoActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 网店管理：从工作台进来，显示店铺的 logo、名称、评分和星级；各个格子打开二维码、预览、分享、装修和等级。
 */
public class DPShopCheckActivityTest extends DPTestBase {

	/** 登录，打开主页面，等工作台的资料到了 */
	private Activity mainPage() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		DPSharedPreferences prefs = DPSharedPreferences.getInstance(chief);
		// The workbench data is kept under the owner value plus "workbench", and the score under
		// "SHOP_SCORE" plus the phone number. Both must be non-empty.
		waitFor(() -> !prefs.getStringDefaultValue(prefs.getStringDefaultValue("owner") + "workbench").isEmpty()
				&& !prefs.getStringDefaultValue("SHOP_SCORE13800138000").isEmpty());
		return chief;
	}

	/** 点工作台格子的第 position 个 */
	private static void clickGrid(Activity chief, int position) {
		GridView grid = (GridView) chief.findViewById(R.id.fragment_workbench_gridview);
		// A real cell view is built through the adapter and passed with the click, since the click
		// handler may read the clicked view.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void shopManagementShowsTheShopAndOpensQrCodePreviewShareDecorateAndLevel() {
		Activity chief = mainPage();
		clickGrid(chief, 0);
		// 留着它的控制器：从打开的页面回来时它要再 onResume（防连点的标志在那时放开）
		ActivityController<DPShopCheckActivity> page = Robolectric.buildActivity(DPShopCheckActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Activity check = page.get();
		// A BitmapDrawable on the logo shows the image has been loaded.
		waitFor(() -> ((ImageView) check.findViewById(R.id.dpshop_check_shop_icon)).getDrawable() instanceof BitmapDrawable);
		assertTrue(texts(check).contains("丽人服饰批发"));
		assertTrue(texts(check).contains("96"));
		// 三颗星：每颗星一个图标加一个间隔
		assertEquals(2 * 3, ((ViewGroup) check.findViewById(R.id.dpshop_check_shop_is_xin_ll)).getChildCount());

		// 二维码：图片从后台替身取来，长按存进相册，分享把一张图交给微信
		check.findViewById(R.id.shop_check_two_dimension_invite_client_ll).performClick();
		Activity qr = next();
		assertTrue(qr instanceof DPShopTwoDimensionActivity);
		ImageView code = (ImageView) qr.findViewById(R.id.two_dimension_iv_share);
		waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
		assertTrue(texts(qr).contains("丽人服饰批发"));
		qr.findViewById(R.id.two_dimension_iv).performLongClick();
		assertEquals("已经将二维码保存到相册", toastText());
		// Saving to the album shows up as an insert into the external images content URI.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0).getUri());
		// sent is cleared so the first recorded request is the one made by this share.
		IWXAPI.sent.clear();
		qr.findViewById(R.id.right_but_model).performClick();
		waitFor(() -> !IWXAPI.sent.isEmpty());
		assertTrue(((SendMessageToWX.Req) IWXAPI.sent.get(0)).message.mediaObject instanceof WXImageObject);

		// The pause and resume come before each page is opened again, so every click here lands on
		// a resumed page.
		page.pause().resume();
		// 预览：店铺的网址
		check.findViewById(R.id.shop_check_shop_preview).performClick();
		Activity preview = next();
		assertTrue(preview instanceof DPWebViewActivity);
		// The preview URL is PREVIEWSHOP followed by the shop id 2001.
		assertEquals(DPHttpUtils.PREVIEWSHOP + "2001", preview.getIntent().getStringExtra("url"));

		page.pause().resume();
		// 分享：浮层里选微信好友，店铺的链接交给微信
		IWXAPI.sent.clear();
		check.findViewById(R.id.shop_check_share_ll).performClick();
		Activity layer = next();
		assertTrue(layer instanceof DPGoodsListManagerFloatLayer);
		layer.findViewById(R.id.goods_list_manager_float_share_to_wechat_friends_ll).performClick();
		backTo(check, layer);
		waitFor(() -> !IWXAPI.sent.isEmpty());
		SendMessageToWX.Req shared = (SendMessageToWX.Req) IWXAPI.sent.get(0);
		// The link shared is SHARESHOP followed by the shop id.
		assertEquals(DPHttpUtils.SHARESHOP + "2001", ((WXWebpageObject) shared.message.mediaObject).webpageUrl);

		// 装修打开店铺资料；等级打开等级说明
		check.findViewById(R.id.shop_check_decorate_ll).performClick();
		assertTrue(next() instanceof DPShopInfoActivity);
		page.pause().resume();
		check.findViewById(R.id.shop_check_grade_shop_ll).performClick();
		// The level cell opens a page whose url extra is SHOP_LEVEL.
		assertEquals(DPHttpUtils.SHOP_LEVEL, next().getIntent().getStringExtra("url"));
	}
}
