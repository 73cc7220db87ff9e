/*
 * Lets a seller search orders by typed text and page through the results in a pull-to-load list.
 * Typing switches the single button between cancel and search and resets the paging cursor.
 * Pressing search clears the shown rows and calls queryMyOrdersMethod; its callback drops orders
 * already shown and hands the rest to showOrderContent, which fills the shared onSellOrders list
 * and adapter and decides whether load-more stays enabled. onLoadMore reuses the stored condition
 * and updateTime cursor to fetch the next page. isTrust, read from the launching intent, picks
 * both the server command and the detail screen opened from a tapped row.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPOrderVariationAdapter;
import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.dataresponse.DPOrderListResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPClearEditText;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Date;

public class DPSearchOrderActivity extends DPParentActivity implements AdapterView.OnItemClickListener, TextWatcher,
        DPXListView.IDPXListViewListener {

    protected static final String TAG = DPSearchOrderActivity.class.getSimpleName();
    /**
     * Pull-to-refresh is disabled in initView, so results only grow through the search button or
     * load-more.
     */
    private DPXListView search_listview;
    /**
     * Backing list shared with the adapter; it may be the very list returned by the response,
     * adopted in showOrderContent.
     */
    private ArrayList<DPOrderListModel> onSellOrders = null;
    private DPOrderVariationAdapter orderAdapter = null;
    private String condition; // 用户搜素的条件
    private String content = "";// 上次搜索的条件
    private RelativeLayout search_order_null;
    /**
     * Paging cursor: "0" means start from the first page; after a successful reply it holds that
     * reply's last time, which onLoadMore sends to get the next page.
     */
    private String updateTime = "0";
    /**
     * Total order count from the last successful reply; below 10 it turns load-more off and is
     * reset to 0.
     */
    private int orderToatle;
    private Button search_activity_btn;
    private DPClearEditText search_activity_txt;
    private int pageSize = 10;
    /**
     * Comes from the "isTrust" intent extra and defaults to false.
     */
    private boolean isTrust;
    private String goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.search_order_activity);
        isTrust = getIntent().getBooleanExtra("isTrust", false);
        initView();
    }

    private void initView() {
        search_activity_txt = (DPClearEditText) findViewById(R.id.search_order_activity_txt);
        search_order_null = (RelativeLayout) findViewById(R.id.search_order_null);
        search_activity_btn = (Button) findViewById(R.id.search_order_activity_btn);
        search_activity_btn.setText(getResources().getString(R.string.search_activity_cannel));
        search_listview = (DPXListView) findViewById(R.id.search_order_listview);
        search_listview.setPullLoadEnable(true);
        search_listview.setPullRefreshEnable(false);
        search_listview.setDPXListViewListener(this);
        search_activity_btn.setOnClickListener(this);
        search_listview.setOnItemClickListener(this);
        search_activity_txt.addTextChangedListener(this);
        // The field is replaced by whatever view holds focus, which may be null, so the keyboard
        // is only requested when both that view and the input service exist.
        search_activity_txt = (DPClearEditText) this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && search_activity_txt != null) {
            imm.showSoftInput(search_activity_txt, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        condition = s.toString();// 用来判断搜索的条件是否和上次再相同
        updateTime = "0";// 更新时间
        // The button label doubles as state: onClick compares it with the cancel text to decide
        // between closing the screen and searching.
        if (condition.equals("")) {
            search_activity_btn.setText(getResources().getString(R.string.search_activity_cannel));
        } else {
            search_activity_btn.setText(getResources().getString(R.string.search_activity_order));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the list header, so the order behind a row is always onSellOrders.get(position
        // - 1). Rows with adapter view type 3 expand in place instead of opening a detail screen.
        if (parent.getAdapter().getItemViewType(position) == 3) {
            if (onSellOrders != null && onSellOrders.size() > 0) {
                // The tapped entry is hidden and the getShowCount() entries after it are marked
                // visible.
                onSellOrders.get(position - 1).setShow(false);
                // Precondition: the list holds at least position + getShowCount() entries. For
                // example, position 4 with a show count of 2 reveals rows 5 and 6.
                for (int i = position; i < onSellOrders.get(position - 1).getShowCount() + position; i++) {
                    onSellOrders.get(i).setShow(true);
                }
            }
            if (orderAdapter == null) {
                orderAdapter = new DPOrderVariationAdapter(this, onSellOrders, isTrust);
                search_listview.setAdapter(orderAdapter);
                search_listview.setOnItemClickListener(this);
            } else {
                // The adapter already exists, so it is rebound to the current list and redrawn
                // rather than replaced.
                orderAdapter.setmOrderList(onSellOrders);
                orderAdapter.notifyDataSetChanged();
            }
        } else {
            // 委托订单和订单列表一样在 DPTrustOrderDetail 中打开；列表头占第 0 行，订单在 position - 1
            Intent intent = new Intent(this, isTrust ? DPTrustOrderDetail.class : DPOrderDetailsActivity.class);
            intent.putExtra("orderid", onSellOrders.get(position - 1).getId());
            intent.putExtra("isTrust", isTrust);
            intent.putExtra("orderstatus", onSellOrders.get(position - 1).getOrderStatus());
            // The detail screen is started for a result under ORDER_LIST_TO_DETAIL.
            startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_order_activity_btn:
            DPUIUtils.getInstance().hideSoftInput(this);
            if (search_activity_btn.getText().toString().equals(getResources().getString(R.string.search_activity_cannel))) {
                finish();// 点击结束
            } else {
                if (DPHttpUtils.isNet(this)) {
                    showLoadingProgress(this, R.string.dp_loading_tips);
                    if (onSellOrders != null && onSellOrders.size() > 0) {
                        // A new search starts from an empty list so showOrderContent adopts the
                        // fresh reply instead of appending to old rows.
                        onSellOrders.clear();
                        orderAdapter.notifyDataSetChanged();
                        search_listview.mFooterView.hide();
                    }
                    if (!content.equals(condition)) {
                        queryMyOrdersMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                                DPResourceUtil.getDateFormatString(new Date()), "sell", condition,
                                String.valueOf(pageSize), updateTime);

                    } else {
                        // Both branches send the same request; this one forces the cursor back to
                        // "0" because after a successful search with the same text updateTime
                        // holds that reply's last time and would fetch a later page.
                        updateTime = "0";
                        queryMyOrdersMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                                DPResourceUtil.getDateFormatString(new Date()), "sell", condition,
                                String.valueOf(pageSize), updateTime);
                    }
                } else {
                    // Without a network nothing is sent and the list stays cleared.
                    DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
                }
            }
            break;
        default:
            break;
        }
    }

    private void queryMyOrdersMethod(String token, String timeStamp, String orderType, String condition, String pageSize,
            String lastUpdateTime) {
        // Every parameter goes both into ajaxParams and, as "key=value" text, into this list,
        // which is passed alongside the request.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        // Only the trust command sends pageSize and updateTime; the ordinary command sends
        // orderType instead, so the pageSize and lastUpdateTime arguments are not sent in that
        // mode.
        if (isTrust) {
            ajaxParams.put("cmd", "querySellerDraveliaOrders");
            arrayMD5.add("cmd=querySellerDraveliaOrders");
            ajaxParams.put("pageSize", pageSize);
            arrayMD5.add("pageSize=" + pageSize);
            ajaxParams.put("updateTime", lastUpdateTime);
            arrayMD5.add("updateTime=" + lastUpdateTime);
        } else {
            ajaxParams.put("cmd", "queryMyOrders");
            arrayMD5.add("cmd=queryMyOrders");
            ajaxParams.put("orderType", orderType);
            arrayMD5.add("orderType=" + orderType);
        }
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("condition", condition);
        arrayMD5.add("condition=" + condition);
        // 发起网络请求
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
                // On failure the progress dialog, load-more spinner and footer are all cleared so
                // the list can be used again.
                cancelLoadingProgress();
                search_listview.stopLoadMore();
                search_listview.mFooterView.hide();
                DPUIUtils.getInstance().showToast(DPSearchOrderActivity.this, R.string.http_error_service_client);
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
                search_listview.stopLoadMore();
                search_listview.mFooterView.hide();
                DPOrderListResponse orderListResponse = new DPOrderListResponse(t);
                // This is the condition parameter, the text actually sent, which shadows the
                // field; onClick compares later input against it.
                content = condition;
                // 返回正确的数据
                if (orderListResponse != null
                        && DPBaseResponse.differentResponse(orderListResponse, DPSearchOrderActivity.this)) {
                    // Stores the cursor for the next onLoadMore call and the total that decides
                    // whether paging continues.
                    updateTime = String.valueOf(orderListResponse.getLastTime());
                    orderToatle = orderListResponse.getOrderTotals();
                    // Drops incoming orders already shown: for each existing order the first
                    // incoming order with the same id is removed. With shown ids {1, 2} and
                    // incoming ids {2, 3}, only order 3 is appended.
                    if (onSellOrders != null && onSellOrders.size() > 0) {
                        for (int i = 0; i < onSellOrders.size(); i++) {
                            for (int j = 0; j < orderListResponse.getOrderVariations().size(); j++) {
                                if (onSellOrders.get(i).getId().equals(orderListResponse.getOrderVariations().get(j).getId())) {
                                    orderListResponse.getOrderVariations().remove(j);
                                    break;
                                }
                            }
                        }

                    }
                    // Runs only when DPBaseResponse.differentResponse accepts the reply; otherwise
                    // the list is left as it was.
                    showOrderContent(orderListResponse.getOrderVariations());
                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }

    private void showOrderContent(ArrayList<DPOrderListModel> tempOrders) {
        // 展示订单数据和数据刷新
        if (onSellOrders == null) {
            onSellOrders = new ArrayList<DPOrderListModel>();
        }
        // An empty list is replaced by the incoming list itself rather than copied into, so the
        // adapter then holds the response's list.
        if (onSellOrders.size() == 0) {
            onSellOrders = tempOrders;
        } else {
            onSellOrders.addAll(tempOrders);
        }
        // After a search the placeholder shows only when no order at all is held, not when a later
        // page adds nothing.
        if (onSellOrders == null || onSellOrders.size() == 0) {
            search_order_null.setVisibility(View.VISIBLE);
        } else {
            search_order_null.setVisibility(View.GONE);
            // The adapter is created once and reused; the item click listener is set again along
            // with it.
            if (orderAdapter == null) {
                orderAdapter = new DPOrderVariationAdapter(this, onSellOrders, isTrust);
                search_listview.setAdapter(orderAdapter);
                search_listview.setOnItemClickListener(this);
            } else {
                orderAdapter.setmOrderList(onSellOrders);
                orderAdapter.notifyDataSetChanged();
            }
        }

        // The total from the reply, not the page size, decides paging: a total of 7 turns
        // load-more off, and a total of 25 keeps it on.
        if (orderToatle < 10) {
            search_listview.stopLoadMore();
            orderToatle = 0;
            search_listview.setPullLoadEnable(false);
        } else {
            search_listview.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // 上拉加载更多
        if (orderToatle < 10) {
            search_listview.stopLoadMore();
            search_listview.mFooterView.hide();
            orderToatle = 0;
            search_listview.setPullLoadEnable(false);
        } else {
            // A cleared search box blocks paging because the request needs a condition.
            if (condition == null || "".equals(condition)) {
                search_listview.stopLoadMore();
                search_listview.mFooterView.hide();
                DPUIUtils.getInstance().showToast(this, "搜索内容不能为空");
            } else {
                // Typing resets updateTime to "0", so editing the text after a search stops
                // load-more until the search button is pressed again.
                if (updateTime != null && !updateTime.equals("0")) {
                    if (DPHttpUtils.isNet(this)) {
                        // Uses the current condition and the stored cursor; the callback appends
                        // the reply after dropping duplicates.
                        queryMyOrdersMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                                DPResourceUtil.getDateFormatString(new Date()), "sell", condition, String.valueOf(pageSize),
                                updateTime);

                    } else {
                        search_listview.stopLoadMore();
                        DPUIUtils.getInstance().showToast(this, R.string.not_network);
                    }
                } else {
                    // No cursor yet, so the footer is closed without a request.
                    search_listview.stopLoadMore();
                    search_listview.mFooterView.hide();
                }
            }
        }

    }

}
