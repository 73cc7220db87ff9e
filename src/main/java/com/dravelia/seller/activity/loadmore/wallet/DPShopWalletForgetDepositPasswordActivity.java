/*
 * Lets a seller who has forgotten the wallet deposit password prove their identity and then move
 * on to setting a new one. onCreate reads the name from the launching intent and the mobile from
 * shared preferences, and shows both masked. It also wires three input fields whose watchers
 * enable the OK button only when all of them hold text. Tapping the send label checks the stored
 * mobile, starts a 60-second countdown driven by sendMessageCodeHandler through the shared
 * initStartTime counter, and requests an SMS code. Tapping OK checks that the code has six
 * characters and posts the ID, bank card, code and mobile. A verify code of 1 opens
 * DPShopWalletSetPasswordActivity for a result, and when that returns RESULT_OK this screen also
 * finishes with RESULT_OK.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPShopWithDepositVerifyModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPShopWithdrawDepositVerifyResponse;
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
 * The screen relies on DPParentActivity for getSupportActionBar and for the View.OnClickListener
 * role that lets initUi register this activity on the send label and the OK button.
 */
@SuppressLint("ResourceAsColor")
public class DPShopWalletForgetDepositPasswordActivity extends
		DPParentActivity {
	/**
	 * Log tag for the raw server replies written by both onSuccess callbacks.
	 */
	private static final String TAG=DPShopWalletForgetDepositPasswordActivity.class.getSimpleName();
	/**
	 * The only message id the countdown handler acts on; sendMessageVerify posts it and the
	 * request callbacks remove it, so all of them must use this same constant.
	 */
	private static final int MESSAGE_WHAT=0x03EB;
	
	/**
	 * Bound in initUi; the name and mobile text views only show masked values, while the three
	 * edit texts supply the request fields.
	 */
	private TextView forgetPasswordResetAuthenticationNameTv;
	private EditText forgetPasswordResetAuthenticationIdEt;
	private EditText forgetPasswordResetAuthenticationBankCardEt;
	private TextView forgetPasswordResetAuthenticationMobileTv;
	private EditText forgetPasswordResetAuthenticationMobileCodeEt;
	private TextView forgetPasswordResetAuthenticationMessageVerifyTv;
	private Button forgetPasswordResetAuthenticationOkBtn;
	/**
	 * 倒计时开始的秒数
	 */
	private static final int TOTAL_TIME = 60;
	/**
	 * 类别
	 */
	private int type = 2;
	/**
	 * 	验证码的需要时间参数
	 */
	private int initStartTime = 0;
	/**
	 * userGuideName comes from the "userBankName" extra and userGuideMobile from the "login_name"
	 * preference; either may be null, which showUserDate and verifyPhoneNumRule both check for.
	 */
	private String userGuideName;
	private String userGuideMobile;
	/**
	 * Trimmed copies of the three inputs, taken by checkSetPasswordAndauthenticationIsSuccess on
	 * each OK tap; the reset request reads the edit texts again rather than these fields.
	 */
	private String userIdentityCard;
	private String userBankCard;
	private String messageVerifyCode;
	/**
	 * 设置交易密码是否成功
	 */
	private boolean isSetPasswordSuccess;
	/**
	 * Model from the last reset reply that passed DPBaseResponse.differentResponse; its verify
	 * code and remaining-attempt count decide what onSuccess shows.
	 */
	private DPShopWithDepositVerifyModel depositVerifyModel;
	/**
	 * 用来刷新验证码数字变化的handler
	 * */
	Handler sendMessageCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT:
				if (initStartTime > 0) {
					initStartTime--;
					forgetPasswordResetAuthenticationMessageVerifyTv
							.setText(getResources().getString(
									R.string.forget_verify_text_decrease)
									+ "("
									+ initStartTime
									+ ")");
					// While one or more seconds remain, the next tick waits a second; at 0 the
					// follow-up is sent immediately, so the label does not linger on "(0)" for a
					// whole second.
					if (initStartTime >= 1) {
						sendMessageCodeHandler.sendEmptyMessageDelayed(MESSAGE_WHAT,1000);
					} else {
						sendMessageCodeHandler.sendEmptyMessage(MESSAGE_WHAT);
					}
				} else if (initStartTime == 0) {
					resetSendMessage();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Depending on the theme there may be no action bar, so it is configured only when
		// present; taps on its home button arrive in onOptionsItemSelected.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources().getString(R.string.loadmore_wallet));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		// The layout must be set before initUi looks up views, and both the name and the mobile
		// must be read before showUserDate masks them.
		setContentView(R.layout.activity_wallet_forget_password);
		userGuideName=getIntent().getStringExtra("userBankName");
		userGuideMobile=DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name");
		initUi();
		showUserDate();
	}
	/**
	 * The three watchers share one rule: OK becomes clickable with the login_summit_back
	 * background only when the ID, bank card and SMS code fields all hold text. The two other
	 * fields are tested after trimming, while the field being edited is tested untrimmed.
	 */
	private void initUi() {
		forgetPasswordResetAuthenticationNameTv=(TextView) findViewById(R.id.wallet_forget_deposit_password_reset_authentication_name_tv);
		forgetPasswordResetAuthenticationIdEt=(EditText) findViewById(R.id.wallet_forget_deposit_password_reset_authentication_id_et);
		forgetPasswordResetAuthenticationBankCardEt=(EditText) findViewById(R.id.wallet_forget_deposit_password_reset_authentication_bank_card_et);
		forgetPasswordResetAuthenticationMobileTv=(TextView) findViewById(R.id.wallet_forget_deposit_password_reset_authentication_mobile_et);
		forgetPasswordResetAuthenticationMobileCodeEt=(EditText) findViewById(R.id.wallet_forget_deposit_password_reset_authentication_mobile_code_et);
		forgetPasswordResetAuthenticationMessageVerifyTv=(TextView) findViewById(R.id.wallet_forget_deposit_password_reset_authentication_message_verify_tv);
		forgetPasswordResetAuthenticationOkBtn=(Button) findViewById(R.id.wallet_forget_deposit_password_reset_authentication_ok_btn);
		
		forgetPasswordResetAuthenticationMessageVerifyTv.setOnClickListener(this);
		forgetPasswordResetAuthenticationOkBtn.setOnClickListener(this);
		forgetPasswordResetAuthenticationIdEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit of the ID field; if any field is empty, the button is made
				// unclickable with the password_no_click background.
				if(forgetPasswordResetAuthenticationBankCardEt.getText().toString().trim()==null||forgetPasswordResetAuthenticationBankCardEt.getText().toString().trim().equals("")||forgetPasswordResetAuthenticationMobileCodeEt.getText().toString().trim()==null||forgetPasswordResetAuthenticationMobileCodeEt.getText().toString().trim().equals("")||s.toString()==null||s.toString().equals("")){
					forgetPasswordResetAuthenticationOkBtn.setClickable(false);
					forgetPasswordResetAuthenticationOkBtn.setBackgroundResource(R.drawable.password_no_click);
				}else{
					forgetPasswordResetAuthenticationOkBtn.setClickable(true);
					forgetPasswordResetAuthenticationOkBtn.setBackgroundResource(R.drawable.login_summit_back);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same rule as the ID watcher, with the bank card as the field being edited.
		forgetPasswordResetAuthenticationBankCardEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(forgetPasswordResetAuthenticationIdEt.getText().toString().trim()==null||forgetPasswordResetAuthenticationIdEt.getText().toString().trim().equals("")||forgetPasswordResetAuthenticationMobileCodeEt.getText().toString().trim()==null||forgetPasswordResetAuthenticationMobileCodeEt.getText().toString().trim().equals("")||s.toString()==null||s.toString().equals("")){
					forgetPasswordResetAuthenticationOkBtn.setClickable(false);
					forgetPasswordResetAuthenticationOkBtn.setBackgroundResource(R.drawable.password_no_click);
				}else{
					forgetPasswordResetAuthenticationOkBtn.setClickable(true);
					forgetPasswordResetAuthenticationOkBtn.setBackgroundResource(R.drawable.login_summit_back);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same rule again, with the SMS code as the field being edited.
		forgetPasswordResetAuthenticationMobileCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(forgetPasswordResetAuthenticationIdEt.getText().toString().trim()==null||forgetPasswordResetAuthenticationIdEt.getText().toString().trim().equals("")||forgetPasswordResetAuthenticationBankCardEt.getText().toString().trim()==null||forgetPasswordResetAuthenticationBankCardEt.getText().toString().trim().equals("")||s.toString()==null||s.toString().equals("")){
					forgetPasswordResetAuthenticationOkBtn.setClickable(false);
					forgetPasswordResetAuthenticationOkBtn.setBackgroundResource(R.drawable.password_no_click);
				}else{
					forgetPasswordResetAuthenticationOkBtn.setClickable(true);
					forgetPasswordResetAuthenticationOkBtn.setBackgroundResource(R.drawable.login_summit_back);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	/**展示用户信息*/
	private void showUserDate() {
		// When userGuideName is null, the name view is set to an empty string and the mobile view
		// keeps whatever text the layout gives it.
		StringBuffer userName=new StringBuffer();
		// The name is masked to its last character, e.g. "ABC" becomes "**C"; it must have at
		// least one character. The mobile is masked only when a name is present and it has at least
		// 7 characters: "13800000000" shows as "138****0000".
		if (userGuideName != null) {
			for(int i=0;i<userGuideName.length()-1;i++){
				userName.append("*");
			}
			userName=userName.append(userGuideName.substring(userGuideName.length()-1,userGuideName.length()));
			if (userGuideMobile != null && userGuideMobile.length() >= 7) {
				forgetPasswordResetAuthenticationMobileTv.setText(userGuideMobile.substring(0, 3) + "****"+ userGuideMobile.substring(7));
			}
		}
		forgetPasswordResetAuthenticationNameTv.setText(userName.toString());
	}
	/**
	 * verifyPhoneNumRule returns false when the mobile is usable, so its negation means "go
	 * ahead". The countdown starts before the request is sent, so the label is already disabled
	 * against repeat taps while the request is in flight.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.wallet_forget_deposit_password_reset_authentication_message_verify_tv:
			if(!verifyPhoneNumRule()){
				if(DPHttpUtils.isNet(this)){
					sendMessageVerify();
					//关闭键盘
					DPUIUtils.getInstance().hideSoftInput(this);
					// Sends the stored token, the current time formatted by DPResourceUtil, the
					// unmasked mobile and the type field, which is 2.
					sendSetPasswordDepositMobileCodeMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),DPResourceUtil.getDateFormatString(new Date()),userGuideMobile,type);
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
				}
			}
			break;
		case R.id.wallet_forget_deposit_password_reset_authentication_ok_btn:
			// Disabled first to block a second tap while this one is handled; it is re-enabled
			// right here if the local check fails, otherwise by the reset request's onSuccess or
			// onFailure.
			forgetPasswordResetAuthenticationOkBtn.setClickable(false);
			isSetPasswordSuccess=checkSetPasswordAndauthenticationIsSuccess();
			if(!isSetPasswordSuccess){
				forgetPasswordResetAuthenticationOkBtn.setClickable(true);
			}
			if(isSetPasswordSuccess){
				// Values are re-read from the edit texts and trimmed, so " 123456 " is sent as
				// "123456".
				sendSetPasswordDepositVerifyData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),DPResourceUtil.getDateFormatString(new Date()),forgetPasswordResetAuthenticationIdEt.getText().toString().trim(),forgetPasswordResetAuthenticationBankCardEt.getText().toString().trim(),forgetPasswordResetAuthenticationMobileCodeEt.getText().toString().trim(),userGuideMobile);
			}
			break;
		}
	}
	/**判断验证码是否正确*/
	private boolean checkSetPasswordAndauthenticationIsSuccess() {
		// Only the SMS code is validated here: after trimming it must be exactly six characters.
		// So "12345" and "1234567" both show the incorrect-code toast and return false, while
		// "123456" returns true. The ID and bank card are only copied into fields.
		boolean result=false;
		userIdentityCard=forgetPasswordResetAuthenticationIdEt.getText().toString().trim();
		userBankCard=forgetPasswordResetAuthenticationBankCardEt.getText().toString().trim();
		messageVerifyCode=forgetPasswordResetAuthenticationMobileCodeEt.getText().toString().trim();
			if(messageVerifyCode==null){
				DPUIUtils.getInstance().showToast(this,"短信验证码不能为空");
			}else if(messageVerifyCode.length()<6){
				DPUIUtils.getInstance().showToast(this, "您输入的短信验证码不正确");
			}else if(messageVerifyCode.length()>6){
				DPUIUtils.getInstance().showToast(this, "您输入的短信验证码不正确");
			}else{
				result=true;
			}
		return result;
	}
	/**重置获取验证码的状态*/
	private void resetSendMessage() {
		// Returns the send label to its tappable state with the shop_set_password_verify_ok
		// background, white 13 sp text and the get_message_verify string. It does not reset
		// initStartTime, so callers that stop the countdown early remove pending MESSAGE_WHAT
		// messages first; otherwise later ticks would relabel it.
		forgetPasswordResetAuthenticationMessageVerifyTv.setFocusable(true);
		forgetPasswordResetAuthenticationMessageVerifyTv.setFocusableInTouchMode(true);
		forgetPasswordResetAuthenticationMessageVerifyTv.setClickable(true);
		forgetPasswordResetAuthenticationMessageVerifyTv.setEnabled(true);
		forgetPasswordResetAuthenticationMessageVerifyTv.requestFocus();
		forgetPasswordResetAuthenticationMessageVerifyTv.setBackgroundResource(R.color.shop_set_password_verify_ok);
		// Both sides get 5 dp of padding, converted to pixels for the current screen by dip2px.
		forgetPasswordResetAuthenticationMessageVerifyTv.setPadding(dip2px(DPShopWalletForgetDepositPasswordActivity.this, 5), 0,dip2px(DPShopWalletForgetDepositPasswordActivity.this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(R.color.order_color_white);
		forgetPasswordResetAuthenticationMessageVerifyTv.setTextColor(csl);
		forgetPasswordResetAuthenticationMessageVerifyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		forgetPasswordResetAuthenticationMessageVerifyTv.setText(getResources().getString(R.string.get_message_verify));
	}
	
	/**点击发送验证码*/
	private void sendMessageVerify() {
		// Arms the countdown: initStartTime is set to TOTAL_TIME and a tick is posted with no
		// delay, so the label shows 59 almost at once. The label stays disabled with smaller 10 sp
		// text until resetSendMessage restores it.
		initStartTime=TOTAL_TIME;
		sendMessageCodeHandler.sendEmptyMessageDelayed(MESSAGE_WHAT,0);
		forgetPasswordResetAuthenticationMessageVerifyTv.setFocusable(false);
		forgetPasswordResetAuthenticationMessageVerifyTv.setFocusableInTouchMode(false);
		forgetPasswordResetAuthenticationMessageVerifyTv.setClickable(false);
		forgetPasswordResetAuthenticationMessageVerifyTv.setEnabled(false);
		forgetPasswordResetAuthenticationMessageVerifyTv.setBackgroundColor(Color.parseColor("#d1d1d1"));
		forgetPasswordResetAuthenticationMessageVerifyTv.setPadding(dip2px(DPShopWalletForgetDepositPasswordActivity.this, 5), 0,dip2px(DPShopWalletForgetDepositPasswordActivity.this, 5), 0);
		ColorStateList csl = getResources().getColorStateList(R.color.order_color_white);
		forgetPasswordResetAuthenticationMessageVerifyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		forgetPasswordResetAuthenticationMessageVerifyTv.setTextColor(csl);
		// Shows the countdown text without a number until the first tick appends "(59)".
		forgetPasswordResetAuthenticationMessageVerifyTv.setText(getResources().getString(R.string.forget_verify_text_decrease));
	}
	/**判断手机号码*/
	private boolean verifyPhoneNumRule() {
		// Returns true when the mobile is unusable, after showing a login_forget_edit_phone dialog
		// whose OK button only dismisses it. Returns false when the trimmed mobile has exactly 11
		// characters and starts with "1". For example, "13800000000" gives false, while null or
		// the 10-character "1380000000" gives true. The remaining characters are not checked to be
		// digits.
		boolean result=true;
		if(userGuideMobile==null||userGuideMobile.trim().equals("")){
			DPUIUtils.getInstance().showOKDialog(this,DPResourceUtil.getString(this, R.string.login_forget_edit_phone),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						break;
					}
				}
			});

		}else if(!(userGuideMobile.trim().length()==11&&userGuideMobile.trim().startsWith("1"))){
			DPUIUtils.getInstance().showOKDialog(this,DPResourceUtil.getString(this, R.string.login_forget_edit_phone),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						break;
					}
				}
			});
		}else{
			result=false;
		}
		return result;
	}
	/**发送验证码*/
	private void sendSetPasswordDepositMobileCodeMethod(String token,
			String timeStamp, final String mobile, int type) {
		// 1、http请求封装
		// 2、http内容封装
		// 3、md5封装
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		// Each parameter is put into ajaxParams and also appended as a "key=value" string to
		// arrayMD5, in the same order. Both go to DPHttpUtils.getResponseContent with the "json"
		// format, so the two must be kept in step.
		AjaxParams ajaxParams = new AjaxParams();

		String mobileStr = "mobile";
		ajaxParams.put("cmd", "sendWithdrawalsCode");
		arrayMD5.add("cmd=sendWithdrawalsCode");
		ajaxParams.put("token", token);
		arrayMD5.add("token" + "=" + token);
		ajaxParams.put(mobileStr, mobile);
		arrayMD5.add(mobileStr + "=" + mobile);
		// type is sent as its decimal text, for example "2".
		ajaxParams.put("type",type+ "");
		arrayMD5.add("type" + "="+ type);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {
                    // These progress overrides only delegate to AjaxCallBack and change nothing.
                    @Override
                    public int getRate() {
                        return super.getRate();
                    }

                    @Override
                    public boolean isProgress() {
                        return super.isProgress();
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress, int rate) {
                        return super.progress(progress, rate);
                    }

                    // On failure the countdown is cancelled and the label restored, so the user
                    // can request a code again straight away.
                    @Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.getInstance().showToast(DPShopWalletForgetDepositPasswordActivity.this,R.string.http_error_service_client);
						sendMessageCodeHandler.removeMessages(MESSAGE_WHAT);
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
						// When DPBaseResponse.differentResponse returns false for the reply, the
						// countdown is stopped and the label restored; otherwise the countdown
						// keeps running to zero.
						if (successsResponse != null
								&& !DPBaseResponse.differentResponse(
										successsResponse,
										DPShopWalletForgetDepositPasswordActivity.this)) {
							sendMessageCodeHandler.removeMessages(MESSAGE_WHAT);
							resetSendMessage();
						}
					}
				});
	}
	/**忘记密码验证接口*/
	private void sendSetPasswordDepositVerifyData(String token, String timeStamp,String userCode,String bankNumber,String checkCode,String mobile) {
		// 1、http请求封装
		// 2、http内容封装
		// 3、md5封装
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		// Built in the same paired way as the send-code request; the mobile value comes from the
		// userGuideMobile field rather than from the mobile parameter.
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("cmd", "moneyPasswordReset");
		arrayMD5.add("cmd=moneyPasswordReset");
		ajaxParams.put("token", token);
		arrayMD5.add("token" + "=" + token);
		ajaxParams.put("userCode",userCode);
		arrayMD5.add("userCode" + "=" + userCode);
		ajaxParams.put("bankNumber",bankNumber);
		arrayMD5.add("bankNumber" + "=" + bankNumber);
		ajaxParams.put("checkCode",checkCode);
		arrayMD5.add("checkCode"+"="+checkCode);
		ajaxParams.put("mobile",userGuideMobile);
		arrayMD5.add("mobile"+"="+userGuideMobile);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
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
                    public AjaxCallBack<String> progress(boolean progress, int rate) {
                        return super.progress(progress, rate);
                    }

                    @Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// When the reset request fails, the send label countdown is stopped and
						// restored, and the OK button is made clickable again.
						DPUIUtils.getInstance().showToast(DPShopWalletForgetDepositPasswordActivity.this,R.string.http_error_service_client);
						forgetPasswordResetAuthenticationOkBtn.setClickable(true);
						sendMessageCodeHandler.removeMessages(MESSAGE_WHAT);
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
						// OK is re-enabled before the reply is parsed, so it becomes tappable
						// again whatever the reply holds.
						forgetPasswordResetAuthenticationOkBtn.setClickable(true);
						DPShopWithdrawDepositVerifyResponse depositVerifyResponse=new DPShopWithdrawDepositVerifyResponse(t);
						// Only replies for which differentResponse returns true are examined
						// further.
						if(depositVerifyResponse!=null && DPBaseResponse.differentResponse(depositVerifyResponse, DPShopWalletForgetDepositPasswordActivity.this)){
							depositVerifyModel=depositVerifyResponse.getDepositVerifyModel();
							// Code 1 moves on to DPShopWalletSetPasswordActivity; its result comes
							// back to onActivityResult under the same request code.
							if(depositVerifyModel.getVerifyErrorCode()==1){
								Intent intent=new Intent(DPShopWalletForgetDepositPasswordActivity.this,DPShopWalletSetPasswordActivity.class);
								startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_MODIFICATION_TO_SET_PASSWORD);
							}else{
								// The remaining-attempt check comes before the code checks, so
								// with a count of 0 the error screen opens whatever the code. For
								// example, code -19 with count 2 shows the wrong-code dialog
								// naming 2 attempts, while code -19 with count 0 opens
								// DPShopWalletSetPasswordErrorActivity. Any other code with a
								// positive count shows nothing.
								if(depositVerifyModel.getEverifyErrorSize()<=0){
									Intent errorIntent=new Intent(DPShopWalletForgetDepositPasswordActivity.this,DPShopWalletSetPasswordErrorActivity.class);
									startActivity(errorIntent);
								}else if(depositVerifyModel.getVerifyErrorCode()==-19){
									DPUIUtils.getInstance().showUserErrorDialog(DPShopWalletForgetDepositPasswordActivity.this, "验证码不正确,还可以输入"+depositVerifyModel.getEverifyErrorSize()+"次", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												// The positive button closes the dialog through
												// DPUIUtils.cancelDiaolog, not through the dialog
												// parameter.
												DPUIUtils.getInstance().cancelDiaolog();
												break;
											}
										}
									});
								}else if(depositVerifyModel.getVerifyErrorCode()==-56){
									DPUIUtils.getInstance().showUserErrorDialog(DPShopWalletForgetDepositPasswordActivity.this, "信息错误,还可以输入"+depositVerifyModel.getEverifyErrorSize()+"次", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												DPUIUtils.getInstance().cancelDiaolog();
												break;
											}
										}
									});
								}
							}
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Removing every pending message before destruction stops countdown ticks from updating
		// views after the screen is gone.
		sendMessageCodeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the set-password screen, matched by request code, is passed on:
		// this screen then also returns RESULT_OK and closes.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case DPConstants.START_ACTIVITY.FROM_MODIFICATION_TO_SET_PASSWORD:
				setResult(RESULT_OK);
				finish();
			break;
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes with RESULT_OK, the same result a completed reset returns; the
		// event still goes on to the parent.
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key likewise finishes with RESULT_OK before the parent handles the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 +
        // 0.5 = 8.0, giving 8 px, and at density 2.0 it gives 10 px.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
}
