/*
 * Shows one customer's details to the seller and lets the seller edit them. On creation it reads
 * the contact from the launching intent, fills the screen from the local record matched by openId,
 * then asks the server (getBuyerInfo) for the current record and stores that locally. A successful
 * edit (remark name, group, the show-goods switch, or accepting a new customer through addBuyer)
 * passes through updateClientDetail, which rewrites the local row and may mark intentForBack for
 * refresh. Group names come from groupsModels, which is loaded lazily from a per-login cache file
 * or fetched with getShopGroups. The Back key, Home, and a failed server lookup each finish with
 * RESULT_OK and intentForBack.
 */
package com.dravelia.seller.activity.client;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChatMessageActivity;
import com.dravelia.seller.activity.message.DPNewCustomerActivity;
import com.dravelia.seller.datamodel.DPClientGroupsModel;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.datamodel.DPNewCustomerModel;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.dataresponse.DPClientGroupsResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPSearchContactResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPRoundedImageView;
import com.dravelia.seller.views.DPWiperSwitch;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the switch listener itself, and initView also registers it as the click listener of the
 * detail rows; the reply button is later given its own listener.
 */
public class DPContactDetailActivity extends DPParentActivity implements DPWiperSwitch.OnChangedListener {
	private final static String TAG = DPContactDetailActivity.class.getSimpleName();
	/*** 客户联系人 */
	private DPSupplierModel client = null;
	private DPClientGroupsModel groupsModel = null;
	public static ArrayList<DPSupplierModel> clientlist = null;
	private String mSavePath = null;
	private String showClientShowGoods = null;
	/**
	 * Group id passed in by the caller; updateClientDetail compares it with the record's group to
	 * decide whether the caller must refresh.
	 */
	private long groupId;
	private String groupCategoryName;
	/**
	 * Stays null until a group lookup parses the cache file. Once filled, it is not reloaded while
	 * the activity lives.
	 */
	private ArrayList<DPClientGroupsModel> groupsModels = null;
	private DPClientGroupsResponse groupResponse;
	private String clientGroupCache;
	private Bundle groupBundle;
	private String currentUserId;
	private String openId;
	private FinalDb finalDb;
	/**
	 * The record that gets edited and written back. It starts as the local row and is replaced by
	 * the server copy when getBuyerInfo succeeds. `client` is set only from the server response,
	 * so it stays null until then.
	 */
	private DPSupplierModel currentSupplierModel;
	/**
	 * Baseline values read from the local row (clientNick, clientName and icon).
	 * updateClientDetail compares a record against them to detect visible changes.
	 */
	private String clientNick = "";
	private String clientName = "";
	private boolean isShowGoodsForIt = false;
	private String icon = "";
	/**
	 * Result handed back when the screen closes. Its isNeedRefresh extra tells the caller whether
	 * its list is stale.
	 */
	Intent intentForBack = new Intent();
	/**
	 * True only while an addBuyer request is in flight.
	 */
	private boolean isLoading = false;
	private DPNewCustomerModel newCustomer;
	/**
	 * Read from the intent and set to true once addBuyer succeeds.
	 */
	private boolean addState;
	/**
	 * Reset to true by every click. It is cleared only after opening the account screen, so that
	 * when the activity resumes without a local row no loading dialog appears.
	 */
	private boolean needShowLoading = true; // 是否需要弹出loading

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources().getString(R.string.client_detail));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.client_detail_layout);
		// Extras: id is the buyer's user id, openId keys the local row, and addCustomer is present
		// only when the screen opens for a customer who has not been accepted yet.
		Intent intent = getIntent();
		currentUserId = intent.getStringExtra("id");
		openId = intent.getStringExtra("openId");
		groupId = intent.getLongExtra("groupId", 0);
		newCustomer = intent.getParcelableExtra("addCustomer");
		addState = intent.getBooleanExtra("addState", false);
		// mSavePath stays null when no client folder is available; showViewContent then loads
		// images without a custom disk cache path.
		if (DPResourceUtil.getMyClientFile() == null) {
			mSavePath = null;
		} else {
			mSavePath = DPResourceUtil.getMyClientFile().getAbsolutePath();
		}
		// Defaults to "no refresh", so leaving without any change reports nothing stale.
		intentForBack.putExtra("isNeedRefresh", false);
		// The views must be bound before either load, because both loads draw into them. The
		// server fetch comes last so its result overwrites the locally shown data.
		initView();
		initClientDetailData();
		getClientDetailData();
	}

	private void initView() {
		headimage = (DPRoundedImageView) findViewById(R.id.client_detail_headimage);
		name = (TextView) findViewById(R.id.client_detail_name);
		nickname = (TextView) findViewById(R.id.client_detail_nickname);
		remark_name = (TextView) findViewById(R.id.remark_info);
		groupNameTv = (TextView) findViewById(R.id.client_group);
		remark_name_info = (TextView) findViewById(R.id.client_detail_remark_name);
		remark_concern = (TextView) findViewById(R.id.client_detail_concern);
		remark_info_lay = (LinearLayout) findViewById(R.id.client_detail_remark);
		client_make_group = (LinearLayout) findViewById(R.id.client_make_group);
		client_account_check = (LinearLayout) findViewById(R.id.client_account_check);
		replyMessageBtn = (Button) findViewById(R.id.client_message_reply);
		wiperSwitch = (DPWiperSwitch) findViewById(R.id.wiperSwitch1);
		remark_info_lay.setOnClickListener(this);
		client_make_group.setOnClickListener(this);
		client_account_check.setOnClickListener(this);
		replyMessageBtn.setOnClickListener(this);
		wiperSwitch.SetOnChangedListener(this);
		// In add mode the button accepts the customer; otherwise it opens the chat. Either
		// listener replaces the onClick(View) registration made just above.
		if(newCustomer != null){
			replyMessageBtn.setText("添加到客户");
			replyMessageBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing is sent until a record exists, either from the local table or from
					// the server.
					if (currentSupplierModel == null) {
						return;
					}
					acceptNewCustomerMethod(
							DPSharedPreferences.getInstance(DPContactDetailActivity.this).getStringDefaultValue(
									"token"),
							DPResourceUtil.getDateFormatString(new Date()),
									currentSupplierModel.getUserId(),
									currentSupplierModel.getName());
				}
			});
		}else {
			replyMessageBtn.setText("回复消息");
			replyMessageBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					chatMessageMethod();
				}
			});
		}
	}
	/**
	 * Sends addBuyer for userId; userName is not sent. On success the button switches to replying,
	 * the pending customer is saved, and the record is moved to the default group and written
	 * back.
	 */
	protected void acceptNewCustomerMethod(String token, String timeStamp,
			String userId, String userName) {
		isLoading = true;
		// Every request parameter is also added to this list as "key=value", in the same order,
		// and both are handed to DPHttpUtils.getResponseContent.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "addBuyer");
		arrayMD5.add("cmd" + "=" + "addBuyer");
		params.put("token", token);
		arrayMD5.add("token" + "=" + token);
		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp" + "=" + timeStamp);
		params.put("userId", userId);
		arrayMD5.add("userId" + "=" + userId);
		DPHttpUtils.getResponseContent(arrayMD5, "json", params, new AjaxCallBack<String>() {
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
				isLoading = false;
				// The loading dialog cancelled here belongs to DPNewCustomerActivity through its
				// static method, not to this screen.
				DPNewCustomerActivity.cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(
						DPContactDetailActivity.this,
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
				DPLog.d("点击接受调用接口", t);
				DPNewCustomerActivity.cancelLoadingProgress();
				DPJsonOrXmlBaseResponse addMobileCustomerResponse = new DPJsonOrXmlBaseResponse(t);
				if (addMobileCustomerResponse != null) {
					// differentResponse decides whether the reply counts as success, given the
					// response and this activity; only then does the state change.
					if (DPBaseResponse.differentResponse(
							addMobileCustomerResponse,
							DPContactDetailActivity.this)) {
						DPUIUtils.getInstance().showToast(DPContactDetailActivity.this, "添加成功");
						replyMessageBtn.setText("回复消息");
						addState = true;
						// The accepted customer is stored in a per-login table named
						// "addedCustomer" plus the login name, separate from the "client" table
						// used elsewhere here.
						finalDb.save(newCustomer, "addedCustomer" + DPSharedPreferences.getInstance(DPContactDetailActivity.this).getStringDefaultValue("login_name"));
						setResult(Activity.RESULT_OK);
						// A newly added customer is moved to the group with this name (the group
						// parser names it "普通批发组"). getGroupIdByName returns 0 when no such
						// group is known.
						currentSupplierModel.setGroupId(getGroupIdByName("普通批发组"));
						currentSupplierModel.setGroupName("普通批发客户");
						// updateClientDetail runs before the view update, so the refresh flag
						// reflects the new group before the caller can read it.
						updateClientDetail(currentSupplierModel);
						showViewContent(currentSupplierModel);
						// Once accepted, the button behaves as in normal mode.
						replyMessageBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								chatMessageMethod();
							}
						});
					}
				}
			}
		});
	}
	
	/**
	 * Opens the chat with this buyer. The conversation id is the owner value joined to the user
	 * id: for owner "s1" and user "u9" it is "s1u9".
	 */
	private void chatMessageMethod(){
		Intent noticeMessage = new Intent(DPContactDetailActivity.this, DPChatMessageActivity.class);
		DPMessageIndex clickItem = new DPMessageIndex();
		clickItem.setId(DPSharedPreferences.getInstance(DPContactDetailActivity.this).getStringDefaultValue("owner") + currentUserId);
		clickItem.setUserId(currentUserId);
		// Name and openId are known only after the server record has loaded; otherwise the chat
		// gets just the ids.
		if(client!=null){
			clickItem.setUserName(client.getName());
			clickItem.setDefaultField1(client.getOpenId());
		}
		
		noticeMessage.putExtra("chatperson", clickItem);
		startActivity(noticeMessage);
	}
	/**
	 * Loads the cached record for openId from the per-login "client" table and shows it at once.
	 * It also captures the baseline values used for the refresh check.
	 */
	private void initClientDetailData() {
		finalDb = DPDatabase.getInstance(getApplicationContext());
		// The openId is quoted by sqlEscapeString before it goes into the where clause. A null
		// openId becomes the text "null" through String.valueOf.
		String strWhere = "openId" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(openId));
		ArrayList<DPSupplierModel> suppliers = (ArrayList<DPSupplierModel>) finalDb.findAllChatByWhere(DPSupplierModel.class, "client" + DPSharedPreferences.getInstance(getApplicationContext()).getStringDefaultValue("login_name"), strWhere);
		// With several matching rows, only the first is used.
		if (suppliers != null && suppliers.size() > 0) {
			currentSupplierModel = suppliers.get(0);
			clientNick = suppliers.get(0).getRemarkName();
			clientName = suppliers.get(0).getName();
			isShowGoodsForIt = suppliers.get(0).isShowGoods();
			DPLog.d("isShowGoodsForIt_local", isShowGoodsForIt+"Model: "+currentSupplierModel.toString());
			icon = suppliers.get(0).getIcon();
			showViewContent(suppliers.get(0));
		} else {
			// With no local row the screen waits for the server. The dialog is closed after 4000
			// ms even if the request has not returned; getClientInfoMethod also closes it on
			// completion.
			if (needShowLoading) {
				showLoadingProgress(this,R.string.dp_loading_tips);
			}
			new Handler().postDelayed(new Runnable(){
			    @Override
			    public void run() {
			    	DPUIUtils.getInstance().cancelNetLoadDialog();
			    }
			 }, 4000);
		}
	}

	/**
	 * Without a user id no request is made, and the screen shows only what the local table had.
	 */
	private void getClientDetailData() {
		if (currentUserId != null) {
			if (DPHttpUtils.isNet(DPContactDetailActivity.this)) {
				getClientInfoMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
						DPResourceUtil.getDateFormatString(new Date()),currentUserId);
			} else {
				DPUIUtils.getInstance().showToast(this,
						R.string.http_no_use_net);
				cancelLoadingProgress();
			}
		}
	}

	/**
	 * This also runs right after onCreate, so the local load happens twice on first open. On later
	 * returns it re-reads the row and resets the baselines to what was last saved.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initClientDetailData();
	}

	/**
	 * Requests the buyer record by userId (getBuyerInfo). On success the server copy replaces
	 * currentSupplierModel, is shown, and is written to the local table. With no record in the
	 * reply, a dialog closes the screen.
	 */
	private void getClientInfoMethod(String token, String timeStamp,
			String userId) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd",
				"getBuyerInfo");
		arrayMD5.add("cmd" + "="
				+ "getBuyerInfo");
		params.put("token", token);
		arrayMD5.add("token" + "=" + token);
		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp" + "=" + timeStamp);
		params.put("userId", userId);
		arrayMD5.add("userId" + "=" + userId);
		DPHttpUtils.getResponseContent(arrayMD5,
				"json", params,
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
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(
								DPContactDetailActivity.this,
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
						super.onSuccess(t);
						Log.d(TAG, t);
						cancelLoadingProgress();
						DPSearchContactResponse clientinfoResponse = new DPSearchContactResponse(t);
						if (clientinfoResponse != null) {
							if (clientinfoResponse.getSupplier() != null) {
								client = clientinfoResponse.getSupplier();
								// The isClosed value from the local row is copied onto the server
								// copy, so replacing currentSupplierModel keeps it.
								if (currentSupplierModel != null
										&& client != null) {
									client.setIsClosed(currentSupplierModel
											.getIsClosed());
								}
								if (client != null) {
									currentSupplierModel = client;
									// The server's user id replaces the one from the intent for
									// all later requests.
									currentUserId = client.getUserId();
									showViewContent(client);
									updateClientDetail(client);
								}
							} else {
								DPUIUtils.getInstance().showOKDialog(
										DPContactDetailActivity.this,
										"卖家资料获取失败，请重新获取",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// Closing here still reports intentForBack, so any
												// refresh already flagged reaches the caller.
												setResult(Activity.RESULT_OK, intentForBack);
												finish();
											}
										});
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}
				});
	}

	/**
	 * Rewrites the local row matched by the record's openId, then sets the refresh flag for the
	 * caller.
	 */
	private void updateClientDetail(DPSupplierModel supplier) {
		DPLog.d("isShowGoodsForIt_update", "Model: "+supplier.toString());
		// The escaping is the same as in initClientDetailData, so the update targets the row that
		// was loaded.
		String str = "openId" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(supplier.getOpenId()));
		finalDb.updateChat(supplier, "client"+ DPSharedPreferences.getInstance(
						getApplicationContext()).getStringDefaultValue(
						"login_name"), str);
		// A change to name, remark, icon or group means the list shown by the caller is stale.
		// Other fields, such as showGoods, do not trigger a refresh. Once set, the flag stays set.
		if (!intentForBack.getBooleanExtra("isNeedRefresh", false)
				&& TextUtils.equals(clientNick, supplier.getRemarkName())
				&& TextUtils.equals(clientName, supplier.getName())
				&& TextUtils.equals(icon, supplier.getIcon())
				&& groupId == supplier.getGroupId()) {
			// The flag stays false only when nothing visible changed. The current group id and
			// groupCategoryName are then returned to the caller.
			intentForBack.putExtra("isNeedRefresh", false);
			intentForBack.putExtra("groupId", groupId);
			intentForBack.putExtra("groupCategoryName", groupCategoryName);
		} else {
			// For example, a remark edited from "A" to "B" no longer equals clientNick and lands
			// here. Because the condition first checks that the flag is unset, later calls keep it
			// true.
			intentForBack.putExtra("isNeedRefresh", true);
			DPLog.d("contactLocalDb_is_update", "true");
		}
	}

	/**
	 * View references bound in initView. They are null before initView runs.
	 */
	DPRoundedImageView headimage;
	TextView name;
	TextView nickname;
	TextView remark_name;
	TextView groupNameTv;
	TextView remark_name_info;
	TextView remark_concern;
	LinearLayout remark_info_lay;
	LinearLayout client_make_group;
	LinearLayout client_account_check;
	Button replyMessageBtn;
	DPWiperSwitch wiperSwitch;;

	/**
	 * Draws a record into the views; a null record clears the texts and turns the switch on. The
	 * group label may trigger a group fetch that calls this method again once the cache is
	 * written.
	 */
	private void showViewContent(DPSupplierModel client) {
		if (client != null) {
			name.setText(client.getName().trim()); // 姓名
			// Hyphens are removed from the shop address; for example, "A-B-C" becomes "ABC".
			nickname.setText(client.getShopAddress().trim().replaceAll("-", "")); // 店铺地址
			// An empty remark falls back to the customer's name. The secondary remark line is
			// hidden in both cases.
			if (client.getRemarkName() != null
					&& !"".equals(client.getRemarkName())) {
				remark_name.setText(client.getRemarkName());// 备注
				remark_name_info.setVisibility(View.GONE);
			} else {
				remark_name.setText(client.getName());
				remark_name_info.setVisibility(View.GONE);
			}
			remark_concern
					.setText(showDifferentConcernStatus(client.getConcern()));// 是否关注

			// While the groups are still being fetched this returns null, and setText shows an
			// empty label until the redraw.
			groupNameTv.setText(getGroupNameById(client.getGroupId()));
				
			// The detail rows are hidden only in the layout, if at all; they are made visible once
			// a record exists.
			if (remark_info_lay.getVisibility() == View.GONE) {
				remark_info_lay.setVisibility(View.VISIBLE);
			}
			if (client_make_group.getVisibility() == View.GONE) {
				client_make_group.setVisibility(View.VISIBLE);
			}
			if (groupNameTv.getVisibility() == View.GONE) {
				groupNameTv.setVisibility(View.VISIBLE);
			}
			if (client_account_check.getVisibility() == View.GONE) {
				client_account_check.setVisibility(View.VISIBLE);
			}
			// Both branches configure the same loader and placeholders. Only the first sets a disk
			// cache path, so the presence of the client folder decides which branch runs.
			if (mSavePath != null && !mSavePath.equals("")) {
				if (client.getIcon() != null && !client.getIcon().equals("")) {
					FinalBitmap fb = FinalBitmap.create(this)
							.configDiskCachePath(mSavePath)
							.configMemoryCachePercent(0.30f)
							.configDiskCacheSize(30)
							.configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
							.configLoadingImage(R.drawable.seller_img_user_defualt_icon);
					fb.display(headimage, client.getIcon());
				} else {
					headimage.setImageResource(R.drawable.seller_img_user_defualt_icon);
				}
			} else {
				if (client.getIcon() != null && !client.getIcon().equals("")) {
					FinalBitmap fb = FinalBitmap.create(this)
							.configMemoryCachePercent(0.30f)
							.configDiskCacheSize(30)
							.configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
							.configLoadingImage(R.drawable.seller_img_user_defualt_icon);
					fb.display(headimage, client.getIcon());
				} else {
					headimage.setImageResource(R.drawable.seller_img_user_defualt_icon);
				}
			}
		} else {
			// The switch is turned on here but its listener is not called by this code path, so no
			// request is sent from here.
			name.setText("");
			nickname.setText("");
			remark_name.setText("");
			groupNameTv.setText("");
			wiperSwitch.setCheck(true);
		}
	}
	
	/**
	 * Returns the name of the group with this id, or "未分组" when no group matches. It returns null
	 * when the cache file is empty (a fetch is then started) or when reading it fails.
	 */
	private String getGroupNameById(long groupId) {
		if (groupsModels != null) {
			for (int i = 0; i < groupsModels.size(); i++) {
				if (groupsModels != null
						&& groupId == groupsModels.get(i).getGroupId()) {
					return groupsModels.get(i).getGroupName();
				}
			}
			return "未分组";
		} else {
			// The cache file name is the login name followed by "client_group_file_name".
			// getShopGroupsMethod writes the same file.
			try {
				clientGroupCache = DPCommonMethod.readFile(DPSharedPreferences.getInstance(this)
						.getStringDefaultValue("login_name")
						+ "client_group_file_name",this);
				// readFile gives "" when there is no cache yet; the groups are then fetched.
				if (clientGroupCache != null && !clientGroupCache.equals("")) {
					DPClientGroupsResponse groupResponse = new DPClientGroupsResponse(clientGroupCache);
					groupsModels = groupResponse.getGroupsModels();
					if (groupsModels != null) {
						for (int i = 0; i < groupsModels.size(); i++) {
							if (groupsModels != null && groupId == groupsModels.get(i).getGroupId()) {
								return groupsModels.get(i).getGroupName();
							}
						}
						return "未分组";
					}
					return "未分组";
				}else{
					// The fetch's success handler writes the cache and redraws. groupsModels is
					// still null then, so the redraw comes back here and reads the fresh file.
					getShopGroupsMethod(
							DPSharedPreferences.getInstance(DPContactDetailActivity.this).getStringDefaultValue(
									"token"),
							DPResourceUtil.getDateFormatString(new Date()));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Looks up a group id by exact name. It returns 0 when no group matches, when the cache is
	 * empty (a fetch is started, but this call does not wait for it), or when reading fails.
	 */
	private long getGroupIdByName(String groupName) {
		long id = 0;
		if (groupsModels != null) {
			for (int i = 0; i < groupsModels.size(); i++) {
				if (groupsModels != null
						&& groupName.equals(groupsModels.get(i).getGroupName())) {
					return groupsModels.get(i).getGroupId();
				}
			}
		} else {
			try {
				clientGroupCache = DPCommonMethod.readFile(DPSharedPreferences.getInstance(this)
						.getStringDefaultValue("login_name")
						+ "client_group_file_name",this);
				// readFile gives "" when there is no cache yet; the groups are then fetched.
				if (clientGroupCache != null && !clientGroupCache.equals("")) {
					DPClientGroupsResponse groupResponse = new DPClientGroupsResponse(clientGroupCache);
					groupsModels = groupResponse.getGroupsModels();
					if (groupsModels != null) {
						for (int i = 0; i < groupsModels.size(); i++) {
							if (groupsModels != null && groupName.equals(groupsModels.get(i).getGroupName())) {
								return groupsModels.get(i).getGroupId();
							}
						}
					}
				}else{
					getShopGroupsMethod(
							DPSharedPreferences.getInstance(DPContactDetailActivity.this).getStringDefaultValue(
									"token"),
							DPResourceUtil.getDateFormatString(new Date()));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * Maps the server's status word to a label. "concerned" and "goen" have their own strings, any
	 * other non-blank value counts as not concerned, and blank or null gives a single space.
	 */
	private String showDifferentConcernStatus(String englishStatus) {
		if (englishStatus == null || englishStatus.trim().length() == 0) {
			return " ";
		}
		if (englishStatus
				.equals("concerned")) {
			return getString(R.string.client_status_concerned);
		} else if (englishStatus
				.equals("goen")) {
			return getString(R.string.client_status_gone);
		} else {
			return getString(R.string.client_status_unconcern);
		}
	}

	/**
	 * The action-bar Home arrow closes the screen with the same result as the Back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(Activity.RESULT_OK, intentForBack);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The screen finishes before the event is passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(Activity.RESULT_OK, intentForBack);
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The switch on sends showGoods "0" and off sends "1". The two branches differ only in this
	 * value, and on success the record stores showGoods as true only for "1".
	 */
	@Override
	public void OnChanged(boolean CheckState) {
		if (CheckState) {
			showClientShowGoods = "0";
			if (DPHttpUtils.isNet(DPContactDetailActivity.this)) {
				showLoadingProgress(this,R.string.dp_loading_tips);
				setClientEditInfoMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil
						.getDateFormatString(new Date()), showClientShowGoods,currentUserId);
			} else {
				DPUIUtils.getInstance().showToast(this,
						R.string.http_no_use_net);
				// Offline, nothing is sent and the local record stays unchanged, even though the
				// switch has already moved.
				cancelLoadingProgress();
			}

		} else {
			showClientShowGoods = "1";
			if (DPHttpUtils.isNet(DPContactDetailActivity.this)) {
				showLoadingProgress(this,R.string.dp_loading_tips);
				setClientEditInfoMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil
						.getDateFormatString(new Date()), showClientShowGoods,currentUserId);
			} else {
				DPUIUtils.getInstance().showToast(this,
						R.string.http_no_use_net);
				cancelLoadingProgress();
			}
		}

	}

	/**
	 * Dispatches taps on the detail rows. The remark and group rows open editors for request codes
	 * 1 and 2, which onActivityResult handles.
	 */
	@Override
	public void onClick(View v) {
		needShowLoading = true;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.call_phone:
			if (client != null) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// The number dialed is the record's account id.
				intent.setData(Uri.parse("tel:" + client.getAccountId()));
				startActivity(intent);
			}
			break;
		case R.id.client_detail_remark:
			intent = new Intent(DPContactDetailActivity.this, DPEditClientInfoActivity.class);
			intent.putExtra("type", DPConstants.TYPE_REMARK_INFO);

			if (currentUserId != null) {
				intent.putExtra("id", currentUserId);
			}
			if (client != null) {
				intent.putExtra("remarkname", client.getRemarkName());
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.client_make_group:
			intent = new Intent(this, DPEditClientGroupActivity.class);
			if (client != null) {
				// A group level of -2 blocks grouping, and a toast asks the customer to complete
				// verification first. The level is read from currentSupplierModel, while `client`
				// must be non-null to get here.
				if(Long.parseLong(currentSupplierModel.getGroupLevel()+"") != -2){
					intent.putExtra("groupId", client != null ? (Serializable) client.getGroupId() : "");
					intent.putExtra("userId", client.getUserId());
					startActivityForResult(intent, 2);
				}else{
					DPUIUtils.getInstance().showToast(this, "无法分组，请让您的客户在店铺中登录个人中心完成认证");
				}
			}
			break;
		case R.id.client_account_check:
			intent = new Intent(this,DPClientAccountActivity.class);
			if (currentUserId != null) {
				intent.putExtra("userId", currentUserId);
			}
			startActivity(intent);
			// Cleared after launch, so the onResume that follows this screen skips the loading
			// dialog.
			needShowLoading = false;
			break;
		case R.id.client_message_reply:
			Intent noticeMessage = new Intent(this, DPChatMessageActivity.class);
			DPMessageIndex clickItem = new DPMessageIndex();
			clickItem.setId(DPSharedPreferences.getInstance(this).getStringDefaultValue("owner") + currentUserId);
			clickItem.setUserId(currentUserId);
			if(client != null){
			clickItem.setUserName(client.getName());
			clickItem.setDefaultField1(client.getOpenId());
			}
			noticeMessage.putExtra("chatperson", clickItem);
			startActivity(noticeMessage);
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the edits returned by the child screens. Whatever the outcome, any net-loading
	 * dialog is closed 300 ms later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle nameBundle;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					nameBundle = data.getExtras();
					if (nameBundle != null && client != null) {
						// The new remark is also stored in groupCategoryName, which
						// updateClientDetail returns when nothing else changed.
						groupCategoryName = nameBundle.getString("remarkName");
						client.setRemarkName(nameBundle.getString("remarkName"));
						currentSupplierModel.setRemarkName(nameBundle.getString("remarkName"));
						updateClientDetail(currentSupplierModel);
						showViewContent(client);
					}
				}
				break;
			case 2:
				if (data != null) {
					groupBundle = data.getExtras();
					// A returned group id is applied only if it matches a loaded group. If
					// groupsModels is still null, the change is ignored here.
					if (groupBundle != null && groupsModels != null) {
						for (int i = 0; i < groupsModels.size(); i++) {
							if (groupBundle.getLong("groupId") == groupsModels.get(i).getGroupId()) {
								currentSupplierModel.setGroupId(groupBundle.getLong("groupId"));
								client.setGroupId(groupBundle.getLong("groupId"));
								updateClientDetail(currentSupplierModel);
								// groupId is updated only after updateClientDetail, so that call
								// still compares with the old group and raises the refresh flag.
								groupId = groupBundle.getLong("groupId");
								showViewContent(client);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DPUIUtils.getInstance().cancelNetLoadDialog();
			}
		}, 300);
	}

	/**
	 * Sends modifyBuyerInfo with the show-goods value. Only after a successful reply does it
	 * record the value locally and write the row back.
	 */
	private void setClientEditInfoMethod(String token, String timeStamp,
			final String showGoods, String userId) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd",
				"modifyBuyerInfo");
		arrayMD5.add("cmd" + "="
				+ "modifyBuyerInfo");
		params.put("token", token);
		arrayMD5.add("token" + "=" + token);
		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp" + "=" + timeStamp);
		params.put("showGoods", showGoods);
		arrayMD5.add("showGoods" + "=" + showGoods);
		params.put("userId", userId);
		arrayMD5.add("userId" + "=" + userId);
		DPHttpUtils.getResponseContent(arrayMD5,
				"json", params,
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
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(
								DPContactDetailActivity.this,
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
						super.onSuccess(t);
						Log.d(TAG, t);
						cancelLoadingProgress();
						DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(
								t);
						if (trueResponse != null) {
							if (DPBaseResponse.differentResponse(trueResponse,
									DPContactDetailActivity.this)) {

								currentSupplierModel
										.setShowGoods(!showGoods.equals("0"));
								updateClientDetail(currentSupplierModel);
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}
				});
	}
	/**
	 * Fetches the seller's group list (getShopGroups). On success it overwrites the per-login
	 * cache file and redraws the current record, so the group label resolves from the fresh cache.
	 */
	private void getShopGroupsMethod(String Token, String TimeStamp) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd",
				"getShopGroups");
		arrayMD5.add("cmd" + "="
				+ "getShopGroups");
		DPAjaxParams.put("token", Token);
		arrayMD5.add("token" + "=" + Token);
		DPAjaxParams.put("timeStamp", TimeStamp);
		arrayMD5.add("timeStamp" + "=" + TimeStamp);
		DPHttpUtils.getResponseContent(arrayMD5,
				"json", DPAjaxParams,
				new AjaxCallBack<String>() {
					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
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
						DPUIUtils.getInstance().showToast(DPContactDetailActivity.this,
								R.string.http_error_service_client);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPLog.d(TAG, t);
						cancelLoadingProgress();
						groupResponse = new DPClientGroupsResponse(t);
						if (groupResponse != null) {
							if (DPBaseResponse.differentResponse(
									groupResponse, DPContactDetailActivity.this)) {
								try {
									// The raw reply is written as-is, so the next lookup parses it
									// with the same DPClientGroupsResponse used here.
									DPCommonMethod.writeFile(DPSharedPreferences.getInstance(DPContactDetailActivity.this).getStringDefaultValue("login_name")
											+ "client_group_file_name", t, DPContactDetailActivity.this);
									showViewContent(currentSupplierModel);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}
}
