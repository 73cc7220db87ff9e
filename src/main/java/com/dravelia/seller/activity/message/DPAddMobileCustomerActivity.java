/*
 * Reads the phone's contacts on a background thread, cleans up each number and posts the result
 * back to the main thread through a Handler. When the contacts are loaded, the handler starts a
 * server request that sends every number as a JSON array, together with the stored token and a
 * timestamp. The response is parsed with the shared number-to-name map and shown in a
 * letter-indexed list, or in an empty-state layout when no models come back. The worker thread
 * fills contactsList, contactMap and mobileJson before it sends UPDATE_LIST, so the request reads
 * them only after that.
 */
package com.dravelia.seller.activity.message;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPAddMobileCustomerAdapter;
import com.dravelia.seller.datamodel.DPNewCustomerModel;
import com.dravelia.seller.dataresponse.DPNewCustomerResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.wechatindex.DPLetterListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DPAddMobileCustomerActivity extends DPParentActivity {
	private static final String TAG = DPNewCustomerActivity.class
			.getSimpleName();
	private DPLetterListView letterListView;
	private ArrayList<DPNewCustomerModel> customerModelList;
	private DPAddMobileCustomerAdapter addMobileCustomerAdapter;
	private ProgressDialog proDialog;

	private Cursor contactCursor = null;
	private ArrayList<String> contactsList = new ArrayList<String>();
	/**
	 * Keyed by cleaned number. Because it is static, its entries last as long as the class does.
	 * It is passed to both the response parser and the adapter to map numbers back to names, and a
	 * number seen twice keeps the later name.
	 */
	public static Map<String, String> contactMap = new HashMap<String, String>();
	private LinearLayout addMobileNullDefault;
	/**
	 * Handler message codes: UPDATE_LIST means the contacts were read and the request can start,
	 * while UPDATE_UI means reading failed.
	 */
	private static final int UPDATE_LIST = 1;
	private static final int UPDATE_UI = 2;
	/**
	 * Set when a request is sent and cleared in both callbacks, so showData skips sending a second
	 * request while one is pending.
	 */
	private boolean isLoading = false;
	/**
	 * JSON array of numbers built on the worker thread; it stays null if reading the contacts
	 * fails.
	 */
	String mobileJson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			// by add it , you could get a left-arrow image on you activity
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.message_add_mobile_customer);
		}
		setContentView(R.layout.activity_add_mobile_customer);
		// Must run after setContentView so findViewById finds the views, and before initData,
		// whose results are shown in them.
		initView();
		initData();
	}

	private void initView() {
		letterListView = (DPLetterListView) this
				.findViewById(R.id.letterListView);
		addMobileNullDefault = (LinearLayout) this
				.findViewById(R.id.add_mobile_default_ll);
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch the views and dialog
	 * on behalf of the worker thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LIST:
				showData();
				if (proDialog != null) {
					proDialog.dismiss();
				}
				break;
			case UPDATE_UI:
				DPUIUtils.getInstance().showToast(
						DPAddMobileCustomerActivity.this, "无法读取联系人");
				if (proDialog != null) {
					proDialog.dismiss();
				}
				// Without contacts there is nothing to send, so the screen closes after the toast.
				finish();
				break;
			default:
				break;
			}
		}
	};

	protected void showData() {
		// The loading indicator is shown whenever the network is available, but the request itself
		// is skipped while isLoading is true.
		if (DPHttpUtils.isNet(this)) {
			showLoadingProgress(this, R.string.dp_loading_tips);
			if (!isLoading) {
				DPSharedPreferences sharedPreferences = DPSharedPreferences
						.getInstance(this);
				getMobileCustomerMethod(
						sharedPreferences.getStringDefaultValue("token"),
						DPResourceUtil.getDateFormatString(new Date()));
			}
		} else {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
	}

	private void initData() {
		// Indeterminate dialog that the user can cancel; the handler dismisses it on either
		// outcome.
		proDialog = ProgressDialog.show(this, "提示", "正在读取联系人...", true, true);
		getMobilePhoneContacts();
	}

	/**
	 * Runs on the thread started by getMobilePhoneContacts and reports back only through handler
	 * messages.
	 */
	class InitContacts implements Runnable {

		@Override
		public void run() {
			try {
				// Column 0 of the cursor is the number and column 1 the display name, following
				// the order of the projection.
				Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				String[] projection = { "data1", "display_name" };
				contactCursor = getContentResolver().query(uri, projection,
						null, null, null);
				// On an empty cursor the loop body never runs, so mobileJson becomes "[]".
				contactCursor.moveToFirst();
				while (!contactCursor.isAfterLast()) {
					// For example, "+86 138-0000-0000" loses its spaces, then its dashes, then
					// "+86", and becomes "13800000000". A null number throws here and is handled
					// by the catch block.
					String tempMobile = contactCursor.getString(0).replace(" ",
							"").replace("-", "").replace("+86", "");
					String rawName = contactCursor.getString(1);
					// skip hotline/service numbers; unnamed contacts fall back to their number
					if (rawName == null
							|| !rawName.replace(" ", "").contains("专线")) {
						String displayName;
						if (rawName == null) {
							displayName = tempMobile;
						} else {
							displayName = rawName.replace(" ", "");
						}
						// The same number can enter the list more than once, while the map holds
						// one entry per number.
						contactsList.add(tempMobile);
						contactMap.put(tempMobile, displayName);
					}
					contactCursor.moveToNext();
				}
				DPLog.d("contactMap", contactMap + "");
				// Built before the message is posted, so the main thread already has it when the
				// request starts.
				mobileJson = getMobileJson(contactsList);
				contactCursor.close();
				Message message = new Message();
				message.what = UPDATE_LIST;
				handler.sendMessage(message);
			} catch (Exception e) {
				DPLog.d("addMobile:", e.toString());
				if (contactCursor != null) {
					contactCursor.close();
				}
				Message message = new Message();
				message.what = UPDATE_UI;
				handler.sendMessage(message);
			}
		}

	}

	private void getMobilePhoneContacts() {
		new Thread(new InitContacts()).start();
	}

	/**
	 * For the list ["138","139"] this gives [{"mobile":"138"},{"mobile":"139"}]. A comma follows
	 * every element except the last, and an empty list gives [].
	 */
	private String getMobileJson(ArrayList<String> contactsList) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("[");
		for (int i = 0; i < contactsList.size(); i++) {
			sBuilder.append("{");
			sBuilder.append("\"" + "mobile\"" + ":" + "\""
					+ contactsList.get(i) + "\"");
			if (i != contactsList.size() - 1) {
				sBuilder.append("},");
			} else {
				sBuilder.append("}");
			}
		}
		sBuilder.append("]");
		return sBuilder.toString();
	}

	/**
	 * Each parameter is added twice, once to the request params and once as a key=value string in
	 * valuesList, and both are handed to DPHttpUtils.getResponseContent.
	 */
	private void getMobileCustomerMethod(String token, String timestamp) {
		isLoading = true;
		ArrayList<String> valuesList = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "buyersByContacts");
		valuesList.add("cmd=" + "buyersByContacts");

		params.put("token", token);
		valuesList.add("token" + "=" + token);

		params.put("mobiles", mobileJson);
		valuesList.add("mobiles" + "="
				+ mobileJson);

		params.put("timeStamp", timestamp);
		valuesList.add("timeStamp" + "="
				+ timestamp);

		DPHttpUtils.getResponseContent(valuesList, "json",
				params, new AjaxCallBack<String>() {

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					// Clears isLoading so a later showData can try again, hides the loading
					// indicator and shows a generic service error.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						isLoading = false;
						DPAddMobileCustomerActivity.cancelLoadingProgress();
						DPUIUtils
								.getInstance()
								.showToast(
										DPAddMobileCustomerActivity.this,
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
						isLoading = false;
						super.onSuccess(t);
						DPLog.d("通讯录导入接口数据：", t);
						DPAddMobileCustomerActivity.cancelLoadingProgress();
						// The response is parsed together with contactMap, and its models reach
						// the view only when DPBaseResponse.differentResponse returns true for it.
						DPNewCustomerResponse newCustomerResponse = new DPNewCustomerResponse(
								t, contactMap);
						if (newCustomerResponse != null) {
							if (DPBaseResponse.differentResponse(
									newCustomerResponse,
									DPAddMobileCustomerActivity.this)) {
								showDataInView(newCustomerResponse
										.getNewCustomerModels());
							}
						}

					}

				});
	}

	/**
	 * A null list shows the empty-state layout instead of the list. The adapter is created once,
	 * even for a null list, and later calls just swap its data and refresh.
	 */
	protected void showDataInView(
			ArrayList<DPNewCustomerModel> newCustomerModels) {
		this.customerModelList = newCustomerModels;
		if (customerModelList != null) {
			letterListView.setVisibility(View.VISIBLE);
			addMobileNullDefault.setVisibility(View.GONE);
		} else {
			letterListView.setVisibility(View.GONE);
			addMobileNullDefault.setVisibility(View.VISIBLE);
		}
		if (addMobileCustomerAdapter == null) {
			addMobileCustomerAdapter = new DPAddMobileCustomerAdapter(this,
					newCustomerModels, contactMap);
			letterListView.setAdapter(addMobileCustomerAdapter);
		} else {
			addMobileCustomerAdapter.setDataList(newCustomerModels);
			addMobileCustomerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			// The up arrow returns RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/** 重写返回键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key event on to the parent handler.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
