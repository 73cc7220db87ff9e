/*
 * Binds an order's goods entries to list rows, showing name, number, retail price and a total
 * quantity, with a per-color list nested inside each row. getView inflates the row layout only
 * when no recycled view is given, and caches the child views in a ViewHolder stored as the view's
 * tag. On every bind it builds a color adapter from the entry's colors and sums each size's number
 * across all colors into the quantity text.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DpSaleOrderDetailModel.GoodsListEntity;
import com.dravelia.seller.datamodel.DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity;
import com.dravelia.seller.views.DPNoScrollListView;

import java.util.ArrayList;

public class DpOrderDetailGoodsListAdapter extends BaseAdapter {

	private ArrayList<GoodsListEntity> goodsDataList;;
	private LayoutInflater layoutInflater;
	/**
	 * Kept so getView can build the nested color adapter for each row.
	 */
	private Context context;

	public DpOrderDetailGoodsListAdapter(Context context,
			ArrayList<GoodsListEntity> goodsDataList) {
		this.context = context;
		this.goodsDataList = goodsDataList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so an adapter created before data arrives shows nothing
		// instead of failing.
		return goodsDataList != null ? goodsDataList.size() : 0;
	}

	@Override
	public Object getItem(int posiiton) {
		return goodsDataList != null ? goodsDataList.get(posiiton) : null;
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
					R.layout.order_detail_goods_item_layout, null);
			holder.goodsNameTv = (TextView) convertView
					.findViewById(R.id.order_goods_name_tv);
			holder.goodsNoTv = (TextView) convertView
					.findViewById(R.id.order_detail_goods_no_tv);
			holder.goodsNumTv = (TextView) convertView
					.findViewById(R.id.order_detail_goods_num_tv);
			holder.goodsPriceTv = (TextView) convertView
					.findViewById(R.id.order_detail_goods_price_tv);
			holder.dListView = (DPNoScrollListView) convertView
					.findViewById(R.id.order_color_list_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsListEntity entity = goodsDataList.get(position);
		holder.goodsNameTv.setText(entity.getGoodsName());
		holder.goodsNoTv.setText(entity.getGoodsNo());
		// Appending "" turns the price into text before it reaches setText.
		holder.goodsPriceTv.setText(entity.getRetailPrice() + "");
		ArrayList<GoodsListEntity.ColorEntity> colors = entity.getColors();
		int goodsNum = 0;
		if (colors != null && colors.size() != 0) {
			// A fresh color adapter is made on every bind, so a recycled row never keeps another
			// entry's colors.
			DpOrderDetailColorAdatpter orderDetailColorAdatpter = new DpOrderDetailColorAdatpter(
					context, colors);
			holder.dListView.setAdapter(orderDetailColorAdatpter);
			// Total quantity: colors with sizes {2, 3} and {1} give 2 + 3 + 1 = 6; a null or empty
			// size list adds nothing.
			for (GoodsListEntity.ColorEntity colorEntity : colors) {
				ArrayList<SizeEntity> sizes = colorEntity.getSizes();
				if (sizes != null && sizes.size() != 0) {
					for (SizeEntity sizeEntity : sizes) {
						goodsNum += sizeEntity.getNumber();
					}
				}
			}
		} else {
			// Clears the nested list of a recycled row when this entry has no colors; the quantity
			// then stays 0.
			holder.dListView.setAdapter(null);
		}
		// Concatenation yields text; passing the bare int to setText would make Android look it up
		// as a string resource id.
		holder.goodsNumTv.setText(goodsNum + "件");

		return convertView;
	}

	static class ViewHolder {
		TextView goodsNameTv;
		TextView goodsNoTv;
		TextView goodsNumTv;
		TextView goodsPriceTv;;
		DPNoScrollListView dListView;
	}
}
