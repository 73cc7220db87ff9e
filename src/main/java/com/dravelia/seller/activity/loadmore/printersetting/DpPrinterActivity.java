/*
 * Shows the Bluetooth printer state for a sale ticket and lets the user print it, scan for a
 * printer or disconnect. invoke packs a DpPrinterModel into the Intent with the sale-ticket type,
 * and initUI reads both back. initUI also starts WorkService when its worker thread is absent, and
 * judgeBluetooth sets the image and labels from the connection state of WorkService.workThread.
 * The action label's text doubles as state: the click handler chooses printing or scanning by
 * comparing it, so judgeBluetooth, the disconnect handler and onClick must use identical strings.
 * A successful return from the search screen reveals the disconnect control and refreshes the
 * state.
 */
package com.dravelia.seller.activity.loadmore.printersetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPOrderPrintSearchBTActivity;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.lvrenyang.myprinter.WorkService;

public class DpPrinterActivity extends ActionBarActivity {


    private int type;
    private DpPrinterModel model;
    private TextView tvDis, tvIntent, tvPoint;
    private ImageView iv;
    private String localAddress;

    /**
     * The caller gets the outcome in its own onActivityResult under requestCode. The type extra is
     * always the sale-ticket value, which initUI requires before it reads the model.
     */
    public static void invoke(Activity activity, DpPrinterModel model, int requestCode) {
        Intent intent = new Intent(activity, DpPrinterActivity.class);
        intent.putExtra("type", DPConstants.START_ACTIVITY.SALE_TICKET_PRINTER);
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_goods_printer);
        initUI();
    }

    private void initUI() {
        // Defaults to -1 when no type extra is present, which leaves model null and makes the
        // print action do nothing.
        type = getIntent().getIntExtra("type", -1);
        if (type == DPConstants.START_ACTIVITY.SALE_TICKET_PRINTER && getIntent().getExtras() != null) {
            model = getIntent().getExtras().getParcelable("model");
        }
        tvDis = (TextView) findViewById(R.id.printer_dis_tv);
        iv = (ImageView) findViewById(R.id.help_order_desc_iv);
        tvPoint = (TextView) findViewById(R.id.help_order_desc_tv);
        tvIntent = (TextView) findViewById(R.id.help_order_operate_tv);

        // The service is only started when no worker thread exists yet. judgeBluetooth runs right
        // after and may still see it null, in which case it shows the scan prompt.
        if (WorkService.workThread == null) {
            Intent i = new Intent(this, WorkService.class);
            startService(i);
        }
        // Reads the stored Bluetooth address under a key made of the prefix and the stored owner
        // value.
        localAddress = DPSharedPreferences.getInstance(this).getStringDefaultValue("bt_address" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
        judgeBluetooth();
        setListenter();
    }

    /**
     * 根据蓝牙打印机连接状态更新提示
     */
    private void judgeBluetooth() {
        if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
            iv.setImageResource(R.drawable.print_icon);
            tvPoint.setText("已经连接您的蓝牙打印机");
            tvIntent.setText("立即打印");
        } else {
            iv.setImageResource(R.drawable.bluetooth_icon);
            tvPoint.setText("请先连接到您的蓝牙打印设备");
            tvIntent.setText("扫描打印设备");
        }

    }

    private void setListenter() {
        tvIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is compared after trimming, so it must stay equal to the labels set in
                // judgeBluetooth and in the disconnect handler.
                String s = tvIntent.getText().toString().trim();
                if ("立即打印".equals(s)) {
                    // Printing needs both the sale-ticket type and a model from the Intent;
                    // otherwise the click does nothing.
                    if (type == DPConstants.START_ACTIVITY.SALE_TICKET_PRINTER && model != null) {
                        DPPrinterUtils.installPrinterData(DpPrinterActivity.this, model, WorkService.workThread);
                    }
                } else if ("扫描打印设备".equals(s)) {
                    Intent intent = new Intent(DpPrinterActivity.this, DPOrderPrintSearchBTActivity.class);
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
                }

            }
        });
        tvDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control hides even when no worker thread exists, but the labels only reset
                // to the scan prompt once disconnectBt has been called.
                tvDis.setVisibility(View.GONE);
                if (WorkService.workThread!=null){
                    WorkService.workThread.disconnectBt();
                    iv.setImageResource(R.drawable.bluetooth_icon);
                    tvPoint.setText("请先连接到您的蓝牙打印设备");
                    tvIntent.setText("扫描打印设备");
                }
            }
        });
        findViewById(R.id.printer_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE://蓝牙搜索
                    tvDis.setVisibility(View.VISIBLE);
                    judgeBluetooth();
                    break;
            }
        }
    }


}
