/*
 * Lets a seller pick goods for an order placed on a customer's behalf, collecting the picks in a
 * static cart list. On create, goods cached in a per-login database table are read on a worker
 * thread and handed to the list adapter and key pad on the main thread. They are then refreshed by
 * two chained requests: getGoodsNos merges goods changed since a stored update time, and
 * getPictureList attaches their images; each step saves its new update time and the changed rows.
 * Tapping a row fetches that goods' details: goods still on sale open an add-to-cart screen, other
 * goods prompt removal. The returned goods is merged into goodsCartModels by goodId and SKU color
 * and size, and the cart total is recomputed from the selected SKU counts.
 */
package com.dravelia.seller.activity.workbench;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.adapter.DPGoodsListViewForHelpOrderAdapter;
import com.dravelia.seller.adapter.DPTrustGoodsListViewAdapter;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsNoModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.dataresponse.DPGoodsNewResponse;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPDES;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.utils.KeyPadUtil;
import com.dravelia.seller.views.DPOrderHelpAddGoodsPopupWindow;
import com.dravelia.seller.views.DPXListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen state is shared between the UI thread and the network callbacks. dpGoodsNoModelDataList
 * is the list behind the adapter, and goodsCartModels is the cart that survives between instances.
 */
@SuppressLint("NewApi")
public class DPHelpOrderSelectGoodsActivity extends DPParentActivity implements DPXListView.IDPXListViewListener, View.OnClickListener {

	private static final String TAG = DPHelpOrderSelectGoodsActivity.class.getSimpleName();

	/**
	 * Set to this instance in onCreate, so it points at the most recently created screen of this
	 * type.
	 */
	public static DPHelpOrderSelectGoodsActivity searchActivity;

	public DPXListView searchlistview;
	public DPGoodsListViewForHelpOrderAdapter searchListViewAdapter;
	public DPTrustGoodsListViewAdapter searchTrustGoodsListViewAdapter;
	private int totalGoods = 0;
	/**
	 * onLoadMore returns at once while this is true.
	 */
	private boolean isLoading = false;
	public ImageView defaultView;
	public ListView autoListView;

	private DPOrderHelpAddGoodsPopupWindow popupWindow = null;
	/**
	 * Static, so picks stay here after this screen finishes unless the home button or the center
	 * title cleared them. The checkout button passes this list on as a parcelable extra.
	 */
	public static ArrayList<DPGoodsModel> goodsCartModels = new ArrayList<DPGoodsModel>();

	private ImageView goodsAnimationsCart;
	public View goodsListviewView;
	public LinearLayout goodsShareTv;
	private DPGoodsModel scannModel;
	public DPGoodsModel goodsModelToManage;
	/**
	 * onLoadMore reads this to decide whether the load-more footer shows; while it is null,
	 * onLoadMore does nothing.
	 */
	private ArrayList<DPNewGoodsDetailModel> goodsModels;
	private LinearLayout parentDPHelpOrderGoods;
	private KeyPadUtil key;
	private DPGoodsModel goodsModel;

	/**
	 * Backing list for searchListViewAdapter. The worker thread replaces it, the two sync
	 * callbacks merge into it, and the delete dialog removes from it at currentPosition.
	 */
	public ArrayList<DPNewGoodsDetailModel> dpGoodsNoModelDataList;
	/**
	 * Index into dpGoodsNoModelDataList of the last tapped row, with the header offset already
	 * removed; the delete dialog relies on it still matching goodsId.
	 */
	public int currentPosition;
	private String goodsId;
	private FinalDb finalDb;
	/**
	 * Goods returned by the most recent getTimeSellGoods response, kept so their images can be
	 * written to the database after the in-memory merge.
	 */
	private ArrayList<DPNewGoodsDetailModel> dpGoodsImageModelDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database must be ready before showDbDataInView starts, because its worker thread
		// reads finalDb at once.
		finalDb = DPDatabase.getInstance(getApplicationContext());

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModelTotal("选择商品", "去结算", false);
		}
		// The order matters: the layout must be set before initUI looks up views, and initUI must
		// create searchListViewAdapter and key before the handler message from showDbDataInView
		// uses them.
		setContentView(R.layout.activity_dphelp_order);
		searchActivity = this;
		initUI();
		showDbDataInView();
	}

	// Loads the cached goods on a worker thread, then asks the handler to fetch updates from the server.
	private void showDbDataInView() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The worker thread swaps the field itself; adaHandler then hands the list to the
				// adapter on the main thread before syncing with the server.
				dpGoodsNoModelDataList = getAllGoodsDataInDb(finalDb, DPHelpOrderSelectGoodsActivity.this);
				DPLog.i("db..........", dpGoodsNoModelDataList.toString());
				Message msg = new Message();
				// This code must match the case in adaHandler; any other value is ignored there.
				msg.what = 1234;
				adaHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created during field initialization on the thread that builds the activity, so handleMessage
	 * runs on that thread's looper and may touch the adapter and views.
	 */
	public Handler adaHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1234:
				searchListViewAdapter.setDataList(dpGoodsNoModelDataList);
				// The key pad is refreshed right after the adapter each time the list changes,
				// here and at every later merge.
				key.setDataList();
				// The server sync starts only once the cached rows are in place, so the merge in
				// its callback can replace them by goodId.
				getGoodsNos();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads every row of the table named "goods" plus the stored login_name, newest createTime
	 * first; for login "u1" the table is "goodsu1". When finalDb is null it returns a new empty
	 * list, not null.
	 */
	public static ArrayList<DPNewGoodsDetailModel> getAllGoodsDataInDb(FinalDb finalDb, Context context) {
		ArrayList<DPNewGoodsDetailModel> supplierList = new ArrayList<DPNewGoodsDetailModel>();
		if (finalDb != null) {
			supplierList = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllChatOrder(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), " createTime desc");
		}
		return supplierList;
	}

	/**
	 * Inserts goods whose goodNo is not yet in the user's table and updates rows already
	 * present. A null list does nothing. There is one lookup query per model.
	 */
	public static void saveGoodsInDB(ArrayList<DPNewGoodsDetailModel> models, FinalDb finalDb, Context context) {

		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				// The table name is rebuilt from preferences on each call, so the same login_name
				// must be stored when these goods are read back. The goodNo is quoted through
				// escapeSqlLiteral because it is pasted into the where clause.
				ArrayList<DPNewGoodsDetailModel> dataList = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = '" + escapeSqlLiteral(models.get(i).getGoodNo()) + "'");
				if (dataList == null || dataList.size() == 0) {
					finalDb.save(models.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"));
				} else {
					// The update matches on the same goodNo, passed as a bound argument instead of
					// being pasted into the clause.
					finalDb.updateChat(models.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = ?", models.get(i).getGoodNo());
				}
			}
		}
	}

	/**
	 * For each entry, this finds the stored row with the same goodId and replaces its image list
	 * and first-image URL. Each entry needs at least one image. An entry whose lookup finds no
	 * row is skipped.
	 */
	public static void updateGoodsImagesInDB(ArrayList<DPNewGoodsDetailModel> dpGoodsImageModelDataList, FinalDb finalDb, Context context) {

		if (dpGoodsImageModelDataList != null) {
			DPNewGoodsDetailModel db = null;
			for (int i = 0; i < dpGoodsImageModelDataList.size(); i++) {
				db = null;
				try {
					// get(0) throws when the lookup finds no row; the catch logs it and leaves db
					// null, which the next check turns into a skip.
					db = finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodId = '" + escapeSqlLiteral(dpGoodsImageModelDataList.get(i).getGoodId()) + "'").get(0);
				} catch (Exception e) {
					DPLog.d("updateDb", e.toString());
				}
				if (db == null) {
					continue;
				} else {
					db.setImagesUrls(dpGoodsImageModelDataList.get(i).getImagesUrls());
					// The first image of the new list also becomes the single thumbnail URL,
					// keeping the two fields in step.
					db.setImageUrl(dpGoodsImageModelDataList.get(i).getImagesUrls().get(0).getImgUrl());
					finalDb.updateChat(db, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodId = '" + escapeSqlLiteral(dpGoodsImageModelDataList.get(i).getGoodId()) + "'");
				}
			}
		}
	}

	/**
	 * Doubles every single quote so the value can sit inside a quoted SQL literal, for example a'b
	 * becomes a''b. String.valueOf turns a null value into the text "null", so a null id matches
	 * only a row whose id is literally that text.
	 */
	private static String escapeSqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Leaving through the home button both finishes the screen and empties the static cart, so
		// the next visit starts with no picks.
		case android.R.id.home:
			finish();
			goodsCartModels.clear();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	ArrayList<DPGoodsNoModel> goodsNoLists = new ArrayList<DPGoodsNoModel>();
	/**
	 * Server time of the last goods-number sync. It is read from and written to a preference key
	 * suffixed with the stored owner, so each owner keeps its own sync point.
	 */
	private String goodNoUpdateTimet;
	private String getGoodsUpdateTime;

	/**
	 * Total of getSelectNum over every SKU of every goods in the cart; it is recomputed from
	 * scratch before each display.
	 */
	private int sum = 0;

	/**
	 * Asks the server for goods changed since the stored update time and merges them into the
	 * list, the database and the stored sync time. It then chains into getPictureList.
	 */
	private void getGoodsNos() {
		// The blocking spinner shows only when there are no cached rows to look at while the
		// request runs.
		if (dpGoodsNoModelDataList != null && dpGoodsNoModelDataList.size() != 0) {
			cancelLoadingProgress();
		} else {
			showLoadingProgress(this, R.string.dp_loading_tips);

		}
		goodNoUpdateTimet = DPSharedPreferences.getInstance(this).getStringDefaultValue("goodNoUpdateTime" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
		// A missing or empty stored time falls back to a fixed early timestamp, so the first sync
		// asks for everything.
		if (goodNoUpdateTimet == null || "".equals(goodNoUpdateTimet)) {
			goodNoUpdateTimet = "1970-01-01 09:17:13";
		}
		AjaxParams ajaxParams = new AjaxParams();
		// Each parameter put into ajaxParams is also recorded in arrayMD5 as a key=value string in
		// the same order, and DPHttpUtils receives both.
		ArrayList<String> arrayMD5 = new ArrayList<String>();

		ajaxParams.put("cmd", "getGoodsNos");
		arrayMD5.add("cmd=getGoodsNos");

		ajaxParams.put("updateTime", goodNoUpdateTimet);
		arrayMD5.add("updateTime=" + goodNoUpdateTimet);

		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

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
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPHelpOrderSelectGoodsActivity.this, R.string.http_error_service_client);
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
			public void onSuccess(String result) {
				super.onSuccess(result);
				cancelLoadingProgress();
				DPGoodsNewResponse goodsNoResponse = new DPGoodsNewResponse(result);
				// Work continues only when DPBaseResponse.differentResponse accepts the parsed
				// response. On failure the spinner is closed and a toast shown, and the sync time
				// stays unchanged.
				if (goodsNoResponse != null && DPBaseResponse.differentResponse(goodsNoResponse, DPHelpOrderSelectGoodsActivity.this)) {
					// Drop the cached copies of updated goods; the fresh ones are put at the top.
					for (int j = 0; j < goodsNoResponse.getArrayListGoods().size(); j++) {
						for (int i = 0; i < dpGoodsNoModelDataList.size(); i++) {
							if (goodsNoResponse.getArrayListGoods().get(j).getGoodId().equals(dpGoodsNoModelDataList.get(i).getGoodId())) {
								dpGoodsNoModelDataList.remove(i);
								break;
							}
						}
					}
					// For example, cached [A, B, C] with a response of [B', D] first loses B, then
					// becomes [B', D, A, C], putting the changed goods on top.
					dpGoodsNoModelDataList.addAll(0, goodsNoResponse.getArrayListGoods());
					DPLog.d("dpGoodsNoModelDataList=", "" + dpGoodsNoModelDataList);
					searchListViewAdapter.setDataList(dpGoodsNoModelDataList);
					key.setDataList();
					goodNoUpdateTimet = goodsNoResponse.getUpdateTime();
					// The new update time is stored before the images are fetched, so the next
					// visit asks only for goods changed after this response.
					DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).putStringValue("goodNoUpdateTime" + DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).getStringDefaultValue("owner"), goodNoUpdateTimet);
					if (goodsNoResponse.getArrayListGoods() != null && goodsNoResponse.getArrayListGoods().size() != 0) {
						// saveGoodsInDB inserts new goodNos and overwrites rows already stored
						// with the fresh copy shown in the in-memory list.
						saveGoodsInDB(goodsNoResponse.getArrayListGoods(), finalDb, DPHelpOrderSelectGoodsActivity.this);
					}
					// Images are requested only after the merge, so they can be attached to the
					// entries that were just inserted.
					getPictureList();
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});

	}

	/**
	 * Fetches goods with status normal changed since the image sync time and copies their image
	 * lists onto matching rows in memory and in the database.
	 */
	private void getPictureList() {
		// Uses its own preference key, "getGoodsUpdateTime_p" plus the owner, separate from the
		// goods-number sync time.
		getGoodsUpdateTime = DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).getStringDefaultValue("getGoodsUpdateTime" + "_p" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
		if (getGoodsUpdateTime == null || "".equals(getGoodsUpdateTime)) {
			getGoodsUpdateTime = "1970-01-01 09:17:13";
		}
		AjaxParams ajaxParams = new AjaxParams();
		ArrayList<String> arrayMD5 = new ArrayList<String>();

		ajaxParams.put("cmd", "getTimeSellGoods");
		arrayMD5.add("cmd=getTimeSellGoods");

		ajaxParams.put("status", "normal");
		arrayMD5.add("status=normal");

		ajaxParams.put("updateTime", getGoodsUpdateTime);
		arrayMD5.add("updateTime=" + getGoodsUpdateTime);

		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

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
				DPUIUtils.getInstance().showToast(DPHelpOrderSelectGoodsActivity.this, R.string.http_error_service_client);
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
			public void onSuccess(String result) {
				super.onSuccess(result);
				DPGoodsNewResponse goodsResponse = new DPGoodsNewResponse(result);
				if (goodsResponse != null && DPBaseResponse.differentResponse(goodsResponse, DPHelpOrderSelectGoodsActivity.this)) {
					dpGoodsImageModelDataList = goodsResponse.getArrayListGoods();
					// For each row, the first response entry with the same goodId supplies the
					// thumbnail, taken from its first image, and the full image list. Rows with no
					// match keep their images.
					for (int i = 0; i < dpGoodsNoModelDataList.size(); i++) {
						for (int j = 0; j < dpGoodsImageModelDataList.size(); j++) {
							if (dpGoodsNoModelDataList.get(i).getGoodId().equals(dpGoodsImageModelDataList.get(j).getGoodId())) {
								dpGoodsNoModelDataList.get(i).setImageUrl(dpGoodsImageModelDataList.get(j).getImagesUrls().get(0).getImgUrl());
								dpGoodsNoModelDataList.get(i).setImagesUrls(dpGoodsImageModelDataList.get(j).getImagesUrls());
								break;
							}
						}
					}
					// The adapter is refreshed only when the response carried at least one goods.
					if (dpGoodsImageModelDataList != null && dpGoodsImageModelDataList.size() > 0) {
						DPLog.i("vvvvv...........", dpGoodsNoModelDataList.toString());
						searchListViewAdapter.setDataList(dpGoodsNoModelDataList);
						key.setDataList();
					}

					// The spinner is closed here too, whether or not any images came back.
					cancelLoadingProgress();

					// Saved under the same owner-suffixed key read at the start of this method, so
					// the next call asks only for newer changes.
					DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).putStringValue("getGoodsUpdateTime" + "_p" + DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).getStringDefaultValue("owner"), goodsResponse.getUpdateTime());

					DPLog.i("ll............", dpGoodsImageModelDataList.toString());

					// Writes the same image lists to the database rows so the next cached load
					// shows them without waiting for this request.
					updateGoodsImagesInDB(dpGoodsImageModelDataList, finalDb, DPHelpOrderSelectGoodsActivity.this);
					// The same time is also stored under a key without the owner suffix; this
					// method does not read that key.
					DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).putStringValue("getGoodsUpdateTime", goodsResponse.getUpdateTime());
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});

	}

	private void initUI() {
		goodsAnimationsCart = (ImageView) findViewById(R.id.goods_animation_scart);
		searchlistview = (DPXListView) findViewById(R.id.searchlistview);
		defaultView = (ImageView) findViewById(R.id.goods_default_img);
		parentDPHelpOrderGoods = (LinearLayout) findViewById(R.id.parent_dphelp_order_goods);
		initSearchListView();
		// The counter starts hidden only for an empty cart; the static cart may still hold picks
		// from an earlier visit that was left with the back key.
		if (goodsCartModels != null && goodsCartModels.size() == 0) {
			totalTextView.setVisibility(View.GONE);
		} else {
			totalTextView.setVisibility(View.VISIBLE);
		}

		key = new KeyPadUtil(this, parentDPHelpOrderGoods, false, 20, false);
		// Show the key pad once the layout has been measured.
		parentDPHelpOrderGoods.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The key pad popup needs a laid-out parent, so it waits for a non-zero height and
				// then removes the listener, so it is shown only once.
				if (parentDPHelpOrderGoods.getHeight() > 0) {
					key.showPopup(parentDPHelpOrderGoods);
					parentDPHelpOrderGoods.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		searchlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the key pad as soon as the user starts dragging the list, freeing the
				// view.
				if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
					key.hidePan();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The title behaves like the home button: it finishes the screen and empties the cart.
		centerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				goodsCartModels.clear();

			}
		});
	}


	/**
	 * Pull-to-refresh and load-more are both off and the footer is hidden, so the list only shows
	 * what the sync methods put into it.
	 */
	private void initSearchListView() {
		searchlistview.setPullRefreshEnable(false);
		searchlistview.setPullLoadEnable(false);
		searchlistview.mFooterView.hide();
		searchlistview.mFooterView.contentBottom.setVisibility(View.GONE);
		searchlistview.setDPXListViewListener(this);

		searchListViewAdapter = new DPGoodsListViewForHelpOrderAdapter(DPHelpOrderSelectGoodsActivity.this);
		searchTrustGoodsListViewAdapter = new DPTrustGoodsListViewAdapter(DPHelpOrderSelectGoodsActivity.this);

		searchListViewAdapter.setFromSearch(true);
		searchTrustGoodsListViewAdapter.setFromSearch(true);

		// An empty list is bound at once so the adapter has data before the database load
		// finishes; showDbDataInView later replaces the field and hands the new list to the
		// adapter.
		dpGoodsNoModelDataList = new ArrayList<DPNewGoodsDetailModel>();
		searchListViewAdapter.setDataList(dpGoodsNoModelDataList);
		searchlistview.setAdapter(searchListViewAdapter);

		searchlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has a header row, so item positions are shifted by one.
				currentPosition = position - 1;
				// Both the position and the id are kept in fields because the delete dialog, shown
				// after a network round trip, uses them.
				goodsId = dpGoodsNoModelDataList.get(currentPosition).getGoodId();
				getGoodsDetailByGoodsId(goodsId, DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), currentPosition);
			}
		});

	}

	public DPGoodsModel newGoodsModel;

	/**
	 * Fetches one goods by id with getGoodsById. If it is still on sale, it opens the add-to-cart
	 * screen for a result; otherwise the removal dialog is shown. The returned value is isDel as
	 * it stands when the request is sent, since the response arrives later through the callback.
	 */
	public boolean getGoodsDetailByGoodsId(String goodsId, String token, String timeStamp, final int position) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getGoodsById");
		arrayMD5.add("cmd=getGoodsById");

		params.put("goodId", goodsId);
		arrayMD5.add("goodId=" + goodsId);

		params.put("token", token);
		arrayMD5.add("token=" + token);

		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5, "json", params, new AjaxCallBack<String>() {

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
				// Failure closes the shared network dialog and shows a fixed toast; no screen is
				// opened.
				DPUIUtils.getInstance().cancelNetLoadDialog();
				DPUIUtils.getInstance().showToast(DPHelpOrderSelectGoodsActivity.this, "获取商品信息失败");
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
			@SuppressLint("NewApi")
			public void onSuccess(String result) {
				super.onSuccess(result);

				DPLog.d("EDITGOODS", result);
				DPGoodsResponse goodResponse = new DPGoodsResponse(result);
				if (goodResponse != null && DPBaseResponse.differentResponse(goodResponse, DPHelpOrderSelectGoodsActivity.this)) {
					newGoodsModel = goodResponse.getGood();
					// Goods that are no longer on sale are offered for removal.
					if (newGoodsModel != null && !"已上架".equals(newGoodsModel.getStatus())) {
						clearDeleteOrSaleOutData();
					} else {
						Intent intent = new Intent(DPHelpOrderSelectGoodsActivity.this, DPValetOrderAddCartActivity.class);
						intent.putExtra("goodId", goodsId);
						// The result comes back through onActivityResult under the same request
						// code, where it is merged into the cart.
						startActivityForResult(intent, REQUEST_CODE_FOR_DISPATCH_UPDATE_GOODS);
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
		return isDel;

	}

	/**
	 * Records the last choice in the removal dialog: true after a confirmed delete, false after
	 * cancel.
	 */
	private boolean isDel = false;

	/**
	 * Asks whether to remove the goods the user last tapped. Confirming deletes its row from the
	 * user's table by goodsId, removes it from the list at currentPosition and refreshes the
	 * adapter and key pad. Cancelling only dismisses the dialog.
	 */
	public void clearDeleteOrSaleOutData() {

		DPUIUtils.getInstance().showHelpOrderSelectGoodsDialog(DPHelpOrderSelectGoodsActivity.this, "当前商品已经下架或删除，点击清除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					isDel = false;
					break;
				case DialogInterface.BUTTON_POSITIVE:
					finalDb.deleteTableByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(DPHelpOrderSelectGoodsActivity.this).getStringDefaultValue("login_name"), "goodId = '" + escapeSqlLiteral(goodsId) + "'");
					dpGoodsNoModelDataList.remove(currentPosition);
					searchListViewAdapter.setDataList(dpGoodsNoModelDataList);
					key.setDataList();
					dialog.dismiss();
					isDel = true;
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Fetches one goods with getSellGoodById and hands it to the add-goods popup. The popup is
	 * created on first use and reused afterwards.
	 */
	protected void getGoodsDetailByGoodsId(String goodsId) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("cmd", "getSellGoodById");
		arrayMD5.add("cmd=getSellGoodById");

		ajaxParams.put("goodId", goodsId);
		arrayMD5.add("goodId=" + goodsId);

		ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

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
				DPUIUtils.getInstance().cancelNetLoadDialog();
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
			@SuppressLint("NewApi")
			public void onSuccess(String result) {
				super.onSuccess(result);

				DPLog.d("EDITGOODS", result);
				DPGoodsResponse goodResponse = new DPGoodsResponse(result);
				if (goodResponse != null && DPBaseResponse.differentResponse(goodResponse, DPHelpOrderSelectGoodsActivity.this)) {
					scannModel = goodResponse.getGood();
					DPLog.i(TAG, "" + goodResponse.getGood());
					if (popupWindow == null) {
						popupWindow = new DPOrderHelpAddGoodsPopupWindow(DPHelpOrderSelectGoodsActivity.this, null);
					}

					// The popup is updated and given the goods only when it is not already
					// showing, so an open popup keeps the goods it has.
					if (!popupWindow.isShowing()) {
						popupWindow.update();
						popupWindow.setGoodsModelForAdd(scannModel);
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
	 * Request code for the add-to-cart screen, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_FOR_DISPATCH_UPDATE_GOODS = 20036;


	/**
	 * Sends the stored token, encrypted with DPDES, in a delSellGood request. When the raw
	 * response text contains "success", it opens the goods preview page.
	 */
	private void startCheckTokenisLoginInH5() {
		String key = "YOUR_KEY";
		DPDES des = new DPDES(key);
		String token = "";
		try {
			token = des.encrypt(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		} catch (Exception e) {
			DPLog.d("goodsfragment", e.toString());
		}
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "delSellGood");
		arrayMD5.add("cmd=delSellGood");
		ajaxParams.put("token", token);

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
				DPUIUtils.getInstance().showToast(DPHelpOrderSelectGoodsActivity.this, R.string.http_error_service_client);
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
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result != null && result.contains("success")) {
					startGotoHtmlPage();
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		}, false, true);
	}

	/**
	 * Opens the web view on the preview address built from DPHttpUtils.PREVIEWGOODSURL plus the
	 * goods id. goodsModelToManage must be non-null when this runs.
	 */
	private void startGotoHtmlPage() {
		Intent intent = new Intent(DPHelpOrderSelectGoodsActivity.this, DPWebViewActivity.class);
		intent.putExtra("goodsId", goodsModelToManage.getGoodId());
		intent.putExtra("whereFrom", "previewGoods");
		intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
		startActivity(intent);
	}

	/**
	 * Does nothing when no view has focus or the input method service is unavailable.
	 */
	public void hideSoftInput() {
		View v = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}


	/**
	 * Empty because pull-to-refresh is disabled in initSearchListView.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Shows the load-more footer only when goodsModels is non-empty and its size is a multiple of
	 * ten; for example, 20 items give a remainder of 0 and show it, while 23 give 3 and hide it.
	 */
	@Override
	public void onLoadMore() {
		if (goodsModels == null || isLoading) {
			return;
		} else {
			int rem = goodsModels.size() % 10;
			if (goodsModels.size() > 0 && rem == 0) {
				searchlistview.setPullLoadEnable(true);
				searchlistview.mFooterView.show();
				searchlistview.showFootView();
			} else {
				searchlistview.setPullLoadEnable(false);
				searchlistview.hideFootView();
				searchlistview.mFooterView.hide();
			}
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen but, unlike the home button and the title, leaves the
		// static cart as it is.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Coming back from the cart or the add screen, this resets the adapters' first flag, shows or
	 * hides the counter by cart size and rewrites it from a fresh sum. For example, SKU counts 2,
	 * 1 and 3 give 6.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (searchListViewAdapter != null) {
			searchListViewAdapter.setFirst(false);
		}
		if (searchTrustGoodsListViewAdapter != null) {
			searchTrustGoodsListViewAdapter.setFirst(false);
		}
		if (goodsCartModels != null && goodsCartModels.size() == 0) {
			totalTextView.setVisibility(View.GONE);
		} else {
			totalTextView.setVisibility(View.VISIBLE);
		}
		sum = 0;
		for (int j = 0; j < goodsCartModels.size(); j++) {
			for (int i = 0; i < goodsCartModels.get(j).getSku().size(); i++) {
				sum += goodsCartModels.get(j).getSku().get(i).getSelectNum();
			}
		}
		totalTextView.setText(sum + "");
	}

	/**
	 * Handles only RESULT_OK results for the add-to-cart request: it updates the row thumbnail,
	 * merges the returned goods into the cart and recounts the total.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FOR_DISPATCH_UPDATE_GOODS:
				goodsModel = data.getParcelableExtra("goodsModel");
				// A missing flag counts as true, so a result without it is treated as an add.
				boolean isAddShoppingCart = data.getBooleanExtra("isAddShoppingCart", true);
				if (isAddShoppingCart) {
					// The fly-to-cart animation starts only when the icon is GONE. The icon stays
					// visible until the animation ends, so a second result arriving meanwhile does
					// not restart it.
					if (goodsAnimationsCart != null && goodsAnimationsCart.getVisibility() == View.GONE) {
						goodsAnimationsCart.setVisibility(View.VISIBLE);
						performGoScartAnimation();
					}
				}
				if (goodsModel != null) {
					totalTextView.setVisibility(View.VISIBLE);
					for (int i = 0; i < dpGoodsNoModelDataList.size(); i++) {
						// The first row with the same goodId takes the returned first image as its
						// thumbnail, provided that image and its URL exist.
						if (goodsModel.getImagesUrls() != null && goodsModel.getImagesUrls().size() > 0 && goodsModel.getImagesUrls().get(0).getImgUrl() != null && goodsModel.getGoodId().equals(dpGoodsNoModelDataList.get(i).getGoodId())) {
							dpGoodsNoModelDataList.get(i).setImageUrl(goodsModel.getImagesUrls().get(0).getImgUrl());
							searchListViewAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				if (goodsModel != null && isAddShoppingCart) {
					if (goodsCartModels.size() > 0) {
						int goodsPosition = judgeisHaveSameGoods(goodsModel);
						// 9990 means the goods is not in the cart yet.
						if (goodsPosition != 9990) {
							// SKUs are matched on color and size together. For a cart line holding
							// red/M with 1 selected and a result of red/M with 3 and blue/L with
							// 2, blue/L is appended and red/M is set to 3, not 4, because the
							// returned count replaces the stored one.
							ArrayList<DPGoodsSkuModel> goodsItemSameSkuList = juedgeIsHaveSameColor(goodsCartModels.get(goodsPosition), goodsModel);
							ArrayList<DPGoodsSkuModel> goodsItemNotSameSkuList = juedgeIsHaveNotSameColor(goodsCartModels.get(goodsPosition), goodsModel);
							goodsCartModels.get(goodsPosition).getSku().addAll(goodsItemNotSameSkuList);
							for (int i = 0; i < goodsItemSameSkuList.size(); i++) {
								for (int j = 0; j < goodsCartModels.get(goodsPosition).getSku().size(); j++) {
									if (goodsItemSameSkuList.get(i).getSkuColor().equals(goodsCartModels.get(goodsPosition).getSku().get(j).getSkuColor()) && goodsItemSameSkuList.get(i).getSkuSize().equals(goodsCartModels.get(goodsPosition).getSku().get(j).getSkuSize())) {
										goodsCartModels.get(goodsPosition).getSku().get(j).setSelectNum(goodsItemSameSkuList.get(i).getSelectNum());
									}
								}
							}
						} else {
							// A goods not yet in the cart is added as a whole, SKUs included.
							goodsCartModels.add(goodsModel);
						}

					} else {
						goodsCartModels.add(goodsModel);
					}
				}
				sum = 0;
				for (int j = 0; j < goodsCartModels.size(); j++) {
					for (int i = 0; i < goodsCartModels.get(j).getSku().size(); i++) {
						sum += goodsCartModels.get(j).getSku().get(i).getSelectNum();
					}
				}
				break;
			default:
				break;
			}
			// The counter text is rewritten only when the new sum is non-zero; a zero sum leaves
			// the old text in place.
			if (sum != 0) {
				totalTextView.setText(sum + "");
			}
		}

	}

	/**
	 * Returns a one-item list holding goodsModel when no entry in sku has the same size, otherwise
	 * an empty list. Only getSkuSize is compared.
	 */
	private ArrayList<DPGoodsSkuModel> notSameSkuOfColor(DPGoodsSkuModel goodsModel, ArrayList<DPGoodsSkuModel> sku) {
		ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
		boolean isHaveSkuOfColor = false;
		for (int i = 0; i < sku.size(); i++) {
			if (sku.get(i).getSkuSize().equals(goodsModel.getSkuSize())) {
				isHaveSkuOfColor = true;
			}
		}
		if (!isHaveSkuOfColor)
			skuModels.add(goodsModel);
		return skuModels;
	}

	/**
	 * Returns the entries of sku whose size equals goodsModel's size, in list order; an empty sku
	 * list gives an empty result.
	 */
	private ArrayList<DPGoodsSkuModel> sameSkuOfColor(DPGoodsSkuModel goodsModel, ArrayList<DPGoodsSkuModel> sku) {
		ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
		for (int i = 0; i < sku.size(); i++) {
			if (sku.get(i).getSkuSize().equals(goodsModel.getSkuSize())) {
				skuModels.add(sku.get(i));
			}
		}
		return skuModels;
	}

	/**
	 * Returns the SKUs of the new goodsModel whose color and size pair is not present in the cart
	 * line, keeping their order. The caller appends these to the cart line.
	 */
	private ArrayList<DPGoodsSkuModel> juedgeIsHaveNotSameColor(DPGoodsModel goodsModelofList, DPGoodsModel goodsModel) {
		ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
		for (int i = 0; i < goodsModel.getSku().size(); i++) {
			boolean isHaveNewColor = false;
			for (int j = 0; j < goodsModelofList.getSku().size(); j++) {
				if (goodsModelofList.getSku().get(j).getSkuColor().equals(goodsModel.getSku().get(i).getSkuColor()) && goodsModelofList.getSku().get(j).getSkuSize().equals(goodsModel.getSku().get(i).getSkuSize())) {
					isHaveNewColor = true;
				}
			}
			if (!isHaveNewColor)
				skuModels.add(goodsModel.getSku().get(i));
		}
		return skuModels;
	}

	/**
	 * Returns the new SKUs whose color and size pair matches a cart SKU. A new SKU is added once
	 * for each cart entry it matches, and a pair that throws, for instance on a null color, is
	 * logged and skipped.
	 */
	private ArrayList<DPGoodsSkuModel> juedgeIsHaveSameColor(DPGoodsModel goodsModelofList, DPGoodsModel goodsModel) {
		ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
		for (int i = 0; i < goodsModelofList.getSku().size(); i++) {
			for (int j = 0; j < goodsModel.getSku().size(); j++) {
				try {
					if (goodsModelofList.getSku().get(i).getSkuColor().equals(goodsModel.getSku().get(j).getSkuColor()) && goodsModelofList.getSku().get(i).getSkuSize().equals(goodsModel.getSku().get(j).getSkuSize())) {
						skuModels.add(goodsModel.getSku().get(j));
					}
				} catch (Exception e) {
					DPLog.d("", e.toString());
				}
			}
		}
		return skuModels;
	}

	/**
	 * Returns the index of the first cart goods with the same goodId, or 9990 when none matches or
	 * the cart is empty.
	 */
	private int judgeisHaveSameGoods(DPGoodsModel goodsModel) {
		int goodsPosition = 9990;
		for (int i = 0; i < goodsCartModels.size(); i++) {
			if (goodsCartModels.get(i).getGoodId().equals(goodsModel.getGoodId()) && goodsCartModels.get(i).getGoodId().equals(goodsModel.getGoodId())) {
				goodsPosition = i;
				break;
			}
		}
		return goodsPosition;
	}

	/**
	 * Plays the scale animation from resources on the cart icon, then starts the fly-to-counter
	 * step when it ends.
	 */
	private void performGoScartAnimation() {
		Animation ani1 = AnimationUtils.loadAnimation(DPHelpOrderSelectGoodsActivity.this, R.anim.animation_scale_scart_shopping);
		goodsAnimationsCart.startAnimation(ani1);
		ani1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				translateScartAnimation();
			}
		});
	}

	// Moves the cart icon towards the total counter while shrinking it.
	private void translateScartAnimation() {
		// scartLocation ends up holding the counter's window position and shopScartLocation the
		// icon's; both stay at 0,0 when their view is null.
		int scartLocation[] = new int[2];
		int[] shopScartLocation = new int[2];
		if (goodsAnimationsCart != null) {
			goodsAnimationsCart.getLocationInWindow(shopScartLocation);
		}
		if (totalTextView != null) {
			totalTextView.getLocationInWindow(scartLocation);
		}

		int targetXScart = 0;
		if (totalTextView != null) {
			// The horizontal target stops short of the counter by one and a half counter widths.
			// For example, a counter at x 600 and an icon at x 100 with width 40 give 600 - 100 -
			// 60 = 440.
			targetXScart = scartLocation[0] - shopScartLocation[0] - totalTextView.getWidth() * 3 / 2;
		} else {
			targetXScart = scartLocation[0] - shopScartLocation[0];
		}
		int targetYScart = scartLocation[1] - shopScartLocation[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, targetXScart, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, targetYScart);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);
		// With false, each child keeps its own interpolator, so x moves linearly while y and the
		// scale accelerate. The 500 ms duration set on the set applies to all three.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimationY);
		animationSet.addAnimation(translateAnimationX);
		animationSet.setDuration(500);
		goodsAnimationsCart.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the icon at the end is what lets the next add-to-cart result start the
				// animation again.
				goodsAnimationsCart.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String content = (String) v.getTag();
		switch (v.getId()) {
		case R.id.right_but_total_model:
			// An empty cart only shows an OK dialog; a non-empty one goes to checkout with the
			// whole cart as a parcelable list extra.
			if (goodsCartModels != null && goodsCartModels.size() == 0) {
				DPUIUtils.getInstance().showOKDialog(DPHelpOrderSelectGoodsActivity.this, "请选择商品去结算", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							dialog.dismiss();
							break;
						}
					}
				});
			} else {
				totalTextView.setVisibility(View.VISIBLE);
				Intent intent = new Intent(DPHelpOrderSelectGoodsActivity.this, DPOrderHelpShopCartActivity.class);
				intent.putParcelableArrayListExtra("cartList", goodsCartModels);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}



	// True when date2 is at least 168 hours (one week) after date1.
	private static boolean judgmentDate(String date1, String date2) {
		boolean flag = false;
		Date startDate = null;
		Date endDate = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			startDate = sdf.parse(date1);
			endDate = sdf.parse(date2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long diff = endDate.getTime() - startDate.getTime();
		// diff is in milliseconds and time in hours. For example, 604,800,000 ms gives 168.0 and
		// returns true, while 167.5 hours or a negative difference returns false.
		double time = 1.0 * diff / (1000 * 60 * 60);
		if (diff >= 0 && time >= 168) {
			flag = true;
		}
		return flag;
	}




}
