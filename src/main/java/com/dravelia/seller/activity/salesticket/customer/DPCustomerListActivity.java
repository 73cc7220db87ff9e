/*
 * Lets the seller pick a purchaser for a sales ticket and hands it back to the caller as a
 * serializable model under key "back", inside a bundle stored as the "customer" extra. On create
 * it draws the customers cached in the local FinalDb table named "customers" plus the login name.
 * When the network is up it then asks the server for changes since the stored update time, merges
 * them into that table through DPHanziChangePinyinUtils and redraws. A search box filters the
 * shown rows by text, pinyin or initials, and a side letter bar jumps to groups. A dialog adds a
 * customer on the server, optionally prefilled from a phone contact. setContentToView is the
 * shared redraw step: it sorts, moves the default customer into the header row and feeds the
 * adapter.
 */
package com.dravelia.seller.activity.salesticket.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;
import com.dravelia.seller.adapter.DPCustomerListAdapter;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.dataresponse.DPAddCustomerResponse;
import com.dravelia.seller.dataresponse.DPCustomerListResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;
import com.dravelia.seller.adapter.DPPinyinComparator;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.SideBar;
import com.dravelia.seller.views.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 采购商列表界面
 */
public class DPCustomerListActivity extends DPParentActivity implements OnClickListener {
	
	private static final String TAG = DPCustomerListActivity.class.getSimpleName();
	private TextView dialog;
	private SideBar sideBar;
	/**
	 * Rebound to the fields of the newest add dialog each time it opens; getContractInfo writes
	 * the picked contact into whichever dialog they point at.
	 */
	protected EditText customerNameEt, customerMobileEt;
	protected Button saveBtn, cancelBtn;
	/**
	 * Full customer list loaded from the database; setContentToView sorts it in place and removes
	 * the default customer from it, so after a redraw it holds only ordinary customers.
	 */
	private List<DPCustomerListModel> customerListModels;
	/**
	 * Default customer taken out of the list by setContentToView and returned when the header row
	 * is tapped; it stays null until a drawn list contained one.
	 */
	private DPCustomerListModel currentCustomer;
	/**
	 * Last server update time; it is sent as updateTime so the server call can be limited to
	 * changes since then.
	 */
	private String customerListUpdateTime;
	private ListView customerListView;
	private DPCustomerListAdapter customerListAdapter;
	private DPPinyinComparator pinyinComparator;
	private FinalDb finalDb; // 使用的数据库
	private EditText searchEt;
	private LinearLayout searchDefaultViewLl, defaultViewLl, sideBarDialog;
	private TextView searchCancelTv;
	/**
	 * Header row for the default customer; it is hidden while a search is active because the
	 * filtered lists never include that customer.
	 */
	private View headerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed on entry even though the search box could take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (getSupportActionBar()!=null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel(DPResourceUtil.getString(DPCustomerListActivity.this, R.string.sale_ticket_select_customer), R.string.sale_ticket_add_customer, false);
		}
		setContentView(R.layout.activity_customer_list);
		
		// initView must run first, because initCustomerListData redraws through views, the adapter
		// slot and the database handle that initView sets up.
		initView();
		initCustomerListData();
	}
	
	/**
	 * 初始View
	 */
	private void initView() {

		pinyinComparator = new DPPinyinComparator();
		finalDb = DPDatabase.getInstance(getApplicationContext());
		searchEt = (EditText) findViewById(R.id.search_et);
		searchCancelTv = (TextView) findViewById(R.id.search_et_cancel_tv);
		defaultViewLl = (LinearLayout) findViewById(R.id.default_view);
		searchDefaultViewLl = (LinearLayout) findViewById(R.id.search_default_view);
		// Stays hidden until setContentToView decides whether the list is empty.
		defaultViewLl.setVisibility(View.INVISIBLE);
		customerListView = (ListView) findViewById(R.id.listview);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBarDialog = (LinearLayout) findViewById(R.id.side_bar_dialog);
		sideBar.setTextView(dialog);

		// The header is added here, before setContentToView sets the adapter; ListView on older
		// platforms rejects headers added after setAdapter.
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_customer_list_head_view, null);
		customerListView.addHeaderView(headerView);
		isShowCancelBt(false);

		searchCancelTv.setOnClickListener(this);

		// 触摸侧边字母栏时定位到对应分组
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				sideBarDialog.setVisibility(View.VISIBLE);
				dialog.setVisibility(View.VISIBLE);
				// Asks the adapter where the group for the touched letter starts; -1 means no
				// customer is filed under that letter, so the list does not move.
				int position = customerListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// 列表头部有"默认顾客"一行，行号要加上它
					customerListView.setSelection(position + customerListView.getHeaderViewsCount());
				}

			}
		});

		// 根据输入框输入值的改变来过滤搜索
		searchEt.addTextChangedListener(new TextWatcher() {
			// Holds the text from just before the edit, set in beforeTextChanged, so onTextChanged
			// can tell whether the query only grew.
			private String startText = null;
			private String endText = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				endText = s.toString();
				// 有内容时显示取消按钮
				if(endText!=null){
					if("".equals(endText)){
						isShowCancelBt(false);
					}else{
						isShowCancelBt(true);
					}
				}else{
					isShowCancelBt(false);
				}
				if (!TextUtils.isEmpty(endText)) {
					searchCancelTv.setVisibility(View.VISIBLE);
				} else {
					searchCancelTv.setVisibility(View.INVISIBLE);
				}
				// Unchanged text does nothing. Going from "zh" to "zha" narrows the rows the
				// adapter already shows. Going from "zha" back to "zh", or replacing the text,
				// searches the full list again.
				if(!endText.equals(startText)){
					if (endText.startsWith(startText)) { // 在上次结果中继续搜索
						setSearchCustomer(endText, true);
					}else { // 重新搜索全部客户
						setSearchCustomer(endText, false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				startText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied box restores the full list; the search path alone would not, because
				// a type-0 query is never passed to the adapter.
				if(s.length()==0){
					setContentToView(customerListModels);
				}
				if(!TextUtils.isEmpty(s.toString())){
					headerView.setVisibility(View.GONE);
				}else{
					headerView.setVisibility(View.VISIBLE);
				}

			}
		});

		// 添加销售客户 点击事件
		rightTextBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog width is 35/47 of the screen width, for example 1080 * 35 / 47 = 804
				// pixels.
				int width = getResources().getDisplayMetrics().widthPixels*35/47;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
				CustomDialog.Builder builder = new CustomDialog.Builder(DPCustomerListActivity.this,params);
				
				View view = getLayoutInflater().inflate(R.layout.add_customer_dialog,null);
				builder.setTitle("添加新商户");
				builder.setTitleSize(20);
				builder.setContentView(view);
				// 弹框view 控件 
				customerNameEt = (EditText) view.findViewById(R.id.name_et);
				customerMobileEt = (EditText) view.findViewById(R.id.mobile_et);
				ImageView selectCustomerIv = (ImageView) view.findViewById(R.id.select_contact_customer_icon);
				selectCustomerIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the contact picker; the chosen contact comes back through
						// onActivityResult and getContractInfo fills the two fields.
						Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, DPConstants.START_ACTIVITY.CONTRACT_CUSTOM);
					}
				});
				
				builder.setPositiveButton("添加", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String customerName = customerNameEt.getText().toString().trim();
						String customerMobile = customerMobileEt.getText().toString().trim();
						// Checks run in order: name, then mobile present, then mobile format. Only
						// input that passes all three reaches the request and the dismiss call.
						if (TextUtils.isEmpty(customerName)) { // 提示输入客户名称
							DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, R.string.please_enter_customer_name);
						} else if (TextUtils.isEmpty(customerMobile)) { // 提示输入手机号
							DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, R.string.edit_phone_num_can_not_null);
						} else if (!DPCommonMethod.isMobileNO(customerMobile)) { // 输入的手机号是否符合规则
							DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, R.string.please_enter_the_right_mobile_number);
						} else { // 网络请求，增加客户
							// The loading progress shown here is closed by either callback in
							// adCustomerMethod.
							if (DPHttpUtils.isNet(DPCustomerListActivity.this)) {
								showLoadingProgress(DPCustomerListActivity.this, R.string.dp_loading_tips);
								adCustomerMethod(customerName, customerMobile);

							} else {
								DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, com.dravelia.seller.R.string.http_no_use_net);
							}
							dialog.dismiss();
						}
						
					}});
				
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		});
		
		centerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		// 第一项 默认顾客 点击事件
		headerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns the default customer the same way setData returns a row; the value is
				// null if no drawn list held a default customer.
				Intent intent = new Intent();
				Bundle bundle =new Bundle();  
				bundle.putSerializable("back", currentCustomer);  
				intent.putExtra("customer",bundle);
				setResult(RESULT_OK,intent); 
				finish();
			}
		});
		
	}
	
	/**
	 * 返回所选客户并关闭界面
	 * 
	 * @param customerListModel
	 */
	public void setData(DPCustomerListModel customerListModel) {
		// Returns the chosen model to the calling screen and closes this one, using the same
		// bundle keys as the header row.
		DPLog.d(TAG, "model:"+customerListModel);
		Intent intent = new Intent();
		Bundle bundle =new Bundle();  
	    bundle.putSerializable("back", customerListModel);  
	    intent.putExtra("customer",bundle);
	    setResult(RESULT_OK,intent); 
	    finish();
	}

	/**
	 * 初始客户列表数据
	 */
	@SuppressWarnings("unchecked")
	private void initCustomerListData() {

		// Cached customers for the signed-in account; the table name joins "customers" with the
		// stored login name. The same query is repeated wherever the list is reloaded.
		customerListModels = (ArrayList<DPCustomerListModel>) finalDb.findAllChat(DPCustomerListModel.class, "customers"+DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"));

		setContentToView(customerListModels);
		// The cached list is already on screen, so the refresh only updates it; offline, the cache
		// is all that is shown.
		if (DPHttpUtils.isNet(this)) {
			showLoadingProgress(this, R.string.dp_loading_tips);
			getCustomerListMethod();
		} else {
			DPUIUtils.getInstance().showToast(this, com.dravelia.seller.R.string.http_no_use_net);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.search_et_cancel_tv: // 取消搜索按钮
			// Clearing the text also fires the text watcher, which restores the full list; the
			// explicit redraw below also resets both empty views.
			searchEt.setText("");
			defaultViewLl.setVisibility(View.INVISIBLE);
			searchDefaultViewLl.setVisibility(View.INVISIBLE);
			setContentToView(customerListModels);
			break;

		default:
			break;
		}
	}

	/**
	 * 增加客户保存成功后，写入本地数据
	 * 
	 * @param customerId
	 * @param customerName
	 * @param customerMobile
	 */
	protected void saveAddedCustomerInLocal(int customerId, String customerName, String customerMobile) {
		DPLog.d(TAG, customerName +";"+customerMobile);
		DPCustomerListModel model = new DPCustomerListModel();
		model.setCustomerId(customerId);
		model.setCustomerName(customerName);
		model.setCustomerMobile(customerMobile);
		// The group letter is the first pinyin letter of the name, uppercased. A name whose pinyin
		// starts with "z" is filed under "Z"; anything outside A–Z is filed under "#".
		String sortString = DPHanziChangePinyinUtils.getPinyin(model.getCustomerName()).substring(0, 1).toUpperCase();;
		if (sortString.matches("[A-Z]")) {
			model.setSortLetters(sortString.toUpperCase());
		} else {
			model.setSortLetters("#");
		}
		// Shown at once from memory, before the database write finishes.
		customerListModels.add(model);
		setContentToView(customerListModels);
		
		DPHanziChangePinyinUtils.addCustomToSQL(DPCustomerListActivity.this, model, new Handler() {
	         @SuppressWarnings("unchecked")
	         @Override
	        public void handleMessage(Message msg) {
	             super.handleMessage(msg);
	             switch (msg.what) {
				case DPHanziChangePinyinUtils.SINGLE_CUSTOM_ADD: // 客户写入数据库完成
					// Reloads the in-memory list from the database after the write but does not
					// redraw; the next redraw uses the reloaded list.
					customerListModels = (ArrayList<DPCustomerListModel>) finalDb.findAllChat(DPCustomerListModel.class, "customers"+DPSharedPreferences.getInstance(DPCustomerListActivity.this).getStringDefaultValue("login_name"));	
					break;
				default:
					break;
				}

	
	         }

	      });
	}
	

	/**
	 * 为ListView填充数据，搜索客户（是否追加）
	 * 
	 */
	public void setSearchCustomer(String param, boolean isAppend) {
		
		List<DPCustomerListModel> customerList = null;
		// Narrowing reuses the rows the adapter currently shows. A fresh search starts from the
		// full list, which setContentToView has already stripped of the default customer.
		if (isAppend) { // 在原有的基础上进行再次搜索
			if (customerListAdapter != null) {
				customerList = customerListAdapter.getCustomerListModels();
			}
		} else { // 全新搜索库中客户
			customerList = customerListModels;
		}
		List<DPCustomerListModel> customerListTemp = new ArrayList<DPCustomerListModel>();
		// The type is worked out from the trimmed query, while the matching below uses param as
		// typed.
		int workType = getWordType(param);
		if (workType == 0 ) { 
			customerListTemp = customerList;
		} else{
			String pinyinParam = DPHanziChangePinyinUtils.getPinyin(param).toUpperCase();
			if (customerList != null && customerList.size() > 0) {
				for (int i = 0; i < customerList.size(); i++) {
					String name = customerList.get(i).getCustomerName();
					String mobile = customerList.get(i).getCustomerMobile();
					String pinyinName = DPHanziChangePinyinUtils.getPinyin(name).toUpperCase();
					String pinyinMobile = DPHanziChangePinyinUtils.getPinyin(mobile).toUpperCase();
					// Types 1 and 3 match the raw text inside the name or mobile. Type 2 matches
					// when the full pinyin starts with the query, or when the getFristChar result
					// contains it, ignoring case.
					boolean nameTextMatch = workType==1 && name.contains(param);
					boolean namePinyinMatch = workType==2  &&(pinyinName.startsWith(pinyinParam) || (DPHanziChangePinyinUtils.getFristChar(name).toUpperCase()).contains(param.toUpperCase()));
					boolean nameOtherMatch = workType==3 && name.contains(param);
					boolean mobileTextMatch = workType==1 && mobile.contains(param);
					boolean mobilePinyinMatch = workType==2  &&(pinyinMobile.startsWith(pinyinParam) || (DPHanziChangePinyinUtils.getFristChar(mobile).toUpperCase()).contains(param.toUpperCase()));
					boolean mobileOtherMatch = workType==3 && mobile.contains(param);
					
					if (nameTextMatch||namePinyinMatch||nameOtherMatch||mobileTextMatch||mobilePinyinMatch||mobileOtherMatch) {// 包含匹配，按拼音进行匹配
						customerListTemp.add(customerList.get(i));
					}
				}
				
			}
		}
		// 查询结果
		if (customerListTemp != null && customerListTemp.size() > 0) {
			customerListAdapter.updateCustomerList(customerListTemp,false);
			searchDefaultViewLl.setVisibility(View.GONE);
			sideBar.setVisibility(View.VISIBLE);
			customerListView.setVisibility(View.VISIBLE);
		} else {
			searchDefaultViewLl.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.INVISIBLE);
			customerListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断输入内容的类型
	 * 返回值:0：字符串为空；1：首字符不是字母；2：全部为字母；3：字母开头且含其他字符
	 * @param word
	 * @return
	 */
	private int getWordType(String word) {
		// Examples: "  " gives 0, "张" gives 1, "abc" gives 2 and "a1" gives 3. Only ASCII letters
		// count as letters, because the check runs on the uppercased string.
		int flag = 0;
		if ((word == null) || (TextUtils.isEmpty(word.trim()))) {
			flag = 0;
		} else {
			String s = word.trim().toUpperCase();
			if ((s.charAt(0) >='A' && s.charAt(0) <= 'Z')) { // 第一位为字母，全部进行英文判断
				flag = 2;
				for (int i=1;i<s.length();i++) {
					if (s.charAt(i) < 'A' || s.charAt(i) > 'Z') {
						flag = 3;
						break;
					}
				}
			} else {
				flag = 1;
			}
			
		}
		return flag;
	}

	/**
	 * 增加客户
	 * 
	 * @param customerName
	 * @param customerMobile
	 */
	private void adCustomerMethod(final String customerName, final String customerMobile) {
		// Each field goes both into the request and, as "key=value", into arrayMD5, which
		// DPHttpUtils.getResponseContent receives alongside the params; any field added later must
		// go into both, in the same order.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "addCustomer");
		arrayMD5.add("cmd=addCustomer");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("customerName", customerName);
		arrayMD5.add("customerName=" + customerName);
		ajaxParams.put("customerMobile", customerMobile);
		arrayMD5.add("customerMobile=" + customerMobile);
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
				DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, R.string.http_error_service_client);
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
				DPAddCustomerResponse response = new DPAddCustomerResponse(t);
				// A response without a customer model skips the local save and shows the service
				// error toast.
				if(response != null && response.getAddCustomerModel()!=null){
					// Stores the server-assigned id with the name and mobile entered locally.
					saveAddedCustomerInLocal(response.getAddCustomerModel().getCustomerId(),customerName, customerMobile);
					DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, R.string.add_customer_success);
				} else {
					DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, R.string.http_error_service_client);
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		});
	}

	/**
	 * 获取客户列表
	 */
	private void getCustomerListMethod() {

		// The stored time is keyed by the "owner" preference, while the customer table is keyed by
		// "login_name".
		customerListUpdateTime = DPSharedPreferences.getInstance(this).getStringDefaultValue("customerListUpdateTime"+DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
		// No stored time means a first sync, so a fixed early timestamp is sent as updateTime.
		if (customerListUpdateTime == null || "".equals(customerListUpdateTime)) { // 第一次登录
			customerListUpdateTime = "1970-01-01 09:17:13";
		}

		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getAllCustomer");
		arrayMD5.add("cmd=getAllCustomer");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("updateTime", customerListUpdateTime);
		arrayMD5.add("updateTime=" + customerListUpdateTime);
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
				DPUIUtils.getInstance().showToast(DPCustomerListActivity.this, R.string.http_error_service_client);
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
				// The loading progress is not closed here; setContentToView closes it after the
				// database merge finishes.
				DPCustomerListResponse response = new DPCustomerListResponse(t);
				// 保存 所选客户更新的最新时间
				customerListUpdateTime = response.getUpdateTime();
				// Saves the server's update time so the next call sends it as updateTime.
				DPSharedPreferences.getInstance(DPCustomerListActivity.this).putStringValue("customerListUpdateTime"+DPSharedPreferences.getInstance(DPCustomerListActivity.this).getStringDefaultValue("owner"), customerListUpdateTime);

				// Merges the returned customers into the account's table. The handler then reloads
				// the whole table and redraws it once the merge signals completion.
				DPHanziChangePinyinUtils.updateCustomToSQL(finalDb, "customers"+DPSharedPreferences.getInstance(DPCustomerListActivity.this).getStringDefaultValue("login_name"), response.getCustomerListModels(), new Handler() {
			         @SuppressWarnings("unchecked")
			         @Override
			        public void handleMessage(Message msg) {
			             super.handleMessage(msg);
			             switch (msg.what) {
						case DPHanziChangePinyinUtils.CUSTOM_ARREARS: // 客户列表更新到数据库完成
							customerListModels = (ArrayList<DPCustomerListModel>) finalDb.findAllChat(DPCustomerListModel.class, "customers"+DPSharedPreferences.getInstance(DPCustomerListActivity.this).getStringDefaultValue("login_name"));	
							setContentToView(customerListModels);
							break;
						default:
							break;
						}

			
			         }

			      });
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param customerList
	 */
	protected void setContentToView(List<DPCustomerListModel> customerList) {

		// Created on demand, since a redraw needs the comparator to sort.
		if (pinyinComparator == null) {
			pinyinComparator = new DPPinyinComparator();
		}
		// Sorts the caller's list in place by the pinyin comparator, so every list passed in is
		// reordered.
		Collections.sort(customerList, pinyinComparator);
		if(customerList!=null && customerList.size()>0){
			defaultViewLl.setVisibility(View.GONE);
			searchDefaultViewLl.setVisibility(View.GONE);
			sideBar.setVisibility(View.VISIBLE);
			customerListView.setVisibility(View.VISIBLE);
			
		}else{
			defaultViewLl.setVisibility(View.VISIBLE);
			searchDefaultViewLl.setVisibility(View.GONE);
			customerListView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
		}
		// 去掉默认顾客，并保存 
		for (int i = 0; i < customerList.size(); i++) {
			// An entry whose customer code ends in "00001" is kept as the default customer and
			// removed from the passed list, so the header row, not the list, offers it.
			if (customerList.get(i) != null && String.valueOf(customerList.get(i).getCustomerCode()).endsWith("00001")) {
				currentCustomer = customerList.get(i);
				customerList.remove(customerList.get(i));
			} 
		}
		
		// The adapter is built on the first draw and then only given new lists, so scroll state
		// and the header setup stay with the same ListView adapter.
		if (customerListAdapter == null) {
			customerListAdapter = new DPCustomerListAdapter(this, customerList,false,false);
			customerListView.setAdapter(customerListAdapter);
		} else {
			customerListAdapter.updateCustomerList(customerList,false);
		}
		// Closes any loading progress, including the one from the initial fetch.
		cancelLoadingProgress();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: { // 点击返回事件
			// After finish the case falls through to the default break, so the item still reaches
			// the parent handler.
			finish();
		}


		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * With the cancel text shown, the search box takes weight 7. Hidden, it takes weight 8 with
	 * 10dp side margins. Width 0 lets the weight decide the size.
	 */
	private void isShowCancelBt(boolean b){
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) searchEt.getLayoutParams();
		if(b){
			layoutParams.weight = 7;
			layoutParams.width = 0;
			searchEt.setLayoutParams(layoutParams);
			searchCancelTv.setVisibility(View.VISIBLE);
		}else{
			searchCancelTv.setVisibility(View.GONE);
			layoutParams.weight = 8;
			layoutParams.width = 0;
			layoutParams.setMargins(DPCommonMethod.dip2px(this, 10),0,DPCommonMethod.dip2px(this, 10),0);
			searchEt.setLayoutParams(layoutParams);
		}
		
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DPConstants.START_ACTIVITY.CONTRACT_CUSTOM: // 选择通讯录
			// A cancelled picker returns no data, so nothing is filled in.
			if (data != null && data.getData() != null) {
				getContractInfo(data.getData());
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 选取联系人信息
	 * 
	 * @param data
	 */
	private void getContractInfo(Uri data) {
		if (data != null) {
			// The contact row comes through the activity-managed query; the phone query below is
			// unmanaged.
			Cursor cursor = managedQuery(data, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
					// Phone rows are looked up by the picked contact's id; only the first row is
					// used.
					String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id;
					Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, null, null);

					customerNameEt.setText(name);

					if (phone != null) {
						if (phone.moveToFirst()) {
							// Spaces and a "+86" prefix are stripped, so "+86 139 1234 5678"
							// becomes "13912345678" and can pass the mobile-format check.
							String phoneNumer = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ", "").replace("+86", "");
							customerMobileEt.setText(phoneNumer);
						}
						// 非托管查询的游标需手动关闭
						phone.close();
					}

				}

				// The managed cursor is closed by hand only before Ice Cream Sandwich; on later
				// versions it is left to the activity.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			}
		}
	}
}
