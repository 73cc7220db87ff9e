/*
 * Drives a seller's workbench screen. It shows the shop name and an account line from a workbench
 * model read from a shared-preferences cache, hosts a two-page chart pager and a six-entry
 * shortcut grid, and opens other seller screens when rows are tapped. Fresh workbench data is
 * requested through the host activity's loadWorkBeachInfo, while this fragment itself fetches
 * goods categories, seller info, the shop QR code, the pending friend-request count and, when a
 * preference flag asks for it, the latest app version, which can lead to an APK download and
 * install. Results are mostly persisted to DPSharedPreferences under owner- or login-name-scoped
 * keys. The isWorkBench flag skips one reload after a state restore, and isFirst blocks repeat
 * screen launches until onResume clears it.
 */
package com.dravelia.seller.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPVisitorClientActivity;
import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.goods.DPGoodsList;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.loadmore.DPShopInfoActivity;
import com.dravelia.seller.activity.loadmore.DPShopSetActivity;
import com.dravelia.seller.activity.login.DPNewHelpActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.message.DPNewCustomerActivity;
import com.dravelia.seller.activity.workbench.DPHelpOrderSelectGoodsActivity;
import com.dravelia.seller.activity.workbench.DPOrderListActivity;
import com.dravelia.seller.activity.workbench.DPSaleGoodsActivity;
import com.dravelia.seller.activity.workbench.DPShopCheckActivity;
import com.dravelia.seller.activity.workbench.DPShopIncomeStatisticsActivity;
import com.dravelia.seller.activity.workbench.DPTrustGoodsListActivity;
import com.dravelia.seller.activity.workbench.DPTurnoverMyshopActivity;
import com.dravelia.seller.activity.workbench.DPVisitorStatisticsActivity;
import com.dravelia.seller.adapter.DPWorkBenchViewPagerAdapter;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.datamodel.DPSellerModel;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.dataresponse.DPGetWaitFriendsCountResponse;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPGoodsNewResponse;
import com.dravelia.seller.dataresponse.DPQrCodeResponse;
import com.dravelia.seller.dataresponse.DPSellerResponse;
import com.dravelia.seller.dataresponse.DPVersionResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPMyChartViewForWorkBench;
import com.dravelia.seller.views.DPMyChartViewForWorkBenchForVisitor;
import com.dravelia.seller.views.DPRoundedImageView;
import com.dravelia.seller.views.DPNoScrollGridView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 工作台界面
 */
public class DPWorkBenchFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = DPWorkBenchFragment.class.getSimpleName();

    private LinearLayout
            shopWorkbenchTotalIncomeLL,//店铺总收入
            shopWorkbenchTotalFansLL,//店铺本月粉丝ll
            work_bench_today_income_ll,//本月平均每天收入
            workbench_today_visitor_ll;//本月平均每天访客

    /**
     * Tappable rows. onCreateView binds every one of these and registers this fragment as its
     * click listener, so onClick picks the target screen by view id; a row with no matching case
     * there falls to default and does nothing.
     */
    private LinearLayout
            fragment_work_bench_seller_shop_info_ll,//店铺信息
    //订单信息
    fragment_work_bench_all_orders_ll,//总营业额
    fragment_work_bench_wait_chack_orders_ll,//获客统计
    fragment_work_bench_preview_shop_ll,//预览微商城ll
    fragment_work_bench_share_shop_ll,//分享微商城ll
    //收银台
    fragment_work_bench_cashier_desk_ll,
    //委托
    fragment_work_bench_trust_orders_ll,//委托订单
    fragment_work_bench_trust_goods_ll,//委托上架
    fragment_work_bench_sale_goods_setting_ll,//在售商品设置
    fragment_work_bench_to_invite_client_ll,//钉皮会员ll
    fragment_work_bench_dravelia_income_ll;//钉皮收入

    /**
     * Chart background layout. initsViewPager shows or hides it together with the pager according
     * to the seller level.
     */
    private LinearLayout fragment_workbench_char_vp_background_layout;

    private TextView
            shopWorkbenchTodayIncomeTv,shopWorkbenchYesterdayIncomeTv,//今日，昨日，本月收入
            shopWorkbenchTodayFansTv,shopWorkbenchYesterdayFansTv,//今日，昨日，本月粉絲
            shopTotalFansTv,shopTotalIncomeTv,//店铺总收入，总粉丝
            //图
    work_bench_today_income_tv,workbench_today_visitor_tv;
    private TextView fragment_work_bench_wait_chack_orders,fragment_work_bench_all_orders;
    private TextView fragment_work_bench_seller_name_textview,
        fragment_work_bench_shop_address_textview;//店铺名，地址
    private DPRoundedImageView fragment_work_bench_seller_shop_icon;//店铺logo
    /**
     * Right-hand tab label of the chart pager. onPageSelected gives it the white background when
     * page 1 is selected, and it is made invisible when the seller level is "80".
     */
    private TextView rightTv;

    private DPMyChartViewForWorkBench
            workbench_income_menulist;//店铺收入折线图
    private DPMyChartViewForWorkBenchForVisitor workbench_visitor_menulist;//店铺用户数折线图

    private ImageView
            shopTodayAndYesterdayFansCompareIv,//店铺粉丝昨日今日增长情况
            shopHelpAddTotalIncomeIv,shopHelpAddTotalFansIv,//店铺收入,粉丝剩余升星信息
            workbench_visitor_imageview, workbench_income_imageview;
    /**
     * Pager holding the two DpWorkBenchViewPagerFragment pages built in initsViewPager; a new
     * adapter is set on it each time that method runs.
     */
    private ViewPager fragment_workbench_char_vp;

    /**
     * Shop QR code value set by the getShopQrcode response and also stored in preferences. It is
     * null until that response arrives, and the "previewShop" share branch of onActivityResult
     * passes it on as is.
     */
    public String shopQrcode;

    /**
     * True only when onCreate received a saved state. onCreateView then shows the cache without
     * asking the host to reload, and afterwards resets this to false. While it is true,
     * onHiddenChanged also skips its reload.
     */
    private boolean isWorkBench = false;

    /**
     * Banner made visible when the pending-buyer count is above zero; its go-to-see button opens
     * DPNewCustomerActivity.
     */
    private RelativeLayout reqeustThrough;

    private Button goToSee;

    private LinearLayout fragment_work_bench_send_goods_ll;
    /**
     * Owner id read in onCreate; readCacheFromShare uses it as the prefix of the cache key ownerId
     * + "workbench".
     */
    private String ownerId;
    /**
     * Launch guard shared by every click target: set true when a screen is started and cleared in
     * onResume, so a second tap before this fragment resumes starts nothing.
     */
    private boolean isFirst = false;
    /**
     * Last workbench model shown. The preview row and every share branch read the shop id, name,
     * description and icon from it, so it is given a default instance in onCreateView before any
     * cache or server data.
     */
    private DPFragmentWorkBenchModel workBenchModel1;

    // 下载对话框
    public ProgressDialog pd;
    // 更新版本要用到的一些信息
    private boolean isNetError = false;
    /**
     * Update details filled in by the getVersion response before showUpdataDialog runs; the
     * download thread reads versionUrl, and the dialog title and body use newVersionName and
     * description.
     */
    private String version = null;
    private String versionUrl = null;
    private String newVersionName = "";
    private String description;

    //当前登录商家所在的等级
    private String sellerLevel = "";

    /**
     * Seller returned by the getSellerInfo request; its fields are copied into preferences in the
     * same callback.
     */
    private DPSellerModel seller;
    /**
     * Database handle passed to saveGoodsInDB from the getGoodsNos success callback; it is
     * assigned in onCreate.
     */
    private FinalDb finalDb;
    /**
     * Money pattern with grouping and two decimals, e.g. 1234.5 formats as "1,234.50" and 0 as
     * "0.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    /**
     * Last pending-friends response; its buyer count drives the banner and is written to
     * preferences.
     */
    private DPGetWaitFriendsCountResponse friendsCountResponse;
    /**
     * Peak value found by set across the income list. It is a field, so a null or empty list
     * leaves the previous peak in place for the axis calculation.
     */
    private int tempIncome;//对应map的值
    /**
     * Peak visitor value found by setInt; like tempIncome, it keeps its old value when the list is
     * null or empty.
     */
    private int tempVisitor;//对应map的值

    /**
     * Host activity cast in onAttach. It receives loadWorkBeachInfo(token, timestamp) whenever the
     * workbench data should be reloaded.
     */
    private OnDPWorkBeachFragmentListener mListener;
    /**
     * Left-hand tab label of the chart pager, highlighted when page 0 is selected and hidden for
     * seller level "80".
     */
    private TextView middleTv;
    /**
     * Pager pages in display order: index 0 was created with argument "second" and index 1 with
     * "third". initsViewPager replaces the list each time it runs.
     */
    private ArrayList<DpWorkBenchViewPagerFragment> vpView;

    // 下载失败时提示并关闭进度条
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that built the fragment. The download thread posts
        // DOWN_ERROR here so the failure toast and the progress-dialog dismissal happen off that
        // worker thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_ERROR:
                    DPUIUtils.getInstance().showToast(getActivity(), "下载新版本失败");
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for goods numbers changed since a stored time and mirrors them into the
     * local database. A request is sent only when no update time is stored yet for the current
     * owner. Once any response has been accepted and its time stored, later calls send nothing.
     */
    private void getGoodsNos() {

        // The update time is scoped per owner: the key is "goodNoUpdateTime" followed by the
        // stored owner id.
        String goodNoUpdateTimet = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(
                "goodNoUpdateTime" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));

        if (goodNoUpdateTimet == null || "".equals(goodNoUpdateTimet)) {
            // With no stored time, a fixed early timestamp is sent so the server treats every
            // goods number as changed.
            goodNoUpdateTimet = "1970-01-01 09:17:13";
            // Each parameter is put into ajaxParams and also appended as a key=value string to
            // arrayMD5, in the same order, and both are passed to getResponseContent.
            AjaxParams ajaxParams = new AjaxParams();
            ArrayList<String> arrayMD5 = new ArrayList<>();

            ajaxParams.put("cmd", "getGoodsNos");
            arrayMD5.add("cmd=getGoodsNos");

            ajaxParams.put("updateTime", goodNoUpdateTimet);
            arrayMD5.add("updateTime=" + goodNoUpdateTimet);

            ajaxParams.put("token", DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"));
            arrayMD5.add("token=" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"));

            String timeStamp = DPResourceUtil.getDateFormatString(new Date());
            ajaxParams.put("timeStamp", timeStamp);
            arrayMD5.add("timeStamp=" + timeStamp);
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
                    final DPGoodsNewResponse goodsNoResponse = new DPGoodsNewResponse(t);
                    if (goodsNoResponse == null) {
                        return;
                    }
                    // Processing continues only when DPBaseResponse.differentResponse returns
                    // true; otherwise the callback returns without storing anything.
                    boolean isDifferent = DPBaseResponse.differentResponse(goodsNoResponse, getActivity());
                    if (!isDifferent) {
                        return;
                    }
                    // The server's update time is stored before the empty-list check, so an empty
                    // result still records the time and stops later calls to this method from
                    // sending.
                    DPSharedPreferences.getInstance(getActivity()).putStringValue("goodNoUpdateTime" +
                                    DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"),
                            goodsNoResponse.getUpdateTime());
                    if (goodsNoResponse.getArrayListGoods() == null || goodsNoResponse.getArrayListGoods().size() == 0) {
                        return;
                    }
                    // The per-item query and insert or update in saveGoodsInDB run on a plain
                    // background thread rather than in the response callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveGoodsInDB(goodsNoResponse.getArrayListGoods(),finalDb,getActivity());

                        }
                    }).start();
                }

                @Override
                public AjaxCallBack<String> progress(boolean progress, int rate) {
                    return super.progress(progress, rate);
                }
            });
        }
    }

    /**
     * Upserts each goods item into the table named "goods" plus the stored login name, matching
     * rows by goodNo. A null list returns at once; an empty list does nothing. Each item costs one
     * lookup plus one save or one update, so n items cause 2n database calls.
     */
    public static void saveGoodsInDB(
            ArrayList<DPNewGoodsDetailModel> list , FinalDb finalDb,Context context){
        if (list==null){
            return;
        }
        for (int i=0;i<list.size();i++){
            // The lookup builds its where clause by string concatenation, so single quotes in the
            // goods number are doubled first; e.g. a goodNo of A'7 becomes goodNo = 'A''7'.
            ArrayList<DPNewGoodsDetailModel> dataList = (ArrayList) finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class,
                    "goods"+DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"),
                    "goodNo = '"
                            +String.valueOf(list.get(i).getGoodNo()).replace("'", "''")
                            +"'");
            // No existing row means a fresh insert; any match, even several, leads to an update
            // keyed by goodNo.
            if (dataList==null || dataList.size()==0){
                        finalDb.save(list.get(i)
                        , "goods"+DPSharedPreferences.getInstance(context)
                                .getStringDefaultValue("login_name"));
            } else {
                // The update passes goodNo as a bound argument to a "goodNo = ?" clause, so this
                // path needs no quote escaping.
                finalDb.updateChat(list.get(i), "goods" + DPSharedPreferences.getInstance(context)
                        .getStringDefaultValue("login_name"), "goodNo = ?", String.valueOf(list.get(i).getGoodNo()));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host activity must implement OnDPWorkBeachFragmentListener; otherwise attaching fails
     * with a ClassCastException carrying the activity's toString in its message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnDPWorkBeachFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMyshopFragmentListener");
        }
    }


    /**
     * Each time the fragment is shown again (hidden becomes false), it repaints from the cached
     * model and asks the host to reload, unless a state restore has not yet been consumed by
     * onCreateView. Without a network it only shows a toast.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden&&!isWorkBench){
            if (DPHttpUtils
                    .isNet(getActivity())) {
                showWorkBenchInfo( readCacheFromShare() );
                mListener.loadWorkBeachInfo(
                                DPSharedPreferences.getInstance(getActivity())
                                        .getStringDefaultValue("token"),
                                DPResourceUtil.getDateFormatString(new Date()));
            } else {
                DPUIUtils.getInstance().showToast(getActivity(),
                            R.string.not_network);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Reads owner id and seller level from preferences, starts the category and seller-info
     * requests, and runs the version check once per time the isNeedUpdate flag is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any saved state marks this as a recreation, which onCreateView reads to skip the network
        // reload once.
        if (savedInstanceState!=null){
            isWorkBench = true;
        }

        ownerId = DPSharedPreferences.getInstance(getActivity())
                .getStringDefaultValue("owner");

        // Read here because initsViewPager, called from onCreateView, chooses the chart visibility
        // from this value.
        sellerLevel = DPSharedPreferences.getInstance(getActivity())
                .getStringDefaultValue("seller_level");

        getGoodsCategoryDataListMethod();

        if (DPSharedPreferences.getInstance(getActivity()).getBooleanValue("isNeedUpdate")) {
            // The flag is cleared before the request, so the version check runs once per time the
            // flag is set, even if the request then fails.
            DPSharedPreferences.getInstance(getActivity()).putBooleanValue("isNeedUpdate", false);
            getVersionMethod();
        }

        // The database handle is assigned here so it exists before getGoodsNos can pass it to the
        // background save.
        finalDb = DPDatabase.getInstance(getActivity());
        getSellerInfoMethod(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),DPResourceUtil.getDateFormatString(new Date()));
        finalDb = DPDatabase.getInstance(getActivity());
    }

    /**
     * Binds the views, builds the chart pager and shortcut grid, and wires click handling. It then
     * shows whatever workbench model is cached, asks the host for fresh data unless a saved state
     * is being restored, and requests the shop QR code.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.seller_fragment_workbench,
                container, false);

        // 初始化控件
        fragment_work_bench_seller_shop_info_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_seller_shop_info_ll);
        reqeustThrough = (RelativeLayout) view.findViewById(R.id.request_through_ll);
        goToSee = (Button) view.findViewById(R.id.go_to_see_button);
        //店铺logo
        fragment_work_bench_seller_shop_icon = (DPRoundedImageView) view.findViewById(R.id.fragment_work_bench_seller_shop_icon);
        //店铺名字
        fragment_work_bench_seller_name_textview = (TextView) view.findViewById(R.id.fragment_work_bench_seller_name_textview);
        //店铺地址
        fragment_work_bench_shop_address_textview = (TextView) view.findViewById(R.id.fragment_work_bench_shop_address_textview);
        //累计订单
        fragment_work_bench_all_orders = (TextView) view.findViewById(R.id.fragment_work_bench_all_orders);
        fragment_work_bench_all_orders_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_all_orders_ll);
        fragment_work_bench_wait_chack_orders = (TextView) view.findViewById(R.id.fragment_work_bench_wait_chack_orders);
        fragment_work_bench_wait_chack_orders_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_wait_chack_orders_ll);
        fragment_work_bench_send_goods_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_send_goods_ll);
        //预览微商城
        fragment_work_bench_preview_shop_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_preview_shop_ll);
        //分享微商城
        fragment_work_bench_share_shop_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_share_shop_ll);
        //图背景
        fragment_workbench_char_vp_background_layout = (LinearLayout) view.findViewById(R.id.fragment_workbench_char_vp_background_layout);
        //收营台
        fragment_work_bench_cashier_desk_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_cashier_desk_ll);
        //委托订单
        fragment_work_bench_trust_orders_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_trust_orders_ll);
        //委托上架
        fragment_work_bench_trust_goods_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_trust_goods_ll);
        //在售商品设置框
        fragment_work_bench_sale_goods_setting_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_sale_goods_setting_ll);
        //邀请会员好友
        fragment_work_bench_to_invite_client_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_to_invite_client_ll);
        //钉皮收入
        fragment_work_bench_dravelia_income_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_dravelia_income_ll);
        middleTv = (TextView) view.findViewById(R.id.view_pager_middle);
        rightTv = (TextView) view.findViewById(R.id.view_pager_right);
        // The pager and both tab labels must be bound before initsViewPager, which sets them by
        // seller level and touches them from the page listener.
        fragment_workbench_char_vp = (ViewPager) view.findViewById(R.id.fragment_workbench_char_vp);

        initsViewPager();
        initGridView(view);

        // 添加监听
        fragment_work_bench_all_orders_ll.setOnClickListener(this);
        fragment_work_bench_wait_chack_orders_ll.setOnClickListener(this);
        fragment_work_bench_cashier_desk_ll.setOnClickListener(this);
        fragment_work_bench_trust_orders_ll.setOnClickListener(this);
        fragment_work_bench_trust_goods_ll.setOnClickListener(this);
        fragment_work_bench_sale_goods_setting_ll.setOnClickListener(this);
        fragment_work_bench_send_goods_ll.setOnClickListener(this);
        fragment_work_bench_preview_shop_ll.setOnClickListener(this);
        fragment_work_bench_share_shop_ll.setOnClickListener(this);
        fragment_work_bench_seller_shop_info_ll.setOnClickListener(this);
        fragment_work_bench_to_invite_client_ll.setOnClickListener(this);
        fragment_work_bench_dravelia_income_ll.setOnClickListener(this);
        // The banner button opens the pending-customers screen directly, without the isFirst
        // guard.
        goToSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), DPNewCustomerActivity.class);
                startActivity(intent);
            }
        });

        // A default model is set before the cache is read, so preview and share handlers have a
        // model even when no cache exists; showWorkBenchInfo replaces it when the cache yields
        // one.
        workBenchModel1 = new DPFragmentWorkBenchModel();
        // Repaints from the cache first so the screen is filled before any network reply. A null
        // cache makes showWorkBenchInfo call headForHomePage on the chief activity instead.
        showWorkBenchInfo( readCacheFromShare() );

       if (!isWorkBench){
           // 联网加载数据
           if (DPHttpUtils
                   .isNet(getActivity())) {
               mListener.loadWorkBeachInfo(
                       DPSharedPreferences.getInstance(getActivity())
                               .getStringDefaultValue("token"),
                       DPResourceUtil.getDateFormatString(new Date()));
           } else {
               DPUIUtils.getInstance().showToast(getActivity(),
                          R.string.not_network);
           }
       }
        // The restore flag is consumed here, so later onHiddenChanged calls reload normally.
        isWorkBench = false;
        // The QR code is requested on every view creation, whether or not the workbench reload was
        // skipped.
        getQrCodeMethod(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));

        return view;
    }

    //GridView
    private int[] icons = {R.drawable.net_shop_manager, R.drawable.goods_manager, R.drawable.order_manager, R.drawable.help_customer_create_order, R.drawable.statistics_analyze_icon, R.drawable.work_bench_new_help_icon};
    /**
     * Parallel to icons: index i of each array is grid position i, and onItemClick branches on
     * those same six positions, so all three must keep the same order and length.
     */
    private String[] iconsName= {"网店管理", "商品管理", "网上订单", "代客下单", "统计分析", "新手帮助"};


    /**
     * Fills the no-scroll grid with the six shortcut cells and maps each tapped position to a
     * screen.
     */
    private void initGridView(View view){
        DPNoScrollGridView gridView = (DPNoScrollGridView) view.findViewById(R.id.fragment_workbench_gridview);
        DpGridViewAdapter adapter = new DpGridViewAdapter(getActivity(), icons, iconsName);
        gridView.setAdapter(adapter);
        // A transparent selector removes the default pressed highlight from the grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){//网店管理
                    Intent intent = new Intent(getActivity(), DPShopCheckActivity.class);
                    startActivity(intent);
                }else if (position == 1){//商品管理
                    Intent intent = new Intent(getActivity(), DPGoodsList.class);
                    startActivity(intent);
                }else if (position == 2){//网上订单
                    Intent sendedIntent = new Intent(getActivity(), DPOrderListActivity.class);
                    sendedIntent.putExtra("status", "all");
                    sendedIntent.putExtra("isTrust", false);
                    startActivity(sendedIntent);
                }else if (position == 3){//代客下单
                    Intent intent = new Intent(getActivity(), DPHelpOrderSelectGoodsActivity.class);
                    startActivity(intent);
                }else if (position == 4){//统计分析
                    // Only the statistics entry is guarded by isFirst; the other grid entries
                    // launch on every tap.
                    if (!isFirst) {
                        isFirst = true;

                        Intent allIntent = new Intent(
                                getActivity(),
                                DPShopIncomeStatisticsActivity.class);
                        allIntent.putExtra("type", "weipi");
                        // Started for result with the order-list request code, so returning with
                        // RESULT_OK repaints from the cache and reloads through the host.
                        startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                    }
                }else if (position == 5){//新手帮助
                    Intent intent = new Intent(getActivity(), DPNewHelpActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取店铺二维码
     */
    private void getQrCodeMethod(final String Token,final String TimeStamp) {
        // Fetches the shop QR code and keeps it in shopQrcode and in preferences under the owner
        // id plus "shop_qrcode_url". Without a network only a toast is shown and nothing changes.
        // A failed request also shows a toast and leaves the previous value in place.
        if (!DPHttpUtils.isNet(getActivity())) {
            DPUIUtils.getInstance().showToast(getActivity(), R.string.http_no_use_net);
        } else {
            // As with the other requests, each parameter goes into both the params object and the
            // key=value list, in matching order.
            ArrayList<String> arrayMD5 = new ArrayList<>();
            AjaxParams DPAjaxParams = new AjaxParams();

            DPAjaxParams.put("cmd", "getShopQrcode");
            arrayMD5.add("cmd=getShopQrcode");
            DPAjaxParams.put("token", Token);
            arrayMD5.add("token=" + Token);
            DPAjaxParams.put("timeStamp", TimeStamp);
            arrayMD5.add("timeStamp=" + TimeStamp);
            DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {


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
                    DPUIUtils.getInstance().showToast(getActivity(), R.string.http_error_service_client);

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
                    Log.d(TAG, t);
                    DPQrCodeResponse qrCodeRespones =new DPQrCodeResponse(t);
                    if (qrCodeRespones != null) {
                        shopQrcode = qrCodeRespones.getShopQrcode();

                        DPLog.d(TAG, shopQrcode + " ");

                      // The stored key is the owner id followed by "shop_qrcode_url", keeping one
                      // QR value per owner on the device.
                      DPSharedPreferences.getInstance(getActivity()).putStringValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "shop_qrcode_url", shopQrcode);
                    }
                }

                @Override
                public AjaxCallBack<String> progress(boolean progress, int rate) {
                    return super.progress(progress, rate);
                }
            });
        }
    }

    /**
     * 获取待通过的好友申请数量
     */
    private void getAddCustomerCount(final String Token,final String TimeStamp) {
        // Asks for the number of pending buyer applications since the last stored update time and
        // toggles the request banner. It runs from onResume, so the banner is refreshed each time
        // the fragment resumes.
        if (!DPHttpUtils.isNet(getActivity())) {
            DPUIUtils.getInstance().showToast(getActivity(), R.string.http_no_use_net);
        } else {
            ArrayList<String> arrayMD5 = new ArrayList<>();
            AjaxParams DPAjaxParams = new AjaxParams();

            DPAjaxParams.put("cmd", "myApplyBuyerCount");
            arrayMD5.add("cmd=myApplyBuyerCount");
            DPAjaxParams.put("token", Token);
            arrayMD5.add("token=" + Token);
            DPAjaxParams.put("timeStamp", TimeStamp);
            arrayMD5.add("timeStamp=" + TimeStamp);
            // The update time comes from the previous response; on the first run it is empty and
            // is replaced by a fixed early time so all pending applications count.
            String updateTime = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("get_friends_update_time");
            if(updateTime.isEmpty()){
                updateTime = "1970-01-01 00:00:00";
            }
            DPAjaxParams.put("updateTime", updateTime);

            arrayMD5.add("updateTime=" + updateTime);
            DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {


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
                    DPUIUtils.getInstance().showToast(getActivity(), R.string.http_error_service_client);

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
                    Log.e(TAG, t);
                    Log.d(TAG, t);
                    friendsCountResponse = new DPGetWaitFriendsCountResponse(t);
                    if (friendsCountResponse != null) {
                        // A positive count shows the banner; zero or less makes it INVISIBLE,
                        // which keeps its layout space.
                        if(friendsCountResponse.getBuyerCount()>0){
                            reqeustThrough.setVisibility(View.VISIBLE);
                        }  else {reqeustThrough.setVisibility(View.INVISIBLE);}

                        DPLog.d(TAG, shopQrcode + " ");

                        // Saving the server's update time and count here means the next onResume
                        // asks only for applications after this point.
                        DPSharedPreferences.getInstance(getActivity()).putStringValue("get_friends_update_time", friendsCountResponse.getUpdateTime());
                        DPSharedPreferences.getInstance(getActivity()).putIntValue("get_friends_count", friendsCountResponse.getBuyerCount());
                    }
                }

                @Override
                public AjaxCallBack<String> progress(boolean progress, int rate) {
                    return super.progress(progress, rate);
                }
            });
        }
    }


    /**
     * 初始化viewpager.
     */
    public void initsViewPager() {

        // Builds the two chart pages and installs them in the pager, then sets visibility by
        // seller level. It runs from onCreateView and again from every showWorkBenchInfo call with
        // a non-null model, each time with new page fragments and a new adapter.
        vpView = new ArrayList<DpWorkBenchViewPagerFragment>();

        DpWorkBenchViewPagerFragment fragmentTwo = new DpWorkBenchViewPagerFragment();
        Bundle netIncomebundle = new Bundle();
        netIncomebundle.putString("fragment", "second");
        fragmentTwo.setArguments(netIncomebundle);

        vpView.add(fragmentTwo);

        DpWorkBenchViewPagerFragment fragmentThree = new DpWorkBenchViewPagerFragment();
        Bundle fansbundle = new Bundle();
        fansbundle.putString("fragment", "third");
        fragmentThree.setArguments(fansbundle);

        vpView.add(fragmentThree);

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        fragment_workbench_char_vp.setAdapter(new DPWorkBenchViewPagerAdapter(getChildFragmentManager(), vpView));

        // Level "90" shows pager and background; "80" shows them but hides both tab labels and
        // jumps to page 1; "70" removes both from the layout. Any other value leaves the
        // visibility defined in the layout file.
        if (sellerLevel.equals("90")) {
            fragment_workbench_char_vp.setVisibility(View.VISIBLE);
            fragment_workbench_char_vp_background_layout.setVisibility(View.VISIBLE);
        } else if (sellerLevel.equals("80")) {
            fragment_workbench_char_vp_background_layout.setVisibility(View.VISIBLE);
            fragment_workbench_char_vp.setVisibility(View.VISIBLE);
            middleTv.setVisibility(View.INVISIBLE);
            rightTv.setVisibility(View.INVISIBLE);
            // For level "80" only page 1 is shown at first and its tab labels are hidden.
            fragment_workbench_char_vp.setCurrentItem(1);
        } else if (sellerLevel.equals("70")) {
            fragment_workbench_char_vp.setVisibility(View.GONE);
            fragment_workbench_char_vp_background_layout.setVisibility(View.GONE);
        }

        // On each page change, the tab labels swap their white and transparent backgrounds and the
        // newly selected page is told which data set to show: page 0 gets "second" and any other
        // page gets "third".
        fragment_workbench_char_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    middleTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_white);
                    rightTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                    if (vpView.get(position) != null) {
                        vpView.get(position).setData("second");
                    }
                } else {
                    middleTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                    rightTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_white);
                    if (vpView.get(position) != null) {
                        vpView.get(position).setData("third");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 从HashMap中取出Double型的值
     * @param map
     * @return
     */
    private double getCountFromMap(HashMap<String,Double> map){
        // Walks every entry and keeps overwriting the result, so it returns the value of the last
        // entry in the map's iteration order. For a one-entry map that is its single value, and an
        // empty map gives 0.
        Set<Map.Entry<String, Double>> set=map.entrySet();
        double countTemp=0;
        Iterator<Map.Entry<String, Double>> iterator=set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Double> mapentry = iterator.next();
            countTemp = mapentry.getValue();
        }
        return countTemp;
    }

    /**
     * 收入折线图
     * @param lineView
     * @param list
     */
    private void set(DPMyChartViewForWorkBench lineView, ArrayList<HashMap<String,Double>> list) {

        // Draws the income line chart. The y-axis top is the list's peak rounded up to the next
        // multiple of 10 or 100, with five grid steps.
        if(list != null && list.size()>0){
            // Each point's value is truncated to int before comparing, e.g. 37.9 counts as 37.
            tempIncome = (int)getCountFromMap(list.get(0));
            for (int i=0;i<list.size();i++){
                if(tempIncome<(int)getCountFromMap(list.get(i))){
                    tempIncome = (int)getCountFromMap(list.get(i));
                }
            }
        }

        // Rounding depends on the digit count of the peak. Two digits or fewer round up to the
        // next multiple of 10, so 37 gives 40 and 40 gives 50. Three or more digits round up to
        // the next multiple of 100, so 250 gives 300 and 300 gives 400. A peak of 0 gives 10.
        int Max = 0;
        if(String.valueOf(tempIncome).length()<=2&&String.valueOf(tempIncome).length()>0){
            if (tempIncome%10 != 0) {
                Max = (tempIncome - tempIncome%10) + 10;
            }else {
                Max = tempIncome + 10;
            }
        }else if(String.valueOf(tempIncome).length()>2){
            if (tempIncome%100 != 0) {
                Max = (tempIncome - tempIncome%100) + 100;
            }else {
                Max = tempIncome + 100;
            }
        }

        // Keeps the axis at least 10 high, so the step Max / 5 is at least 2. E.g. Max 40 gives a
        // step of 8.
        if (Max<10){
            Max = 10;
        }
        // The chart receives the list, maximum and step through SetTuView and again through the
        // individual setters, then invalidate forces a redraw with the new values.
        lineView.SetTuView(list, Max, (Max / 5), "", "", true, false);

        lineView.setTotalvalue(Max); //设置左侧Y轴最大值
        lineView.setPjvalue(Max / 5);  //设置相邻两条线之间的数值
        lineView.setList(list); //设置点和线
        lineView.setMargint(50);
        lineView.setMarginb(55);
        lineView.setMystyle(DPMyChartViewForWorkBench.Mystyle.Line);
        lineView.invalidate();
    }
    /**
     * 从HashMap中取出Integer型的值
     * @param map
     * @return
     */
    private int getCountFromMapForInt(HashMap<String,Integer> map){
        // Integer version of getCountFromMap: it also returns the last entry's value in iteration
        // order, or 0 for an empty map.
        Set<Map.Entry<String, Integer>> set=map.entrySet();
        int countTemp=0;
        Iterator<Map.Entry<String, Integer>> iterator=set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> mapentry = iterator.next();
            countTemp = mapentry.getValue();
        }
        return countTemp;
    }

    /**
     * 折线图访客折线图
     * @param lineView
     * @param list
     */
    private void setInt(DPMyChartViewForWorkBenchForVisitor lineView, ArrayList<HashMap<String,Integer>> list) {

        // Draws the visitor line chart with the same axis rule as set, using tempVisitor as the
        // peak.
        if(list != null && list.size()>0){
            tempVisitor = getCountFromMapForInt(list.get(0));
            for (int i=0;i<list.size();i++){
                if(tempVisitor<getCountFromMapForInt(list.get(i))){
                    tempVisitor = getCountFromMapForInt(list.get(i));
                }
            }
        }

        // Same rounding as the income chart: e.g. a peak of 8 visitors gives 10, 95 gives 100 and
        // 120 gives 200.
        int Max = 0;
        if(String.valueOf(tempVisitor).length()<=2&&String.valueOf(tempVisitor).length()>0){
            if (tempVisitor%10 != 0) {
                Max = (tempVisitor - tempVisitor%10) + 10;
            }else {
                Max = tempVisitor + 10;
            }
        }else if(String.valueOf(tempVisitor).length()>2){
            if (tempVisitor%100 != 0) {
                Max = (tempVisitor - tempVisitor%100) + 100;
            }else {
                Max = tempVisitor + 100;
            }
        }

        if (Max<10){
            Max = 10;
        }

        lineView.SetTuView(list, Max, (Max / 5), "", "", true, false);
        lineView.setTotalvalue(Max); //设置左侧Y轴最大值
        lineView.setPjvalue(Max / 5);  //设置相邻两条线之间的数值
        lineView.setList(list); //设置点和线
        lineView.setMargint(50);
        lineView.setMarginb(55);
        lineView.setMystyle(DPMyChartViewForWorkBenchForVisitor.MystyleInt.Line);
        lineView.invalidate();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the pending-friends count every time the fragment resumes, then clears isFirst so
     * click targets can launch screens again after returning here.
     */
    @Override
    public void onResume() {
        getAddCustomerCount(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));

        super.onResume();
        isFirst = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Acts only on RESULT_OK. Every pager page sees the result first. The order-list request code
     * then repaints from the cache and reloads through the host. The share request code shares the
     * shop according to the "operate" extra, using the shop id, name, description and icon from
     * workBenchModel1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            // Forwarding lets each chart page respond to the same result; null entries are
            // skipped.
            for (int i = 0;i<vpView.size();i++) {
                if (vpView.get(i) != null)
                vpView.get(i).onActivityResult(requestCode,resultCode,data);
            }
            if (requestCode == DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST) {
                // 读取缓存
                showWorkBenchInfo( readCacheFromShare());

                // The reload goes through the host activity; with no network only a toast is
                // shown, and the screen keeps the cached data just painted.
                if (DPHttpUtils
                        .isNet(getActivity())) {
                    // 重新加载所有
                    mListener.loadWorkBeachInfo(DPSharedPreferences
                                    .getInstance(getActivity())
                                    .getStringDefaultValue("token"),
                            DPResourceUtil.getDateFormatString(new Date()));
                } else {
                    DPUIUtils.getInstance().showToast(getActivity(),
                            R.string.not_network);
                }
            }else if(requestCode == DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE){
                // Each share target builds its link as DPHttpUtils.SHARESHOP followed by the shop
                // id, and the shares are issued through DPChiefActivity.instance rather than this
                // fragment's activity.
                if ("wechatFriends".equals(data.getStringExtra("operate"))) {//微信朋友圈
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    // When the shop description is null or empty, the fixed slogan text is sent as
                    // the description instead.
                    if (workBenchModel1.getShopDesc()!=null && !workBenchModel1.getShopDesc().equals("")) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId()
                                , workBenchModel1.getShopName()
                                , workBenchModel1.getShopDesc()
                                , workBenchModel1.getShopIcon(), false);
                    }else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId()
                                , workBenchModel1.getShopName()
                                , "拿货就来我的微商城"
                                , workBenchModel1.getShopIcon(), false);
                    }
                } else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {//微信论坛
                    // This variant appends the slogan to the shop name for the title and passes
                    // true as the last flag, where the plain variant passes false.
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    if (workBenchModel1.getShopDesc()!=null && !workBenchModel1.getShopDesc().equals("")) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId()
                                , workBenchModel1.getShopName() + "-拿货就来我的微商城"
                                , workBenchModel1.getShopDesc()
                                , workBenchModel1.getShopIcon(), true);
                    }else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId()
                                , workBenchModel1.getShopName() + "-拿货就来我的微商城"
                                , "拿货就来我的微商城"
                                , workBenchModel1.getShopIcon(), true);
                    }
                } else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {//微博
                    // This target passes the shop description as it is, with no slogan fallback
                    // for an empty value.
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToWeibo( DPHttpUtils.SHARESHOP + workBenchModel1.getShopId()
                            , workBenchModel1.getShopName() + "-拿货就来我的微商城"
                            , workBenchModel1.getShopDesc(), workBenchModel1.getShopIcon());

                } else if ("qqFriends".equals(data.getStringExtra("operate"))) {//QQ朋友
                    // The two QQ targets use the same description fallback as the others and pass
                    // a fixed label as the final argument.
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    if (workBenchModel1.getShopDesc()!=null && !workBenchModel1.getShopDesc().equals("")) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId(),
                                workBenchModel1.getShopName(), workBenchModel1.getShopDesc(),
                                workBenchModel1.getShopIcon(), "微批");
                    }else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId(),
                                workBenchModel1.getShopName(), "拿货就来我的微商城",
                                workBenchModel1.getShopIcon(), "微批");
                    }
                } else if ("qqZone".equals(data.getStringExtra("operate"))) {//QQ空间
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    if (workBenchModel1.getShopDesc()!=null && !workBenchModel1.getShopDesc().equals("")) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId(),
                                workBenchModel1.getShopName(), workBenchModel1.getShopDesc(),
                                workBenchModel1.getShopIcon(), "微批");
                    }else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP + workBenchModel1.getShopId(),
                                workBenchModel1.getShopName(), "拿货就来我的微商城",
                                workBenchModel1.getShopIcon(), "微批");}
                }else if("previewShop".equals(data.getStringExtra("operate"))){
                    // The preview operation shares the stored QR code value with blank text
                    // fields, using the overload that takes an extra boolean.
                    DPShareUtils.getInstance(getActivity()).shareToWechatFriendsOrWeChatForum( " ", " ", " ", shopQrcode, true, true);
                }

            }
        }
    }
    /**
     * readCacheFromShare(读取模拟缓存)
     */
    public DPFragmentWorkBenchModel readCacheFromShare() {
        // Parses the workbench JSON stored under the owner id plus "workbench" into a model. It
        // returns null when that entry is null or empty, so callers must handle a missing cache.
        DPFragmentWorkBenchModel model = null;
        if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId
                + "workbench") != null
                && !DPSharedPreferences
                .getInstance(getActivity())
                .getStringDefaultValue(ownerId + "workbench")
                .equals("")) {
            String t = DPSharedPreferences.getInstance(getActivity())
                    .getStringDefaultValue(ownerId + "workbench");
            DPFragmentWorkBenchResponse response = new DPFragmentWorkBenchResponse(
                    t);
            if (response != null) {

                model = response.getWorkBenchModel();
            }
        }
        return model;
    }

    /**
     * 设置Workbench页面上的内容
     */
    public void showWorkBenchInfo(DPFragmentWorkBenchModel workBenchModel) {

        // A non-null model becomes workBenchModel1, fills the name and account lines, and rebuilds
        // the chart pager. It also copies the shop icon and name onto the host, so the host must
        // be a DPChiefActivity or the cast throws ClassCastException. A null model only calls
        // headForHomePage on the chief activity with two empty strings.
        if (workBenchModel!=null){
            ((DPChiefActivity)getActivity()).workBenchIcon= workBenchModel.getShopIcon();
            ((DPChiefActivity)getActivity()).workBenchName= workBenchModel.getShopName();
            workBenchModel1 = workBenchModel;

            if (workBenchModel.getShopName()!=null &&
                    !workBenchModel.getShopName().equals("")){
                fragment_work_bench_seller_name_textview.setText(workBenchModel.getShopName());

            }else {
                fragment_work_bench_seller_name_textview.setText("");
            }
            if (workBenchModel.getUserAccountId() != null &&
                    !workBenchModel.getUserAccountId().equals("")) {
                // The account line reads as the role name in brackets followed by the account id,
                // and is shown only when the account id is non-empty.
                fragment_work_bench_shop_address_textview.setText("【" + workBenchModel.getRoleName() + "】" + workBenchModel.getUserAccountId());

            } else {

                fragment_work_bench_shop_address_textview.setText("");

            }

            // The pager is rebuilt on every repaint with a model, so page state such as the
            // selected page resets each time.
            initsViewPager();

        }else {
            DPChiefActivity.instance.headForHomePage("", "");
        }
    }

    @Override
    public void onClick(View v) {
        // Every case launches its screen only when isFirst is false, then sets it so further taps
        // do nothing until onResume. Screens started for result use the order-list request code,
        // so their RESULT_OK return repaints and reloads the workbench.
        switch (v.getId()) {
            case R.id.shop_work_bench_total_income_ll:
                if (!isFirst) {
                    isFirst = true;

                    Intent allIntent = new Intent(
                            getActivity(),
                            DPShopIncomeStatisticsActivity.class);
                    allIntent.putExtra("type", "weipi");
                    startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case  R.id.fragment_work_bench_seller_shop_info_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent trustGoodsIntent = new Intent(
                            getActivity(),
                            DPShopInfoActivity.class);
                    startActivityForResult(trustGoodsIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            // The add-goods screen is told where it was opened from through the "whereFrom" extra,
            // set to this class's simple name.
            case R.id.fragment_work_bench_send_goods_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent sendGoodsIntent = new Intent(getActivity(),DPAddGoodsActivity.class);
                    sendGoodsIntent.putExtra("whereFrom", DPWorkBenchFragment.class.getSimpleName());
                    startActivity(sendGoodsIntent);
                }
                break;
            case R.id.fragment_work_bench_preview_shop_ll://预览微商城
                if (!isFirst) {
                    isFirst = true;
                    Intent previewShopIntent = new Intent(getActivity(), DPWebViewActivity.class);
                    previewShopIntent.putExtra("fromActivity", DPWorkBenchFragment.class.getSimpleName());
                    // The preview URL is DPHttpUtils.PREVIEWSHOP plus the shop id, and the whole
                    // current model is passed along as an extra.
                    previewShopIntent.putExtra("url", DPHttpUtils.PREVIEWSHOP
                            + workBenchModel1.getShopId());
                    previewShopIntent.putExtra("workBenchModel",workBenchModel1);
                    DPLog.d(TAG, "url" + DPHttpUtils.PREVIEWSHOP
                            + workBenchModel1.getShopId());
                    startActivityForResult(previewShopIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;

            case R.id.fragment_work_bench_wait_chack_orders_ll://获客统计
                if (!isFirst) {
                    isFirst = true;
                    Intent payIntent = new Intent(getActivity(), DPVisitorStatisticsActivity.class);
                    startActivityForResult(payIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_all_orders_ll://总营业额
                if (!isFirst) {
                    isFirst = true;
                    Intent allIntent = new Intent(
                            getActivity(),
                            DPTurnoverMyshopActivity.class);
                    allIntent.putExtra("type", "weipi");
                    startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_trust_orders_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent allIntent = new Intent(
                            getActivity(),
                            DPOrderListActivity.class);
                    allIntent.putExtra("status", "all");
                    allIntent.putExtra("isTrust", true);
                    startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_trust_goods_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent trustGoodsIntent = new Intent(
                            getActivity(),
                            DPTrustGoodsListActivity.class);
                    startActivityForResult(trustGoodsIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            // Opens the same turnover screen as the total-turnover row but with type "dravelia",
            // and uses startActivity, so returning from it does not refresh the workbench.
            case R.id.fragment_work_bench_dravelia_income_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent passwordIntent = new Intent(getActivity(), DPTurnoverMyshopActivity.class);
                    passwordIntent.putExtra("type", "dravelia");
                    startActivity(passwordIntent);
                }
                break;

            case R.id.fragment_work_bench_sale_goods_setting_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent trustGoodsIntent = new Intent(
                            getActivity(),
                            DPSaleGoodsActivity.class);
                    startActivityForResult(trustGoodsIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }

                break;
            case R.id.fragment_work_bench_to_invite_client_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent intent = new Intent(getActivity(),DPVisitorClientActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // 获取商品种类
    protected void getGoodsCategoryDataListMethod() {
         // Requests the goods category list and writes the raw response text to the file
         // "goodsparentselectcache". Network failure is ignored, and no cache is written unless
         // differentResponse returns true.
         String token = DPSharedPreferences.getInstance(getActivity())
                .getStringDefaultValue("token");
        ArrayList<String> arrayMD5 = new ArrayList<>();
        AjaxParams DPAjaxParams = new AjaxParams();
        DPAjaxParams.put("cmd", "getGoodTypes");
        arrayMD5.add("cmd=getGoodTypes");

        DPAjaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        DPAjaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams,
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
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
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
                        Log.d("SendGoodsMessage", t);
                        DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(t);
                        boolean b1 = DPBaseResponse.differentResponse(goodType, getActivity());
                        if (goodType == null || !b1) {
                            return;
                        }
                        try {
                            // A write failure is only logged; the previous file content, if any,
                            // stays in place.
                            DPCommonMethod.writeFile("goodsparentselectcache", t, getActivity());
                        } catch (IOException e1) {
                            DPLog.d("SendGoodsMessage", e1.toString());
                        }
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress, int rate) {
                        return super.progress(progress, rate);
                    }

                });
    }

    /** * 获取更新版本信息 */
    private void getVersionMethod() {
        // Asks the server for the latest Android version. If its version number is higher than the
        // installed versionCode, the update details are stored in fields and the update dialog is
        // shown.
        ArrayList<String> arrayMD5 = new ArrayList<>();
        AjaxParams DPAjaxParams = new AjaxParams();
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        DPAjaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPAjaxParams.put("cmd", "getVersion");
        arrayMD5.add("cmd=getVersion");
        DPAjaxParams.put("appType", "Android");
        arrayMD5.add("appType=Android");
        DPAjaxParams.put("token", DPSharedPreferences.getInstance(
                getActivity()).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(
                getActivity()).getStringDefaultValue("token"));
        DPHttpUtils.getResponseContent(arrayMD5, "json",
                DPAjaxParams, new AjaxCallBack<String>() {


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
                        // Marks the check as failed; a later accepted response clears it again.
                        isNetError = true;
                        super.onFailure(t, errorNo, strMsg);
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
                        Log.d(TAG, t);
                        DPVersionResponse versionResponse = new DPVersionResponse(t);
                        if (versionResponse == null) {
                            return;
                        }
                        boolean isDifferent = DPBaseResponse
                                .differentResponse(versionResponse, getActivity());
                        if (!isDifferent) {
                            return;
                        }
                        isNetError = false;
                        // The name, URL and description must be set before showUpdataDialog, since
                        // the dialog text and the download both read them. Because getVersionCode
                        // returns 0 when the package lookup fails, any positive server version
                        // then leads to the prompt.
                        if (getVersionCode() < versionResponse.getTrueVersion()) {
                            newVersionName = versionResponse.getLastVersion();
                            versionUrl = versionResponse.getDownloadUrl_Android();

                            description = versionResponse.getDescription();
                           showUpdataDialog(versionResponse.isRequired());
                        }
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress, int rate) {
                        return super.progress(progress, rate);
                    }

                });
    }

    /** 获取版本号 */
    public int getVersionCode() {
        // Returns the installed package's versionCode, or 0 if the lookup throws for any reason.
        int i = 0;
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity()
                    .getPackageName(), 0);
            i = info.versionCode;
        } catch (Exception e) {

        }
        return i;
    }

    // 用于下载应用程序的更新
    protected void downLoadApk() {
        // 进度条
        pd = new ProgressDialog(getActivity());
        // A horizontal progress dialog is shown on the calling thread and handed to the download
        // helper, which receives it together with the URL.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Download, a 3-second pause, install and dismissal run in that order on the
                    // worker thread. Any exception along the way skips the rest and reports
                    // DOWN_ERROR through the handler.
                    File file = DPShopSetActivity.getFileFromServer(versionUrl, pd);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    // 安装apk
    protected void installApk(File file) {
        // Opens the downloaded file with ACTION_VIEW and the APK MIME type so the system package
        // installer handles it; FLAG_ACTIVITY_NEW_TASK is added to the intent.
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Message "what" code used by the download thread and matched by the handler to report a
     * failed download.
     */
    protected static final int DOWN_ERROR = 1239;
    /**
     * Shows the update confirmation with the new version name, the two button labels and the
     * description. It does nothing when the UI helper or the activity is missing, such as when the
     * response arrives after the fragment has detached.
     */
    protected void showUpdataDialog(final boolean isRequire) {
        Log.e("HomePage", getActivity() + "");
        if (DPUIUtils.getInstance() != null && getActivity() != null) {
            DPUIUtils.getInstance().showConfirmDialogContainDescription(getActivity(),
                    "升级到新版本" + newVersionName,  new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and
                            // BUTTON_NEGATIVE. Positive starts the download and dismisses the
                            // dialog.
                            switch (which)
                            {
                                case -1:
                                    Log.i(TAG, "versionUrl=" + versionUrl);
                                    downLoadApk();
                                    dialog.dismiss();
                                    break;
                                case -2:
                                    // On the negative button an optional update just dismisses. A
                                    // required one shows a toast and falls through to default, so
                                    // this code leaves the dialog open.
                                    if (!isRequire) {

                                        dialog.dismiss();
                                        break;
                                    }else {
                                        DPUIUtils.getInstance().showToast(getActivity(), "亲，升级后才可以使用哦！");
                                    }
                                default:
                                    break;
                            }
                        }
                    },"暂不更新", "立即更新",
                    description);
        } else {
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("onSaveInstanceState", "onSaveInstanceState  is  run....................");

    }

    /**
     * 销售员获取当前销售员信息
     */
    private void getSellerInfoMethod(String token, String timeStamp) {
        // Fetches the current seller's profile and copies the user name, shop name and address
        // into preferences, plus level, stars and score under keys ending in the login name. The
        // shared loading dialog is cancelled on both failure and success.
        ArrayList<String> arrayMD5 = new ArrayList<>();
        AjaxParams DPAjaxParams = new AjaxParams();

        DPAjaxParams.put("cmd", "getSellerInfo");
        arrayMD5.add("cmd=getSellerInfo");

        DPAjaxParams.put("token", token);
        arrayMD5.add("token=" + token);

        DPAjaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);

        DPHttpUtils.getResponseContent(arrayMD5, "json",
                DPAjaxParams, new AjaxCallBack<String>() {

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
                        Log.d(TAG, t);
                        // The loading dialog is cancelled before parsing, so it closes even when
                        // the response is then rejected.
                        cancelLoadingProgress();
                        DPSellerResponse sellerResponse = new DPSellerResponse(t);

                        if (sellerResponse != null) {
                            boolean isDifferent = DPBaseResponse
                                    .differentResponse(sellerResponse, getActivity());

                            if (!isDifferent) {
                                return;
                            }
                            if (sellerResponse.getSeller() != null) {
                                seller = sellerResponse.getSeller();
                                DPLog.i(TAG, seller.getUserName());
                                if (seller != null) {
                                    // 写了已获取用户信息
                                    DPSharedPreferences.getInstance(getActivity()).putStringValue("user_name", seller.getUserName());
                                    DPSharedPreferences.getInstance(getActivity()).putStringValue("shop_name", seller.getShopName());
                                    DPSharedPreferences.getInstance(getActivity()).putStringValue("user_seller_address", seller.getAddress());

                                    // These three keys are suffixed with the login name, so each
                                    // account signed in on the device keeps its own level, stars
                                    // and score.
                                    DPSharedPreferences.getInstance(getActivity()).putStringValue("shop_level" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"), seller.getShopLevel());
                                    DPSharedPreferences.getInstance(getActivity()).putStringValue("shop_stars" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"), seller.getShopStars());
                                    DPSharedPreferences.getInstance(getActivity()).putStringValue("SHOP_SCORE" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"), seller.getScore());

                                }
                            }
                        } else
                            return;

                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress, int rate) {
                        return super.progress(progress, rate);
                    }

                });
    }

    /**
     * Static so that callers outside an instance can also close the shared network-loading dialog
     * held by DPUIUtils.
     */
    public static void cancelLoadingProgress() {
        DPUIUtils.getInstance().cancelNetLoadDialog();
    }

}
