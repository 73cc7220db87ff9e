/*
 * Shows a notice page whose single button closes it with RESULT_OK, while the action bar's home
 * closes it without setting a result. This lets the caller tell the two exits apart.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;

/**
 * 提现密码验证次数用完时的提示页。“我知道了”返回 RESULT_OK，前一页随之关闭。
 */
public class DPShopWalletSetPasswordErrorActivity extends DPParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.shop_wallet_deposit_password));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_wallet_set_password_error);
		findViewById(R.id.wallet_set_password_error_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is the signal the caller can use to close itself as well.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No setResult here, so this exit reports the default RESULT_CANCELED.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
