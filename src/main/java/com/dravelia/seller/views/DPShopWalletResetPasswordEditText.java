package com.dravelia.seller.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 提现密码输入框: at most 6 digits, shown as dots, typed on DPShopWalletTwoKeyboardPasswordPopupWindow
 * instead of the system keyboard.
 */
public class DPShopWalletResetPasswordEditText extends EditText {

	public DPShopWalletResetPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		setShowSoftInputOnFocus(false);
	}
}
