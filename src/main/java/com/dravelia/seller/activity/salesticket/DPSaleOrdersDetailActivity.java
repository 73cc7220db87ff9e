/*
 * Shows one sales order that is fetched from the server by the id passed in the launching intent.
 * It fills in the header, the totals, the payment method, the verification records and the goods
 * list. onCreate reads the intent extras, opens the local database and starts the request. The
 * success callback hands the parsed model to showView, which also looks up the customer and store
 * names in local tables kept per login name. showView moves the freight line out of the goods list
 * into the freight field and keeps it in a field, so that printing can put it back into the
 * model's sku list; a failed load closes the screen.
 */
package com.dravelia.seller.activity.salesticket;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.printersetting.DPPrinterUtils;
import com.dravelia.seller.adapter.DpOrderDetailGoodsListAdapter;
import com.dravelia.seller.adapter.DpVerificationOrderAdapter;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.DpSaleOrderDetailModel;
import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.dataresponse.DPSaleOrderDetailResponse;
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

/**
 * 功能: 销售单详情
 */
public class DPSaleOrdersDetailActivity extends DPParentActivity{
    private FinalDb finalDb;
    private TextView customerNameTv;
    private TextView customerMobileTv;
    private TextView freightTv;
    private TextView orderNoTv;
    private TextView orderDateTv;
    private TextView saleMoneyTv;
    private TextView prefrentialTv;
    private TextView orderPaidInMoneyTv;
    private TextView orderOweMoneyTv;
    private TextView noteTv;
    private TextView copySaleTv;
    private TextView printSaleDetailTv;
    private TextView employeeStoreNameTv;
    private TextView payMethodTv;
    private LinearLayout verificationLl;
    private DPNoScrollListView verificationListview;
    private DPNoScrollListView orderGoodsListView;
    /**
     * Order id from the intent extra; it stays -1 when the extra is absent, and
     * getOrderDetailMethod then refuses to send the request.
     */
    private int orderId;
    /**
     * Salesperson name from the intent's employeeName extra; showView displays none of the order
     * when it is null.
     */
    private String assistantName;
    /**
     * Null until the detail response has been parsed, so tapping print before loading finishes
     * does nothing.
     */
    private DpSaleOrderDetailModel saleOrderDetailModel;
    /**
     * Freight line that showView removed from the model's sku list; onClick adds it back before
     * printing.
     */
    private DpSaleOrderDetailModel.GoodsListEntity goodsListEntity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() !=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("销售单详情");
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        setContentView(R.layout.activity_dpsale_orders_detail);
        if(getIntent() != null){
            // -1 doubles as the "no id" marker that getOrderDetailMethod checks.
            orderId = getIntent().getIntExtra("orderId",-1);
            assistantName = getIntent().getStringExtra("employeeName");
        }
        // The database handle must exist before the request is sent, because showView queries it
        // from the success callback.
        finalDb = DPDatabase.getInstance(getApplicationContext());
        initView();
        // The stored login token and the current formatted time are sent with the request as the
        // token and timeStamp parameters.
        getOrderDetailMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                DPResourceUtil.getDateFormatString(new Date()));
    }
    private void initView() {
        customerNameTv = (TextView)findViewById(R.id.customer_name_tv);
        customerMobileTv = (TextView)findViewById(R.id.cutomer_mobile_tv);

        orderNoTv = (TextView)findViewById(R.id.order_no_tv);
        orderDateTv = (TextView)findViewById(R.id.order_date_tv);
        employeeStoreNameTv = (TextView)findViewById(R.id.employee_store_name_tv);
        saleMoneyTv = (TextView)findViewById(R.id.sale_money_tv);
        prefrentialTv = (TextView)findViewById(R.id.preferential_money_tv);
        freightTv = (TextView)findViewById(R.id.freight_money_tv);
        orderPaidInMoneyTv = (TextView)findViewById(R.id.paid_in_money_tv);
        payMethodTv = (TextView)findViewById(R.id.pay_method_tv);
        orderOweMoneyTv = (TextView)findViewById(R.id.order_owe_money_tv);
        noteTv = (TextView)findViewById(R.id.order_note_tv);
        verificationLl = (LinearLayout)findViewById(R.id.verification_ll);
        verificationListview = (DPNoScrollListView)findViewById(R.id.verification_list_view);
        orderGoodsListView = (DPNoScrollListView)findViewById(R.id.order_goods_list_view);
        copySaleTv = (TextView)findViewById(R.id.copy_sale_tv);
        printSaleDetailTv = (TextView)findViewById(R.id.print_sale_detail_tv);

        // The activity itself is the click listener, so both taps are routed through onClick by
        // view id.
        copySaleTv.setOnClickListener(this);
        printSaleDetailTv.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow just closes this screen; the event is still passed to the
        // superclass.
        if(id==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.copy_sale_tv:
                DPUIUtils.showSingleToast(this,"复制单据");
                break;
            case R.id.print_sale_detail_tv:
                // Build.VERSION.SDK is the API level as a string; only devices below level 23
                // reach the printer, the rest get a not-supported toast.
                if (Integer.parseInt(android.os.Build.VERSION.SDK) < 23) {
                    if (saleOrderDetailModel != null) {
                        ArrayList<DpSaleOrderDetailModel.GoodsListEntity> skus = saleOrderDetailModel.getSkus();
                        // The contains check keeps repeated print taps from adding the freight
                        // line to the same list more than once.
                        if (skus != null && goodsListEntity != null && !skus.contains(goodsListEntity)) {//如果有运费的列表显示
                            skus.add(goodsListEntity);
                        }
                        // Printing uses the model as it now stands, with the freight line included
                        // in its skus.
                        DPPrinterUtils.setDetialStatus(true, this, saleOrderDetailModel);
                    }
                }else
                    DPUIUtils.getInstance().showToast(this,"您的手机暂不支持打印功能");
                break;
            case R.id.copy_order_no_ll:
                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the displayed order number on the clipboard as plain text under the label
                // "text".
                cm.setPrimaryClip(ClipData.newPlainText("text", orderNoTv.getText().toString()));

                break;

        }
    }


    /**
     * Posts the getHDOrderInfo command for orderId, with the loading dialog shown until a callback
     * or the missing-id branch closes it.
     */
    private void getOrderDetailMethod(String token,String timeStamp){
        DPUIUtils.getInstance().showNetLoadDialog(this,"加载中...");
        if(orderId == -1){
            DPUIUtils.getInstance().cancelNetLoadDialog();
            DPUIUtils.showSingleToast(this,"无法获取单据id");
        }else{
            // Each request parameter is also added to this list as a key=value string in the same
            // order, and the list goes to DPHttpUtils together with the params.
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd","getHDOrderInfo");
            arrayMD5.add("cmd=getHDOrderInfo");
            ajaxParams.put("orderId",orderId+"");
            arrayMD5.add("orderId="+orderId);
            ajaxParams.put("token",token);
            arrayMD5.add("token="+token);
            ajaxParams.put("timeStamp",timeStamp);
            arrayMD5.add("timeStamp="+timeStamp);
            DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                    DPLog.d("saleOrderDetail",s);
                    // The response object parses the raw string; if it yields no model, the screen
                    // keeps its empty fields and no message is shown.
                    DPSaleOrderDetailResponse dpSaleOrderDetailResponse = new DPSaleOrderDetailResponse(s);
                    if(dpSaleOrderDetailResponse != null){
                        DpSaleOrderDetailModel dpSaleOrderDetailModel = dpSaleOrderDetailResponse.getDpSaleOrderDetailModel();
                        if(dpSaleOrderDetailModel != null){
                            showView(dpSaleOrderDetailModel);
                        }

                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                    DPUIUtils.showSingleToast(DPSaleOrdersDetailActivity.this,strMsg);
                    // A failed request shows the server message and closes the screen, so the user
                    // never sees a half-filled order.
                    DPSaleOrdersDetailActivity.this.finish();
                }
            });
        }


    }

    /**
     * Stores the model for printing, then fills the views; the customer and store names come from
     * local tables whose names end with the login name.
     */
    protected void showView(DpSaleOrderDetailModel dpSaleOrderDetailModel) {
        saleOrderDetailModel = dpSaleOrderDetailModel;
        int assistantShopStoreId = dpSaleOrderDetailModel.getAssistantShopStoreId();
        int customerId = dpSaleOrderDetailModel.getCustomerId();
        try {
            // When no salesperson name was passed, only a toast is shown and every field stays
            // blank.
            if(assistantName == null){
                DPUIUtils.showSingleToast(this,"无法获取店员");
            }else{
                // Only the first matching row of each lookup is used for the customer name, mobile
                // and store name.
                List<PwWareHouse> wareHouses = finalDb.findAllChatByWhere(PwWareHouse.class, "wareHouse" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"),
                        "shopStoreId = '" + assistantShopStoreId + "'");
                List<DPCustomerListModel> customerList = finalDb.findAllChatByWhere(DPCustomerListModel.class, "customers" +
                        DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"), "customerId = '"+ customerId +"'");

                customerNameTv.setText(customerList.get(0).getCustomerName());
                if(!TextUtils.isEmpty(customerList.get(0).getCustomerMobile())){
                    // The mobile number is shown in parentheses, and only when it is not empty.
                    customerMobileTv.setText("("+customerList.get(0).getCustomerMobile() + ")");
                }
                orderNoTv.setText(dpSaleOrderDetailModel.getOrderNo());
                orderDateTv.setText(dpSaleOrderDetailModel.getcTime());
                // Shown as store name, a dash, then the salesperson name.
                employeeStoreNameTv.setText(wareHouses.get(0).getShopStoreName()+"-"+assistantName);//销售员
                saleMoneyTv.setText(dpSaleOrderDetailModel.getTotalSaleAmount()+"");
                prefrentialTv.setText(dpSaleOrderDetailModel.getDiscountPrice()+"");
                orderPaidInMoneyTv.setText(dpSaleOrderDetailModel.getMoney()+"");
                // Codes outside the 0 to 8 range map to null, and the payment method field then
                // keeps its layout text.
                if(getPayMethod(dpSaleOrderDetailModel.getPayMethod()) !=null){
                    payMethodTv.setText(getPayMethod(dpSaleOrderDetailModel.getPayMethod()));
                }

                // Amount owed equals the sale total minus the discount minus the amount paid; for
                // example 100 - 10 - 50 gives 40.
                orderOweMoneyTv.setText((dpSaleOrderDetailModel.getTotalSaleAmount() - dpSaleOrderDetailModel.getDiscountPrice() -
                        dpSaleOrderDetailModel.getMoney())+"");
                if(!TextUtils.isEmpty(dpSaleOrderDetailModel.getNotes())){
                    noteTv.setText(dpSaleOrderDetailModel.getNotes());
                }
                ArrayList<DpSaleOrderDetailModel.GoodsListEntity> goodsListEntities = dpSaleOrderDetailModel.getSkus();
                ArrayList<DpSaleOrderDetailModel.VerificationEntity> verificationList = dpSaleOrderDetailModel.getVerificationList();
                // The whole verification section is hidden when there are no records, not just its
                // list.
                if(verificationList == null || verificationList.size() == 0){
                    verificationLl.setVisibility(View.GONE);
                }else{
                    DpVerificationOrderAdapter dpVerificationOrderAdapter = new DpVerificationOrderAdapter(this,verificationList);
                    verificationListview.setAdapter(dpVerificationOrderAdapter);
                }
                if(goodsListEntities != null && goodsListEntities.size() != 0){
                    for (DpSaleOrderDetailModel.GoodsListEntity goodsListEntitie : goodsListEntities) {
                        // Only the first line with one of these goods ids is treated as freight;
                        // its retail price fills the freight field and is stored on the model as
                        // its freight money.
                        if(goodsListEntitie.getGoodsId() == 3673 || goodsListEntitie.getGoodsId() == 14334){//运费商品id
                            freightTv.setText((goodsListEntitie.getRetailPrice())+"");
                            DpSaleOrderDetailModel.GoodsListEntity goodsListEntity1 = new DpSaleOrderDetailModel.GoodsListEntity();
                            goodsListEntity1.setGoodsId(goodsListEntitie.getGoodsId());
                            goodsListEntity1.setRetailPrice(goodsListEntitie.getRetailPrice());
                            dpSaleOrderDetailModel.setFreightMoney(goodsListEntitie.getRetailPrice());
                            // The line is taken out of the list being iterated, and the break
                            // right after it ends the loop before the iterator can advance again.
                            goodsListEntities.remove(goodsListEntitie);
                            // Kept so that printing can restore the freight line that the
                            // on-screen goods list no longer shows.
                            goodsListEntity = goodsListEntitie;
                            break;
                        }
                    }

                    // The adapter gets the list without the freight line.
                    DpOrderDetailGoodsListAdapter detailGoodsListAdapter = new DpOrderDetailGoodsListAdapter(this,goodsListEntities);

                    orderGoodsListView.setAdapter(detailGoodsListAdapter);
                }
            }
        }catch (NullPointerException npe){
            DPUIUtils.showSingleToast(this,"空指针");
        }




    }
    /**
     * Maps the numeric payment code to its display label; any other value returns null.
     */
    private String getPayMethod(int payMethod){
        String payMethodName = null;
        switch (payMethod){
            case 0:
                payMethodName = "刷卡";
                break;
            case 1:
                payMethodName = "现金";
                break;
            case 2:
                payMethodName = "汇款";
                break;
            case 3:
                payMethodName = "支付宝";
                break;
            case 4:
                payMethodName = "微信";
                break;
            case 5:
                payMethodName = "第三方刷卡";
                break;
                case 6:
                payMethodName = "支付宝扫码付";
                break;
            case 7:
                payMethodName = "微信扫码付";
                break;
            case 8:
                payMethodName = "未支付";
                break;
        }
        return payMethodName;
    }
}
