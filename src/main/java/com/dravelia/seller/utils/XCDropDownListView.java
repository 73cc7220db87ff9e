/*
 * A Spinner whose options are set from a list of strings with setItemsData and read back with
 * getItemData.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * 下拉选择框：点击后弹出选项列表，选中的一项显示在框中
 */
public class XCDropDownListView extends Spinner {

	public XCDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置选项，并选中与selected相同的一项（没有相同的则选中第一项）
	 */
	public void setItemsData(ArrayList<String> items, String selected) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
		// indexOf gives -1 when selected is not in the list, and max turns that into position 0.
		setSelection(Math.max(0, items.indexOf(selected)));
	}

	/**
	 * 当前选中的一项
	 */
	public String getItemData() {
		return (String) getSelectedItem();
	}
}
