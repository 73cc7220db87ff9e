/*
 * Collects a seller's shop details and submits them to the server with the "addShopDetails"
 * command. On creation it loads three lookup sets and keeps each in a field once its response is
 * accepted: the region tree (parsed from the "povinceinfo" preference, or fetched and then cached
 * there), the area-and-market list, and the main category list. Region, market and category are
 * chosen in other activities started for a result, and onActivityResult copies their extras into
 * fields. After a region is chosen, it filters the markets by city and decides whether the market
 * is picked from a list or typed in. Pressing OK reads every input into fields, validates them,
 * and only then sends the request; success and both back paths lead to DPLoginActivity.
 */
package com.dravelia.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.datamodel.DPShopBelongAreaAndMarketModel;
import com.dravelia.seller.datamodel.DPShopMainCategoryModel;
import com.dravelia.seller.datamodel.DPShopProvinceModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPShopBelongAreaAndMarketRespnse;
import com.dravelia.seller.dataresponse.DPShopMainCategoryResponse;
import com.dravelia.seller.dataresponse.DPShopProvinceResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 店铺信息完善
 */
public class DPShopInformationPerfectActivity extends DPParentActivity {
    public static final String TAG = DPShopInformationPerfectActivity.class.getSimpleName();
    private EditText weipiShopNameEt;
    private TextView weipiShopDistrictTv;
    private EditText weipiShopDistrictEt;
    private TextView weipiShopMarketTv;
    private EditText weipiShopFloorEt;
    private EditText weipiShopStallEt;
    private TextView weipiShopMainCategoriesTv;
    private EditText weipiShopContactsNameEt;
    private EditText weipiShopContactsPhoneEt;
    /**
     * Toggle image for the merchant service agreement; its state is mirrored in isOkAgreement,
     * which initUi sets to true together with the checked image.
     */
    private ImageButton weipiShopProtocolButtoon;

    private EditText weipiInputOtherMaketName;
    private TextView weipiMerchantServicesProtocolTv;
    private Button weipiOk;
    /**
     * Filled from getMainCategoryData's response; null until an accepted response arrives, and
     * handed as it is to the category picker.
     */
    private ArrayList<DPShopMainCategoryModel> mainCategoryLists;
    /**
     * Full area-and-market list from getAreaAndMarketData; shopMarketLists is rebuilt from it each
     * time a region with all three name parts is chosen.
     */
    private ArrayList<DPShopBelongAreaAndMarketModel> shopAreaAndMarketLists;
    private ArrayList<DPShopBelongAreaAndMarketModel> shopMarketLists;
    /**
     * Province tree parsed either from the cached "povinceinfo" string in onCreate or from the
     * getAllRegion response.
     */
    private ArrayList<DPShopProvinceModel> povinces;
    /**
     * Taken from the "mobile" extra; prefilled into the contact phone field and sent as the
     * "keywords" parameter.
     */
    private String shopGuidePhone;
    private String shopName;
    private String goodsTypeParentId;
    private String shopBelongsDistrict;
    private String goodsTypeChildId;
    private String BelongMarketName;
    /**
     * Set from the market picker's "selectedAreaId", or to "1" when the chosen city has no listed
     * market; validation rejects an empty value without showing a toast.
     */
    private String areaId;
    private String fromLogin;
    private String fromRegister;
    private String marketName;
    private String shopMainCategoryName;
    private String shopFloor;
    private String shopStand;
    private String linkManName;
    private String linkManMobile;
    private String goodsChildName;
    private String povince;// 所属地区-省
    private String city;// 所属地区-市
    private String district;// 所属地区-区县
    private String otherMaketName;// 其他市场名称
    private String areaName;
    /**
     * Ids of the chosen province, city and district, 0 until the region picker returns, and passed
     * back into that picker on each later open.
     */
    private int povinceId;
    private int cityId;
    private int districtId;
    private boolean isOkAgreement = false;// 是否同意商户服务协议
    private View weipiOthreMaketNameLine;
    private LinearLayout weipiOtherMarketName;
    /**
     * Set to true just before opening the market picker and to false before the category picker,
     * and passed to each as the "isChooseDis" extra.
     */
    private boolean isChooseDis;
    private boolean fromDistrict;
    /**
     * True while the market picker's "其它市场" option is chosen; it enables the 40-character address
     * check and the "address" request parameter.
     */
    private boolean isShowBelongsDistrict;
    /**
     * True when the chosen city has no listed market, so the market name is typed into
     * weipiShopDistrictEt instead of being picked through weipiShopMarketTv.
     */
    private boolean isShowMarketEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar may be absent, so the back arrow, icon and title are set only when it
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar()
                    .setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(getResources().getString(R.string.shop_information_perfect));
        }
        // The layout must be set before initUi, because initUi looks up every view by id and would
        // get null otherwise.
        setContentView(R.layout.activity_shop_information_perfect);
        // Extras are read before initUi because initUi copies shopGuidePhone into the contact
        // phone field.
        shopGuidePhone = getIntent().getStringExtra("mobile");
        fromLogin = getIntent().getStringExtra("from");
        fromRegister = getIntent().getStringExtra("fromregister");
        fromDistrict = getIntent().getBooleanExtra("fromDistrict", false);
        // 初始化
        initUi();
        // 加载省市区的数据
        String povinceInfo = DPSharedPreferences.getInstance(this).getStringDefaultValue("povinceinfo");
        // When nothing is cached under "povinceinfo", the regions are fetched (and cached for the
        // region picker); any loading progress is also cancelled after 1000 ms.
        if ("".equals(povinceInfo)) {
            getShopDistrictData(DPResourceUtil.getDateFormatString(new Date()));
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    cancelLoadingProgress();
                }
            }, 1000);
        } else {
            // The cached string is parsed at once, so povinces is ready before any click and no
            // loading dialog is shown on this path.
            DPShopProvinceResponse provinceResponse = new DPShopProvinceResponse(povinceInfo);
            // 解析省市区的信息
            povinces = provinceResponse.getProvinces();
        }

        // 获取店铺所属市场列表数据
        getAreaAndMarketData(DPResourceUtil.getDateFormatString(new Date()));
        // 获取经营类目大类
        getMainCategoryData(DPResourceUtil.getDateFormatString(new Date()));
    }

    /**
     * 获取店铺所属地区
     * 
     * @param timeStamp
     */
    private void getShopDistrictData(String timeStamp) {
        // The loading dialog opened here is cancelled in onSuccess, while onFailure only calls
        // super, which is why onCreate also schedules a cancel after 1000 ms.
        DPUIUtils.getInstance().showNetLoadDialog(this, getResources().getString(R.string.dp_loading_tips));
        // Every parameter put into DPAjaxParams is also added to arrayMD5 as the same "key=value"
        // text, and both lists go to DPHttpUtils.getResponseContent together with the "json"
        // format.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams DPAjaxParams = new AjaxParams();
        DPAjaxParams.put("cmd", "getAllRegion");
        arrayMD5.add("cmd=getAllRegion");
        // The stored "token" is read twice, once for the parameter and once for its key=value
        // string, so both carry the same value.
        DPAjaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        DPAjaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
            // These progress and lifecycle overrides only delegate to AjaxCallBack, so their
            // behaviour is the base class's.
            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                cancelLoadingProgress();
                // Logs the raw body under the tag plus "povince" before parsing.
                Log.d(TAG + "povince", s);
                // The parsed provinces replace the field only when
                // DPBaseResponse.differentResponse accepts the response; otherwise povinces keeps
                // its previous value.
                DPShopProvinceResponse provinceResponse = new DPShopProvinceResponse(s);
                if (provinceResponse != null
                        && DPBaseResponse.differentResponse(provinceResponse, DPShopInformationPerfectActivity.this)) {
                    // The raw string is cached only once differentResponse accepts it.
                    if (s != null) {
                        // Because onCreate fetches only when this preference is empty, a stored
                        // value is reused on every later launch instead of requesting again.
                        DPSharedPreferences.getInstance(DPShopInformationPerfectActivity.this).putStringValue(
                                "povinceinfo", s);
                    }
                    povinces = provinceResponse.getProvinces();
                    DPLog.i("___", povinces.toString());
                }
            }

            // On failure povinces stays as it was, which is null on a first launch with no cache.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Binds the views, installs length limits on the address and shop name inputs, wires the click
     * handlers, and sets the agreement toggle to checked.
     */
    private void initUi() {
        weipiShopNameEt = (EditText) findViewById(R.id.activity_weipi_shop_name_et);
        weipiShopDistrictTv = (TextView) findViewById(R.id.activity_weipi_shop_district_tv);
        // The field named weipiShopDistrictEt is bound to the market EditText; it holds a typed
        // market name when the chosen city has no listed market.
        weipiShopDistrictEt = (EditText) findViewById(R.id.activity_weipi_shop_market_et);
        weipiShopMarketTv = (TextView) findViewById(R.id.activity_weipi_shop_market_tv);
        weipiShopFloorEt = (EditText) findViewById(R.id.activity_weipi_shop_floor_et);
        weipiShopStallEt = (EditText) findViewById(R.id.activity_weipi_shop_stall_et);
        weipiShopMainCategoriesTv = (TextView) findViewById(R.id.activity_weipi_shop_main_categories_tv);
        weipiShopContactsNameEt = (EditText) findViewById(R.id.activity_weipi_shop_contacts_name_et);
        weipiShopContactsPhoneEt = (EditText) findViewById(R.id.activity_weipi_shop_contacts_phone_et);
        weipiShopProtocolButtoon = (ImageButton) findViewById(R.id.activity_weipi_shop_protocol_iv);
        // A background alpha of 0 hides the button's background, so only the check image set below
        // is visible.
        weipiShopProtocolButtoon.getBackground().setAlpha(0);
        weipiMerchantServicesProtocolTv = (TextView) findViewById(R.id.activity_weipi_merchant_services_protocol_tv);
        weipiOk = (Button) findViewById(R.id.activity_weipi_ok);

        // The other-market row and its divider line are shown or hidden together in
        // onActivityResult's market case.
        weipiOtherMarketName = (LinearLayout) findViewById(R.id.loadmore_other_district_layout);
        weipiOthreMaketNameLine = findViewById(R.id.loadmore_other_district_line_layout);
        weipiInputOtherMaketName = (EditText) findViewById(R.id.activity_weipi_shop_other_district_et);
        // 设置详细地址输入限制字符(EditText的字符输入限制数)
        weipiInputOtherMaketName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the live Editable rather than s; over 40 characters the text is cut to its
                // first 40, and the setText call runs this watcher again, but at length 40 the
                // branch is skipped, so it stops. Example: pasting up to 45 characters with the
                // cursor at 45 leaves 40 characters and the cursor at 40.
                Editable editable = weipiInputOtherMaketName.getText();
                int len = editable.length();
                if (len > 40) {
                    DPUIUtils.showSingleToast(DPShopInformationPerfectActivity.this, "详细地址最多可输入40个字");
                    // The cursor end is saved before setText, which replaces the text and its
                    // selection, and is then clamped to the new length.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, 40);
                    weipiInputOtherMaketName.setText(newStr);
                    editable = weipiInputOtherMaketName.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // Restoring the selection on the new Editable keeps the cursor near where the
                    // user was typing instead of where setText left it.
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置店铺名称输入限制字符
        weipiShopNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same truncate-and-restore-cursor scheme as the address field, with a
                // 20-character limit; a cursor at 12 inside a 25-character name stays at 12 after
                // the cut.
                Editable editable = weipiShopNameEt.getText();
                int len = editable.length();
                if (len > 20) {
                    DPUIUtils.showSingleToast(DPShopInformationPerfectActivity.this, "店铺名称最多可输入20个字");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, 20);
                    weipiShopNameEt.setText(newStr);
                    editable = weipiShopNameEt.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These views route to this activity's onClick; the agreement button gets its own listener
        // below.
        weipiShopMarketTv.setOnClickListener(this);
        weipiShopMainCategoriesTv.setOnClickListener(this);
        weipiMerchantServicesProtocolTv.setOnClickListener(this);
        weipiOk.setOnClickListener(this);
        weipiShopDistrictTv.setOnClickListener(this);
        weipiShopContactsPhoneEt.setText(shopGuidePhone);
        // The agreement starts checked, so submitting works without touching the toggle; each tap
        // flips the image and isOkAgreement together, keeping them in step.
        weipiShopProtocolButtoon.setImageResource(R.drawable.shop_information_yes_prefect);
        isOkAgreement = true;
        weipiShopProtocolButtoon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isOkAgreement) {
                    weipiShopProtocolButtoon.setImageResource(R.drawable.shop_information_yes_prefect);
                    isOkAgreement = true;
                } else {
                    weipiShopProtocolButtoon.setImageResource(R.drawable.shop_information_no_prefect);
                    isOkAgreement = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The parent's onClick runs first for every view; intent is then built by whichever branch
        // needs one.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
        // 所属地区
            case R.id.activity_weipi_shop_district_tv:
                // Opens the region picker with the ids chosen so far, 0 before any choice, and the
                // request code that onActivityResult's region case handles.
                DPSelectShopPovinceActivity.invoke(this, povinceId, cityId, districtId, DPConstants.START_ACTIVITY.FROM_SHOP_INFORMATION_TO_POVINCE);
                break;
            // 所属市场
            case R.id.activity_weipi_shop_market_tv:
                // The market picker needs region text first; with a region but an empty
                // shopMarketLists the tap does nothing, and in that state the market TextView is
                // hidden anyway.
                if (TextUtils.isEmpty(weipiShopDistrictTv.getText().toString())) {
                    DPUIUtils.getInstance().showToast(this, "请先选择所属地区");
                    return;
                } else {
                    isChooseDis = true;
                    if (shopMarketLists != null && shopMarketLists.size() > 0) {
                        intent = new Intent(this, DPSelectShopBelongToMarketActivity.class);
                        // Only the markets filtered for the chosen city are passed, together with
                        // the login and register origin extras.
                        intent.putParcelableArrayListExtra("shopAreaAndMarketLists", shopMarketLists);
                        intent.putExtra("fromLogin", fromLogin);
                        intent.putExtra("fromregister", fromRegister);
                        intent.putExtra("isChooseDis", isChooseDis);
                        // This request code brings the chosen market back into onActivityResult's
                        // market case.
                        startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_SHOP_INFORMATION_TO_MARKET);
                    }
                }
                break;
            // 经营类目大类
            case R.id.activity_weipi_shop_main_categories_tv:
                isChooseDis = false;
                // The category list is passed even if its request has not returned yet, in which
                // case the extra carries null.
                intent = new Intent(this, DPSelectShopMainCategoryActivity.class);
                intent.putParcelableArrayListExtra("mainCategoryLists", mainCategoryLists);
                intent.putExtra("isChooseDis", isChooseDis);
                startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_SHOP_INFORMATION_TO_CATEGORY);
                break;
            // 微批店铺协议
            case R.id.activity_weipi_merchant_services_protocol_tv:
                // Opens the agreement page in the in-app web view and tells it which activity
                // launched it.
                intent = new Intent(this, DPWebViewActivity.class);
                intent.putExtra("url", "http://shop.example/webpage/subject/yhxy.html");
                intent.putExtra("fromActivity", DPShopInformationPerfectActivity.class.getSimpleName());
                startActivity(intent);
                break;
            // OK
            case R.id.activity_weipi_ok:
                // Submission goes ahead only when prepareAddShopInfromationSuccess has filled and
                // validated every field; an exception while building or sending the request is
                // logged, and the tap then ends without a message.
                if (this.prepareAddShopInfromationSuccess()) {
                    try {
                        this.addShopInformationPerfect(DPResourceUtil.getDateFormatString(new Date()),
                                shopGuidePhone, shopName, areaName, marketName, areaId, goodsChildName,
                                goodsTypeChildId, goodsTypeParentId, shopFloor, shopStand, linkManName,
                                linkManMobile, otherMaketName, shopBelongsDistrict);
                    } catch (Exception e) {
                        DPLog.d("DPShopInformationPerfectActivity", e.toString());
                    }
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave every field and view
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DPConstants.START_ACTIVITY.FROM_SHOP_INFORMATION_TO_MARKET:
                    // 所属市场
                    if (data != null) {
                        // BelongMarketName is the label shown for a normal market, while
                        // marketName is the value later sent; areaId and areaName also come from
                        // the picker.
                        BelongMarketName = data.getStringExtra("selectedBelongToMarketName");
                        areaId = data.getStringExtra("selectedAreaId");
                        areaName = data.getStringExtra("selectAreaName");
                        marketName = data.getStringExtra("selectMarketName");

                        // 选择其他市场显示下面的其他市场输入框的转换
                        if (TextUtils.equals("其它市场", marketName)) {
                            isShowBelongsDistrict = true;
                            weipiOtherMarketName.setVisibility(View.VISIBLE);
                            weipiOthreMaketNameLine.setVisibility(View.VISIBLE);
                            weipiShopMarketTv.setText(marketName);
                        } else {
                            isShowBelongsDistrict = false;
                            // 隐藏其他市场输入框
                            weipiOtherMarketName.setVisibility(View.GONE);
                            weipiOthreMaketNameLine.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(weipiInputOtherMaketName.getText().toString().trim())) {
                                weipiInputOtherMaketName.setText("");
                            }
                            weipiShopMarketTv.setText(BelongMarketName);
                        }

                    }
                    break;
                case DPConstants.START_ACTIVITY.FROM_SHOP_INFORMATION_TO_CATEGORY:
                    // 经营类目大类
                    if (data != null) {
                        // The picker returns a display name, the parent and child ids, and the
                        // child name; the ids and child name are what the request sends.
                        shopMainCategoryName = data.getStringExtra("shopMainCategoryName");
                        goodsTypeParentId = data.getStringExtra("goodsTypeParentId");
                        goodsTypeChildId = data.getStringExtra("goodsTypeChildId");
                        goodsChildName = data.getStringExtra("goodsChildName");
                    }
                    // The label is set even when data is null, in which case the previous category
                    // name is shown again.
                    weipiShopMainCategoriesTv.setText(shopMainCategoryName);
                    break;
                case DPConstants.START_ACTIVITY.FROM_SHOP_INFORMATION_TO_POVINCE:// 所属地区
                    // The ids are stored even when a name is missing, but the screen and market
                    // state change only when all three names are non-empty.
                    if (data != null) {
                        povince = data.getStringExtra("povince");
                        city = data.getStringExtra("city");
                        district = data.getStringExtra("district");
                        povinceId = data.getIntExtra("povinceId", 0);
                        cityId = data.getIntExtra("cityId", 0);
                        districtId = data.getIntExtra("districtId", 0);
                        if (!TextUtils.isEmpty(district) && !TextUtils.isEmpty(povince) && !TextUtils.isEmpty(city)) {
                            // Example: province A, city B and district C show as "A-B-C"; choosing
                            // a region clears both market inputs, so a market from the previous
                            // city cannot remain.
                            weipiShopDistrictTv.setText(povince + "-" + city + "-" + district);
                            weipiShopDistrictEt.setText("");
                            weipiShopMarketTv.setText("");
                            // Rebuilt from scratch: it keeps each model whose getShopMarketId
                            // equals the city name, so for city "B" only models holding "B" are
                            // listed; with no downloaded list it stays empty.
                            shopMarketLists = new ArrayList<DPShopBelongAreaAndMarketModel>();
                            if (shopAreaAndMarketLists != null && shopAreaAndMarketLists.size() > 0) {
                                for (int i = 0; i < shopAreaAndMarketLists.size(); i++) {
                                    DPShopBelongAreaAndMarketModel marketModel = shopAreaAndMarketLists.get(i);
                                    if (city.equals(marketModel.getShopMarketId())) {
                                        shopMarketLists.add(marketModel);
                                    }
                                }
                            }
                            // A non-empty list shows the picker TextView; an empty list shows the
                            // EditText and focuses it so the market is typed.
                            if (shopMarketLists != null && shopMarketLists.size() > 0) {
                                // 显示选择所属市场的TextView
                                isShowMarketEt = false;
                                weipiShopDistrictEt.setVisibility(View.GONE);
                                weipiShopMarketTv.setVisibility(View.VISIBLE);
                            } else {
                                // 显示输入所属市场的EditText
                                weipiShopDistrictEt.setVisibility(View.VISIBLE);
                                weipiShopMarketTv.setVisibility(View.GONE);
                                isShowMarketEt = true;
                                // Focus is requested and the field made focusable in touch mode,
                                // so the keyboard can target it right after the region is chosen.
                                weipiShopDistrictEt.requestFocus();
                                weipiShopDistrictEt.setFocusable(true);
                                weipiShopDistrictEt.setFocusableInTouchMode(true);
                            }
                            // In typed mode no market picker result exists, so areaName and
                            // shopBelongsDistrict take the region text and areaId is fixed at "1",
                            // which satisfies the silent checks in judgeShopInformationIsLegal.
                            if (isShowMarketEt) {
                                areaName = weipiShopDistrictTv.getText().toString();
                                shopBelongsDistrict = weipiShopDistrictTv.getText().toString();
                                areaId = "1";
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取完善店铺的信息
     * 
     * @return 店铺信息是否合法
     */
    private boolean prepareAddShopInfromationSuccess() {
        // Copies each input, trimmed, into its field, then validates; these fields, not the views,
        // are what onClick later sends.
        shopName = weipiShopNameEt.getText().toString().trim();
        // In typed mode both the displayed and the sent market name come from the EditText;
        // otherwise marketName keeps the picker's value and only BelongMarketName is read again
        // from the TextView.
        if (isShowMarketEt) {
            BelongMarketName = weipiShopDistrictEt.getText().toString().trim();
            marketName = weipiShopDistrictEt.getText().toString().trim();
        } else {
            BelongMarketName = weipiShopMarketTv.getText().toString().trim();
        }
        shopFloor = weipiShopFloorEt.getText().toString().trim();
        shopStand = weipiShopStallEt.getText().toString().trim();
        shopMainCategoryName = weipiShopMainCategoriesTv.getText().toString().trim();
        linkManName = weipiShopContactsNameEt.getText().toString().trim();
        linkManMobile = weipiShopContactsPhoneEt.getText().toString().trim();
        otherMaketName = weipiInputOtherMaketName.getText().toString().trim();
        // shopBelongsDistrict is overwritten with the region label, for example "A-B-C", replacing
        // any value onActivityResult set earlier.
        shopBelongsDistrict = weipiShopDistrictTv.getText().toString().trim();
        return judgeShopInformationIsLegal(shopName, shopBelongsDistrict, BelongMarketName, shopFloor, shopStand,
                shopMainCategoryName, linkManName, linkManMobile, otherMaketName);
    }

    /**
     * 判断添加的店铺信息是否是合法的
     * 
     * @param shopName
     * @param shopBelongsDistrict
     * @param BelongMarketName
     * @param shopFloor
     * @param shopStand
     * @param shopMainCategoryName
     * @param linkManName
     * @param linkManMobile
     * @param otherMaketName
     * @return 店铺信息是否合法
     */
    private boolean judgeShopInformationIsLegal(String shopName, String shopBelongsDistrict, String BelongMarketName,
            String shopFloor, String shopStand, String shopMainCategoryName, String linkManName, String linkManMobile,
            String otherMaketName) {
        // Checks run in a fixed order and stop at the first failure, each showing one toast; for
        // example, an empty floor with a valid name, region and market yields only the floor
        // message.
        if (shopName == null || shopName.length() == 0) {
            DPUIUtils.getInstance().showToast(this, "请输入您的微店铺名称");
            return false;
        }
        // The 20-character cap matches the one the name watcher enforces while typing.
        if (shopName != null && shopName.length() > 20) {
            DPUIUtils.getInstance().showToast(this, "请输入20个字符以内的店铺名称");
            return false;
        }
        if (shopBelongsDistrict == null || shopBelongsDistrict.length() == 0) {
            DPUIUtils.getInstance().showToast(this, "所属地区不能为空");
            return false;
        }
        if (BelongMarketName == null || BelongMarketName.length() == 0) {
            DPUIUtils.getInstance().showToast(this, "所属市场不能为空");
            return false;
        }
        // The 20-character market limit applies only in typed mode; names returned by the picker
        // are not length-checked here.
        if (isShowMarketEt && BelongMarketName != null && BelongMarketName.length() > 20) {
            DPUIUtils.getInstance().showToast(this, "请输入20个字符以内的市场名称");
            return false;
        }
        if (isShowBelongsDistrict && otherMaketName != null && otherMaketName.length() > 40) {
            DPUIUtils.getInstance().showToast(this, "请输入40个字以内的详细地址");
            return false;
        }
        // Floor and stall are required and capped at 20 characters; contact name (7) and phone
        // (11) are only capped, so either may be empty.
        if (shopFloor == null || shopFloor.trim().length() == 0) {
            DPUIUtils.getInstance().showToast(this, "楼层不能为空");
            return false;
        }
        if (shopFloor.length() > 20) {
            DPUIUtils.getInstance().showToast(this, "请输入20个字符以内的楼层");
            return false;
        }
        if (shopStand == null || shopStand.trim().length() == 0) {
            DPUIUtils.getInstance().showToast(this, "档口号不能为空");
            return false;
        }
        if (shopStand.length() > 20) {
            DPUIUtils.getInstance().showToast(this, "请输入20个字符以内的档口号");
            return false;
        }
        if (shopMainCategoryName == null || shopMainCategoryName.trim().length() == 0) {
            DPUIUtils.getInstance().showToast(this, "请选择您的经营类目");
            return false;
        }
        if (linkManName != null && linkManName.length() > 7) {
            DPUIUtils.getInstance().showToast(this, "请输入7个字符以内的联系人姓名");
            return false;
        }
        if (linkManMobile != null && linkManMobile.length() > 11) {
            DPUIUtils.getInstance().showToast(this, "请输入11个字符以内的联系人电话");
            return false;
        }
        // 以下选择结果缺失时不提示，直接返回
        if (areaName == null || areaName.trim().length() == 0 || areaName.equals("")) {
            return false;
        }
        if (shopBelongsDistrict == null || shopBelongsDistrict.trim().length() == 0 || shopBelongsDistrict.equals("")) {
            return false;
        }
        // areaName, areaId, marketName and the category values are fields set only by picker
        // results or by typed mode, so when one is missing these checks fail and OK does nothing
        // visible.
        if (areaId == null || areaId.trim().length() == 0 || areaId.equals("")) {
            return false;
        }
        if (marketName == null || marketName.trim().length() == 0 || marketName.equals("")) {
            return false;
        }

        if (goodsChildName == null || goodsChildName.trim().length() == 0 || goodsChildName.equals("")) {
            return false;
        }
        if (goodsTypeParentId == null || goodsTypeParentId.trim().length() == 0 || goodsTypeParentId.equals("")) {
            return false;
        }
        if (goodsTypeChildId == null || goodsTypeChildId.trim().length() == 0 || goodsTypeChildId.equals("")) {
            return false;
        }
        // The agreement is checked last, so its toast appears only after every other check has
        // passed.
        if (!isOkAgreement) {
            DPUIUtils.getInstance().showToast(this, "同意微批商户服务协议后才可使用微批");
            return false;
        }
        return true;
    }

    /**
     * 获取市场列表及地区
     */
    private void getAreaAndMarketData(String timeStamp) {
        // Sends "getAreaAndMarket" with only a timestamp, with no token and no loading dialog; a
        // failed or rejected response leaves shopAreaAndMarketLists as it was, and when it is
        // still null every chosen city falls back to the typed market.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams DPAjaxParams = new AjaxParams();
        DPAjaxParams.put("cmd", "getAreaAndMarket");
        arrayMD5.add("cmd=getAreaAndMarket");
        DPAjaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Logs the raw body under the tag plus "AreaAndMarket".
                Log.d(TAG + "AreaAndMarket", s);
                DPShopBelongAreaAndMarketRespnse areaRespnse = new DPShopBelongAreaAndMarketRespnse(s);
                if (areaRespnse != null
                        && DPBaseResponse.differentResponse(areaRespnse, DPShopInformationPerfectActivity.this)) {
                    // Stored for the city filtering in onActivityResult's region case; a region
                    // chosen before this arrives finds no markets.
                    shopAreaAndMarketLists = areaRespnse.getAreaAndMarketList();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 获取经营类目大类数据
     */
    private void getMainCategoryData(String timeStamp) {
        // Same request pattern with the "getTopAndOneClass" command; the result feeds only the
        // category picker.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams DPAjaxParams = new AjaxParams();
        DPAjaxParams.put("cmd", "getTopAndOneClass");
        arrayMD5.add("cmd=getTopAndOneClass");
        DPAjaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d(TAG + "MainCategory", s);
                DPShopMainCategoryResponse parentMainCategoryResponse = new DPShopMainCategoryResponse(s);
                if (parentMainCategoryResponse != null
                        && DPBaseResponse.differentResponse(parentMainCategoryResponse,
                                DPShopInformationPerfectActivity.this)) {
                    // The list is replaced only on an accepted response, so a failure leaves it
                    // null and the picker receives null.
                    mainCategoryLists = parentMainCategoryResponse.getMainCategoryLists();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 完善店铺信息
     * 
     * @param timeStamp
     * @param shopGuidePhone
     * @param shopName
     * @param BelongDistrict
     * @param BelongMarketName
     * @param areaId
     * @param goodsChildName
     * @param goodsTypeChildId
     * @param goodsTypeParentId
     * @param shopFloor
     * @param shopStand
     * @param linkManName
     * @param linkManMobile
     * @param otherMaketName
     * @param belongTodistrict
     */
    private void addShopInformationPerfect(String timeStamp, String shopGuidePhone, String shopName,
            String BelongDistrict, String BelongMarketName, String areaId, String goodsChildName,
            String goodsTypeChildId, String goodsTypeParentId, String shopFloor, String shopStand,
            String linkManName, String linkManMobile, String otherMaketName, String belongTodistrict) {
        // Builds the "addShopDetails" request: each value is put under its server key and mirrored
        // into arrayMD5, for example belongTodistrict goes out as "arear" and goodsTypeChildId as
        // "primaryBusinessId".
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "addShopDetails");
        arrayMD5.add("cmd=addShopDetails");
        ajaxParams.put("keywords", shopGuidePhone);
        arrayMD5.add("keywords=" + shopGuidePhone);
        ajaxParams.put("shopName", shopName);
        arrayMD5.add("shopName=" + shopName);
        // onClick passes the marketName field into this parameter, so the sent market is the
        // picker's value or the typed name, not the displayed label.
        ajaxParams.put("marketName", BelongMarketName);
        arrayMD5.add("marketName=" + BelongMarketName);
        ajaxParams.put("arear", belongTodistrict);
        arrayMD5.add("arear=" + belongTodistrict);
        ajaxParams.put("areaId", areaId);
        arrayMD5.add("areaId=" + areaId);
        ajaxParams.put("storey", shopFloor);
        arrayMD5.add("storey=" + shopFloor);
        ajaxParams.put("stand", shopStand);
        arrayMD5.add("stand=" + shopStand);
        ajaxParams.put("primaryBusiness", goodsChildName);
        arrayMD5.add("primaryBusiness=" + goodsChildName);
        ajaxParams.put("primaryBusinessId", goodsTypeChildId);
        arrayMD5.add("primaryBusinessId=" + goodsTypeChildId);
        ajaxParams.put("topClassId", goodsTypeParentId);
        arrayMD5.add("topClassId=" + goodsTypeParentId);
        // The contact name and mobile are added only when non-null; the other-market address is
        // added only while that option is chosen.
        if (linkManName != null) {
            ajaxParams.put("strName", linkManName);
            arrayMD5.add("strName=" + linkManName);
        }
        if (linkManMobile != null) {
            ajaxParams.put("strcontactmobile", linkManMobile);
            arrayMD5.add("strcontactmobile=" + linkManMobile);
        }
        if (isShowBelongsDistrict && otherMaketName != null) {
            ajaxParams.put("address", otherMaketName);
            arrayMD5.add("address=" + otherMaketName);
        }
        // timeStamp is added last to both lists, after all optional parameters.
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        // The dialog is dismissed in onSuccess and in onFailure.
        DPUIUtils.getInstance().showNetLoadDialog(this, getResources().getString(R.string.dp_loading_tips));
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The dialog is closed before parsing, so it also closes when the response is
                // rejected.
                cancelLoadingProgress();
                Log.d(TAG, s);
                DPJsonOrXmlBaseResponse baseResponse = new DPJsonOrXmlBaseResponse(s);
                // On an accepted response it shows the opened-shop toast, stores "shopInfoSuccess"
                // as false and opens DPLoginActivity; this activity is not finished here.
                if (baseResponse != null
                        && DPBaseResponse.differentResponse(baseResponse, DPShopInformationPerfectActivity.this)) {
                    DPUIUtils.showSingleToast(DPShopInformationPerfectActivity.this, "您的微店已经开通，请在微信搜索“微批”找到自己的微店");
                    DPSharedPreferences.getInstance(DPShopInformationPerfectActivity.this).putBooleanValue(
                            "shopInfoSuccess", false);
                    Intent intent = new Intent(DPShopInformationPerfectActivity.this, DPLoginActivity.class);
                    // linkManMobile here is the method's parameter, the trimmed contact phone
                    // field, which may differ from shopGuidePhone.
                    intent.putExtra("mobile", linkManMobile);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure only the dialog is closed; no message is shown, and the inputs stay
                // for another try.
                cancelLoadingProgress();
            }
        });
    }

    /**
     * 点击顶部返回箭头的回调方法
     * 
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow opens DPLoginActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
            // activities above an existing login instance, and then finishes this one.
            case android.R.id.home:
                Intent intent = new Intent(this, DPLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                result = true;
                break;
            default:
                // Other menu items go to the parent's handling.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 点击系统返回键的回调方法
     * 
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // 返回键
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, DPLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
