/*
 * Fills a grid of image thumbnails for choosing pictures, each with a selected or unselected
 * marker. Each cell's image is square, one third of the window width on each side. Images are
 * loaded by FinalBitmap, with a default bitmap shown while loading and on failure. When
 * isItemClick is true, cells that have a path only update their marker and keep whatever image the
 * recycled view already shows.
 */
package com.dravelia.seller.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSelectImageModel;
import com.dravelia.seller.finaltool.bitmap.BitmapCache;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;

/**
 * 图片管理--按图片所属文件夹分别展示图片的Adapter.
 */
public class DPAlbumGridViewAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();
	BitmapCache cache;

	/**
	 * Set through setItemClick or setDataList. It decides whether getView reloads images for cells
	 * that have a path.
	 */
	boolean isItemClick = false;

	private Context mContext;
	private ArrayList<DPSelectImageModel> dataList;
	private DisplayMetrics dm;
	private Bitmap defaultBitmap;

	/**
	 * The Context must be an Activity, because it is cast to get the window manager that fills dm.
	 */
	public DPAlbumGridViewAdapter(Context c, ArrayList<DPSelectImageModel> dataList, ArrayList<DPSelectImageModel> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Decoded once and shared by every cell as the placeholder, the failure image and the
		// image for a blank path.
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.goods_images_bg);
		
	}

	public void setItemClick(boolean isItemClick) {
		this.isItemClick = isItemClick;
	}

	public ArrayList<DPSelectImageModel> getDataList() {
		return this.dataList;
	}

	/**
	 * Does not notify the grid; the caller has to call notifyDataSetChanged for the new list to be
	 * drawn.
	 */
	public void setDataList(ArrayList<DPSelectImageModel> dataList, boolean isItemClick) {
		this.dataList = dataList;
		this.isItemClick = isItemClick;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// Every position returns id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_dpselect_all_images_in_phone, null);
			holder.goodsIsSelectedStateIv = (ImageView) convertView.findViewById(R.id.item_for_select_photo_is_select_iv);
			// 展示图片的imageView
			holder.showPhotoIv = (ImageView) convertView.findViewById(R.id.item_for_select_photo_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每一个item的数据模型
		DPSelectImageModel goodsSelectPhoto = dataList.get(position);
		// For example, a 1080-pixel-wide window gives each image 360 by 360 pixels.
		RelativeLayout.LayoutParams showPhtoParameter = new RelativeLayout.LayoutParams(DPCommonMethod.getWindowWidth(mContext) / 3, DPCommonMethod.getWindowWidth(mContext) / 3);
		holder.showPhotoIv.setLayoutParams(showPhtoParameter);
		if (goodsSelectPhoto.isSelected) {
			holder.goodsIsSelectedStateIv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.photo_selected));
			if (goodsSelectPhoto.imagePath != null && goodsSelectPhoto.imagePath.trim().length()!=0) {
					// Skipping display here leaves the recycled view's previous image in place.
					// This is only correct when the grid is redrawn with the same items in the
					// same places.
					if (!isItemClick) {
						FinalBitmap.create(mContext).display(holder.showPhotoIv, goodsSelectPhoto.imagePath,defaultBitmap,defaultBitmap);
					}
				DPLog.d("picPath", goodsSelectPhoto.imagePath + "");
			}else {
				holder.showPhotoIv.setImageBitmap(defaultBitmap);
			}
		} else {
			holder.goodsIsSelectedStateIv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.photo_not_select));
			if (goodsSelectPhoto.imagePath != null  && goodsSelectPhoto.imagePath.trim().length()!=0) {
				DPLog.d("picPath", goodsSelectPhoto.imagePath + "");
					if (!isItemClick) {
						FinalBitmap.create(mContext).display(holder.showPhotoIv, goodsSelectPhoto.imagePath,defaultBitmap,defaultBitmap);
					}
			}else{
				holder.showPhotoIv.setImageBitmap(defaultBitmap);
			}
		}
		return convertView;
	}

	/**
	 * Rounds to the nearest pixel using the density captured in the constructor. For example, 10
	 * dip at density 1.5 gives 15 + 0.5, truncated to 15.
	 */
	public int dipToPx(int dip) {
		return (int) (dip * dm.density + 0.5f);
	}

	public final class ViewHolder {
		public ImageView goodsIsSelectedStateIv;
		public ImageView showPhotoIv;
	}
}
