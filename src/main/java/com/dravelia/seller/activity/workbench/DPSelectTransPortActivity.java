/*
 * Lets a seller enter the shipping company, tracking number and an optional remark for an order,
 * then sends a delivery request to the server. onCreate reads the order from the launching intent,
 * and initView binds the views and fills the order header from it. Tapping the company field opens
 * DPOrderCompanyActivity, and onActivityResult stores the picked id and name. Tapping the bottom
 * layout validates the inputs, checks the network, shows a loading dialog and calls
 * deliverOrderMethod. On an accepted response the screen returns RESULT_OK with an isDelivery flag
 * and closes.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.datamodel.DPTranportModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 类描述：选择物流公司的界面
 * 
 */
public class DPSelectTransPortActivity extends DPParentActivity {

    private static final String TAG = DPSelectTransPortActivity.class
            .getSimpleName();
    // 布局
    private TextView headerNo;// 订单号
    private TextView headerTime;// 下单时间
    private TextView headerTotalTv;// 收款方式
    private TextView headerTotal;// 订单总额
    private EditText order_tranport_item_edit;// 运单号
    private TextView order_tranport_item_name;// 快递公司
    private RelativeLayout order_add_transport_bottom_layout;// 添加运单
    private EditText order_tranport_remark_edittext ;// 备注信息
    /**
     * Assigned only in onActivityResult from the picker result, so it stays null until a company
     * is chosen; it supplies the expressId value in expressInfo.
     */
    private String expressId;// 快递公司id
    /**
     * Kept next to expressId so it can be handed back to the picker; the name sent to the server
     * is read from the name field, not from this field.
     */
    private String expressName;// 快递公司名称
    /**
     * Read from the launching intent in onCreate; initView reads its number, creation time, total
     * price and payment type.
     */
    private DPOrderDetailModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is configured only when the theme provides one; its home button is
        // handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(R.string.order_detail_edit_select_transport);
        }
        setContentView(R.layout.order_tranport_layout);

        // The order must be read before initView, which fills the header and payment label from
        // it.
        order = getIntent().getParcelableExtra("order");
        // initView has to run after setContentView because every view it binds comes from that
        // layout.
        initView();

    }

    @Override
    public void onSelectBtnClick(View view) {
        super.onSelectBtnClick(view);
        // Only the center_text view is handled: it hides the keyboard and closes the screen
        // without setting a result.
        switch (view.getId()) {
        case R.id.center_text:
            DPUIUtils.getInstance().hideSoftInput(this);
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 
     * @Title: onOptionsItemSelected
     * @Description: 导航栏上按钮点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
        // The home button behaves like center_text: hide the keyboard, close, and return true to
        // consume the event; any other item goes to the parent.
        case android.R.id.home:
            DPUIUtils.getInstance().hideSoftInput(this);
            finish();
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    /**
     * 
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        // The submit listener is attached before the name and number views are looked up; this
        // works because those fields are only read when the listener fires, after initView has
        // finished.
        order_add_transport_bottom_layout = (RelativeLayout) DPSelectTransPortActivity.this
                .findViewById(R.id.order_add_transport_bottom_layout);
        order_add_transport_bottom_layout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean isEmpty = true;
                        // Checks run in a fixed order and stop at the first failure with a single
                        // toast. Character sets are checked first; an empty value matches the
                        // starred patterns, so it falls through to the emptiness checks. For
                        // example a tracking number of SF123 passes, while SF-123 fails because
                        // the hyphen is not in the allowed set.
                        if (!order_tranport_item_name.getText().toString()
                                .trim().matches("^[A-Z|a-z|\u4E00-\u9FA5]*$")) {
                            DPUIUtils.getInstance().showToast(
                                    DPSelectTransPortActivity.this, "物流公司只能输入中文和英文");
                        } else if (!order_tranport_item_edit.getText()
                                .toString().trim().matches("^[A-Z|a-z|\\d]*$")) {
                            DPUIUtils.getInstance().showToast(
                                    DPSelectTransPortActivity.this,
                                    "运单号只能输入字母和数字");
                        } else if (order_tranport_item_name.getText()
                                .toString().trim() == null
                                || order_tranport_item_name.getText()
                                        .toString().trim().equals("")) {
                            DPUIUtils.getInstance().showToast(
                                    DPSelectTransPortActivity.this,
                                    "物流公司名称不能为空");
                        } else if (order_tranport_item_edit.getText().toString()
                                .trim() == null
                                || order_tranport_item_edit.getText()
                                        .toString().trim().equals("")) {
                            DPUIUtils.getInstance().showToast(
                                    DPSelectTransPortActivity.this, "物流运单号不能为空");
                        } else if (order_tranport_item_name
                                .getText().toString().trim()
                                .length() > 10) {
                            // Limits apply to the trimmed text: a 10-character company name is
                            // accepted and an 11-character one is rejected; the tracking number is
                            // limited to 30 characters the same way.
                            DPUIUtils.getInstance().showToast(
                                    DPSelectTransPortActivity.this,
                                    "物流公司名称不能超过10个字");
                        } else if (order_tranport_item_edit.getText()
                                .toString().trim().length() > 30) {
                            DPUIUtils.getInstance().showToast(
                                    DPSelectTransPortActivity.this,
                                    "物流运单号不能超过30个字");
                        } else {
                            // Built as a JSON object by string concatenation from the picked
                            // company id and the trimmed number and name texts; for id 5, number
                            // SF123 and name ABC it reads
                            // {"expressId":"5","expressNo":"SF123","expressName":"ABC"}.
                            String expressInfos = "{\"expressId\":\"" + expressId
                                    + "\",\"expressNo\":\""
                                    + order_tranport_item_edit.getText().toString().trim()
                                    + "\",\"expressName\":\""
                                    + order_tranport_item_name.getText().toString().trim()
                                    + "\"}";
                            // 在进行发货
                            if (isEmpty) {
                                // Without a network the request is not attempted and a toast is
                                // shown instead; no loading dialog is opened in that case.
                                if (DPHttpUtils
                                        .isNet(DPSelectTransPortActivity.this)) {
                                    showLoadingProgress(DPSelectTransPortActivity.this, R.string.dp_loading_tips);
                                    // The timestamp is formatted from the current time. The
                                    // remark is checked only inside
                                    // deliverOrderMethod, after the loading dialog is shown.
                                    deliverOrderMethod(DPSharedPreferences.getInstance(
                                            DPSelectTransPortActivity.this).getStringDefaultValue(
                                            "token"), DPResourceUtil
                                            .getDateFormatString(new Date()),
                                            expressInfos, order.getOrderId(),order_tranport_remark_edittext.getText().toString().trim());
                                } else {
                                    DPUIUtils.getInstance().showToast(
                                            DPSelectTransPortActivity.this,
                                            R.string.http_no_use_net);
                                }
                            } else {
                                DPUIUtils.getInstance().showToast(
                                        DPSelectTransPortActivity.this,
                                        R.string.order_transport_id_name_empty);
                            }
                        }
                    }
                });
        order_tranport_item_name = (TextView) DPSelectTransPortActivity.this
                .findViewById(R.id.order_tranport_item_name);
        // Opens the company picker for a result handled in onActivityResult under the
        // TRANPORT_TO_COMPANY request code.
        order_tranport_item_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DPSelectTransPortActivity.this,
                        DPOrderCompanyActivity.class);
                // The current selection is passed to the picker only once an id exists; on the
                // first open no extras are sent.
                if (expressId != null && !expressId.equals("")) {
                    intent.putExtra("expressId", expressId);
                    intent.putExtra("expressName", expressName);
                }
                startActivityForResult(intent,
                        DPConstants.START_ACTIVITY.TRANPORT_TO_COMPANY);
            }
        });
        order_tranport_item_edit = (EditText) DPSelectTransPortActivity.this
                .findViewById(R.id.order_tranport_item_edit);
        // Restores the prompt hint whenever the trimmed text becomes empty; a hint is visible only
        // while the field holds no text.
        order_tranport_item_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.toString().trim().equals("")) {
                    order_tranport_item_name.setHint("请选择快递公司");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same rule for the tracking number field, with its own prompt.
        order_tranport_item_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.toString().trim().equals("")) {
                    order_tranport_item_edit.setHint("请输入运单号");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        headerNo = (TextView) findViewById(R.id.order_transport_no);
        headerTime = (TextView) findViewById(R.id.order_transport_time);
        headerTotalTv = (TextView) findViewById(R.id.order_transport_total_tv);
        headerTotal = (TextView) findViewById(R.id.order_transport_total);

        // Header fields are filled only when an order was passed. The total is the money label
        // followed by the total price, parsed with Double.valueOf and formatted by getDeciDouble.
        if (order != null) {
            headerNo.setText(order.getOrderNo());
            headerTime.setText(order.getCreatTime());
            headerTotal.setText(DPResourceUtil.getString(this,
                    R.string.order_good_money)
                    + DPResourceUtil.getDeciDouble(Double.valueOf(order
                            .getTotalPrice())));
        }
        order_tranport_remark_edittext = (EditText) findViewById(R.id.order_tranport_remark_edittext) ;
        // The payment-type key chooses the label shown before the total. Several keys share a
        // label, and a key that matches none leaves the layout's text unchanged.
        if (TextUtils.equals(order.getPaymentType(), "99bill")) {
            headerTotalTv.setText("快钱收款：");
        } else if (TextUtils.equals(order.getPaymentType(),
                "alipay")) {
            headerTotalTv.setText("支付宝收款：");
        } else if (TextUtils.equals(order.getPaymentType(),
                "bankCard")) {
            headerTotalTv.setText("财付通收款：");
        } else if (TextUtils.equals(order.getPaymentType(),
                "weixin")) {
            headerTotalTv.setText("微信收款：");
        } else if (TextUtils.equals(order.getPaymentType(),
                "money")) {
            headerTotalTv.setText("现金收款：");
        } else if (TextUtils.equals(order.getPaymentType(),
                "lineAlipay")) {
            headerTotalTv.setText("支付宝收款：");
        } else if (TextUtils.equals(order.getPaymentType(),
                "lineWeixin")) {
            headerTotalTv.setText("微信收款：");
        } else if (TextUtils
                .equals(order.getPaymentType(), "lineBankCard")) {
            headerTotalTv.setText("汇款收款：");
        } else if (TextUtils.equals(order.getPaymentType(),
                "payByCard")) {
            headerTotalTv.setText("刷卡收款：");
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the company picker request are handled; a cancelled result or missing
        // data leaves the previous selection as it was.
        switch (requestCode) {
        case DPConstants.START_ACTIVITY.TRANPORT_TO_COMPANY:
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bundle.getInt("position");
                    // The chosen company arrives as a serializable extra under express. Its id and
                    // name replace the stored ones, and the name is shown in the name field, which
                    // also fires that field's text watcher.
                    DPTranportModel tranport = (DPTranportModel) bundle
                            .getSerializable("express");
                    expressId = tranport.getExpressId();
                    expressName = tranport.getExpressName();
                    order_tranport_item_name.setText(expressName);

                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * 
     * @Title: deliverOrderMethod
     * @Description: 卖家发货接口
     * @param userToken
     *            令牌
     * @param timeStamp
     *            时间戳
     * @param expressInfo
     *            快递信息 expressId”：”123456”,” expressNo”：”123456”,“expressName”:”中通”
     * @param orderId
     *            订单id
     * @param remark
     *            备注
     */
    private void deliverOrderMethod(String userToken, String timeStamp,
            String expressInfo, String orderId, String remark) {
        // Every parameter is added twice, into ajaxParams and as a name=value string in
        // paramNames, in the same order; both are handed to DPHttpUtils.getResponseContent.
        ArrayList<String> paramNames = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "deliverOrder");
        paramNames.add("cmd=deliverOrder");
        ajaxParams.put("token", userToken);
        paramNames.add("token=" + userToken);
        ajaxParams.put("timeStamp", timeStamp);
        paramNames.add("timeStamp=" + timeStamp);
        ajaxParams.put("orderId", orderId);
        paramNames.add("orderId=" + orderId);
        // The remark is optional and an empty one is left out of the request. A 99-character
        // remark is sent, while one of 100 or more characters stops the request with a toast.
        if (remark!=null && !remark.equals("")) {
            if (remark.length() >= 100) {
                DPUIUtils.getInstance().showToast(this, "备注在100字以内") ;
                // This return skips the request, so the loading dialog is dismissed first.
                cancelLoadingProgress();
                return ; 
            }else{
                ajaxParams.put("remark", remark);
                paramNames.add("remark=" + remark);
            }
        }
        // expressInfo is always added last, after the optional remark.
        ajaxParams.put("expressInfo", expressInfo);
        paramNames.add("expressInfo=" + expressInfo);
        // The response is requested as json; most of the callback overrides below only defer to
        // the base class.
        DPHttpUtils.getResponseContent(paramNames, "json", ajaxParams,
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
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the dialog is closed and a generic error toast is shown; the
                        // screen stays open with the entered values.
                        cancelLoadingProgress();
                        DPUIUtils.getInstance()
                                .showToast(
                                        DPSelectTransPortActivity.this,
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
                        super.onSuccess(t);
                        // The dialog is closed before the response is parsed, so it goes away
                        // whatever the response contains.
                        cancelLoadingProgress();
                        DPJsonOrXmlBaseResponse response = new DPJsonOrXmlBaseResponse(
                                t);
                        // Only when differentResponse returns true is success reported: the caller
                        // gets RESULT_OK with isDelivery set to true and the screen closes;
                        // otherwise it stays open.
                        if (DPBaseResponse.differentResponse(response,
                                DPSelectTransPortActivity.this)) {
                            Intent intent = new Intent() ;
                            intent.putExtra("isDelivery", true) ;
                            setResult(RESULT_OK, intent) ;
                            finish() ; 
                        }
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                            int rate) {
                        return super.progress(progress, rate);
                    }
                });
    }

}
