/*
 * Feeds a list of HD goods rows showing an image, description, goods number and price, each row
 * with edit and putaway buttons. Every row first shows a placeholder bitmap decoded once in the
 * constructor, then FinalBitmap loads the first image URL over it when there is one. Edit starts
 * DPEditHDGoodsActivity for a result through a static activity reference. Putaway posts a message
 * with the goods id to the hosting DPHDGoodsListActivity's handler, so the context must be that
 * activity. While isFirst is true, both buttons do nothing.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPEditHDGoodsActivity;
import com.dravelia.seller.activity.goods.DPHDGoodsListActivity;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPHDGoodsModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPHDGoodsListAdapter extends BaseAdapter{
	private ArrayList<DPHDGoodsModel> goodsList;
	/**
	 * Holds the item most recently bound or clicked; every getView call overwrites it, so the
	 * click handlers reload it from their own position before use.
	 */
	private DPHDGoodsModel goodsItem;
	private Context context;
	/**
	 * While true, edit and putaway clicks are ignored.
	 */
	private boolean isFirst = false;
	private Bitmap defaultGoodsBitmap = null;
	
	
	public DPHDGoodsListAdapter(Context context){
		this.context = context;
		// Decoded once and shared by every row as the placeholder image.
		defaultGoodsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.goods_images_bg);

	}

	public ArrayList<DPHDGoodsModel> getGoodsList() {
		return goodsList;
	}


	/**
	 * Stores the list as given, with no copy and no redraw, unlike setDateList.
	 */
	public void setGoodsList(ArrayList<DPHDGoodsModel> goodsList) {
		this.goodsList = goodsList;
	}


	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	/**
	 * Stores a shallow clone and redraws; a null list leaves everything unchanged.
	 */
	public void setDateList(ArrayList<DPHDGoodsModel> arrayList){
		if (arrayList != null) {
			this.goodsList = (ArrayList<DPHDGoodsModel>) arrayList
					.clone();
			notifyDataSetChanged();
		}
	}
	
	
	@Override
	public int getCount() {
		
		return goodsList != null ? goodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (goodsList == null || position == -1) ? null : goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int currentPosition;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_hd_goods_list_item_layout, null);
			viewHolder.goodsListviewHdGoodsIv = (ImageView) convertView.findViewById(R.id.goods_listview_hd_goods_headimage);
			viewHolder.goodsListviewHdGoodsNameTv = (TextView) convertView.findViewById(R.id.goods_listview_hd_goods_name);
			viewHolder.goodsListviewHdGoodsNoTv = (TextView) convertView.findViewById(R.id.goods_listview_hd_goods_no_tv);
			viewHolder.goodsListviewHdGoodsPriceTv = (TextView) convertView.findViewById(R.id.goods_listview_hd_goods_price_tv);
			viewHolder.listviewEditHdGoodsLL = (LinearLayout) convertView.findViewById(R.id.listview_edit_hd_goods_ll);
			viewHolder.listviewPutwayHdGoodsLL = (LinearLayout) convertView.findViewById(R.id.listview_putway_hd_goods_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Copied into a final local so the anonymous listeners below read this row's own position,
		// not a later one.
		currentPosition = position;
		goodsItem = goodsList.get(currentPosition);
		if (goodsList != null && goodsItem != null) {
			// The placeholder is set first so a recycled row doesn't keep the previous item's
			// image when the new item has no URL.
			viewHolder.goodsListviewHdGoodsIv.setImageBitmap(defaultGoodsBitmap);
			if (goodsItem != null && goodsItem.getGoodsImageUrl() != null && goodsItem.getGoodsImageUrl().size() > 0) {
				FinalBitmap.create(context).display(viewHolder.goodsListviewHdGoodsIv, goodsItem.getGoodsImageUrl()
						.get(0).getImgUrl());
			}
			if (goodsItem.getGoodsDescription() != null) {
				viewHolder.goodsListviewHdGoodsNameTv.setText(goodsItem.getGoodsDescription());
			} else {
				viewHolder.goodsListviewHdGoodsNameTv.setText("");
			}
			if (goodsItem.getGoodsNo() != null) {
				viewHolder.goodsListviewHdGoodsNoTv.setText(DPResourceUtil.getString(context, R.string.goods_No) + goodsItem.getGoodsNo());
			} else {
				viewHolder.goodsListviewHdGoodsNoTv.setText("");
			}
			// A price type of "wholesale" picks the wholesale label; any other value, null
			// included, picks the retail label. In both cases the price goes through
			// Double.valueOf and then getDeciDouble.
			if ("wholesale".equals(goodsItem.getGoodsPriceType())) {
				viewHolder.goodsListviewHdGoodsPriceTv.setText(DPResourceUtil.getString(context,
						R.string.goods_wholesale_price) + (DPResourceUtil.getDeciDouble(Double.valueOf(goodsItem.getGoodsPrice()))));
			} else {
				viewHolder.goodsListviewHdGoodsPriceTv.setText(DPResourceUtil.getString(context,
						R.string.goods_retail_price) + (DPResourceUtil.getDeciDouble(Double.valueOf(goodsItem.getGoodsPrice()))));
			}
			// Listeners are set again on every bind, replacing those left by the item the recycled
			// row showed before.
			viewHolder.listviewEditHdGoodsLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isFirst) {
						Intent intent = new Intent(context, DPEditHDGoodsActivity.class);
						goodsItem = goodsList.get(currentPosition);
						intent.putExtra("goodsId", goodsItem.getGoodsId());
						// The result returns to the static activity instance under the request
						// code FROME_GOODSLIST_TO_HD_GOODS_EDIT.
						DPHDGoodsListActivity.dphdGoodsListActivity.startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_HD_GOODS_EDIT);
					}
				}
			});
			viewHolder.listviewPutwayHdGoodsLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isFirst) {
						Message msg = new Message();
						Bundle data = new Bundle();
						goodsItem = goodsList.get(currentPosition);
						data.putString("goodsId", goodsItem.getGoodsId());
						msg.setData(data);
						// The message carries the goods id under "goodsId" with what set to 4660.
						// The context is then cast to DPHDGoodsListActivity, so any other context
						// throws ClassCastException here.
						msg.what = 4660;
						((DPHDGoodsListActivity)context).handler.sendMessage(msg);
					}
				}
			});
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public ImageView  goodsListviewHdGoodsIv;
		public TextView goodsListviewHdGoodsNameTv;
		public TextView goodsListviewHdGoodsNoTv;
		public TextView goodsListviewHdGoodsPriceTv;
		public LinearLayout listviewEditHdGoodsLL;
		public LinearLayout listviewPutwayHdGoodsLL;
	}	
}
