/*
 * Shows a paged, pull-to-refresh list of goods fetched with the "getShelfedSellGoods" command, ten
 * per page. initView requests the first page. DPXListView then calls onRefresh and onLoadMore, and
 * each request goes through getSaleGoodsList, whose callback passes the page to showSaleGoodsInfo
 * to append it and decide whether more remain. page, total and goodsModels are shared by all these
 * paths, and isRefresh and isLoadMore stop a second pull of the same kind while one is pending.
 * Tapping the search bar opens DPSaleGoodsSearchActivity.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Date;

public class DPSaleGoodsActivity extends DPParentActivity implements DPXListView.IDPXListViewListener{
	private DPSaleGoodsAdapter adapter;
	private DPXListView show_sale_goods_listview;
	private ArrayList<DPSaleGoodsModel> goodsModels;
	/**
	 * Item count from the last accepted response, compared with goodsModels.size() to decide
	 * whether another page can be loaded.
	 */
	private int total;
	private RelativeLayout search_sale_goods;
	/**
	 * Next page to request: advanced after each page is shown, and reset to 1 when a refresh
	 * starts or the last page is reached.
	 */
	private int page = 1;
	private int pageNum = 10;
	private static final String TAG = DPSaleGoodsActivity.class.getSimpleName();
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
			getSupportActionBar().setDisplayShowHomeEnabled(true); 
			getSupportActionBar().setHomeButtonEnabled(true); 
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(DPResourceUtil.getString(this, R.string.fragment_work_bench_sale_goods_activity));
		}
		setContentView(R.layout.dpsale_goods_setting_activity);
		initView();
	}
	private void initView() {
		show_sale_goods_listview = (DPXListView) findViewById(R.id.show_sale_goods_listview);
		show_sale_goods_listview.setPullLoadEnable(true);
		show_sale_goods_listview.setPullRefreshEnable(true);
		show_sale_goods_listview.setDPXListViewListener(this);
		search_sale_goods = (RelativeLayout) findViewById(R.id.search_sale_goods);
		search_sale_goods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DPSaleGoodsActivity.this,DPSaleGoodsSearchActivity.class);
				startActivity(intent);
			}
		});
		// Without a network no request is made, and the list stays empty until a later pull
		// succeeds.
		if (DPHttpUtils.isNet(DPSaleGoodsActivity.this)) {
			showLoadingProgress(DPSaleGoodsActivity.this, R.string.dp_loading_tips);
			getSaleGoodsList(DPResourceUtil.getDateFormatString(new Date()),DPSharedPreferences.getInstance(DPSaleGoodsActivity.this).getStringDefaultValue("token"),String.valueOf(page),String.valueOf(pageNum));
		} else {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
	}
	/**
	 * Each parameter goes into the request and, as "key=value" in the same order, into the list
	 * passed with it, so a new parameter must be added to both.
	 */
	private void getSaleGoodsList(String timeStamp,String token,String page,String pageNum) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getShelfedSellGoods");
		arrayMD5.add("cmd=getShelfedSellGoods");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("page", page);
		arrayMD5.add("page=" + page);
		ajaxParams.put("pageSize", pageNum);
		arrayMD5.add("pageSize=" + pageNum);
		ajaxParams.put("timeStamp", timeStamp);
		// The time stamp is the formatted current time.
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
				// The flags and list indicators are reset on failure too, otherwise the guards in
				// onRefresh and onLoadMore would ignore every later pull.
				isLoadMore = false;
				isRefresh = false;
				show_sale_goods_listview.stopLoadMore();
				show_sale_goods_listview.stopRefresh();
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPSaleGoodsActivity.this, R.string.http_error_service_client);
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
				// Cleared before parsing, so they are reset even when the response is rejected
				// below.
				isLoadMore = false;
				isRefresh = false;
				show_sale_goods_listview.stopLoadMore();
				show_sale_goods_listview.stopRefresh();
				cancelLoadingProgress();
				DPSaleGoodsResponse goodsResponse = new DPSaleGoodsResponse(t);
				// Only a response accepted by differentResponse updates total and the list;
				// Integer.valueOf throws on a non-numeric total.
				if(goodsResponse != null && DPBaseResponse.differentResponse(goodsResponse, DPSaleGoodsActivity.this)){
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
	 * Appends one page and advances page. With total 23 and pageSize 10: the first call leaves 10
	 * items and page 2, and since 23 > 10 load-more stays on; the second leaves 20 and page 3; the
	 * third leaves 23, 23 > 23 fails, so the footer hides, page returns to 1 and load-more is
	 * turned off.
	 */
	private void showSaleGoodsInfo(ArrayList<DPSaleGoodsModel> tempModels) {
		// For the first page the response's list itself becomes goodsModels and the adapter's
		// data, and later pages are appended to that same list.
		if(goodsModels == null){
			goodsModels = new ArrayList<DPSaleGoodsModel>();
			goodsModels = tempModels;
		}else{
			goodsModels.addAll(tempModels);
		}
		if(adapter == null){
			adapter = new DPSaleGoodsAdapter(this);
			adapter.setGoodsModels(goodsModels);
			show_sale_goods_listview.setAdapter(adapter);
			page++;
		} else{
			adapter.setGoodsModels(goodsModels);
			adapter.notifyDataSetChanged();
			page++;
		}

			if(total > goodsModels.size()){
				show_sale_goods_listview.setPullLoadEnable(true);
			}else{
				show_sale_goods_listview.stopLoadMore();
				show_sale_goods_listview.mFooterView.hide();
				page = 1;
				show_sale_goods_listview.setPullLoadEnable(false);
			}
	}
	@Override
	public void onRefresh() {
		// Shown items are cleared at once and page 1 is always requested, so the next
		// showSaleGoodsInfo call starts the list over.
		if(!isRefresh){
			isRefresh = true;
			if (DPHttpUtils.isNet(DPSaleGoodsActivity.this)) {
				if(goodsModels != null && goodsModels.size() > 0){
					goodsModels.clear();
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
				page = 1;
				getSaleGoodsList(DPResourceUtil.getDateFormatString(new Date()),DPSharedPreferences.getInstance(DPSaleGoodsActivity.this).getStringDefaultValue("token"),String.valueOf(1),String.valueOf(pageNum));
			} else {
				isRefresh = false;
				show_sale_goods_listview.stopRefresh();
				DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still passes the event to the superclass.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onLoadMore() {
		if(!isLoadMore){
			isLoadMore = true;
			// A null list means no page has arrived yet, so load-more still fetches the current
			// page.
			if(goodsModels == null || total > goodsModels.size()){
				if(DPHttpUtils.isNet(this)){
					getSaleGoodsList(DPResourceUtil.getDateFormatString(new Date()),DPSharedPreferences.getInstance(DPSaleGoodsActivity.this).getStringDefaultValue("token"),String.valueOf(page),String.valueOf(pageNum));
				}else{
					isLoadMore = false;
					show_sale_goods_listview.stopLoadMore();
					DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
				}
			}else{
				// Nothing left to load, handled the same way as the end-of-list branch in
				// showSaleGoodsInfo.
				show_sale_goods_listview.stopLoadMore();
				show_sale_goods_listview.mFooterView.hide();
				page = 1;
				show_sale_goods_listview.setPullLoadEnable(false);
			}
		}
	}
}
