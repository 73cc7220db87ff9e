/*
 * Shows the change log of one order. onCreate reads the parcelable "order" extra, and initView
 * fills a header with its number, creation time and total price. If there is an order and a
 * network, it sends the queryOrderLog request with token, timestamp and order id. On success the
 * returned list goes to DPOrderDetailHistoryAdapter, which is created on the first result and
 * updated after that. With no order, the header shows placeholder strings and no request is sent.
 */
package com.dravelia.seller.activity.workbench;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPOrderDetailHistoryAdapter;
import com.dravelia.seller.datamodel.DPOrderDetailHistoryModel;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.dataresponse.DPOrderHistoryResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 订单--订单历史记录
 */
public class DPOrderDetailHistoryActivity extends DPParentActivity{
    protected static final String TAG = DPOrderDetailHistoryActivity.class.getSimpleName();

    private DPOrderDetailHistoryAdapter adapter;
    /**
     * Order passed by the caller under "order"; may be null, which switches the header to
     * placeholders and skips the request.
     */
    private DPOrderDetailModel order;
    private ListView order_detail_order_history_listview;
    private TextView headerNo,headerTime,headerTotal;
    /**
     * Refers to the most recent log list taken from a response.
     */
    private ArrayList<DPOrderDetailHistoryModel> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);

            getSupportActionBar().setTitle(R.string.order_detail_order_history);
        }

        setContentView(R.layout.order_detail_history_activity);
        // Read before initView, which needs it for the header and the order id.
        order = getIntent().getParcelableExtra("order");
        historyList = new ArrayList<DPOrderDetailHistoryModel>();
        initView();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The case breaks instead of returning, so the item is also passed to the parent's
                // handler after finish.
                finish();
                break;


            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView(){
        headerNo = (TextView) findViewById(R.id.order_history_no_tv);
        headerTime = (TextView) findViewById(R.id.order_history_time_tv);
        headerTotal = (TextView) findViewById(R.id.order_history_total_tv);

        order_detail_order_history_listview = (ListView) findViewById(R.id.order_detail_order_history_listview);

        if(order != null){
            headerNo.setText(order.getOrderNo());
            headerTime.setText(order.getCreatTime());
            // The total is parsed with Double.valueOf, formatted by getDeciDouble and prefixed
            // with "￥"; a non-numeric total string makes Double.valueOf throw
            // NumberFormatException.
            headerTotal.setText("￥"+ DPResourceUtil.getDeciDouble(Double.valueOf(order.getTotalPrice())));
        }else{
            headerNo.setText(DPResourceUtil.getString(this, R.string.order_detail_no_pre));
            headerTime.setText(DPResourceUtil.getString(this, R.string.order_detail_simple_time));
            headerTotal.setText(DPResourceUtil.getString(this, R.string.order_detail_true_price_string));
        }
        // The request needs the order id, so it is sent only when an order was passed.
        if(order != null){
            if (DPHttpUtils.isNet(this)) {
                showLoadingProgress(this, R.string.dp_loading_tips);
                getOrderHistoryMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                        DPResourceUtil.getDateFormatString(new Date()), order.getOrderId());
            }else{
                DPUIUtils.getInstance().showToast(this, R.string.not_network);
            }
        }
    }

    /**
     * 订单管理->查询订单历史记录接口
     * @param token
     * @param timeStamp
     * @param orderId
     */
    private void getOrderHistoryMethod(String token, String timeStamp,String orderId
    ) {
        // Each parameter is both put into the request and added to arrayMD5 as a "key=value"
        // string, in the same order.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "queryOrderLog");
        arrayMD5.add("cmd=" + "queryOrderLog");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);

        ajaxParams.put("orderId", orderId);
        arrayMD5.add("orderId=" + orderId);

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
                // On failure the loading dialog is closed and an error toast shown; any rows
                // already on screen stay.
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPOrderDetailHistoryActivity.this, R.string.http_error_service_client);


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
                DPOrderHistoryResponse response = new DPOrderHistoryResponse(t);
                if (DPBaseResponse.differentResponse(response, DPOrderDetailHistoryActivity.this)) {
                    if(response != null){
                        // Both branches end with historyList pointing to the response's list; the
                        // else branch first empties the previous list object.
                        if(historyList == null){
                            historyList = new ArrayList<DPOrderDetailHistoryModel>();
                            historyList = response.getHistoryList();
                        }else{
                            historyList.clear();
                            historyList = response.getHistoryList();
                        }

                        // Only a non-empty result reaches the list view, so an empty log leaves
                        // the screen as it was.
                        if(historyList != null && historyList.size() > 0){
                            showOrderHistoryContent(response.getHistoryList());
                        }
                    }
                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }

    /**
     * The adapter is created and attached on the first call; later calls give it the new list and
     * redraw.
     */
    private void showOrderHistoryContent(ArrayList<DPOrderDetailHistoryModel> temp){
        if(temp != null && temp.size() >= 0){
            if(adapter == null){
                adapter = new DPOrderDetailHistoryAdapter(temp, this);
                order_detail_order_history_listview.setAdapter(adapter);
            }else{
                adapter.setHistoryList(temp);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
