/*
 * Shows the seller's notice messages in a list with pull-to-refresh and load-more. The list is
 * backed by a local FinalDb table split by the owner id held in shared preferences. On open it
 * either reads the newest cached page or fetches through the sellerNotices command; it fetches
 * when online and the caller passed a positive new-notice count, or when online and the cache is
 * empty. A successful fetch stores unseen notices, saves the server's update time so the next
 * request asks only for later changes, and rewrites the owner's message-index row. Older pages
 * come only from the cache, anchored on querylastTime. onCreate, the list listener and the network
 * callback all share noticeMessages, noticeMessageAdapter and querylastTime.
 */
package com.dravelia.seller.activity.message;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.adapter.DPNoticeMessageAdapter;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.datamodel.DPNoticeMessageModel;
import com.dravelia.seller.dataresponse.DPNoticeMessageResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DPNoticeMessageActivity extends DPParentActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = DPNoticeMessageActivity.class.getSimpleName();

	/**
	 * Page size for every cache query; a first page shorter than this means the cache holds
	 * nothing older, so load-more is switched off.
	 */
	private static final int LIMIT_SIZE = 15;

	private DPXListView noticeMessageList = null;

	private ArrayList<DPNoticeMessageModel> noticeMessages = null;

	private DPNoticeMessageAdapter noticeMessageAdapter = null;

	/**
	 * Taken from the "newcount" intent extra; a positive value makes onCreate go to the server
	 * instead of the cache.
	 */
	private int newCount = 0;

	private FinalDb finalDb = null;

	/**
	 * Publish date of the oldest notice shown, used as the load-more cursor; 0 means nothing has
	 * been paged from the cache yet.
	 */
	private long querylastTime = 0;

	/**
	 * Owner id from preferences; cache queries filter on it so each owner sees only their own
	 * notices.
	 */
	private String ownId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);// 回退
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(getResources().getString(R.string.notice_message_title));
		}
		newCount = getIntent().getIntExtra("newcount", 0);

		setContentView(R.layout.seller_notice_message_simple);

		finalDb = DPDatabase.getInstance(this);
		// Read before any cache query, because firstRefreshData and onLoadMore both filter on
		// ownId.
		ownId = DPSharedPreferences.getInstance(this).getStringDefaultValue("owner");

		noticeMessageList = (DPXListView) findViewById(R.id.notice_message_list);

		noticeMessageList.setPullRefreshEnable(true);
		noticeMessageList.setPullLoadEnable(true);

		noticeMessageList.setDPXListViewListener(new DPXListView.IDPXListViewListener() {

			@Override
			public void onRefresh() {
				if (DPHttpUtils.isNet(DPNoticeMessageActivity.this)) {
					// Refresh asks for changes since the owner's saved "noticetime" preference,
					// whose key is the owner id plus "noticetime" (owner "42" gives
					// "42noticetime"); isFirst false makes the callback prepend the results
					// instead of replacing the list.
					sellerNoticesMethod(DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("token"),
							DPResourceUtil.getDateFormatString((new Date())), DPSharedPreferences.getInstance(DPNoticeMessageActivity.this)
									.getStringDefaultValue(DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("owner")
											+ "noticetime"), false);
				} else {
					DPUIUtils.getInstance().showToast(DPNoticeMessageActivity.this, R.string.http_no_use_net);
				}
			}

			@Override
			public void onLoadMore() {
				// With no cursor there is nothing to page from, so only the loading footer is
				// stopped.
				if (querylastTime != 0) {
					// Next page is the 15 newest rows strictly older than the cursor; with a
					// cursor of 1000, only rows whose publishDate is below 1000 come back.
					String whereArg = "ownId = " + quoteSql(ownId) + "  and publishDate < " + querylastTime + " order by publishDate desc limit " + LIMIT_SIZE
							+ " offset 0";
					ArrayList<DPNoticeMessageModel> tempMessageNotice = (ArrayList<DPNoticeMessageModel>) finalDb.findAllByWhere(DPNoticeMessageModel.class,
							whereArg);
					if (tempMessageNotice != null && tempMessageNotice.size() > 0) {
						noticeMessages.addAll(tempMessageNotice);
						noticeMessageAdapter.setmNoticeMessageList(noticeMessages);
						noticeMessageAdapter.notifyDataSetChanged();
						// Move the cursor to the oldest row of the page just appended, so the next
						// load continues below it.
						querylastTime = tempMessageNotice.get(tempMessageNotice.size() - 1).getPublishDate();
						noticeMessageList.stopLoadMore();
					} else {
						if (noticeMessageList != null) {
							DPUIUtils.getInstance().showToast(DPNoticeMessageActivity.this, R.string.no_loading_more);
							// An empty page means the cache is exhausted, so load-more is turned
							// off for the rest of this screen.
							noticeMessageList.setPullLoadEnable(false);
						}
					}
				} else {
					noticeMessageList.stopLoadMore();
				}
			}

		});

		// Starts empty so the size check below sees nothing when a fetch was started instead of a
		// cache read.
		noticeMessages = new ArrayList<DPNoticeMessageModel>();

		if (DPHttpUtils.isNet(DPNoticeMessageActivity.this)) {
			// Unseen notices exist: fetch since the saved update time when one is stored,
			// otherwise from the epoch start so every notice is requested.
			if (newCount > 0) {
				if (DPSharedPreferences.getInstance(this).getStringDefaultValue(
						DPSharedPreferences.getInstance(this).getStringDefaultValue("owner") + "noticetime") != null
						&& !DPSharedPreferences.getInstance(this)
								.getStringDefaultValue(DPSharedPreferences.getInstance(this).getStringDefaultValue("owner") + "noticetime").equals("")) {
					if (DPHttpUtils.isNet(DPNoticeMessageActivity.this)) {
						showLoadingProgress(this, R.string.dp_loading_tips);
						sellerNoticesMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString((new Date())),
								DPSharedPreferences.getInstance(this).getStringDefaultValue(
										DPSharedPreferences.getInstance(this).getStringDefaultValue("owner") + "noticetime"), true);
					} else {
						DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
					}

				} else {
					if (DPHttpUtils.isNet(DPNoticeMessageActivity.this)) {
						showLoadingProgress(this, R.string.dp_loading_tips);
						sellerNoticesMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString((new Date())),
								"1970-01-01 00:00:00", true);
					} else {
						DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
					}
				}
			} else {
				// Online but nothing new, so the cache alone fills the first page.
				firstRefreshData();
			}
		} else {
			// Offline: only cached notices can be shown.
			firstRefreshData();
		}

		// A non-empty list here came from the cache. An empty one triggers a full fetch from the
		// epoch start when online and no fetch was started above.
		if (noticeMessages != null && noticeMessages.size() != 0) {
			noticeMessageAdapter = new DPNoticeMessageAdapter(this, noticeMessages);
			noticeMessageList.setAdapter(noticeMessageAdapter);
			noticeMessageList.setOnItemClickListener(this);
			// Fewer cached rows than one page means there is nothing older to load, e.g. 9 rows
			// and a limit of 15.
			if (noticeMessages != null && noticeMessages.size() > 0 && noticeMessages.size() < LIMIT_SIZE && noticeMessageList != null) {
				noticeMessageList.setPullLoadEnable(false);
			}
		} else if (DPHttpUtils.isNet(DPNoticeMessageActivity.this) && newCount <= 0) {
			showLoadingProgress(this, R.string.dp_loading_tips);
			sellerNoticesMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString((new Date())),
					"1970-01-01 00:00:00", true);
		}

	}

	private void firstRefreshData() {
		// First page: the owner's 15 newest cached notices, newest first.
		String whereArg = " ownId = " + quoteSql(ownId) + " order by publishDate desc limit " + LIMIT_SIZE + " offset 0";
		noticeMessages = (ArrayList<DPNoticeMessageModel>) finalDb.findAllByWhere(DPNoticeMessageModel.class, whereArg);
		if (noticeMessages.size() > 0) {
			// The last row is the oldest of the page, so it seeds the load-more cursor.
			querylastTime = noticeMessages.get(noticeMessages.size() - 1).getPublishDate();
		}
	}

	/**
	 * String.valueOf turns a null value into the text "null"; sqlEscapeString wraps the value in
	 * single quotes and doubles any inner quote, so O'Neil becomes 'O''Neil'.
	 */
	private static String quoteSql(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Sorts the shared list in place, newest first; comparing instead of subtracting the long
	 * dates avoids overflow, and equal dates keep their order because Collections.sort is stable.
	 */
	private void sortNoticeMessage() {
		Collections.sort(noticeMessages, new Comparator<DPNoticeMessageModel>() {
			public int compare(DPNoticeMessageModel object1, DPNoticeMessageModel object2) {
				return object1.getPublishDate() > object2.getPublishDate() ? -1 : (object1.getPublishDate() < object2.getPublishDate() ? 1 : 0);
			}
		});
	}

	/**
	 * The back key sets RESULT_OK before the default handling closes the screen, so the caller
	 * gets the same result as with the up button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Up button finishes with RESULT_OK and reports the item as handled; other items go to the
	 * parent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean doNormal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(RESULT_OK);
			finish();
			doNormal = true;
			break;
		default:
			doNormal = super.onOptionsItemSelected(item);
			break;
		}
		return doNormal;
	}

	/**
	 * Opens the notice's detail page in a web view at NOTICE_DETAILS followed by the notice id;
	 * when the id is null the web view starts without a url extra, and a NullPointerException from
	 * the lookup is only logged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detaiIntent = new Intent(this, DPWebViewActivity.class);
		try {
			if (((DPNoticeMessageModel) ((Adapter) parent.getAdapter()).getItem(position)).getId() != null) {
				detaiIntent.putExtra("fromActivity", DPNoticeMessageActivity.class.getSimpleName());
				detaiIntent.putExtra("url", DPHttpUtils.NOTICE_DETAILS + ((DPNoticeMessageModel) ((Adapter) parent.getAdapter()).getItem(position)).getId());
			}
			startActivity(detaiIntent);
		} catch (NullPointerException e) {
			DPLog.d("", e.toString());
		}

	}

	/**
	 * Sorts the given list in place, newest first, and returns it; a null or empty list comes back
	 * as null, so callers must check the size first.
	 */
	private ArrayList<DPNoticeMessageModel> sortNoticeMessage(ArrayList<DPNoticeMessageModel> tempList) {
		if (tempList != null && tempList.size() > 0) {
			Collections.sort(tempList, new Comparator<DPNoticeMessageModel>() {
				public int compare(DPNoticeMessageModel object1, DPNoticeMessageModel object2) {
					return object1.getPublishDate() > object2.getPublishDate() ? -1 : (object1.getPublishDate() < object2.getPublishDate() ? 1 : 0);
				}
			});
		} else {
			tempList = null;
		}
		return tempList;
	}

	/**
	 * Posts the sellerNotices request: isFirst true replaces the shown list and uses the loading
	 * dialog, false prepends new notices and uses the pull-to-refresh header.
	 */
	private void sellerNoticesMethod(String token, String timeStamp, String updateTime, final boolean isFirst) {
		final boolean isCurrentStatus = isFirst;
		// Each parameter is also recorded as a "key=value" string, in the same order as the
		// params, and handed to getResponseContent alongside them.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "sellerNotices");
		arrayMD5.add("cmd=sellerNotices");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("isWeipi", "1");
		arrayMD5.add("isWeipi=1");
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("updateTime", updateTime);
		arrayMD5.add("updateTime=" + updateTime);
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
				if (!isCurrentStatus) {
					if (noticeMessageList != null) {
						noticeMessageList.stopRefresh();
					}
				} else {
					cancelLoadingProgress();
				}
				DPUIUtils.getInstance().showToast(DPNoticeMessageActivity.this, R.string.http_error_service_client);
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
				// Dismissed on every success, including refresh calls that showed no dialog.
				cancelLoadingProgress();
				DPNoticeMessageResponse noticeMessageResponse = new DPNoticeMessageResponse(t);
				if (noticeMessageResponse != null) {
					// When differentResponse returns false nothing is stored or shown; a refresh
					// call only stops its header.
					if (DPBaseResponse.differentResponse(noticeMessageResponse, DPNoticeMessageActivity.this)) {
						if (noticeMessageList != null) {
							String refreshTime = noticeMessageResponse.getUpdateTime();
							noticeMessageList.setRefreshTime(noticeMessageResponse.getUpdateTime());
						}
						if (isCurrentStatus) {
							// An empty answer leaves the saved update time untouched, so the next
							// request repeats the same window.
							if (noticeMessageResponse.getNoticeMessages() != null && noticeMessageResponse.getNoticeMessages().size() > 0) {
								DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).putStringValue(
										DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("owner") + "noticetime",
										noticeMessageResponse.getUpdateTime());
								// The initial load shows exactly the server's batch, replacing any
								// list built so far.
								noticeMessages = noticeMessageResponse.getNoticeMessages();
								for (DPNoticeMessageModel item : noticeMessages) {
									// Only ids not yet in the cache are saved, tagged with the
									// owner, so repeated fetches do not duplicate rows.
									if (finalDb.findAllByWhere(DPNoticeMessageModel.class, "id = " + quoteSql(item.getId()) + " ") != null
											&& finalDb.findAllByWhere(DPNoticeMessageModel.class, "id = " + quoteSql(item.getId()) + " ").size() != 0) {
										continue;
									} else {
										Log.d(TAG, item.getId());
										item.setOwnId(DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("owner"));
										finalDb.save(item);
									}
								}
								// Sorting puts the newest notice at index 0 for the index row and
								// the oldest last for the cursor.
								sortNoticeMessage();
								querylastTime = noticeMessages.get(noticeMessages.size() - 1).getPublishDate();
								DPMessageIndex updateItem = new DPMessageIndex();
								updateItem.setNewMessageCount(0);
								updateItem.setShowType(1);
								updateItem.setLastMessageContent(noticeMessages.get(0).getNoticeTitle());
								updateItem.setLastMessageTime(new Date(noticeMessages.get(0).getPublishDate()));
								// The message-index row id is the owner id with "1" appended as
								// text, so owner "42" updates row "421"; its new count is reset to
								// 0 and its summary points at the newest notice.
								finalDb.update(
										updateItem,
										"id = "
												+ quoteSql(DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("owner") + 1));
							} else {
								// Nothing new from the server: show the cached first page instead.
								firstRefreshData();
							}
						} else {
							if (noticeMessageResponse.getNoticeMessages() != null && noticeMessageResponse.getNoticeMessages().size() > 0) {
								DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).putStringValue(
										DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("owner") + "noticetime",
										noticeMessageResponse.getUpdateTime());
								ArrayList<DPNoticeMessageModel> tempNoticeMessage = noticeMessageResponse.getNoticeMessages();
								for (DPNoticeMessageModel item : tempNoticeMessage) {
									if (finalDb.findAllByWhere(DPNoticeMessageModel.class, "id = " + quoteSql(item.getId()) + " ") != null
											&& finalDb.findAllByWhere(DPNoticeMessageModel.class, "id = " + quoteSql(item.getId()) + " ").size() != 0) {
										continue;
									} else {
										Log.d(TAG, item.getId());
										item.setOwnId(DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("owner"));
										finalDb.save(item);
									}
								}
								// Non-null here because the batch was checked to be non-empty.
								tempNoticeMessage = sortNoticeMessage(tempNoticeMessage);
								DPMessageIndex updateItem = new DPMessageIndex();
								updateItem.setNewMessageCount(0);
								updateItem.setShowType(1);
								updateItem.setLastMessageContent(tempNoticeMessage.get(0).getNoticeTitle());
								updateItem.setLastMessageTime(new Date(tempNoticeMessage.get(0).getPublishDate()));
								finalDb.update(
										updateItem,
										"id = "
												+ quoteSql(DPSharedPreferences.getInstance(DPNoticeMessageActivity.this).getStringDefaultValue("owner") + 1));
								// New notices go in front of what is shown, keeping the list
								// newest first.
								noticeMessages.addAll(0, tempNoticeMessage);
							}
							if (noticeMessageList != null) {
								// Stops the header whether or not the refresh brought anything.
								noticeMessageList.stopRefresh();
							}
						}
						// The adapter is still null when onCreate found no cached notices and left
						// the first display to this callback.
						if (noticeMessageAdapter == null) {
							noticeMessageAdapter = new DPNoticeMessageAdapter(DPNoticeMessageActivity.this, noticeMessages);
							noticeMessageList.setAdapter(noticeMessageAdapter);
							noticeMessageList.setOnItemClickListener(DPNoticeMessageActivity.this);
							if (isCurrentStatus && noticeMessages != null && noticeMessages.size() > 0 && noticeMessages.size() < LIMIT_SIZE
									&& noticeMessageList != null) {
								noticeMessageList.setPullLoadEnable(false);
							}
						} else {
							if (noticeMessageAdapter.getmNoticeMessageList() == null) {
								noticeMessageAdapter.setmNoticeMessageList(new ArrayList<DPNoticeMessageModel>());
							}
							// Rebinds to the current list object, since an initial load replaces
							// noticeMessages with the server's list.
							noticeMessageAdapter.setmNoticeMessageList(noticeMessages);
							noticeMessageAdapter.notifyDataSetChanged();
							if (isCurrentStatus && noticeMessages != null && noticeMessages.size() > 0 && noticeMessages.size() < LIMIT_SIZE
									&& noticeMessageList != null) {
								noticeMessageList.setPullLoadEnable(false);
							}
						}
					} else {
						if (!isCurrentStatus) {
							if (noticeMessageList != null) {
								noticeMessageList.stopRefresh();
							}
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
