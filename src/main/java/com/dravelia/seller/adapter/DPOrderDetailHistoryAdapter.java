/*
 * Lists the history entries of an order, each with content text and a time, using one of two row
 * layouts chosen per item by the item's isLast value. The constructor resolves three text colors
 * once. getView reuses or inflates the row for the item's view type, then colors it. The first
 * solid-line row is highlighted in green with a green icon; other solid rows and every dashed-line
 * row use gray content and light gray time.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailHistoryModel;

import java.util.ArrayList;

public class DPOrderDetailHistoryAdapter extends BaseAdapter {

	/**
	 * Held by reference; a null or empty list gives zero rows and a null item.
	 */
	private ArrayList<DPOrderDetailHistoryModel> historyList;
	private Context mContext;
	private ColorStateList green;
	private ColorStateList gray;
	private ColorStateList lightGray;

	/**
	 * @return historyList
	 */
	public ArrayList<DPOrderDetailHistoryModel> getHistoryList() {
		return historyList;
	}

	/**
	 * @param historyList
	 *            要设置的 historyList
	 */
	public void setHistoryList(ArrayList<DPOrderDetailHistoryModel> historyList) {
		this.historyList = historyList;
	}

	public DPOrderDetailHistoryAdapter(
			ArrayList<DPOrderDetailHistoryModel> historyList, Context mContext) {
		super();
		this.historyList = historyList;
		this.mContext = mContext;
		// Colors are looked up once here so that getView only assigns them; mContext must be
		// non-null at construction.
		green = this.mContext.getResources().getColorStateList(
				R.color.fragment_work_bench_homepage_green);
		gray = this.mContext.getResources().getColorStateList(
				R.color.fragment_work_bench_order_express_info_gray);
		lightGray = this.mContext.getResources().getColorStateList(
				R.color.fragment_work_bench_order_express_info_light_gray);
	}

	@Override
	public int getCount() {
		if (historyList != null && historyList.size() > 0) {
			return historyList.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (historyList != null && historyList.size() > 0) {
			return historyList.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// isLast supplies the view type directly, so it must return 0 or 1 to stay within the two
		// types declared by getViewTypeCount; 1 selects the dashed layout. historyList is read
		// without a null check, which works as long as this is called only for positions below
		// getCount.
		return historyList.get(position).isLast();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		ViewTwoHolder viewTwoHolder = null;
		// With two view types, the list view hands back only a convertView of the same type, so
		// the tag can be cast to the holder that matches this position's type.
		if (convertView != null) {
			if (getItemViewType(position) == 1) {
				viewTwoHolder = (ViewTwoHolder) convertView.getTag();
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		} else {
			if (getItemViewType(position) == 1) {
				/* 虚线 */
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_detail_order_history_adapter1, null);
				viewTwoHolder = new ViewTwoHolder();
				viewTwoHolder.order_detail_order_history_content = (TextView) convertView
						.findViewById(R.id.order_detail_order_history_content);

				viewTwoHolder.order_detail_order_history_time = (TextView) convertView
						.findViewById(R.id.order_detail_order_history_time);
				convertView.setTag(viewTwoHolder);
			} else {
				/* 实线 */
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_detail_order_history_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.order_detail_history_icon_iv = (ImageView) convertView
						.findViewById(R.id.order_detail_history_icon_iv);
				viewHolder.order_detail_order_history_content = (TextView) convertView
						.findViewById(R.id.order_detail_order_history_content);
				viewHolder.order_detail_order_history_time = (TextView) convertView
						.findViewById(R.id.order_detail_order_history_time);
				convertView.setTag(viewHolder);
			}

		}

		// Both holder branches set the text and colors on every bind, so nothing from a row's
		// previous item carries over on reuse.
		if (historyList != null && historyList.size() > 0) {
			if (getItemViewType(position) == 1) {
				/* 虚线 */
				viewTwoHolder.order_detail_order_history_content
						.setTextColor(gray);
				viewTwoHolder.order_detail_order_history_time
						.setTextColor(lightGray);
				viewTwoHolder.order_detail_order_history_content
						.setText(historyList.get(position)
								.getOrderHistoryContent());
				viewTwoHolder.order_detail_order_history_time
						.setText(historyList.get(position).getCreateTime());
			} else {
				/* 实线 */
				if (position == 0) {
					viewHolder.order_detail_history_icon_iv
							.setImageResource(R.drawable.order_detail_history_icon_green);
					viewHolder.order_detail_order_history_content
							.setTextColor(green);
					viewHolder.order_detail_order_history_time
							.setTextColor(green);
					viewHolder.order_detail_order_history_content
							.setText(historyList.get(position)
									.getOrderHistoryContent());
					viewHolder.order_detail_order_history_time
							.setText(historyList.get(position).getCreateTime());
				} else {
					viewHolder.order_detail_history_icon_iv
							.setImageResource(R.drawable.order_detail_history_icon);
					viewHolder.order_detail_order_history_content
							.setTextColor(gray);
					viewHolder.order_detail_order_history_time
							.setTextColor(lightGray);
					viewHolder.order_detail_order_history_content
							.setText(historyList.get(position)
									.getOrderHistoryContent());
					viewHolder.order_detail_order_history_time
							.setText(historyList.get(position).getCreateTime());
				}

			}
		}

		return convertView;
	}

	/**
	 * Holds the icon, content and time views of a solid-line row.
	 */
	public class ViewHolder {

		/******** 实线部分的数据 **********/

		ImageView order_detail_history_icon_iv;// 图标

		TextView order_detail_order_history_content;// 内容

		TextView order_detail_order_history_time;// 时间

	}

	/**
	 * Holds the views of a dashed-line row, which has no icon.
	 */
	public class ViewTwoHolder {
		/******** 虚线部分的数据 **********/

		TextView order_detail_order_history_content;// 内容

		TextView order_detail_order_history_time;// 时间

	}

}
