/*
 * Lets the seller pick one goods item from a paged, pull-to-refresh list and returns its
 * description, id, number and price to the calling screen. The list shows either the shop's normal
 * goods or keyword search results. onCreate starts the first goods request, then fills the
 * type-count list and the parent category list, each from a local cache file or, failing that,
 * from the server. Server requests go through DPHttpUtils.getResponseContent with every parameter
 * mirrored into a key=value list, and their callbacks append pages to goodsDataList. currentPage,
 * goodsListTotalNum, the static isLoading flag and selectedDataList are shared by those callbacks,
 * the list listeners and the click handler, while tapping the title opens a type popup built from
 * typeDataList.
 */
package com.dravelia.seller.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPGoodsListViewForSelectAdapter;
import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPGoodsListDataResponse;
import com.dravelia.seller.dataresponse.DPGoodsTypeCountResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPClearEditText;
import com.dravelia.seller.views.DPGoodsTypeForSingleSelectPopupWindow;
import com.dravelia.seller.views.DPXListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 选择要发送的单个商品消息页面
 */
public class DPSelectGoodsForSingleGoodsMessageActivity extends DPParentActivity implements
		                                                                             DPXListView.IDPXListViewListener {
	public DPXListView goodsListView;
	private TextView selectedNum;
	private TextView confirmSendGoods;
	private ImageView defaultNoGoodsData;
	private DPClearEditText goodsSearchEt;
	private TextView goodsSearchTextBtn;
	private static final String TAG = DPSelectGoodsForSingleGoodsMessageActivity.class.getSimpleName();
	/**
	 * Every page received since the last reset, in arrival order; each shown call to
	 * showGoodsDataInView passes this whole list to the adapter.
	 */
	public ArrayList<DPGoodsModel> goodsDataList = null;
	/**
	 * Holds at most one goods, because the item click handler clears it before each add.
	 */
	private ArrayList<DPGoodsModel> selectedDataList;
	public DPGoodsListViewForSelectAdapter goodsListViewAdapter;
	/**
	 * Next page to request; showGoodsDataInView advances it after each displayed response, and
	 * search and refresh reset it to 1.
	 */
	public int currentPage = 1;
	private int pageSize = 10;
	private String goodsAllTypeJson;
	private String goodsTypeCacheJson;
	/**
	 * Total reported by the last list response, compared with goodsDataList.size() to decide
	 * whether more pages remain.
	 */
	private int goodsListTotalNum = 0;
	private boolean isShowCache = false;
	private String token;
	public String goodsCurrentType = null; // 商品的类型id
	public int currentselectPostion = 0;
	private RotateAnimation mRotateUpAnim = null;
	private RotateAnimation mRotateDownAnim = null;
	private RelativeLayout searchTitle;
	private ArrayList<DPGoodsTypeCountModel> typeDataList = null; // 商品分类选择数据
	private ArrayList<DPGoodsCategoryModel> parentTypeDataList = null; // 商品类型的父类型的集合
	/**
	 * Static, so it is shared by every instance of this activity; it is set before a list request
	 * and cleared in its callbacks, and while set, onRefresh and onLoadMore ignore gestures.
	 */
	public static boolean isLoading = false; // 判断网络请求
	public boolean isTypeSelect = true; // 判断是否根据分类筛选进来的 true:是 false:不是
	private String searchCondition = null; // 当前搜索关键字
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The back icon shown here is handled in onOptionsItemSelected through android.R.id.home.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(" \t \t ");
		}

		//显示全部商品
		showPopWindowMiddle("全部商品");
		// initUI must run after setContentView because it looks views up in this layout, and
		// before getGoodsData, whose callback uses the lists and views it creates.
		setContentView(R.layout.activity_select_goods_for_message);
		initUI(); // 初始化UI
		// 获取商品数据
		showLoadingProgress(DPSelectGoodsForSingleGoodsMessageActivity.this, "正在加载数据……");
		// The request is asynchronous; the type lists below are loaded while it is pending.
		getGoodsData();

		// 获取商品分类的分区数据
		initGoodsCountTypeData();
		// 获取商品大类型的总数据
		initGoodsAllTypeData();
		// Runs synchronously, so it only changes names when both typeDataList and
		// parentTypeDataList were filled from the cache files above; lists filled later by network
		// callbacks are not passed through it.
		constructShowTypeData();
	}

	/**
	 * 发现获取到的是商品小类型的数据,需要将小类型数据的父类型的名称添加到其名称上,显示为{父类型-子类型}的格式
	 */
	private void constructShowTypeData() {
		// Each type entry whose id equals a parent category id is removed, and each entry whose id
		// matches a child of a parent gets that parent's name prefixed. Example: an entry named
		// Shirts whose id is a child of the parent Clothing becomes Clothing-Shirts.
		if (typeDataList != null && parentTypeDataList != null) {
			for (int i = 0; i < typeDataList.size(); i++) {
				for (int j = 0; j < parentTypeDataList.size(); j++) {

					if (typeDataList.get(i).getGoodsTypeId()
							.equals(parentTypeDataList.get(j).getGoodsCategoryId())) {
						// After index i is removed, decrementing i and breaking makes the outer
						// loop re-examine the entry that shifted into index i.
						typeDataList.remove(i);
						i--;
						break;
					}
					for (int k = 0; k < parentTypeDataList.get(j).getChildGoodsCategoryModels().size(); k++) {
						// The hyphen check keeps a repeated pass from prefixing twice, but it also
						// skips names that already contain a hyphen.
						if (typeDataList.get(i).getGoodsTypeId()
								.equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId())) {
							// 如果已包含父类型名称,不需要再加
							if (!typeDataList.get(i).getGoodsTypeName().contains("-"))
								typeDataList.get(i)
										.setGoodsTypeName(
												parentTypeDataList.get(j).getGoodsCategoryName()
														+ "-"
														+ typeDataList.get(i).getGoodsTypeName());
						}
					}
				}
			}
		}
	}

	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		switch (view.getId()) {
		case R.id.goods_search_text:
			// 点击搜索按钮的事件
			if (goodsSearchEt.getText().toString().trim().length() == 0) {
				// Whitespace-only input is cleared so the field shows empty; the current list and
				// page stay as they were.
				goodsSearchEt.setText("");
				DPCommonMethod.hideSystemKeyBoard(DPSelectGoodsForSingleGoodsMessageActivity.this);
				DPUIUtils.getInstance().showToast(DPSelectGoodsForSingleGoodsMessageActivity.this,
						"请输入关键字或货号进行搜索！");
			} else {
				DPCommonMethod.hideSystemKeyBoard(DPSelectGoodsForSingleGoodsMessageActivity.this);
				showPopWindowMiddle("全部商品");
				// Search results replace the current list from page 1; currentPage is reset before
				// getSearchResult reads it.
				currentPage = 1;
				goodsDataList.clear();
				// The trimmed keyword is kept so onLoadMore can request further result pages after
				// the field is cleared below.
				searchCondition = goodsSearchEt.getText().toString().trim();
				getSearchResult(searchCondition);
				goodsSearchEt.setText("");
				// With isTypeSelect false and searchCondition set, onLoadMore pages through search
				// results instead of normal goods.
				isTypeSelect = false;
			}
			break;
		case R.id.send_goods_tv:
			// 点击确定发送商品消息的事件
			if (selectedDataList.size() > 0) {
				// handleMassSendResult reads index 0, so it is only reached with a non-empty
				// selection.
				handleMassSendResult();
			} else {
				DPUIUtils.getInstance().showToast(DPSelectGoodsForSingleGoodsMessageActivity.this,
						"请先选择您要发送的商品！");
			}
			break;
		case R.id.app_actionbar_middle_tab_text:
			// 分区显示的事件
			final DPGoodsTypeForSingleSelectPopupWindow popupWindow = new DPGoodsTypeForSingleSelectPopupWindow(DPSelectGoodsForSingleGoodsMessageActivity.this, typeDataList);
			// The up animation flips the title arrow, and the dismiss listener below plays the
			// down animation to turn it back.
			if (!popupWindow.isShowing()) {
				popupWindow.showPopupWindow(view);
				popupWindow.update();
				// 旋转标题上的箭头
				tabImageView.startAnimation(mRotateUpAnim);
			}
			// 添加弹出框消失后的设置功能
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// 设置动画变化信息
					if (tabImageView != null) {
						tabImageView.startAnimation(mRotateDownAnim);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 构建上传服务器的商品数据包
	 */
	private String constructGoodsJson(ArrayList<DPGoodsModel> selectedDataList) {
		// Builds a JSON array of goodId objects by string concatenation, adding a comma after each
		// item except the last. Example: ids 7 and 9 give [{"goodId":"7"},{"goodId":"9"}], and an
		// empty list gives [].
		String goodsJsonString = "[";
		for (int i = 0; i < selectedDataList.size(); i++) {
			goodsJsonString +=  "{\"goodId\":\"" + selectedDataList.get(i).getGoodId() + "\"}";
			if (selectedDataList.size() - 1 != i) {
				goodsJsonString += ",";
			}
		}
		goodsJsonString += "]";
		return goodsJsonString;
	}

	/**
	 * 构建本地商品数据包
	 */
	private String constructGoodsJsonForLocal(ArrayList<DPGoodsModel> selectedDataList) {
		// Wraps the goods in a response-shaped envelope with status success and code 1, each item
		// carrying goodId, goodDesc and only the first image URL, so every selected goods must
		// have at least one image entry.
		String goodsJsonString = "{\"message\":\"\"," + "\"result\":{\"goods\":[";
		for (int i = 0; i < selectedDataList.size(); i++) {
			goodsJsonString += "{\"goodId\":\"" + selectedDataList.get(i).getGoodId() + "\","
					+ "\"images\":[{\"imgUrl\":\""
					+ selectedDataList.get(i).getImagesUrls().get(0).getImgUrl() + "\"}]," +
					"\"goodDesc\":\"" + selectedDataList.get(i).getGoodDesc() + "\"}";
			if (selectedDataList.size() - 1 != i) {
				goodsJsonString += ",";
			}
		}
		goodsJsonString += "]},\"status\":\"success\",\"code\":1}";
		return goodsJsonString;
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {

		// 对进入动画旋转进行设置
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Both animations rotate about the view centre for 180 ms; setFillAfter keeps the arrow at
		// -180 degrees after opening, so the down animation, which starts at -180, turns it back
		// without a jump.
		mRotateUpAnim.setDuration(180);
		mRotateUpAnim.setFillAfter(true);

		// 对退出动画旋转进行设置
		mRotateDownAnim = new RotateAnimation(-180f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(180);
		mRotateDownAnim.setFillAfter(true);

		// 需要显示搜索的标题
		searchTitle = (RelativeLayout) findViewById(R.id.search);
		searchTitle.setVisibility(View.VISIBLE); // 设置显示

		goodsListView = (DPXListView) findViewById(R.id.goodsSelectForMsgListView);
		selectedNum = (TextView) findViewById(R.id.selected_num_tv);
		defaultNoGoodsData = (ImageView) findViewById(R.id.default_no_select_goods);
		confirmSendGoods = (TextView) findViewById(R.id.send_goods_tv);
		selectedNum.setText("");
		goodsSearchEt = (DPClearEditText) findViewById(R.id.goods_search);
		goodsSearchTextBtn = (TextView) findViewById(R.id.goods_search_text);
		goodsDataList = new ArrayList<DPGoodsModel>();
		selectedDataList = new ArrayList<DPGoodsModel>();
		goodsListViewAdapter = new DPGoodsListViewForSelectAdapter(this);
		goodsListViewAdapter.setDeposit(true);
		goodsListView.setAdapter(goodsListViewAdapter);
		confirmSendGoods.setOnClickListener(this);
		goodsSearchTextBtn.setOnClickListener(this);
		goodsListView.setPullRefreshEnable(true);
		// Load-more stays off until a response shows fewer goods loaded than the reported total.
		goodsListView.setPullLoadEnable(false);
		goodsListView.mFooterView.hide();
		// This activity receives the onRefresh and onLoadMore callbacks.
		goodsListView.setDPXListViewListener(this);

		// 商品选择事件
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 单选：选中新商品时替换已选列表，再次点击已选商品则取消选中
				if (!goodsDataList.get(position - 1).isSelected()) {
					// Rows are offset by one from goodsDataList, so row position p maps to index p
					// - 1. Selecting an unselected item replaces the previous choice, which keeps
					// at most one goods selected.
					selectedDataList.clear();
					selectedDataList.add(goodsDataList.get(position - 1));
				} else {
					// Tapping the selected item again removes it by goodId, leaving nothing
					// selected.
					for (int i = 0; i < selectedDataList.size(); i++) {
						if (selectedDataList.get(i).getGoodId()
								.equals(goodsDataList.get(position - 1).getGoodId())) {
							selectedDataList.remove(i);
						}
					}
				}
				// All flags are cleared and then set again from selectedDataList by goodId, so the
				// flags follow the id list rather than object identity.
				for (int j = 0; j < goodsDataList.size(); j++) {
					goodsDataList.get(j).setSelected(false);
				}
				for (int m = 0; m < selectedDataList.size(); m++) {
					for (int k = 0; k < goodsDataList.size(); k++) {
						if (goodsDataList.get(k).getGoodId()
								.equals(selectedDataList.get(m).getGoodId())) {
							goodsDataList.get(k).setSelected(true);
						}
					}
				}
				goodsListViewAdapter.notifyDataSetChanged();
				selectedNum.setText("");
			}
		});

	}

	/**
	 * 获取商品数据
	 */
	public void getGoodsData() {
		// Set before sending, so refresh and load-more gestures are ignored until a callback
		// clears it.
		isLoading = true;
		// The token is read from shared preferences on each call.
		token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");

		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		// Every key and value put into ajaxParams is also added to arrayMD5 as key=value with the
		// same value, and both are handed to DPHttpUtils.getResponseContent.
		ajaxParams.put("cmd", "getSellGoods");
		arrayMD5.add("cmd=getSellGoods");

		// A blank goodsCurrentType, such as the empty id given to the all-goods entry, omits
		// typeId, so all normal goods are requested.
		if (goodsCurrentType != null && goodsCurrentType.trim().length() != 0) { // 类型不为空
			ajaxParams.put("typeId", goodsCurrentType);
			arrayMD5.add("typeId=" + goodsCurrentType);
		}
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		ajaxParams.put("page", currentPage + "");
		arrayMD5.add("page=" + currentPage);
		// This command takes the key pagesize, while getSearchResult sends pageSize.
		ajaxParams.put("pagesize", pageSize + "");
		arrayMD5.add("pagesize=" + pageSize);
		ajaxParams.put("status", "normal");
		arrayMD5.add("status=normal");
		DPHttpUtils.getResponseContent(arrayMD5,"json", ajaxParams, new AjaxCallBack<String>() {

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
				// On failure currentPage is not advanced, so the next load-more asks for the same
				// page.
				isLoading = false;
				goodsListView.stopRefresh();
				goodsListView.resetHeaderHeight();
				cancelLoadingProgress(); // 取消数据加载中提示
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
				cancelLoadingProgress(); // 取消数据加载中提示
				Log.d(TAG, t + "json数据");
				isLoading = false;
				goodsListView.stopRefresh(); // 停止刷新
				goodsListView.resetHeaderHeight();
				DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
				if (goodsListResponse != null) {
					// differentResponse decides whether the body is used; when it returns false
					// nothing below runs and the list keeps its previous contents.
					if (DPBaseResponse.differentResponse(goodsListResponse, DPSelectGoodsForSingleGoodsMessageActivity.this)) {
						if (goodsDataList == null) {
							goodsDataList = new ArrayList<DPGoodsModel>();
							goodsDataList.addAll(goodsListResponse.getGoodsList());
						} else {
							// Pages are appended, so callers that start over clear goodsDataList
							// and reset currentPage first.
							goodsDataList.addAll(goodsListResponse.getGoodsList());
						}
						goodsListTotalNum = goodsListResponse.getTotal();

						if (goodsDataList != null && goodsDataList.size() > 0) {
							defaultNoGoodsData.setVisibility(View.GONE);
						} else {
							defaultNoGoodsData.setVisibility(View.VISIBLE);
						}
						// Example with total 23 and pageSize 10: after pages 1 and 2 the list
						// holds 20, which is below 23, so load-more stays on; after page 3 it
						// holds 23 and the footer is hidden.
						if (goodsDataList.size() >= goodsListTotalNum) {
							goodsListView.setPullLoadEnable(false);
							goodsListView.hideFootView();
							goodsListView.mFooterView.hide();
						} else {
							goodsListView.setPullLoadEnable(true);
							goodsListView.showFootView();
							goodsListView.mFooterView.show();
						}
						if (goodsListResponse.getGoodsList() != null
								&& goodsListResponse.getGoodsList().size() > 0) {
							showGoodsDataInView(goodsDataList);
						} else {
							// 全删除的时候,显示默认数据
							if (goodsListResponse.getGoodsList().size() == 0) {
								// An empty page empties the whole accumulated list and still
								// passes through showGoodsDataInView, which advances currentPage.
								goodsDataList.clear();
								showGoodsDataInView(goodsDataList);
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
	 * 获取商品类型的分区数据
	 */
	private void initGoodsCountTypeData() {
		// 从本地获取商品类型的总体数据
		try {
			// If readFile throws IOException, for example because no cache exists, the counts are
			// requested from the server; that request takes its timestamp from
			// getDateFormatSimple, while the other requests use getDateFormatString.
			goodsTypeCacheJson = DPCommonMethod.readFile("goodstypecountcache", this);
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			getGoodsTypeCountDataListData(DPSharedPreferences.getInstance(this)
					.getStringDefaultValue("token"), DPResourceUtil
					.getDateFormatSimple(new Date()));
			return;
		}
		// A cached body shorter than 5 characters is treated as no cache.
		if (goodsTypeCacheJson != null && goodsTypeCacheJson.length() >= 5) {
			DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(
					goodsTypeCacheJson);
			if (goodsTypeCountResponse != null) {
				if (DPBaseResponse.differentResponse(goodsTypeCountResponse, DPSelectGoodsForSingleGoodsMessageActivity.this)) {
					if (typeDataList == null) {
						typeDataList = new ArrayList<DPGoodsTypeCountModel>();
						typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
					} else {
						// Appends to whatever typeDataList already holds.
						typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
					}
					// 在首位添加“全部商品”项，数量为各分类之和
					int count = 0;
					// The sum is taken before the all-goods entry is inserted, so it counts only
					// the real types; for example, types with 3 and 5 goods give an entry with
					// count 8.
					for (int i = 0; i < typeDataList.size(); i++) {
						count += typeDataList.get(i).getGoodsNum();
					}
					DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
					typeModel.setGoodsCount(count + "");
					typeModel.setGoodsTypeId("");
					typeModel.setGoodsTypeName("全部商品");
					typeModel.setSelected(true); // 初始化为选中
					// Inserted at index 0 and marked selected, so the all-goods entry comes first
					// in typeDataList.
					typeDataList.add(0, typeModel);
				}
			}
		} else {
			getGoodsTypeCountDataListData(DPSharedPreferences.getInstance(this)
					.getStringDefaultValue("token"), DPResourceUtil
					.getDateFormatSimple(new Date()));
		}
	}

	/**
	 * 获取大类型数据
	 */
	private void initGoodsAllTypeData() {
		// 从本地获取商品大类型数据
		try {
			// Same cache-then-server pattern as initGoodsCountTypeData, with the same 5-character
			// minimum.
			goodsAllTypeJson = DPCommonMethod.readFile("goodsparentselectcache", this);
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			getGoodsCategoryDataListMethod(); // 没有缓存时请求网络
			return;
		}
		if (goodsAllTypeJson != null && goodsAllTypeJson.length() >= 5) {
			DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(goodsAllTypeJson);
			if (goodType != null) {
				if (DPBaseResponse.differentResponse(goodType, DPSelectGoodsForSingleGoodsMessageActivity.this)) {
					if (parentTypeDataList == null) {
						parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
						parentTypeDataList.addAll(goodType.getGoodsTypesList());
					} else {
						// Unlike the type counts, the parent categories replace the list's
						// previous contents.
						parentTypeDataList.clear();
						parentTypeDataList.addAll(goodType.getGoodsTypesList());
					}
				}
			}
		} else {
			getGoodsCategoryDataListMethod(); // 没有缓存时请求网络
		}
	}

	/**
	 * 获取到商品的类型的总数
	 */
	protected void getGoodsTypeCountDataListData(String token, final String timeStamp) {
		// Asks the server for per-type goods counts, using the token and timestamp supplied by the
		// caller.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getShopGoodsTypeCount");
		arrayMD5.add("cmd=getShopGoodsTypeCount");

		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		ajaxParams.put("status", "normal");
		arrayMD5.add("status=normal");

		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5,"json", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public int getRate() {
				return super.getRate();
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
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
				DPLog.d("DPSendGoodsMessage", t); // 打印json数据
				DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
				if (goodsTypeCountResponse != null) {
					if (DPBaseResponse.differentResponse(goodsTypeCountResponse, DPSelectGoodsForSingleGoodsMessageActivity.this)) {
						if (typeDataList == null) {
							typeDataList = new ArrayList<DPGoodsTypeCountModel>();
							typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
						} else {
							// Appends like the cache path does, so a list that is already filled
							// would gain a second set and a second all-goods entry.
							typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
						}
						// 在首位添加“全部商品”项，数量为各分类之和
						int count = 0;
						DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
						for (int i = 0; i < typeDataList.size(); i++) {
							count += typeDataList.get(i).getGoodsNum();
						}
						typeModel.setGoodsCount(count + "");
						typeModel.setGoodsTypeId("");
						typeModel.setGoodsTypeName("全部商品");
						typeModel.setSelected(true); // 初始化为选中
						typeDataList.add(0, typeModel);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure leaves typeDataList unchanged, which is null if no cache was read.
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * 获取商品分类
	 */
	protected void getGoodsCategoryDataListMethod() {
		// Fetches the parent categories, which carry child category lists, caches the raw body and
		// refreshes parentTypeDataList.
		token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getGoodTypes");
		arrayMD5.add("cmd=getGoodTypes");

		DPAjaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5,"json",  DPAjaxParams, new AjaxCallBack<String>() {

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
				Log.d(TAG, t);
				DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(t);
				if (goodType != null) {
					if (DPBaseResponse.differentResponse(goodType, DPSelectGoodsForSingleGoodsMessageActivity.this)) {
						// 先写入缓存,再更新内存中的数据
						try {
							// The raw body is cached before the in-memory list is updated; a write
							// failure is only logged and the list is still updated, and
							// initGoodsAllTypeData reads this file on the next start.
							DPCommonMethod.writeFile("goodsparentselectcache", t, DPSelectGoodsForSingleGoodsMessageActivity.this);
						} catch (IOException e) {
							DPLog.d("DPFloatLayerForSelectGoodsCategoryActivity", e.toString());
						}
						if (parentTypeDataList == null) {
							parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
							parentTypeDataList.addAll(goodType.getGoodsTypesList());
						} else {
							parentTypeDataList.clear();
							parentTypeDataList.addAll(goodType.getGoodsTypesList());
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
	 * 根据搜索条件，获取搜索结果
	 */
	protected void getSearchResult(String condition) {
		// Same flow as getGoodsData but for a keyword search with sort=new; the callback appends
		// to goodsDataList in the same way.
		isLoading = true;
		AjaxParams ajaxParams = new AjaxParams();
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		ajaxParams.put("cmd", "sellerQueryGoods");
		arrayMD5.add("cmd=sellerQueryGoods");

		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		// The token is read from preferences twice, once for each list.
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

		ajaxParams.put("sort", "new");
		arrayMD5.add("sort=new");

		ajaxParams.put("page", currentPage + "");
		arrayMD5.add("page=" + currentPage);

		ajaxParams.put("pageSize", pageSize + "");
		arrayMD5.add("pageSize=" + pageSize);

		ajaxParams.put("condition", condition);
		arrayMD5.add("condition=" + condition);

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5,"json", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isLoading = false;
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				cancelLoadingProgress(); // 取消数据加载中提示
				Log.d(TAG, t + "json数据");
				isLoading = false;
				goodsListView.stopRefresh(); // 停止刷新
				goodsListView.resetHeaderHeight();
				DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
				if (goodsListResponse != null) {
					// Response handling matches getGoodsData: append the page, update the total,
					// toggle the empty view and footer, then display.
					if (DPBaseResponse.differentResponse(goodsListResponse, DPSelectGoodsForSingleGoodsMessageActivity.this)) {
						if (goodsDataList == null) {
							goodsDataList = new ArrayList<DPGoodsModel>();
							goodsDataList.addAll(goodsListResponse.getGoodsList());
						} else {
							goodsDataList.addAll(goodsListResponse.getGoodsList());
						}
						goodsListTotalNum = goodsListResponse.getTotal();

						if (goodsDataList != null && goodsDataList.size() > 0) {
							defaultNoGoodsData.setVisibility(View.GONE);
						} else {
							defaultNoGoodsData.setVisibility(View.VISIBLE);
						}
						if (goodsDataList.size() >= goodsListTotalNum) {
							goodsListView.setPullLoadEnable(false);
							goodsListView.hideFootView();
							goodsListView.mFooterView.hide();
						} else {
							goodsListView.setPullLoadEnable(true);
							goodsListView.showFootView();
							goodsListView.mFooterView.show();
						}
						if (goodsListResponse.getGoodsList() != null
								&& goodsListResponse.getGoodsList().size() > 0) {
							showGoodsDataInView(goodsDataList);
						} else {
							// 全删除的时候,显示默认数据
							if (goodsListResponse.getGoodsList().size() == 0) {
								goodsDataList.clear();
								showGoodsDataInView(goodsDataList);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 将选中的商品信息返回给调用页面
	 */
	private void handleMassSendResult() {
		Intent intent = new Intent();
		// Only index 0 is read, because the single-select click handler keeps at most one entry;
		// these four extras are what the caller receives with RESULT_OK.
		intent.putExtra("goodDesc", selectedDataList.get(0).getGoodDesc());
		intent.putExtra("goodId", selectedDataList.get(0).getGoodId());
		intent.putExtra("goodNo", selectedDataList.get(0).getGoodNo());
		intent.putExtra("goodPrice", selectedDataList.get(0).getPrice());
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * @param goodsModels
	 * 将获取到的商品数据显示到view上
	 */
	public void showGoodsDataInView(ArrayList<DPGoodsModel> goodsModels) {
		// 解决了分页加载数据的选中状态,显示后,上次选中的还显示选中
		for (int i = 0; i < selectedDataList.size(); i++) {
			for (int j = 0; j < goodsModels.size(); j++) {

				if (goodsModels.get(j).getGoodId()
						.equals(selectedDataList.get(i).getGoodId())) {
					goodsModels.get(j).setSelected(true);
				}
			}
		}
		// The adapter receives the whole list passed in, not just the newest page.
		goodsListViewAdapter.setDataList(goodsModels);
		// currentPage advances only here, once per displayed response, so it names the next page
		// to request.
		currentPage++;
	}

	/**
	 * 刷新数据时，商品数据显示到view
	 */
	public void refreshGoodsList() {
		// Pull-to-refresh drops any search: searchCondition is cleared, so onLoadMore falls back
		// to getGoodsData even though isTypeSelect stays false.
		goodsDataList.clear();
		currentPage = 1;
		searchCondition = null;
		getGoodsData();
	}

	@Override
	public void onRefresh() {
		// Ignored while isLoading is set.
		if (!isLoading) {
			refreshGoodsList();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Requests another page only while fewer goods are loaded than the last reported
			// total; otherwise load-more is switched off.
			if (goodsDataList.size() < goodsListTotalNum) {
				// Search mode continues with the stored keyword, and all other cases page through
				// normal goods with the current type.
				if (!isTypeSelect && searchCondition != null) {
					getSearchResult(searchCondition);
				} else {
					getGoodsData();
				}
			} else {
				goodsListView.setPullLoadEnable(false);
				goodsListView.mFooterView.hide();
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// 标题的返回键
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key event is still passed to super after finish is called.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 手机上面的返回键
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
