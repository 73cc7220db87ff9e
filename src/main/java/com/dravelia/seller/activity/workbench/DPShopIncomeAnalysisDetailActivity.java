/*
 * Shows a shop's income analysis for a chosen date range as two sections: an order-source summary
 * and a customer-contribution list. Each section is filled from its own server request. On
 * creation the range runs from the date part of the stored shop registration value to today, and
 * both requests are sent. Tapping the start or end field opens a date picker whose limits keep the
 * start on or before the end; picking a date updates the field and sends both requests again. The
 * current selection is kept in shared fields that the response handlers compare against, so a late
 * reply for an outdated range triggers a new request instead of being shown.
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPContactDetailActivity;
import com.dravelia.seller.adapter.DPCustomerContributeAdapter;
import com.dravelia.seller.adapter.DPOrderResourceAdapter;
import com.dravelia.seller.datamodel.DPCustomerContributeModel;
import com.dravelia.seller.datamodel.DPOrderResourceModel;
import com.dravelia.seller.dataresponse.DPCustomerContributeResponse;
import com.dravelia.seller.dataresponse.DPOrderResourceResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DPShopIncomeAnalysisDetailActivity extends DPParentActivity implements View.OnClickListener{

    
    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String TAG = DPShopIncomeAnalysisDetailActivity.class.getSimpleName();
    
    
    /**
     * Tapping either layout opens its date picker. The two TextViews show the chosen dates
     * zero-padded as yyyy-MM-dd.
     */
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView orderIncomeAnalysisStarttimeTv;
    private TextView orderIncomeAnalysisEndtimeTv;

    /**
     * Holds the most recently built picker; each tap builds a new one and overwrites this
     * reference.
     */
    private MyDatePicker dialog;
    /**
     * Outer limits for the pickers. startTime holds the stored registration value as read, which
     * may include a time after a space; endTime is today as yyyy-MM-dd.
     */
    private String startTime;
    private String endTime;
    /**
     * The user's current range. It is sent with each request and compared in the response
     * handlers. Picker selections are stored without zero padding, e.g. "2023-7-4".
     */
    private String currentSelectedStartTime;
    private String currentSelectedEndTime;
    
    
    private DPNoScrollListView orderResourceListView;
    private DPNoScrollListView customerContributeListView;
    private DPOrderResourceAdapter orderResourceAdapter;
    private DPCustomerContributeAdapter customerContributeAdapter;
    
    /**
     * Each flag is true from the moment its section's request is sent until that request's success
     * or failure callback runs.
     */
    private boolean isLoadingOrderResource = false;
    private boolean isLoadingCustomerContribute = false;

    
    /**
     * Placeholder image shown instead of the contribution list when the list is null or empty.
     */
    private ImageView customerCustomerDefaultIv;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is configured only when one exists; its home button is handled in
        // onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(getResources().getString(R.string.work_bench_activity_weipi_income_analysis));
        }
        // The layout must be set before initUi looks up its views.
        setContentView(R.layout.activity_order_income_analysis_item);
        initUi();
        // Must run after initUi and before the first fetch, because the requests and the picker
        // limits read the range fields it sets.
        getAnalysisStarttimeAndEndtime();
        getOrderResourceAndCustomerContributeMethod();
        
    }

    /**
     * @Title: initUi
     * @Description: 初始化UI
     * @return void
     * @throws
     */
    private void initUi() {
        startTimeLayout = (LinearLayout) findViewById(R.id.order_income_analysis_starttime_layout);
        endTimeLayout = (LinearLayout) findViewById(R.id.order_income_analysis_endtime_layout);
        orderIncomeAnalysisStarttimeTv = (TextView) findViewById(R.id.order_income_analysis_starttime_tv);
        orderIncomeAnalysisEndtimeTv = (TextView) findViewById(R.id.order_income_analysis_endtime_tv);
        orderResourceListView = (DPNoScrollListView) findViewById(R.id.order_resource_listview);
        customerContributeListView = (DPNoScrollListView) findViewById(R.id.customer_contribute_listview);
        customerCustomerDefaultIv = (ImageView) findViewById(R.id.have_no_income_analysis_default_iv);
        // Shows only the text before the first space of the stored registration value, e.g.
        // "2020-01-15 10:30:00" shows "2020-01-15".
        orderIncomeAnalysisStarttimeTv.setText(DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_reg_date").split(" ")[0]);
        // Today's date, in the same pattern the range fields and parse helpers use.
        orderIncomeAnalysisEndtimeTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }
    
    
    /**
     * @Title: getAnalysisStarttimeAndEndtime
     * @Description: 获取时间
     * @return void
     * @throws
     */
    private void getAnalysisStarttimeAndEndtime(){
        
        // Kept in full. getStartTimeMinDate parses it, and SimpleDateFormat.parse stops after the
        // date part, so a trailing time is ignored and the result is midnight of that day.
        startTime = DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_reg_date");
        try {
            /***************初始化当前选中的日期时间 ****************/
            currentSelectedStartTime = startTime.split(" ")[0];
            
        } catch (Exception e) {
            // If splitting fails, the exception is logged and currentSelectedStartTime keeps its
            // previous value.
            Log.d(TAG, e.getMessage());
        }
        endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The end selection starts equal to the upper limit, so the end picker first opens on
        // today.
        currentSelectedEndTime = endTime;
        
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The parent class receives the click before the date fields are handled.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.order_income_analysis_starttime_layout:
            // The picker opens on the currently selected start date. getDefaultStartTime supplies
            // a zero-based month, which is what DatePicker expects.
            dialog = new MyDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                    // Example: the picker returns year 2023, month 6 (zero-based), day 4. The
                    // field shows "2023-07-04", with a "0" prefixed to values below 10, while
                    // currentSelectedStartTime stores "2023-7-4". SimpleDateFormat still parses
                    // that unpadded form, so the helpers below accept it.
                    orderIncomeAnalysisStarttimeTv.setText(new StringBuilder().append(year).append("-")
                            .append((month + 1) > 9 ? (month + 1) : "0"+(month + 1)).append("-").append((dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth))).toString());
                    currentSelectedStartTime = new StringBuilder().append(year).append("-")
                            .append((month + 1)).append("-").append((dayOfMonth)).toString();
                    // Reloads both sections for the new range.
                    getOrderResourceAndCustomerContributeMethod();
                    

                }

            }, getDefaultStartTime("year"), getDefaultStartTime("month"), getDefaultStartTime("day"));
            // The start picker is limited to no earlier than the registration date and no later
            // than the chosen end date, so the start stays on or before the end.
            dialog.getDatePicker().setMinDate(getStartTimeMinDate());
            dialog.getDatePicker().setMaxDate(getStartTimeMaxDate());
            dialog.show();
            break;
            
        case R.id.order_income_analysis_endtime_layout:

            dialog = new MyDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                    orderIncomeAnalysisEndtimeTv.setText(new StringBuilder().append(year).append("-")
                            .append((month + 1) > 9 ? (month + 1) : "0"+(month + 1)).append("-").append((dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth))).toString());

                    // Uses the same unpadded form as the start selection, because the response
                    // handlers compare it as a string.
                    currentSelectedEndTime = new StringBuilder().append(year).append("-")
                            .append((month + 1)).append("-").append((dayOfMonth)).toString();
                    getOrderResourceAndCustomerContributeMethod();

                }
            }, getDefaultEndTime("year"), getDefaultEndTime("month"), getDefaultEndTime("day"));
            
            // The end picker is limited to no earlier than the chosen start and no later than
            // today.
            dialog.getDatePicker().setMinDate(getEndTimeMinDate());
            dialog.getDatePicker().setMaxDate(getEndTimeMaxDate());
            dialog.show();
            break;

        default:
            break;
        }
    }
    
    /**
     * @Title: getOrderResourceAndCustomerContributeMethod
     * @Description: 加载订单来源和用户贡献度
     * @return void
     * @throws
     */
    private void getOrderResourceAndCustomerContributeMethod(){
        
        //订单来源
        if(DPHttpUtils.isNet(DPShopIncomeAnalysisDetailActivity.this)){
            // Shown even when the request below is skipped because one is in flight. The in-flight
            // request's callback, or its resend, ends with cancelLoadingProgress.
            showLoadingProgress(DPShopIncomeAnalysisDetailActivity.this, R.string.dp_loading_tips);
            
            // While an order-source request is in flight, a new date selection sends no second
            // request for this section. If the request already sent returns with older dates, it is
            // sent again for the current dates.
            if(!isLoadingOrderResource){
                // The token comes from shared preferences, and the timestamp is formatted from the
                // current time. The range values are read at send time, not when the dialog was
                // opened.
                getOrderResourceMethod(DPSharedPreferences.getInstance(DPShopIncomeAnalysisDetailActivity.this).getStringDefaultValue("token"), 
                        DPResourceUtil.getDateFormatString(new Date()), currentSelectedStartTime,currentSelectedEndTime);
            }
            
        }else{
            // With no network, each section shows its own toast, so up to two appear; no request
            // and no progress indicator is started.
            DPUIUtils.getInstance().showToast(DPShopIncomeAnalysisDetailActivity.this, R.string.http_no_use_net);
        }
        
        //用户贡献
        if(DPHttpUtils.isNet(DPShopIncomeAnalysisDetailActivity.this)){
            showLoadingProgress(DPShopIncomeAnalysisDetailActivity.this, R.string.dp_loading_tips);
            
            // While a contribution request is in flight, a new date selection sends no second
            // request for this section. If the request already sent returns with older dates, it
            // is sent again for the current dates.
            if(!isLoadingCustomerContribute){
                getCustomerContributeMethod(DPSharedPreferences.getInstance(DPShopIncomeAnalysisDetailActivity.this).getStringDefaultValue("token"),
                        DPResourceUtil.getDateFormatString(new Date()), currentSelectedStartTime,currentSelectedEndTime);
            }
            
        }else{
            DPUIUtils.getInstance().showToast(DPShopIncomeAnalysisDetailActivity.this, R.string.http_no_use_net);
        }
    }
    
    /**
     * @Title: getOrderResourceMethod
     * @Description: 订单来源
     * @param token
     * @param timeStamp
     * @param startTime
     * @param endTime
     * @return void
     * @throws
     */
    private void getOrderResourceMethod(final String token, String timeStamp, final String startTime, final String endTime){
        
        // Set before sending, so a date change during the request is deferred instead of
        // duplicated. Both callbacks clear it first.
        isLoadingOrderResource = true;
        // Collects each parameter as "key=value" in the same order it is added to ajaxParams.
        // DPHttpUtils.getResponseContent receives both, so any added or changed parameter must go
        // into both with the same value.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
    
        AjaxParams ajaxParams = new AjaxParams();
        // Server command for the order-source statistics.
        ajaxParams.put("cmd", "getOrderSaleStatistics");
        arrayMD5.add("cmd=getOrderSaleStatistics");
        
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        
        ajaxParams.put("startTime", startTime);
        arrayMD5.add("startTime=" + startTime);
        
        ajaxParams.put("endTime", endTime);
        arrayMD5.add("endTime=" + endTime);
    
        // The callback overrides that only call super leave the library's default progress
        // behaviour unchanged.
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
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Clearing the flag lets the next date change send a new request. The progress
                // indicator is dismissed, an error toast is shown, and the section keeps whatever
                // it showed before.
                isLoadingOrderResource = false;
                super.onFailure(t, errorNo, strMsg);
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPShopIncomeAnalysisDetailActivity.this, R.string.http_error_service_client);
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
                isLoadingOrderResource = false;
                super.onSuccess(t);
                Log.i(TAG, t);
                // startTime and endTime here are the parameters captured with this request and
                // shadow the fields. String.valueOf turns null into "null", so the comparison
                // cannot throw. If either value differs from the current selection, the reply is
                // dropped and the request is sent again with the current range and a fresh
                // timestamp, while the progress indicator stays up.
                if (!String.valueOf(startTime).equals(String.valueOf(currentSelectedStartTime))
                        || !String.valueOf(endTime).equals(String.valueOf(currentSelectedEndTime))) {
                    getOrderResourceMethod(token, DPResourceUtil.getDateFormatString(new Date()), currentSelectedStartTime, currentSelectedEndTime);
                    return;
                }
                cancelLoadingProgress();
                // Parses the raw reply text. The model is displayed only when
                // DPBaseResponse.differentResponse returns true for it.
                DPOrderResourceResponse orderResourceResponse = new DPOrderResourceResponse(t);
                if (orderResourceResponse != null
                        && DPBaseResponse.differentResponse(orderResourceResponse, DPShopIncomeAnalysisDetailActivity.this)) {
                    showOrderResourceInView(orderResourceResponse.getOrderResourceModel());
                }

                
                
            }
        });

    }
    
    
    /**
     * @Title: getCustomerContributeMethod
     * @Description: 用户贡献度
     * @param token
     * @param timeStamp
     * @param startTime
     * @param endTime
     * @return void
     * @throws
     */
    private void getCustomerContributeMethod(final String token, String timeStamp, final String startTime, final String endTime){
        
        // Follows the same flag protocol as the order-source request.
        isLoadingCustomerContribute = true;
        ArrayList<String> arrayMD5 = new ArrayList<String>();
    
        AjaxParams ajaxParams = new AjaxParams();
        // Server command for the customer-contribution list.
        ajaxParams.put("cmd", "getUsersContribution");
        arrayMD5.add("cmd=getUsersContribution");
        
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        
        ajaxParams.put("startTime", startTime);
        arrayMD5.add("startTime=" + startTime);
        
        ajaxParams.put("endTime", endTime);
        arrayMD5.add("endTime=" + endTime);
    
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
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                isLoadingCustomerContribute = false;
                super.onFailure(t, errorNo, strMsg);
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPShopIncomeAnalysisDetailActivity.this, R.string.http_error_service_client);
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
                isLoadingCustomerContribute = false;
                super.onSuccess(t);
                Log.i(TAG, t);
                // Same stale-range check as the order-source reply: a mismatch with the current
                // selection discards this reply and resends with the current range.
                if (!String.valueOf(startTime).equals(String.valueOf(currentSelectedStartTime))
                        || !String.valueOf(endTime).equals(String.valueOf(currentSelectedEndTime))) {
                    getCustomerContributeMethod(token, DPResourceUtil.getDateFormatString(new Date()), currentSelectedStartTime, currentSelectedEndTime);
                    return;
                }
                cancelLoadingProgress();
                DPCustomerContributeResponse customerContributeResponse = new DPCustomerContributeResponse(t);
                if (customerContributeResponse != null
                        && DPBaseResponse.differentResponse(customerContributeResponse, DPShopIncomeAnalysisDetailActivity.this)) {
                    
                    showCustomerContributeInView(customerContributeResponse.getCustomerContributeModelList());
                    // Item clicks are rebound on every displayed reply, so positions map into the
                    // list just shown.
                    getCustomerDetailMethod(customerContributeResponse.getCustomerContributeModelList());
                }
                
            }
        });
        
    
    }
    
    /** 
     * @Title: getCustomerDetailMethod 
     * @Description: 获取对应客户的详情
     * @return void
     * @throws 
     */ 
    protected void getCustomerDetailMethod(final ArrayList<DPCustomerContributeModel> customerContributeModelList ){
        
        // Replaces any earlier listener. The captured list is the same one handed to the adapter
        // in showCustomerContributeInView, so the clicked position indexes it directly.
        customerContributeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                
                Intent customerIntent = new Intent(DPShopIncomeAnalysisDetailActivity.this, DPContactDetailActivity.class);
                // Passes the clicked customer's id under the extra key "id".
                customerIntent.putExtra("id", customerContributeModelList.get(position).getCustomerId());
                startActivity(customerIntent);
                
            }
        });
    
    }
    
    
    /** 
     * @Title: showOrderResourceInView 
     * @Description: 显示订单来源
     * @return void
     * @throws 
     */ 
    protected void showOrderResourceInView(DPOrderResourceModel dpOrderResourceModel){
        
        // The adapter is created on the first reply and reused afterwards: the new model is
        // swapped in and the list is refreshed.
        if (orderResourceAdapter == null) {
            orderResourceAdapter = new DPOrderResourceAdapter(DPShopIncomeAnalysisDetailActivity.this, dpOrderResourceModel);
            orderResourceListView.setAdapter(orderResourceAdapter);
        } else {
            orderResourceAdapter.setOrderResourceDataList(dpOrderResourceModel);
            orderResourceAdapter.notifyDataSetChanged();
        }

    }
    
    
    /** 
     * @Title: showCustomerContributeInView 
     * @Description: 显示用户贡献度
     * @return void
     * @throws 
     */ 
    protected void showCustomerContributeInView(ArrayList<DPCustomerContributeModel> customerModelList){
        
        // A null or empty list hides the list and shows the placeholder image. The adapter is
        // still created or updated with that list.
        if (customerModelList != null && customerModelList.size() > 0) {
            customerContributeListView.setVisibility(View.VISIBLE);
            customerCustomerDefaultIv.setVisibility(View.GONE);
        } else {
            customerContributeListView.setVisibility(View.GONE);
            customerCustomerDefaultIv.setVisibility(View.VISIBLE);
        }
        
        if (customerContributeAdapter == null) {
            customerContributeAdapter = new DPCustomerContributeAdapter(DPShopIncomeAnalysisDetailActivity.this, customerModelList);
            customerContributeListView.setAdapter(customerContributeAdapter);
        } else {
            customerContributeAdapter.setCustomerContributeDataList(customerModelList);
            customerContributeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @Title: getDefaultStartTime
     * @Description: 设置开始默认日期
     * @param timeType
     * @return int
     * @throws
     */
    private int getDefaultStartTime(String timeType) {

        // Example: "2023-7-4" gives year 2023, month 6 and day 4. Any other timeType yields 0.
        Calendar calendar = dateTimeToCalendarTime(currentSelectedStartTime);

        return "year".equals(timeType) ? calendar.get(Calendar.YEAR) : "month".equals(timeType) ? calendar.get(Calendar.MONTH)
                : "day".equals(timeType) ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
    }

    /**
     * @Title: getDefaultEndTime
     * @Description: 设置结束默认日期
     * @param timeType
     * @return int
     * @throws
     */
    private int getDefaultEndTime(String timeType) {

        // The end-date counterpart of getDefaultStartTime, reading currentSelectedEndTime instead.
        Calendar calendar = dateTimeToCalendarTime(currentSelectedEndTime);

        return "year".equals(timeType) ? calendar.get(Calendar.YEAR) : "month".equals(timeType) ? calendar.get(Calendar.MONTH)
                : "day".equals(timeType) ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
    }

    /**
     * @Title: dateTimeToCalendarTime
     * @Description: 将yyyy-MM-dd格式的时间转换成系统的日历格式
     * @param strCurrentSelectedStartTime
     *            yyyy-MM-dd格式的时间
     * @return Calendar 返回系统的日历格式
     * @throws
     */
    @SuppressLint("SimpleDateFormat")
    public static Calendar dateTimeToCalendarTime(String strCurrentSelectedStartTime) {

        // Parses both padded and unpadded dates, such as "2023-07-04" and "2023-7-4", to the same
        // day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(strCurrentSelectedStartTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // When parsing fails, the Calendar is left at the current time, so the picker opens on
        // today.
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * @Title: getStartTimeMaxDate
     * @Description: 开始日期最大值
     * @return long
     * @throws
     */
    private long getStartTimeMaxDate() {

        long maxDate = 0;

        try {
            // The start picker's upper limit is the chosen end date at midnight, in milliseconds.
            // A parse failure returns 0.
            maxDate = new SimpleDateFormat("yyyy-MM-dd").parse(currentSelectedEndTime).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return maxDate;
    }

    /**
     * @Title: getStartTimeMinDate
     * @Description: 开始日期最小值
     * @return long
     * @throws
     */
    private long getStartTimeMinDate() {

        long minDate = 0;

        try {
            // The lower limit comes from the full registration value; any trailing time is ignored
            // by the parse, so a value with a time still gives midnight of that date.
            minDate = new SimpleDateFormat("yyyy-MM-dd").parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minDate;

    }
    
    /**
     * @Title: getEndTimeMaxDate
     * @Description: 结束日期最大值
     * @return long
     * @throws
     */
    private long getEndTimeMaxDate() {

        long maxDate = 0;

        try {
            // The end picker's upper limit is today at midnight, taken from endTime.
            maxDate = new SimpleDateFormat("yyyy-MM-dd").parse(endTime).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return maxDate;
    }

    /**
     * @Title: getEndTimeMinDate
     * @Description: 结束日期最小值
     * @return long
     * @throws
     */
    private long getEndTimeMinDate() {

        long minDate = 0;

        try {
            // The end picker's lower limit is the chosen start date at midnight, so the end cannot
            // be set earlier than the start.
            minDate = new SimpleDateFormat("yyyy-MM-dd").parse(currentSelectedStartTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minDate;

    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen, and the item is still passed to super.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly, and the event is still passed to super.
        if(KeyEvent.KEYCODE_BACK  == keyCode){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
