/*
 * Shows a shop's order income over a chosen date range: summary amounts in header text views and a
 * paged list of entries, where tapping an entry opens a per-day detail screen. The range defaults
 * to the registration date stored in shared preferences and today. Two date pickers keep the start
 * no later than the end and the end no later than today. Every date change resets paging and goes
 * through getIncomeStatisticsMethod to getOrderIncomeStatisticsMethod, whose success callback
 * fills the header and the list and turns the load-more footer on or off. The page counter, the
 * isLoading flag and the currently selected dates are shared by the pickers, the request, its
 * callbacks and onLoadMore.
 */
package com.dravelia.seller.activity.workbench;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPOrderIncomeStatisticsAdapter;
import com.dravelia.seller.datamodel.DPOrderIncomeStatisticsModel;
import com.dravelia.seller.dataresponse.DPOrderIncomeStatisticsResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class DPShopIncomeStatisticsDetailActivity extends DPParentActivity
        implements DPXListView.IDPXListViewListener {

    /**
     * Tag for logging the raw server response in onSuccess.
     */
    private static final String TAG = DPShopIncomeStatisticsDetailActivity.class
            .getSimpleName();
    private DPXListView incomeStatisticsDetailListView;
    private DPOrderIncomeStatisticsAdapter incomeStatisticsDetailAdapter;
    /**
     * Every entry loaded so far, across pages. It stays null until the first successful response,
     * which installs the response's own list here; later pages are appended to it.
     */
    private ArrayList<DPOrderIncomeStatisticsModel> incomeStatisticsDetailList;// 盈利集合
    /**
     * Next page to request. It is reset to 1 when either date changes and is incremented once for
     * each response applied by showContentForListview.
     */
    private int page = 1;
    /**
     * Rows per page; onSuccess also uses it to decide whether another page may exist.
     */
    private int pageSize = 15;

    /**
     * True from the moment a request is built until its success or failure callback runs; while it
     * is true, no new request is started.
     */
    private boolean isLoading = false;
    TextView order_total_money_tv;// 微批订单金额量
    TextView month_order_cash_tv;// 本月微批订单现金金额
    TextView month_order_return_tv;// 本月微批订单返现金额
    TextView month_order_coupon1_tv;// 本月微批订单优惠券金额
    TextView month_order_coupon2_tv;// 本月微批订单优惠券金额

    /**
     * Two decimals with no grouping, e.g. 1234.5 becomes "1234.50".
     */
    DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
    /**
     * Two decimals with thousands grouping, e.g. 1234.5 becomes "1,234.50".
     */
    DecimalFormat decimalFormat2 = new DecimalFormat("#,##0.00");
    TextView orderIncomeDetailStarttimeTv;
    TextView orderIncomeDetailEndtimeTv;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    /**
     * startTime and endTime are the fixed outer bounds for the pickers. The currentSelected values
     * are the dates actually sent to the server.
     */
    private String startTime;// 开始时间
    private String endTime;// 结束时间
    private String currentSelectedStartTime;// 当前选择的开始时间
    private String currentSelectedEndTime;// 当前选择的结束时间
    LinearLayout order_incomeLayout;
    /**
     * Shown in place of the list when no entries are loaded.
     */
    private ImageView haveNoIncomeDefaultIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The views must exist before the dates are read, and the dates
        // must be set before the first request, because the request reads currentSelectedStartTime
        // and currentSelectedEndTime.
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(
                    getResources().getString(
                            R.string.work_bench_activity_weipi_income_statistics)); // 定义新的标题
        }
        setContentView(R.layout.activity_order_income_statistics_item);
        initUi();
        getClientStarttimeAndEndtime();
        getIncomeStatisticsMethod();

    }

    /**
     * 获取开始时间和结束时间，默认为商家注册时间和当前时间
     */
    private void getClientStarttimeAndEndtime() {
        // 获取客户端商家注册时间和当前时间
        startTime = DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_reg_date");
        // The initial selection is the raw preference value. It may carry a time part after a
        // space; the "yyyy-MM-dd" parsers read only the leading date.
        currentSelectedStartTime = startTime;// 当前选择开始时间default为startTime
        // Today in "yyyy-MM-dd". It is the end date's upper limit and its initial selection.
        endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        currentSelectedEndTime = endTime;
    }

    private void initUi() {
        order_total_money_tv = (TextView) this.findViewById(R.id.order_total_money_tv);
        month_order_cash_tv = (TextView) this.findViewById(R.id.month_order_cash_tv);
        month_order_coupon1_tv = (TextView) this.findViewById(R.id.month_order_coupon1_tv);
        month_order_coupon2_tv = (TextView) this.findViewById(R.id.month_order_coupon2_tv);
        month_order_return_tv = (TextView) this.findViewById(R.id.month_order_return_tv);
        orderIncomeDetailStarttimeTv = (TextView) this.findViewById(R.id.order_income_detail_starttime_tv);
        orderIncomeDetailEndtimeTv = (TextView) this.findViewById(R.id.order_income_detail_endtime_tv);
        // Only the text before the first space is shown, so a stored time part stays out of the
        // label.
        orderIncomeDetailStarttimeTv.setText(DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_reg_date").split(" ")[0]);
        orderIncomeDetailEndtimeTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        startTimeLayout = (LinearLayout) this.findViewById(R.id.order_income_statistics_starttime_layout);
        endTimeLayout = (LinearLayout) this.findViewById(R.id.order_income_statistics_endtime_layout);

        incomeStatisticsDetailListView = (DPXListView) this.findViewById(R.id.listview_for_month_order_income_item);
        haveNoIncomeDefaultIv = (ImageView) this.findViewById(R.id.have_no_income_statistics_default_iv);
        // Pull-to-refresh and load-more start disabled. onSuccess turns load-more on once a
        // response looks like a full page.
        incomeStatisticsDetailListView.setPullLoadEnable(false);
        incomeStatisticsDetailListView.setPullRefreshEnable(false);
        // The list view calls back onRefresh and onLoadMore on this activity.
        incomeStatisticsDetailListView.setDPXListViewListener(this);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Both layouts route their taps to onClick below.
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        // 显示每天交易的微批信息
        toDayOrderIncomeActivity();
    }

    /**
     * 显示每天交易的微批信息
     */

    private void toDayOrderIncomeActivity() {
        incomeStatisticsDetailListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(
                                DPShopIncomeStatisticsDetailActivity.this,
                                DPDayOrderIncomeDetailActivity.class);
                        intent.putExtra("isTrust", false);
                        // List positions are read as shifted by one, so position 1 maps to the
                        // first loaded entry.
                        intent.putExtra("selectedTime", incomeStatisticsDetailList.get(position - 1).getTime());
                        startActivity(intent);
                    }
                });

    }

    DatePicker datePickert;
    private MyDatePicker dialog;

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_income_statistics_starttime_layout:
                // The picker opens on the currently selected start date. Its month is 0-based, as
                // is the month DatePickerDialog passes back.
                dialog = new MyDatePicker(this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                // set content to textview
                                orderIncomeDetailStarttimeTv
                                        .setText(new StringBuilder()
                                                .append(year)
                                                .append("-")
                                                .append(((monthOfYear + 1) > 9) ? (monthOfYear + 1)
                                                        : "0"
                                                        + (monthOfYear + 1))
                                                .append("-")
                                                .append((dayOfMonth > 9) ? dayOfMonth
                                                        : "0" + dayOfMonth));
                                // Stored without zero padding, e.g. month index 2 and day 5 give
                                // "...-3-5" while the label shows "...-03-05". The "yyyy-MM-dd"
                                // parsers still accept the unpadded form.
                                currentSelectedStartTime = new StringBuilder()
                                        .append(year)
                                        .append("-")
                                        .append(monthOfYear + 1)
                                        .append("-")
                                        .append(dayOfMonth).toString();
                                // A new range starts from page 1, so the response replaces the
                                // list instead of appending to it.
                                page = 1;
                                getIncomeStatisticsMethod();
                            }

                        }, getDefaultStartTime("year"),
                        getDefaultStartTime("month"),
                        getDefaultStartTime("day")
                );
                // 开始日期限定在注册日期与当前选择的结束日期之间
                dialog.getDatePicker().setMinDate(getStartTimeMinDate());
                // The start can go no later than the currently selected end date.
                dialog.getDatePicker().setMaxDate(getStartTimeMaxDate());
                dialog.show();
                break;
            case R.id.order_income_statistics_endtime_layout:

                dialog = new MyDatePicker(this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                // set content to textview
                                orderIncomeDetailEndtimeTv
                                        .setText(new StringBuilder()
                                                .append(year)
                                                .append("-")
                                                .append(((monthOfYear + 1) > 9) ? (monthOfYear + 1)
                                                        : "0"
                                                        + (monthOfYear + 1))
                                                .append("-")
                                                .append((dayOfMonth > 9) ? dayOfMonth
                                                        : "0" + dayOfMonth));
                                // Same unpadded form as the start date, read back by
                                // getEndTimeMinDate and getDefaultEndTime.
                                currentSelectedEndTime = new StringBuilder()
                                        .append(year)
                                        .append("-")
                                        .append(monthOfYear + 1)
                                        .append("-")
                                        .append(dayOfMonth).toString();
                                // Page 1 again, so the new end date's results replace the list.
                                page = 1;
                                getIncomeStatisticsMethod();
                            }

                        }, getDefaultEndTime("year"),
                        getDefaultEndTime("month"), getDefaultEndTime("day")
                );
                // 结束日期限定在当前选择的开始日期与今天之间
                dialog.getDatePicker().setMinDate(getEndTimeMinDate());
                // The end can go no later than today, the value of endTime.
                dialog.getDatePicker().setMaxDate(getEndTimeMaxDate());
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * 微批订单收益统计列表
     */

    private void getIncomeStatisticsMethod() {
        // Checks connectivity first and shows a toast when there is none. The loading indicator is
        // shown even when a request is already in flight; that request's onSuccess notices changed
        // dates and sends them again.
        if (DPHttpUtils.isNet(this)) {
            showLoadingProgress(this, R.string.dp_loading_tips);
            if (!isLoading) {
                getOrderIncomeStatisticsMethod(
                        DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                        DPResourceUtil.getDateFormatString(new Date()),
                        currentSelectedStartTime, String.valueOf(page),
                        String.valueOf(pageSize), currentSelectedEndTime);
            }
        } else {
            DPUIUtils.getInstance().showToast(this,
                    R.string.http_no_use_net);
        }
    }

    /**
     * Upper limit for the end picker: today at midnight in milliseconds, or 0 if parsing fails.
     */
    private long getEndTimeMaxDate() {
        long millionSeconds = 0;
        try {
            millionSeconds = new SimpleDateFormat("yyyy-MM-dd").parse(endTime).getTime();// 毫秒
            return millionSeconds;
        } catch (ParseException e) {
            DPLog.d("", e.toString());
            return 0;
        }

    }

    /**
     * Lower limit for the end picker: the selected start date in milliseconds, so the end cannot
     * come before the start. Returns 0 if parsing fails.
     */
    private long getEndTimeMinDate() {
        long millionSeconds = 0;
        try {
            millionSeconds = new SimpleDateFormat("yyyy-MM-dd").parse(currentSelectedStartTime).getTime();// 毫秒
            return millionSeconds;
        } catch (ParseException e) {
            DPLog.d("", e.toString());
            return 0;
        }
    }

    /**
     * Upper limit for the start picker: the selected end date in milliseconds. Returns 0 if
     * parsing fails.
     */
    private long getStartTimeMaxDate() {
        long millionSeconds = 0;
        try {
            millionSeconds = new SimpleDateFormat("yyyy-MM-dd").parse(currentSelectedEndTime).getTime();// 毫秒
            return millionSeconds;
        } catch (ParseException e) {
            DPLog.d("", e.toString());
            return 0;
        }
    }

    /**
     * Lower limit for the start picker: the registration date in milliseconds, parsed from its
     * leading "yyyy-MM-dd". Returns 0 if parsing fails.
     */
    private long getStartTimeMinDate() {
        long millionSeconds = 0;
        try {
            millionSeconds = new SimpleDateFormat("yyyy-MM-dd").parse(startTime).getTime();// 毫秒
            return millionSeconds;
        } catch (ParseException e) {
            DPLog.d("", e.toString());
            return 0;
        }
    }

    /**
     * Returns the year, the 0-based month or the day of month of the selected start date. Any
     * other key returns 0.
     */
    private int getDefaultStartTime(String timeType) {
        Calendar calendar = strToDateLong(currentSelectedStartTime);
        return "year".equals(timeType) ? calendar.get(Calendar.YEAR) :
                "month".equals(timeType) ? calendar.get(Calendar.MONTH) :
                        "day".equals(timeType) ? calendar.get(Calendar.DATE) :
                                0;
    }

    /**
     * 将短时间格式字符串 yyyy-MM-dd 转换为时间
     */
    public static Calendar strToDateLong(String strDate) {
        // If parsing fails, the stack trace is printed and the returned calendar keeps the current
        // time, so the pickers open on today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    private int getDefaultEndTime(String timeType) {
        Calendar calendar = strToDateLong(currentSelectedEndTime);
        return "year".equals(timeType) ? calendar.get(Calendar.YEAR) :
                "month".equals(timeType) ? calendar.get(Calendar.MONTH) :
                        "day".equals(timeType) ? calendar.get(Calendar.DATE) :
                                0;
    }

    /**
     * 获取微批订单收益统计服务端数据的请求
     */
    private void getOrderIncomeStatisticsMethod(final String token, String timeStamp,
                                                final String startTime, final String page, final String pageSize, final String endTime) {
        // Set before sending, so the date pickers and onLoadMore cannot start a second request
        // until a callback clears it.
        isLoading = true;
        // Each parameter is entered twice: in the request parameters and, as a "key=value" string
        // in the same order, in this list, which goes to DPHttpUtils with them. Both entries must
        // carry identical values.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getOrderIncomes");
        arrayMD5.add("cmd=getOrderIncomes");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        // The range is widened to whole days: the start date at 00:00:00 and the end date at
        // 23:59:59.
        ajaxParams.put("startTime", startTime + " 00:00:00");
        arrayMD5.add("startTime=" + startTime + " 00:00:00");
        ajaxParams.put("page", page);
        arrayMD5.add("page=" + page);
        ajaxParams.put("pageSize", pageSize);
        arrayMD5.add("pageSize=" + pageSize);
        ajaxParams.put("endTime", endTime + " 23:59:59");
        arrayMD5.add("endTime=" + endTime + " 23:59:59");
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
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
                        // Clears the busy flag and hides the progress, so the user can pick again
                        // or scroll to retry. The list is left as it was.
                        isLoading = false;
                        super.onFailure(t, errorNo, strMsg);
                        cancelLoadingProgress();
                        DPUIUtils.getInstance().showToast(
                                DPShopIncomeStatisticsDetailActivity.this,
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
                        // The busy flag is cleared before the stale-date check, so the re-sent
                        // request below is allowed to set it again.
                        isLoading = false;
                        super.onSuccess(t);
                        Log.d(TAG, t);
                        // A response for dates that are no longer selected is dropped, and the
                        // request is sent again for the current dates.
                        if (!String.valueOf(startTime).equals(String.valueOf(currentSelectedStartTime))
                                || !String.valueOf(endTime).equals(String.valueOf(currentSelectedEndTime))) {
                            // Sends the current dates using the activity's page field, which the
                            // picker has reset to 1. The token and page size are reused and a
                            // fresh time stamp is taken. The progress indicator stays up until
                            // that response arrives.
                            getOrderIncomeStatisticsMethod(token, DPResourceUtil.getDateFormatString(new Date()),
                                    currentSelectedStartTime, String.valueOf(DPShopIncomeStatisticsDetailActivity.this.page),
                                    pageSize, currentSelectedEndTime);
                            return;
                        }
                        // Only a response matching the current dates reaches this point and hides
                        // the progress.
                        cancelLoadingProgress();
                        DPOrderIncomeStatisticsResponse response = new DPOrderIncomeStatisticsResponse(
                                t);
                        if (response != null) {
                            // The header and list are updated only when differentResponse accepts
                            // the parsed response. Otherwise nothing on screen changes.
                            if (DPBaseResponse.differentResponse(response, DPShopIncomeStatisticsDetailActivity.this)) {
                                // response不为空，而且不是异常信息
                                showHeaderDataInView(response
                                        .getIncomeOrderModel());
                                // The page string sent with this request decides whether the list
                                // is replaced ("1") or appended.
                                showContentForListview(
                                        response.getIncomeOrderList(), page);

                                // Integer division: with pageSize 15, a list of 15 to 29 entries
                                // gives 1 and enables loading more. 14 entries give 0 and hide the
                                // footer.
                                if (response.getIncomeOrderList() != null
                                        && (response.getIncomeOrderList().size()
                                        / DPShopIncomeStatisticsDetailActivity.this.pageSize == 1)) {
                                    incomeStatisticsDetailListView
                                            .setPullLoadEnable(true);
                                    incomeStatisticsDetailListView
                                            .showFootView();
                                } else {
                                    incomeStatisticsDetailListView
                                            .setPullLoadEnable(false);
                                    incomeStatisticsDetailListView
                                            .hideFootView();
                                }
                            }
                        }
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                                                         int rate) {
                        return super.progress(progress, rate);
                    }

                });
    }

    /**
     * 展示头部数据
     */
    private void showHeaderDataInView(DPOrderIncomeStatisticsModel model) {
        // The total is shown with grouping and no currency sign; the other four amounts get a "¥"
        // prefix and two plain decimals.
        order_total_money_tv.setText(decimalFormat2.format(model
                .getOrderCountMoney()));
        month_order_cash_tv.setText("¥" + decimalFormat1.format(model
                .getOrderIncomeMoney()));
        month_order_coupon1_tv.setText("¥" + decimalFormat1.format(model
                .getOrderCouponMoney()));
        month_order_coupon2_tv.setText("¥" + decimalFormat1.format(model
                .getOrderCouponShopMoney()));
        month_order_return_tv.setText("¥" + decimalFormat1.format(model
                .getOrderReturnMoney()));
    }

    /**
     * 展示列表内容
     */
    private void showContentForListview(
            ArrayList<DPOrderIncomeStatisticsModel> list, String pageStr) {
        // On the first response the field is set to the response's list object itself. The empty
        // list created just before it is discarded.
        if (incomeStatisticsDetailList == null) {
            incomeStatisticsDetailList = new ArrayList<DPOrderIncomeStatisticsModel>();
            incomeStatisticsDetailList = list;
        } else {
            // Page 1 means a fresh range, so older entries are dropped before the new ones are
            // added.
            if ("1".equals(pageStr)) {
                incomeStatisticsDetailList.clear();
            }
            incomeStatisticsDetailList.addAll(list);
        }

        // Switches between the list and the empty-state image depending on whether any entries are
        // loaded.
        if (incomeStatisticsDetailList != null
                && incomeStatisticsDetailList.size() > 0) {
            incomeStatisticsDetailListView.setVisibility(View.VISIBLE);
            haveNoIncomeDefaultIv.setVisibility(View.GONE);
        } else {
            incomeStatisticsDetailListView.setVisibility(View.GONE);
            haveNoIncomeDefaultIv.setVisibility(View.VISIBLE);
        }

        // The adapter is created once and then handed the current list and refreshed, since the
        // list object may have been replaced.
        if (incomeStatisticsDetailAdapter == null) {
            incomeStatisticsDetailAdapter = new DPOrderIncomeStatisticsAdapter(
                    this, incomeStatisticsDetailList);
            incomeStatisticsDetailListView
                    .setAdapter(incomeStatisticsDetailAdapter);
        } else {
            incomeStatisticsDetailAdapter
                    .setShopIncomeStatisticsDetailList(incomeStatisticsDetailList);
            incomeStatisticsDetailAdapter.notifyDataSetChanged();
        }

        // Advances to the next page only after a response has been applied, so onLoadMore asks for
        // the following page.
        page++;

    }

    /**
     * Empty because pull-to-refresh stays disabled.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Requests the page in the page field. Without a network connection, or while a request is
     * running, or before the first page has loaded, it only stops the footer's loading state.
     */
    @Override
    public void onLoadMore() {
        if (DPHttpUtils.isNet(this)) {
            if (!isLoading && incomeStatisticsDetailList != null) {
                getOrderIncomeStatisticsMethod(
                        DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                        DPResourceUtil.getDateFormatString(new Date()),
                        currentSelectedStartTime, String.valueOf(page),
                        String.valueOf(pageSize), currentSelectedEndTime);
            } else {
                incomeStatisticsDetailListView.stopLoadMore();
            }
        } else {
            incomeStatisticsDetailListView.stopLoadMore();
            DPUIUtils.getInstance().showToast(this,
                    R.string.http_no_use_net);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly; the superclass still receives the key afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
