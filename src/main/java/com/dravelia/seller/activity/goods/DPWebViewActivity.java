/*
 * Shows a page in a WebView and adapts the screen to the caller named in the "fromActivity" extra.
 * The page is either a remote URL or an inline HTML string from the launching intent. onCreate
 * reads the extras, sets the action-bar title, configures the WebView and seeds cookies for the
 * URL's host from stored preferences. It also decides whether the bottom goods toolbar is shown,
 * based on the goods model's status. Toolbar taps open the edit, share-grid or QR screens, return
 * a listing operation to the caller, or send the mount/unmount request directly. onActivityResult
 * turns the share grid's chosen "operate" channel into a DPShareUtils call, and every back path
 * steps through WebView history before finishing.
 */
package com.dravelia.seller.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.login.DPNewHelpActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.message.DPNoticeMessageActivity;
import com.dravelia.seller.activity.workbench.DPShopCheckActivity;
import com.dravelia.seller.activity.workbench.DPTrustGoodsListActivity;
import com.dravelia.seller.activity.workbench.DPVisitorStatisticsActivity;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.fragment.DPGoodsFragment;
import com.dravelia.seller.fragment.DPWorkBenchFragment;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

/**
 * Suppresses the lint warnings raised by the setJavaScriptEnabled call in onCreate.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class DPWebViewActivity extends DPParentActivity {
    // Assigned in onCreate only after setContentView; the back and close listeners registered
    // earlier read it at click time, by which point it is set.
    private WebView webView;
    private ProgressBar progressBar;
    Intent intent = null;
    private String url;
    // Host part of url, used as the cookie domain for every setCookie call; it keeps its initial
    // value when url cannot be parsed as an absolute URL.
    String urlPath = "";
    WebSettings webSettings;
    private RelativeLayout rl;
    private String whereFrom;
    // Guard against repeated taps on the shop share button: set when the share grid is launched
    // and cleared again in onResume.
    private boolean isFirst = false;
    private LinearLayout activityGoodsPreviewBottomWebview;  //底部按钮区（预览页）
    private LinearLayout activityBottomGoodsPreviewEditLL;  //编辑按钮
    private LinearLayout activityBottomGoodsPreviewShareLL;  //分享按钮
    private LinearLayout activityBottomGoodsPreviewDownLL;  //下架按钮
    private LinearLayout activityBottomGoodsPreviewTwoLL;  //二维码按钮
    private TextView activity_bottom_goods_preview_down_tv;   //下架 标题
    private ImageView activityBottomGoodsPreviewDownIv;
    // Read from the "goodsModelToManage" extra and replaced by the share grid's returned model in
    // onActivityResult; its status string drives toolbar visibility and the listing operation.
    private DPGoodsModel goodsModel;
    // Simple class name of the launching screen, or the literal "shopLevel"; compared with equals
    // throughout to pick the title, the toolbar and the down-button behaviour.
    private String fromActivity;
    // Shop data read from the "workBenchModel" extra, used only to build shop share content in
    // onActivityResult.
    private DPFragmentWorkBenchModel workBenchModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the action-bar block because every title branch below depends on it.
        fromActivity = getIntent().getStringExtra("fromActivity");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            // Each branch matches the simple class name that the caller put into the extra; a null
            // or unmatched value leaves the default title. For example, a caller passing
            // "DPGoodsFragment" gets the goods preview title.
            if (fromActivity != null && fromActivity.equals(DPNoticeMessageActivity.class.getSimpleName())) {
                rightButtonAndRightViewModel(getResources().getString(R.string.notice_detail_title), 0, false);
            } else if (fromActivity != null && fromActivity.equals(DPWorkBenchFragment.class.getSimpleName())) {
                // Only the work-bench caller gets a right text button label and a visible close
                // view; the rightTextBut listener further down is wired for the same caller.
                rightButtonAndRightViewModel(getResources().getString(R.string.shop_preview), R.string.fragment_work_bench_share_shop_string, false);
                closeTv.setVisibility(View.VISIBLE);
            } else if (fromActivity != null && fromActivity.equals(DPGoodsFragment.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.goods_preview));

            } else if (fromActivity != null && fromActivity.equals(DPTrustGoodsListActivity.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.goods_preview));

            } else if (fromActivity != null && fromActivity.equals(DPVisitorStatisticsActivity.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.goods_preview));

            } else if (fromActivity != null && fromActivity.equals(DPPutWaySuccessActivity.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.goods_preview));

            } else if (fromActivity != null && fromActivity.equals(DPGoodsSearchActivity.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.goods_preview));

            } else if (fromActivity != null && fromActivity.equals(DPShopCheckActivity.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.shop_preview));

            } else if (fromActivity != null && fromActivity.equals(DPGoodsListManagerFloatLayer.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.fragment_work_bench_preview_shop_string));

            } else if (fromActivity != null && fromActivity.equals("shopLevel")) {  //商铺等级
                // "shopLevel" is a plain key, not a class name; this branch uses the refresh
                // variant, whose rightImageView is wired at the end of onCreate to reload url.
                showRightRefreshView(getResources().getString(R.string.shop_level), R.drawable.nav_refresh_bg);
            } else if (fromActivity != null && fromActivity.equals(DPHDGoodsListActivity.class.getSimpleName())) {
                getSupportActionBar().setTitle(getResources().getString(R.string.goods_preview));

            } else if (fromActivity != null && fromActivity.equals(DPNewHelpActivity.class.getSimpleName())) {
                Intent intent = getIntent();
                if (intent != null) {
                    // position defaults to -1 when the extra is missing, so no help title is set;
                    // only 0 through 6 map to titles, and any other value keeps the default.
                    int position = intent.getIntExtra("position", -1);
                    if (position == 0) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.new_help_name_zero));

                    } else if (position == 1) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.new_help_name_one));

                    } else if (position == 2) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.new_help_name_two));

                    } else if (position == 3) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.new_help_name_three));

                    } else if (position == 4) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.new_help_name_four));

                    } else if (position == 5) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.new_help_name_five));

                    } else if (position == 6) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.new_help_name_six));
                    }
                }
            }
            // closeTv, centerText and closeActivityLL are inherited views that can be null, so
            // each is checked. All three follow the same rule: step back in WebView history when
            // possible, otherwise finish.
            if(closeTv != null){
                closeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }
        // Not nested under the action-bar check, so rightTextBut is wired for the work-bench
        // caller even when there is no support action bar.
        if (fromActivity != null && fromActivity.equals(DPWorkBenchFragment.class.getSimpleName())) {
            rightTextBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A double tap launches only one share grid, because isFirst stays true until
                    // onResume clears it. One result then arrives under
                    // FROM_SHOP_TWO_DIMENSION_TO_SHARE.
                    if (!isFirst) {
                        isFirst = true;
                        Intent intent = new Intent(DPWebViewActivity.this, DPGoodsListManagerFloatLayer.class);
                        intent.putExtra("isQrCode", true);
                        startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE);
                    }
                }
            });

        }
        if(centerText != null){
            centerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        if(closeActivityLL != null){
            closeActivityLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }




        // The layout is inflated here, before initUi and the findViewById calls below, which need
        // it.
        setContentView(R.layout.activity_dpweb_view);
        url = getIntent().getStringExtra("url");
        // workBenchModel travels as Serializable and goodsModel as Parcelable, hence the different
        // getters; either is null when the caller did not supply it.
        workBenchModel = (DPFragmentWorkBenchModel) getIntent().getSerializableExtra("workBenchModel");
        goodsModel = getIntent().getParcelableExtra("goodsModelToManage");
        whereFrom = getIntent().getStringExtra("whereFrom");
        DPLog.d("webviewUrl", url +"_");
        initUi();

        // 初始化Webview的设置
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_for_web_view);
        //处理设置webview的setting
        webSettings = webView.getSettings();
        // Enables JavaScript and DOM storage, turns off saving of form data and passwords, and
        // uses wide viewport with overview mode so the page width fits the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        String ua = webView.getSettings().getUserAgentString();
        // Appends " dpAndroid/" plus this app's versionName to the default user agent. With
        // versionName 1.0 the suffix is "dpAndroid/1.0"; if getVersion fails, nothing follows the
        // slash.
        webSettings.setUserAgentString(ua + " dpAndroid/" + getVersion());
        // Starts cookie sync and enables cookie acceptance, then removes session cookies before
        // the cookies seeded further down are set.
        CookieSyncManager cookieManager = CookieSyncManager.createInstance(this);
        cookieManager.startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeSessionCookie();

        //用url字段判断是否加载URL页面
        if (url != null && (url.contains("http://") || url.contains("https://"))) {
            webView.loadUrl(url);
        } else {    //加载的是一串标签。
            webView.loadData(url, "text/html", "UTF8");
        }
        webView.getUrl();
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // For an absolute http or https URL, getHost puts the host into urlPath. Inline HTML
        // throws MalformedURLException, which is printed, and urlPath keeps its initial value.
        try {
            URL urlToGetHost = new URL(url);
            urlPath = urlToGetHost.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The logged number is progress times 1000, so 45 logs 45000; the bar itself
                // receives the raw 0–100 value.
                DPLog.d("webViewProgress", progress * 1000 + "");
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // Hides the bar at 100 and shows it again for lower values, so each new
                    // navigation shows the bar again.
                    if (progress >= 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //下架的时候，在预览页隐藏底部栏
        activityGoodsPreviewBottomWebview.setVisibility(View.GONE);
        // From search, the toolbar is shown only when the status equals "已上架"; any other status
        // keeps it hidden.
        if (fromActivity != null && fromActivity.equals(DPGoodsSearchActivity.class.getSimpleName()) && goodsModel != null) {
            if (goodsModel.getStatus().equals("已上架")) {
                activityGoodsPreviewBottomWebview.setVisibility(View.VISIBLE);
            } else {
                activityGoodsPreviewBottomWebview.setVisibility(View.GONE);
            }
        }
        // The put-away success caller always sees the toolbar, whatever goodsModel holds.
        if (fromActivity != null && fromActivity.equals(DPPutWaySuccessActivity.class.getSimpleName())) {
            activityGoodsPreviewBottomWebview.setVisibility(View.VISIBLE);
        }
        // From the goods fragment, listed goods get the "下架" label and a visible toolbar. Other
        // statuses get the "上架" label and the sale-out icon, but the toolbar stays hidden.
        if (fromActivity != null && fromActivity.equals(DPGoodsFragment.class.getSimpleName()) && goodsModel != null) {
            if (goodsModel.getStatus().equals("已上架")) {
                activity_bottom_goods_preview_down_tv.setText("下架");
                activityGoodsPreviewBottomWebview.setVisibility(View.VISIBLE);
            } else {
                activity_bottom_goods_preview_down_tv.setText("上架");
                activityBottomGoodsPreviewDownIv.setBackgroundResource(R.drawable.goods_saleout_preview);
                activityGoodsPreviewBottomWebview.setVisibility(View.GONE);
            }
        }


        // Cookies are keyed to the host in urlPath, with values read from DPSharedPreferences;
        // only the token is URL-encoded, and both name and userId take the stored "owner" value.
        CookieManager.getInstance().setCookie(urlPath, "name=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
        CookieManager.getInstance().setCookie(urlPath, "token=" + URLEncoder.encode(DPSharedPreferences.getInstance(this).getStringDefaultValue("token")));
        CookieManager.getInstance().setCookie(urlPath, "icon=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("icon"));
        CookieManager.getInstance().setCookie(urlPath, "userId=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
        DPLog.d("webviewForPreview", urlPath + "");
        // Reloads the original url from the intent, not the page currently shown.
        if(rightImageView != null){
            rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(url);
                }
            });
        }


    }

    // Binds the toolbar views from the inflated layout and routes the four button clicks to this
    // activity's onClick; it relies on setContentView having run first.
    private void initUi() {
        activityGoodsPreviewBottomWebview = (LinearLayout) findViewById(R.id.activity_goods_preview_bottom_webview);  //底部按钮区整体
        activityBottomGoodsPreviewEditLL = (LinearLayout) findViewById(R.id.activity_bottom_goods_preview_edit_ll);
        activityBottomGoodsPreviewShareLL = (LinearLayout) findViewById(R.id.activity_bottom_goods_preview_share_ll);
        activityBottomGoodsPreviewDownLL = (LinearLayout) findViewById(R.id.activity_bottom_goods_preview_down_ll);
        activityBottomGoodsPreviewTwoLL = (LinearLayout) findViewById(R.id.activity_bottom_goods_preview_two_ll);
        activity_bottom_goods_preview_down_tv = (TextView) findViewById(R.id.activity_bottom_goods_preview_down_tv);
        activityBottomGoodsPreviewDownIv = (ImageView) findViewById(R.id.activity_bottom_goods_preview_down_iv); //底部图标

        rl = (RelativeLayout) findViewById(R.id.web_view_rl);

        activityBottomGoodsPreviewEditLL.setOnClickListener(this);
        activityBottomGoodsPreviewShareLL.setOnClickListener(this);
        activityBottomGoodsPreviewDownLL.setOnClickListener(this);
        activityBottomGoodsPreviewTwoLL.setOnClickListener(this);

    }

    // Dispatches toolbar clicks by view id. The edit, share and QR branches read goodsModel
    // directly.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bottom_goods_preview_edit_ll:
                Intent intent = new Intent(this, DPEditGoodsActivity.class);
                intent.putExtra("goodsId", goodsModel.getGoodId());
                intent.putExtra("goodsModel", goodsModel);
                intent.putExtra("whereFrom", "editGoods");
                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
                break;

            case R.id.activity_bottom_goods_preview_share_ll:
                Intent intents = new Intent(this, DPGoodsListManagerFloatLayer.class);
                intents.putExtra("goodsId", goodsModel.getGoodId());
                //是否是点击商品进入的九宫格
                intents.putExtra("isGoods", true);
                intents.putExtra("goodsModel", goodsModel);
                intents.putExtra("whereFrom", "selfStock");
                // The share grid's answer comes back to onActivityResult under
                // FROM_GOODS_PREVIEW_TO_SHARE, with the chosen channel in the "operate" extra.
                startActivityForResult(intents, DPConstants.START_ACTIVITY.FROM_GOODS_PREVIEW_TO_SHARE);
                break;

            case R.id.activity_bottom_goods_preview_down_ll:

                // The result intent always carries the current goods model back under
                // "goodsModelToManage".
                Intent intent1 = new Intent();
                intent1.putExtra("goodsModelToManage", goodsModel);
                // For the put-away success caller, the mount or unmount request is sent from here
                // and the screen finishes only from the request's success callback. The break
                // skips the setResult below.
                if (fromActivity != null && fromActivity.equals(DPPutWaySuccessActivity.class.getSimpleName())) {

                    if (goodsModel != null) {
                        if (goodsModel.getStatus().equals("已上架")) {         //下架操作
                            intent1.putExtra("operate", "saleOutGoods");
                            intent1.putExtra("goodsModel", goodsModel);
                            putawayOrSaleOutGoods(false);
                        } else {                               //上架操作
                            intent1.putExtra("operate", "putawayGoods");
                            intent1.putExtra("goodsModel", goodsModel);
                            putawayOrSaleOutGoods(true);
                        }
                        DPLog.i("test", "DpWeb正在跳转" + goodsModel);
                    }
                    break;
                }

                // For every other non-null caller, the operation is handed back rather than
                // performed: listed goods give "saleOutGoods", anything else "putawayGoods". The
                // result is RESULT_OK, then finish. With a null fromActivity the tap does nothing.
                if (fromActivity != null) {
                    if (goodsModel != null) {
                        if (goodsModel.getStatus().equals("已上架")) {
                            intent1.putExtra("operate", "saleOutGoods");
                        } else {
                            intent1.putExtra("operate", "putawayGoods");
                        }
                    }
                    setResult(RESULT_OK, intent1);
                    finish();
                }
                break;

            case R.id.activity_bottom_goods_preview_two_ll:
                // Opens the put-away success screen tagged with this activity's simple name,
                // passing the goods identifiers, the QR URL and the image data.
                Intent intentd = new Intent(this, DPPutWaySuccessActivity.class);
                intentd.putExtra("fromActivity", DPWebViewActivity.class.getSimpleName());
                intentd.putExtra("goodsId", goodsModel.getGoodId());
                intentd.putExtra("dkh", goodsModel.getGoodsDpId());
                //商品编号
                intentd.putExtra("goodsNo", goodsModel.getGoodNo());
                //商品二维码
                intentd.putExtra("qrCode", goodsModel.getQrCodeURL());
                //商品第一张图
                try {
                    // When the image list is empty, get(0) throws, and coverPicUrl falls back to
                    // an empty string instead of aborting the launch.
                    intentd.putExtra("coverPicUrl", goodsModel.getImagesUrls().get(0).getImgUrl());
                } catch (Exception e) {
                    DPLog.d("webview", e.toString());
                    intentd.putExtra("coverPicUrl", "");
                }
                //商品图片列表
                intentd.putExtra("goodsCombinationImage", goodsModel.getGoodsCombinationImage());
                intentd.putExtra("whereFrom", "selfStock");
                intentd.putExtra("goodsModel", goodsModel);
                startActivity(intentd);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the shop share button once the user returns from the share grid.
        isFirst = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                if (webView.canGoBack()) {
                    webView.goBack();
                    break;
                } else {
                    finish();
                }
                break;
            default:
                r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //web-view商品分享,微店二维码分享
            if (requestCode == DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE) {
                if (url != null && !url.equals("")) {
                    // In the shop branch, an empty or null shop description is replaced by a fixed
                    // slogan; the forum variants also append that slogan to the shop name and pass
                    // true as the last flag.
                    if ("wechatFriends".equals(data.getStringExtra("operate"))) {

                        if (workBenchModel.getShopDesc() != null && !workBenchModel.getShopDesc().equals("")) {
                            // The shared link is DPHttpUtils.SHARESHOP with the shop id appended,
                            // and DPChiefActivity.instance is the context given to DPShareUtils.
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName(), workBenchModel.getShopDesc(), workBenchModel.getShopIcon(), false);
                        } else {
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName(), "拿货就来我的微商城", workBenchModel.getShopIcon(), false);
                        }
                    } else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
                        if (workBenchModel.getShopDesc() != null && !workBenchModel.getShopDesc().equals("")) {
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName() + "-拿货就来我的微商城", workBenchModel.getShopDesc(), workBenchModel.getShopIcon(), true);
                        } else {
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName() + "-拿货就来我的微商城", "拿货就来我的微商城", workBenchModel.getShopIcon(), true);
                        }
                    } else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
                        // The Weibo branch passes the shop description as is, with no fallback
                        // slogan.
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWeibo(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName() + "-拿货就来我的微商城", workBenchModel.getShopDesc(), workBenchModel.getShopIcon());
                    } else if ("qqFriends".equals(data.getStringExtra("operate"))) {
                        if (workBenchModel.getShopDesc() != null && !workBenchModel.getShopDesc().equals("")) {
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName(), workBenchModel.getShopDesc(), workBenchModel.getShopIcon(), "微批");
                        } else {
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName(), "拿货就来我的微商城", workBenchModel.getShopIcon(), "微批");
                        }
                    } else if ("qqZone".equals(data.getStringExtra("operate"))) {

                        if (workBenchModel.getShopDesc() != null && !workBenchModel.getShopDesc().equals("")) {
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName(), workBenchModel.getShopDesc(), workBenchModel.getShopIcon(), "微批");
                        } else {
                            DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP + workBenchModel.getShopId(), workBenchModel.getShopName(), "拿货就来我的微商城", workBenchModel.getShopIcon(), "微批");
                        }
                    }
                }
            } else if (requestCode == DPConstants.START_ACTIVITY.FROM_GOODS_PREVIEW_TO_SHARE) {
                // goodsModel is replaced by the grid's returned model before the checks, so the
                // status test sees any change made in the grid. A "已下架" status shows a toast and
                // nothing is shared.
                goodsModel = data.getParcelableExtra("goodsModelToManage");
                if (url != null && !url.equals("")) {
                    if ("已下架".equals(goodsModel.getStatus())) {        //下架商品无法分享
                        DPUIUtils.getInstance().showToast(this, "下架商品无法分享");
                    } else if ("wechatFriends".equals(data.getStringExtra("operate"))) {
                        // Goods links are SHAREGOODS_FOR_SELF_STOCK plus the goods id, and the
                        // image is the first one from getShareImageUrl, or an empty string.
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModel.getGoodId(), "爆版必看", goodsModel.getGoodDesc(), getShareImageUrl(), false);
                    } else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModel.getGoodId(), "爆版必看-" + goodsModel.getGoodDesc(), " ", getShareImageUrl(), true);
                    } else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWeibo(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModel.getGoodId(), "爆版必看-" + goodsModel.getGoodDesc(), " ", getShareImageUrl());
                    } else if ("qqFriends".equals(data.getStringExtra("operate"))) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModel.getGoodId(), "爆版必看", goodsModel.getGoodDesc(), getShareImageUrl(), "微批");
                    } else if ("qqZone".equals(data.getStringExtra("operate"))) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModel.getGoodId(), "爆版必看", goodsModel.getGoodDesc(), getShareImageUrl(), "微批");
                    }
                }
            }
        }
    }

    /**
     * 上架或者下架
     */
    private void putawayOrSaleOutGoods(boolean isPutawayGoods) {
        String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
        ArrayList<String> arrayMD5 = new ArrayList<>();
        AjaxParams ajaxParams = new AjaxParams();
        //根据isPutawayGoods区分上下架
        if (isPutawayGoods) {       //已下架的上架操作
            ajaxParams.put("cmd", "mountGood");
            arrayMD5.add("cmd=" + "mountGood");
        } else {
            ajaxParams.put("cmd", "unmountGood");
            arrayMD5.add("cmd=" + "unmountGood");
        }

        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        // One timestamp string, formatted by DPResourceUtil from the current time, goes into both
        // collections so they carry the same value.
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("goodId", goodsModel.getGoodId());
        arrayMD5.add("goodId=" + goodsModel.getGoodId());
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            // Calls cancelLoadingProgress and shows the service error toast; the activity stays
            // open, so the user can try again.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPWebViewActivity.this, R.string.http_error_service_client);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // The response body is not examined. Any success returns isNeedRefresh=true with
            // RESULT_OK and closes the screen.
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                cancelLoadingProgress();
                Intent intent = new Intent();
                intent.putExtra("isNeedRefresh", true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }


    // Returns the first image's URL, or an empty string when the image list is empty.
    private String getShareImageUrl() {
        if (goodsModel.getImagesUrls().isEmpty()) {
            return "";
        }
        return goodsModel.getImagesUrls().get(0).getImgUrl();
    }

    // Reads this package's versionName from PackageManager; on any exception it prints the trace
    // and returns an empty string.
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    // Back is always consumed and returns true: it goes back in WebView history, or finishes when
    // there is none. Other keys go to the superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {  //如果可以返回，就调webview的返回方式，否者就使用当前activity的返回方式
                webView.goBack();
            } else {
                finish();
            }
        } else {
            r = super.onKeyDown(keyCode, event);
        }

        return r;
    }

    // Nulls progressBar, so a late onProgressChanged skips the bar through its null check, and
    // turns JavaScript off before the superclass teardown.
    @Override
    protected void onDestroy() {
        progressBar = null;
        webSettings.setJavaScriptEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        super.onDestroy();
    }

}
