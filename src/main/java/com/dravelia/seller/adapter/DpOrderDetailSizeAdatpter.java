/*
 * Shows each size of one color as a row with the size name and its quantity followed by 件. Rows
 * are recycled through a ViewHolder kept in the view's tag, and each bind reads the size entry at
 * the given position.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity;

import java.util.ArrayList;

public class DpOrderDetailSizeAdatpter extends BaseAdapter {

	/**
	 * Must be non-null, because getCount and getItem use it without a check.
	 */
	private ArrayList<SizeEntity> sizeDataList;
	private LayoutInflater layoutInflater;

	public DpOrderDetailSizeAdatpter(Context context,
			ArrayList<SizeEntity> sizeDataList) {
		this.sizeDataList = sizeDataList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sizeDataList.size();
	}

	@Override
	public Object getItem(int posiiton) {
		return sizeDataList.get(posiiton);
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
			convertView = layoutInflater.inflate(
					R.layout.order_size_item_layout, null);
			holder.sizeNameTv = (TextView) convertView
					.findViewById(R.id.sku_size_name_tv);
			holder.skuNumTv = (TextView) convertView
					.findViewById(R.id.sku_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sizeNameTv.setText(sizeDataList.get(position).getSizeName());
		// The quantity is joined with the unit so setText receives text rather than an int, which
		// it would treat as a resource id.
		holder.skuNumTv.setText(sizeDataList.get(position).getNumber() + "件");
		return convertView;
	}

	static class ViewHolder {
		TextView sizeNameTv;
		TextView skuNumTv;
	}
}
