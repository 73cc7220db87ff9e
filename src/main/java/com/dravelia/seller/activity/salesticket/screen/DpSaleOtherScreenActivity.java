/*
 * Shows a top-aligned, full-width list of filter choices and hands the tapped choice back to the
 * activity that started it. The int extra "id" picks the list. Document type, debt state and
 * payment method are fixed lists built in place. Stores and employees are fetched from the server
 * first, with a loading dialog shown until a callback arrives. All paths fill the shared
 * employeeDataList with a "全部" entry at index 0 and then call showView. showView highlights the
 * row named by the string extra "other", and a tap returns that row's model under the same key
 * with RESULT_OK.
 */
package com.dravelia.seller.activity.salesticket.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.DPScreenSaleTicketActivity;
import com.dravelia.seller.adapter.DPScreenOtherAdapter;
import com.dravelia.seller.datamodel.DpScreenBaseModel;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.dataresponse.DPAssistantDataListResponse;
import com.dravelia.seller.dataresponse.DPWareHouseDataListResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

public class DpSaleOtherScreenActivity extends Activity{

    private ListView otherScreenListView;
    private TextView otherScreenTitleTv;

    /**
     * Passed to DPScreenOtherAdapter as its third constructor argument, together with the list it
     * renders.
     */
    private final int OTHER = 85;

    /**
     * Backs every list this screen shows. The fixed lists and the employee fetch put PwEmployee
     * objects in it, and the store fetch puts PwWareHouse objects in it. The network callbacks
     * clear it before refilling, so a repeated response does not append duplicates.
     */
    private ArrayList<DpScreenBaseModel> employeeDataList = new ArrayList<DpScreenBaseModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_sale_other_screen);
        // The window attributes are set right after the content view. The views are looked up next
        // because initData writes the title into otherScreenTitleTv.
        setWindowPositionAndSize();

        otherScreenListView = (ListView) findViewById(R.id.other_screen_list_view);
        otherScreenTitleTv = (TextView) findViewById(R.id.other_query_title_tv);

        initData();

    }

    /**
     * Builds a new adapter over the list on each call, preselects the row matching the caller's
     * current choice, and installs the click handler that returns a row.
     */
    private void showView(final ArrayList<DpScreenBaseModel> employeeDataList) {
        final DPScreenOtherAdapter dateAdapter = new DPScreenOtherAdapter(DpSaleOtherScreenActivity.this, employeeDataList,OTHER);
        otherScreenListView.setAdapter(dateAdapter);

        if (getIntent() != null) {
            String otherString = getIntent().getStringExtra("other");
            // Both "全部" strings map to row 0, where every list built here puts its "全部" entry.
            if (otherString.equals("全部") || otherString.equals("全部单据")) {
                dateAdapter.setSeclection(0);
            }else {
                // Matching is by display name and only against PwEmployee rows. In the store list,
                // whose rows are PwWareHouse, no row is preselected here. Example: "other" = "微信"
                // in the payment list stops the loop at index 4.
                if (employeeDataList.size() != 0) {
                    for (int i = 0; i < employeeDataList.size(); i++) {
                        DpScreenBaseModel dpScreenBaseModel = employeeDataList.get(i);
                        if (dpScreenBaseModel instanceof PwEmployee) {
                            PwEmployee pwEmployee = (PwEmployee) dpScreenBaseModel;
                            if (otherString.equals(pwEmployee.getAssistantName())) {
                                dateAdapter.setSeclection(i);
                                break;
                            }
                        }
                    }
                }
            }
            // Redraws the list so the preselected row shows as highlighted.
            dateAdapter.notifyDataSetChanged();
        }
        otherScreenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row before the screen closes.
                dateAdapter.setSeclection(position);
                dateAdapter.notifyDataSetChanged();
                Intent intent = new Intent(DpSaleOtherScreenActivity.this, DPScreenSaleTicketActivity.class);
                DpScreenBaseModel dpScreenBaseModel = employeeDataList.get(position);
                // Any row that is not a PwEmployee is cast to PwWareHouse; those are the only two
                // model types this class adds to the list.
                if (dpScreenBaseModel instanceof PwEmployee) {
                    PwEmployee pwEmployee = (PwEmployee) dpScreenBaseModel;
                    intent.putExtra("other",pwEmployee);
                }else {
                    PwWareHouse pwWareHouse = (PwWareHouse) dpScreenBaseModel;
                    intent.putExtra("other",pwWareHouse);
                }
                // The caller reads the chosen model from the "other" extra of this result intent,
                // not a string like the one it sent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initData() {
        if (getIntent() != null) {
            // When the extra is absent, -1 is used and the switch picks whichever case equals it.
            int id = getIntent().getIntExtra("id",-1);

            // the "id" extra picks which filter list is shown
            switch (id) {
                case DPConstants.START_ACTIVITY.DOCUMENTSCREEN:
                    otherScreenTitleTv.setText("单据查询");

                    // Each entry's id travels back to the caller with it. "全部" carries -1 in each
                    // fixed list, and here 销售单 is 1 and 收款单 is 2.
                    PwEmployee pwEmployee1 = new PwEmployee();
                    pwEmployee1.setAssistantName("全部");
                    pwEmployee1.setId(-1);
                    employeeDataList.add(pwEmployee1);

                    PwEmployee pwEmployee2 = new PwEmployee();
                    pwEmployee2.setAssistantName("销售单");
                    pwEmployee2.setId(1);
                    employeeDataList.add(pwEmployee2);

                    PwEmployee pwEmployee3 = new PwEmployee();
                    pwEmployee3.setAssistantName("收款单");
                    pwEmployee3.setId(2);
                    employeeDataList.add(pwEmployee3);

                    showView(employeeDataList);

                    break;

                case DPConstants.START_ACTIVITY.OWEMONEYSCREEN:
                    otherScreenTitleTv.setText("欠款查询");

                    PwEmployee pwEmployee5 = new PwEmployee();
                    pwEmployee5.setAssistantName("全部");
                    pwEmployee5.setId(-1);
                    employeeDataList.add(pwEmployee5);

                    PwEmployee pwEmployee6 = new PwEmployee();
                    pwEmployee6.setAssistantName("有欠款");
                    pwEmployee6.setId(1);
                    employeeDataList.add(pwEmployee6);

                    PwEmployee pwEmployee7 = new PwEmployee();
                    pwEmployee7.setAssistantName("无欠款");
                    // Ids are not row positions: "无欠款" sits at index 2 but carries id 0.
                    pwEmployee7.setId(0);
                    employeeDataList.add(pwEmployee7);

                    showView(employeeDataList);

                    break;

                case DPConstants.START_ACTIVITY.STORESCREEN:
                    // The dialog stays up until onSuccess or onFailure of the request cancels it.
                    DPUIUtils.getInstance().showNetLoadDialog(this, "加载中...");
                    otherScreenTitleTv.setText("门店查询");
                    // Sends the stored token and the current time formatted by DPResourceUtil.
                    getWareHouseData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
                    break;

                case DPConstants.START_ACTIVITY.EMPLOYEESCREEN:
                    DPUIUtils.getInstance().showNetLoadDialog(this, "加载中...");
                    otherScreenTitleTv.setText("店员查询");
                    getEmployeeData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
                    break;

                case DPConstants.START_ACTIVITY.PAYTYPESCREEN:

                    otherScreenTitleTv.setText("支付方式查询");

                    // The payment ids do not follow row order: 现金 1, 刷卡 5, V刷卡 0, 微信 4, 支付宝 3, 汇款
                    // 2, with "全部" at -1.
                    PwEmployee pwEmployee8 = new PwEmployee();
                    pwEmployee8.setAssistantName("全部");
                    pwEmployee8.setId(-1);
                    employeeDataList.add(pwEmployee8);

                    PwEmployee pwEmployee9 = new PwEmployee();
                    pwEmployee9.setAssistantName("现金");
                    pwEmployee9.setId(1);
                    employeeDataList.add(pwEmployee9);

                    PwEmployee pwEmployee10 = new PwEmployee();
                    pwEmployee10.setAssistantName("刷卡");
                    pwEmployee10.setId(5);
                    employeeDataList.add(pwEmployee10);

                    PwEmployee pwEmployee11 = new PwEmployee();
                    pwEmployee11.setAssistantName("V刷卡");
                    pwEmployee11.setId(0);
                    employeeDataList.add(pwEmployee11);

                    PwEmployee pwEmployee12 = new PwEmployee();
                    pwEmployee12.setAssistantName("微信");
                    pwEmployee12.setId(4);
                    employeeDataList.add(pwEmployee12);

                    PwEmployee pwEmployee13 = new PwEmployee();
                    pwEmployee13.setAssistantName("支付宝");
                    pwEmployee13.setId(3);
                    employeeDataList.add(pwEmployee13);

                    PwEmployee pwEmployee14 = new PwEmployee();
                    pwEmployee14.setAssistantName("汇款");
                    pwEmployee14.setId(2);
                    employeeDataList.add(pwEmployee14);

                    showView(employeeDataList);

                    break;

            }
        }

    }


    /**
     * Each request parameter is put into ajaxParams and also recorded in arrayMD5 as a "key=value"
     * string. Both go to DPHttpUtils.getResponseContent, so a parameter added to one should be
     * added to the other in the same form.
     */
    private void getWareHouseData(String stringDefaultValue, String dateFormatString) {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();

        ajaxParams.put("cmd", "getStoreList");
        arrayMD5.add("cmd=getStoreList");

        ajaxParams.put("token", stringDefaultValue);
        arrayMD5.add("token=" + stringDefaultValue);

        ajaxParams.put("timeStamp", dateFormatString);
        arrayMD5.add("timeStamp=" + dateFormatString);

        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPLog.d("employee", t);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                // The response object parses the raw string t into the store model list.
                DPWareHouseDataListResponse dataListResponse = new DPWareHouseDataListResponse(t);
                ArrayList<PwWareHouse> assistantModelList = dataListResponse.getWareHousesModelList();

                employeeDataList.clear();

                // If parsing yields null, the list stays empty and showView is not called. No
                // adapter is set, so only the title shows.
                if (assistantModelList != null) {
                    PwWareHouse pwWareHouse = new PwWareHouse();
                    // The synthetic "全部" store uses id -1, the same sentinel as the fixed lists.
                    pwWareHouse.setShopStoreId(-1);
                    pwWareHouse.setShopStoreName("全部");
                    employeeDataList.add(pwWareHouse);
                    employeeDataList.addAll(assistantModelList);

                    showView(employeeDataList);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.showSingleToast(DpSaleOtherScreenActivity.this,strMsg);
                finish();

            }
        });
    }

    private void getEmployeeData(String stringDefaultValue, String dateFormatString) {

        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();

        ajaxParams.put("cmd", "getSimpleAllAssistant");
        arrayMD5.add("cmd=getSimpleAllAssistant");

        ajaxParams.put("token", stringDefaultValue);
        arrayMD5.add("token=" + stringDefaultValue);

        ajaxParams.put("timeStamp", dateFormatString);
        arrayMD5.add("timeStamp=" + dateFormatString);

        // The store id is read from preferences separately for the params and for arrayMD5, so
        // both calls see the same stored value.
        ajaxParams.put("shopStoreId", getEmployeeAssistantShopStoreId());
        arrayMD5.add("shopStoreId=" + getEmployeeAssistantShopStoreId());

        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPLog.d("employee", t);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                // The response object parses the raw string t into the employee model list.
                DPAssistantDataListResponse dataListResponse = new DPAssistantDataListResponse(t);
                ArrayList<PwEmployee> assistantModelList = dataListResponse.getAssistantModelList();

                employeeDataList.clear();

                if (assistantModelList != null) {
                    PwEmployee pwEmployee = new PwEmployee();
                    // This "全部" entry sets assistantId to -1L, whereas the fixed lists set id
                    // instead.
                    pwEmployee.setAssistantId(-1L);
                    pwEmployee.setAssistantName("全部");
                    employeeDataList.add(pwEmployee);
                    employeeDataList.addAll(assistantModelList);

                    showView(employeeDataList);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.showSingleToast(DpSaleOtherScreenActivity.this,strMsg);
                finish();

            }
        });

    }


    /**
     * Reads the stored string under the key spelled exactly "assisstant_shop_store_id".
     */
    private String getEmployeeAssistantShopStoreId() {
        return DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id");
    }

    /**
     * Shapes the window: its height wraps the list, its width is the full display width (factor
     * 1.0), it is fully opaque, the content behind is dimmed by 0.6, and it is pinned to the top
     * edge.
     */
    private void setWindowPositionAndSize() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (display.getWidth() * 1.0);
        params.alpha = 1.0f;
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.TOP);
    }

    /**
     * Closes the screen without setting a result, so, as on request failure, the caller receives
     * no choice.
     */
    public void onClick(View view) {
        finish();
    }
}
