/*
 * Shows the order-detail money-confirmation layout and adds nothing beyond the parent activity's
 * behaviour.
 */
package com.dravelia.seller.activity.workbench;

import android.os.Bundle;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;

public class DpConfirmMoneyActivity extends DPParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_confirm_money);
	}
}
