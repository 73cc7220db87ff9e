/*
 * Lists buyers who have asked to add the shop, marked as pending, followed by customers already
 * accepted and stored in a local table for the logged-in user. The stored list is shown at once.
 * If a network is available, myApplyBuyers is fetched and showCustomers merges the pending entries
 * in front of it. A stored entry whose userId also appears among the pending ones is shown only
 * once, as pending. An empty label appears whenever the merged list is empty.
 */
package com.dravelia.seller.activity.message;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPNewCustomerAdapter;
import com.dravelia.seller.datamodel.DPNewCustomerModel;
import com.dravelia.seller.dataresponse.DPPendingCustomerResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;
import java.util.Date;

/**
 * 新的客户：请求添加本店为好友的买家（可“接受”），其下是已接受的客户（DPNewCustomerAdapter 存于
 * "addedCustomer"+login_name 表）。
 */
public class DPNewCustomerActivity extends DPParentActivity {

	/**
	 * Besides showing the rows, the adapter supplies the finalDb used to read the
	 * accepted-customer table.
	 */
	private DPNewCustomerAdapter newCustomerAdapter;
	private TextView emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.more_new_customer_title));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_new_customer);
		emptyTv = (TextView) findViewById(R.id.new_customer_empty_tv);
		ListView listView = (ListView) findViewById(R.id.new_customer_lv);
		newCustomerAdapter = new DPNewCustomerAdapter(this, new ArrayList<DPNewCustomerModel>());
		listView.setAdapter(newCustomerAdapter);
		// Showing an empty pending list first displays the stored customers right away, and this
		// is all that appears when the device is offline.
		showCustomers(new ArrayList<DPNewCustomerModel>());
		if (DPHttpUtils.isNet(this)) {
			getPendingCustomers();
		}
	}

	/** 待接受的在前，已接受的在后；已在待接受中的不再重复显示 */
	private void showCustomers(ArrayList<DPNewCustomerModel> pendingList) {
		// The merge is built in a copy, so the pending list passed in is not changed.
		ArrayList<DPNewCustomerModel> list = new ArrayList<DPNewCustomerModel>(pendingList);
		// The table name includes login_name, so each account sees only its own accepted
		// customers.
		String table = "addedCustomer" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name");
		for (DPNewCustomerModel added : newCustomerAdapter.finalDb.findAllChat(DPNewCustomerModel.class, table)) {
			boolean isPending = false;
			for (DPNewCustomerModel pending : pendingList) {
				// A stored entry is skipped when any pending entry has the same non-null userId.
				// For example, pending [A] and stored [A, B] give [A (pending), B]. A pending
				// entry with a null userId never matches anything.
				isPending = isPending || (pending.getUserId() != null && pending.getUserId().equals(added.getUserId()));
			}
			if (!isPending) {
				list.add(added);
			}
		}
		newCustomerAdapter.setClientAccountModelList(list);
		newCustomerAdapter.notifyDataSetChanged();
		// The empty label follows the merged list, so it stays hidden while either source has
		// entries.
		emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void getPendingCustomers() {
		showLoadingProgress(this, R.string.dp_loading_tips);
		String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "myApplyBuyers");
		arrayMD5.add("cmd=myApplyBuyers");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				cancelLoadingProgress();
				DPPendingCustomerResponse pendingResponse = new DPPendingCustomerResponse(t);
				if (DPBaseResponse.differentResponse(pendingResponse, DPNewCustomerActivity.this)
						&& pendingResponse.getNewCustomerModels() != null) {
					for (DPNewCustomerModel model : pendingResponse.getNewCustomerModels()) {
						// Entries are flagged as pending before the merge so the adapter can tell
						// them apart from stored ones.
						model.setPending(true);
					}
					// A rejected or empty reply skips this, and the stored list shown earlier
					// remains.
					showCustomers(pendingResponse.getNewCustomerModels());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the progress dialog is closed; no message is shown and the
				// stored list stays.
				cancelLoadingProgress();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
