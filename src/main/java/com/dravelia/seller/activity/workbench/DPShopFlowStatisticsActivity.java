/*
 * Shows a seven-day visitor line chart for the shop, plus three rows that open more detailed
 * statistics screens. onCreate first binds the views in initUi, then sends a getSevenFriends
 * request built from the stored token and today's date. On a successful response, the parsed model
 * is kept in a field and handed to showFlowStatisticsData. That method passes the model's daily
 * counts, or seven zero placeholders, to setInt, which sizes the chart axis and redraws. Clicks on
 * the rows start the sub-activities, and the action bar home button closes this screen.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPShopSevenFansStatisticsModel;
import com.dravelia.seller.dataresponse.DPShopSevenFansStatisticsResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPMyChartViewForWorkBenchForVisitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 微批 -- 流量统计界面
 */
public class DPShopFlowStatisticsActivity extends DPParentActivity {

    private static final String TAG = DPShopFlowStatisticsActivity.class.getSimpleName();
    //统计界面
    private DPMyChartViewForWorkBenchForVisitor activityWeipiShopFlow;
    //各统计子页面的入口
    private LinearLayout activityShopFlowStatisticsLL, activityShareFlowStatisticsLL, activityWeipiGoodsAttentionRankingLL;
    /**
     * Highest daily count found by setInt. It keeps its last value when setInt gets a null or
     * empty list, so the axis then reuses the previous peak (0 before any data).
     */
    private int tempVisitor;
    /**
     * Model from the most recent response that passed DPBaseResponse.differentResponse.
     */
    private DPShopSevenFansStatisticsModel fansVisitorModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle("流量统计");
        }
        setContentView(R.layout.activity_weipi_shop_flow);
        initUi();
        // Runs after initUi because the response callback draws into activityWeipiShopFlow, which
        // must already be bound. The token comes from the "token" preference and the timestamp is
        // today's date as formatted by DPResourceUtil.
        getShopFansVisitorInfo(DPSharedPreferences.getInstance(DPShopFlowStatisticsActivity.this).getStringDefaultValue("token"),
                DPResourceUtil.getDateFormatString(new Date()));
    }

    private void initUi() {
        activityWeipiShopFlow = (DPMyChartViewForWorkBenchForVisitor) findViewById(R.id.activity_weipi_shop_flow);
        // Draws the chart once in its empty state before any data arrives.
        activityWeipiShopFlow.invalidate();
        activityShopFlowStatisticsLL = (LinearLayout) findViewById(R.id.activity_weipi_shop_flow_statistics_ll);
        activityShareFlowStatisticsLL = (LinearLayout) findViewById(R.id.activity_share_flow_statistics_ll);
        activityWeipiGoodsAttentionRankingLL = (LinearLayout) findViewById(R.id.activity_weipi_goods_attention_ranking_ll);

        // The activity itself is the listener for all three rows, so every click goes through
        // onClick below.
        activityShopFlowStatisticsLL.setOnClickListener(DPShopFlowStatisticsActivity.this);
        activityShareFlowStatisticsLL.setOnClickListener(DPShopFlowStatisticsActivity.this);
        activityWeipiGoodsAttentionRankingLL.setOnClickListener(DPShopFlowStatisticsActivity.this);
    }

    /**
     * 從map中取出int
     *
     * @param map
     * @return
     */
    private int getCountFromMapForInt(HashMap<String, Integer> map) {
        // Returns the value of the last entry in iteration order, and 0 for an empty map. The maps
        // built here hold a single date-to-count entry, so that value is the day's count.
        Set<Map.Entry<String, Integer>> set = map
                .entrySet();
        Iterator<Map.Entry<String, Integer>> iterator = set.iterator();
        int countTemp = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> mapentry = iterator.next();
            countTemp = mapentry.getValue();
        }
        return countTemp;
    }

    /**
     * 设置折线图
     *
     * @param weipiShopStatistics
     * @param tempList
     */
    private void setInt(
            DPMyChartViewForWorkBenchForVisitor weipiShopStatistics,
            ArrayList<HashMap<String, Integer>> tempList) {
        int total = 0;
        int value = 0;
        // Finds the largest daily count. For example, counts 3, 9, 4 leave tempVisitor at 9.
        if (tempList != null && tempList.size() > 0) {
            tempVisitor = getCountFromMapForInt(tempList.get(0));
            for (int i = 0; i < tempList.size(); i++) {
                if (tempVisitor < getCountFromMapForInt(tempList.get(i))) {
                    tempVisitor = getCountFromMapForInt(tempList.get(i));
                }
            }
        }
        // The axis maximum is the peak count plus headroom picked by its digit count. For example,
        // a peak of 37 gives 57 and a peak of 150 gives 350. A peak of five or more digits matches
        // the last branch, which adds two units of its leading place in the same way.
        if (String.valueOf(tempVisitor).length() <= 2
                && String.valueOf(tempVisitor).length() > 0) {
            // A peak of 0 has length 1 and lands here, giving an axis of 20.
            total = 20 + tempVisitor;
        } else if (String.valueOf(tempVisitor).length() == 3) {
            total = 200 + tempVisitor;
        } else if (String.valueOf(tempVisitor).length() == 4) {
            total = 2000 + tempVisitor;
        } else if (String.valueOf(tempVisitor).length() >= 5) {
            total = 2 * (int) Math.pow(10, String.valueOf(tempVisitor).length() - 1) + tempVisitor;
        }
        // Keeps the axis at least 10. This only matters for negative peaks, for example -15 gives
        // 5, which is raised to 10.
        if (total < 10)
            total = 10;
        // Step between axis labels, one fifth of the maximum with integer division. For example, a
        // total of 57 gives 11.
        value = total / 5;
        // SetTuView gets the list, maximum and step, and the setters below pass the same values
        // again, with setPjvalue getting the same total / 5. The final invalidate repaints with
        // all of them.
        weipiShopStatistics.SetTuView(tempList, total, value,
                "", "", true, false);
        weipiShopStatistics.setTotalvalue(total);
        weipiShopStatistics.setPjvalue(total / 5);
        weipiShopStatistics.setList(tempList);
        weipiShopStatistics.setMargint(50);
        weipiShopStatistics.setMarginb(55);
        weipiShopStatistics.setMystyle(DPMyChartViewForWorkBenchForVisitor.MystyleInt.Line);
        weipiShopStatistics.invalidate();

    }

    /**
     * 展示流量统计的数据
     *
     * @param fansVisitorModel
     */
    private void showFlowData(DPShopSevenFansStatisticsModel fansVisitorModel) {
        // Does the same as showFlowStatisticsData: a null model draws seven zero days, and a model
        // with no seven-day list leaves the chart unchanged.
        if (fansVisitorModel == null) {
            ArrayList<HashMap<String, Integer>> sevenVisitor = new ArrayList<HashMap<String, Integer>>();
            for (int i = 0; i < 7; i++) {
                HashMap<String, Integer> map = new HashMap<String, Integer>();
                map.put("1970-00-0" + i, 0);
                sevenVisitor.add(map);
            }
            setInt(activityWeipiShopFlow, sevenVisitor);
            return;
        }
        if (fansVisitorModel.getSevenFriends() != null) {
            setInt(activityWeipiShopFlow, fansVisitorModel.getSevenFriends());
        }
    }

    /**
     * 获取店铺流量统计的信息
     */
    private void getShopFansVisitorInfo(String token, String toDayTime) {
        // Each parameter is added twice: to ajaxParams as a form field, and to arrayMD5 as a
        // "key=value" string. Both hold cmd, token and timeStamp in that order, and arrayMD5 goes
        // to DPHttpUtils with them.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        arrayMD5.add("cmd=getSevenFriends");
        ajaxParams.put("cmd", "getSevenFriends");
        arrayMD5.add("token=" + token);
        ajaxParams.put("token", token);
        ajaxParams.put("timeStamp", toDayTime);
        arrayMD5.add("timeStamp=" + toDayTime);

        // The callback overrides before onSuccess only pass through to the AjaxCallBack defaults.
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
                super.onSuccess(t);
                // Logs the raw response body before parsing.
                Log.d(TAG, t);
                DPShopSevenFansStatisticsResponse fansVisitorResponse = new DPShopSevenFansStatisticsResponse(t);
                // The model is stored and drawn only when DPBaseResponse.differentResponse accepts
                // the response for this activity. Otherwise the chart keeps its current state.
                if (fansVisitorResponse != null && DPBaseResponse.differentResponse(fansVisitorResponse, DPShopFlowStatisticsActivity.this)) {
                    //记载用户数据
                    fansVisitorModel = fansVisitorResponse.getFansVisitorModel();
                    showFlowStatisticsData(fansVisitorModel);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Any request failure only shows a toast, and the chart stays as it was.
                DPUIUtils.getInstance().showToast(DPShopFlowStatisticsActivity.this, R.string.http_error_service_client);
            }
        });
    }

    /**
     * 展示流量统计的数据
     *
     * @param fansVisitorModel
     */
    private void showFlowStatisticsData(DPShopSevenFansStatisticsModel fansVisitorModel) {
        // A null model still draws a chart: seven maps keyed "1970-00-00" to "1970-00-06", each
        // with 0. setInt then finds a peak of 0, so the axis is 20 with a step of 4.
        if (fansVisitorModel == null) {
            ArrayList<HashMap<String, Integer>> sevenVisitor = new ArrayList<HashMap<String, Integer>>();
            for (int i = 0; i < 7; i++) {
                HashMap<String, Integer> map = new HashMap<String, Integer>();
                map.put("1970-00-0" + i, 0);
                sevenVisitor.add(map);
            }
            setInt(activityWeipiShopFlow, sevenVisitor);
            return;
        }
        // A model whose seven-day list is null leaves the chart unchanged.
        if (fansVisitorModel.getSevenFriends() != null) {
            setInt(activityWeipiShopFlow, fansVisitorModel.getSevenFriends());
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three rows starts its own statistics activity, with no extras on the intent.
        switch (v.getId()) {
            case R.id.activity_weipi_shop_flow_statistics_ll:
                Intent flowIntent = new Intent(this, DPShopStatisticsToShopFlowStatisticsActivity.class);
                startActivity(flowIntent);
                break;
            case R.id.activity_share_flow_statistics_ll:
                Intent shareIntent = new Intent(this, DPShopStatisticsToShareFlowStatisticsActivity.class);
                startActivity(shareIntent);
                break;
            case R.id.activity_weipi_goods_attention_ranking_ll:
                Intent attentionIntent = new Intent(this, DPShopStatisticsToGoodsAttentionActivity.class);
                startActivity(attentionIntent);
                break;
        }
        // Runs for every click, including ids that match no case above, so the parent's click
        // handling still applies.
        super.onClick(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up/home button closes this screen, and returning true marks the item as
        // handled. Other items go to the parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
