/*
 * Keeps a private copy of a goods list and inflates goods rows for a list view, caching each row's
 * child views in a ViewHolder stored as its tag. The constructor decodes a default goods bitmap
 * and loads two colour lists from resources once. setDataList copies the given list and redraws.
 * The deposit, first and from-search flags are plain state that callers set and read.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;

import java.util.ArrayList;

public class DPSalesTicketGetGoodsListAdapter extends BaseAdapter{

	private ArrayList<DPGoodsModel> goodsDataList;
	private DPGoodsModel goodsItem;
	private Context mContext;
	private ColorStateList goodsPriceTypeWholeSaleColor;
	private ColorStateList goodsPriceTypeRetailColor;
	private int goodsModelTomanagePositionInList;       //商品在列表里对应的位置 
	/**
	 * Decoded once in the constructor from goods_images_bg rather than per row.
	 */
	private Bitmap defaultGoodsBitmap = null; 
	private boolean isDeposit = false;
	private boolean isFirst = false;
	private boolean isFromSearch;
	
	

	public boolean isFirst() {
		return isFirst;
	}
	
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
    }

	public boolean isFromSearch() {
		return isFromSearch;
	}

	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}

	public boolean isDeposit() {  
		return isDeposit;
	}

	public void setDeposit(boolean isDeposit) {
		this.isDeposit = isDeposit;
	}

	public DPSalesTicketGetGoodsListAdapter( Context context ){
		this.mContext = context;
		defaultGoodsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.goods_images_bg);
		goodsPriceTypeWholeSaleColor = context.getResources().getColorStateList(R.color.goods_price_type_wholesale_color);
		goodsPriceTypeRetailColor = context.getResources().getColorStateList(R.color.client_color_gray);
	}
	
	public void setDataList(ArrayList<DPGoodsModel> goodsArrayList){
		
		// A null list is ignored: the previous copy stays and no redraw happens.
		if(goodsArrayList != null){
			// clone makes a shallow copy, so later adds or removes on the caller's list do not
			// change the rows, but the DPGoodsModel objects are shared. The cast is unchecked
			// because clone returns Object.
			goodsDataList = (ArrayList<DPGoodsModel>) goodsArrayList.clone();
			
			notifyDataSetChanged();
		}		
		
	}

	@Override
	public int getCount() {
		// Returns zero until setDataList has been given a non-null list.
		return goodsDataList != null ? goodsDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position -1, the value AdapterView uses for no position, returns null instead of
		// throwing. Other out-of-range positions still throw.
		return goodsDataList != null && position != -1 ? goodsDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A new row is inflated and its eight child views are looked up once. A recycled row
		// reuses the holder kept in its tag.
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_goods_listview, null);
			mViewHolder.headimageIv = (ImageView) convertView.findViewById(R.id.goods_listview_headimage);
			mViewHolder.goodsDescTv = (TextView) convertView.findViewById(R.id.goods_listview_goodsname);
			mViewHolder.goodsNoTv = (TextView) convertView.findViewById(R.id.goods_listview_goodsno_tv);
			mViewHolder.goodsEditLL = (LinearLayout) convertView.findViewById(R.id.listview_goods_edit);
			mViewHolder.goodspriceTv = (TextView) convertView.findViewById(R.id.goods_listview_goodsprice);
			mViewHolder.goodsSaledNum = (TextView) convertView.findViewById(R.id.goods_listview_saled_num_tv);
			mViewHolder.headimageIvFrame = (ImageView) convertView.findViewById(R.id.goods_listview_headimage_frame);
			mViewHolder.goodsIsHdGoodIv = (ImageView) convertView.findViewById(R.id.goods_listview_is_hd_good_iv);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	/**
	 * Public holder fields, read back through the row's tag.
	 */
	public final class ViewHolder {
		public ImageView headimageIv;
		public TextView goodsDescTv;
		public TextView goodsNoTv;
		public LinearLayout goodsEditLL;
		public TextView goodspriceTv;
		public TextView goodsSaledNum;
		public ImageView headimageIvFrame;//头部图片的边距
		public ImageView goodsIsHdGoodIv;//有转大货源按钮
	}
	
}
