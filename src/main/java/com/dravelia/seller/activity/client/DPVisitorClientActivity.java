package com.dravelia.seller.activity.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPGoodsListManagerFloatLayer;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPShareUtils;

/**
 * 邀请会员好友: 显示店铺的微信二维码，或通过分享面板(不显示店铺预览)把店铺分享给好友。
 * 店铺信息取自工作台缓存(owner+"workbench")。
 */
public class DPVisitorClientActivity extends DPParentActivity {

	private DPFragmentWorkBenchModel workBenchModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.sales_visitor_title);
		}
		setContentView(R.layout.activity_visitor_client);
		String cache = DPSharedPreferences.getInstance(this).getStringDefaultValue(
				DPSharedPreferences.getInstance(this).getStringDefaultValue("owner") + "workbench");
		if (cache != null && !cache.equals("")) {
			workBenchModel = new DPFragmentWorkBenchResponse(cache).getWorkBenchModel();
		}
		if (workBenchModel != null && workBenchModel.getWeixinqrCode() != null) {
			FinalBitmap.create(this).configLoadfailImage(R.drawable.default_shop_icon)
					.display((ImageView) findViewById(R.id.visitor_client_qr_code_iv), workBenchModel.getWeixinqrCode());
		}
		findViewById(R.id.visitor_client_share_tv).setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.visitor_client_share_tv && workBenchModel != null) {
			Intent intent = new Intent(this, DPGoodsListManagerFloatLayer.class);
			intent.putExtra("isQrCode", true);
			intent.putExtra("fromActivity", DPVisitorClientActivity.class.getSimpleName());
			startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE || resultCode != RESULT_OK || data == null) {
			return;
		}
		String url = DPHttpUtils.SHARESHOP + workBenchModel.getShopId();
		String title = workBenchModel.getShopName();
		String desc = workBenchModel.getShopDesc() != null && !workBenchModel.getShopDesc().equals("")
				? workBenchModel.getShopDesc() : "拿货就来我的微商城";
		String icon = workBenchModel.getShopIcon();
		String operate = data.getStringExtra("operate");
		if ("wechatFriends".equals(operate)) {
			DPShareUtils.getInstance(this).shareToWechatFriendsOrWeChatForum(url, title, desc, icon, false);
		} else if ("wechatFriendsForum".equals(operate)) {
			DPShareUtils.getInstance(this).shareToWechatFriendsOrWeChatForum(url, title + "-拿货就来我的微商城", desc, icon, true);
		} else if ("sinaWeibo".equals(operate)) {
			DPShareUtils.getInstance(this).shareToWeibo(url, title + "-拿货就来我的微商城", desc, icon);
		} else if ("qqZone".equals(operate)) {
			DPShareUtils.getInstance(this).shareToQQZone(url, title, desc, icon, "微批");
		}
	}
}
