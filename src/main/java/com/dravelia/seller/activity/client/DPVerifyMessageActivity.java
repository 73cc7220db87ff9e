package com.dravelia.seller.activity.client;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPSupplierApplyAdapter;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.dataresponse.DPSupplierResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 验证消息: 上次查看以来新增的客户(消息页客户列表头部的红点数)。点击行打开客户详情(DPSupplierApplyAdapter, 134)。
 * 查看后把新客户时间推进到服务器时间，红点随之清零。
 */
public class DPVerifyMessageActivity extends DPParentActivity {
	private static final String TAG = DPVerifyMessageActivity.class.getSimpleName();

	private ArrayList<DPSupplierModel> clientList = new ArrayList<DPSupplierModel>();
	private DPSupplierApplyAdapter applyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.sales_verify_title);
		}
		setContentView(R.layout.activity_verify_message);
		ListView listView = (ListView) findViewById(R.id.verify_message_lv);
		applyAdapter = new DPSupplierApplyAdapter(clientList, this);
		listView.setAdapter(applyAdapter);
		listView.setEmptyView(findViewById(R.id.verify_message_empty_tv));
		if (DPHttpUtils.isNet(this)) {
			getNewClients();
		} else {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void getNewClients() {
		showLoadingProgress(this, R.string.dp_loading_tips);
		final DPSharedPreferences preferences = DPSharedPreferences.getInstance(this);
		String newClientTime = DPResourceUtil.getNewClientTime(this);
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "myBuyers");
		arrayMD5.add("cmd=" + "myBuyers");
		ajaxParams.put("token", preferences.getStringDefaultValue("token"));
		arrayMD5.add("token=" + preferences.getStringDefaultValue("token"));
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("updateTime", newClientTime);
		arrayMD5.add("updateTime=" + newClientTime);
		ajaxParams.put("startTime", newClientTime);
		arrayMD5.add("startTime=" + newClientTime);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				cancelLoadingProgress();
				DPLog.d(TAG, t);
				DPSupplierResponse response = new DPSupplierResponse(t);
				if (DPBaseResponse.differentResponse(response, DPVerifyMessageActivity.this)) {
					if (response.getSupplierlist() != null) {
						clientList.addAll(response.getSupplierlist());
						applyAdapter.notifyDataSetChanged();
					}
					if (response.getUpdateTime() != null && !response.getUpdateTime().equals("")) {
						preferences.putStringValue(preferences.getStringDefaultValue("owner") + "new_client_update_time",
								response.getUpdateTime());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPVerifyMessageActivity.this, R.string.http_error_service_client);
			}
		});
	}
}
