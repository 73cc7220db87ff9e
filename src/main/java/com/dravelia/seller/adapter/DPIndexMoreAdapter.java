/*
 * Feeds the "more" menu list, showing each model's goods-type name beside an icon chosen by row
 * position. Positions 0, 1 and 2 each get a fixed drawable; later rows keep whatever icon their
 * recycled view last had, or the layout's default. The selection colors and the isDeposit flag are
 * set up here, but getView reads neither.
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
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;

import java.util.ArrayList;

public class DPIndexMoreAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DPGoodsTypeCountModel> goodsTypeDataList;

	private ColorStateList isSelectColorOk;
	private ColorStateList isSelectColorNo;

	/**
	 * Only exposed through its getter and setter; nothing in this adapter reads it.
	 */
	private boolean isDeposit=false;


	public DPIndexMoreAdapter(Context context) {
		super();
		this.mContext = context;
		isSelectColorOk = context.getResources().getColorStateList(
				R.color.goods_type_select_ok);
		isSelectColorNo = context.getResources().getColorStateList(
				R.color.goods_type_select_no);

	}

	public boolean isDeposit() {
		return isDeposit;
	}

	public void setDeposit(boolean isDeposit) {
		this.isDeposit = isDeposit;
	}

	/**
	 * Stores a shallow clone and redraws; a null list is ignored.
	 */
	public void setDataList(ArrayList<DPGoodsTypeCountModel> arrayList) {
		if (arrayList != null) {
			this.goodsTypeDataList = (ArrayList<DPGoodsTypeCountModel>) arrayList
					.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsTypeDataList != null ? goodsTypeDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (goodsTypeDataList == null || position == -1) ? null
				: goodsTypeDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_index_more, null);

			viewHolder.isSelectIv = (ImageView) convertView
					.findViewById(R.id.type_selec_state_iv);
			viewHolder.typeNameTv = (TextView) convertView
					.findViewById(R.id.typename_select_goods_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/* 按位置设置图标 */

		DPGoodsTypeCountModel goodsTypeCountModel = goodsTypeDataList
				.get(position);
		viewHolder.typeNameTv.setText(goodsTypeCountModel.getGoodsTypeName());
		// The icon depends only on the position, not on the model, so reordering the list moves
		// the names but not the icons.
		if(position==0){
			viewHolder.isSelectIv.setImageResource(R.drawable.share_shop);
		}else if(position==1){
			viewHolder.isSelectIv.setImageResource(R.drawable.order_help);
		}else if(position==2){
			viewHolder.isSelectIv.setImageResource(R.drawable.add_customer);
		}
		
		return convertView;
	}

	public final class ViewHolder {
		public ImageView isSelectIv;
		public TextView typeNameTv;

	}

}
