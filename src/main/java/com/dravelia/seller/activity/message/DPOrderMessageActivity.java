/*
 * Shows the logged-in seller's order messages in a pull-to-refresh list, backed by a local
 * database and a server command. On entry with a positive "newcount" and a network connection, it
 * asks the server for messages since the stored time key (owner + "ordertime"). It saves ids not
 * yet stored, updates the owner's DPMessageIndex row and fills the list; otherwise it reads the
 * newest 15 rows from the database. Load-more pages through the database with querylastTime, the
 * sendTime of the oldest row shown. Pull-to-refresh repeats the server request and puts the new
 * batch at the top. Tapping a row opens the order details screen.
 */
package com.dravelia.seller.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPOrderDetailsActivity;
import com.dravelia.seller.adapter.DPOrderMessageAdapter;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.datamodel.DPOrderMessageModel;
import com.dravelia.seller.dataresponse.DPOrderMessageResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 订单消息界面。
 */
public class DPOrderMessageActivity extends DPParentActivity implements AdapterView.OnItemClickListener {

	/** 界面TAG */
	private static final String TAG = DPOrderMessageActivity.class.getSimpleName();

	/** 显示刷新数据的视图 */
	private DPXListView orderMessageList = null;

	/** 订单消息列表 */
	private ArrayList<DPOrderMessageModel> orderMessages = null;

	/** 订单消息Adapter */
	private DPOrderMessageAdapter orderMessageAdapter = null;

	/** 每次加载条数 */
	private static final int LIMIT_SIZE = 15;

	/** 控制订单消息下拉、加载更多使用 */
	private long querylastTime = 0l;

	/** 数据库 */
	private FinalDb finalDb = null;

	/** 新订单数 */
	private int newCount = 0;

	/** 当前登录者ID */
	private String ownId = null;

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so a value like O'Neil becomes O''Neil inside the quoted
		// literals of the hand-built where clauses; a null value comes back as null, which string
		// concatenation then writes as the text "null".
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(getResources().getString(R.string.order_message_title));
		}

		// A missing extra reads as 0, which skips the server and loads straight from the local
		// database.
		this.newCount = getIntent().getIntExtra("newcount",0);


		setContentView(R.layout.seller_order_message_simple);
		// Read once here; every local query below is limited to rows whose ownId equals this
		// value.
		this.ownId = DPSharedPreferences.getInstance(DPOrderMessageActivity.this).getStringDefaultValue("owner");
		this.finalDb = DPDatabase.getInstance(DPOrderMessageActivity.this);
		orderMessageList = (DPXListView) findViewById(R.id.order_message_list);

		// Both gestures start enabled; load-more is switched off later when the database has no
		// older rows or the first page is shorter than LIMIT_SIZE.
		orderMessageList.setPullRefreshEnable(true);
		orderMessageList.setPullLoadEnable(true);
		orderMessageList.setDPXListViewListener(new DPXListView.IDPXListViewListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				if (DPHttpUtils.isNet(DPOrderMessageActivity.this)) {
					// Passing false makes the callbacks stop the refresh header instead of closing
					// a progress dialog; updateTime is the time the server last reported, stored
					// under owner + "ordertime".
					sellerOrderMessagesMethod(
					        DPSharedPreferences.getInstance(DPOrderMessageActivity.this)
							        .getStringDefaultValue("token"),
							DPResourceUtil.getDateFormatString(new Date()),
							DPSharedPreferences.getInstance(DPOrderMessageActivity.this)
							        .getStringDefaultValue(
							                DPSharedPreferences.getInstance(
							                        DPOrderMessageActivity.this)
							                        .getStringDefaultValue("owner")
							                        + "ordertime"), false);
				} else {
					DPUIUtils.getInstance().showToast(DPOrderMessageActivity.this,
							R.string.http_no_use_net);
				}
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				if (querylastTime != 0l) {
					// Keyset paging: takes up to 15 rows strictly older than the oldest row shown,
					// newest first. Offset stays 0 because the sendTime cursor moves, not the
					// offset. For example, if the oldest shown row has sendTime 1000, the next
					// page is rows with sendTime < 1000.
					String whereSql = "ownId = '" + escapeSql(ownId) + "'  and sendTime < " + querylastTime
							+ " order by sendTime desc limit " + LIMIT_SIZE + " offset " + 0 + "";
					ArrayList<DPOrderMessageModel> tempMessageOrder = (ArrayList<DPOrderMessageModel>) finalDb
							.findAllByWhere(DPOrderMessageModel.class, whereSql);
					if (tempMessageOrder != null && tempMessageOrder.size() > 0) {
						orderMessages.addAll(tempMessageOrder);
						orderMessageAdapter.setmOrderMessageList(orderMessages);
						orderMessageAdapter.notifyDataSetChanged();
						// Moves the cursor to the oldest row just appended, so the next load-more
						// starts below it.
						querylastTime = orderMessages.get(orderMessages.size() - 1).getSendTime();
						orderMessageList.stopLoadMore();
					} else {
						if (orderMessageList != null) {
							DPUIUtils.getInstance().showToast(DPOrderMessageActivity.this,
									R.string.no_loading_more);
							orderMessageList.stopLoadMore();
							// An empty page means the local history is used up, so load-more stays
							// off for the rest of this screen.
							orderMessageList.setPullLoadEnable(false);
						}
					}
				} else {
					// A cursor of 0 means no row has been loaded yet, so there is nothing to page
					// from; the footer is simply stopped.
					orderMessageList.stopLoadMore();
				}
			}
		});
		// Starts as an empty list so the adapter has data to bind while the server request is
		// still running.
		orderMessages = new ArrayList<DPOrderMessageModel>();

		if (DPHttpUtils.isNet(DPOrderMessageActivity.this)) {
			if (newCount > 0) {
				// The stored update time is used only when it is neither null nor empty; otherwise
				// the branch below asks for everything since the epoch string.
				if (DPSharedPreferences.getInstance(DPOrderMessageActivity.this).getStringDefaultValue(DPSharedPreferences.getInstance(DPOrderMessageActivity.this).getStringDefaultValue("owner")+"ordertime") != null
						&& !DPSharedPreferences.getInstance(DPOrderMessageActivity.this).getStringDefaultValue(DPSharedPreferences.getInstance(DPOrderMessageActivity.this).getStringDefaultValue("owner")+"ordertime").equals("")) {
					if (DPHttpUtils.isNet(DPOrderMessageActivity.this)) {
						// boolLoading is true on this path, so onSuccess and onFailure close this
						// dialog rather than the refresh header.
						showLoadingProgress(DPOrderMessageActivity.this, R.string.dp_loading_tips);
						sellerOrderMessagesMethod(
						        DPSharedPreferences.getInstance(DPOrderMessageActivity.this)
								        .getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								DPSharedPreferences.getInstance(DPOrderMessageActivity.this)
								        .getStringDefaultValue(
								                DPSharedPreferences.getInstance(
								                        DPOrderMessageActivity.this)
								                        .getStringDefaultValue("owner")
								                        + "ordertime"), true);
					} else {
						DPUIUtils.getInstance().showToast(DPOrderMessageActivity.this,
								R.string.http_no_use_net);
					}
				} else {
					// 没有记录的更新时间时，从最早时间开始获取
					if (DPHttpUtils.isNet(DPOrderMessageActivity.this)) {
						showLoadingProgress(DPOrderMessageActivity.this,
								R.string.dp_loading_tips);
						// With no stored time, the epoch start string is sent as updateTime so the
						// request is not limited by a previous update.
						sellerOrderMessagesMethod(
						        DPSharedPreferences.getInstance(DPOrderMessageActivity.this)
								        .getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),"1970-01-01 00:00:00", true);
					} else {
						DPUIUtils.getInstance().showToast(DPOrderMessageActivity.this,
								R.string.http_no_use_net);
					}
				}
			}
			else{
				// Same first-page query as firstRefreshOrder: the newest 15 rows for this owner.
				String whereSql=" ownId = '"
						+ escapeSql(ownId)
						+ "' order by sendTime desc limit "
						+ LIMIT_SIZE
						+ " offset "
						+ 0 + "";
				orderMessages=  (ArrayList<DPOrderMessageModel>) finalDb
						.findAllByWhere(DPOrderMessageModel.class, whereSql);
				if(orderMessages.size()>0){
					// The last row is the oldest, because the query sorts by sendTime descending;
					// it becomes the load-more cursor.
					querylastTime = orderMessages.get(orderMessages.size() - 1).getSendTime();
				} else {
					if (orderMessageList != null) {
						orderMessageList.setPullLoadEnable(false);
					}
				}
			}

		} else {
			// Offline entry always reads from the local database, whatever newcount says.
			firstRefreshOrder();
		}

		// On the server path this list is still empty; onSuccess later hands the filled list to
		// this adapter.
		orderMessageAdapter = new DPOrderMessageAdapter(this, orderMessages);
		orderMessageList.setAdapter(orderMessageAdapter);
		orderMessageList.setOnItemClickListener(this);

		// A first page shorter than LIMIT_SIZE (say 7 rows) means no older rows exist, so
		// load-more is disabled at once.
		if (orderMessages != null && orderMessages.size() > 0 && orderMessages.size() < LIMIT_SIZE) {
			if (orderMessageList != null) {
				orderMessageList.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * 从数据库加载第一页订单消息
	 */
	private void firstRefreshOrder() {
		// Also called from onSuccess when the server returns no messages. It replaces the
		// orderMessages reference, so the adapter must be given the new list afterwards, as
		// onSuccess does.
		String whereSql = " ownId = '" + escapeSql(ownId) + "' order by sendTime desc limit " + LIMIT_SIZE
				+ " offset " + 0 + "";
		orderMessages = (ArrayList<DPOrderMessageModel>) finalDb.findAllByWhere(
				DPOrderMessageModel.class, whereSql);
		if (orderMessages.size() > 0) {
			querylastTime = orderMessages.get(orderMessages.size() - 1).getSendTime();
		} else {
			if (orderMessageList != null) {
				orderMessageList.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Both the back key and the home arrow finish with RESULT_OK for the calling screen.
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 对消息进行排序
	 */
	private void sortOrderMessage() {
		// Sorts newest first: with sendTimes 300 and 100 the compare returns -1, so 300 stays at
		// index 0. Callers rely on index 0 being the newest row and the last index the oldest.
		Collections.sort(orderMessages, new Comparator<DPOrderMessageModel>() {
			@Override
			public int compare(DPOrderMessageModel object1, DPOrderMessageModel object2) {
				return (object1.getSendTime() > object2.getSendTime() ? -1 : (object1.getSendTime() < object2
				        .getSendTime() ? 1 : 0));
			}
		});
	}

	/**
	 * 订单集合进行排序
	 */
	private ArrayList<DPOrderMessageModel> sortOrderMessage(
			ArrayList<DPOrderMessageModel> orderList) {
		// A null or empty list comes back as null; the only caller passes a list it has already
		// checked is non-empty.
		if (orderList != null && orderList.size() > 0) {
			Collections.sort(orderList, new Comparator<DPOrderMessageModel>() {
				@Override
				public int compare(DPOrderMessageModel object1, DPOrderMessageModel object2) {
					return (object1.getSendTime() > object2.getSendTime() ? -1 : (object1
					        .getSendTime() < object2.getSendTime() ? 1 : 0));
				}
			});
		} else {
			orderList = null;
		}
		return orderList;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_OK);
			this.finish();
		} else {
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent orderIntent = new Intent(this, DPOrderDetailsActivity.class);
		// When the tapped message has no id, the details screen is still started, but without any
		// extras.
		if (((DPOrderMessageModel) parent.getAdapter().getItem(position)).getId() != null) {

			orderIntent.putExtra("orderid", (((DPOrderMessageModel) parent.getAdapter().getItem(
					position)).getId()));
			orderIntent.putExtra("type", 2);
			orderIntent.putExtra("isTrust", false);
		}
		startActivity(orderIntent);
	}

	/**
	 * 商家历史订单消息
	 */
	private void sellerOrderMessagesMethod(String token, String timeStamp, String updateTime,
			final boolean boolLoading) {
		// Each parameter is added both to the request and to arrayMD5 as "name=value", and both go
		// to getResponseContent, so any new parameter must be added to both in the same way.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "sellerOrderMessages");
		arrayMD5.add("cmd=sellerOrderMessages");

		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		ajaxParams.put("updateTime", updateTime);
		arrayMD5.add("updateTime=" + updateTime);

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

			@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Ends whichever indicator this request started: the refresh header for a
						// pull, or the dialog for the first load.
						if (!boolLoading) {
							if (orderMessageList != null) {
								orderMessageList.stopRefresh();
							}
						} else {
							cancelLoadingProgress();
						}
						DPUIUtils.getInstance().showToast(DPOrderMessageActivity.this,
								R.string.http_error_service_client);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Called on both paths, including a pull-to-refresh where no dialog was
						// shown.
						cancelLoadingProgress();
						DPOrderMessageResponse orderMessageResponse = new DPOrderMessageResponse(t);
						if (orderMessageResponse != null) {
							// Only when differentResponse returns true is the response used;
							// otherwise only a pending refresh header is stopped.
							if (DPBaseResponse.differentResponse(orderMessageResponse,
									DPOrderMessageActivity.this)) {
								if (orderMessageList != null) {
									orderMessageList.setRefreshTime(orderMessageResponse
											.getUpdateTime());
								}
								if (boolLoading) {
									// 判断是否有数据
									if (orderMessageResponse.getOrderMessages() != null
											&& orderMessageResponse.getOrderMessages().size() > 0) {
										// The reported update time is stored as the next request's
										// updateTime only when messages actually came back.
										DPSharedPreferences.getInstance(
												DPOrderMessageActivity.this).putStringValue(
								                DPSharedPreferences.getInstance(
								                        DPOrderMessageActivity.this)
								                        .getStringDefaultValue("owner")
								                        + "ordertime",
												orderMessageResponse.getUpdateTime());
										// On the first load the server batch becomes the displayed
										// list as a whole.
										orderMessages = orderMessageResponse.getOrderMessages();
										//判断数据库是否已存在相关数据
										for (DPOrderMessageModel item : orderMessages) {
											// Runs the id lookup and saves only messages whose id
											// is not yet stored. Each saved row is stamped with
											// the owner id, so the owner-scoped queries used by
											// load-more and firstRefreshOrder find it.
											if (finalDb.findAllByWhere(DPOrderMessageModel.class,
													"id = '" + escapeSql(item.getId()) + "' ") != null
													&& finalDb.findAllByWhere(
															DPOrderMessageModel.class,
															"id = '" + escapeSql(item.getId()) + "' ").size() != 0) {

											} else {
												Log.d(TAG,item.getId());
												item.setOwnId(DPSharedPreferences.getInstance(
														DPOrderMessageActivity.this)
														.getStringDefaultValue("owner"));
												finalDb.save(item);
											}
										}
										// Sorting must come before the cursor and index updates
										// below, because both read the first and last positions.
										sortOrderMessage();
										querylastTime = orderMessages
												.get(orderMessages.size() - 1).getSendTime();
										//更新指示信息
										DPMessageIndex updateItem = new DPMessageIndex();
										updateItem.setNewMessageCount(0);
										updateItem.setShowType(0);
										updateItem.setLastMessageContent(orderMessages.get(0).getContent());
										updateItem.setLastMessageTime(new Date(orderMessages.get(0).getSendTime()));
										finalDb.update(updateItem, "id = '"+escapeSql(DPSharedPreferences.getInstance(DPOrderMessageActivity.this).getStringDefaultValue("owner"))+"'");
									} else {
										// An empty server result falls back to the local first
										// page.
										firstRefreshOrder();
									}
								} else {
									// 判断是否有数据
									if (orderMessageResponse.getOrderMessages() != null
											&& orderMessageResponse.getOrderMessages().size() > 0) {
										DPSharedPreferences.getInstance(
												DPOrderMessageActivity.this).putStringValue(
								                DPSharedPreferences.getInstance(
								                        DPOrderMessageActivity.this)
								                        .getStringDefaultValue("owner")
								                        + "ordertime",
												orderMessageResponse.getUpdateTime());
										ArrayList<DPOrderMessageModel> tempOrderMessage = orderMessageResponse
												.getOrderMessages();
										//判断数据库是否已存在相关数据
										for (DPOrderMessageModel item : tempOrderMessage) {
											if (finalDb.findAllByWhere(DPOrderMessageModel.class,
													"id = '" + escapeSql(item.getId()) + "' ") != null
													&& finalDb.findAllByWhere(
															DPOrderMessageModel.class,
															"id = '" + escapeSql(item.getId()) + "' ").size() != 0) {

											} else {
												Log.d(TAG,item.getId());
												item.setOwnId(DPSharedPreferences.getInstance(
														DPOrderMessageActivity.this)
														.getStringDefaultValue("owner"));
												finalDb.save(item);
											}
										}
										// The batch is sorted on its own so index 0 gives the
										// newest content and time for the index row.
										tempOrderMessage = sortOrderMessage(tempOrderMessage);
										DPMessageIndex updateItem = new DPMessageIndex();
										updateItem.setNewMessageCount(0);
										updateItem.setShowType(0);
										updateItem.setLastMessageContent(tempOrderMessage.get(0).getContent());
										updateItem.setLastMessageTime(new Date(tempOrderMessage.get(0).getSendTime()));
										finalDb.update(updateItem, "id = '"+escapeSql(DPSharedPreferences.getInstance(DPOrderMessageActivity.this).getStringDefaultValue("owner"))+"'");
										// On refresh the new batch goes ahead of the rows already
										// shown, keeping newest-first order at the top.
										orderMessages.addAll(0, tempOrderMessage);
									}
									if (orderMessageList != null) {
										// The header is stopped whether or not the refresh brought
										// new messages.
										orderMessageList.stopRefresh();
									}
								}
								// Without an adapter, one is built around the current list and the
								// click listener is attached again.
								if (orderMessageAdapter == null) {
									orderMessageAdapter = new DPOrderMessageAdapter(
											DPOrderMessageActivity.this, orderMessages);
									orderMessageList.setAdapter(orderMessageAdapter);
									orderMessageList.setOnItemClickListener(DPOrderMessageActivity.this);
									if (boolLoading && orderMessages != null
											&& orderMessages.size() > 0
											&& orderMessages.size() < LIMIT_SIZE) {
										if (orderMessageList != null) {
											orderMessageList.setPullLoadEnable(false);
										}
									}
								} else {
									if (orderMessageAdapter.getmOrderMessageList() == null) {
										orderMessageAdapter
												.setmOrderMessageList(new ArrayList<DPOrderMessageModel>());
									}
									// The list is handed over again because orderMessages may now
									// be a different object (the server batch or the database
									// first page).
									orderMessageAdapter.setmOrderMessageList(orderMessages);
									orderMessageAdapter.notifyDataSetChanged();
									// The short-page rule disables load-more only after the first
									// load; a refresh leaves it as it was.
									if (boolLoading && orderMessages != null
											&& orderMessages.size() > 0
											&& orderMessages.size() < LIMIT_SIZE) {
										if (orderMessageList != null) {
											orderMessageList.setPullLoadEnable(false);
										}
									}
								}
							} else {
								if (!boolLoading) {
									if (orderMessageList != null) {
										orderMessageList.stopRefresh();
									}
								}
							}
						}
					}
				});
	}
}
