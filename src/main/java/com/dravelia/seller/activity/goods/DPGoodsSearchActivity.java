/*
 * Searches a seller's goods by keyword and manages the results in a paged pull-to-refresh list.
 * The whereFrom extra picks "selfStock" or "depositStock" mode, which sets the query cmd, the
 * adapter attached to the list, and the preview and share URLs. getSearchResult fetches the list
 * for every trigger: the search button, the Enter key, pull refresh, load more, and the refresh
 * after an edit, delete, mount or unmount. Each trigger resets or advances pageNum first, and the
 * callback merges the returned page into goodsModels. A tap opens a manage page whose returned
 * "operate" value onActivityResult dispatches, and a long press offers mount, unmount and delete.
 * Leaving returns isHaveEditGoods as the isNeedRefresh extra.
 */
package com.dravelia.seller.activity.goods;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPTrustGoodsListActivity;
import com.dravelia.seller.adapter.DPGoodsListViewAdapter;
import com.dravelia.seller.adapter.DPTrustGoodsListViewAdapter;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.dataresponse.DPGoodsListDataForSearchResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDES;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPClearEditText;
import com.dravelia.seller.views.DPXListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own listener for list refresh and load-more, item long presses and Weibo share
 * responses, so those callbacks arrive on this instance.
 */
public class DPGoodsSearchActivity extends DPParentActivity implements DPXListView.IDPXListViewListener,
		View.OnClickListener, AdapterView.OnItemLongClickListener, IWeiboHandler.Response {
	private static final String TAG = DPGoodsSearchActivity.class.getSimpleName();
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points to that instance.
	 */
	public static DPGoodsSearchActivity searchActivity;
	// 分页用到的参数
	private int pageSize = 10;
	/**
	 * Page requested by the next getSearchResult call. It starts at 1, rises by one after each
	 * non-empty page and is reset to 1 by any new search or refresh.
	 */
	private int pageNum = 1;
	// 总条数
	private int totalGoods = 0;
	/**
	 * True while a getSearchResult request is in flight. onRefresh and onLoadMore check it so they
	 * cannot start a second overlapping request.
	 */
	private boolean isLoading = false;
	/**
	 * Set when the activity is recreated from saved state, and handed unchanged to both long-press
	 * option dialogs.
	 */
	private boolean isShow = false;
	// 标识是否有编辑过商品
	private boolean isHaveEditGoods = false;
	// 判断是否点击搜索按钮
	private boolean isClear = false;

	private DPXListView searchlistview;
	private ImageView defaultImage;
	/**
	 * Accumulated results across pages, in the order they were received. It stays null until the
	 * first non-empty response, which onLoadMore treats as nothing to load.
	 */
	private ArrayList<DPGoodsModel> goodsModels;
	// 记录判断是否是自有库存还是托管库存
	private String whereFrom;
	/**
	 * Keyword with every space removed, read from the search box by the button and Enter handlers
	 * and sent as the condition parameter.
	 */
	private String conditionString;
	// 适配器
	private DPGoodsListViewAdapter searchListViewAdapter;
	/**
	 * Both adapters are always created, but only the one matching whereFrom is attached to the
	 * list.
	 */
	private DPTrustGoodsListViewAdapter searchTrustGoodsListViewAdapter;
	// 搜索框
	private DPClearEditText goodsSearchEt;
	// 搜索按钮
	private TextView goodsSearchTextBtn;
	// 默认view
	private View defultView;
	// 当前商品对象
	public DPGoodsModel goodsModelToManage;
	public LinearLayout goodsShareTv;
	public View goodsListviewView;

	/**
	 * Restores the saved-state flag, reads the mode and publishes the instance before building the
	 * UI, because initSearchListView reads whereFrom when it chooses an adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			isShow = true;
		}
		getSupportActionBar().hide();
		setContentView(R.layout.goods_search_activity);
		// Must be read before initUI: with a value other than "selfStock" or "depositStock", no
		// adapter is attached and no query cmd is sent.
		whereFrom = getIntent().getStringExtra("whereFrom");
		searchActivity = this;
		initUI();
	}

	/**
	 * Binds the views, sets up the list, and wires the text watcher, the button and the Enter key.
	 * The button and the Enter key both start a search.
	 */
	private void initUI() {
		goodsSearchEt = (DPClearEditText) findViewById(R.id.goods_search);
		goodsSearchTextBtn = (TextView) findViewById(R.id.goods_search_text);
		searchlistview = (DPXListView) findViewById(R.id.searchlistview);
		defultView = findViewById(R.id.default_view);
		defaultImage = (ImageView) findViewById(R.id.default_image);
		initSearchListView();
		// Swaps the button label between a cancel label for an empty box and a search label for
		// any text, and the click handlers read that label to choose their action.
		goodsSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.toString().equals("")) {
					goodsSearchTextBtn.setText(R.string.order_detail_contact_cancel);
				} else {
					goodsSearchTextBtn.setText(R.string.order_search);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// When the label equals the search_activity_cannel string, the button returns
		// isHaveEditGoods and finishes. Otherwise it starts a search from page 1 and clears the
		// old results at once, before the reply arrives.
		goodsSearchTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum = 1;
				hideSoftInput();
				// Trims the text and then removes every space, so " red  shoe " becomes "redshoe".
				conditionString = goodsSearchEt.getText().toString().trim().replace(" ", "");
				if (goodsModels != null) {
					goodsModels.clear();
				}
				if (goodsSearchTextBtn.getText().toString()
						.equals(getResources().getString(R.string.search_activity_cannel))) {
					Intent intent = new Intent();
					intent.putExtra("isNeedRefresh", isHaveEditGoods);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showLoadingProgress(DPGoodsSearchActivity.this, R.string.dp_loading_tips);
					getSearchResult();
				}
			}
		});
		// The Enter path mirrors the button but does not clear goodsModels right away. It sets
		// isClear instead, so the old rows stay on screen until the next non-empty reply replaces
		// them.
		goodsSearchEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checks ACTION_DOWN so that one Enter press, which delivers both a down and an up
				// event, triggers only one search.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					pageNum = 1;
					conditionString = goodsSearchEt.getText().toString().trim().replace(" ", "");
					if (goodsSearchTextBtn.getText().toString()
							.equals(getResources().getString(R.string.search_activity_cannel))) {
						Intent intent = new Intent();
						intent.putExtra("isNeedRefresh", isHaveEditGoods);
						setResult(RESULT_OK, intent);
						finish();
						return false;
					}
					showLoadingProgress(DPGoodsSearchActivity.this, R.string.dp_loading_tips);
					isClear = true;
					getSearchResult();
				}
				// Returning false leaves the key event unconsumed, so the edit text still receives
				// it.
				return false;
			}
		});
	}

	/**
	 * The footer starts hidden and gets its content only after a successful fetch.
	 */
	private void initSearchListView() {
		searchlistview.setPullRefreshEnable(true);
		searchlistview.setPullLoadEnable(true);
		searchlistview.mFooterView.hide();
		searchlistview.mFooterView.contentBottom.setVisibility(View.GONE);
		searchlistview.setDPXListViewListener(this);
		searchlistview.setOnItemLongClickListener(this);
		searchListViewAdapter = new DPGoodsListViewAdapter(this);
		searchTrustGoodsListViewAdapter = new DPTrustGoodsListViewAdapter(this);
		searchListViewAdapter.setFromSearch(true);
		searchTrustGoodsListViewAdapter.setFromSearch(true);
		// Only one adapter is attached. The other still receives notifyDataSetChanged in
		// getSearchResult, but it shows nothing.
		if ("selfStock".equals(whereFrom)) {
			searchlistview.setAdapter(searchListViewAdapter);
		} else if ("depositStock".equals(whereFrom)) {
			searchlistview.setAdapter(searchTrustGoodsListViewAdapter);
			searchTrustGoodsListViewAdapter.setGoodsSearchResult(true);
		}
		searchlistview.setOnItemLongClickListener(this);
		// A tap opens the web manage page for the goods item in mode-specific form. The returned
		// result comes back to onActivityResult under FROME_GOODSLIST_TO_MANAGE_LAYOUT.
		searchlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DPGoodsSearchActivity.this, DPWebViewActivity.class);
				if (goodsModels != null && goodsModels.size() > 0) {
					// Positions are shifted by one, so list position 1 maps to goodsModels index
					// 0.
					goodsModelToManage = goodsModels.get(position - 1);
					if ("selfStock".equals(whereFrom)) {
						intent.putExtra("whereFrom", "selfStock");
						intent.putExtra("goodsModelToManage", goodsModelToManage);
						intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
						intent.putExtra("fromActivity", DPGoodsSearchActivity.class.getSimpleName());
					} else if ("depositStock".equals(whereFrom)) {
						intent.putExtra("whereFrom", "depositStock");
						intent.putExtra("fromActivity", DPTrustGoodsListActivity.class.getSimpleName());
						intent.putExtra("url",
								DPHttpUtils.PREVIEWGOODS_URL_FOR_DEPOSIT + goodsModelToManage.getGoodId());
					}
					// Added in both modes. In self-stock mode it repeats the extra that was
					// already put above.
					intent.putExtra("goodsModelToManage", goodsModelToManage);
					startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
				}
			}
		});
	}

	// 获取商品列表
	protected void getSearchResult() {
		// Sets the loading flag before building the request. Both callbacks clear it again, so a
		// failed fetch does not block later refreshes.
		isLoading = true;
		// Each parameter goes into params and also into listValues as a "key=value" string, in the
		// same order, and both are passed to getResponseContent. A new parameter needs both
		// entries.
		AjaxParams params = new AjaxParams();
		// sign
		ArrayList<String> listValues = new ArrayList<String>();
		if ("selfStock".equals(whereFrom)) {
			params.put("cmd", "sellerQueryGoods");
			listValues.add("cmd=" + "sellerQueryGoods");
		} else if ("depositStock".equals(whereFrom)) {
			params.put("cmd", "sellerQueryDraveliaGoods");
			listValues.add("cmd=" + "sellerQueryDraveliaGoods");
		}
		// token
		params.put("token", DPSharedPreferences.getInstance(DPGoodsSearchActivity.this).getStringDefaultValue("token"));
		listValues.add("token=" + DPSharedPreferences.getInstance(DPGoodsSearchActivity.this).getStringDefaultValue(("token")));
		// sort
		params.put("sort", "new");
		listValues.add("sort=" + "new");
		// 页码
		params.put("page", pageNum + "");
		listValues.add("page=" + pageNum);
		// 每页显示条数
		params.put("pageSize", pageSize + "");
		listValues.add("pageSize=" + pageSize);
		// condition
		params.put("condition", conditionString);
		listValues.add("condition=" + conditionString);
		// timeStamp
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", timeStamp);
		listValues.add("timeStamp=" + timeStamp);
		// The callbacks stop the pull-refresh header and the loading dialog on success and on
		// failure alike.
		DPHttpUtils.getResponseContent(listValues, "json", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// 停止刷新控件
				searchlistview.resetHeaderHeight();
				searchlistview.stopRefresh();
				cancelLoadingProgress();
				isLoading = false;
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				isLoading = false;
				// 停止刷新控件
				searchlistview.resetHeaderHeight();
				searchlistview.stopRefresh();
				cancelLoadingProgress();
				DPGoodsListDataForSearchResponse response = new DPGoodsListDataForSearchResponse(t);
				// Updates the list only when differentResponse accepts the response. Otherwise the
				// list and pageNum stay as they were.
				if (response != null && DPBaseResponse.differentResponse(response, DPGoodsSearchActivity.this)) {
					if (response.getGoodsList() != null && !response.getGoodsList().isEmpty()) {
						defultView.setVisibility(View.GONE);

						// Total count reported by the server, compared below with the rows held to
						// decide whether load more stays enabled.
						totalGoods = response.getTotal();

						// When isClear is set, the next successful non-empty response empties the
						// list before the new page is added, and isClear is reset.
						if (isClear) {
							if (goodsModels != null) {
								goodsModels.clear();
							}
							isClear = false;
						}

						// The first non-empty reply adopts the list returned by getGoodsList.
						// Later replies clear it on page 1 and otherwise append, so a refresh
						// replaces the rows and a load more extends them.
						if (goodsModels == null) {
							goodsModels = new ArrayList<DPGoodsModel>();
							goodsModels = response.getGoodsList();

						} else {
							if (pageNum == 1) {
								goodsModels.clear();
							}
							goodsModels.addAll(response.getGoodsList());
						}

						if ("selfStock".equals(whereFrom)) {
							searchListViewAdapter.setDataList(goodsModels);
						} else if ("depositStock".equals(whereFrom)) {
							searchTrustGoodsListViewAdapter.setDataList(goodsModels);
						}

						// Advanced only after a non-empty page, so the next load more asks for the
						// following page. For example, page 1 returns 10 rows, pageNum becomes 2,
						// and the next load more requests page=2.
						pageNum++;

						searchListViewAdapter.notifyDataSetChanged();
						searchTrustGoodsListViewAdapter.notifyDataSetChanged();

						// 判断 是否有加载更多
						if (goodsModels.size() < totalGoods) {
							// For example, 10 rows held of a total of 25 keeps loading enabled. At
							// 25 of 25, loading turns off and the footer shows the no-more text.
							searchlistview.setPullLoadEnable(true);
							searchlistview.mFooterView.mContentView.setVisibility(View.VISIBLE);
							searchlistview.mFooterView.contentBottom.setVisibility(View.GONE);
						} else {
							searchlistview.setPullLoadEnable(false);
							searchlistview.mFooterView.mContentView.setVisibility(View.GONE);
							searchlistview.mFooterView.contentBottom.setVisibility(View.VISIBLE);
							searchlistview.mFooterView.noMoreTv.setText("没有更多的商品啦");
						}
					} else if (pageNum > 1) {
						// A load-more that brings no goods ends the list below the pages shown.
						searchlistview.setPullLoadEnable(false);
						searchlistview.mFooterView.mContentView.setVisibility(View.GONE);
						searchlistview.mFooterView.contentBottom.setVisibility(View.VISIBLE);
						searchlistview.mFooterView.noMoreTv.setText("没有更多的商品啦");
					} else {
						// A first page with no goods shows the empty view and leaves pageNum and
						// the footer untouched.
						defaultImage.setImageDrawable(getResources().getDrawable(R.drawable.default_goods_result));
						// An empty first page shows the empty-result image over the list and does
						// not change pageNum or the footer.
						defultView.setVisibility(View.VISIBLE);
					}
				}
				// The super callback runs last, after the list and footer have been updated.
				super.onSuccess(t);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled. Other results, such as the back button on the child page,
		// change nothing here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT:
				// Reads the goods item as returned by the manage page rather than the tapped row,
				// so the actions below use the returned copy. This case expects data to be
				// non-null.
				goodsModelToManage = (DPGoodsModel) data.getParcelableExtra("goodsModelToManage");
				// The "operate" extra names the single action the user chose on the manage page,
				// and each branch handles one value. An unknown value does nothing.
				if ("editGoods".equals(data.getStringExtra("operate"))) {
					Intent intent = new Intent(DPGoodsSearchActivity.this, DPEditGoodsActivity.class);
					intent.putExtra("goodsId", goodsModelToManage.getGoodId());
					intent.putExtra("whereFrom", "editGoods");
					startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
				} else if ("previewGoods".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						// 预览-自有
						startGotoHtmlPage();
					} else {
						// 预览-托管
						Intent intent = new Intent(DPGoodsSearchActivity.this, DPWebViewActivity.class);
						intent.putExtra("url",
								DPHttpUtils.PREVIEWGOODS_URL_FOR_DEPOSIT + goodsModelToManage.getGoodId());
						startActivity(intent);
					}
				} else if ("goodsQrCode".equals(data.getStringExtra("operate"))) {
					Intent intent = new Intent(DPGoodsSearchActivity.this, DPGoodsTwoDimentionCodeActivity.class);
					intent.putExtra("qrCode", goodsModelToManage.getQrCodeURL());
					if ("selfStock".equals(whereFrom)) {
						intent.putExtra("whereFrom", "selfStock");
					} else {
						intent.putExtra("whereFrom", "depositStock");

					}
					startActivity(intent);
				} else if ("putawayGoods".equals(data.getStringExtra("operate"))) {
					// Mount and unmount show a progress dialog only while the activity is not
					// finishing, and putawayOrSaleOutGoods closes it in both of its callbacks.
					if (!isFinishing())
						showLoadingProgress(DPGoodsSearchActivity.this, "正在上架中……");
					putawayOrSaleOutGoods(true);
				} else if ("saleOutGoods".equals(data.getStringExtra("operate"))) {
					if (!isFinishing())
						showLoadingProgress(DPGoodsSearchActivity.this, "正在下架中……");
					putawayOrSaleOutGoods(false);
				} else if ("wechatFriends".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						// Every share branch uses the first entry of getImagesUrls as the
						// thumbnail, so it expects at least one image. Only the base URL differs
						// between the two stock modes.
						DPShareUtils.getInstance(DPGoodsSearchActivity.this).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModelToManage.getGoodId(), "爆版必看",
								goodsModelToManage.getGoodName(), goodsModelToManage.getImagesUrls().get(0).getImgUrl(), false);
					} else {
						DPShareUtils.getInstance(DPGoodsSearchActivity.this).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsModelToManage.getGoodId(), "爆版必看",
								goodsModelToManage.getGoodName(), goodsModelToManage.getImagesUrls().get(0).getImgUrl(), false);
					}
				} else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(DPGoodsSearchActivity.this).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModelToManage.getGoodId(),
								"爆版必看-" + goodsModelToManage.getGoodName(), " ", goodsModelToManage.getImagesUrls().get(0).getImgUrl(), true);
					} else {
						DPShareUtils.getInstance(DPGoodsSearchActivity.this).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsModelToManage.getGoodId(),
								"爆版必看-" + goodsModelToManage.getGoodName(), " ", goodsModelToManage.getImagesUrls().get(0).getImgUrl(), true);
					}

				} else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToWeibo(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModelToManage.getGoodId(),
								"爆版必看-" + goodsModelToManage.getGoodName(), " ", goodsModelToManage.getImagesUrls().get(0).getImgUrl());
					} else {
						DPShareUtils.getInstance(DPGoodsSearchActivity.this).shareToWeibo(DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsModelToManage.getGoodId(),
								"爆版必看-" + goodsModelToManage.getGoodName(), " ", goodsModelToManage.getImagesUrls().get(0).getImgUrl());
					}
				} else if ("qqFriends".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToQQFriends(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModelToManage.getGoodId(), "爆版必看",
								goodsModelToManage.getGoodName(), goodsModelToManage.getImagesUrls().get(0).getImgUrl(), "微批");
					} else {
						DPShareUtils.getInstance(this).shareToQQFriends(DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsModelToManage.getGoodId(), "爆版必看",
								goodsModelToManage.getGoodName(), goodsModelToManage.getImagesUrls().get(0).getImgUrl(), "微批");
					}
				} else if ("qqZone".equals(data.getStringExtra("operate"))) {
					if ("selfStock".equals(whereFrom)) {
						DPShareUtils.getInstance(this).shareToQQZone(DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK + goodsModelToManage.getGoodId(), "爆版必看",
								goodsModelToManage.getGoodName(), goodsModelToManage.getImagesUrls().get(0).getImgUrl(), "微批");
					} else {
						DPShareUtils.getInstance(this).shareToQQZone(DPHttpUtils.SHAREGOODS_FOR_DEPOSIT_STOCK + goodsModelToManage.getGoodId(), "爆版必看",
								goodsModelToManage.getGoodName(), goodsModelToManage.getImagesUrls().get(0).getImgUrl(), "微批");
					}
				}
				break;
			// When the edit page returns isNeedRefresh as true, results from page 1 are fetched
			// again. Any other result keeps the current list.
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS:
				// 如果返回来的不为空 而且包含刷新数据的bool值
				if (data != null && data.getExtras() != null && data.getExtras().getBoolean("isNeedRefresh", false)) {
					// The list is cleared before the fetch, so stale rows do not stay on screen
					// while the request is pending.
					if (goodsModels != null) {
						goodsModels.clear();
					}
					pageNum = 1;
					getSearchResult();
				}
				break;

			default:
				break;
			}
		}

	}

	/*
	 * 校验token在H5页面是否已登录
	 */
	private void startCheckTokenisLoginInH5() {
		String key = "<DES_KEY>";
		DPDES crypt = new DPDES(key);
		String token = "";
		try {
			token = crypt.encrypt(DPSharedPreferences.getInstance(DPGoodsSearchActivity.this).getStringDefaultValue("token"));
		} catch (Exception e) {
			DPLog.d("goodsfragment", e.toString());
		}
		ArrayList<String> listValues = new ArrayList<String>();
		AjaxParams _params = new AjaxParams();
		// cmd
		_params.put("cmd", "delSellGood");
		listValues.add("cmd=" + "delSellGood");
		_params.put("token", token);
		DPHttpUtils.getResponseContent(listValues, "json", _params, new AjaxCallBack<String>() {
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
				DPUIUtils.getInstance().showToast(DPGoodsSearchActivity.this, R.string.http_error_service_client);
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
				DPGoodsSearchActivity.this.isHaveEditGoods = true;
				if (t != null && t.contains("success")) {
					startGotoHtmlPage();
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		}, false, true);

	}

	// 打开商品预览页面
	private void startGotoHtmlPage() {
		// Builds the self-stock preview URL from the goods id of goodsModelToManage, which must
		// already be set.
		Intent intent = new Intent(DPGoodsSearchActivity.this, DPWebViewActivity.class);
		intent.putExtra("goodsId", goodsModelToManage.getGoodId());
		intent.putExtra("whereFrom", "previewGoods");
		intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
		startActivity(intent);
	}

	/**
	 * Offers mount, delete or cancel for goods whose status is "已下架", and unmount, delete or
	 * cancel for all other goods.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final DPUIUtils uiUtils = DPUIUtils.getInstance();
		// Uses the same one-row offset as the tap handler. The selected goods item is stored for
		// the mount, unmount and delete calls that follow.
		goodsModelToManage = goodsModels.get(position - 1);
		// Options are matched by their visible label strings, so changing the array resources
		// requires changing these comparisons too.
		if (goodsModelToManage.getStatus().equals("已下架")) {
			uiUtils.showSelectItemDialog(this, getResources().getStringArray(R.array.goodputway), 0,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							if (((String) parent.getAdapter().getItem(position)).equals("上架")) {
								uiUtils.cancelDiaolog();
								putawayOrSaleOutGoods(true);
							} else if (((String) parent.getAdapter().getItem(position)).equals("删除")) {
								uiUtils.cancelDiaolog();
								deleteGoodsFromOkDiaolog();
							} else if (((String) parent.getAdapter().getItem(position)).equals("取消")) {
								uiUtils.cancelDiaolog();
							}
						}
					}, isShow);
		} else {
			uiUtils.showSelectItemDialog(this, getResources().getStringArray(R.array.goodsaleout), 0,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (((String) parent.getAdapter().getItem(position)).equals("下架")) {
								uiUtils.cancelDiaolog();
								putawayOrSaleOutGoods(false);
							} else if (((String) parent.getAdapter().getItem(position)).equals("删除")) {
								uiUtils.cancelDiaolog();
								deleteGoodsFromOkDiaolog();
							} else if (((String) parent.getAdapter().getItem(position)).equals("取消")) {
								uiUtils.cancelDiaolog();
							}
						}
					}, isShow);
		}
		// Returns true to consume the long press, so the tap listener does not also fire for the
		// same gesture.
		return true;
	}

	/**
	 * 选择确定删除操作diaolog
	 */
	private void deleteGoodsFromOkDiaolog() {
		// Only the positive button leads to deleteGoodsFromList. The negative button just closes
		// the dialog.
		final DPUIUtils uiUtils = DPUIUtils.getInstance();
		uiUtils.showConfirmDialog(this, "商品删除后将不能恢复！", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					uiUtils.cancelDiaolog();
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					uiUtils.cancelDiaolog();
					deleteGoodsFromList();
				}
			}
		}, "取消", "确定");
	}

	// 删除商品操作
	private void deleteGoodsFromList() {
		// Deletes goodsModelToManage using the same paired params and listValues layout as
		// getSearchResult, with the goodId parameter added last.
		String token = DPSharedPreferences.getInstance(DPGoodsSearchActivity.this).getStringDefaultValue("token");
		showLoadingProgress(DPGoodsSearchActivity.this, "正在删除商品……");

		// sign
		ArrayList<String> listValues = new ArrayList<String>();
		// param
		AjaxParams params = new AjaxParams();
		// cmd
		params.put("cmd", "delSellGood");
		listValues.add("cmd=" + "delSellGood");
		// token
		params.put("token", token);
		listValues.add("token=" + token);
		// timeStamp
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", timeStamp);
		listValues.add("timeStamp=" + timeStamp);
		// goodId
		params.put("goodId", goodsModelToManage.getGoodId());
		listValues.add("goodId=" + goodsModelToManage.getGoodId());

		DPHttpUtils.getResponseContent(listValues, "json", params, new AjaxCallBack<String>() {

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
				DPUIUtils.getInstance().showToast(DPGoodsSearchActivity.this, R.string.http_error_service_client);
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
				// Marks the results as edited as soon as any reply arrives, even one that reports
				// an error, so the caller is asked to refresh.
				DPGoodsSearchActivity.this.isHaveEditGoods = true;
				Log.d("goodsSearch", t);
				// The delete counts as successful only when the reply text contains "success", and
				// only then is the list reloaded from page 1.
				if (t != null && t.contains("success")) {
					refreshGoodsList();
				} else {
					DPUIUtils.getInstance().showToast(DPGoodsSearchActivity.this, "服务器原因删除错误");
				}
				cancelLoadingProgress();
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		});

	}

	/**
	 * 上下架操作
	 * 
	 * @param isPutawayGoods
	 */
	private void putawayOrSaleOutGoods(boolean isPutawayGoods) {
		// Sends mountGood when isPutawayGoods is true and unmountGood when it is false, for
		// goodsModelToManage.
		String token = DPSharedPreferences.getInstance(DPGoodsSearchActivity.this).getStringDefaultValue("token");

		ArrayList<String> listValues = new ArrayList<String>();
		AjaxParams params = new AjaxParams();

		if (isPutawayGoods) {
			params.put("cmd", "mountGood");
			// sign
			listValues.add("cmd=" + "mountGood");
		} else {
			params.put("cmd", "unmountGood");
			// sign
			listValues.add("cmd=" + "unmountGood");
		}

		params.put("token", token);
		listValues.add("token=" + token);
		// 时间戳
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", timeStamp);
		listValues.add("timeStamp=" + timeStamp);
		// goodsId
		params.put("goodId", goodsModelToManage.getGoodId());
		listValues.add("goodId=" + goodsModelToManage.getGoodId());
		// The progress dialog is closed in both callbacks. The long-press path calls this without
		// showing one first.
		DPHttpUtils.getResponseContent(listValues, "json", params, new AjaxCallBack<String>() {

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
				DPUIUtils.getInstance().showToast(DPGoodsSearchActivity.this, R.string.http_error_service_client);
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
				// Any successful HTTP reply marks the results as edited and reloads the list,
				// whatever the reply text contains.
				DPGoodsSearchActivity.this.isHaveEditGoods = true;
				super.onSuccess(t);
				cancelLoadingProgress();
				refreshGoodsList();
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		});
	}

	/**
	 * HD商品上架提示diaolog
	 */
	private void hdGoodsPutWaySuccessDiaolog() {
		DPUIUtils.getInstance().showUserErrorDialog(DPGoodsSearchActivity.this, "近期HD商品将开放购买，敬请期待",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							DPUIUtils.getInstance().cancelDiaolog();
						}
					}
				});
	}

	/**
	 * 下拉刷新 刷新界面
	 */
	public void refreshGoodsList() {
		// Clears the current rows and fetches page 1 again. Pull refresh, delete and mount or
		// unmount all use this path.
		if (goodsModels != null && goodsModels.size() > 0) {
			goodsModels.clear();
		}
		this.pageNum = 1;
		getSearchResult();
	}

	/**
	 * Hides the keyboard for the focused view, and does nothing if no view has focus.
	 */
	public void hideSoftInput() {
		View view = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Ignored while a fetch is in progress, so a pull during loading does not reset pageNum in the
	 * middle of a request.
	 */
	@Override
	public void onRefresh() {
		if (!isLoading) {
			refreshGoodsList();
		}
	}

	/**
	 * Fetches the next page only when the rows held are a non-zero multiple of 10, which is the
	 * pageSize value. For example, 20 rows requests the next page, while 23 rows shows the no-more
	 * footer and turns loading off.
	 */
	@Override
	public void onLoadMore() {
		// Nothing is loaded before the first results arrive or while a request is still pending.
		if (goodsModels == null || isLoading) {
			return;
		}
		if (goodsModels.size() > 0 && goodsModels.size() % 10 == 0) {
			if (DPHttpUtils.isNet(this)) {
				getSearchResult();
			} else {
				DPUIUtils.getInstance().showToast(this, R.string.not_network);
			}
		} else {
			searchlistview.mFooterView.mContentView.setVisibility(View.GONE);
			searchlistview.mFooterView.contentBottom.setVisibility(View.VISIBLE);
			searchlistview.mFooterView.noMoreTv.setText("没有更多商品啦");
			searchlistview.setPullLoadEnable(false);
		}
	}

	/**
	 * Back returns isHaveEditGoods as isNeedRefresh to the caller before finishing, matching the
	 * cancel paths of the button and the Enter key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			intent.putExtra("isNeedRefresh", isHaveEditGoods);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 微博sdk回调
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Shows a toast for success, cancel and failure. Any other error code produces no
		// feedback.
		switch (baseResp.errCode) {
		case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_OK:
			DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_success);
			break;
		case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_CANCEL:
			DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_canceled);
			break;
		case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_FAIL:
			DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_failed);
			break;
		}
	}
	
	/**
	 * The identity check keeps a newer instance's static handle from being wiped when an older
	 * instance is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (searchActivity == this) {
			searchActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Calls setFirst(false) on each adapter that exists every time the activity resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(searchListViewAdapter!=null){
			searchListViewAdapter.setFirst(false);
		}
		if(searchTrustGoodsListViewAdapter!=null){
			searchTrustGoodsListViewAdapter.setFirst(false);
		}
		
	}

}
