/*
 * Shows the seller's customers from per-login local tables, filters them by the search box, and
 * keeps them in step with the server. Each local read goes through DPHanziChangePinyinUtils and
 * its result returns to the handler. A CUSTOM_SEARCH result fills the list, and the first one also
 * starts a server download of customers. CUSTOM_UPDATE re-reads the local tables, and
 * CUSTOM_ARREARS starts the arrears download. Search typing, the letter side bar and list taps all
 * work on the shared data list that the adapter shows, while dataAll keeps the last unfiltered
 * list for the phone-contacts screen.
 */
package com.dravelia.seller.activity.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.custom.DpCustomAdapter;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.custom.DpCustomerAccountResultModel;
import com.dravelia.seller.dataresponse.DPCustomerListResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPClearEditText;
import com.dravelia.seller.views.SideBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own search-text watcher, list item listener and side-bar letter listener, so
 * all three kinds of input feed back into the same query and list.
 */
public class DPCustomActivity extends DPParentActivity implements TextWatcher, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {

	private LinearLayout emptyLayout;
	private TextView tvPoint;
	private DPClearEditText etSearch;
	private ListView lv;
	private SideBar bar;
	/**
	 * The adapter wraps the data list object itself, so data is only cleared and refilled, never
	 * reassigned, and notifyDataSetChanged is enough to redraw.
	 */
	private DpCustomAdapter mAdapter;
	private FinalDb finalDb;
	/**
	 * Table names are "customers" and "customerassears" followed by the login name, so each login
	 * reads and writes its own pair of tables.
	 */
	private String table;
	private String tableAssear;
	private List<DPCustomerListModel> data = new ArrayList<>();
	/**
	 * Holds the last result read with an empty search box. It is declared as ArrayList, which the
	 * Serializable putExtra overload accepts when it is handed to the contacts screen.
	 */
	private ArrayList<DPCustomerListModel> dataAll = new ArrayList<>();
	/**
	 * Starts true so that only the first CUSTOM_SEARCH after start-up triggers a server download,
	 * not every search keystroke.
	 */
	private boolean isupdate = true;
	private String sellerLevel = null;
	/**
	 * For seller level "90" this is the empty string; for any other level it is the stored
	 * assistant store id; either way it is passed to every local query.
	 */
	private String shopStockId = null;

	/**
	 * Started for result so that a changed customer on the detail or add screen can trigger a
	 * re-sync in onActivityResult.
	 */
	public static void invoke(Activity activity, int request) {
		Intent intent = new Intent(activity, DPCustomActivity.class);
		activity.startActivityForResult(intent, request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		setContentView(R.layout.activity_custom_dp);
		initUI();
	}

	private void initUI() {
		// The database and both table names must be set before the first local query at the end of
		// this method, which uses them.
		finalDb = DPDatabase.getInstance(getApplicationContext());
		table = "customers" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name");
		tableAssear = "customerassears" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name");
		sellerLevel = DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level");
		if (!TextUtils.equals("90", sellerLevel)) {
			shopStockId = DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id");
		} else {
			shopStockId = "";
		}

		etSearch = (DPClearEditText) findViewById(R.id.custom_search_edit_et);
		lv = (ListView) findViewById(R.id.custom_list_lv);
		bar = (SideBar) findViewById(R.id.custom_side_bar);
		emptyLayout = (LinearLayout) findViewById(R.id.custom_list_empty_layout);
		tvPoint = (TextView) findViewById(R.id.custom_list_check_tv);
		mAdapter = new DpCustomAdapter(data, this);
		// The empty layout appears whenever the adapter has no rows, including when a search
		// matches nothing.
		lv.setEmptyView(emptyLayout);
		lv.setAdapter(mAdapter);
		bar.setTextView(tvPoint);

		etSearch.addTextChangedListener(this);
		lv.setOnItemClickListener(this);
		bar.setOnTouchingLetterChangedListener(this);
		findViewById(R.id.custom_header_back_iv).setOnClickListener(this);
		findViewById(R.id.custom_list_header_add_iv).setOnClickListener(this);
		findViewById(R.id.custom_list_header_contract_iv).setOnClickListener(this);

		// Initial local load with the current search text; its result arrives in the handler as
		// CUSTOM_SEARCH and kicks off the first server download.
		DPHanziChangePinyinUtils.findAllCustomerListFromSQL(finalDb, table, tableAssear, shopStockId, etSearch.getText().toString().trim(), handler);
	}

	private void findCustomFromService() {
		// The last customer update time is stored per owner and sent as updateTime; with nothing
		// stored, the fixed 1970 value is sent instead.
		String time = DPSharedPreferences.getInstance(this).getStringDefaultValue("customerListTime" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
		if (TextUtils.isEmpty(time)) {
			time = "1970-01-01 09:17:13";
		}
		// Every parameter is added to both ajaxParams and arrayMD5 as "key=value", and both go to
		// DPHttpUtils.getResponseContent, so a new parameter belongs in both.
		ArrayList<String> arrayMD5 = new ArrayList<>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getAllCustomer");
		arrayMD5.add("cmd=getAllCustomer");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("updateTime", time);
		arrayMD5.add("updateTime=" + time);
		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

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
				// On failure only the progress is hidden and a toast shown; the list keeps
				// whatever the last local read produced.
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPCustomActivity.this, R.string.http_error_service_client);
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
				DPCustomerListResponse response = new DPCustomerListResponse(t);
				if (response != null) {
					// The server's update time is saved before the table write so the next request
					// uses it; the write then reports back through the handler.
					DPSharedPreferences.getInstance(DPCustomActivity.this).putStringValue("customerListTime" + DPSharedPreferences.getInstance(DPCustomActivity.this).getStringDefaultValue("owner"), response.getUpdateTime());
					List<DPCustomerListModel> customerListModels = response.getCustomerListModels();
					if (customerListModels != null) {
						DPHanziChangePinyinUtils.updateCustomToSQL(finalDb, table, customerListModels, handler);
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

	// 获取客户欠款列表
	private void findCustomerAssearsList() {
		// Arrears use their own per-owner time key, separate from the customer list time.
		String time = DPSharedPreferences.getInstance(this).getStringDefaultValue("customerAssersUpdateTime" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
		if (TextUtils.isEmpty(time)) {
			time = "1970-01-01 09:17:13";
		}
		ArrayList<String> arrayMD5 = new ArrayList<>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "downloadCustomerAccountList");
		arrayMD5.add("cmd=downloadCustomerAccountList");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("updateTime", time);
		arrayMD5.add("updateTime=" + time);
		// The seller level is sent as the role.
		ajaxParams.put("role", sellerLevel);
		arrayMD5.add("role=" + sellerLevel);
		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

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
				DPUIUtils.getInstance().showToast(DPCustomActivity.this, R.string.http_error_service_client);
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
				try {
					// Only a reply with code 1 and a non-empty account list changes anything; any
					// exception while parsing or storing is printed and otherwise ignored.
					DpCustomerAccountResultModel result = new Gson().fromJson(t, DpCustomerAccountResultModel.class);
					if (result != null && result.getCode() == 1) {
						if (result.getResult() != null) {
							List<DpCustomerAccountResultModel.CustomerAccountModel> customerAccounts = result.getResult().getCustomerAccounts();
							if (customerAccounts != null && !customerAccounts.isEmpty()) {
								//添加到数据库
								DpCustomerAccountResultModel.CustomerAccountModel dpModel = customerAccounts.get(0);
								// The saved cutoff time is taken from the first account in the
								// reply, so it depends on the order the server returns them.
								DPSharedPreferences.getInstance(DPCustomActivity.this).putStringValue("customerAssersUpdateTime" + DPSharedPreferences.getInstance(DPCustomActivity.this).getStringDefaultValue("owner"), dpModel.getUpdateTime());
								DPHanziChangePinyinUtils.updateCustomerArrearsToSQL(finalDb, tableAssear, customerAccounts, handler);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

	/**
	 * Drops every message once the activity is finishing, so late database results never touch
	 * views that are being torn down.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isFinishing())
				return;
			switch (msg.what) {
				case DPHanziChangePinyinUtils.CUSTOM_SEARCH://客户

					// Clearing the flag before the call means later CUSTOM_SEARCH results, such as
					// those from typing, only refresh the list.
					if (isupdate) {
						isupdate = false;
						findCustomFromService();

					}
					setData((List<DPCustomerListModel>) msg.obj);
					break;
				case DPHanziChangePinyinUtils.CUSTOM_ARREARS:
					findCustomerAssearsList();
					break;
				case DPHanziChangePinyinUtils.CUSTOM_UPDATE://重新读取本地列表
					DPHanziChangePinyinUtils.findAllCustomerListFromSQL(finalDb, table, tableAssear, shopStockId, etSearch.getText().toString().trim(), handler);
					break;
			}
		}
	};

	/**
	 * Empty or null results clear the visible list but leave dataAll alone. dataAll is refreshed
	 * only when the search box is empty. Example: with 40 customers, typing a filter that matches
	 * 3 leaves data at 3 rows while dataAll keeps all 40.
	 */
	private void setData(List<DPCustomerListModel> models) {
		if (models == null || models.isEmpty()) {
			data.clear();
		} else {
			data.clear();
			data.addAll(models);

			if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
				dataAll.clear();
				dataAll.addAll(data);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignored unless the child returned RESULT_OK with an intent; the detail screen only does
		// that when the customer was changed.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
				case DPConstants.START_ACTIVITY.CUSTOMER_DETIAL://客户详情页返回
				case DPConstants.ADD_CUSTOM://添加客户完成
					findCustomFromService();
					break;
				case DPConstants.START_ACTIVITY.CONTRACT_CUSTOM://通讯录返回
					// Re-arms the one-shot flag and immediately uses it, so returning from
					// contacts always downloads the customer list again.
					isupdate = true;
					if (isupdate) {
						isupdate = false;
						findCustomFromService();
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.custom_header_back_iv:
				finish();
				break;
			case R.id.custom_list_header_add_iv:// 添加客户
				DPAddCustomActivity.invoke(this, DPConstants.ADD_CUSTOM, null, DPConstants.ADD_CUSTOM);
				break;
			case R.id.custom_list_header_contract_iv:// 通讯录添加客户
				Intent intent = new Intent(DPCustomActivity.this, DPPhoneContactListActivity.class);
				// The contacts screen gets the full unfiltered list, not the currently filtered
				// rows.
				intent.putExtra("customers", dataAll);
				startActivityForResult(intent, DPConstants.START_ACTIVITY.CONTRACT_CUSTOM);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the data list, the same object the adapter shows, so it matches the
		// tapped row.
		if (data.get(position) != null) {
			DPCustomDetialActivity.invoke(DPCustomActivity.this, data.get(position), DPConstants.START_ACTIVITY.CUSTOMER_DETIAL);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit of the search text re-queries the local tables with the trimmed text, and the
		// result replaces the list through CUSTOM_SEARCH.
		DPHanziChangePinyinUtils.findAllCustomerListFromSQL(finalDb, table, tableAssear, shopStockId, etSearch.getText().toString().trim(), handler);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Scrolls to the first row whose sort letter equals the touched letter; when no row
		// matches, the list does not move.
		for (int i = 0; i < data.size(); i++) {
			DPCustomerListModel model = data.get(i);
			if (model != null && TextUtils.equals(s, model.getSortLetters())) {
				lv.setSelection(i);
				break;
			}
		}
	}
}
