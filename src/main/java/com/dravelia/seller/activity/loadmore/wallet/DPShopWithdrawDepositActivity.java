/*
 * Runs the wallet withdrawal screen, where the user enters an amount within a limit passed in by
 * the caller. onCreate reads that limit, shows a loading indicator and sends a "getMoney" request;
 * its response fills depositModel and the bank, card and count labels. depositModel,
 * dpWithDrawStateModel and the typed text together decide whether the confirm button is enabled,
 * through resetSendMessage (enabled look) and sendMessageVerify (disabled look). A valid amount
 * opens DPShopWithdrawDepositVerifyActivity for a result, and a positive result closes this screen
 * with RESULT_OK.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPShopWithdrawDepositModel;
import com.dravelia.seller.datamodel.DPWithDrawStateModel;
import com.dravelia.seller.dataresponse.DPShopWithdrawDepositResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

public class DPShopWithdrawDepositActivity extends DPParentActivity {

	private static final String TAG = DPShopWithdrawDepositActivity.class
			.getSimpleName();

	private ImageView shopWalletDepositBankLogoIv;
	private TextView shopWalletDepositBankNameTv;
	private TextView shopWalletDepositBankCardNoTv;

	private EditText shopWalletDepositMoneyEt;

	private TextView shopWalletDepositCountTv;

	private Button shopWalletDepositOk;
	// 是否已经设置密码
	private LinearLayout shopWalletIsSetPasswordLL;

	/**
	 * Set only by prepareDepositMoneySuccess: the trimmed text from the amount field and its
	 * parsed value. A successful check leaves them in step.
	 */
	private Double depositMoneyDouble;
	private String depositMoney;
	// 可提现的金额
	private Double realityDepositMoney;

	/**
	 * Withdrawal state passed in by the caller, possibly null. An authentication value of 2
	 * selects the in-progress label and keeps the button disabled.
	 */
	private DPWithDrawStateModel dpWithDrawStateModel;

	/**
	 * Result of the getMoney request, null until onSuccess stores it. While it is null the text
	 * watcher never enables the button and judgeDepositSize does nothing.
	 */
	private DPShopWithdrawDepositModel depositModel;

	private boolean isPrepareSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources()
							.getString(R.string.shop_wallet_income_deposit));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_shop_withdraw_deposit);

		// Without the extra the limit is 50000.00, the same figure as the fixed upper bound in
		// prepareDepositMoneySuccess.
		realityDepositMoney = getIntent().getDoubleExtra("depositMoney",
				50000.00);

		showLoadingProgress(this, R.string.dp_loading_tips);

		getWithdrawDepositData(DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token"),
				DPResourceUtil.getDateFormatString(new Date()));

		initUi();
	}

	private void initUi() {
		shopWalletDepositBankLogoIv = (ImageView) findViewById(R.id.shop_wallet_deposit_bank_logo_iv);
		shopWalletDepositBankNameTv = (TextView) findViewById(R.id.shop_wallet_deposit_bank_name_tv);
		shopWalletDepositBankCardNoTv = (TextView) findViewById(R.id.shop_wallet_deposit_bank_card_no_tv);

		shopWalletDepositMoneyEt = (EditText) findViewById(R.id.shop_wallet_deposit_money_et);

		shopWalletDepositCountTv = (TextView) findViewById(R.id.shop_wallet_deposit_count_tv);

		shopWalletDepositOk = (Button) findViewById(R.id.shop_wallet_deposit_ok);

		shopWalletIsSetPasswordLL = (LinearLayout) findViewById(R.id.shop_wallet_is_set_password_ll);

		// Reads the withdrawal state here because both the button labels and the text watcher
		// depend on it.
		dpWithDrawStateModel = (DPWithDrawStateModel) getIntent()
				.getSerializableExtra("dpWithDrawStateModel");
		if (null != dpWithDrawStateModel
				&& dpWithDrawStateModel.getAuthentication() == 2) {
			shopWalletDepositOk.setText("提现中");
			shopWalletDepositOk.setClickable(false);
		} else {
			shopWalletDepositOk.setText("确认提现");
			shopWalletDepositOk.setClickable(true);
		}

		// isFastClick drops any click that comes within one second of the last accepted one, so a
		// double tap cannot open the verify screen twice.
		shopWalletDepositOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastClick()) {
					// 隐藏键盘
					hideSoftInput();
					judgeDepositSize();
				}
			}
		});

		// Overrides the state set just above: the button starts disabled until the user types. If
		// the state model is null, the in-progress label is shown.
		sendMessageVerify();

		// The hint appears only when the limit is at most 50000, formatted to two decimals; for
		// example a limit of 120.5 gives "本次最多可提现120.50元".
		if (realityDepositMoney <= 50000) {
			shopWalletDepositMoneyEt.setHint("本次最多可提现"
					+ String.format("%.2f", realityDepositMoney) + "元");
		}

		shopWalletDepositMoneyEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enabling needs loaded server data, a positive limit and a depositIsPassword of
				// 1. Even then a null state model or authentication 2 keeps the button disabled.
				if (depositModel != null && s.toString().trim() != null
						&& realityDepositMoney > 0
						&& depositModel.getDepositIsPassword() == 1) {
					if (null != dpWithDrawStateModel
							&& dpWithDrawStateModel.getAuthentication() != 2) {
						resetSendMessage();
					} else {
						sendMessageVerify();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged, so clearing the field always ends
				// with the button disabled, even if onTextChanged had just enabled it.
				if (s.toString().trim().equals("")) {
					sendMessageVerify();
				}
				String inputText = s == null ? null : s.toString();
				// 只允许输入一个小数点
				if (s != null && s.length() != 0) {
					int length = inputText.length();
					if (inputText.endsWith(".")) {
						if (inputText.substring(0, length - 1).contains(".")) {
							s.delete(length - 1, length);
						}
					}
				}

			}
		});
	}

	/**
	 * With no server data nothing happens. A non-positive remaining count shows an error dialog
	 * whose positive button dismisses it. Otherwise the amount is checked and, if valid, the
	 * button is re-enabled and the verify screen opens with the amount as a double.
	 */
	private void judgeDepositSize() {
		if (depositModel != null) {
			if (depositModel.getDepositMoneySize() <= 0) {
				DPUIUtils.getInstance()
						.showUserErrorDialog(
								this,
								"他行系统反馈，当日累计提现申请额度/次数异常，请联系商服专员",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											DPUIUtils.getInstance()
													.cancelDiaolog();
										}
									}
								});
			} else {
				isPrepareSuccess = prepareDepositMoneySuccess();
				if (isPrepareSuccess) {
					resetSendMessage();
					Intent intent = new Intent(
							DPShopWithdrawDepositActivity.this,
							DPShopWithdrawDepositVerifyActivity.class);
					// Parsing again cannot throw here, because prepareDepositMoneySuccess already
					// parsed the same string successfully.
					intent.putExtra("depositMoney",
							Double.parseDouble(depositMoney));
					startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_DEPOSIT_TO_PASSWORD);
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the verify screen counts. isCountNo defaults to false, so a result
		// without that extra leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case DPConstants.START_ACTIVITY.FROM_DEPOSIT_TO_PASSWORD:
				boolean isCountNo = data.getBooleanExtra("isCountNo", false);
				if (isCountNo) {
					setResult(RESULT_OK);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Enabled look: clickable, focusable, confirm label, active background and white text.
	 */
	private void resetSendMessage() {
		shopWalletDepositOk.setFocusable(true);
		shopWalletDepositOk.setClickable(true);
		shopWalletDepositOk.setEnabled(true);
		shopWalletDepositOk.setText("确认提现");
		shopWalletDepositOk.setBackgroundResource(R.drawable.shop_ok_deposit);
		ColorStateList csl = getResources().getColorStateList(
				R.color.order_color_white);
		shopWalletDepositOk.setTextColor(csl);
	}

	/**
	 * Disabled look: the button takes no clicks. The label is in-progress when the state model is
	 * null or authentication is 2, and confirm otherwise.
	 */
	private void sendMessageVerify() {
		shopWalletDepositOk.setFocusable(false);
		shopWalletDepositOk.setClickable(false);
		shopWalletDepositOk.setEnabled(false);
		if (null != dpWithDrawStateModel
				&& dpWithDrawStateModel.getAuthentication() != 2) {
			shopWalletDepositOk.setText("确认提现");
		} else {
			shopWalletDepositOk.setText("提现中");
		}
		shopWalletDepositOk.setBackgroundResource(R.drawable.shop_no_deposit);
		ColorStateList csl = getResources().getColorStateList(
				R.color.forget_send_time);
		shopWalletDepositOk.setTextColor(csl);
	}

	/**
	 *  检查用户输入提现金额是否合法
	 */
	private boolean prepareDepositMoneySuccess() {
		// Accepts an amount from 0.01 up to the smaller of realityDepositMoney and 50000, and
		// shows a toast for any rejection. With a limit of 80000, "60000" fails the 50000 check.
		// Empty or non-numeric text fails in parseDouble.
		boolean success = false;
		depositMoney = shopWalletDepositMoneyEt.getText().toString().trim();
		if (depositMoney.contains(".")) {
			depositMoney.replace(".", ".");
		}
		try {
			depositMoneyDouble = Double.parseDouble(depositMoney);
		} catch (Exception e) {
			DPUIUtils.getInstance().showToast(this, "请输入正确的金额");
			Log.d("====", e.toString());
			return success;
		}
		if (depositMoneyDouble < 0.01) {
			DPUIUtils.getInstance().showToast(this, "提现金额最低为0.01元");
		} else if (depositMoneyDouble > realityDepositMoney) {
			DPUIUtils.getInstance().showToast(this, "超出您当前可提现最大金额");
		} else if (depositMoneyDouble > 50000) {
			DPUIUtils.getInstance().showToast(this, "超出您当前可提现最大金额");
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * Fills the labels from the server data, using fixed fallback text when values are missing or
	 * the model is null. The logo drawable is the same in every case.
	 */
	private void showWithdrawDepositData(DPShopWithdrawDepositModel depositModel) {
		if (depositModel != null) {
			if (depositModel.getDepositBankName() != null) {
				shopWalletDepositBankNameTv.setText(depositModel
						.getDepositBankName());
			} else {
				shopWalletDepositBankNameTv.setText("中国民生银行");
			}
			if (depositModel.getDepositBankTailCode() != null) {
				shopWalletDepositBankCardNoTv.setText("尾号"
						+ depositModel.getDepositBankTailCode());
			} else {
				shopWalletDepositBankCardNoTv.setText("尾号 1234");
			}
			if (depositModel != null
					&& depositModel.getDepositIsPassword() == 0) {
				// A depositIsPassword of 0 disables the button and shows the password layout.
				sendMessageVerify();
				shopWalletIsSetPasswordLL.setVisibility(View.VISIBLE);
			}
			if (String.valueOf(depositModel.getDepositMoneySize()) != null) {
				shopWalletDepositCountTv.setText(depositModel
						.getDepositMoneySize() + "");
			} else {
				shopWalletDepositCountTv.setText("5");
			}
			shopWalletDepositBankLogoIv
					.setImageResource(R.drawable.shop_wallet_bank_logo_gongshangs);
		} else {
			shopWalletDepositBankNameTv.setText("中国民生银行");
			shopWalletDepositBankCardNoTv.setText("尾号 1234");
			shopWalletDepositCountTv.setText("今日还可提现5次");
			shopWalletDepositBankLogoIv
					.setImageResource(R.drawable.shop_wallet_bank_logo_gongshangs);
		}
	}

	/**
	 *   获取用户可提现金额详情
	 */
	private void getWithdrawDepositData(String token, String timeStamp) {
		// Each parameter is put in the request and also added as "key=value" to arrayMD5 in the
		// same order. Both are handed to DPHttpUtils, so any new parameter must be added to both.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();

		// 拼接接口名
		ajaxParams.put("cmd", "getMoney");
		arrayMD5.add("cmd=getMoney");
		// 拼接token值

		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		// 拼接时间戳
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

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
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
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

					// The progress indicator is hidden before the response check. Data is stored
					// and shown only when DPBaseResponse.differentResponse returns true. A
					// remaining count of zero or less disables the button before the labels are
					// filled.
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.d(TAG, t);
						DPShopWithdrawDepositResponse depositResponse = new DPShopWithdrawDepositResponse(
								t);
						if (depositResponse != null) {
							cancelLoadingProgress();

							if (DPBaseResponse.differentResponse(
									depositResponse,
									DPShopWithdrawDepositActivity.this)) {
								depositModel = depositResponse.getDepositModel();
								if (depositModel != null
										&& depositModel.getDepositMoneySize() <= 0) {
									sendMessageVerify();
								}
								showWithdrawDepositData(depositModel);
							}
						}
					}

					// On failure only the progress indicator goes away. depositModel stays null,
					// so the button can never be enabled on this screen.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
					};
				});
	}

	/**
	 * Both the home button and the back key return RESULT_OK with an empty intent, the same result
	 * a finished withdrawal sends.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides the keyboard for the focused view. Nothing happens when no view has focus.
	 */
	public void hideSoftInput() {
		View view = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * lastClickTime is static, so every caller in the process shares one throttle window. Example:
	 * accepted at 5000 ms, a click at 5600 is fast and leaves the time unchanged, and a click at
	 * 6000 is accepted. The first call is always accepted, since lastClickTime starts at 0.
	 */
	public static class Utils {
		public static long lastClickTime;

		public synchronized static boolean isFastClick() {
			long time = System.currentTimeMillis();
			boolean isFast;
			if (time - lastClickTime < 1000) {
				isFast = true;
			} else {
				lastClickTime = time;
				isFast = false;
			}
			return isFast;
		}
	}
}
