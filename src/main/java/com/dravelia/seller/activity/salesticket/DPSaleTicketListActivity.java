/*
 * Shows a paged, filterable list of sale and collection tickets with money totals, and lets the
 * user open, print or void a ticket. onCreate builds the views and wires the filter and back
 * buttons. initData then may derive a filter from the launch intent and requests page 1 through
 * getSaleDataList. Each response goes to showData, which formats the totals, merges the page into
 * the shared orders list and sets the load-more footer; onRefresh, onLoadMore and onActivityResult
 * reuse the same request after changing page or saleModel. Long-clicking a row offers print and,
 * depending on its abandoned type, void, which runs invalidOrder and then showDialogTip to update
 * the row or report the server's refusal.
 */
package com.dravelia.seller.activity.salesticket;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.printersetting.DPPrinterUtils;
import com.dravelia.seller.adapter.DPSaleTicketListAdapter;
import com.dravelia.seller.datamodel.DPSaleTicketListModel;
import com.dravelia.seller.datamodel.DPSaleTicketListModel.SaleTicketItemEntity;
import com.dravelia.seller.datamodel.DpScreenSaleModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPSaleTicketListResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own listener for pull gestures, row clicks, row long clicks and confirm-dialog
 * buttons, so all those callbacks share the fields of one instance.
 */
public class DPSaleTicketListActivity extends DPParentActivity implements
        DPXListView.IDPXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        DialogInterface.OnClickListener {

    private TextView saleTotalMoneyTv;
    private TextView paidInTotalMoneyTv;
    private TextView orderTotalNumTv;
    /**
     * True from the start of a list request until its success or failure callback runs; onRefresh
     * and onLoadMore check it so a pull gesture does not start a second list request while one is
     * in flight.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent with each list request. It is reset to 1 for a refresh or a new
     * filter and incremented by onLoadMore. Page 1 makes showData replace orders rather than
     * append to it.
     */
    private int page = 1;
    /**
     * Rows requested per page; onLoadMore treats a last page shorter than this as the end of the
     * data.
     */
    private int pageSize = 50;

    /**
     * Total ticket count reported in the latest response, compared with the accumulated orders
     * size to decide whether more pages exist.
     */
    private int orderTotalCount;
    /**
     * Rows of the most recent page only, as returned by the latest response.
     */
    private ArrayList<DPSaleTicketListModel.SaleTicketItemEntity> arrayList;
    /**
     * All rows loaded so far across pages, handed whole to the adapter; a list-view position p
     * maps to index p - 1 here.
     */
    private ArrayList<DPSaleTicketListModel.SaleTicketItemEntity> orders = new ArrayList<DPSaleTicketListModel.SaleTicketItemEntity>();

    private DPXListView saleListView;
    private DPSaleTicketListAdapter dpSaleTicketListAdapter;
    /**
     * Current filter, set from the launch intent or from the filter screen's result; while null,
     * getSaleDataList falls back to today's date range.
     */
    private DpScreenSaleModel saleModel;

    /**
     * Set when the activity is recreated with saved state, and passed through to each selection
     * dialog shown on long click.
     */
    private boolean isShow = false;
    private int type = -1;

    /**
     * Starts this screen for a result, filtered on the given phone: the CUSTOMER_DETIAL type extra
     * makes getIntentData build a search on it.
     */
    public static void invoke(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, DPSaleTicketListActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", DPConstants.START_ACTIVITY.CUSTOMER_DETIAL);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isShow = true;
        }
        // Action bar setup runs before setContentView, passing the screen title and the
        // filter-action string resource to rightButtonAndRightViewModel.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            rightButtonAndRightViewModel(DPResourceUtil.getString(this, R.string.title_activity_dpsale_ticket_list),
                    R.string.action_screen_title, false);
        }
        setContentView(R.layout.activity_dpsale_ticket_list);
        // initView must run before initData, because the request callbacks use saleListView and
        // the adapter that initView creates.
        initView();
        uiClickListener();
        initData();
    }

    private void getIntentData() {
        // Only a launch through invoke, which sets the type extra, builds a filter here; otherwise
        // saleModel stays null and the first request covers today only.
        if (getIntent() != null && getIntent().getIntExtra("type", -1) == DPConstants.START_ACTIVITY.CUSTOMER_DETIAL) {
            try {
                saleModel = new DpScreenSaleModel();
                saleModel.setSearchString(getIntent().getStringExtra("phone"));
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String nowStrDate = sdf2.format(date);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The window is the last 180 days up to today. Start and end go to the server as
                // yyyy-MM-dd, while dateName joins the same range as yyyy.MM.dd, earlier date
                // first.
                int day = -180;
                cal.add(Calendar.DAY_OF_YEAR, day);
                Date beforeDate = cal.getTime();
                String beforeStrDate = sdf2.format(beforeDate);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String s1 = sdf.format(date);
                String s2 = sdf.format(beforeDate);

                saleModel.setStartDate(beforeStrDate);
                saleModel.setEndDate(nowStrDate);
                // -1 is the no-filter value for employee, order type, arrears type, pay type and
                // store, and getSaleDataList omits any parameter holding it.
                saleModel.setEmployeeId(-1L);
                // Unless seller_level is "90", the store is pinned to the assistant's stored shop
                // id. Integer.parseInt throws on a missing or non-numeric value; the catch below
                // swallows that, leaving saleModel non-null with only the fields set before the
                // failure.
                if (!"90".equals(DPSharedPreferences.getInstance(DPSaleTicketListActivity.this).getStringDefaultValue("seller_level"))) {
                    saleModel.setShopStoreId(Integer.parseInt(DPSharedPreferences.getInstance(DPSaleTicketListActivity.this).getStringDefaultValue("assisstant_shop_store_id")));
                } else {
                    saleModel.setShopStoreId(-1);
                }
                saleModel.setOrderType(-1);
                saleModel.setOweMoneyType(-1);
                saleModel.setPayType(-1);
                saleModel.setDateName(s2 + "-" + s1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        getIntentData();
        getSaleDataList(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                DPResourceUtil.getDateFormatString(new Date()));
    }

    private void getSaleDataList(String token, String timeStamp) {
        // Set before anything else so that a pull gesture during the request is ignored; both
        // callbacks below clear it.
        isLoading = true;
        DPUIUtils.getInstance().showNetLoadDialog(this, "加载中...");
        ArrayList<String> arrayMD5 = new ArrayList<>();
        // Every parameter put into ajaxParams is also appended to arrayMD5 as key=value, in the
        // same order, and both go to DPHttpUtils.getResponseContent together; adding a parameter
        // needs both lines.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getHDAllOrderList");
        arrayMD5.add("cmd=getHDAllOrderList");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        // 分页必传
        ajaxParams.put("pageSize", pageSize + "");
        arrayMD5.add("pageSize=" + pageSize);
        ajaxParams.put("page", page + "");
        arrayMD5.add("page=" + page);
        // 角色类型
        ajaxParams.put("role", DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level"));
        arrayMD5.add("role=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level"));
        if (saleModel != null) {
            // 日期
            if (saleModel.getStartDate() != null) {
                ajaxParams.put("billDateStart", saleModel.getStartDate());
                arrayMD5.add("billDateStart=" + saleModel.getStartDate());
            } else {
                ajaxParams.put("billDateStart", DPResourceUtil.getDateFormatSimple(new Date()));
                arrayMD5.add("billDateStart=" + DPResourceUtil.getDateFormatSimple(new Date()));
            }
            if (saleModel.getEndDate() != null) {
                ajaxParams.put("billDateEnd", saleModel.getEndDate());
                arrayMD5.add("billDateEnd=" + saleModel.getEndDate());
            } else {
                ajaxParams.put("billDateEnd", DPResourceUtil.getDateFormatSimple(new Date()));
                arrayMD5.add("billDateEnd=" + DPResourceUtil.getDateFormatSimple(new Date()));
            }
            if (saleModel.getOrderType() != -1) {
                ajaxParams.put("orderType", saleModel.getOrderType() + "");
                arrayMD5.add("orderType=" + saleModel.getOrderType());
            }
            if (saleModel.getOweMoneyType() != -1) {
                ajaxParams.put("arrearsType", saleModel.getOweMoneyType() + "");
                arrayMD5.add("arrearsType=" + saleModel.getOweMoneyType());
            }
            if (saleModel.getPayType() != -1) {
                ajaxParams.put("payMethod", saleModel.getPayType() + "");
                arrayMD5.add("payMethod=" + saleModel.getPayType());
            }
            if (saleModel.getSearchString() != null) {
                ajaxParams.put("searchContent", saleModel.getSearchString());
                arrayMD5.add("searchContent=" + saleModel.getSearchString());
            }
            // With no store chosen, a seller_level other than "90" still limits the query to the
            // assistant's own store; level "90" sends no shopStoreId at all.
            if (saleModel.getShopStoreId() != -1) {
                ajaxParams.put("shopStoreId", saleModel.getShopStoreId() + "");
                arrayMD5.add("shopStoreId=" + saleModel.getShopStoreId());
            }else{
                if(!"90".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level"))){
                    ajaxParams.put("shopStoreId", DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id"));
                    arrayMD5.add("shopStoreId=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id"));
                }
            }
            if (saleModel.getEmployeeId() != -1) {
                ajaxParams.put("assistantId", saleModel.getEmployeeId() + "");
                arrayMD5.add("assistantId=" + saleModel.getEmployeeId());
            }
        } else {
            // No filter at all: today's range, plus the assistant's store unless seller_level is
            // "90".
            ajaxParams.put("billDateStart", DPResourceUtil.getDateFormatSimple(new Date(System.currentTimeMillis())));
            arrayMD5.add("billDateStart=" + DPResourceUtil.getDateFormatSimple(new Date(System.currentTimeMillis())));
            ajaxParams.put("billDateEnd", DPResourceUtil.getDateFormatSimple(new Date(System.currentTimeMillis())));
            arrayMD5.add("billDateEnd=" + DPResourceUtil.getDateFormatSimple(new Date(System.currentTimeMillis())));
            if(!"90".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level"))){
                ajaxParams.put("shopStoreId", DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id"));
                arrayMD5.add("shopStoreId=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id"));
            }
        }

        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                // The dialog, loading flag and pull header are reset before parsing, so the UI
                // recovers even when no model can be read; a null model leaves the list and totals
                // unchanged.
                super.onSuccess(t);
                DPLog.d("saleList", t);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                isLoading = false;
                saleListView.stopRefresh();
                saleListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
                saleListView.resetHeaderHeight();
                DPSaleTicketListResponse dpSaleTicketListResponse = new DPSaleTicketListResponse(t);
                DPSaleTicketListModel dpSaleTicketListModel = dpSaleTicketListResponse.getDpSaleTicketListModel();
                if (dpSaleTicketListModel != null) {
                    showData(dpSaleTicketListModel);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Same UI reset as on success, then the library's message is shown as a toast; the
                // rows already in orders stay on screen.
                super.onFailure(t, errorNo, strMsg);
                isLoading = false;
                saleListView.stopRefresh();
                saleListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
                saleListView.resetHeaderHeight();
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.showSingleToast(DPSaleTicketListActivity.this, strMsg);
            }
        });
    }

    private void showData(DPSaleTicketListModel dpSaleTicketListModel) {
        // Each total is rounded half-up to two decimals. Whole amounts print without a fraction,
        // and amounts of a million or more are shown in units of 万 (ten thousand) with up to two
        // decimals.
        double temp;
        if (dpSaleTicketListModel.getOrderTotalAmount() != null) {
            BigDecimal b = new BigDecimal(dpSaleTicketListModel.getOrderTotalAmount().doubleValue());
            temp = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            String endMoney = Double.toString(temp);
            // Whole-amount branch. 2500000.0 gives money 2500000 ≥ 1000000 and d = 250.0, which
            // again ends in ".0", so the text is "250万". 1234567.0 gives d = 123.4567, rounded to
            // 123.46 and shown as "123.46万". 5000.0 is shown as "5000".
            if (endMoney.endsWith(".0") || endMoney.endsWith(".00")) {
                int money = (int) temp;
                if (money >= 1000000) {
                    double d = money / 10000.0;
                    BigDecimal b1 = new BigDecimal(d);
                    double doubleValue = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (Double.toString(doubleValue).endsWith(".0") || Double.toString(doubleValue).endsWith(".00")) {
                        int ten = (int) doubleValue;
                        saleTotalMoneyTv.setText(ten + "万");
                    } else {
                        saleTotalMoneyTv.setText(doubleValue + "万");
                    }
                } else {
                    saleTotalMoneyTv.setText(money + "");
                }
            } else if (temp > 1000000) {
                double d = temp / 10000.0;
                BigDecimal b1 = new BigDecimal(d);
                double doubleValue = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (Double.toString(doubleValue).endsWith(".0") || Double.toString(doubleValue).endsWith(".00")) {
                    int ten = (int) doubleValue;
                    saleTotalMoneyTv.setText(ten + "万");
                } else {
                    saleTotalMoneyTv.setText(doubleValue + "万");
                }
            } else {
                saleTotalMoneyTv.setText(endMoney + "");
            }
        }

        // Same formatting as above, applied to the payable amount and written to the paid-in view.
        if (dpSaleTicketListModel.getOrderAmountPayable() != null) {
            BigDecimal b1 = new BigDecimal(dpSaleTicketListModel.getOrderAmountPayable().doubleValue());
            temp = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            String endMoney = Double.toString(temp);
            if (endMoney.endsWith(".0") || endMoney.endsWith(".00")) {
                int money = (int) temp;
                if (money >= 1000000) {
                    double d = money / 10000.0;
                    BigDecimal b = new BigDecimal(d);
                    double doubleValue = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (Double.toString(doubleValue).endsWith(".0") || Double.toString(doubleValue).endsWith(".00")) {
                        int ten = (int) doubleValue;
                        paidInTotalMoneyTv.setText(ten + "万");
                    } else {
                        paidInTotalMoneyTv.setText(doubleValue + "万");
                    }
                } else {
                    paidInTotalMoneyTv.setText(money + "");
                }
            } else if (temp > 1000000) {
                double d = temp / 10000.0;
                BigDecimal b = new BigDecimal(d);
                double doubleValue = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (Double.toString(doubleValue).endsWith(".0") || Double.toString(doubleValue).endsWith(".00")) {
                    int ten = (int) doubleValue;
                    paidInTotalMoneyTv.setText(ten + "万");
                } else {
                    paidInTotalMoneyTv.setText(doubleValue + "万");
                }
            } else {
                paidInTotalMoneyTv.setText(endMoney + "");
            }
        }

        orderTotalNumTv.setText(dpSaleTicketListModel.getOrderTotalCount() + "");
        arrayList = dpSaleTicketListModel.getOrders();
        // Page 1 replaces the accumulated rows after a refresh or a new filter; later pages
        // append.
        if (page == 1) {
            orders.clear();
            orders.addAll(dpSaleTicketListModel.getOrders());
        } else {
            orders.addAll(dpSaleTicketListModel.getOrders());
        }
        orderTotalCount = dpSaleTicketListModel.getOrderTotalCount();
        // Compares this page's row count, not the accumulated count, with orderTotalCount. With
        // 120 in total and pageSize 50, pull-load stays on after every page, including the final
        // 20 rows, and onLoadMore then makes the end-of-list decision. With 30 in total, 30 is not
        // below 30, so the no-more footer shows at once.
        if (dpSaleTicketListModel.getOrders().size() < orderTotalCount) {
            saleListView.setPullLoadEnable(true);
            saleListView.mFooterView.contentBottom.setVisibility(View.GONE);
            saleListView.mFooterView.mContentView.setVisibility(View.VISIBLE);
        } else {
            saleListView.setPullLoadEnable(false);
            saleListView.mFooterView.contentBottom.setVisibility(View.VISIBLE);
            saleListView.mFooterView.noMoreTv.setText("没有更多记录啦");
            saleListView.mFooterView.mContentView.setVisibility(View.GONE);
        }
        // The adapter always receives the whole accumulated list, not just the new page.
        dpSaleTicketListAdapter.replaceData(orders);
    }

    private void initView() {
        saleTotalMoneyTv = (TextView) findViewById(R.id.sales_money);
        paidInTotalMoneyTv = (TextView) findViewById(R.id.paid_in_money);
        orderTotalNumTv = (TextView) findViewById(R.id.order_num);
        saleListView = (DPXListView) findViewById(R.id.sale_list_view);
        // Pull-load starts enabled with the footer hidden; showData and onLoadMore adjust it once
        // the first counts are known.
        saleListView.setPullRefreshEnable(true);
        saleListView.setPullLoadEnable(true);
        saleListView.mFooterView.hide();
        saleListView.mFooterView.contentBottom.setVisibility(View.GONE);
        saleListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        saleListView.setDPXListViewListener(this);
        saleListView.setOnItemClickListener(this);
        saleListView.setOnItemLongClickListener(this);
        // The adapter starts empty and is filled only through replaceData.
        dpSaleTicketListAdapter = new DPSaleTicketListAdapter(this,
                new ArrayList<SaleTicketItemEntity>());
        saleListView.setAdapter(dpSaleTicketListAdapter);
    }

    private void uiClickListener() {
        // Opens the filter screen with the current filter, if any, for request code SALESCREEN,
        // guarded by DPUIUtils.isFastDoubleClick; the chosen filter comes back in
        // onActivityResult.
        rightTextBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!DPUIUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(DPSaleTicketListActivity.this, DPScreenSaleTicketActivity.class);
                    if (saleModel != null) {
                        intent.putExtra("saleModel", saleModel);
                    }
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.SALESCREEN);
                }
            }
        });
        // Tapping the centre title closes the screen.
        centerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   final int itemPosition, long arg3) {
        // If abandonedType is 0, the dialog offers only print and cancel; any other value also
        // offers void. showDialogTip sets the type to 0 once the server accepts a void, so a
        // voided row is no longer offered void. itemPosition is one ahead of the orders index.
        if (orders.get(itemPosition - 1).getAbandonedType() == 0) {
            DPUIUtils.getInstance().showSelectItemDialog(
                    DPSaleTicketListActivity.this,
                    new String[]{"打印", "取消"},
                    0,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Choices are matched by their label text, so these strings must equal
                            // those in the array passed above.
                            if (((String) ((Adapter) parent.getAdapter())
                                    .getItem(position)).equals("打印")) {
                                DPUIUtils.getInstance().cancelDiaolog();
                            } else if (((String) ((Adapter) parent
                                    .getAdapter()).getItem(position))
                                    .equals("取消")) {
                                DPUIUtils.getInstance().cancelDiaolog();
                            }
                        }
                    }, isShow);
        } else {
            DPUIUtils.getInstance().showSelectItemDialog(
                    DPSaleTicketListActivity.this,
                    new String[]{"作废", "打印", "取消"},
                    0,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            if (((String) ((Adapter) parent.getAdapter())
                                    .getItem(position)).equals("作废")) {
                                DPUIUtils.getInstance().cancelDiaolog();
                                // The menu dialog is closed before the void request, which shows
                                // its own loading dialog.
                                invalidOrder(orders.get(itemPosition - 1));
                            } else if (((String) ((Adapter) parent
                                    .getAdapter()).getItem(position))
                                    .equals("打印")) {
                                DPUIUtils.getInstance().cancelDiaolog();
                                // Printing runs only below Build.VERSION_CODES.M;
                                // Build.VERSION.SDK holds the API level as a string, hence the
                                // parse. Newer devices get a toast saying printing is not
                                // supported.
                                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.M) {
                                    SaleTicketItemEntity ste = orders.get(itemPosition - 1);
                                    DPPrinterUtils.getSaleListInfo(DPSaleTicketListActivity.this, ste.getOrderId(), ste.getOrderType());
                                } else {
                                    DPUIUtils.getInstance().showToast(DPSaleTicketListActivity.this, "您的手机暂不支持打印功能");
                                }
                            } else if (((String) ((Adapter) parent
                                    .getAdapter()).getItem(position))
                                    .equals("取消")) {// 不进行任何操作,关闭dialog
                                DPUIUtils.getInstance().cancelDiaolog();
                            }
                        }
                    }, isShow);
        }
        // Returning true consumes the long click, so the ordinary item click does not also fire.
        return true;
    }

    /**
     * 作废订单
     */
    protected void invalidOrder(final SaleTicketItemEntity saleTicketItemEntity) {
        // Sends abolishOrder with the row's order id and type and the stored owner as the acting
        // assistant; parameters are mirrored into arrayMD5 as in getSaleDataList.
        DPUIUtils.getInstance().showNetLoadDialog(this, "加载中...");
        ArrayList<String> arrayMD5 = new ArrayList<>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "abolishOrder");
        arrayMD5.add("cmd=abolishOrder");
        ajaxParams.put("orderId", saleTicketItemEntity.getOrderId() + "");
        arrayMD5.add("orderId=" + saleTicketItemEntity.getOrderId());
        ajaxParams.put("orderType", saleTicketItemEntity.getOrderType() + "");
        arrayMD5.add("orderType=" + saleTicketItemEntity.getOrderType());
        ajaxParams.put("thisAssistantId",
                DPSharedPreferences.getInstance(this).getStringDefaultValue(
                        "owner"));
        arrayMD5.add("thisAssistantId="
                + DPSharedPreferences.getInstance(this).getStringDefaultValue(
                "owner"));
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        // This timestamp comes from getDateFormatSimple, while list requests use
        // getDateFormatString.
        String timeStamp = DPResourceUtil.getDateFormatSimple(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPLog.d("invalidOrder", t);
                // Only the response code is used; showDialogTip turns it into a row update or an
                // error dialog.
                DPJsonOrXmlBaseResponse dpParseBaseResponse = new DPJsonOrXmlBaseResponse(t);
                showDialogTip(dpParseBaseResponse.getCode(),
                        saleTicketItemEntity);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.showSingleToast(DPSaleTicketListActivity.this, strMsg);
            }
        });
    }

    protected void showDialogTip(int code, SaleTicketItemEntity saleTicketItemEntity) {
        // Code 1 is success: the first row with the same order id gets abandonedType 0 and the
        // adapter is refreshed, which also drops void from its long-click menu. Each negative code
        // shows a confirm dialog naming the refusal: linked documents, already paid, already
        // voided or already written off. Any other code is ignored silently.
        switch (code) {
            case 1:
                for (SaleTicketItemEntity ste : orders) {
                    if (ste.getOrderId() == saleTicketItemEntity.getOrderId()) {
                        ste.setAbandonedType(0);
                        dpSaleTicketListAdapter.replaceData(orders);
                        break;
                    }
                }
                break;
            case -76:
                DPUIUtils.getInstance().showConfirmDialog(this, "有关联单据不能作废", this);
                break;
            case -75:
                DPUIUtils.getInstance().showConfirmDialog(this, "单据已支付不能作废", this);
                break;
            case -74:
                DPUIUtils.getInstance().showConfirmDialog(this, "单据已作废不能作废", this);
                break;
            case -73:
                DPUIUtils.getInstance().showConfirmDialog(this, "单据已核销不能作废", this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = null;
        // Order type 1 opens the sales order detail. Type 2 opens the collection detail, which
        // also gets the assistant's store id. Any other type does nothing.
        if (orders.get(position - 1).getOrderType() == 1) {
            intent = new Intent(this, DPSaleOrdersDetailActivity.class);
        } else if (orders.get(position - 1).getOrderType() == 2) {
            intent = new Intent(this, DPCollectionOrderDetailActivity.class);
            intent.putExtra("storeId", orders.get(position - 1).getAssistantShopStoreId());
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("orderId", orders.get(position - 1).getOrderId());
        intent.putExtra("employeeName", orders.get(position - 1).getAssistantName());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is running; otherwise reloads from page 1 with the current
        // filter, replacing the rows.
        if (!isLoading) {
            page = 1;
            getSaleDataList(
                    DPSharedPreferences.getInstance(this).getStringDefaultValue(
                            "token"),
                    DPResourceUtil.getDateFormatString(new Date()));
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading && orders != null) {
            // The next page is requested only if fewer rows are loaded than the server total and
            // the last page was full. With 120 in total and pageSize 50, pages 2 and 3 load after
            // 50 and 100 rows. After page 3 returns 20, 120 is not below 120, so the else branch
            // turns off pull-load and shows the no-more-records footer.
            if (orders.size() < orderTotalCount && arrayList.size() == pageSize) {
                page++;
                getSaleDataList(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                        DPResourceUtil.getDateFormatString(new Date()));
            } else {
                saleListView.setPullLoadEnable(false);
                saleListView.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                saleListView.mFooterView.noMoreTv.setText("没有更多记录啦");
                saleListView.mFooterView.mContentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful return from the filter screen with data applies; the new filter
        // replaces saleModel and the list reloads from page 1.
        if (intent != null && resultCode == Activity.RESULT_OK && requestCode == DPConstants.START_ACTIVITY.SALESCREEN) {
            saleModel = (DpScreenSaleModel) intent.getSerializableExtra("saleScreen");//解析筛选传递过来的参数
            page = 1;
            getSaleDataList(DPSharedPreferences.getInstance(DPSaleTicketListActivity.this)
                    .getStringDefaultValue("token"), DPResourceUtil
                    .getDateFormatString(new Date()));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the confirm dialogs from showDialogTip close on
        // it, and other buttons are left alone.
        if (which == -1) {
            DPUIUtils.getInstance().cancelDiaolog();
        }
    }
}
