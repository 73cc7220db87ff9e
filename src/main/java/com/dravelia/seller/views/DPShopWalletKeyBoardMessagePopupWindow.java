package com.dravelia.seller.views;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 短信验证码键盘: hooks the number keyboard to a code field, in place of the system keyboard. A tap
 * on the field, the field taking focus, or a tap on the given row opens it.
 */
public class DPShopWalletKeyBoardMessagePopupWindow extends DPShopWalletTwoKeyboardPasswordPopupWindow {

	public DPShopWalletKeyBoardMessagePopupWindow(Activity activity, final EditText editText) {
		super(activity, false, editText);
		editText.setShowSoftInputOnFocus(false);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(v);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					open(v);
				}
			}
		});
	}

	public DPShopWalletKeyBoardMessagePopupWindow(Activity activity, EditText editText, LinearLayout row) {
		this(activity, editText);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(v);
			}
		});
	}

	private void open(View v) {
		if (!isShowing()) {
			showPopupWindow(v);
		}
	}
}
