/*
 * Shows the detail of one collection order. onCreate reads the order id, employee name and store
 * id from the launching Intent, then getCollectionOrderDetailMethod requests the order from the
 * server using the stored token. On success the parsed model goes to showDetailView, which fills
 * the text views, looks up the customer and store names in per-login local tables, binds the sale
 * list adapter and works out the remaining balance. The model kept in orderDetailModel is what the
 * print click uses, so printing does nothing until a response has been shown.
 */
package com.dravelia.seller.activity.salesticket;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.printersetting.DPPrinterUtils;
import com.dravelia.seller.adapter.DpCollectionOrderListAdapter;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.DpCollectionOrderDetailModel;
import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.dataresponse.DPCollectionOrderDetailResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DPCollectionOrderDetailActivity extends DPParentActivity {
    private TextView customerNameTv;
    private TextView customerMobileTv;
    private TextView orderNoTv;
    private TextView orderDateTv;
    private TextView employeeStoreNameTv;//所属店铺
    private TextView orderPaidInMoneyTv;
    private TextView payMethodTv;
    private TextView balanceTv;
    private TextView noteTv;
    private DPNoScrollListView orderListView;//订单商铺详情列表
    private TextView copySaleTv, printSaleDetailTv;

    /**
     * Both default to -1 when the Intent lacks the extra; an orderId of -1 stops the request,
     * while storeId goes into the warehouse lookup as it is.
     */
    private int orderId, storeId;

    /**
     * Set from the "employeeName" extra; when it is null, showDetailView stores the model but
     * fills no views.
     */
    private String assistantName;

    /**
     * Null until showDetailView receives a non-null model; the print branch in onClick checks it
     * before use.
     */
    DpCollectionOrderDetailModel orderDetailModel;

    private FinalDb finalDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_dpcollection_order_detail);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        setContentView(R.layout.activity_dpcollection_order_detail);
        // Must be ready before the response arrives, since showDetailView reads customer and
        // warehouse rows from this database.
        finalDb = DPDatabase.getInstance(getApplicationContext());

        if (getIntent() != null) {
            orderId = getIntent().getIntExtra("orderId", -1);
            assistantName = getIntent().getStringExtra("employeeName");
            storeId = getIntent().getIntExtra("storeId", -1);
        }

        initView();
        // The token comes from shared preferences and the timestamp is the current time formatted
        // by DPResourceUtil; both become request parameters.
        getCollectionOrderDetailMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                DPResourceUtil.getDateFormatString(new Date()));
    }

    private void initView() {
        customerNameTv = (TextView) findViewById(R.id.customer_name_tv);
        customerMobileTv = (TextView) findViewById(R.id.cutomer_mobile_tv);
        orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        orderDateTv = (TextView) findViewById(R.id.order_date_tv);
        employeeStoreNameTv = (TextView) findViewById(R.id.employee_store_name_tv);
        orderPaidInMoneyTv = (TextView) findViewById(R.id.paid_in_money_tv);
        payMethodTv = (TextView) findViewById(R.id.pay_method_tv);
        balanceTv = (TextView) findViewById(R.id.order_owe_money_tv);
        noteTv = (TextView) findViewById(R.id.order_note_tv);
        orderListView = (DPNoScrollListView) findViewById(R.id.collection_goods_list_view);
        copySaleTv = (TextView) findViewById(R.id.copy_sale_tv);
        printSaleDetailTv = (TextView) findViewById(R.id.print_sale_detail_tv);

        // The activity itself is the listener, so both views are routed to onClick below.
        copySaleTv.setOnClickListener(this);
        printSaleDetailTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_sale_tv:
                // Copying only shows a toast here; nothing is placed on the clipboard.
                DPUIUtils.showSingleToast(this, "复制单号");
                break;
            case R.id.print_sale_detail_tv:
                // Printing runs only when the SDK level parsed from Build.VERSION.SDK is below
                // Android M (API 23); on M and later a not-supported toast is shown instead.
                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.M) {
                    if (orderDetailModel != null) {
                        DPPrinterUtils.setGatherListInfoData(this, orderDetailModel);
                    }
                } else {
                    DPUIUtils.getInstance().showToast(this, "您的手机暂不支持打印功能");
                }
                break;
        }
    }

    //根据收款单id获取收款单详情
    private void getCollectionOrderDetailMethod(String token, String timeStamp) {
        // The loading dialog is shown first and is dismissed on each exit path: the missing-id
        // branch, onSuccess and onFailure all call cancelNetLoadDialog.
        DPUIUtils.getInstance().showNetLoadDialog(this, "加载中...");
        if (orderId == -1) {
            DPUIUtils.getInstance().cancelNetLoadDialog();
            DPUIUtils.showSingleToast(this, "无法获取单据id");
        } else {
            // Each parameter put into ajaxParams is mirrored, in the same order, as a "key=value"
            // string in arrayMD5, and both are passed to DPHttpUtils.getResponseContent; a new
            // parameter needs both entries.
            ArrayList<String> arrayMD5 = new ArrayList<>();
            AjaxParams ajaxParams = new AjaxParams();

            ajaxParams.put("cmd", "getReceivables");
            arrayMD5.add("cmd=getReceivables");

            ajaxParams.put("receivableId", orderId + "");
            arrayMD5.add("receivableId=" + orderId);

            // updateTime is the current date formatted by getDateFormatSimpleYM, separate from the
            // timeStamp argument.
            ajaxParams.put("updateTime", DPResourceUtil.getDateFormatSimpleYM(new Date()));
            arrayMD5.add("updateTime=" + DPResourceUtil.getDateFormatSimpleYM(new Date()));

            ajaxParams.put("token", token);
            arrayMD5.add("token=" + token);

            ajaxParams.put("timeStamp", timeStamp);
            arrayMD5.add("timeStamp=" + timeStamp);

            DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                    DPLog.d("collectionOrder", t);
                    // The wrapper parses the raw response string; the model it yields may be null,
                    // and showDetailView ignores a null model.
                    DPCollectionOrderDetailResponse detailResponse = new DPCollectionOrderDetailResponse(t);
                    if (detailResponse != null) {
                        DpCollectionOrderDetailModel dpCollectionOrderDetailModel = detailResponse.getDpCollectionOrderDetailModel();

                        showDetailView(dpCollectionOrderDetailModel);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                    DPUIUtils.showSingleToast(DPCollectionOrderDetailActivity.this, strMsg);
                    // On failure the server message is toasted and the screen closes; success
                    // keeps the screen open even when the model is empty.
                    finish();
                }
            });
        }
    }

    protected void showDetailView(DpCollectionOrderDetailModel dpCollectionOrderDetailModel) {
        if (dpCollectionOrderDetailModel != null) {
            // Stored before the assistantName check, so printing still has data even when the
            // views stay empty.
            orderDetailModel = dpCollectionOrderDetailModel;
            int customerId = dpCollectionOrderDetailModel.getCustomerId();
            try {
                if (assistantName == null) {
                    DPUIUtils.showSingleToast(this, "无法获取店员信息");
                } else {
                    // Customers live in a table named "customers" plus the login name; the first
                    // row whose customerId matches supplies the name and mobile.
                    List<DPCustomerListModel> customerList = finalDb.findAllChatByWhere(DPCustomerListModel.class,
                            "customers" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"), "customerId = '" + customerId + "'");
                    customerNameTv.setText(customerList.get(0).getCustomerName());

                    // The mobile is shown in parentheses only when it is non-empty; otherwise the
                    // view keeps its layout text.
                    if (!TextUtils.isEmpty(customerList.get(0).getCustomerMobile())) {
                        customerMobileTv.setText("(" + customerList.get(0).getCustomerMobile() + ")");
                    }

                    orderNoTv.setText(dpCollectionOrderDetailModel.getReceivableNo());
                    orderDateTv.setText(dpCollectionOrderDetailModel.getCreatTime());

                    List<PwWareHouse> wareHouses = finalDb.findAllChatByWhere(PwWareHouse.class,
                            "wareHouse" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"), "shopStoreId = '" + storeId + "'");

                    // The store name comes from the per-login "wareHouse" table matched on the
                    // storeId extra, joined with the employee name as "store-employee".
                    employeeStoreNameTv.setText(wareHouses.get(0).getShopStoreName() + "-" + assistantName);//店铺-店员
                    orderPaidInMoneyTv.setText(dpCollectionOrderDetailModel.getReceivablePrice() + "");

                    // Codes outside 0 to 8 map to null, so the view keeps its layout text.
                    if (getPayMethod(dpCollectionOrderDetailModel.getPayMethod()) != null) {
                        payMethodTv.setText(getPayMethod(dpCollectionOrderDetailModel.getPayMethod()));
                    }

                    if (!TextUtils.isEmpty(dpCollectionOrderDetailModel.getNotes())) {
                        noteTv.setText(dpCollectionOrderDetailModel.getNotes());
                    }

                    ArrayList<DpCollectionOrderDetailModel.SaleEntity> saleEntities =
                            dpCollectionOrderDetailModel.getSaleList();
                    ArrayList<DpCollectionOrderDetailModel.VerificationEntity> verificationList
                            =dpCollectionOrderDetailModel.getVerificationList();

                    // Verification amounts are subtracted only when there is at least one sale
                    // line; otherwise the full receivable price is shown as the balance.
                    if (saleEntities!=null && saleEntities.size()!=0) {
                        DpCollectionOrderListAdapter dpCollectionOrderListAdapter =
                                new DpCollectionOrderListAdapter(this, saleEntities,verificationList);
                        orderListView.setAdapter(dpCollectionOrderListAdapter);

                        // Adds up every verification amount. For example, a receivable of 500 with
                        // verifications of 200 and 150 leaves 500 - 350 = 150, displayed as
                        // "150.0" because the double result is concatenated to a string.
                        double totalMoney = 0;
                        for (DpCollectionOrderDetailModel.VerificationEntity verificationEntity : verificationList) {
                            totalMoney += verificationEntity.getVerificationAmount();
                        }

                        balanceTv.setText(dpCollectionOrderDetailModel.getReceivablePrice() - totalMoney + "");
                    } else {
                        balanceTv.setText(dpCollectionOrderDetailModel.getReceivablePrice() + "");
                    }

                }
            } catch (NullPointerException e) {
                // A NullPointerException in any of the filling steps, such as a null verification
                // list when sales exist, skips the remaining updates and shows a generic toast;
                // views already set keep their values.
                DPUIUtils.showSingleToast(this,"空指针");
            }
        }
    }

    /**
     * 获取支付方式
     */
    private String getPayMethod(int payMethod) {
        // Turns the server's numeric pay method into its display label using the fixed mapping in
        // the switch.
        String str = null;
        switch (payMethod) {
            case 0://刷卡
                str = "刷卡";
                break;
            case 1://现金
                str = "现金";
                break;
            case 2://汇款
                str = "汇款";
                break;
            case 3://支付宝
                str = "支付宝";
                break;
            case 4://微信
                str = "微信";
                break;
            case 5://第三方刷卡
                str = "第三方刷卡";
                break;
            case 6://支付宝扫码付
                str = "支付宝扫码付";
                break;
            case 7://微信扫码付
                str = "微信扫码付";
                break;
            case 8://未支付
                str = "未支付";
                break;
            // Any other code, negatives included, returns null.
            default:
                break;
        }
        return str;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button, enabled in onCreate, closes the screen; the event is still
        // passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
