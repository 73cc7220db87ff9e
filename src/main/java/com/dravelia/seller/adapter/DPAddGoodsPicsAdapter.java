/*
 * Feeds a grid of goods pictures for adding goods, where each item's isType chooses between an
 * add-picture slot (0) and an uploaded picture. Picture items load from their URL through
 * FinalBitmap, the first one carries a cover badge, and each one has a delete button. Deleting
 * removes the item from listItem, which is the caller's list held by reference. When no add slot
 * was left at the end, a fresh one is appended, and notifyDataSetChanged then rebinds all rows.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;

import java.util.ArrayList;

public  class DPAddGoodsPicsAdapter extends BaseAdapter{
	

	
	Context  context;
	ArrayList<DPGoodsImageURLModel> listItem;

	private LayoutInflater mInflater;
	private DPGoodsImageURLModel item;
	
	
	public DPAddGoodsPicsAdapter(Context context,ArrayList<DPGoodsImageURLModel> listItem) {
		this.context  =context;
		this.listItem = listItem;
		mInflater =  LayoutInflater.from(context);
		
	}
	
	@Override
	public int getViewTypeCount() { 
		
		// Two layout types match the two isType values; ListView requires getItemViewType to
		// return 0 or 1 here, so isType must stay in that range.
		return 2; 
	}

	@Override
	public int getItemViewType(int position) {
		
		return listItem==null || listItem.get(position)==null? 0:listItem.get(position).getIsType();
	}
	

	@Override
	public int getCount() {
		return  listItem!=null?listItem.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listItem!=null&&listItem.size()>0? listItem.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Stored in a field shared by all calls, so it only refers to the row currently being
		// bound.
		item  = (DPGoodsImageURLModel)getItem(position);
		final int currentPostion=position;
		
		
		ViewHolder holder;
		
		
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_for_add_goods_pic,null); 
			holder = new ViewHolder();// 初始化ViewHolder
			holder.image = (ImageView) convertView.findViewById(R.id.add_goods_listview_image);// 初始化 ImageView
			holder.delete = (ImageView) convertView.findViewById(R.id.add_goods_delete_image);// 初始化 删除按钮
			holder.coverHintTv = (TextView)convertView.findViewById(R.id.cover_hint_tv);//封面徽章
			holder.images = (ImageView) convertView.findViewById(R.id.add_goods_listview_images);
			convertView.setTag(holder);// 保存ViewHolder
		} else {
			holder = (ViewHolder) convertView.getTag();// 获取已保存好的ViewHolder
		}
		
		
		if(item!=null)
		{
			// 设置显示的图片
			if ( item.getIsType()==0) {
				
				// Position 9 is the tenth slot, so the add slot is hidden once nine pictures
				// occupy indexes 0 to 8.
				if(position==9)
				{
					holder.image.setVisibility(View.GONE);//第10个条目时隐藏+号的item
				}
				else
				{
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setImageResource(R.drawable.goods_add_image);// 设置添加图片
				}
				holder.images.setVisibility(View.GONE);
				holder.coverHintTv.setVisibility(View.GONE);

				
				holder.delete.setVisibility(View.INVISIBLE);//添加图片的item不显示删除按钮
				holder.delete.setTag(position);
				
			} 
			else {
				
				// Only the picture at index 0 gets the cover badge; the else branch clears it
				// because a recycled view may still show it.
				if(position == 0)
				{
					holder.coverHintTv.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.coverHintTv.setVisibility(View.GONE);
				}
				
				holder.delete.setVisibility(View.VISIBLE);// 已经有图片的item的删除按钮显示
				holder.delete.setTag(position);
				if(item.getImgUrl()!=null  )
				{
					FinalBitmap.create(context).configMemoryCachePercent(0.3f).configDiskCacheSize(30).display(holder.image, item.getImgUrl());
				}
			}
			
		
		}
		
		// currentPostion is the position at bind time; notifyDataSetChanged after each delete
		// rebinds every row, so the listeners get refreshed positions.
		holder.delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Example: with nine pictures and no add slot, deleting index 3 leaves eight
				// pictures and appends an add slot at index 8; if the last item is already the add
				// slot, only the removal happens.
				if(listItem.get(listItem.size()-1).getIsType()!=0)//最后一个item不是添加项时，删除后
				//再重新添加一个添加图片的item
				{
					
					listItem.remove(currentPostion);
					DPGoodsImageURLModel imageURLModel = new DPGoodsImageURLModel();
					imageURLModel.setIsType(0); 
					listItem.add(imageURLModel);
				}
				else
				{
					listItem.remove(currentPostion);
				}
				
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public final class ViewHolder {

		public ImageView image;
		public ImageView delete;
		public ImageView images;
		public TextView coverHintTv;

	}

}
