package com.dravelia.seller.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dravelia.seller.R;

/**
 * 数字键盘 at the bottom of the screen that types into one EditText: the digits add to its end
 * (its length filter still applies), 删除 takes off the last character, 完成 closes the keyboard.
 * With closeWhenFull the keyboard also closes once the field can take no more characters.
 */
public class DPShopWalletTwoKeyboardPasswordPopupWindow extends PopupWindow implements View.OnClickListener {

	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", null };

	private EditText editText;
	private boolean closeWhenFull;

	public DPShopWalletTwoKeyboardPasswordPopupWindow(Activity activity, boolean closeWhenFull, EditText editText) {
		super(activity);
		this.editText = editText;
		this.closeWhenFull = closeWhenFull;
		LinearLayout keyboard = new LinearLayout(activity);
		keyboard.setOrientation(LinearLayout.VERTICAL);
		keyboard.setBackgroundColor(0xffd2d5db);
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(activity);
			keyboard.addView(line);
			for (int col = 0; col < 3; col++) {
				int i = row * 3 + col;
				Button key = new Button(activity);
				key.setBackgroundColor(Color.WHITE);
				key.setText(KEYS[i] != null ? KEYS[i]
						: activity.getString(i == 9 ? R.string.dpshopwallet_keyboard_done : R.string.dpshopwallet_keyboard_delete));
				key.setTag(KEYS[i] != null ? KEYS[i] : i == 9 ? "done" : "delete");
				key.setOnClickListener(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				lp.setMargins(1, 1, 1, 1);
				line.addView(key, lp);
			}
		}
		setContentView(keyboard);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/** Shows the keyboard at the bottom of the window that holds the given view. */
	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		Editable text = editText.getText();
		if ("done".equals(key)) {
			dismiss();
		} else if ("delete".equals(key)) {
			if (text.length() > 0) {
				text.delete(text.length() - 1, text.length());
			}
		} else {
			text.append(key);
			if (closeWhenFull && isFull()) {
				dismiss();
			}
		}
	}

	private boolean isFull() {
		for (InputFilter filter : editText.getFilters()) {
			if (filter instanceof InputFilter.LengthFilter
					&& editText.length() >= ((InputFilter.LengthFilter) filter).getMax()) {
				return true;
			}
		}
		return false;
	}
}
