/*
 * Shows a bottom-anchored window listing the seller's client groups and moves one client into the
 * group the user taps. onCreate reads the client's current group id and the client id from the
 * launching Intent. initData then fills groupsModelList from a per-login cached JSON file, or
 * sends the getShopGroups request when that cache is absent, too short or unreadable; that
 * request's success rewrites the file and rebinds the list. A tap marks the chosen group, stores
 * its id in groupId and sends updateGroup. A confirmed reply returns that id to the caller through
 * setResult before the window closes.
 */
package com.dravelia.seller.activity.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPEditClientGroupAdapter;
import com.dravelia.seller.datamodel.DPClientGroupsModel;
import com.dravelia.seller.dataresponse.DPClientGroupsResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * @说明 客户管理 - 分组编辑界面
 */
public class DPEditClientGroupActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private static final String TAG = DPEditClientGroupActivity.class.getSimpleName();
	// 分组ListView
	private ListView groupListView;
	// 分组Adapter
	private DPEditClientGroupAdapter groupAdapter;
	// 分组的实体List
	private ArrayList<DPClientGroupsModel> groupsModelList;
	// 列表返回的ID
	private long groupId;
	// 用户ID
	private String userId;
	// 关闭编辑界面
	private ImageView clientCancelButton;
	// 分组缓存的数据
	private String clientGroupCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_group_layout);
		// 设置窗口位置
		setWindowPositionAndSize();
		// 得到分组的id
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no groupId; initData treats 0 as no group and then
		// preselects the entry whose level is -2.
		groupId = intent.getLongExtra("groupId", 0l);
		// Passed unchanged to getClientGroupMethod on every tap, together with the tapped group's
		// id.
		userId = intent.getStringExtra("userId");
		//初始化控件
		initView();
		// 初始化数据
		initData();

	}

	/**
	 * 设置窗口位置
	 */
	private void setWindowPositionAndSize() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window is 45% of the display height and its full width, e.g. a 1920-pixel-tall
		// display gives a height of (int)(1920 * 0.45) = 864.
		p.height = (int) (d.getHeight() * 0.45);
		p.width = d.getWidth() * 1;
		p.alpha = 1f;
		// Sets the dim level used behind the window; BOTTOM gravity then pins the shortened window
		// to the lower edge of the screen.
		p.dimAmount = 0.6f;
		this.getWindow().setAttributes(p);
		this.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		groupListView = (ListView) findViewById(R.id.client_group_list);
		// The activity itself is the item listener, so row taps arrive in onItemClick.
		groupListView.setOnItemClickListener(this);

		clientCancelButton = (ImageView) findViewById(R.id.activity_edit_group_float_layout_close_iv);
		clientCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 关闭Activity
				finish();
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The cache name is the login name plus a fixed suffix, so each login keeps its own group
		// file; getShopGroups' success handler writes to the same name.
		try {
			// 读取分组的缓存
			clientGroupCache = DPCommonMethod.readFile(DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name")
					+ "client_group_file_name", this);
			// 有缓存，直接显示缓存的数据
			if (null != clientGroupCache && clientGroupCache.length() > 10) {
				DPClientGroupsResponse clientGroupsResponse = new DPClientGroupsResponse(clientGroupCache);
				// 编辑状态，传来的值
				groupsModelList = clientGroupsResponse.getGroupsModels();
				// 客户分组列表赋值
				if (null != groupsModelList) {

					// A row is selected when its id equals groupId; otherwise, with groupId 0, the
					// level -2 row is selected. E.g. groupId 0 and groups (id 5, level 0), (id 9,
					// level -2) selects only the second row.
					for (int i = 0; i < groupsModelList.size(); i++) {
						if (groupId == groupsModelList.get(i).getGroupId()) {
							groupsModelList.get(i).setSelected(true);
						} else {
							if (groupId == 0 && groupsModelList.get(i).getGroupLevel() == -2) {
								groupsModelList.get(i).setSelected(true);
							} else {
								groupsModelList.get(i).setSelected(false);
							}

						}
					}
				}
			} else {
				// 获取分组
				getShopGroupsMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
			}
		} catch (IOException e) {
			// A read failure takes the same network path as a missing cache.
			DPLog.d(TAG, e.toString());
			// 获取分组
			getShopGroupsMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
		}

		// On the network path groupsModelList is still null here. onSuccess assigns it and sets
		// a new adapter with it.
		groupAdapter = new DPEditClientGroupAdapter(this, groupsModelList);
		groupListView.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Closing here never calls setResult, so the caller receives RESULT_CANCELED.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 分组选择结束后
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Without a connection nothing changes: the selection flags and groupId stay as they were,
		// and only a toast is shown.
		if(DPHttpUtils.isNet(this))
		{
			// Clears every other row's flag. If the tapped group differs from groupId, it is
			// selected and its id adopted; tapping the current group leaves its flag as is but
			// still resends updateGroup with the same id.
			for (int i = 0; i < groupsModelList.size(); i++) {
				if (i == position) {
					if(groupId != groupsModelList.get(i).getGroupId()) {
						groupsModelList.get(i).setSelected(true);
						groupId = groupsModelList.get(i).getGroupId();
					}
				} else {
					groupsModelList.get(i).setSelected(false);
				}
			}
			getClientGroupMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), groupId, userId);
		} else {
			DPUIUtils.getInstance().showToast(this,R.string.http_no_use_net);
		}
	}

	/**
	 * 获取店铺用户分组
	 */
	private void getShopGroupsMethod(String Token, String TimeStamp) {
		// Each parameter is added twice: once to the request params and once as a key=value string
		// to arrayMD5. Both lists go to DPHttpUtils.getResponseContent, and every request in this
		// class keeps them in step.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getShopGroups");
		arrayMD5.add("cmd=" + "getShopGroups");
		DPAjaxParams.put("token", Token);
		arrayMD5.add("token=" + Token);
		DPAjaxParams.put("timeStamp", TimeStamp);
		arrayMD5.add("timeStamp=" + TimeStamp);

		// Apart from onFailure and onSuccess, the overrides only delegate to AjaxCallBack.
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public int getRate() {
				return super.getRate();
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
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

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);
				// On failure only a toast appears, and the list keeps whatever initData bound.
				DPUIUtils.getInstance().showToast(DPEditClientGroupActivity.this, R.string.http_error_service_client);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// 打印返回来的值
				DPLog.d(TAG, t);

				DPClientGroupsResponse clientGroupResponses = new DPClientGroupsResponse(t);
				if (null != clientGroupResponses) {
					// The reply is acted on only when DPBaseResponse.differentResponse returns
					// true for it.
					if (DPBaseResponse.differentResponse(clientGroupResponses, DPEditClientGroupActivity.this)) {
						// 存在则重写
						try {

							// Stores the raw reply under the name initData reads, so the next
							// opening uses the cache if it is longer than 10 characters.
							DPCommonMethod.writeFile(DPSharedPreferences.getInstance(DPEditClientGroupActivity.this).getStringDefaultValue("login_name")
									+ "client_group_file_name", t, DPEditClientGroupActivity.this);
							// 编辑状态，传来的值
							groupsModelList = clientGroupResponses.getGroupsModels();

							// 客户分组列表赋值
							for (int i = 0; i < groupsModelList.size(); i++) {
								// Unlike initData, there is no level -2 fallback here, so with
								// groupId 0 a row is selected only if its id is 0.
								if (groupId == groupsModelList.get(i).getGroupId()) {
									groupsModelList.get(i).setSelected(true);
								} else {
									groupsModelList.get(i).setSelected(false);
								}
							}
							// The new adapter replaces the one initData bound.
							groupAdapter = new DPEditClientGroupAdapter(DPEditClientGroupActivity.this, groupsModelList);
							groupListView.setAdapter(groupAdapter);

						} catch (IOException e) {
							// writeFile comes first in the try block, so if it throws, the list
							// and adapter are not updated.
							DPLog.d("", e.toString());
						}
					}
				}

			}
		});

	}

	/**
	 * 编辑客户分组 调用网络接口
	 * 
	 * @param token
	 * @param timeStamp
	 * @param mGroupId
	 *            选中的分组ID
	 * @param mUserId
	 *            客户ID
	 */
	private void getClientGroupMethod(String token, String timeStamp, final long mGroupId, String mUserId) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "updateGroup");
		arrayMD5.add("cmd=" + "updateGroup");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		// The id is sent as its decimal text, e.g. 12 becomes "12" and "groupId=12".
		ajaxParams.put("groupId", mGroupId + "");
		arrayMD5.add("groupId=" + mGroupId);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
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
				DPUIUtils.getInstance().showToast(DPEditClientGroupActivity.this, R.string.http_error_service_client);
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
				DPJsonOrXmlBaseResponse groupResponse = new DPJsonOrXmlBaseResponse(t);

				if (null != groupResponse) {
					// finish runs once the reply is parsed, whether or not differentResponse
					// accepts it. A rejected update therefore closes the window without setResult,
					// and the caller gets RESULT_CANCELED.
					if (DPBaseResponse.differentResponse(groupResponse, DPEditClientGroupActivity.this)) {

						Intent groupIdIntent = new Intent();
						Bundle groupIdBundle = new Bundle();
						// The result uses the key groupId, the same key onCreate reads from its
						// launching Intent.
						groupIdBundle.putLong("groupId", groupId);
						groupIdIntent.putExtras(groupIdBundle);

						// groupId already holds the clicked group's id, set in
						// onItemClick before the request.
						DPEditClientGroupActivity.this.setResult(RESULT_OK, groupIdIntent);

						// The toast uses the application context because the activity finishes
						// right after showing it.
						DPUIUtils.getInstance().showToast(getApplicationContext(), DPResourceUtil.getString(DPEditClientGroupActivity.this, R.string.modify_client_group_success));

					}
					finish();
				}

			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});

	}
}
