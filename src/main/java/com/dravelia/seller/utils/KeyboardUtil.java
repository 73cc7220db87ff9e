/*
 * Connects a DpKeyboardView using the goods-number layout to an EditText. The constructor loads
 * the layout and installs a single action listener, whose onKey edits the field at the cursor and
 * then reports the key code to the KeyboardListener if one is set. showKeyboard and hideKeyboard
 * only change the keyboard view's visibility.
 */
package com.dravelia.seller.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dravelia.seller.R;
import com.dravelia.seller.views.DpKeyboardView;

/**
 * 自定义货号键盘（R.xml.keyboard_goods_no）：数字等按键输入到EditText，回退删除光标前一个字符；
 * 每次按键后把键码交给KeyboardListener，功能键（-20000 中文、-30000 清除、-10000 收起）由调用者处理
 */
public class KeyboardUtil {

	private EditText editText;
	private DpKeyboardView keyboardView;
	private KeyboardListener keyboardListener;

	public interface KeyboardListener {
		void onOK(int keyCode);
	}

	public KeyboardUtil(Activity activity, EditText editText, DpKeyboardView keyboardView) {
		this.editText = editText;
		this.keyboardView = keyboardView;
		keyboardView.setContext(activity);
		keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_goods_no));
		// No preview popup is shown over a pressed key.
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(actionListener);
	}

	/**
	 * EditText的输入类型（android.text.InputType），切换到系统输入法时使用，例如1为文本
	 */
	public void setType(int inputType) {
		editText.setInputType(inputType);
	}

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
	}

	public void setKeyboardListener(KeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable text = editText.getText();
			// getSelectionStart is -1 when the field has no cursor; clamping to 0 makes input go
			// to the start in that case.
			int start = Math.max(0, editText.getSelectionStart());
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				// Deletes the character before the cursor; at position 0 nothing is removed.
				if (start > 0) {
					text.delete(start - 1, start);
				}
			} else if (primaryCode > 0) {
				text.insert(start, String.valueOf((char) primaryCode));
			}
			if (keyboardListener != null) {
				// Called for every key, after the edit, so the listener already sees the new text.
				keyboardListener.onOK(primaryCode);
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};
}
