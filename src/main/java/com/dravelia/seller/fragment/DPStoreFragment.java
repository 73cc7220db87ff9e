package com.dravelia.seller.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import com.dravelia.seller.activity.custom.DPCustomActivity;
import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.loadmore.DPShopInfoActivity;
import com.dravelia.seller.activity.loadmore.DPShopSetActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.message.DPNewCustomerActivity;
import com.dravelia.seller.activity.salesticket.DPSaleTicketListActivity;
import com.dravelia.seller.activity.salesticket.DPSalesTicketCreate;
import com.dravelia.seller.activity.salesticket.customer.DPCustomerListActivity;
import com.dravelia.seller.activity.workbench.DPOrderListActivity;
import com.dravelia.seller.activity.workbench.DPSaleGoodsActivity;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The host activity must implement OnDPWorkBeachFragmentListener, which onAttach checks, and
 * showWorkBenchInfo also casts it to DPChiefActivity, so the host has to be a DPChiefActivity that
 * implements the listener or those calls throw ClassCastException.
 */
public class DPStoreFragment extends Fragment implements View.OnClickListener {
    /**
     * The view fields that onCreateView binds are null until then, so showWorkBenchInfo,
     * initsViewPager and the pending-customer callback must not run before the layout has been
     * inflated.
     */
    private LinearLayout fragment_work_bench_seller_shop_info_ll;
    private DPRoundedImageView fragment_work_bench_seller_shop_icon;
    private TextView fragment_work_bench_seller_name_textview;
    private TextView fragment_work_bench_shop_address_textview;
    private TextView fragment_work_bench_all_orders;
    private LinearLayout fragment_work_bench_all_orders_ll;
    private TextView fragment_work_bench_wait_chack_orders;
    private LinearLayout fragment_work_bench_wait_chack_orders_ll;

    private LinearLayout fragment_work_bench_trust_orders_ll;
    private LinearLayout fragment_work_bench_trust_goods_ll;
    private LinearLayout fragment_work_bench_sale_goods_setting_ll;
    private LinearLayout fragment_work_bench_to_invite_client_ll;
    private LinearLayout fragment_work_bench_dravelia_income_ll;
    private LinearLayout fragment_work_bench_send_goods_ll;
    private LinearLayout fragment_work_bench_preview_shop_ll;
    private LinearLayout fragment_work_bench_share_shop_ll;
    private LinearLayout fragment_work_bench_cashier_desk_ll;

    private TextView work_bench_today_income_tv;
    private TextView workbench_today_visitor_tv;
    private LinearLayout work_bench_today_income_ll;
    private LinearLayout workbench_today_visitor_ll;

    private TextView shopTotalIncomeTv;
    private ImageView shopHelpAddTotalIncomeIv;
    private LinearLayout shopWorkbenchTotalIncomeLL;

    private ViewPager fragment_workbench_char_vp;

    private ImageView workbench_income_imageview;
    private ImageView workbench_visitor_imageview;
    private DPMyChartViewForWorkBench workbench_income_menulist;
    private DPMyChartViewForWorkBenchForVisitor workbench_visitor_menulist;

    private ImageView shopTodayAndYesterdayFansCompareIv;
    private TextView shopTotalFansTv;
    private ImageView shopHelpAddTotalFansIv;
    private LinearLayout shopWorkbenchTotalFansLL;
    private TextView shopWorkbenchTodayFansTv;
    private TextView shopWorkbenchYesterdayFansTv;

    /**
     * Banner made visible by getAddCustomerCount when the server reports at least one waiting
     * buyer; its goToSee button opens DPNewCustomerActivity.
     */
    private RelativeLayout reqeustThrough;
    private Button goToSee;

    /**
     * Three tab labels over the chart pager; onPageSelected gives the label of the selected page
     * the white background and the other two the transparent one.
     */
    private TextView leftTv;
    private TextView middleTv;
    private TextView rightTv;

    private TextView shopWorkbenchTodayIncomeTv;
    private TextView shopWorkbenchYesterdayIncomeTv;

    /**
     * Hidden together with the pager when the seller level is "70", and made visible with it for
     * "90" and "80".
     */
    private LinearLayout fragment_workbench_char_vp_background_layout;

    /**
     * Set from the host in onAttach; loadWorkBeachInfo(token, timestamp) is the only way this
     * fragment asks for a fresh workbench snapshot, both when it is shown again and after the
     * create-order screen returns.
     */
    private OnDPWorkBeachFragmentListener mListener;
    /**
     * Model behind the header, the preview link and the share actions. onCreateView starts it as
     * an empty model so getShopId and the other getters can be called before any cache is read,
     * and showWorkBenchInfo replaces it with each non-null model it receives.
     */
    private DPFragmentWorkBenchModel workBenchModel1;

    /**
     * Becomes true in onCreate only when the fragment is recreated from saved state, and
     * onCreateView sets it back to false.
     */
    private boolean isStore = false;

    private static final String TAG = DPStoreFragment.class.getSimpleName();

    /**
     * Pages of the chart pager, rebuilt by every initsViewPager call; onActivityResult forwards
     * results to each page and onPageSelected calls setData on the selected one.
     */
    private ArrayList<DpWorkBenchViewPagerFragmentForStore> vpView;

    /**
     * Grouping pattern with exactly two decimals, so 1234.5 formats as "1,234.50" and 0 as "0.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    /**
     * Owner id read in onCreate; readCacheFromShare uses it as the prefix of the "workbench" cache
     * key, so each owner has a separate cached snapshot.
     */
    private String ownerId;

    /**
     * Passed to DPCustomActivity.invoke from grid position 3 so the opened screen can tell it was
     * started from this fragment.
     */
    protected static final int FROM_STORE_TO_CUSTOM = 0;

    /**
     * Parallel to iconsName: index i holds the icon for label i, and initGridView's click handler
     * treats grid position i as the same index, so both arrays must keep the same length and
     * order.
     */
    private int[] icons = {R.drawable.work_bench_grid_view_add_goods, R.drawable.work_bench_grid_view_store_sale, R.drawable.work_bench_grid_view_sale_list,
            R.drawable.new_help_icon6};
    private String[] iconsName = {"新增商品", "门店开单", "开单记录", "客户对账"};
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Guard for onClick: the first click on any guarded row sets it and launches a screen, later
     * clicks do nothing, and onResume clears it when the user comes back, so a fast double tap
     * cannot open the same screen twice.
     */
    private boolean isFirst = false;

    /**
     * Casts the host to the listener once; a host that does not implement it fails at attach time
     * with a ClassCastException naming the activity instead of failing later on the first reload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnDPWorkBeachFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implementOnMyshopFragmentListener");
        }
    }

    /**
     * When the fragment becomes visible again and the network is up, the cached snapshot is drawn
     * first so the header has content at once, then the host is asked to fetch a fresh one for the
     * current timestamp; with no network only a toast is shown and nothing is redrawn.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (DPHttpUtils.isNet(getActivity())) {
                showWorkBenchInfo(readCacheFromShare());
                mListener.loadWorkBeachInfo(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
                        DPResourceUtil.getDateFormatString(new Date()));
            } else {
                DPUIUtils.getInstance().showToast(
                        getActivity(), R.string.not_network);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs before onCreateView, which is why the owner id and seller level are read here:
     * readCacheFromShare and initsViewPager depend on them. It also starts the category request,
     * the optional version check and the seller info request, none of which touch views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isStore = true;
        }
        ownerId = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner");

        // initsViewPager compares this value with "90", "80" and "70" to decide whether the chart
        // pager and its labels are shown.
        sellerLevel = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("seller_level");

        getGoodsCategoryDataListMethod();
        // The flag is cleared before the version request is sent, so each time something sets
        // "isNeedUpdate" the check runs at most once, whether or not the request succeeds.
        if (DPSharedPreferences.getInstance(getActivity()).getBooleanValue("isNeedUpdate")) {
            DPSharedPreferences.getInstance(getActivity()).putBooleanValue("isNeedUpdate", false);
            getVersionMethod();
        }
        // Database handle kept for getGoodsNos, which passes it to saveGoodsInDB on a worker
        // thread.
        finalDb = DPDatabase.getInstance(getActivity());
        getSellerInfoMethod(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
    }

    /**
     * Fetches goods numbers only when no update time is stored under "goodNoUpdateTime" plus the
     * owner id; the whole request sits inside that check, so once a time has been saved this
     * method sends nothing.
     */
    private void getGoodsNos() {
        String goodNoUpdateTimet = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("goodNoUpdateTime"
                + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"));
        if (goodNoUpdateTimet == null || "".equals(goodNoUpdateTimet)) {
            // Start time sent when nothing is stored, so the first request covers everything
            // updated after it.
            goodNoUpdateTimet = "1970-01-01 09:17:13";
            // Each parameter goes both into ajaxParams and into arrayMD5 as "key=value";
            // getResponseContent receives both, so a new parameter has to be added to both lists.
            final AjaxParams ajaxParams = new AjaxParams();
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
            // Only onSuccess does work here; the other overrides just forward to AjaxCallBack, and
            // a failure leaves the stored update time empty so the next call requests again.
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
                    if (goodsNoResponse != null) {
                        // The update time and goods are saved only when differentResponse accepts
                        // the parsed response.
                        if (DPBaseResponse.differentResponse(goodsNoResponse, getActivity())) {
                            // Storing the server's update time under the owner-specific key is
                            // what stops later calls from sending the request again.
                            DPSharedPreferences.getInstance(getActivity()).putStringValue("goodNoUpdateTime"
                                    + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner"), goodsNoResponse.getUpdateTime());
                            // A null or empty goods list saves nothing; otherwise the list is
                            // written on a new thread so the per-item queries and writes in
                            // saveGoodsInDB stay off the main thread.
                            if (goodsNoResponse.getArrayListGoods() != null && goodsNoResponse.getArrayListGoods().size() != 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveGoodsInDB(goodsNoResponse.getArrayListGoods(), finalDb, getActivity());
                                    }
                                }).start();
                            }
                        }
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
     * Assigned in onCreate from DPDatabase.getInstance.
     */
    private FinalDb finalDb;

    /**
     * Upserts each goods item into a table named "goods" plus the stored login name: it queries
     * that table for rows with the item's goodNo, saves the item when none is found and updates
     * the matching row otherwise. A null list does nothing. If the list holds the same goodNo
     * twice, the first copy is inserted and the second then finds that row and updates it, so one
     * row remains holding the later data.
     */
    public static void saveGoodsInDB(ArrayList<DPNewGoodsDetailModel> list, FinalDb finalDb, Context context) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The where clause is built by putting goodNo between single quotes in the query
                // text, while the update below passes goodNo as a bound "?" argument.
                ArrayList<DPNewGoodsDetailModel> dataList = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = '" + list.get(i).getGoodNo() + "'");
                if (dataList == null || dataList.size() == 0) {
                    finalDb.save(list.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"));
                } else {
                    finalDb.updateChat(list.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = ?", list.get(i).getGoodNo());
                }
            }
        }
    }

    /**
     * QR code value from getQrCodeMethod; the "previewShop" share in onActivityResult passes it to
     * DPShareUtils, and it stays null until that request succeeds.
     */
    public String shopQrcode;

    /**
     * Last parsed pending-customer response from getAddCustomerCount.
     */
    private DPGetWaitFriendsCountResponse friendsCountResponse;

    /**
     * Seller parsed by getSellerInfoMethod; its fields are copied into shared preferences.
     */
    private DPSellerModel seller;

    /**
     * Binds the views, builds the chart pager and the shortcut grid, wires every clickable row to
     * onClick, then draws the cached snapshot and requests the shop QR code.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_store, container,
                false);

        fragment_work_bench_seller_shop_info_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_seller_shop_info_ll);
        reqeustThrough = (RelativeLayout) view.findViewById(R.id.request_through_ll);
        goToSee = (Button) view.findViewById(R.id.go_to_see_button);
        fragment_work_bench_seller_shop_icon = (DPRoundedImageView) view.findViewById(R.id.fragment_work_bench_seller_shop_icon);
        fragment_work_bench_seller_name_textview = (TextView) view.findViewById(R.id.fragment_work_bench_seller_name_textview);

        fragment_work_bench_shop_address_textview = (TextView) view.findViewById(R.id.fragment_work_bench_shop_address_textview);
        fragment_work_bench_all_orders = (TextView) view.findViewById(R.id.fragment_work_bench_all_orders);
        fragment_work_bench_all_orders_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_all_orders_ll);
        fragment_work_bench_wait_chack_orders = (TextView) view.findViewById(R.id.fragment_work_bench_wait_chack_orders);
        fragment_work_bench_wait_chack_orders_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_wait_chack_orders_ll);
        fragment_work_bench_send_goods_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_send_goods_ll);
        fragment_work_bench_preview_shop_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_preview_shop_ll);
        fragment_work_bench_share_shop_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_share_shop_ll);
        fragment_workbench_char_vp_background_layout = (LinearLayout) view.findViewById(R.id.fragment_workbench_char_vp_background_layout);

        fragment_work_bench_cashier_desk_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_cashier_desk_ll);
        fragment_work_bench_trust_orders_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_trust_orders_ll);
        fragment_work_bench_trust_goods_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_trust_goods_ll);
        fragment_work_bench_sale_goods_setting_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_sale_goods_setting_ll);
        fragment_work_bench_to_invite_client_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_to_invite_client_ll);
        fragment_work_bench_dravelia_income_ll = (LinearLayout) view.findViewById(R.id.fragment_work_bench_dravelia_income_ll);
        leftTv = (TextView) view.findViewById(R.id.view_pager_left);
        middleTv = (TextView) view.findViewById(R.id.view_pager_middle);
        rightTv = (TextView) view.findViewById(R.id.view_pager_right);
        fragment_workbench_char_vp = (ViewPager) view.findViewById(R.id.fragment_workbench_char_vp);

        // Must come after the pager and the three label views are found above, because
        // initsViewPager sets their visibility and listener.
        initsViewPager();
        initGridView(view);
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

        // Listener for the pending-customer banner, handled apart from onClick and not guarded by
        // isFirst.
        goToSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getActivity(),
                        DPNewCustomerActivity.class);
                startActivity(intent);
            }
        });

        // Empty model assigned before showWorkBenchInfo so workBenchModel1 is never null; when the
        // cache holds a snapshot, showWorkBenchInfo replaces it straight away.
        workBenchModel1 = new DPFragmentWorkBenchModel();
        showWorkBenchInfo(readCacheFromShare());
        // Clears the restored-state flag set in onCreate now that the view has been built again.
        isStore = false;
        getQrCodeMethod(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
        return view;
    }

    /**
     * Fills the non-scrolling grid from the icons and iconsName arrays and maps each tapped
     * position to an action.
     */
    private void initGridView(View view) {
        DPNoScrollGridView gridView = (DPNoScrollGridView) view.findViewById(R.id.fragment_workbench_gridview);
        DpGridViewAdapter adapter = new DpGridViewAdapter(getActivity(), icons, iconsName);
        gridView.setAdapter(adapter);
        // A fully transparent colour drawable as selector, so tapping a cell shows no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 opens the add-goods screen and tags it with this class's simple name
                // in the "whereFrom" extra.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), DPAddGoodsActivity.class);
                    intent.putExtra("whereFrom", DPStoreFragment.class
                            .getSimpleName());
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(),
                            DPSalesTicketCreate.class);
                    // Started for a result with FROM_WORK_BENCH_TO_CREATE_ORDER so that
                    // onActivityResult redraws the header and asks the host for a fresh snapshot
                    // when the create-order screen returns RESULT_OK.
                    startActivityForResult(intent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_CREATE_ORDER);
                } else if (position == 2) {
                    startActivity(new Intent(getActivity(),
                            DPSaleTicketListActivity.class));
                } else if (position == 3) {
                    // Position 3 opens the custom screen through its static invoke helper, passing
                    // FROM_STORE_TO_CUSTOM as the origin.
                    DPCustomActivity.invoke(getActivity(),
                            FROM_STORE_TO_CUSTOM);
                } else if (position == 4) {
                    // Positions 4 and 5 only show a toast with a fixed label and open nothing;
                    // position 6 opens the customer list.
                    DPUIUtils.getInstance().showToast(getActivity(), "经营日报");
                } else if (position == 5) {
                    DPUIUtils.getInstance().showToast(getActivity(), "采购入库");
                } else if (position == 6) {
                    Intent intent = new Intent(getActivity(), DPCustomerListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Requests the shop QR code when the network is up; on success it keeps the value in
     * shopQrcode and stores it under the owner id plus "shop_qrcode_url". With no network it shows
     * a toast and sends nothing.
     */
    private void getQrCodeMethod(String Token, String TimeStamp) {
        if (DPHttpUtils.isNet(getActivity())) {
            final String cmd = "getShopQrcode";
            ArrayList<String> arrayMD5 = new ArrayList<>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", cmd);
            arrayMD5.add("cmd=" + cmd);
            ajaxParams.put("token", Token);
            arrayMD5.add("token=" + Token);
            ajaxParams.put("timeStamp", TimeStamp);
            arrayMD5.add("timeStamp=" + TimeStamp);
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
                    // A request failure only shows a generic service error toast; shopQrcode keeps
                    // its previous value.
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
                    DPQrCodeResponse qrCodeRespones = new DPQrCodeResponse(t);
                    if (qrCodeRespones != null) {
                        // The fetched value is both kept in memory for sharing and written to
                        // preferences keyed by owner, so another owner's value is not overwritten.
                        shopQrcode = qrCodeRespones.getShopQrcode();
                        DPLog.d(TAG, shopQrcode+" ");
                        DPSharedPreferences.getInstance(getActivity()).putStringValue(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner") + "shop_qrcode_url", shopQrcode);
                    }
                }

                @Override
                public AjaxCallBack<String> progress(boolean progress, int rate) {
                    return super.progress(progress, rate);
                }
            });
        } else {
            DPUIUtils.getInstance().showToast(getActivity(), R.string.http_no_use_net);
        }
    }

    /**
     * Polls how many buyers are waiting for approval, sending the last update time the server
     * returned so the request is incremental; called from every onResume. Offline it shows a toast
     * and sends nothing.
     */
    private void getAddCustomerCount(String Token, String TimeStamp) {
        if (DPHttpUtils.isNet(getActivity())) {
            final String cmd = "myApplyBuyerCount";
            ArrayList<String> arrayMD5 = new ArrayList<>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", cmd);
            arrayMD5.add("cmd=" + cmd);
            ajaxParams.put("token", Token);
            arrayMD5.add("token=" + Token);
            ajaxParams.put("timeStamp", TimeStamp);
            arrayMD5.add("timeStamp=" + TimeStamp);
            String updateTime = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("get_friends_update_time");
            // With no stored update time, the start-of-epoch time string is sent so the first
            // request counts from the beginning.
            if (updateTime.isEmpty()) {
                updateTime = "1970-01-01 00:00:00";
            }
            ajaxParams.put("updateTime", updateTime);
            arrayMD5.add("updateTime=" + updateTime);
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
                        // Any count above zero shows the banner; zero or less makes it INVISIBLE,
                        // which hides it but keeps its space in the layout.
                        if (friendsCountResponse.getBuyerCount() > 0) {
                            reqeustThrough.setVisibility(View.VISIBLE);
                        } else {
                            reqeustThrough.setVisibility(View.INVISIBLE);
                        }
                        DPLog.d(TAG, shopQrcode+" ");
                        // The server's update time and the count are saved so the next poll
                        // continues from this point and other code can read the count from
                        // preferences.
                        DPSharedPreferences.getInstance(getActivity()).putStringValue("get_friends_update_time", friendsCountResponse.getUpdateTime());
                        DPSharedPreferences.getInstance(getActivity()).putIntValue("get_friends_count", friendsCountResponse.getBuyerCount());
                    }
                }

                @Override
                public AjaxCallBack<String> progress(boolean progress, int rate) {
                    return super.progress(progress, rate);
                }
            });
        } else {
            DPUIUtils.getInstance().showToast(getActivity(), R.string.http_no_use_net);
        }
    }

    /**
     * Defaults to the empty string so the equals checks in initsViewPager are safe before onCreate
     * assigns it; with a value other than "90", "80" or "70" the pager keeps whatever visibility
     * the layout gives it.
     */
    private String sellerLevel = "";

    /**
     * Builds a fresh page list holding one chart page and a new adapter on every call;
     * showWorkBenchInfo calls it after each snapshot, so the pager is rebuilt whenever the header
     * is refreshed. The seller level then decides what is visible and a page listener is attached.
     */
    public void initsViewPager() {
              /*VIEWPAGE 初始化*/
        vpView = new ArrayList<DpWorkBenchViewPagerFragmentForStore>();
        // The only page created; its "fragment" argument "first" is the same key onPageSelected
        // later passes to setData for index 0.
        DpWorkBenchViewPagerFragmentForStore fragmentOne = new DpWorkBenchViewPagerFragmentForStore();
        Bundle todayIncomebundle = new Bundle();
        todayIncomebundle.putString("fragment", "first");
        fragmentOne.setArguments(todayIncomebundle);
        vpView.add(fragmentOne);
        // Child fragment manager is used because the pages are nested inside this fragment.
        fragment_workbench_char_vp.setAdapter(new DPWorkBenchViewPagerAdapter(
                getChildFragmentManager(), vpView));
        // Level "90" shows the pager and its background along with the tab labels.
        if(sellerLevel.equals("90")){
            fragment_workbench_char_vp.setVisibility(View.VISIBLE);
            fragment_workbench_char_vp_background_layout.setVisibility(View.VISIBLE);
        }else if(sellerLevel.equals("80")){
            // Level "80" shows the pager but hides the three tab labels and asks the pager to
            // select index 1.
            fragment_workbench_char_vp_background_layout.setVisibility(View.VISIBLE);
            fragment_workbench_char_vp.setVisibility(View.VISIBLE);
            leftTv.setVisibility(View.INVISIBLE);
            middleTv.setVisibility(View.INVISIBLE);
            rightTv.setVisibility(View.INVISIBLE);
            fragment_workbench_char_vp.setCurrentItem(1);

        }else if(sellerLevel.equals("70")){
            // Level "70" removes the pager and its background from the layout with GONE.
            fragment_workbench_char_vp.setVisibility(View.GONE);
            fragment_workbench_char_vp_background_layout.setVisibility(View.GONE);

        }
        // On each page change, moves the white label background to the selected tab and tells that
        // page which chart it is showing: index 0 gets "first", index 1 "second" and any other
        // index "third".
        fragment_workbench_char_vp
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1,
                                               int arg2) {
                    }


                    @Override
                    public void onPageSelected(int arg0) {
                        if (arg0 == 0) {
                            leftTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_white);
                            middleTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                            rightTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                            if (vpView.get(arg0) != null) {
                                vpView.get(arg0).setData("first");
                            }
                        } else if (arg0 == 1) {
                            leftTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                            middleTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_white);
                            rightTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                            if (vpView.get(arg0) != null) {
                                vpView.get(arg0).setData("second");
                            }
                        } else {
                            leftTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                            middleTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_transparent);
                            rightTv.setBackgroundResource(R.drawable.workbench_chart_textview_background_white);
                            if (vpView.get(arg0) != null) {
                                vpView.get(arg0).setData("third");
                            }
                        }
                    }
                });
    }

    /**
     * Returns the value of the last entry the iterator yields, or 0.0 for an empty map; for a
     * single-entry map, as used for one chart point, that is the point's value.
     */
    private double getCountFromMap(HashMap<String, Double> map) {
        Set<Map.Entry<String, Double>> set = map.entrySet();
        Iterator<Map.Entry<String, Double>> iterator = set.iterator();
        double countTemp = 0.0;
        while (iterator.hasNext()) {
            Map.Entry<String, Double> mapentry = iterator.next();
            countTemp = mapentry.getValue();
        }
        return countTemp;
    }

    /**
     * Largest income point found by set; it is a field, so when set gets a null or empty list it
     * keeps the value an earlier call left, or 0 if none.
     */
    private int tempIncome;

    /**
     * Scales the income line chart: takes the largest point value, truncated to int, rounds it up
     * to a round axis top, and passes that top and a fifth of it as the grid step to the chart
     * before redrawing it.
     */
    private void set(DPMyChartViewForWorkBench lineView,
                     ArrayList<HashMap<String, Double>> list) {
        int Max = 0;
        if (list != null && list.size() > 0) {
            // Starts from the first point and keeps the larger value while scanning every point;
            // values are truncated, so 37.9 counts as 37.
            tempIncome = (int) getCountFromMap(list.get(0));
            for (int i = 0; i < list.size(); i++) {
                int tempIncome2 = (int) getCountFromMap(list.get(i));
                if (tempIncome < tempIncome2) {
                    tempIncome = (int) getCountFromMap(list.get(i));
                }
            }
        }

        // Values with one or two digits round up to the next multiple of 10 and those with three
        // or more digits to the next multiple of 100, adding a whole step when already on one.
        // Traces: 37 gives 37 - 7 + 10 = 40, 40 gives 50, 250 gives 250 - 50 + 100 = 300, and 300
        // gives 400.
        if (String.valueOf(tempIncome).length() <= 2 && String.valueOf(tempIncome).length() > 0) {
            if (tempIncome % 10 != 0) {
                Max = tempIncome - (tempIncome % 10) + 10;
            } else {
                Max = tempIncome + 10;
            }
        } else if (String.valueOf(tempIncome).length() > 2) {
            if (tempIncome % 100 != 0) {
                Max = tempIncome - (tempIncome % 100) + 100;
            } else {
                Max = tempIncome + 100;
            }
        }
        // Floor of 10 so an all-zero or tiny series still has a usable axis, for example 0 becomes
        // 10 with a step of 2.
        if (Max < 10) {
            Max = 10;
        }
        // The grid step is Max / 5 in integer division, so a top of 40 draws steps of 8 and a top
        // of 300 steps of 60.
        lineView.SetTuView(list, Max, (Max / 5), "", "",
                true, false);
        lineView.setTotalvalue(Max);
        lineView.setPjvalue(Max / 5);
        lineView.setList(list);
        lineView.setMargint(50);
        lineView.setMarginb(55);
        lineView.setMystyle(DPMyChartViewForWorkBench.Mystyle.Line);
        lineView.invalidate();
    }

    /**
     * Integer version of getCountFromMap for the visitor series: the last entry's value, or 0 for
     * an empty map.
     */
    private int getCountFromMapForInt(HashMap<String, Integer> map) {
        Set<Map.Entry<String, Integer>> set = map.entrySet();
        Iterator<Map.Entry<String, Integer>> iterator = set.iterator();
        int countTemp = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> mapentry = iterator.next();
            countTemp = mapentry.getValue();
        }
        return countTemp;
    }

    /**
     * Largest visitor count found by setInt; like tempIncome it keeps its earlier value when
     * setInt gets a null or empty list.
     */
    private int tempVisitor;

    /**
     * Same axis scaling as set, applied to the integer visitor chart: 8 visitors gives a top of 10
     * and a step of 2, and 120 gives a top of 200 and a step of 40.
     */
    private void setInt(DPMyChartViewForWorkBenchForVisitor
                                lineView,
                        ArrayList<HashMap<String, Integer>> list) {
        int Max = 0;
        if (list != null && list.size() > 0) {
            tempVisitor = getCountFromMapForInt(list.get(0));
            for (int i = 0; i < list.size(); i++) {
                int tempIncome2 = getCountFromMapForInt(list.get(i));
                if (tempVisitor < tempIncome2) {
                    tempVisitor = getCountFromMapForInt(list.get(i));
                }
            }
        }

        if (String.valueOf(tempVisitor).length() <= 2 && String.valueOf(tempVisitor).length() > 0) {
            if (tempVisitor % 10 != 0) {
                Max = tempVisitor - (tempVisitor % 10) + 10;
            } else {
                Max = tempVisitor + 10;
            }
        } else if (String.valueOf(tempVisitor).length() > 2) {
            if (tempVisitor % 100 != 0) {
                Max = tempVisitor - (tempVisitor % 100) + 100;
            } else {
                Max = tempVisitor + 100;
            }
        }
        if (Max < 10) {
            Max = 10;
        }
        lineView.SetTuView(list, Max, (Max / 5), "", "",
                true, false);
        lineView.setTotalvalue(Max);
        lineView.setPjvalue(Max / 5);
        lineView.setList(list);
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
     * The pending-customer poll runs on every resume, so the banner reflects approvals made on
     * other screens.
     */
    @Override
    public void onResume() {
        getAddCustomerCount(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
        super.onResume();
        // Cleared after returning from any screen opened by onClick, re-enabling the guarded rows.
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
     * Only RESULT_OK results are handled. Each chart page gets the result first, then the request
     * code chooses between refreshing the workbench after the create-order screen and sharing the
     * shop after the share screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            // Pages were created with the child fragment manager, so they are handed the result
            // directly here.
            for (int i = 0; i < vpView.size(); i++) {
                if (vpView.get(i) != null) {
                    vpView.get(i).onActivityResult(requestCode, resultCode, data);
                }
            }
            // Same redraw-then-reload order as onHiddenChanged: the cached snapshot is drawn
            // first, then the host is asked for a fresh one if the network is up.
            if (requestCode == DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_CREATE_ORDER) {
                showWorkBenchInfo(readCacheFromShare());
                if (DPHttpUtils.isNet(getActivity())) {
                    mListener.loadWorkBeachInfo(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"),
                            DPResourceUtil.getDateFormatString(new Date()));
                } else {
                    DPUIUtils.getInstance().showToast(
                            getActivity(), R.string.not_network);
                }

            } else if (requestCode == DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE) {
                // The "operate" extra chooses the share channel; every link is
                // DPHttpUtils.SHARESHOP followed by the shop id from workBenchModel1, and the
                // channel calls use DPChiefActivity.instance as their context.
                if ("wechatFriends".equals(data.getStringExtra("operate"))) {
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    // An empty or null shop description is replaced with a fixed promotional line
                    // so the share card never has a blank text.
                    if (workBenchModel1.getShopDesc() != null && !workBenchModel1.getShopDesc().equals("")) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName(),
                                workBenchModel1.getShopDesc(), workBenchModel1.getShopIcon(), false);

                    } else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName(),
                                "拿货就来我的微商城", workBenchModel1.getShopIcon(), false);

                    }
                } else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    if (workBenchModel1.getShopDesc() != null && !workBenchModel1.getShopDesc().equals("")) {
                        // For the forum channel the fixed promotional line is also appended to the
                        // shop name in the title, and the last argument is true instead of false.
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName() + "-拿货就来我的微商城",
                                workBenchModel1.getShopDesc(), workBenchModel1.getShopIcon(), true);
                    } else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName() + "-拿货就来我的微商城",
                                "拿货就来我的微商城", workBenchModel1.getShopIcon(), true);

                    }
                } else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    // The Weibo share passes the description unchanged, with no fallback for a
                    // null or empty value.
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToWeibo(DPHttpUtils.SHARESHOP
                                    + workBenchModel1.getShopId(), workBenchModel1.getShopName() + "-拿货就来我的微商城",
                            workBenchModel1.getShopDesc(), workBenchModel1.getShopIcon());
                } else if ("qqFriends".equals(data.getStringExtra("operate"))) {
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    if (workBenchModel1.getShopDesc() != null && !workBenchModel1.getShopDesc().equals("")) {
                        // QQ shares use the same description fallback and pass a fixed app label
                        // as their last argument.
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName(),
                                workBenchModel1.getShopDesc(), workBenchModel1.getShopIcon(), "微批");

                    } else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName(),
                                "拿货就来我的微商城", workBenchModel1.getShopIcon(), "微批");

                    }
                } else if ("qqZone".equals(data.getStringExtra("operate"))) {
                    DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP
                            + workBenchModel1.getShopId());
                    if (workBenchModel1.getShopDesc() != null && !workBenchModel1.getShopDesc().equals("")) {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName(),
                                workBenchModel1.getShopDesc(), workBenchModel1.getShopIcon(), "微批");

                    } else {
                        DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP
                                        + workBenchModel1.getShopId(), workBenchModel1.getShopName(),
                                "拿货就来我的微商城", workBenchModel1.getShopIcon(), "微批");

                    }
                } else if ("previewShop".equals(data.getStringExtra("operate"))) {
                    // Preview sharing passes single-space placeholders for link, title and text
                    // together with shopQrcode, and uses the current activity as context instead
                    // of DPChiefActivity.instance.
                    DPShareUtils.getInstance(getActivity()).shareToWechatFriendsOrWeChatForum(" ", " ", " ", shopQrcode, true, true);
                }
            }
        }
    }

    /**
     * Reads the workbench JSON stored under ownerId plus "workbench" and parses it into a model;
     * returns null when the key is missing or holds an empty string.
     */
    public DPFragmentWorkBenchModel readCacheFromShare() {
        DPFragmentWorkBenchModel model = null;
        if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId + "workbench") != null
                && !DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId + "workbench").equals("")) {
            String t = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId + "workbench");
            // The parsed response is never null here, but getWorkBenchModel may still return null,
            // and that null is passed on to the caller.
            DPFragmentWorkBenchResponse response = new DPFragmentWorkBenchResponse(t);
            if (response != null) {
                model = response.getWorkBenchModel();
            }
        }
        return model;
    }

    /**
     * Draws a snapshot into the header and rebuilds the chart pager; it also copies the shop icon
     * and name onto the host DPChiefActivity and keeps the model in workBenchModel1 for the
     * preview and share actions.
     */
    public void showWorkBenchInfo(DPFragmentWorkBenchModel workBenchModel) {
        if (workBenchModel != null) {

            ((DPChiefActivity) getActivity())
                    .workBenchIcon = workBenchModel
                    .getShopIcon();
            ((DPChiefActivity) getActivity())
                    .workBenchName = workBenchModel
                    .getShopName();
            workBenchModel1 = workBenchModel;
            // A null or empty shop name clears the text view so an earlier name is not left
            // showing.
            if (workBenchModel.getShopName() != null && !workBenchModel.getShopName().equals("")) {
                fragment_work_bench_seller_name_textview.setText(workBenchModel
                        .getShopName());
            } else {
                fragment_work_bench_seller_name_textview.setText("");
            }
            // The second line reads as the role name in corner brackets followed by the account
            // id, so role "Owner" with id "A100" shows "【Owner】A100"; with no account id the line
            // is cleared even if a role exists.
            if (workBenchModel.getUserAccountId() != null &&
                    !workBenchModel.getUserAccountId().equals("")) {
                fragment_work_bench_shop_address_textview.setText("【" + workBenchModel
                        .getRoleName() + "】" + workBenchModel.getUserAccountId());
            } else {
                fragment_work_bench_shop_address_textview.setText("");
            }

            // Rebuilt here so the chart pages start again for each new snapshot.
            initsViewPager();
        } else {
            // With no snapshot, the header is left unchanged and the chief activity's
            // headForHomePage is called with two empty strings.
            DPChiefActivity.instance.headForHomePage("", "");

        }
    }

    /**
     * Each guarded case sets isFirst before launching, so only one screen opens per visit until
     * onResume clears the flag. Several screens are started with FROM_WORK_BENCH_TO_ORDER_LIST, a
     * request code onActivityResult does not branch on, so their results only reach the chart
     * pages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.shop_work_bench_total_income_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent allIntent = new Intent(
                            getActivity(), DPShopIncomeStatisticsActivity.class);
                    // The "type" extra tells DPTurnoverMyshopActivity which figures to show;
                    // "weipi" is used here and for the all-orders row, and "dravelia" for the
                    // income row.
                    allIntent.putExtra("type", "weipi");
                    startActivityForResult(allIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            //进入填写商铺信息页面
            case R.id.fragment_work_bench_seller_shop_info_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent trustGoodsIntent = new Intent(
                            getActivity(), DPShopInfoActivity.class);
                    startActivityForResult(trustGoodsIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_send_goods_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent sendGoodsIntent = new Intent(getActivity(), DPAddGoodsActivity.class);
                    sendGoodsIntent.putExtra("whereFrom", DPStoreFragment.class.getSimpleName());
                    startActivity(sendGoodsIntent);
                }
                break;

            case R.id.fragment_work_bench_preview_shop_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent previewShopIntent = new Intent(
                            getActivity(), DPWebViewActivity.class);
                    previewShopIntent.putExtra("fromActivity",
                            DPStoreFragment.class.getSimpleName());
                    // Preview URL is DPHttpUtils.PREVIEWSHOP plus the shop id, and the whole model
                    // is passed so the web view screen can show shop details.
                    previewShopIntent.putExtra("url", DPHttpUtils.PREVIEWSHOP
                            + workBenchModel1.getShopId());
                    previewShopIntent.putExtra("workBenchModel", workBenchModel1);
                    DPLog.d(TAG, "url" + DPHttpUtils.PREVIEWSHOP
                            + workBenchModel1.getShopId());
                    startActivityForResult(previewShopIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_wait_chack_orders_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent payIntent = new Intent(
                            getActivity(), DPVisitorStatisticsActivity.class);
                    startActivityForResult(payIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_all_orders_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent allIntent = new Intent(
                            getActivity(), DPTurnoverMyshopActivity.class);
                    allIntent.putExtra("type", "weipi");
                    startActivityForResult(allIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_trust_orders_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent allIntent = new Intent(
                            getActivity(), DPOrderListActivity.class);
                    // The order list opens with status "all" and isTrust true, meaning the
                    // trust-order view of every status.
                    allIntent.putExtra("status", "all");
                    allIntent.putExtra("isTrust", true);
                    startActivityForResult(allIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_trust_goods_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent trustGoodsIntent = new Intent(
                            getActivity(), DPTrustGoodsListActivity.class);
                    startActivityForResult(trustGoodsIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;
            case R.id.fragment_work_bench_dravelia_income_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent passwordIntent = new Intent(getActivity(),
                            DPTurnoverMyshopActivity.class);
                    // Same turnover screen as the all-orders row but with type "dravelia", started
                    // without a result.
                    passwordIntent.putExtra("type", "dravelia");
                    startActivity(passwordIntent);
                }
                break;

            case R.id.fragment_work_bench_sale_goods_setting_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent trustGoodsIntent = new Intent(
                            getActivity(), DPSaleGoodsActivity.class);
                    startActivityForResult(trustGoodsIntent,
                            DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                }
                break;

            case R.id.fragment_work_bench_to_invite_client_ll:
                if (!isFirst) {
                    isFirst = true;
                    Intent intent = new Intent(getActivity(),
                            DPVisitorClientActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches goods categories and caches the raw response text in the file
     * "goodsparentselectcache"; it does not check the network first and a failure does nothing.
     */
    protected void getGoodsCategoryDataListMethod() {
        final String token = DPSharedPreferences.getInstance(getActivity())
                .getStringDefaultValue("token");
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams DPAjaxParams = new AjaxParams();
        String cmd = "getGoodTypes";
        DPAjaxParams.put("cmd", cmd);
        arrayMD5.add("cmd=" + cmd);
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
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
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
                        DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(
                                t);
                        if (goodType != null) {
                            // The file is written only when differentResponse accepts the parsed
                            // response; an IOException while writing is only logged, so the
                            // previous cache file, if any, remains.
                            if (DPBaseResponse.differentResponse(goodType, getActivity())) {
                                try {
                                    DPCommonMethod.writeFile(
                                            "goodsparentselectcache", t,
                                            getActivity());

                                } catch (IOException e) {
                                    DPLog.d("SendGoodsMessage", e.toString());
                                }
                            }
                        }
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                                                         int rate) {
                        return super.progress(progress, rate);
                    }
                });
    }

    /**
     * True after the version request fails and false after a response that differentResponse
     * accepts.
     */
    private boolean isNetError = false;

    /**
     * Asks the server for the latest Android version; when the server's version number is above
     * the installed versionCode it stores the new name, download URL and description, then shows
     * the update dialog.
     */
    private void getVersionMethod() {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("cmd", "getVersion");
        arrayMD5.add("cmd=getVersion");
        ajaxParams.put("appType", "Android");
        arrayMD5.add("appType=Android");
        ajaxParams.put("token", DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"));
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
                if (versionResponse != null) {
                    if (DPBaseResponse.differentResponse(versionResponse, getActivity())) {
                        isNetError = false;
                        // Compares integer version codes, not version names; for example installed
                        // code 12 against server value 13 shows the dialog, and equal or lower
                        // values do nothing.
                        if (getVersionCode() < versionResponse.getTrueVersion()) {
                            newVersionName = versionResponse.getLastVersion();
                            versionUrl = versionResponse.getDownloadUrl_Android();
                            description = versionResponse.getDescription();
                            showUpdataDialog(versionResponse.isRequired());
                        }
                    }
                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }

    private String version = null;

    /**
     * 获取当前版本号
     */
    public int getVersionCode() {
        // Returns 0 when the package lookup throws, which makes any positive server version count
        // as newer.
        int i = 0;
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            i = info.versionCode;
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Filled by getVersionMethod just before showUpdataDialog, which reads them; versionUrl is the
     * source downLoadApk fetches from.
     */
    private String versionUrl = null;
    private String newVersionName = "";
    private String description;

    /**
     * Shows the update prompt only while the fragment is attached, because the version response
     * may arrive after it has left its activity. The positive button starts the download and
     * dismisses the dialog; the negative one dismisses it only for an optional update, and for a
     * required one shows a toast and does not call dismiss.
     */
    protected void showUpdataDialog(final boolean isRequire) {
        Log.e("HomePage", getActivity() + "");
        if (DPUIUtils.getInstance() != null && getActivity() != null) {
            DPUIUtils.getInstance().showConfirmDialogContainDescription(
                    getActivity(), "升级到新版本" + newVersionName,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    Log.i(TAG, "versionUrl=" + versionUrl);
                                    downLoadApk();
                                    dialog.dismiss();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    if (isRequire) {
                                        DPUIUtils.getInstance().showToast(getActivity(), "亲，升级后才可以使用哦！");
                                    } else {
                                        dialog.dismiss();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, "暂不更新", "立即更新", description);
        }
    }

    /**
     * Shows a horizontal progress dialog and then downloads on a new thread; pd is passed to the
     * download helper, and on any failure a DOWN_ERROR message is posted to the main-thread
     * handler, which shows the error toast and closes the dialog.
     */
    protected void downLoadApk() {
        pd = new ProgressDialog(getActivity()); // 进度条，在下载的时候实时更新进度，提高用户友好度
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Returns the downloaded file, or null, which the check below treats as a
                    // failed download.
                    File file = DPShopSetActivity.getFileFromServer(versionUrl, pd);
                    // Waits three seconds after the download finishes before checking and
                    // installing the file.
                    sleep(3000);
                    // The file reaches the installer only when it is present and hasSameSignature
                    // accepts it; otherwise the same error message as for exceptions is posted.
                    if (file == null || !hasSameSignature(file)) {
                        Message msg = new Message();
                        msg.what = DOWN_ERROR;
                        handler.sendMessage(msg);
                        return;
                    }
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

    /**
     * Accepts the downloaded APK only when it can be parsed, declares this app's package name,
     * carries signatures, and its signature array equals the installed package's. Arrays.equals
     * requires the same count and order, so one extra or reordered signature rejects it;
     * exceptions go to downLoadApk's catch.
     */
    private boolean hasSameSignature(File file) throws Exception {
        PackageManager manager = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !packageName.equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        PackageInfo installed = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return Arrays.equals(archive.signatures, installed.signatures);
    }

    /**
     * The what code the download thread posts and the handler checks; both must use this constant.
     */
    protected static final int DOWN_ERROR = 1239;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment, letting the download thread hand UI work back to that thread.
     */
    private Handler handler = new Handler() {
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
     * Download progress dialog created in downLoadApk; it stays null until a download starts,
     * hence the null check in the handler.
     */
    public ProgressDialog pd;



    /**
     * Opens the APK through an ACTION_VIEW intent with a file Uri and the Android package archive
     * MIME type; FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("onSaveInstanceState", "onSaveInstanceState  is  run....................");
    }

    /**
     * Loads the seller profile and copies user name, shop name and address into preferences, plus
     * shop level, stars and score under keys suffixed with the login name, so each login keeps its
     * own values. The shared loading dialog is closed on both success and failure.
     */
    private void getSellerInfoMethod(String token, String timeStamp) {
        final String cmd = "getSellerInfo";
        ArrayList<String> params = new ArrayList<>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", cmd);
        params.add("cmd=" + cmd);
        ajaxParams.put("token", token);
        params.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        params.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(params, "json",
                ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        cancelLoadingProgress();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }


                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.d(TAG, t);
                        // The loading dialog is closed before parsing, so it also closes when the
                        // response is later rejected or holds no seller.
                        cancelLoadingProgress();
                        DPSellerResponse sellerResponse = new DPSellerResponse(
                                t);
                        if (sellerResponse != null) {
                            if (DPBaseResponse.differentResponse(sellerResponse, getActivity())) {
                                if (sellerResponse.getSeller() != null) {
                                    seller = sellerResponse.getSeller();
                                    DPLog.i(TAG, seller.getUserName());
                                    if (seller != null) {
                                        DPSharedPreferences.getInstance(
                                                getActivity()).putStringValue(
                                                "user_name",
                                                seller.getUserName());
                                        DPSharedPreferences.getInstance(
                                                getActivity()).putStringValue(
                                                "shop_name",
                                                seller.getShopName());
                                        DPSharedPreferences.getInstance(
                                                getActivity()).putStringValue(
                                                "user_seller_address",
                                                seller.getAddress());

                                        // The login name suffix keeps these values per account, so
                                        // switching accounts on one device does not reuse another
                                        // seller's level or score.
                                        DPSharedPreferences.getInstance(
                                                getActivity()).putStringValue(
                                                "shop_level" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"),
                                                seller.getShopLevel());
                                        DPSharedPreferences.getInstance(
                                                getActivity()).putStringValue(
                                                "shop_stars" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"),
                                                seller.getShopStars());

                                        DPSharedPreferences.getInstance(
                                                getActivity()).putStringValue(
                                                "SHOP_SCORE" + DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("login_name"),
                                                seller.getScore());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                                                         int rate) {
                        return super.progress(progress, rate);
                    }
                });
    }


    /**
     * Static so callbacks can close the loading dialog held by the DPUIUtils singleton without a
     * fragment reference.
     */
    public static void cancelLoadingProgress() {
        DPUIUtils.getInstance().cancelNetLoadDialog();
    }
}
