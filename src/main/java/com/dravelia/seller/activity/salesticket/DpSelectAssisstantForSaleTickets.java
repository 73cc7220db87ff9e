/*
 * Lets the user pick one shop assistant, shown as children under their warehouses in an expandable
 * list, and returns the pick to the caller as the "selectedAssisstant" extra with RESULT_OK.
 * Warehouses and assistants are first parsed from JSON cached in DPSharedPreferences under keys
 * prefixed with the login name. If either cache cannot be parsed or holds no assistants,
 * getStoreList and then getAssistantList fetch both lists from the server and cache each raw
 * response. Both paths attach to each warehouse the assistants whose shop store id matches it.
 * refreshLocalData then marks the earlier choice, drops warehouses with no assistants, binds a
 * fresh adapter and expands every group, with warehouseDataList as the state all these steps read
 * and replace.
 */
package com.dravelia.seller.activity.salesticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.PwWareHouseAdapter;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.dataresponse.DPAssistantDataListResponse;
import com.dravelia.seller.dataresponse.DPWareHouseDataListResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择店员.
 */
public class DpSelectAssisstantForSaleTickets extends DPParentActivity {


	/**存有所有仓库店员信息的List.**/
	private ExpandableListView expandableListView;
	/**
	 * Replaced by a new instance on every refreshLocalData call; the child-click handler reads
	 * this field at click time, so it notifies whichever adapter is currently bound.
	 */
	private PwWareHouseAdapter warehouseAdapter;
	/**仓库数据列表.**/
	private ArrayList<PwWareHouse> warehouseDataList;
	/**店员数据数组.**/
	private ArrayList<PwEmployee>employeeDataList;
	/**选定的店员.**/
	private PwEmployee employeeModel; 


	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initUI, whose findViewById lookup depends on it.
		setContentView(R.layout.popwindow_for_sales_ticket_select_assistant_view);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle("选择店员");
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}


		// The caller's current choice, if any, is read before initUI and initData so
		// refreshLocalData can pre-check it; a tap later overwrites it, and it is sent back under
		// the same extra key.
		employeeModel = getIntent().getParcelableExtra("selectedAssisstant");
		
		// initUI must run first: it creates expandableListView, which refreshLocalData, reached
		// from initData, rebinds and expands.
		initUI();
		initData();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dp_select_assisstant_for_sale_tickets, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// The up arrow closes the screen without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if(id == android.R.id.home){
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * 初始化控件UI.
	 */
	private void initUI(){
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_asisstant_elv);
		expandableListView.setGroupIndicator(null);

		warehouseDataList = new ArrayList<PwWareHouse>();

		// Bound to an empty list so the view has an adapter before any data loads; loading
		// replaces warehouseDataList with a new list and binds a new adapter to it.
		warehouseAdapter = new PwWareHouseAdapter(warehouseDataList, DpSelectAssisstantForSaleTickets.this);
		expandableListView.setAdapter(warehouseAdapter);

		/**刷新本地数据(仓库店员默认显示)**/
		refreshLocalData();
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so the default toggle never runs and tapping
				// a group can only expand it.
				expandableListView.expandGroup(groupPosition);
				return true;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// These guards skip taps whose positions don't fit the current data, e.g.
				// childPosition 3 in a warehouse with 2 assistants; the click is still consumed.
				if(! warehouseDataList.isEmpty()){
					PwWareHouse wareHouse = warehouseDataList.get(groupPosition);

					if(wareHouse != null){
						List<PwEmployee>employeeList = wareHouse.getEmployees();

						if(employeeList != null && (! employeeList.isEmpty() && childPosition < employeeList.size()) ){
							employeeModel = employeeList.get(childPosition);

							// Every assistant in every warehouse is rechecked by comparing the
							// text forms of the ids, e.g. 42 and 42 match, so only assistants with
							// the tapped id stay checked.
							for(int i = 0; i < warehouseDataList.size(); i++){
								for(int j = 0; warehouseDataList.get(i).getEmployees() != null && j < warehouseDataList.get(i).getEmployees().size(); j++){
							
									if( new StringBuilder( String.valueOf(warehouseDataList.get(i).getEmployees().get(j).getAssistantId()) ).toString().equals( employeeModel.getAssistantId() + "" ) ){
										warehouseDataList.get(i).getEmployees().get(j).setChecked(true);
									}else{
										warehouseDataList.get(i).getEmployees().get(j).setChecked(false);
									}
									
								}
							}
									
							//采用本地数据显示
							warehouseAdapter.notifyDataSetChanged();
							// The chosen assistant goes back under the same key it was received
							// with, then the screen closes.
							Intent intent = new Intent();
							intent.putExtra("selectedAssisstant", employeeModel);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
				
				return true;
			}
		});
	}



	/**展开所有的父分组.**/
	private void expandAllParentGroup(){

		// The null check in the condition means a list that was never loaded expands nothing.
		for(int i = 0; warehouseDataList != null && i < warehouseDataList.size(); i++){
			expandableListView.expandGroup(i);
		}
	}



	/**初始化加载本地相关缓存数据.**/
	private void initData(){

		// The result is not used here; pareLocalDataIsSuccess below parses the warehouses again,
		// and its answer alone picks cache or network.
		initLocalWareHouse();

		// Falls to the network when the warehouse cache is unreadable, the assistant cache is
		// unreadable, or it holds no assistants.
		if(! pareLocalDataIsSuccess()){
			initNetData();
		}else{
			//采用本地数据显示
			refreshLocalData();
		}
	}


	/**获取最新的店员网络数据.**/
	private void initNetData() {

		// Only the warehouse request starts here; its success handler starts the assistant
		// request.
		getStoreList();
	}


	/**
	 * 解析本地缓存数据是否成功.
	 * 
	 * @return 通过本地数据源加载是否成功.
	 */
	private boolean pareLocalDataIsSuccess(){

		//解析仓库
		if(initLocalWareHouse()){

			//解析仓库成功，再解析店员列表
			return initLocalAssisstant();
		}

		// A warehouse cache that fails to parse ends here without reading the assistant cache.
		return false;
	}



	/**初始化本地仓库数据源.**/
	private boolean initLocalWareHouse(){

		// The key is the stored login name followed by a fixed suffix, e.g. login user1 gives
		// user1warehouse_list, so each account reads the copy getStoreList wrote for it.
		String localWareHouseListJson = DPSharedPreferences.getInstance(this).getStringDefaultValue( new StringBuilder(String.valueOf(DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"))).append("warehouse_list").toString() );

		DPWareHouseDataListResponse warehouseListResponse = new DPWareHouseDataListResponse(localWareHouseListJson);

		if(warehouseListResponse != null){

			if(DPBaseResponse.differentResponse(warehouseListResponse, this)){

				// Replaces warehouseDataList outright; an empty list still counts as success here,
				// unlike the assistant list, which must be non-empty.
				warehouseDataList = warehouseListResponse.getWareHousesModelList();

				if(warehouseDataList != null){//取得解析后的具体仓库数据数组
					return true;
				}
			}else{
				return false;
			}
		}

		return false;
	}



	/**初始化本地店员数据源.**/
	private boolean initLocalAssisstant(){

		// Same key scheme with the assistant_list suffix, matching what getAssistantList stores.
		String localAssisstantListJson = DPSharedPreferences.getInstance(this).getStringDefaultValue( new StringBuilder(String.valueOf(DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"))).append("assistant_list").toString() );

		DPAssistantDataListResponse assisstantListResponse = new DPAssistantDataListResponse(localAssisstantListJson);

		if(assisstantListResponse != null){

			if(DPBaseResponse.differentResponse(assisstantListResponse, this)){

				employeeDataList = assisstantListResponse.getAssistantModelList();

				// An empty assistant list returns false, which sends initData to the network even
				// though the warehouses parsed.
				if(employeeDataList != null && employeeDataList.size() != 0){//取得解析后的具体店员数据数组

					//在解析到了本地仓库数据以及本地店员数据的情况下，进行数据填充组装，建立对应关系
					for(int i = 0; i < warehouseDataList.size(); i++){

						// Relies on warehouseDataList set by initLocalWareHouse; each warehouse
						// gets a new list, so earlier assignments are dropped.
						ArrayList<PwEmployee>employeeList = new ArrayList<PwEmployee>();

						for(int j = 0; j < employeeDataList.size(); j++){

							// Matches by text: warehouse shopStoreId 12 becomes "12" and collects
							// every assistant whose shop store id is "12"; assistants matching no
							// warehouse appear nowhere.
							if( employeeDataList.get(j).getAssistantShopStoreId().equals( new StringBuilder( String.valueOf(warehouseDataList.get(i).getShopStoreId()) ).toString() ) ){
								employeeList.add(employeeDataList.get(j));
							}
						}

						warehouseDataList.get(i).setEmployees(employeeList);
					}

					//采用本地数据刷新显示
					refreshLocalData();
					// The list has already been redrawn from the cached data at this point.
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}



	/**采用本地数据源刷新显示(仓库，店员)
	 * 
	 * 没有店员的仓库会从列表中移除
	 * 
	 * **/
	private void refreshLocalData(){

		// The null check in the condition lets this run before any list has been loaded.
		for(int i = 0; warehouseDataList != null && i < warehouseDataList.size(); i++){

			if(warehouseDataList.get(i).getEmployees() != null && warehouseDataList.get(i).getEmployees().size() != 0){

				for(int j = 0; j < warehouseDataList.get(i).getEmployees().size(); j++){

					// An assistant id of 0 counts as no selection, so nothing is checked when the
					// caller passed none or passed one with id 0.
					if(employeeModel != null && employeeModel.getAssistantId() != 0 && warehouseDataList.get(i).getEmployees().get(j).getAssistantId() == employeeModel.getAssistantId()){
						warehouseDataList.get(i).getEmployees().get(j).setChecked(true);
					}else{
						warehouseDataList.get(i).getEmployees().get(j).setChecked(false);
					}
				}
			}else{
				// Warehouses without assistants are removed from the shared list itself; i-- makes
				// the loop revisit the index that now holds the next warehouse, e.g. removing
				// index 0 of [A, B] moves B to 0 and the loop returns to 0.
				warehouseDataList.remove(i);
				i--;
			}
		}

		// A new adapter is bound because warehouseDataList may be a different list object from the
		// one the previous adapter was built with.
		warehouseAdapter = new PwWareHouseAdapter(warehouseDataList, this);
		expandableListView.setAdapter(warehouseAdapter);
		warehouseAdapter.notifyDataSetChanged();

		// Expanding after setAdapter makes expandGroup act on the newly bound groups.
		expandAllParentGroup();
	}






	/**=================================================================================================================
	 * 
	 * 以下为查询拉取最新的网络数据相关的代码
	 * 
	 * ================================================================================================================**/


	/**
	 * 获取仓库列表.
	 */
	private void getStoreList() {

		// Each parameter is put into ajaxParams and mirrored as a name=value entry in arrayMD5, so
		// a new parameter must be added to both in the same form.
		ArrayList<String>arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getStoreList");
		arrayMD5.add("cmd=getStoreList");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp="+timeStamp);
		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token="+DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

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

				// Only the progress indicator is dismissed; the list keeps whatever was loaded
				// before and no retry is made.
				DpSelectAssisstantForSaleTickets.cancelLoadingProgress();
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
			public void onSuccess(String response) {

				super.onSuccess(response);

				DpSelectAssisstantForSaleTickets.cancelLoadingProgress();

				// The raw response is cached just below before it is checked, so the next open
				// parses it in initLocalWareHouse and returns to the network if differentResponse
				// rejects it.
				DPWareHouseDataListResponse networkListResponse = new DPWareHouseDataListResponse(response);

				/**用户名区分，作为用户操作缓存数据源的背景**/
				DPSharedPreferences.getInstance(DpSelectAssisstantForSaleTickets.this).putStringValue( new StringBuilder(String.valueOf(DPSharedPreferences.getInstance(DpSelectAssisstantForSaleTickets.this).getStringDefaultValue("login_name"))).append("warehouse_list").toString(), response);

				if(networkListResponse != null){
					if(DPBaseResponse.differentResponse(networkListResponse, DpSelectAssisstantForSaleTickets.this)){

						warehouseDataList = networkListResponse.getWareHousesModelList();

						if(warehouseDataList != null){//取得解析后的具体仓库数据数组
							// Assistants are requested only after warehouses parse, because their
							// handler groups them into warehouseDataList; otherwise no assistant
							// request is made.
							getAssistantList();
						}
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {

				return super.progress(progress, rate);
			}

		});
	}



	/**获取当前店铺的assistant_store_id.**/
	private String getEmployeeAssistantShopStoreId(){

		// Sent as shopStoreId in getAssistantList; the value comes from a preference key this
		// class only reads.
		return DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id");
	}


	/**
	 * 获取当前登录用户对应的店员列表.
	 */
	private void getAssistantList() {

		ArrayList<String>arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getSimpleAllAssistant");
		arrayMD5.add("cmd=getSimpleAllAssistant");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp="+timeStamp);
		// Unlike timeStamp, updateTime is the same fixed string on every request.
		ajaxParams.put("updateTime", "1970-01-01 09:17:13");
		arrayMD5.add("updateTime="+"1970-01-01 09:17:13");
		ajaxParams.put("shopStoreId", getEmployeeAssistantShopStoreId());
		arrayMD5.add("shopStoreId="+getEmployeeAssistantShopStoreId());
		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token="+DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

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

				DpSelectAssisstantForSaleTickets.cancelLoadingProgress();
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
			public void onSuccess(String response) {

				super.onSuccess(response);

				DpSelectAssisstantForSaleTickets.cancelLoadingProgress();

				//用户名区分
				DPSharedPreferences.getInstance(DpSelectAssisstantForSaleTickets.this).putStringValue( new StringBuilder(String.valueOf(DPSharedPreferences.getInstance(DpSelectAssisstantForSaleTickets.this).getStringDefaultValue("login_name"))).append("assistant_list").toString(), response);


				// Parsed after the raw text is cached under the login name plus assistant_list,
				// the key initLocalAssisstant reads.
				DPAssistantDataListResponse networkListResponse = new DPAssistantDataListResponse(response);

				if(networkListResponse != null){
					if(DPBaseResponse.differentResponse(networkListResponse, DpSelectAssisstantForSaleTickets.this)){

						employeeDataList = networkListResponse.getAssistantModelList();

						// An empty or missing result leaves the list as it was, without removing
						// any warehouses.
						if(employeeDataList != null && employeeDataList.size() != 0){//取得解析后的具体店员数据数组

							//在取得仓库数据以及店员数据的情况下，进行数据填充组装，建立对应关系
							for(int i = 0; i < warehouseDataList.size(); i++){

								ArrayList<PwEmployee>employeeList = new ArrayList<PwEmployee>();

								for(int j = 0; j < employeeDataList.size(); j++){

									// Same grouping rule as initLocalAssisstant; keeping both
									// loops alike makes cached and fresh data display the same.
									if( employeeDataList.get(j).getAssistantShopStoreId().equals( new StringBuilder( String.valueOf(warehouseDataList.get(i).getShopStoreId()) ).toString() ) ){
										employeeList.add(employeeDataList.get(j));
									}
								}

								warehouseDataList.get(i).setEmployees(employeeList);
							}

							//采用本地数据刷新显示
							refreshLocalData();
						}
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {

				return super.progress(progress, rate);
			}

		});
	}
}
