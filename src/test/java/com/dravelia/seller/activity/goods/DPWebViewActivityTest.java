/*
 * Tests the goods preview screen and the share sheet. Outgoing shares are read from the sent or
 * shared lists on IWXAPI, IWeiboShareAPI and Tencent, which are cleared first so that list indices
 * follow the order of clicks. The first test opens goods 7015 from the list, shares it four ways,
 * opens the edit and QR screens from the bottom bar, and takes it off shelf. The second shares the
 * shop and then a category from the title icon. The third checks that an off-shelf item's preview
 * has no bottom bar.
 */
package com.dravelia.seller.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPHttpUtils;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Test;

/**
 * 商品预览（商品列表点一行）：打开该商品的预览页，底部栏分享到微信好友、朋友圈、微博、QQ 空间，下架；
 * 标题栏的分享把店铺或一个分类分享出去；下架的商品的预览页不给分享。
 */
public class DPWebViewActivityTest extends DPTestBase {

	@Test
	public void previewSharesTheGoodsAndTakesItOffShelf() {
		DPGoodsList list = openGoodsList();
		IWXAPI.sent.clear();
		IWeiboShareAPI.sent.clear();
		Tencent.shared.clear();
		// 点“A字半身裙”：预览页打开它的预览地址，底部栏可见
		int row = DPGoodsListTest.rowOf(list.goodsListView, "A字半身裙");
		list.goodsListView.performItemClick(null, row, row);
		Activity preview = next();
		WebView web = (WebView) preview.findViewById(R.id.web_view);
		assertEquals(DPHttpUtils.PREVIEWGOODSURL + "7015", shadowOf(web).getLastLoadedUrl());
		assertTrue(preview.findViewById(R.id.activity_goods_preview_bottom_webview).isShown());
		// 分享到四处
		for (int target : new int[] { R.id.goods_list_manager_float_share_to_wechat_friends_ll,
				R.id.goods_list_manager_float_share_to_friends_forum_ll,
				R.id.goods_list_manager_float_share_to_sina_weibo_ll, R.id.goods_list_manager_float_share_to_qq_zone_ll }) {
			preview.findViewById(R.id.activity_bottom_goods_preview_share_ll).performClick();
			Activity sheet = next();
			sheet.findViewById(target).performClick();
			backTo(preview, sheet);
		}
		// Two of the four targets go through IWXAPI and one each through the other two, which
		// gives the counts 2, 1 and 1.
		waitFor(() -> IWXAPI.sent.size() == 2 && IWeiboShareAPI.sent.size() == 1 && Tencent.shared.size() == 1);
		// Shared links are SHAREGOODS_FOR_SELF_STOCK plus the goods id, not the preview URL loaded
		// in the WebView.
		String url = DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + "7015";
		SendMessageToWX.Req friends = (SendMessageToWX.Req) IWXAPI.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
		assertEquals(url, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
		assertEquals("爆版必看", friends.message.title);
		SendMessageToWX.Req moments = (SendMessageToWX.Req) IWXAPI.sent.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		// The timeline title is the friends title followed by a hyphen and the goods name.
		assertEquals("爆版必看-A字半身裙", moments.message.title);
		// Only a prefix is checked here, so text after the goods link in the action URL is
		// allowed.
		assertTrue(IWeiboShareAPI.sent.get(0).multiMessage.mediaObject.actionUrl.startsWith(url));
		Bundle qzone = Tencent.shared.get(0);
		// The Tencent share arrives as a Bundle, so the link is only required to appear somewhere
		// in its string form.
		assertTrue(qzone.toString().contains(url));
		// 底部栏“编辑”打开修改页，“二维码”显示商品的二维码
		preview.findViewById(R.id.activity_bottom_goods_preview_edit_ll).performClick();
		Activity edit = next();
		assertTrue(edit instanceof DPEditGoodsActivity);
		assertEquals("7015", edit.getIntent().getStringExtra("goodsId"));
		preview.findViewById(R.id.activity_bottom_goods_preview_two_ll).performClick();
		Activity qr = next();
		assertEquals(DPServer.store().find("goods", "goodId", "7015").get("qrcode").getAsString(),
				qr.getIntent().getStringExtra("qrCode"));
		assertTrue(texts(qr).contains("扫描二维码查看商品"));
		// 底部栏“下架”：回到列表，商品下架
		preview.findViewById(R.id.activity_bottom_goods_preview_down_ll).performClick();
		backTo(list, preview);
		// Both the stored status changing to "error" and the row leaving the list are waited for,
		// since each shows up only after the page has acted.
		waitFor(() -> "error".equals(DPServer.store().find("goods", "goodId", "7015").get("status").getAsString()));
		waitFor(() -> !texts(list).contains("A字半身裙"));
	}

	@Test
	public void titleShareSharesTheShopAndACategory() {
		DPGoodsList list = openGoodsList();
		IWXAPI.sent.clear();
		// 全部商品：分享店铺
		list.findViewById(R.id.fragment_goods_share_icon_iv).performClick();
		Activity sheet = next();
		sheet.findViewById(R.id.goods_list_manager_float_share_to_wechat_friends_ll_for_workbean).performClick();
		backTo(list, sheet);
		waitFor(() -> IWXAPI.sent.size() == 1);
		// With all goods selected the shared URL carries only shopId; after picking a category it
		// also carries that category's typeId.
		assertTrue(sharedUrl(0).endsWith("shopId=2001"));
		// 选分类“女装-裙装”后分享：带着分类
		list.findViewById(R.id.fragment_goods_title_classify_ll).performClick();
		DPGoodsListTest.pickType("女装-裙装");
		// The list holds 5 goods once the category filter has applied, so the share that follows
		// sees the chosen category.
		waitFor(() -> list.goodsListViewAdapter.getCount() == 5);
		list.findViewById(R.id.fragment_goods_share_icon_iv).performClick();
		sheet = next();
		sheet.findViewById(R.id.goods_list_manager_float_share_to_friends_forum_ll_for_workbean).performClick();
		backTo(list, sheet);
		waitFor(() -> IWXAPI.sent.size() == 2);
		assertTrue(sharedUrl(1).endsWith("shopId=2001&typeId=12"));
		// The friends-forum "_for_workbean" target sends with the timeline scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) IWXAPI.sent.get(1)).scene);
	}

	/** 发给微信的第 i 个分享的网址 */
	private static String sharedUrl(int i) {
		// The casts assume entry i is a SendMessageToWX.Req carrying a WXWebpageObject; fewer than
		// i + 1 sends, or another message type, makes this throw.
		return ((WXWebpageObject) ((SendMessageToWX.Req) IWXAPI.sent.get(i)).message.mediaObject).webpageUrl;
	}

	@Test
	public void unshelvedGoodsOffersNoShare() {
		DPGoodsList list = openGoodsList();
		// 下架一栏里点一件：预览页打开，但没有分享等底部栏（等下架的分类数字回来，否则换栏时不载入）
		waitFor(() -> !DPGoodsList.isLoadingSaleOut);
		list.findViewById(R.id.right_tab).performClick();
		// Three off-shelf goods are expected in the sale-out adapter.
		waitFor(() -> list.goodsListViewAdapterSaleOut.getCount() == 3);
		list.goodsListViewSaleOut.performItemClick(null, 1, 1);
		Activity preview = next();
		// Click position 1 sits after the header, so the goods it opens is adapter item 0.
		String goodId = ((DPGoodsModel) list.goodsListViewAdapterSaleOut.getItem(0)).getGoodId();
		assertEquals(DPHttpUtils.PREVIEWGOODSURL + goodId,
				shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertFalse(preview.findViewById(R.id.activity_goods_preview_bottom_webview).isShown());
	}
}
