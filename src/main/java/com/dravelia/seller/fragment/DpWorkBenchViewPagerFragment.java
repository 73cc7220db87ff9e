/*
 * Shows one page of a workbench pager, filled from a JSON summary cached in shared preferences
 * under the owner id followed by "workbench". The argument "second" selects an online income page
 * and "third" a fans page; any other value leaves the inflated layout as it is. onCreateView binds
 * the views, then initData reads the argument and owner id and renders. setData renders again with
 * a new argument and depends on the views being bound and ownerId being read already. The isFirst
 * flag, cleared in onResume, lets only one guarded tap start a statistics or order screen until
 * the fragment resumes again.
 */
package com.dravelia.seller.fragment;

import android.app.Activity;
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
 * Description:ViewPager 的每个子页面
 * 
 */
public class DpWorkBenchViewPagerFragment extends Fragment{

	private ImageView incomeCompareIv;
	private ImageView helpMakeMoneyIv;
	private ImageView helpGetFansIv;
	private ImageView storeIncomeCompareIv;
	private LinearLayout totalIncomeLL;
	private TextView yesterdayIncomeTv;

	/**
	 * True once a guarded tap has started an activity, which blocks further guarded taps; the
	 * help-image taps do not check it.
	 */
	private boolean isFirst = false;
	private String args;
	/**
	 * Groups thousands and keeps two decimals; e.g. 12345.6 becomes "12,345.60" in a locale that
	 * uses comma grouping.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
	private TextView todayIncomeTv;
	private TextView shopWorkbenchTodayIncomeTv;
	private TextView todaySaleTv;
	private String ownerId;
	private String string;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is not attached to container here; the fragment framework adds the returned
		// view itself.
		View incomeView = inflater.inflate(
				R.layout.fragment_workbench_viewpager_for_view, container,
				false);
		// Views must be bound before initData, because initFragmentData writes to them directly.
		initView(incomeView);
		initData();
		return incomeView;
	}

	private void initView(View incomeView) {
		todaySaleTv = (TextView) incomeView.findViewById(R.id.today_sale_tv);
		todayIncomeTv = (TextView) incomeView
				.findViewById(R.id.today_income_tv);
		shopWorkbenchTodayIncomeTv = (TextView) incomeView
				.findViewById(R.id.shop_workbench_today_income_tv);
		yesterdayIncomeTv = (TextView) incomeView
				.findViewById(R.id.shop_workbench_yesterday_income_tv);
		totalIncomeLL = (LinearLayout) incomeView
				.findViewById(R.id.shop_work_bench_total_income_ll);
		helpMakeMoneyIv = (ImageView) incomeView
				.findViewById(R.id.shop_help_add_total_income_iv);
		helpGetFansIv = (ImageView) incomeView
				.findViewById(R.id.shop_help_add_total_fans_iv);
		incomeCompareIv = (ImageView) incomeView
				.findViewById(R.id.shop_today_and_yesterday_income_compare_iv);
		storeIncomeCompareIv = (ImageView) incomeView
				.findViewById(R.id.compare_to_yesterday_store_income_iv);

	}

	private void initData() {
		// Requires an arguments Bundle; if none was set, getArguments() returns null and this line
		// throws NullPointerException.
		args = getArguments().getString("fragment");
		// ownerId must be set before readCacheFromShare, which builds its preferences key from it.
		ownerId = DPSharedPreferences.getInstance(getActivity())
				.getStringDefaultValue("owner");
		DPFragmentWorkBenchModel workBenchShare = readCacheFromShare();
		initFragmentData(args, workBenchShare);
	}

	/**
	 * Works only after onCreateView, since it uses ownerId and the bound views, which are null
	 * before then. Running the same branch again replaces the earlier click listeners.
	 */
	public void setData(String args) {
		this.args = args;
		DPFragmentWorkBenchModel workBenchShare = readCacheFromShare();
		initFragmentData(args, workBenchShare);
	}

	private void initFragmentData(String args,
			DPFragmentWorkBenchModel workBenchShare) {

		// With no cached model nothing is drawn, and the layout keeps its default texts.
		if (workBenchShare == null) {
			return;
		} else {
			// The "second" page shows cumulative and today's online income, today's order count,
			// and an arrow comparing today's income with yesterday's.
			if (TextUtils.equals(args, "second")) {

				todaySaleTv.setText("网上累计收入(元)");
				// A value whose getDeciDouble text equals "0.00" is shown as plain "0"; any other
				// value is run through the grouped two-decimal format and then subZeroAndDot.
				if (!TextUtils.equals(DPResourceUtil
						.getDeciDouble(workBenchShare.getCountIncome()),
						"0.00")) {
					todayIncomeTv.setText(DPResourceUtil
							.subZeroAndDot(decimalFormat
									.format(workBenchShare.getCountIncome())
									+ ""));
				} else {
					todayIncomeTv.setText("0");
				}

				if (!TextUtils.equals(DPResourceUtil
						.getDeciDouble(workBenchShare.getTodayIncom()), "0.00")) {
					shopWorkbenchTodayIncomeTv.setText("网上今日收入: "
							+ DPResourceUtil.subZeroAndDot(decimalFormat
									.format(workBenchShare.getTodayIncom())));
				} else {
					shopWorkbenchTodayIncomeTv.setText("网上今日收入: 0");
				}

				// An empty order count leaves this text as it was, while the income fields fall
				// back to "0".
				if (!TextUtils.isEmpty(workBenchShare.getTodayOrderCount())) {
					yesterdayIncomeTv
							.setText("网上今日订单: "
									+ workBenchShare.getTodayOrderCount() + "笔");
				}

				// Higher than yesterday shows the small high arrow, lower shows the small low
				// arrow, and equal hides it; e.g. today 120.5 against yesterday 80 shows the high
				// drawable.
				if (workBenchShare.getTodayIncom() > workBenchShare
						.getYesterdayIncome()) {

					incomeCompareIv.setVisibility(View.VISIBLE);
					incomeCompareIv
							.setImageResource(R.drawable.weipi_today_income_high_small);

				} else if (workBenchShare.getTodayIncom() < workBenchShare
						.getYesterdayIncome()) {

					incomeCompareIv.setVisibility(View.VISIBLE);
					incomeCompareIv
							.setImageResource(R.drawable.weipi_today_income_low_small);
				} else if (workBenchShare.getTodayIncom() == workBenchShare
						.getYesterdayIncome()) {

					incomeCompareIv.setVisibility(View.GONE);
				}
				// Below 100000.0 cumulative income the make-money help image is shown. The fans
				// help and store comparison images are hidden on this page in both cases.
				if (workBenchShare.getCountIncome() < 100000.0) {
					helpMakeMoneyIv.setVisibility(View.VISIBLE);
					helpGetFansIv.setVisibility(View.GONE);
					storeIncomeCompareIv.setVisibility(View.GONE);
				} else {
					helpMakeMoneyIv.setVisibility(View.GONE);
					helpGetFansIv.setVisibility(View.GONE);
					storeIncomeCompareIv.setVisibility(View.GONE);
				}

				// Opens income statistics with type "weipi". It reuses the order-list request
				// code, and the result reaches onActivityResult, which only passes it to super.
				totalIncomeLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is checked and set before starting the activity, so a double
						// tap opens just one screen; only onResume clears it again.
						if (!isFirst) {
							isFirst = true;

							Intent allIntent = new Intent(getActivity(),
									DPShopIncomeStatisticsActivity.class);
							allIntent.putExtra("type", "weipi");
							startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);

						}
					}
				});
				// Tapping the order-count text opens today's orders of all statuses, with isTrust
				// set to false.
				yesterdayIncomeTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isFirst) {
							isFirst = true;

							Intent allIntent = new Intent(getActivity(),
									DPOrderListActivity.class);
							allIntent.putExtra("today", "today");
							allIntent.putExtra("status", "all");
							allIntent.putExtra("isTrust", false);
							startActivityForResult(allIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);

						}
					}
				});

				// This tap is not guarded by isFirst, so every tap starts another web page.
				helpMakeMoneyIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent incomeIntent = new Intent(getActivity(),
								DPWebViewActivity.class);
						incomeIntent.putExtra("url",
								DPHttpUtils.HELP_MAKE_MONEY_URL);
						incomeIntent.putExtra("fromActivity", "helpAddIncome");
						startActivity(incomeIntent);

					}
				});

			} else if (TextUtils.equals(args, "third")) {// 粉丝

				// The "third" page shows cumulative, today's and yesterday's fans. Here the
				// comparison uses storeIncomeCompareIv with the larger drawables.
				todaySaleTv.setText("累计粉丝(人)");
				if (workBenchShare.getCountFriend() != 0) {
					todayIncomeTv.setText(workBenchShare.getCountFriend() + "");
				} else {
					todayIncomeTv.setText("0");
				}
				if (workBenchShare.getTodayFriend() != 0) {
					shopWorkbenchTodayIncomeTv.setText("今日粉丝: "
							+ workBenchShare.getTodayFriend());
				} else {
					shopWorkbenchTodayIncomeTv.setText("今日粉丝: 0");
				}

				if (workBenchShare.getYesterdayFriend() != 0) {

					yesterdayIncomeTv.setText("昨日粉丝: "
							+ workBenchShare.getYesterdayFriend());
				} else {
					yesterdayIncomeTv.setText("昨日粉丝: 0");
				}
				// incomeCompareIv is not touched on this page, so it keeps whatever state an
				// earlier render of "second" left.
				if (workBenchShare.getTodayFriend() > workBenchShare
						.getYesterdayFriend()) {
					storeIncomeCompareIv.setVisibility(View.VISIBLE);
					storeIncomeCompareIv
							.setImageResource(R.drawable.weipi_today_income_high);
				} else if (workBenchShare.getTodayFriend() < workBenchShare
						.getYesterdayFriend()) {
					storeIncomeCompareIv.setVisibility(View.VISIBLE);
					storeIncomeCompareIv
							.setImageResource(R.drawable.weipi_today_income_low);
				} else if (workBenchShare.getTodayFriend() == workBenchShare
						.getYesterdayFriend()) {
					storeIncomeCompareIv.setVisibility(View.GONE);
				}
				// The fans help link shows only below 1000.
				if (workBenchShare.getCountFriend() < 1000) {
					helpGetFansIv.setVisibility(View.VISIBLE);
					// The make-money help image is hidden in both branches on this page.
					helpMakeMoneyIv.setVisibility(View.GONE);
				} else {

					helpGetFansIv.setVisibility(View.GONE);
					helpMakeMoneyIv.setVisibility(View.GONE);
				}

				// On this page the block opens flow statistics with no extras, under the same
				// guard and request code.
				totalIncomeLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isFirst) {
							isFirst = true;

							Intent payIntent = new Intent(getActivity(),
									DPShopFlowStatisticsActivity.class);
							startActivityForResult(payIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);

						}
					}
				});
				// Like the make-money image, this tap is not guarded by isFirst.
				helpGetFansIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent fansIntent = new Intent(getActivity(),
								DPWebViewActivity.class);
						fansIntent.putExtra("url",
								DPHttpUtils.HRLP_MANY_FANS_URL);
						fansIntent.putExtra("fromActivity", "helpAddFans");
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

	public interface OnWorkBeachViewPagerFragmentListener {
		void loadWorkBeachInfo(String startDate, String endDate);
	}

	// 从缓存中读取数据
	public DPFragmentWorkBenchModel readCacheFromShare() {
		// Stays null when the cache entry is empty or when parsing yields no model;
		// initFragmentData treats null as nothing to show.
		DPFragmentWorkBenchModel workBenchModel = null;
		// The key is ownerId followed by "workbench", e.g. owner "42" gives "42workbench"; a null
		// ownerId gives "nullworkbench".
		if (!TextUtils
				.isEmpty(DPSharedPreferences.getInstance(getActivity())
						.getStringDefaultValue(ownerId + "workbench"))) {
			String workbenchJson = DPSharedPreferences.getInstance(
					getActivity()).getStringDefaultValue(
					ownerId + "workbench");
			if (workbenchJson != null) {
				DPFragmentWorkBenchResponse workbenchCache = new DPFragmentWorkBenchResponse(
						workbenchJson);
				if (workbenchCache != null
						&& workbenchCache.getWorkBenchModel() != null) {
					workBenchModel = new DPFragmentWorkBenchResponse(
							workbenchJson).getWorkBenchModel();
				}
			}
		}
		return workBenchModel;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag when the fragment comes back lets the guarded taps open a screen
		// again, e.g. after returning from the order list.
		isFirst = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the activities started above arrive here and are only passed to super.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
