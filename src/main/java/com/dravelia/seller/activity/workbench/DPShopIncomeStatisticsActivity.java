/*
 * Shows the shop's recent income as a line chart and links to income detail and analysis screens.
 * On creation it configures the action bar, binds the chart and two clickable rows, then requests
 * "getSevenIncome" with the stored token and today's formatted date. A response that passes the
 * shared response check is stored and its list of date-to-amount maps is drawn after a padded
 * vertical maximum is computed. A null model draws seven zero points instead. A failed request
 * only shows a toast.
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
import com.dravelia.seller.datamodel.DPShopSevenIncomeStatisticsModel;
import com.dravelia.seller.dataresponse.DPShopSevenIncomeStatisticsResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPMyChartViewForWorkBench;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DPShopIncomeStatisticsActivity extends DPParentActivity {
    private static final String TAG = DPShopIncomeStatisticsActivity.class.getSimpleName();

    private DPShopSevenIncomeStatisticsModel incomeStatisticsModel;

    private LinearLayout activityWeipiIncomeStatisticsLL;
    private LinearLayout activityWeipiIncomeAnalysisLl;

    /**
     * Largest daily income seen by set(), truncated to int. It is a field, so an empty or null
     * list leaves the previous value in place, which starts at 0.
     */
    private int tempIncome;

    private DPMyChartViewForWorkBench activityWeipiShopIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(getResources().getString(R.string.weipi_myturnover_all_income_detail));
        }
        setContentView(R.layout.activity_weipi_shop_income);
        initUi();
        // initUi() must run first because the response callback draws into the chart view it
        // binds. The token is read from shared preferences under the key "token".
        getShopIncomeVisitorInfo(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
    }

    private void initUi() {
        activityWeipiShopIncome = (DPMyChartViewForWorkBench) findViewById(R.id.activity_weipi_shop_income);
        activityWeipiShopIncome.invalidate();
        activityWeipiIncomeStatisticsLL = (LinearLayout) findViewById(R.id.activity_weipi_income_statistics_ll);
        activityWeipiIncomeAnalysisLl = (LinearLayout) findViewById(R.id.activity_weipi_income_analysis_ll);
        // The activity itself is the click listener, so both rows are dispatched through onClick
        // below.
        activityWeipiIncomeStatisticsLL.setOnClickListener(this);
        activityWeipiIncomeAnalysisLl.setOnClickListener(this);

    }

    // Returns the value of the last entry the map iterates over
    private double getCountFromMap(HashMap<String, Double> map) {

        // HashMap iteration order is unspecified, so this is only well defined for a map with at
        // most one entry. An empty map yields 0.
        Set<Map.Entry<String, Double>> set = map.entrySet();
        Iterator<Map.Entry<String, Double>> iterator = set.iterator();
        double countTemp = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Double> mapentry = iterator.next();
            countTemp = mapentry.getValue();
        }
        return countTemp;
    }

    private void set(DPMyChartViewForWorkBench lineView, ArrayList<HashMap<String, Double>> list) {
        int Max = 0;
        if (list != null && list.size() > 0) {
            // Seeds the maximum with the first day and then scans every day, including index 0
            // again. The int cast truncates, so 99.9 counts as 99.
            tempIncome = (int) getCountFromMap(list.get(0));
            for (int i = 0; i < list.size(); i++) {
                if (tempIncome < (int) getCountFromMap(list.get(i))) {
                    tempIncome = (int) getCountFromMap(list.get(i));
                }
            }
        }
        // Adds headroom scaled to the number of characters in the maximum: a 2 followed by one
        // fewer zero than that length. For example, 456 (length 3) gives 656, and 7 (length 1)
        // gives 27. A minus sign counts toward the length, so -5 gives 15.
        if (String.valueOf(tempIncome).length() <= 2 && String.valueOf(tempIncome).length() > 0) {
            Max = tempIncome + 20;
        } else if (String.valueOf(tempIncome).length() == 3) {
            Max = tempIncome + 200;
        } else if (String.valueOf(tempIncome).length() == 4) {
            Max = tempIncome + 2000;
        } else if (String.valueOf(tempIncome).length() == 5) {
            Max = tempIncome + 20000;
        } else if (String.valueOf(tempIncome).length() == 6) {
            Max = tempIncome + 200000;
        } else if (String.valueOf(tempIncome).length() == 7) {
            Max = tempIncome + 2000000;
        } else if (String.valueOf(tempIncome).length() == 8) {
            Max = tempIncome + 20000000;
        } else if (String.valueOf(tempIncome).length() >= 9) {
            Max = tempIncome + 200000000;
        }
        if (Max < 10) {
            Max = 10; // 保证显示的baseline的值为2
        }
        // The grid step is Max / 5 in integer division. For example, 656 gives a step of 131, and
        // the floor of 10 gives 2.
        lineView.SetTuView(list, Max, Max / 5, "", "", true, false);
        lineView.setTotalvalue(Max);
        lineView.setPjvalue(Max / 5);
        lineView.setList(list);
        lineView.setMargint(50);
        lineView.setMarginb(55);
        lineView.setMystyle(DPMyChartViewForWorkBench.Mystyle.Line);
        lineView.invalidate();

    }

    private void getShopIncomeVisitorInfo(String token, String timeStamp) {
        // Collects each parameter again as a "key=value" string in the same order it is put into
        // ajaxParams. DPHttpUtils receives both, with the "json" response type.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        String cmd = "getSevenIncome";
        arrayMD5.add("cmd=" + cmd);
        ajaxParams.put("cmd", cmd);
        arrayMD5.add("token=" + token);
        ajaxParams.put("token", token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            // These overrides only delegate to AjaxCallBack and add no behaviour.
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
                Log.d(TAG, t);
                DPShopSevenIncomeStatisticsResponse incomeVisitorResponse = new DPShopSevenIncomeStatisticsResponse(t);
                if (incomeVisitorResponse != null) {
                    // DPBaseResponse decides whether the reply counts as a success, using this
                    // activity as context. The model is stored and drawn only when it returns
                    // true.
                    boolean bSuccess = DPBaseResponse.differentResponse(incomeVisitorResponse, DPShopIncomeStatisticsActivity.this);
                    if (bSuccess) {
                        incomeStatisticsModel = incomeVisitorResponse.getShopIncomeVisitorModel();
                        showIncomeStatisticsData(incomeStatisticsModel);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network or server failure leaves the chart as drawn by initUi() and only shows
                // this toast.
                DPUIUtils.getInstance().showToast(DPShopIncomeStatisticsActivity.this, R.string.http_error_service_client);
            }
        });
    }
    private void showIncomeStatisticsData(DPShopSevenIncomeStatisticsModel incomeStatisticsModel) {

        // With no model, seven placeholder days keyed "1970-00-00" to "1970-00-06" with value 0.0
        // are drawn. tempIncome becomes 0 (length 1), so the axis maximum is 20 with a step of 4.
        if (incomeStatisticsModel == null) {
            ArrayList<HashMap<String, Double>> sevenIncome = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                HashMap<String, Double> map = new HashMap<>();
                map.put("1970-00-0" + i, 0.0);
                sevenIncome.add(map);
            }
            set(activityWeipiShopIncome, sevenIncome);
            return;
        }
        // A model without a seven-day list leaves the chart untouched.
        if (incomeStatisticsModel.getSevenIncome() != null) {
            set(activityWeipiShopIncome, incomeStatisticsModel.getSevenIncome());

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two rows registered in initUi() open screens. Any other id falls through after
        // the parent's handling.
        switch (v.getId()) {
            case R.id.activity_weipi_income_statistics_ll:
                Intent incomeIntent = new Intent(this, DPShopIncomeStatisticsDetailActivity.class);
                startActivity(incomeIntent);
                break;
            case R.id.activity_weipi_income_analysis_ll:
                Intent analysisIntent = new Intent(this,DPShopIncomeAnalysisDetailActivity.class);
                startActivity(analysisIntent);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home-as-up arrow enabled in onCreate closes this screen. Every other item goes to
        // the parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
