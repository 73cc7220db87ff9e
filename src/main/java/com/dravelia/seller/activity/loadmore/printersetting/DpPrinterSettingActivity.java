/*
 * Shows and edits the per-owner print settings: an on/off switch, the number of copies and the
 * print style. Each value lives in DPSharedPreferences under a key prefixed with the stored owner
 * value. The values are read once in initData and written back when the switch toggles or when a
 * PopupUtils choice comes back. The style choice also picks the preview image through
 * DPPrinterUtils.judgePrinterSettingType.
 */
package com.dravelia.seller.activity.loadmore.printersetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.views.DPSwithchView;

/**
 * 打印设置
 */
public class DpPrinterSettingActivity extends DPParentActivity implements View.OnClickListener, DPSwithchView.OnStateChangedListener {


    /**
     * The owner value is read in initUI. It must be loaded before initData or any listener builds
     * a preference key, so that settings from different owners stay apart.
     */
    private String token;
    private DPSwithchView sv;
    private TextView tvNum, tvType;
    private ImageView iView;

    public static void invoke(Activity activity){
        Intent intent = new Intent(activity, DpPrinterSettingActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_printer_setting);
        initUI();
    }

    private void initUI() {
        token = DPSharedPreferences.getInstance(getApplicationContext()).getStringDefaultValue("owner");

        sv = (DPSwithchView) findViewById(R.id.printer_setting_point_sv);
        tvNum = (TextView) findViewById(R.id.printer_setting_num_tv);
        tvType = (TextView) findViewById(R.id.printer_setting_type_tv);
        iView = (ImageView) findViewById(R.id.printer_setting_iv);

        initData();
        setListener();
    }

    private void initData() {
        String[] s = getResources().getStringArray(R.array.printer_setting_style);
        boolean value = DPSharedPreferences.getInstance(getApplicationContext()).getBooleanValue(token + "_printer_status");
        if (value){
            sv.setOpened(true);
        }else {
            sv.setOpened(false);
        }
        // Shows the stored copy count as is; showPop later passes this same text to the popup to
        // mark the current choice.
        tvNum.setText(DPSharedPreferences.getInstance(getApplicationContext()).getStringDefaultValue(token + "_printer_num"));
        String typeS = DPSharedPreferences.getInstance(getApplicationContext()).getStringDefaultValue(token + "_printer_type");
        tvType.setText(typeS);
        setPrinterSettingType();
    }

    /**
     * 根据打印的类型设置显示对应的样式
     */
    private void setPrinterSettingType() {
        int stytleType = DPPrinterUtils.judgePrinterSettingType(this);
        // Values other than SELL_LIST and PAY_LIST leave the image as it is.
        switch (stytleType) {
            case DPPrinterUtils.SELL_LIST:
                iView.setImageResource(R.drawable.printer_setting_dayin2);
                break;
            case DPPrinterUtils.PAY_LIST:
                iView.setImageResource(R.drawable.printer_setting_dayin1);
                break;
        }
    }

    private void setListener() {
        findViewById(R.id.printer_setting_header_back_iv).setOnClickListener(this);
        tvNum.setOnClickListener(this);
        tvType.setOnClickListener(this);
        sv.setOnStateChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.printer_setting_header_back_iv:
                finish();
                break;
            case R.id.printer_setting_num_tv:
                showPop(tvNum, PopupUtils.PRINTER_NUMBER);
                break;
            case R.id.printer_setting_type_tv:
                showPop(tvType, PopupUtils.PRINTER_TYPE);
                break;

        }
    }

    /**
     * 显示弹窗
     */
    private void showPop(final TextView v, int type) {
        // Dims the window to 0.7 alpha while the popup is open. The cancel callback, fired by the
        // popup's dismiss listener, restores it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        PopupUtils pop = new PopupUtils(this, v, v.getText().toString().trim(), type);
        pop.setOnPopCallBack(new PopupUtils.PopCallback() {
            @Override
            public void cancel() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }

            @Override
            public void backData(int type, String data) {
                if (type == PopupUtils.PRINTER_NUMBER) {//打印份数
                    DPSharedPreferences.getInstance(getApplicationContext()).putStringValue(token + "_printer_num", data);
                } else if (type == PopupUtils.PRINTER_TYPE) {//打印样式
                    DPSharedPreferences.getInstance(getApplicationContext()).putStringValue(token + "_printer_type", data);
                    setPrinterSettingType();
                }
                v.setText(data);
            }
        });
        pop.show();
    }

    @Override
    public void toggleToOn(View view) {
        sv.toggleSwitch(true);
        DPSharedPreferences.getInstance(getApplicationContext()).putBooleanValue(token + "_printer_status", true);
    }

    @Override
    public void toggleToOff(View view) {
        // Mirror of toggleToOn, storing false.
        sv.toggleSwitch(false);
        DPSharedPreferences.getInstance(getApplicationContext()).putBooleanValue(token + "_printer_status", false);
    }
}
