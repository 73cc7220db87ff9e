/*
 * Shows three tabbed lists of goods statistics, for the keys "visit", "buy" and "cart", as pages 0
 * to 2 of a ViewPager with a sliding indicator image under the tab titles. A title tap or a swipe
 * selects a page; the page listener calls showPagerWithPosition, which animates the indicator and
 * sets flag, and then requests the getGoodsTop command with the stored token and today's date
 * string. The response fills the list for the current flag only while that list is still empty,
 * and tapping a row opens a web preview of that good. flag is shared state: it must be set before
 * a request is built, and it is checked again when the response arrives.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.adapter.DPShopInstructionAdapter;
import com.dravelia.seller.adapter.DPVisitorStatisticsGoodsAdapter;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.dataresponse.DPVisitorStatisticsGoodsResponse;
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
 * 店铺统计 ---》商品关注页面
 * 
 */
public class DPShopStatisticsToGoodsAttentionActivity extends DPParentActivity  {
	/**
	 * Tag used to log the raw response body in onSuccess.
	 */
	protected static final String TAG = DPShopStatisticsToGoodsAttentionActivity.class.getSimpleName();
	/** Viewpager中的内容 */
	private LinearLayout goodsDefaulImage,buyDefaulImage,cartDefaulImage,goodsNoDefaulImage,buyNoDefaulImage,
	 cartNoDefaulImage;
	private ArrayList<View> viewpagerList;
	private DPMyViewPager visitorStatisticsShowGoodsAttentionListVP;
	private DPVisitorStatisticsGoodsAdapter mGoodsAdapter, mBuyAdapter, mCartAdapter;
	private ImageView couponIv;
	private DPXListView goodsListview, buyListview, shopCarListview;
	/** viewpager标题 */
	private TextView visitorStatisticsBrowseGoodsAttentionTv, visitorStatisticsImmediatelyBuyGoodsAttentionTv, visitorStatisticsAddGoodsAttentionToShopcarTv;
	/** 各个页面存放的数据 */
	private ArrayList<DPGoodsModel> goodsList, buyList, cartList;
	private LinearLayout noOrdersDefaultIcon;
	
	/**
	 * Left margin in pixels that centers the indicator bitmap within one third of the screen
	 * width; computed once in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Width of the indicator bitmap in pixels, read from the decoded resource.
	 */
	private int bmpW;
	/**
	 * Page where the indicator currently rests; showPagerWithPosition uses it as the animation
	 * start point and then overwrites it.
	 */
	private int currIndex = 0;
	private int position;
	/**
	 * Tab key sent as the request's flag parameter and used to choose which list a response fills;
	 * "visit", "buy" and "cart" match pages 0, 1 and 2.
	 */
	private String flag = "visit";
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The action bar can be null when the theme has none, so it is set up only inside this
		// guard.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(getResources().getString(R.string.work_bench_activity_goods_attention));
		}
		// The layout must be set before initUi, because initUi looks up its views by id.
		setContentView(R.layout.activity_shop_goods_attention);
		initUi();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUi() {
		visitorStatisticsShowGoodsAttentionListVP = (DPMyViewPager) findViewById(R.id.attention_visitor_statistics_show_goods_list_vp);
		visitorStatisticsBrowseGoodsAttentionTv = (TextView) findViewById(R.id.attention_visitor_statistics_browse_goods_tv);
		visitorStatisticsImmediatelyBuyGoodsAttentionTv = (TextView) findViewById(R.id.attention_visitor_statistics_immediately_buy_goods_tv);
		visitorStatisticsAddGoodsAttentionToShopcarTv = (TextView) findViewById(R.id.attention_visitor_statistics_add_goods_to_shopcar_tv);
		visitorStatisticsBrowseGoodsAttentionTv.setOnClickListener(this);
		visitorStatisticsImmediatelyBuyGoodsAttentionTv.setOnClickListener(this);
		visitorStatisticsAddGoodsAttentionToShopcarTv.setOnClickListener(this);
		
		/** 初始化ImageView */
		InitImageView();
		/** 初始化ViewPager */
		initViewPager();
	}
	
	/**
	 * 一些点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		// Each title selects its page by index; the page change listener registered in
		// initViewPager then does the animation and the fetch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.attention_visitor_statistics_browse_goods_tv:
				visitorStatisticsShowGoodsAttentionListVP.setCurrentItem(0);
			break;
		case R.id.attention_visitor_statistics_immediately_buy_goods_tv:
				visitorStatisticsShowGoodsAttentionListVP.setCurrentItem(1);
			break;
		case R.id.attention_visitor_statistics_add_goods_to_shopcar_tv:
				visitorStatisticsShowGoodsAttentionListVP.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The same layout is inflated three times so that each page gets its own copies, and the
		// ids below are resolved inside each page's view.
		View goodsView = LayoutInflater.from(DPShopStatisticsToGoodsAttentionActivity.this).inflate(R.layout.visitor_statistics_viewpager_item, null);
		View buyView = LayoutInflater.from(DPShopStatisticsToGoodsAttentionActivity.this).inflate(R.layout.visitor_statistics_viewpager_item, null);
		View shopCartView = LayoutInflater.from(DPShopStatisticsToGoodsAttentionActivity.this).inflate(R.layout.visitor_statistics_viewpager_item, null);
		viewpagerList = new ArrayList<View>();
		viewpagerList.add(goodsView);
		viewpagerList.add(buyView);
		viewpagerList.add(shopCartView);
		// The order of this list fixes the page indices 0, 1 and 2 that showPagerWithPosition maps
		// to flag values.
		visitorStatisticsShowGoodsAttentionListVP.setAdapter(new DPShopInstructionAdapter(viewpagerList));
		
		goodsDefaulImage = (LinearLayout) goodsView.findViewById(R.id.listview_for_viewpager_item_ll);
		buyDefaulImage = (LinearLayout) buyView.findViewById(R.id.listview_for_viewpager_item_ll);
		cartDefaulImage = (LinearLayout) shopCartView.findViewById(R.id.listview_for_viewpager_item_ll);
		goodsNoDefaulImage = (LinearLayout) goodsView.findViewById(R.id.listview_for_viewpager_item_no_data_default_ll);
		buyNoDefaulImage = (LinearLayout) buyView.findViewById(R.id.listview_for_viewpager_item_no_data_default_ll);
		cartNoDefaulImage = (LinearLayout) shopCartView.findViewById(R.id.listview_for_viewpager_item_no_data_default_ll);
		goodsListview = (DPXListView) goodsView.findViewById(R.id.listview_for_viewpager_item);
		// Pulling and the footer are turned off on all three lists, because each list is filled
		// only once by showVisitorView.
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
		// The listener is registered only after this call, so the first page's indicator state and
		// fetch are triggered by hand; with currIndex 0 and position 0, showPagerWithPosition
		// creates no animation and only sets flag to "visit".
		visitorStatisticsShowGoodsAttentionListVP.setCurrentItem(0);
		showPagerWithPosition(0);

		// First fetch, for the "visit" tab, using the token kept under the preference key "token"
		// and the current date formatted by DPResourceUtil.
		getVisitorStaristicsForGoodsInfo(DPSharedPreferences.getInstance(DPShopStatisticsToGoodsAttentionActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));

		visitorStatisticsShowGoodsAttentionListVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// The order matters: showPagerWithPosition sets flag for the new page before the
				// request reads it.
				position = arg0;
				showPagerWithPosition(arg0);
				getVisitorStaristicsForGoodsInfo(DPSharedPreferences.getInstance(DPShopStatisticsToGoodsAttentionActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		/* 三个页面子条目的点击事件  */
		goodsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(DPShopStatisticsToGoodsAttentionActivity.this, DPWebViewActivity.class);
				// The row position is shifted by one, so the list treats row 0 as a header;
				// position 1 maps to goodsList index 0. Rows exist only after showVisitorView has
				// set goodsList.
				intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsList.get(arg2 - 1).getGoodId());
				// Every preview opened from this screen passes DPVisitorStatisticsActivity's
				// simple name as fromActivity.
				intent.putExtra("fromActivity", DPVisitorStatisticsActivity.class.getSimpleName());
				startActivity(intent);
			}
		});
		buyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(DPShopStatisticsToGoodsAttentionActivity.this, DPWebViewActivity.class);
				intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + buyList.get(arg2 - 1).getGoodId());
				intent.putExtra("fromActivity", DPVisitorStatisticsActivity.class.getSimpleName());
				startActivity(intent);
			}
		});
		shopCarListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(DPShopStatisticsToGoodsAttentionActivity.this, DPWebViewActivity.class);
				intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + cartList.get(arg2 - 1).getGoodId());
				intent.putExtra("fromActivity", DPVisitorStatisticsActivity.class.getSimpleName());
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化ImageView
	 */
	private void InitImageView() {
		couponIv = (ImageView) findViewById(R.id.attention_visitor_statistics_vp_bottom_icon);
		// The bitmap is decoded only to read its width for the indicator layout.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.order_list_top_iv).getWidth();
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: with screenW 1080 and bmpW 120, offset is (360 - 120) / 2 = 120, which centers
		// the bitmap in the first third. If the bitmap is wider than a third, offset is negative.
		offset = ((screenW / 3) - bmpW) / 2;
		Matrix matrix = new Matrix();
		// Shifts the bitmap right by offset within the ImageView, so its starting position lines
		// up with the first tab.
		matrix.postTranslate(offset, 0);
		couponIv.setImageMatrix(matrix);
	}
	/**
	 * 动画，显示第几个页面
	 */
	private void showPagerWithPosition(int posi) {
		// one is the distance between adjacent tab slots. With offset 120 and bmpW 120 it is 360,
		// which is 1080 / 3, and two is 720. Integer division in offset can make one differ
		// slightly from a third of the screen.
		int one = offset * 2 + bmpW;
		int two = one * 2;
		Animation animation = null;
		
		// The animation runs from the slot of currIndex to the slot of posi. When both are equal,
		// animation stays null and the indicator does not move, but flag is still set.
		switch (posi) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				flag = "visit";
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				flag = "buy";
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				flag = "cart";
				break;
		}
		// Recorded before the animation starts so that the next call animates from this page;
		// because setFillAfter keeps the end position, each new animation's start value must match
		// currIndex.
		currIndex = posi;
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(300);
			couponIv.startAnimation(animation);
		}
	};
	
	/**
	 * 请求商品关注统计
	 */
	private void getVisitorStaristicsForGoodsInfo(String token, String timeStamp) {
		// Each parameter is added twice, once to ajaxParams and once as "key=value" to arrayMD5,
		// and both go to DPHttpUtils.getResponseContent. A new parameter must be added to both
		// lists in the same order.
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
		// Captures the tab this request was made for, so the callback can compare it with flag
		// when the response arrives.
		final String requestFlag = flag;
		
		// Requests a JSON response; the anonymous callback changes only onFailure and onSuccess,
		// and every other override just calls super.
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
				// On any failure the loading progress is closed and a generic service error toast
				// is shown; the list and its placeholders are left unchanged.
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPShopStatisticsToGoodsAttentionActivity.this, R.string.http_error_service_client);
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
				// The raw response string is parsed into a DPVisitorStatisticsGoodsResponse, which
				// supplies the goods list.
				DPVisitorStatisticsGoodsResponse response = new DPVisitorStatisticsGoodsResponse(t);
				if (response != null) {
					// Processing continues only when DPBaseResponse.differentResponse returns true
					// for this response and activity.
					if (DPBaseResponse.differentResponse(response, DPShopStatisticsToGoodsAttentionActivity.this)) {
						// flag is compared with the value sent in the request. A response for a tab
						// that is no longer selected is dropped; that tab requests again when selected.
						if (!requestFlag.equals(flag)) {
							return;
						}
						// A tab's list is filled only while it is null or empty. On a later visit
						// the tab requests again, but the reply is discarded if the list already
						// has rows.
						if("visit".equals(flag)) {
							if (goodsList != null && goodsList.size() != 0) {
							} else {
								showVisitorView(response.getGoodsAttentionList());
							}
						} else if("buy".equals(flag)) {
							if (buyList != null && buyList.size() != 0) {
							} else {
								showVisitorView(response.getGoodsAttentionList());
							}
						} else if("cart".equals(flag)) {
							if (cartList != null && cartList.size() != 0) {
							} else {
								showVisitorView(response.getGoodsAttentionList());
							}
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
	
	/**
	 * 统计列表数据源处理以及界面的显示
	 * @param tempList
	 */
	private void showVisitorView(ArrayList<DPGoodsModel> tempList) {
		// flag chooses the tab; since onSuccess returns early when flag has changed, flag here
		// still equals the tab the request was made for.
		if(flag.equals("visit")) {
			if (goodsList == null) {
				goodsList = new ArrayList<DPGoodsModel>();
				// The new list is replaced at once, so goodsList becomes the response's own list
				// object. The addAll branch is reached only when the list exists but is empty.
				goodsList = tempList;
			} else {
				goodsList.addAll(tempList);
			}
			// When rows exist, both the list placeholder and the no-data layout are hidden; when
			// the list is empty, only the no-data layout is shown.
			if(goodsList.size() > 0) {
				goodsDefaulImage.setVisibility(View.GONE);
				goodsNoDefaulImage.setVisibility(View.GONE);
			} else {
				goodsDefaulImage.setVisibility(View.GONE);
				goodsNoDefaulImage.setVisibility(View.VISIBLE);
			}
			// One adapter per tab is created on first data and reused, so later calls only swap in
			// the list and notify it.
			if (mGoodsAdapter == null) {
				mGoodsAdapter = new DPVisitorStatisticsGoodsAdapter(DPShopStatisticsToGoodsAttentionActivity.this);
				mGoodsAdapter.setGoodsList(goodsList);
				goodsListview.setAdapter(mGoodsAdapter);
			} else {
				mGoodsAdapter.setGoodsList(goodsList);
				mGoodsAdapter.notifyDataSetChanged();
			}
		}
		if(flag.equals("buy")) {
			if (buyList == null) {
				buyList = new ArrayList<DPGoodsModel>();
				buyList = tempList;
			} else {
				buyList.addAll(tempList);
			}
			if(buyList.size() > 0) {
				buyDefaulImage.setVisibility(View.GONE);
				buyNoDefaulImage.setVisibility(View.GONE);
			} else {
				buyDefaulImage.setVisibility(View.GONE);
				buyNoDefaulImage.setVisibility(View.VISIBLE);
			}
			if (mBuyAdapter == null) {
				mBuyAdapter = new DPVisitorStatisticsGoodsAdapter(DPShopStatisticsToGoodsAttentionActivity.this);
				mBuyAdapter.setGoodsList(buyList);
				buyListview.setAdapter(mBuyAdapter);
			} else {
				mBuyAdapter.setGoodsList(buyList);
				mBuyAdapter.notifyDataSetChanged();
			}
		}
		if(flag.equals("cart")) {
			if (cartList == null) {
				cartList = new ArrayList<DPGoodsModel>();
				cartList = tempList;
			} else {
				cartList.addAll(tempList);
			}
			if(cartList.size() > 0) {
				cartDefaulImage.setVisibility(View.GONE);
				cartNoDefaulImage.setVisibility(View.GONE);
			} else {
				cartDefaulImage.setVisibility(View.GONE);
				cartNoDefaulImage.setVisibility(View.VISIBLE);
			}
			if (mCartAdapter == null) {
				mCartAdapter = new DPVisitorStatisticsGoodsAdapter(DPShopStatisticsToGoodsAttentionActivity.this);
				mCartAdapter.setGoodsList(cartList);
				shopCarListview.setAdapter(mCartAdapter);
			} else {
				mCartAdapter.setGoodsList(cartList);
				mCartAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home-as-up button shown in onCreate closes this screen; all other items go to the
		// parent class.
		if (item.getItemId() == android.R.id.home) {
			DPShopStatisticsToGoodsAttentionActivity.this.finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
