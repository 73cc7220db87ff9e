/*
 * Shows a bottom-anchored menu window with three actions for the shop QR code screen: save, share
 * and cancel. Save calls saveBitMap on the static DPShopTwoDimensionActivity.instence, so that
 * screen must already have been created. Share only returns RESULT_OK, leaving the sharing to the
 * activity that started this one for a result. Cancel just closes.
 */
package com.dravelia.seller.activity.workbench;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravelia.seller.R;

/**
 * 店铺二维码的更多操作
 */

public class DPShopTwoDimensionMoreActivity extends Activity implements
		View.OnClickListener {

	/** 保存,分享,取消 */
	private TextView shop_two_dimension_save, shop_two_dimension_share,
			shop_two_dimension_native;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_two_dimension_include);
		setWindowPositionAndSize();
		initView();
	}

	/**
	 * 初始化展示
	 */
	private void initView() {
		shop_two_dimension_save = (TextView) findViewById(R.id.shop_two_dimension_save);
		shop_two_dimension_share = (TextView) findViewById(R.id.shop_two_dimension_share);
		shop_two_dimension_native = (TextView) findViewById(R.id.shop_two_dimension_native);
		shop_two_dimension_save.setOnClickListener(this);
		shop_two_dimension_share.setOnClickListener(this);
		shop_two_dimension_native.setOnClickListener(this);
	}

	// 设置窗口的位置和大小
	private void setWindowPositionAndSize() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window takes the full display width and a quarter of its height, e.g. 480 on a
		// display 1920 pixels tall, with a 0.6 dim behind it.
		p.height = (int) (d.getHeight() * 0.25);
		p.width = (int) (d.getWidth() * 1.0);
		p.alpha = 1.0f;
		p.dimAmount = 0.6f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_two_dimension_save:
			// 保存到手机
			DPShopTwoDimensionActivity.instence.saveBitMap();
			finish();
			break;
		case R.id.shop_two_dimension_share:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.shop_two_dimension_native:
			// 退出操作本页
			finish();
			break;
		default:
			break;
		}
	}
}
