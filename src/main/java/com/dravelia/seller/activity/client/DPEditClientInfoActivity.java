/*
 * Lets the seller edit one client's remark name or remark phone in a single text field and submits
 * the change with the modifyBuyerInfo command. The launching Intent supplies the client id under
 * "id", both current values, and a "type" extra: 1 selects name editing and 2 selects phone
 * editing. The type sets the title, the initial text and the keyboard type. The submit handler
 * rejects unchanged, empty or over-long input and checks connectivity. It then shows a loading
 * indicator and calls setRemarkInfoMethod or setRemarkTelMethod. Each success callback hides the
 * indicator, returns the new value when DPBaseResponse.differentResponse accepts the reply, and
 * closes the screen.
 */
package com.dravelia.seller.activity.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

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
 * 客户备注名称、备注电话编辑界面
 */
public class DPEditClientInfoActivity extends DPParentActivity {

	EditText edit_info;
	Button submit;
	/**
	 * The original values from the Intent, kept so the submit handler can detect an unchanged
	 * entry.
	 */
	String remarkname;
	String remarktel;

	// 输入法控制
	private InputMethodManager manager;
	// 用户ID
	String userId;
	// 标识Activty
	private static final String TAG = DPEditClientInfoActivity.class.getSimpleName();

	// 初始化ActionBar
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// When this is null, the submit handler still validates input but sends no request and
		// shows no message.
		userId = intent.getStringExtra("id");
		remarkname = intent.getStringExtra("remarkname");
		remarktel = intent.getStringExtra("remarktel");

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// type is read with a default of -1, so a missing extra leaves the default title.
			if (getIntent().getIntExtra("type", -1) == 1) {
				getSupportActionBar().setTitle(getResources().getString(R.string.remark_info_edit));
			} else if (getIntent().getIntExtra("type", -1) == 2) {
				getSupportActionBar().setTitle(getResources().getString(R.string.remark_phone_edit));
			}

		}
		// Obtained before the layout is set; the submit handler uses it to hide the keyboard
		// before validating.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.client_detail_edit);

		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			hideSoftInput();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		edit_info = (EditText) findViewById(R.id.client_edit_content);
		// Type 1 shows the remark name; any other type, including a missing one (-1), shows the
		// phone.
		if (getIntent().getIntExtra("type", -1) == 1) {
			edit_info.setText(remarkname);
		} else {
			edit_info.setText(remarktel);
		}
		
		// Only type 2 gets a digits-only keyboard; every other type gets plain text.
		if (getIntent().getIntExtra("type", -1) == 2) {
			edit_info.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			edit_info.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		submit = (Button) findViewById(R.id.client_edit_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				manager.hideSoftInputFromWindow(DPEditClientInfoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// The unchanged check compares trimmed input with the original and is skipped when
				// the original is empty. E.g. original "abc" and input " abc " trims to "abc", so
				// a toast appears and nothing is sent.
				if (getIntent().getIntExtra("type", -1) == 2) {
					if (!remarktel.equals("") && remarktel.equals(edit_info.getText().toString().trim())) {
						DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, R.string.client_info_edit_same);
						return;
					}
				} else {
					if (!remarkname.equals("") && remarkname.equals(edit_info.getText().toString().trim())) {
						DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, R.string.client_info_edit_same);
						return;
					}
				}

				// The name limit is 7 characters after trimming, counted as Java chars. An
				// 8-character entry is rejected before the empty check runs.
				if (getIntent().getIntExtra("type", -1) == 1) {
					if (edit_info.getText().toString().trim().length() > 7) {
						DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, "请输入7个汉字内的客户备注");
						return;
					}
					
					if (edit_info.getText().toString().trim().equals("")) {
						DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, R.string.client_info_edit_empty);
						return;
					} else {

						// 隐藏软键盘
						hideSoftInput();
						// Hides the keyboard first, then requires a client id and a connection
						// before showing the indicator and sending the request.
						if (userId != null) {
							if(DPHttpUtils.isNet(DPEditClientInfoActivity.this))
							{
								showLoadingProgress(DPEditClientInfoActivity.this, R.string.dp_loading_tips);
								setRemarkInfoMethod(DPSharedPreferences.getInstance(DPEditClientInfoActivity.this).getStringDefaultValue("token"),
										DPResourceUtil.getDateFormatString(new Date()), edit_info.getText().toString().trim(), userId);								
							} else {
								DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this,R.string.http_no_use_net);
								return;
							}
						}

					}

				}
				// A separate if, not an else: after the type-1 branch sends its request, control
				// reaches here, but this test fails for type 1, so only one request goes out.
				if (getIntent().getIntExtra("type", -1) == 2) {
					// The phone limit is 15 characters after trimming; longer input shows the
					// phone-number error toast.
					if (edit_info.getText().toString().trim().length() > 15) {
						DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, R.string.client_phone_num_error);
						return;
					}
					if (edit_info.getText().toString().trim().equals("")) {
						DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, R.string.client_phone_edit_empty);
						return;
					} else {

						// 隐藏软键盘
						hideSoftInput();
						if (userId != null) {
							if(DPHttpUtils.isNet(DPEditClientInfoActivity.this))
							{
								showLoadingProgress(DPEditClientInfoActivity.this, R.string.dp_loading_tips);
								setRemarkTelMethod(DPSharedPreferences.getInstance(DPEditClientInfoActivity.this).getStringDefaultValue("token"),
										DPResourceUtil.getDateFormatString(new Date()), edit_info.getText().toString().trim(), userId);								
							} else {
								DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this,R.string.http_no_use_net);
								return;
							}
						}

					}

				}

			}
		});
	}

	/**
	 * 修改客户的备注信息
	 */
	private void setRemarkInfoMethod(String token, String timeStamp, String remarkName, final String mUserId) {
		// Each parameter is added to AjaxParams and, as a key=value string, to arrayMD5. Both go
		// to DPHttpUtils.getResponseContent, and the two lists must stay in step.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		// Name and phone edits share one command; the server is told which field changes by
		// whether remarkName or remarkTel is present.
		ajaxParams.put("cmd", "modifyBuyerInfo");
		arrayMD5.add("cmd=" + "modifyBuyerInfo");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("remarkName", remarkName);
		arrayMD5.add("remarkName=" + remarkName);
		ajaxParams.put("userId", mUserId);
		arrayMD5.add("userId=" + mUserId);

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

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
				// On failure the indicator is dismissed but the screen stays open, so the user can
				// submit again.
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, R.string.http_error_service_client);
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
				Log.d(TAG, t);
				// The indicator is dismissed before parsing, so it closes even when the reply is
				// rejected.
				cancelLoadingProgress();
				DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(t);
				if (null != trueResponse) {
					if (DPBaseResponse.differentResponse(trueResponse, DPEditClientInfoActivity.this)) {
						// 传值回去，更新列表数据
						Intent dataIntent = new Intent();
						Bundle dataBundle = new Bundle();
						// The value returned is re-read and trimmed from the field when the reply
						// arrives, under the key remarkName.
						dataBundle.putString("remarkName", edit_info.getText().toString().trim());
						dataIntent.putExtras(dataBundle);
						// The caller receives data only when differentResponse
						// returns true.
						DPEditClientInfoActivity.this.setResult(RESULT_OK, dataIntent);
						DPUIUtils.getInstance().showToast(getApplicationContext(), R.string.remark_edit_success);
					} 

				}
				// The screen closes even when differentResponse rejects the reply; the caller then
				// gets RESULT_CANCELED and no data.
				finish();

			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {

				return super.progress(progress, rate);
			}
		});

	}

	/**
	 * 修改客户的备注电话
	 */
	private void setRemarkTelMethod(String token, String timeStamp, String remarkTel, final String mUserId) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "modifyBuyerInfo");
		arrayMD5.add("cmd=" + "modifyBuyerInfo");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("remarkTel", remarkTel);
		arrayMD5.add("remarkTel=" + remarkTel);
		ajaxParams.put("userId", mUserId);
		arrayMD5.add("userId=" + mUserId);

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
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
				DPUIUtils.getInstance().showToast(DPEditClientInfoActivity.this, R.string.http_error_service_client);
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

				DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(t);
				if (null != trueResponse) {
					if (DPBaseResponse.differentResponse(trueResponse, DPEditClientInfoActivity.this)) {
						// 传值回去，更新列表数据
						Intent dataIntent = new Intent();
						Bundle dataBundle = new Bundle();
						// The phone variant returns its value under the key remarkTel, so the
						// caller can tell which field changed from the key.
						dataBundle.putString("remarkTel", edit_info.getText().toString().trim());
						dataIntent.putExtras(dataBundle);
						DPEditClientInfoActivity.this.setResult(RESULT_OK, dataIntent);
						DPUIUtils.getInstance().showToast(getApplicationContext(), DPResourceUtil.getString(DPEditClientInfoActivity.this, R.string.remark_phone_success));
					}

				}
				// As with the name edit, the screen closes whether or not the reply was accepted.
				finish();
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});

	}

	/**
	 * 隐藏输入法
	 */
	public void hideSoftInput() {
		// getCurrentFocus returns null when no view has focus, so the hide call is made only when
		// both it and the service exist.
		View v = getCurrentFocus();

		// 此处为得到焦点的view不为空时，我们可以直接用InputMethodManager.hideSoftInputFromWindow（）方法隐藏虚拟键盘，
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
