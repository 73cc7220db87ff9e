/*
 * Shows a seller's visitor and sales statistics in two switchable sections, for one of four
 * periods picked from a drop-down popup under the title bar. The traffic section fills six visitor
 * counters from one request and three goods lists, one per ViewPager page, from a second request
 * keyed by flag. The sales section chains an order-count request into a paged order-list request,
 * which supports pull to refresh and load more using a time cursor. The shared fields optimalTime,
 * isBrowse, flag and position decide what each click reloads. Every request goes through
 * DPHttpUtils with the stored token and the current formatted date.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.adapter.DPSaleStatisticsOrderListAdapter;
import com.dravelia.seller.adapter.DPShopInstructionAdapter;
import com.dravelia.seller.adapter.DPVisitorStatisticsGoodsAdapter;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.datamodel.DPSaleStatisticsModel;
import com.dravelia.seller.datamodel.DPVisitorStatisticsModel;
import com.dravelia.seller.dataresponse.DPSaleStatisticsOrderListResponse;
import com.dravelia.seller.dataresponse.DPSaleStatisticsResponse;
import com.dravelia.seller.dataresponse.DPVisitorStatisticsGoodsResponse;
import com.dravelia.seller.dataresponse.DPVisitorStatisticsResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPMyViewPager;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 访客和销售统计
 */
public class DPVisitorStatisticsActivity extends DPParentActivity implements View.OnClickListener, DPXListView.IDPXListViewListener {
	
	/**
	 * Tag for the Log.d call that writes each raw response body.
	 */
	protected static final String TAG = DPVisitorStatisticsActivity.class.getSimpleName();
	
	/**
	 * Holds the three page views (goods, buy, cart), in that order, handed to the pager adapter in
	 * initViewPager.
	 */
	private ArrayList<View> viewpagerList;// 将要分页显示的View装入数组中
	private DPMyViewPager visitor_statistics_show_goods_list_vp;
	private TextView visitor_traffic_statistics_tv,visitor_sales_statistics_tv;
	private ImageView visitor_traffic_statistics_iv,visitor_sales_statistics_iv;
	private LinearLayout visitor_traffic_statistics_ll,visitor_sales_statistics_ll;
	/**
	 * Loaded in onCreate. Red marks the selected section tab, blue marks the selected period row
	 * in the popup, and gray marks everything else.
	 */
	private ColorStateList gray,red,blue;
	private TextView visitor_statistics_visitor_count_tv,visitor_statistics_visitor_count_from_inside_tv,visitor_statistics_visitor_count_from_outside_tv,
	visitor_statistics_browse_shop_count_tv,visitor_statistics_browse_shop_count_from_inside_tv,visitor_statistics_browse_shop_count_from_outside_tv,
	visitor_statistics_browse_goods_tv,visitor_statistics_immediately_buy_goods_tv,visitor_statistics_add_goods_to_shopcar_tv;
	private LinearLayout visitor_sales_statistics_total_ll,visitor_traffic_statistics_total_ll;
	
	/**
	 * Backing lists for the three pager pages. Each stays null until its first goods response,
	 * which becomes the list itself; later responses are appended.
	 */
	private ArrayList<DPGoodsModel> goodsList,buyList,cartList;// 商品关注
	private DPXListView goodsListview,buyListview,shopCarListview;
	
	private ImageView couponIv;							 // 动画图片
	/**
	 * Set by InitImageView so the indicator starts centered under the first third of the screen;
	 * see the worked example there.
	 */
	private int offset = 0;								 // 动画图片偏移量
	/**
	 * Page index (0 to 2) that the indicator currently sits under. showPagerWithPosition animates
	 * from here to the new page and then updates it.
	 */
	private int currIndex = 0;							 // 当前页卡编号
	private int bmpW;									 // 动画图片宽度
	/**
	 * Holds "" for today and "1", "7" or "30" for the other periods. An empty value leaves the
	 * optimalTime parameter out of every request.
	 */
	private String optimalTime = "";					 // 几日统计
	/**
	 * Null until the period popup is first opened. showPopupWindow replaces it with a new instance
	 * on every open.
	 */
	private PopupWindow pop;
	private DPXListView visitor_statistics_order_list_statistics;
	private DPSaleStatisticsOrderListAdapter orderAdapter;
	private ArrayList<DPOrderListModel> orderList;
	
	private TextView visitor_statistics_overbooking_count_tv;// 订单数量
	private TextView visitor_statistics_order_pay_count_tv;// 待付款订单数量
	private TextView visitor_statistics_order_sended_count_tv;// 已付款订单数量
	private TextView visitor_statistics_payed_money_sum_tv;// 付款订单总金额
	private TextView visitor_statistics_average_price_count_tv;// 客单价 
	
	private TextView fragment_work_bench_myshop_turnover_statistics_today_tv;
	private TextView fragment_work_bench_myshop_turnover_statistics_yesterday_tv;
	private TextView fragment_work_bench_myshop_turnover_statistics_week_tv;
	private TextView fragment_work_bench_myshop_turnover_statistics_mounth_tv;
	/**
	 * Cursor sent as updateTime on order-list requests and taken from the last response's
	 * getLastTime. An empty value requests the first page.
	 */
	private String lastItemTime = "";
	/**
	 * Total order count reported by the last order-list response. Values below 10 switch load-more
	 * off.
	 */
	private int totalItem;
	private int pageSize = 10;
	/**
	 * Each adapter is created on the first non-null response for its page and reused after that.
	 */
	private DPVisitorStatisticsGoodsAdapter mGoodsAdapter,mBuyAdapter,mCartAdapter;
	private LinearLayout fragment_work_bench_myshop_turnover_statistics_today_ll,fragment_work_bench_myshop_turnover_statistics_yesterday_ll,fragment_work_bench_myshop_turnover_statistics_week_ll,fragment_work_bench_myshop_turnover_statistics_mounth_ll;
	private ImageView fragment_work_bench_myshop_turnover_statistics_today_iv,fragment_work_bench_myshop_turnover_statistics_yesterday_iv,fragment_work_bench_myshop_turnover_statistics_week_iv,fragment_work_bench_myshop_turnover_statistics_mounth_iv;
	/**
	 * Arrow rotations for the title tab: up when the popup opens, down when it closes. Both are
	 * built in initAnim.
	 */
	private RotateAnimation mRotateUpAnim;
	private RotateAnimation mRotateDownAnim;
	/**
	 * True while the traffic section is shown. Period clicks use it to choose between the visitor
	 * requests and the sales requests.
	 */
	private boolean isBrowse = true;
	/**
	 * Per page, the "NoDefaul" layout is shown when a loaded list is empty. The "Defaul" layout on
	 * the next line is shown before loading, and for today, and hidden once data arrives.
	 */
	private LinearLayout goodsNoDefaulImage,buyNoDefaulImage,cartNoDefaulImage,noOrdersDefaultIcon;
	private LinearLayout goodsDefaulImage,buyDefaulImage,cartDefaulImage;
	/**
	 * One of "visit", "buy" or "cart", set by showPagerWithPosition for the shown page. It is sent
	 * as the flag parameter of the goods request.
	 */
	private String flag;
	/**
	 * Last page reported by onPageSelected, starting at 0. Section and period clicks reload this
	 * page.
	 */
	private int position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is set up only when the activity has one; the back icon replaces the
		// default home indicator.
		if(getSupportActionBar()!=null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle("");
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// Called with today's label resource, which matches optimalTime starting empty.
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_statistics_today);
		}
		gray = getResources().getColorStateList(R.color.fragment_work_bench_seller_name_color);
		red = getResources().getColorStateList(R.color.goods_color_red);
		blue = getResources().getColorStateList(R.color.login_forget_hint_blue);
		// Must come before initView, since every findViewById there searches this layout.
		setContentView(R.layout.visitor_statistics_activity);
		initView();
	}
	
	/**
	 * The two tab text and icon views must be looked up before changeLeftTextViewColor colors
	 * them. initStatisticsLayout runs InitImageView before initViewPager, which already calls
	 * showPagerWithPosition(0). The initial counter request then runs with the today period.
	 */
	private void initView() {
		visitor_traffic_statistics_ll = (LinearLayout) findViewById(R.id.visitor_traffic_statistics_ll);
		visitor_traffic_statistics_tv = (TextView) findViewById(R.id.visitor_traffic_statistics_tv);
		visitor_traffic_statistics_iv = (ImageView) findViewById(R.id.visitor_traffic_statistics_iv);
		visitor_sales_statistics_ll = (LinearLayout) findViewById(R.id.visitor_sales_statistics_ll);
		visitor_sales_statistics_tv = (TextView) findViewById(R.id.visitor_sales_statistics_tv);
		visitor_sales_statistics_iv = (ImageView) findViewById(R.id.visitor_sales_statistics_iv);
		changeLeftTextViewColor();
		initStatisticsLayout();
		initSaleStatistics();
		initAnim();
		visitor_traffic_statistics_ll.setOnClickListener(this);
		visitor_sales_statistics_ll.setOnClickListener(this);
		// With no network only a toast appears, and the counters stay blank until a later click
		// reloads them.
		if(DPHttpUtils.isNet(this)){
			showLoadingProgress(this, R.string.dp_loading_tips);
			// A spinner is shown before the request, and the callback cancels it on both success
			// and failure.
			getVisitorStatisticsMethod(
					DPSharedPreferences.getInstance(this).getStringDefaultValue(
							"token"), 
					DPResourceUtil.getDateFormatString(new Date()));
		}else{
			DPUIUtils.getInstance().showToast(this, R.string.not_network);
		}
	}
	
	/**
	 * Requests the traffic counters (cmd weipiVisitNumCount) for the current period and hands the
	 * parsed model to showVisitorStatisticsMethod.
	 */
	private void getVisitorStatisticsMethod(String token, String timeStamp) {

		// Every parameter is added both to ajaxParams and, as a key=value string, to arrayMD5, and
		// both lists go to getResponseContent together.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("cmd", "weipiVisitNumCount");
		arrayMD5.add("cmd=weipiVisitNumCount");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// For today the request carries only cmd, token and timeStamp.
		if (null != optimalTime && !optimalTime.equals("")) {
			ajaxParams.put("optimalTime", optimalTime);
			arrayMD5.add("optimalTime="+optimalTime);
		}
		
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					// The overrides other than onFailure and onSuccess only delegate to
					// AjaxCallBack.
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
						// Ends the spinner the caller showed before the request, then reports the
						// failure with a toast.
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(DPVisitorStatisticsActivity.this, R.string.http_error_service_client);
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
						// The spinner is cancelled before parsing, so it also ends when
						// differentResponse rejects the response.
						cancelLoadingProgress();
						DPVisitorStatisticsResponse response = new DPVisitorStatisticsResponse(t);
						// The response is shown only when differentResponse, which is given this
						// activity, returns true.
						if(DPBaseResponse.differentResponse(response, DPVisitorStatisticsActivity.this)){
							if(null != response){
								showVisitorStatisticsMethod(response.getVisitorModel());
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
	 * Requests the order counters (cmd weipiOrderCount). On success it shows them and then chains
	 * the first order-list request, so the two run in sequence.
	 */
	private void getSaleStatisticsMethod(String token, String timeStamp) {

		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("cmd", "weipiOrderCount");
		arrayMD5.add("cmd=weipiOrderCount");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// Same optional period parameter as in the visitor request, so both reflect the period
		// picked in the popup.
		if (null != optimalTime && !optimalTime.equals("")) {
			ajaxParams.put("optimalTime", optimalTime);
			arrayMD5.add("optimalTime="+optimalTime);
		}
		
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
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(DPVisitorStatisticsActivity.this, R.string.http_error_service_client);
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
						// This success path does not cancel the spinner; the chained order-list
						// request cancels it when it finishes.
						super.onSuccess(t);
						Log.d(TAG, t);
						DPSaleStatisticsResponse saleResponse = new DPSaleStatisticsResponse(t);
						if(DPBaseResponse.differentResponse(saleResponse, DPVisitorStatisticsActivity.this)){
							if(null != saleResponse){
								showSaleStatisticsMethod(saleResponse.getSaleModel());
								// The argument order is timeStamp then token, which matches
								// getSaleStaristicsForOrderList rather than this method. Callers
								// reset lastItemTime to "" beforehand, so this fetches the first
								// page.
								getSaleStaristicsForOrderList(
										timeStamp,
										token,
										lastItemTime,
										String.valueOf(pageSize));
							}
						}else{
							// No chained request runs here, so the spinner must be cancelled now.
							cancelLoadingProgress();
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
	 * Writes the three order counts as given, or blanks them when null or empty. The two amounts
	 * are prefixed with the order_good_money label and formatted by getDeciDouble. A null model
	 * leaves all five views unchanged.
	 */
	protected void showSaleStatisticsMethod(DPSaleStatisticsModel saleModel) {
		if(null != saleModel){
			if(null != saleModel.getAllOrderCount() && !saleModel.getAllOrderCount().equals("")){
				visitor_statistics_overbooking_count_tv.setText(saleModel.getAllOrderCount());
			}else{
				visitor_statistics_overbooking_count_tv.setText("");
			}
			if(null != saleModel.getWaitPayOrderCount() && !saleModel.getWaitPayOrderCount().equals("")){
				visitor_statistics_order_pay_count_tv.setText(saleModel.getWaitPayOrderCount());
			}else{
				visitor_statistics_order_pay_count_tv.setText("");
			}
			if(null != saleModel.getPayedOrderCount() && !saleModel.getPayedOrderCount().equals("")){
				visitor_statistics_order_sended_count_tv.setText(saleModel.getPayedOrderCount());
			}else{
				visitor_statistics_order_sended_count_tv.setText("");
			}
			// Both the check and the shown value go through getDeciDouble. When the check fails,
			// only the label is shown with no amount.
			if(null != DPResourceUtil.getDeciDouble(saleModel.getOrderSaleAmount()) && !DPResourceUtil.getDeciDouble(saleModel.getOrderSaleAmount()).equals("")){
				visitor_statistics_payed_money_sum_tv.setText(DPResourceUtil.getString(this, R.string.order_good_money)+DPResourceUtil.getDeciDouble(Double.valueOf(saleModel.getOrderSaleAmount())));
			}else{
				visitor_statistics_payed_money_sum_tv.setText(String.valueOf(DPResourceUtil.getString(this, R.string.order_good_money)));
			}
			if(null != DPResourceUtil.getDeciDouble(saleModel.getSaleAmountPreUser()) && !DPResourceUtil.getDeciDouble(saleModel.getSaleAmountPreUser()).equals("")){
				visitor_statistics_average_price_count_tv.setText(DPResourceUtil.getString(this, R.string.order_good_money)+DPResourceUtil.getDeciDouble(Double.valueOf(saleModel.getSaleAmountPreUser())));
			}else{
				visitor_statistics_average_price_count_tv.setText(String.valueOf(DPResourceUtil.getString(this, R.string.order_good_money)));
				
			}
		}
	}

	/**
	 * Copies the six visitor counters from the model into their text views, and blanks any value
	 * that is null or empty. A null model leaves the old numbers in place.
	 */
	private void showVisitorStatisticsMethod(DPVisitorStatisticsModel visitorModel) {
		if(null != visitorModel){
			if(null != visitorModel.getVisitUv() && !visitorModel.getVisitUv().equals("")){
				visitor_statistics_visitor_count_tv.setText(visitorModel.getVisitUv());
			}else{
				visitor_statistics_visitor_count_tv.setText("");
			}
			if(null != visitorModel.getVisitUvInside() && !visitorModel.getVisitUvInside().equals("")){
				visitor_statistics_visitor_count_from_inside_tv.setText(visitorModel.getVisitUvInside());
			}else{
				visitor_statistics_visitor_count_from_inside_tv.setText("");
			}
			if(null != visitorModel.getVisitUvOutSide() && !visitorModel.getVisitUvOutSide().equals("")){
				visitor_statistics_visitor_count_from_outside_tv.setText(visitorModel.getVisitUvOutSide());
			}else{
				visitor_statistics_visitor_count_from_outside_tv.setText("");
			}
			if(null != visitorModel.getVisitPv() && !visitorModel.getVisitPv().equals("")){
				visitor_statistics_browse_shop_count_tv.setText(visitorModel.getVisitPv());
			}else{
				visitor_statistics_browse_shop_count_tv.setText("");
			}
			if(null != visitorModel.getVisitPvInside() && !visitorModel.getVisitPvInside().equals("")){
				visitor_statistics_browse_shop_count_from_inside_tv.setText(visitorModel.getVisitPvInside());
			}else{
				visitor_statistics_browse_shop_count_from_inside_tv.setText("");
			}
			if(null != visitorModel.getVisitPvOutside() && !visitorModel.getVisitPvOutside().equals("")){
				visitor_statistics_browse_shop_count_from_outside_tv.setText(visitorModel.getVisitPvOutside());
			}else{
				visitor_statistics_browse_shop_count_from_outside_tv.setText("");
			}
		}
		
	}

	/**
	 * Both rotations pivot on the arrow's center and last 180 ms. fillAfter keeps the arrow at its
	 * final angle instead of snapping back.
	 */
	private void initAnim(){
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(180);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(180);
		mRotateDownAnim.setFillAfter(true);
	}
	
	/**
	 * Decodes the indicator drawable only to read its width. offset then centers it within a third
	 * of the screen. For example, a 1080 px screen and a 120 px bitmap give (360 - 120) / 2 = 120,
	 * and that x shift is applied through the image matrix.
	 */
	private void InitImageView() {
		couponIv = (ImageView) findViewById(R.id.visitor_statistics_vp_bottom_icon);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_list_top_iv).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		couponIv.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the popup is open on back, the arrow is turned down here, and the key still goes on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(null != pop && pop.isShowing()){
				tabImageView.clearAnimation();
				tabImageView.startAnimation(mRotateDownAnim);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onSelectBtnClick(View v) {
		super.onSelectBtnClick(v);
		switch (v.getId()) {
		case R.id.app_actionbar_middle_tab_text:
			// Must run before changeTabTextColor, because it creates the popup text and marker
			// views that method colors. On the first open those fields are still null.
			showPopupWindow();
			// Compares the trimmed tab title with four fixed period labels. When none matches, no
			// row in the popup is highlighted.
			if(tabTextView.getText().toString().trim().equals("今日统计")){
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_today_tv);
			}else if(tabTextView.getText().toString().trim().equals("昨日统计")){
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_tv);
			}else if(tabTextView.getText().toString().trim().equals("7日统计")){
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_week_tv);
			}else if(tabTextView.getText().toString().trim().equals("30日统计")){
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_tv);
			}
			tabImageView.clearAnimation();
			// Rotates the arrow up while the popup is shown; the popup's dismiss listener turns it
			// back.
			tabImageView.startAnimation(mRotateUpAnim);
			break;
		// Switches to the traffic section. It recomputes the indicator start, swaps the visible
		// totals layout and reloads the counters and the current goods page.
		case R.id.visitor_traffic_statistics_ll:
			changeLeftTextViewColor();
			
			isBrowse = true;
			InitImageView();
			visitor_sales_statistics_total_ll.setVisibility(View.GONE);
			visitor_traffic_statistics_total_ll.setVisibility(View.VISIBLE);
			
			if(DPHttpUtils.isNet(this)){
				showLoadingProgress(this, R.string.dp_loading_tips);
				getVisitorStatisticsMethod(
						DPSharedPreferences.getInstance(this).getStringDefaultValue(
								"token"), 
						DPResourceUtil.getDateFormatString(new Date()));
				// Reloads the goods list of the page last selected, using the current period.
				showPagerWithPosition(position);
			}else{
				DPUIUtils.getInstance().showToast(this, R.string.not_network);
			}
			
			break;
		// Switches to the sales section. It clears the cursor and orderList first, so the chained
		// order-list request starts again from page one instead of appending.
		case R.id.visitor_sales_statistics_ll:
			changeRightTextViewColor();
			
			lastItemTime = "";
			isBrowse = false;
			visitor_sales_statistics_total_ll.setVisibility(View.VISIBLE);
			visitor_traffic_statistics_total_ll.setVisibility(View.GONE);
			if(DPHttpUtils.isNet(this)){
				if(null != orderList && orderList.size() > 0){
					orderList.clear();
				}
				showLoadingProgress(this, R.string.dp_loading_tips);
				getSaleStatisticsMethod(
						DPSharedPreferences.getInstance(this).getStringDefaultValue(
								"token"), 
						DPResourceUtil.getDateFormatString(new Date()));
			}else{
				DPUIUtils.getInstance().showToast(this, R.string.not_network);
			}
			
			break;
		// The three title text views move the pager. The page listener then runs
		// showPagerWithPosition when the page actually changes.
		case R.id.visitor_statistics_browse_goods_tv:
			visitor_statistics_show_goods_list_vp.setCurrentItem(0);
			break;
		case R.id.visitor_statistics_immediately_buy_goods_tv:
			visitor_statistics_show_goods_list_vp.setCurrentItem(1);
			break;
		case R.id.visitor_statistics_add_goods_to_shopcar_tv:
			visitor_statistics_show_goods_list_vp.setCurrentItem(2);
			break;
		// The four period rows only get listeners inside showPopupWindow, so pop is non-null
		// whenever one of these cases runs.
		case R.id.fragment_work_bench_myshop_turnover_statistics_today_ll:
			// Empty means today, so every request below omits optimalTime.
			optimalTime = "";
			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_statistics_today);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);
			// Unlike the other periods, today does not call showPagerWithPosition. It shows the
			// current page's default layout, hides the empty layout, clears the list that flag
			// points to, and reloads only the counters.
			if(isBrowse){
				if(position == 0){
					goodsNoDefaulImage.setVisibility(View.GONE);
					goodsDefaulImage.setVisibility(View.VISIBLE);
				}else if(position == 1){
					buyDefaulImage.setVisibility(View.VISIBLE);
					buyNoDefaulImage.setVisibility(View.GONE);
				}else if(position == 2){
					cartDefaulImage.setVisibility(View.VISIBLE);
					cartNoDefaulImage.setVisibility(View.GONE);
				}
				if(flag != null && flag.equals("visit")){
					if(goodsList != null && goodsList.size() > 0){
						goodsList.clear();
						mGoodsAdapter.notifyDataSetChanged();
					}
				}else if(flag != null && flag.equals("buy")){
					if(buyList != null && buyList.size() > 0){
						buyList.clear();
						mBuyAdapter.notifyDataSetChanged();
					}
				}else if(flag != null && flag.equals("cart")){
					if(cartList != null && cartList.size() > 0){
						cartList.clear();
						mCartAdapter.notifyDataSetChanged();
					}
				}
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getVisitorStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}else{
				// The sales branch is the same for all four periods: reset the cursor, drop the
				// loaded orders and refetch the counts, which chains the first page.
				lastItemTime = "";
				if(null != orderList && orderList.size() > 0){
					orderList.clear();
				}
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getSaleStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}
			break;
		case R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_ll:
			// The other periods set a non-empty value, so showPagerWithPosition below also
			// requests the goods list for the shown page.
			optimalTime = "1";
			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_statistics_yesterday);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);
			if(isBrowse){
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getVisitorStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
					showPagerWithPosition(position);
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}else{
				lastItemTime = "";
				if(null != orderList && orderList.size() > 0){
					orderList.clear();
				}
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getSaleStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}
			break;
		case R.id.fragment_work_bench_myshop_turnover_statistics_week_ll:
			// Same flow as yesterday, with a seven-day period value.
			optimalTime = "7";
			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_statistics_week);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);
			if(isBrowse){
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getVisitorStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
					showPagerWithPosition(position);
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}else{
				lastItemTime = "";
				if(null != orderList && orderList.size() > 0){
					orderList.clear();
				}
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getSaleStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}
			break;
		case R.id.fragment_work_bench_myshop_turnover_statistics_mounth_ll:
			// Same flow as yesterday, with a thirty-day period value.
			optimalTime = "30";
			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_statistics_mounth);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);
			if(isBrowse){
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getVisitorStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
					showPagerWithPosition(position);
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}else{
				lastItemTime = "";
				if(null != orderList && orderList.size() > 0){
					orderList.clear();
				}
				if(DPHttpUtils.isNet(this)){
					showLoadingProgress(this, R.string.dp_loading_tips);
					getSaleStatisticsMethod(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.not_network);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the row with the matching id the blue color and a visible marker, and makes the other
	 * three gray with hidden markers. An unknown id changes nothing.
	 */
	private void changeTabTextColor(int id) {

		if(id == R.id.fragment_work_bench_myshop_turnover_statistics_today_tv){
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(blue);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(gray);
			
			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.VISIBLE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.GONE);
		}else if(id == R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_tv){
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(blue);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(gray);
			

			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.VISIBLE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.GONE);
		}else if(id == R.id.fragment_work_bench_myshop_turnover_statistics_week_tv){
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(blue);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(gray);
			
			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.VISIBLE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.GONE);
		}else if(id == R.id.fragment_work_bench_myshop_turnover_statistics_mounth_tv){
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(blue);
			
			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Marks the traffic tab as selected (red text and red icon) and greys out the sales tab.
	 */
	private void changeLeftTextViewColor(){
		visitor_traffic_statistics_tv.setTextColor(red);
		visitor_traffic_statistics_iv.setBackgroundResource(R.drawable.visitor_traffic_statistics_iv_red);
		visitor_sales_statistics_tv.setTextColor(gray);
		visitor_sales_statistics_iv.setBackgroundResource(R.drawable.visitor_traffic_statistics_iv_gray);
	}
	
	/**
	 * The mirror image of changeLeftTextViewColor: the sales tab is red and the traffic tab is
	 * gray.
	 */
	private void changeRightTextViewColor(){
		visitor_traffic_statistics_tv.setTextColor(gray);
		visitor_traffic_statistics_iv.setBackgroundResource(R.drawable.visitor_traffic_statistics_iv_gray);
		visitor_sales_statistics_tv.setTextColor(red);
		visitor_sales_statistics_iv.setBackgroundResource(R.drawable.visitor_traffic_statistics_iv_red);
	}
	
	/**
	 * Binds the sales section views. The order list gets pull-to-refresh and load-more, with this
	 * activity as listener, so onRefresh and onLoadMore drive its paging.
	 */
	private void initSaleStatistics(){
		visitor_sales_statistics_total_ll = (LinearLayout) findViewById(R.id.visitor_sales_statistics_total_ll);
		visitor_statistics_overbooking_count_tv = (TextView) findViewById(R.id.visitor_statistics_overbooking_count_tv);
		visitor_statistics_order_pay_count_tv = (TextView) findViewById(R.id.visitor_statistics_order_pay_count_tv);
		visitor_statistics_order_sended_count_tv = (TextView) findViewById(R.id.visitor_statistics_order_sended_count_tv);
		visitor_statistics_payed_money_sum_tv  =(TextView) findViewById(R.id.visitor_statistics_payed_money_sum_tv);
		visitor_statistics_average_price_count_tv= (TextView) findViewById(R.id.visitor_statistics_average_price_count_tv);
		visitor_statistics_order_list_statistics = (DPXListView) findViewById(R.id.visitor_statistics_order_list_statistics);
		noOrdersDefaultIcon = (LinearLayout) findViewById(R.id.listview_for_viewpager_item_no_orders_default_ll);
		visitor_statistics_order_list_statistics.setPullLoadEnable(true);// 加载更多开启
		visitor_statistics_order_list_statistics.setPullRefreshEnable(true);// 刷新开启
		visitor_statistics_order_list_statistics.setDPXListViewListener(this);
	}
	
	/**
	 * Binds the traffic section views. InitImageView must run before initViewPager, because
	 * initViewPager calls showPagerWithPosition(0), which reads offset, bmpW and couponIv.
	 */
	private void initStatisticsLayout(){
		visitor_traffic_statistics_total_ll = (LinearLayout) findViewById(R.id.visitor_traffic_statistics_total_ll);
		visitor_statistics_visitor_count_tv = (TextView) findViewById(R.id.visitor_statistics_visitor_count_tv);
		visitor_statistics_visitor_count_from_inside_tv = (TextView) findViewById(R.id.visitor_statistics_visitor_count_from_inside_tv);
		visitor_statistics_visitor_count_from_outside_tv = (TextView) findViewById(R.id.visitor_statistics_visitor_count_from_outside_tv);
		visitor_statistics_browse_shop_count_tv = (TextView) findViewById(R.id.visitor_statistics_browse_shop_count_tv);
		visitor_statistics_browse_shop_count_from_inside_tv = (TextView) findViewById(R.id.visitor_statistics_browse_shop_count_from_inside_tv);
		visitor_statistics_browse_shop_count_from_outside_tv = (TextView) findViewById(R.id.visitor_statistics_browse_shop_count_from_outside_tv);
		visitor_statistics_browse_goods_tv = (TextView) findViewById(R.id.visitor_statistics_browse_goods_tv);
		visitor_statistics_immediately_buy_goods_tv = (TextView) findViewById(R.id.visitor_statistics_immediately_buy_goods_tv);
		visitor_statistics_add_goods_to_shopcar_tv = (TextView) findViewById(R.id.visitor_statistics_add_goods_to_shopcar_tv);
		visitor_statistics_show_goods_list_vp = (DPMyViewPager) findViewById(R.id.visitor_statistics_show_goods_list_vp);
		visitor_statistics_browse_goods_tv.setOnClickListener(this);
		visitor_statistics_immediately_buy_goods_tv.setOnClickListener(this);
		visitor_statistics_add_goods_to_shopcar_tv.setOnClickListener(this);
		InitImageView();
		initViewPager();
	}
	
	/**
	 * 初始化ViewPager分页
	 */
	private void initViewPager() {
		// All three pages are inflated from one layout, so each lookup below is made on its own
		// page view to get that page's copy of each id.
		LayoutInflater inflater = LayoutInflater.from(this);
		View goodsView = inflater.inflate(R.layout.visitor_statistics_viewpager_item, null);
		View buyView = inflater.inflate(R.layout.visitor_statistics_viewpager_item, null);
		View shopCartView = inflater.inflate(R.layout.visitor_statistics_viewpager_item, null);
		
		viewpagerList = new ArrayList<View>();
		viewpagerList.add(goodsView);
		viewpagerList.add(buyView);
		viewpagerList.add(shopCartView);
		visitor_statistics_show_goods_list_vp.setAdapter(new DPShopInstructionAdapter(viewpagerList));
		goodsDefaulImage = (LinearLayout) goodsView.findViewById(R.id.listview_for_viewpager_item_ll);
		buyDefaulImage = (LinearLayout) buyView.findViewById(R.id.listview_for_viewpager_item_ll);
		cartDefaulImage = (LinearLayout) shopCartView.findViewById(R.id.listview_for_viewpager_item_ll);
		goodsNoDefaulImage = (LinearLayout) goodsView.findViewById(R.id.listview_for_viewpager_item_no_data_default_ll);
		buyNoDefaulImage = (LinearLayout) buyView.findViewById(R.id.listview_for_viewpager_item_no_data_default_ll);
		cartNoDefaulImage = (LinearLayout) shopCartView.findViewById(R.id.listview_for_viewpager_item_no_data_default_ll);
		
		goodsListview = (DPXListView) goodsView.findViewById(R.id.listview_for_viewpager_item);
		// The goods lists show one response without paging, so both pulls are off and the footer
		// is hidden.
		goodsListview.setPullLoadEnable(false);
		goodsListview.setPullRefreshEnable(false);
		goodsListview.mFooterView.hide();
		buyListview = (DPXListView) buyView.findViewById(R.id.listview_for_viewpager_item);
		buyListview.setPullLoadEnable(false);
		buyListview.setPullRefreshEnable(false);
		buyListview.mFooterView.hide();
		shopCarListview = (DPXListView) shopCartView.findViewById(R.id.listview_for_viewpager_item);
		shopCarListview.setPullLoadEnable(false);
		shopCarListview.setPullRefreshEnable(false);
		shopCarListview.mFooterView.hide();
		// showPagerWithPosition(0) is called directly here because the page listener is only
		// attached afterwards and would not report this first page.
		visitor_statistics_show_goods_list_vp.setCurrentItem(0);
		showPagerWithPosition(0);
		visitor_statistics_show_goods_list_vp
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// The page is stored in the field before loading it, so later section and
						// period clicks reload this same page.
						position = arg0;
						showPagerWithPosition(arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		goodsListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent goodsDetail = new Intent(DPVisitorStatisticsActivity.this, DPWebViewActivity.class);  
				// Row positions are one higher than the goods list index, hence position - 1. The
				// detail URL is PREVIEWGOODSURL followed by the goods id, and the source
				// activity's name is passed along.
				goodsDetail.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsList.get(position - 1).getGoodId());
				goodsDetail.putExtra("fromActivity", DPVisitorStatisticsActivity.class.getSimpleName());
				startActivity(goodsDetail); 
			}
		});
		buyListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent buyDetail = new Intent(DPVisitorStatisticsActivity.this, DPWebViewActivity.class);  
				buyDetail.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + buyList.get(position - 1).getGoodId());
				buyDetail.putExtra("fromActivity", DPVisitorStatisticsActivity.class.getSimpleName());
				startActivity(buyDetail); 
			}
			
		});
		shopCarListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent shopCarDetail = new Intent(DPVisitorStatisticsActivity.this, DPWebViewActivity.class);  
				shopCarDetail.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + cartList.get(position - 1).getGoodId());
				shopCarDetail.putExtra("fromActivity", DPVisitorStatisticsActivity.class.getSimpleName());
				startActivity(shopCarDetail); 
			}
		});
	}
	
	/**
	 * 手动滑动和手动点击ViewPager切页及标题栏处理
	 */
	private void showPagerWithPosition(int position) {
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		Animation animation = null;
		switch (position) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			// flag must be set before the request, because getVisitorStaristicsForGoodsInfo reads
			// it to build the request.
			flag = "visit";
			if(DPHttpUtils.isNet(this)){
				// The goods list is requested only for a non-empty period. For today the list is
				// cleared and the default layout is shown, with no request.
				if(optimalTime != null && !optimalTime.equals("")){
					// The parameter shadows the position field. Inside case 0 it is always 0, so
					// only the goods page's layout is changed.
					if(position == 0){
						goodsDefaulImage.setVisibility(View.GONE);
					}else if(position == 1){
						buyDefaulImage.setVisibility(View.GONE);
					}else if(position == 2){
						cartDefaulImage.setVisibility(View.GONE);
					}
					if(goodsList != null && goodsList.size() > 0){
						goodsList.clear();
						mGoodsAdapter.notifyDataSetChanged();
					}
					getVisitorStaristicsForGoodsInfo(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					if(goodsList != null && goodsList.size() > 0){
						goodsList.clear();
						mGoodsAdapter.notifyDataSetChanged();
					}
					if(position == 0){
						goodsDefaulImage.setVisibility(View.VISIBLE);
					}else if(position == 1){
						buyDefaulImage.setVisibility(View.VISIBLE);
					}else if(position == 2){
						cartDefaulImage.setVisibility(View.VISIBLE);
					}
				}
			}else{
				DPUIUtils.getInstance().showToast(this, R.string.not_network);
			}
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			flag = "buy";
			if(DPHttpUtils.isNet(this)){
				if(optimalTime != null && !optimalTime.equals("")){
					if(position == 0){
						goodsDefaulImage.setVisibility(View.GONE);
					}else if(position == 1){
						buyDefaulImage.setVisibility(View.GONE);
					}else if(position == 2){
						cartDefaulImage.setVisibility(View.GONE);
					}
					if(buyList != null && buyList.size() > 0){
						buyList.clear();
						mBuyAdapter.notifyDataSetChanged();
					}
					getVisitorStaristicsForGoodsInfo(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					if(buyList != null && buyList.size() > 0){
						buyList.clear();
						mBuyAdapter.notifyDataSetChanged();
					}
					if(position == 0){
						goodsDefaulImage.setVisibility(View.VISIBLE);
					}else if(position == 1){
						buyDefaulImage.setVisibility(View.VISIBLE);
					}else if(position == 2){
						cartDefaulImage.setVisibility(View.VISIBLE);
					}
				}
			}else{
				DPUIUtils.getInstance().showToast(this, R.string.not_network);
			}
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			flag = "cart";
			if(DPHttpUtils.isNet(this)){
				if(optimalTime != null && !optimalTime.equals("")){
					if(position == 0){
						goodsDefaulImage.setVisibility(View.GONE);
					}else if(position == 1){
						buyDefaulImage.setVisibility(View.GONE);
					}else if(position == 2){
						cartDefaulImage.setVisibility(View.GONE);
					}
					if(cartList != null && cartList.size() > 0){
						cartList.clear();
						mCartAdapter.notifyDataSetChanged();
					}
					getVisitorStaristicsForGoodsInfo(
							DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"token"), 
							DPResourceUtil.getDateFormatString(new Date()));
				}else{
					if(cartList != null && cartList.size() > 0){
						cartList.clear();
						mCartAdapter.notifyDataSetChanged();
					}
					if(position == 0){
						goodsDefaulImage.setVisibility(View.VISIBLE);
					}else if(position == 1){
						buyDefaulImage.setVisibility(View.VISIBLE);
					}else if(position == 2){
						cartDefaulImage.setVisibility(View.VISIBLE);
					}
				}
			}else{
				DPUIUtils.getInstance().showToast(this, R.string.not_network);
			}
			break;
		default:
			break;
		}

		// currIndex is updated only after the animation is built from the old value. When the page
		// has not changed, animation stays null and the indicator does not move.
		currIndex = position;
		if (null != animation) {
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The indicator slide lasts 300 ms.
			animation.setDuration(300);
			couponIv.startAnimation(animation);
		}
	}
	
	/**
	 * 创建并显示日期选择弹出框
	 */
	private void showPopupWindow() {
		// A new popup is built on each open, and all eight row and text fields plus the four
		// markers are reassigned to its views.
		pop = new PopupWindow(this);
		// Turns the arrow down however the popup closes, whether by a row click, a tap on the
		// backdrop or back.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tabImageView.clearAnimation();
				tabImageView.startAnimation(mRotateDownAnim);
			}
		});
		View conentView = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.weipi_visitor_statistics_for_pop_layout, null);
		fragment_work_bench_myshop_turnover_statistics_today_tv = (TextView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_today_tv);
		fragment_work_bench_myshop_turnover_statistics_yesterday_tv = (TextView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_tv);
		fragment_work_bench_myshop_turnover_statistics_week_tv = (TextView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_week_tv);
		fragment_work_bench_myshop_turnover_statistics_mounth_tv = (TextView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_tv);
		fragment_work_bench_myshop_turnover_statistics_today_ll = (LinearLayout) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_today_ll);
		fragment_work_bench_myshop_turnover_statistics_yesterday_ll = (LinearLayout) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_ll);
		fragment_work_bench_myshop_turnover_statistics_week_ll = (LinearLayout) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_week_ll);
		fragment_work_bench_myshop_turnover_statistics_mounth_ll = (LinearLayout) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_ll);
		fragment_work_bench_myshop_turnover_statistics_today_ll.setOnClickListener(this);
		fragment_work_bench_myshop_turnover_statistics_yesterday_ll.setOnClickListener(this);
		fragment_work_bench_myshop_turnover_statistics_week_ll.setOnClickListener(this);
		fragment_work_bench_myshop_turnover_statistics_mounth_ll.setOnClickListener(this);
		fragment_work_bench_myshop_turnover_statistics_today_iv = (ImageView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_today_iv);
		fragment_work_bench_myshop_turnover_statistics_yesterday_iv = (ImageView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_iv);
		fragment_work_bench_myshop_turnover_statistics_week_iv = (ImageView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_week_iv);
		fragment_work_bench_myshop_turnover_statistics_mounth_iv = (ImageView) conentView.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_iv);
		
		pop.setContentView(conentView);
		pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// A focusable popup takes touch and key input. Touches outside it are not forwarded.
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		pop.setBackgroundDrawable(dw);// 透明背景
		// Anchored below the inherited title group view, and sized MATCH_PARENT in both
		// directions, so it covers the screen below the title.
		pop.showAsDropDown(titleGroupViewForPop);
		
		// A tap anywhere on the content that is not a period row closes the popup.
		conentView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// When the popup is open, the arrow is turned down first; the activity then finishes and
		// super still runs.
		if (id == android.R.id.home) {
			if(null != pop && pop.isShowing()){
				tabImageView.clearAnimation();
				tabImageView.startAnimation(mRotateDownAnim);
			}
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Requests the top goods (cmd getGoodsTop) for the page that flag names and the current
	 * period, and hands the list to showVisitorView.
	 */
	private void getVisitorStaristicsForGoodsInfo(String token,String timeStamp){
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getGoodsTop");
		arrayMD5.add("cmd=getGoodsTop");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("flag", flag);
		arrayMD5.add("flag=" + flag);
		if (optimalTime != null && !optimalTime.equals("")) {
			ajaxParams.put("optimalTime", optimalTime);
			arrayMD5.add("optimalTime=" + optimalTime);
		}
		// Records which page the request is for, because a swipe before the reply arrives would
		// change flag.
		final String requestFlag = flag;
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
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(DPVisitorStatisticsActivity.this, R.string.http_error_service_client);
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
						cancelLoadingProgress();
						DPVisitorStatisticsGoodsResponse goodsResponse = new DPVisitorStatisticsGoodsResponse(t);
						if(null != goodsResponse && DPBaseResponse.differentResponse(goodsResponse, DPVisitorStatisticsActivity.this)){
							// Sets flag to the page the request was made for while showVisitorView
							// runs, then restores the current value. This way a late reply fills
							// its own page's list and the visible page keeps its flag.
							String currentFlag = flag;
							flag = requestFlag;
							showVisitorView(goodsResponse.getGoodsAttentionList());
							flag = currentFlag;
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
	 * Requests one page of orders (cmd weipiOrderList). updateTime is the paging cursor and is
	 * left out when empty, which asks for the first page; pageSize is always sent.
	 */
	private void getSaleStaristicsForOrderList(String timeStamp, String token,
			String updateTime, String pageSize) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "weipiOrderList");
		arrayMD5.add("cmd=weipiOrderList");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		if (optimalTime != null && !optimalTime.equals("")) {
			ajaxParams.put("optimalTime", optimalTime);
			arrayMD5.add("optimalTime=" + optimalTime);
		}
		if (null != updateTime && !updateTime.equals("")) {
			ajaxParams.put("updateTime", updateTime);
			arrayMD5.add("updateTime=" + updateTime);
		}
		ajaxParams.put("pageSize", pageSize);
		arrayMD5.add("pageSize=" + pageSize);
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
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
						// Both the refresh and the load-more indicators are stopped, since the
						// request may have come from either gesture.
						visitor_statistics_order_list_statistics.stopLoadMore();
						visitor_statistics_order_list_statistics.stopRefresh();
						DPUIUtils.getInstance().showToast(DPVisitorStatisticsActivity.this, R.string.http_error_service_client);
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
						visitor_statistics_order_list_statistics.stopLoadMore();
						visitor_statistics_order_list_statistics.stopRefresh();
						cancelLoadingProgress();
						DPSaleStatisticsOrderListResponse orderResponse = new DPSaleStatisticsOrderListResponse(t);
						if(null != orderResponse && DPBaseResponse.differentResponse(orderResponse, DPVisitorStatisticsActivity.this)){
							// Saves the cursor for the next load-more and the total count that
							// decides whether load-more stays on.
							lastItemTime = String.valueOf(orderResponse.getLastTime());
							totalItem = orderResponse.getTotalItem();
							// Removes orders that are already loaded from the new page. For each
							// loaded order, at most its first match is removed. For example,
							// loaded A,B and a new page B,C leave only C to append. The break
							// right after remove keeps the shifted indices from being reused.
							if(null != orderList && orderList.size() > 0){
								for(int j = 0; j < orderList.size(); j++){
									for(int i = 0; i < orderResponse.getOrderList().size(); i++){
										if(orderResponse.getOrderList().get(i).getOrderNo().equals(orderList.get(j).getOrderNo())){
											orderResponse.getOrderList().remove(i);
											break;
										}
									}
								}
							}
							showSaleOrderView(orderResponse.getOrderList());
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
	 * On the first call, tempList becomes orderList itself; later calls append to it. The list or
	 * the no-orders layout is shown depending on whether anything is loaded. The adapter is
	 * created once and then only refreshed.
	 */
	protected void showSaleOrderView(ArrayList<DPOrderListModel> tempList) {
		if(null == orderList){
			orderList = new ArrayList<DPOrderListModel>();
			orderList = tempList;
		}else{
			orderList.addAll(tempList);
		}
		if(orderList.size() > 0){
			visitor_statistics_order_list_statistics.setVisibility(View.VISIBLE);
			noOrdersDefaultIcon.setVisibility(View.GONE);
		}else{
			visitor_statistics_order_list_statistics.setVisibility(View.GONE);
			noOrdersDefaultIcon.setVisibility(View.VISIBLE);
		}
		if(orderAdapter == null){
			orderAdapter = new DPSaleStatisticsOrderListAdapter(this);
			orderAdapter.setOrderList(orderList);
			visitor_statistics_order_list_statistics.setAdapter(orderAdapter);
		}else{
			orderAdapter.setOrderList(orderList);
			orderAdapter.notifyDataSetChanged();
		}
		// The threshold is the literal 10. For example, totalItem 7 hides the footer and turns
		// load-more off, while 25 shows it. Refresh stays on either way.
		if(totalItem < 10){
			visitor_statistics_order_list_statistics.setPullLoadEnable(false);
			visitor_statistics_order_list_statistics.setPullRefreshEnable(true);
			visitor_statistics_order_list_statistics.mFooterView.hide();
			visitor_statistics_order_list_statistics.hideFootView();
		}else{
			visitor_statistics_order_list_statistics.setPullLoadEnable(true);
			visitor_statistics_order_list_statistics.setPullRefreshEnable(true);
			visitor_statistics_order_list_statistics.mFooterView.show();
			visitor_statistics_order_list_statistics.showFootView();
		}
	}
	
	/**
	 * The callers in showPagerWithPosition clear a page's list before requesting it, so the append
	 * below usually fills an empty list. Once data arrives the default layout is hidden; the empty
	 * layout appears only when the list is still empty. Each adapter is created once and reused.
	 */
	private void showVisitorView(ArrayList<DPGoodsModel> tempList) {
		// flag holds the value the request was sent with while this runs, and it decides
		// which of the three lists the result fills. Only "visit", "buy" and "cart" are handled.
		if(flag.equals("visit")){
			// On the first response, the response list becomes the page's backing list.
			if(null == goodsList){
				goodsList = new ArrayList<DPGoodsModel>();
				goodsList = tempList;
			}else{
				goodsList.addAll(tempList);
			}

			if(goodsList.size() > 0){
				goodsDefaulImage.setVisibility(View.GONE);
				goodsNoDefaulImage.setVisibility(View.GONE);
			}else{
				goodsDefaulImage.setVisibility(View.GONE);
				goodsNoDefaulImage.setVisibility(View.VISIBLE);
			}
			if(mGoodsAdapter == null){
				mGoodsAdapter = new DPVisitorStatisticsGoodsAdapter(this);
				mGoodsAdapter.setGoodsList(goodsList);
				goodsListview.setAdapter(mGoodsAdapter);
			}else{
				mGoodsAdapter.setGoodsList(goodsList);
				mGoodsAdapter.notifyDataSetChanged();
			}
		}
		if(flag.equals("buy")){
			if(null == buyList){
				buyList = new ArrayList<DPGoodsModel>();
				buyList = tempList;
			}else{
				buyList.addAll(tempList);
			}
			if(buyList.size() > 0){
				buyDefaulImage.setVisibility(View.GONE);
				buyNoDefaulImage.setVisibility(View.GONE);
			}else{
				buyDefaulImage.setVisibility(View.GONE);
				buyNoDefaulImage.setVisibility(View.VISIBLE);
			}
			if(mBuyAdapter == null){
				mBuyAdapter = new DPVisitorStatisticsGoodsAdapter(this);
				mBuyAdapter.setGoodsList(buyList);
				buyListview.setAdapter(mBuyAdapter);
			}else{
				mBuyAdapter.setGoodsList(buyList);
				mBuyAdapter.notifyDataSetChanged();
			}
		}
		if(flag.equals("cart")){
			if(null == cartList){
				cartList = new ArrayList<DPGoodsModel>();
				cartList = tempList;
			}else{
				cartList.addAll(tempList);
			}
			if(cartList.size() > 0){
				cartDefaulImage.setVisibility(View.GONE);
				cartNoDefaulImage.setVisibility(View.GONE);
			}else{
				cartDefaulImage.setVisibility(View.GONE);
				cartNoDefaulImage.setVisibility(View.VISIBLE);
			}
			if(mCartAdapter == null){
				mCartAdapter = new DPVisitorStatisticsGoodsAdapter(this);
				mCartAdapter.setGoodsList(cartList);
				shopCarListview.setAdapter(mCartAdapter);
			}else{
				mCartAdapter.setGoodsList(cartList);
				mCartAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		lastItemTime = "";
		if(null != orderList && orderList.size() > 0){
			orderList.clear();
		}
		if(DPHttpUtils.isNet(this)){
			getSaleStaristicsForOrderList(
					DPResourceUtil.getDateFormatString(new Date()),
					DPSharedPreferences.getInstance(this).getStringDefaultValue(
							"token"),
					lastItemTime,
					String.valueOf(pageSize));
		}else{
			DPUIUtils.getInstance().showToast(this, R.string.not_network);
		}
	
	}

	@Override
	public void onLoadMore() {
		if(totalItem < 10){
			visitor_statistics_order_list_statistics.hideFootView();
			visitor_statistics_order_list_statistics.mFooterView.hide();
			visitor_statistics_order_list_statistics.setPullLoadEnable(false);
			visitor_statistics_order_list_statistics.setPullRefreshEnable(true);
		}else{
			visitor_statistics_order_list_statistics.showFootView();
			visitor_statistics_order_list_statistics.mFooterView.show();
			visitor_statistics_order_list_statistics.setPullLoadEnable(true);
			visitor_statistics_order_list_statistics.setPullRefreshEnable(true);
			if(DPHttpUtils.isNet(this)){
				getSaleStaristicsForOrderList(
						DPResourceUtil.getDateFormatString(new Date()),
						DPSharedPreferences.getInstance(this).getStringDefaultValue(
								"token"),
						lastItemTime,
						String.valueOf(pageSize));
			}else{
				DPUIUtils.getInstance().showToast(this, R.string.not_network);
			}
		}
	}

}
