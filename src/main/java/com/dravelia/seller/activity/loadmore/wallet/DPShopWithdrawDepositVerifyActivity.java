/*
 * Runs the second step of a shop-wallet withdrawal: the seller requests an SMS code for the stored
 * login mobile, types the withdrawal password on a custom popup keypad, and submits both with the
 * amount passed in by the caller. Tapping the SMS button validates the mobile, starts a 60-step
 * countdown on sendMessageHandler and calls the sendWithdrawalsCode command; a failed or rejected
 * send cancels the countdown and restores the button. Submitting validates locally, then calls
 * checkMobileCodeAndPassword and swaps the form for a success or failure panel, or shows a retry
 * dialog. The isCountNo flag is returned to the caller whenever the screen closes.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPShopWithDepositVerifyModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPShopWithdrawDepositVerifyResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPShopWalletKeyBoardMessagePopupWindow;
import com.dravelia.seller.views.DPShopWalletResetPasswordEditText;
import com.dravelia.seller.views.DPShopWalletTwoKeyboardPasswordPopupWindow;

import java.util.ArrayList;
import java.util.Date;

/**
 * Its own onClick dispatches the close icon, the SMS-code button and the submit button by view id.
 */
public class DPShopWithdrawDepositVerifyActivity extends Activity implements
		View.OnClickListener {

	/**
	 * The mobile comes from shared preferences; the password and SMS code are re-read from their
	 * fields on each submit.
	 */
	private String userGuideMobile, userMessageCode, depositPassword;
	private LinearLayout loadmoreWalletDepositVerifyLL; // 输入短信验证和提款密码验证
	private LinearLayout loadmoreWalletDepositSuccessLL; // 提款密码和验证码验证成功
	private LinearLayout loadmoreWalletDepositFailureLL; // 提款密码和验证码验证失败
	private LinearLayout loadmoreWalletDepositMessageCodeLL;
	private EditText loadmoreWalletDepositMessageCodeEt; // 验证码
	private TextView loadmoreWalletDepositUserPhoneTv; // 手机号码
	private TextView loadmoreWalletDepositMessageVerifyTv; // 短信验证
	private Button loadmoreWalletDepositVerifyOkBtn;// 提交
	
	private ImageView loadmoreWalletDepositCloseIv;

	/**
	 * Holds the model parsed from the last successful verify response; it is null until then.
	 */
	private DPShopWithDepositVerifyModel depositVerifyModel = null;
	private Double userDepositMoney;

	/**
	 * Sent unchanged as the "type" field of the SMS-code request.
	 */
	private int type = 1;
	/**
	 * TOTAL_TIME seeds initStartTime, which the countdown handler decrements once per second until
	 * it reaches 0.
	 */
	private static final int TOTAL_TIME = 60;
	private int initStartTime = 0;
	private static final int MESSAGE_WHAT = 1001;
	private static final String TAG = DPShopWithdrawDepositVerifyActivity.class
			.getSimpleName();
	private String flag = "";
	public static final int REQUEST_NEW_PASSWORD = 1002;
	private DPShopWalletResetPasswordEditText passwordMyEditText;
	private TextView passwordTv;
	private DPShopWalletTwoKeyboardPasswordPopupWindow onePasswordKeyBoard;
	/**
	 * isClickable blocks a second submit until the current one finishes, fails validation or gets
	 * a response.
	 */
	private boolean isPareareSuccessDeposit;
	private boolean isClickable = true;

	/**
	 * Reads the mobile and amount, builds the views, then queues the SMS keypad setup on handler1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_deposit_verify_layout);

		userGuideMobile = DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("login_name");
		// A missing extra yields 0.0, so userDepositMoney is always non-null after this line.
		userDepositMoney = getIntent().getDoubleExtra(
				"depositMoney", 0.00);

		// With the window focusable, this flag keeps the system soft keyboard from interacting
		// with it, leaving input to the custom popup keypads.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		initUi();

		// Posting instead of calling directly creates the SMS keypad popup only after onCreate has
		// returned and the layout is set.
		handler1.sendEmptyMessage(13245);

		// Returning false removes this idle handler after its first idle pass; it performs no
		// other work.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				return false;
			}
		});
	}

	/**
	 * Binds views, attaches the password keypad popup to the password field and wires the click
	 * listeners.
	 */
	private void initUi() {

		loadmoreWalletDepositVerifyLL = (LinearLayout) findViewById(R.id.loadmore_wallet_deposit_verify_ll);
		loadmoreWalletDepositSuccessLL = (LinearLayout) findViewById(R.id.loadmore_wallet_deposit_success_ll);
		loadmoreWalletDepositFailureLL = (LinearLayout) findViewById(R.id.loadmore_wallet_deposit_failure_ll);

		passwordMyEditText = (DPShopWalletResetPasswordEditText) findViewById(R.id.mEdt_num);
		onePasswordKeyBoard = new DPShopWalletTwoKeyboardPasswordPopupWindow(
				this, true, passwordMyEditText);
		this.passwordTv = (TextView) findViewById(R.id.gone_password);
		
		loadmoreWalletDepositCloseIv  = (ImageView)findViewById(R.id.loadmore_wallet_deposit_close_iv);
		
		loadmoreWalletDepositUserPhoneTv = (TextView) findViewById(R.id.loadmore_wallet_deposit_user_phone_tv);
		loadmoreWalletDepositMessageCodeEt = (EditText) findViewById(R.id.loadmore_wallet_deposit_message_code_et);
		loadmoreWalletDepositMessageVerifyTv = (TextView) findViewById(R.id.loadmore_wallet_deposit_message_verify_tv);
		loadmoreWalletDepositVerifyOkBtn = (Button) findViewById(R.id.loadmore_wallet_deposit_verify_ok);
		loadmoreWalletDepositMessageCodeLL = (LinearLayout) findViewById(R.id.loadmore_wallet_deposit_message_code_ll);
		
		loadmoreWalletDepositCloseIv.setOnClickListener(this);
		loadmoreWalletDepositMessageVerifyTv.setOnClickListener(this);
		loadmoreWalletDepositVerifyOkBtn.setOnClickListener(this);
		loadmoreWalletDepositUserPhoneTv.setText(userGuideMobile);
		// Both a tap and gaining focus open the password keypad, and each first checks isShowing
		// so it is never opened twice.
		passwordMyEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!onePasswordKeyBoard.isShowing()) {
					onePasswordKeyBoard.showPopupWindow(passwordMyEditText);
				}
			}
		});
		passwordMyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!onePasswordKeyBoard.isShowing()) {
						onePasswordKeyBoard
								.showPopupWindow(passwordMyEditText);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadmore_wallet_deposit_message_verify_tv:
			// verifyPhoneNumRule returns false when the mobile is valid, so the request is sent
			// only in that case.
			if (verifyPhoneNumRule() == false) {
				if (DPHttpUtils.isNet(DPShopWithdrawDepositVerifyActivity.this)) {
					// The countdown and disabled button start before the request; the request
					// callbacks undo them on failure.
					sendMessageVerify();
					DPUIUtils.getInstance().hideSoftInput(
							DPShopWithdrawDepositVerifyActivity.this);

					// 发送获取手机短信验证码接口
					sendDepositMobileCodeMethod(
							DPSharedPreferences.getInstance(
									DPShopWithdrawDepositVerifyActivity.this)
									.getStringDefaultValue("token"),
							loadmoreWalletDepositUserPhoneTv.getText()
									.toString().trim(), type,
							DPResourceUtil.getDateFormatString(new Date()));
				} else
					DPUIUtils.getInstance().showToast(
							DPShopWithdrawDepositVerifyActivity.this,
							R.string.http_no_use_net);
			}
			break;
		case R.id.loadmore_wallet_deposit_verify_ok:
			// Two guards apply: the shared fast-click check and isClickable, which is cleared here
			// and set back on every exit path that does not send a request.
			if (DPShopWithdrawDepositActivity.Utils.isFastClick() == false && isClickable) {
				isClickable = false;
			// Local checks only: password present and at least 6 characters, amount and mobile
			// non-null; the SMS code field is not checked here.
			if (depositVerifyPasswordAndMessageCodeSuccess()) {
				// 提款密码和验证码验证
				if (DPHttpUtils.isNet(this)) {
					try {
						sendDepositVerifyData(
								DPSharedPreferences.getInstance(this)
										.getStringDefaultValue("token"),
								DPResourceUtil
										.getDateFormatString(new Date()),
								depositPassword,
								userDepositMoney,
								loadmoreWalletDepositUserPhoneTv.getText()
										.toString().trim());
					} catch (Exception e) {
						DPLog.d("DPShopWithdrawDepositVerifyActivity",
								e.toString());
					}

				} else {

					DPUIUtils.getInstance().showToast(this,
							R.string.http_no_use_net);
					// No network means no request will answer, so the button is released at once.
					isClickable = true;
				}
			} else {
				isClickable = true;
			}
		}
			break;
		// Closing returns RESULT_OK with isCountNo, matching the back key and home handlers.
		case R.id.loadmore_wallet_deposit_close_iv:
			Intent intent = new Intent();
			intent.putExtra("isCountNo", isCountNo);
			setResult(Activity.RESULT_OK,intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the SMS button to its clickable look and text; called when the countdown ends or a
	 * request fails.
	 */
	private void resetSendMessage() {
		loadmoreWalletDepositMessageVerifyTv.setFocusable(true);
		loadmoreWalletDepositMessageVerifyTv.setFocusableInTouchMode(true);
		loadmoreWalletDepositMessageVerifyTv.setClickable(true);
		loadmoreWalletDepositMessageVerifyTv.setEnabled(true);
		loadmoreWalletDepositMessageVerifyTv.requestFocus();
		loadmoreWalletDepositMessageVerifyTv
				.setBackgroundResource(R.drawable.loadmore_wallet_deposit_message_yes_click);
		// Horizontal padding of 5dp converted to pixels, e.g. 15 px at density 3.0.
		loadmoreWalletDepositMessageVerifyTv.setPadding(
				dip2px(DPShopWithdrawDepositVerifyActivity.this, 5), 0,
				dip2px(DPShopWithdrawDepositVerifyActivity.this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(
				R.color.order_color_white);
		loadmoreWalletDepositMessageVerifyTv.setTextColor(csl);
		loadmoreWalletDepositMessageVerifyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		loadmoreWalletDepositMessageVerifyTv.setText(getResources().getString(
				R.string.get_message_verify));
	}

	/**
	 * Disables the SMS button, restyles it with smaller grey text and starts the countdown
	 * immediately with a zero delay.
	 */
	private void sendMessageVerify() {
		initStartTime = TOTAL_TIME;
		sendMessageHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 0);
		loadmoreWalletDepositMessageVerifyTv.setFocusable(false);
		loadmoreWalletDepositMessageVerifyTv.setFocusableInTouchMode(false);
		loadmoreWalletDepositMessageVerifyTv.setClickable(false);
		loadmoreWalletDepositMessageVerifyTv.setEnabled(false);
		loadmoreWalletDepositMessageVerifyTv
				.setBackgroundResource(R.drawable.loadmore_wallet_deposit_message_no_click);
		loadmoreWalletDepositMessageVerifyTv.setPadding(
				dip2px(DPShopWithdrawDepositVerifyActivity.this, 5), 0,
				dip2px(DPShopWithdrawDepositVerifyActivity.this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(
				R.color.forget_send_time);
		loadmoreWalletDepositMessageVerifyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		loadmoreWalletDepositMessageVerifyTv.setTextColor(csl);
		loadmoreWalletDepositMessageVerifyTv.setText(getResources().getString(
				R.string.forget_verify_text_decrease));
	}

	/**
	 * Returns false for a valid mobile and true, after showing an OK dialog, when it is empty, not
	 * 11 characters, or 11 characters not starting with "1".
	 */
	private boolean verifyPhoneNumRule() {
		boolean isphone = true;
		if (userGuideMobile == null || userGuideMobile.trim().equals("")) {
			isphone = true;
			DPUIUtils.getInstance().showOKDialog(
					DPShopWithdrawDepositVerifyActivity.this,
					DPResourceUtil.getString(
							DPShopWithdrawDepositVerifyActivity.this,
							R.string.login_forget_edit_phone),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
		} else if (userGuideMobile.trim().length() != 11) {
			isphone = true;
			DPUIUtils.getInstance().showOKDialog(
					DPShopWithdrawDepositVerifyActivity.this,
					DPResourceUtil.getString(
							DPShopWithdrawDepositVerifyActivity.this,
							R.string.login_forget_edit_phone),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
		} else {
			// Only an 11-character mobile beginning with "1" passes, e.g. a number starting with
			// "2" returns true and shows the dialog.
			isphone = userGuideMobile.trim().startsWith("1") ? false : true;
			if (isphone) {
				DPUIUtils.getInstance().showOKDialog(
						DPShopWithdrawDepositVerifyActivity.this,
						DPResourceUtil.getString(
								DPShopWithdrawDepositVerifyActivity.this,
								R.string.login_forget_edit_phone),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						});
			}
		}
		return isphone;
	}

	/**
	 * Reads the password and SMS code into fields so sendDepositVerifyData can use them, and shows
	 * a toast for the first failing check.
	 */
	private boolean depositVerifyPasswordAndMessageCodeSuccess() {
		boolean isDepositVerifySuecess = false;
		depositPassword = passwordMyEditText.getText().toString().trim();
		userMessageCode = loadmoreWalletDepositMessageCodeEt.getText()
				.toString().trim();

		if (depositPassword == null || depositPassword.length() == 0) {

			DPUIUtils.getInstance().showToast(this, "密码不能为空");

		} else {
			// Any password shorter than 6 characters, e.g. 5 digits, is rejected before any
			// request.
			if (depositPassword.length() < 6) {

				DPUIUtils.getInstance().showToast(this, "您输入的密码不正确");
			} else {
				// getDoubleExtra supplies 0.0 when absent, so this branch is not reached through
				// onCreate.
				if (userDepositMoney == null) {

					DPUIUtils.getInstance().showToast(this, "提现金额不能为空");
				} else {
					if (userGuideMobile == null) {

						DPUIUtils.getInstance().showToast(this, "手机号码不能为空");
					} else {
						isDepositVerifySuecess = true;
					}
				}
			}
		}

		return isDepositVerifySuecess;
	}

	/**
	 * Becomes true once the verify step reaches a final success or failure panel, and is reported
	 * to the caller on close.
	 */
	private boolean isCountNo = false;

	/**
	 * The home (up) button returns the same result as the close icon before finishing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			Intent intent = new Intent();
			intent.putExtra("isCountNo", isCountNo);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The back key returns the same result as the close icon before finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			Intent intent = new Intent();
			intent.putExtra("isCountNo", isCountNo);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送验证码
	 */
	private void sendDepositMobileCodeMethod(String token, String mobile,
			int type, String timeStamp) {
		// Every parameter is added both to ajaxParams and to arrayMD5 as key=value in the same
		// order, and both go to getResponseContent.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "sendWithdrawalsCode");
		arrayMD5.add("cmd=" + "sendWithdrawalsCode");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("mobile", mobile);
		arrayMD5.add("mobile=" + mobile);
		// The int is sent as text, e.g. type 1 becomes "1".
		ajaxParams.put("type", type + "");
		arrayMD5.add("type=" + type);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(
				arrayMD5, "json",
				ajaxParams, new AjaxCallBack<String>() {

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					// A transport failure cancels the pending countdown tick and restores the
					// button so the seller can retry.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.getInstance().showToast(
								DPShopWithdrawDepositVerifyActivity.this,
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
							boolean sendSuccess = DPBaseResponse
									.differentResponse(successsResponse,
											DPShopWithdrawDepositVerifyActivity.this);
							// A response that differentResponse rejects also cancels the
							// countdown, so the button is usable again.
							if (sendSuccess == false) {
								// 如果发送验证码失败的话，清除这一切，短信验证按钮重新启用
								sendMessageHandler
										.removeMessages(MESSAGE_WHAT);
								resetSendMessage();
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(
							boolean progress, int rate) {
						return super.progress(progress, rate);
					}
				});
	}

	/**
	 * Drives the resend countdown on the main thread: each tick lowers initStartTime and shows it
	 * in brackets.
	 */
	Handler sendMessageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT:
				// Trace from 60: the first tick shows 59, then one tick per second down to 0, then
				// one immediate extra message finds 0 and resets the button, about 59 seconds in
				// total.
				if (initStartTime > 0) {
					initStartTime--;
					loadmoreWalletDepositMessageVerifyTv
							.setText(getResources()
									.getString(R.string.forget_verify_text_decrease)
									+ "(" + initStartTime + ")");
					// Only after reaching 0 is the next message sent without delay, so the reset
					// follows straight after the last label.
					if (initStartTime >= 1) {
						sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
					} else {
						sendEmptyMessage(MESSAGE_WHAT);
					}
				} else if (initStartTime == 0) {

					resetSendMessage();
				}

				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 验证提款密码和验证码
	 */
	private void sendDepositVerifyData(final String token, final String timeStamp,
			final String password, final Double money, final String mobile) {
		// Marks the result RESULT_OK as soon as a verify request starts, even if the screen is
		// later closed without an extra.
		setResult(RESULT_OK);
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "checkMobileCodeAndPassword");
		arrayMD5.add("cmd=" + "checkMobileCodeAndPassword");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		// The password is sent hashed with DPHttpUtils.MD5, and the same hash goes into arrayMD5.
		ajaxParams.put("pwd", DPHttpUtils.MD5(password));
		arrayMD5.add("pwd=" + DPHttpUtils.MD5(password));
		// Double text form is used, e.g. 100 becomes "100.0".
		ajaxParams.put("money", money + "");
		arrayMD5.add("money=" + money);
		ajaxParams.put("mobile", mobile);
		arrayMD5.add("mobile=" + mobile);
		ajaxParams.put("checkCode", userMessageCode);
		arrayMD5.add("checkCode=" + userMessageCode);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(
				arrayMD5, "json",
				ajaxParams, new AjaxCallBack<String>() {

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
						// On failure the submit button is released and the SMS countdown is
						// cancelled and reset, so a new code must be requested.
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.getInstance().showToast(
								DPShopWithdrawDepositVerifyActivity.this,
								R.string.http_error_service_client);

						isClickable = true;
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
						DPShopWithdrawDepositVerifyResponse depositVerifyResponse = new DPShopWithdrawDepositVerifyResponse(
								t);

						// isClickable is released for any answered response, whether or not
						// differentResponse accepts it.
						if (depositVerifyResponse != null) {
							boolean isResultSuccess = DPBaseResponse
									.differentResponse(depositVerifyResponse,
											DPShopWithdrawDepositVerifyActivity.this);
							isClickable = true;
							if (isResultSuccess) {
								depositVerifyModel = depositVerifyResponse
										.getDepositVerifyModel();
								// 验证密码错误或者短信验证码错误超出上限，显示失败界面
								if (depositVerifyModel.getEverifyErrorSize() <= 0) {
									// A remaining-attempt count of 0 or less ends the flow: the
									// form is hidden, the failure panel shown and the password
									// cleared.
									loadmoreWalletDepositVerifyLL.setVisibility(View.GONE);
									loadmoreWalletDepositFailureLL.setVisibility(View.VISIBLE);
									isCountNo = true;
									passwordMyEditText.setText("");
								} else {
									// Error code -11 shows an incorrect-password dialog with the
									// remaining attempts; confirming clears the password field.
									if (depositVerifyModel.getVerifyErrorCode() == -11) {
										DPUIUtils
												.getInstance()
												.showUserErrorDialog(
														DPShopWithdrawDepositVerifyActivity.this,
														"提现密码不正确,还可以输入"
																+ depositVerifyModel
																		.getEverifyErrorSize()
																+ "次",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																switch (which) {
																case DialogInterface.BUTTON_POSITIVE:
																	DPUIUtils
																			.getInstance()
																			.cancelDiaolog();
																	passwordMyEditText.setText("");
																	break;
																}
															}
														});
									} else {
										// Error code -19 shows an incorrect-SMS-code dialog with
										// the remaining attempts; confirming also clears the
										// password field.
										if (depositVerifyModel
												.getVerifyErrorCode() == -19) {
											DPUIUtils
													.getInstance()
													.showUserErrorDialog(
															DPShopWithdrawDepositVerifyActivity.this,
															"验证码不正确,还可以输入"
																	+ depositVerifyModel
																			.getEverifyErrorSize()
																	+ "次",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	switch (which) {
																	case DialogInterface.BUTTON_POSITIVE:
																		DPUIUtils
																				.getInstance()
																				.cancelDiaolog();
																		passwordMyEditText.setText("");
																		break;
																	}
																}
															});
										} else {
											// 提交验证成功
											
											loadmoreWalletDepositVerifyLL.setVisibility(View.GONE);
											// Any other code with attempts remaining is treated as
											// success and shows the success panel.
											loadmoreWalletDepositSuccessLL.setVisibility(View.VISIBLE);
											isCountNo = true;
										}
									}
								}
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(
							boolean progress, int rate) {
						return super.progress(progress, rate);
					}
				});
	}

	/**
	 * Handles only the message posted from onCreate, creating the keypad popup for the SMS code
	 * field.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13245:
				new DPShopWalletKeyBoardMessagePopupWindow(
						DPShopWithdrawDepositVerifyActivity.this,
						loadmoreWalletDepositMessageCodeEt,loadmoreWalletDepositMessageCodeLL);
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Removing all pending messages stops countdown ticks from touching views after the
		// activity is destroyed.
		sendMessageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Converts dp to whole pixels with the screen density, rounding to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds, e.g. 5dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
