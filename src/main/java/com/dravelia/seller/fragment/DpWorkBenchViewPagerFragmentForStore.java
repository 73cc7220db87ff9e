/*
 * Fills one page of the store workbench pager from cached workbench data. The page comes from the
 * "fragment" argument, or later from setData, and is one of "first" (store sales), "second"
 * (online income) or "third" (fans). Each time, readCacheFromShare rebuilds a
 * DPFragmentWorkBenchModel from the string stored in shared preferences under the owner id plus
 * "workbench". initFragmentData then writes the three text views, the up/down comparison arrow,
 * the help icons and the click targets for that page. The isFirst flag is cleared in onResume and
 * stops a second guarded statistics or order-list screen from starting before the user comes back.
 */
package com.dravelia.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.salesticket.DPSaleTicketListActivity;
import com.dravelia.seller.activity.workbench.DPOrderListActivity;
import com.dravelia.seller.activity.workbench.DPShopFlowStatisticsActivity;
import com.dravelia.seller.activity.workbench.DPShopIncomeStatisticsActivity;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.text.DecimalFormat;

/**
 * Description:工作台门店版ViewPager
 */
public class DpWorkBenchViewPagerFragmentForStore extends Fragment {
    private TextView todaySaleTv;//标题：门店今日销售/网上累计收入/累计粉丝
    private TextView todayIncomeTv;//标题对应的数值
    private TextView shopWorkbenchTodayIncomeTv;//门店今日开单/网上今日收入/今日粉丝
    private TextView yesterdayIncomeTv;//门店昨日销售/网上今日订单/昨日粉丝
    private LinearLayout totalIncomeLL;
    private ImageView helpMakeMoneyIv;//帮助提高收入入口
    private ImageView helpGetFansIv;
    private ImageView incomeCompareIv;
    private ImageView storeIncomeCompareIv;
    /**
     * Page key compared with "first", "second" and "third"; any other value, or null, leaves every
     * view as it was.
     */
    private String args;
    /**
     * Prefix of the shared-preferences cache key, set in initData before the first cache read.
     */
    private String ownerId;
    private String string;
    /**
     * Set by the guarded click handlers and cleared in onResume, so repeated taps launch their
     * target only once per visit.
     */
    private boolean isFirst=false;
    /**
     * Grouped, always two decimals: 12345.6 formats as "12,345.60" before
     * DPResourceUtil.subZeroAndDot is applied for display.
     */
    DecimalFormat decimalFormat=new DecimalFormat("#,##0.00");
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View incomeView = inflater.inflate(R.layout.fragment_workbench_viewpager_for_view_for_store, container, false);
        // Views must be found first, since initData goes straight on to write into them.
        initView(incomeView);
        initData();
        return incomeView;
    }

    private void initView(View view) {
        todaySaleTv = (TextView) view.findViewById(R.id.today_sale_tv);
        todayIncomeTv = (TextView) view.findViewById(R.id.today_income_tv);
        shopWorkbenchTodayIncomeTv = (TextView) view.findViewById(R.id.shop_workbench_today_income_tv);
        yesterdayIncomeTv = (TextView) view.findViewById(R.id.shop_workbench_yesterday_income_tv);
        totalIncomeLL = (LinearLayout) view.findViewById(R.id.shop_work_bench_total_income_ll);
        helpMakeMoneyIv = (ImageView) view.findViewById(R.id.shop_help_add_total_income_iv);
        helpGetFansIv = (ImageView) view.findViewById(R.id.shop_help_add_total_fans_iv);
        incomeCompareIv = (ImageView) view.findViewById(R.id.shop_today_and_yesterday_income_compare_iv);
        storeIncomeCompareIv = (ImageView) view.findViewById(R.id.compare_to_yesterday_store_income_iv);
    }


    private void initData() {
        // Requires an arguments bundle; getArguments() returning null would throw here.
        args = getArguments().getString("fragment");
        // Read before the cache lookup because readCacheFromShare builds its key from ownerId.
        ownerId = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner");
        DPFragmentWorkBenchModel workBenchModel = readCacheFromShare();
        this.initFragmentData(args, workBenchModel);
    }

    //设置fragment界面数据
    public void setData(String args) {
        // Lets the host switch this page after creation; it reuses the ownerId from initData and
        // writes views, so it must only be called once onCreateView has run.
        this.args = args;
        DPFragmentWorkBenchModel workBenchModel = readCacheFromShare();
        this.initFragmentData(args, workBenchModel);
    }


    private void initFragmentData(String args, DPFragmentWorkBenchModel workBenchModel) {
        // A null model means nothing is cached, and the layout keeps whatever text it already
        // shows.
        if (workBenchModel != null) {
            //门店
            if (TextUtils.equals(args, "first")) {
                todaySaleTv.setText("门店今日销售(元)");
                // The zero test goes through DPResourceUtil.getDeciDouble and compares with
                // "0.00", so any amount that the helper rounds to "0.00" is shown as a plain "0"
                // rather than formatted.
                if (!TextUtils.equals(DPResourceUtil.getDeciDouble(Double.valueOf(workBenchModel.getTodayTotalAmount())), "0.00")) {
                    todayIncomeTv.setText(DPResourceUtil.subZeroAndDot(decimalFormat.format(workBenchModel.getTodayTotalAmount()) + ""));
                } else {
                    todayIncomeTv.setText("0");
                }
                if (workBenchModel.getTodayTotalCount() != 0) {
                    shopWorkbenchTodayIncomeTv.setText("门店今日开单: " + workBenchModel.getTodayTotalCount()+"笔");
                } else {
                    shopWorkbenchTodayIncomeTv.setText("门店今日开单: 0笔");
                }
                if (!TextUtils.equals(DPResourceUtil.getDeciDouble(Double.valueOf(workBenchModel.getYesterdayTotalAmount())), "0.00")) {
                    yesterdayIncomeTv.setText("门店昨日销售: " + DPResourceUtil.subZeroAndDot(decimalFormat.format(workBenchModel.getYesterdayTotalAmount()) + ""));
                } else {
                    yesterdayIncomeTv.setText("门店昨日销售: 0");
                }
                // Arrow rule: 120.5 today against 80 yesterday shows the "high" image, 50 against
                // 80 shows "low", and equal amounts hide the arrow.
                if (workBenchModel.getTodayTotalAmount() > workBenchModel.getYesterdayTotalAmount()) {
                    storeIncomeCompareIv.setVisibility(View.VISIBLE);
                    storeIncomeCompareIv.setImageResource(R.drawable.weipi_today_income_high);
                } else if (workBenchModel.getTodayTotalAmount() < workBenchModel.getYesterdayTotalAmount()) {
                    storeIncomeCompareIv.setVisibility(View.VISIBLE);
                    storeIncomeCompareIv.setImageResource(R.drawable.weipi_today_income_low);
                } else if (workBenchModel.getTodayTotalAmount() == workBenchModel.getYesterdayTotalAmount()) {
                    storeIncomeCompareIv.setVisibility(View.GONE);
                }
                // Store page opens the sale ticket list directly, without the isFirst guard.
                totalIncomeLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(),DPSaleTicketListActivity.class));
                    }
                });
              //网店
            } else if (TextUtils.equals(args, "second")) {
                todaySaleTv.setText("网上累计收入(元)");
                if (!TextUtils.equals(DPResourceUtil.getDeciDouble(Double.valueOf(workBenchModel.getCountIncome())), "0.00")) {
                    todayIncomeTv.setText(DPResourceUtil.subZeroAndDot(decimalFormat.format(workBenchModel.getCountIncome()) + ""));
                } else {
                    todayIncomeTv.setText("0");
                }
                if (!TextUtils.equals(DPResourceUtil.getDeciDouble(Double.valueOf(workBenchModel.getTodayIncom())), "0.00")) {
                    shopWorkbenchTodayIncomeTv.setText("网上今日收入: " + DPResourceUtil.subZeroAndDot(decimalFormat.format(workBenchModel.getTodayIncom())));
                } else {
                    shopWorkbenchTodayIncomeTv.setText("网上今日收入: 0");
                }
                // When the count string is empty this view is not rewritten, so it can keep text
                // left by a page shown earlier through setData.
                if (!TextUtils.isEmpty(workBenchModel.getTodayOrderCount())) {
                    yesterdayIncomeTv.setText("网上今日订单: " + workBenchModel.getTodayOrderCount()+"笔");
                }
                // This page uses incomeCompareIv for its arrow, whereas the store and fans pages
                // use storeIncomeCompareIv.
                if (workBenchModel.getTodayIncom() > workBenchModel.getYesterdayIncome()) {
                    incomeCompareIv.setVisibility(View.VISIBLE);
                    incomeCompareIv.setImageResource(R.drawable.weipi_today_income_high);
                } else if (workBenchModel.getTodayIncom() < workBenchModel.getYesterdayIncome()) {
                    incomeCompareIv.setVisibility(View.VISIBLE);
                    incomeCompareIv.setImageResource(R.drawable.weipi_today_income_low);
                } else if (workBenchModel.getTodayIncom() == workBenchModel.getYesterdayIncome()) {
                    incomeCompareIv.setVisibility(View.GONE);
                }
                // A cumulative income of 99999.99 shows the make-money help icon, and 100000 or
                // more hides it; both branches hide the fans icon and the store arrow so nothing
                // stays visible from another page.
                if (workBenchModel.getCountIncome() < 100000) {
                    helpMakeMoneyIv.setVisibility(View.VISIBLE);
                    helpGetFansIv.setVisibility(View.GONE);
                    storeIncomeCompareIv.setVisibility(View.GONE);
                }else{
                    helpMakeMoneyIv.setVisibility(View.GONE);
                    helpGetFansIv.setVisibility(View.GONE);
                    storeIncomeCompareIv.setVisibility(View.GONE);
                }
                totalIncomeLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first tap before the next onResume starts the statistics
                        // screen.
                        if (!isFirst) {
                            isFirst = true;
                            Intent allIntent = new Intent(getActivity(), DPShopIncomeStatisticsActivity.class);
                            allIntent.putExtra("type", "weipi");
                            // Started for a result, but onActivityResult only passes the result to
                            // super, so nothing on this page is refreshed on return.
                            startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                        }
                    }
                });
                // On the online page the third text view shows today's order count and opens the
                // order list filtered to today and all statuses.
                yesterdayIncomeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFirst) {
                            isFirst = true;
                            Intent allIntent = new Intent(getActivity(), DPOrderListActivity.class);
                            allIntent.putExtra("today", "today");
                            allIntent.putExtra("status", "all");
                            allIntent.putExtra("isTrust", false);
                            startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                        }


                    }
                });

                // Help link with no isFirst guard, so each tap starts a new web view.
                helpMakeMoneyIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent incomeIntent = new Intent(getActivity(), DPWebViewActivity.class);
                        incomeIntent.putExtra("url", DPHttpUtils.HELP_MAKE_MONEY_URL);
                        incomeIntent.putExtra("fromActivity", "helpAddIncome");
                        startActivity(incomeIntent);
                    }
                });
               //粉丝
            } else if (TextUtils.equals(args, "third")) {
                todaySaleTv.setText("累计粉丝(人)");
                // Fans counts are integers shown without decimal formatting, and a zero value
                // prints "0".
                if (workBenchModel.getCountFriend()!= 0) {
                    todayIncomeTv.setText(workBenchModel.getCountFriend() + "");
                } else {
                    todayIncomeTv.setText("0");
                }
                if (workBenchModel.getTodayFriend()!= 0) {
                    shopWorkbenchTodayIncomeTv.setText("今日粉丝: " + workBenchModel.getTodayFriend());
                } else {
                    shopWorkbenchTodayIncomeTv.setText("今日粉丝: 0");
                }
                if (workBenchModel.getYesterdayFriend()!= 0) {
                    yesterdayIncomeTv.setText("昨日粉丝: " + workBenchModel.getYesterdayFriend());
                } else {
                    yesterdayIncomeTv.setText("昨日粉丝: 0");
                }

                // Same arrow rule as the store page, applied to today's and yesterday's new fans
                // on storeIncomeCompareIv.
                if (workBenchModel.getTodayFriend() > workBenchModel.getYesterdayFriend()) {
                    storeIncomeCompareIv.setVisibility(View.VISIBLE);
                    storeIncomeCompareIv.setImageResource(R.drawable.weipi_today_income_high);
                } else if (workBenchModel.getTodayFriend() < workBenchModel.getYesterdayFriend()) {
                    storeIncomeCompareIv.setVisibility(View.VISIBLE);
                    storeIncomeCompareIv.setImageResource(R.drawable.weipi_today_income_low);
                } else if (workBenchModel.getTodayFriend() == workBenchModel.getYesterdayFriend()) {
                    storeIncomeCompareIv.setVisibility(View.GONE);
                }
                // A total below 1000 (for example 999) shows the get-fans help icon, and any
                // higher total hides it; the make-money icon is hidden in both cases.
                if (workBenchModel.getCountFriend() < 1000) {
                    helpGetFansIv.setVisibility(View.VISIBLE);
                    helpMakeMoneyIv.setVisibility(View.GONE);
                }else{
                    helpGetFansIv.setVisibility(View.GONE);
                    helpMakeMoneyIv.setVisibility(View.GONE);
                }
                // Guarded by isFirst like the online page, this opens the flow statistics screen.
                totalIncomeLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFirst) {
                            isFirst = true;
                            Intent payIntent = new Intent(getActivity(), DPShopFlowStatisticsActivity.class);
                            startActivityForResult(payIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
                        }

                    }
                });
                // Opens the fans help page in the web view, tagged "helpAddFans" as the
                // "fromActivity" extra.
                helpGetFansIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent fansIntent = new Intent(getActivity(), DPWebViewActivity.class);
                        fansIntent.putExtra("url",DPHttpUtils.HRLP_MANY_FANS_URL);
                        fansIntent.putExtra("fromActivity","helpAddFans");
                        startActivity(fansIntent);
                    }
                });

            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //读取缓存
    public DPFragmentWorkBenchModel readCacheFromShare() {
        // Stays null unless a non-empty cached string is found and parses to a model, and
        // initFragmentData treats null as "draw nothing".
        DPFragmentWorkBenchModel item = null;
        String sync_time_key;
        // The key joins ownerId with "workbench", so owner "42" reads "42workbench"; if ownerId is
        // null the key starts with "null".
        if (!TextUtils.isEmpty(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId + "workbench"))) {
            sync_time_key = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId + "workbench");

            if (sync_time_key != null) {
                // The stored string is parsed by the response constructor, and the returned model
                // is taken from a second parse of the same string.
                DPFragmentWorkBenchResponse resp = new DPFragmentWorkBenchResponse(sync_time_key);
                if (resp != null)
                    if (resp.getWorkBenchModel() != null) {
                        item = new DPFragmentWorkBenchResponse(sync_time_key).getWorkBenchModel();
                    }
            }
        }
        return item;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the guarded click handlers each time the fragment becomes visible again,
        // including after returning from a screen they launched.
        isFirst=false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled here, including FROM_WORK_BENCH_TO_ORDER_LIST.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
