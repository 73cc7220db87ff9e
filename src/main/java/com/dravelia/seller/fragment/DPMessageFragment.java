/*
 * Runs a seller's message tab that switches between two screens: a chat index list and a client
 * list grouped by client group with a pinyin-aware search box. The index list is built by
 * firstSqlData from FinalDb rows: fixed rows for order, notice, mass-chat and new-customer
 * messages first, then the chat sessions sorted newest first. bornJsonAndSort turns the chat rows
 * into the contacts JSON that the host activity sends through
 * OnDPMessageFragmentListener.loadSellerIndex. The host hands the reply back to showIndexMessage,
 * which merges the counts, saves them and queues the next poll on loopHandler. isStartLoop and
 * isMessage gate that poll chain: onPause, pull-to-refresh and getSupplierInfo stop it, while
 * onResume and showIndexMessage restart it. onCreate also fetches goods-type counts and goods
 * categories and writes only their raw replies to cache files.
 */
package com.dravelia.seller.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPAddClientActivity;
import com.dravelia.seller.activity.client.DPContactDetailActivity;
import com.dravelia.seller.activity.client.DPVerifyMessageActivity;
import com.dravelia.seller.activity.message.DPChatMessageActivity;
import com.dravelia.seller.activity.message.DPNewCustomerActivity;
import com.dravelia.seller.activity.message.DPNoticeMessageActivity;
import com.dravelia.seller.activity.message.DPOrderMessageActivity;
import com.dravelia.seller.activity.message.DPSendGoodsMessageActivity;
import com.dravelia.seller.adapter.DPMessageIndexAdapter;
import com.dravelia.seller.adapter.DPPinnedHeaderExpandableAdapter;
import com.dravelia.seller.adapter.DPSortAdapter;
import com.dravelia.seller.datamodel.DPClientGroupsModel;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.dataresponse.DPClientGroupsResponse;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPGoodsTypeCountResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;
import com.dravelia.seller.adapter.DPPinyinComparator;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPClearEditText;
import com.dravelia.seller.views.DPPinnedHeaderExpandableListView;
import com.dravelia.seller.views.DPXListView;
import com.dravelia.seller.views.DPXListView.IDPXListViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPMessageFragment extends Fragment implements OnItemClickListener,OnItemLongClickListener{
	private static final String TAG=DPMessageFragment.class.getSimpleName();
	/**
	 * Host activity, cast in onAttach; every index and client request goes through it, so it must
	 * be attached before showMessageView or getSupplierInfo runs.
	 */
	private OnDPMessageFragmentListener mListener;
	private LinearLayout supplierAllLayout=null;//供应商
	/**
	 * Holds the grouped client list; getSupplierInfo hides it when nobody is logged in.
	 */
	private FrameLayout showContactList;//供应商全部
	private DPPinnedHeaderExpandableListView clientGroupListView=null; 
	/**
	 * Shown only while the search box has text; the TextWatcher in constructGroupChildData swaps
	 * it with clientGroupListView.
	 */
	private ListView searchClientResultList;
	public TextView clientListBottomTv;
	private TextView gotoRegisterTv,gotoLoginTV,pop_msg;
	public ProgressBar progressBar=null;
	/**
	 * Inflated without a parent; the search watcher attaches it next to searchClientResultList and
	 * removes it again as the query changes.
	 */
	private View emptResult;
	private  ImageView emptyImage;
	/**
	 * Header of the client group list; it carries the apply-badge row (pop_msg) and the mass-chat
	 * row.
	 */
	View headview;
	private View clientListBottomView;
	
	public DPMessageIndexAdapter messageAdapter;
	RelativeLayout headlayout;
	RelativeLayout messagmasschat;
	private DPXListView messageListView=null;
	/**
	 * Static, so it is shared by every instance of this fragment; getMaxChildsSize refills it with
	 * sorted copies of all local clients, and the search, the footer count and the array size read
	 * it.
	 */
	public static ArrayList<DPSupplierModel> searchClientBaseDataList=null;
	/**
	 * Static result list of the current search; searchClientDataList clears and refills it, and
	 * the search list click handler indexes into it by position.
	 */
	public static ArrayList<DPSupplierModel> searchClientResultDataList=null;
	public DPClearEditText mDPClearEditText;
	/**
	 * Group array from the cache file or from the getShopGroups reply; it is left unchanged when a
	 * reply holds no groups.
	 */
	private  DPClientGroupsModel[] groupData_n;
    /**
     * One row per group, each as wide as the total client count, so rows for smaller groups end in
     * null cells.
     */
    private  DPSupplierModel[][] childData_n;
	private DPPinnedHeaderExpandableAdapter clientAdapter;
	private  DPPinyinComparator pinyinComparator;
	private 	DPSortAdapter clientSearchAdapter;
	private TextView dialog;
	private TextWatcher clientSearchWatcher;

	/**
	 * Backing list of messageAdapter; positions 0 to 3 hold the fixed rows from firstSqlData and
	 * later positions hold chat sessions, and showIndexMessage relies on this layout.
	 */
	private ArrayList<DPMessageIndex> trueLists;

	public FinalDb finalDb=null;

	/**
	 * userid extra returned by the chat screen; the next merge in showIndexMessage resets that
	 * chat's unread count to zero instead of adding to it, and then clears this value.
	 */
	private String backId;
	/**
	 * Replaced only when bornJsonAndSort finds chat rows, so after the rows disappear the previous
	 * array is still sent.
	 */
	private JSONArray contacts;
	/* 回到登录界面的标识 */
	private static final int START_LOGIN = 10002;
	private static final int START_REGEDIT = 10003;
	/**
	 * Checked by the handler tick and by showIndexMessage before it queues the next tick; clearing
	 * it ends the poll chain after the request already in flight.
	 */
	private boolean isStartLoop=true;
	private Handler loopHandler;

	private static final int LOOP_MESSAGE=10001;
	/* 是否从保存的状态恢复 */
	private boolean isSupply=false;
	/* 是否是消息界面* 判断轮询控制 */
	private boolean isMessage=true;

	ArrayList<DPClientGroupsModel> groupsModels;
	/*显示登录和注册按钮界面*/
	private View defaultViewForNoLoginV;
	LayoutInflater allInflater;
	
	/**
	 * isMessage is true while the chat index is the visible screen; onResume restarts polling only
	 * when it is true.
	 */
	public boolean isMessage() {
		return isMessage;
	}
	public void setMessage(boolean isMessage) {
		this.isMessage = isMessage;
	}
	/**
	 * Runs before any view exists, so the two requests started here only write cache files and
	 * touch no widgets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		if(savedInstanceState!=null){
			isSupply=true;
		}
		/*得到商品分类的数量*/
		getGoodsTypeCountDataListData();
		/*得到商品分类数据*/
		getGoodsCategoryDataListMethod();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_contact_menu, menu);		
	}

	/**
	 * Clearing the search text first makes the installed TextWatcher, if any, restore the group
	 * list before the add-client screen opens.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.search_contact) {
			mDPClearEditText.setText("");
			Intent intent = new Intent(getActivity(), DPAddClientActivity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast with a clearer message when the host activity does not implement the callback
		// interface.
		try {
            mListener = (OnDPMessageFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDPMessageFragmentListener");
        }
	}
	/**
	 * Builds both screens and their listeners once, then shows the message screen by default
	 * through showMessageView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DPLog.d(TAG, "onCreateView");
		View view=null;
		allInflater=inflater;
		view=inflater.inflate(R.layout.fragment_message, container, false);
		emptResult=inflater.inflate(R.layout.emptyresult, null);

		

		clientGroupListView=(DPPinnedHeaderExpandableListView) view.findViewById(R.id.explistview);
		searchClientResultList=(ListView) view.findViewById(R.id.contact_list_lv);
		emptResult.setVisibility(View.GONE);
		searchClientResultList.setVisibility(View.GONE);

		// The header and footer are added before any adapter is set, which older ListView versions
		// require.
		headview=LayoutInflater.from(getActivity()).inflate(R.layout.supplier_headview, null);
		headview.setVisibility(View.VISIBLE);
		clientListBottomView=LayoutInflater.from(getActivity()).inflate(R.layout.supplier_footview, null);
		clientGroupListView.addHeaderView(headview);
		clientGroupListView.addFooterView(clientListBottomView);
		// Pinned header of the custom expandable list, separate from the scrolling header view
		// added above.
		clientGroupListView.setHeaderView(inflater.inflate(R.layout.group_head, clientGroupListView, false));

		supplierAllLayout=(LinearLayout) view.findViewById(R.id.supplier_all_layout);
		progressBar=(ProgressBar) view.findViewById(R.id.progress_pb);
		emptyImage=(ImageView) supplierAllLayout.findViewById(R.id.empty);
		emptyImage.setVisibility(View.GONE);

		showContactList=(FrameLayout) supplierAllLayout.findViewById(R.id.show_contact_list_all);
	
		messagmasschat=(RelativeLayout) headview.findViewById(R.id.message_masschat_layout);
		clientListBottomTv=(TextView) clientListBottomView.findViewById(R.id.client_list_bottom_tv);
		headlayout=(RelativeLayout) headview.findViewById(R.id.client_headview_layout);
		finalDb=DPDatabase.getInstance(getActivity());

		pop_msg=(TextView) headview.findViewById(R.id.client_headview_ppnum);
		
		mDPClearEditText=(DPClearEditText) supplierAllLayout.findViewById(R.id.filter_edit);
		mDPClearEditText.setVisibility(View.VISIBLE);
		pinyinComparator=new DPPinyinComparator();
		messageListView=(DPXListView) view.findViewById(R.id.fragment_messagelist);
		trueLists= new ArrayList<DPMessageIndex>();

		// Built on the thread that runs onCreateView, so ticks run on the UI thread. A tick only
		// sends a request; the next tick is queued by showIndexMessage when the host returns the
		// reply, so a reply that never arrives ends the chain.
		loopHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// One poll tick. The contacts JSON is rebuilt from the database before each
				// request, so the server sees current updateTime values. The request is sent with
				// isLoop true and isRefresh false.
				if (msg.what == LOOP_MESSAGE && isStartLoop == true) {
					if (mListener != null) {
						/*拼装json*/
						bornJsonAndSort(false);

						/*更新会话性信息*/
						if (contacts != null && contacts.length() != 0) {
							// The last index update time is stored under the preference key owner
							// + "indexupdatetime", so each logged-in owner keeps its own time.
							mListener.loadSellerIndex(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()),
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "indexupdatetime"), contacts.toString(),
									true, false);
						} else {
							mListener.loadSellerIndex(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()),
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "indexupdatetime"), null,
									true, false);
						}
					}
				}
			}
		};
		
		// The result code CLIENT_TO_APPLY makes onActivityResult clear the search text when the
		// verify screen returns.
		headlayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				pop_msg.setVisibility(View.GONE);
				Intent VerifyIntent=new Intent(getActivity(),DPVerifyMessageActivity.class);
				startActivityForResult(VerifyIntent, DPConstants.START_ACTIVITY.CLIENT_TO_APPLY);
			}
		});
		messagmasschat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//消息隐藏不做显示
				pop_msg.setVisibility(View.GONE);
			
				Intent VerifyIntent=new Intent(getActivity(),DPSendGoodsMessageActivity.class);
				startActivity(VerifyIntent);
			}
		});
		
		//显示登录和注册按钮界面
		defaultViewForNoLoginV=view.findViewById(R.id.fragment_message_no_login_default);
		gotoRegisterTv=(TextView) view.findViewById(R.id.fragment_message_no_login_register_tv);
		gotoLoginTV=(TextView) view.findViewById(R.id.fragment_message_no_login_login_tv);

		
		gotoRegisterTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		gotoLoginTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
			
			}
		});

		// No header is added to the search result list, so position indexes
		// searchClientResultDataList directly.
		searchClientResultList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent clientInfoIntent = new Intent(getActivity(), DPContactDetailActivity.class);
				clientInfoIntent.putExtra("id", searchClientResultDataList.get(position).getUserId());
				clientInfoIntent.putExtra("openId", searchClientResultDataList.get(position).getOpenId());
				clientInfoIntent.putExtra("groupId", searchClientResultDataList.get(position).getGroupId());
				startActivityForResult(clientInfoIntent, DPConstants.START_ACTIVITY.SEARCH_CLIENT_TO_DETAIL);
			}
		});

		showMessageView();
		return view;
	}
	/**
	 * Reloads every local client, replaces the static base list with sorted copies and returns the
	 * count. It returns 0 and leaves the list as it was when the activity is gone or finishing.
	 */
	private int getMaxChildsSize(){
		int maxChildSize=0;
		if(getActivity()!=null&&!getActivity().isFinishing()){
			searchClientBaseDataList=DPResourceUtil.getAllClientDataInDb(finalDb,getActivity().getApplicationContext());
			searchClientBaseDataList=sortClientData(searchClientBaseDataList);
			maxChildSize=searchClientBaseDataList!=null?searchClientBaseDataList.size():0;
		}
		return maxChildSize;
	}
	/**
	 * Removes any queued tick and clears isStartLoop, so a reply that arrives while paused does
	 * not queue a new one; when no owner or token is stored, nothing is changed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isUserIdAndTokenValid() && loopHandler != null) {
			loopHandler.removeMessages(LOOP_MESSAGE);
			isStartLoop = false;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs only when polling was stopped earlier; removing queued ticks before sending one
		// keeps a single chain running.
		if (isUserIdAndTokenValid() && isStartLoop == false && loopHandler != null && isMessage) {
			loopHandler.removeMessages(LOOP_MESSAGE);
			isStartLoop = true;
			loopHandler.sendEmptyMessage(LOOP_MESSAGE);
		}
	
	}
	/**
	 * Sets isMessage, then shows the index list when an owner and token are stored, or the
	 * login/register view when they are not.
	 */
	public void showMessageView() {	
		isMessage=true;
		if (isUserIdAndTokenValid()) {
			isStartLoop = true;
			supplierAllLayout.setVisibility(View.GONE);
			messageListView.setVisibility(View.VISIBLE);
			defaultViewForNoLoginV.setVisibility(View.GONE);
			/*将集合清空*/
			if (trueLists != null && trueLists.size() > 0) {
				trueLists.clear();
			}
			/*数据库和网络加载数据*/
			queryDateBaseAndQueryNet();
			// A new adapter is built on each call and wraps the trueLists that
			// queryDateBaseAndQueryNet has just filled.
			messageAdapter = new DPMessageIndexAdapter(getActivity(), trueLists);
			messageListView.setAdapter(messageAdapter);
			messageListView.setPullLoadEnable(false);
			messageListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date()));

			messageListView.setOnItemClickListener(this);
			messageListView.setOnItemLongClickListener(this);
			// Pull-to-refresh stops the poll chain and sends isLoop true and isRefresh true;
			// polling starts again only when showIndexMessage is called with isReStart true.
			messageListView.setDPXListViewListener(new IDPXListViewListener() {

				@Override
				public void onRefresh() {
					if (loopHandler != null) {
						loopHandler.removeMessages(LOOP_MESSAGE);
						isStartLoop = false;
					}
					/* 拼装json */
					bornJsonAndSort(false);

					/* 更新会话性信息 */
					if (contacts != null && contacts.length() != 0) {
						mListener.loadSellerIndex(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "indexupdatetime"),
								contacts.toString(), true, true);
					} else {
						mListener.loadSellerIndex(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "indexupdatetime"), null,
								true, true);
					}
				}

				@Override
				public void onLoadMore() {

				}
			});
		} else {
			// Logged out: only the login/register view stays visible and no polling is set up.
			defaultViewForNoLoginV.setVisibility(View.VISIBLE);
			supplierAllLayout.setVisibility(View.GONE);
			messageListView.setVisibility(View.GONE);	
		
		}	
	}

	/**
	 * 此方法为查询数据库正加载 接网络加载数据
	 */
	private void queryDateBaseAndQueryNet() {
		// The database is read in both branches, so the list shows cached rows even offline.
		// Online, the stored update time is sent when present; otherwise "1970-01-01 00:00:00"
		// asks for everything. contacts, filled by firstSqlData just before, goes along when it
		// has entries.
		if (getActivity() != null) {
			finalDb = DPDatabase.getInstance(getActivity());
			if (!DPHttpUtils.isNet(getActivity())) {
				firstSqlData();

			} else {
				firstSqlData();

				if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "indexupdatetime") != null
						&& !DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "indexupdatetime").equals("")) {
					if (!isSupply) {
						if (contacts != null && contacts.length() != 0) {
							mListener.loadSellerIndex(
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()),
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(
											DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner")
													+ "indexupdatetime"), contacts.toString(), false, false);
						} else {
							mListener.loadSellerIndex(
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()),
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(
											DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner")
													+ "indexupdatetime"), null, false, false);
						}
					}
					// Reset on both branches, so only the first load after a state restore is
					// skipped.
					isSupply = false;
				} else {

					if (!isSupply) {
						if (contacts != null && contacts.length() != 0) {

							mListener.loadSellerIndex(
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()), "1970-01-01 00:00:00",
									contacts.toString(), false, false);
						} else {
							mListener.loadSellerIndex(
									DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()), "1970-01-01 00:00:00", null,
									false, false);
						}
					}
					isSupply = false;

				}

			}
		}
	}
	
	/**
	 * 判断 userId和token是否为空
	 * 
	 * @return
	 */
	private boolean isUserIdAndTokenValid() {
		// Both the stored owner and token must be non-blank after trimming; either one blank makes
		// the whole check false.
		boolean result = true;

		if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner").trim().equals(""))
			result = false;
		if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token").trim().equals(""))
			result = false;
			
		
		
		return result;
	}

	/**
	 * 第一次加載時。賦值第一组数据
	 */
	private void firstSqlData() {

		/*第0局部*/
		DPMessageIndex dataOrderMessage = finalDb.findById(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"), DPMessageIndex.class);
		// Fixed rows are keyed by owner, owner+"1", owner+"2" and owner+"4" and placed at
		// positions 0, 1, 2 and 3. A missing row is created with zero unread count and saved, so
		// later loads find it.
		if (dataOrderMessage != null) {
			trueLists.add(0, dataOrderMessage);
		} else {
			if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") != null
					&& !DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner").equals("")) {

                DPLog.d(TAG,"the owner="+DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));

				DPMessageIndex orderMessage = new DPMessageIndex();
				/* 数据库的主键 为用户主键 */
				orderMessage.setId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));
				orderMessage.setShowType(DPConstants.MESSAGE_TYPE.HEADER);
				orderMessage.setUserName(DPResourceUtil.getString(getActivity(), R.string.message_order_name));

				orderMessage.setLastMessageContent("");
				orderMessage.setNewMessageCount(0);
				orderMessage.setOwnId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));
				orderMessage.setLastMessageTime(new Date());

				finalDb.save(orderMessage);

				trueLists.add(0, orderMessage);
			}

		}
		/*第1局部*/
		DPMessageIndex dataNoticeMessage = finalDb.findById(
				DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "1",
				DPMessageIndex.class);
		if (dataNoticeMessage != null) {

			// Insertion at index 1 needs index 0 already filled, and each later fixed row likewise
			// needs the one before it.
			trueLists.add(1, dataNoticeMessage);
		} else {
			if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") != null
					&& !DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner").equals("")) {

				DPMessageIndex noticeMessage = new DPMessageIndex();
				/* 数据库的主键 为用户主键 + "1" */
				noticeMessage.setId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "1");
				noticeMessage.setShowType(DPConstants.MESSAGE_TYPE.MIDDLE);
				noticeMessage.setUserName(DPResourceUtil.getString(getActivity(), R.string.message_notice_name));

				noticeMessage.setLastMessageContent("");
				noticeMessage.setNewMessageCount(0);
				noticeMessage.setLastMessageTime(new Date());
				noticeMessage
						.setOwnId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));

				finalDb.save(noticeMessage);

				trueLists.add(1, noticeMessage);
			}

		}
		/*第2局部*/
		DPMessageIndex massChatMessage = finalDb.findById(
				DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "2",
				DPMessageIndex.class);
		if (massChatMessage != null) {
			trueLists.add(2, massChatMessage);
		} else {
			if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") != null
					&& !DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner").equals("")) {

				DPMessageIndex newMassChatMessage = new DPMessageIndex();
				/* 数据库的主键 为用户主键 + "2" */
				newMassChatMessage
						.setId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "2");
				newMassChatMessage.setShowType(DPConstants.MESSAGE_TYPE.THIRD);
				newMassChatMessage.setUserName(DPResourceUtil.getString(getActivity(), R.string.message_masschat_name));
				newMassChatMessage.setLastMessageContent("");
				newMassChatMessage.setNewMessageCount(0);
				newMassChatMessage.setLastMessageTime(new Date());
				newMassChatMessage.setOwnId(DPSharedPreferences.getInstance(getActivity())
						.getStringDefaultValue("owner"));

				finalDb.save(newMassChatMessage);

				trueLists.add(2, newMassChatMessage);
			}

		}
		/*第4局部*/
		DPMessageIndex newUserMessage = finalDb.findById(
				DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "4",
				DPMessageIndex.class);
		if (newUserMessage != null) {
			trueLists.add(3, newUserMessage);
		} else {
			if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") != null
					&& !DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner").equals("")) {

				DPMessageIndex newCustomerMessage = new DPMessageIndex();
				/* 数据库的主键 为用户主键 + "4" */
				newCustomerMessage
						.setId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "4");
				newCustomerMessage.setShowType(DPConstants.MESSAGE_TYPE.FOURTH);
				// This row takes a literal name, while the other three fixed rows read their names
				// from string resources.
				newCustomerMessage.setUserName("新的客户");
				newCustomerMessage.setLastMessageContent("");
				newCustomerMessage.setNewMessageCount(0);
				newCustomerMessage.setLastMessageTime(new Date());
				newCustomerMessage.setOwnId(DPSharedPreferences.getInstance(getActivity())
						.getStringDefaultValue("owner"));

				finalDb.save(newCustomerMessage);

				trueLists.add(3, newCustomerMessage);
			}

		}

		/*聊天数据加载*/
		bornJsonAndSort(true);
	}
	

	/**
	 * 得到json拼装jsonString
	 * @param isSort
	 */
	private void bornJsonAndSort(boolean isSort){

		// The chat query excludes the four fixed row ids; with owner "42" it keeps that owner's
		// rows except ids "42", "421", "422" and "424".
		String owner = String.valueOf(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));
		String whereChat = " ownId = "
				+ DatabaseUtils.sqlEscapeString(owner) + " and  id  <> "
				+ DatabaseUtils.sqlEscapeString(owner) + " and  id  <> "
				+ DatabaseUtils.sqlEscapeString(owner + "1") + " and  id  <> "
				+ DatabaseUtils.sqlEscapeString(owner + "2") + " and  id  <> "
				+ DatabaseUtils.sqlEscapeString(owner + "4");

		ArrayList<DPMessageIndex> tempList = (ArrayList<DPMessageIndex>) finalDb.findAllByWhere(DPMessageIndex.class,
				whereChat);

		// With no chat rows, contacts is left as it was, which is null before the first match.
		if (tempList != null && tempList.size() > 0) {
			contacts = new JSONArray();
			for (int index = 0; index < tempList.size(); index++) {

				DPMessageIndex temp = tempList.get(index);
				try {
					JSONObject item = new JSONObject();
					item.put("userId", temp.getUserId());
					// A row with no update time is reported with the current time, so the server
					// treats it as up to date.
					if (temp.getUpdateTime() != null && !temp.getUpdateTime().equals("")) {
						item.put(
								"updateTime",
								DPResourceUtil.getDateFormatString(temp.getUpdateTime()));
					} else {
						item.put(
								"updateTime",
								DPResourceUtil.getDateFormatString(new Date()));
					}
					contacts.put(item);
				} catch (JSONException e) {
					DPLog.e(TAG, e.toString());
				}
			}

			// Only the first load (isSort true) appends rows to trueLists; poll and refresh calls
			// pass false and just rebuild contacts.
			if (isSort) {
				/* 针对之前数据排序 */
				sortIndexMessage(tempList);
				/* 第一次需要拿,历史的不需要拿 */
				trueLists.addAll(tempList);
			}
		}
	}


	/*排序数据*/
	private void sortIndexMessage(List<DPMessageIndex> messageIndexs) {
		// Newest last message first. A null time is written back into the item as epoch 0, so
		// times 10:05, null and 09:00 sort to 10:05, 09:00, 1970.
		Collections.sort(messageIndexs, new Comparator<DPMessageIndex>() {

			@Override
			public int compare(DPMessageIndex object1, DPMessageIndex object2) {

				if (object1.getLastMessageTime() == null) {
					object1.setLastMessageTime(new Date(0L));
				}
				if (object2.getLastMessageTime() == null) {
					object2.setLastMessageTime(new Date(0L));
				}

				if (object1.getLastMessageTime().getTime() > object2.getLastMessageTime().getTime()) {

					return -1;
				} else if (object1.getLastMessageTime().getTime() < object2.getLastMessageTime().getTime()) {

					return 1;
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * Merges a server index reply in which entries 0 and 1 are the order and notice summaries and
	 * entries from 2 onward are chat sessions keyed by defaultField1. Unread counts are added to
	 * the local counts, so a local 3 plus a reply of 2 gives 5. Each updated row is written to
	 * FinalDb. isReStart decides whether polling restarts at once or continues after 5000 ms.
	 */
	public void showIndexMessage(ArrayList<DPMessageIndex> netList, boolean isReStart) {

		if (netList != null && netList.size() > 0) {
			// The order row is touched only when the reply reports new order messages; a zero
			// count leaves its content and time unchanged.
			if (netList.get(0) != null && netList.get(0).getNewMessageCount() > 0 && trueLists != null
					&& trueLists.size() > 1) {
				DPMessageIndex firstMessage = trueLists.get(0);
				int newMessageCount = firstMessage.getNewMessageCount();
				firstMessage.setNewMessageCount(netList.get(0).getNewMessageCount() + newMessageCount);

				firstMessage.setLastMessageContent(netList.get(0).getLastMessageContent());
				firstMessage.setLastMessageTime(netList.get(0).getLastMessageTime());
				trueLists.set(0, firstMessage);
				finalDb.update(firstMessage);
			}
			if (netList.get(1) != null && netList.get(1).getNewMessageCount() > 0 && trueLists != null
					&& trueLists.size() >= 2) {
				DPMessageIndex firstMessage = trueLists.get(1);
				int newMessageCount = firstMessage.getNewMessageCount();
				firstMessage.setNewMessageCount(netList.get(1).getNewMessageCount() + newMessageCount);

				firstMessage.setLastMessageContent(netList.get(1).getLastMessageContent());
				firstMessage.setLastMessageTime(netList.get(1).getLastMessageTime());
				trueLists.set(1, firstMessage);
				finalDb.update(firstMessage);
			}

			if (trueLists != null) {
				// With exactly three local rows, every chat entry is appended and saved without
				// matching.
				if (trueLists.size() == 3) {
					for (int num = 2; num < netList.size(); num++) {

						DPMessageIndex item = netList.get(num);
						item.setOwnId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));
						item.setId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner")
								+ item.getDefaultField1());
						trueLists.add(item);
						finalDb.save(item);
					}

				} else if (trueLists.size() >= 4) {

					ArrayList<DPMessageIndex> tempList = new ArrayList<DPMessageIndex>();
					// The scan starts at list position 2 and compares each row id with owner +
					// defaultField1; the first match is updated in place and ends the scan with
					// break.
					for (int num = 2; num < netList.size(); num++) {

						for (int trueNum = 2; trueNum < trueLists.size(); trueNum++) {
							if (trueLists.get(trueNum).getId()
									.equals(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner")
											+ netList.get(num).getDefaultField1())) {
								/* trueList里面包含输入出数据 */
								DPMessageIndex item = trueLists.get(trueNum);
								// An empty icon in the reply keeps the stored icon.
								if (netList.get(num).getIcon() != null && !netList.get(num).getIcon().equals("")) {
									item.setIcon(netList.get(num).getIcon());
								}

								// A match on backId means the user just came back from that chat,
								// so its unread count is reset to 0 instead of increased.
								if (backId != null && !backId.equals("")) {
									if (backId.equals(item.getDefaultField1())) {
										/* 说明是点击详情的返回按钮 */
										item.setNewMessageCount(0);

										backId = null;
									} else {
										int newMessageCount = item.getNewMessageCount();
										item.setNewMessageCount(netList.get(num).getNewMessageCount() + newMessageCount);
									}
								} else {
									int newMessageCount = item.getNewMessageCount();
									item.setNewMessageCount(netList.get(num).getNewMessageCount() + newMessageCount);
								}

								if (netList.get(num) != null) {
									if (netList.get(num).getLastMessageContent() != null) {
										item.setLastMessageContent(netList.get(num).getLastMessageContent());
									}
									if (netList.get(num).getLastMessageTime() != null) {
										item.setLastMessageTime(netList.get(num).getLastMessageTime());
									}
									if (netList.get(num).getUpdateTime() != null) {
										item.setUpdateTime(netList.get(num).getUpdateTime());
									}

									trueLists.set(trueNum, item);
									finalDb.update(item);
								}
								break;
							}
							/* 说明数据库里没有 */
							if (trueNum == trueLists.size() - 1) {
								DPMessageIndex addItem = netList.get(num);
								/* 界面已销毁则不再处理 */
								if (getActivity() == null || getActivity().isFinishing()) {
									// Returning here also skips the adapter update and the next
									// poll tick, so polling ends with the screen.
									return;
								}

								addItem.setId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner")
										+ addItem.getDefaultField1());
								tempList.add(addItem);

								/* 说明数据库里也没有 */
								if (finalDb.findById(addItem.getId(), DPMessageIndex.class) == null) {
									addItem.setOwnId(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(
											"owner"));
									finalDb.save(addItem);
								}
							}
						}

					}
					// Cleared whether or not any row matched, so backId affects only the first
					// reply after returning from a chat.
					backId = null;
					if (tempList.size() > 0) {

						/*
						 * 说明有新用户的信息
						 */
						trueLists.addAll(tempList);

						/*
						 * 排除前面四个item 排列后面的聊天数据
						 */
						ArrayList<DPMessageIndex> cloneIndex = (ArrayList<DPMessageIndex>) trueLists.clone();
						trueLists.clear();
						List<DPMessageIndex> beforeMessage = cloneIndex.subList(0, 4);
						List<DPMessageIndex> ChatMessage = cloneIndex.subList(4, cloneIndex.size());
						sortIndexMessage(ChatMessage);
						trueLists.addAll(beforeMessage);
						trueLists.addAll(ChatMessage);
					}

				}
				messageAdapter.setmMessageList(trueLists);
				messageAdapter.notifyDataSetChanged();
			}

		}
		// isReStart true stops the refresh spinner, shows the stored update time and, on the
		// message screen, sends a tick at once after clearing queued ones.
		if (isReStart) {
			if (loopHandler != null) {
				if (messageListView != null) {
					messageListView.stopRefresh();
					messageListView.setRefreshTime(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(
							DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "indexupdatetime"));
				}

				if (isMessage) {
					loopHandler.removeMessages(LOOP_MESSAGE);
					isStartLoop = true;
					loopHandler.sendEmptyMessage(LOOP_MESSAGE);
				}

			}

		} else {
			/* 控制是否继续轮询 */
			if (isStartLoop) {
				// Otherwise the chain continues every 5000 ms for as long as isStartLoop stays
				// true.
				loopHandler.sendEmptyMessageDelayed(LOOP_MESSAGE, 5000);

			}
		}

	}

	/**
	 * 长按弹出操作框。
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Only rows whose adapter view type is MESSAGE_TYPE.BOTTOM open the edit dialog; other
		// rows return false so the long press is not consumed.
		if (((Adapter) parent.getAdapter()).getItemViewType(position) == DPConstants.MESSAGE_TYPE.BOTTOM) {
			final int finalPostion = position;
			DPUIUtils.getInstance().showSelectItemDialog(getActivity(), getActivity().getResources().getStringArray(R.array.chat_long_edit), 0, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> dialogParent, View itemView, int itemPosition,
						long itemId) {
					// The option is matched by its literal text "删除", so this check must change
					// together with the R.array.chat_long_edit strings.
					if(((String) ((Adapter) dialogParent.getAdapter()).getItem(itemPosition)).equals("删除")){

						/*
						 * 可以删除本地的聊天数据。下次还可以加载
						 */
						if (messageListView.getHeaderViewsCount() > 0) {
							finalDb.delete(trueLists.get(finalPostion - messageListView.getHeaderViewsCount()));
							trueLists.remove(finalPostion - messageListView.getHeaderViewsCount());
						} else {
							finalDb.delete(trueLists.get(finalPostion));
							trueLists.remove(finalPostion);
						}
						messageAdapter.setmMessageList(trueLists);
						messageAdapter.notifyDataSetChanged();
					}
					
				}
			}, false);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches on the adapter view type: order, notice, mass chat, new customer, and
		// anything else as a chat session.
		if (!DPHttpUtils.isNet(getActivity())) {
			
			DPUIUtils.getInstance().showToast(getActivity(), R.string.http_no_use_net);
		} else if (DPHttpUtils.isNet(getActivity())) {
			if (((Adapter) parent.getAdapter()).getItemViewType(position) == DPConstants.MESSAGE_TYPE.HEADER) {
				Intent orderMessage = new Intent(getActivity(), DPOrderMessageActivity.class);
				
				DPMessageIndex clickItem = (DPMessageIndex) ((Adapter) parent.getAdapter()).getItem(position);
				
				// Only the database copy is reset to zero here; onActivityResult for
				// MESSAGE_INDEX_TO_ORDER copies the stored count back into row 0.
				if (clickItem.getNewMessageCount() > 0) {
					
					orderMessage.putExtra("newcount", clickItem.getNewMessageCount());
				
					DPMessageIndex orderItem = finalDb.findById(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"),
							DPMessageIndex.class);
					orderItem.setNewMessageCount(0);
				
					finalDb.update(orderItem, "id = "
							+ DatabaseUtils.sqlEscapeString(String.valueOf(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"))));
				} else {
					orderMessage.putExtra("newcount", 0);
				}

				startActivityForResult(orderMessage, DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_ORDER);
			} else if (((Adapter) parent.getAdapter()).getItemViewType(position) == DPConstants.MESSAGE_TYPE.MIDDLE) {
				Intent noticeMessage = new Intent(getActivity(), DPNoticeMessageActivity.class);
				
				DPMessageIndex clickItem = (DPMessageIndex) ((Adapter) parent.getAdapter()).getItem(position);
			
				// Same pattern as the order row, using the owner+"1" record; onActivityResult for
				// MESSAGE_INDEX_TO_NOTICE refreshes row 1.
				if (clickItem.getNewMessageCount() > 0) {
					
					noticeMessage.putExtra("newcount", clickItem.getNewMessageCount());
				
					DPMessageIndex noticeItem = finalDb.findById(
							DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "1",
							DPMessageIndex.class);
					noticeItem.setNewMessageCount(0);
		
					finalDb.update(
							noticeItem,
							"id = "
									+ DatabaseUtils.sqlEscapeString(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner")
									+ "1"));
				} else {
					noticeMessage.putExtra("newcount", 0);
				}
				startActivityForResult(noticeMessage, DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_NOTICE);

			} else if (((Adapter) parent.getAdapter()).getItemViewType(position) == DPConstants.MESSAGE_TYPE.THIRD) {
				Intent masssChatIntent = new Intent(getActivity(), DPSendGoodsMessageActivity.class);
				masssChatIntent.putExtra("messageType", DPConstants.MESSAGE_FROM_TYPE.MASSCHAT);
				startActivityForResult(masssChatIntent, DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_SEND_GOODS);
			} else if (((Adapter) parent.getAdapter()).getItemViewType(position) == DPConstants.MESSAGE_TYPE.FOURTH) {
				Intent masssChatIntent = new Intent(getActivity(), DPNewCustomerActivity.class);
				startActivity(masssChatIntent);
			} else {
				Intent chatMessage = new Intent(getActivity(), DPChatMessageActivity.class);
				
				DPMessageIndex clickItem = (DPMessageIndex) ((Adapter) parent.getAdapter()).getItem(position);
				if (clickItem == null) {
					DPUIUtils.getInstance().showToast(getActivity(), R.string.client_user_name_id);
				} else {
					DPLog.d("MessageIndex_TO_DETail", clickItem.toString());

					// A chat row needs both userId and defaultField1; its count is cleared in
					// FinalDb and in trueLists (header-adjusted) before the whole item is passed
					// as the "chatperson" extra.
					if (clickItem.getUserId() != null && clickItem.getDefaultField1() != null) {
						if (clickItem.getNewMessageCount() > 0) {

							clickItem.setNewMessageCount(0);

							finalDb.update(clickItem, "id = " + DatabaseUtils.sqlEscapeString(String.valueOf(clickItem.getId())));
							if (messageListView.getHeaderViewsCount() > 0) {
								trueLists.set(position - messageListView.getHeaderViewsCount(), clickItem);
							} else {
								trueLists.set(position, clickItem);
							}

							messageAdapter.setmMessageList(trueLists);
							messageAdapter.notifyDataSetChanged();

						}
						chatMessage.putExtra("chatperson", clickItem);
						startActivityForResult(chatMessage, DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_CHAT);
					} else {
						DPUIUtils.getInstance().showToast(getActivity(), R.string.client_user_name_id);
					}
				}

			}
		} else {
			DPUIUtils.getInstance().showToast(getActivity(), R.string.not_network);
		}
	
	}
	/**
	 * Switches to the client screen: polling stops and isMessage turns false, so onResume will not
	 * restart it. When logged in, the search text is cleared and the host is asked for client
	 * updates; otherwise a no-login image replaces the list.
	 */
	public void getSupplierInfo() {
		isMessage=false;
		if (isUserIdAndTokenValid()) {
			if (loopHandler != null) {
				loopHandler.removeMessages(LOOP_MESSAGE);
				isStartLoop = false;
			}

			supplierAllLayout.setVisibility(View.VISIBLE);
			headview.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			showContactList.setVisibility(View.VISIBLE);
			messageListView.setVisibility(View.GONE);
			defaultViewForNoLoginV.setVisibility(View.GONE);

			if (mDPClearEditText != null && mDPClearEditText.getText().toString().trim() != null
					&& !mDPClearEditText.getText().toString().trim().equals("")) {
				mDPClearEditText.setText("");
			}

			getNewWebChatList();

		
		} else {
			supplierAllLayout.setVisibility(View.VISIBLE);
			headview.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			showContactList.setVisibility(View.GONE);
			emptyImage.setImageResource(R.drawable.default_contact_list_no_login);

			messageListView.setVisibility(View.GONE);
			defaultViewForNoLoginV.setVisibility(View.GONE);
		
		}
	
	}
	/**
	 * length is the pending apply count as text: "0" makes the badge INVISIBLE, which keeps its
	 * space, and any other value is shown on the badge.
	 */
	public void ShowApplyClient(String length){
		if (headview != null&&headview.getVisibility()==View.GONE) {
			headview.setVisibility(View.VISIBLE);
		}
		if (!length.equals("0")) {
			pop_msg.setVisibility(View.VISIBLE);
			pop_msg.setText(length+"");
		} else {

			pop_msg.setVisibility(View.INVISIBLE);
		
		}
		
	}
	public void ShowMyClients(){
		
		// A null result also comes from a failed or short cache read, which itself sends a
		// getShopGroups request; each successful reply rebuilds the list through
		// constructGroupChildData.
		groupData_n=readCacheForGroup();
		if(groupData_n!=null){
			constructGroupChildData();
		}else{
			getShopGroupsMethod(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()));
		}
	
	}
	/**
	 * 组装数据
	 */
	private void constructGroupChildData(){
	
		// Does nothing while the activity is gone or finishing.
		if(getActivity()!=null&&!getActivity().isFinishing()){
			if(groupData_n!=null){
				// The second dimension is the total client count from getMaxChildsSize, which also
				// refreshes the static base list; with 3 groups and 10 clients this gives a 3 by
				// 10 array whose unused cells stay null.
				childData_n = new DPSupplierModel[groupData_n.length][getMaxChildsSize()];
				
				for(int i=0;i<groupData_n.length;i++){
					ArrayList<DPSupplierModel> curerentGroupClientList=getCurrentGroupClientList(groupData_n[i]);
					for(int j=0;j<curerentGroupClientList.size();j++){
						childData_n[i][j]=curerentGroupClientList.get(j);
					}
				}
			}
			clientAdapter=new DPPinnedHeaderExpandableAdapter(childData_n, groupData_n, getActivity(), clientGroupListView);
			clientGroupListView.setAdapter(clientAdapter);
			// The footer shows the total client count followed by "位客户"; "0" is shown when the
			// base list is null.
			clientListBottomTv.setText((searchClientBaseDataList==null?"0":searchClientBaseDataList.size())+"位客户");
			clientGroupListView.setOnChildClickListener(new OnChildClickListener() {	
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					if(!DPHttpUtils.isNet(getActivity())){
						DPUIUtils.getInstance().showToast(getActivity(), R.string.http_no_use_net);
					}else{
						Intent clientInfoIntent = new Intent(getActivity(), DPContactDetailActivity.class);
						clientInfoIntent.putExtra("id", childData_n[groupPosition][childPosition].getUserId());
						clientInfoIntent.putExtra("openId", childData_n[groupPosition][childPosition].getOpenId());
						clientInfoIntent.putExtra("groupId", childData_n[groupPosition][childPosition].getGroupId());
						startActivityForResult(clientInfoIntent, DPConstants.START_ACTIVITY.CLIENT_TO_DETAIL);
					}
					// Returning false leaves the click to the list's default handling after the
					// detail screen opens.
					return false;
				}
			});
			
			// The previous watcher is removed so that rebuilding the list does not stack several
			// watchers on the same field.
			if (clientSearchWatcher != null) {
				mDPClearEditText.removeTextChangedListener(clientSearchWatcher);
			}
			clientSearchWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					Log.d(TAG, "onTextChanged");
					// Blank text returns to the group list; the empty-result view is detached so
					// it cannot show under it.
					if (s.toString().trim().length() == 0) {
						clientGroupListView.setVisibility(View.VISIBLE);
						searchClientResultList.setVisibility(View.GONE);
						 ((ViewGroup) searchClientResultList.getParent()).removeView(emptResult);
					} else {

						 ((ViewGroup) searchClientResultList.getParent()).removeView(emptResult);
						 ((ViewGroup) searchClientResultList.getParent()).addView(emptResult);
						 searchClientResultList.setEmptyView(emptResult);
						searchClientResultList.setVisibility(View.VISIBLE);
						clientGroupListView.setVisibility(View.GONE);
						// The search adapter is created once and reused; searchClientDataList
						// needs it to be non-null.
						if (clientSearchAdapter == null) {
							if (searchClientResultDataList == null)
								searchClientResultDataList = new ArrayList<DPSupplierModel>();

							clientSearchAdapter = new DPSortAdapter(getActivity(), searchClientResultDataList);

							searchClientResultList.setAdapter(clientSearchAdapter);
						}

						searchClientDataList(s.toString().trim());
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				
				@Override
				public void afterTextChanged(Editable s) {

					Log.d(TAG, "onTextChanged=" + s);
				}
			};
			mDPClearEditText.addTextChangedListener(clientSearchWatcher);
		}
		
		
	}
	private ArrayList<DPSupplierModel> getCurrentGroupClientList(DPClientGroupsModel dpClientGroupsModel){
		ArrayList<DPSupplierModel> temp=new ArrayList<DPSupplierModel>();
		ArrayList<DPSupplierModel> tempNoAuth=new ArrayList<DPSupplierModel>();

		// Only the "未分组" group also pulls clients with groupLevel '-2' and groupId '0' in addition
		// to its own groupId. The table name is "client" plus the stored login_name, so each login
		// has its own table.
		if (!"未分组".equals(dpClientGroupsModel.getGroupName())) {
			temp = (ArrayList<DPSupplierModel>) finalDb.findAllChatByWhere(DPSupplierModel.class, "client"
					+ DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"),
					" groupId = " + DatabaseUtils.sqlEscapeString(String.valueOf(dpClientGroupsModel.getGroupId())));
		} else {
			temp = (ArrayList<DPSupplierModel>) finalDb.findAllChatByWhere(DPSupplierModel.class, "client"
					+ DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"),
					" groupId = " + DatabaseUtils.sqlEscapeString(String.valueOf(dpClientGroupsModel.getGroupId())));

			tempNoAuth = (ArrayList<DPSupplierModel>) finalDb.findAllChatByWhere(DPSupplierModel.class, "client"
					+ DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"),
					" groupLevel = '-2' and groupId = '0'");

			temp.addAll(tempNoAuth);
		}

		// sortClientData returns copies with sort letters set, and the pinyin comparator then
		// orders them.
		temp = sortClientData(temp);
		Collections.sort(temp, pinyinComparator);
		return temp;
	}
	/**
	 * 读取缓存的分组数据
	 * @return
	 */
	private DPClientGroupsModel[] readCacheForGroup(){
		// The cache file name is the login name followed by "client_group_file_name". A read
		// error, a null file or content shorter than 10 characters counts as no cache and starts a
		// network request.
		DPClientGroupsModel[] clientGroupArr=null;
		String json;
		try {
			json=DPCommonMethod.readFile(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name")+"client_group_file_name",getActivity());
		} catch (IOException e) {
			DPLog.d("Message", e.toString());
			getShopGroupsMethod(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()));

			return clientGroupArr;

		}
		if (json == null || json.length() < 10) {

			getShopGroupsMethod(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()));

		} else {
			DPClientGroupsResponse groupResponse = new DPClientGroupsResponse(json);
			// When the cached reply fails differentResponse, groupsModels keeps its earlier value,
			// which may still fill the array.
			if (groupResponse != null && DPBaseResponse.differentResponse(groupResponse, getActivity())) {

				groupsModels = groupResponse.getGroupsModels();
			}

			if (groupsModels != null && groupsModels.size() > 0) {
				clientGroupArr = new DPClientGroupsModel[groupsModels.size()];
				for (int i = 0; i < groupsModels.size(); i++) {
					clientGroupArr[i] = groupsModels.get(i);
				}
			}
		}
		return clientGroupArr;
	}
	/**
	 * Same element as clientlist.get(position), but returns null for a position outside 0 to
	 * size-1, including negative ones.
	 */
	private DPSupplierModel getCurrentClients(int position,ArrayList<DPSupplierModel> clientlist){
		DPSupplierModel model= null;
		for(int i=0;i<clientlist.size();i++){
			if(i==position){
				model=clientlist.get(i);
				break;
			}
		}
		return model;
	}
	/**
	 * 把排序的数据
	 * @param clientSortlist
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private ArrayList<DPSupplierModel> sortClientData(ArrayList<DPSupplierModel> clientSortlist) {
		// Builds a new list and never reorders the input; null input gives an empty list.
		String sortString;
		ArrayList<DPSupplierModel> mSortList = new ArrayList<DPSupplierModel>();

		if (clientSortlist != null) {
			for (int i = 0; i < clientSortlist.size(); i++) {
				// The copy carries only name, remark name, userId, icon, openId and groupId, plus
				// the sort letter set below.
				DPSupplierModel client = new DPSupplierModel();
				client.setGroupId(clientSortlist.get(i).getGroupId());
				client.setName(clientSortlist.get(i).getName());
				client.setRemarkName(clientSortlist.get(i).getRemarkName());
				client.setUserId(clientSortlist.get(i).getUserId());
				client.setIcon(clientSortlist.get(i).getIcon());
				client.setOpenId(clientSortlist.get(i).getOpenId());
				
				String pinyin = DPHanziChangePinyinUtils.getPinyin(clientSortlist.get(i).getName());
				String remarkpinyin=DPHanziChangePinyinUtils.getPinyin(clientSortlist.get(i).getRemarkName());
				// A non-empty remark name takes priority over the name when choosing the sort
				// letter.
				if(clientSortlist.get(i).getRemarkName()!=null &&!clientSortlist.get(i).getRemarkName().equals("")){
					pinyin=remarkpinyin;
				}
				
				// An empty pinyin gives an empty sortString, which matches neither pattern and
				// gets "#".
				if (pinyin.length() == 0) {
					sortString = pinyin.substring(0, 0).toUpperCase();
				} else {
					sortString = pinyin.substring(0, 1).toUpperCase();
				}
				// Example: a pinyin starting with "l" gives "L"; one starting with "9" or a symbol
				// gives "#".
				if (sortString.matches("[A-Z]")) {
					client.setSortLetters(sortString.toUpperCase());
				} else if (sortString.matches("[0-9]")) {
					client.setSortLetters("#");
				} else
					client.setSortLetters("#");
				mSortList.add(client);
			}
			return mSortList;
		}
		return mSortList;
	}
	@SuppressLint("DefaultLocale")
	private void searchClientDataList(String filterStr) {
		String remarkname;
		String name;

		Log.d(TAG, "the current string=" + filterStr);
		if (searchClientResultDataList == null)
			searchClientResultDataList = new ArrayList<DPSupplierModel>();
		else
			searchClientResultDataList.clear();

		if (searchClientBaseDataList == null)
			getMaxChildsSize();
		for (DPSupplierModel client : searchClientBaseDataList) {
			name = client.getName();
			remarkname = client.getRemarkName();

			// The remark name is searched when present, otherwise the name. A client matches when
			// the filter appears anywhere in it, ignoring case, or when its pinyin starts with the
			// filter: "li" matches "Li Na" by the first test.
			if (remarkname == null || remarkname.equals("")) {
				if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
						|| DPHanziChangePinyinUtils.getPinyin(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
					searchClientResultDataList.add(client);
				}
			} else {
				if (remarkname.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
						|| DPHanziChangePinyinUtils.getPinyin(remarkname).toUpperCase()
								.startsWith(filterStr.toString().toUpperCase())) {
					searchClientResultDataList.add(client);
				}
			}
		}

		Collections.sort(searchClientResultDataList, pinyinComparator);
		clientSearchAdapter.setDataList(searchClientResultDataList);
		clientSearchAdapter.notifyDataSetChanged();
	}
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each request code restores state changed before the child screen opened, mostly the
		// search text, unread counts or the whole index list.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DPConstants.START_ACTIVITY.CLIENT_TO_DETAIL) {
			if (mDPClearEditText.getText().toString().trim() != null
					&& !mDPClearEditText.getText().toString().trim().equals("")) {
				mDPClearEditText.setText("");
			}
			if (data != null) {
				boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
				if (isNeedRefresh) {
					
					// The detail screen asks for a rebuild with isNeedRefresh only when client
					// data changed.
					ShowMyClients();
				}
			}
		} else if (requestCode == DPConstants.START_ACTIVITY.SEARCH_CLIENT_TO_DETAIL) {
			if (data != null) {
				boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
				if (isNeedRefresh) {
					
					ShowMyClients();

					if (mDPClearEditText.getText().toString().trim() != null
							&& !mDPClearEditText.getText().toString().trim().equals("")) {
						// Setting the same text again re-fires the search watcher, so the results
						// are rebuilt from the refreshed data, and the cursor then goes to the
						// end.
						mDPClearEditText.setText(mDPClearEditText.getText().toString());
						mDPClearEditText.setSelection(mDPClearEditText.getText().toString().length());
					}
				}
			}
		} else if (requestCode == DPConstants.START_ACTIVITY.CLIENT_TO_APPLY) {

			if (mDPClearEditText.getText().toString().trim() != null
					&& !mDPClearEditText.getText().toString().trim().equals("")) {
				mDPClearEditText.setText("");
			}

		} else if (requestCode == DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_NOTICE) {
			if (finalDb.findById(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "1",
					DPMessageIndex.class) != null) {
				DPMessageIndex noticeItem = finalDb.findById(
						DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "1",
						DPMessageIndex.class);
				// Copies the stored notice count, zeroed by the click handler, back into row 1.
				if (trueLists != null && trueLists.size() > 0 && trueLists.size() >= 2) {
					trueLists.get(1).setNewMessageCount(noticeItem.getNewMessageCount());
					messageAdapter.setmMessageList(trueLists);
					messageAdapter.notifyDataSetChanged();
				}
			}

		} else if (requestCode == DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_ORDER) {
			if (finalDb.findById(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"),
					DPMessageIndex.class) != null) {
				DPMessageIndex orderItem = finalDb.findById(
						DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"),
						DPMessageIndex.class);
				if (trueLists != null && trueLists.size() > 0 && trueLists.size() >= 2) {
					// Copies the stored order count back into row 0 in the same way.
					trueLists.get(0).setNewMessageCount(orderItem.getNewMessageCount());
					messageAdapter.setmMessageList(trueLists);
					messageAdapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_CHAT) {
			if (trueLists != null && trueLists.size() > 0) {
				// The chat screen may have changed rows, so the list is rebuilt from FinalDb;
				// backId from the "userid" extra then makes the next merge zero that chat's count.
				trueLists.clear();
			}
			if (data != null) {
				Bundle backBundle = data.getExtras();

				if (backBundle != null) {
					backId = backBundle.getString("userid");
				}
			}
			firstSqlData();
			messageAdapter.setmMessageList(trueLists);
			messageAdapter.notifyDataSetChanged();
		} else if (requestCode == DPConstants.START_ACTIVITY.MESSAGE_INDEX_TO_SEND_GOODS) {
		
		
		} else if (requestCode == START_LOGIN) {
			// 说明已经登录成功之后在做判断
			if (resultCode == Activity.RESULT_OK) {
				// After a successful login the message screen is rebuilt and polling starts.
				showMessageView();
			}
		} else if (requestCode == START_REGEDIT) {

			/* 注册 */
			if (resultCode == Activity.RESULT_OK) {
				showMessageView();
			}
		}
	}
	
	
	private void getNewWebChatList() {

		// A stored time equal to "1970-01-01 00:00:00" marks the first load, which is sent with
		// isShowRefresh false. Any other stored time is sent with isShowRefresh true.
		if (DPResourceUtil.getWebChatNewClientTime(getActivity()).equals("1970-01-01 00:00:00")) {

			// 传1970 1-1,一般证明，第一次去访问这个接口。
			mListener.loadMyclientInfo(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()),
					DPResourceUtil.getWebChatNewClientTime(getActivity()), false);

		} else {
			// 传上次存储的最后更新时间
			mListener.loadMyclientInfo(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()),

					DPResourceUtil.getWebChatNewClientTime(getActivity()), true);

		}
	}
	
	/**
	 * The host activity performs the network calls. For loadSellerIndex this class passes isLoop
	 * false, isRefresh false on the first load; true, false from the poll loop; and true, true on
	 * pull-to-refresh.
	 */
	public interface OnDPMessageFragmentListener {
		/*轮询聊天数据*/
		 void loadSellerIndex(String token,String paramsTime,String updateTime,String contacts,boolean isLoop,boolean isRefresh);
		 /*更新客户数据*/
		 void loadMyclientInfo(String token, String paramsTime,String updateTime,boolean isShowRefresh);


	}
	/*
	 * 商品分类的数量
	 */
	protected void getGoodsTypeCountDataListData() {

		// Each request parameter is also added to arrayMD5 as "key=value", and both go to
		// DPHttpUtils.getResponseContent for signing, so the two must be kept in step.
		String token = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token");
		/* 建立集合用来存储拼接后的字符串信息以便产生签名 */
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		/* 定义要访问的方法 */
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getShopGoodsTypeCount");
		arrayMD5.add("cmd=getShopGoodsTypeCount");

		/* 定义要去接收的数据 */
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		ajaxParams.put("status", "normal");
		arrayMD5.add("status=normal");

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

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
				DPLog.d("DPSendGoodsMessage", t);
				// A reply that passes differentResponse is stored unparsed in the
				// "goodstypecountcache" file; a write error is only logged.
				DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
				if (goodsTypeCountResponse != null
						&& DPBaseResponse.differentResponse(goodsTypeCountResponse, getActivity())) {
					try {
						DPCommonMethod.writeFile("goodstypecountcache", t, getActivity());
					} catch (IOException e) {
						DPLog.d("DPGoodsTypeCount", e.toString());
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
 
				return super.progress(progress, rate);
			}
		});

	}
	
	/*
	 * 获取父的商品分类的父选择
	 */
	protected void getGoodsCategoryDataListMethod() {
		// Same request pattern as the goods-type count, without the status parameter.
		String token = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token");

		ArrayList<String> arrayMD5 = new ArrayList<String>();
		/* 定义要访问的方法 */
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getGoodTypes");
		arrayMD5.add("cmd=getGoodTypes");

		/* 定义要去接收的数据 */
		DPAjaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {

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
				Log.d("SendGoodsMessage", t);
				// The raw reply is cached in "goodsparentselectcache" only when differentResponse
				// accepts it.
				DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(t);
				if (goodType != null && DPBaseResponse.differentResponse(goodType, getActivity())) {

					try {
						DPCommonMethod.writeFile("goodsparentselectcache", t, getActivity());
					} catch (IOException e) {

						DPLog.d("SendGoodsMessage", e.toString());
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
 
				return super.progress(progress, rate);
			}
		});
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved; onCreate only tests whether the Bundle exists to set isSupply.
		super.onSaveInstanceState(outState);
	}
	 //获得我的客户组信息
		private void getShopGroupsMethod(String Token, String TimeStamp) {

			// 建立集合用来存储拼接后的字符串信息以便产生签名
			ArrayList<String> arrayMD5 = new ArrayList<String>();
			// Fetches the client groups. On success the reply is cached under the login-specific
			// file name, groupData_n is replaced when the reply holds groups, and the list is
			// rebuilt.
			AjaxParams DPAjaxParams = new AjaxParams();
			// 设置要去访问的参数
			DPAjaxParams.put("cmd", "getShopGroups");
			arrayMD5.add("cmd=getShopGroups");
			// 设置当前用户的的ID
			DPAjaxParams.put("token", Token);
			arrayMD5.add("token=" + Token);
			// 设置当前的时间戳
			DPAjaxParams.put("timeStamp", TimeStamp);
			arrayMD5.add("timeStamp=" + TimeStamp);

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
					// A failed request shows a toast and leaves the current groups on screen.
					DPUIUtils.getInstance().showToast(getActivity(), R.string.http_error_service_client);
				}

				@Override
				public void onSuccess(String t) {
			
					super.onSuccess(t);
					DPLog.d(TAG, t);
					DPClientGroupsResponse groupResponse = new DPClientGroupsResponse(t);

					if (groupResponse != null && DPBaseResponse.differentResponse(groupResponse, getActivity())) {

						try {
							DPCommonMethod.writeFile(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name")+"client_group_file_name", t,
									getActivity());
						} catch (IOException e) {
							DPLog.d("MessageFragment",e.toString());

						}

						groupsModels = groupResponse.getGroupsModels();

							
						if (groupsModels != null && groupsModels.size() > 0) {
								DPClientGroupsModel[] clientGroupArr = new DPClientGroupsModel[groupsModels.size()];
								for (int i = 0; i < groupsModels.size(); i++) {
									clientGroupArr[i] = groupsModels.get(i);
								}
								groupData_n=clientGroupArr;
								}
						// Rebuilds even when the reply held no groups, using whatever groupData_n
						// already held.
						constructGroupChildData();
					}
				

				}
			});
		}

}
