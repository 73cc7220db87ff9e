/*
 * Shows the seller's name, phone number and account ID, which are fetched from the server with a
 * getSellerInfo request when the screen is created. Tapping the name or phone row opens
 * DPInfoEditActivity with a type constant, which is also used as the request code, and the current
 * text as a "hint". On RESULT_OK, the returned "name" or "phone" extra is written into the cached
 * seller model and all three fields are redrawn. Edits are applied only after the fetch has
 * succeeded, because the seller field stays null until then.
 */
package com.dravelia.seller.activity.loadmore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSellerModel;
import com.dravelia.seller.dataresponse.DPSellerResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;
import java.util.Date;

/**
 * 描述：账户信息
 */
public class DPPersonInfoActivity extends DPParentActivity implements View.OnClickListener {
    /**
     * Used as the tag for the debug log calls below.
     */
    private final static String TAG = DPPersonInfoActivity.class.getSimpleName();
    /**
     * Click target for editing the name; it is wired to this activity's onClick in initView.
     */
    private LinearLayout nameLayout = null;// 名字区域
    private LinearLayout phoneLayout = null;// 手机号区域

    /**
     * 名字的控件
     */
    private TextView nameText = null; /**
     * 手机号
     */
    private TextView phoneText = null;
    // 账号 ID
    private TextView accountId = null;
    // 店铺地址
    private String showShopAddress = "";

    // 当前用户信息
    private DPSellerModel seller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 提供 support的actionbar
        if (getSupportActionBar() != null) {
            // 设置ActionBar显示标题
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The title is read from resources; everything in this block is skipped when there is
            // no support action bar.
            getSupportActionBar().setTitle(getResources().getString(R.string.loadmore_account_set));
            // 设置ActionBar显示图标
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        // Must come before initView, which looks up views in this layout.
        setContentView(R.layout.myshops_person_info);
        initView();
        //getSellerInfo 显示店铺信息
        getSellerInfoMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 设置页面
     */
    private void showViewContent(DPSellerModel seller) {
        // All three fields are rewritten from the model on every call, so a single edited value
        // redraws the whole display.
        if (seller != null) {

            nameText.setText(seller.getUserName());
            phoneText.setText(seller.getTel());
            accountId.setText(seller.getAccountId());
        }
    }


    private void initView() {
        nameLayout = (LinearLayout) findViewById(R.id.myshops_person_name_layout);
        nameText = (TextView) findViewById(R.id.myshops_person_name);
        phoneLayout = (LinearLayout) findViewById(R.id.myshops_person_phone_layout);
        phoneText = (TextView) findViewById(R.id.myshops_person_phone);
        accountId = (TextView) findViewById(R.id.myshops_account_name_text);

        //设置点击属性
        nameLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        nameLayout.setOnClickListener(this);
        phoneLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        phoneLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent nameIntent;
        switch (v.getId()) {
            case R.id.myshops_person_name_layout:
                nameIntent = new Intent(DPPersonInfoActivity.this, DPInfoEditActivity.class);
                // The same constant is used as the request code, so the switch in onActivityResult
                // sends each result back to the matching field.
                nameIntent.putExtra("type", DPConstants.TYPE_PERSON_NAME);
                // The trimmed value currently shown is passed so the editor can start from it.
                nameIntent.putExtra("hint", nameText.getText().toString().trim());
                startActivityForResult(nameIntent, DPConstants.TYPE_PERSON_NAME);
                break;
            case R.id.myshops_person_phone_layout:
                Intent phoneIntent = new Intent(DPPersonInfoActivity.this, DPInfoEditActivity.class);
                phoneIntent.putExtra("type", DPConstants.TYPE_PERSON_PHONE);
                phoneIntent.putExtra("hint", phoneText.getText().toString().trim());
                startActivityForResult(phoneIntent, DPConstants.TYPE_PERSON_PHONE);
                break;
            default:
                break;
        }
    }

    // 结果返回码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and the display stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DPConstants.TYPE_PERSON_NAME:
                    if (data != null) {
                        Bundle nameBundle = data.getExtras();
                        // seller is null until getSellerInfo succeeds; before that, a returned
                        // name is dropped rather than shown.
                        if (nameBundle != null && seller != null) {
                            // The new value is read under the "name" key and stored in the model,
                            // so later redraws keep it.
                            seller.setUserName(nameBundle.getString("name"));
                            showViewContent(seller);
                        }
                    }
                    break;
                case DPConstants.TYPE_PERSON_PHONE:
                    if (data != null) {
                        // Debug logging of the returned intent and bundle; the update logic is the
                        // same as for the name, using the "phone" key.
                        Log.d(TAG, "intent" + data.toString());
                        Bundle nameBundle = data.getExtras();
                        Log.d(TAG, "Bundle" + nameBundle);
                        if (nameBundle != null && seller != null) {
                            seller.setTel(nameBundle.getString("phone"));
                            showViewContent(seller);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取店铺信息
     *
     * @param token
     * @param timeStamp
     */
    private void getSellerInfoMethod(String token, String timeStamp) {
        // The progress dialog is opened here and closed in both callbacks; a failed request shows
        // no message and leaves the fields at their layout defaults.
        showLoadingProgress(this, R.string.dp_loading_tips);
        // The parameters are mirrored as "key=value" strings in the same order as in ajaxParams;
        // both lists are passed to getResponseContent.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getSellerInfo");
        arrayMD5.add("cmd" + "=" + "getSellerInfo");
        ajaxParams.put("token", token);
        arrayMD5.add("token" + "=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp" + "=" + timeStamp);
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
                cancelLoadingProgress();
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
                // Logs the raw response text before it is parsed.
                Log.d(TAG, t);
                cancelLoadingProgress();

                DPSellerResponse sellerResponse=new DPSellerResponse(t);
                // The page is filled only when differentResponse returns true and a seller was
                // parsed; otherwise the fields stay empty and seller stays null.
                if(sellerResponse!=null&&DPBaseResponse.differentResponse(sellerResponse,DPPersonInfoActivity.this)&&sellerResponse.getSeller()!=null) {// 给页面赋值
                    // Caching the model here is what lets onActivityResult apply edits later.
                    seller=sellerResponse.getSeller();
                    showViewContent(sellerResponse.getSeller());
                }

            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }
}
