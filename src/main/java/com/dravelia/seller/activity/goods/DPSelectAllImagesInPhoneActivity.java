package com.dravelia.seller.activity.goods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPSelectAllImagesAdapter;
import com.dravelia.seller.adapter.DPSelectAllImagesFolderAdapter;
import com.dravelia.seller.datamodel.DPSelectImageModel;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从手机相册选图片：手机里的图片按相册分组，点图片选中或取消（最多bigSize张），底部切换相册，
 * "完成"把选中图片的路径以"selectedUrls"返回。
 */
public class DPSelectAllImagesInPhoneActivity extends DPParentActivity {

	/**
	 * 手机里的相册（最新的图片在前），相册列表DPSelectAllImagesFolderAdapter显示它
	 */
	public static List<ImageBucket> contentList;

	private TextView selectFolder;
	private DPSelectAllImagesAdapter imagesAdapter;
	private ArrayList<String> selectedUrls = new ArrayList<String>();
	private int bigSize = 7; // 最多可选择的图片数

	/**
	 * 一个相册及其图片，imageList至少有一张
	 */
	public static class ImageBucket {
		public String bucketName;
		public int count;
		public ArrayList<DPSelectImageModel> imageList;
		public boolean isSelect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.public_select_amblu));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel("图片", "完成", false);
		}
		setContentView(R.layout.activity_dpselect_all_images_in_phone);
		bigSize = getIntent().getIntExtra("bigSize", 7);
		contentList = loadBuckets();

		GridView imagesGV = (GridView) findViewById(R.id.select_all_images_in_phone);
		selectFolder = (TextView) findViewById(R.id.bottom_for_select_all_images_of_folder);
		// 适配器只画选中标记，图片由这里显示
		imagesAdapter = new DPSelectAllImagesAdapter(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				imageLoader.displayImage("file://" + ((DPSelectImageModel) getItem(position)).imagePath,
						(ImageView) view.findViewById(R.id.item_for_select_photo_iv));
				return view;
			}
		};
		imagesGV.setAdapter(imagesAdapter);
		if (!contentList.isEmpty()) {
			showBucket(0);
		}
		imagesGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DPSelectImageModel image = (DPSelectImageModel) imagesAdapter.getItem(position);
				if (image.isSelected) {
					image.isSelected = false;
					selectedUrls.remove(image.imagePath);
				} else if (selectedUrls.size() >= bigSize) {
					DPUIUtils.getInstance().showToast(DPSelectAllImagesInPhoneActivity.this,
							"您最多选择" + bigSize + "张图片");
					return;
				} else {
					image.isSelected = true;
					selectedUrls.add(image.imagePath);
				}
				rightTextBut.setText("完成(" + selectedUrls.size() + "/" + bigSize + ")");
				imagesAdapter.notifyDataSetChanged();
			}
		});
		selectFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DPSelectAllImagesInPhoneActivity.this)
						.setAdapter(new DPSelectAllImagesFolderAdapter(DPSelectAllImagesInPhoneActivity.this),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										showBucket(which);
									}
								}).show();
			}
		});
		rightTextBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedUrls.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("selectedUrls", selectedUrls);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	/**
	 * 按相册名分组媒体库里的全部图片，最新的在前
	 */
	private List<ImageBucket> loadBuckets() {
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DATA, Media.BUCKET_DISPLAY_NAME }, null, null,
				Media.DATE_TAKEN + " DESC");
		while (cursor != null && cursor.moveToNext()) {
			String name = cursor.getString(1);
			ImageBucket bucket = buckets.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<DPSelectImageModel>();
				buckets.put(name, bucket);
			}
			DPSelectImageModel image = new DPSelectImageModel();
			image.imagePath = cursor.getString(0);
			bucket.imageList.add(image);
			bucket.count++;
		}
		if (cursor != null) {
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/**
	 * 显示第position个相册的图片，并在相册列表中标出它
	 */
	private void showBucket(int position) {
		for (int i = 0; i < contentList.size(); i++) {
			contentList.get(i).isSelect = i == position;
		}
		imagesAdapter.setDataList(contentList.get(position).imageList);
		selectFolder.setText(contentList.get(position).bucketName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
