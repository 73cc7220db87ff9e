/*
 * Drives a seller's "more" page, which shows a shop header, four order-count tiles and menu rows
 * that open other screens. onCreate reads the owner id and seller level from shared preferences
 * and fires a version-check request and a shop-info request. onCreateView fills the header and
 * counts from a workbench JSON cached under ownerId + "workbench". If that cache is absent, it
 * polls for it through handler message 6543 every 800 ms. When the server reports a higher version
 * code, the version row becomes clickable, leading to a confirm dialog, a background APK download,
 * a package-and-signature check and the system installer. Logout sends a request and, on success,
 * asks the application handler to clear the push alias before returning to the login screen.
 */
package com.dravelia.seller.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dravelia.seller.DpApplication;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.loadmore.DPAboutMeActivity;
import com.dravelia.seller.activity.loadmore.DPFeedbackActivity;
import com.dravelia.seller.activity.loadmore.DPHelpActivity;
import com.dravelia.seller.activity.loadmore.DPOldPasswordActivity;
import com.dravelia.seller.activity.loadmore.DPPersonInfoActivity;
import com.dravelia.seller.activity.loadmore.DPShopInfoActivity;
import com.dravelia.seller.activity.loadmore.DPShopSetActivity;
import com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivity;
import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.workbench.DPOrderListActivity;
import com.dravelia.seller.activity.workbench.DPShopCheckActivity;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.datamodel.DPMyshopModel;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPMyshopResponse;
import com.dravelia.seller.dataresponse.DPVersionResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPRoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

/**
 * 功能：工作台页面更多
 */
public class DPLoadMoreFragment extends Fragment implements View.OnClickListener {
	/**
	 * Message code the download thread posts to handler on any failure; the handler shows a toast
	 * and dismisses pd on the UI thread.
	 */
	protected static final int DOWN_ERROR = 10001;
	private OnDPLoadMoreFragmentListener mListener;
	private LinearLayout loadmoreAccountSet = null;
	private LinearLayout loadmoreWalletSet = null;
	private LinearLayout loadmoreShopSet = null;
	private LinearLayout loadmoreSafeSet = null;
	private LinearLayout loadmoregGoodsTrustOrders = null;
	private LinearLayout loadmoreGoodsTrustGoods = null;
	private LinearLayout loadmoreGoodsIncome = null;
	private LinearLayout loadmoreShopSetLL = null;
	private LinearLayout loadmoreAboutUs = null;
	private LinearLayout loadmoreNewHelp = null;
	private LinearLayout loadmoreFeedBack = null;
	private LinearLayout loadmoreClearCache = null;
	private TextView cacheSize = null;
	private TextView updateVersion = null;
	private TextView updateNewVersion = null;

	private TextView innerVersionCode;

	private Button servicephone = null;
	private Button appLogout = null;
	private static final String TAG = DPLoadMoreFragment.class.getSimpleName();
	/**
	 * Version name shown in the update dialog title, such as "升级到新版本" + "2.1"; it is set only when
	 * the server reports a newer version.
	 */
	private String newVersionName = "";
	/**
	 * Download address of the newer APK, taken from the version response and handed to the
	 * download thread.
	 */
	private String versionUrl = null;
	/**
	 * Installed versionCode, refreshed on every getVersionCode call.
	 */
	private int oldVersion = -1;
	/**
	 * Stays -1 until a version response reports a higher code than the installed one. Before that,
	 * the comparison in the version-row click case cannot pass, because -1 is below any installed
	 * code.
	 */
	private int newVersion = -1;
	/**
	 * Prefix of the shared-preferences key for the cached workbench JSON; owner "abc" reads key
	 * "abcworkbench". It is read in onCreate, before onCreateView first uses it.
	 */
	private String ownerId;
	/**
	 * Created in onCreateView on the main thread, so messages posted from the download thread are
	 * handled on the UI thread.
	 */
	Handler handler = null;
	/**
	 * Set to true in onCreate when the fragment is recreated from saved state.
	 */
	private boolean isMyshops = false;
	/** 防止重复点击打开页面 */
	private boolean isFirst = false;
	/**
	 * Read in onCreate; "80" and "70" select the two reduced layouts applied after the cached shop
	 * info is shown.
	 */
	private String sellerLevel = "";
	/** 我的订单的Top的View */
	private View countTopView = null;
	/** 卖家上传店铺的Top的View */
	private View shopTopView = null;
	/** 我的店铺的名称 */
	private TextView loadmoreShopNameTv;
	/** 我的店铺的账户信息 */
	private TextView loadmoreShopAccountTv;
	/** 店铺名称下面的空白view */
	private View shopTopLine;
	/**
	 * Last workbench model passed to showShopInfo; the preview-store row does nothing while it is
	 * null.
	 */
	private DPFragmentWorkBenchModel workBenchModelShop;
	/**
	 * Body text of the update dialog, taken from the version response.
	 */
	private String updataVersionDescription;
	/** 店铺图标 */
	private DPRoundedImageView loadmoreShopIcon;
	/**
	 * Shop data from the getShopInfo response; only its logo is used here.
	 */
	private DPMyshopModel sellerShopInfo = null;
	/** 进度条 */
	public ProgressDialog pd;

	/**
	 * Counters for the four order tiles, written by showShopInfo; a null count shows "0".
	 */
	private TextView payMoneyTv;
	private TextView getMoneyTv;
	private TextView sendGoodsTv;
	private TextView getGoodsTv;
	/**
	 * Tiles that open the order list filtered by a status string; see the matching onClick cases.
	 */
	private LinearLayout payMoneyLl;
	private LinearLayout getMoneyLl;
	private LinearLayout sendGoodsLl;
	private LinearLayout getGoodsLl;
	private RelativeLayout seeAllOrdersRl;
	private LinearLayout previewStoreRl;

	/** 设置推送别名的回调，超时时60秒后重试 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 means the alias was set. Code 6002 is a timeout: if the network is up, a
			// background thread waits 60 s and calls setAliasAndTags again with this same
			// callback, so each further timeout schedules another retry. Without network it only
			// logs. Any other code is logged as an error.
			switch (code) {
			case 0: {
				String logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			}
			case 6002: {
				String logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (DPHttpUtils.isNet(getActivity().getApplicationContext())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// An interrupt only logs, and the retry then runs at once instead
								// of after the full 60 000 ms.
								Thread.sleep(60000L);
							} catch (InterruptedException e) {
								Log.i(TAG, e.toString());
							}
							JPushInterface.setAliasAndTags(getActivity()
									.getApplicationContext(), "", null,
									mAliasCallback);
						}
					}).start();
					break;
				}
				Log.i(TAG, "No network");
				break;
			}
			default: {
				String logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
				break;
			}
			}
		}
	};

	/**
	 * Contract the host activity must fulfil; onAttach casts the activity to it.
	 */
	public static interface OnDPLoadMoreFragmentListener {
		public void loadAppVersion(String appStoreGradeName, String versionName);
	}

	public static interface OnDPWorkBeachFragmentListener {
		public void loadWorkBeachInfo(String workBeachName, String accountType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * When the fragment is shown again, the header and counts are redrawn from the cache. A
	 * missing cache starts the same 800 ms polling as in onCreateView. Level "80" hides the count
	 * header, account row, shop line and wallet row. Level "70" additionally hides the shop header
	 * and the shop row. shopTopView and shopTopLine are both looked up with R.id.shop_top_v, so
	 * they refer to the same view.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (readCacheFromShare() == null) {
				handler.sendEmptyMessageDelayed(6543, 800);
			} else {
				showShopInfo(readCacheFromShare());
				if (sellerLevel.equals("80")) {
					countTopView.setVisibility(View.INVISIBLE);
					loadmoreAccountSet.setVisibility(View.GONE);// 人员信息
					shopTopLine.setVisibility(View.GONE);
					loadmoreWalletSet.setVisibility(View.GONE);// 我的钱包布局
				} else if (sellerLevel.equals("70")) {
					countTopView.setVisibility(View.INVISIBLE);
					shopTopView.setVisibility(View.GONE);
					loadmoreAccountSet.setVisibility(View.GONE);// 人员信息
					shopTopLine.setVisibility(View.GONE);
					loadmoreShopSet.setVisibility(View.GONE);// 店铺信息
					loadmoreWalletSet.setVisibility(View.GONE);// 我的钱包布局
				}
			}
		}
	}

	/**
	 * Turns a failed cast into an exception that names the missing interface, so a host without it
	 * fails at attach time rather than later.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnDPLoadMoreFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnDPLoadMoreFragmentListener");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Both requests use the stored token and a formatted current timestamp. Their callbacks run
	 * later and write to views bound in onCreateView. The host is cast to DPChiefActivity in those
	 * callbacks, so it must be that type as well as the listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			isMyshops = true;
		}
		getVersionMethod(DPSharedPreferences.getInstance(getActivity())
				.getStringDefaultValue("token"),
				DPResourceUtil.getDateFormatString(new Date()));
		getShopInfoMethod(DPSharedPreferences.getInstance(getActivity())
				.getStringDefaultValue("token"),
				DPResourceUtil.getDateFormatString(new Date()));
		ownerId = DPSharedPreferences.getInstance(getActivity())
				.getStringDefaultValue("owner");
		sellerLevel = DPSharedPreferences.getInstance(getActivity())
				.getStringDefaultValue("seller_level");
	}

	/**
	 * Binds every row, registers this fragment as the click listener and shows the cache size and
	 * installed version name. The handler must exist before the first cache check, because the
	 * empty-cache branch posts to it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seller_fragment_loadmore,
				container, false);
		innerVersionCode = (TextView) view.findViewById(R.id.in_version);
		loadmoreShopIcon = (DPRoundedImageView) view
				.findViewById(R.id.loadmore_seller_shop_icon);
		loadmoreShopNameTv = (TextView) view
				.findViewById(R.id.loadmore_shop_name_textview);
		loadmoreShopAccountTv = (TextView) view
				.findViewById(R.id.loadmore_shop_account_textview);
		shopTopLine = view.findViewById(R.id.shop_top_v);
		loadmoreAccountSet = (LinearLayout) view
				.findViewById(R.id.loadmore_account_layout);
		loadmoreAccountSet.setOnClickListener(this);
		loadmoreWalletSet = (LinearLayout) view
				.findViewById(R.id.loadmore_wallet_layout);
		loadmoreWalletSet.setOnClickListener(this);
		loadmoreShopSet = (LinearLayout) view
				.findViewById(R.id.loadmore_shop_layout);
		loadmoreShopSet.setOnClickListener(this);
		loadmoreSafeSet = (LinearLayout) view
				.findViewById(R.id.loadmore_safe_layout);
		loadmoreSafeSet.setOnClickListener(this);
		loadmoreShopSetLL = (LinearLayout) view
				.findViewById(R.id.loadmore_shopSet_layout);
		loadmoreShopSetLL.setOnClickListener(this);
		loadmoreAboutUs = (LinearLayout) view
				.findViewById(R.id.loadmore_about_layout);
		loadmoreAboutUs.setOnClickListener(this);
		loadmoreFeedBack = (LinearLayout) view
				.findViewById(R.id.loadmore_feedback_layout);
		loadmoreFeedBack.setOnClickListener(this);
		loadmoreNewHelp = (LinearLayout) view
				.findViewById(R.id.loadmore_newhelp_layout);
		loadmoreNewHelp.setOnClickListener(this);
		loadmoreClearCache = (LinearLayout) view
				.findViewById(R.id.loadmore_cleancache_layout);
		loadmoreClearCache.setOnClickListener(this);
		cacheSize = (TextView) view.findViewById(R.id.loadmore_cache_current);
		cacheSize.setText(DPResourceUtil.getCacheSize());
		updateVersion = (TextView) view
				.findViewById(R.id.loadmore_version_current);
		updateVersion.setText(getString(R.string.myshops_setup_version)
				+ getVersion());
		// No click listener is set here; getVersionMethod attaches one only when a newer version
		// exists, so the version-update click case is reachable only then.
		updateNewVersion = (TextView) view
				.findViewById(R.id.loadmore_version_update);
		countTopView = view.findViewById(R.id.count_top_v);
		shopTopView = view.findViewById(R.id.shop_top_v);
		payMoneyLl = (LinearLayout) view.findViewById(R.id.fragment_load_more_pay_money);
		getMoneyLl = (LinearLayout) view.findViewById(R.id.fragment_load_more_get_money);
		sendGoodsLl = (LinearLayout) view.findViewById(R.id.fragment_load_more_send_goods);
		getGoodsLl = (LinearLayout) view.findViewById(R.id.fragment_load_more_get_goods);
		payMoneyTv = (TextView) view.findViewById(R.id.fragment_load_more_pay_money_tv);
		getMoneyTv = (TextView) view.findViewById(R.id.fragment_load_more_get_money_tv);
		sendGoodsTv = (TextView) view.findViewById(R.id.fragment_load_more_send_goods_tv);
		getGoodsTv = (TextView) view.findViewById(R.id.fragment_load_more_get_goods_tv);
		seeAllOrdersRl=(RelativeLayout) view.findViewById(R.id.load_more_see_all_orders_rl);
		previewStoreRl=(LinearLayout) view.findViewById(R.id.load_more_preview_store_rl);
		payMoneyLl.setOnClickListener(this);
		getMoneyLl.setOnClickListener(this);
		sendGoodsLl.setOnClickListener(this);
		getGoodsLl.setOnClickListener(this);
		seeAllOrdersRl.setOnClickListener(this);
		previewStoreRl.setOnClickListener(this);
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Polls the cache: while it is still empty, the handler re-posts itself after 800
				// ms. Once data appears, it renders the data and applies the seller-level layout,
				// the same steps as in onHiddenChanged.
				case 6543:
					if (readCacheFromShare() == null) {
						handler.sendEmptyMessageDelayed(6543, 800);
					} else {
						showShopInfo(readCacheFromShare());
						if (sellerLevel.equals("80")) {
							countTopView.setVisibility(View.INVISIBLE);
							loadmoreAccountSet.setVisibility(View.GONE);// 人员信息
							shopTopLine.setVisibility(View.GONE);
							loadmoreWalletSet.setVisibility(View.GONE);// 我的钱包布局
						} else if (sellerLevel.equals("70")) {
							countTopView.setVisibility(View.INVISIBLE);
							shopTopView.setVisibility(View.GONE);
							loadmoreAccountSet.setVisibility(View.GONE);// 人员信息
							shopTopLine.setVisibility(View.GONE);
							loadmoreShopSet.setVisibility(View.GONE);// 店铺信息
							loadmoreWalletSet.setVisibility(View.GONE);// 我的钱包布局
						}
					}
					break;
				// pd may still be null if the failure came before downLoadApk created it, hence
				// the check.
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
		servicephone = (Button) view.findViewById(R.id.myshops_setup_phone);
		servicephone.setOnClickListener(this);
		appLogout = (Button) view.findViewById(R.id.myshops_setup_logout);
		appLogout.setOnClickListener(this);
		// On first render without a cache, message 6543 is sent without delay, and the handler
		// takes over the polling from there.
		if (readCacheFromShare() == null) {
			handler.sendEmptyMessage(6543);
		} else {
			showShopInfo(readCacheFromShare());
			if (sellerLevel.equals("80")) {
				countTopView.setVisibility(View.INVISIBLE);
				loadmoreAccountSet.setVisibility(View.GONE);// 人员信息
				shopTopLine.setVisibility(View.GONE);
				loadmoreWalletSet.setVisibility(View.GONE);// 我的钱包布局
			} else if (sellerLevel.equals("70")) {
				countTopView.setVisibility(View.INVISIBLE);
				shopTopView.setVisibility(View.GONE);
				loadmoreAccountSet.setVisibility(View.GONE);// 人员信息
				shopTopLine.setVisibility(View.GONE);
				loadmoreShopSet.setVisibility(View.GONE);// 店铺信息
				loadmoreWalletSet.setVisibility(View.GONE);// 我的钱包布局
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Routes each registered row by view id; ids not listed fall through to default and do
		// nothing.
		switch (v.getId()) {
		/** 关于我们 */
		case R.id.loadmore_about_layout:
			Intent aboutIntent = new Intent(getActivity(),
					DPAboutMeActivity.class);
			startActivity(aboutIntent);
			break;
		/** 意见反馈 */
		case R.id.loadmore_feedback_layout:
			Intent feedbackIntent = new Intent(getActivity(),
					DPFeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		/** 清空缓存 */
		case R.id.loadmore_cleancache_layout:
			// The label is reset to "0Kb" only when the deletion reports success; otherwise the
			// old size stays.
			if (DPResourceUtil.isDeleteCacheSuccess()) {
				cacheSize.setText("0Kb");
			}
			break;
		/** 检查新版本 */
		case R.id.loadmore_version_update:
			// For example, with installed code 12 and server code 15, newVersion is 15 and the
			// dialog opens; with equal codes, newVersion stays -1 and a "current version is
			// newest" toast appears.
			if (newVersion > getVersionCode()) {
				showUpdataDialog();
			} else {
				DPUIUtils.getInstance().showToast(getActivity(),
						R.string.current_new_version);
			}
			break;
		/** 电话 */
		case R.id.myshops_setup_phone:
			// Confirm dialog for calling the service line. which == -2 is
			// DialogInterface.BUTTON_NEGATIVE and only dismisses. which == -1 is BUTTON_POSITIVE
			// and starts an ACTION_CALL intent with a "tel:" URI, which Android permits only with
			// the CALL_PHONE permission.
			DPUIUtils.getInstance().showConfirmDialog(getActivity(),
					DPResourceUtil.getString(getActivity(),
							R.string.myshops_setup_phone_hint),

					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == -2) {// 取消
								dialog.dismiss();
							} // 确定
							else if (which == -1) {
								String inputStr = "4000000000";
								if (inputStr.trim().length() != 0) {
									Intent callPhoneIntent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + inputStr));
									startActivity(callPhoneIntent);
								}
								dialog.dismiss();
							}
						}
					});
			break;
		/** 注销系统 */
		case R.id.myshops_setup_logout:
			((DPChiefActivity) getActivity()).showLoadingProgress(
					getActivity(), R.string.dp_loading_tips);
			// The loading indicator shown just before this call is cancelled in both the failure
			// and success callbacks of logoutMethod.
			logoutMethod(DPSharedPreferences.getInstance(getActivity())
					.getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()));
			break;
		/** 店铺信息 */
		case R.id.loadmore_shop_layout:
			Intent shopInfoIntent = new Intent(getActivity(),
					DPShopInfoActivity.class);
			// A request code is used so that onActivityResult can refetch the shop logo when this
			// screen returns with RESULT_CANCELED.
			startActivityForResult(shopInfoIntent, DPConstants.START_ACTIVITY.FROM_SHOP_TO_SHOP_SETTING_ACTIVITY);
			break;
		/** 安全中心 */
		case R.id.loadmore_safe_layout:
			Intent safeIntent = new Intent(getActivity(),
					DPOldPasswordActivity.class);
			startActivity(safeIntent);
			break;
		// Each order entry first checks and sets isFirst, so a quick second tap cannot open a
		// second order list; onResume clears the flag. The statuses sent are "all", "waitPay",
		// "line", "confirmed" and "sended", each with isTrust false.
		case R.id.load_more_see_all_orders_rl:
			if (!isFirst) {
				isFirst = true;
				Intent sendedIntent = new Intent(getActivity(), DPOrderListActivity.class);
				sendedIntent.putExtra("status", "all");
				sendedIntent.putExtra("isTrust", false);
				startActivityForResult(sendedIntent, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
			}
			break;
		case R.id.fragment_load_more_pay_money:// 等待买家付款

			if (!isFirst) {
				isFirst = true;
				Intent intent1 = new Intent(getActivity(), DPOrderListActivity.class);
				intent1.putExtra("status", "waitPay");
				intent1.putExtra("isTrust", false);
				startActivityForResult(intent1, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
			}
			break;
		case R.id.fragment_load_more_get_money:// 等待确认收款单
			if (!isFirst) {
				isFirst = true;
				Intent intent2 = new Intent(getActivity(), DPOrderListActivity.class);
				intent2.putExtra("status", "line");
				intent2.putExtra("isTrust", false);
				startActivityForResult(intent2, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
			}
			break;
		case R.id.fragment_load_more_send_goods:// 等待卖家配货
			if (!isFirst) {
				isFirst = true;
				Intent intent3 = new Intent(getActivity(), DPOrderListActivity.class);
				intent3.putExtra("status", "confirmed");
				intent3.putExtra("isTrust", false);
				startActivityForResult(intent3, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
			}

			break;
		case R.id.fragment_load_more_get_goods:// 等待买家收货
			if (!isFirst) {
				isFirst = true;
				Intent intent4 = new Intent(getActivity(), DPOrderListActivity.class);
				intent4.putExtra("status", "sended");
				intent4.putExtra("isTrust", false);
				startActivityForResult(intent4, DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST);
			}
			break;
		case R.id.load_more_preview_store_rl:// 预览店铺
			// Needs a workbench model, set only by showShopInfo from the cache. The preview URL is
			// DPHttpUtils.PREVIEWSHOP followed by that model's shop id.
			if (!isFirst && workBenchModelShop != null) {
				isFirst = true;
				Intent intent5 = new Intent(getActivity(), DPWebViewActivity.class);
				intent5.putExtra("fromActivity", DPShopCheckActivity.class.getSimpleName());
				intent5.putExtra("url", DPHttpUtils.PREVIEWSHOP + workBenchModelShop.getShopId());
				intent5.putExtra("workBenchModel", workBenchModelShop);
				DPLog.d(TAG, "url" + DPHttpUtils.PREVIEWSHOP + workBenchModelShop.getShopId());
				startActivity(intent5);
			}
			break;
		/** 人员信息 */
		case R.id.loadmore_account_layout:
			Intent accountIntent = new Intent(getActivity(),
					DPPersonInfoActivity.class);
			startActivity(accountIntent);
			break;
		/** 我的钱包 */
		case R.id.loadmore_wallet_layout:
			Intent walletIntent = new Intent(getActivity(),
					DPShopWalletActivity.class);
			startActivity(walletIntent);
			break;
		/** 设置 */
		case R.id.loadmore_shopSet_layout:
			Intent setIntent = new Intent(getActivity(), DPShopSetActivity.class);
			startActivity(setIntent);
			break;
		/** 新手帮助 */
		case R.id.loadmore_newhelp_layout:
			Intent helpIntent = new Intent(getActivity(), DPHelpActivity.class);
			startActivity(helpIntent);
			break;
		default:
			break;
		}
	}

	protected void showUpdataDialog() {
		// Does nothing if the UI utility is unavailable or the fragment is detached. The positive
		// button starts the download; the negative button only closes the dialog.
		if (DPUIUtils.getInstance() != null && getActivity() != null) {
			DPUIUtils.getInstance().showConfirmDialogContainDescription(
					getActivity(),
					"升级到新版本" + newVersionName,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								Log.i(TAG, "versionUrl=" + versionUrl);
								downLoadApk();// 下载更新
								dialog.dismiss();
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								dialog.dismiss();
								break;

							default:
								break;
							}
						}
					}, "暂不更新", "立即更新", updataVersionDescription);
		}
	}

	/**
	 * Shows a horizontal progress dialog, then downloads on a new thread. The steps are: fetch the
	 * file from versionUrl, wait 3000 ms, verify it, then start the installer. A failed
	 * verification or any exception posts DOWN_ERROR instead of installing.
	 */
	protected void downLoadApk() {
		pd = new ProgressDialog(getActivity());
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DPShopSetActivity.getFileFromServer(versionUrl, pd);
					sleep(3000);
					// Installation goes ahead only when the downloaded archive has the installed
					// app's package name and signatures.
					if (!matchesInstalledPackage(file)) {
						handler.sendEmptyMessage(DOWN_ERROR);
						return;
					}
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns false for a null file or detached fragment, an archive the package manager cannot
	 * parse, missing signatures, a different package name, or any exception. It returns true only
	 * when both signature arrays are equal element by element in the same order. For example, the
	 * same package name signed with a different key gives false.
	 */
	private boolean matchesInstalledPackage(File file) {
		Activity activity = getActivity();
		if (file == null || activity == null) {
			return false;
		}
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo archive = manager.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = manager.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| installed.signatures == null
					|| !installed.packageName.equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 安装apk
	protected void installApk(File file) {
		// Opens the APK through ACTION_VIEW with a file URI and the package-archive MIME type.
		// NEW_TASK is added because the call can come from the download thread rather than from a
		// UI event.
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
	 * Returns the installed versionName, or "" if the package lookup throws.
	 */
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 注销系统
	 */
	private void logoutMethod(String token, String timeStamp) {
		// Each parameter is added both to the request and, in the same order, to arrayMD5 as a
		// "key=value" string. Both are passed together to DPHttpUtils.getResponseContent.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "logout");
		arrayMD5.add("cmd=logout");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() != null
								&& !getActivity().isFinishing()) {
							((DPChiefActivity) getActivity())
									.cancelLoadingProgress();
						}
						DPBaseResponse.differentFailure(getActivity(),
								errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.d(TAG, t);
						if (getActivity() != null
								&& !getActivity().isFinishing()) {
							((DPChiefActivity) getActivity())
									.cancelLoadingProgress();
						}
						DPJsonOrXmlBaseResponse trueRespnse = new DPJsonOrXmlBaseResponse(
								t);
						if (trueRespnse != null
								&& DPBaseResponse.differentResponse(
										trueRespnse, getActivity())) {
							// Logs out only when DPBaseResponse.differentResponse accepts the
							// reply and its status ends with "success"; otherwise the user stays
							// signed in.
							if (trueRespnse.getStatus().endsWith("success")) {
								logoutApp();
							}
						}

					}
				});
	}

	/**
	 * 获取版本号
	 */
	private void getVersionMethod(String token, String timeStamp) {
		// Same request shape as logoutMethod, plus appType=Android so the server answers for this
		// platform.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getVersion");
		arrayMD5.add("cmd=getVersion");
		ajaxParams.put("appType", "Android");
		arrayMD5.add("appType=Android");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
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
						Log.d(TAG, t);
						if (getActivity() != null) {
							((DPChiefActivity) getActivity())
									.cancelLoadingProgress();
						}
						DPVersionResponse versionResponse = new DPVersionResponse(
								t);
						if (versionResponse != null
								&& this != null
								&& DPLoadMoreFragment.this.getActivity() != null
								&& DPBaseResponse.differentResponse(
										versionResponse,
										DPLoadMoreFragment.this.getActivity())) {
							// If the installed code is at least the server's, the label shows the
							// current name plus the "newest" text. Otherwise the method stores the
							// new code, URL, name and description, shows the update row and makes
							// it clickable. For example, installed 12 and server 15 takes the else
							// branch with newVersion = 15.
							if (getVersionCode() >= versionResponse
									.getTrueVersion()) {
								updateNewVersion
										.setText(getVersion()
												+ getActivity()
														.getString(
																R.string.myshops_setup_new_versions));
							} else {
								newVersion = versionResponse.getTrueVersion();
								versionUrl = versionResponse
										.getDownloadUrl_Android();
								updateNewVersion.setVisibility(View.VISIBLE);
								if (this != null
										&& updateNewVersion != null
										&& DPLoadMoreFragment.this
												.getActivity() != null) {
									updateNewVersion
											.setText(getActivity()
													.getString(
															R.string.myshops_setup_new_version)
													+ versionResponse
															.getLastVersion());
								}
								newVersionName = versionResponse
										.getLastVersion();
								updateNewVersion
										.setOnClickListener(DPLoadMoreFragment.this);
								updataVersionDescription = versionResponse
										.getDescription();
							}

						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() != null) {
							((DPChiefActivity) getActivity())
									.cancelLoadingProgress();
							DPUIUtils.getInstance().showToast(
									DPLoadMoreFragment.this.getActivity(),
									R.string.http_error_service_client);
						}
					}
				});
	}

	/**
	 * Returns 0 if the package lookup throws. Any positive server version then counts as newer,
	 * both here and in the click check.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			oldVersion = info.versionCode;
			versionCode = oldVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 注销
	 */
	public void logoutApp() {
		((DpApplication) getActivity().getApplication()).handler
				.sendEmptyMessage(DPConstants.SET_NULL_ALIAS);
		// The application handler is first asked to clear the push alias. CLEAR_TOP then removes
		// activities above an existing login screen in the task before showing it.
		Intent startMain = new Intent(getActivity(), DPLoginActivity.class);
		startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startMain);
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

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the order tiles and preview row after returning from the screen one of them
		// opened.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode. Only RESULT_CANCELED coming back from the shop-info screen
		// triggers a new shop-info request; RESULT_OK does nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			break;
		case Activity.RESULT_CANCELED:
			if (requestCode == DPConstants.START_ACTIVITY.FROM_SHOP_TO_SHOP_SETTING_ACTIVITY) {
				getShopInfoMethod(DPSharedPreferences
						.getInstance(getActivity()).getStringDefaultValue(
								"token"), DPResourceUtil
						.getDateFormatString(new Date()));

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null when the key ownerId + "workbench" is missing or empty; otherwise it parses the
	 * stored JSON into a model. Callers call it once to test and again to render, so the stored
	 * string is parsed twice.
	 */
	public DPFragmentWorkBenchModel readCacheFromShare() {
		DPFragmentWorkBenchModel workBenchModel = null;
		if (null != DPSharedPreferences.getInstance(getActivity())
				.getStringDefaultValue(ownerId + "workbench")
				&& !DPSharedPreferences.getInstance(getActivity())
						.getStringDefaultValue(ownerId + "workbench").equals(
								"")) {
			String content = DPSharedPreferences.getInstance(getActivity())
					.getStringDefaultValue(ownerId + "workbench");
			DPFragmentWorkBenchResponse response = new DPFragmentWorkBenchResponse(
					content);
			if (response != null) {
				workBenchModel = response.getWorkBenchModel();
			}
		}
		return workBenchModel;
	}

	/**
	 * 显示缓冲保存在本地的内容
	 */
	public void showShopInfo(DPFragmentWorkBenchModel workBenchModel) {
		// The header is filled only for a non-null model: the shop name, or "" when absent. The
		// account line is roleName + ":" + accountId, such as "Owner:1001", or "" when the account
		// id is empty. It also remembers the model for the preview-store row.
		if (workBenchModel != null) {
			workBenchModelShop = workBenchModel;
			if (workBenchModel.getShopName() != null
					&& !workBenchModel.getShopName().equals("")) {
				loadmoreShopNameTv.setText(workBenchModel.getShopName());
			} else {
				loadmoreShopNameTv.setText("");
			}
			if (workBenchModel.getUserAccountId() != null
					&& !workBenchModel.getUserAccountId().equals("")) {
				loadmoreShopAccountTv.setText(workBenchModel.getRoleName()
						+ ":" + workBenchModel.getUserAccountId());
			} else {
				loadmoreShopAccountTv.setText("");
			}
			
		}
		
		// Each count is written as its value plus "" to turn it into text, and a null count shows
		// "0".
		if (workBenchModel.getWaitPayOrderCount() != null) {
			payMoneyTv.setText(workBenchModel.getWaitPayOrderCount() + "");
		} else {
			payMoneyTv.setText("0");
		}
		if (workBenchModel.getGetMoneyOrderCount() != null) {
			getMoneyTv.setText(workBenchModel.getGetMoneyOrderCount() + "");
		} else {
			getMoneyTv.setText("0");
		}
		if (workBenchModel.getPayedOrderCount() != null) {
			sendGoodsTv.setText(workBenchModel.getPayedOrderCount() + "");
		} else {
			sendGoodsTv.setText("0");
		}
		if (workBenchModel.getSendedOrderCount() != null) {
			getGoodsTv.setText(workBenchModel.getSendedOrderCount() + "");
		} else {
			getGoodsTv.setText("0");
		}
	}

	/**
	 * 获取店铺信息
	 */
	private void getShopInfoMethod(String token, String timeStamp) {
		// Fetches shop details only to set the header logo. A non-empty logo URL is loaded through
		// FinalBitmap with the default notice image for loading and failure; otherwise the default
		// image is set as the icon background.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getShopInfo");
		arrayMD5.add("cmd=getShopInfo");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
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
						Log.d(TAG, t);
						DPMyshopResponse myshopResponse = new DPMyshopResponse(
								t);
						if (myshopResponse != null
								&& DPBaseResponse.differentResponse(
										myshopResponse,
										DPLoadMoreFragment.this.getActivity())) {
							if (myshopResponse.getMyshop() != null) {
								sellerShopInfo = myshopResponse.getMyshop();
								if (sellerShopInfo != null && !"".equals(sellerShopInfo.getShopLogo())) {
									FinalBitmap
											.create(getActivity())
											.configLoadfailImage(
													R.drawable.seller_img_notice_default)
											.configLoadingImage(
													R.drawable.seller_img_notice_default)
											.display(loadmoreShopIcon,
													sellerShopInfo.getShopLogo());
								} else {
									loadmoreShopIcon
											.setBackgroundResource(R.drawable.seller_img_notice_default);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failure only calls the base handler, so the current icon stays as it
						// is.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
}
