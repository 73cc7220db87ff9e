/*
 * Presents a bottom-anchored action sheet for one goods item or shop and hands the chosen action
 * back to the calling activity instead of performing it. onCreate sizes the window, reads the
 * intent extras, and only then builds the views, because initUI's status label and row hiding
 * depend on those extras. The extras isQrCode, whereFrom and fromActivity then adjust which rows
 * are visible, and later rules override earlier ones. Each tap in onClick puts an "operate" string
 * into a result intent, plus goodsModel and goodsPutWaySelectId for goods actions. It sets
 * RESULT_OK and finishes; cancel finishes without setting a result.
 */
package com.dravelia.seller.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPVisitorClientActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.fragment.DPWorkBenchFragment;

/**
 * 做操作的对话框
 * 
 */
public class DPGoodsListManagerFloatLayer extends Activity implements
		View.OnClickListener {

	private LinearLayout editGoodsLl;
	private ImageView editGoodsIv;
	private TextView editGoodsTv;

	private LinearLayout previewGoodsLl; // 商品预览

	private LinearLayout putwayOrSaleOutLl;
	private ImageView putwayOrSaleOutIv;
	private TextView putwayOrSaleOutTv;

	private LinearLayout qrCodeLl;
	private LinearLayout shareToWechatFriendsLl, share_to_wechat_friends_ll_for_workbean;

	private LinearLayout shareToSinaWeiboLl;
	private LinearLayout shareToQQZoneLl;
	private LinearLayout shareToWechatFriendsForumLl, share_to_friends_forum_ll_for_workbean;

	private TextView cancelActivity;

	/**
	 * Parcelable goods passed in as the goodsModel extra. When it is null, the put-away label
	 * keeps its layout text and the put-away result carries no operate value.
	 */
	private DPGoodsModel goodsModel;

	private boolean isQrCode; // 是否为二维码操作浮层
	private boolean isGoods; // 商品管理还是店铺管理的操作浮层列表
	/**
	 * Simple class name of the launching screen; the value DPVisitorClientActivity hides the shop
	 * preview row.
	 */
	private String fromActivity;
	
	/**
	 * Source context string, compared against selfStock, depositStock, qrCodeStock and the simple
	 * class name of DPWorkBenchFragment.
	 */
	private String whereFrom;
	/**
	 * Passed through unchanged into every share result so the caller gets it back.
	 */
	private String goodsPutWaySelectId;
	private TextView goodsOrShopShareHint;
	
	private LinearLayout goods_list_manager_float_ll;
	private LinearLayout goods_list_manager_float_share_ll, goods_list_manager_float_share_to_friends_ll, goods_list_manager_float_share_to_friends_and_friend_wechat_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpgoods_list_manager_float_layer);

		// Window attributes are applied right after setContentView and before any view is looked
		// up.
		setWindowPositionAndSize();
		goodsModel = (DPGoodsModel) getIntent().getParcelableExtra(
				"goodsModel");
		whereFrom = getIntent().getStringExtra("whereFrom");
		goodsPutWaySelectId = getIntent().getStringExtra("goodsPutWaySelectId");
		isQrCode = getIntent().getBooleanExtra("isQrCode", false);
		isGoods = getIntent().getBooleanExtra("isGoods", false);
		fromActivity = getIntent().getStringExtra("fromActivity");

		// initUI must run after the extras are read, since it uses goodsModel for the put-away
		// label and whereFrom to hide rows.
		initUI();

		// QR mode shows the shop preview row again, overriding the GONE that initUI sets for
		// whereFrom qrCodeStock. When opened from the workbench, the two separate share rows are
		// swapped for the combined friends-and-forum row.
		if (isQrCode) {
			goodsOrShopShareHint.setText(R.string.shop_share_hint);
			goods_list_manager_float_ll.setVisibility(View.VISIBLE);
			
			if (whereFrom != null && whereFrom.equals(DPWorkBenchFragment.class.getSimpleName())) {
				goods_list_manager_float_share_ll.setVisibility(View.GONE);
				goods_list_manager_float_share_to_friends_ll.setVisibility(View.GONE);
				goods_list_manager_float_share_to_friends_and_friend_wechat_ll.setVisibility(View.VISIBLE);
			}
		}
		
		// This check runs last, so a launch from the visitor client screen hides the preview row
		// even in QR mode.
		if (fromActivity != null && fromActivity.equals(DPVisitorClientActivity.class.getSimpleName())) {
			goods_list_manager_float_ll.setVisibility(View.GONE);
		}
	}

	private void initUI() {
		goods_list_manager_float_share_ll = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_ll);
		goods_list_manager_float_share_to_friends_ll = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_friends_ll);
		goods_list_manager_float_share_to_friends_and_friend_wechat_ll = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_friends_and_friend_wechat_ll);
		share_to_wechat_friends_ll_for_workbean = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_wechat_friends_ll_for_workbean);
		share_to_friends_forum_ll_for_workbean = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_friends_forum_ll_for_workbean);
		
		goods_list_manager_float_ll = (LinearLayout) findViewById(R.id.shop_preview_manager_float_ll);
		editGoodsLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_edit_goods_ll);
		previewGoodsLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_preview_goods_ll);
		putwayOrSaleOutLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_putway_or_out_sale_goods_ll);
		qrCodeLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_qr_code_ll);
		shareToWechatFriendsLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_wechat_friends_ll);
		shareToSinaWeiboLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_sina_weibo_ll);
		shareToQQZoneLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_qq_zone_ll);
		shareToWechatFriendsForumLl = (LinearLayout) findViewById(R.id.goods_list_manager_float_share_to_friends_forum_ll);

		putwayOrSaleOutIv = (ImageView) findViewById(R.id.goods_list_manager_float_putway_or_out_sale_goods_iv);
		putwayOrSaleOutTv = (TextView) findViewById(R.id.goods_list_manager_float_putway_or_out_sale_goods_tv);

		cancelActivity = (TextView) findViewById(R.id.goods_list_manager_float_cancel_btn_tv);

		editGoodsIv = (ImageView) findViewById(R.id.goods_list_manager_float_layer_editgoods_iv);
		editGoodsTv = (TextView) findViewById(R.id.goods_list_manager_float_layer_editgoods_tv);
		goodsOrShopShareHint = (TextView) findViewById(R.id.goods_or_shop_share_hint);
		// Status 已上架 makes the toggle read 下架, and any other status reads 上架. This matches the
		// saleOutGoods/putawayGoods choice made in onClick.
		if (goodsModel != null) {
			if (goodsModel.getStatus().equals("已上架")) {
				putwayOrSaleOutTv.setText("下架");

			} else {
				putwayOrSaleOutTv.setText("上架");
			}
		}

		// For deposit stock, the separate preview and put-away rows are hidden and the edit row is
		// relabelled as preview. onClick then maps that row to previewGoods.
		if ("depositStock".equals(whereFrom)) {
			putwayOrSaleOutLl.setVisibility(View.GONE); // 委托库存隐藏上下架操作
			previewGoodsLl.setVisibility(View.GONE);

			editGoodsIv.setImageDrawable(getResources().getDrawable(
					R.drawable.goods_float_layer_preview));
			editGoodsTv.setText(R.string.preview_goods);

		} else if ("qrCodeStock".equals(whereFrom)) {
			// 二维码页面跳转过来时不显示点击预览按钮
			goods_list_manager_float_ll.setVisibility(View.GONE);
		}

		// 商品管理 浮层操作监听
		editGoodsLl.setOnClickListener(this);
		previewGoodsLl.setOnClickListener(this);
		putwayOrSaleOutLl.setOnClickListener(this);
		qrCodeLl.setOnClickListener(this);
		shareToWechatFriendsLl.setOnClickListener(this);
		shareToSinaWeiboLl.setOnClickListener(this);
		shareToQQZoneLl.setOnClickListener(this);
		shareToWechatFriendsForumLl.setOnClickListener(this);
		cancelActivity.setOnClickListener(this);	
		share_to_wechat_friends_ll_for_workbean.setOnClickListener(this);
		share_to_friends_forum_ll_for_workbean.setOnClickListener(this);
		
		goods_list_manager_float_ll.setOnClickListener(this);  // 店铺点击预览 监听实现方法
	}

	private void setWindowPositionAndSize() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sizes the window to 60% of the screen height at full width, pinned to the bottom with
		// the area behind dimmed. For example, a 1920-pixel-tall display gives a height of 1152.
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.6f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.BOTTOM); // 设置靠近底部
	}

	@Override
	public void onClick(View v) {
		// Every branch except cancel returns RESULT_OK with an operate string. Cancel only
		// finishes, so the caller receives the default RESULT_CANCELED.
		switch (v.getId()) {
		// 点击编辑
		case R.id.goods_list_manager_float_edit_goods_ll:
			Intent intent = new Intent();
			// whereFrom selfStock yields editGoods and depositStock yields previewGoods. Any other
			// value still returns RESULT_OK, but with no operate extra.
			if ("selfStock".equals(whereFrom)) {
				intent.putExtra("operate", "editGoods");
			} else if ("depositStock".equals(whereFrom)) {
				intent.putExtra("operate", "previewGoods");
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 点击预览商品
		case R.id.goods_list_manager_float_preview_goods_ll:
			// intent was declared in the first case, so later cases reuse the variable and must
			// assign a fresh Intent before using it.
			intent = new Intent();
			intent.putExtra("operate", "previewGoods");
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 点击预览(店铺管理的预览功能)
		case R.id.shop_preview_manager_float_ll:
			Intent intenta = new Intent();
			intenta.putExtra("operate", "previewShop");
			setResult(Activity.RESULT_OK, intenta);
			finish();
			break;

		// 点击上下架
		case R.id.goods_list_manager_float_putway_or_out_sale_goods_ll:
			intent = new Intent();
			// The model is attached even when it is null; operate is then left unset because there
			// is no status to check.
			intent.putExtra("goodsModelToManage", goodsModel);
			if (goodsModel != null) {
				if (goodsModel.getStatus().equals("已上架")) {
					intent.putExtra("operate", "saleOutGoods");
				} else {
					intent.putExtra("operate", "putawayGoods");
				}
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 点击查看二维码
		case R.id.goods_list_manager_float_qr_code_ll:
			intent = new Intent();
			intent.putExtra("goodsModelToManage", goodsModel);
			intent.putExtra("operate", "goodsQrCode");
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 点击分享到微博
		case R.id.goods_list_manager_float_share_to_sina_weibo_ll:
			intent = new Intent();
			intent.putExtra("goodsModelToManage", goodsModel);
			intent.putExtra("operate", "sinaWeibo");
			intent.putExtra("goodsPutWaySelectId", goodsPutWaySelectId);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 点击分享到微信好友
		case R.id.goods_list_manager_float_share_to_wechat_friends_ll:
		// The workbench variant of the row shares this branch and returns the same wechatFriends
		// result.
		case R.id.goods_list_manager_float_share_to_wechat_friends_ll_for_workbean:
			intent = new Intent();
			intent.putExtra("goodsModelToManage", goodsModel);
			intent.putExtra("operate", "wechatFriends");
			intent.putExtra("goodsPutWaySelectId", goodsPutWaySelectId);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
			
		// 点击分享到朋友圈
		case R.id.goods_list_manager_float_share_to_friends_forum_ll:
		case R.id.goods_list_manager_float_share_to_friends_forum_ll_for_workbean:
			intent = new Intent();
			intent.putExtra("goodsModelToManage", goodsModel);
			intent.putExtra("operate", "wechatFriendsForum");
			intent.putExtra("goodsPutWaySelectId", goodsPutWaySelectId);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 点击分享到QQ Zone
		case R.id.goods_list_manager_float_share_to_qq_zone_ll:
			intent = new Intent();
			intent.putExtra("goodsModelToManage", goodsModel);
			intent.putExtra("operate", "qqZone");
			intent.putExtra("goodsPutWaySelectId", goodsPutWaySelectId);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 取消操作面板
		case R.id.goods_list_manager_float_cancel_btn_tv:
			finish();
			break;

		default:
			break;
		}
	}
}
