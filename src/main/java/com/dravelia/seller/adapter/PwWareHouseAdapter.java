/*
 * Drives an expandable list of warehouses, where each group shows a store name and each child
 * shows one employee, with an icon when that employee is checked. Groups and children inflate the
 * same layout, which holds a group section and a child section; each binder shows one section and
 * hides the other. Positions serve as ids, and hasStableIds reports false. A negative position, a
 * null warehouse or a null employee list yields zero children or a null child.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.PwWareHouse;

import java.util.List;

/**
 * 显示仓库及员工列表Adapter
 * 
 */
public class PwWareHouseAdapter extends BaseExpandableListAdapter {

	/**
	 * Must be non-null, since getGroupCount and getGroup read it directly.
	 */
	private List<PwWareHouse> data;// 仓库列表数据
	private LayoutInflater inflater;// XML文件填充器

	/**
	 * PwWareHouseAdapter构造方法
	 * 
	 * @param data
	 *            仓库列表数据
	 * @param context
	 *            上下文
	 */
	public PwWareHouseAdapter(List<PwWareHouse> data, Context context) {
		super();
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a warehouse whose employee list is null reports 0 children, so expanding it
		// shows nothing.
		return groupPosition < 0 || null == data.get(groupPosition)
				|| null == data.get(groupPosition).getEmployees() ? 0 : data
				.get(groupPosition).getEmployees().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupPosition < 0 || childPosition < 0
				|| null == data.get(groupPosition)
				|| null == data.get(groupPosition).getEmployees() ? null : data
				.get(groupPosition).getEmployees().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_pw_house_employee_list,
					null);
			vh = new ViewHolder();
			vh.tvName = (TextView) convertView
					.findViewById(R.id.pw_house_employee_tv);
			vh.vline = convertView.findViewById(R.id.pw_house_employee_v);
			vh.iv = (ImageView) convertView
					.findViewById(R.id.pw_house_employee_iv);
			vh.layoutChild = (LinearLayout) convertView
					.findViewById(R.id.pw_layout1);
			vh.layoutGroup = (LinearLayout) convertView
					.findViewById(R.id.pw_layout2);
			vh.tvGroup = (TextView) convertView
					.findViewById(R.id.pw_house_employee_group_tv1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both row kinds share one layout, so both sections' visibility is set on every bind and a
		// group row never shows the child section.
		vh.layoutGroup.setVisibility(View.VISIBLE);
		vh.layoutChild.setVisibility(View.GONE);
		PwWareHouse h = data.get(groupPosition);
		if (null != h) {
			vh.tvGroup.setText(h.getShopStoreName());
		}
		return convertView;
	}

	@SuppressWarnings("null")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_pw_house_employee_list,
					null);
			vh = new ViewHolder();
			vh.tvName = (TextView) convertView
					.findViewById(R.id.pw_house_employee_tv);
			vh.vline = convertView.findViewById(R.id.pw_house_employee_v);
			vh.iv = (ImageView) convertView
					.findViewById(R.id.pw_house_employee_iv);
			vh.layoutChild = (LinearLayout) convertView
					.findViewById(R.id.pw_layout1);
			vh.layoutGroup = (LinearLayout) convertView
					.findViewById(R.id.pw_layout2);
			vh.tvGroup = (TextView) convertView
					.findViewById(R.id.pw_house_employee_group_tv1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.layoutGroup.setVisibility(View.GONE);
		vh.layoutChild.setVisibility(View.VISIBLE);
		// Reset first because the view may be recycled from a checked employee; the icon is shown
		// again only when this employee is checked.
		vh.iv.setVisibility(View.INVISIBLE);
		PwWareHouse h = data.get(groupPosition);
		if (null != h) {
			List<PwEmployee> list = h.getEmployees();
			if (null == list || list.isEmpty() || null == list.get(childPosition)) {

			} else {
				// The last child hides vline and all others show it; with 3 employees, positions 0
				// and 1 show it and position 2 hides it.
				if (childPosition == list.size() - 1) {
					vh.vline.setVisibility(View.GONE);
				} else {
					vh.vline.setVisibility(View.VISIBLE);
				}
				vh.tvName.setText(list.get(childPosition).getAssistantName());
				if (list.get(childPosition).isChecked())
					vh.iv.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive click and selection events in the expandable
		// list.
		return true;
	}

	/**
	 * One holder type serves both group and child views because they inflate the same layout.
	 */
	static class ViewHolder {
		TextView tvGroup;
		TextView tvName;
		View vline;
		ImageView iv;
		LinearLayout layoutChild;
		LinearLayout layoutGroup;
	}
}
