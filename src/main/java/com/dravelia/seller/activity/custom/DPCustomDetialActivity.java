/*
 * Shows one customer passed in the "model" extra: arrears coloured by sign, name, phone, and an
 * address built in the handler from a region string that getAreaList returns asynchronously, plus
 * the detail address. Editing opens DPAddCustomActivity, and a reported change replaces the model
 * and redraws the screen. finish then returns RESULT_OK so the list screen re-syncs. The other
 * buttons open sales-ticket creation and the ticket list for this customer.
 */
package com.dravelia.seller.activity.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.DPSaleTicketListActivity;
import com.dravelia.seller.activity.salesticket.DPSalesTicketCreate;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPSharedPreferences;

public class DPCustomDetialActivity extends DPParentActivity {

    private String customName = null;
    private TextView tvTitle, tvMoney, tvPhone, tvAddress, tv1;
    private LinearLayout moneyLayout;
    private DPCustomerListModel model;
    /**
     * Kept in a field because the region text arrives later in the handler, which joins the two.
     */
    private String detialAddress = null;
    /**
     * Set from the edit screen's result and decides whether finish reports RESULT_OK to the list
     * screen.
     */
    private boolean ischange = false;

    public static void invoke(Activity activity, DPCustomerListModel model, int request) {
        Intent intent = new Intent(activity, DPCustomDetialActivity.class);
        intent.putExtra("model", model);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_custom_detial);
        initUI();
    }

    private void initUI() {
        getIntentData();

        moneyLayout = (LinearLayout) findViewById(R.id.custom_detial_money_layout);
        tvTitle = (TextView) findViewById(R.id.custom_detial_header_tital_tv);
        tvMoney = (TextView) findViewById(R.id.custom_detial_money_tv);
        tvPhone = (TextView) findViewById(R.id.custom_detial_phone_tv);
        tvAddress = (TextView) findViewById(R.id.custom_detial_address_tv);
        tv1 = (TextView) findViewById(R.id.custom_detial_money1_tv);

        setDetialData();

        tvTitle.setOnClickListener(this);
        findViewById(R.id.custom_detial_header_edit_tv).setOnClickListener(this);
        findViewById(R.id.custom_detial_take_money_tv).setOnClickListener(this);
        findViewById(R.id.custom_detial_sale_tv).setOnClickListener(this);

    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller's onActivityResult receives it. When
        // nothing changed, no result is set and the list screen does not re-sync.
        if (ischange) {
            Intent intent = new Intent();
            intent.putExtra("ischange", ischange);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // When the extra is absent the model stays null and setDetialData fills nothing.
            model = (DPCustomerListModel) getIntent().getSerializableExtra("model");
            customName = getIntent().getStringExtra("customName");
        }
    }

    private void setDetialData() {
        if (model != null) {
            // 欠款
            if (model.isshowArrear()) {
                if (!TextUtils.isEmpty(model.getArrears())) {
                    double db = Double.parseDouble(model.getArrears());
                    if (db < 0) {
                        tvMoney.setTextColor(Color.parseColor("#ff7612"));
                        tv1.setTextColor(Color.parseColor("#ff7612"));
                    } else {
                        tvMoney.setTextColor(Color.parseColor("#44b035"));
                        tv1.setTextColor(Color.parseColor("#44b035"));
                    }
                    tvMoney.setText(DPConstants.doubleTolong(db));
                }
            } else {
                moneyLayout.setVisibility(View.GONE);
            }
            // 姓名
            tvTitle.setText(model.getCustomerName());
            // 电话
            tvPhone.setText(model.getCustomerMobile());
            // 地址
            detialAddress = model.getAddress();

            // The region lookup is asynchronous; its text comes back to the handler as
            // FIND_CITY_RESULT.
            DPHanziChangePinyinUtils.getAreaList(DPSharedPreferences.getInstance(this).getStringDefaultValue("povinceinfo"), model.getProvinceId(), model.getCityId(), model.getDistrictId(), handler);
        }
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            switch (msg.what) {
                case DPHanziChangePinyinUtils.FIND_CITY_RESULT:
                    String s = (String) msg.obj;
                    // Four cases: both empty gives a blank line, either one alone is shown by
                    // itself, and both give the region, a line break, then the detail address.
                    if (TextUtils.isEmpty(s) && TextUtils.isEmpty(detialAddress)) {
                        tvAddress.setText("");
                    } else if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(detialAddress)) {
                        tvAddress.setText(s);
                    } else if (TextUtils.isEmpty(s) && !TextUtils.isEmpty(detialAddress)) {
                        tvAddress.setText(detialAddress);
                    } else if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(detialAddress)) {
                        tvAddress.setText(s + "\n" + detialAddress);
                    }
                    if (model != null) {
                        // The region text is stored on the model, so the edit and ticket screens
                        // that receive this model carry it too.
                        model.setDetialAddress(s);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case DPConstants.EDIT_CUSTOM:
                    // Each edit result overwrites ischange; the model is replaced and redrawn only
                    // when the edit reports addStatus true.
                    ischange = data.getBooleanExtra("addStatus", false);
                    if (ischange) {
                        model = (DPCustomerListModel) data.getSerializableExtra("model");
                        setDetialData();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.custom_detial_header_tital_tv:
                finish();
                break;
            case R.id.custom_detial_header_edit_tv:
                DPAddCustomActivity.invoke(DPCustomDetialActivity.this, DPConstants.EDIT_CUSTOM, model, DPConstants.EDIT_CUSTOM);
                break;
            case R.id.custom_detial_take_money_tv:
                Intent intent = new Intent(DPCustomDetialActivity.this, DPSalesTicketCreate.class);
                intent.putExtra("customerModel", model);
                intent.putExtra("type", 227);
                startActivity(intent);
                break;
            case R.id.custom_detial_sale_tv:
                if (model != null) {
                    DPSaleTicketListActivity.invoke(DPCustomDetialActivity.this, model.getCustomerMobile(), 0);
                }
                break;
        }
    }
}
