/*
 * Supplies the grid of phone photos used when picking goods images, drawing only a selected or
 * unselected marker on each cell. setDataList must be called before any cells appear; until then
 * getCount is 0.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSelectImageModel;

import java.util.ArrayList;

/**
 * 添加或编辑商品时,添加商品照片所使用的手机内所有照片集合
 * 
 */
@SuppressWarnings("all")
public class DPSelectAllImagesAdapter extends BaseAdapter {

	private ArrayList<DPSelectImageModel> goodsCategoryDataList;
	private Context mContext;

	public DPSelectAllImagesAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setDataList(ArrayList<DPSelectImageModel> goodsCategoryDataList) {
		if (goodsCategoryDataList != null) {
			// ArrayList.clone makes a shallow copy. Later adds or removes on the caller's list do
			// not change the grid until setDataList runs again. The DPSelectImageModel objects are
			// shared, though, so isSelected changes show after a refresh.
			this.goodsCategoryDataList = (ArrayList<DPSelectImageModel>) goodsCategoryDataList
					.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsCategoryDataList != null ? goodsCategoryDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for position -1, or when no list is set, instead of throwing.
		return goodsCategoryDataList != null && position != -1 ? goodsCategoryDataList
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

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_dpselect_all_images_in_phone, null);

			holder.goodsIsSelectedStateIv = (ImageView) convertView
					.findViewById(R.id.item_for_select_photo_is_select_iv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DPSelectImageModel goodsSelectPhoto = null;
		goodsSelectPhoto = goodsCategoryDataList.get(position);
		// Each call sets the marker for both states, so a recycled cell never keeps the previous
		// photo's marker.
		if (goodsSelectPhoto.isSelected) {
			holder.goodsIsSelectedStateIv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.a));
		} else {
			holder.goodsIsSelectedStateIv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.toumingback));
		}
		
		return convertView;
	}

	public final class ViewHolder {
		public ImageView goodsIsSelectedStateIv; // 是否选中
	}

}
