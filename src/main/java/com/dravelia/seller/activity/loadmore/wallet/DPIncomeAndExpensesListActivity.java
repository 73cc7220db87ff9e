/*
 * Shows a seller's income and expense entries for one chosen month, using a local per-user table
 * (named "incomeexpenses" plus the stored login_name) kept in step with the server. On start, and
 * again whenever the popup sends a month and year through the handler, it does three things in
 * order. It asks the server for new types of expense entries still typed "start", rebuilds the
 * list and the header totals from the local table, then requests that month's entries and saves
 * any rows not already stored. The list is rebuilt from the database each time, grouped by day
 * with the newest day first and the newest entry first within a day. Each row also carries that
 * day's totals and first/last markers for the adapter.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPIncomeAndExpensesListAdapter;
import com.dravelia.seller.datamodel.DPIncomAndExpensesModel;
import com.dravelia.seller.datamodel.DPIncomExpensesTimeModel;
import com.dravelia.seller.datamodel.DPSelectedMonthModel;
import com.dravelia.seller.datamodel.DPSelectedYearModel;
import com.dravelia.seller.dataresponse.DPIncomAndExpensesDataResponse;
import com.dravelia.seller.dataresponse.DPIncomAndExpensesNewDataResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPIncomeAndExpensesTimePopupWindow;
import com.dravelia.seller.views.DPMyDashedLineView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 收支明细第一个activity 卖家利润流水账
 */
public class DPIncomeAndExpensesListActivity extends DPParentActivity implements
        View.OnClickListener {
    
    private static final String TAG = DPIncomeAndExpensesListActivity.class.getSimpleName();
    
    private ListView incomeAndExpensesLv;
    private TextView selectedYearTv; // 选择的底部pop控制的年
    private TextView selectedMonthTv; // 选择的底部pop控制的月
    private TextView currentMonthTotalIncomeTv; // 当前选择月的总收益
    private TextView currentMonthTotalExpensesTv; // 当前选择月的总支出
    public ImageView selectedMonthStateIv; // 当前选择月的展开或缩小状态
    private LinearLayout yearMonthLl;
    private RelativeLayout incomeAndExpendDefaultIconRl;
    
    private DPMyDashedLineView dashedLineView;
    
    
    /**
     * Twelve month entries built by initMonthList, handed with yearDataList to the popup each time
     * it opens.
     */
    private ArrayList<DPSelectedMonthModel> monthDataList; // 月份postPoPData
    private ArrayList<DPSelectedYearModel> yearDataList; // 年份postPoPData
    private DPIncomeAndExpensesListAdapter dataListAdapter;
    
    private DPIncomeAndExpensesTimePopupWindow selectPopWindow;
    
    /**
     * The list currently given to the adapter; item clicks index into it by position, so it must
     * always be the same list the adapter shows.
     */
    private ArrayList<DPIncomAndExpensesModel> incomeExpensesdataList;
    /**
     * Distinct days of the selected month, newest first, rebuilt by each constructAdapterDataList
     * call.
     */
    private ArrayList<DPIncomExpensesTimeModel> incomAndExpenseTimeList; // 有数据的日期列表
    private HashSet<DPIncomExpensesTimeModel> incomeExpensesDataSet;
    /**
     * Replaced by each accepted status response; each entry supplies a moneyCode and its new
     * moneyTypes.
     */
    private ArrayList<DPIncomAndExpensesModel> incomeExpensesNewDataList;
    
    /**
     * Month numbers here run 1 to 12, the same numbers stored in the table's month column and sent
     * to the server.
     */
    public int currentSelectedMonth; // 当前选择的月
    public int currentSelectedYear; // 当前选择的月所在的年
    
    public int currentYear; // 当前系统的年份
    public int currentMonth; // 当前系统的月份
    public int shopRegYear; // 上架注册的年份
    
    /**
     * Set in onCreate before initUI, because showDataInTopView already queries it while the views
     * are set up.
     */
    private FinalDb finalDb;
    
    
    /**
     * Receives the month and year picked in the popup and reloads the page for them, in the same
     * order of steps as initData.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The only message code handled; all others are ignored.
            case 1193046: {
                
                
                // arg1 carries the month (1 to 12) and arg2 the year; both must be stored before
                // any query below, since every table query reads these fields.
                currentSelectedMonth = msg.arg1; // 当前pop选择的月
                currentSelectedYear = msg.arg2; // 当前pop选择的年
                
                DPUIUtils.getInstance().showLoadDateDialog(DPIncomeAndExpensesListActivity.this,
                        "加载中···");
                
                // 在被选择的日期滚到第一个，显示时，一定开始默认iv消失
                if (incomeAndExpendDefaultIconRl != null) {
                    incomeAndExpendDefaultIconRl.setVisibility(View.GONE);
                    
                }
                
                // The status request is sent only when at least one code was found, since an empty
                // result is exactly "[]" of length 2.
                if (null != getEveryOnDepositDateId()
                        && getEveryOnDepositDateId().length() > 2) {
                    
                    // 1.查询在业务中出现状态需要更改的数据之状态, 并且把结果存入数据库
                    getNewOnDepositDateStatus(DPSharedPreferences.getInstance(
                            DPIncomeAndExpensesListActivity.this)
                            .getStringDefaultValue("token"));
                    
                }
                
                // Rebuilds from local data first so the page shows stored rows at once, before the
                // server request below finishes.
                setDataForList();
                showDataInTopView();
                
                // 2.获取选择月份之后所有数据
                startGetCurrentMonthData(currentSelectedYear, currentSelectedMonth,
                        getCurrentMonthTimeOfLastData(currentSelectedYear,
                                currentSelectedMonth));
                break;
            }
            
            default:
                break;
            }
        };
    };
    
    
    /**
     * The selected month and year start as the system's current ones, and the order below matters:
     * finalDb before initUI, and initUI (which creates the adapter) before initData (which fills
     * it).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("明细");
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        
        setContentView(R.layout.activity_income_expenses_list);
        DPUIUtils.getInstance().showLoadDateDialog(DPIncomeAndExpensesListActivity.this,
                "加载中···");
        
        // 初始化当前值，进入页面之后，总是为当前月份默认已经被选中
        currentSelectedMonth = getSystemCurrentMonth();
        currentSelectedYear = getSystemCurrentYear();
        
        // 1.系统当前的时间
        currentYear = getSystemCurrentYear();
        
        currentMonth = getSystemCurrentMonth();
        
        // 2. 获取当前上架的年份
        shopRegYear = getShopRegYear();
        
        // 3. 初始化finalDb
        finalDb = DPDatabase.getInstance(this);
        
        // 4. 初始化月list
        initMonthList(currentSelectedMonth);
        
        // 初始化年
        initYearList(shopRegYear, currentSelectedYear);
        
        
        initUI();
        initData();
        
    }
    
    
    /**
     * 获取上架年
     */
    private int getShopRegYear() {
        // Takes the first four characters of the stored registration date as the year, e.g.
        // "2017-03-05" gives 2017. Anything of four characters or fewer, or not numeric, falls
        // back to 2015.
        String date = DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                .getStringDefaultValue("shop_reg_date");
        int year = 0;
        if (date != null && date.length() > 4) {
            try {
                
                year = Integer.parseInt(date.substring(0, 4));
                
            }
            catch (NumberFormatException e) {
                year = 0;
                DPLog.d("RegYear", e.toString());
            }
            
        }
        // Zero here means no usable date was found, so the year list starts at 2015.
        if (year == 0) {
            year = 2015;
        }
        
        return year;
    }
    
    
    /**
     * 初始化年份数据结构
     */
    private void initYearList(int regYear, int currentYear) {
        yearDataList = new ArrayList<DPSelectedYearModel>();
        // One entry per year from the registration year up to the current year inclusive, with
        // only the last one selected. If regYear is later than currentYear, the list stays empty.
        for (int i = regYear; i <= currentYear; i++) {
            DPSelectedYearModel yearModel = new DPSelectedYearModel();
            yearModel.setYearNum(i);
            if (i == currentYear) {
                yearModel.setSelected(true);
            }
            else {
                yearModel.setSelected(false);
            }
            yearDataList.add(yearModel);
            
        }
        
    }
    
    
    /**
     * 获取系统当前时间之年份，GMT+8 , 不早于2015年
     */
    private int getSystemCurrentYear() {
        // Reads the clock in GMT+8 and never returns a year before 2015, which keeps it no earlier
        // than the fallback registration year.
        Time localTime = new Time("GMT+8");
        localTime.setToNow(); // 取得系统时间。
        if (localTime.year >= 2015) {
            return localTime.year;
        }
        else {
            return 2015;
        }
    }
    
    
    /**
     * 获取系统当前时间之月份
     */
    private int getSystemCurrentMonth() {
        Time localTime = new Time("GMT+8");
        localTime.setToNow(); // 取得系统时间。
        // Time.month counts from 0, so adding 1 gives 1 to 12, e.g. March is 2 + 1 = 3.
        return localTime.month + 1;
    }
    
    
    /**
     * 初始化月数据结构
     */
    private void initMonthList(int currentMonthP) {
        // Always builds exactly twelve entries for months 1 to 12, whatever the selected year.
        monthDataList = new ArrayList<DPSelectedMonthModel>();
        for (int i = 1; i <= 12; i++) {
            // 月份结构
            DPSelectedMonthModel monthModel = new DPSelectedMonthModel();
            monthModel.setMonthNum(i);
            // Months after the given month are flagged as forbidden. For example, with month 5,
            // months 6 to 12 are forbidden and month 5 is selected.
            if (i > currentMonthP) {
                monthModel.setNeedForbid(true);
                
            }
            else {
                monthModel.setNeedForbid(false);
            }
            if (i == currentMonthP) {
                monthModel.setSelected(true); // 开始默认当前月份
            }
            else {
                monthModel.setSelected(false);
            }
            
            monthDataList.add(monthModel);
            
        }
    }
    
    
    /**
     * First-load version of the handler's steps: refresh pending statuses, show stored rows, then
     * fetch the month from the server.
     */
    private void initData() {
        
        if (null != getEveryOnDepositDateId()
                && getEveryOnDepositDateId().length() > 2) {
            
            // 1.查询在业务中出现状态需要更改的数据之状态, 并且把结果存入数据库
            getNewOnDepositDateStatus(DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                    .getStringDefaultValue("token"));
            
        }
        setDataForList();
        // 2.获取当前月份所有数据
        startGetCurrentMonthData(currentSelectedYear, currentSelectedMonth,
                getCurrentMonthTimeOfLastData(currentSelectedYear, currentSelectedMonth));
    }
    
    
    /**
     * 查询本月数据库数据中最后一条记录中的时间
     */
    private String getCurrentMonthTimeOfLastData(int currentYear2, int currentMonth2) {
        // Stays null when the month has no stored rows, and startGetCurrentMonthData then leaves
        // out the starTime parameter.
        String time = null;
        ArrayList<DPIncomAndExpensesModel> dataList = (ArrayList<DPIncomAndExpensesModel>) finalDb.findAllByWhereWithOrder(DPIncomAndExpensesModel.class,
                "incomeexpenses"
                        + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                .getStringDefaultValue("login_name"),
                "year = '" + currentYear2 + "' and month='" + currentMonth2 + "'",
                "id desc");
        if (null != dataList && dataList.size() > 0) {
            // With rows ordered by id descending, the last element is the row with the smallest
            // id; its time string is what is returned.
            DPIncomAndExpensesModel mDataModel = dataList.get(dataList.size() - 1);
            time = mDataModel.getTime();
        }
        
        // 如果没数据，返回null
        
        return time;
    }
    
    
    /**
     * <p>
     * 动态获取所选月的所有数据
     * </p>
     */
    private void startGetCurrentMonthData(int startYear, int startMonth, String startTime) {
        // Every parameter goes into ajaxParams and, in the same order, as a "key=value" string
        // into arrayMD5. Both are passed together to DPHttpUtils.getResponseContent, so a new
        // parameter must be added to both.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getMoneyDetails");
        arrayMD5.add("cmd=getMoneyDetails");
        
        ajaxParams.put("year", startYear + "");
        arrayMD5.add("year=" + startYear);
        ajaxParams.put("month", startMonth + "");
        arrayMD5.add("month=" + startMonth);
        
        // The start time is sent only when the month already has stored rows; otherwise the
        // request asks for the month without it.
        if (null != startTime) {
            ajaxParams.put("starTime", startTime);
            arrayMD5.add("starTime=" + startTime);
        }
        
        ajaxParams.put("token", DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                .getStringDefaultValue("token"));
        arrayMD5.add("token="
                + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                        .getStringDefaultValue("token"));
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        
        // On failure the loading dialog is closed and an error toast is shown. On success the
        // dialog is closed whether or not the response is accepted.
        DPHttpUtils.getResponseContent(
                arrayMD5,
                "json",
                ajaxParams,
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DPUIUtils.getInstance().cancelNetLoadDialog();
                        DPUIUtils.getInstance().showToast(DPIncomeAndExpensesListActivity.this, R.string.http_error_service_client);
                        
                    }
                    
                    
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.d(TAG, t);
                        DPIncomAndExpensesDataResponse incomeExpensesResponse = new DPIncomAndExpensesDataResponse(
                                t);
                        // A response counts only if it was built and
                        // DPBaseResponse.differentResponse accepts it.
                        if (null != incomeExpensesResponse
                                && DPBaseResponse.differentResponse(incomeExpensesResponse,
                                        DPIncomeAndExpensesListActivity.this)) {
                            ArrayList<DPIncomAndExpensesModel> incomeExpensesdataListTemp = incomeExpensesResponse.getIncomAndExpenseDataList();
                            
                            Log.i("test", incomeExpensesdataListTemp.toString());
                            if (incomeExpensesdataListTemp != null
                                    && incomeExpensesdataListTemp.size() > 0) {
                                // New rows are saved without duplicates, and the list is then
                                // rebuilt from the database, not from the response.
                                saveNewIncomeExpensesListInDb(incomeExpensesdataListTemp);
                                setDataForList();
                                
                            }
                            else if (incomeExpensesdataList.isEmpty()) {
                                // 服务器端取出数据为空，且本月列表没有数据，显示默认图标
                                incomeAndExpendDefaultIconRl.setVisibility(View.VISIBLE);
                                
                            }
                        }
                        // The loading dialog is closed whether or not the response is accepted.
                        DPUIUtils.getInstance().cancelNetLoadDialog();
                        
                    }
                    
                });
        
    }
    
    
    /**
     * <p>
     * 根据获取到的moneyCode，获取对应数据的最新的type，并更新到数据库
     * </p>
     */
    private void getNewOnDepositDateStatus(String token) {
        
        // Sends the codes of stored expense entries typed "start" and, on an accepted reply,
        // writes each returned type into the matching local row. A failure is ignored, so the
        // local types stay as they were.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getMoneyStatus");
        arrayMD5.add("cmd=getMoneyStatus");
        
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        // The codes string is built again from the database here, so it uses the month selected
        // when this method runs.
        ajaxParams.put("moneyCodes", getEveryOnDepositDateId());
        arrayMD5.add("moneyCodes=" + getEveryOnDepositDateId());
        
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        
        DPHttpUtils.getResponseContent(
                arrayMD5,
                "json",
                ajaxParams,
                new AjaxCallBack<String>() {
                    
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
                        Log.d("+" + TAG, t);
                        DPIncomAndExpensesNewDataResponse newDataResponse = new DPIncomAndExpensesNewDataResponse(
                                t);
                        if (null != newDataResponse
                                && DPBaseResponse.differentResponse(newDataResponse,
                                        DPIncomeAndExpensesListActivity.this)) {
                            incomeExpensesNewDataList = newDataResponse.getIncomAndExpenseNewDataList();
                            
                            // For each returned entry, the local row with the same moneyCode is
                            // loaded (the first match is taken), given the new moneyTypes, and
                            // written back under the same moneyCode.
                            for (int j = 0; j < incomeExpensesNewDataList.size(); j++) {
                                DPIncomAndExpensesModel dpIncomAndExpensesModel = finalDb.findAllChatByWhere(DPIncomAndExpensesModel.class,
                                        "incomeexpenses"
                                                + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                                        .getStringDefaultValue("login_name"),
                                        "moneyCode = "
                                                + sqlLiteral(incomeExpensesNewDataList.get(j)
                                                        .getMoneyCode())).get(0);
                                
                                // Only the type changes; every other stored field of the row is
                                // kept as loaded.
                                dpIncomAndExpensesModel.setMoneyTypes(incomeExpensesNewDataList.get(j)
                                        .getMoneyTypes());// 修改状态类型
                                finalDb.updateChat(
                                        dpIncomAndExpensesModel,
                                        "incomeexpenses"
                                                + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                                        .getStringDefaultValue("login_name"),
                                        "moneyCode = "
                                                + sqlLiteral(dpIncomAndExpensesModel.getMoneyCode()));
                            }
                        }
                    }
                    
                    
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        
                    }
                    
                });
    }
    
    
    /**
     * Builds a bracketed, comma-separated list of quoted moneyCodes for the selected month's
     * entries with moneyStatus 2 and type "start". For example, codes A1 and B2 give ["A1","B2"].
     */
    private String getEveryOnDepositDateId() {
        ArrayList<DPIncomAndExpensesModel> expensesList = new ArrayList<DPIncomAndExpensesModel>();
        // 1.查询当前所选年月的所有数据
        expensesList = getAllIncomeExpensesListThisMonthFromDb();
        
        StringBuffer idBuilder = new StringBuffer();
        // A month with no rows gives "[]" directly.
        if (expensesList != null && expensesList.size() > 0) {
            idBuilder.append("[");
            for (int i = 0; i < expensesList.size(); i++) {
                if (expensesList.get(i).getMoneyStatus() == 2
                        && "start".equals(expensesList.get(i)
                                .getMoneyTypes())) {
                    
                    idBuilder.append("\"");
                    idBuilder.append(expensesList.get(i).getMoneyCode());
                    idBuilder.append("\",");
                }
            }
            // If no row matched, the builder holds only "[", its length is 1, and nothing is
            // deleted, so the result is again "[]". Otherwise the trailing comma is removed.
            if (null != idBuilder && idBuilder.length() > 1) {
                idBuilder.deleteCharAt(idBuilder.length() - 1);
            } // 删除最后一个逗号.
            idBuilder.append("]");
            
        }
        else {
            idBuilder.append("[]");
            
        }
        Log.d("start==============", idBuilder.toString());
        
        // Callers compare the length of this result with 2 to tell whether any code was found.
        return idBuilder.toString().trim();
    }
    
    
    /**
     * 一次性获取该用户数据库里面所有的当前年月的数据
     */
    private void setDataForList() {
        // Reads the selected month's rows, regroups and reorders them by day, then hands that new
        // list to the adapter. The field is replaced before setDataList, so item clicks see the
        // same list.
        incomeExpensesdataList = getAllIncomeExpensesListThisMonthFromDb();
        incomeExpensesdataList = constructAdapterDataList(incomeExpensesdataList);
        // dataListAdapter must already exist, which is why initUI runs before initData in
        // onCreate.
        dataListAdapter.setDataList(incomeExpensesdataList);
        showDataInTopView(); // 再次赋值
    }
    
    
    /**
     * 所有的收支数据按天分组，再按时间先后排序 组成可用的adapterList
     */
    private ArrayList<DPIncomAndExpensesModel> constructAdapterDataList(
            ArrayList<DPIncomAndExpensesModel> argIncomeExpensesdataList) {
        // The argument is used only to find which days have data. Each day's rows are then queried
        // again for the selected year and month and appended day by day, newest day first.
        ArrayList<DPIncomAndExpensesModel> incomeExpensesdataTempList = new ArrayList<DPIncomAndExpensesModel>();
        
        // 1.获取所有的日期数据存入列表中,一天一个,有一天就会有同年同月
        incomAndExpenseTimeList = getIncomeExtensesTimeList(argIncomeExpensesdataList);
        for (int i = 0; i < incomAndExpenseTimeList.size(); i++) {
            // 一天一个数据
            incomeExpensesdataTempList.addAll(getOneyDayAdapterDataList(incomAndExpenseTimeList.get(i)));
            
        }
        return incomeExpensesdataTempList;
    }
    
    
    /**
     * 一天的收支数据排列排序
     */
    private ArrayList<DPIncomAndExpensesModel> getOneyDayAdapterDataList(
            DPIncomExpensesTimeModel dpIncomExpensesTimeModel) {
        ArrayList<DPIncomAndExpensesModel> oneDayTempData = new ArrayList<DPIncomAndExpensesModel>();
        // Loads one day of the selected month and year. The day value is quoted with sqlLiteral,
        // while year and month are inserted as quoted integers.
        oneDayTempData = (ArrayList<DPIncomAndExpensesModel>) finalDb.findAllByWhereWithOrder(
                DPIncomAndExpensesModel.class,
                "incomeexpenses"
                        + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                .getStringDefaultValue("login_name"),
                "year = '" + currentSelectedYear + "' and month='" + currentSelectedMonth
                        + "' and day = " + sqlLiteral(dpIncomExpensesTimeModel.getDay()),
                "ID DESC");
        
        // Both totals are computed from the same rows before sorting, so the order does not affect
        // them. For example, incomes of 100 and 50 and an expense of 30 give 150 and 30 on every
        // row of that day.
        double totalIncomeOneDay = getOneDayTotalIncomeOrExtense(oneDayTempData,
                1);
        double totalExtenseOneDay = getOneDayTotalIncomeOrExtense(oneDayTempData,
                2);
        
        // Sorts the day's rows by their time string, newest first, so the first and last flags set
        // below follow time order rather than id order.
        sortInComes(oneDayTempData);
        for (int i = 0; i < oneDayTempData.size(); i++) {
            
            oneDayTempData.get(i).setOneDayFirstData(false);
            oneDayTempData.get(i).setOneDayLastData(false);
            
            // 一天总的总收益
            oneDayTempData.get(i).setOneDayTotalIncome(totalIncomeOneDay);
            oneDayTempData.get(i).setOneDayTotalExpenses(totalExtenseOneDay);
            // A day with a single row gets both the first and the last flag.
            if (i == 0) {
                // 只有第一个数据标记当天第一条
                oneDayTempData.get(i).setOneDayFirstData(true);
            }
            if (i == oneDayTempData.size() - 1) {
                // 只有最后一个数据标记当天最后一条
                oneDayTempData.get(i).setOneDayLastData(true);
            }
            
        }
        return oneDayTempData;
        
    }
    
    
    /**
     * 某一天的总收益（moneyStatus为1）或者总支出（moneyStatus为2），支出不计checkError类型。
     */
    private double getOneDayTotalIncomeOrExtense(
            ArrayList<DPIncomAndExpensesModel> oneDayDataList, int moneyStatus) {
        
        // Sums incomes (moneyStatus 1) and expenses (moneyStatus 2, skipping type "checkError") in
        // one pass, then returns the one asked for. Any other moneyStatus argument returns 0.
        // Unlike the monthly expense total, entries typed "error" are counted here.
        double totalIncome = 0;
        double totalExtense = 0;
        for (int i = 0; i < oneDayDataList.size(); i++) {
            
            if (oneDayDataList.get(i).getMoneyStatus() == 1) {
                totalIncome = totalIncome + oneDayDataList.get(i).getMoney();
            }
            else if (oneDayDataList.get(i).getMoneyStatus() == 2) {
                if (!"checkError".equals(oneDayDataList.get(i)
                        .getMoneyTypes()))
                    totalExtense = totalExtense + oneDayDataList.get(i).getMoney();
            }
        }
        if (moneyStatus == 1) {
            
            return totalIncome;
        }
        else if (moneyStatus == 2) {
            
            return totalExtense;
        }
        return 0;
        
    }
    
    
    /**
     * 获取adapter所有需要排序的data
     */
    private ArrayList<DPIncomExpensesTimeModel> getIncomeExtensesTimeList(
            ArrayList<DPIncomAndExpensesModel> incomeExpensesdataList) {
        // 首先按时间序列把源数据放入set集合，存在集合里的就是不同的，
        // 然后按日从大到小排序
        incomeExpensesDataSet = new HashSet<DPIncomExpensesTimeModel>();
        
        // Collects one time model per row into a set, so days repeat only as far as the equals and
        // hashCode of DPIncomExpensesTimeModel allow. The set's order is arbitrary until the sort
        // below.
        ArrayList<DPIncomExpensesTimeModel> incomAndExpenseTimeTempList = new ArrayList<DPIncomExpensesTimeModel>();
        
        for (int i = 0; i < incomeExpensesdataList.size(); i++) {
            DPIncomExpensesTimeModel timeTempModel = new DPIncomExpensesTimeModel();
            
            timeTempModel.setDay(incomeExpensesdataList.get(i).getDay());
            timeTempModel.setMonth(incomeExpensesdataList.get(i).getMonth());
            timeTempModel.setYear(incomeExpensesdataList.get(i).getYear());
            incomeExpensesDataSet.add(timeTempModel);
            
        }
        // 循环结束，便排除了重复，返回了所有不重复的IncomAndExpenseTimeModel对象
        Iterator<DPIncomExpensesTimeModel> it = incomeExpensesDataSet.iterator();
        while (it.hasNext()) {
            incomAndExpenseTimeTempList.add(it.next());
        }
        // SortByDay puts larger day numbers first, e.g. days 3, 17 and 9 become 17, 9, 3.
        Collections.sort(incomAndExpenseTimeTempList, new SortByDay()); // 对日期进行排序
        return incomAndExpenseTimeTempList;
    }
    
    
    /**
     * All stored rows of the selected year and month, newest id first. Many methods here rely on
     * it, so they all follow currentSelectedYear and currentSelectedMonth.
     */
    private ArrayList<DPIncomAndExpensesModel> getAllIncomeExpensesListThisMonthFromDb() {
        ArrayList<DPIncomAndExpensesModel> dataList = (ArrayList<DPIncomAndExpensesModel>) finalDb.findAllByWhereWithOrder(DPIncomAndExpensesModel.class,
                "incomeexpenses"
                        + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                .getStringDefaultValue("login_name"),
                "year = '" + currentSelectedYear + "' and month='" + currentSelectedMonth + "'",
                "id desc");
        return dataList;
    }
    
    
    /**
     * 存入数据库之前要判断这条数据是否存在，存在就不添加
     */
    private void saveNewIncomeExpensesListInDb(
            ArrayList<DPIncomAndExpensesModel> incomeExpensesdataList) {
        
        // A row is saved only if no stored row matches all five of year, month, day, time and
        // moneyCode. The same entry fetched twice is therefore stored once.
        for (int i = 0; i < incomeExpensesdataList.size(); i++) {
            List<DPIncomAndExpensesModel> list = finalDb.findAllByWhereWithOrder(
                    DPIncomAndExpensesModel.class,
                    "incomeexpenses"
                            + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                    .getStringDefaultValue("login_name"),
                    "year = " + sqlLiteral(incomeExpensesdataList.get(i).getYear()) + " and month="
                            + sqlLiteral(incomeExpensesdataList.get(i).getMonth()) + " and day = "
                            + sqlLiteral(incomeExpensesdataList.get(i).getDay()) + " and time = "
                            + sqlLiteral(incomeExpensesdataList.get(i).getTime())
                            + " and moneyCode = "
                            + sqlLiteral(incomeExpensesdataList.get(i).getMoneyCode()),
                    "ID DESC");
            if (null == list || list.size() <= 0) {
                
                finalDb.save(
                        incomeExpensesdataList.get(i),
                        "incomeexpenses"
                                + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                        .getStringDefaultValue("login_name"));
            }
            
        }
    }
    
    
    /**
     * Turns any value into a quoted SQL string literal with embedded single quotes doubled, using
     * String.valueOf, so a null becomes the text "null".
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    
    
    /**
     * Header views must be found before the list, and both before initData, because setDataForList
     * writes to the header text views and the adapter.
     */
    private void initUI() {
        initTopView();
        initListView();
        
    }
    
    
    private void initListView() {
        incomeAndExpensesLv = (ListView) findViewById(R.id.incom_expenses_list_lv);
        
        dataListAdapter = new DPIncomeAndExpensesListAdapter(DPIncomeAndExpensesListActivity.this);
        incomeAndExpensesLv.setAdapter(dataListAdapter);
        // Starts with an empty list so the adapter and click handler have a list to work with
        // before the first setDataForList.
        incomeExpensesdataList = new ArrayList<DPIncomAndExpensesModel>();
        // 第一次初始化数据，未赋值 为空
        dataListAdapter.setDataList(incomeExpensesdataList);
        
        incomeAndExpensesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DPIncomeAndExpensesListActivity.this,
                        DPIncomeAndExpensesDetailActivity.class);
                // Passes the clicked entry's moneyCode and the entry itself (cast to Parcelable)
                // to the detail screen.
                intent.putExtra("incomeExtensesMoneyCode",
                        incomeExpensesdataList.get(position).getMoneyCode());
                intent.putExtra("incomeExtenses", (Parcelable) incomeExpensesdataList.get(position));
                DPIncomeAndExpensesListActivity.this.startActivity(intent);
            }
        });
        
    }
    
    
    private void initTopView() {
        dashedLineView = (DPMyDashedLineView) findViewById(R.id.dashed_LineView);
        yearMonthLl = (LinearLayout) findViewById(R.id.year_mounth_ll);
        selectedYearTv = (TextView) findViewById(R.id.selected_year_tv);
        selectedMonthTv = (TextView) findViewById(R.id.selected_mounth_tv);
        selectedMonthStateIv = (ImageView) findViewById(R.id.selected_mounth_iv);
        currentMonthTotalIncomeTv = (TextView) findViewById(R.id.selected_mounth_total_incom_tv);
        currentMonthTotalExpensesTv = (TextView) findViewById(R.id.selected_mounth_total_expenses_tv);
        incomeAndExpendDefaultIconRl = (RelativeLayout) findViewById(R.id.income_and_expend_default_icon_rl);
        
        // Fills the header at once with the stored totals of the selected month, which is why
        // finalDb must already be set.
        showDataInTopView(); // 再次赋值
        // Each tap flips the arrow icon up and opens a new popup over the same month and year
        // lists; the chosen month comes back through the handler.
        yearMonthLl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectedMonthStateIv.setImageResource(R.drawable.purselist_up);
                selectPopWindow = new DPIncomeAndExpensesTimePopupWindow(DPIncomeAndExpensesListActivity.this,
                        monthDataList, yearDataList);
                selectPopWindow.showPopupWindow(yearMonthLl, 0);
            }
        });
    }
    
    
    /**
     * 给页面加载数据
     */
    private void showDataInTopView() {
        // Pads one-digit months with a leading zero, e.g. 3 shows "03" and 11 shows "11".
        selectedMonthTv.setText(currentSelectedMonth > 9 ? currentSelectedMonth + ""
                : ("0" + currentSelectedMonth));
        selectedYearTv.setText(currentSelectedYear + "年");
        currentMonthTotalIncomeTv.setText(getCurrentMonthTotalIncome());
        // Every minus sign is removed from the formatted expense total, e.g. "-35.50" is shown as
        // "35.50".
        currentMonthTotalExpensesTv.setText((getCurrentMonthTotalExtenses().replaceAll("-", "")));
    }
    
    
    /**
     * 本月总的支出
     */
    @SuppressLint("DefaultLocale")
    private String getCurrentMonthTotalExtenses() {
        // Sums the selected month's stored expenses (moneyStatus 2), leaving out types
        // "checkError" and "error".
        ArrayList<DPIncomAndExpensesModel> dataList = (ArrayList<DPIncomAndExpensesModel>) finalDb.findAllByWhereWithOrder(DPIncomAndExpensesModel.class,
                "incomeexpenses"
                        + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                .getStringDefaultValue("login_name"),
                "year = '" + currentSelectedYear + "' and month='" + currentSelectedMonth
                        + "' and moneyStatus='2'",
                "id desc");
        double totalExtenses = 0;
        if (null != dataList && dataList.size() > 0) {
            
            for (int i = 0; i < dataList.size(); i++) {
                if (!"checkError".equals(dataList.get(i).getMoneyTypes())
                        && !"error".equals(dataList.get(i).getMoneyTypes())) {
                    totalExtenses = totalExtenses + dataList.get(i).getMoney();
                    
                }
                
            }
            
            // Two decimals in the default locale, e.g. 20.5 + 10 gives "30.50"; a month with no
            // expense rows gives "0.00".
            return String.format("%.2f", totalExtenses);
        }
        return "0.00";
    }
    
    
    /**
     * 本月总的收益
     */
    @SuppressLint("DefaultLocale")
    private String getCurrentMonthTotalIncome() {
        ArrayList<DPIncomAndExpensesModel> dataList = new ArrayList<DPIncomAndExpensesModel>();
        // Sums every stored income row (moneyStatus 1) of the selected month, with no type
        // excluded.
        dataList = (ArrayList<DPIncomAndExpensesModel>) finalDb.findAllByWhereWithOrder(DPIncomAndExpensesModel.class,
                "incomeexpenses"
                        + DPSharedPreferences.getInstance(DPIncomeAndExpensesListActivity.this)
                                .getStringDefaultValue("login_name"),
                "year = '" + currentSelectedYear + "' and month='" + currentSelectedMonth
                        + "' and moneyStatus='1'",
                "id desc");
        double totalIncome = 0;
        
        if (null != dataList && dataList.size() > 0) {
            
            for (int i = 0; i < dataList.size(); i++) {
                totalIncome = totalIncome + dataList.get(i).getMoney();
            }
            // Formatted the same way as the expense total, e.g. 100 + 50.25 gives "150.25".
            return String.format("%.2f", totalIncome);
        }
        return "0.00";
        
    }
    
    
    // 此活动的请求码;目标活动返回的结果;返回的意图
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    
    /**
     * The Up button reports RESULT_OK to the caller and closes the screen; other items go to the
     * parent class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
            flag = true;
        }
        else {
            
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
        
    }
    
    
    /**
     * The back key also sets RESULT_OK and finishes, then the event is still passed to the parent
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    private void sortInComes(ArrayList<DPIncomAndExpensesModel> oneDayIncomeData) {
        Collections.sort(oneDayIncomeData, new Comparator<DPIncomAndExpensesModel>() {
            public int compare(DPIncomAndExpensesModel object1, DPIncomAndExpensesModel object2) {
                // Orders entries newest first by their parsed "yyyy-MM-dd HH:mm:ss" time. Each
                // comparison parses both strings again.
                if (strToTimeMillis(object1.getTime()) > strToTimeMillis(object2.getTime())) {
                    return -1;
                }
                else if (strToTimeMillis(object1.getTime()) < strToTimeMillis(object2.getTime())) {
                    return 1;
                }
                else
                    return 0;
            }
        });
    }
    
    /**
     * Compares day strings as integers, larger first. If either day cannot be parsed, the
     * exception is logged and the pair counts as equal.
     */
    class SortByDay implements Comparator<DPIncomExpensesTimeModel> {
        @Override
        public int compare(DPIncomExpensesTimeModel o1, DPIncomExpensesTimeModel o2) {
            int result = 0;
            
            try {
                if (Integer.parseInt(o1.getDay()) > Integer.parseInt(o2.getDay())) {
                    
                    result = -1;
                }
                else if (Integer.parseInt(o1.getDay()) < Integer.parseInt(o2.getDay())) {
                    result = 1;
                }
            }
            catch (Exception e) {
                DPLog.d("Sort", e.toString());
            }
            
            return result;
            
        }
    }
    
    
    /**
     * 将一个特定日期格式的时间转化为Date对象,再求毫秒值
     */
    @SuppressLint("SimpleDateFormat")
    private long strToTimeMillis(String str) {
        // A new formatter is made on each call, and the pattern must match the stored time strings
        // exactly for parsing to succeed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // If parsing fails, date keeps its initial value of the current time, so an unreadable
        // time sorts as if it happened now.
        try {
            date = format.parse(str);
        }
        catch (ParseException e) {
            DPLog.d("strToTime", e.toString());
        }
        Calendar c = Calendar.getInstance();
        // A null date leaves the calendar at the current time, giving the same result as a failed
        // parse.
        if (date != null) {
            c.setTime(date);
        }
        return c.getTimeInMillis();
    }
    
}
