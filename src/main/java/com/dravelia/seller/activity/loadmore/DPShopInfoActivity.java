/*
 * Shows the seller's shop profile (name, address, description, logo, signage picture, level and
 * stars, and a QR image) and lets the user edit the text fields, the logo and the signage. onStart
 * fetches the shop from the server into myshop, and showViewContent fills the views from it. Text
 * edits go through DPInfoEditActivity and come back in onActivityResult, which updates myshop
 * locally. Picture edits run the camera or gallery, then the system crop screen, then a worker
 * thread that samples, rotates and recompresses the image and writes it to a fixed file on
 * external storage. The worker posts PICTURE_DEAL or SHOP_PICTURE_DEAL to picHandler, which
 * uploads that file; the upload callback posts WHAT_DEAL or SHOP_WHAT_DEAL so the handler redraws
 * the picture, and pathCover and shopPathCover carry the chosen file path between these steps.
 */
package com.dravelia.seller.activity.loadmore;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPMyshopModel;
import com.dravelia.seller.dataresponse.DPMyshopResponse;
import com.dravelia.seller.dataresponse.DPPersonInfoResponse;
import com.dravelia.seller.dataresponse.DPSignageResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPRoundedImageView;
import com.dravelia.seller.views.DPShopLevelLinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is its own click listener, so onClick dispatches taps on the signage link, the logo
 * and the three text rows by view id.
 */
public class DPShopInfoActivity extends DPParentActivity implements
		View.OnClickListener {

	private LinearLayout shopDescLayout = null;
	private DPShopLevelLinearLayout myShopLevelLayout = null;
	private static final String TAG = DPShopInfoActivity.class.getSimpleName();
	/**
	 * Logo flow codes run consecutively from 1000: CONSULT_PICTURE 1000, CONSULT_CAMERA 1001,
	 * WHAT_DEAL 1002, PICTURE_CROP 1003 and PICTURE_DEAL 1004. WHAT_DEAL and PICTURE_DEAL serve as
	 * Handler message codes, not activity request codes.
	 */
	public static final int CONSULT_PICTURE = 1000;
	public static final int CONSULT_CAMERA = CONSULT_PICTURE + 1;
	public static final int WHAT_DEAL = CONSULT_CAMERA + 1;
	public static final int PICTURE_CROP = WHAT_DEAL + 1;
	public static final int PICTURE_DEAL = PICTURE_CROP + 1;
	
	/**
	 * The signage flow continues the sequence at 1005 through 1009, so none of these ten values
	 * repeat in onActivityResult or handleMessage.
	 */
	public static final int SHOP_CONSULT_PICTURE = PICTURE_DEAL + 1;
	public static final int SHOP_CONSULT_CAMERA = SHOP_CONSULT_PICTURE + 1;
	public static final int SHOP_PICTURE_CROP = SHOP_CONSULT_CAMERA + 1;
	public static final int SHOP_WHAT_DEAL = SHOP_PICTURE_CROP + 1;
	public static final int SHOP_PICTURE_DEAL = SHOP_WHAT_DEAL + 1;
	private TextView shopnameText = null;
	private LinearLayout shopNameLl;
	private ImageView shopNameArrow;
	
	private TextView shopAddressText = null;
	private LinearLayout shopAddressLl;
	private TextView shopDescText = null;
	private DPRoundedImageView shopLogo = null;
	/**
	 * Shop data from the last usable getShopInfo response. It is null until then, and each handler
	 * branch and result case that reads it checks for null first.
	 */
	private DPMyshopModel myshop = null;
	private boolean isEditInfo = false;
	/**
	 * Assigned in onCreate; being static, it points at the most recently created instance.
	 */
	public static DPShopInfoActivity instence;

	/**
	 * Logo path in progress: the camera target or the picked gallery file. A worker later resets
	 * it to null or to the default file path once the compressed output is written.
	 */
	private String pathCover = null;
	/**
	 * Signage counterpart of pathCover, set by the signage camera and gallery steps and reset by
	 * getShopImage or compressShopImage.
	 */
	private String shopPathCover = null;
	/**
	 * Disk cache folder for FinalBitmap, taken from DPResourceUtil.getIconFile(). It stays null
	 * when that returns null, and showViewContent then builds loaders without a disk cache path.
	 */
	private String mSavePath = null;
	private String smallPath = null;

	/**
	 * Created in onCreate on the main thread, so messages posted by the worker threads are handled
	 * there. It must exist before any worker posts.
	 */
	private Handler picHandler = null;
	/**
	 * Fixed output folder for the logo, external storage root plus dpseller/icon. Together with
	 * imageName it names the single file that every logo worker writes.
	 */
	private String picPath = Environment.getExternalStorageDirectory()
			+ File.separator + "dpseller" + File.separator + "icon";
	/**
	 * Fixed output folder for the signage, used with shopImageName the same way picPath is used
	 * with imageName.
	 */
	private String shopPicPath = Environment.getExternalStorageDirectory()
			+ File.separator + "dpseller" + File.separator + "shopIcon";
	private String imageName = "sellericon.jpg";
	private String shopImageName = "shopsellericon.jpg";
	/**
	 * The drawing cache is enabled on this view in initView so that saveBitMap can read its
	 * pixels.
	 */
	private ImageView two_dimension_iv;
	/**
	 * QR image URL from the qrCode preference. It is read in onCreate before initView, which uses
	 * it to choose between loading the URL and showing the built-in drawable.
	 */
	private String qrCode = null;
	/**
	 * Blocks a second editor from opening on a quick second tap of a text row. onClick sets it,
	 * and onResume clears it once the activity is back in front.
	 */
	private boolean isFirst = false;
	private DPRoundedImageView shopTwoDimensionLogo = null;
	private TextView modifySignageTv;
	private ImageView shopSignageIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The action bar may be absent, so the back arrow, title and icon are set only when it
		// exists.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources().getString(R.string.loadmore_shop_set));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}

		setContentView(R.layout.loadmore_shop_info);
		instence = this;
		// This must run before initView, because initView decides from qrCode how to fill the QR
		// view.
		qrCode = DPSharedPreferences.getInstance(this).getStringDefaultValue(
				"qrCode");
		if (DPResourceUtil.getIconFile() != null) {
			mSavePath = DPResourceUtil.getIconFile().getAbsolutePath();
		}
		initView();

		picHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The logo file is ready. Progress is shown and the file is uploaded through
				// getSellerInfoMethod with isTrue set to true, which sends it as a file part.
				if (msg.what == PICTURE_DEAL) {

					showLoadingProgress(DPShopInfoActivity.this,
							R.string.dp_loading_tips);
					// A null pathCover means the default file under picPath is uploaded. The worker
					// threads write there and clear pathCover unless pathCover already names it.
					if (null == pathCover) {
						getSellerInfoMethod(DPSharedPreferences
								.getInstance(DPShopInfoActivity.this)
								.getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								picPath + File.separator + imageName, true);
					} else {
						getSellerInfoMethod(DPSharedPreferences
								.getInstance(DPShopInfoActivity.this)
								.getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								pathCover, true);
					}
				}else if (msg.what == SHOP_PICTURE_DEAL) {

					
					// Same choice for the signage: a null shopPathCover means the default file
					// under shopPicPath, and modifySignageMethod uploads it.
					if (null == shopPathCover) {
						modifySignageMethod(DPSharedPreferences
								.getInstance(DPShopInfoActivity.this)
								.getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								shopPicPath + File.separator + shopImageName, true);
					} else {
						modifySignageMethod(DPSharedPreferences
								.getInstance(DPShopInfoActivity.this)
								.getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								shopPathCover, true);
					}
				}else if (msg.what == WHAT_DEAL && myshop != null) {

					// The logo upload succeeded. Both the round logo and the second logo view
					// reload from myshop's logo URL as it stands when this message is handled,
					// each view with its own freshly configured loader.
					FinalBitmap finalBitmap = FinalBitmap
							.create(DPShopInfoActivity.this)
							.configDiskCachePath(mSavePath)
							.configMemoryCachePercent(0.3f).configDiskCacheSize(30)
							.configLoadfailImage(R.drawable.img_user_defualt_icon)
							.configLoadingImage(R.drawable.img_user_defualt_icon);
					finalBitmap.display(shopLogo, myshop.getShopLogo());
					finalBitmap = FinalBitmap
							.create(DPShopInfoActivity.this)
							.configDiskCachePath(mSavePath)
							.configMemoryCachePercent(0.3f).configDiskCacheSize(30)
							.configLoadfailImage(R.drawable.img_user_defualt_icon)
							.configLoadingImage(R.drawable.img_user_defualt_icon);
					finalBitmap.display(shopTwoDimensionLogo, myshop.getShopLogo());
				}else if (msg.what == SHOP_WHAT_DEAL && myshop != null) {

					// The signage upload succeeded. The signage view reloads from myshop's shop
					// background URL.
					FinalBitmap finalBitmap = FinalBitmap
							.create(DPShopInfoActivity.this)
							.configDiskCachePath(mSavePath)
							.configMemoryCachePercent(0.3f).configDiskCacheSize(30)
							.configLoadfailImage(R.drawable.img_user_defualt_icon)
							.configLoadingImage(R.drawable.img_user_defualt_icon);
					finalBitmap.display(shopSignageIv, myshop.getShopBackground());
				}
				
				super.handleMessage(msg);

			}

		};

	}

	@Override
	protected void onStart() {

		super.onStart();
		// This runs every time the activity becomes visible, including on return from the editor,
		// camera or crop screens, so myshop is fetched again each time. Both the success and
		// failure callbacks hide the progress shown here.
		showLoadingProgress(this, R.string.dp_loading_tips);

		getShopInfoMethod(
				DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"token"), DPResourceUtil
						.getDateFormatString(new Date()));
	}

	private void showViewContent(DPMyshopModel myshopModel) {

		// A null model leaves every view unchanged.
		if (myshopModel != null) {
			shopnameText.setText(myshopModel.getShopName());
			shopAddressText.setText(myshopModel.getShopAddress());
			shopDescText.setText(myshopModel.getShopDesc());

			FinalBitmap finalBitmap = null;
			// With a non-empty cache path, each loader is pointed at mSavePath; otherwise
			// identical loaders are built without configDiskCachePath. Either way the logo URL
			// fills two views and the background URL fills the signage view.
			if (mSavePath != null && !mSavePath.equals("")) {
				finalBitmap = FinalBitmap.create(this).configDiskCachePath(mSavePath)
						.configMemoryCachePercent(0.3f).configDiskCacheSize(30)
						.configLoadfailImage(R.drawable.img_user_defualt_icon)
						.configLoadingImage(R.drawable.img_user_defualt_icon);
				finalBitmap.display(shopLogo, myshopModel.getShopLogo());
				finalBitmap = FinalBitmap.create(this).configDiskCachePath(mSavePath)
						.configMemoryCachePercent(0.3f).configDiskCacheSize(30)
						.configLoadfailImage(R.drawable.img_user_defualt_icon)
						.configLoadingImage(R.drawable.img_user_defualt_icon);
				finalBitmap.display(shopTwoDimensionLogo, myshopModel.getShopLogo());
				finalBitmap = FinalBitmap.create(this).configDiskCachePath(mSavePath)
						.configMemoryCachePercent(0.3f).configDiskCacheSize(30)
						.configLoadfailImage(R.drawable.img_user_defualt_icon)
						.configLoadingImage(R.drawable.img_user_defualt_icon);
				finalBitmap.display(shopSignageIv, myshopModel.getShopBackground());
			} else {
			    finalBitmap = FinalBitmap.create(this).configMemoryCachePercent(0.3f)
						.configDiskCacheSize(30)
						.configLoadfailImage(R.drawable.img_user_defualt_icon)
						.configLoadingImage(R.drawable.img_user_defualt_icon);
				finalBitmap.display(shopLogo, myshopModel.getShopLogo());
				finalBitmap = FinalBitmap.create(this).configMemoryCachePercent(0.3f)
						.configDiskCacheSize(30)
						.configLoadfailImage(R.drawable.img_user_defualt_icon)
						.configLoadingImage(R.drawable.img_user_defualt_icon);
				finalBitmap.display(shopTwoDimensionLogo, myshopModel.getShopLogo());
				finalBitmap = FinalBitmap.create(this).configMemoryCachePercent(0.3f)
						.configDiskCacheSize(30)
						.configLoadfailImage(R.drawable.img_user_defualt_icon)
						.configLoadingImage(R.drawable.img_user_defualt_icon);
				finalBitmap.display(shopSignageIv, myshopModel.getShopBackground());
			}

			// Level and stars are stored under keys suffixed with the login name. For example,
			// login_name "abc" gives the keys shop_levelabc and shop_starsabc.
			String shopLevel = DPSharedPreferences.getInstance(this)
					.getStringDefaultValue(
							"shop_level"
									+ DPSharedPreferences.getInstance(this)
											.getStringDefaultValue("login_name"));

			String shopStars = DPSharedPreferences.getInstance(this)
					.getStringDefaultValue(
							"shop_stars"
									+ DPSharedPreferences.getInstance(this)
											.getStringDefaultValue("login_name"));

			try {
				// Both values default to 1 when the stored string is null or empty. A non-numeric
				// value throws before setLevelAndStars runs; the exception is only logged, and the
				// level layout keeps its previous state.
				int starsCount = 1, levelCount = 1;
				if (shopLevel != null && !"".equals(shopLevel)) {
					levelCount = Integer.parseInt(shopLevel);
				}
				if (shopStars != null && !"".equals(shopStars)) {
					starsCount = Integer.parseInt(shopStars);
				}
				myShopLevelLayout.setLevelAndStars(levelCount, starsCount, this);
			} catch (Exception e) {
				DPLog.d(TAG, e.toString());
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		isFirst = false;
	}

	private void initView() {

		two_dimension_iv = (ImageView) findViewById(R.id.two_dimension_iv);
		// Keeps a cached bitmap of the QR view, which saveBitMap reads when the user saves the
		// code.
		two_dimension_iv.setDrawingCacheEnabled(true);
		// A stored QR URL is loaded with the built-in QR drawable as the loading and failure
		// image; with no URL, that drawable is set as the background directly.
		if (qrCode != null && !qrCode.equals("")) {
			FinalBitmap.create(DPShopInfoActivity.this)
					.configLoadfailImage(
							R.drawable.fragment_work_bench_shop_two_dimension)
					.configLoadingImage(
							R.drawable.fragment_work_bench_shop_two_dimension)
					.display(two_dimension_iv, qrCode);
		} else {
			two_dimension_iv
					.setBackgroundResource(R.drawable.fragment_work_bench_shop_two_dimension);
		}
		shopnameText = (TextView) findViewById(R.id.loadmore_shop_name);
		shopNameLl = (LinearLayout) findViewById(R.id.loadmore_shop_name_layout);
		shopNameArrow = (ImageView) findViewById(R.id.loadmore_shop_name_iv);

		shopAddressText = (TextView) findViewById(R.id.loadmore_shop_address);
		shopAddressLl = (LinearLayout) findViewById(R.id.loadmore_shop_address_layout);
		shopDescLayout = (LinearLayout) findViewById(R.id.loadmore_shop_desc_layout);
		shopDescText = (TextView) findViewById(R.id.loadmore_shop_desc);
		myShopLevelLayout = (DPShopLevelLinearLayout) findViewById(R.id.myshop_goods_lever);
		shopLogo = (DPRoundedImageView) findViewById(R.id.loadmore_shop_logo);
		shopTwoDimensionLogo = (DPRoundedImageView) findViewById(R.id.loadmore_shop_two_dimension_logo);
		modifySignageTv = (TextView) findViewById(R.id.shop_info_modify_signage_tv);
		shopSignageIv = (ImageView) findViewById(R.id.loadmore_shop_signage_iv);
		modifySignageTv.setOnClickListener(this);
		shopNameLl.setOnClickListener(this);
		shopAddressLl.setOnClickListener(this);
		// The description layout takes focus before any of its children, so taps land on the row
		// that carries the click listener.
		shopDescLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		shopDescLayout.setOnClickListener(this);
		shopLogo.setOnClickListener(this);
		
		// A long press on the QR code asks for confirmation, and only the positive button calls
		// saveBitMap. The listener returns false, so the long press is reported as not consumed.
		two_dimension_iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				DPUIUtils.getInstance().showConfirmDialog(
						DPShopInfoActivity.this, "确定保存二维码？",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_NEGATIVE:
									dialog.dismiss();
									break;
								case DialogInterface.BUTTON_POSITIVE:
									dialog.dismiss();
									saveBitMap();
									break;
								}
							}
						}, "取消", "确定");
				return false;
			}
		});
		
		// Only sellers of level 90 may edit the shop name
		String sellerLevel = DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level");
		// A null stored level also takes the else branch, so the name row stays editable in that
		// case too.
		if(sellerLevel!=null&&!"90".equals(sellerLevel)){
			shopNameLl.setClickable(false);
			shopNameArrow.setVisibility(View.INVISIBLE);
		}else{
			shopNameLl.setClickable(true);
			shopNameArrow.setVisibility(View.VISIBLE);
		}
	}

	public void saveBitMap() {

		// The drawing cache was enabled in initView. A null cache, for example before the view is
		// laid out, skips saving without any toast.
		Bitmap bitmap = two_dimension_iv.getDrawingCache();
		try {
			if (bitmap != null) {
				// A copy of the cached bitmap is inserted into the media store under a fixed
				// title. Any exception there or in the broadcasts lands in the catch and shows the
				// failure toast.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						Bitmap.createBitmap(two_dimension_iv.getDrawingCache()),
						"szGlobal_id", "");
				// On KitKat and newer, the scanner is asked to rescan the external storage root,
				// and the new-picture intents are broadcast when the scan completes. Older
				// releases get a MEDIA_MOUNTED broadcast instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					MediaScannerConnection
							.scanFile(
									this,
									new String[] { Environment
											.getExternalStorageDirectory()
											.getAbsolutePath() },
									new String[] { "image/*" },
									new MediaScannerConnection.OnScanCompletedListener() {

										@Override
										public void onScanCompleted(
												String path, Uri uri) {

											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
												sendBroadcast(new Intent(
														"android.hardware.action.NEW_PICTURE",
														uri));
											}
											sendBroadcast(new Intent(
													"com.android.camera.NEW_PICTURE",
													uri));
										}
									});

					Intent intent_media = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri_scanfile = Uri.fromFile(Environment
							.getExternalStorageDirectory());
					intent_media.setData(uri_scanfile);
					sendBroadcast(intent_media);
				} else {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				}
				// The success toast follows either branch once the insert returned without
				// throwing.
				DPUIUtils.getInstance().showToast(this, "已经将二维码保存到相册");
			}
		} catch (Exception e) {
			DPUIUtils.getInstance().showToast(this, "保存二维码到相册失败");
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = false;

		// The up button reports RESULT_CANCELED to the caller and closes the screen, returning
		// true to mark the item handled.
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_CANCELED);
			finish();
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back sets RESULT_CANCELED and finishes, but the event still goes to super, whose return
		// value is passed on.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shop_info_modify_signage_tv:
            // The dialog lists R.array.capture. The chosen item's text is compared with two fixed
            // labels: one starts the camera and the other opens the gallery, and any other item
            // does nothing.
            DPUIUtils.getInstance().showSelectItemDialog(this, getResources().getStringArray(R.array.capture), 0, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					if (((String) arg0.getAdapter().getItem(arg2)).equals("拍照")) {
						Intent shopIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// With writable storage, the signage folder is created, the camera is told
						// to write to the default signage file, and shopPathCover is set to it.
						// Otherwise the camera starts with no output file, and onActivityResult
						// relies on the result intent.
						if (DPResourceUtil.isExternalStorageWritable()) {
							File shopExternalTempFileDir = new File(
									shopPicPath);
							if (!shopExternalTempFileDir.exists()) {
								shopExternalTempFileDir.mkdirs();
							}
							File tempFile = new File(shopPicPath
									+ File.separator + shopImageName);
							shopPathCover = tempFile.getAbsolutePath();
							shopIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							

						}
						startActivityForResult(shopIntent, SHOP_CONSULT_CAMERA);

					} else if (((String) arg0.getAdapter().getItem(arg2))
							.equals("选择本地图片")) {
						Intent shopIntent = new Intent(Intent.ACTION_PICK);
						shopIntent.setType("image/*");
						startActivityForResult(
								Intent.createChooser(
										shopIntent,
										getResources().getString(
												R.string.public_select_amblu)),
								SHOP_CONSULT_PICTURE);

					}
				
				}
			}, false);
			
			break;
		case R.id.loadmore_shop_logo:
			// Logo counterpart of the signage branch, using picPath, imageName and pathCover with
			// the CONSULT_CAMERA and CONSULT_PICTURE codes.
			DPUIUtils.getInstance().showSelectItemDialog(this, getResources().getStringArray(R.array.capture), 0, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					if (((String) arg0.getAdapter().getItem(arg2)).equals("拍照")) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						if (DPResourceUtil.isExternalStorageWritable()) {
							File externalTempFileDir = new File(picPath);
							if (!externalTempFileDir.exists()) {
								externalTempFileDir.mkdirs();
							}
							File tempFile = new File(picPath + File.separator
									+ imageName);
							pathCover = tempFile.getAbsolutePath();
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));

						}
						startActivityForResult(intent, CONSULT_CAMERA);

					} else if (((String) arg0.getAdapter().getItem(arg2))
							.equals("选择本地图片")) {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(
								Intent.createChooser(
										intent,
										getResources().getString(
												R.string.public_select_amblu)),
								CONSULT_PICTURE);

					}
				}
			}, false);

			
			break;
		case R.id.loadmore_shop_name_layout:
			// isFirst stays true until onResume, so a second tap while the editor is starting does
			// nothing.
			if (!isFirst) {
				isFirst = true;
				Intent nameIntent = new Intent(DPShopInfoActivity.this,
						DPInfoEditActivity.class);
				// The editor gets the field type and the current trimmed text as its hint. The
				// same type constant is the request code, so onActivityResult knows which field
				// came back.
				nameIntent.putExtra("type", DPConstants.TYPE_SHOP_NAME);
				nameIntent.putExtra("hint", shopnameText.getText().toString()
						.trim());
				startActivityForResult(nameIntent, DPConstants.TYPE_SHOP_NAME);
			}
			break;
		case R.id.loadmore_shop_address_layout:

			if (!isFirst) {
				isFirst = true;
				Intent phoneIntent = new Intent(DPShopInfoActivity.this,
						DPInfoEditActivity.class);
				phoneIntent.putExtra("type", DPConstants.TYPE_SHOP_ADDRESS);
				phoneIntent.putExtra("hint", shopAddressText.getText()
						.toString().trim());
				startActivityForResult(phoneIntent, DPConstants.TYPE_SHOP_ADDRESS);
			}
			break;
		case R.id.loadmore_shop_desc_layout:

			if (!isFirst) {
				isFirst = true;
				Intent shopNameIntent = new Intent(DPShopInfoActivity.this,
						DPInfoEditActivity.class);
				shopNameIntent.putExtra("type", DPConstants.TYPE_SHOP_DESC);
				shopNameIntent.putExtra("hint", shopDescText.getText()
						.toString().trim());
				startActivityForResult(shopNameIntent, DPConstants.TYPE_SHOP_DESC);
			}
			break;
		default:
			break;
		}
	}

	public boolean isExternalStorageWritable() {

		// Returns true only for MEDIA_MOUNTED; a read-only mount or missing storage gives false.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled. A cancelled crop therefore leaves pathCover or shopPathCover
		// as the camera or gallery step left it, and nothing is uploaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case DPConstants.TYPE_SHOP_NAME:
				if (data != null) {
					Bundle nameBundle = data.getExtras();
					if (nameBundle != null && myshop != null) {
						// The editor returns the new name under "shopname". showViewContent then
						// refills every view and reloads all three images, not only the name.
						myshop.setShopName(nameBundle.getString("shopname"));
						showViewContent(myshop);
						isEditInfo = true;
					}
				}
				break;
			case DPConstants.TYPE_SHOP_ADDRESS:
				if (data != null) {
					Log.d(TAG, "intent" + data.toString());
					Bundle nameBundle = data.getExtras();
					Log.d(TAG, "Bundle" + nameBundle.toString());
					if (nameBundle != null && myshop != null) {
						// The new address comes back under the "address" key.
						myshop.setShopAddress(nameBundle.getString("address"));
						showViewContent(myshop);
						isEditInfo = true;
					}
				}
				break;
			case DPConstants.TYPE_SHOP_DESC:
				if (data != null) {
					Bundle nameBundle = data.getExtras();
					if (nameBundle != null && myshop != null) {
						// The new description comes back under the "shopdesc" key.
						myshop.setShopDesc(nameBundle.getString("shopdesc"));
						showViewContent(myshop);
						isEditInfo = true;
					}
				}
				break;
			case CONSULT_PICTURE:
				if (data != null) {
					// The gallery Uri is resolved to a file through the media store DATA column.
					// When the query returns no cursor, the Uri's own path is used instead.
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						pathCover = cursor.getString(column_index);
					} else {
						pathCover = uri.getPath();
					}
					// pathCover now points at the picked file; the compress step writes to the
					// default file instead. Nothing is cropped when the path has no file.
					File ablumFile = new File(pathCover);
					if (ablumFile.exists()) {
						Uri picUri = Uri.fromFile(ablumFile);
						// The logo is cropped square to 300 by 300, and the result returns as
						// PICTURE_CROP.
						cropImage(picUri, 300, 300, PICTURE_CROP);
					}
				}
				break;
			case CONSULT_CAMERA:
				if (isExternalStorageWritable()) {
					if (data != null) {
						// Some camera apps return a Uri, which is cropped directly. With no Uri,
						// the default file the camera was told to write is cropped if it exists.
						Uri picUri = data.getData();
						if (picUri != null) {

							cropImage(picUri, 300, 300, PICTURE_CROP);
						} else {
							File tempFile = new File(picPath + File.separator
									+ imageName);
							if (tempFile.exists()) {
								cropImage(Uri.fromFile(tempFile), 300, 300, PICTURE_CROP);
							}
							Bundle bundle = data.getExtras();
							Bitmap mPreBitmap = null;
							if (bundle != null) {
								mPreBitmap = bundle.getParcelable("data");
							}
						}

					} else {
						// With no result intent at all, the default logo file is cropped if the
						// camera wrote it.
						File tempFile = new File(picPath + File.separator
								+ imageName);
						if (tempFile.exists()) {
							Uri picUri = Uri.fromFile(tempFile);

							cropImage(picUri, 300, 300, PICTURE_CROP);
						}
					}
				} else {
					DPUIUtils.getInstance().showToast(this,
							R.string.sdcard_not_exist);
				}
				break;
			// The crop result arrives either as a Uri, when return-data was false as on Nexus
			// models, or as an inline bitmap in the "data" extra.
			case PICTURE_CROP:
				boolean returnFlag = false;
				if (data != null) {
					Uri photoUri = data.getData();
					if (photoUri != null && !photoUri.equals("")) {
						// A file path goes through getimage, which samples, rotates, compresses
						// and writes the picture before the upload.
						getimage(getCropPath(photoUri));
					} else {
						returnFlag = true;
					}
				}
				// No file uri came back, so use the bitmap returned inline
				if (returnFlag) {
					Bitmap photo = null;
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
						compressImage(photo);
					}
				}
				break;
			case SHOP_CONSULT_PICTURE:
				if (data != null) {
					// Signage version of the gallery step: the path is resolved the same way and
					// stored in shopPathCover before cropping.
					Uri shopUri = data.getData();
					String[] shopProj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(shopUri, shopProj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						shopPathCover = cursor.getString(column_index);
					} else {
						shopPathCover = shopUri.getPath();
					}
					File shopAblumFile = new File(shopPathCover);
					if (shopAblumFile.exists()) {
						Uri picUri = Uri.fromFile(shopAblumFile);
						cropShopImage(picUri, 300, 300, SHOP_PICTURE_CROP);
					}
				}
				break;
			case SHOP_CONSULT_CAMERA:
				// Signage version of the camera step, falling back to the default signage file
				// when no Uri comes back.
				if (isExternalStorageWritable()) {
					if (data != null) {
						Uri picUri = data.getData();
						if (picUri != null) {
							cropShopImage(picUri, 300, 300, SHOP_PICTURE_CROP);
						} else {
							File tempFile = new File(shopPicPath + File.separator + shopImageName);
							if (tempFile.exists()) {
								cropShopImage(Uri.fromFile(tempFile), 300, 300, SHOP_PICTURE_CROP);
							}
							Bundle bundle = data.getExtras();
							Bitmap mPreBitmap = null;
							if (bundle != null) {
								mPreBitmap = bundle.getParcelable("data");
							}
						}

					} else {
						File tempFile = new File(shopPicPath+ File.separator + shopImageName);
						if (tempFile.exists()) {
							Uri picUri = Uri.fromFile(tempFile);
							cropShopImage(picUri, 300, 300, SHOP_PICTURE_CROP);
						}
					}
				} else {
					DPUIUtils.getInstance().showToast(this,
							R.string.sdcard_not_exist);
				}
				break;
			case SHOP_PICTURE_CROP:
				boolean flag = false;
				if (data != null) {
					// A Uri goes to getShopImage. Otherwise the inline bitmap goes to
					// compressShopImage, which skips sampling and rotation.
					Uri photoUri = data.getData();
					if (photoUri != null && !photoUri.equals("")) {
						getShopImage(getCropPath(photoUri));
					} else {
						flag = true;
					}
				}
				if (flag) {
					Bitmap shopPhoto = null;
					Bundle extra = data.getExtras();
					if (extra != null) {
						shopPhoto = (Bitmap) extra.get("data");
						compressShopImage(shopPhoto);
					}
				}
				break;
			}
		}
	}

	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {

		// Starts the system crop screen through the CROP action with a 1:1 frame and JPEG output.
		// The callers pass 300 and 300, which gives a 300 by 300 result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// On models whose name contains "Nexus", the cropped image is not returned inline, so
		// onActivityResult takes the Uri branch. Elsewhere, return-data requests the bitmap in the
		// "data" extra.
		if (Build.MODEL.contains("Nexus")) {
			intent.putExtra("return-data", false);
		} else {
			intent.putExtra("return-data", true);
		}
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Signage crop: a 9:5 frame with a fixed 450 by 250 output (450/250 = 9/5). The other extras
	 * and the Nexus rule match cropImage.
	 */
	public void cropShopImage(Uri uri, int outputX, int outputY, int requestCode) {

		int width = getResources().getDisplayMetrics().widthPixels;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 9);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 450);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		if (Build.MODEL.contains("Nexus")) {
			intent.putExtra("return-data", false);
		} else {
			intent.putExtra("return-data", true);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns a bitmap rotated by angle degrees through a Matrix, with filtering on. For example,
	 * 90 turns a 4000 by 3000 bitmap into 3000 by 4000.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		android.graphics.Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0,
				0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	private Bitmap bmp;

	/**
	 * Processes the cropped logo at srcPath in two passes. A bounds-only decode on the calling
	 * thread gives the width; a new thread then does the real decode, rotation, compression and
	 * file write, and ends by posting PICTURE_DEAL.
	 */
	private void getimage(String srcPath) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns
		// null, so bitmap here is null.
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		float wight = newOpts.outWidth;
		// These values reach the worker through instance fields that getShopImage writes too.
		srcpathforsubthread = srcPath;
		newOptsforsubthread = newOpts;
		bitmapforsubthread = bitmap;
		weightforsubthread = wight;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				// The sample size comes from the width: above 2048 px gives 4, above 1024 px gives
				// 2, otherwise 1. For example, 3000 px decodes at 750 px, 1500 px also decodes at
				// 750 px, and exactly 1024 px stays at full size.
				if (weightforsubthread > 2048)
					newOptsforsubthread.inSampleSize = 4;
				else if (weightforsubthread > 1024)
					newOptsforsubthread.inSampleSize = 2;
				else
					newOptsforsubthread.inSampleSize = 1;
				bitmapforsubthread = BitmapFactory.decodeFile(
						srcpathforsubthread, newOptsforsubthread);
				int angle = 0;
				// The rotation angle is read from the camera or gallery source (or the default
				// file), not from the cropped srcPath.
				if (pathCover == null) {
					angle = DPResourceUtil
							.geImageRorateAngle(picPath + File.separator
									+ imageName);

				} else {
					angle = DPResourceUtil.geImageRorateAngle(pathCover);
				}
				bitmapforsubthread = DPShopInfoActivity.rotaingImageView(angle,
						bitmapforsubthread);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmapforsubthread.compress(Bitmap.CompressFormat.JPEG, 100,
						baos);
				// length/1024 is integer division, so the loop stops once the output is below
				// 52,224 bytes. For example, 180 KB at quality 100 is re-encoded at 90, then 80,
				// and so on until it fits.
				int options = 100;
				// Lower the JPEG quality until the image is at most 50 KB
				while (baos.toByteArray().length / 1024 > 50) {
					baos.reset();
					options -= 10;
					bitmapforsubthread.compress(Bitmap.CompressFormat.JPEG,
							options, baos);

				}
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());
				// The compressed bytes are decoded back into a bitmap. The file below is therefore
				// a fresh quality-90 encode of that reduced image, not the bytes in baos.
				Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
				try {
					FileOutputStream fos = null;

					// Either branch writes to picPath/imageName. pathCover is cleared unless it
					// already named that file, so both handler branches upload the same path.
					if (pathCover == null || !pathCover.equals(picPath + File.separator + imageName)) {
						new File(picPath).mkdirs();
						pathCover = null;
						fos = new FileOutputStream(picPath + File.separator
								+ imageName);
					} else {
						fos = new FileOutputStream(pathCover);
					}
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {

				} catch (IOException e) {

				}

				// This is posted even if the write failed, since both catch blocks are empty. The
				// handler reads only what, not the bitmap in obj.
				Message message = new Message();
				message.what = PICTURE_DEAL;
				message.obj = bitmap;
				picHandler.sendMessage(message);
				try {
					baos.flush();
					baos.close();
					isBm.close();
				} catch (Exception e) {

				}
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Hand-off fields that getimage and getShopImage set just before starting their worker and
	 * that the worker reads back. bitmapforsubthread is replaced first by the sampled decode, then
	 * by the rotated bitmap.
	 */
	private Bitmap bitmapforsubthread;
	private BitmapFactory.Options newOptsforsubthread;
	private float weightforsubthread;
	private String srcpathforsubthread;
	
	/**
	 * The file of a cropped picture: the media store's DATA column, or the Uri's own path when the
	 * media store does not know it.
	 */
	private String getCropPath(Uri photoUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(photoUri, proj, null, null, null);
		String path = photoUri.getPath();
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

	/**
	 * This is the signage counterpart of getimage. It uses the same sampling and 50 KB loop,
	 * writes to the default signage file, and then posts SHOP_PICTURE_DEAL.
	 */
	private void getShopImage(String srcPath) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		float wight = newOpts.outWidth;
		srcpathforsubthread = srcPath;
		newOptsforsubthread = newOpts;
		bitmapforsubthread = bitmap;
		weightforsubthread = wight;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				if (weightforsubthread > 2048)
					newOptsforsubthread.inSampleSize = 4;
				else if (weightforsubthread > 1024)
					newOptsforsubthread.inSampleSize = 2;
				else
					newOptsforsubthread.inSampleSize = 1;
				bitmapforsubthread = BitmapFactory.decodeFile(
						srcpathforsubthread, newOptsforsubthread);
				int angle = 0;
				// Rotation comes from shopPathCover when it is set, otherwise from the default
				// signage file.
				if (shopPathCover == null) {
					angle = DPResourceUtil
							.geImageRorateAngle(shopPicPath + File.separator
									+ shopImageName);
					
				} else {
					angle = DPResourceUtil.geImageRorateAngle(shopPathCover);
				}
				bitmapforsubthread = DPShopInfoActivity.rotaingImageView(angle,
						bitmapforsubthread);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmapforsubthread.compress(Bitmap.CompressFormat.JPEG, 100,
						baos);
				int options = 100;
				while (baos.toByteArray().length / 1024 > 50) {
					baos.reset();
					options -= 10;
					bitmapforsubthread.compress(Bitmap.CompressFormat.JPEG,
							options, baos);

				}
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());
				Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
				try {
					FileOutputStream fos = null;

					// Both branches write to shopPicPath/shopImageName, and shopPathCover ends
					// either null or equal to that path before SHOP_PICTURE_DEAL is posted.
					if (shopPathCover == null || !shopPathCover.equals(shopPicPath + File.separator + shopImageName)) {
						new File(shopPicPath).mkdirs();
						shopPathCover = null;
						fos = new FileOutputStream(shopPicPath + File.separator
								+ shopImageName);
					} else {
						fos = new FileOutputStream(shopPathCover);
					}
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {

				} catch (IOException e) {

				}

				Message message = new Message();
				message.what = SHOP_PICTURE_DEAL;
				message.obj = bitmap;
				picHandler.sendMessage(message);
				try {
					baos.flush();
					baos.close();
					isBm.close();
				} catch (Exception e) {

				}
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Handles the inline bitmap from PICTURE_CROP. There is no sampling or rotation, only the
	 * quality loop from 100 in steps of 10, followed by the same default-file write and
	 * PICTURE_DEAL post as getimage.
	 */
	private void compressImage(final Bitmap image) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				int options = 100;
				while (baos.toByteArray().length / 1024 > 50) {
					baos.reset();
					options -= 10;
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);

				}
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());
				Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
				try {
					FileOutputStream fos = null;
					// As in getimage, the output always goes to picPath/imageName, and pathCover
					// is left null or equal to that path for the handler.
					if (pathCover == null || !pathCover.equals(picPath + File.separator + imageName)) {
						new File(picPath).mkdirs();
						pathCover = null;
						fos = new FileOutputStream(picPath + File.separator
								+ imageName);
					} else {
						fos = new FileOutputStream(pathCover);
					}
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {

				} catch (IOException e) {

				}
				Message message = new Message();
				message.what = PICTURE_DEAL;
				message.obj = bitmap;
				picHandler.sendMessage(message);
				try {
					baos.flush();
					baos.close();
					isBm.close();
				} catch (Exception e) {

				}
			}
		};
		new Thread(runnable).start();
	}
	/**
	 * This is the signage counterpart of compressImage. It writes to the default signage file and
	 * posts SHOP_PICTURE_DEAL.
	 */
	private void compressShopImage(final Bitmap image) {

		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				int options = 100;
				while (baos.toByteArray().length / 1024 > 50) {
					baos.reset();
					options -= 10;
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);
					
				}
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());
				Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
				try {
					FileOutputStream fos = null;
					if (shopPathCover == null || !shopPathCover.equals(shopPicPath + File.separator + shopImageName)) {
						new File(shopPicPath).mkdirs();
						shopPathCover = null;
						fos = new FileOutputStream(shopPicPath + File.separator
								+ shopImageName);
					} else {
						fos = new FileOutputStream(shopPathCover);
					}
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					
				} catch (IOException e) {
					
				}
				Message message = new Message();
				message.what = SHOP_PICTURE_DEAL;
				message.obj = bitmap;
				picHandler.sendMessage(message);
				try {
					baos.flush();
					baos.close();
					isBm.close();
				} catch (Exception e) {
					
				}
			}
		};
		new Thread(runnable).start();
	}
	
	
	protected void showSignageUrl(String signageUrl) {
	}
	
	/**
	 * Requests the shop with cmd getShopInfo. Each parameter goes into ajaxParams and also into
	 * arrayMD5 as a key=value string, and both are handed to DPHttpUtils.getResponseContent.
	 */
	private void getShopInfoMethod(String token, String timeStamp) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getShopInfo");
		arrayMD5.add("cmd=getShopInfo");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					// These progress and lifecycle overrides only delegate to AjaxCallBack.
					@Override
					public int getRate() {

						return super.getRate();
					}

					@Override
					public boolean isProgress() {

						return super.isProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure, only the progress is hidden; the views keep whatever they
						// showed before.
						cancelLoadingProgress();
					}

					@Override
					public void onLoading(long count, long current) {

						super.onLoading(count, current);
					}

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String t) {

						super.onSuccess(t);
						Log.d(TAG, t);
						cancelLoadingProgress();
						DPMyshopResponse myshopResponse = new DPMyshopResponse(
								t);
						if (myshopResponse != null) {
							// differentResponse decides whether the response is usable. Only then,
							// and only with a non-null shop, is myshop replaced and the views
							// refilled.
							if (DPBaseResponse.differentResponse(myshopResponse,
									DPShopInfoActivity.this)) {
								if (myshopResponse.getMyshop() != null) {
									myshop = myshopResponse
											.getMyshop();
									showViewContent(myshop);
								}
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {

						return super.progress(progress, rate);
					}

				});
	}

	
	/**
	 * Sends cmd modifySellerInfo. With isTrue false, modifyTel is sent as the modifySex value;
	 * with isTrue true, the file at that path is attached as a "file" part, which is not added to
	 * arrayMD5. isTrue is also passed through to getResponseContent.
	 */
	private void getSellerInfoMethod(String token, String timeStamp,
			String modifyTel, final boolean isTrue) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "modifySellerInfo");
		arrayMD5.add("cmd=modifySellerInfo");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		if (!isTrue) {
			ajaxParams.put("modifySex", modifyTel);
			arrayMD5.add("modifySex=" + modifyTel);
		} else {
			if (modifyTel != null) {
				File iconFile = new File(modifyTel);
				if (iconFile != null) {
					try {
						ajaxParams.put("file", iconFile);
					} catch (FileNotFoundException e) {
						Log.d(TAG, e.toString());
						// If the file cannot be opened, the error is logged and no request is
						// sent.
						return;
					}
				}
			}
		}

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public int getRate() {

						return super.getRate();
					}

					@Override
					public boolean isProgress() {

						return super.isProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
						// Every failure shows the same timeout toast, whatever errorNo or strMsg
						// report.
						DPUIUtils.getInstance().showToast(DPShopInfoActivity.this,
								R.string.http_request_time_out);
					}

					@Override
					public void onLoading(long count, long current) {

						super.onLoading(count, current);
					}

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String t) {

						super.onSuccess(t);
						DPPersonInfoResponse trueResponse = new DPPersonInfoResponse(
								t);
						if (trueResponse != null) {
							if (DPBaseResponse.differentResponse(trueResponse,
									DPShopInfoActivity.this)) {
								if (isTrue) {
									// A non-empty file URL hides the progress, posts WHAT_DEAL,
									// stores the URL as myshop's logo and saves it under the
									// "icon" preference. An empty URL only hides the progress.
									if (trueResponse.getFileUrl() != null
											&& !trueResponse.getFileUrl()
													.equals("")) {
										cancelLoadingProgress();
										Message iconMessage = new Message();
										iconMessage.what = WHAT_DEAL;
										picHandler.sendMessage(iconMessage);

										if (myshop != null) {
											myshop.setShopLogo(trueResponse
													.getFileUrl());

											isEditInfo = true;

										}
										DPSharedPreferences
												.getInstance(DPShopInfoActivity.this)
												.putStringValue("icon",
														trueResponse.getFileUrl());

									} else {
										cancelLoadingProgress();
									}
								}

							} else {
								// An unusable response only hides the progress.
								cancelLoadingProgress();
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {

						return super.progress(progress, rate);
					}

				}, isTrue);
	}
	/**
	 * Uploads the signage with cmd saveShopSignsPic and a "file" part. The flag b is only passed
	 * through to getResponseContent.
	 */
	private void modifySignageMethod(String token, String timeStamp,
			String file, boolean b) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "saveShopSignsPic");
		arrayMD5.add("cmd=saveShopSignsPic");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		if (file != null) {
			File signageFile = new File(file);
			if (signageFile != null) {
				try {
					ajaxParams.put("file", signageFile);
				} catch (FileNotFoundException e) {
					Log.d(TAG, e.toString());
					return;
				}
			}
		}

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {
					
					@Override
					public int getRate() {
						
						return super.getRate();
					}
					
					@Override
					public boolean isProgress() {
						
						return super.isProgress();
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
					}
					
					@Override
					public void onLoading(long count, long current) {
						
						super.onLoading(count, current);
					}
					
					@Override
					public void onStart() {
						
						super.onStart();
					}
					
					@Override
					public void onSuccess(String t) {
						
						super.onSuccess(t);
						Log.d(TAG, t);
						// The progress is hidden before parsing, so it goes away whatever the
						// response holds; the later calls repeat this.
						cancelLoadingProgress();
						DPSignageResponse signageResponse = new DPSignageResponse(
								t);
						if (signageResponse != null) {
							if (DPBaseResponse.differentResponse(signageResponse,
									DPShopInfoActivity.this)) {
								// A non-empty signage URL posts SHOP_WHAT_DEAL, stores the URL as
								// myshop's background and saves it under the "shopicon"
								// preference.
								if (signageResponse.getSignageUrl() != null
										&& !signageResponse.getSignageUrl()
												.equals("")) {
									cancelLoadingProgress();
									Message iconMessage = new Message();
									iconMessage.what = SHOP_WHAT_DEAL;
									picHandler.sendMessage(iconMessage);
									if (myshop != null) {
										myshop.setShopBackground(signageResponse
												.getSignageUrl());
									}
									DPSharedPreferences
									.getInstance(DPShopInfoActivity.this)
									.putStringValue("shopicon", signageResponse.getSignageUrl());
								} else {
									cancelLoadingProgress();
								}
								
							}
						}
					}
					
					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						
						return super.progress(progress, rate);
					}
					
				}, b);
	}
}
