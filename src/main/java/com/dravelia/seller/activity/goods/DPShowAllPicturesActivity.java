/*
 * Lets the user pick up to bigSize images from the device's external media store and returns the
 * chosen file paths to the caller. The images are shown in a grid, newest first. On creation it
 * queries every image path once, fills the grid with them and builds one folder model per image
 * directory. Tapping the bottom label hands that folder list to DPShowAllImagesFolderActivity. A
 * folder chosen there comes back through onActivityResult, which refills the grid from that
 * directory, while haveSelectedUrls, read by every adapter instance, keeps picks across folder
 * switches. Tapping an image toggles its path in that list and updates the done button's counter.
 */
package com.dravelia.seller.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore.Images.Media;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPPhotoFolderModel;
import com.dravelia.seller.datamodel.DPSelectImageModel;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPPhotoAlbumHelper;
import com.dravelia.seller.utils.DPUIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class DPShowAllPicturesActivity extends DPParentActivity {
	
	private GridView showAllImagesGV;
	private DisplayImageOptions options;
	private ImageAdapter imageAdapter;
	private TextView selectFolder;
	/**
	 * One entry per distinct parent directory that holds at least one .jpg, .png or .jpeg file;
	 * passed to the folder picker as a parcelable list.
	 */
	private List<DPPhotoFolderModel> mImageFloders = new ArrayList<DPPhotoFolderModel>();
	/**
	 * Directories already seen during the initial scan, used only to skip duplicates; set to null
	 * once the scan ends.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	private int picHandleOver = 0;
	private DPPhotoAlbumHelper helper;
	private List<String> mImgs;// 当前选中文件夹下的图片文件名
	private ArrayList<String> imageUrls;// 图片的全路径地址
	private ArrayList<DPSelectImageModel> selectedDataList; // 选中图片的
	public static ArrayList<DPSelectImageModel> dataList;
	public static Bitmap bitmap;
	/**
	 * Absolute paths picked so far, across all folders; the done button returns this list and each
	 * grid cell's checkbox is restored from it.
	 */
	private ArrayList<String> haveSelectedUrls; // 存放已经选中的图片
	/**
	 * Upper limit on picks, overwritten in onCreate from the "bigSize" intent extra, which also
	 * falls back to 7.
	 */
	private int bigSize = 7; // default value; 最多可选择的图片数

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources().getString(
							R.string.public_select_amblu));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel("图片", "完成", false);
		}
		setContentView(R.layout.activity_dpselect_all_images_in_phone);
		// Must be read before the grid is built, since the click handler checks the limit on every
		// pick.
		bigSize = getIntent().getIntExtra("bigSize", 7);
		initUI();
		initAllPcitures();

	}

	// 获取所有图片
	private void initAllPcitures() {
		// 1.查询所有图片
		String firstImage = null;

		String[] columns = { Media.DATA, Media._ID };
		// Sorting by DATE_TAKEN descending puts the newest photo first, so each folder's first
		// picture below is its most recent one.
		Cursor imagecursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns,
				null, null, Media.DATE_TAKEN + " DESC");
		imageUrls = new ArrayList<String>();
		haveSelectedUrls = new ArrayList<String>();

		for (int i = 0; i < imagecursor.getCount(); i++) {
			imagecursor.moveToPosition(i);
			int dataColumnIndex = imagecursor
					.getColumnIndex(Media.DATA);
			String path = imagecursor.getString(dataColumnIndex);

			imageUrls.add(path);
			// firstImage keeps the first path seen, which with the descending sort is the newest
			// image overall.
			if (firstImage == null) {
				firstImage = imagecursor.getString(dataColumnIndex);
			}
			// A path with no parent directory still appears in the grid but gets no folder entry.
			File parentFile = new File(path).getParentFile();
			if (parentFile == null) {
				continue;
			}
			String dirPath = parentFile.getAbsolutePath();
			// Only the first image seen in each directory creates a folder model, so
			// setFirstPicPath records that directory's newest image.
			if (mDirPaths.contains(dirPath)) {
				continue;
			} else {
				mDirPaths.add(dirPath);

				DPPhotoFolderModel imageFolder = new DPPhotoFolderModel();
				imageFolder.setPath(dirPath);
				imageFolder.setBucketName(parentFile.getName()); // 临时设置
				imageFolder.setFirstPicPath(path);
				// The suffix test is case-sensitive, so a file named a.JPG is not counted.
				String[] picNames = parentFile.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						if (filename.endsWith(".jpg")
								|| filename.endsWith(".png")
								|| filename.endsWith(".jpeg"))
							return true;
						return false;
					}
				});
				// list returns null when the directory cannot be read; that case counts as zero.
				int picSize = picNames != null ? picNames.length : 0;

				imageFolder.setCount(picSize);

				// Folders with no matching files are left out of the picker list; for example, a
				// directory holding only a.JPG gets a count of 0 and is dropped.
				if (picSize > 0) {
					mImageFloders.add(imageFolder);
				}
			}
			DPLog.d("SelectMultipleImages", "=====> Array path => "
					+ imageUrls.get(i));
		}

		imagecursor.close();
		// Clearing the set means this scan can run only once per activity instance; a second call
		// would fail at mDirPaths.contains.
		mDirPaths = null;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.goods_images_bg)
				.showImageForEmptyUri(R.drawable.goods_images_bg).cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.build();// 创建配置过得DisplayImageOption对象
		// The first adapter shows every image on the device; onActivityResult later replaces it
		// with a per-folder adapter.
		imageAdapter = new ImageAdapter(this, imageUrls);
		showAllImagesGV.setAdapter(imageAdapter);
	}

	private void initUI() {
		showAllImagesGV = (GridView) findViewById(R.id.select_all_images_in_phone);
		selectFolder = (TextView) findViewById(R.id.bottom_for_select_all_images_of_folder);
		selectFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(DPShowAllPicturesActivity.this,
						DPShowAllImagesFolderActivity.class);
				// The current label text goes out as "folderName" so the picker can mark the
				// folder now shown.
				intent.putExtra("folderName", selectFolder.getText().toString());
				intent.putParcelableArrayListExtra("allImageFolder",
						(ArrayList<? extends Parcelable>) mImageFloders);
				startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_IMAGES_TO_IMAGE_FOLDERS);

			}
		});
		
		centerText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The done button always finishes the activity, but it sets RESULT_OK only when at least
		// one path was picked; otherwise the caller gets the default cancelled result.
		rightTextBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("selectedUrls", haveSelectedUrls);
				if(haveSelectedUrls!=null && haveSelectedUrls.size()>0){
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	public class ImageAdapter extends BaseAdapter {
		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		};
		LayoutInflater mInflater;
		Context mContext;
		SparseBooleanArray mSparseBooleanArray;
		List<String> mList;

		/**
		 * Keeps a reference to the caller's list rather than a copy, so mList is the same list
		 * object as imageUrls or allImg.
		 */
		public ImageAdapter(Context context, ArrayList<String> imageList) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<String>();
			this.mList = imageList;

		}

		// 当前文件夹下的所有照片
		public ImageAdapter(Context context, List<String> mImgs2) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<String>();
			this.mList = mImgs2;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_for_show_all_pictures, null);
			}
			final CheckBox mCheckBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.item_for_select_photo_iv);
			String urlString = new String("file://" + mList.get(position));
			urlString = urlString.startsWith("file:///") ? ("file://" + mList
					.get(position)) : ("file:///" + mList.get(position));
			imageLoader.displayImage(urlString, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}
					});

			// 设置标识
			mCheckBox.setTag(position);
			// 比较此选择是否在haveSelectedUrls里
			mCheckBox.setChecked(haveSelectedUrls.contains(mList.get(position)));
			// 设置监听
			mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
			// 设置这个checkbox不可再被点击
			mCheckBox.setClickable(false);
			// Clicks on the image, not the checkbox, toggle the pick, because the checkbox was
			// made non-clickable above.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Unpicking removes the path and refreshes the counter text, for example
					// 完成(2/7).
					if (mCheckBox.isChecked()) {
						if (haveSelectedUrls.contains(mList.get(position))) {
							haveSelectedUrls.remove(mList.get(position));
						}
						mCheckBox.setChecked(false);
						DPShowAllPicturesActivity.this.rightTextBut
								.setText("完成(" + haveSelectedUrls.size() + "/"
										+ bigSize + ")");
					} else {
						
						// Once the list holds bigSize paths, further picks only show a toast and
						// change nothing.
						if (haveSelectedUrls.size() >= bigSize) {
							DPUIUtils.getInstance().showToast(DPShowAllPicturesActivity.this,"您最多选择"+bigSize+"张图片");
						} else {
							File file = new File(mList.get(position));
							// A pick is refused with a toast, leaving the list and counter
							// unchanged, when the File reports total space of 5000 or less or no
							// usable space.
							if(file.getTotalSpace() <= 5000 || file.getUsableSpace()==0){
								DPUIUtils.getInstance().showToast(
										DPShowAllPicturesActivity.this,
										"该图片有问题，请选择其他图片！");
								return;
							}
							// The contains check keeps the list free of duplicate paths.
							if (!haveSelectedUrls.contains(mList
									.get(position))) {
								haveSelectedUrls.add(mList.get(position));
							}
							mCheckBox.setChecked(true);
							DPShowAllPicturesActivity.this.rightTextBut
									.setText("完成(" + haveSelectedUrls.size()
											+ "/" + bigSize + ")");
						}

					}
				}
			});
			

			return convertView;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the folder picker is handled; any other result leaves the grid as it
		// was.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case DPConstants.GOODS_MODEL.FROME_IMAGES_TO_IMAGE_FOLDERS:
				if (data != null
						&& data.getStringExtra("folderName") != null
						&& data.getStringExtra("folderName").trim().length() != 0) {
					String folderName = data.getStringExtra("folderName");
					String folderPath = data.getStringExtra("folderPath");

					// folderPath is taken as given; the grid entries below are this directory
					// joined with each matching file name.
					File mImgDir = new File(data.getStringExtra("folderPath"));
					String[] imgNames = mImgDir.list(new FilenameFilter() {

						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg")
									|| filename.endsWith(".png")
									|| filename.endsWith(".jpeg"))
								return true;
							return false;
						}
					});
					// An unreadable directory gives null here, and the loop guard then yields an
					// empty grid.
					mImgs = imgNames != null ? Arrays.asList(imgNames) : null;
					ArrayList<String> allImg = new ArrayList<String>();
					for (int i = 0; mImgs!=null && i < mImgs.size(); i++) {
						allImg.add(mImgDir + File.separator
								+ mImgs.get(i));

					}

					// A fresh adapter replaces the whole list; picks survive because getView
					// re-checks each path against haveSelectedUrls.
					imageAdapter = new ImageAdapter(this, allImg);
					showAllImagesGV.setAdapter(imageAdapter);
					imageAdapter.notifyDataSetChanged();
					// The label now holds the chosen folder's name, which is sent back to the
					// picker on the next tap.
					selectFolder.setText(data.getStringExtra("folderName"));

				}// if判断结束
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
