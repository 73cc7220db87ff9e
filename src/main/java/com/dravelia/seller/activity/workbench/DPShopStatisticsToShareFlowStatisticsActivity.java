/*
 * Shows a paged list of share-flow statistics fetched with the getWeixinFlow command, with
 * pull-to-refresh and pull-to-load-more on a DPXListView. onCreate, onRefresh and onLoadMore all
 * call getShopShareDate, which sends the request through DPHttpUtils. An accepted reply goes to
 * showShopShareFlowDate, which appends the rows, binds or notifies the adapter and advances
 * pageNum. The fields pageNum, total and isLoading are shared by these steps. isLoading blocks a
 * second request while one is in flight, and pageNum holds the next page to ask for.
 */
package com.dravelia.seller.activity.workbench;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPShopWeiXinShareFlowStatisticsAdapter;
import com.dravelia.seller.datamodel.DPShopWeiXinShareFlowStatisticsModel;
import com.dravelia.seller.dataresponse.DPShopWeiXinShareFlowStatisticsResponse;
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

public class DPShopStatisticsToShareFlowStatisticsActivity extends DPParentActivity implements DPXListView.IDPXListViewListener{
    private static final String TAG = DPShopStatisticsToShareFlowStatisticsActivity.class.getSimpleName();
    private DPXListView shopShareFlowStatisticsListView;
    /**
     * Sent as the pageSize parameter, so each request asks for 10 rows; the load-more checks
     * compare total with the literal 10, not with this field.
     */
    private int pageSize = 10;
    /**
     * One-based number of the next page to request: it starts at 1, is reset to 1 by onRefresh and
     * rises by one after each page is shown, so after the first load it is 2.
     */
    private int pageNum = 1;
    private ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsList;
    private DPShopWeiXinShareFlowStatisticsAdapter shareFlowStatisticsAdapter;
    /**
     * True from the moment a request is sent until its onSuccess or onFailure runs; onCreate,
     * onRefresh and onLoadMore send nothing while it is set.
     */
    private boolean isLoading = false;
    /**
     * Row count from the last accepted reply; it stays 0 until one arrives, which keeps load-more
     * off before the first page.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(getResources().getString(R.string.work_bench_activity_weipi_share_flow_statistics));
        }
        setContentView(R.layout.activity_shop_income_visitor_statistics_listview);
        shopShareFlowStatisticsListView = (DPXListView) findViewById(R.id.shop_flow_statistics_listview);
        shopShareFlowStatisticsListView.setPullLoadEnable(true);
        shopShareFlowStatisticsListView.setPullRefreshEnable(true);
        shopShareFlowStatisticsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        shopShareFlowStatisticsListView.setDPXListViewListener(this);
        // Without a network no request is made: a toast is shown and the list stays empty.
        if(DPHttpUtils.isNet(this)){
            // The loading dialog is opened only here, and both callbacks in getShopShareDate close
            // it.
            showLoadingProgress(this,R.string.dp_loading_tips);
            if(!isLoading){
                // isLoading is still false on a fresh activity, so this page-1 request is always
                // sent when online.
                getShopShareDate(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), String.valueOf(pageSize), String.valueOf(pageNum));
            }
        }else {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        }
    }

    /**
     * Builds and sends the request for one page. Each parameter is put into ajaxParams and also
     * recorded in arrayMD5 as a key=value string, and both collections go to
     * DPHttpUtils.getResponseContent, so a new parameter belongs in both.
     */
    private void getShopShareDate(String token,String timeStamp,String pageSize ,String page){
        // Set before sending, so pulls that arrive before the reply are ignored.
        isLoading = true;
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getWeixinFlow");
        arrayMD5.add("cmd=getWeixinFlow");
        ajaxParams.put("token",token);
        arrayMD5.add("token="+token);
        ajaxParams.put("timeStamp",timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);
        ajaxParams.put("pageSize",pageSize);
        arrayMD5.add("pageSize="+pageSize);
        ajaxParams.put("page",String.valueOf(page));
        arrayMD5.add("page="+page);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            // These overrides only delegate to the AjaxCallBack defaults.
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
            public void onSuccess(String t) {
                // Cleared first so that a new refresh or load-more can start.
                isLoading = false;
                super.onSuccess(t);
                Log.d(TAG,t);
                // On a page-1 reply the old rows are cleared and the adapter notified before the
                // body is parsed, so the list is emptied even if differentResponse then rejects
                // the reply.
                if(pageNum==1){
                    if(shareFlowStatisticsList!=null&&shareFlowStatisticsList.size()>0){
                        shareFlowStatisticsList.clear();
                        if(shareFlowStatisticsAdapter!=null){
                            shareFlowStatisticsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Both indicators are stopped because the callback does not know whether a refresh
                // or a load-more started the request.
                cancelLoadingProgress();
                shopShareFlowStatisticsListView.stopLoadMore();
                shopShareFlowStatisticsListView.stopRefresh();
                shopShareFlowStatisticsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
                DPShopWeiXinShareFlowStatisticsResponse shareFlowStatisticsResponse = new DPShopWeiXinShareFlowStatisticsResponse(t);
                if(shareFlowStatisticsResponse!=null){
                    // Total and rows are taken only when differentResponse accepts the reply;
                    // otherwise total and pageNum keep their old values.
                    if(DPBaseResponse.differentResponse(shareFlowStatisticsResponse,DPShopStatisticsToShareFlowStatisticsActivity.this)){
                        total = shareFlowStatisticsResponse.getTotal();
                        showShopShareFlowDate(shareFlowStatisticsResponse.getShareFlowStatisticsLists());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Resets the flag and the indicators as onSuccess does but leaves total, pageNum
                // and the rows unchanged, so the next load-more asks for the same page again.
                isLoading = false;
                cancelLoadingProgress();
                shopShareFlowStatisticsListView.stopLoadMore();
                shopShareFlowStatisticsListView.stopRefresh();
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().showToast(DPShopStatisticsToShareFlowStatisticsActivity.this,R.string.http_error_service_client);
            }
        });
    }

    /**
     * Appends one page of rows. The adapter is created once around this same list instance; later
     * calls hand the list back to it and notify it. addAll throws NullPointerException if the
     * reply gives a null list.
     */
    private void showShopShareFlowDate(ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsLists) {
        if(shareFlowStatisticsList==null){
            shareFlowStatisticsList = new ArrayList<DPShopWeiXinShareFlowStatisticsModel>();
            shareFlowStatisticsList.addAll(shareFlowStatisticsLists);
        }else{
            shareFlowStatisticsList.addAll(shareFlowStatisticsLists);
        }
        if(shareFlowStatisticsAdapter==null){
            shareFlowStatisticsAdapter = new DPShopWeiXinShareFlowStatisticsAdapter(this,shareFlowStatisticsList);
            shopShareFlowStatisticsListView.setAdapter(shareFlowStatisticsAdapter);
        }else{
            shareFlowStatisticsAdapter.setShareFlowStatisticsLists(shareFlowStatisticsList);
            shareFlowStatisticsAdapter.notifyDataSetChanged();
        }
        // Load-more depends on total alone. With total 7 the footer is hidden and pulls are
        // disabled; with total 25 it stays on after pages 1, 2 and 3 alike, because the rows
        // already loaded are not counted.
        if(total<10){
            shopShareFlowStatisticsListView.setPullLoadEnable(false);
            shopShareFlowStatisticsListView.hideFootView();
            shopShareFlowStatisticsListView.mFooterView.hide();
        }else {
            shopShareFlowStatisticsListView.setPullLoadEnable(true);
            shopShareFlowStatisticsListView.showFootView();
            shopShareFlowStatisticsListView.mFooterView.show();
        }
        // Advanced only after a page is shown, so a failed or rejected reply repeats the same
        // page.
        pageNum++;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed to the superclass.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A refresh needs a network and no request in flight; a pull made during a request is
        // ignored, and its indicator stops when that request completes.
        if(DPHttpUtils.isNet(this)){
            if(!isLoading){
                // Reset only when a request is really sent, so a skipped refresh leaves the paging
                // of the pending request alone.
                pageNum = 1;
                getShopShareDate(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), String.valueOf(pageSize), String.valueOf(pageNum));
            }
        }else {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        }
    }

    @Override
    public void onLoadMore() {
        // Repeats the total check from showShopShareFlowDate; before the first accepted reply
        // total is 0, so load-more turns itself off and sends nothing.
        if(total<10){
            shopShareFlowStatisticsListView.setPullLoadEnable(false);
            shopShareFlowStatisticsListView.hideFootView();
            shopShareFlowStatisticsListView.mFooterView.hide();
        }else {
            shopShareFlowStatisticsListView.setPullLoadEnable(true);
            shopShareFlowStatisticsListView.showFootView();
            shopShareFlowStatisticsListView.mFooterView.show();
            if(DPHttpUtils.isNet(this)){
                if(!isLoading){
                    // Uses pageNum as it stands, already advanced past the last page shown; after
                    // page 1 this requests "2".
                    getShopShareDate(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), String.valueOf(pageSize), String.valueOf(pageNum));
                }
            }else {
                DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
            }
        }
    }
}
