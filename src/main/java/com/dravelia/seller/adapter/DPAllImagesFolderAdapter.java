/*
 * Binds a list of photo folder models to list rows, each showing a cover thumbnail, the folder
 * name, a picture count and a selection marker. The constructor decodes one default bitmap, and
 * every row reuses it as both the loading image and the failure image. getView fills a ViewHolder
 * cached in the row's tag, so recycled rows skip the findViewById lookups. The list is held by
 * reference, so edits to it, or a new list passed to setDataList, only appear after the caller
 * triggers notifyDataSetChanged.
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
import com.dravelia.seller.datamodel.DPPhotoFolderModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;

import java.util.ArrayList;

/**
 * 相册文件夹 封面 内容 适配器
 *
 */

public class DPAllImagesFolderAdapter extends BaseAdapter {
	private ArrayList<DPPhotoFolderModel> mImageFloders;
	/**
	 * Decoded once in the constructor rather than per row, so scrolling never repeats the resource
	 * decode.
	 */
	private Bitmap defaultBmp;
	private Context mContext;
	public DPAllImagesFolderAdapter(Context context, ArrayList<DPPhotoFolderModel> mImageFloders) {

		mContext = context;
		defaultBmp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.seller_img_notice_default);
		this.mImageFloders = mImageFloders;
	}

	public void setDataList(final ArrayList<DPPhotoFolderModel> mImageFloders) {

		this.mImageFloders = mImageFloders;
	}

	@Override
	public int getCount() {
		return mImageFloders != null ? mImageFloders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the folder model, so callers must read the
		// model from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_dpselect_all_images_folder_in_phone, null);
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
		// Starts as the marker string and is then replaced by the folder's first picture path; a
		// path that itself contains the marker also takes the default-cover branch below.
		String urlSfirstPath ="android_hybrid_camera_default";
		if(mImageFloders!=null){
			urlSfirstPath = this.mImageFloders.get(position).getFirstPicPath();
			holder.photoBookName.setText(this.mImageFloders.get(position).getBucketName());
			// The count is followed by the unit "张", so a folder with 12 pictures shows "12张".
			holder.photoNumOfPhotoBook.setText(this.mImageFloders.get(position).getCount() + "张");
		}
		DPPhotoFolderModel imageFolder = mImageFloders.get(position);
		// 显示文件夹内容简图
		if (urlSfirstPath.contains("android_hybrid_camera_default")) {// 如果是默认路径，则先设置默认图片为封面
			// Showing the default bitmap first means a recycled row does not keep the previous
			// folder's cover while the load runs; the other branch tags the view with the path
			// instead.
			holder.photoBookCover.setImageBitmap(defaultBmp);
			FinalBitmap.create(mContext).display(holder.photoBookCover,imageFolder.getFirstPicPath(),defaultBmp,defaultBmp);
		}else{
			holder.photoBookCover.setTag(imageFolder.getFirstPicPath());
			FinalBitmap.create(mContext).display(holder.photoBookCover,imageFolder.getFirstPicPath(),defaultBmp,defaultBmp);
		}
		// 判断文件夹内容是否为选中状态
		if (imageFolder.isSelect) {
			// Selected folders get photo_book_select and others toumingback; both branches set a
			// drawable, so a recycled row never keeps the old state.
			holder.photoBookIsSelectedStateIv.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.photo_book_select));
		} else {
			holder.photoBookIsSelectedStateIv.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.toumingback));
		}
		return convertView;
	}

	/**
	 * Created at inflation and stored in the row view's tag, so later binds of a recycled row read
	 * it back instead of searching the view tree again.
	 */
	public final class ViewHolder {
		public ImageView photoBookCover;// 封面
		public TextView photoBookName;// 相册名字
		public TextView photoNumOfPhotoBook;// 显示相册有多少图
		public ImageView photoBookIsSelectedStateIv;// 文件夹选择状态
	}
}
