/*
 * Displays a goods QR code image loaded from a URL, saves it to the gallery on a confirmed long
 * press, and routes share choices to social channels. The image view keeps a drawing cache, so
 * saveBitMap can copy what is on screen into MediaStore and then ask the media scanner to index
 * it. Sharing is a two-step result chain. A RESULT_OK for request 20032 opens
 * DPGoodsListManagerFloatLayer with whereFrom qrCodeStock under request 20033, and that sheet's
 * operate value picks the DPShareUtils call. The Weibo SDK reports back through onResponse, which
 * turns its error code into a toast.
 */
package com.dravelia.seller.activity.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPUIUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

@SuppressLint("InlinedApi") 
public class DPGoodsTwoDimentionCodeActivity extends DPParentActivity implements 
IWeiboHandler.Response, View.OnClickListener {
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static DPGoodsTwoDimentionCodeActivity instence = null;
	// 二维码生成图片的URL
	private String qrCode=null;
	
	private String goodsId = null;
	
	private String goodsName = null;
	
	// 显示二维码的组件
	private ImageView two_dimension_iv;

	/**
	 * selfStock selects the self-stock share link prefix; any other value, including null, selects
	 * the deposit-stock prefix.
	 */
	private String whereFrom;
	
	/**
	 * Set by the right action-bar button and reset to false on every onResume.
	 */
	private boolean isFirst = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar()!=null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.goods_tow_dimension_code_title);
		}
		setContentView(R.layout.goods_two_dimension_code);
		instence = this;
		
		whereFrom = getIntent().getStringExtra("whereFrom");
		qrCode = getIntent().getStringExtra("qrCode");
		goodsId = getIntent().getStringExtra("goodsId");
		goodsName = getIntent().getStringExtra("goodsName");
		// A null, empty or whitespace-only name is replaced with a default title, so every share
		// call receives a non-empty name.
		if (goodsName == null || goodsName.trim().length() == 0) {
			goodsName = "示例商城商品";
		}
		
		initView();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		isFirst = false;
	}

	// 初始化二维码图片
	private void initView() {

		two_dimension_iv = (ImageView) findViewById(R.id.two_dimension_iv);

		// Enables the drawing cache that saveBitMap reads the displayed image from.
		two_dimension_iv.setDrawingCacheEnabled(true);

		// A null or empty URL shows the default image as background. Otherwise FinalBitmap shows
		// that same default while loading and if loading fails.
		if (qrCode != null && !qrCode.equals("")) {
			FinalBitmap
					.create(this)
					.configLoadfailImage(R.drawable.seller_img_notice_default)
					.configLoadingImage(R.drawable.seller_img_notice_default)
					.display(two_dimension_iv, qrCode);
		} else {
			two_dimension_iv
					.setBackgroundResource(R.drawable.seller_img_notice_default);
		}
 
		two_dimension_iv.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				DPUIUtils.getInstance().showConfirmDialog(DPGoodsTwoDimentionCodeActivity.this,
						"确定保存二维码？", 
						new DialogInterface.OnClickListener(){
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The negative button only dismisses the dialog; the positive
								// button dismisses it and then saves.
								switch (which) {
								//取消
								case DialogInterface.BUTTON_NEGATIVE:
									dialog.dismiss();
									
									break;
								//确定
								case DialogInterface.BUTTON_POSITIVE:
									dialog.dismiss();
									saveBitMap();
									break;
								}
							}
					},
						"取消",
						"确定");
				// Returns false, so the long click is reported as not consumed.
				return false;
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		if(item.getItemId() == android.R.id.home){
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	@Override
	 public boolean onKeyDown(int keyCode,KeyEvent event){
		 // The back key finishes directly and is consumed, skipping the parent activity's key
		 // handling.
		 if(KeyEvent.KEYCODE_BACK==keyCode){
			 finish();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	/**
	 * 保存二维码到本地
	 */
	public void saveBitMap() {
		// 获取视图中的Bitmap，通过createBitmap得到一个和图片显示区域一样大小的Bitmap
		Bitmap bitmap = two_dimension_iv.getDrawingCache();
		try {
			// A null cache skips the save silently, with no toast.
			if (null != bitmap) {
				// insertImage stores a copy made with createBitmap under the title szGlobal_id
				// with an empty description. It returns null when the insert fails.
				String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(),
						Bitmap.createBitmap(two_dimension_iv.getDrawingCache()),
						"szGlobal_id", "");
				if (savedUri == null) {
					DPUIUtils.getInstance().showToast(this, "保存二维码到相册失败");
					return;
				}
				// 下面可以用来处理4.4以上系统和以下的系统对本地图片缓存问题的兼容问题
				// 最简单的方式：使用android提供的媒体扫描服务，单独去扫描这张图片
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
											// 更新媒体库
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
												sendBroadcast(new Intent(
														"android.hardware.action.NEW_PICTURE",
														uri));
											}
											// When a scan completes, the new-picture broadcasts
											// carry the uri the scanner reports.
											sendBroadcast(new Intent("com.android.camera.NEW_PICTURE",uri));
										}
									});

					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(Environment
							.getExternalStorageDirectory());
					intent.setData(uri);
					sendBroadcast(intent);
				}else{
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
							Uri.parse("file://"+
							Environment.getExternalStorageDirectory())));
				}
				DPUIUtils.getInstance().showToast(this, "已经将二维码保存到相册");
			}
		} catch (Exception e) {
			// Any exception during the insert or the broadcasts ends in the same failure toast as
			// a null insert result.
			DPUIUtils.getInstance().showToast(this, "保存二维码到相册失败");
		} 
	}

	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		
		// The right button only marks isFirst; the center title closes the screen.
		if(view.getId() == R.id.right_but_model){
			if (!isFirst) {
				isFirst = true;
			}
		}else if(view.getId() == R.id.center_text){
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK results are handled, so a cancelled action sheet does nothing.
		if (resultCode == Activity.RESULT_OK) {
			// The result for request 20032 opens the action sheet in qrCodeStock mode, and the
			// user's choice comes back under 20033.
			if (requestCode == 20032) {
				Intent intent = new Intent(this, DPGoodsListManagerFloatLayer.class);
				intent.putExtra("whereFrom", "qrCodeStock");
				startActivityForResult(intent, 20033);
			}else if (requestCode == 20033) {
				// Each operate value picks a channel, and the link is the prefix chosen by
				// whereFrom plus goodsId. For example, whereFrom selfStock with goodsId 42 shares
				// SHAREGOODS_FOR_SELF_STOCK + "42". The last WeChat argument is false here and
				// true for wechatFriendsForum.
				if ("wechatFriends".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToWechatFriendsOrWeChatForum(
								DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsId, "扫一扫查看商品", goodsName, qrCode, false);
					}else {
						DPShareUtils.getInstance(this).shareToWechatFriendsOrWeChatForum(
								DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsId, "扫一扫查看商品", goodsName, qrCode, false);
					}
				}else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToWechatFriendsOrWeChatForum(
								DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsId, "扫一扫查看商品", goodsName, qrCode, true);
					}else {
						DPShareUtils.getInstance(this).shareToWechatFriendsOrWeChatForum(
								DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsId, "扫一扫查看商品", goodsName, qrCode, true);
					}
				}else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToWeibo(
								DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsId, "扫一扫查看商品", goodsName, qrCode);
					}else {
						DPShareUtils.getInstance(this).shareToWeibo(
								DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsId, "扫一扫查看商品", goodsName, qrCode);
					}
					
				}else if ("qqFriends".equals(data.getStringExtra("operate"))) {
					// The QQ calls take one more trailing argument, the same fixed label for both
					// link prefixes.
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToQQFriends(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsId, 
								"扫一扫查看商品", goodsName, qrCode,"示例批发");
					}else {
						DPShareUtils.getInstance(this).shareToQQFriends(DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsId,
								"扫一扫查看商品", goodsName, qrCode,"示例批发");
					}
				}else if ("qqZone".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToQQZone(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsId, 
								"扫一扫查看商品", goodsName, qrCode,"示例批发");
					}else {
						DPShareUtils.getInstance(this).shareToQQZone(DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsId,
								"扫一扫查看商品", goodsName, qrCode,"示例批发");
					}
				}
			}
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only the success, cancel and failure codes produce a toast; any other code is ignored.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_success);
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_canceled);
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_failed);
			break;
		default:
			break;
		}
	}
}
