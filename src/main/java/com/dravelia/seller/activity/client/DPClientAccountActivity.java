/*
 * Shows the order list for one buyer, whose id arrives as the "userId" intent extra. onCreate
 * builds the views, then initData checks the network, shows a progress dialog and sends a
 * getBuyerOrderList request through DPHttpUtils with the saved token and a timestamp. The callback
 * clears isLoading and hides the dialog on both success and failure; on an accepted response
 * showClientAccountData fills the list or shows the empty-state layout. Tapping a row opens the
 * order detail screen for that order id, and pressing back reports RESULT_OK to the caller.
 */
package com.dravelia.seller.activity.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPOrderDetailsActivity;
import com.dravelia.seller.adapter.DPClientAccountAdapter;
import com.dravelia.seller.datamodel.DPClientAccountModel;
import com.dravelia.seller.dataresponse.DPClientAccountResponse;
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
 * 客户账户
 */

public class DPClientAccountActivity extends DPParentActivity implements
		AdapterView.OnItemClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = DPClientAccountActivity.class
			.getSimpleName();

	private LinearLayout show_order_client_account_default;
	private ListView clientAccountListView;
	private DPClientAccountAdapter clientAccountAdapter;
	private ArrayList<DPClientAccountModel> clientAccountList;
	private String userId;
	/**
	 * Passed both to the adapter and to the detail screen as the "isTrust" extra.
	 */
	private boolean isTrust;

	/**
	 * Set just before a request is sent and cleared in both onSuccess and onFailure; initData
	 * skips sending while it is true.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.client_account_check);
		}
		// Read before initData runs, since initData sends it as the userId request parameter.
		userId = getIntent().getStringExtra("userId");
		setContentView(R.layout.activity_client_account_layout);
		initView();
		initData();
	}

	// 有返回键
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		clientAccountListView = (ListView) findViewById(R.id.order_listview_for_client_account);
		show_order_client_account_default = (LinearLayout) findViewById(R.id.show_order_client_account_default);
		clientAccountListView.setOnItemClickListener(this);
	}

	private void initData() {
		if (DPHttpUtils.isNet(this)) {
			// Without a network only a toast is shown; no dialog or request is started.
			showLoadingProgress(this, R.string.dp_loading_tips);
			if (isLoading == false) {
				String token = DPSharedPreferences.getInstance(this)
						.getStringDefaultValue("token");
				// The timestamp is the current time, formatted by DPResourceUtil.
				String timeStamp = DPResourceUtil.getDateFormatString(new Date());
				getClientAccountMethod(token, timeStamp, userId);
			}
		} else {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
	}

	/**
	 * Each parameter is added twice in the same order: to params as the form value and to arrayMD5
	 * as a "name=value" string, and DPHttpUtils receives both lists together.
	 */
	private void getClientAccountMethod(final String token,
			final String timeStamp, String userId) {

		isLoading = true;
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getBuyerOrderList");
		arrayMD5.add("cmd=" + "getBuyerOrderList");
		params.put("token", token);
		arrayMD5.add("token=" + token);
		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		params.put("userId", userId);
		arrayMD5.add("userId=" + userId);

		DPHttpUtils.getResponseContent(arrayMD5, "json", params,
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
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Clearing the flag here lets a later initData call send the request again
						// after a failure.
						isLoading = false;
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(
								DPClientAccountActivity.this,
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
						DPLog.d("DPClientAccountActivity", t);
						cancelLoadingProgress();
						// The list is shown only when DPBaseResponse.differentResponse accepts the
						// parsed response; otherwise the screen keeps its current state.
						DPClientAccountResponse response = new DPClientAccountResponse(
								t);
						if (response != null
								&& DPBaseResponse.differentResponse(response,
										DPClientAccountActivity.this)) {
							showClientAccountData(response
									.getClientAccountModelList());
						}
					}

				});
	}

	private void showClientAccountData(
			ArrayList<DPClientAccountModel> orderList) {
		// On the first load the field takes the returned list itself; later loads append to it, so
		// the list read by row clicks grows across loads.
		if (clientAccountList == null) {
			clientAccountList = new ArrayList<DPClientAccountModel>();
			clientAccountList = orderList;
		} else {
			clientAccountList.addAll(orderList);
		}

		// A null or empty list hides the ListView and shows the default empty-state layout
		// instead.
		if (clientAccountList != null && clientAccountList.size() > 0) {
			clientAccountListView.setVisibility(View.VISIBLE);
			show_order_client_account_default.setVisibility(View.GONE);
		} else {
			clientAccountListView.setVisibility(View.GONE);
			show_order_client_account_default.setVisibility(View.VISIBLE);
		}

		// The adapter is created once; on later loads it is given the newly returned list and told
		// to redraw.
		if (clientAccountAdapter == null) {
			clientAccountAdapter = new DPClientAccountAdapter(this, orderList,
					isTrust);
			clientAccountListView.setAdapter(clientAccountAdapter);
		} else {
			clientAccountAdapter.setClientAccountModelList(orderList);
			clientAccountAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The order id is taken from clientAccountList at the tapped position, and the detail
		// screen is started for a result under the ORDER_LIST_TO_DETAIL request code.
		if (clientAccountList != null && clientAccountList.size() > 0) {
			Intent intent = new Intent(this, DPOrderDetailsActivity.class);
			intent.putExtra("orderid", clientAccountList.get(position)
					.getOrderId());
			intent.putExtra("isTrust", isTrust);
			startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		//点击手机的“返回键”时设置结果并关闭
			case KeyEvent.KEYCODE_BACK:
				// RESULT_OK is set before finishing so the caller's onActivityResult sees it
				// whenever the user leaves with the back key.
				setResult(RESULT_OK);
				finish();
				break;
	
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
