/*
 * Shows the seller's trust (deposit) goods in a pull-to-refresh list that loads one page at a
 * time. On creation it first shows any cached first-page JSON, then requests the first page from
 * the server. Each successful response adds to goodsDataList, stores the raw first page as the new
 * cache, and decides from the total count whether more pages can be loaded. Tapping an item opens
 * a preview screen for a result; the returned "operate" value then chooses an edit, preview, QR
 * code or share action. The static isLoading flag blocks overlapping requests across refresh,
 * load-more and result-triggered refreshes.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPEditGoodsActivity;
import com.dravelia.seller.activity.goods.DPGoodsSearchActivity;
import com.dravelia.seller.activity.goods.DPGoodsTwoDimentionCodeActivity;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.adapter.DPTrustGoodsListViewAdapter;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.dataresponse.DPGoodsListDataResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;


/**
 * Handles list item clicks, pull-to-refresh and load-more events from the list view, and share
 * results from the Weibo SDK.
 */
public class DPTrustGoodsListActivity extends DPParentActivity implements
		AdapterView.OnItemClickListener, DPXListView.IDPXListViewListener,
		IWeiboHandler.Response {
	private static final String TAG = DPTrustGoodsListActivity.class
			.getSimpleName();

	public DPXListView goodsListView;// 商品列表
	public DPTrustGoodsListViewAdapter goodsListViewAdapter;// 商品列表适配器
	/**
	 * Static, so every instance shares it: set before a request and cleared in both onSuccess and
	 * onFailure, and checked before a refresh or load-more starts.
	 */
	public static boolean isLoading = false;// 取一页数据确认是否完成
	/**
	 * Assigned in onCreate so other code can reach the current screen; it keeps the last created
	 * instance.
	 */
	public static DPTrustGoodsListActivity activity;

	private ArrayList<DPGoodsModel> goodsDataList = null;// 商品数据
	/**
	 * Holds only goods parsed from the cached JSON, so cached rows never mix with goodsDataList;
	 * the first network page replaces them in the adapter.
	 */
	private ArrayList<DPGoodsModel> goodsDataForCacheList = null;
	/**
	 * Page requested by the next getGoodsData call; showGoodsDataInView advances it after a
	 * non-empty page is shown.
	 */
	private int currentPage = 1;// 当前页
	private int pageSize = 10;// 每页记录条数
	private int goodsListTotalNum = 0;// 商品总数
	private DPGoodsModel goodsModelToManage;
	private int goodsModelTomanagePositionInList;// 点击商品在列表中的位置
	private String token;
	private RelativeLayout defaultNoGoodsData;
	private RelativeLayout serchBarRl;// 搜索栏

	/**
	 * Raw JSON read from the "trustgoods" cache file; onSuccess rewrites it only when page 1 comes
	 * back.
	 */
	private String cacheJson;
	/**
	 * Lets the cached data be shown without moving currentPage on. While false, the next
	 * showGoodsDataInView call only sets it to true; while true, each call adds one to
	 * currentPage.
	 */
	private boolean isShowCache = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					R.string.fragment_work_bench_trust_goods_text);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		// The layout must be set before initView, which looks up the list, empty-state view and
		// search bar in it.
		setContentView(R.layout.fragment_workbench_dongpigoods_listview);
		activity = this;
		initView();
	}

	private void initView() {
		// 初始化商品列表
		goodsListView = (DPXListView) findViewById(R.id.goods_listview);
		defaultNoGoodsData = (RelativeLayout) findViewById(R.id.rl_goods_null);
		serchBarRl = (RelativeLayout) findViewById(R.id.goods_searchbar);
		goodsDataList = new ArrayList<DPGoodsModel>();
		goodsListViewAdapter = new DPTrustGoodsListViewAdapter(this);
		goodsListViewAdapter.setDeposit(true);
		goodsListView.setAdapter(goodsListViewAdapter);
		goodsListView.setPullRefreshEnable(true);
		// Load-more stays off until the first response shows that the total is larger than the
		// rows loaded.
		goodsListView.setPullLoadEnable(false);
		goodsListView.mFooterView.hide();
		goodsListView.setDPXListViewListener(this);
		goodsListView.setOnItemClickListener(this);
		serchBarRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent SearchGoodsIntent = new Intent(
						DPTrustGoodsListActivity.this,
						DPGoodsSearchActivity.class);
				SearchGoodsIntent.putExtra("whereFrom", "depositStock");
				// The search result returns through onActivityResult, where an "isNeedRefresh"
				// extra reloads the list.
				startActivityForResult(SearchGoodsIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_SEARCH_GOODS);
			}
		});
		// Cache comes first so rows can appear before the network answers; getGoodsData then
		// replaces them with live data.
		showCacheDataInView();
		getGoodsData();
	}

	/**
	 * Reads the cached first-page JSON and shows it if it parses into at least one goods item, and
	 * sets isShowCache so the page count stays correct.
	 */
	private void showCacheDataInView() {
		try {
			// readFile catches its own errors and returns an empty string, which the length check
			// below treats as no cache.
			cacheJson = readFile("trustgoods");
		} catch (IOException e) {
			// With no cache shown, the first network page must move currentPage on by itself, so
			// the flag is set here.
			isShowCache = true;
			DPLog.d("DPGoodsFragment", e.toString());
			return;
		}
		// Content shorter than 10 characters, including the empty string from a missing file,
		// counts as no cache.
		if ((cacheJson != null) && (cacheJson.length() >= 10)) {
			DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(
					cacheJson);
			if ((goodsListResponse != null)
					&& DPBaseResponse.differentResponse(goodsListResponse,
							DPTrustGoodsListActivity.this)) {
				if (goodsDataForCacheList == null) {
					goodsDataForCacheList = new ArrayList<DPGoodsModel>();
					goodsDataForCacheList
							.addAll(goodsListResponse.getGoodsList());
				} else {
					goodsDataForCacheList
							.addAll(goodsListResponse.getGoodsList());
				}
				if ((goodsListResponse.getGoodsList() != null)
						&& (goodsListResponse.getGoodsList().size() > 0)) {
					// isShowCache is still false at this point, so this call only sets it and
					// leaves currentPage at 1; the network result for page 1 then moves it to 2.
					showGoodsDataInView(goodsDataForCacheList);
				} else {
					// The cache parsed but held no goods, so the network page is the first thing
					// shown and has to advance the page itself.
					isShowCache = true;
				}
			}
		} else {
			// 没有缓存时，首次请求的结果需要推进页码
			isShowCache = true;
		}
	}

	/**
	 * 请求商品数据
	 */
	private void getGoodsData() {
		// 正在加载
		isLoading = true;
		// The token is read again on every request rather than stored once, so each request uses
		// the value currently saved.
		token = DPSharedPreferences.getInstance(DPTrustGoodsListActivity.this)
				.getStringDefaultValue("token");
		// Each parameter goes into both ajaxParams and arrayMD5 as the same key=value text, and
		// getResponseContent receives both; a parameter added to one list and not the other makes
		// them disagree.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "sellerDraveliaGoods");
		arrayMD5.add("cmd=sellerDraveliaGoods");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		// Taken once and reused so the timestamp in ajaxParams and in arrayMD5 is the same string.
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp",
				timeStamp);
		arrayMD5.add("timeStamp="
				+ timeStamp);
		ajaxParams.put("page", String.valueOf(currentPage));
		arrayMD5.add("page=" + currentPage);
		ajaxParams.put("pagesize", String.valueOf(pageSize));
		arrayMD5.add("pagesize=" + pageSize);
		ajaxParams.put("sort", "new");
		arrayMD5.add("sort=new");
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
						// 取消正在加载的标志
						isLoading = false;
						// 停止刷新
						goodsListView.stopRefresh();
						// Failure only stops the refresh animation; loaded rows, currentPage and
						// the cache are left unchanged, so the same page is requested again on the
						// next load.
						goodsListView.resetHeaderHeight();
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
						Log.d(TAG, t + "json数据");
						// 取消正在加载的标志
						isLoading = false;
						// 停止刷新
						goodsListView.stopRefresh();
						goodsListView.resetHeaderHeight();
						// response解析
						DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(
								t);
						// Only responses that DPBaseResponse.differentResponse accepts are used;
						// any other response changes no list data.
						if ((goodsListResponse != null)
								&& DPBaseResponse.differentResponse(
										goodsListResponse,
										DPTrustGoodsListActivity.this)) {
							// Only page 1 is cached, so after a restart showCacheDataInView shows
							// at most the first page.
							if (currentPage == 1) {
								try {
									DPTrustGoodsListActivity.this.writeFile(
											"trustgoods", t);
								} catch (IOException e) {
									DPLog.d("DPGoodsFragment", e.toString());
								}
							}
							if (goodsDataList == null) {
								goodsDataList = new ArrayList<DPGoodsModel>();
								goodsDataList.addAll(goodsListResponse
										.getGoodsList());
							} else {
								goodsDataList.addAll(goodsListResponse
										.getGoodsList());
							}
							// The total from the latest response decides below whether load-more
							// stays available.
							goodsListTotalNum = goodsListResponse.getTotal();
							if ((goodsDataList != null)
									&& (goodsDataList.size() > 0)) {
								defaultNoGoodsData.setVisibility(View.GONE);
							} else {
								defaultNoGoodsData.setVisibility(View.VISIBLE);
							}
							// Example: total 25, page size 10. After page 1, 10 < 25 and the
							// footer shows; after page 3, 25 >= 25 and load-more is turned off.
							if (goodsDataList.size() >= goodsListTotalNum) {
								goodsListView.setPullLoadEnable(false);
								goodsListView.hideFootView();
								goodsListView.mFooterView.hide();
							} else {
								goodsListView.setPullLoadEnable(true);
								goodsListView.showFootView();
								goodsListView.mFooterView.show();
							}
							// An empty page is not passed to showGoodsDataInView, so currentPage
							// does not move on past it.
							if ((goodsListResponse.getGoodsList() != null)
									&& (goodsListResponse.getGoodsList().size() > 0)) {
								showGoodsDataInView(goodsDataList);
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
	 * 显示商品数据到界面
	 * 
	 * @param goodsModels
	 */
	public void showGoodsDataInView(ArrayList<DPGoodsModel> goodsModels) {
		// The adapter receives the list object itself; both callers pass the whole list built so
		// far, not just the new page.
		goodsListViewAdapter.setDataList(goodsModels);
		if (!isShowCache) {
			isShowCache = true;
		} else {
			currentPage++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list's header view, so goods index = position - 1; a tap on the header
		// gives -1 and ends up in the catch blocks.
		Intent intent = new Intent(this, DPWebViewActivity.class);
		// 列表首项为头部视图，位置需减一
		if (goodsDataList != null) {
			try {
				// goodsModelToManage is saved here, but onActivityResult later takes the model
				// from the returned Intent instead.
				goodsModelToManage = goodsDataList.get(position - 1);
				goodsModelTomanagePositionInList = position - 1;
				intent.putExtra("fromActivity",
						DPTrustGoodsListActivity.class.getSimpleName());
				intent.putExtra("goodsId", goodsModelToManage.getGoodId());
				intent.putExtra("goodsModelToManage", goodsModelToManage);
				intent.putExtra("whereFrom", "depositStock");
				intent.putExtra("url", DPHttpUtils.PREVIEWGOODS_URL_FOR_DEPOSIT
						+ goodsModelToManage.getGoodId());
				// The preview screen returns an "operate" value, which the
				// FROME_GOODSLIST_TO_MANAGE_LAYOUT case dispatches on.
				startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
			} catch (Exception e) {
				DPLog.d("DPTrustGoodsListActivityItemClick",e.toString());
				// Runs the same steps again after any exception in the first attempt; a second
				// failure is only logged and nothing opens.
				try {
					goodsModelToManage = goodsDataList.get(position - 1);
					goodsModelTomanagePositionInList = position - 1;
					intent.putExtra("fromActivity",
							DPTrustGoodsListActivity.class.getSimpleName());
					intent.putExtra("goodsId",
							goodsModelToManage.getGoodId());
					intent.putExtra("goodsModelToManage",
							goodsModelToManage);
					intent.putExtra("whereFrom", "depositStock");
					intent.putExtra("url", DPHttpUtils.PREVIEWGOODS_URL_FOR_DEPOSIT
							+ goodsModelToManage.getGoodId());
					startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
				} catch (Exception e1) {
					DPLog.d("DPTrustGoodsListActivityItemClick",e1.toString());
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back and the home button both just finish this screen; no result is set for the
			// caller.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// 结果返回
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 商品操作返回
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT:
				// The operation uses the model sent back by the preview screen rather than the one
				// saved on click.
				goodsModelToManage = (DPGoodsModel) data
						.getParcelableExtra("goodsModelToManage");
				// 如果是编辑商品
				if ("editGoods".equals(data.getStringExtra("operate"))) {
					Intent intent = new Intent(
							DPTrustGoodsListActivity.this,
							DPEditGoodsActivity.class);
					intent.putExtra("goodsId", goodsModelToManage.getGoodId());
					intent.putExtra("goodsModel", goodsModelToManage);
					intent.putExtra("whereFrom", "editGoods");
					startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
				}
				// 如果是预览商品
				else if ("previewGoods".equals(data.getStringExtra("operate"))) {
					Intent intent = new Intent(
							DPTrustGoodsListActivity.this,
							DPWebViewActivity.class);
					intent.putExtra("goodsId", goodsModelToManage.getGoodId());
					intent.putExtra("url", DPHttpUtils.PREVIEWGOODS_URL_FOR_DEPOSIT
							+ goodsModelToManage.getGoodId());
					intent.putExtra("whereFrom", "previewGoods");
					intent.putExtra("fromActivity",
							DPTrustGoodsListActivity.class.getSimpleName());
					startActivity(intent);

				}
				// 如果是商品二维码
				else if ("goodsQrCode".equals(data.getStringExtra("operate"))) {
					Intent intent = new Intent(
							DPTrustGoodsListActivity.this,
							DPGoodsTwoDimentionCodeActivity.class);
					intent.putExtra("qrCode", goodsModelToManage.getQrCodeURL());
					intent.putExtra("whereFrom", "depositStock");
					startActivity(intent);
					// 商品分享到微信
				} else if ("wechatFriends"
						.equals(data.getStringExtra("operate"))) {
					// Each share action uses the first image in the model's image list as the
					// thumbnail.
					DPShareUtils.getInstance(
							DPTrustGoodsListActivity.this)
							.shareToWechatFriendsOrWeChatForum(
									DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK
											+ goodsModelToManage.getGoodId(),
									"爆版必看",
									goodsModelToManage.getGoodName(),
									goodsModelToManage
											.getImagesUrls().get(0)
											.getImgUrl(), false);
					// 商品分享到微信朋友圈
				} else if ("wechatFriendsForum".equals(data
						.getStringExtra("operate"))) {
					DPShareUtils.getInstance(
							DPTrustGoodsListActivity.this)
							.shareToWechatFriendsOrWeChatForum(
									DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK
											+ goodsModelToManage.getGoodId(),
									"爆版必看-" + goodsModelToManage.getGoodName(),
									" ", goodsModelToManage
											.getImagesUrls().get(0)
											.getImgUrl(), true);

					// 商品分享到新浪微博
				} else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
					DPShareUtils.getInstance(
							DPTrustGoodsListActivity.this).shareToWeibo(
							DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK
									+ goodsModelToManage.getGoodId(),
							"爆版必看-" + goodsModelToManage.getGoodName(), " ",
							goodsModelToManage
									.getImagesUrls().get(0).getImgUrl());
					// 商品分享到QQ
				} else if ("qqFriends".equals(data.getStringExtra("operate"))) {
					DPShareUtils.getInstance(
							DPTrustGoodsListActivity.this)
							.shareToQQFriends(
									DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK
											+ goodsModelToManage.getGoodId(),
									"爆版必看",
									goodsModelToManage.getGoodName(),
									goodsModelToManage
											.getImagesUrls().get(0)
											.getImgUrl(), "微批");
					// 商品分享到QQ空间
				} else if ("qqZone".equals(data.getStringExtra("operate"))) {
					DPShareUtils.getInstance(
							DPTrustGoodsListActivity.this)
							.shareToQQZone(
									DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK
											+ goodsModelToManage.getGoodId(),
									"爆版必看",
									goodsModelToManage.getGoodName(),
									goodsModelToManage
											.getImagesUrls().get(0)
											.getImgUrl(), "微批");
				}
				break;
			// 商品编辑刷新列表
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS:
				// A refresh starts only when the editor asks for one and no request is running; a
				// request is never started while another is in flight.
				if ((data != null) && (data.getExtras() != null)) {
					if (data.getExtras().getBoolean("isNeedRefresh", false)
							&& !isLoading) {
						refreshGoodsList();
					}
				}
				break;
			// 刷新列表
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS:
				if ((data != null) && (data.getExtras() != null)) {
					// Reads the same flag as the other cases through the Intent's getBooleanExtra,
					// with false when it is absent.
					boolean isNeedRefresh = data.getBooleanExtra(
							"isNeedRefresh", false);
					if (isNeedRefresh && !isLoading) {
						refreshGoodsList();
					}
				}
				break;
			// 搜索返回后刷新列表
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_SEARCH_GOODS:
				if ((data != null) && (data.getExtras() != null)) {
					if (data.getExtras().getBoolean("isNeedRefresh", false)
							&& !isLoading) {
						refreshGoodsList();
					}
				}
				break;
			}
		}
	}

	/**
	 * Clears the loaded rows and goes back to page 1 before the request, because getGoodsData
	 * reads currentPage when it builds the parameters.
	 */
	public void refreshGoodsList() {
		goodsDataList.clear();
		currentPage = 1;
		getGoodsData();
	}

	@Override
	public void onRefresh() {
		// Ignored while a request runs, so a pull during loading does not clear the list under the
		// pending response.
		if (!isLoading) {
			refreshGoodsList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		goodsListViewAdapter.setFirst(false);
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Fetches only while fewer rows are loaded than the server's total; otherwise
			// load-more is switched off again.
			if (goodsDataList.size() < goodsListTotalNum) {
				getGoodsData();
			} else {
				goodsListView.setPullLoadEnable(false);
				goodsListView.mFooterView.hide();
			}
		}
	}


	/**
	 * Any exception from DPCommonMethod.writeFile is caught and logged here, so a failed cache
	 * write never stops the list from updating.
	 */
	public void writeFile(String fileName, String writestr) throws IOException {
		try {
			DPCommonMethod.writeFile(fileName, writestr, this);
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());
		}
	}

	public String readFile(String fileName) throws IOException {
		try {
			// If the file is missing, the empty string is returned; a read error is logged and
			// gives the empty string too.
			return DPCommonMethod.readFile(fileName, this);
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());
			// Callers get an empty string instead of an exception, which showCacheDataInView
			// handles as "no cache".
			return "";
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps the Weibo share result to a toast for success, cancel or failure; any other error
		// code shows nothing.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			DPUIUtils.getInstance().showToast(DPTrustGoodsListActivity.this
					,R.string.weibosdk_demo_toast_share_success);
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			DPUIUtils.getInstance().showToast(DPTrustGoodsListActivity.this
					,R.string.weibosdk_demo_toast_share_canceled);
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			DPUIUtils.getInstance().showToast(DPTrustGoodsListActivity.this
					,R.string.weibosdk_demo_toast_share_failed);
			break;
		}
	}
}
