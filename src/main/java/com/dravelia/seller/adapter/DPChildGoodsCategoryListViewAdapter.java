/*
 * Lists the subcategories of a goods category and marks the selected ones with a grey row
 * background and a distinct text colour. Selection lives in each DPChildGoodsCategoryModel, which
 * getView only reads, so a caller changes the highlight by setting the model flag and refreshing
 * the adapter. There are two ways to replace the data. setChildGoodsCategoryDataList stores the
 * reference without refreshing, while setDataList ignores null, stores a shallow copy and calls
 * notifyDataSetChanged.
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
import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;

import java.util.ArrayList;

/**
 * 大类对应的子品类适配器
 *
 */
public class DPChildGoodsCategoryListViewAdapter extends BaseAdapter {
	/**
	 * 子品类数据集合
	 */
	private ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryDataList;
	private Context mContext;
	private ColorStateList corlorWhite = null;// 显示为白色
	private ColorStateList colorBackGrey = null;// 显示为灰色
	/**
	 * The selection colour state lists are loaded once in the constructor and reused for every
	 * bound row.
	 */
	private ColorStateList isSelectColorOk = null;// 选中颜色
	private ColorStateList isSelectColorNo = null;// 未选中颜色
	/**
	 * Stored and returned exactly as given through setI and getI, with no range check.
	 */
	private int i;

	// 初始化
	public DPChildGoodsCategoryListViewAdapter(
			final ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryList,
			Context context) {
		this.childGoodsCategoryDataList = childGoodsCategoryList;
		this.mContext = context;
		corlorWhite = context.getResources().getColorStateList(R.color.white);
		colorBackGrey = context.getResources().getColorStateList(
				R.color.gray_for_new_head);
		isSelectColorOk = context.getResources().getColorStateList(
				R.color.goods_type_select_ok);
		isSelectColorNo = context.getResources().getColorStateList(
				R.color.goods_type_select_no);
	}
	
	/**
	 * 获取子品类序号
	 */
	public int getI() {
		return i;
	}
	/**
	 * 设置子品类序号
	 */
	public void setI(int i) {
		this.i = i;
	}
	
	/**
	 * 获取子品类数据
	 */
	public ArrayList<DPChildGoodsCategoryModel> getChildGoodsCategoryDataList() {
		return childGoodsCategoryDataList;
	}
	/**
	 * 设置子品类数据
	 */
	public void setChildGoodsCategoryDataList(
			ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryDataList) {
		this.childGoodsCategoryDataList = childGoodsCategoryDataList;
	}

	@Override
	public int getCount() {
		return childGoodsCategoryDataList != null ? childGoodsCategoryDataList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position -1 yields null instead of throwing, as does a null list; other out-of-range
		// positions still reach ArrayList.get.
		return childGoodsCategoryDataList != null && position != -1 ? childGoodsCategoryDataList
				.get(position) : null;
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
					R.layout.item_for_add_or_edit_goods_select_category, null);
			viewHolder.childGoodsIsSelectedStateIv = (ImageView) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_iv);
			viewHolder.childGoodsCategoryNameTv = (TextView) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_tv);
			viewHolder.childGoodsSelectCategoryLL = (LinearLayout) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DPChildGoodsCategoryModel childCategory = childGoodsCategoryDataList
				.get(position);
		// 判断品类是否选中
		if (childCategory.isChildGoodsCategoryIsSelected()) {
			// Both branches set the background and the text colour, so a recycled row never keeps
			// the highlight of the position it showed before.
			viewHolder.childGoodsSelectCategoryLL.setBackgroundColor(mContext
					.getResources().getColor(R.color.gray_for_new_head));
			viewHolder.childGoodsCategoryNameTv.setTextColor(isSelectColorOk);
		} else {
			viewHolder.childGoodsSelectCategoryLL.setBackgroundColor(mContext
					.getResources().getColor(R.color.white));
			viewHolder.childGoodsCategoryNameTv.setTextColor(isSelectColorNo);
		}
		viewHolder.childGoodsCategoryNameTv.setText(childCategory
				.getChildGoodTypeName());
		return convertView;
	}

	public void setDataList(final ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryDataList) {
		if (childGoodsCategoryDataList != null) {
			// The clone is shallow. Adds or removes on the caller's list do not reach the adapter,
			// but the model objects, with their selection flags, are shared.
			this.childGoodsCategoryDataList = (ArrayList<DPChildGoodsCategoryModel>) childGoodsCategoryDataList.clone();
			notifyDataSetChanged();
		}
	}

	/**
	 * Cached in the row view's tag at inflation; getView reads the name view and the row container
	 * from it.
	 */
	public final class ViewHolder {
		public ImageView childGoodsIsSelectedStateIv;// 判断子品类是否选中
		public TextView childGoodsCategoryNameTv;// 子品类名
		public LinearLayout childGoodsSelectCategoryLL;// 品类父容器
	}
}
