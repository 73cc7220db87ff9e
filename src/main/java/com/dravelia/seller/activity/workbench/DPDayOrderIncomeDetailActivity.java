/*
 * Shows one day's per-order income as a paged list, and opens an order's details when a row is
 * tapped. onCreate reads the selected day, turns off both pull gestures and fetches page 1 through
 * getDayOrderIncomeDetailMethod; onLoadMore fetches later pages the same way. Each accepted
 * response goes to showContentForListview, which fills the shared list and adapter and advances
 * the page counter; onSuccess then decides whether load-more stays on. The isLoading flag is set
 * for each request and cleared in both callbacks, and both entry points check it, so they start at
 * most one request at a time.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPDayOrderIncomeDetailAdapter;
import com.dravelia.seller.datamodel.DPDayOrderIncomeDetailModel;
import com.dravelia.seller.dataresponse.DPDayOrderIncomeDetailResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 日订单详细收入--Activity
 */
public class DPDayOrderIncomeDetailActivity extends DPParentActivity implements DPXListView.IDPXListViewListener {

	private static final String TAG = DPShopIncomeStatisticsDetailActivity.class.getSimpleName();
	/*** DPXListView控件 */
	private DPXListView dayOrderncomeDetailListView;
	/*** 日订单详细收入数据源 */
	private ArrayList<DPDayOrderIncomeDetailModel> dayOrderIncomeDetailList;
	/**** 日订单详细收入adapter */
	private DPDayOrderIncomeDetailAdapter dayOrderIncomeDetailAdapter;
	/*** startTime */
	private String startTime;
	/*** orderid */
	private String orderId;
	/*** isTrust */
	private boolean isTrust;
	/*** 加载状态 */
	private boolean isLoading = false;
	/*** 初始页码 */
	private int page = 1;
	/**** 单页条目 */
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// The selected day comes from the launching intent's "selectedTime" extra; it is both
			// the bar title and the startTime sent with every request.
			this.startTime = getIntent().getStringExtra("selectedTime");
			getSupportActionBar().setTitle(startTime);
		}
		setContentView(R.layout.activity_day_order_income_detail_item);
		dayOrderncomeDetailListView = (DPXListView) findViewById(R.id.listview_for_day_order_income_detail_item);
		// Both pull gestures start off; load-more is switched on only in onSuccess once a full
		// page arrives, and onRefresh is empty.
		dayOrderncomeDetailListView.setPullRefreshEnable(false);
		dayOrderncomeDetailListView.setPullLoadEnable(false);
		dayOrderncomeDetailListView.setDPXListViewListener(this);
		if (DPHttpUtils.isNet(this)) {
			showLoadingProgress(this, R.string.dp_loading_tips);
			// isLoading is still false on first creation, so page 1 is always requested here when
			// the network check passes.
			if (!isLoading) {
				getDayOrderIncomeDetailMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
						DPResourceUtil.getDateFormatString(new Date()), startTime, String.valueOf(page), String.valueOf(pageSize));
			}
		} else {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
		// The click listener is attached whatever the network state; taps do nothing until the
		// list holds items.
		toOrderDetailsActivity();
	}

	/**
	 * 通过订单ID跳转到对应的订单详细
	 */
	private void toOrderDetailsActivity() {
		dayOrderncomeDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dayOrderIncomeDetailList != null && dayOrderIncomeDetailList.size() > 0) {
					Intent intent = new Intent(DPDayOrderIncomeDetailActivity.this,DPOrderDetailsActivity.class);
					// The data index is position minus one, so position 0 is not a data row;
					// tapping position 3 opens the order at index 2.
					intent.putExtra("orderid", dayOrderIncomeDetailList.get(position-1).getOrderId());
					intent.putExtra("isTrust", isTrust);
					startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
				}
			}

		});
	}

	/**
	 * 获取日订单详细收入方法
	 * 
	 * @param token
	 * @param timeStamp
	 * @param startTime
	 * @param page
	 * @param pageSize
	 */
	private void getDayOrderIncomeDetailMethod(String token, String timeStamp, String startTime, String page, String pageSize) {
		//根据时间戳token获取当日订单收入
		this.isLoading = true;
		// Every parameter is added twice, to ajaxParams and as a "key=value" string to arrayMD5,
		// in the same order; both go to getResponseContent, so a parameter added to only one would
		// leave them out of step.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getOrderIncomeDetils");
		arrayMD5.add("cmd=getOrderIncomeDetils");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("startTime", startTime);
		arrayMD5.add("startTime=" + startTime);
		ajaxParams.put("page", page);
		arrayMD5.add("page=" + page);
		ajaxParams.put("pageSize", pageSize);
		arrayMD5.add("pageSize=" + pageSize);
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
				// Clearing isLoading lets onLoadMore try again; page is not advanced on failure,
				// so a retry asks for the same page.
				isLoading = false;
				super.onFailure(t, errorNo, strMsg);
				cancelLoadingProgress();
				dayOrderncomeDetailListView.stopLoadMore();
				DPUIUtils.getInstance().showToast(DPDayOrderIncomeDetailActivity.this, R.string.http_error_service_client);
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
				Log.d(TAG, t);
				cancelLoadingProgress();
				DPDayOrderIncomeDetailResponse dayDetailResponse = new DPDayOrderIncomeDetailResponse(t);
				// Only responses accepted by DPBaseResponse.differentResponse reach the list;
				// otherwise isLoading is cleared and nothing else changes.
				if (dayDetailResponse != null && DPBaseResponse.differentResponse(dayDetailResponse,DPDayOrderIncomeDetailActivity.this)) {
					// page here is this request's String argument, not the field, so
					// showContentForListview sees which page this response answers.
					showContentForListview(dayDetailResponse.getDayIncomeDetailList(), page);
					// Integer division keeps load-more on only when the page holds from pageSize
					// to twice pageSize minus one items: with pageSize 15, 15 items gives 1 and
					// enables it, while 14 gives 0 and 30 gives 2, both hiding the footer.
					if (dayDetailResponse.getDayIncomeDetailList() != null && dayDetailResponse.getDayIncomeDetailList().size()/DPDayOrderIncomeDetailActivity.this.pageSize == 1) {
						dayOrderncomeDetailListView.setPullLoadEnable(true);
						dayOrderncomeDetailListView.showFootView();
					} else {
						dayOrderncomeDetailListView.setPullLoadEnable(false);
						dayOrderncomeDetailListView.hideFootView();
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

	/**
	 * 设置listView的内容
	 * 
	 * @param dayOrderIncomeModelsList
	 */
	private void showContentForListview(ArrayList<DPDayOrderIncomeDetailModel> dayOrderIncomeModelsList, String page) {
		// On the first response the field takes the response's own list, so a null list leaves it
		// null and onLoadMore then declines to fetch.
		if (dayOrderIncomeDetailList == null) {
			dayOrderIncomeDetailList = new ArrayList<DPDayOrderIncomeDetailModel>();
			dayOrderIncomeDetailList = dayOrderIncomeModelsList;
		} else {
			// For later responses, page "1" empties the list and any other page appends the new
			// items.
			if ("1".equals(page)) {
				dayOrderIncomeDetailList.clear();
			} else {
				dayOrderIncomeDetailList.addAll(dayOrderIncomeModelsList);
			}
		}
		// The adapter is created once; after that it is handed the list again and notified to
		// redraw.
		if (dayOrderIncomeDetailAdapter == null) {
			dayOrderIncomeDetailAdapter = new DPDayOrderIncomeDetailAdapter(this, dayOrderIncomeDetailList,isTrust);
			dayOrderncomeDetailListView.setAdapter(dayOrderIncomeDetailAdapter);
		} else {
			dayOrderIncomeDetailAdapter.setDayOrderIncomeDetailModelList(dayOrderIncomeDetailList);
			dayOrderIncomeDetailAdapter.notifyDataSetChanged();
		}
		// Advanced after every displayed response, so onCreate's page 1 leaves the counter at 2
		// for the first onLoadMore.
		this.page++;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (DPHttpUtils.isNet(this)) {
			// Skipping while a request is in flight avoids asking for the same page twice, since
			// page advances only on success; the else branch calls stopLoadMore to end the
			// gesture.
			if (!isLoading && dayOrderIncomeDetailList != null) {
				getDayOrderIncomeDetailMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
						DPResourceUtil.getDateFormatString(new Date()), startTime, String.valueOf(page), String.valueOf(pageSize));
			} else {
				dayOrderncomeDetailListView.stopLoadMore();
			}
		} else {
			dayOrderncomeDetailListView.stopLoadMore();
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow enabled in onCreate closes this screen.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back finishes explicitly before the default key handling runs.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
