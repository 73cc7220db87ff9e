/*
 * Searches goods with the "sellerQueryShelfedGoods" command using the text typed in the search
 * field, and shows the results in a paged, pull-to-refresh list, ten at a time. A text watcher
 * switches the button label depending on whether the field is empty. Tapping the button either
 * closes the screen or starts a new search from page 1. onRefresh and onLoadMore repeat the query
 * with the field's current text, and the request callback passes each page to showSaleGoodsInfo,
 * which appends it and advances page. page, total and goodsModel are shared across these paths,
 * and isRefresh and isLoadMore block a second pull of the same kind while one is pending.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPSaleGoodsAdapter;
import com.dravelia.seller.datamodel.DPSaleGoodsModel;
import com.dravelia.seller.dataresponse.DPSaleGoodsResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPClearEditText;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Date;

public class DPSaleGoodsSearchActivity extends DPParentActivity implements DPXListView.IDPXListViewListener{

	private TextView goods_search_text;
	private DPClearEditText goods_search;
	private ImageView defaultImage;
	private View default_view;
	private DPXListView searchlistview;
	protected static final String TAG = DPSaleGoodsSearchActivity.class.getSimpleName();
	private DPSaleGoodsAdapter adapter;
	/**
	 * Next page to request; reset to 1 for each new search or refresh, and when all results are
	 * shown.
	 */
	private int page = 1;
	private int pageNum = 10;
	/**
	 * Result count from the last accepted response, compared with goodsModel.size() to decide
	 * whether more pages exist.
	 */
	private int total;
	private ArrayList<DPSaleGoodsModel> goodsModel;
	private boolean isLoadMore = false;
	private boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar() != null){
			getSupportActionBar().hide();
		}
		setContentView(R.layout.goods_search_activity);
		initView();
	}
	private void initView() {
		goods_search_text = (TextView) findViewById(R.id.goods_search_text);
		goods_search = (DPClearEditText) findViewById(R.id.goods_search);
		default_view = findViewById(R.id.default_view);
		defaultImage = (ImageView) findViewById(R.id.default_image);
		searchlistview = (DPXListView) findViewById(R.id.searchlistview);
		searchlistview.setPullLoadEnable(true);
		searchlistview.setPullRefreshEnable(true);
		searchlistview.setDPXListViewListener(this);
		goods_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field shows the order_detail_contact_cancel label and any text shows
				// order_search; the click handler below reads this label to choose between closing
				// and searching.
				if(s.toString().equals("")){
					goods_search_text.setText(R.string.order_detail_contact_cancel);
				}else{
					goods_search_text.setText(R.string.order_search);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		goods_search_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap resets paging and clears the shown results, even when it ends up
				// closing the activity.
				page = 1;
				hideSoftInput();
				if (goodsModel != null && goodsModel.size() > 0) {
					goodsModel.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				// The label text is compared with a fixed literal. On a match the activity closes;
				// any other label runs a search with the field's text.
				if (goods_search_text.getText().toString().equals("取消")) {
					finish();
				} else {
					if (DPHttpUtils.isNet(DPSaleGoodsSearchActivity.this)) {
						showLoadingProgress(DPSaleGoodsSearchActivity.this, R.string.dp_loading_tips);
						getSaleGoodsSearchInfo(DPResourceUtil.getDateFormatString(new Date()),DPSharedPreferences.getInstance(DPSaleGoodsSearchActivity.this).getStringDefaultValue("token"), String.valueOf(page), String.valueOf(pageNum),goods_search.getText().toString());
					} else {
						DPUIUtils.getInstance().showToast(DPSaleGoodsSearchActivity.this,R.string.http_no_use_net);
					}
				}
			}
		});
	}
	/**
	 * Each parameter is added both to the request and, as "key=value", to the list passed with it,
	 * so the two have to stay in step. Sort is always "new", and the time stamp is the formatted
	 * current time.
	 */
	private void getSaleGoodsSearchInfo(String timeStamp,String token,String page,String pageNum,String condition) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "sellerQueryShelfedGoods");
		arrayMD5.add("cmd=sellerQueryShelfedGoods");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("page", page);
		arrayMD5.add("page=" + page);
		ajaxParams.put("sort", "new");
		arrayMD5.add("sort=new");
		ajaxParams.put("condition", condition);
		arrayMD5.add("condition=" + condition);
		ajaxParams.put("pageSize", pageNum);
		arrayMD5.add("pageSize=" + pageNum);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// Both outcomes reset the pull flags, stop the list indicators and dismiss the progress
		// dialog the caller showed.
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
				isLoadMore = false;
				isRefresh =false;
				searchlistview.stopLoadMore();
				searchlistview.stopRefresh();
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPSaleGoodsSearchActivity.this,R.string.http_error_service_client);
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
				// Cleared before parsing, so a rejected response does not block the next refresh
				// or load-more.
				isLoadMore = false;
				isRefresh =false;
				searchlistview.stopLoadMore();
				searchlistview.stopRefresh();
				cancelLoadingProgress();
				DPSaleGoodsResponse goodsResponse = new DPSaleGoodsResponse(t);
				// Only a response accepted by differentResponse updates total and the list;
				// Integer.valueOf throws on a non-numeric total.
				if(goodsResponse != null && DPBaseResponse.differentResponse(goodsResponse, DPSaleGoodsSearchActivity.this)){
					total = Integer.valueOf(goodsResponse.getTotal());
					showSaleGoodsInfo(goodsResponse.getGoodsModels());
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
	/**
	 * Hides the keyboard for whichever view has focus, and does nothing when no view is focused.
	 */
	public void hideSoftInput() {
		View view = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	/**
	 * Uses the same paging rule as the list screen. With total 15 and pageSize 10, the first call
	 * shows 10 and sets page 2 with load-more on. The second shows 15, 15 > 15 fails, so the
	 * footer hides, page returns to 1 and load-more is turned off.
	 */
	private void showSaleGoodsInfo(ArrayList<DPSaleGoodsModel> tempModels){
		// For the first page the response's list itself becomes goodsModel and the adapter's data,
		// and later pages are appended to it.
		if (goodsModel == null) {
			goodsModel = new ArrayList<DPSaleGoodsModel>();
			goodsModel = tempModels;
		} else {
			goodsModel.addAll(tempModels);
		}
		if(adapter == null){
			adapter = new DPSaleGoodsAdapter(this);
			adapter.setGoodsModels(goodsModel);
			searchlistview.setAdapter(adapter);
			page++;
		} else{
			adapter.setGoodsModels(goodsModel);
			adapter.notifyDataSetChanged();
			page++;
		}
		if(total > goodsModel.size()){
			searchlistview.setPullLoadEnable(true);
		}else{
			searchlistview.stopLoadMore();
			searchlistview.mFooterView.hide();
			page = 1;
			searchlistview.setPullLoadEnable(false);
		}
	}
	@Override
	public void onRefresh() {
		// Reruns the search from page 1 with whatever text is in the field now, which may differ
		// from the text of the last search.
		if(!isRefresh){
			isRefresh = true;
			if(DPHttpUtils.isNet(this)){
				if(goodsModel != null && goodsModel.size() > 0){
					goodsModel.clear();
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
				page = 1;
				showLoadingProgress(DPSaleGoodsSearchActivity.this, R.string.dp_loading_tips);
				getSaleGoodsSearchInfo(DPResourceUtil.getDateFormatString(new Date()),
						DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), String.valueOf(page), String.valueOf(pageNum),goods_search.getText().toString());
			}else{
				isRefresh = false;
				searchlistview.stopRefresh();
				DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
			}
		}
	}
	@Override
	public void onLoadMore() {
		if(!isLoadMore){
			isLoadMore = true;
			// Here a null goodsModel means no search has returned yet, so load-more sends no
			// request and ends the list instead.
			if(goodsModel != null && total > goodsModel.size()){
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(DPSaleGoodsSearchActivity.this, R.string.dp_loading_tips);
					getSaleGoodsSearchInfo(DPResourceUtil.getDateFormatString(new Date()),
							DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), String.valueOf(page), String.valueOf(pageNum),goods_search.getText().toString());
				}else{
					isLoadMore = false;
					searchlistview.stopLoadMore();
					DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
				}
			}else{
				// No more results: the flag is cleared, the footer is hidden, and load-more stays
				// off until showSaleGoodsInfo finds that more remain.
				isLoadMore = false;
				searchlistview.stopLoadMore();
				searchlistview.mFooterView.hide();
				page = 1;
				searchlistview.setPullLoadEnable(false);
			}
		}
	}
}
