/*
 * Builds a number pad in a PopupWindow over a goods list, with a text view showing the typed goods
 * number above a grid of twelve buttons. Each press goes through onKey, which edits the shared
 * input buffer, updates the text view and calls locateGoods to scroll the list; setDataList runs
 * the same search after the list data changes. The hide key only collapses the grid, and a tap on
 * the text view brings the grid back, so the popup stays open.
 */
package com.dravelia.seller.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;

/**
 * 代客下单选货界面底部的货号键盘：输入的货号显示在键盘上方，商品列表（R.id.searchlistview）随输入
 * 滚动到第一个货号包含该输入的商品。收起后只留输入框，点击输入框重新展开按键。
 */
public class KeyPadUtil {

	private ListView goodsLv;
	private PopupWindow popupWindow;
	private TextView inputTv;
	private LinearLayout keysLl;
	/**
	 * The typed digits; kept while the keys are hidden and shown again, and shortened only by the
	 * delete key.
	 */
	private StringBuilder input = new StringBuilder();

	/**
	 * outsideTouchable and focusable are the PopupWindow's; keyTextSize is in sp. The goods list
	 * is looked up in the view hierarchy that parent belongs to.
	 */
	public KeyPadUtil(Activity activity, LinearLayout parent, boolean outsideTouchable, int keyTextSize, boolean focusable) {
		// Looked up from the root view, so the list may sit anywhere in parent's window rather
		// than only inside parent.
		goodsLv = (ListView) parent.getRootView().findViewById(R.id.searchlistview);
		LinearLayout contentLl = new LinearLayout(activity);
		contentLl.setOrientation(LinearLayout.VERTICAL);
		contentLl.setBackgroundColor(Color.LTGRAY);
		inputTv = new TextView(activity);
		inputTv.setHint(R.string.keypad_goods_no_hint);
		inputTv.setTextSize(keyTextSize);
		inputTv.setGravity(Gravity.CENTER);
		inputTv.setBackgroundColor(Color.WHITE);
		inputTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keysLl.setVisibility(View.VISIBLE);
			}
		});
		contentLl.addView(inputTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		keysLl = new LinearLayout(activity);
		keysLl.setOrientation(LinearLayout.VERTICAL);
		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				activity.getString(R.string.keypad_delete), "0", activity.getString(R.string.keypad_hide) };
		LinearLayout rowLl = null;
		for (int i = 0; i < keys.length; i++) {
			// Every third key starts a new row, giving four rows: 1-3, 4-6, 7-9, then delete, 0
			// and hide.
			if (i % 3 == 0) {
				rowLl = new LinearLayout(activity);
				keysLl.addView(rowLl);
			}
			// A final copy of the loop index for the listener; onKey maps it back to the key's
			// meaning.
			final int index = i;
			Button keyBtn = new Button(activity);
			keyBtn.setText(keys[i]);
			keyBtn.setTextSize(keyTextSize);
			keyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKey(index);
				}
			});
			// Width 0 with weight 1 splits each row into three equal buttons.
			rowLl.addView(keyBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		contentLl.addView(keysLl);
		popupWindow = new PopupWindow(contentLl, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
		popupWindow.setOutsideTouchable(outsideTouchable);
	}

	/**
	 * 在parent底部显示键盘
	 */
	public void showPopup(LinearLayout parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 收起按键，只留输入框
	 */
	public void hidePan() {
		keysLl.setVisibility(View.GONE);
	}

	/**
	 * 商品列表的数据变了：按当前输入重新定位
	 */
	public void setDataList() {
		locateGoods();
	}

	/**
	 * Keys 0-8 are the digits 1-9, 9 deletes, 10 is the digit 0 and 11 hides the keys.
	 */
	private void onKey(int index) {
		if (index == 11) {
			hidePan();
			return;
		} else if (index == 9) {
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
			}
		} else {
			// index + 1 turns keys 0-8 into the digits 1-9; for example, index 4 appends 5.
			input.append(index == 10 ? 0 : index + 1);
		}
		inputTv.setText(input);
		// A delete also re-runs the search; if the input is now empty, the list stays where it is.
		locateGoods();
	}

	/**
	 * Scrolls the list to the first goods whose number contains the input, ignoring case.
	 */
	private void locateGoods() {
		// An empty input would match every goods number, so the list is not moved.
		if (input.length() == 0) {
			return;
		}
		String goodsNo = input.toString().toLowerCase();
		for (int i = 0; i < goodsLv.getCount(); i++) {
			Object item = goodsLv.getItemAtPosition(i);
			// Rows that are not DPNewGoodsDetailModel, or that have no goods number, are skipped.
			if (item instanceof DPNewGoodsDetailModel && ((DPNewGoodsDetailModel) item).getGoodNo() != null
					&& ((DPNewGoodsDetailModel) item).getGoodNo().toLowerCase().contains(goodsNo)) {
				// Only the first match is used, and the loop returns at once.
				goodsLv.setSelection(i);
				return;
			}
		}
	}
}
