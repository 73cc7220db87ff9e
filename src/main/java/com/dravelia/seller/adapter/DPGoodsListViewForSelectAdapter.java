/*
 * Shows goods in a selectable list. setDataList stores a shallow copy of the goods. getView binds
 * each row with the first image, a description that falls back to the name, the goods number, and
 * a selected or unselected icon taken from the goods' own selected flag. Because selection state
 * lives in the models, redrawing after a flag changes needs notifyDataSetChanged or a new
 * setDataList.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPGoodsListViewForSelectAdapter  extends BaseAdapter{
	/**
	 * Null until the first non-null setDataList; until then getCount reports 0.
	 */
	private ArrayList<DPGoodsModel> goodsDataList;
	private Context mContext;
	private Bitmap defaultGoodsBitmap = null;
	private boolean isDeposit = false;
		
	
	public DPGoodsListViewForSelectAdapter(Context context) {
		super();
		this.mContext = context;
		defaultGoodsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.goods_images_bg);
	}

	
	public boolean isDeposit() {
		return isDeposit;
	}


	public void setDeposit(boolean isDeposit) {
		this.isDeposit = isDeposit;
	}


	/**
	 * Null is ignored. A non-null list is shallow-copied, so the caller's list can change without
	 * affecting the rows, while the goods objects stay shared.
	 */
	public void setDataList(ArrayList<DPGoodsModel> dataList) {
		if (dataList!=null) {
			goodsDataList = (ArrayList<DPGoodsModel>) dataList.clone();
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return goodsDataList!=null?goodsDataList.size():0;
	}
	
	
	@Override
	public Object getItem(int position) {
		// Returns null when no list is set or when the position is -1.
		return goodsDataList!=null && (position!=-1)?goodsDataList.get(position):null;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_goods_select_listview, null);
			holder.headimageIv = (ImageView) convertView.findViewById(R.id.goods_listview_headimage);
			holder.isSelectIv = (ImageView) convertView.findViewById(R.id.goods_is_select_iv);
			holder.goodsDescTv = (TextView) convertView.findViewById(R.id.goods_name_for_select_tv);
			holder.goodsNoTv = (TextView) convertView.findViewById(R.id.goods_no_for_select_goods_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.headimageIv.setScaleType(ImageView.ScaleType.FIT_XY);
		DPGoodsModel goodsItem = goodsDataList.get(position);
		if (goodsDataList!=null) {
			// Only the first image URL is shown. A null or empty URL list shows the placeholder
			// instead.
			if (goodsItem!=null && goodsItem.getImagesUrls()!=null && goodsItem.getImagesUrls().size()>0) {
				FinalBitmap.create(mContext).display(holder.headimageIv,goodsItem.getImagesUrls().get(0).getImgUrl(),defaultGoodsBitmap,defaultGoodsBitmap);
			} else {
				holder.headimageIv.setImageBitmap(defaultGoodsBitmap);
			}
			// Example: a goods with an empty description and the name "Coat" shows "Coat".
			if(goodsItem.getGoodDesc()!= null && !goodsItem.getGoodDesc().equals("")){
				holder.goodsDescTv.setText(goodsItem.getGoodDesc());
			}else{
				holder.goodsDescTv.setText(goodsItem.getGoodName());
			}
			// The label is the goods_No string resource followed by the goods number.
			holder.goodsNoTv.setText(DPResourceUtil.getString(mContext, R.string.goods_No)+goodsItem.getGoodNo()+"");
			// The icon is decoded from resources on every bind.
			if (goodsItem.isSelected()) {
				holder.isSelectIv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.selected_for_goods));
			}else {
				holder.isSelectIv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.not_selected_for_goods));
			}
		}
		return convertView;
	}
	

	/**
	 * Cache of row child views, stored in the row's tag.
	 */
	public final class ViewHolder {  
        public ImageView headimageIv;
        public ImageView isSelectIv;
        public TextView goodsDescTv;
        public TextView goodsNoTv;
        
    }
}
