/*
 * Shows groups from a list that the caller owns and can change. Each row is a bare TextView with
 * 15dp padding, built once and then reused. On every bind, the row's text, colour and right-hand
 * check icon are set again from that group's selected flag.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.datamodel.DPClientGroupsModel;

import java.util.ArrayList;

/**
 * 客户分组选择列表: one row per group name; the selected group is shown in red with a check mark.
 */
public class DPEditClientGroupAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DPClientGroupsModel> groupsModels;

	public DPEditClientGroupAdapter(Context context, ArrayList<DPClientGroupsModel> groupsModels) {
		mContext = context;
		this.groupsModels = groupsModels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view then shows no rows.
		return groupsModels != null ? groupsModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return groupsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This cast holds because this adapter only ever creates TextView rows.
		TextView nameTv = (TextView) convertView;
		if (nameTv == null) {
			// Converts 15dp to pixels; at density 2.0 this gives 30px.
			int padding = (int) (15 * mContext.getResources().getDisplayMetrics().density);
			nameTv = new TextView(mContext);
			nameTv.setGravity(Gravity.CENTER_VERTICAL);
			nameTv.setPadding(padding, padding, padding, padding);
		}
		DPClientGroupsModel group = groupsModels.get(position);
		nameTv.setText(group.getGroupName());
		// Both the colour and the icon are set on every bind, so a recycled row from a selected
		// group does not keep its red text or check mark.
		nameTv.setTextColor(group.isSelected() ? 0xfffb5235 : Color.DKGRAY);
		nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				group.isSelected() ? android.R.drawable.checkbox_on_background : 0, 0);
		return nameTv;
	}
}
