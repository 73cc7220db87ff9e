/*
 * Shows a ranked list of goods names for visitor statistics, with rows in alternating background
 * colors. The rank is the position plus one, zero-padded to two digits. The list is set through
 * setGoodsList and read directly in getView.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;

import java.util.ArrayList;

public class DPVisitorStatisticsGoodsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DPGoodsModel> goodsList;

	public ArrayList<DPGoodsModel> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<DPGoodsModel> goodsList) {
		// Stores the reference without copying it or calling notifyDataSetChanged, so the caller
		// must refresh the view.
		this.goodsList = goodsList;
	}

	public DPVisitorStatisticsGoodsAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return goodsList != null && goodsList.size() > 0 ? goodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives null for a null or empty list; otherwise an out-of-range position throws from
		// ArrayList.get.
		return goodsList != null && goodsList.size() > 0 ? goodsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.visitor_viewpager_listview_item_layout, null);
			holder.goods_ranklist_num = (TextView) convertView.findViewById(R.id.visitor_statistics_goods_ranklist_num);
			holder.goods_name = (TextView) convertView.findViewById(R.id.visitor_statistics_goods_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions use #ffffff and odd positions use #efeff4, giving striped rows; the color
		// is set on every bind because views are recycled.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#efeff4"));
		}
		if (goodsList != null) {
			// Positions 0 to 8 get a leading zero: position 0 shows "01", 8 shows "09", and 9
			// shows "10".
			if (position < 9) {
				holder.goods_ranklist_num.setText("0" + (position + 1));
			} else {
				holder.goods_ranklist_num.setText(position + 1 + "");
			}
			holder.goods_name.setText(goodsList.get(position).getGoodName());
		}

		return convertView;
	}

	/**
	 * Caches the rank and name views of one row as its tag.
	 */
	class ViewHolder {
		TextView goods_ranklist_num;
		TextView goods_name;
	}
}
