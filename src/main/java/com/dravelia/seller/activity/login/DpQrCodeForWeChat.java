/*
 * Shows a guide page with a WeChat QR code. Its next button stores the user type "seller" in
 * shared preferences and opens DPGuideActivity, leaving this page on the back stack so the user
 * can return to it.
 */
package com.dravelia.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPSharedPreferences;

/**
 * 类名称：DpQrCodeForWeChat 类描述：引导流程—导购员第一步，微信扫码关注“微批”，下一步进入手机号注册
 */
public class DpQrCodeForWeChat extends DPParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.start_qrcode_title);
		}
		setContentView(R.layout.activity_dp_qrcode_for_wechat);
		// The activity itself is the click listener, and onClick passes each click on to
		// DPParentActivity's handler before checking the id.
		findViewById(R.id.dp_qrcode_for_wechat_next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.dp_qrcode_for_wechat_next_btn) {
			// 第二步：手机号注册（卖家）
			DPSharedPreferences.getInstance(this).putStringValue("userType", "seller");
			startActivity(new Intent(this, DPGuideActivity.class));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
