/*
 * Lists the photo folders found on the phone, each row showing a cover image, folder name, photo
 * count and a selected mark. The adapter holds no data of its own. Every call reads the static
 * DPSelectAllImagesInPhoneActivity.contentList, so the activity fills that list and must call
 * notifyDataSetChanged when it changes. Each folder's first image serves as its cover.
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
import com.dravelia.seller.activity.goods.DPSelectAllImagesInPhoneActivity;
import com.dravelia.seller.datamodel.DPSelectImageModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;

/**
 * 添加或编辑商品时,添加商品照片时的相册目录(即:图片所在文件夹目录)
 * 
 */
@SuppressWarnings("all")
public class DPSelectAllImagesFolderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Decoded once here and reused as the placeholder and failure image for every cover, so rows
	 * never decode the resource again.
	 */
	private Bitmap defaultBmp;

	public DPSelectAllImagesFolderAdapter(Context mContext) {
		this.mContext = mContext;
		defaultBmp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.seller_img_notice_default);
	}

	@Override
	public int getCount() {
		return DPSelectAllImagesInPhoneActivity.contentList != null ? DPSelectAllImagesInPhoneActivity.contentList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the folder entry. Callers read the entry from
		// contentList by that index.
		return position;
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
					R.layout.item_for_dpselect_all_images_folder_in_phone,
					null);
			holder.photoBookCover = (ImageView) convertView
					.findViewById(R.id.item_for_select_photo_folder_cover_iv);
			holder.photoBookName = (TextView) convertView
					.findViewById(R.id.item_for_select_all_iamges_folder_photo_content_name_tv);
			holder.photoNumOfPhotoBook = (TextView) convertView
					.findViewById(R.id.item_for_select_all_iamges_folder_photo_num_tv);
			holder.photoBookIsSelectedStateIv = (ImageView) convertView
					.findViewById(R.id.item_for_select_photo_folder_is_select_iv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Marker path that stays in place when the folder has no image list. The check further
		// down uses it to choose the default-cover branch.
		String path = "android_hybrid_camera_default";

		if (DPSelectAllImagesInPhoneActivity.contentList.get(position).imageList != null) {
			path = DPSelectAllImagesInPhoneActivity.contentList.get(position).imageList
					.get(0).imagePath;
			holder.photoBookName.setText(DPSelectAllImagesInPhoneActivity.contentList
					.get(position).bucketName);
			holder.photoNumOfPhotoBook.setText(DPSelectAllImagesInPhoneActivity.contentList
					.get(position).count + "张");
		}

		DPSelectImageModel goodsSelectPhoto = null;
		// Reads the first image unconditionally, so each folder entry must have a non-empty
		// imageList.
		goodsSelectPhoto = DPSelectAllImagesInPhoneActivity.contentList
				.get(position).imageList.get(0);

		// This branch shows the default bitmap at once, while the other tags the view with the
		// image path. Both then load the same first image path with the default bitmap as loading
		// and failure image.
		if (path.contains("android_hybrid_camera_default")) {
			holder.photoBookCover.setImageBitmap(defaultBmp);
			FinalBitmap.create(mContext).display(holder.photoBookCover,
					goodsSelectPhoto.imagePath, defaultBmp, defaultBmp);
		} else {
			holder.photoBookCover.setTag(goodsSelectPhoto.imagePath);
			FinalBitmap.create(mContext).display(holder.photoBookCover,
					goodsSelectPhoto.imagePath, defaultBmp, defaultBmp);
		}

		// Both states set a drawable, so a recycled row drops the previous folder's mark.
		if (DPSelectAllImagesInPhoneActivity.contentList.get(position).isSelect) {
			holder.photoBookIsSelectedStateIv.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.photo_book_select));
		} else {
			holder.photoBookIsSelectedStateIv.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.toumingback));
		}

		return convertView;
	}

	public final class ViewHolder {
		public ImageView photoBookCover; // 相册封面
		public TextView photoBookName; // 相册名称
		public TextView photoNumOfPhotoBook; // 相册中包含照片的张数
		public ImageView photoBookIsSelectedStateIv; // 相册是否被选中
	}

}
