/*
 * Collects the identity details a seller needs before a withdrawal: a name, an ID number, an SMS
 * verification code and cropped photos of the front and back of an ID card. These are uploaded as
 * one multipart request. Each photo comes from the camera or an in-app picker, goes through the
 * system crop screen, and is compressed on a background task. The final local paths are kept in
 * frontpath and backpath, which upload() and the delete task both read. Data from an earlier
 * withdraw-state model prefills the form, and its remote images are saved locally the same way.
 * After a successful upload, both photo files are deleted, then the wallet and withdraw state are
 * fetched in turn and the wallet screen opens with them.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPImagePagerActivity;
import com.dravelia.seller.activity.goods.DPShowAllPicturesActivity;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPIdentificationCardModel;
import com.dravelia.seller.datamodel.DPShopWalletModel;
import com.dravelia.seller.datamodel.DPWithDrawStateModel;
import com.dravelia.seller.datamodel.DPWithDrawStateModel.IdCard;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPShopWalletResponse;
import com.dravelia.seller.dataresponse.DPWithDrawStateResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.finaltool.mime.FileAjaxParams;
import com.dravelia.seller.utils.BitmapUtil;
import com.dravelia.seller.utils.DPAddOrEditGoodsHelp;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPBimp;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.dialog.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请时的身份认证页面
 */
public class DPIdentificationCardActivity extends DPParentActivity implements OnClickListener,TextWatcher,
												OnCheckedChangeListener{
	/**
	 * Used as the log tag prefix when the wallet response is logged.
	 */
	public static final String TAG = DPIdentificationCardActivity.class.getSimpleName();
	/**
	 * Caches in memory and on disc; used only when the compressed photos are shown in the card
	 * frames.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().build();
	private EditText etUsername;
	private EditText etUsercode;
	private EditText etCode;
	
	private ImageView ivFrontDelete,ivBackDelete,ivFront,ivBack;
	
	private TextView tvFront,tvBack,tvPhone,tvPhoto;
	private CheckBox cbAgree;
	private Button btnSendCode;
	private Button btnSend;
	
	private int screenWidth;
	/**
	 * Path of the current camera output file or picked image. It must be set before the camera is
	 * launched, because the camera result intent carries no path and onActivityResult reads it
	 * from here.
	 */
	private String pathCover = null;
	/**
	 * Storage directory, refreshed from DPResourceUtil.getGoodsFile before each getPicFile call;
	 * when null, getPicFile returns null and shows a storage error toast.
	 */
	private String mSavePath = null;
	/**
	 * Local paths of the current front and back photos. SaveFileAsync and ComPressAsyncTask set
	 * them, IdentificationAsyncTask clears them, and upload() refuses to submit while either is
	 * empty.
	 */
	private String frontpath,backpath;
	/**
	 * Login name from preferences; shown masked and sent as the mobile number when a verification
	 * code is requested.
	 */
	private String phone;
	/**
	 * Filled by getShopWalletData before getWithdrawState runs, so that both models can be passed
	 * to the wallet screen together.
	 */
	private DPShopWalletModel walletModel;
	
	/** 图片 */
    private File[] files = new File[2];
    private String s1 = "";
    /** 单例模式 */
	public DPUIUtils uiUtil= DPUIUtils.getInstance();
	/**
	 * Output file of the pending crop, set in goToCut before the crop screen starts and read when
	 * the crop result arrives. Front and back share it, so only one crop can be in flight.
	 */
	private String cutpath = "";
	/**
	 * Drives the resend countdown on the code button; kept so onDestroy can cancel it.
	 */
	private CountDownTimer codeTimer;
	/**
	 * Starts the screen with the bank details that upload() later reads back from the intent.
	 * upload() walks bankCode character by character, so callers must pass a non-null bankCode.
	 */
	public static void invoke(DPParentActivity activity,String bankCode,String bankName,
			String branchBankName,DPWithDrawStateModel dpWithDrawStateModel) {
			Intent intent = new Intent(activity, DPIdentificationCardActivity.class);
			intent.putExtra("bankCode", bankCode);
			intent.putExtra("bankName", bankName);
			intent.putExtra("branchBankName", branchBankName);
			intent.putExtra("dpWithDrawStateModel", dpWithDrawStateModel);
			activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setTitle(getResources().getString(R.string.identification_card_title));  
	        getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
		setContentView(R.layout.activity_identification_card_dp);
		initUI();
	}
	private void initUI() {
		// Screen width in pixels; it sizes the card frames, the dialog width and the crop output.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		phone = DPSharedPreferences.getInstance(DPIdentificationCardActivity.this).getStringDefaultValue("login_name");
		tvPhone = (TextView) findViewById(R.id.identification_card_phone_tv);
		// Masks only 11-character login names, hiding characters 3 to 6, so "abcdefghijk" shows as
		// "abc****hijk"; other lengths leave the view's layout text unchanged.
		if(!TextUtils.isEmpty(phone) && phone.length() == 11){
			tvPhone.setText(phone.substring(0, 3)+"****"+phone.substring(7,phone.length()));
		}
		
		etUsername = (EditText) findViewById(R.id.identification_card_name_et);
		etUsercode = (EditText) findViewById(R.id.identification_card_num_et);
		etCode = (EditText) findViewById(R.id.identification_card_code_et);
		
		tvFront = (TextView) findViewById(R.id.identification_card_front_tv);
		tvBack = (TextView) findViewById(R.id.identification_card_back_tv);
		ivFront = (ImageView) findViewById(R.id.identification_card_front_iv);
		ivFrontDelete = (ImageView) findViewById(R.id.identification_card_front_delete_iv);
		ivBack = (ImageView) findViewById(R.id.identification_card_back_iv);
		ivBackDelete = (ImageView) findViewById(R.id.identification_card_back_delete_iv);
		
		cbAgree = (CheckBox) findViewById(R.id.identification_card_agree_cb);
		tvPhoto = (TextView) findViewById(R.id.identification_card_user_phone_tv);
		
		btnSendCode = (Button) findViewById(R.id.identification_card_sendcode_btn);
		btnSend = (Button) findViewById(R.id.identification_card_send_btn);
		
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.identification_card_front_layout);
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.identification_card_back_layout);
		
		// Both card frames are 45.9% by 35.7% of the screen width; on a 1080-pixel-wide screen
		// that is 495 by 385 pixels after truncation.
		LayoutParams params1 = new LayoutParams((int)(screenWidth*0.459),(int)(screenWidth*0.357));
		layout1.setLayoutParams(params1);
		LayoutParams params2 = new LayoutParams((int)(screenWidth*0.459),(int)(screenWidth*0.357));
		layout2.setLayoutParams(params2);
		
		final String t = "服务电话 4000-123-456";
		SpannableString ss = new SpannableString(t);
		// The span starts at index 5, just past the four-character label and its space, so only
		// the number part is clickable. Tapping it places a call with ACTION_CALL, which needs the
		// call permission.
		ss.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Intent.ACTION_CALL);
		        Uri data = Uri.parse("tel:" +  "4000123456");
		        intent.setData(data);
		        startActivity(intent);
				
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Black with no underline, so the clickable number looks like the surrounding
				// text.
				ds.setColor(Color.parseColor("#000000"));
				ds.setUnderlineText(false);
			}
		}, 5, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvPhoto.append(ss);
		tvPhoto.setMovementMethod(LinkMovementMethod.getInstance());
		// Listeners are attached before the prefill below, so each setText runs the watchers and
		// the send button state is worked out from the prefilled values.
		setListener();
		if(getIntent() != null){
			// Present only when the caller passed an earlier withdraw state; without it the form
			// starts empty.
			DPWithDrawStateModel dpWithDrawStateModel = (DPWithDrawStateModel) getIntent().getSerializableExtra("dpWithDrawStateModel");
			if(dpWithDrawStateModel !=null && dpWithDrawStateModel.getIdCard()!=null){
				IdCard idCard = dpWithDrawStateModel.getIdCard();
				etUsername.setText(idCard.getUserName());
				String str = idCard.getUserCode();
				if(!TextUtils.isEmpty(str)){
					String s = "";
					for (int i = 0; i < str.length(); i++) {
						if (i % 4 == 0) {
							s = s + ' ';
						}
						s = s + str.charAt(i);
					}
					// The raw number is set here; the etUsercode watcher reacts to this setText
					// and inserts the group spaces itself.
					etUsercode.setText(str);
				}
				// initImage acts only when exactly two URLs are present, in the order front, back.
				String[]userPhotos = idCard.getFiles();
				initImage(userPhotos);
			}
		}
	}
	private void setListener() {
		tvBack.setOnClickListener(this);
		tvFront.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivBackDelete.setOnClickListener(this);
		ivFront.setOnClickListener(this);
		ivFrontDelete.setOnClickListener(this);
		// The code field uses this activity's own TextWatcher, which only re-checks whether the
		// send button may be enabled.
		etCode.addTextChangedListener(this);
		btnSend.setOnClickListener(this);
		btnSendCode.setOnClickListener(this);
		cbAgree.setOnCheckedChangeListener(this);
		findViewById(R.id.identification_card_gude_tv).setOnClickListener(this);
		// Caps the name at 10 characters. The truncating setText calls this watcher again with
		// length 10, so it stops after one extra pass.
		etUsername.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				judgeStutas();
				if(s.length()>10){
					etUsername.setText(s.toString().substring(0,10));
					etUsername.setSelection(etUsername.getText().toString().length());
					DPUIUtils.getInstance().showToast(DPIdentificationCardActivity.this, "长度不能超过10字");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Formats the ID number into groups of four separated by spaces. For example, typing a
		// fifth digit after "1234" gives "1234 5". The fields below carry state between the three
		// callbacks of a single edit.
		etUsercode.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;// 记录变化前EditText输入长度  
			int onTextLength = 0;// EditText输入框最后时的文本长度  
			boolean isChanged = false;// 偶然会因为空格的添加而改变了光标位置，默认刚开始是没有的  
			int location = 0;// 记录光标的位置  
			private char[] tempChar;  
			private StringBuffer buffer = new StringBuffer(); 
			int konggeNumberB = 0;// 记录文本框的空格数量 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs before the early return, so the send button is re-checked on every change,
				// including the re-entrant ones.
				judgeStutas();
				onTextLength = s.length();
				buffer.append(s.toString());
				// Skips formatting when the length did not change, when there are three characters
				// or fewer, or when this call comes from the watcher's own setText. That
				// re-entrant call sees isChanged true and returns here.
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
				// 22 allows 18 digits plus the four separator spaces.
				if(onTextLength>22){
					etUsercode.setText(s.toString().substring(0,22));
					DPUIUtils.showSingleToast(DPIdentificationCardActivity.this, "最多只能输入18位");
					etUsercode.setSelection(etUsercode.getText().toString().length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Takes the length and the space count before the edit; afterTextChanged compares
				// the new space count with this one to move the cursor.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;  
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					// The cursor is read before setText, which would otherwise reset it.
					location = etUsercode.getSelectionEnd();
					int index = 0;
					// Removes every space so the groups are rebuilt from the digits alone.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++; 
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Inserts a space before the digits that start each new group. For
						// "123456789012345678" the result is "1234 5678 9012 3456 78", 22
						// characters.
						if (index == 4 || index == 9 || index == 14 || index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Typing the fifth digit into "1234" gives an old count of 0 and a new count
					// of 1, so a cursor at 5 moves to 6, past the new space.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Keeps the cursor within the reformatted text before it is applied.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					} 
					// isChanged is still true here, so the change event from this setText returns
					// early instead of formatting again.
					etUsercode.setText(str);
					Editable etable = etUsercode.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});
	}
	
	/**
	 * Downloads the two prefilled ID images. Each loaded bitmap replaces its placeholder and is
	 * saved to a local file by SaveFileAsync, because upload() sends files rather than URLs. A
	 * failed load leaves the placeholder showing and its path empty.
	 */
	private void initImage(String[] str) {
		if(str != null && str.length == 2){
			if(!TextUtils.isEmpty(str[0])){
				ImageLoader.getInstance().loadImage(str[0], new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage != null){
							ivFront.setVisibility(View.VISIBLE);
							ivFrontDelete.setVisibility(View.VISIBLE);
							tvFront.setVisibility(View.GONE);
							ivFront.setImageBitmap(loadedImage);
							new SaveFileAsync(DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT).execute(loadedImage);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}
			if(!TextUtils.isEmpty(str[1])){
				ImageLoader.getInstance().loadImage(str[1], new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage != null){
							ivBack.setVisibility(View.VISIBLE);
							ivBackDelete.setVisibility(View.VISIBLE);
							tvBack.setVisibility(View.GONE);
							ivBack.setImageBitmap(loadedImage);
							new SaveFileAsync(DPConstants.GOODS_MODEL.IDENTIFICATION_BACK).execute(loadedImage);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}

		}
	}
	/**
	 * Handles a two-step flow. A camera or picker result starts the crop, and the crop result
	 * starts compression. Results other than RESULT_OK are ignored, which leaves pathCover and
	 * cutpath as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT_CAMERA:
				// The camera wrote into the file named by pathCover, which getCameraUrl set before
				// launching it.
				if (TextUtils.isEmpty(pathCover)) {
					break;
				}
				Uri uri = Uri.parse("file://" + pathCover);
				// Crops at a 13:10 aspect ratio, matching the card frames' shape.
				goToCut(uri,13,10,DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT_CUT);
				break;
			case DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT_PICTURE:
				if (intent == null) {
					break;
				}
				// The picker returns its choices under "selectedUrls"; only the first one is used.
				ArrayList<String> data = intent.getStringArrayListExtra("selectedUrls");
				// Cleared first, so an empty or missing selection leaves no stale path behind.
				pathCover = null;
				if (data == null || data.isEmpty()) {
					break;
				}
				pathCover = data.get(0);
				if (TextUtils.isEmpty(pathCover)) {
					break;
				}
				Uri uri4 = Uri.parse("file://" + pathCover);
				goToCut(uri4,13,10,DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT_CUT);
				break;
			case DPConstants.GOODS_MODEL.IDENTIFICATION_BACK_CAMERA:
				if (TextUtils.isEmpty(pathCover)) {
					break;
				}
				Uri uri5 = Uri.parse("file://" + pathCover);
				goToCut(uri5,13,10,DPConstants.GOODS_MODEL.IDENTIFICATION_BACK_CUT);
				break;
			case DPConstants.GOODS_MODEL.IDENTIFICATION_BACK_PICTURE:
				if (intent == null) {
					break;
				}
				pathCover = null;
				ArrayList<String> data1 = intent.getStringArrayListExtra("selectedUrls");
				if (data1 == null || data1.isEmpty()) {
					break;
				}
				pathCover = data1.get(0);
				if (TextUtils.isEmpty(pathCover)) {
					break;
				}
				Uri uri6 = Uri.parse("file://" + pathCover);
				goToCut(uri6,13,10,DPConstants.GOODS_MODEL.IDENTIFICATION_BACK_CUT);
				break;
			case DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT_CUT:
				// The crop screen wrote into cutpath. The file is compressed into a new file, and
				// the result becomes the front photo.
				if(!TextUtils.isEmpty(cutpath)){
					File file = new File(cutpath);
					if(file.exists()){
						new ComPressAsyncTask(DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT).execute(file.getAbsolutePath());
					}
				}
				
				break;
			case DPConstants.GOODS_MODEL.IDENTIFICATION_BACK_CUT:
				// Same as the front crop case, but the result becomes the back photo.
				if(!TextUtils.isEmpty(cutpath)){
					File file = new File(cutpath);
					if(file.exists()){
						new ComPressAsyncTask(DPConstants.GOODS_MODEL.IDENTIFICATION_BACK).execute(file.getAbsolutePath());
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Shows a sample image and instructions for the chosen side, with camera and album buttons
	 * that carry the matching request code. A type other than front or back shows neither, and its
	 * buttons only close the dialog.
	 */
	private void showIdentificationDialog(final int type){
			// The dialog is 100 pixels narrower than the screen.
			LayoutParams params = new LayoutParams(screenWidth-100 ,LayoutParams.WRAP_CONTENT);
			CustomDialog.Builder builder = new CustomDialog.Builder(this, params, true);
			View view = getLayoutInflater().inflate(
					R.layout.item_identification_card_dialog, null);
			builder.setContentView(view);
			final CustomDialog dialog = builder.create();
			TextView tv = (TextView) view
					.findViewById(R.id.identification_card_dialog_tv);
			ImageView iv = (ImageView) view
					.findViewById(R.id.identification_card_dialog_iv);
			if(type == DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT){
				iv.setImageResource(R.drawable.photo_zhengmian);
				tv.setText("身份证必须和“店主姓名”一致，且手持身份证照片文字清晰可见，内容真实有效，不得做修改。");
			}else if(type == DPConstants.GOODS_MODEL.IDENTIFICATION_BACK){
				iv.setImageResource(R.drawable.photo_beimian);
				tv.setText("身份证背面照必须是和手持的是同一张身份证，且手持身份证照片文字清晰可见，内容真实有效，不得做修改。");
			}

			dialog.show();
			view.findViewById(R.id.identification_card_dialog_camera_btn)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							if(type == DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT){
								getCameraUrl(DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT_CAMERA);
							}else if(type == DPConstants.GOODS_MODEL.IDENTIFICATION_BACK){
								getCameraUrl(DPConstants.GOODS_MODEL.IDENTIFICATION_BACK_CAMERA);
							}
						}
					});
			view.findViewById(R.id.identification_card_dialog_picture_btn)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							if(type == DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT){
								getPictureUrl(DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT_PICTURE);
							}else if(type == DPConstants.GOODS_MODEL.IDENTIFICATION_BACK){
								getPictureUrl(DPConstants.GOODS_MODEL.IDENTIFICATION_BACK_PICTURE);
							}
						}
					});
			builder.setCancelClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
	
	/**
	 * Creates a timestamped output file and records it in pathCover before launching the camera,
	 * so onActivityResult can find the picture. Without a storage directory it only shows an error
	 * toast.
	 */
	private void getCameraUrl(int requestCode) {
		if (DPResourceUtil.getGoodsFile() == null) {
			mSavePath = null;
		} else {
			mSavePath = DPResourceUtil.getGoodsFile().getAbsolutePath();
		}

		File file = getPicFile();
		if (file != null) {
			pathCover = file.getAbsolutePath();
			Log.d("smallpath=", pathCover);
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (pathCover != null)
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pathCover)));
			else
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
			startActivityForResult(openCameraIntent, requestCode);

		} else {
			DPUIUtils.getInstance().showToast(this,
					R.string.public_capture_picture_error);
		}
	}
	/**
	 * Opens the app's own picture picker with the "bigSize" flag set to 1; its choice comes back
	 * as "selectedUrls".
	 */
	private void getPictureUrl(int requestCode) {
		Intent i = new Intent(this, DPShowAllPicturesActivity.class);
		i.putExtra("bigSize", 1);
		startActivityForResult(i, requestCode);
	}
	
	
	/**
	 * Returns a file in mSavePath named after the current time to the second, such as
	 * "<yyyyMMddHHmmss>.jpg". Two calls within the same second therefore give the same path. mkdir
	 * creates only the last directory level, and null is returned when it cannot exist.
	 */
	public File getPicFile() {
		File file = null;
		File pic = null;
		if (mSavePath != null) {
			pic = new File(mSavePath);

			if (!pic.exists()) {
				pic.mkdir();
			}

			if (pic.exists()) {

				SimpleDateFormat data = new SimpleDateFormat("yyyyMMddHHmmss");
				String imgStr = data.format(new Date());
				imgStr = imgStr + ".jpg";

				file = new File(pic, imgStr);
			}
		} else {
			DPUIUtils.getInstance().showToast(this, R.string.public_sdcard_find_error);
		}
		return file;
	}
	
	/**
	 * Asks the system crop screen to write a scaled JPEG into a new file, whose path is kept in
	 * cutpath. Because return-data is false, the result is read from that file rather than from
	 * the intent. If no file can be made, no crop starts.
	 */
	private void goToCut(Uri imgUri,int scaleX, int scaleY, int requestCode) {
		if (DPResourceUtil.getGoodsFile() == null) {
			mSavePath = null;
		} else {
			mSavePath = DPResourceUtil.getGoodsFile().getAbsolutePath();
		}
		File fs = getPicFile();
		if (fs != null) {
			if (!fs.exists()) {
				try {
					fs.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Must be set before startActivityForResult; the crop cases in onActivityResult read
			// it back.
			cutpath = fs.getAbsolutePath();
			Uri uri = Uri.parse("file://" + cutpath);
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(imgUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", scaleX);
			intent.putExtra("aspectY", scaleY);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", (int)(screenWidth*0.565));
			// The output is 56.5% by 43.5% of the screen width, 610 by 469 pixels on a 1080-pixel
			// screen, close to the 13:10 aspect.
			intent.putExtra("outputY", (int)(screenWidth*0.435));
			intent.putExtra("scale", true);

			intent.putExtra("output", uri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection

			startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Requests the withdrawal verification SMS for the given mobile. Each parameter goes into
	 * ajaxParams and, as a key=value string, into arrayMD5; DPHttpUtils receives both lists
	 * together. A success reply is handled by DPBaseResponse.differentResponse, and a failure
	 * shows a service error toast.
	 */
	private void getMobileCodeMethod(String mobile){
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("cmd", "sendWithdrawalsCode");
		arrayMD5.add("cmd=sendWithdrawalsCode");

		ajaxParams.put("mobile", mobile);
		arrayMD5.add("mobile=" + mobile);

		// Type is always "1" for this request.
		ajaxParams.put("type", "1");
		arrayMD5.add("type=1");
		
		ajaxParams.put(
				"token",
				DPSharedPreferences.getInstance(DPIdentificationCardActivity.this).getStringDefaultValue("token"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(DPIdentificationCardActivity.this).getStringDefaultValue("token"));

		String s = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", s);
		arrayMD5.add("timeStamp=" + s);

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
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.getInstance().showToast(
								DPIdentificationCardActivity.this, R.string.http_error_service_client);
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
						DPJsonOrXmlBaseResponse successsResponse = new DPJsonOrXmlBaseResponse(t);
						if (successsResponse != null) {
							DPBaseResponse.differentResponse(successsResponse,
									DPIdentificationCardActivity.this);
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

				});
	}
	
	/**
	 * Sends the identity data and both photos in one multipart request. The text fields are
	 * mirrored into arrayMD5, but the files are not. A loading dialog covers the whole flow and
	 * closes on failure or an error reply. On success it stays up through photo deletion and the
	 * wallet fetch, and getWithdrawState closes it.
	 */
	private void uploadIdentificationCardInfo(String bankCode, String bankName
			, String branchBankName, String userCode, String userName, String checkCode,File[] files ) throws FileNotFoundException{
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		FileAjaxParams params = new FileAjaxParams();

		// 请求参数
		params.put("cmd", "uploadAuthentication");
		arrayMD5.add("cmd=uploadAuthentication");

		String s = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", s);
		arrayMD5.add("timeStamp=" + s);

		params.put(
				"token",
				DPSharedPreferences.getInstance(DPIdentificationCardActivity.this).getStringDefaultValue(
						"token"));
	
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(DPIdentificationCardActivity.this).getStringDefaultValue(
						"token"));
		
		params.put("bankCode", bankCode);
		arrayMD5.add("bankCode="+bankCode);
		
		params.put("bankName", bankName);
		arrayMD5.add("bankName="+bankName);
		
		params.put("branchBankName", branchBankName);
		arrayMD5.add("branchBankName="+branchBankName);
		
		params.put("userCode", userCode);
		arrayMD5.add("userCode="+userCode);
		
		params.put("userName", userName);
		arrayMD5.add("userName="+userName);
		
		params.put("checkCode", checkCode);
		arrayMD5.add("checkCode="+checkCode);
		

		// Every file goes under the same "files" key, in array order: front first, then back.
		for(int i=0;i<files.length;i++){
			params.put("files", files[i]);
		}

		
		uiUtil.showNetLoadDialog(this, getResources().getString(R.string.upload_identification_card));
		DPHttpUtils.getResponseContentForUpload(arrayMD5, "json", params,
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
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						uiUtil.cancelNetLoadDialog();
						DPUIUtils.getInstance().showToast(
								DPIdentificationCardActivity.this,	strMsg);
					}

					@Override
					public void onLoading(long count, long current) {
						DPLog.d("addGoods", current + "is current__" + count
								+ "_is count");
						super.onLoading(count, current);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							DPIdentificationCardModel model = new DPIdentificationCardModel();
							model.setCode(obj.optInt("code"));
							model.setMessage(obj.optString("message"));
							model.setStatus(obj.optString("status"));
							// Only code 1 counts as success; it deletes both local photos, which
							// goes on to the wallet fetch. Any other code shows the server's
							// message.
							if (model != null && model.getCode() == 1) {
								new IdentificationAsyncTask().execute(-1);
							} else {
								uiUtil.cancelNetLoadDialog();
								DPUIUtils.getInstance().showToast(
										DPIdentificationCardActivity.this,
										model.getMessage());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							uiUtil.cancelNetLoadDialog();
							DPUIUtils.getInstance().showToast(
									DPIdentificationCardActivity.this, R.string.http_error_service_client);
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

				}, DPIdentificationCardActivity.class.getSimpleName(), this);
	}
	/**
	 * Tapping a placeholder text opens the source dialog, tapping a photo opens it full screen,
	 * and tapping a delete icon removes that side's local file on a background task.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.identification_card_front_tv:
			showIdentificationDialog(DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT);
			break;
		case R.id.identification_card_front_iv:
			intentBigImage(frontpath);
			break;
		case R.id.identification_card_front_delete_iv:
			new IdentificationAsyncTask().execute(DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT);
			break;
		case R.id.identification_card_back_tv:
			showIdentificationDialog(DPConstants.GOODS_MODEL.IDENTIFICATION_BACK);
			break;
		case R.id.identification_card_back_iv:
			intentBigImage(backpath);
			break;
		case R.id.identification_card_back_delete_iv:
			new IdentificationAsyncTask().execute(DPConstants.GOODS_MODEL.IDENTIFICATION_BACK);
			// The back views are reset at once, without waiting for the deletion result.
			pathCover = null;
			ivBack.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);
			ivBackDelete.setVisibility(View.GONE);
			
			break;
		case R.id.identification_card_sendcode_btn:
			// The button is disabled for 60 seconds whether or not the request succeeds. The tick
			// shows whole seconds left, so 59400 ms shows 59.
			btnSendCode.setEnabled(false);
			btnSendCode.setBackgroundColor(Color.parseColor("#d5dde2"));
			getMobileCodeMethod(phone);
			codeTimer = new CountDownTimer(60000, 1000) {

				public void onTick(long millisUntilFinished) {
					btnSendCode.setText("重新发送验证码（" + millisUntilFinished / 1000
							+ "）");
				}

				public void onFinish() {
					btnSendCode.setEnabled(true);
					btnSendCode.setBackgroundColor(Color.parseColor("#10aeff"));
					btnSendCode.setText("重新发送验证码");
				}

			}.start();
			break;
		case R.id.identification_card_send_btn:
			upload();
			break;
		case R.id.identification_card_gude_tv:
			DPIdentificationCardInfoActivity.invoke(DPIdentificationCardActivity.this);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the pager with a single local path at position 0; an empty path means there is no
	 * photo yet, so nothing happens.
	 */
	private void intentBigImage(String s){
		if(!TextUtils.isEmpty(s)){
			ArrayList<String> goodsImage = new ArrayList<String>();
			goodsImage.add(s);
			Intent intent = new Intent(DPIdentificationCardActivity.this,
					DPImagePagerActivity.class);
			intent.putExtra("goodImages", goodsImage);
			intent.putExtra("position", 0);
			startActivity(intent);
		}

	}
	
	/**
	 * Checks the fields in order and shows a toast for the first one that fails. The ID number is
	 * checked with its spaces removed. Both photos are turned into files, spaces are stripped from
	 * the ID number and the bank code, and everything is sent.
	 */
	private void upload(){
		
		if(TextUtils.isEmpty(etUsername.getText().toString())){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(etUsercode.getText().toString())){
			Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!DPUIUtils.isRightIDCard(etUsercode.getText().toString().trim().replace(" ", ""))){
			Toast.makeText(this, "身份证号码有误,请重新输入", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(etCode.getText().toString())){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(frontpath)){
			Toast.makeText(this, "身份证正面照不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(backpath)){
			Toast.makeText(this, "身份证反面照不能为空", Toast.LENGTH_SHORT).show();
		}else{
			ArrayList<DPGoodsImageURLModel> models = new ArrayList<DPGoodsImageURLModel>();
			DPGoodsImageURLModel m1 = new DPGoodsImageURLModel();
			m1.setImgUrl(frontpath);
			m1.setIsType(1);
			m1.setUpload(false);
			models.add(m1);
			
			DPGoodsImageURLModel m2 = new DPGoodsImageURLModel();
			m2.setImgUrl(backpath);
			m2.setIsType(1);
			m2.setUpload(false);
			models.add(m2);
			
			// Both models use type 1 with upload set to false. The files array changes only when
			// exactly two files come back; otherwise the files from the previous submit stay in
			// place.
			File[] fs = DPAddOrEditGoodsHelp.constructPicFiles(models);
			if(fs != null && fs.length == 2){
				for(int i=0;i<fs.length;i++){
					files[i] = fs[i];
				}
			}
			Intent intent = getIntent();
			if(intent != null){
				try {
					String str = "";
					String usercode = etUsercode.getText().toString().trim();
					for(int i=0;i<usercode.length();i++){
						if(usercode.charAt(i) != ' '){
							str = str + usercode.charAt(i);
						}
					}
					String bankCode = intent.getStringExtra("bankCode");
					String s1="";
					for(int i=0;i<bankCode.length();i++){
						if(bankCode.charAt(i) != ' '){
							s1 = s1 + bankCode.charAt(i);
						}
					}
					uploadIdentificationCardInfo(
							s1,
							intent.getStringExtra("bankName"), 
							intent.getStringExtra("branchBankName"), 
							str, 
							etUsername.getText().toString(),
							etCode.getText().toString(), 
							files);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Enables sending only when the name, ID number and code are non-empty and the agreement box
	 * is checked. Photos are not checked here; upload() checks them.
	 */
	private void judgeStutas(){
		if (!TextUtils.isEmpty(etUsername.getText().toString())
			&& !TextUtils.isEmpty(etUsercode.getText().toString())
			&& !TextUtils.isEmpty(etCode.getText().toString())
			&& cbAgree.isChecked()) {
			btnSend.setEnabled(true);
			btnSend.setBackgroundResource(R.drawable.shape_identification_card_send_true);
		} else {
			btnSend.setEnabled(false);
			btnSend.setBackgroundResource(R.drawable.shape_identification_card_send_btn);
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		judgeStutas();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		judgeStutas();
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	/**
	 * Cancelling the timer stops its callbacks from touching the button after the screen is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar's home arrow closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	

		/**
		 * Runs after a successful upload has deleted both photos. It fetches the wallet, stores
		 * walletModel, then calls getWithdrawState with a freshly read token and timestamp. It
		 * proceeds only when differentResponse accepts the reply.
		 */
		private void getShopWalletData(String token,String timeStamp){
			ArrayList<String> arrayMD5 = new ArrayList<String>();

			AjaxParams ajaxParams = new AjaxParams();

			ajaxParams.put("cmd", "getPurse");
			arrayMD5.add("cmd=getPurse");

			ajaxParams.put("token", token);
			arrayMD5.add("token="+ token);

			ajaxParams.put("timeStamp", timeStamp);
			arrayMD5.add("timeStamp="+timeStamp);

			DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
					new AjaxCallBack<String>() {

						@Override
						public boolean isProgress() {

							return super.isProgress();
						}

						@Override
						public int getRate() {
							return super.getRate();
						}

						@Override
						public AjaxCallBack<String> progress(boolean progress, int rate) {
							return super.progress(progress, rate);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.d(TAG+"wallet", t);
							DPShopWalletResponse walletResponse = new DPShopWalletResponse(t);
							if(walletResponse != null){
								if(DPBaseResponse.differentResponse(walletResponse, DPIdentificationCardActivity.this)){
									walletModel = walletResponse.getWalletModel();
									getWithdrawState(
											DPSharedPreferences.getInstance(DPIdentificationCardActivity.this).getStringDefaultValue("token"),
											DPResourceUtil.getDateFormatString(new Date()));
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							cancelLoadingProgress();
						}

					});
		}
		
		/**
		 * Closes the loading dialog either way. On success it parses the new withdraw state and
		 * opens the wallet screen with walletModel, marked with the IDENTIFICATION mode.
		 */
		private void getWithdrawState(String token,String timeStamp){
			ArrayList<String> arrayMD5 = new ArrayList<String>();
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("cmd", "withdrawalsAuthentication");
			arrayMD5.add("cmd=withdrawalsAuthentication");
			ajaxParams.put("token", token);
			arrayMD5.add("token=" + token);
			ajaxParams.put("timeStamp", timeStamp);
			arrayMD5.add("timeStamp=" + timeStamp);
			DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							uiUtil.cancelNetLoadDialog();
							DPUIUtils.showSingleToast(
									DPIdentificationCardActivity.this, strMsg);
						}
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							uiUtil.cancelNetLoadDialog();
							DPWithDrawStateResponse dpWithDrawStateResponse = new DPWithDrawStateResponse(
									t);
							DPWithDrawStateModel dpWithDrawStateModel = dpWithDrawStateResponse
									.getWithDrawStateModel();
							DPShopWalletActivity.invoke(
									DPIdentificationCardActivity.this,
									walletModel, 
									dpWithDrawStateModel,
									DPConstants.GOODS_MODEL.IDENTIFICATION);
						}
					});
		}
    	
    	/**
    	 * Writes a downloaded bitmap to a local file off the main thread, then stores the path in
    	 * frontpath or backpath by type. A null result leaves the path unchanged.
    	 */
    	class SaveFileAsync extends AsyncTask<Bitmap, Void, String>{
    		
    		private int type;
    		public SaveFileAsync(int type) {
				super();
				this.type = type;
			}
    		@Override
    		protected String doInBackground(Bitmap... params) {
    			File file = DPBimp.saveImage(params[0]);
    			return file!=null?file.getAbsolutePath():null;
    		}
    		@Override
    		protected void onPostExecute(String result) {
    			super.onPostExecute(result);
    			if(!TextUtils.isEmpty(result)){
    				switch (type) {
					case DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT:
						frontpath = result;
						break;
					case DPConstants.GOODS_MODEL.IDENTIFICATION_BACK:
						backpath = result;
						break;
					default:
						break;
					}
    			}
    		}
    	}
    	
    	/**
    	 * Scales the cropped image into a new file with limits of 1280 and 720, then deletes the
    	 * crop file and shows the result in its frame. The field s holds the crop file's path for
    	 * onPostExecute.
    	 */
    	class ComPressAsyncTask extends AsyncTask<String, Void, String>{
    		
    		private String s = null;
    		private int type;
    		public ComPressAsyncTask(int type) {
				super();
				this.type = type;
			}
        	@Override
        	protected String doInBackground(String... params) {
        		try {
        			File file = new File(params[0]);
        			File fs = getPicFile();
            		if(file.exists()){
            			if(fs != null){
            				if (!fs.exists()) {
            					fs.createNewFile();
            				}
            				s = file.getAbsolutePath();
            				// getPicFile is called again for the destination; within the same
            				// second it returns the same name as fs.
            				return BitmapUtil.getBitmapZoomedImg(s, getPicFile().getAbsolutePath(), 1280, 720, DPIdentificationCardActivity.this);
            			}
            		}
				} catch (IOException e) {
					e.printStackTrace();
				}
        		return null;
        	}
        	@Override
        	protected void onPostExecute(String result) {
        		super.onPostExecute(result);
        		if(!TextUtils.isEmpty(result)){
        			// s is set whenever a non-empty result comes back, so the intermediate crop
        			// file can be deleted here.
        			File file = new File(s);
        			if(file.exists()){
        				file.delete();
        			}
        			switch (type) {
					case DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT:
						frontpath = result;
						tvFront.setVisibility(View.GONE);
						ivFront.setVisibility(View.VISIBLE);
						ivFrontDelete.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("file://"+frontpath, ivFront,options);
						break;
					case DPConstants.GOODS_MODEL.IDENTIFICATION_BACK:
						backpath = result;
						tvBack.setVisibility(View.GONE);
						ivBack.setVisibility(View.VISIBLE);
						ivBackDelete.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("file://"+backpath, ivBack,options);
						break;
					default:
						break;
					}
        		}
        	}
        }
    /**
     * 删除图片
     */
    class IdentificationAsyncTask extends AsyncTask<Integer, Void, String>{

		/**
		 * Deletes the local photo for the given side, or both for any other value such as -1. A
		 * tag comes back only when every delete succeeds. For both, the second file is not tried
		 * if the first delete fails.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			switch (params[0]) {
			case DPConstants.GOODS_MODEL.IDENTIFICATION_FRONT:		//正面
				if(!TextUtils.isEmpty(frontpath)){
					File file = new File(frontpath);
					if(file.exists()){
						if(file.delete()){
							return "front";
						}
					}
				}
				break;
			case DPConstants.GOODS_MODEL.IDENTIFICATION_BACK:		//反面
				if(!TextUtils.isEmpty(backpath)){
					File file = new File(backpath);
					if(file.exists()){
						if(file.delete()){
							return "back";
						}
					}
				}
				break;
			default:
				if(!TextUtils.isEmpty(frontpath) && !TextUtils.isEmpty(backpath)){
					File file1 = new File(frontpath);
					File file2 = new File(backpath);
					if(file1.exists() && file2.exists()){
						if(file1.delete() && file2.delete()){
							return "both";
						}
					}
				}
				break;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!TextUtils.isEmpty(result)){
				// A null result changes nothing. Front and back reset their frames to the
				// placeholder, while "both" goes on to the wallet fetch after an upload.
				pathCover = null;
				if(TextUtils.equals("front", result)){
					frontpath = null;
					ivFront.setVisibility(View.GONE);
					tvFront.setVisibility(View.VISIBLE);
					ivFrontDelete.setVisibility(View.GONE);
				}else if(TextUtils.equals("back", result)){
					backpath = null;
					ivBack.setVisibility(View.GONE);
					tvBack.setVisibility(View.VISIBLE);
					ivBackDelete.setVisibility(View.GONE);
				}else if(TextUtils.equals("both", result)){
					getShopWalletData(
							DPSharedPreferences.getInstance(DPIdentificationCardActivity.this).getStringDefaultValue("token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}
			}
		}
    	
    }
}
