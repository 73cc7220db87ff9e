/*
 * Shows a paged list of shop-flow statistics fetched with the getShopFlow command on a
 * pull-to-refresh, pull-to-load-more DPXListView. onCreate, onRefresh and onLoadMore call
 * getFlowStatisticsData. Its callback stops the list indicators and, for an accepted reply, hands
 * the rows to showShopFlowData, which appends them and advances pageNum. The shared fields
 * isLoading, pageNum and total decide whether a pull sends a request and which page it asks for.
 */
package com.dravelia.seller.activity.workbench;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPShopStatisticsToShopFlowStatisticsListViewAdapter;
import com.dravelia.seller.datamodel.DPShopFlowStatisticsModel;
import com.dravelia.seller.dataresponse.DPShopFlowStatisticsResponse;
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

public class DPShopStatisticsToShopFlowStatisticsActivity extends DPParentActivity implements DPXListView.IDPXListViewListener{
    private static final String TAG = DPShopStatisticsToShopFlowStatisticsActivity.class.getSimpleName();
    private DPXListView shopFlowStatisticsListView;
    private ArrayList<DPShopFlowStatisticsModel> shopFlowStatisticsLists;
    private DPShopStatisticsToShopFlowStatisticsListViewAdapter shopFlowAdapter;
    /**
     * Sent as the pageSize parameter; the load-more checks compare total with the literal 10
     * instead.
     */
    private int pageSize = 10;
    /**
     * One-based next page to request; 1 at start and after a refresh, increased by one for each
     * page shown.
     */
    private int pageNum = 1;
    /**
     * Row count from the last accepted reply, 0 until then; below 10 it disables load-more.
     */
    private int total;
    /**
     * Set while a request is in flight so that overlapping pulls send nothing.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(getResources().getString(R.string.work_bench_activity_weipi_flow_statistics));
        }
        setContentView(R.layout.activity_shop_income_visitor_statistics_listview);
        shopFlowStatisticsListView = (DPXListView) findViewById(R.id.shop_flow_statistics_listview);
        shopFlowStatisticsListView.setPullLoadEnable(true);
        shopFlowStatisticsListView.setPullRefreshEnable(true);
        shopFlowStatisticsListView.setDPXListViewListener(this);
        shopFlowStatisticsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        // Offline, only a toast appears; no dialog is opened and the list stays empty.
        if(DPHttpUtils.isNet(this)){
            // Closed by whichever callback of getFlowStatisticsData runs.
            showLoadingProgress(this,R.string.dp_loading_tips);
            if(!isLoading){
                // isLoading is false on a fresh instance, so page 1 is always requested here when
                // online.
                getFlowStatisticsData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), String.valueOf(pageSize), String.valueOf(pageNum));
            }
        }else {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        }
    }

    /**
     * Sends one page request. Every parameter goes into ajaxParams and is also recorded in
     * arrayMD5 as key=value; both go to DPHttpUtils.getResponseContent, so a parameter added to
     * one belongs in the other.
     */
    private void getFlowStatisticsData(String token, String timeStamp, String pageSize, String page) {
        isLoading = true;
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd","getShopFlow");
        arrayMD5.add("cmd=getShopFlow");
        ajaxParams.put("token",token);
        arrayMD5.add("token="+token);
        ajaxParams.put("timeStamp",timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);
        ajaxParams.put("pageSize",pageSize);
        arrayMD5.add("pageSize="+pageSize);
        ajaxParams.put("page",String.valueOf(page));
        arrayMD5.add("page="+page);
        // The progress and lifecycle overrides below only call the AjaxCallBack defaults.
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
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
                // Released before the reply is handled so that the next pull can send a request.
                isLoading = false;
                super.onSuccess(t);
                Log.d(TAG,t);

                // Both the refresh and load-more indicators are stopped, since either pull may
                // have started this request, and the refresh label is set to now.
                cancelLoadingProgress();
                shopFlowStatisticsListView.stopLoadMore();
                shopFlowStatisticsListView.stopRefresh();
                shopFlowStatisticsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
                DPShopFlowStatisticsResponse flowStatisticsResponse = new DPShopFlowStatisticsResponse(t);
                if(flowStatisticsResponse!=null){
                    // If differentResponse rejects the reply, nothing below runs: rows, total and
                    // pageNum stay as they were, even for a page-1 reply.
                    if(DPBaseResponse.differentResponse(flowStatisticsResponse,DPShopStatisticsToShopFlowStatisticsActivity.this)){
                        // A first-page response replaces the rows: the old ones are cleared before
                        // the new page is appended. This happens after the response is validated.
                        if(pageNum==1){
                            if(shopFlowStatisticsLists!=null&&shopFlowStatisticsLists.size()>0){
                                // The adapter is not notified here; showShopFlowData notifies it
                                // once the new page has been appended.
                                shopFlowStatisticsLists.clear();
                            }
                        }
                        total = flowStatisticsResponse.getTotal();
                        showShopFlowData(flowStatisticsResponse.getFlowStatisticsList());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // After a failure the flag and indicators are reset, and pageNum is left as it
                // was, so the next pull asks for the same page again.
                super.onFailure(t, errorNo, strMsg);
                isLoading = false;
                cancelLoadingProgress();
                shopFlowStatisticsListView.stopLoadMore();
                shopFlowStatisticsListView.stopRefresh();
                DPUIUtils.getInstance().showToast(DPShopStatisticsToShopFlowStatisticsActivity.this,R.string.http_error_service_client);
            }
        });

    }

    /**
     * Appends the page to the shared list; the first call creates the adapter around that list and
     * sets it on the view, and later calls pass the list back and notify the adapter. A null
     * flowList makes addAll throw NullPointerException.
     */
    private void showShopFlowData(ArrayList<DPShopFlowStatisticsModel> flowList) {
        if(shopFlowStatisticsLists==null){
            shopFlowStatisticsLists = new ArrayList<DPShopFlowStatisticsModel>();
            shopFlowStatisticsLists.addAll(flowList);
        }else{
            shopFlowStatisticsLists.addAll(flowList);
        }
        if(shopFlowAdapter==null){
            shopFlowAdapter = new DPShopStatisticsToShopFlowStatisticsListViewAdapter(this,shopFlowStatisticsLists);
            shopFlowStatisticsListView.setAdapter(shopFlowAdapter);
        }else{
            shopFlowAdapter.setFlowStatisticsList(shopFlowStatisticsLists);
            shopFlowAdapter.notifyDataSetChanged();
        }
        // Only total decides the footer: total 8 turns load-more off, while total 30 keeps it on
        // after every page, because the loaded row count is not compared.
        if(total<10){
            shopFlowStatisticsListView.setPullLoadEnable(false);
            shopFlowStatisticsListView.hideFootView();
            shopFlowStatisticsListView.mFooterView.hide();
        }else {
            shopFlowStatisticsListView.setPullLoadEnable(true);
            shopFlowStatisticsListView.showFootView();
            shopFlowStatisticsListView.mFooterView.show();
        }
        // Moves to the next page only after rows are shown; after page 1 the next load-more asks
        // for "2".
        pageNum++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button in the action bar closes the screen and consumes the item.
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing on back still passes the event to the superclass.
        if(KeyEvent.KEYCODE_BACK==keyCode){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // A pull made during a request sends nothing; its indicator stops when the running request
        // completes.
        if(DPHttpUtils.isNet(this)){
            if(!isLoading){
                // Set only when a request is sent, so the paging of an ignored refresh stays
                // unchanged.
                pageNum = 1;
                getFlowStatisticsData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), String.valueOf(pageSize), String.valueOf(pageNum));
            }
        }else {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        }
    }

    @Override
    public void onLoadMore() {
        // Before the first accepted reply total is 0, so this branch disables load-more without a
        // request.
        if(total<10){
            shopFlowStatisticsListView.setPullLoadEnable(false);
            shopFlowStatisticsListView.hideFootView();
            shopFlowStatisticsListView.mFooterView.hide();
        }else {
            shopFlowStatisticsListView.setPullLoadEnable(true);
            shopFlowStatisticsListView.showFootView();
            shopFlowStatisticsListView.mFooterView.show();
            if(DPHttpUtils.isNet(this)){
                if(!isLoading){
                    // Requests the page that showShopFlowData already advanced pageNum to.
                    getFlowStatisticsData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), String.valueOf(pageSize), String.valueOf(pageNum));
                }
            }else {
                DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
            }
        }
    }
}
