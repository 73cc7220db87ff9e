/*
 * Lets the user pick phone-book contacts and upload them to the server as customers. onCreate
 * loads the locally saved customers and gets READ_CONTACTS permission. getPhoneContacts then reads
 * the contacts on a worker thread, marks those already saved as customers (in getSIMContacts), and
 * posts the list to the handler, which sorts and shows it. Outside batch mode, a tap uploads one
 * contact at once. Batch mode shows only contacts not yet marked, lets several be ticked, and
 * uploads them on commit. contactsList holds every valid contact; contactsLists is the batch
 * subset and holds the same model objects, so a tick in one shows in the other.
 */
package com.dravelia.seller.activity.custom;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.customer.DPCustomerListActivity;
import com.dravelia.seller.adapter.DPPinyinComparator;
import com.dravelia.seller.adapter.DPCustomerListAdapter;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.dataresponse.DPBatchUploadContactsResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过手机联系人添加客户
 * 
 * @ClassName: DPPhoneContactListActivity
 */
public class DPPhoneContactListActivity extends DPParentActivity {
	private static final String TAG = DPCustomerListActivity.class
			.getSimpleName();
	/**
	 * Name of the local customer table for the logged-in seller: "customers" followed by the saved
	 * login_name, so each login gets its own table.
	 */
	private String table;
	private TextView selectAll, selectNumber, contactsAllNumber;
	private LinearLayout sideBarDialog;
	/** 联系人列表的listview */
	private ListView customerListView;
	private DPCustomerListAdapter customerListAdapter;
	/** 首字母显示的view */
	private SideBar sideBar;
	/** 中间显示首字母的textview */
	private TextView dialog;
	/**
	 * Locally saved customers, sorted by sort letter; getSIMContacts matches phone contacts
	 * against this list by mobile number.
	 */
	private ArrayList<DPCustomerListModel> customerList;
	/**
	 * contactsList holds every phone contact that passed checkMobile and backs the normal view;
	 * contactsLists is the batch-mode subset of it, holding the same objects, not copies.
	 */
	private ArrayList<DPCustomerListModel> contactsList,contactsLists;
	/**
	 * Scratch reference shared by the loader thread, which builds each new model in it, and the
	 * item click handler, which stores the tapped model in it.
	 */
	private DPCustomerListModel contactsModel;
	private String customerListUpdateTime;
	/** 没有联系人时显示的默认view */
	private LinearLayout defaultViewLl;
	// 设置数据的排序，按照首字母排序
	private DPPinyinComparator pinyinComparator;
	private ImageView selectAllIv;
	private RelativeLayout selectListRl;
	private TextView commitAllContatcts;
	Context mContext = null;
	private FinalDb finalDb;
	/**
	 * Parallel lists filled in scan order from both the phone and the SIM queries; the contact
	 * models built for the list do not read them.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();
	/**
	 * Set from the "addcontact" intent extra; when true, initView hides the batch button and the
	 * select bar, so only single-tap adding is possible.
	 */
	private boolean isAddContact;
	/**
	 * Reused buffer for a batch commit; it is cleared and refilled from contactsLists on each
	 * press of the commit view.
	 */
	private ArrayList<DPCustomerListModel> contactsListCommit = new ArrayList<DPCustomerListModel>();
	/**
	 * Message codes for the handler: CONTACTS_INFO carries the full loaded list and CONTACTS_INFOS
	 * the batch subset; the handler's case labels repeat these values as literals.
	 */
	private int CONTACTS_INFO = 131490;
	private int CONTACTS_INFOS = 1314901;
	private boolean isFromContact = true;
	/**
	 * True while batch mode is on; item clicks, the commit view and the adapter all change
	 * behaviour on it.
	 */
	private boolean openSelect;
	// 联系人的ID索引值
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	// 查询联系人时使用的列
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;

	// 头像ID
	private static final int PHONES_PHOTO_ID_INDEX = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (null != getSupportActionBar()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// Right-hand action-bar button; its text label ("批量" or "取消") is what the click
			// listener in initView tests to choose between entering and leaving batch mode.
			rightButtonAndRightViewModel(DPResourceUtil.getString(this, R.string.add_contacts_to_customer),R.string.contacts_add_all, false);
		}
		setContentView(R.layout.activity_phone_customer_list);
		mContext = this;
		finalDb = DPDatabase.getInstance(getApplicationContext());
		table = "customers"+(DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"));
		Intent intent = getIntent();
		// Local customers are loaded and sorted before contacts are read, because getSIMContacts
		// on the loader thread compares each contact against this list.
		customerList = (ArrayList<DPCustomerListModel>) sortCustomList(finalDb.findAllChat(DPCustomerListModel.class,table));//本地数据库的客户列表
		isAddContact = intent.getBooleanExtra("addcontact", false);
		// getPhoneContacts is started before initView, but its result reaches the UI through the
		// handler on the main thread, which runs only after onCreate returns, so the views are set
		// up by then.
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is the one onRequestPermissionsResult checks before it starts
			// loading.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
		}else {
			getPhoneContacts();
		}
		initView();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode){
			case 1:
				// A denied or cancelled request yields an empty or non-granted result; no contacts
				// are loaded then and only a toast is shown.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					getPhoneContacts();
				}else {
					DPUIUtils.getInstance().showToast(DPPhoneContactListActivity.this,"获取联系人的权限申请失败");
				}
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 对预设的客户列表根据字母进行排序，排序后的结果按照字母依次排列
	 * 
	 * @param mCustomerLists
	 *            客户列表
	 */
	private List<DPCustomerListModel> sortCustomList(
			List<DPCustomerListModel> mCustomerLists) {
		// Null input gives null rather than an empty list.
		if (mCustomerLists == null) {
			return null;
		}
		Collections.sort(mCustomerLists, new DPPinyinComparator());
		String currentStr = "";
		// Marks only the first item of each run of equal sort letters to show its group header.
		// Example: letters A, A, B give show flags true, false, true.
		for (int n = 0; n < mCustomerLists.size(); n++) {
			DPCustomerListModel customer = mCustomerLists.get(n);
			if (customer != null) {
				if (TextUtils.equals(currentStr, customer.getSortLetters())) {
					customer.setShow(false);
				} else {
					customer.setShow(true);
				}
				currentStr = customer.getSortLetters();
			}
		}
		return mCustomerLists;

	}

	private void initView() {
		pinyinComparator = new DPPinyinComparator();
		defaultViewLl = (LinearLayout) findViewById(R.id.default_view);
		customerListView = (ListView) findViewById(R.id.listview);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		dialog = (TextView) findViewById(R.id.dialog);
		selectAll = (TextView) findViewById(R.id.activity_contacts_select_all_tv);
		selectAllIv = (ImageView) findViewById(R.id.activity_contacts_select_all_iv);
		selectNumber = (TextView) findViewById(R.id.activity_contacts_select_count_tv);
		contactsAllNumber = (TextView) findViewById(R.id.activity_contacts_select_all_count_tv);
		commitAllContatcts = (TextView) findViewById(R.id.activity_choose_contacts_commit_tv);
		selectListRl = (RelativeLayout) findViewById(R.id.activity_contacts_select_all_container_rl);
		sideBarDialog = (LinearLayout) findViewById(R.id.side_bar_dialog);
		sideBar.setTextView(dialog);
		// The activity itself is the listener for these three views; onClick tells them apart by
		// id.
		selectAll.setOnClickListener(this);
		selectAllIv.setOnClickListener(this);
		commitAllContatcts.setOnClickListener(this);
		if (isAddContact) {
			rightTextBut.setVisibility(View.GONE);
			selectListRl.setVisibility(View.GONE);
		}
		rightTextBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "批量" enters batch mode; resolvChoosedCustomer builds the subset in the
				// background, and the handler then switches this label to "取消".
				if ("批量".equals(rightTextBut.getText().toString())) {
					openSelect = true;
					resolvChoosedCustomer();
				} else if ("取消".equals(rightTextBut.getText().toString())) {
					openSelect = false;
					rightTextBut.setText("批量");
					selectListRl.setVisibility(View.GONE);
					// Unticks only the batch subset, which holds just the contacts not already
					// marked, so contacts that matched saved customers keep their mark when the
					// full list is shown again.
					selectAllContacts(false);
					updateAllContacts(contactsList);
				}
			}
		});
		centerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				sideBarDialog.setVisibility(View.VISIBLE);
				dialog.setVisibility(View.VISIBLE);
				// 该字母首次出现的位置
				int position = customerListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					customerListView.setSelection(position);
				}
			}
		});
		customerListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 非批量模式下点击直接添加单个联系人
						if (!openSelect) {
							if (contactsList != null) {
								// Indexes contactsList directly. setContentToView sorted this same
								// list object in place before giving it to the adapter, so the
								// tapped position matches.
								contactsModel = contactsList.get(position);
									// Passing true makes checkMobile show its toast when the
									// number is not valid.
									if (checkMobile(contactsModel.getCustomerMobile(),true)) {
										// A contact is already marked when getSIMContacts matched
										// it to a saved customer with the same name, or when it
										// was uploaded earlier in this screen.
										if (!contactsModel.isChoosed()) {
											contactsModel.setChoosed(true);
											// This local list, holding only the tapped contact,
											// hides the field only inside this branch; the refresh
											// below uses the full field list.
											ArrayList<DPCustomerListModel> contactsList = new ArrayList<DPCustomerListModel>();
											contactsList.add(contactsModel);
											uploadAllContacts(contactsList);
										}else {
											DPUIUtils.getInstance().showToast(
													DPPhoneContactListActivity.this, "请勿重复添加联系人");
										}
									}
								updateAllContacts(contactsList);
							}
						} else if (contactsLists != null) {
							contactsModel = contactsLists.get(position);
								// In batch mode, a tap flips the tick, but only for a valid
								// number; the counts are refreshed only then.
								if (checkMobile(contactsModel.getCustomerMobile(),true)) {
									if (!contactsModel.isChoosed()) {
										contactsModel.setChoosed(true);
									} else{
										contactsModel.setChoosed(false);
									}
								updateAllContacts(contactsLists);
							}
						}
					}

				});
	}

	/**
	 * Valid only if the number is exactly 11 characters long and DPCommonMethod.isMobileNO accepts
	 * it. Example: a 12-character number fails the length test and isMobileNO is not called. Both
	 * failures give the same toast when followShow is true.
	 */
	protected boolean checkMobile(String customerMobile,boolean followShow) {
		boolean flag =false;
		if(customerMobile.length()!=11){
			if(followShow){
           DPUIUtils.getInstance().showToast(DPPhoneContactListActivity.this, "当前所选联系人手机号无效");
			}
		} else if (!DPCommonMethod.isMobileNO(customerMobile)) {
			if(followShow){
				DPUIUtils.getInstance().showToast(DPPhoneContactListActivity.this, "当前所选联系人手机号无效");
			}
		}else {
			flag =true;
		}
		return flag;
	}

	/**
	 * Builds the batch subset off the main thread: only contacts not already marked, in the
	 * current sorted order. The result is posted as CONTACTS_INFOS; the handler replaces the
	 * adapter and dismisses the loading dialog.
	 */
	protected void resolvChoosedCustomer() {
		DPUIUtils.getInstance().showNetLoadDialog(this,getResources().getString(R.string.resolv_state_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<DPCustomerListModel> contactsLists = new ArrayList<DPCustomerListModel>();
				if(contactsList!=null&&contactsList.size()>0){
					for (int i = 0; i < contactsList.size(); i++) {
						DPCustomerListModel customerListModel = contactsList.get(i);
						if(!customerListModel.isChoosed()){
							contactsLists.add(customerListModel);
						}
					}
				}
				Message msg = Message.obtain();
				msg.obj = contactsLists;
				msg.what = CONTACTS_INFOS;
				handler.sendMessage(msg);
			}
		}).start();
		
	}

	/**
	 * Refreshes the adapter with the given list when an adapter exists, then shows the list size
	 * and the number of ticked items. A null list shows 0 for both.
	 */
	private void updateAllContacts(ArrayList<DPCustomerListModel> contactsList) {
		if (contactsList != null) {
			if (customerListAdapter != null) {
				customerListAdapter.updateCustomerList(contactsList, openSelect);
			}
		}
		int choosed = 0;
		if (contactsList != null && contactsList.size() > 0) {
			for (int i = 0; i < contactsList.size(); i++) {
				boolean isSelect = contactsList.get(i).isChoosed();
				if (isSelect) {
					choosed += 1;
				}
			}
		}
		contactsAllNumber.setText(new StringBuilder(String.valueOf(contactsList == null ? 0 : contactsList.size()))
				.toString());
		selectNumber.setText(new StringBuilder(String.valueOf(choosed))
				.toString());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The select-all image and its label behave the same way; the label text ("全选" or "全不选")
		// holds the current state.
		case R.id.activity_contacts_select_all_iv:
			if ("全选".equals(selectAll.getText().toString())) {
				selectAll.setText("全不选");
				selectAllIv.setImageResource(R.drawable.yixuan);
				selectAllContacts(true);
				
			} else if("全不选".equals(selectAll.getText().toString())){
				selectAll.setText("全选");
				selectAllContacts(false);
				selectAllIv.setImageResource(R.drawable.weixuan);
				
			}
			break;
		case R.id.activity_contacts_select_all_tv:
			if ("全选".equals(selectAll.getText().toString())) {
				selectAll.setText("全不选");
				selectAllIv.setImageResource(R.drawable.yixuan);
				selectAllContacts(true);
				
			} else if("全不选".equals(selectAll.getText().toString())){
				selectAll.setText("全选");
				selectAllContacts(false);
				selectAllIv.setImageResource(R.drawable.weixuan);
				
			}
			break;
		case R.id.activity_choose_contacts_commit_tv:
			// Commit works only in batch mode and sends just the ticked items of contactsLists.
			if (openSelect) {
				contactsListCommit.clear();
				for (int i = 0; i < contactsLists.size(); i++) {
					if(contactsLists.get(i).isChoosed()){
						contactsListCommit.add(contactsLists.get(i));
					}
				}
				if (contactsListCommit == null || contactsListCommit.size() <= 0) {
					DPUIUtils.getInstance().showToast(this, "您还没选择联系人");
				} else {
					uploadAllContacts(contactsListCommit);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the contacts to the server with cmd "addCustomerList". Each request parameter is also
	 * added to arrayMD5 as a key=value string, in the same order, and that list goes to
	 * DPHttpUtils with the parameters.
	 */
	private void uploadAllContacts(
			ArrayList<DPCustomerListModel> contactsListCommit) {
		DPUIUtils.getInstance().showNetLoadDialog(this,
				getResources().getString(R.string.resolv_all_contacts_loading));
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "addCustomerList");
		arrayMD5.add("cmd=addCustomerList");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// The list is sent as a JSON array string built by listToJSon.
		String customer = listToJSon(contactsListCommit);
		ajaxParams.put("customerList", customer);
		arrayMD5.add("customerList=" + customer);
		ajaxParams.put("token", DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token"));
		arrayMD5.add("token=" + (DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token")));
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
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
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure the loading dialog is dismissed and a toast is shown; the
						// screen stays open, so the user can retry.
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(DPPhoneContactListActivity.this,R.string.http_error_service_client);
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
						DPBatchUploadContactsResponse response = new DPBatchUploadContactsResponse(t);
						if (response != null) {
							// The toast reports how many customers the response lists as added.
							// The result is set and the screen finishes even when that list is
							// empty or missing.
							if (response.getSuccessList()!=null&&response.getSuccessList().size()!=0) {
								DPUIUtils.getInstance().showToast(DPPhoneContactListActivity.this, "成功添加"+response.getSuccessList().size()+"个客户");
							}
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,int rate) {
						return super.progress(progress, rate);
					}
				});
	}

	/**
	 * Builds a JSON array of objects with customerId, customerMobile and customerName, skipping
	 * null entries. A null list, or an exception while building, gives null.
	 */
	private String listToJSon(ArrayList<DPCustomerListModel> list) {
		String customer = null;
		if (list != null) {
			try {
				JSONArray ja = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					DPCustomerListModel cc = list.get(i);
					if (cc != null) {
						JSONObject jo = new JSONObject();
						jo.put("customerId", cc.getCustomerId());
						jo.put("customerMobile", cc.getCustomerMobile());
						jo.put("customerName", cc.getCustomerName());
						ja.put(jo);
					}
				}
				customer = ja.toString();
				return customer;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return customer;
	}

	/**
	 * 将客户保存在本地
	 * 
	 * @param customerList
	 *            客户列表
	 */
	protected void saveCustomerListInLocal(List<DPCustomerListModel> customerList) {
		if (customerList != null && customerList.size() > 0) {
			for (int i = 0; i < customerList.size(); i++) {
				List<DPCustomerListModel> customersList = finalDb.findAllChatByWhere(
						DPCustomerListModel.class,"customers"+(DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name")),
						("customerId = '" + (customerList.get(i)
								.getCustomerId()) + "'"));
				if (customersList == null || customersList.size() == 0) {
					finalDb.save(customerList.get(i),"customers"+(DPSharedPreferences.getInstance(this)
							.getStringDefaultValue("login_name")));
				}
			}
		}
	}

	/**
	 * Ticks or unticks every item in the batch subset and refreshes the counts; if the subset is
	 * null or empty, nothing changes.
	 */
	private void selectAllContacts(boolean b) {

		if (contactsLists != null && contactsLists.size() > 0) {
			for (int i = 0; i < contactsLists.size(); i++) {
				contactsLists.get(i).setChoosed(b);
			}
			updateAllContacts(contactsLists);
		}
	}

	/**
	 * 得到手机SIM卡联系人人信息
	 **/
	private void getSIMContacts() {
		ContentResolver resolver = mContext.getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
				null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);
			}

			phoneCursor.close();
		}
		// 与已有客户对照（不论有没有 SIM 卡联系人）
		if (customerList != null && customerList.size() > 0) {
				for (int i = 0; i < contactsList.size(); i++) {
					DPCustomerListModel customerListModel = contactsList.get(i);
					for (int j = 0; j < customerList.size(); j++) {
						if(customerList.get(j).getCustomerMobile().equals(customerListModel.getCustomerMobile())){
							if (customerList.get(j).getCustomerName().equals(
									customerListModel.getCustomerName())) {
								customerListModel.setChoosed(true);
							}else {
								customerListModel.setChoosed(false);
								customerListModel.setCustomerId(customerList.get(j).getCustomerId());
							}
						}
					}
				}
			}
	}

	// 得到手机通讯录联系人信息
	private void getPhoneContacts() {
		// Runs the contacts query on a worker thread and hands the result to the handler as
		// CONTACTS_INFO. The loading dialog shown here is dismissed in setContentToView.
		DPUIUtils.getInstance().showNetLoadDialog(this,getResources().getString(R.string.arrangement_contacts));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new list object is made on each load, so an adapter built on an earlier list
				// does not see these changes until it is updated.
				contactsList = new ArrayList<DPCustomerListModel>();
				ContentResolver resolver = mContext.getContentResolver();

				// 获取手机联系人
				Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
						PHONES_PROJECTION, null, null, null);

				if (phoneCursor != null) {
					while (phoneCursor.moveToNext()) {
						// A model is made for every row; rows with an empty number are skipped
						// after this, and their model is dropped.
						contactsModel = new DPCustomerListModel();
						// 得到手机号码
						String phoneNumber = phoneCursor
								.getString(PHONES_NUMBER_INDEX);
						// 当手机号码为空的或者为空字段 跳过当前循环
						if (TextUtils.isEmpty(phoneNumber))
							continue;

						// 得到联系人名称
						String contactName = phoneCursor
								.getString(PHONES_DISPLAY_NAME_INDEX);

						// 得到联系人ID
						Long contactid = phoneCursor
								.getLong(PHONES_CONTACT_ID_INDEX);
						// 得到联系人头像ID
						Long photoid = phoneCursor
								.getLong(PHONES_PHOTO_ID_INDEX);

						Bitmap contactPhoto = null;

						// photoid 大于0 表示联系人有头像
						if (photoid > 0) {
							Uri uri = ContentUris.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI,
									contactid);
							if (uri != null) {
								contactsModel.setCustomerIcon(uri.toString());
							} else {
								contactsModel.setCustomerIcon(null);
							}
						}
						mContactsName.add(contactName);
						mContactsNumber.add(phoneNumber);
						mContactsPhonto.add(contactPhoto);
						contactsModel.setChoosed(false);
						contactsModel.setCustomerName(contactName);
						contactsModel.setCustomerMobile(phoneNumber);
						// The sort letter is the upper-cased first character of what getPinyin
						// returns for the name. Anything outside A-Z is grouped under "#".
						String sortString = DPHanziChangePinyinUtils.getPinyin(contactsModel.getCustomerName()).substring(0, 1).toUpperCase();
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							contactsModel.setSortLetters(sortString
									.toUpperCase());
						} else {
							contactsModel.setSortLetters("#");
						}
						// Contacts whose numbers fail checkMobile are left out of the list without
						// a toast, so every shown contact has an 11-character number that
						// isMobileNO accepts.
						if (checkMobile(contactsModel.getCustomerMobile(),false)) {
							contactsList.add(contactsModel);
						}
					}

					phoneCursor.close();
					// 获取sim卡里的数据
					getSIMContacts();
				}

				Message msg = Message.obtain();
				msg.obj = contactsList;
				msg.what = CONTACTS_INFO;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created on the main thread with the activity, so it runs the messages posted by the worker
	 * threads on the main thread, where views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Replaces the saved-customer list with a search result sent by
			// DPHanziChangePinyinUtils.
			case DPHanziChangePinyinUtils.CUSTOM_SEARCH:
				customerList = (ArrayList<DPCustomerListModel>) msg.obj;
				break;
			// Case labels must be constants, and CONTACTS_INFO and CONTACTS_INFOS are not final,
			// so their values appear here as literals and must be changed together with the
			// fields.
			case 131490:// 联系人信息整理完毕
				contactsList = (ArrayList<DPCustomerListModel>) msg.obj;
				setContentToView(contactsList);
				break;
			case 1314901:// 联系人删除已选中的
				// Entering batch mode: the label turns to "取消", and a new adapter is built on the
				// subset with openSelect already true.
				rightTextBut.setText("取消");
				contactsLists = (ArrayList<DPCustomerListModel>) msg.obj;
				customerListAdapter = new DPCustomerListAdapter(
						DPPhoneContactListActivity.this, contactsLists,
						isFromContact, openSelect);
				customerListView.setAdapter(customerListAdapter);
				// The select bar is shown and reset to "全选" only when there is something to
				// select.
				if (contactsLists != null && contactsLists.size() > 0) {
					selectAll.setText("全选");
					selectAllIv.setImageResource(R.drawable.weixuan);
					selectListRl.setVisibility(View.VISIBLE);
				}
				int choosed = 0;
				if (contactsLists != null && contactsLists.size() > 0)
				for (int i = 0; i < contactsLists.size(); i++) {
					boolean isSelect = contactsLists.get(i).isChoosed();
					if (isSelect) {
						choosed += 1;
					}
				}
				contactsAllNumber.setText(new StringBuilder(String.valueOf(contactsLists.size()))
						.toString());
				selectNumber.setText(new StringBuilder(String.valueOf(choosed))
						.toString());
				cancelLoadingProgress();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Sorts the list in place with the pinyin comparator, switches between the empty view and the
	 * list with side bar, and creates the adapter on the first call and updates it later. Then it
	 * dismisses the loading dialog.
	 */
	protected void setContentToView(List<DPCustomerListModel> customerList) {
		if (pinyinComparator==null) {
			pinyinComparator = new DPPinyinComparator();
		}
		// 根据a-z进行排序源数据
		Collections.sort(customerList, pinyinComparator);
		if (customerList != null && customerList.size() > 0) {
			defaultViewLl.setVisibility(View.GONE);
			sideBar.setVisibility(View.VISIBLE);
			customerListView.setVisibility(View.VISIBLE);
		} else {
			defaultViewLl.setVisibility(View.VISIBLE);
			customerListView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
		}
		if (customerListAdapter==null) {
			customerListAdapter = new DPCustomerListAdapter(this, customerList,isFromContact,openSelect);
			customerListView.setAdapter(customerListAdapter);
		}else{
			customerListAdapter.updateCustomerList(customerList, openSelect);
		}
		cancelLoadingProgress();
	}


}
