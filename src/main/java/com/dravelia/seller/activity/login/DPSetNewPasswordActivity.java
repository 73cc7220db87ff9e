/*
 * Lets the user enter a new password twice, checks it, and sends it to the server either to change
 * a known password or to reset a forgotten one. The choice depends on the launching intent's
 * "type" extra. A value of "DPOldPasswordActivity" means change: the stored token is sent with cmd
 * modifyPassword. Any other value means reset: no token is sent and cmd is passwordReset. Two text
 * watchers keep the match check mark in sync while the user types. The save button runs
 * verifyUserInput, then a network check, then passwordResetMethod. On success, a change goes back
 * to DPLoginActivity and a reset finishes with RESULT_OK.
 */
package com.dravelia.seller.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 设置新密码界面(修改或重置密码)
 */

public class DPSetNewPasswordActivity extends DPParentActivity {

	// 整个界面的布局
	private LinearLayout allScreen;
	// 新密码输入框
	private EditText inputNewPasswordEt = null;
	// 确认密码输入框
	private EditText repeatNewPasswordEt = null;
	// 两次输入的密码一致时显示的对号图片
	private ImageView successImage;
	// 上个界面传入的flag请求参数
	private String flag = "";
	// 标记是否可以点击进行重置密码
	private boolean isNeedClick = true;

	/**
	 * The action bar and the save button are set up only when a support action bar exists.
	 * centerText and rightTextBut, used in initUI, are not assigned in this class.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// 设置标题和右侧保存按钮
			rightButtonAndRightViewModel(
					DPResourceUtil.getString(this, R.string.setpassword_look_password_title),
					R.string.myshops_info_save, false);
		}
		setContentView(R.layout.activity_set_password);
		// The flag extra is not checked here and is later sent unchanged as the request's flag
		// parameter.
		flag = getIntent().getStringExtra("flag");
		initUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The keyboard is hidden before finishing, so it doesn't stay open over the previous
		// screen.
		case android.R.id.home:
			DPUIUtils.getInstance().hideSoftInput(DPSetNewPasswordActivity.this);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		inputNewPasswordEt = (EditText) findViewById(R.id.set_password_new);
		repeatNewPasswordEt = (EditText) findViewById(R.id.set_password_twice);
		successImage = (ImageView) findViewById(R.id.set_password_success);
		// The check mark starts hidden and is shown only by the watchers below.
		successImage.setVisibility(View.INVISIBLE);

		// 修改新密码的输入框的字符监听事件
		inputNewPasswordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The other field is trimmed but s is not. So "abc123 " typed against "abc123"
				// keeps the mark hidden, and an empty other field always hides it.
				if (repeatNewPasswordEt != null && successImage != null) {
					if (!repeatNewPasswordEt.getText().toString().trim().equals("")) {
						if (repeatNewPasswordEt.getText().toString().trim().equals(s.toString()))
							successImage.setVisibility(View.VISIBLE);
						else
							successImage.setVisibility(View.INVISIBLE);
					} else
						successImage.setVisibility(View.INVISIBLE);
				}
			}
		});

		// 修改重复输入密码的内容的字符监听事件
		repeatNewPasswordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This mirrors the first watcher, so the mark updates whichever field is edited
				// last.
				if (inputNewPasswordEt != null && successImage != null) {
					if (!inputNewPasswordEt.getText().toString().trim().equals("")) {
						if (inputNewPasswordEt.getText().toString().trim().equals(s.toString()))
							successImage.setVisibility(View.VISIBLE);
						else
							successImage.setVisibility(View.INVISIBLE);
					} else
						successImage.setVisibility(View.INVISIBLE);
				}
			}
		});

		centerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightTextBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent unless all input checks pass. Without a network connection, only
				// a toast is shown and no loading progress starts.
				if (verifyUserInput()) {
					DPUIUtils.getInstance().hideSoftInput(DPSetNewPasswordActivity.this);
					if (!DPHttpUtils.isNet(DPSetNewPasswordActivity.this)) {
						DPUIUtils.getInstance().showToast(DPSetNewPasswordActivity.this, R.string.http_no_use_net);
					} else {
						showLoadingProgress(DPSetNewPasswordActivity.this, R.string.dp_loading_tips);
						// 从OldPasswordActivity进来是修改旧密码
						if (getIntent().getStringExtra("type").equals("DPOldPasswordActivity")) {
							// 调修改密码的方法
							passwordResetMethod(inputNewPasswordEt.getText().toString().trim(), flag,
									DPResourceUtil.getDateFormatString(new Date()),
									DPSharedPreferences.getInstance(DPSetNewPasswordActivity.this).getStringDefaultValue(
											"token"));
						} else {
							// For a reset, isNeedClick blocks repeat requests until onFailure or a
							// rejected response sets it back to true. The change path has no such
							// guard.
							if (isNeedClick) {
								// 表示已经点击了一次，避免连续点击
								isNeedClick = false;
								// 调重置密码的方法
								passwordResetMethod(inputNewPasswordEt.getText().toString().trim(), flag,
										DPResourceUtil.getDateFormatString(new Date()), null);
							}
						}
					}
				}
			}
		});

		allScreen = (LinearLayout) findViewById(R.id.set_all_screen);
		// A touch anywhere on the root layout hides the keyboard. Returning true consumes that
		// touch.
		allScreen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DPUIUtils.getInstance().hideSoftInput(DPSetNewPasswordActivity.this);
				return true;
			}
		});

	}

	/**
	 * 验证输入内容
	 */
	private boolean verifyUserInput() {
		// The checks run in this order: both fields non-empty, then equal after trimming, then a
		// length of 6 to 12. The first failure shows one OK dialog and returns false. For example,
		// "12345" in both fields fails at the length check with login_password_less, and 13
		// characters fails with login_password_more.
		if (inputNewPasswordEt.getText().toString() == null
				|| inputNewPasswordEt.getText().toString().trim().equals("")
				|| repeatNewPasswordEt.getText().toString() == null
				|| repeatNewPasswordEt.getText().toString().trim().equals("")) {
			DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.setpassword_empty_error),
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
			return false;
		} else {
			if (!repeatNewPasswordEt.getText().toString().trim()
					.equals(inputNewPasswordEt.getText().toString().trim())) {
				DPUIUtils.getInstance().showOKDialog(this,
						DPResourceUtil.getString(this, R.string.setpassword_not_same_error),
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
				return false;
			} else if (inputNewPasswordEt.getText().toString().trim().length() < 6) {
				DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.login_password_less),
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
				return false;
			} else if (inputNewPasswordEt.getText().toString().trim().length() > 12) {
				DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.login_password_more),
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
				return false;
			}
		}
		return true;
	}

	/**
	 * 重置密码服务器请求
	 */
	private void passwordResetMethod(String password, String flag, String timeStamp, String token) {
		// 参与MD5计算的参数列表
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		// 请求参数
		AjaxParams params = new AjaxParams();

		// Only the MD5 digest of the password is sent. Every parameter is also added to arrayMD5
		// as "key=value", in the same order it is put.
		params.put("pwd", DPHttpUtils.MD5(password));
		arrayMD5.add("pwd=" + DPHttpUtils.MD5(password));
		params.put("userType", "seller");
		arrayMD5.add("userType=" + "seller");
		params.put("flag", flag);
		arrayMD5.add("flag=" + flag);
		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// 修改密码的调用和重置密码的调用不一样
		if (token != null) {
			params.put("token", token);
			arrayMD5.add("token=" + token);
			params.put("cmd", "modifyPassword");
			arrayMD5.add("cmd=" + "modifyPassword");
		} else {
			params.put("cmd", "passwordReset");
			arrayMD5.add("cmd=" + "passwordReset");
		}

		// ajaxCallBack:解析原始的json数据
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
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
				// On failure, the progress is hidden and the reset guard is reopened so the user
				// can try again.
				cancelLoadingProgress();
				isNeedClick = true;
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
				cancelLoadingProgress();
				DPJsonOrXmlBaseResponse loginResponse = new DPJsonOrXmlBaseResponse(t);
				if (loginResponse != null) {
					// Only a response accepted by differentResponse counts as success. A rejected
					// one just reopens the reset guard.
					if (DPBaseResponse.differentResponse(loginResponse, DPSetNewPasswordActivity.this)) {
						// 修改密码之后返回登陆界面
						if (getIntent().getStringExtra("type").equals("DPOldPasswordActivity")) {
							// After a change, the login screen is started with
							// FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above it if it
							// is already in the task. fromWhere=buyer is added only when the
							// stored userType is "buyer".
							Intent startMain = new Intent(DPSetNewPasswordActivity.this, DPLoginActivity.class);
							if (DPSharedPreferences.getInstance(DPSetNewPasswordActivity.this)
									.getStringDefaultValue("userType")
									.equals("buyer")) {
								startMain.putExtra("fromWhere", "buyer");
							}
							startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(startMain);
						} else {
							// After a reset, RESULT_OK is returned to the activity that started
							// this screen.
							setResult(RESULT_OK);
							finish();
						}
					} else {
						isNeedClick = true;
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		};
		// 调用网络请求方法
		DPHttpUtils.getResponseContent(arrayMD5, "json", params, ajaxCallBack);
	}
}
