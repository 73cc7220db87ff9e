/*
 * Lets the seller invite customers: tapping a row opens the shop QR code screen, opens the screen
 * for adding a customer by mobile, or shares the shop page to WeChat chat or WeChat Moments. The
 * QR and both share actions first rebuild the workbench shop model from JSON cached in shared
 * preferences by readCacheFromShare, and do nothing when no cache exists. onCreate must set the
 * content view before initUi, since initUi looks up the row views and registers this activity as
 * their click listener.
 */
package com.dravelia.seller.activity.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPAddMobileCustomerActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.workbench.DPShopTwoDimensionActivity;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;

/**
 * 邀请好友界面
 */

public class DPAddClientActivity extends DPParentActivity {

	private static final String TAG = DPAddClientActivity.class.getSimpleName();

	private LinearLayout searchCustomerLl;
	private LinearLayout qrCodeInviteLl;
	private LinearLayout wechatInviteLl;

	private LinearLayout twoDimensionLl;
	private LinearLayout wechatFrendLl;
	private LinearLayout wechatCircleLl;
	private LinearLayout wechatFriendInviteLl;
	/**
	 * Re-read from the cache on each QR or share tap, so it reflects the latest saved workbench
	 * data rather than a value loaded once.
	 */
	DPFragmentWorkBenchModel workBenchModelShop = null;
	private LinearLayout addCantactCustomerLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			
			getSupportActionBar().setTitle("添加好友");
		}
		setContentView(R.layout.activity_add_client);

		initUi();
	}

	private void initUi() {
		qrCodeInviteLl = (LinearLayout) findViewById(R.id.qr_code_invite_ll);
		wechatFrendLl = (LinearLayout) findViewById(R.id.wechat_frend_ll);
		wechatInviteLl = (LinearLayout) findViewById(R.id.wechat_invite_ll);
		wechatCircleLl = (LinearLayout) findViewById(R.id.wechat_circle_ll);

		// Only these four rows get this activity as listener, and onClick dispatches on their view
		// ids.
		qrCodeInviteLl.setOnClickListener(this);

		wechatInviteLl.setOnClickListener(this);
		wechatFrendLl.setOnClickListener(this);
		wechatCircleLl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.qr_code_invite_ll:
			// A null result means no workbench JSON is cached for the current owner, and the tap
			// is then ignored.
			workBenchModelShop = readCacheFromShare();
			if (workBenchModelShop != null) {
				Intent intent = new Intent(this,
						DPShopTwoDimensionActivity.class);
				intent.putExtra("qrCode", workBenchModelShop.getWeixinqrCode());
				intent.putExtra("shopId", workBenchModelShop.getShopId());
				intent.putExtra("shopName", workBenchModelShop.getShopName());
				intent.putExtra("shopIcon", workBenchModelShop.getShopIcon());
				intent.putExtra("roleName", workBenchModelShop.getRoleName());
				intent.putExtra("shopAccount",
						workBenchModelShop.getUserAccountId());
				// The whole model is sent alongside the separate fields, which compiles only
				// because the model type is one that putExtra accepts.
				intent.putExtra("workBenchModelShop", workBenchModelShop);
				startActivity(intent);
			}

			break;

		case R.id.wechat_invite_ll:
			startActivity(new Intent(this, DPAddMobileCustomerActivity.class));
			break;
		case R.id.wechat_frend_ll:
			workBenchModelShop = readCacheFromShare();
			if (workBenchModelShop != null) {

				// Shares through the instance held by DPChiefActivity; the link carries the shop
				// id and a share marker, and this row passes false where the Moments row passes
				// true.
				DPShareUtils.getInstance(DPChiefActivity.instance)
						.shareToWechatFriendsOrWeChatForum(
								"http://shop.example/webpage/shop/shopindex.jsp?shopId="
										+ workBenchModelShop.getShopId() + "&fromAPP=share",
								workBenchModelShop.getShopName(),
								"亲们！赶快关注我的微批店铺，新款爆款微信随时查看",
								workBenchModelShop.getShopIcon(), false);
			}

			break;
		case R.id.wechat_circle_ll:
			workBenchModelShop = readCacheFromShare();
			if (workBenchModelShop != null) {
				// For Moments the shop name is placed in brackets inside the title, the shop
				// description becomes the text, and the last argument is true.
				DPShareUtils.getInstance(DPChiefActivity.instance)
						.shareToWechatFriendsOrWeChatForum(
								"http://shop.example/webpage/shop/shopindex.jsp?shopId="
										+ workBenchModelShop.getShopId() + "&fromAPP=share",
								"【" + workBenchModelShop.getShopName()
										+ "】赶快关注我的微批店铺，新款爆款微信随时查看",
								workBenchModelShop.getShopDesc(),
								workBenchModelShop.getShopIcon(), true);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Home still falls through to the superclass after finish(), and its return value is
		// passed back.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 从SharedPrenference查询缓存数据
	 * 
	 * @return
	 */
	public DPFragmentWorkBenchModel readCacheFromShare() {
		// The cache key is the stored owner value followed by "workbench", so each owner keeps a
		// separate cached workbench; for example owner "u1" reads key "u1workbench".
		DPFragmentWorkBenchModel workBenchModel = null;
		String owner = DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("owner");
		// Both a null and an empty cached string leave the result null, so callers need only one
		// null check.
		if (DPSharedPreferences.getInstance(this).getStringDefaultValue(
				owner + "workbench") != null) {
			if (!DPSharedPreferences.getInstance(this).getStringDefaultValue(
					owner + "workbench").equals("")) {
				String workbenchCache = DPSharedPreferences.getInstance(this)
						.getStringDefaultValue(owner + "workbench");

				DPFragmentWorkBenchResponse resposne = new DPFragmentWorkBenchResponse(
						workbenchCache);
				if (resposne != null) {
					workBenchModel = resposne.getWorkBenchModel();
				}

			}
		}
		return workBenchModel;
	}
}
