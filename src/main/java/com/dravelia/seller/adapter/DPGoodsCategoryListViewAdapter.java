/*
 * Lists goods categories for the goods info screen and highlights every category whose model is
 * flagged as selected. The grey background and the selected text color mark the selected rows, and
 * white with the unselected text color marks the rest. setDataList stores a shallow copy of the
 * given list and redraws at once. Selection itself lives in the model objects, so whoever toggles
 * a flag must trigger a refresh.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;

import java.util.ArrayList;

/**
 * 商品基本信息中的商品分类适配器
 * 
 */
public class DPGoodsCategoryListViewAdapter extends BaseAdapter {
	
	private ArrayList<DPGoodsCategoryModel> goodsCategoryDataList;
	private Context mContext;
	private ColorStateList corlorWhite = null;
	private ColorStateList colorBackGrey = null;
	private ColorStateList isSelectColorOk = null;
	private ColorStateList isSelectColorNo = null;
	private  int i;

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public DPGoodsCategoryListViewAdapter(
			ArrayList<DPGoodsCategoryModel> goodsCategoryDataList,
			Context mContext) {
		super();
		this.goodsCategoryDataList = goodsCategoryDataList;
		this.mContext = mContext;
		// Color lists are resolved once here instead of on every row bind.
		corlorWhite = mContext.getResources().getColorStateList(R.color.white);
		colorBackGrey = mContext.getResources().getColorStateList(
				R.color.gray_for_new_head);
		
		isSelectColorOk = mContext.getResources().getColorStateList(
				R.color.goods_type_select_ok);//选中时的字体颜色
		isSelectColorNo = mContext.getResources().getColorStateList(
				R.color.goods_type_select_no);//未选中时的字体颜色
	}

	/**
	 * 设置分类数据源
	 * 
	 * @param goodsCategoryDataList
	 */
	public void setDataList(ArrayList<DPGoodsCategoryModel> goodsCategoryDataList) {
		// A null argument is ignored and the current list stays.
		if (goodsCategoryDataList != null) {
			// clone is shallow: adding or removing items in the caller's list afterwards doesn't
			// affect the adapter, but the category objects are shared. A selection flag changed on
			// them shows on the next redraw.
			this.goodsCategoryDataList = (ArrayList<DPGoodsCategoryModel>) goodsCategoryDataList.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsCategoryDataList != null ? goodsCategoryDataList.size()
				: 0;

	}

	@Override
	public Object getItem(int position) {
		// Guards position -1, which ListView uses for no selection, and returns null for it. Other
		// out-of-range positions still throw.
		return goodsCategoryDataList != null && position != -1 ? goodsCategoryDataList
				.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it changes when the list is replaced.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_add_or_edit_goods_select_category, null);
			viewHolder.goodsIsSelectedStateIv = (ImageView) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_iv);
			viewHolder.goodsCategoryNameTv = (TextView) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_tv);
			viewHolder.goodsSelectCategoryLL = (LinearLayout) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DPGoodsCategoryModel goodsCategoryItem = goodsCategoryDataList
				.get(position);
		//根据当前分类的选择状态刷新背景和字体颜色
		if (goodsCategoryItem.isGoodsCategoryIsSelected()) {
			// Both branches set both the background and the text color, so a recycled row never
			// keeps the previous category's highlight.
			viewHolder.goodsSelectCategoryLL.setBackgroundColor(mContext.getResources().getColor(R.color.gray_for_new_head));
			viewHolder.goodsCategoryNameTv.setTextColor(isSelectColorOk);

		} else {
			viewHolder.goodsSelectCategoryLL.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			viewHolder.goodsCategoryNameTv.setTextColor(isSelectColorNo);
		}
		
		viewHolder.goodsCategoryNameTv.setText(goodsCategoryItem
				.getGoodsCategoryName());
		return convertView;
	}

	/**
	 * Caches the row's views in the view's tag.
	 */
	public final class ViewHolder {
		public ImageView goodsIsSelectedStateIv;
		public TextView goodsCategoryNameTv;
		public LinearLayout goodsSelectCategoryLL;
	}

}
