/*
 * Shows a paged list of income entries for the flag received from the summary screen. onCreate
 * loads the first page, pull-to-refresh resets the paging state and reloads, and load-more
 * requests the next page. Each incomeDetailList reply supplies lastTime, which is sent as
 * updateTime to get the following page, and a total that decides whether loading more is offered.
 * Pages are appended to turnoverList, which the adapter shows. The first entry of a page is
 * dropped when its order number equals the last one already shown.
 */
package com.dravelia.seller.activity.workbench;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPTurnoverDetailAdapter;
import com.dravelia.seller.datamodel.DPTurnoverDetailModel;
import com.dravelia.seller.dataresponse.DPTurnoverDetailResponse;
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

public class DPTurnoverStatisticsDetailActivity extends DPParentActivity implements DPXListView.IDPXListViewListener {
    protected static final String TAG = DPTurnoverStatisticsDetailActivity.class
            .getSimpleName();



    private LinearLayout noIncomesDefaultIcon;

    private DPXListView listview_for_viewpager_item;

    private DPTurnoverDetailAdapter adapter;


    /**
     * The paging cursor from the last reply. An empty value means the next request omits
     * updateTime and asks for the first page.
     */
    private String lastTime = "";

    /**
     * Sent as text in each request. The value 10 is also the literal threshold that total is
     * compared against.
     */
    private int pageSize = 10;

    /**
     * The list the adapter shows. It is created on the first reply and afterwards only appended to
     * or cleared in place.
     */
    private ArrayList<DPTurnoverDetailModel> turnoverList;

    private String flag;

    /**
     * Taken from each reply. Below 10, load-more is turned off and the footer hidden.
     */
    private int total;

    /**
     * Order number of the last entry kept so far, used to drop a repeated first entry on the next
     * page. onRefresh resets it together with lastTime.
     */
    private String lastOrderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle("全部收入统计");
        }

        setContentView(R.layout.visitor_statistics_viewpager_item);

        noIncomesDefaultIcon = (LinearLayout) findViewById(R.id.listview_for_viewpager_item_no_incomes_default_ll);
        listview_for_viewpager_item = (DPXListView) findViewById(R.id.listview_for_viewpager_item);
        // Both pulls start enabled. showContentForListview adjusts load-more once total is known.
        listview_for_viewpager_item.setPullLoadEnable(true);
        listview_for_viewpager_item.setPullRefreshEnable(true);
        listview_for_viewpager_item.setDPXListViewListener(this);

        // Filled from the "flag" key that DPTurnoverMyshopActivity puts. It selects the data in
        // every request and goes to the adapter.
        flag = getIntent().getStringExtra("flag");

        // Only this first load shows the loading dialog. Both callbacks cancel it, and offline it
        // is never shown.
        if (DPHttpUtils.isNet(this)) {
            showLoadingProgress(this, R.string.dp_loading_tips);
            getTurnoverDetailMethod(DPSharedPreferences.getInstance(this)
                            .getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date( ))
                            , lastTime
                            , String.valueOf(pageSize)
            );
        } else {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        }
    }

    private void getTurnoverDetailMethod(String mtoken,String timeStamp,
                                         String updateTime, String pageSize) {

        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams params = new AjaxParams();
        params.put("cmd", "incomeDetailList");
        arrayMD5.add("cmd=incomeDetailList");
        params.put("token", mtoken);
        arrayMD5.add("token=" + mtoken);
        params.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        params.put("flag", flag);
        arrayMD5.add("flag=" + flag);

        // Sent only when non-empty, so the first page and every refresh go out without updateTime.
        if (updateTime != null && !updateTime.equals("")) {
            params.put("updateTime", updateTime);
            arrayMD5.add("updateTime=" + updateTime);
        }
        params.put("pageSize", pageSize);
        arrayMD5.add("pageSize=" + pageSize);

        DPHttpUtils.getResponseContent(arrayMD5, "json", params,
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
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Both pull indicators are stopped on failure too, so a failed refresh or
                        // load-more does not stay spinning.
                        listview_for_viewpager_item.stopLoadMore();
                        listview_for_viewpager_item.stopRefresh();
                        cancelLoadingProgress();
                        DPUIUtils
                                .getInstance()
                                .showToast(
                                        DPTurnoverStatisticsDetailActivity.this,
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
                        listview_for_viewpager_item.stopLoadMore();
                        listview_for_viewpager_item.stopRefresh();
                        DPTurnoverDetailResponse dpOrderListResponse = new DPTurnoverDetailResponse(t);
                        if (dpOrderListResponse != null
                                && DPBaseResponse.differentResponse(
                                dpOrderListResponse,
                                DPTurnoverStatisticsDetailActivity.this)) {
                            // Saved before the list is processed, so the next load-more continues
                            // from this reply even if all its entries are dropped as repeats.
                            lastTime = dpOrderListResponse.getLastTime();
                            total = dpOrderListResponse.getTotal();

                            ArrayList<DPTurnoverDetailModel> tempList = dpOrderListResponse.getModelList();
                            if (tempList != null && tempList.size() > 0) {

                                // the first entry repeats the last one of the previous page
                                if (lastOrderNo.equals(tempList.get(0).getOrderNo())) {
                                    // With a page size of 10, a page that only repeats the last
                                    // entry shrinks to nothing here. lastOrderNo then stays
                                    // unchanged.
                                    tempList.remove(0);
                                }

                                if (tempList.size() > 0) {
                                    lastOrderNo = tempList.get(tempList.size() - 1).getOrderNo();
                                }
                            }

                            showContentForListview(tempList);
                        }

                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                                                         int rate) {
                        return super.progress(progress, rate);
                    }

                });
    }

    private void showContentForListview(ArrayList<DPTurnoverDetailModel> tempList) {


            // On the first reply, turnoverList takes the response's own list, or an empty list if
            // that is null. Later replies are appended, so the list keeps growing until onRefresh
            // clears it.
            if (turnoverList == null) {
                turnoverList = new ArrayList<DPTurnoverDetailModel>();
                if (tempList != null) {
                    turnoverList = tempList;
                }
            } else if (tempList != null) {
                turnoverList.addAll(tempList);
            }

            // An empty list hides the ListView and shows the no-income placeholder instead.
            if (turnoverList.size() > 0) {

                listview_for_viewpager_item.setVisibility(View.VISIBLE);
                noIncomesDefaultIcon.setVisibility(View.GONE);

            } else {
                listview_for_viewpager_item.setVisibility(View.GONE);
                noIncomesDefaultIcon.setVisibility(View.VISIBLE);
            }

            // The adapter is built once. Later it is handed the same list again and told to
            // redraw.
            if (adapter == null) {
                adapter = new DPTurnoverDetailAdapter(this, turnoverList, flag);
                listview_for_viewpager_item.setAdapter(adapter);
            } else {
                adapter.setTurnoverDetailModels(turnoverList);
                adapter.notifyDataSetChanged();
            }

            // Compares with the literal 10 rather than pageSize, so changing pageSize alone does
            // not change when load-more stops.
            if (total < 10) {
                listview_for_viewpager_item.setPullLoadEnable(false);
                listview_for_viewpager_item.setPullRefreshEnable(true);
                listview_for_viewpager_item.mFooterView.hide();
            } else {
                listview_for_viewpager_item.setPullLoadEnable(true);
                listview_for_viewpager_item.setPullRefreshEnable(true);
                listview_for_viewpager_item.mFooterView.show();
            }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isNeed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // The parent class also sees every item, even after home has already called finish.
        isNeed = super.onOptionsItemSelected(item);
        return isNeed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen explicitly, and the key still goes on to the parent class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
            // Both cursors are reset before the request, so the reload starts at the first page
            // and does not drop a first entry that matched the old list.
            lastTime = "";
            lastOrderNo = "";
            // Cleared in place rather than replaced, so the adapter that holds this list empties
            // at once. The next reply is appended through addAll.
            if (turnoverList != null && turnoverList.size() > 0) {
                turnoverList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        if (DPHttpUtils.isNet(DPTurnoverStatisticsDetailActivity.this)) {
            getTurnoverDetailMethod(DPSharedPreferences.getInstance(this)
                            .getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date())
                            , lastTime, String.valueOf(pageSize)
            );
        } else {
            DPUIUtils.getInstance().showToast(
                    DPTurnoverStatisticsDetailActivity.this,
                    R.string.http_no_use_net);
        }
    }

    @Override
    public void onLoadMore() {
        // Checks the last known total again before asking, so when it is below 10 no request is
        // sent and only the footer is hidden.
        if (total < 10) {
            listview_for_viewpager_item.setPullLoadEnable(false);
            listview_for_viewpager_item.setPullRefreshEnable(true);
            listview_for_viewpager_item.mFooterView.hide();
        } else {
            listview_for_viewpager_item.setPullLoadEnable(true);
            listview_for_viewpager_item.setPullRefreshEnable(true);
            listview_for_viewpager_item.mFooterView.show();

            if (DPHttpUtils.isNet(DPTurnoverStatisticsDetailActivity.this)) {
                getTurnoverDetailMethod(DPSharedPreferences
                                .getInstance(DPTurnoverStatisticsDetailActivity.this)
                                .getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date())
                                , lastTime
                                , String.valueOf(pageSize)
                );
            } else {
                DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
            }
        }
    }
}
