/*
 * Lets the user enter a new withdrawal password of at least six characters twice, using a popup
 * keyboard on each field, and saves it on the server. The OK button checks length, then that both
 * entries match, then the network, in that order, before savePassword runs. savePassword sends the
 * password as DPHttpUtils.MD5 of its text, along with the stored token and login name. When the
 * server accepts it, a dialog's positive button closes the page with RESULT_OK. A failed request
 * shows a toast and leaves the page open for another try.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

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
import com.dravelia.seller.views.DPShopWalletResetPasswordEditText;
import com.dravelia.seller.views.DPShopWalletTwoKeyboardPasswordPopupWindow;

import java.util.ArrayList;
import java.util.Date;

/**
 * 设置新的提现密码：验证码（或现有密码）校验通过后打开，输入两次6位数字密码后保存，成功时返回 RESULT_OK。
 */
public class DPShopWalletSetPasswordActivity extends DPParentActivity {
	/**
	 * Both fields are filled through their own DPShopWalletTwoKeyboardPasswordPopupWindow, which
	 * showKeyboardOnTouch attaches.
	 */
	private DPShopWalletResetPasswordEditText passwordEt;
	private DPShopWalletResetPasswordEditText passwordAgainEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.shop_wallet_deposit_password));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_wallet_set_password_layout);
		// FLAG_ALT_FOCUSABLE_IM keeps this window from interacting with the system input method,
		// so tapping a field does not raise the system keyboard over the popup keyboard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		passwordEt = (DPShopWalletResetPasswordEditText) findViewById(R.id.wallet_set_password_et);
		passwordAgainEt = (DPShopWalletResetPasswordEditText) findViewById(R.id.wallet_set_password_again_et);
		showKeyboardOnTouch(passwordEt);
		showKeyboardOnTouch(passwordAgainEt);
		Button okBtn = (Button) findViewById(R.id.wallet_set_password_ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordEt.getText().toString();
				// Only the first field's length is checked; a short second entry fails the
				// equality test instead. For example "12345" stops here, while "123456" against
				// "123465" passes here and fails the next branch.
				if (password.length() < 6) {
					DPUIUtils.getInstance().showToast(DPShopWalletSetPasswordActivity.this, R.string.more_wallet_input_password);
				} else if (!password.equals(passwordAgainEt.getText().toString())) {
					DPUIUtils.getInstance().showToast(DPShopWalletSetPasswordActivity.this, R.string.more_wallet_password_differ);
				} else if (DPHttpUtils.isNet(DPShopWalletSetPasswordActivity.this)) {
					savePassword(password);
				} else {
					DPUIUtils.getInstance().showToast(DPShopWalletSetPasswordActivity.this, R.string.http_no_use_net);
				}
			}
		});
	}

	/** 密码框用数字键盘输入，不弹出系统键盘 */
	private void showKeyboardOnTouch(final DPShopWalletResetPasswordEditText editText) {
		// One popup is created per field when the page is built and is captured by the click
		// listener, so every tap on that field reuses the same instance.
		final DPShopWalletTwoKeyboardPasswordPopupWindow keyboard = new DPShopWalletTwoKeyboardPasswordPopupWindow(this, true, editText);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing guard stops a second tap from showing the already visible popup
				// again.
				if (!keyboard.isShowing()) {
					keyboard.showPopupWindow(editText);
				}
			}
		});
	}

	private void savePassword(String password) {
		showLoadingProgress(this, R.string.dp_loading_tips);
		// The token and the login name (sent as "mobile") come from shared preferences and are
		// read at save time, not when the page opens.
		String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
		String mobile = DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		// Every key=value pair put into ajaxParams is also appended here in the same order, and
		// both are passed to getResponseContent; when adding or changing a parameter, update both.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "savePassword");
		arrayMD5.add("cmd=savePassword");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		// The server only ever receives the MD5 value, and arrayMD5 records that same hashed value
		// rather than the typed text.
		ajaxParams.put("pwd", DPHttpUtils.MD5(password));
		arrayMD5.add("pwd=" + DPHttpUtils.MD5(password));
		ajaxParams.put("mobile", mobile);
		arrayMD5.add("mobile=" + mobile);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				cancelLoadingProgress();
				// The success dialog appears only when DPBaseResponse.differentResponse accepts
				// the reply; otherwise no result is set and the page stays open.
				if (DPBaseResponse.differentResponse(new DPJsonOrXmlBaseResponse(t), DPShopWalletSetPasswordActivity.this)) {
					DPUIUtils.getInstance().showUserErrorDialog(DPShopWalletSetPasswordActivity.this, "设置成功",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the positive button closes the dialog, sets RESULT_OK
									// and finishes, so the caller learns that the password was
									// saved.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										DPUIUtils.getInstance().cancelDiaolog();
										setResult(RESULT_OK);
										finish();
									}
								}
							});
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The loading dialog is dismissed on both the success and the failure path, so it
				// never stays on screen after a reply.
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPShopWalletSetPasswordActivity.this, R.string.http_error_service_client);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Leaving through home finishes without calling setResult, so the caller receives the
		// default RESULT_CANCELED.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
