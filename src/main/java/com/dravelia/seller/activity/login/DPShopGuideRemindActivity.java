/*
 * Tells a newly registered user which phone number their shop uses, and lets them proceed. The
 * number comes from the "mobile" intent extra and is shown in a text view. Pressing the set-up
 * button sends an "updateWeipiUser" request with that number and a timestamp. An accepted response
 * returns to DPLoginActivity, clearing the screens above it, and closes this one.
 */
package com.dravelia.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;
import java.util.Date;

public class DPShopGuideRemindActivity extends DPParentActivity {

    private String userPhone = null;
    private TextView shopGuidePhoneTv;
    private Button setUpShop;

    public static final String TAG = DPShopGuideRemindActivity.class.getSimpleName();

    public DPShopGuideRemindActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(R.string.app_name_guide);
        }
        setContentView(R.layout.activity_weipi_guide_remind);
        // userPhone stays null when the extra is absent; both the label and the button check for
        // that.
        userPhone = getIntent().getStringExtra("mobile");
        initUiAndData();
    }

    private void initUiAndData() {
        shopGuidePhoneTv = (TextView) findViewById(R.id.shop_guide_phone_tv);
        // With no number, the text view keeps whatever the layout defines.
        if (null != userPhone) {
            shopGuidePhoneTv.setText(userPhone);
        }
        setUpShop = (Button) findViewById(R.id.set_up_shop);
        setUpShop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a phone number, the button does nothing.
                if (null != userPhone) {
                    getTransFormData(userPhone, DPResourceUtil.getDateFormatString(new Date()));
                }
            }
        });
    }

    /**
     * As in the other request builders, every field goes both into signatureParams and, as
     * "key=value", into encryptionParameterArray, in the same order.
     */
    private void getTransFormData(String mobile, String timeStamp) {
        ArrayList<String> encryptionParameterArray = new ArrayList<String>();
        AjaxParams signatureParams = new AjaxParams();
        signatureParams.put("cmd", "updateWeipiUser");
        encryptionParameterArray.add("cmd=updateWeipiUser");
        signatureParams.put("mobile", mobile);
        encryptionParameterArray.add("mobile=" + mobile);
        signatureParams.put("timeStamp", timeStamp);
        encryptionParameterArray.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(encryptionParameterArray, "json",
                signatureParams, new AjaxCallBack<String>() {

                    @Override
                    public boolean isProgress() {
                        return super.isProgress();
                    }

                    @Override
                    public int getRate() {
                        return super.getRate();
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                            int rate) {
                        return super.progress(progress, rate);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // No loading dialog is used here, so a slow request gives no visual
                        // feedback beyond the callback.
                        Log.d(TAG, t);
                        DPJsonOrXmlBaseResponse baseResponse = new DPJsonOrXmlBaseResponse(t);
                        if (null != baseResponse
                                && DPBaseResponse.differentResponse(baseResponse, DPShopGuideRemindActivity.this)) {
                            Intent intent = new Intent(DPShopGuideRemindActivity.this, DPLoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing DPLoginActivity in the
                            // task to the front and removes the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Only buyers get the fromWhere=buyer extra; other users arrive at
                            // login without it.
                            if (DPSharedPreferences.getInstance(DPShopGuideRemindActivity.this).getStringDefaultValue(
                                    "userType").equals("buyer")) {
                                intent.putExtra("fromWhere", "buyer");
                            }
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // A failure leaves the screen unchanged, and the button can be pressed
                        // again to retry.
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // The action-bar up button just closes this screen without sending anything.
            case android.R.id.home:
                finish();
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

}
