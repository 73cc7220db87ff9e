/*
 * Verifies the seller's mobile number by SMS before the wallet deposit password is set for the
 * first time. The screen shows the stored login mobile and sends it to the server with a send-code
 * request. It then runs a 60-second countdown on the send button through a main-thread Handler. A
 * six-character code typed into the field enables the next-step button, which sends the code for
 * checking. If the check passes, the screen opens the password entry screen and passes its OK
 * result back to its own caller.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPInitCheckCodeModel;
import com.dravelia.seller.dataresponse.DPInitCheckCodeResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 初始化保证金密码之短信验证界面
 */
public class DPShopWalletInitPasswordActivity extends DPParentActivity {
	private static final String TAG = DPShopWalletInitPasswordActivity.class.getSimpleName();
	public static final int REQUEST_NEW_PASSWORD = 1004;
	
	/**
	 * Sent unchanged as the "type" parameter of the send-code request.
	 */
	private int type = 2;
	/**
	 * Filled once in onCreate from the "login_name" preference; it is both shown on screen and
	 * validated by checkPhoneNumber.
	 */
	private String userGuideMobile;
	private String userMobileVerifyCode;
	/**
	 * The only message code the countdown Handler reacts to; the countdown's posts and removals
	 * all use it.
	 */
	private final static int MESSAGE_WHAT = 1003;// 倒计时的消息
	private static final int TOTAL_TIME = 60;

	private TextView loadmoreWalletSetPasswordDepositUserPhoneTv;
	private EditText loadmoreWalletSetPasswordDepositMessageCodeEt;
	private TextView loadmoreWalletSetPasswordDepositMessageVerifyTv;
	private Button loadmoreWalletInitPasswordNextStepBtn;

	/**
	 * Holds the CharSequence last handed to beforeTextChanged; its length drives the next-step
	 * button and its content is sent as the checkCode parameter.
	 */
	private CharSequence checkCode;
	/**
	 * Seconds left on the countdown: set to TOTAL_TIME when a code is requested, counted down by
	 * the Handler, and 0 when idle.
	 */
	private int initStartTime = 0;
	private boolean isSetPasswordSuccess;
	private String flag = "";
	/**
	 * Result of the last successful check request; only its error code and remaining-tries count
	 * are read.
	 */
	private DPInitCheckCodeModel initCheckCodeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources().getString(R.string.shop_wallet_deposit_password));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_wallet_init_password_layout);
		// The mobile number comes from the saved login name, not from user input, so the phone
		// TextView is display only.
		userGuideMobile = DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("login_name");
		initUi();
	}

	private void initUi() {
		loadmoreWalletSetPasswordDepositUserPhoneTv = (TextView) findViewById(R.id.loadmore_wallet_init_password_user_phone_tv);
		loadmoreWalletSetPasswordDepositMessageCodeEt = (EditText) findViewById(R.id.loadmore_wallet_init_password_message_code_et);
		loadmoreWalletSetPasswordDepositMessageVerifyTv = (TextView) findViewById(R.id.loadmore_wallet_init_password_message_verify_tv);
		loadmoreWalletInitPasswordNextStepBtn = (Button) findViewById(R.id.loadmore_wallet_init_password_next_step_btn);

		// The activity itself is the listener; both clicks are routed through onClick by view id.
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setOnClickListener(this);
		loadmoreWalletInitPasswordNextStepBtn.setOnClickListener(this);
		// This must stay after setOnClickListener, because Android's setOnClickListener makes a
		// view clickable again; the button only becomes clickable once six characters are typed.
		loadmoreWalletInitPasswordNextStepBtn.setClickable(false);
		loadmoreWalletSetPasswordDepositMessageCodeEt
				.addTextChangedListener(mTextWatcher);
		loadmoreWalletSetPasswordDepositUserPhoneTv.setText(userGuideMobile);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loadmore_wallet_init_password_message_verify_tv:// 获取验证码
			// checkPhoneNumber returns false only for a valid number, so the request goes out only
			// in that case; for an invalid number it has already shown a dialog.
			if (!(checkPhoneNumber())) {
				if (DPHttpUtils.isNet(this)) {
					// The countdown starts and the button is disabled before the request is sent;
					// a failed or rejected request undoes this in the callbacks.
					sendMessageVerify();
					DPUIUtils.getInstance().hideSoftInput(this);
					sendInitPasswordMobileCodeMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), 
							DPResourceUtil.getDateFormatString(new Date()),loadmoreWalletSetPasswordDepositUserPhoneTv.getText()
							.toString().trim(), type);
				} else {
					DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
				}
			}
			break;
		case R.id.loadmore_wallet_init_password_next_step_btn:// 确认验证码

			// No check request is made without a network; a toast is shown instead.
			if (!DPHttpUtils.isNet(this)) {
				DPUIUtils.getInstance().showToast(this, R.string.http_request_time_out);
				return;
			}
			checkInitPasswordMobileCodeMethod(DPSharedPreferences.getInstance(this)
					.getStringDefaultValue("token"),DPResourceUtil.getDateFormatString(new Date()),
					loadmoreWalletSetPasswordDepositUserPhoneTv.getText().toString().trim());
			break;
		}
	}

	/**
	 * Returns the send button to its clickable state with white 13sp text and the plain label,
	 * reversing sendMessageVerify; called when the countdown ends or a send request fails or is
	 * rejected.
	 */
	private void resetSendMessage() {
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setFocusable(true);
		loadmoreWalletSetPasswordDepositMessageVerifyTv
				.setFocusableInTouchMode(true);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setClickable(true);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setEnabled(true);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.requestFocus();

		loadmoreWalletSetPasswordDepositMessageVerifyTv
				.setBackgroundResource(R.drawable.loadmore_wallet_deposit_message_yes_click);
		// Padding is given in dp and converted, so the button keeps 5dp side padding on any screen
		// density.
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(R.color.order_color_white);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextColor(csl);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 13);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setText(getResources()
				.getString(R.string.get_message_verify));
	}

	// 获取短信的倒计时
	private void sendMessageVerify() {
		// Posting the first message with no delay shows 59 at once; each later message comes one
		// second apart.
		initStartTime = TOTAL_TIME;
		sendMessageHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 0);
		// Focus, clickability and enabled state are all turned off so the button cannot start a
		// second countdown while one is running.
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setFocusable(false);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setFocusableInTouchMode(false);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setClickable(false);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setEnabled(false);

		loadmoreWalletSetPasswordDepositMessageVerifyTv
				.setBackgroundResource(R.drawable.loadmore_wallet_deposit_message_no_click);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(R.color.forget_send_time);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 10);
		loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextColor(csl);
		loadmoreWalletSetPasswordDepositMessageVerifyTv
				.setText(getResources().getString(
						R.string.forget_verify_text_decrease));
	}

	/**
	 * Created on the main thread with no explicit Looper, so it runs the countdown on the UI
	 * thread and may touch the views directly.
	 */
	Handler sendMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT:
				// Trace from 60: the first message shows 59 and reposts in 1000 ms; after 59
				// messages the value is 0, "(0)" is shown and a message is sent at once; that
				// message finds 0 and resets the button.
				if (initStartTime > 0) {
					initStartTime--;
					loadmoreWalletSetPasswordDepositMessageVerifyTv
							.setText(getResources().getString(
									R.string.forget_verify_text_decrease)
									+ "(" + initStartTime + ")");
					// While at least one second is left the next tick is delayed one second; at
					// zero it fires immediately so the reset follows the last display.
					if (initStartTime >= 1) {
						sendMessageHandler.sendMessageDelayed(sendMessageHandler.obtainMessage(MESSAGE_WHAT), 1000);
					} else if (initStartTime < 1) {
						sendMessageHandler.sendEmptyMessage(MESSAGE_WHAT);
					}
				} else if (initStartTime == 0) {
					resetSendMessage();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 输入验证码不能大于6位
	TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			CharSequence temp = s;
			// Length above 5 means six or more characters, so the keyboard closes as soon as the
			// code is complete.
			if (temp.toString().length() > 5) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(loadmoreWalletSetPasswordDepositMessageCodeEt.getWindowToken(), 0);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			checkCode = s;
		}

		public void afterTextChanged(Editable s) {
			editStart = loadmoreWalletSetPasswordDepositMessageCodeEt.getSelectionStart();
			editEnd = loadmoreWalletSetPasswordDepositMessageCodeEt.getSelectionEnd();
			// Exactly six characters gives the enabled style and makes the button clickable; any
			// other length, including empty, disables it again.
			if (checkCode.length() == 6) {
				loadmoreWalletInitPasswordNextStepBtn.setBackgroundResource(R.drawable.shop_ok_deposit);
				loadmoreWalletInitPasswordNextStepBtn.setClickable(true);
			} else {
				loadmoreWalletInitPasswordNextStepBtn.setBackgroundResource(R.drawable.shop_no_deposit);
				loadmoreWalletInitPasswordNextStepBtn.setClickable(false);
			}
			if (checkCode.length() > 6) {
				// With more than six characters the character just before the cursor is removed,
				// for example cursor at 7 removes the range 6 to 7 and puts the cursor back at 6.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				// setText calls the watchers again, so this method runs once more on the shortened
				// text.
				loadmoreWalletSetPasswordDepositMessageCodeEt.setText(s);
				loadmoreWalletSetPasswordDepositMessageCodeEt .setSelection(tempSelection);
			}
		}
	};

	// 检查手机号码是否正确
	private boolean checkPhoneNumber() {
		// Starts as true and becomes false only when the number is valid, so true means the number
		// was rejected.
		boolean isPhone = true;
		// A null or blank number and a badly formed one show the same dialog, whose OK button only
		// dismisses it.
		if (userGuideMobile == null || userGuideMobile.trim().equals("")) {
			DPUIUtils.getInstance().showOKDialog(this,
					DPResourceUtil.getString(this, R.string.login_forget_edit_phone),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case Dialog.BUTTON_POSITIVE:
								dialog.dismiss();
								break;
							}
						}
					});
		} else {
			// A valid number, after trimming, has exactly 11 characters and starts with "1"; for
			// example "13812345678" passes, while a 10-digit number or one starting with "2" does
			// not.
			if (userGuideMobile.trim().length() != 11
					|| !userGuideMobile.trim().startsWith("1")) {
				DPUIUtils.getInstance().showOKDialog(this,
						DPResourceUtil.getString(this, R.string.login_forget_edit_phone),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								switch (which) {
								case Dialog.BUTTON_POSITIVE:
									dialog.dismiss();
									break;
								}
							}
						});
			} else {
				isPhone = false;
			}
		}
		return isPhone;
	}

	/**
	 * 发送验证码
	 */
	private void sendInitPasswordMobileCodeMethod(String token,String timeStamp, String mobile, int type) {
		// Each parameter goes into ajaxParams and, in the same order, as a "key=value" string into
		// arrayMD5; both lists are handed to DPHttpUtils.getResponseContent.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "sendWithdrawalsCode");
		arrayMD5.add("cmd=sendWithdrawalsCode");
		ajaxParams.put("token", token);
		arrayMD5.add("token" + "=" + token);
		ajaxParams.put("mobile", mobile);
		arrayMD5.add("mobile" + "=" + mobile);
		ajaxParams.put("type", type + "");
		arrayMD5.add("type" + "=" + type);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp" + "=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json",ajaxParams, new AjaxCallBack<String>() {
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
						// On a network or server failure the pending countdown tick is removed and
						// the button is reset, so the user can request a code again at once.
						DPUIUtils.getInstance().showToast(
								DPShopWalletInitPasswordActivity.this,
								R.string.http_error_service_client);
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
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPLog.d(TAG, t);
						DPJsonOrXmlBaseResponse successsResponse = new DPJsonOrXmlBaseResponse(
								t);
						if (successsResponse != null) {
							// When differentResponse returns false, the countdown is stopped and
							// the button re-enabled, in the same way as on failure.
							if (!(DPBaseResponse.differentResponse(
									successsResponse,
									DPShopWalletInitPasswordActivity.this))) {
								sendMessageHandler.removeMessages(MESSAGE_WHAT);
								resetSendMessage();
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,int rate) {
						return super.progress(progress, rate);
					}
				});
	}

	/**
	 * 校验验证码
	 */
	private void checkInitPasswordMobileCodeMethod(String token,String timeStamp, String mobile) {
		// Builds the check request in the same way as the send request, adding the typed code as
		// checkCode.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "checkCheckCode");
		arrayMD5.add("cmd=checkCheckCode");
		// Appending an empty string converts the CharSequence to a String for AjaxParams.
		ajaxParams.put("checkCode", checkCode + "");
		arrayMD5.add("checkCode" + "=" + checkCode);
		ajaxParams.put("token", token);
		arrayMD5.add("token" + "=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp" + "=" + timeStamp);
		ajaxParams.put("mobile", mobile);
		arrayMD5.add("mobile" + "=" + mobile);
		DPHttpUtils.getResponseContent(arrayMD5, "json",ajaxParams, new AjaxCallBack<String>() {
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
						DPUIUtils.getInstance().showToast(
								DPShopWalletInitPasswordActivity.this,
								R.string.http_error_service_client);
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
						DPLog.d(TAG, t);
						DPInitCheckCodeResponse initCheckResponse = new DPInitCheckCodeResponse(t);
						if (initCheckResponse != null) {
							// The returned model is read only when differentResponse returns true.
							if (DPBaseResponse.differentResponse(initCheckResponse,DPShopWalletInitPasswordActivity.this)) {
								initCheckCodeModel = initCheckResponse.getInitCheckCodeModel();
								if (initCheckCodeModel != null) {
									// Error code 1 means the code passed and opens the password
									// screen; -19 shows a dialog with the remaining tries from
									// getErrorSize; any other code does nothing here.
									if (initCheckCodeModel.getErrorCode() == 1) {
										//验证码校验通过
										Intent nextStepIntent = new Intent(DPShopWalletInitPasswordActivity.this, DPShopWalletSetPasswordActivity.class);
										// Started for a result so that onActivityResult can close
										// this screen once the password has been set.
										startActivityForResult(nextStepIntent,
												DPConstants.START_ACTIVITY.FROM_SET_CODE_TO_INPUT_PASSWORD);
									} else if (initCheckCodeModel.getErrorCode() == -19) {
										DPUIUtils.getInstance().showUserErrorDialog(
														DPShopWalletInitPasswordActivity.this,
														"验证码不正确,还可以输入"
																+ initCheckCodeModel.getErrorSize()+ "次", 
														new DialogInterface.OnClickListener() {

														@Override
														public void onClick(final DialogInterface dialog,int which) {
														if (which == Dialog.BUTTON_POSITIVE) {
															DPUIUtils.getInstance().cancelDiaolog();
														}
														}
												});
									}
								}
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,int rate) {
						return super.progress(progress, rate);
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the password screen is passed on; cancelling there leaves this
		// screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case DPConstants.START_ACTIVITY.FROM_SET_CODE_TO_INPUT_PASSWORD:
				// Passes success back to whoever opened this screen, then closes it, so both
				// screens close together.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending ticks stops the Handler from updating the button's views after the
		// activity is gone.
		sendMessageHandler.removeMessages(MESSAGE_WHAT);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean back = false;
		// The action-bar home arrow closes the screen; other items go to the parent class.
		if (item.getItemId() == android.R.id.home) {
			finish();
			back = true;
		} else {
			back = super.onOptionsItemSelected(item);
		}
		return back;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls finish and the event still goes to the parent class.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8, and at
		// density 2.0 gives 10.5, truncated to 10.
		return (int) (dpValue * scale + 0.5f);
	}

}
