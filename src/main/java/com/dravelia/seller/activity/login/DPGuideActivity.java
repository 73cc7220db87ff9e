/*
 * Runs the phone check step of the shop-guide registration flow. When the screen opens, it shows
 * an intro web page in a dialog. The user can then request an SMS code for a phone number and
 * submit the number with that code. The send button starts a 60-second countdown run by
 * sendMessageHandler, which keeps the button disabled until the count reaches zero or a send
 * request fails. Submitting saves the phone and code in userPhone and authCode, then
 * checkCodeForPwdReset posts them, and the server's flag picks the next screen: a login prompt,
 * DPShopGuideRemindActivity or DPSetPasswordActivity.
 */
package com.dravelia.seller.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.dataresponse.DPCheckCodeResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * 类名称：DPGuideActivity 类描述：引导流程—导购员第二步
 */
public class DPGuideActivity extends DPParentActivity {
	public static final String TAG = DPGuideActivity.class.getSimpleName();
	private EditText shopGuidePhone = null; // 导购员手机号
	private EditText shopGuideMessage = null; // 填写验证码
	private TextView shopVerifyGuideMessage = null;// 发送验证码
	private Button shopSummitGuideVerify; // 提交注册信息
	/**
	 * Seconds left in the resend countdown; sendMessageVerify sets it to TOTAL_TIME and the
	 * handler counts it down to 0.
	 */
	private int initStartTime = 0;
	private static final int MESSAGE_WHAT = 10001; // 发送验证码
	public static final int REQUEST_NEW_PASSWORD = 1001;
	private static final int TOTAL_TIME = 60;
	private String userPhone; // 用户手机号
	private String authCode;
	private String flag = ""; // 标记错误信息号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.app_name_guide);
		}
		setContentView(R.layout.activity_weipi_guide);
		// The intro dialog is built and shown before initUi, so it appears over the form as soon
		// as the screen opens.
		initCustomDialog();
		initUi();
	}

	/*************************************************************************
	 * 功能：module方法 内容:注册之前，弹出Dialog的描述
	 * **************************************************************************
	 */
	private void initCustomDialog() {
		// 自定义Dialog的宽高
		int width = getResources().getDisplayMetrics().widthPixels * 40 / 43;
		// The dialog takes 40/43 of each screen dimension using integer math: a screen 1080 pixels
		// wide gives 1080 * 40 / 43 = 1004 pixels.
		int height = getResources().getDisplayMetrics().heightPixels * 40 / 43;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// 创建dialog对象
		final CustomDialog.Builder builder = new CustomDialog.Builder(this, params, true);
		// 得到自定义视图
		View customView = getLayoutInflater().inflate(R.layout.before_register_custom_view, null);
		WebView webview = (WebView) customView.findViewById(R.id.webview);
		// 载入assets目录下的网页
		webview.loadUrl("file:///android_asset/weipi_register.html");
		webview.getSettings().setDefaultTextEncodingName("GBK");
		/** 支持javascript **/
		webview.getSettings().setJavaScriptEnabled(true);
		// 设置属性
		builder.setTitle("微批能帮助我做什么？");
		builder.setTitleSize(20);
		builder.setTitleColor(0xFFFF7612);
		builder.setOnTouchOutside(false);
		builder.setContentView(customView);
		final CustomDialog create = builder.create();
		// The cancel click is attached after create(), and it dismisses the created dialog, which
		// it reaches through the final local.
		builder.setCancelClick(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				create.dismiss();
			}
		});
		create.show();
	}

	/*************************************************************************
	 * 功能：Module方法 初始化界面
	 * **************************************************************************
	 */
	private void initUi() {
		shopGuidePhone = (EditText) findViewById(R.id.shop_guide_phone);
		shopGuideMessage = (EditText) findViewById(R.id.shop_guide_message);
		shopVerifyGuideMessage = (TextView) findViewById(R.id.shop_verify_guide_message);
		shopSummitGuideVerify = (Button) findViewById(R.id.shop_summit_guide_verify);
		shopVerifyGuideMessage.setOnClickListener(this);
		shopSummitGuideVerify.setOnClickListener(this);
		shopGuidePhone.setFocusable(true);
		shopGuidePhone.setFocusableInTouchMode(true);
		shopGuidePhone.requestFocus();//布局打开时把焦点强制转移到手机号输入框上
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//软键盘始终显示
	}

	/*************************************************************************
	 * 功能：点击事件方法
	 * 内容：1.发送验证码  2.提交注册信息
	 * **************************************************************************
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_verify_guide_message:// 短信验证绑定
			// verifyPhoneNumRule returns true when the phone is empty or malformed, after showing
			// a dialog, so the send path runs only when it returns false.
			if (!verifyPhoneNumRule()) {
				shopVerifyGuideMessage.setFocusable(true);
				shopVerifyGuideMessage.setFocusableInTouchMode(true);//设置发送验证码按钮为可获取焦点与触摸
				shopVerifyGuideMessage.requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//软键盘始终显示
				if (DPHttpUtils.isNet(this)) {
					// The countdown starts before the request is sent, so the button is disabled
					// at once; the request's failure paths stop the countdown and restore the
					// button.
					sendMessageVerify(); // 获取验证码变灰
					// The phone is trimmed before sending, and each request carries the current
					// time formatted by DPResourceUtil.getDateFormatString as its timeStamp.
					sendMobileCodeMethod(shopGuidePhone.getText().toString().trim(), DPResourceUtil.getDateFormatString(new Date()));
				} else {
					DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
				}
			}
			break;
		case R.id.shop_summit_guide_verify: // 提交信息 提交短信认证
			closeInputMethod();//关闭软键盘
			prepareSubmitRegistInfomation();
			break;
		default:
			break;
		}

	}

	/*************************************************************************
	 * 功能：Box方法 提交注册信息准备条件：
	 * **************************************************************************
	 */
	private void prepareSubmitRegistInfomation() {
		// With no network this method does nothing and shows nothing; the no-network toast appears
		// only on the send-code path or from sendSummitVerify.
		if (DPHttpUtils.isNet(this)) { // 验证是否联网
			// userPhone and authCode are saved here and read later by sendSummitVerify and by the
			// navigation in the success callback of checkCodeForPwdReset.
			userPhone = shopGuidePhone.getText().toString().trim();
			authCode = shopGuideMessage.getText().toString().trim();
			if (!verifyPhoneNumRule()) {
				// An empty code stops submission with a dialog; otherwise the keyboard is hidden
				// and the check request is sent.
				if ((shopGuideMessage.getText().toString() == null || shopGuideMessage.getText().toString().trim().equals(""))) {
					DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.login_forget_valid_message), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								dialog.dismiss();
								break;
							}
						}
					});
				} else {
					DPUIUtils.getInstance().hideSoftInput(this);
					sendSummitVerify();
				}
			}
		}
	}

	/** 重置发送验证码按钮状态 **/
	private void resetSendMessage() {
		// Undoes sendMessageVerify: the button becomes focusable, clickable and enabled again,
		// with the normal background, white text and the send label in place of the countdown
		// text.
		shopVerifyGuideMessage.setFocusable(true);
		shopVerifyGuideMessage.setFocusableInTouchMode(true);
		shopVerifyGuideMessage.setClickable(true);
		shopVerifyGuideMessage.setEnabled(true);
		shopVerifyGuideMessage.requestFocus();//获得焦点
		shopVerifyGuideMessage.setBackgroundResource(R.drawable.not_click_get_author);
		// Padding of 5 dp on each side is set after the background because a new background
		// drawable can replace the view's padding.
		shopVerifyGuideMessage.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(R.color.order_color_white);
		shopVerifyGuideMessage.setTextColor(csl);
		shopVerifyGuideMessage.setText(getResources().getString(R.string.forget_send_message_verify));
	}

	/** Handler方法 **/
	Handler sendMessageHandler;
	{
		// Created in an instance initializer, so the no-argument Handler binds to the looper of
		// the thread that constructs the activity; every tick runs handleMessage there and may
		// touch the button.
		sendMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_WHAT:
					// Each tick decrements and shows the new count. Starting at 60, the ticks show
					// 59, 58 and so on, one second apart. After the tick that shows 0, an
					// immediate extra message is sent, and that message takes the reset branch
					// below.
					if (initStartTime > 0) {
						initStartTime--;
						shopVerifyGuideMessage.setText(getResources().getString(R.string.forget_verify_text_decrease) + "(" + initStartTime + ")");
						if (initStartTime >= 1) {
							sendEmptyMessageDelayed(MESSAGE_WHAT, 1L * 1000);
						} else {
							sendEmptyMessage(MESSAGE_WHAT);
						}
					} else if (initStartTime == 0) {
						resetSendMessage();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/** 获取验证码变灰 **/
	private void sendMessageVerify() {
		// The first tick is queued with no delay, so the label switches to countdown text at once.
		initStartTime = TOTAL_TIME;
		sendMessageHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 0L * 1000);
		shopVerifyGuideMessage.setFocusable(false);
		shopVerifyGuideMessage.setFocusableInTouchMode(false);
		shopVerifyGuideMessage.setClickable(false);
		shopVerifyGuideMessage.setEnabled(false);
		shopVerifyGuideMessage.setBackgroundResource(R.drawable.clicked_get_author);
		shopVerifyGuideMessage.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(R.color.forget_send_time);
		shopVerifyGuideMessage.setTextColor(csl);
	}

	/*************************************************************************
	 * 功能：module方法 提交手机号与验证码进行校验
	 *************************************************************************/
	private void sendSummitVerify() {
		// The network is checked again here, since the caller may be reached after connectivity
		// changes; without it only a toast is shown.
		if (!DPHttpUtils.isNet(this)) {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
			return;
		} else {
			showLoadingProgress(this, R.string.dp_loading_tips);
			// The progress dialog shown here is closed in both callbacks of checkCodeForPwdReset.
			checkCodeForPwdReset(userPhone, authCode, DPResourceUtil.getDateFormatString(new Date()));
		}
	}

	/** 判断手机号时候符合规则 **/
	private boolean verifyPhoneNumRule() {
		// isRight starts true and is cleared only when the phone is non-empty and passes
		// DPCommonMethod.isMobileNO, so a true result means the input was rejected and a dialog is
		// already on screen.
		boolean isRight = true;
		if ((shopGuidePhone.getText().toString() == null) || (shopGuidePhone.getText().toString().trim().equals(""))) {
			// mobile为空
			DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.edit_phone_num_can_not_null), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						break;
					}
				}
			});
			return isRight;
		} else if (!DPCommonMethod.isMobileNO(shopGuidePhone.getText().toString().trim())) {
			// 非法手机号
			DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.login_forget_edit_phone), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						break;
					}
				}
			});
		} else {
			isRight = false;
		}
		return isRight;
	}

	/*************************************************************************
	 * 功能：module方法 获取短信验证码
	 *************************************************************************/
	private void sendMobileCodeMethod(String nickname, String timeStamp) {
		// Each parameter is added twice, to ajaxParams and as a key=value string in listMD5, and
		// both go to DPHttpUtils.getResponseContent with the json format; nickname receives the
		// trimmed phone from onClick.
		ArrayList<String> listMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "sendMobileCode");
		listMD5.add("cmd=sendMobileCode");
		ajaxParams.put("mobile", nickname);
		listMD5.add("mobile=" + nickname);
		ajaxParams.put("timeStamp", timeStamp);
		listMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(listMD5, "json", ajaxParams, new AjaxCallBack<String>() {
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
				DPUIUtils.getInstance().showToast(DPGuideActivity.this, R.string.http_error_service_client);
				// 获取短信失败
				sendMessageHandler.removeMessages(MESSAGE_WHAT);
				resetSendMessage();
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
			public void onSuccess(String responseContent) {
				super.onSuccess(responseContent);
				DPLog.d(TAG, responseContent);
				DPJsonOrXmlBaseResponse response = new DPJsonOrXmlBaseResponse(
						responseContent);
				if (response != null) {
					// When differentResponse returns false, the countdown is cancelled the same
					// way as on failure; otherwise the button stays disabled until the count runs
					// out.
					if (!DPBaseResponse.differentResponse(response, DPGuideActivity.this)) {
						sendMessageHandler.removeMessages(MESSAGE_WHAT);
						resetSendMessage();
						return;
					}
				}
				
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

	/*************************************************************************
	 * 功能：Data方法 验证由注册接口发送验证码，输入验证码和手机号，验证是否为真
	 * **************************************************************************
	 */
	private void checkCodeForPwdReset(String mobile, final String code, String timeStamp) {
		ArrayList<String> listMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "checkMobileCode");
		listMD5.add("cmd=checkMobileCode");
		ajaxParams.put("mobile", mobile);
		listMD5.add("mobile=" + mobile);
		ajaxParams.put("code", code);
		listMD5.add("code=" + code);
		ajaxParams.put("timeStamp", timeStamp);
		listMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(listMD5, "json", ajaxParams, new AjaxCallBack<String>() {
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
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPGuideActivity.this, R.string.http_error_service_client);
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
			public void onSuccess(String responseContent) {
				super.onSuccess(responseContent);
				DPLog.d(TAG, responseContent);
				// The progress dialog is closed before parsing, so it is gone even when the
				// response is rejected and the method returns early.
				cancelLoadingProgress();
				DPCheckCodeResponse response = new DPCheckCodeResponse(responseContent);
				if (response != null) {
					if (!DPBaseResponse.differentResponse(response, DPGuideActivity.this)) {
						return;
					}
				} else {
					return;
				}
				// The flag picks the next screen: -24 shows the login prompt, -14 opens
				// DPShopGuideRemindActivity, and any other value opens DPSetPasswordActivity with
				// the flag attached; both activities receive userPhone, the number saved at submit
				// time, not the mobile argument.
				flag = response.getFlag();
				if (flag.equals("-24")) {
					// 该账号已被激活，请登录
					skipLoginPromptInformation();
				} else if (flag.equals("-14")) {
					Intent intent = new Intent(DPGuideActivity.this, DPShopGuideRemindActivity.class);
					intent.putExtra("mobile", userPhone);
					startActivity(intent);
				} else{
					Intent editPasswordIntent = new Intent(DPGuideActivity.this, DPSetPasswordActivity.class);
					editPasswordIntent.putExtra("flag", flag);
					editPasswordIntent.putExtra("mobile", userPhone);
					startActivity(editPasswordIntent);
				} 
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
	
	/**
	 * 功能：module方法 提示账户已注册，确认后跳转到登录界面
	 * */
	private void skipLoginPromptInformation(){
		// Either button closes the dialog through DPUIUtils; only the positive one goes on to the
		// login screen.
		DPUIUtils.getInstance().showConfirmDialog(this, "您的账户已经注册，请进行登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_NEGATIVE ){
					DPUIUtils.getInstance().cancelDiaolog();
				}else if(which == DialogInterface.BUTTON_POSITIVE ){
					DPUIUtils.getInstance().cancelDiaolog();
					skipLoginActivity();
				}
			}
		}, "取消", "确定");
	}
	
	/**
	 * 功能：module方法 跳转到登录界面，让用户进行登录
	 * */
	private void skipLoginActivity() {
		Intent login = new Intent(DPGuideActivity.this, DPLoginActivity.class);
		// The stored userType decides whether the login screen gets the buyer marker; with any
		// other value no fromWhere extra is sent.
		if (DPSharedPreferences.getInstance(this).getStringDefaultValue("userType").equals("buyer")) { // 判断是否为买手用户
			login.putExtra("fromWhere", "buyer");
		}
		// With FLAG_ACTIVITY_CLEAR_TOP, if a DPLoginActivity is already in the task, the
		// activities above it, this one included, are closed.
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(login);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			DPUIUtils.getInstance().hideSoftInput(this);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 功能：Res回调方法 重新设置密码
	 * **************************************************************************
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for REQUEST_NEW_PASSWORD finishes this screen; other results and codes
		// are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_NEW_PASSWORD:
				finish();
				break;
			}
		}
	}

	public static int dip2px(Context context, float dpValue) {
		// Converts dp to pixels by rounding half up: 5 dp at density 3.0 gives 15.5, truncated to
		// 15; at density 1.5 it gives 7.5 + 0.5 = 8.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 关闭键盘事件 **/
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no view reports whether the input method is in use at all; hiding is
		// then requested through the window token of each field.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(shopGuidePhone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(shopGuideMessage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
