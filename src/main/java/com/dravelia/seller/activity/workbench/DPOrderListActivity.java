/*
 * Shows a seller's orders in seven status tabs, each a pager page holding its own pull-to-refresh
 * list, with a horizontal strip of tab labels above the pager. The launch intent supplies the
 * starting status tag, a today flag and an isTrust flag; together they choose the starting tab,
 * the server commands and the shared-preference cache key. For a tab, queryStatusContent first
 * shows the cached first page from readCacheFromShare, then requests a fresh first page through
 * getOrdersRefreshByStatusMethod, whose accepted reply replaces the rows and is cached. onLoadMore
 * pages further with getOrdersByStatusMethod using the tab's last time. The field status names the
 * current tab, and every per-tab branch is picked by comparing it with the seven tag strings.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPShopInstructionAdapter;
import com.dravelia.seller.adapter.DPOrderVariationAdapter;
import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.dataresponse.DPOrderListResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPMyViewPager;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 订单列表界面
 */
public class DPOrderListActivity extends DPParentActivity implements DPXListView.IDPXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * 订单列表ListView
     */
    private DPXListView mAllXListView, mPayXListView, mConfirmXListView,
            mSendXListView, mFinishXListView, mCancelXListView, mGetMoneyXListView;
    /**
     * One adapter per tab. Each is created in initViewPager with that tab's list field, which is
     * still null at that point; showOrderContent later hands the real list over with
     * setmOrderList. No code in this class sets an adapter back to null.
     */
    private DPOrderVariationAdapter mAllAdapter, mPayAdapter, mConfirmAdapter,
            mSendAdapter, mFinishAdapter, mCancelAdapter, mGetMoneyAdapter;
    /**
     * 各状态的订单数据
     */
    private ArrayList<DPOrderListModel> mAllList, mPayList, mConfirmList,
            mSendList, mFinishList, mCancelList, mGetMoneyList;
    /**
     * Pager pages in tab order, so page i shows the orders for orderStatus.get(i): all, line,
     * waitPay, confirmed, sended, finish, canceled.
     */
    private ArrayList<View> mViewArray;
    /**
     * Pager whose current item index also serves as the tab id; onPageSelected and onClick both
     * use that index to find the tab in LinList.
     */
    private DPMyViewPager mViewpager;
    private static final String TAG = DPOrderListActivity.class.getSimpleName();
    /**
     * 各状态订单的总数
     */
    private int mAllOrderCount = 0, mPayOrderCount = 0,
            mConfirmOrderCount = 0, mSendOrderCount = 0,
            mFinishOrderCount = 0, mCancelOrderCount = 0,
            mGetMoneyOrderCount = 0;
    /**
     * 每页显示的条数
     */
    private int pageSize = 10;
    /**
     * 最后一条订单的时间串
     */
    private String mAllLastTime = null, mPayLastTime = null,
            mConfirmLastTime = null, mSendLastTime = null,
            mFinishLastTime = null, mCancelLastTime = null,
            mGetMoneyLastTime = null;
    /**
     * "全部 ", "待付款 ", "待发货", "待收货",
     * "已取消", "已完成","待收款"
     */
    private ArrayList<String> orderStatus;
    /**
     * orderStatusLl is reused as scratch while showAllOrderTypeDataInScrollView builds the tabs;
     * selectedLl holds the container of the selected tab, set during the build and again in
     * getOrderInfoWithPosition.
     */
    private LinearLayout orderStatusLl, selectedLl;
    /**
     * orderStatusTextView is the label being built in the loop; selectedTextView is the label of
     * the selected tab and is painted red. After the build it is set only if status matched one of
     * the seven tags.
     */
    private TextView orderStatusTextView, selectedTextView;
    /**
     * Color list from R.color.fragment_work_bench_order_num_color, given to every label when the
     * tabs are built; deselection in getOrderInfoWithPosition later uses plain R.color.black
     * instead.
     */
    private ColorStateList black;
    /**
     * Tab labels in the same order as LinList and orderStatus, so index i in all three lists
     * refers to the same tab.
     */
    private ArrayList<TextView> textViewList;
    /**
     * Indicator image under a label while the tabs are built; only the starting tab's is made
     * visible there, and getOrderInfoWithPosition later toggles child 1 of each container instead
     * of this field.
     */
    private ImageView orderStatusIv;
    /**
     * Becomes true once the build loop meets the tab matching status, which stops the counting of
     * selectedIndex on later passes.
     */
    private boolean isNeedChange = false;
    /**
     * Index of the selected tab, read by runnableForRedCondition to work out how far to scroll the
     * tab strip. Set by counting during the build, then by onPageSelected on each page change.
     */
    private int selectedIndex;
    /**
     * Tab containers: the id is the index, the tag is the status string, child 0 is the label and
     * child 1 the indicator image.
     */
    private ArrayList<LinearLayout> LinList;
    /**
     * Main-thread handler used only to post runnableForRedCondition after a 200 ms delay.
     */
    private Handler handler;
    /**
     * Scroll view around the tab strip, scrolled horizontally to widthForScroll by
     * runnableForRedCondition.
     */
    private HorizontalScrollView acivity_dpgoods_list_order_list_HSV;
    /**
     * The container the tab views are added to, then each page's empty-state view
     * (show_order_default inside that page), shown by showOrderContent when the tab's list is null
     * or empty and hidden otherwise.
     */
    private LinearLayout activity_dpgoods_list_goods_list_order_type_container_ll, show_order_all_default,
            show_order_pay_default, show_order_confirm_default, show_order_send_default,
            show_order_finish_default, show_order_cancel_default, show_order_get_money_default;
    /**
     * 订单状态
     */
    private String status;
    /**
     * Running total of label widths for the strip scroll; runnableForRedCondition adds to it
     * instead of starting from 0, so onPageSelected resets it to 0 before posting the runnable.
     */
    private float widthForScroll = 0;
    /**
     * 初始化
     */
    private boolean isAllFirst = false, isPayFirst = false,
            isConfirmFirst = false, isSendFirst = false,
            isFinishFirst = false, isCancelFirst = false,
            isGetMoneyFirst = false, isTrust;
    /**
     * 是否下拉刷新
     */
    private boolean isAllRefresh = false, isPayRefresh = false,
            isConfirmRefresh = false, isSendRefresh = false,
            isFinishRefresh = false, isCancelRefresh = false,
            isGetMoneyRefresh = false;

    /**
     * Launch extra; only the exact value "today" switches the non-trust requests to the today
     * commands and the cache suffix to "todayweipi". It is not read when isTrust is true.
     */
    private String today;

    /**
     * Reads the extras before building any views, because initViewPager and initView both branch
     * on status, isTrust and today. The action bar is null-checked for the icon setup but setTitle
     * calls it directly, so the theme must provide one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        // today is compared null-safely wherever it is read; status is dereferenced directly in
        // initView and the tab build, so the "status" extra must be supplied and be one of the
        // seven tags.
        today = getIntent().getStringExtra("today");
        status = getIntent().getStringExtra("status");
        // isTrust picks the title, the request commands, the cache key suffix ("dravelia" instead of
        // "weipi" or "todayweipi") and the detail activity that opens.
        isTrust = getIntent().getBooleanExtra("isTrust", false);
        // Loaded before the tabs are built, since showAllOrderTypeDataInScrollView gives it to
        // every label.
        black = getResources().getColorStateList(R.color.fragment_work_bench_order_num_color);

        if (isTrust) {
            getSupportActionBar().setTitle(R.string.workbench_dravelia_order_list);
        } else {
            getSupportActionBar().setTitle(R.string.workbench_weipi_order_list);
        }

        // The content view must be set before initViewPager looks up the pager and initView looks
        // up the tab strip.
        setContentView(R.layout.work_bench_order_list_activity);

        // The order of these tags fixes the tab order, the tab ids and the page order, since the
        // tab build and the starting-page search both use the list index. Keep it aligned with the
        // order in which initViewPager fills mViewArray.
        orderStatus = new ArrayList<String>();
        orderStatus.add("all");
        orderStatus.add("line");
        orderStatus.add("waitPay");
        orderStatus.add("confirmed");
        orderStatus.add("sended");
        orderStatus.add("finish");
        orderStatus.add("canceled");

        // Created before initView, because the tab build inside it posts the scroll runnable on
        // this handler.
        handler = new Handler();

        // initViewPager must run before initView: initView calls refashData and
        // queryStatusContent, which use the list views and adapters created there.
        initViewPager();

        initView();
    }

    /**
     * Inflates seven copies of the same page layout, hands them to the pager, selects the page
     * whose index matches status in orderStatus, then wires each page's list view to its adapter
     * and to this activity's refresh, load-more and item-click callbacks.
     */
    private void initViewPager() {
        /*************************************初始化ViewPager******************************************/
        mViewpager = (DPMyViewPager) this.findViewById(R.id.fragment_order_list_show_order_vp);
        mViewArray = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        View mAllOrder, mPayOrder, mConfirmOrder, mSendOrder,
                mFinishOrder, mCancelOrder, mGetMoneyOrder;
        mAllOrder = mInflater.inflate(R.layout.viewpager_item_layout, null);
        mPayOrder = mInflater.inflate(R.layout.viewpager_item_layout, null);
        mConfirmOrder = mInflater.inflate(R.layout.viewpager_item_layout, null);
        mSendOrder = mInflater.inflate(R.layout.viewpager_item_layout, null);
        mFinishOrder = mInflater.inflate(R.layout.viewpager_item_layout, null);
        mCancelOrder = mInflater.inflate(R.layout.viewpager_item_layout, null);
        mGetMoneyOrder = mInflater.inflate(R.layout.viewpager_item_layout, null);
        // Added in the same order as orderStatus, so the page index equals the tab index; the
        // get-money page comes second because "line" is the second tag.
        mViewArray.add(mAllOrder);
        mViewArray.add(mGetMoneyOrder);
        mViewArray.add(mPayOrder);
        mViewArray.add(mConfirmOrder);
        mViewArray.add(mSendOrder);
        mViewArray.add(mFinishOrder);
        mViewArray.add(mCancelOrder);

        // DPShopInstructionAdapter receives the fixed list of seven pages; pages are never added
        // or removed afterwards.
        mViewpager.setAdapter(new DPShopInstructionAdapter(mViewArray));
        // Picks the starting page by searching orderStatus for status. With status "confirmed" the
        // loop sets 0 for indices 0 to 2 and then 3 at the match; with an unknown status every
        // pass sets 0. A null or empty status keeps page 0.
        if (status != null && !status.equals("")) {
            int i = 0;
            for (i = 0; i < orderStatus.size(); i++) {
                if (status.equals(orderStatus.get(i))) {
                    mViewpager.setCurrentItem(i);
                    break;
                } else {
                    mViewpager.setCurrentItem(0);
                }
            }
        } else {
            mViewpager.setCurrentItem(0);
        }
        // The listener is attached after the starting page is set, so that first selection does
        // not reach onPageSelected; initView loads the starting tab itself.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Order matters: getOrderInfoWithPosition updates status and loads the tab, then
                // selectedIndex and a zeroed widthForScroll are set before the delayed scroll
                // runs, since the runnable reads both fields.
                getOrderInfoWithPosition(position);
                selectedIndex = position;
                widthForScroll = 0;
                handler.postDelayed(runnableForRedCondition, 200);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        /*************************************初始化ListView******************************************/
        /**
         * 全部订单
         */
        mAllXListView = (DPXListView) mAllOrder.findViewById(R.id.order_listview_for_viewpager);
        // Every page layout uses the same ids, so lookups go through that page's own view
        // (mAllOrder) rather than through the activity.
        show_order_all_default = (LinearLayout) mAllOrder.findViewById(R.id.show_order_default);
        // mAllList is still null here; initQueryStatus creates it later and showOrderContent
        // passes it on through setmOrderList.
        mAllAdapter = new DPOrderVariationAdapter(this, mAllList, isTrust);
        mAllXListView.setAdapter(mAllAdapter);
        mAllXListView.setPullRefreshEnable(true);// 设置显示下拉刷新
        mAllXListView.setPullLoadEnable(true);// 设置显示上拉加载更多
        // The footer starts out shown; showOrderContent hides it and turns load-more off once the
        // tab's server total is below 10.
        mAllXListView.mFooterView.show();
        // The header's refresh-time label starts at the current time, formatted by
        // DPResourceUtil.getDateFormatString.
        mAllXListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        // This activity is the listener for all seven lists, so onRefresh, onLoadMore and
        // onItemClick act on whichever tab status names, not on the list that raised the event.
        mAllXListView.setDPXListViewListener(this);
        mAllXListView.setOnItemClickListener(this);
        /**
         * 待付款
         */
        mPayXListView = (DPXListView) mPayOrder.findViewById(R.id.order_listview_for_viewpager);
        show_order_pay_default = (LinearLayout) mPayOrder.findViewById(R.id.show_order_default);
        mPayAdapter = new DPOrderVariationAdapter(this, mPayList, isTrust);
        mPayXListView.setAdapter(mPayAdapter);
        mPayXListView.setPullRefreshEnable(true);// 设置显示下拉刷新
        mPayXListView.setPullLoadEnable(true);// 设置显示上拉加载更多
        mPayXListView.mFooterView.show();
        mPayXListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        mPayXListView.setDPXListViewListener(this);
        mPayXListView.setOnItemClickListener(this);
        /**
         * 待发货
         */
        mConfirmXListView = (DPXListView) mConfirmOrder.findViewById(R.id.order_listview_for_viewpager);
        show_order_confirm_default = (LinearLayout) mConfirmOrder.findViewById(R.id.show_order_default);
        mConfirmAdapter = new DPOrderVariationAdapter(this, mConfirmList, isTrust);
        mConfirmXListView.setAdapter(mConfirmAdapter);
        mConfirmXListView.setPullRefreshEnable(true);// 设置显示下拉刷新
        mConfirmXListView.setPullLoadEnable(true);// 设置显示上拉加载更多
        mConfirmXListView.mFooterView.show();
        mConfirmXListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        mConfirmXListView.setDPXListViewListener(this);
        mConfirmXListView.setOnItemClickListener(this);
        /**
         * 待收货
         */
        mSendXListView = (DPXListView) mSendOrder.findViewById(R.id.order_listview_for_viewpager);
        show_order_send_default = (LinearLayout) mSendOrder.findViewById(R.id.show_order_default);
        mSendAdapter = new DPOrderVariationAdapter(this, mSendList, isTrust);
        mSendXListView.setAdapter(mSendAdapter);
        mSendXListView.setPullRefreshEnable(true);// 设置显示下拉刷新
        mSendXListView.setPullLoadEnable(true);// 设置显示上拉加载更多
        mSendXListView.mFooterView.show();
        mSendXListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        mSendXListView.setDPXListViewListener(this);
        mSendXListView.setOnItemClickListener(this);
        /**
         * 已完成
         */
        mFinishXListView = (DPXListView) mFinishOrder.findViewById(R.id.order_listview_for_viewpager);
        show_order_finish_default = (LinearLayout) mFinishOrder.findViewById(R.id.show_order_default);
        mFinishAdapter = new DPOrderVariationAdapter(this, mFinishList, isTrust);
        mFinishXListView.setAdapter(mFinishAdapter);
        mFinishXListView.setPullRefreshEnable(true);// 设置显示下拉刷新
        mFinishXListView.setPullLoadEnable(true);// 设置显示上拉加载更多
        mFinishXListView.mFooterView.show();
        mFinishXListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        mFinishXListView.setDPXListViewListener(this);
        mFinishXListView.setOnItemClickListener(this);
        /**
         * 已取消
         */
        mCancelXListView = (DPXListView) mCancelOrder.findViewById(R.id.order_listview_for_viewpager);
        show_order_cancel_default = (LinearLayout) mCancelOrder.findViewById(R.id.show_order_default);
        mCancelAdapter = new DPOrderVariationAdapter(this, mCancelList, isTrust);
        mCancelXListView.setAdapter(mCancelAdapter);
        mCancelXListView.setPullRefreshEnable(true);// 设置显示下拉刷新
        mCancelXListView.setPullLoadEnable(true);// 设置显示上拉加载更多
        mCancelXListView.mFooterView.show();
        mCancelXListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        mCancelXListView.setDPXListViewListener(this);
        mCancelXListView.setOnItemClickListener(this);
        /**
         * 待收款
         */
        mGetMoneyXListView = (DPXListView) mGetMoneyOrder.findViewById(R.id.order_listview_for_viewpager);
        show_order_get_money_default = (LinearLayout) mGetMoneyOrder.findViewById(R.id.show_order_default);
        mGetMoneyAdapter = new DPOrderVariationAdapter(this, mGetMoneyList, isTrust);
        mGetMoneyXListView.setAdapter(mGetMoneyAdapter);
        mGetMoneyXListView.setPullRefreshEnable(true);// 设置显示下拉刷新
        mGetMoneyXListView.setPullLoadEnable(true);// 设置显示上拉加载更多
        mGetMoneyXListView.mFooterView.show();
        mGetMoneyXListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
        mGetMoneyXListView.setDPXListViewListener(this);
        mGetMoneyXListView.setOnItemClickListener(this);
    }

    /**
     * Selects the tab whose id equals position: shows its indicator (child 1), paints its label
     * red, sets status from its tag, loads the tab, and deselects every other tab. position comes
     * either from the pager index or from a clicked tab's id, which are the same numbers because
     * tab ids are set to their index.
     */
    private void getOrderInfoWithPosition(int position) {
        for (int i = 0; i < LinList.size(); i++) {
            // Tab ids run from 0 to 6, so a position outside that range deselects every tab and
            // leaves status unchanged.
            if (position == LinList.get(i).getId()) {
                selectedLl = LinList.get(i);
                selectedTextView = textViewList.get(i);
                LinList.get(i).getChildAt(1).setVisibility(View.VISIBLE);
                // status is switched here, before any loading, because onRefresh, onLoadMore,
                // onItemClick, readCacheFromShare and onActivityResult all act on the tab it
                // names.
                status = (String) LinList.get(i).getTag();
                selectedTextView.setTextColor(this.getResources().getColor(R.color.order_color_new_red));
                if (status.equals("all")) {
                    // On the first visit to this tab, refashData puts its list header into the
                    // refreshing state while the request from queryStatusContent runs; later
                    // visits skip that. No code in this class clears the flag again.
                    if (!isAllFirst) {
                        isAllFirst = true;
                        refashData(status);
                    }
                    // The list is emptied on every visit, so queryStatusContent below rebuilds it
                    // from the cache and then from a fresh first page instead of appending to old
                    // rows.
                    if (mAllList != null && mAllList.size() > 0) {
                        mAllList.clear();
                    }
                } else if (status.equals("waitPay")) {
                    if (!isPayFirst) {
                        isPayFirst = true;
                        refashData(status);
                    }
                    if (mPayList != null && mPayList.size() > 0) {
                        mPayList.clear();
                    }
                } else if (status.equals("confirmed")) {
                    if (!isConfirmFirst) {
                        isConfirmFirst = true;
                        refashData(status);
                    }
                    if (mConfirmList != null && mConfirmList.size() > 0) {
                        mConfirmList.clear();
                    }
                } else if (status.equals("sended")) {
                    if (!isSendFirst) {
                        isSendFirst = true;
                        refashData(status);
                    }
                    if (mSendList != null && mSendList.size() > 0) {
                        mSendList.clear();
                    }
                } else if (status.equals("canceled")) {
                    if (!isCancelFirst) {
                        isCancelFirst = true;
                        refashData(status);
                    }
                    if (mCancelList != null && mCancelList.size() > 0) {
                        mCancelList.clear();
                    }
                } else if (status.equals("finish")) {
                    if (!isFinishFirst) {
                        isFinishFirst = true;
                        refashData(status);
                    }
                    if (mFinishList != null && mFinishList.size() > 0) {
                        mFinishList.clear();
                    }
                } else if (status.equals("line")) {
                    if (!isGetMoneyFirst) {
                        isGetMoneyFirst = true;
                        refashData(status);
                    }
                    if (mGetMoneyList != null && mGetMoneyList.size() > 0) {
                        mGetMoneyList.clear();
                    }
                }
                // Runs once for the matching tab, after status and the list are set:
                // initQueryStatus, the cached page, then a network refresh.
                queryStatusContent(status);
            } else {
                // Every other tab gets a hidden indicator and plain black text, so for a position
                // in range exactly one tab looks selected after the loop.
                LinList.get(i).getChildAt(1).setVisibility(View.INVISIBLE);
                textViewList.get(i).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Builds the tab strip, marks the starting tab as visited so a later return to it through
     * getOrderInfoWithPosition does not call refashData again, shows its refreshing header, hides
     * the soft keyboard and loads the tab.
     */
    private void initView() {
        acivity_dpgoods_list_order_list_HSV = (HorizontalScrollView) this.findViewById(R.id.acivity_dpgoods_list_order_list_HSV);
        activity_dpgoods_list_goods_list_order_type_container_ll = (LinearLayout) this.findViewById(R.id.activity_dpgoods_list_goods_list_order_type_container_ll);
        // Must run first: it fills textViewList and LinList, which getOrderInfoWithPosition needs,
        // and counts selectedIndex for the first scroll.
        showAllOrderTypeDataInScrollView();
        if (status.equals("all")) {
            isAllFirst = true;
        } else if (status.equals("waitPay")) {
            isPayFirst = true;
        } else if (status.equals("confirmed")) {
            isConfirmFirst = true;
        } else if (status.equals("sended")) {
            isSendFirst = true;
        } else if (status.equals("canceled")) {
            isCancelFirst = true;
        } else if (status.equals("finish")) {
            isFinishFirst = true;
        } else if (status.equals("line")) {
            isGetMoneyFirst = true;
        }
        // Called for every starting status; refashData changes nothing when status matches none of
        // the seven tags.
        refashData(status);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The only load of the starting tab, since the pager listener was attached after the first
        // page had been set.
        queryStatusContent(status);
    }

    /**
     * 下拉触发获取数据
     */
    private void refashData(String status) {
        // Puts the tab's list header into its refreshing look: footer hidden, header set to state
        // 2, given a 50 dp height through dip2px and made visible, and the list's mPullRefreshing
        // and mEnablePullRefresh fields set to true. No request is sent here; queryStatusContent
        // sends it, and the refresh callbacks call stopRefresh to close the header. An unknown
        // status changes nothing.
        if (status.equals("all")) {
            mAllXListView.mFooterView.hide();
            mAllXListView.mHeaderView.setState(2);
            mAllXListView.mHeaderView.setVisiableHeight(dip2px
                    (DPOrderListActivity.this, 50));
            mAllXListView.mHeaderView.setVisibility(View.VISIBLE);
            mAllXListView.mPullRefreshing = true;
            mAllXListView.mEnablePullRefresh = true;
            mAllXListView.mHeaderViewContent.setVisibility(View.VISIBLE);
        } else if (status.equals("waitPay")) {
            mPayXListView.mFooterView.hide();
            mPayXListView.mHeaderView.setState(2);
            mPayXListView.mHeaderView.setVisiableHeight(dip2px
                    (DPOrderListActivity.this, 50));
            mPayXListView.mHeaderView.setVisibility(View.VISIBLE);
            mPayXListView.mPullRefreshing = true;
            mPayXListView.mEnablePullRefresh = true;
            mPayXListView.mHeaderViewContent.setVisibility(View.VISIBLE);
        } else if (status.equals("confirmed")) {
            mConfirmXListView.mFooterView.hide();
            mConfirmXListView.mHeaderView.setState(2);
            mConfirmXListView.mHeaderView.setVisiableHeight(dip2px
                    (DPOrderListActivity.this, 50));
            mConfirmXListView.mHeaderView.setVisibility(View.VISIBLE);
            mConfirmXListView.mPullRefreshing = true;
            mConfirmXListView.mEnablePullRefresh = true;
            mConfirmXListView.mHeaderViewContent.setVisibility(View.VISIBLE);
        } else if (status.equals("sended")) {
            mSendXListView.mFooterView.hide();
            mSendXListView.mHeaderView.setState(2);
            mSendXListView.mHeaderView.setVisiableHeight(dip2px
                    (DPOrderListActivity.this, 50));
            mSendXListView.mHeaderView.setVisibility(View.VISIBLE);
            mSendXListView.mPullRefreshing = true;
            mSendXListView.mEnablePullRefresh = true;
            mSendXListView.mHeaderViewContent.setVisibility(View.VISIBLE);
        } else if (status.equals("canceled")) {
            mCancelXListView.mFooterView.hide();
            mCancelXListView.mHeaderView.setState(2);
            mCancelXListView.mHeaderView.setVisiableHeight(dip2px
                    (DPOrderListActivity.this, 50));
            mCancelXListView.mHeaderView.setVisibility(View.VISIBLE);
            mCancelXListView.mPullRefreshing = true;
            mCancelXListView.mEnablePullRefresh = true;
            mCancelXListView.mHeaderViewContent.setVisibility(View.VISIBLE);
        } else if (status.equals("finish")) {
            mFinishXListView.mFooterView.hide();
            mFinishXListView.mHeaderView.setState(2);
            mFinishXListView.mHeaderView.setVisiableHeight(dip2px
                    (DPOrderListActivity.this, 50));
            mFinishXListView.mHeaderView.setVisibility(View.VISIBLE);
            mFinishXListView.mPullRefreshing = true;
            mFinishXListView.mEnablePullRefresh = true;
            mFinishXListView.mHeaderViewContent.setVisibility(View.VISIBLE);
        } else if (status.equals("line")) {
            mGetMoneyXListView.mFooterView.hide();
            mGetMoneyXListView.mHeaderView.setState(2);
            mGetMoneyXListView.mHeaderView.setVisiableHeight(dip2px
                    (DPOrderListActivity.this, 50));
            mGetMoneyXListView.mHeaderView.setVisibility(View.VISIBLE);
            mGetMoneyXListView.mPullRefreshing = true;
            mGetMoneyXListView.mEnablePullRefresh = true;
            mGetMoneyXListView.mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a status tag to its tab label, for example "waitPay" to "待付款" and "line" to "待收款"; any
     * other value gives an empty label.
     */
    private String orderStatusToString(String statusValue) {
        return statusValue.equals("all") ? "全部" : statusValue.equals("waitPay") ? "待付款"
                : statusValue.equals("confirmed") ? "待发货" : statusValue.equals("sended") ? "待收货"
                : statusValue.equals("canceled") ? "已取消" : statusValue.equals("finish") ? "已完成"
                : statusValue.equals("line") ? "待收款" : "";
    }

    /**
     * Handles taps on the tab containers built in showAllOrderTypeDataInScrollView, whose ids are
     * their indices. getOrderInfoWithPosition updates the tabs and loads the page first;
     * setCurrentItem then moves the pager, and the page-change listener set in initViewPager
     * reacts to that change as well.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        getOrderInfoWithPosition(view.getId());
        mViewpager.setCurrentItem(view.getId());
    }

    /**
     * 水平方向滚动列表数据
     */
    private void showAllOrderTypeDataInScrollView() {
        // Builds one tab per entry of orderStatus: a vertical container (id is the index, tag is
        // the status string, clicks go to onClick) holding a padded label and a hidden indicator
        // image. The tab matching status gets a visible indicator and becomes selectedTextView and
        // selectedLl. It is called only from initView, and it recreates both lists.
        textViewList = new ArrayList<TextView>();
        LinList = new ArrayList<LinearLayout>();
        for (int i = 0; i < orderStatus.size(); i++) {
            if (!isNeedChange && !status.equals(orderStatus.get(i))) {
                // selectedIndex is incremented on every pass before the tab that matches status;
                // isNeedChange stops the counting after the match. A match at index 2 leaves it
                // at 2. If nothing matches, it ends at 7.
                selectedIndex++;
            }
            // A new container for each tab; orderStatusLl only ever holds the one currently being
            // built.
            orderStatusLl = new LinearLayout(this);
            // The id is the tab index, which onClick passes to getOrderInfoWithPosition and to
            // setCurrentItem as a page index.
            orderStatusLl.setId(i);
            // The tag carries the status string that getOrderInfoWithPosition copies into status.
            orderStatusLl.setTag(orderStatus.get(i));
            orderStatusLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            orderStatusLl.setOrientation(LinearLayout.VERTICAL);
            orderStatusLl.setGravity(Gravity.CENTER);
            orderStatusLl.setOnClickListener(this);

            orderStatusTextView = new TextView(this);
            orderStatusTextView.setText(orderStatusToString(orderStatus.get(i)));
            orderStatusTextView.setTextColor(black);
            orderStatusTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            orderStatusTextView.setGravity(Gravity.CENTER);
            // Padding of 20 dp left and right and 10 dp on top; at density 2.0 dip2px gives 40 and
            // 20 pixels.
            orderStatusTextView.setPadding(dip2px(this, 20), dip2px(this, 10), dip2px(this, 20), 0);

            orderStatusIv = new ImageView(this);
            LinearLayout.LayoutParams orderStatusPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10 dp gap between the label and the indicator image.
            orderStatusPara.topMargin = dip2px(this, 10);
            orderStatusIv.setLayoutParams(orderStatusPara);
            orderStatusIv.setBackgroundResource(R.drawable.order_list_top_iv);
            orderStatusIv.setVisibility(View.INVISIBLE);

            // Child positions are fixed: getOrderInfoWithPosition toggles getChildAt(1), which
            // must be the indicator.
            orderStatusLl.addView(orderStatusTextView, 0);
            orderStatusLl.addView(orderStatusIv, 1);

            // Marks the starting tab; setting isNeedChange here also stops the selectedIndex
            // counting at the top of the loop on the remaining passes.
            if (status.equals(orderStatus.get(i))) {
                selectedTextView = orderStatusTextView;
                selectedLl = orderStatusLl;
                orderStatusIv.setVisibility(View.VISIBLE);
                isNeedChange = true;
            }

            activity_dpgoods_list_goods_list_order_type_container_ll.addView(orderStatusLl);

            // Both lists are filled in the same order, so textViewList.get(i) is the label inside
            // LinList.get(i).
            textViewList.add(orderStatusTextView);
            LinList.add(orderStatusLl);
        }
        // Paints the starting tab red; this needs selectedTextView, which is only set above when
        // status matched a tag.
        selectedTextView.setTextColor(this.getResources().getColor(R.color.order_color_new_red));
        // Posted with a delay because label widths from getWidth are known only after layout; the
        // runnable then scrolls the strip to the starting tab.
        handler.postDelayed(runnableForRedCondition, 200);
    }

    /**
     * 将水平列表滚动到选中的状态
     */
    private Runnable runnableForRedCondition = new Runnable() {
        // Scrolls the tab strip so the selected tab starts one label-0 width from the left edge,
        // by adding the widths of labels 1 through selectedIndex - 1 and skipping label 0. Example
        // with labels 120, 100, 100 and 140 px wide and selectedIndex 3: i=0 is skipped, i=1 and
        // i=2 add 200, i=3 breaks, so the strip scrolls to x = 200 and label 3 starts 120 px from
        // the left. With selectedIndex 0 or 1 the total stays 0.
        @Override
        public void run() {
            for (int i = 0; i < textViewList.size(); i++) {
                if (i == selectedIndex) {
                    break;
                }
                if (i != 0) {
                    widthForScroll = widthForScroll + textViewList.get(i).getWidth();
                }
            }
            // The float total is truncated to whole pixels; the vertical offset is always 0.
            acivity_dpgoods_list_order_list_HSV.scrollTo((int) widthForScroll, 0);
        }
    };

    /**
     * 显示当前选中的订单
     */
    private void queryStatusContent(String queryStatus) {
        // Ensures the list for queryStatus exists, shows the cached first page if there is one,
        // then requests a fresh first page with updateTime "0" and the current time stamp.
        // readCacheFromShare reads the field status rather than queryStatus, so callers pass
        // status itself.
        initQueryStatus(queryStatus);
        // readCacheFromShare runs twice, once for the null test and once for the rows, so the
        // cache is parsed twice and the count and last time are set twice; the rows from the
        // second call are the ones shown.
        if (readCacheFromShare() != null) {
            showOrderContent(readCacheFromShare(), queryStatus);
        }
        // The token comes from DPSharedPreferences under "token"; pageSize is sent as the string
        // "10".
        loadStatusOrder(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                DPResourceUtil.getDateFormatString(new Date()), "0",
                String.valueOf(pageSize), queryStatus);
    }

    /**
     * 加载初始数据
     */
    private void loadStatusOrder(String token, String timeStamp,
                                 String updateTime, String pageSize, String queryStatus) {
        // Passes straight to getOrdersRefreshByStatusMethod, so the initial load is handled
        // exactly like a pull refresh: its reply clears the list, is cached and replaces the rows.
        getOrdersRefreshByStatusMethod(token, timeStamp, updateTime,
                pageSize, queryStatus);
    }

    /**
     * 获取订单(查询状态订单)--上拉加载 更多数据
     */
    private void getOrdersByStatusMethod(String token, String timeStamp,
                                         String updateTime, String pagesize, final String orderStatus) {
        // Requests the next page for orderStatus. Non-trust today mode sends getTodayOrders with
        // orderVersion "new"; other non-trust lists send getOrdersNew for "all" (with orderVersion
        // "new") or getOrdersByStatusNew; trust mode sends getSellerOrders without orderType.
        // orderStatus is sent for every tag except "all". updateTime carries the tab's last time
        // from the previous reply.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        // Every parameter is put into ajaxParams and, as "key=value", into arrayMD5;
        // DPHttpUtils.getResponseContent receives both, so a new parameter must be added to both
        // lists in the same way.
        AjaxParams ajaxParams = new AjaxParams();
        if (!isTrust) {
            if (today != null && today.equals("today")) {
                ajaxParams.put("cmd", "getTodayOrders");
                arrayMD5.add("cmd=getTodayOrders");
                if (!orderStatus.equals("all")) {
                    ajaxParams.put("orderStatus", orderStatus);
                    arrayMD5.add("orderStatus=" + orderStatus);
                }
                ajaxParams.put("orderType", "sell");
                arrayMD5.add("orderType=sell");
                ajaxParams.put("orderVersion", "new");
                arrayMD5.add("orderVersion=new");
            } else {
                if (orderStatus.equals("all")) {
                    ajaxParams.put("cmd", "getOrdersNew");
                    arrayMD5.add("cmd=getOrdersNew");
                    ajaxParams.put("orderType", "sell");
                    arrayMD5.add("orderType=sell");
                    ajaxParams.put("orderVersion", "new");
                    arrayMD5.add("orderVersion=new");
                } else {
                    ajaxParams.put("cmd", "getOrdersByStatusNew");
                    arrayMD5.add("cmd=getOrdersByStatusNew");
                    ajaxParams.put("orderStatus", orderStatus);
                    arrayMD5.add("orderStatus=" + orderStatus);
                    ajaxParams.put("orderType", "sell");
                    arrayMD5.add("orderType=sell");
                }
            }
        } else {
            ajaxParams.put("cmd", "getSellerOrders");
            arrayMD5.add("cmd=getSellerOrders");
            if (!orderStatus.equals("all")) {
                ajaxParams.put("orderStatus", orderStatus);
                arrayMD5.add("orderStatus=" + orderStatus);
            }
        }
        // The common parameters follow the command-specific ones, and arrayMD5 keeps this
        // insertion order.
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("updateTime", updateTime);
        arrayMD5.add("updateTime=" + updateTime);
        ajaxParams.put("pageSize", pagesize);
        arrayMD5.add("pageSize=" + pagesize);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
                new AjaxCallBack<String>() {

                    // getRate, isProgress, onLoading, onStart and progress only call the
                    // superclass.
                    @Override
                    public int getRate() {
                        return super.getRate();
                    }

                    @Override
                    public boolean isProgress() {
                        return super.isProgress();
                    }

                    // Closes the load-more footer of the tab this request was made for and shows
                    // the R.string.http_error_service_client toast; the list, count and last time
                    // keep their values, so the next pull-up sends the same last time again.
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Uses the orderStatus captured when the request was sent, not the current
                        // status, so a reply that arrives after a tab switch still reaches the tab
                        // that asked.
                        if (orderStatus.equals("all")) {
                            mAllXListView.stopLoadMore();
                        } else if (orderStatus.equals("waitPay")) {
                            mPayXListView.stopLoadMore();
                        } else if (orderStatus.equals("confirmed")) {
                            mConfirmXListView.stopLoadMore();
                        } else if (orderStatus.equals("sended")) {
                            mSendXListView.stopLoadMore();
                        } else if (orderStatus.equals("canceled")) {
                            mCancelXListView.stopLoadMore();
                        } else if (orderStatus.equals("finish")) {
                            mFinishXListView.stopLoadMore();
                        } else if (orderStatus.equals("line")) {
                            mGetMoneyXListView.stopLoadMore();
                        }
                        DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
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

                    // When DPBaseResponse.differentResponse accepts the reply, stores the server
                    // total and last time for the tab and appends the new rows. The list is not
                    // cleared first, so removeRepeatData drops rows whose id is already shown:
                    // shown ids [a, b] and a reply of [b, c, d] append [c, d]. Load-more replies
                    // are never written to the cache.
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.d(TAG, t);
                        DPOrderListResponse orderListResponse = new DPOrderListResponse(t);
                        if (orderListResponse != null
                                && DPBaseResponse.differentResponse(orderListResponse,
                                DPOrderListActivity.this)) {
                            Log.d(TAG, "this is getresponse");
                            // 比较 两个list包含的订单是否是同一条订单
                            if (orderStatus.equals("all")) {
                                // The total replaces the previous one and is the value
                                // showOrderContent and onLoadMore compare with 10.
                                mAllOrderCount = orderListResponse.getOrderTotals();
                                Log.i(TAG, "orderToatle总数：" + mAllOrderCount);
                                // This last time becomes the updateTime of the next load-more
                                // request for this tab.
                                mAllLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mAllList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("waitPay")) {
                                mPayOrderCount = orderListResponse.getOrderTotals();
                                Log.i(TAG, "orderToatle总数：" + mPayOrderCount);
                                mPayLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mPayList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("confirmed")) {
                                mConfirmOrderCount = orderListResponse.getOrderTotals();
                                Log.i(TAG, "orderToatle总数：" + mConfirmOrderCount);
                                mConfirmLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mConfirmList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("sended")) {
                                mSendOrderCount = orderListResponse.getOrderTotals();
                                Log.i(TAG, "orderToatle总数：" + mSendOrderCount);
                                mSendLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mSendList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("canceled")) {
                                mCancelOrderCount = orderListResponse.getOrderTotals();
                                Log.i(TAG, "orderToatle总数：" + mCancelOrderCount);
                                mCancelLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mCancelList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("finish")) {
                                mFinishOrderCount = orderListResponse.getOrderTotals();
                                Log.i(TAG, "orderToatle总数：" + mFinishOrderCount);
                                mFinishLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mFinishList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("line")) {
                                mGetMoneyOrderCount = orderListResponse.getOrderTotals();
                                Log.i(TAG, "orderToatle总数：" + mGetMoneyOrderCount);
                                mGetMoneyLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mGetMoneyList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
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
     * 当两个订单中有同订单显示时 将相同的订单去除掉
     */
    private ArrayList<DPOrderListModel> removeRepeatData(
            ArrayList<DPOrderListModel> orderDataList,
            ArrayList<DPOrderListModel> orderDataListFromNet) {
        // Removes from orderDataListFromNet, in place, the first row whose id equals that of each
        // row in orderDataList, and returns that same list object. Example: existing ids [a, b],
        // incoming [b, a, a, c]: a removes index 1, b removes index 0, leaving [a, c], since only
        // one incoming match is removed per existing row. With a null or empty orderDataList the
        // incoming list is returned untouched, even if null.
        if (orderDataList != null && orderDataList.size() > 0) {
            for (int i = 0; i < orderDataList.size(); i++) {
                for (int j = 0; j < orderDataListFromNet.size(); j++) {
                    if (orderDataList.get(i).getId()
                            .equals(orderDataListFromNet.get(j).getId())) {
                        // The break after the removal ends the scan for this existing row at its
                        // first match, so the index shift caused by remove never skips a row
                        // within the same scan.
                        orderDataListFromNet.remove(j);
                        break;
                    }
                }
            }
        }
        // Logs the remaining count, or the text "null" for a null list.
        Log.d(TAG, "orderDataListFromNet.size()=====================" + (orderDataListFromNet != null ? orderDataListFromNet.size() : "null"));
        return orderDataListFromNet;
    }

    /**
     * 读取缓存的订单列表
     *
     * @return
     */
    public ArrayList<DPOrderListModel> readCacheFromShare() {
        // Returns null when nothing is cached for the key, or when status is none of the seven
        // values. The key is owner + status + suffix: "todayweipi" in today mode, "weipi"
        // otherwise, and "dravelia" when isTrust. With owner "A" and status "waitPay" outside today
        // mode, the key is "AwaitPayweipi". As side effects it sets the count and last time for
        // status, so onLoadMore can page from cached data before the network reply comes in.
        ArrayList<DPOrderListModel> list = null;
        // The three branches below differ only in the key suffix; each per-status block inside
        // them is the same as in the others.
        if (!isTrust) {
            if (today != null && today.equals("today")) {
                // A stored value that is null or empty counts as no cache, and list stays null.
                if (DPSharedPreferences.getInstance(this).getStringDefaultValue(
                        DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                "owner")+ status + "todayweipi") != null
                        && !DPSharedPreferences.getInstance(this).getStringDefaultValue(
                        DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                "owner")+ status + "todayweipi")
                        .equals("")) {
                    String t = DPSharedPreferences.getInstance(this).getStringDefaultValue(
                            DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                    "owner")+ status + "todayweipi");
                    // The stored text is the raw refresh reply written in
                    // getOrdersRefreshByStatusMethod, so it is parsed exactly like a network
                    // reply.
                    DPOrderListResponse response = new DPOrderListResponse(t);
                    if (response != null) {
                        // Like the network handlers, each block sets the tab's count and last
                        // time, then strips from the cached rows any row already in the tab's
                        // list.
                        if (status.equals("all")) {
                            mAllOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mAllOrderCount);
                            mAllLastTime = String.valueOf(response.getLastTime());
                            // removeRepeatData changes and returns the parsed list; a freshly
                            // cleared tab list, as after getOrderInfoWithPosition or
                            // onActivityResult, means every cached row is kept.
                            list = removeRepeatData(mAllList,
                                    response.getOrderVariations());
                        } else if (status.equals("waitPay")) {
                            mPayOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mPayOrderCount);
                            mPayLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mPayList,
                                    response.getOrderVariations());
                        } else if (status.equals("confirmed")) {
                            mConfirmOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mConfirmOrderCount);
                            mConfirmLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mConfirmList,
                                    response.getOrderVariations());
                        } else if (status.equals("sended")) {
                            mSendOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mSendOrderCount);
                            mSendLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mSendList,
                                    response.getOrderVariations());
                        } else if (status.equals("canceled")) {
                            mCancelOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mCancelOrderCount);
                            mCancelLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mCancelList,
                                    response.getOrderVariations());
                        } else if (status.equals("finish")) {
                            mFinishOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mFinishOrderCount);
                            mFinishLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mFinishList,
                                    response.getOrderVariations());
                        } else if (status.equals("line")) {
                            mGetMoneyOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mGetMoneyOrderCount);
                            mGetMoneyLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mGetMoneyList,
                                    response.getOrderVariations());
                        }
                    }
                }
            } else {
                // Non-trust lists outside today mode use the "weipi" suffix.
                if (DPSharedPreferences.getInstance(this).getStringDefaultValue(
                        DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                "owner")+ status + "weipi") != null
                        && !DPSharedPreferences.getInstance(this).getStringDefaultValue(
                        DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                "owner")+ status + "weipi")
                        .equals("")) {
                    String t = DPSharedPreferences.getInstance(this).getStringDefaultValue(
                            DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                    "owner")+ status + "weipi");
                    DPOrderListResponse response = new DPOrderListResponse(t);
                    if (response != null) {
                        if (status.equals("all")) {
                            mAllOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mAllOrderCount);
                            mAllLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mAllList,
                                    response.getOrderVariations());
                        } else if (status.equals("waitPay")) {
                            mPayOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mPayOrderCount);
                            mPayLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mPayList,
                                    response.getOrderVariations());
                        } else if (status.equals("confirmed")) {
                            mConfirmOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mConfirmOrderCount);
                            mConfirmLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mConfirmList,
                                    response.getOrderVariations());
                        } else if (status.equals("sended")) {
                            mSendOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mSendOrderCount);
                            mSendLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mSendList,
                                    response.getOrderVariations());
                        } else if (status.equals("canceled")) {
                            mCancelOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mCancelOrderCount);
                            mCancelLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mCancelList,
                                    response.getOrderVariations());
                        } else if (status.equals("finish")) {
                            mFinishOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mFinishOrderCount);
                            mFinishLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mFinishList,
                                    response.getOrderVariations());
                        } else if (status.equals("line")) {
                            mGetMoneyOrderCount = response.getOrderTotals();
                            Log.i(TAG, "orderToatle总数：" + mGetMoneyOrderCount);
                            mGetMoneyLastTime = String.valueOf(response.getLastTime());
                            list = removeRepeatData(mGetMoneyList,
                                    response.getOrderVariations());
                        }
                    }
                }
            }
        } else {
            // Trust lists use the "dravelia" suffix whatever today holds.
            if (DPSharedPreferences.getInstance(this).getStringDefaultValue(
                    DPSharedPreferences.getInstance(this).getStringDefaultValue(
                            "owner")+ status + "dravelia") != null
                    && !DPSharedPreferences.getInstance(this).getStringDefaultValue(
                    DPSharedPreferences.getInstance(this).getStringDefaultValue(
                            "owner")+ status + "dravelia").equals(
                    "")) {
                String t = DPSharedPreferences.getInstance(this).getStringDefaultValue(
                        DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                "owner")+ status + "dravelia");
                DPOrderListResponse response = new DPOrderListResponse(t);
                if (response != null) {
                    if (status.equals("all")) {
                        mAllOrderCount = response.getOrderTotals();
                        Log.i(TAG, "orderToatle总数：" + mAllOrderCount);
                        mAllLastTime = String.valueOf(response.getLastTime());
                        list = removeRepeatData(mAllList,
                                response.getOrderVariations());
                    } else if (status.equals("waitPay")) {
                        mPayOrderCount = response.getOrderTotals();
                        Log.i(TAG, "orderToatle总数：" + mPayOrderCount);
                        mPayLastTime = String.valueOf(response.getLastTime());
                        list = removeRepeatData(mPayList,
                                response.getOrderVariations());
                    } else if (status.equals("confirmed")) {
                        mConfirmOrderCount = response.getOrderTotals();
                        Log.i(TAG, "orderToatle总数：" + mConfirmOrderCount);
                        mConfirmLastTime = String.valueOf(response.getLastTime());
                        list = removeRepeatData(mConfirmList,
                                response.getOrderVariations());
                    } else if (status.equals("sended")) {
                        mSendOrderCount = response.getOrderTotals();
                        Log.i(TAG, "orderToatle总数：" + mSendOrderCount);
                        mSendLastTime = String.valueOf(response.getLastTime());
                        list = removeRepeatData(mSendList,
                                response.getOrderVariations());
                    } else if (status.equals("canceled")) {
                        mCancelOrderCount = response.getOrderTotals();
                        Log.i(TAG, "orderToatle总数：" + mCancelOrderCount);
                        mCancelLastTime = String.valueOf(response.getLastTime());
                        list = removeRepeatData(mCancelList,
                                response.getOrderVariations());
                    } else if (status.equals("finish")) {
                        mFinishOrderCount = response.getOrderTotals();
                        Log.i(TAG, "orderToatle总数：" + mFinishOrderCount);
                        mFinishLastTime = String.valueOf(response.getLastTime());
                        list = removeRepeatData(mFinishList,
                                response.getOrderVariations());
                    } else if (status.equals("line")) {
                        mGetMoneyOrderCount = response.getOrderTotals();
                        Log.i(TAG, "orderToatle总数：" + mGetMoneyOrderCount);
                        mGetMoneyLastTime = String.valueOf(response.getLastTime());
                        list = removeRepeatData(mGetMoneyList,
                                response.getOrderVariations());
                    }
                }
            }
        }
        // Null when nothing was cached or status matched no tag; otherwise the cached rows not
        // already shown in the tab.
        return list;
    }

    /**
     * 展示订单列表内容
     *
     * @param tempOrders 订单列表
     */
    private void showOrderContent(ArrayList<DPOrderListModel> tempOrders, String orderStatus) {
        // Merges tempOrders into the tab's list, toggles the empty-state view, refreshes the
        // adapter and decides whether load-more stays on. An empty list is replaced by the
        // tempOrders object itself rather than copied into; a non-empty list gets tempOrders
        // appended. The list field must be non-null on entry, since size() is called before any
        // null check; initQueryStatus creates it.
        if (orderStatus.equals("all")) {
            // After a refresh the list has just been cleared, so this branch makes the reply's own
            // list the tab list; a later load-more reply then lands in the addAll branch.
            if (mAllList.size() == 0) {
                mAllList = tempOrders;
            } else {
                mAllList.addAll(tempOrders);
            }
            // If an empty list was replaced by a null tempOrders, the empty-state view is shown
            // and the adapter is not updated.
            if (mAllList == null || mAllList.size() == 0) {
                show_order_all_default.setVisibility(View.VISIBLE);
            } else {
                show_order_all_default.setVisibility(View.GONE);
                mAllAdapter.setmOrderList(mAllList);
                mAllAdapter.notifyDataSetChanged();
            }
            // 10 is the same value as pageSize. Example: a total of 7 stops any running load more,
            // zeroes the count so onLoadMore also declines, hides the footer and turns load-more
            // off; a total of 37 shows the footer and keeps load-more on.
            if (mAllOrderCount < 10) {
                mAllXListView.stopLoadMore();
                mAllOrderCount = 0;
                mAllXListView.mFooterView.hide();
                mAllXListView.setPullLoadEnable(false);
            } else {
                mAllXListView.mFooterView.show();// 设置显示上拉加载更多的
                // "查看更多"
                // 显示
                mAllXListView.setPullLoadEnable(true);
            }
        } else if (orderStatus.equals("waitPay")) {
            // Same merge, empty-state and load-more rule for the waitPay tab, using mPayList,
            // mPayAdapter and mPayOrderCount.
            if (mPayList.size() == 0) {
                mPayList = tempOrders;
            } else {
                mPayList.addAll(tempOrders);
            }
            if (mPayList == null || mPayList.size() == 0) {
                show_order_pay_default.setVisibility(View.VISIBLE);
            } else {
                show_order_pay_default.setVisibility(View.GONE);
                mPayAdapter.setmOrderList(mPayList);
                mPayAdapter.notifyDataSetChanged();
            }
            if (mPayOrderCount < 10) {
                mPayXListView.stopLoadMore();
                mPayOrderCount = 0;
                mPayXListView.mFooterView.hide();
                mPayXListView.setPullLoadEnable(false);
            } else {
                mPayXListView.mFooterView.show();
                mPayXListView.setPullLoadEnable(true);
            }
        } else if (orderStatus.equals("confirmed")) {
            // The confirmed tab follows the same rule; each tab's branch touches only its own
            // list, adapter, empty-state view and count.
            if (mConfirmList.size() == 0) {
                mConfirmList = tempOrders;
            } else {
                mConfirmList.addAll(tempOrders);
            }
            if (mConfirmList == null || mConfirmList.size() == 0) {
                show_order_confirm_default.setVisibility(View.VISIBLE);
            } else {
                show_order_confirm_default.setVisibility(View.GONE);
                mConfirmAdapter.setmOrderList(mConfirmList);
                mConfirmAdapter.notifyDataSetChanged();
            }
            if (mConfirmOrderCount < 10) {
                mConfirmXListView.stopLoadMore();
                mConfirmOrderCount = 0;
                mConfirmXListView.mFooterView.hide();
                mConfirmXListView.setPullLoadEnable(false);
            } else {
                mConfirmXListView.mFooterView.show();
                mConfirmXListView.setPullLoadEnable(true);
            }
        } else if (orderStatus.equals("sended")) {
            if (mSendList.size() == 0) {
                mSendList = tempOrders;
            } else {
                mSendList.addAll(tempOrders);
            }
            if (mSendList == null || mSendList.size() == 0) {
                show_order_send_default.setVisibility(View.VISIBLE);
            } else {
                show_order_send_default.setVisibility(View.GONE);
                mSendAdapter.setmOrderList(mSendList);
                mSendAdapter.notifyDataSetChanged();
            }
            if (mSendOrderCount < 10) {
                mSendXListView.stopLoadMore();
                mSendOrderCount = 0;
                mSendXListView.mFooterView.hide();
                mSendXListView.setPullLoadEnable(false);
            } else {
                mSendXListView.mFooterView.show();
                mSendXListView.setPullLoadEnable(true);
            }
        } else if (orderStatus.equals("canceled")) {
            if (mCancelList.size() == 0) {
                mCancelList = tempOrders;
            } else {
                mCancelList.addAll(tempOrders);
            }
            if (mCancelList == null || mCancelList.size() == 0) {
                show_order_cancel_default.setVisibility(View.VISIBLE);
            } else {
                show_order_cancel_default.setVisibility(View.GONE);
                mCancelAdapter.setmOrderList(mCancelList);
                mCancelAdapter.notifyDataSetChanged();
            }
            if (mCancelOrderCount < 10) {
                mCancelXListView.stopLoadMore();
                mCancelOrderCount = 0;
                mCancelXListView.mFooterView.hide();
                mCancelXListView.setPullLoadEnable(false);
            } else {
                mCancelXListView.mFooterView.show();
                mCancelXListView.setPullLoadEnable(true);
            }
        } else if (orderStatus.equals("finish")) {
            if (mFinishList.size() == 0) {
                mFinishList = tempOrders;
            } else {
                mFinishList.addAll(tempOrders);
            }
            if (mFinishList == null || mFinishList.size() == 0) {
                show_order_finish_default.setVisibility(View.VISIBLE);
            } else {
                show_order_finish_default.setVisibility(View.GONE);
                mFinishAdapter.setmOrderList(mFinishList);
                mFinishAdapter.notifyDataSetChanged();
            }
            if (mFinishOrderCount < 10) {
                mFinishXListView.stopLoadMore();
                mFinishOrderCount = 0;
                mFinishXListView.mFooterView.hide();
                mFinishXListView.setPullLoadEnable(false);
            } else {
                mFinishXListView.mFooterView.show();
                mFinishXListView.setPullLoadEnable(true);
            }
        } else if (orderStatus.equals("line")) {
            if (mGetMoneyList.size() == 0) {
                mGetMoneyList = tempOrders;
            } else {
                mGetMoneyList.addAll(tempOrders);
            }
            if (mGetMoneyList == null || mGetMoneyList.size() == 0) {
                show_order_get_money_default.setVisibility(View.VISIBLE);
            } else {
                show_order_get_money_default.setVisibility(View.GONE);
                mGetMoneyAdapter.setmOrderList(mGetMoneyList);
                mGetMoneyAdapter.notifyDataSetChanged();
            }
            if (mGetMoneyOrderCount < 10) {
                mGetMoneyXListView.stopLoadMore();
                mGetMoneyOrderCount = 0;
                mGetMoneyXListView.mFooterView.hide();
                mGetMoneyXListView.setPullLoadEnable(false);
            } else {
                mGetMoneyXListView.mFooterView.show();
                mGetMoneyXListView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * 初始化目标list
     */
    private void initQueryStatus(String status) {
        // Creates the tab's list if it is still null, and its adapter if that is null, setting a
        // new adapter on the tab's list view. initViewPager already creates all seven adapters and
        // none is reset to null, so in practice only the list is created here; the existing
        // adapter keeps the list it was given until showOrderContent calls setmOrderList.
        if (status.equals("all")) {
            if (mAllList == null) {
                mAllList = new ArrayList<DPOrderListModel>();
            }
            if (mAllAdapter == null) {
                mAllAdapter = new DPOrderVariationAdapter(this,
                        mAllList, isTrust);
                mAllXListView.setAdapter(mAllAdapter);
            }
        } else if (status.equals("waitPay")) {
            if (mPayList == null) {
                mPayList = new ArrayList<DPOrderListModel>();
            }
            if (mPayAdapter == null) {
                mPayAdapter = new DPOrderVariationAdapter(this,
                        mPayList, isTrust);
                mPayXListView.setAdapter(mPayAdapter);
            }
        } else if (status.equals("confirmed")) {
            if (mConfirmList == null) {
                mConfirmList = new ArrayList<DPOrderListModel>();
            }
            if (mConfirmAdapter == null) {
                mConfirmAdapter = new DPOrderVariationAdapter(this,
                        mConfirmList, isTrust);
                mConfirmXListView.setAdapter(mConfirmAdapter);
            }
        } else if (status.equals("sended")) {
            if (mSendList == null) {
                mSendList = new ArrayList<DPOrderListModel>();
            }
            if (mSendAdapter == null) {
                mSendAdapter = new DPOrderVariationAdapter(this,
                        mSendList, isTrust);
                mSendXListView.setAdapter(mSendAdapter);
            }
        } else if (status.equals("canceled")) {
            if (mCancelList == null) {
                mCancelList = new ArrayList<DPOrderListModel>();
            }
            if (mCancelAdapter == null) {
                mCancelAdapter = new DPOrderVariationAdapter(this,
                        mCancelList, isTrust);
                mCancelXListView.setAdapter(mCancelAdapter);
            }
        } else if (status.equals("finish")) {
            if (mFinishList == null) {
                mFinishList = new ArrayList<DPOrderListModel>();
            }
            if (mFinishAdapter == null) {
                mFinishAdapter = new DPOrderVariationAdapter(this,
                        mFinishList, isTrust);
                mFinishXListView.setAdapter(mFinishAdapter);
            }
        } else if (status.equals("line")) {
            if (mGetMoneyList == null) {
                mGetMoneyList = new ArrayList<DPOrderListModel>();
            }
            if (mGetMoneyAdapter == null) {
                mGetMoneyAdapter = new DPOrderVariationAdapter(this,
                        mGetMoneyList, isTrust);
                mGetMoneyXListView.setAdapter(mGetMoneyAdapter);
            }
        }
    }

    /**
     * 下拉刷新获取数据
     */
    @Override
    public void onRefresh() {
        // Pull-down handler shared by all seven lists; it acts on the tab named by status. Each
        // tab's refresh flag lets one refresh run at a time: it is set here and cleared only in
        // the refresh request's onSuccess and onFailure. Without a network the header is closed
        // and a not_network toast shown.
        if (status.equals("all")) {
            if (!isAllRefresh) {
                isAllRefresh = true;
                if (DPHttpUtils.isNet(this)) {
                    // Updates the header's refresh-time label to now before sending the first-page
                    // request with updateTime "0".
                    mAllXListView.setRefreshTime(DPResourceUtil
                            .getDateFormatString(new Date(System
                                    .currentTimeMillis())));
                    // The same request as the initial load in queryStatusContent; its reply clears
                    // and replaces this tab's list.
                    getOrdersRefreshByStatusMethod(DPSharedPreferences.getInstance(this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil
                                    .getDateFormatString(new Date())
                            , "0", String.valueOf(pageSize),
                            status);
                } else {
                    mAllXListView.stopRefresh();
                    DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
                            R.string.not_network);
                }
            }
        } else if (status.equals("waitPay")) {
            // The waitPay tab repeats the same guard and request with isPayRefresh and
            // mPayXListView.
            if (!isPayRefresh) {
                isPayRefresh = true;
                if (DPHttpUtils.isNet(this)) {
                    mPayXListView.setRefreshTime(DPResourceUtil
                            .getDateFormatString(new Date(System
                                    .currentTimeMillis())));
                    getOrdersRefreshByStatusMethod(DPSharedPreferences.getInstance(this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil
                                    .getDateFormatString(new Date())
                            , "0", String.valueOf(pageSize),
                            status);
                } else {
                    mPayXListView.stopRefresh();
                    DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
                            R.string.not_network);
                }
            }
        } else if (status.equals("confirmed")) {
            if (!isConfirmRefresh) {
                isConfirmRefresh = true;
                if (DPHttpUtils.isNet(this)) {
                    mConfirmXListView.setRefreshTime(DPResourceUtil
                            .getDateFormatString(new Date(System
                                    .currentTimeMillis())));
                    getOrdersRefreshByStatusMethod(DPSharedPreferences.getInstance(this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil
                                    .getDateFormatString(new Date())
                            , "0", String.valueOf(pageSize),
                            status);
                } else {
                    mConfirmXListView.stopRefresh();
                    DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
                            R.string.not_network);
                }
            }
        } else if (status.equals("sended")) {
            if (!isSendRefresh) {
                isSendRefresh = true;
                if (DPHttpUtils.isNet(this)) {
                    mSendXListView.setRefreshTime(DPResourceUtil
                            .getDateFormatString(new Date(System
                                    .currentTimeMillis())));
                    getOrdersRefreshByStatusMethod(DPSharedPreferences.getInstance(this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil
                                    .getDateFormatString(new Date())
                            , "0", String.valueOf(pageSize),
                            status);
                } else {
                    mSendXListView.stopRefresh();
                    DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
                            R.string.not_network);
                }
            }
        } else if (status.equals("canceled")) {
            if (!isCancelRefresh) {
                isCancelRefresh = true;
                if (DPHttpUtils.isNet(this)) {
                    mCancelXListView.setRefreshTime(DPResourceUtil
                            .getDateFormatString(new Date(System
                                    .currentTimeMillis())));
                    getOrdersRefreshByStatusMethod(DPSharedPreferences.getInstance(this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil
                                    .getDateFormatString(new Date())
                            , "0", String.valueOf(pageSize),
                            status);
                } else {
                    mCancelXListView.stopRefresh();
                    DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
                            R.string.not_network);
                }
            }
        } else if (status.equals("finish")) {
            if (!isFinishRefresh) {
                isFinishRefresh = true;
                if (DPHttpUtils.isNet(this)) {
                    mFinishXListView.setRefreshTime(DPResourceUtil
                            .getDateFormatString(new Date(System
                                    .currentTimeMillis())));
                    getOrdersRefreshByStatusMethod(DPSharedPreferences.getInstance(this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil
                                    .getDateFormatString(new Date())
                            , "0", String.valueOf(pageSize),
                            status);
                } else {
                    mFinishXListView.stopRefresh();
                    DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
                            R.string.not_network);
                }
            }
        } else if (status.equals("line")) {
            if (!isGetMoneyRefresh) {
                isGetMoneyRefresh = true;
                if (DPHttpUtils.isNet(this)) {
                    mGetMoneyXListView.setRefreshTime(DPResourceUtil
                            .getDateFormatString(new Date(System
                                    .currentTimeMillis())));
                    getOrdersRefreshByStatusMethod(DPSharedPreferences.getInstance(this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil
                                    .getDateFormatString(new Date())
                            , "0", String.valueOf(pageSize),
                            status);
                } else {
                    mGetMoneyXListView.stopRefresh();
                    DPUIUtils.getInstance().showToast(DPOrderListActivity.this,
                            R.string.not_network);
                }
            }
        }
    }

    /**
     * 获取订单(查询状态订单)--下拉刷新
     */
    private void getOrdersRefreshByStatusMethod(String token, String timeStamp,
                                                String updateTime, String pagesize, final String orderStatus) {
        // Requests the newest first page for orderStatus. The commands mirror the load-more ones
        // with "New" inserted after "get": getNewTodayOrders, getNewOrdersNew,
        // getNewOrdersByStatusNew and getNewSellerOrders, and today mode sends orderVersion "0"
        // where load more sends "new". orderStatus is sent for every tag except "all".
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        if (!isTrust) {
            if (today != null && today.equals("today")) {
                ajaxParams.put("cmd", "getNewTodayOrders");
                arrayMD5.add("cmd=getNewTodayOrders");
                if (!orderStatus.equals("all")) {
                    ajaxParams.put("orderStatus", orderStatus);
                    arrayMD5.add("orderStatus=" + orderStatus);
                }
                ajaxParams.put("orderType", "sell");
                arrayMD5.add("orderType=sell");
                ajaxParams.put("orderVersion", "0");
                arrayMD5.add("orderVersion=0");
            } else {
                if (orderStatus.equals("all")) {
                    ajaxParams.put("cmd", "getNewOrdersNew");
                    arrayMD5.add("cmd=getNewOrdersNew");
                    ajaxParams.put("orderType", "sell");
                    arrayMD5.add("orderType=sell");
                    ajaxParams.put("orderVersion", "new");
                    arrayMD5.add("orderVersion=new");
                } else {
                    ajaxParams.put("cmd", "getNewOrdersByStatusNew");
                    arrayMD5.add("cmd=getNewOrdersByStatusNew");
                    ajaxParams.put("orderStatus", orderStatus);
                    arrayMD5.add("orderStatus=" + orderStatus);
                    ajaxParams.put("orderType", "sell");
                    arrayMD5.add("orderType=sell");
                }
            }
        } else {
            ajaxParams.put("cmd", "getNewSellerOrders");
            arrayMD5.add("cmd=getNewSellerOrders");
            if (!orderStatus.equals("all")) {
                ajaxParams.put("orderStatus", orderStatus);
                arrayMD5.add("orderStatus=" + orderStatus);
            }
        }
        // The same common parameters as in getOrdersByStatusMethod, again mirrored into arrayMD5
        // in the same order.
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("updateTime", updateTime);
        arrayMD5.add("updateTime=" + updateTime);
        ajaxParams.put("pageSize", pagesize);
        arrayMD5.add("pageSize=" + pagesize);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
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
                        // Closes the loading progress and the pull header for the tab this
                        // request was sent for, and lets that tab be pulled again.
                        DPOrderListActivity
                                .cancelLoadingProgress();
                        if (orderStatus.equals("all")) {
                            isAllRefresh = false;
                            mAllXListView.stopRefresh();
                        } else if (orderStatus.equals("waitPay")) {
                            isPayRefresh = false;
                            mPayXListView.stopRefresh();
                        } else if (orderStatus.equals("confirmed")) {
                            isConfirmRefresh = false;
                            mConfirmXListView.stopRefresh();
                        } else if (orderStatus.equals("sended")) {
                            isSendRefresh = false;
                            mSendXListView.stopRefresh();
                        } else if (orderStatus.equals("canceled")) {
                            isCancelRefresh = false;
                            mCancelXListView.stopRefresh();
                        } else if (orderStatus.equals("finish")) {
                            isFinishRefresh = false;
                            mFinishXListView.stopRefresh();
                        } else if (orderStatus.equals("line")) {
                            isGetMoneyRefresh = false;
                            mGetMoneyXListView.stopRefresh();
                        }
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Ends the loading progress, clears the tab's refresh flag, empties its list
                    // and closes its header; all of this happens before the reply is checked. An
                    // accepted reply is cached and then shown through removeRepeatData and
                    // showOrderContent; because the list is now empty, every row is kept and
                    // showOrderContent adopts the reply's list as the tab list.
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.d(TAG, t);
                        DPOrderListActivity
                                .cancelLoadingProgress();
                        if (orderStatus.equals("all")) {
                            isAllRefresh = false;
                            if (mAllList != null && mAllList.size() > 0) {
                                mAllList.clear();
                            }
                            mAllXListView.stopRefresh();
                        } else if (orderStatus.equals("waitPay")) {
                            isPayRefresh = false;
                            if (mPayList != null && mPayList.size() > 0) {
                                mPayList.clear();
                            }
                            mPayXListView.stopRefresh();
                        } else if (orderStatus.equals("confirmed")) {
                            isConfirmRefresh = false;
                            if (mConfirmList != null && mConfirmList.size() > 0) {
                                mConfirmList.clear();
                            }
                            mConfirmXListView.stopRefresh();
                        } else if (orderStatus.equals("sended")) {
                            isSendRefresh = false;
                            if (mSendList != null && mSendList.size() > 0) {
                                mSendList.clear();
                            }
                            mSendXListView.stopRefresh();
                        } else if (orderStatus.equals("canceled")) {
                            isCancelRefresh = false;
                            if (mCancelList != null && mCancelList.size() > 0) {
                                mCancelList.clear();
                            }
                            mCancelXListView.stopRefresh();
                        } else if (orderStatus.equals("finish")) {
                            isFinishRefresh = false;
                            if (mFinishList != null && mFinishList.size() > 0) {
                                mFinishList.clear();
                            }
                            mFinishXListView.stopRefresh();
                        } else if (orderStatus.equals("line")) {
                            isGetMoneyRefresh = false;
                            if (mGetMoneyList != null && mGetMoneyList.size() > 0) {
                                mGetMoneyList.clear();
                            }
                            mGetMoneyXListView.stopRefresh();
                        }
                        // The reply is parsed once, and the differentResponse result is kept in
                        // isValidReply for both the cache write and the display below.
                        DPOrderListResponse orderListResponse = new DPOrderListResponse(t);
                        boolean isValidReply = orderListResponse != null
                                && DPBaseResponse.differentResponse(orderListResponse,
                                DPOrderListActivity.this);
                        // The raw reply body is cached under owner + orderStatus + a suffix,
                        // once differentResponse has accepted it. readCacheFromShare reads the same
                        // keys, so the suffixes and the isTrust/today conditions must stay
                        // identical in both places. Only refresh replies, which are the first
                        // page, are cached; load-more pages never are.
                        if (isValidReply) {
                            if (!isTrust) {
                                if (today != null && today.equals("today")) {
                                    DPSharedPreferences.getInstance(DPOrderListActivity.this).putStringValue(
                                            DPSharedPreferences.getInstance(DPOrderListActivity.this)
                                                    .getStringDefaultValue(
                                                            "owner")
                                                    + orderStatus + "todayweipi", t);
                                } else {
                                    DPSharedPreferences.getInstance(DPOrderListActivity.this).putStringValue(
                                            DPSharedPreferences.getInstance(DPOrderListActivity.this)
                                                    .getStringDefaultValue(
                                                            "owner")
                                                    + orderStatus + "weipi", t);
                                }
                            } else {
                                DPSharedPreferences.getInstance(DPOrderListActivity.this).putStringValue(
                                        DPSharedPreferences.getInstance(DPOrderListActivity.this)
                                                .getStringDefaultValue("owner")
                                                + orderStatus + "dravelia", t);
                            }
                        }
                        // Runs after the cache write, so the rows shown and the stored reply come
                        // from the same body.
                        if (isValidReply) {
                            // 比较 两个list包含的订单是否是同一条订单
                            if (orderStatus.equals("all")) {
                                // Count and last time are reset from this first page, so a
                                // following load more starts from this page's last time.
                                mAllOrderCount = orderListResponse.getOrderTotals();
                                mAllLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mAllList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("waitPay")) {
                                mPayOrderCount = orderListResponse.getOrderTotals();
                                mPayLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mPayList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("confirmed")) {
                                mConfirmOrderCount = orderListResponse.getOrderTotals();
                                mConfirmLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mConfirmList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("sended")) {
                                mSendOrderCount = orderListResponse.getOrderTotals();
                                mSendLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mSendList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("canceled")) {
                                mCancelOrderCount = orderListResponse.getOrderTotals();
                                mCancelLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mCancelList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("finish")) {
                                mFinishOrderCount = orderListResponse.getOrderTotals();
                                mFinishLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mFinishList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
                            } else if (orderStatus.equals("line")) {
                                mGetMoneyOrderCount = orderListResponse.getOrderTotals();
                                mGetMoneyLastTime = String.valueOf(orderListResponse.getLastTime());
                                showOrderContent(removeRepeatData(mGetMoneyList,
                                        orderListResponse.getOrderVariations()),
                                        orderStatus);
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
     * 加载更多(Loading more)
     */
    @Override
    public void onLoadMore() {
        // Pull-up handler for the tab named by status. With a total below 10 it closes the footer,
        // zeroes the count and turns load-more off. Otherwise it shows the footer and, if the tab
        // has a non-empty last time and the device is online, requests the next page with that
        // last time; offline it closes the footer with a not_network toast. With no last time yet
        // nothing is sent and the footer stays shown.
        if (status.equals("all")) {
            if (mAllOrderCount < 10) {
                mAllXListView.stopLoadMore();
                mAllOrderCount = 0;
                mAllXListView.mFooterView.hide();
                mAllXListView.setPullLoadEnable(false);
            } else {
                if (status != null && !"".equals(status)) {
                    mAllXListView.mFooterView.show();
                    if (mAllLastTime != null && !mAllLastTime.equals("")) {
                        if (DPHttpUtils.isNet(DPOrderListActivity.this)) {
                            getOrdersByStatusMethod(DPSharedPreferences.getInstance(this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil
                                            .getDateFormatString(new Date())
                                    , mAllLastTime, String.valueOf(pageSize),
                                    status);
                        } else {
                            mAllXListView.stopLoadMore();
                            DPUIUtils.getInstance().showToast(
                                    DPOrderListActivity.this,
                                    R.string.not_network);
                        }
                    }
                }
            }
        } else if (status.equals("waitPay")) {
            // The waitPay tab applies the same rule with mPayOrderCount and mPayLastTime.
            if (mPayOrderCount < 10) {
                mPayXListView.stopLoadMore();
                mPayOrderCount = 0;
                mPayXListView.mFooterView.hide();
                mPayXListView.setPullLoadEnable(false);
            } else {
                if (status != null && !"".equals(status)) {
                    mPayXListView.mFooterView.show();
                    if (mPayLastTime != null && !mPayLastTime.equals("")) {
                        if (DPHttpUtils.isNet(DPOrderListActivity.this)) {
                            getOrdersByStatusMethod(DPSharedPreferences.getInstance(this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil
                                            .getDateFormatString(new Date())
                                    , mPayLastTime, String.valueOf(pageSize),
                                    status);
                        } else {
                            mPayXListView.stopLoadMore();
                            DPUIUtils.getInstance().showToast(
                                    DPOrderListActivity.this,
                                    R.string.not_network);
                        }
                    }
                }
            }
        } else if (status.equals("confirmed")) {
            if (mConfirmOrderCount < 10) {
                mConfirmXListView.stopLoadMore();
                mConfirmOrderCount = 0;
                mConfirmXListView.mFooterView.hide();
                mConfirmXListView.setPullLoadEnable(false);
            } else {
                if (status != null && !"".equals(status)) {
                    mConfirmXListView.mFooterView.show();
                    if (mConfirmLastTime != null && !mConfirmLastTime.equals("")) {
                        if (DPHttpUtils
                                .isNet(DPOrderListActivity.this)) {
                            getOrdersByStatusMethod(DPSharedPreferences.getInstance(this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil
                                            .getDateFormatString(new Date())
                                    , mConfirmLastTime,
                                    String.valueOf(pageSize), status);
                        } else {
                            mConfirmXListView.stopLoadMore();
                            DPUIUtils.getInstance().showToast(
                                    DPOrderListActivity.this,
                                    R.string.not_network);
                        }
                    }
                }
            }
        } else if (status.equals("sended")) {
            if (mSendOrderCount < 10) {
                mSendXListView.stopLoadMore();
                mSendOrderCount = 0;
                mSendXListView.mFooterView.hide();
                mSendXListView.setPullLoadEnable(false);
            } else {
                if (status != null && !"".equals(status)) {
                    mSendXListView.mFooterView.show();
                    if (mSendLastTime != null && !mSendLastTime.equals("")) {
                        if (DPHttpUtils.isNet(DPOrderListActivity.this)) {
                            getOrdersByStatusMethod(DPSharedPreferences.getInstance(this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil
                                            .getDateFormatString(new Date())
                                    , mSendLastTime, String.valueOf(pageSize),
                                    status);
                        } else {
                            mSendXListView.stopLoadMore();
                            DPUIUtils.getInstance().showToast(
                                    DPOrderListActivity.this,
                                    R.string.not_network);
                        }
                    }
                }
            }
        } else if (status.equals("canceled")) {
            if (mCancelOrderCount < 10) {
                mCancelXListView.stopLoadMore();
                mCancelOrderCount = 0;
                mCancelXListView.mFooterView.hide();
                mCancelXListView.setPullLoadEnable(false);
            } else {
                if (status != null && !"".equals(status)) {
                    mCancelXListView.mFooterView.show();
                    if (mCancelLastTime != null && !mCancelLastTime.equals("")) {
                        if (DPHttpUtils.isNet(DPOrderListActivity.this)) {
                            getOrdersByStatusMethod(DPSharedPreferences.getInstance(this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil
                                            .getDateFormatString(new Date())
                                    , mCancelLastTime, String.valueOf(pageSize),
                                    status);
                        } else {
                            mCancelXListView.stopLoadMore();
                            DPUIUtils.getInstance().showToast(
                                    DPOrderListActivity.this,
                                    R.string.not_network);
                        }
                    }
                }
            }
        } else if (status.equals("finish")) {
            if (mFinishOrderCount < 10) {
                mFinishXListView.stopLoadMore();
                mFinishOrderCount = 0;
                mFinishXListView.mFooterView.hide();
                mFinishXListView.setPullLoadEnable(false);
            } else {
                if (status != null && !"".equals(status)) {
                    mFinishXListView.mFooterView.show();
                    if (mFinishLastTime != null && !mFinishLastTime.equals("")) {
                        if (DPHttpUtils.isNet(DPOrderListActivity.this)) {
                            getOrdersByStatusMethod(DPSharedPreferences.getInstance(this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil
                                            .getDateFormatString(new Date())
                                    , mFinishLastTime,
                                    String.valueOf(pageSize), status);
                        } else {
                            mFinishXListView.stopLoadMore();
                            DPUIUtils.getInstance().showToast(
                                    DPOrderListActivity.this,
                                    R.string.not_network);
                        }
                    }
                }
            }
        } else if (status.equals("line")) {
            if (mGetMoneyOrderCount < 10) {
                mGetMoneyXListView.stopLoadMore();
                mGetMoneyOrderCount = 0;
                mGetMoneyXListView.mFooterView.hide();
                mGetMoneyXListView.setPullLoadEnable(false);
            } else {
                if (status != null && !"".equals(status)) {
                    mGetMoneyXListView.mFooterView.show();
                    if (mGetMoneyLastTime != null
                            && !mGetMoneyLastTime.equals("")) {
                        if (DPHttpUtils.isNet(DPOrderListActivity.this)) {
                            getOrdersByStatusMethod(DPSharedPreferences.getInstance(this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil
                                            .getDateFormatString(new Date())
                                    , mGetMoneyLastTime,
                                    String.valueOf(pageSize), status);
                        } else {
                            mGetMoneyXListView.stopLoadMore();
                            DPUIUtils.getInstance().showToast(
                                    DPOrderListActivity.this,
                                    R.string.not_network);
                        }
                    }
                }
            }
        }
    }

    /**
     * Row taps on any of the lists, resolved against the tab named by status. position counts the
     * list header at 0, so row data is at position - 1. A row of view type 3, as reported by the
     * list's adapter, hides the tapped item and shows the items after it; any other row except the
     * header opens that order's detail screen for a result.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        if (status.equals("all")) {
            // Example: a tap at position 4 whose item has showCount 2 hides item 3 (the tapped
            // row) and shows items 4, 5 and 6, because the loop bound is inclusive; the list must
            // hold at least position + showCount + 1 items.
            if (adapterView.getAdapter().getItemViewType(position) == 3) {
                if (mAllList != null && mAllList.size() > 0) {
                    mAllList.get(position - 1).setShow(false);
                    for (int i = position; i <= mAllList
                            .get(position - 1).getShowCount() + position; i++) {
                        mAllList.get(i).setShow(true);
                    }
                }
                // mAllAdapter is non-null after initViewPager, so the usual path is setmOrderList
                // and notifyDataSetChanged to redraw the changed rows.
                if (mAllAdapter == null) {
                    mAllAdapter = new DPOrderVariationAdapter(
                            DPOrderListActivity.this, mAllList, isTrust);
                    mAllXListView.setAdapter(mAllAdapter);
                    mAllXListView.setOnItemClickListener(this);
                } else {
                    mAllAdapter.setmOrderList(mAllList);
                    mAllAdapter.notifyDataSetChanged();
                }
            } else {
                // position 0 is the list header and opens nothing.
                if (mAllList != null && mAllList.size() > 0 && position != 0) {
                    Intent intent = null;
                    // Trust orders open DPTrustOrderDetail and others DPOrderDetailsActivity; both
                    // receive the order id, isTrust and the order's status.
                    if (!isTrust) {
                        intent = new Intent(this, DPOrderDetailsActivity.class);
                    } else {
                        intent = new Intent(this, DPTrustOrderDetail.class);
                    }
                    intent.putExtra("orderid", mAllList.get(position - 1).getId());
                    intent.putExtra("isTrust", isTrust);
                    intent.putExtra("orderstatus", mAllList.get(position - 1).getOrderStatus());
                    // The request code lets onActivityResult reload this tab when the detail
                    // screen returns RESULT_OK.
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
                }
            }
        } else if (status.equals("waitPay")) {
            // The waitPay tab handles expansion and detail opening in the same way with mPayList
            // and mPayAdapter.
            if (adapterView.getAdapter().getItemViewType(position) == 3) {
                if (mPayList != null && mPayList.size() > 0) {
                    mPayList.get(position - 1).setShow(false);
                    for (int i = position; i <= mPayList
                            .get(position - 1).getShowCount() + position; i++) {
                        mPayList.get(i).setShow(true);
                    }
                }
                if (mPayAdapter == null) {
                    mPayAdapter = new DPOrderVariationAdapter(
                            DPOrderListActivity.this, mPayList, isTrust);
                    mPayXListView.setAdapter(mPayAdapter);
                    mPayXListView.setOnItemClickListener(this);
                } else {
                    mPayAdapter.setmOrderList(mPayList);
                    mPayAdapter.notifyDataSetChanged();
                }
            } else {
                if (mPayList != null && mPayList.size() > 0 && position != 0) {
                    Intent intent = null;
                    if (!isTrust) {
                        intent = new Intent(this, DPOrderDetailsActivity.class);
                    } else {
                        intent = new Intent(this, DPTrustOrderDetail.class);
                    }
                    intent.putExtra("orderid", mPayList.get(position - 1).getId());
                    intent.putExtra("isTrust", isTrust);
                    intent.putExtra("orderstatus", mPayList.get(position - 1).getOrderStatus());
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
                }
            }
        } else if (status.equals("confirmed")) {
            if (adapterView.getAdapter().getItemViewType(position) == 3) {
                if (mConfirmList != null && mConfirmList.size() > 0) {
                    mConfirmList.get(position - 1).setShow(false);
                    for (int i = position; i <= mConfirmList
                            .get(position - 1).getShowCount() + position; i++) {
                        mConfirmList.get(i).setShow(true);
                    }
                }
                if (mConfirmAdapter == null) {
                    mConfirmAdapter = new DPOrderVariationAdapter(
                            DPOrderListActivity.this, mConfirmList, isTrust);
                    mConfirmXListView.setAdapter(mConfirmAdapter);
                    mConfirmXListView.setOnItemClickListener(this);
                } else {
                    mConfirmAdapter.setmOrderList(mConfirmList);
                    mConfirmAdapter.notifyDataSetChanged();
                }
            } else {
                if (mConfirmList != null && mConfirmList.size() > 0 &&
                        position != 0) {
                    Intent intent = null;
                    if (!isTrust) {
                        intent = new Intent(this, DPOrderDetailsActivity.class);
                    } else {
                        intent = new Intent(this, DPTrustOrderDetail.class);
                    }
                    intent.putExtra("orderid", mConfirmList.get(position - 1).getId());
                    intent.putExtra("isTrust", isTrust);
                    intent.putExtra("orderstatus", mConfirmList.get(position - 1).getOrderStatus());
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
                }
            }
        } else if (status.equals("sended")) {
            if (adapterView.getAdapter().getItemViewType(position) == 3) {
                if (mSendList != null && mSendList.size() > 0) {
                    mSendList.get(position - 1).setShow(false);
                    for (int i = position; i <= mSendList
                            .get(position - 1).getShowCount() + position; i++) {
                        mSendList.get(i).setShow(true);
                    }
                }
                if (mSendAdapter == null) {
                    mSendAdapter = new DPOrderVariationAdapter(
                            DPOrderListActivity.this, mSendList, isTrust);
                    mSendXListView.setAdapter(mSendAdapter);
                    mSendXListView.setOnItemClickListener(this);
                } else {
                    mSendAdapter.setmOrderList(mSendList);
                    mSendAdapter.notifyDataSetChanged();
                }
            } else {
                if (mSendList != null && mSendList.size() > 0 && position != 0) {
                    Intent intent = null;
                    if (!isTrust) {
                        intent = new Intent(this, DPOrderDetailsActivity.class);
                    } else {
                        intent = new Intent(this, DPTrustOrderDetail.class);
                    }
                    intent.putExtra("orderid", mSendList.get(position - 1).getId());
                    intent.putExtra("isTrust", isTrust);
                    intent.putExtra("orderstatus", mSendList.get(position - 1).getOrderStatus());
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
                }
            }
        } else if (status.equals("canceled")) {
            if (adapterView.getAdapter().getItemViewType(position) == 3) {
                if (mCancelList != null && mCancelList.size() > 0) {
                    mCancelList.get(position - 1).setShow(false);
                    for (int i = position; i <= mCancelList
                            .get(position - 1).getShowCount() + position; i++) {
                        mCancelList.get(i).setShow(true);
                    }
                }
                if (mCancelAdapter == null) {
                    mCancelAdapter = new DPOrderVariationAdapter(
                            DPOrderListActivity.this, mCancelList, isTrust);
                    mCancelXListView.setAdapter(mCancelAdapter);
                    mCancelXListView.setOnItemClickListener(this);
                } else {
                    mCancelAdapter.setmOrderList(mCancelList);
                    mCancelAdapter.notifyDataSetChanged();
                }
            } else {
                if (mCancelList != null && mCancelList.size() > 0 &&
                        position != 0) {
                    Intent intent = null;
                    if (!isTrust) {
                        intent = new Intent(this, DPOrderDetailsActivity.class);
                    } else {
                        intent = new Intent(this, DPTrustOrderDetail.class);
                    }
                    intent.putExtra("orderid", mCancelList.get(position - 1).getId());
                    intent.putExtra("isTrust", isTrust);
                    intent.putExtra("orderstatus", mCancelList.get(position - 1).getOrderStatus());
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
                }
            }
        } else if (status.equals("finish")) {
            if (adapterView.getAdapter().getItemViewType(position) == 3) {
                if (mFinishList != null && mFinishList.size() > 0) {
                    mFinishList.get(position - 1).setShow(false);
                    for (int i = position; i <= mFinishList
                            .get(position - 1).getShowCount() + position; i++) {
                        mFinishList.get(i).setShow(true);
                    }
                }
                if (mFinishAdapter == null) {
                    mFinishAdapter = new DPOrderVariationAdapter(
                            DPOrderListActivity.this, mFinishList, isTrust);
                    mFinishXListView.setAdapter(mFinishAdapter);
                    mFinishXListView.setOnItemClickListener(this);
                } else {
                    mFinishAdapter.setmOrderList(mFinishList);
                    mFinishAdapter.notifyDataSetChanged();
                }
            } else {
                if (mFinishList != null && mFinishList.size() > 0 &&
                        position != 0) {
                    Intent intent = null;
                    if (!isTrust) {
                        intent = new Intent(this, DPOrderDetailsActivity.class);
                    } else {
                        intent = new Intent(this, DPTrustOrderDetail.class);
                    }
                    intent.putExtra("orderid", mFinishList.get(position - 1).getId());
                    intent.putExtra("isTrust", isTrust);
                    intent.putExtra("orderstatus", mFinishList.get(position - 1).getOrderStatus());
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
                }
            }
        } else if (status.equals("line")) {
            if (adapterView.getAdapter().getItemViewType(position) == 3) {
                if (mGetMoneyList != null && mGetMoneyList.size() > 0) {
                    mGetMoneyList.get(position - 1).setShow(false);
                    for (int i = position; i <= mGetMoneyList
                            .get(position - 1).getShowCount() + position; i++) {
                        mGetMoneyList.get(i).setShow(true);
                    }
                }
                if (mGetMoneyAdapter == null) {
                    mGetMoneyAdapter = new DPOrderVariationAdapter(
                            DPOrderListActivity.this, mGetMoneyList, isTrust);
                    mGetMoneyXListView.setAdapter(mGetMoneyAdapter);
                    mGetMoneyXListView.setOnItemClickListener(this);
                } else {
                    mGetMoneyAdapter.setmOrderList(mGetMoneyList);
                    mGetMoneyAdapter.notifyDataSetChanged();
                }
            } else {
                if (mGetMoneyList != null && mGetMoneyList.size() > 0 &&
                        position != 0) {
                    Intent intent = null;
                    if (!isTrust) {
                        intent = new Intent(this, DPOrderDetailsActivity.class);
                    } else {
                        intent = new Intent(this, DPTrustOrderDetail.class);
                    }
                    intent.putExtra("orderid", mGetMoneyList.get(position - 1).getId());
                    intent.putExtra("isTrust", isTrust);
                    intent.putExtra("orderstatus", mGetMoneyList.get(position - 1).getOrderStatus());
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL);
                }
            }
        }
    }

    /**
     * After a detail screen returns RESULT_OK, empties the current tab's list, redraws it empty
     * and reloads it through queryStatusContent. Other result codes and request codes change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == DPConstants.START_ACTIVITY.ORDER_LIST_TO_DETAIL) {
                if (status.equals("all")) {
                    mAllList.clear();
                    mAllAdapter.notifyDataSetChanged();
                } else if (status.equals("waitPay")) {
                    mPayList.clear();
                    mPayAdapter.notifyDataSetChanged();
                } else if (status.equals("confirmed")) {
                    mConfirmList.clear();
                    mConfirmAdapter.notifyDataSetChanged();
                } else if (status.equals("sended")) {
                    mSendList.clear();
                    mSendAdapter.notifyDataSetChanged();
                } else if (status.equals("canceled")) {
                    mCancelList.clear();
                    mCancelAdapter.notifyDataSetChanged();
                } else if (status.equals("finish")) {
                    mFinishList.clear();
                    mFinishAdapter.notifyDataSetChanged();
                } else if (status.equals("line")) {
                    mGetMoneyList.clear();
                    mGetMoneyAdapter.notifyDataSetChanged();
                }
                // queryStatusContent reuses the now-empty list, so the cached rows are shown again
                // first and the fresh reply then replaces them.
                queryStatusContent(status);
            }
        }
    }

    /**
     * Inflates the menu holding the search item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.order_list_search_order_menu, menu);
        return true;
    }

    /**
     * The home icon returns RESULT_OK to the caller and closes the screen. The search item opens
     * DPSearchOrderActivity with "onsell" set to 1 and isTrust, and then still goes on to
     * super.onOptionsItemSelected, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (item.getItemId() == R.id.search_order_menu) {
                Intent searchIntent = new Intent(DPOrderListActivity.this,
                        DPSearchOrderActivity.class);
                searchIntent.putExtra("onsell", 1);
                searchIntent.putExtra("isTrust", isTrust);
                startActivity(searchIntent);
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The back key is consumed so that the caller gets RESULT_OK, the same result as from the home
     * icon; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                setResult(RESULT_OK);
                finish();
                handled = true;
                break;
            }
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Converts dp to pixels with the screen density, rounding by adding 0.5 before the int cast.
     * Example: 50 dp at density 1.5 gives 75.0 + 0.5 = 75.5, cast to 75; 3 dp at 1.5 gives 4.5 +
     * 0.5 = 5.0, cast to 5. The cast truncates toward zero, so -3 dp at 1.5 gives -4.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
