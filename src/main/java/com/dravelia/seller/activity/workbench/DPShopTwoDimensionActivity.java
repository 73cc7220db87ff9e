/*
 * Shows a shop's QR code, icon, name, account and shop age in two layouts: the visible one, and
 * fragment_ll_share, which is rendered to a bitmap for sharing. onCreate reads every value from
 * Intent extras and wires the title and share buttons. initView then binds the views, starts a
 * background download of the qrCode URL into the bitmap field and fills both layouts. Sharing is
 * refused until that download has set bitmap. saveBitMap writes the visible QR image to the media
 * store; it is reached by long-press and, through the static instence field, from
 * DPShopTwoDimensionMoreActivity.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPRoundedImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * 查看店铺二维码
 */

public class DPShopTwoDimensionActivity extends DPParentActivity implements
		IWeiboHandler.Response, View.OnClickListener {

	private static final String TAG = DPShopTwoDimensionActivity.class
			.getSimpleName();
	/** 二维码图片 */
	private ImageView two_dimension_iv, two_dimension_iv_share;

	private DPRoundedImageView shopIconIv, shopIconIvShare;
	private TextView shopAccountTv, shopNameTv, shopNameTv2,
			checkToTwoDeminsionIsAttestationYear;
	private String qrCode = null, shopId = null, shopName = null,
			shopIcon = null, shopRoleName = null, shopAccount = null,
			whereFrom;
	/**
	 * Set by the connectUrl download thread; null means the share image is not ready yet, which
	 * the share button checks before it shares anything.
	 */
	private Bitmap bitmap = null;
	private DPFragmentWorkBenchModel workBenchModelShop;
	/**
	 * Assigned in onCreate so DPShopTwoDimensionMoreActivity can call saveBitMap on the running
	 * screen; it always holds the most recently created instance.
	 */
	public static DPShopTwoDimensionActivity instence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Action bar setup, including the title and the share button created by
		// rightButtonAndRightViewModel, only runs when the theme provides an action bar.
		if (getSupportActionBar() == null) {
		} else {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel(
					getResources()
							.getString(
									R.string.myshopfragment_myshops_twodimensioncode_title),
					R.string.goods_share, false);
		}
		// The content view must be set before initView looks up its views at the end of onCreate.
		setContentView(R.layout.shop_two_dimension_code);
		instence = this;

		// All shop data comes from the launching Intent; a missing string extra stays null, and
		// dataShow falls back to empty text or the default image for it.
		qrCode = this.getIntent().getStringExtra("qrCode");
		shopId = this.getIntent().getStringExtra("shopId");
		shopName = this.getIntent().getStringExtra("shopName");
		shopIcon = this.getIntent().getStringExtra("shopIcon");
		shopRoleName = this.getIntent().getStringExtra("roleName");
		shopAccount = this.getIntent().getStringExtra("shopAccount");
		workBenchModelShop = (DPFragmentWorkBenchModel) this.getIntent()
				.getSerializableExtra("workBenchModelShop");

		// centerText and rightTextBut come from DPParentActivity; tapping the title text closes
		// this screen.
		if (centerText != null) {
			centerText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DPShopTwoDimensionActivity.this.finish();
				}
			});
		}
		if (rightTextBut != null) {
			rightTextBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isFirst blocks repeated taps. It is set before sharing and cleared at once
					// when the image is not ready; otherwise only onResume clears it, so one share
					// is allowed per return to this screen.
					if (!isFirst) {
						isFirst = true;
						if (bitmap == null) {
							DPUIUtils
									.getInstance()
									.showToast(
											DPShopTwoDimensionActivity.this,
											"正在下载分享的图片,请稍后重试");
							isFirst = false;
						} else {
							// Shares the shop link, DPHttpUtils.SHARESHOP followed by shopId,
							// together with a snapshot of fragment_ll_share taken at tap time by
							// createViewBitmap.
							DPShareUtils
									.getInstance(
											DPShopTwoDimensionActivity.this)
									.shareToWechatFriendsOrWeChatForum(
											DPHttpUtils.SHARESHOP
													+ shopId,
											"扫一扫进入店铺", " ", " ", true,
											true,
											createViewBitmap(fragment_ll_share));
						}
						DPLog.d("DPHttpUtils.SHARESHOP + shopId,"
								+ " \"扫一扫进入店铺\", shopName, qrCode, true,true",
								DPHttpUtils.SHARESHOP + shopId + "扫一扫进入店铺"
										+ shopName + qrCode + true + true
										+ createViewBitmap(fragment_ll_share));
					}
				}
			});
		}
		initView();
	}

	/**
	 * 生成二维码
	 *
	 * @param data
	 *            二维码中包含的文本信息
	 * @return 位图
	 */
	public Bitmap createQRImage(String data) {

		Bitmap bitmap = null;
		try {
			// 判断URL合法性
			if (data == null || "".equals(data) || data.length() < 1) {
				// Null or empty text yields a null bitmap without any encoding attempt.
				return null;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// The character set hint makes the encoder turn non-ASCII text, such as Chinese, into
			// UTF-8 bytes.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			BitMatrix matrix = new QRCodeWriter().encode(data,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// Each matrix cell becomes one opaque pixel in row-major order at index y * QR_WIDTH +
			// x. With the 200x200 size, x=3 and y=2 land at 2*200+3=403. Set cells become black
			// and the rest white.
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

		} catch (WriterException e) {
			e.printStackTrace();
		}

		// Null when the input is empty or when the encoder throws WriterException.
		return bitmap;

	}

	/**
	 * The pixel size is passed straight to the encoder, so the matrix already matches the bitmap
	 * and no later scaling is needed.
	 */
	private int QR_WIDTH = 200, QR_HEIGHT = 200;

	/**
	 * Runs on the thread started in initView. It downloads qrCode as raw bytes, decodes them into
	 * the shared bitmap field and shows the result in the share-layout image view. An exception
	 * before decoding is swallowed and leaves bitmap null, so the share button keeps asking the
	 * user to retry.
	 */
	private Runnable connectUrl = new Runnable() {

		@Override
		public void run() {

			String urlString = qrCode;

			if (urlString != null) {
				try {
					byte[] data = getImage(urlString);
					if (data != null) {
						bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						two_dimension_iv_share.setImageBitmap(bitmap);
					} else {
						// 显示出错
						Toast.makeText(DPShopTwoDimensionActivity.this,
								"图片下载出错!", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the share button each time the screen returns to the foreground, for example
		// when control comes back from a share target.
		isFirst = false;
	}

	private boolean isFirst = false;
	private Bitmap firstShareBmp = null;

	/**
	 * 通过URL获取图片并返回字节数组
	 */
	public byte[] getImage(String urlString) throws Exception {
		// Opens a GET connection with a 5000 ms connect timeout. The body is read in full only for
		// HTTP 200; any other status returns null, and connection errors propagate as exceptions.
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();// 通过输入流获取图片数据

		// 网络请求
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		}
		return null;
	}

	/**
	 * 得到图片字节流 数组大小
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in reads of at most 1024 bytes until read returns -1, then closes both
		// streams, so the caller's stream cannot be reused afterwards.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 获取图片的数据流
	 */
	public InputStream getImageStream(String urlString) throws Exception {
		// Works like getImage but returns the open stream, so the caller becomes responsible for
		// closing it; a non-200 response returns null.
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// 网络请求
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	private LinearLayout fragment_ll_share = null;

	private void initView() {
		shopIconIv = (DPRoundedImageView) findViewById(R.id.two_dimension_shop_icon);
		shopIconIvShare = (DPRoundedImageView) findViewById(R.id.two_dimension_shop_icon_share);
		shopNameTv = (TextView) findViewById(R.id.two_dimension_shop_name_textview);
		shopNameTv2 = (TextView) findViewById(R.id.two_dimension_shop_name_textview_share);
		checkToTwoDeminsionIsAttestationYear = (TextView) findViewById(R.id.dpshop_check_to_two_deminsion_is_attestation_year);
		shopAccountTv = (TextView) findViewById(R.id.two_dimension_shop_account_textview);
		two_dimension_iv = (ImageView) findViewById(R.id.two_dimension_iv);
		two_dimension_iv_share = (ImageView) findViewById(R.id.two_dimension_iv_share);
		// fragment_ll_share is the share-only layout that createViewBitmap snapshots when the
		// share button is tapped.
		fragment_ll_share = (LinearLayout) findViewById(R.id.fragment_ll_share);
		// 分享时候的二维码
		new Thread(connectUrl).start();

		// Enables the drawing cache on both QR views; saveBitMap later reads
		// two_dimension_iv.getDrawingCache(), which relies on this flag staying enabled after the
		// cache built here is destroyed.
		two_dimension_iv.setDrawingCacheEnabled(true);
		two_dimension_iv_share.setDrawingCacheEnabled(true);
		two_dimension_iv.getDrawingCache(true);
		two_dimension_iv_share.getDrawingCache(true);
		two_dimension_iv.destroyDrawingCache();
		two_dimension_iv_share.destroyDrawingCache();
		dataShow();

		two_dimension_iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Returning false leaves the long-press event unconsumed after the save.
				DPShopTwoDimensionActivity.this.saveBitMap();
				return false;
			}
		});
	}

	public Bitmap createViewBitmap(View v) {
		// Renders v at its current laid-out size into a new ARGB_8888 bitmap; v must already be
		// measured, because a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	private void dataShow() {
		// 二维码图片展示
		if (qrCode != null && !qrCode.equals("")) {
			// Both QR views load the same qrCode URL through FinalBitmap and show the default
			// notice image while loading and on failure; with no URL, only the visible view gets
			// the default background.
			FinalBitmap.create(this)
					.configLoadfailImage(R.drawable.seller_img_notice_default)
					.configLoadingImage(R.drawable.seller_img_notice_default)
					.display(two_dimension_iv, qrCode);
			FinalBitmap.create(this)
					.configLoadfailImage(R.drawable.seller_img_notice_default)
					.configLoadingImage(R.drawable.seller_img_notice_default)
					.display(two_dimension_iv_share, qrCode);
		} else {
			two_dimension_iv
					.setBackgroundResource(R.drawable.seller_img_notice_default);
		}
		// 店铺图标
		if (shopIcon != null) {
			// The icon follows the same rule for both layouts; a null icon URL puts the default
			// background on both views.
			FinalBitmap.create(this)
					.configLoadfailImage(R.drawable.seller_img_notice_default)
					.configLoadingImage(R.drawable.seller_img_notice_default)
					.display(shopIconIv, shopIcon);
			FinalBitmap.create(this)
					.configLoadfailImage(R.drawable.seller_img_notice_default)
					.configLoadingImage(R.drawable.seller_img_notice_default)
					.display(shopIconIvShare, shopIcon);
		} else {
			shopIconIv
					.setBackgroundResource(R.drawable.seller_img_notice_default);
			shopIconIvShare
					.setBackgroundResource(R.drawable.seller_img_notice_default);
		}
		// 店铺名称
		if (shopName != null) {
			shopNameTv.setText(shopName);
			shopNameTv2.setText(shopName);
		} else {
			shopNameTv.setText("");
			shopNameTv2.setText("");
		}
		// 店铺账户
		if (shopAccount != null) {
			shopAccountTv.setText(shopAccount);
		} else {
			shopAccountTv.setText("");
		}

		// Shop age comes from the Serializable workBenchModelShop extra and is shown with the 年
		// (year) suffix.
		checkToTwoDeminsionIsAttestationYear.setText(this.workBenchModelShop
				.getShopAge() + "年");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home (up) button closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes directly and reports the event as handled, so the parent's back
		// handling is not run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void saveBitMap() {

		// Saves a copy of two_dimension_iv's drawing cache to the media store under the title
		// "szGlobal_id". Nothing happens when the cache is null, and any exception shows the
		// failure toast instead of the success toast.
		Bitmap viewBitmap = two_dimension_iv.getDrawingCache();
		try {
			if (viewBitmap != null) {

				MediaStore.Images.Media.insertImage(getContentResolver(),
						Bitmap.createBitmap(two_dimension_iv.getDrawingCache()),
						"szGlobal_id", "");
				// On KITKAT and later, a media scan of the external storage root is requested
				// through MediaScannerConnection and a scan-file broadcast. Older versions
				// broadcast ACTION_MEDIA_MOUNTED for the same directory instead.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					MediaScannerConnection
							.scanFile(
									DPShopTwoDimensionActivity.this,
									new String[] { Environment
											.getExternalStorageDirectory()
											.getAbsolutePath() },
									new String[] { "image/*" },
									new MediaScannerConnection.OnScanCompletedListener() {
										public void onScanCompleted(
												String path, final Uri uri) {
											// Once the scan completes, the NEW_PICTURE broadcasts
											// announce the scanned uri; the android.hardware one
											// is sent only from ICE_CREAM_SANDWICH on.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
												DPShopTwoDimensionActivity.this
														.sendBroadcast(new Intent(
																"android.hardware.action.NEW_PICTURE",
																uri));
											}
											DPShopTwoDimensionActivity.this
													.sendBroadcast(new Intent(
															"com.android.camera.NEW_PICTURE",
															uri));
										}
									});

					Intent scanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(Environment
							.getExternalStorageDirectory());
					scanIntent.setData(uri);
					sendBroadcast(scanIntent);
				} else {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				}
				DPUIUtils.getInstance().showToast(this, "已经将二维码保存到相册");
			}
		} catch (Exception e) {
			DPUIUtils.getInstance().showToast(this, "保存二维码到相册失败");
		}
	}

	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 分享功能的回调
		 */
		if (resultCode == RESULT_OK) {
			// Acts only on RESULT_OK results of the FROM_SHOP_TWO_DIMENSION_TO_SHARE request. The
			// "operate" string extra picks one channel, and each channel shares the shop link with
			// shopName and qrCode. An unknown value shares nothing. The first two channels call
			// the same method and differ only in its final boolean.
			switch (requestCode) {

			case DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE:
				// 微信好友
				if ("wechatFriends".equals(data.getStringExtra("operate"))) {
					DPShareUtils
							.getInstance(DPShopTwoDimensionActivity.this)
							.shareToWechatFriendsOrWeChatForum(
									DPHttpUtils.SHARESHOP
											+ shopId,
									"扫一扫进入店铺", shopName, qrCode, false);
				}
				// 朋友圈
				else if ("wechatFriendsForum".equals(data
						.getStringExtra("operate"))) {
					DPShareUtils
							.getInstance(DPShopTwoDimensionActivity.this)
							.shareToWechatFriendsOrWeChatForum(
									DPHttpUtils.SHARESHOP
											+ shopId,
									"扫一扫进入店铺", shopName, qrCode, true);
				}
				// 新浪微博
				else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
					DPShareUtils
							.getInstance(DPShopTwoDimensionActivity.this)
							.shareToWeibo(DPHttpUtils.SHARESHOP + shopId,
									"扫一扫进入店铺", shopName, qrCode);
				}
				// qq 好友
				else if ("qqFriends".equals(data.getStringExtra("operate"))) {
					DPShareUtils
							.getInstance(DPShopTwoDimensionActivity.this)
							.shareToQQFriends(DPHttpUtils.SHARESHOP + shopId,
									"扫一扫进入店铺", shopName, qrCode, "微批");
				}
				// qq 空间
				else if ("qqZone".equals(data.getStringExtra("operate"))) {
					DPShareUtils
							.getInstance(DPShopTwoDimensionActivity.this)
							.shareToQQZone(DPHttpUtils.SHARESHOP + shopId,
									"扫一扫进入店铺", shopName, qrCode, "微批");
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// 微博回调
		switch (baseResp.errCode) {
		// Maps the Weibo SDK response errCode to a toast: 0 means success, 1 cancelled and 2
		// failed. Other codes are ignored.
		case 0:
			DPUIUtils.getInstance().showToast(this,
					R.string.weibosdk_demo_toast_share_success);
			break;
		case 1:
			DPUIUtils.getInstance().showToast(this,
					R.string.weibosdk_demo_toast_share_canceled);
			break;
		case 2:
			DPUIUtils.getInstance().showToast(this,
					R.string.weibosdk_demo_toast_share_failed);
			break;
		default:
			break;
		}
	}
}
