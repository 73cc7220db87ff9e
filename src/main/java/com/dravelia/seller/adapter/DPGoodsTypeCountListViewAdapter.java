/*
 * Feeds a list view with goods-type rows, each showing a type name, a count and a marker image
 * whose background depends on the model's selected flag. Rows come from the constructor's list or
 * from setDataList. getView recycles row views through a ViewHolder kept in each view's tag.
 */
package com.dravelia.seller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;

import java.util.ArrayList;

public class DPGoodsTypeCountListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DPGoodsTypeCountModel> goodsTypeCountLists;
	

	public DPGoodsTypeCountListViewAdapter(Context context,ArrayList<DPGoodsTypeCountModel> goodsTypeCountLists) {
		super();
		this.mContext=context;
		this.goodsTypeCountLists=goodsTypeCountLists;
	}
	
	/**
	 * Replaces the rows with a shallow clone of the given list, so later adds or removes on the
	 * caller's list don't change the rows until this is called again, though the model objects
	 * themselves stay shared. A null list is ignored, which keeps the old rows and skips the
	 * redraw.
	 */
	public void setDataList(ArrayList<DPGoodsTypeCountModel> arrayList){
		if (arrayList != null) {
			this.goodsTypeCountLists = (ArrayList<DPGoodsTypeCountModel>) arrayList
					.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsTypeCountLists != null ? goodsTypeCountLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position -1 returns null instead of indexing into the list.
		return (goodsTypeCountLists == null || position == -1) ? null
				: goodsTypeCountLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods_type_count, null);
			viewHolder.goodsTypeNameTv = (TextView) convertView
					.findViewById(R.id.item_goods_type_name_tv);
			viewHolder.goodsTypeCountTv = (TextView) convertView
					.findViewById(R.id.item_goods_type_count_tv);
			viewHolder.goodsTypeCountIv=(ImageView) convertView.findViewById(R.id.item_goods_type_count_iv);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DPGoodsTypeCountModel goodsTypeCountModel=goodsTypeCountLists.get(position);
		// Both branches set a background, so a recycled row never keeps the marker of the item it
		// showed before.
		if(goodsTypeCountModel.isSelected()){
			viewHolder.goodsTypeCountIv.setBackground(mContext.getResources().getDrawable(R.drawable.a));
		}else{
			viewHolder.goodsTypeCountIv.setBackground(mContext.getResources().getDrawable(R.drawable.toumingback));
		}
		if (goodsTypeCountLists != null) {
					
					viewHolder.goodsTypeNameTv.setText(goodsTypeCountModel.getGoodsTypeName());
					viewHolder.goodsTypeCountTv.setText(goodsTypeCountModel.getGoodsCount());
		}
		return convertView;

	}

	public final class ViewHolder {
		public TextView goodsTypeNameTv;
		public TextView goodsTypeCountTv;
		public ImageView goodsTypeCountIv;

	}	
}
