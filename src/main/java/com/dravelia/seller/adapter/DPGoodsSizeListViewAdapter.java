/*
 * Shows goods sizes as selectable entries, using the add-or-edit goods colour size row layout. A
 * selected size gets one background and white text; an unselected size gets the other background
 * and black text. setDataList stores a shallow copy and refreshes, and getView reads each model's
 * selected flag at bind time.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsSizeForSelectModel;

import java.util.ArrayList;

public class DPGoodsSizeListViewAdapter extends BaseAdapter {

	/**
	 * Null until a non-null list is set; until then getCount reports 0.
	 */
	private ArrayList<DPGoodsSizeForSelectModel> goodsSizeDataList;
	private Context mContext;
	private ColorStateList colorWhite;
	private ColorStateList colorBlack;

	/**
	 * The white and black text colours are read once here and reused for every row.
	 */
	public DPGoodsSizeListViewAdapter(Context context) {
		super();
		this.mContext = context;
		colorWhite = context.getResources().getColorStateList(R.color.white);
		colorBlack = context.getResources().getColorStateList(R.color.black);
	}

	/**
	 * 刷新数据使用
	 * 
	 * @param dataList
	 */
	public void setDataList(ArrayList<DPGoodsSizeForSelectModel> dataList) {
		// A null list is ignored and the previous rows stay. Otherwise the list is shallow-copied,
		// so the size models are shared with the caller.
		if (dataList != null) {
			goodsSizeDataList = (ArrayList<DPGoodsSizeForSelectModel>) dataList
					.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsSizeDataList != null ? goodsSizeDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set or when the position is -1.
		return goodsSizeDataList != null && (position != -1) ? goodsSizeDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, so layout attributes on the XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_add_or_edit_goodscolor_select_size, null);
			holder.goodsIsSelectedStateIv = (ImageView) convertView
					.findViewById(R.id.item_for_add_or_edit_goodscolor_select_size_iv);
			holder.goodsCategoryNameTv = (TextView) convertView
					.findViewById(R.id.item_for_add_or_edit_goodscolor_select_size_tv);
			holder.selectSizeRl = (RelativeLayout) convertView.findViewById(R.id.select_size_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DPGoodsSizeForSelectModel goodsSizeItem = goodsSizeDataList
				.get(position);
		// The icon is no_select_size in both states, so only the row background and the text
		// colour tell a selected size from an unselected one.
		if (goodsSizeItem.isGoodsSizeIsSelected()) {
			holder.goodsIsSelectedStateIv.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.no_select_size));
			holder.selectSizeRl
					.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.forget_password_login_back));
			holder.goodsCategoryNameTv.setTextColor(colorWhite);
		} else {
			holder.goodsIsSelectedStateIv.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.no_select_size));
			holder.selectSizeRl
					.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.forget_password_login_back_click));
			holder.goodsCategoryNameTv.setTextColor(colorBlack);
		}
		if (goodsSizeDataList != null) {
			holder.goodsCategoryNameTv.setText(goodsSizeItem
					.getGoodsSizeName());
		}
		return convertView;
	}

	/**
	 * Cache of row child views, stored in the row's tag.
	 */
	public final class ViewHolder {
		public TextView goodsCategoryNameTv;
		public ImageView goodsIsSelectedStateIv;
		public RelativeLayout selectSizeRl;

	}
}
