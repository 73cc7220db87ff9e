/*
 * Lets a seller build the goods list for a sales ticket in one of two modes, chosen by the
 * "junsejunma" boolean preference: a quick mode that counts whole goods, and a SKU mode that
 * counts per-SKU quantities. On start, cached goods rows are read from the per-login FinalDb table
 * on a worker thread. adaHandler then runs getGoodsNos and, once that succeeds, getPictureList;
 * each fetches only changes since an update time stored per owner and writes them back to the
 * table. Search text is matched against that table, and a picked hit is counted into map (quick
 * mode) or, via DPAddSukGoodsSaleActivity and onActivityResult, merged into maps (SKU mode).
 * goodsResultList mirrors the active map, feeds the result list and the count badge, and goes back
 * to the caller as "goodsListForCommit" when the done button is pressed.
 */
package com.dravelia.seller.activity.salesticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.loadmore.DPShopSetActivity;
import com.dravelia.seller.activity.salesticket.addsku.DPAddSukGoodsSaleActivity;
import com.dravelia.seller.activity.salesticket.addsku.DPSpeedSaleTicket;
import com.dravelia.seller.adapter.DPChooseGoodsResultAdapter;
import com.dravelia.seller.adapter.DPSearchGoodsAdapter;
import com.dravelia.seller.datamodel.DPCustomerPriceModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.datamodel.salesku.DPGoodsSkuInfoModel;
import com.dravelia.seller.dataresponse.DPGoodsNewResponse;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.utils.KeyboardUtil;
import com.dravelia.seller.views.DpKeyboardView;
import com.dravelia.seller.views.dialog.CustomDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Set;

//选货页
public class DPChooseGoodsActivity extends DPParentActivity implements DpItemClickListener {
    private EditText etGoodsSearch;
    private ListView lvGoodsSearch;
    private ListView lvGoodsSearchResult;
    private TextView tvGoodsSearchCancel;
    private TextView toSetting;
    private DPUIUtils uiUtils;
    DpKeyboardView keyboardView;
    private KeyboardUtil keyboardUtil;
    private String searChcondition;//搜索条件
    /**
     * Picked goods shown in lvGoodsSearchResult. It is cleared and refilled from map or maps, in
     * their insertion order, whenever an entry is added or removed, and it is the list returned to
     * the caller on done.
     */
    private ArrayList<DPGoodsModel> goodsResultList = new ArrayList<DPGoodsModel>();
    /**
     * Hits of the latest local search. searchGoods assigns a new ArrayList on every search, so the
     * adapter is handed the new list through updateList each time.
     */
    private ArrayList<DPGoodsModel> goodsSearchList = new ArrayList<DPGoodsModel>();
    /**
     * Cached goods rows. They are assigned on the worker thread in showDbDataInView and only read
     * on the main thread after message 1234 arrives. getGoodsNos then merges server changes into
     * this list and getPictureList fills in image data.
     */
    private ArrayList<DPNewGoodsDetailModel> dpGoodsNoModelDataList = new ArrayList<DPNewGoodsDetailModel>();
    /**
     * Goods and image entries from the last getTimeSellGoods response. They are used to patch
     * dpGoodsNoModelDataList and the database rows.
     */
    private ArrayList<DPNewGoodsDetailModel> dpGoodsImageModelDataList;
    private ArrayList<DPNewGoodsDetailModel> list = new ArrayList<DPNewGoodsDetailModel>();
    private DPChooseGoodsResultAdapter goodsResultAdapter;
    private DPSearchGoodsAdapter dpSearchGoodsAdapter;
    private FinalDb finalDb;
    /**
     * Last-sync time for getTimeSellGoods. It is loaded from and stored under
     * "getGoodsUpdateTime_p" plus the owner name.
     */
    private String getGoodsUpdateTime;
    /**
     * Last-sync time for getGoodsNos. It is loaded from and stored under "goodNoUpdateTime" plus
     * the owner name.
     */
    private String goodNoUpdateTimet;
    /**
     * Row index of the last tapped row in either list. clearDeleteOrSaleOutData removes
     * goodsSearchList at this index, so it must still point at the search row whose detail request
     * was sent.
     */
    private int currentPosition = 0;
    private int screenWidth;
    /**
     * Model of the last picked or tapped row. onActivityResult writes the SKU page's result into
     * this object. When it came from the result list, it is the same object held in maps and in
     * goodsResultList, so the row changes in place.
     */
    private DPGoodsModel goodsDetailModel = new DPGoodsModel();
    /**
     * Set by the dialog in clearDeleteOrSaleOutData. getGoodsDetailByGoodsId returns whatever
     * value this holds at the moment it is called, because the request and the dialog finish
     * later.
     */
    private boolean isDel;
    /**
     * Mode seen at the previous getisStandard call. When the preference differs from it, both maps
     * and the result list are emptied.
     */
    private boolean isQuickTemp;
    /**
     * While true, the search field's text watcher ignores edits, because the custom keyboard's
     * onOK runs the search itself. showCustomKeyBoard sets it. The -20000 key and a tap on a
     * result row clear it.
     */
    private boolean isKeyClose;
    /**
     * True selects quick mode (map, orderNum, the speed-sale dialog). False selects SKU mode
     * (maps, SKU checkNum, DPAddSukGoodsSaleActivity).
     */
    private boolean isQuick;
    /**
     * True when the SKU page was opened from a result row to edit an entry, false when opened from
     * a search hit. onActivityResult merges into maps only when it is false.
     */
    private boolean isEdit;
    private String goodsId;
    private String goodsIdTemp;
    private DPGoodsModel newGoodsModel;
    /**
     * Quick-mode picks keyed by goodId. A repeated pick raises orderNum instead of adding a second
     * row.
     */
    private LinkedHashMap<String, DPGoodsModel> map;
    /**
     * SKU-mode picks keyed by goodId. A repeated pick adds its SKU checkNums onto the stored entry
     * in onActivityResult.
     */
    private LinkedHashMap<String, DPGoodsModel> maps;
    /**
     * True makes this screen show and edit wholesale prices and apply dataList overrides. False
     * uses retail prices.
     */
    private boolean isCustomer;
    /**
     * Customer price list passed in under "customerPrice". It is null when the extra is absent, so
     * every use checks it or passes it on unchanged.
     */
    private ArrayList<DPCustomerPriceModel> dataList;
    /**
     * Customer whose entries in dataList apply. It is 0 when the intent has no "customerId".
     */
    private int customerId;



    /**
     * Order matters here: views are found before the background load, whose handler shows
     * progress, and before initData, which binds adapters to them. Header listeners are attached
     * last. initData runs again from onResume, so its adapter setup only creates each adapter
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            towRightButtonAndRightViewModel(DPResourceUtil.getString(this, R.string.title_activity_dp_choose_goods), R.string.title_activity_dp_choose_goods_ok, R.string.title_activity_dp_choose_goods_add);
        }
        setContentView(R.layout.activity_choose_goods);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // One FinalDb handle is shared by the search, the sync writers and the delete dialog.
        finalDb = DPDatabase.getInstance(getApplicationContext());
        map = new LinkedHashMap<String, DPGoodsModel>();
        maps = new LinkedHashMap<String, DPGoodsModel>();
        Intent intent = getIntent();
        isCustomer = intent.getBooleanExtra("isCustomer", false);
        customerId = intent.getIntExtra("customerId", 0);
        // Unchecked cast of the serializable extra. It yields null when the caller passed none.
        dataList = (ArrayList<DPCustomerPriceModel>) intent.getSerializableExtra("customerPrice");
        initView();
        showDbDataInView();
        initData();
        initHeadListener();
    }

    /**
     * Reads the cached table off the main thread, then posts message 1234 so getGoodsNos runs on
     * the handler's thread. The field is assigned before the message is sent, so the handler
     * always sees the loaded list.
     */
    private void showDbDataInView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dpGoodsNoModelDataList = getAllGoodsDataInDb(finalDb, DPChooseGoodsActivity.this);
                DPLog.i("db..........", dpGoodsNoModelDataList.toString());
                Message message = new Message();
                message.what = 1234;
                adaHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Static so other screens can read the same cache. The table name is "goods" followed by the
     * stored login_name, so each login keeps its own rows, returned newest createTime first. A
     * null finalDb gives an empty list rather than null.
     */
    public static ArrayList<DPNewGoodsDetailModel> getAllGoodsDataInDb(FinalDb finalDb, Context context) {
        ArrayList<DPNewGoodsDetailModel> supplierList = new ArrayList<DPNewGoodsDetailModel>();
        if (finalDb != null) {

            supplierList = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllChatOrder(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), " createTime desc");
        }
        return supplierList;
    }

     /**
      * Created without an explicit Looper during activity construction, so it is bound to the main
      * thread's looper and handleMessage runs there. Only what value 1234 is handled.
      */
     public Handler adaHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1234:
                    getGoodsNos();
                    break;
            }
        }
    };

    /**
     * Incremental sync of goodNos. The progress dialog is shown only when nothing is cached, so
     * with a warm cache the screen stays usable while the request runs.
     */
    private void getGoodsNos() {
        if (dpGoodsNoModelDataList == null || dpGoodsNoModelDataList.size() == 0) {
            showLoadingProgress(DPChooseGoodsActivity.this, R.string.dp_loading_tips);
        } else {
            cancelLoadingProgress();
        }
        // The stored time is kept per owner. If it is missing or empty, the fixed early default
        // below is sent so the server returns everything.
        goodNoUpdateTimet = DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("goodNoUpdateTime" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
        if (goodNoUpdateTimet == null || "".equals(goodNoUpdateTimet)) {
            goodNoUpdateTimet = "1970-01-01 09: 17:13";
        }
        AjaxParams ajaxParams = new AjaxParams();
        // Every request parameter goes both into ajaxParams and, as a "key=value" string, into
        // arrayMD5, which getResponseContent receives alongside. A parameter added to one must be
        // added to the other in the same form.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        ajaxParams.put("cmd", "getGoodsNos");
        arrayMD5.add("cmd=getGoodsNos");

        ajaxParams.put("updateTime", goodNoUpdateTimet);
        arrayMD5.add("updateTime=" + goodNoUpdateTimet);

        ajaxParams.put("token", DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("token"));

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
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure only the progress is closed and a toast shown. getPictureList is not
                // reached, so image data is not refreshed on this path.
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPChooseGoodsActivity.this, R.string.http_error_service_client);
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
                DPGoodsNewResponse goodsNoResponse = new DPGoodsNewResponse(t);
                // Only a response accepted by DPBaseResponse.differentResponse changes the cache,
                // the stored time or the database.
                if (goodsNoResponse != null && DPBaseResponse.differentResponse(goodsNoResponse, DPChooseGoodsActivity.this)) {
                    // Drops the cached entry whose goodId matches each returned goods (first match
                    // only), so the addAll below replaces it. Example: cache [A, B, C] and
                    // response [B', D] give [A, C] here and [B', D, A, C] after the addAll.
                    for (int i = 0; i < goodsNoResponse.getArrayListGoods().size(); i++) {
                        for (int j = 0; j < dpGoodsNoModelDataList.size(); j++) {
                            if (goodsNoResponse.getArrayListGoods().get(i).getGoodId().equals(dpGoodsNoModelDataList.get(j).getGoodId())) {
                                dpGoodsNoModelDataList.remove(j);
                                break;
                            }
                        }
                    }
                    // The server's updateTime becomes the start point of the next call, so only
                    // later changes are fetched.
                    goodNoUpdateTimet = goodsNoResponse.getUpdateTime();
                    DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).putStringValue("goodNoUpdateTime" + DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("owner"), goodNoUpdateTimet);
                    if (goodsNoResponse.getArrayListGoods() != null && goodsNoResponse.getArrayListGoods().size() != 0) {
                        // saveGoodsInDB inserts new goodNos and overwrites rows already stored.
                        saveGoodsInDB(goodsNoResponse.getArrayListGoods(), finalDb, DPChooseGoodsActivity.this);
                    }
                    cancelLoadingProgress();
                    // Server rows go first, so fresh changes sit ahead of older cached rows.
                    dpGoodsNoModelDataList.addAll(0, goodsNoResponse.getArrayListGoods());
                    DPLog.d("dpGoodsNoModelDataList=", "" + String.valueOf(dpGoodsNoModelDataList));
                    // Image sync is chained here, so it runs only after a successful goodNo sync.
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
     * Runs on a worker thread. Goods whose goodNo is not yet in the current login's table are
     * inserted, and rows already there are updated. goodNo is quoted with sqlEscapeString before
     * it enters the lookup's where clause.
     */
    public void saveGoodsInDB(final ArrayList<DPNewGoodsDetailModel> list, final FinalDb finalDb, final Context context) {
        // A null list does nothing. Otherwise all lookups and writes run on one new thread, one
        // query per goods.
        if (list != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        ArrayList<DPNewGoodsDetailModel> dataList = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getGoodNo())));
                        if (dataList == null || dataList.size() == 0) {
                            finalDb.save(list.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"));
                        } else {
                            finalDb.updateChat(list.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = ?", String.valueOf(list.get(i).getGoodNo()));
                        }
                    }
                }
            }).start();
        }

    }

    /**
     * Same incremental pattern as getGoodsNos, but for "getTimeSellGoods" with status "normal".
     * Its time is stored under "getGoodsUpdateTime_p" plus the owner, so the two syncs advance
     * independently.
     */
    private void getPictureList() {
        getGoodsUpdateTime = DPSharedPreferences.getInstance(this).getStringDefaultValue("getGoodsUpdateTime_p" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
        if (getGoodsUpdateTime == null || "".equals(getGoodsUpdateTime)) {
            // Default start time used when nothing is stored for this owner.
            getGoodsUpdateTime = "1970-01-01 09:17:13";
        }
        AjaxParams ajaxParams = new AjaxParams();
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        ajaxParams.put("cmd", "getTimeSellGoods");
        arrayMD5.add("cmd=getTimeSellGoods");
        ajaxParams.put("status", "normal");
        arrayMD5.add("status=normal");

        ajaxParams.put("updateTime", getGoodsUpdateTime);
        arrayMD5.add("updateTime=" + getGoodsUpdateTime);

        ajaxParams.put("token", DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("token"));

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
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPChooseGoodsActivity.this, R.string.http_error_service_client);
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
                DPGoodsNewResponse goodsResponse = new DPGoodsNewResponse(t);
                if (goodsResponse != null && DPBaseResponse.differentResponse(goodsResponse, DPChooseGoodsActivity.this)) {
                    dpGoodsImageModelDataList = goodsResponse.getArrayListGoods();
                    // For each cached goods, the first image entry with the same goodId supplies
                    // the full image list and its first image as imageUrl. The response ends every
                    // image list with a placeholder, so get(0) exists even for goods without
                    // images.
                    for (int i = 0; i < dpGoodsNoModelDataList.size(); i++) {
                        for (int j = 0; j < dpGoodsImageModelDataList.size(); j++) {
                            if (dpGoodsNoModelDataList.get(i).getGoodId().equals(dpGoodsImageModelDataList.get(j).getGoodId())) {
                                dpGoodsNoModelDataList.get(i).setImageUrl(dpGoodsImageModelDataList.get(j).getImagesUrls().get(0).getImgUrl());
                                dpGoodsNoModelDataList.get(i).setImagesUrls(dpGoodsImageModelDataList.get(j).getImagesUrls());
                                break;
                            }
                        }
                    }
                    // Closes progress and saves the response time, so the next image sync asks
                    // only for later changes. The images are then persisted to the database rows.
                    cancelLoadingProgress();
                    DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).putStringValue("getGoodsUpdateTime_p" + DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("owner"), goodsResponse.getUpdateTime());
                    DPLog.i("ll............", dpGoodsImageModelDataList.toString());
                    updateGoodsImagesInDB(dpGoodsImageModelDataList, finalDb, DPChooseGoodsActivity.this);
                    DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).putStringValue("getGoodsUpdateTime", goodsResponse.getUpdateTime());
                }
                cancelLoadingProgress();
                DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).putStringValue("getGoodsUpdateTime_p" + DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("owner"), goodsResponse.getUpdateTime());
                updateGoodsImagesInDB(dpGoodsImageModelDataList, finalDb, DPChooseGoodsActivity.this);
                DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).putStringValue("getGoodsUpdateTime", goodsResponse.getUpdateTime());
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });

    }

    /**
     * Static worker-thread writer. Each entry's goodId is looked up in the per-login table, and
     * only rows already cached receive the new image list and first image URL.
     */
    public static void updateGoodsImagesInDB(final ArrayList<DPNewGoodsDetailModel> list, final FinalDb finalDb, final Context context) {
        if (list != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DPNewGoodsDetailModel db = null;
                    for (int i = 0; i < list.size(); i++) {
                        db = null;
                        try {
                            // When the lookup returns an empty list, get(0) throws inside this
                            // try. The exception is logged, db stays null and the entry is skipped
                            // below.
                            db = finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodId = " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getGoodId()))).get(0);
                        } catch (Exception e) {
                            DPLog.d("updateDb", e.toString());
                        }
                        if (db == null) {
                            continue;
                        } else {
                            db.setImagesUrls(list.get(i).getImagesUrls());
                            db.setImageUrl(list.get(i).getImagesUrls().get(0).getImgUrl());
                            // The row is rewritten by the same escaped goodId condition used for
                            // the lookup.
                            finalDb.updateChat(db, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodId = " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getGoodId())));
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Binds views and input handling. The custom keyboard is opened at the end of setup, so the
     * screen starts with isKeyClose true and the system input method suppressed.
     */
    private void initView() {
        etGoodsSearch = (EditText) findViewById(R.id.activity_choose_goods_search_et);
        tvGoodsSearchCancel = (TextView) findViewById(R.id.activity_choose_goods_cancel_tv);
        lvGoodsSearch = (ListView) findViewById(R.id.activity_choose_goods_lv);
        lvGoodsSearchResult = (ListView) findViewById(R.id.activity_choose_goods_result_lv);
        toSetting = (TextView) findViewById(R.id.activity_choose_goods_to_setting_tv);
        keyboardView = (DpKeyboardView) findViewById(R.id.key_board_view);
        // The activity itself handles the cancel and settings taps in onClick.
        toSetting.setOnClickListener(this);
        tvGoodsSearchCancel.setOnClickListener(this);
        isShowCancelBt(false);
        uiUtils = DPUIUtils.getInstance();
        // When a result row is selected (for example by keys rather than touch), focus moves into
        // that row's quantity field. FOCUS_AFTER_DESCENDANTS lets the child take focus, and
        // deselecting hands focus back to the list first.
        lvGoodsSearchResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                lvGoodsSearchResult.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EditText et = (EditText) view.findViewById(R.id.item_choose_goods_number_et);
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                lvGoodsSearchResult.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        showCustomKeyBoard();
        etGoodsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Hides the hit list on every edit. Only when the custom keyboard is closed does it
            // search, and it shows the cancel button only for non-empty text.
            @Override
            public void afterTextChanged(Editable s) {
                lvGoodsSearch.setVisibility(View.GONE);
                if (!isKeyClose) {
                    searChcondition = s.toString();
                    if (searChcondition != null) {
                        if ("".equals(searChcondition)) {
                            isShowCancelBt(false);
                        } else {
                            isShowCancelBt(true);
                        }
                        searchGoods(searChcondition);
                    } else {
                        isShowCancelBt(false);
                    }
                }

            }
        });
        // Returns true, so the EditText's own touch handling is skipped. A tap reopens the custom
        // keyboard and shows the hit list instead of placing the cursor or raising the system
        // keyboard.
        etGoodsSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showCustomKeyBoard();
                lvGoodsSearch.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    /**
     * Each call builds a new KeyboardUtil bound to etGoodsSearch and keyboardView, type 1, with a
     * fresh listener. isKeyClose is set first so the watcher leaves searching to onOK.
     */
    private void showCustomKeyBoard() {
        isKeyClose = true;
        hideSoftInputMethod(etGoodsSearch);
        lvGoodsSearch.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        etGoodsSearch.setFocusable(true);
        etGoodsSearch.setFocusableInTouchMode(true);
        etGoodsSearch.requestFocus();
        keyboardUtil = new KeyboardUtil(this, etGoodsSearch, keyboardView);
        keyboardUtil.setType(1);
        keyboardUtil.showKeyboard();
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {

            @Override
            public void onOK(int keyCode) {
                // -30000 clears the field. -20000 hides the custom keyboard, clears isKeyClose and
                // forces the system keyboard up. -10000 only hides the custom keyboard. Every key
                // then falls through to the search below.
                if (keyCode == -30000) {
                    etGoodsSearch.setText("");
                } else if (keyCode == -20000) {
                    keyboardUtil.hideKeyboard();
                    isKeyClose = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etGoodsSearch,InputMethodManager.SHOW_FORCED);
                } else if (keyCode == -10000) {
                    keyboardUtil.hideKeyboard();
                }
                // Rewrites the field with its own text and puts the cursor at the end of the
                // trimmed length. Right after -20000, isKeyClose is false, so this setText also
                // reaches the text watcher, which runs its own search before the one below.
                etGoodsSearch.setText(etGoodsSearch.getText().toString());
                etGoodsSearch.setSelection(etGoodsSearch.getText().toString().trim().length());
                lvGoodsSearch.setVisibility(View.GONE);
                // Same search step as the text watcher: the cancel button is shown only for
                // non-empty text, and an empty string still goes to searchGoods, which then shows
                // the result list.
                searChcondition = etGoodsSearch.getText().toString();
                if (searChcondition != null) {
                    if ("".equals(searChcondition)) {
                        isShowCancelBt(false);
                    } else {
                        isShowCancelBt(true);
                    }
                    searchGoods(searChcondition);
                } else {
                    isShowCancelBt(false);
                }
            }


        });


    }

    /**
     * Keeps the system keyboard from opening when etGoodsSearch gains focus, so only the custom
     * keyboard types into it. API 16 and above call setShowSoftInputOnFocus(false) by reflection,
     * and API 14 and 15 call setSoftInputShownOnFocus. Older versions, or a missing method, set
     * TYPE_NULL. The other reflection failures are only printed.
     */
    private void hideSoftInputMethod(EditText editText) {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String methodName = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            methodName = "setShowSoftInputOnFocus";

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            methodName = "setSoftInputShownOnFocus";

        }

        if (methodName == null) {

            editText.setInputType(InputType.TYPE_NULL);

        } else {

            Class<EditText> cls = EditText.class;

            Method setShowSoftInputOnFocus;

            try {

                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);

                setShowSoftInputOnFocus.setAccessible(true);

                setShowSoftInputOnFocus.invoke(editText, false);

            } catch (NoSuchMethodException e) {

                editText.setInputType(InputType.TYPE_NULL);

                e.printStackTrace();

            } catch (IllegalAccessException e) {

                e.printStackTrace();

            } catch (IllegalArgumentException e) {

                e.printStackTrace();

            } catch (InvocationTargetException e) {

                e.printStackTrace();

            }

        }

    }

    private void initKeyBoard() {
        etGoodsSearch.setFocusable(true);
        etGoodsSearch.setFocusableInTouchMode(true);
        etGoodsSearch.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etGoodsSearch,InputMethodManager.SHOW_FORCED);
    }

    /**
     * Re-reads the mode preference. A change since the last call empties both maps and the result
     * list, because entries built in one mode lack the counts the other mode sums. Example: quick
     * mode picks survive a return from settings only if quick mode is still on.
     */
    private void getisStandard() {
        isQuick = DPSharedPreferences.getInstance(this).getBooleanValue("junsejunma");
        if (isQuickTemp != isQuick) {
            map.clear();
            maps.clear();
            goodsResultList.clear();
            // On the first call from onCreate no adapter exists yet, so only the collections are
            // cleared and the field and badge are left alone.
            if (goodsResultAdapter != null) {
                etGoodsSearch.setText("");
                goodsResultAdapter.updateList(goodsResultList, isQuick);
                showOkNumber(goodsResultList);
            }
        }
        isQuickTemp = isQuick;
        if (isQuick) {
            toSetting.setText("输入负数退货，已开启均色均码设置，点击去修改！");
        } else {
            toSetting.setText("输入负数退货，已关闭均色均码设置，点击去修改！");
        }
    }

    /**
     * Runs after onActivityResult when returning from the SKU page. A merged pick is therefore
     * already in maps when getisStandard checks the mode, and it is kept while the mode is
     * unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        getisStandard();
        setListViewAdapter();
    }

    /**
     * Shows the hit list and creates each adapter only once. Later calls only refresh the search
     * adapter, and the click and touch listeners are reattached, replacing the previous ones.
     */
    private void setListViewAdapter() {
        lvGoodsSearch.setVisibility(View.VISIBLE);
        if (dpSearchGoodsAdapter == null) {
            dpSearchGoodsAdapter = new DPSearchGoodsAdapter(this, goodsSearchList, isQuick, searChcondition, isCustomer, customerId);
            lvGoodsSearch.setAdapter(dpSearchGoodsAdapter);
            lvGoodsSearch.setSelection(0);

        } else {
            dpSearchGoodsAdapter.updateList(goodsSearchList, searChcondition);
        }
        if (goodsResultAdapter == null) {
            goodsResultAdapter = new DPChooseGoodsResultAdapter(this, goodsResultList, isQuick, rightTextButTop, isCustomer, customerId, dataList);
            lvGoodsSearchResult.setAdapter(goodsResultAdapter);
            lvGoodsSearchResult.setSelection(0);
        }

        //搜索
        lvGoodsSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private int orderNum;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search hit in SKU mode opens the SKU page with request GETGOODSINFO, whose
                // result onActivityResult merges into maps because isEdit is false. In quick mode
                // the goods detail is fetched and counted into map instead.
                if (goodsSearchList != null && goodsSearchList.size() > 0) {
                    currentPosition = position;
                    goodsDetailModel = goodsSearchList.get(position);
                    goodsId = goodsDetailModel.getGoodId();
                    if (!isQuick) {
                        if (!TextUtils.isEmpty(goodsId)) {
                            isEdit = false;
                            DPAddSukGoodsSaleActivity.invoke(DPChooseGoodsActivity.this, goodsId, DPConstants.SALE_TICKET_SKU_ADD, new Long(customerId),isCustomer, DPConstants.DPSALECONSTANT.GETGOODSINFO,dataList);
                        }
                    } else {
                        if(!TextUtils.isEmpty(goodsId)) {
                            getGoodsDetailByGoodsId(goodsId, DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), currentPosition);
                        }
                    }
                }

            }
        });
        // Touching the hit list closes the custom keyboard. Returning false lets the list still
        // scroll and handle the tap.
        lvGoodsSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.hideKeyboard();
                return false;
            }
        });
        //选择列表
        lvGoodsSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {      //单击商品事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isKeyClose = false;
                if (goodsResultList != null && goodsResultList.size() > 0) {
                    currentPosition = position;
                    goodsDetailModel = goodsResultList.get(currentPosition);
                    goodsId = goodsDetailModel.getGoodId();
                    if (!isQuick) {
                        if (!TextUtils.isEmpty(goodsId)) {
                            isEdit = true;
                            if (goodsDetailModel.getSkuList() != null && goodsDetailModel.getSkuList().size() > 0) {
                                DPAddSukGoodsSaleActivity.invokeEdit(DPChooseGoodsActivity.this, goodsId, DPConstants.SALE_TICKET_SKU_EDIT, isCustomer,goodsDetailModel, DPConstants.DPSALECONSTANT.GETGOODSINFO,dataList);
                            }

                        }
                    } else {
                        showTickets(goodsDetailModel);
                    }
                    showOkNumber(goodsResultList);
                }

            }
        });
        // Quick mode asks straight away to delete the row. SKU mode shows a menu from
        // R.array.goodssale whose entries are matched by their exact label strings. Returning true
        // keeps the short-click handler from also firing.
        lvGoodsSearchResult.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  //删除商品
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                goodsDetailModel = goodsResultList.get(position);
                if (isQuick) {
                    deleteGoodsItem(position, goodsDetailModel);
                } else {
                    if (goodsResultList != null && goodsResultList.size() > 0) {
                        final DPUIUtils uiUtils = DPUIUtils.getInstance();
                        uiUtils.showSelectItemDialog(DPChooseGoodsActivity.this, getResources().getStringArray(R.array.goodssale), 0,
                                new AdapterView.OnItemClickListener() {   //改价，删除
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (((String) parent.getAdapter().getItem(position)).equals("改价")) {
                                            uiUtils.cancelDiaolog();
                                            showEditDialog();
                                        } else if (((String) parent.getAdapter().getItem(position)).equals("删除")) {
                                            uiUtils.cancelDiaolog();
                                            deleteGoodsItem(position, goodsDetailModel);
                                        } else if (((String) parent.getAdapter().getItem(position)).equals("取消")) {
                                            uiUtils.cancelDiaolog();
                                        }
                                    }
                                },
                                false);
                    }

                }
                return true;
            }
        });
    }

    /**
     * Price edit dialog, sized to 35/47 of the screen width; for example 1080 pixels gives 1080 *
     * 35 / 47 = 804. The new price goes to the picked goods' entry in map or maps, and the list is
     * rebuilt from that map.
     */
    private void showEditDialog() {
        int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        int screenWidth = widthPixels * 35 / 47;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, params);
        View layout = getLayoutInflater().inflate(R.layout.item_sale_ticket_sku_edit_price_dialog, null);
        final EditText etEdit = (EditText) layout.findViewById(R.id.sale_ticket_sku_edit_price_et);
        etEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etEdit, InputMethodManager.SHOW_FORCED);
        builder.setContentView(layout);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String price = etEdit.getText().toString().trim();
                    // Input that cannot be parsed, including an empty field, throws here. The
                    // catch below swallows it and the dialog stays open. A value above 999999 only
                    // shows a toast, and the dialog also stays open.
                    if (Double.parseDouble(price) > 999999) {
                        DPUIUtils.getInstance().showToast(DPChooseGoodsActivity.this, "商品价格最大999999");
                    } else {
                        if(price!=null&&!"".equals(price)){
                            // Customers edit the wholesale price and others the retail price. The
                            // entry is looked up by the goodId of goodsDetailModel, so it must
                            // already be in the active map.
                            if(isCustomer){
                                if(isQuick){
                                    map.get(goodsDetailModel.getGoodId()).setWholesalePrice(Double.parseDouble(price));
                                    updateDeleData(map);
                                }else{
                                    maps.get(goodsDetailModel.getGoodId()).setWholesalePrice(Double.parseDouble(price));
                                    updateDeleData(maps);
                                }
                            }else{
                                if(isQuick){
                                    map.get(goodsDetailModel.getGoodId()).setRetaiPrice(Double.parseDouble(price));
                                    updateDeleData(map);
                                }else{
                                    maps.get(goodsDetailModel.getGoodId()).setRetaiPrice(Double.parseDouble(price));
                                    updateDeleData(maps);
                                }
                            }
                           etEdit.setSelection(price.length());
                        }
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Fetches one goods by id for quick mode. The returned boolean is the value isDel held when
     * the call started, since the response and any delete dialog come later.
     */
    public boolean getGoodsDetailByGoodsId(String goodsId, String token, String timeStamp, int position) {
        DPUIUtils.getInstance().showNetLoadDialog(DPChooseGoodsActivity.this, getResources().getString(R.string.dp_loading_tips));
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getGoodsById");
        // Parameters are mirrored into arrayMD5 in the same "key=value" form as the sync requests.
        arrayMD5.add("cmd=getGoodsById");
        ajaxParams.put("goodId", goodsId);
        arrayMD5.add("goodId=" + goodsId);
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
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
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.getInstance().showToast(DPChooseGoodsActivity.this, "获取商品信息失败");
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                cancelLoadingProgress();
                DPLog.d("EDITGOODS", t);
                DPGoodsResponse goodResponse = new DPGoodsResponse(t);
                if (goodResponse != null && DPBaseResponse.differentResponse(goodResponse, DPChooseGoodsActivity.this)) {
                    newGoodsModel = goodResponse.getGood();
                    // For a customer, each dataList entry with this customerId and this goodId
                    // replaces the wholesale price with its end price. With several matches the
                    // last one wins.
                    if (isCustomer) {
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                            DPCustomerPriceModel priceModel = dataList.get(i);
                                if(priceModel.getCustomerId()==customerId) {
                                    if (priceModel != null && newGoodsModel.getGoodId().equals(priceModel.getWeipiGoodsId())) {
                                        if(newGoodsModel.getWholesalePrice()==priceModel.getEndTakeTheGoodsPrice()){

                                        }else{
                                            newGoodsModel.setWholesalePrice(priceModel.getEndTakeTheGoodsPrice());
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Only goods whose status is exactly "已上架" are counted; any other status, or a
                    // null model, leads to the clean-up dialog. The fetched model is first set to
                    // count 1.
                    if (newGoodsModel != null && "已上架".equals(newGoodsModel.getStatus())) {
                        newGoodsModel.setOrderNum(1);
                        int orderNum = newGoodsModel.getOrderNum();
                        // A first pick stores the fetched model. A repeat only adds 1 to the
                        // stored model's orderNum and discards the new fetch, including any price
                        // override. Example: picking A twice gives one A row with orderNum 2.
                        if (!map.containsKey(newGoodsModel.getGoodId())) {
                            map.put(newGoodsModel.getGoodId(), newGoodsModel);
                        } else {
                            map.get(newGoodsModel.getGoodId()).setOrderNum(map.get(newGoodsModel.getGoodId()).getOrderNum() + orderNum);
                        }
                        // Rebuilds the visible list from map in insertion order, then clears the
                        // search text and switches back to the result list.
                        goodsResultList.clear();
                        Set<String> set = map.keySet();
                        for (String string : set) {
                            DPGoodsModel goodsModel = map.get(string);
                            goodsResultList.add(goodsModel);
                        }
                        if (goodsResultAdapter != null) {
                            etGoodsSearch.setText("");
                            lvGoodsSearchResult.setVisibility(View.VISIBLE);
                            lvGoodsSearch.setVisibility(View.GONE);
                            goodsResultAdapter.updateList(goodsResultList, isQuick);
                            showOkNumber(goodsResultList);
                        }
                    } else {
                        clearDeleteOrSaleOutData();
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
     * Offers to remove a goods that the server no longer returns as on sale. In the dialog, -2 is
     * BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE.
     */
    public void  clearDeleteOrSaleOutData() {
        DPUIUtils.getInstance().showHelpOrderSelectGoodsDialog(DPChooseGoodsActivity.this, "当前商品已经下架或删除，点击清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case -2:
                        dialog.dismiss();
                        isDel = false;
                        break;
                    case -1:
                        // Confirming deletes every cached row with the last searched goodId from
                        // the per-login table, then drops the hit at currentPosition so the search
                        // list matches the table.
                        finalDb.deleteTableByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(DPChooseGoodsActivity.this).getStringDefaultValue("login_name"), "goodId = " + DatabaseUtils.sqlEscapeString(String.valueOf(goodsId)));
                        //将选中的商品列表编号区中的商品若在数据库中没找到，则并其清除掉
                        goodsSearchList.remove(currentPosition);
                        dpSearchGoodsAdapter.updateList(goodsSearchList, searChcondition);
                        dialog.dismiss();
                        isDel = true;
                        break;

                }
            }
        });
    }

    /**
     * Confirms, then removes the goods by goodId from the map of the current mode and rebuilds the
     * visible list from it.
     */
    private void deleteGoodsItem(final int position, final DPGoodsModel goodsDetailModel) {
        uiUtils.showConfirmDialogContainDescription(DPChooseGoodsActivity.this, "提示", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == DialogInterface.BUTTON_NEGATIVE) {            //取消
                    uiUtils.cancelDiaolog();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {     //确定
                    uiUtils.cancelDiaolog();
                    if (isQuick) {
                        map.remove(goodsDetailModel.getGoodId());
                        updateDeleData(map);
                    } else {
                        maps.remove(goodsDetailModel.getGoodId());
                        updateDeleData(maps);
                    }
                }
            }
        }, "取消", "删除", "您确定要删除该条商品吗？");
    }

    /**
     * The parameter shadows the map field, so the list is rebuilt from whichever map the caller
     * passes. goodsResultAdapter must already exist.
     */
    protected void updateDeleData(LinkedHashMap<String, DPGoodsModel> map) {
        goodsResultList.clear();
        Set<String> set = map.keySet();
        for (String string : set) {
            DPGoodsModel goodsModel = map.get(string);
            goodsResultList.add(goodsModel);
        }
        goodsResultAdapter.updateList(goodsResultList, isQuick);
        showOkNumber(goodsResultList);
    }

    /**
     * Badge total. Quick mode adds each row's orderNum, and SKU mode adds every SKU's checkNum. A
     * non-empty list always shows a number, and an empty list hides the badge.
     */
    private void showOkNumber(ArrayList<DPGoodsModel> goodsResultList) {
        rightTextButTop.setVisibility(View.VISIBLE);
        if (goodsResultList != null && goodsResultList.size() > 0) {
            int count = 0;
            for (int i = 0; i < goodsResultList.size(); i++) {
                if (isQuick) {
                    count += goodsResultList.get(i).getOrderNum();
                } else {
                    if (goodsResultList.get(i).getSkuList() != null && goodsResultList.get(i).getSkuList().size() > 0) {
                        for (int j = 0; j < goodsResultList.get(i).getSkuList().size(); j++) {
                            count += goodsResultList.get(i).getSkuList().get(j).getCheckNum();
                        }
                    }

                }
            }
            // Clamps the display: a total of 120 shows "99+", -150 shows "-99", and 0 shows "0".
            if (count > 99) {
                rightTextButTop.setText("99+");
            } else if (count < -99) {
                rightTextButTop.setText("-99");
            } else {
                rightTextButTop.setText(count + "");
            }
        } else {
            rightTextButTop.setVisibility(View.GONE);
            rightTextButTop.setText("");
        }

    }

    /**
     * Opens the speed-sale dialog with the row's count and the wholesale or retail price. The
     * callback writes back into the same model held in map and goodsResultList, so only a refresh
     * is needed and no rebuild.
     */
    protected void showTickets(final DPGoodsModel model) {
        double price;
        if (isCustomer) {
            price = model.getWholesalePrice();
        } else {
            price = model.getRetaiPrice();
        }
        DPSpeedSaleTicket.showSaleTicketDialog(this, model.getGoodId(), model.getGoodDesc(), model.getOrderNum() + "", price + "", new DPSpeedSaleTicket.SaleTicketCallBack() {

            @Override
            public void backSaleTicketData(String goodsId, String goodsName,
                                           String goodsNum, String goodsPrice, String totalMoney) {
                if (goodsNum != null) {
                    // The returned count and price are parsed as they come back from the dialog.
                    // Each is skipped only when it is null.
                    model.setOrderNum(Integer.parseInt(goodsNum));
                }
                if (goodsPrice != null) {
                    if (isCustomer) {
                        model.setWholesalePrice(Double.parseDouble(goodsPrice));
                    } else {
                        model.setRetaiPrice(Double.parseDouble(goodsPrice));
                    }
                }
                if (goodsResultAdapter != null) {
                    etGoodsSearch.setText("");
                    lvGoodsSearchResult.setVisibility(View.VISIBLE);
                    lvGoodsSearch.setVisibility(View.GONE);
                    goodsResultAdapter.updateList(goodsResultList, isQuick);
                    showOkNumber(goodsResultList);
                }
            }
        });

    }

    /**
     * Local search in the per-login table. An empty condition clears the hits and shows the result
     * list. Otherwise the hit list is shown, and every matching row becomes a DPGoodsModel with
     * one image entry built from its imageUrl.
     */
    protected void searchGoods(String searChcondition) {
        if (finalDb != null) {
            if ("".equals(searChcondition)) {
                goodsSearchList = new ArrayList<DPGoodsModel>();
                if (dpSearchGoodsAdapter != null) {
                    lvGoodsSearchResult.setVisibility(View.VISIBLE);
                    lvGoodsSearch.setVisibility(View.GONE);
                    dpSearchGoodsAdapter.updateList(goodsSearchList, searChcondition);
                }
            } else {
                // The raw condition is handed to findAllByWhereGoodsIdAndNameOrder, and results
                // come newest createTime first.
                list = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllByWhereGoodsIdAndNameOrder(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"), searChcondition, " createTime desc");
                goodsSearchList = new ArrayList<DPGoodsModel>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        DPNewGoodsDetailModel model = list.get(i);
                        DPGoodsModel goodsModel = new DPGoodsModel();
                        ArrayList<DPGoodsImageURLModel> imagesUrls = new ArrayList<DPGoodsImageURLModel>();
                        DPGoodsImageURLModel imageURLModel = new DPGoodsImageURLModel();
                        goodsModel.setGoodName(model.getGoodDesc());
                        goodsModel.setGoodDesc(model.getGoodDesc());
                        goodsModel.setIsHdGoods(model.getIsNewGoods());
                        goodsModel.setIsNewGoods(model.getIsNewGoods());
                        goodsModel.setInventory(model.getInventory());
                        goodsModel.setGoodId(model.getGoodId());
                        goodsModel.setGoodNo(model.getGoodNo());
                        imageURLModel.setImgUrl(model.getImageUrl());
                        imagesUrls.add(imageURLModel);
                        goodsModel.setImagesUrls(imagesUrls);
                        goodsSearchList.add(goodsModel);
                    }
                }
                if (dpSearchGoodsAdapter != null) {
                    lvGoodsSearchResult.setVisibility(View.GONE);
                    lvGoodsSearch.setVisibility(View.VISIBLE);
                    dpSearchGoodsAdapter.updateList(goodsSearchList, searChcondition);

                    // Outside quick mode a single hit opens the SKU page at once under request
                    // code 1011, as a tap on that row would, and hides the input method.
                    if (!isQuick) {
                        if (goodsSearchList.size() == 1) {
                            goodsDetailModel = goodsSearchList.get(0);
                            isEdit = false;
                            DPAddSukGoodsSaleActivity.invoke(DPChooseGoodsActivity.this, goodsSearchList.get(0).getGoodId(), DPConstants.SALE_TICKET_SKU_ADD, new Long(customerId), isCustomer, DPConstants.DPSALECONSTANT.GETGOODSINFO,dataList);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                }
                // Scrolls the hit list back to the top after each non-empty search.
                lvGoodsSearch.setSelection(0);
            }


        }
    }

    /**
     * Showing the cancel button shrinks the search field's weight from 7 to 6. The width is set to
     * 0 so the weight alone sizes it. The 10dp side margins are set only on the hide path and are
     * left in place when the button is shown.
     */
    private void isShowCancelBt(boolean showCancel) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) etGoodsSearch.getLayoutParams();
        if (showCancel) {
            layoutParams.weight = 6;
            layoutParams.width = 0;
            etGoodsSearch.setLayoutParams(layoutParams);
            tvGoodsSearchCancel.setVisibility(View.VISIBLE);

        } else {
            tvGoodsSearchCancel.setVisibility(View.GONE);
            layoutParams.weight = 7;
            layoutParams.width = 0;
            layoutParams.setMargins(DPCommonMethod.dip2px(this, 10), 0, DPCommonMethod.dip2px(this, 10), 0);
            etGoodsSearch.setLayoutParams(layoutParams);
        }
    }

    /**
     * Cancel empties the search text and switches back to the result list. The settings link opens
     * DPShopSetActivity, and the mode it sets is read again in onResume.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_choose_goods_cancel_tv:
                etGoodsSearch.setText("");
                lvGoodsSearchResult.setVisibility(View.VISIBLE);
                lvGoodsSearch.setVisibility(View.GONE);
                break;
            case R.id.activity_choose_goods_to_setting_tv:
                intent = new Intent(this, DPShopSetActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only RESULT_OK results for GETGOODSINFO are handled. The returned "model" parcel is copied
     * field by field into goodsDetailModel, then merged into maps for a new pick or left in place
     * for an edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DPConstants.DPSALECONSTANT.GETGOODSINFO:
                    DPGoodsModel model = (DPGoodsModel) data.getExtras().getParcelable("model");
                    // A search row picked before is the entry stored in maps. A new pick from it
                    // fills a fresh model, so the merge below adds to the stored counts.
                    if (!isEdit && maps.get(model.getGoodId()) == goodsDetailModel) {
                        goodsDetailModel = new DPGoodsModel();
                    }
                    // These lists are emptied before new ones are assigned below. The fresh
                    // ArrayLists then keep goodsDetailModel from sharing list objects with the
                    // parcel's model.
                    if (goodsDetailModel.getSkuList() != null) {
                        goodsDetailModel.getSkuList().clear();
                    }
                    if (goodsDetailModel.getImagesUrls() != null) {
                        goodsDetailModel.getImagesUrls().clear();
                    }
                    if (goodsDetailModel.getOpenPriceUser() != null) {
                        goodsDetailModel.getOpenPriceUser().clear();
                    }
                    if (goodsDetailModel.getOpenUsers() != null) {
                        goodsDetailModel.getOpenUsers().clear();
                    }
                    goodsDetailModel.setGoodId(model.getGoodId());
                    goodsDetailModel.setGoodDesc(model.getGoodDesc());
                    goodsDetailModel.setGoodNo(model.getGoodNo());
                    goodsDetailModel.setInventory(model.getInventory());
                    goodsDetailModel.setGoodsPriceType(model.getGoodsPriceType());
                    goodsDetailModel.setPrice(model.getPrice());
                    goodsDetailModel.setGoodsDpId(model.getGoodsDpId());
                    goodsDetailModel.setQrCodeURL(model.getQrCodeURL());
                    goodsDetailModel.setIsHdGoods(model.getIsHdGoods());
                    goodsDetailModel.setIsNewGoods(model.getIsNewGoods());
                    goodsDetailModel.setHdGoodsId(model.getHdGoodsId());
                    goodsDetailModel.setPurchasePrice(model.getPurchasePrice());
                    goodsDetailModel.setRetaiPrice(model.getRetaiPrice());
                    goodsDetailModel.setYearId(model.getYearId());
                    goodsDetailModel.setWholesalePrice(model.getWholesalePrice());
                    goodsDetailModel.setSeasonId(model.getSeasonId());
                    goodsDetailModel.setBrandId(model.getBrandId());
                    goodsDetailModel.setManufactorId(model.getManufactorId());
                    goodsDetailModel.setAmount(model.getAmount());
                    goodsDetailModel.setOrderNum(model.getOrderNum());
                    ArrayList<DPGoodsSkuInfoModel> skuInfo = new ArrayList<DPGoodsSkuInfoModel>();
                    if (model.getSkuList() != null && model.getSkuList().size() > 0) {
                        for (int i = 0; i < model.getSkuList().size(); i++) {
                            DPGoodsSkuInfoModel skuInfoModel = model.getSkuList().get(i);
                            skuInfo.add(skuInfoModel);
                        }
                    }
                    goodsDetailModel.setSkuList(skuInfo);
                    ArrayList<DPGoodsImageURLModel> imageInfo = new ArrayList<DPGoodsImageURLModel>();
                    if (model.getImagesUrls() != null && model.getImagesUrls().size() > 0) {
                        for (int i = 0; i < model.getImagesUrls().size(); i++) {
                            imageInfo.add(model.getImagesUrls().get(i));
                        }
                    }
                    goodsDetailModel.setImagesUrls(imageInfo);
                    goodsDetailModel.setGoodType(model.getGoodType());
                    goodsDetailModel.setGoodsTypeId(model.getGoodsTypeId());
                    goodsDetailModel.setStatus(model.getStatus());
                    goodsDetailModel.setOpen(model.getOpen());
                    goodsDetailModel.setOrderImage(model.getOrderImage());
                    goodsDetailModel.setThreeGoodsTypeId(model.getThreeGoodsTypeId());
                    goodsDetailModel.setPriceOpen(model.getPriceOpen());
                    ArrayList<DPSelectClientVisibleRangeModel> priceUsers = new ArrayList<DPSelectClientVisibleRangeModel>();
                    if (model.getOpenPriceUser() != null && model.getOpenPriceUser().size() > 0) {
                        for (int i = 0; i < model.getOpenPriceUser().size(); i++) {
                            priceUsers.add(model.getOpenPriceUser().get(i));
                        }
                    }
                    goodsDetailModel.setOpenPriceUser(priceUsers);
                    ArrayList<DPSelectClientVisibleRangeModel> users = new ArrayList<DPSelectClientVisibleRangeModel>();
                    if (model.getOpenUsers() != null && model.getOpenUsers().size() > 0) {
                        for (int i = 0; i < model.getOpenUsers().size(); i++) {
                            users.add(model.getOpenUsers().get(i));
                        }
                    }
                    goodsDetailModel.setOpenUsers(users);
                    // For a new pick, a goodId not yet in maps is stored as is. Otherwise every
                    // stored SKU gains the checkNum of the new SKU with the same
                    // attributeSetInStanceId, and orderNum becomes the stored SKUs' total.
                    // Example: stored X=2, picked X=3 gives X=5. A SKU that exists only in the new
                    // pick is not added.
                    if (!isEdit) {
                        if (!maps.containsKey(goodsDetailModel.getGoodId())) {
                            maps.put(goodsDetailModel.getGoodId(), goodsDetailModel);
                        } else {
                            DPGoodsModel goodsModel = maps.get(goodsDetailModel.getGoodId());
                            if (goodsModel.getSkuList() != null && goodsModel.getSkuList().size() > 0) {
                                for (int j = 0; j < goodsModel.getSkuList().size(); j++) {
                                    DPGoodsSkuInfoModel skuInfoModel = goodsModel.getSkuList().get(j);
                                    long checkNum = skuInfoModel.getCheckNum();
                                    if (goodsDetailModel.getSkuList() != null && goodsDetailModel.getSkuList().size() > 0) {
                                        for (int k = 0; k < goodsDetailModel.getSkuList().size(); k++) {
                                            DPGoodsSkuInfoModel infoModel = goodsDetailModel.getSkuList().get(k);
                                            if (skuInfoModel.getAttributeSetInStanceId() == infoModel.getAttributeSetInStanceId()) {
                                                skuInfoModel.setCheckNum(infoModel.getCheckNum() + checkNum);
                                            }
                                        }
                                    }
                                }
                                long count = 0;
                                for (int j = 0; j < goodsModel.getSkuList().size(); j++) {
                                    DPGoodsSkuInfoModel skuInfoModel = goodsModel.getSkuList().get(j);
                                    long checkNum = skuInfoModel.getCheckNum();
                                    count += checkNum;
                                }
                                goodsModel.setOrderNum((int)count);
                            }


                        }
                        // Rebuilds the visible list from maps. In the edit case no rebuild is
                        // needed, because goodsDetailModel is already the row's object.
                        goodsResultList.clear();
                        Set<String> set = maps.keySet();
                        for (String string : set) {
                            DPGoodsModel goodsModel = maps.get(string);
                            goodsResultList.add(goodsModel);
                        }
                        if (goodsResultAdapter != null) {
                            etGoodsSearch.setText("");
                            lvGoodsSearchResult.setVisibility(View.VISIBLE);
                            lvGoodsSearch.setVisibility(View.GONE);
                        }
                    }
                    lvGoodsSearch.setVisibility(View.VISIBLE);
                    if (goodsResultAdapter != null) {
                        goodsResultAdapter.updateList(goodsResultList, isQuick);
                    } else {
                        goodsResultAdapter = new DPChooseGoodsResultAdapter(DPChooseGoodsActivity.this, goodsResultList, isQuick, etGoodsSearch, isCustomer, customerId, dataList);
                        lvGoodsSearchResult.setAdapter(goodsResultAdapter);
                    }
                    etGoodsSearch.setText("");
                    lvGoodsSearchResult.setVisibility(View.VISIBLE);
                    lvGoodsSearch.setVisibility(View.GONE);
                    // The badge is recounted after every handled result, so SKU changes from both
                    // add and edit show up at once.
                    showOkNumber(goodsResultList);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Asks before leaving. Only the positive button finishes, and it does so without setting a
     * result.
     */
    private void getBack() {
        final DPUIUtils uiUtils = DPUIUtils.getInstance();
        uiUtils.showConfirmDialog(DPChooseGoodsActivity.this, "您确定要放弃拿货吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {            //取消
                    uiUtils.cancelDiaolog();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {     //确定
                    uiUtils.cancelDiaolog();
                    DPChooseGoodsActivity.this.finish();
                }
            }
        }, "取消", "确定");
    }

    private void initHeadListener() {
        centerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBack();
            }
        });
        // Done returns goodsResultList as "goodsListForCommit" only when it has entries. An empty
        // list finishes without calling setResult, so the caller sees the default canceled result.
        rightTextBut.setOnClickListener(new View.OnClickListener() {      //完成
            @Override
            public void onClick(View v) {
                if (goodsResultList != null && goodsResultList.size() > 0) {
                    Intent intetn = new Intent();
                    intetn.putExtra("goodsListForCommit", goodsResultList);
                    setResult(RESULT_OK, intetn);
                }
                DPChooseGoodsActivity.this.finish();
            }
        });
        // Opens the add-goods screen. Goods added there are found by search only once they are in
        // the local table.
        rightTextBut4.setOnClickListener(new View.OnClickListener() {   //新增商品
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DPChooseGoodsActivity.this, DPAddGoodsActivity.class));
            }
        });
    }

    /**
     * Plus button for a quick-mode row. The field's text becomes the row's orderNum; for example
     * "5" becomes 6, and "9999" stays 9999.
     */
    @Override
    public void itemAdd(final int position, final EditText addText, final TextView text) {
        addText.requestFocus();
        if(addText.getText().toString()==null||"".equals(addText.getText().toString())||"-".equals(addText.getText().toString())){

        }else{
            // Increment stops at 9999; an empty field or a lone "-" is not stepped and counts as 0.
            if(Integer.parseInt(addText.getText().toString())<9999) {
                addText.setText(Integer.toString(Integer.parseInt(addText.getText().toString())+1));
                addText.setSelection(addText.getText().toString().length());
            }
        }
        // Empty text or a lone "-" stores 0 rather than parsing. Any other text is parsed as an
        // int.
        if (!"".equals(addText.getText().toString()) && !"-".equals(addText.getText().toString())) {
            goodsResultList.get(position).setOrderNum(Integer.parseInt(addText.getText().toString()));
        } else {
            goodsResultList.get(position).setOrderNum(0);
        }
        if (goodsResultAdapter != null) {
            goodsResultAdapter.updateList(goodsResultList, isQuick);
            showOkNumber(goodsResultList);
        }
    }

    /**
     * Minus button for a quick-mode row. For example "0" becomes -1, and the value is stored as
     * orderNum when the position is still inside the list.
     */
    @Override
    public void itemReduce(final int position, final EditText addText, final TextView text) {
        addText.requestFocus();
        String inputNumber = addText.getText().toString();
        if(inputNumber==null||"".equals(inputNumber)||"-".equals(inputNumber)){

        }else{
            // Decrement stops at -9999, so negative counts are allowed. An empty field or a lone
            // "-" is not stepped and counts as 0.
            if(Integer.parseInt(inputNumber)>-9999) {
                addText.setText(Integer.toString(Integer.parseInt(inputNumber)-1));
                addText.setSelection(addText.getText().toString().length());
            }
        }
        // Guards against a position that is past the end of the list once rows have been removed.
        if(position<goodsResultList.size()) {
            if (!"".equals(addText.getText().toString().trim()) && !"-".equals(addText.getText().toString().trim())) {
                goodsResultList.get(position).setOrderNum(Integer.parseInt(addText.getText().toString().trim()));
            } else {
                goodsResultList.get(position).setOrderNum(0);
            }
            if (goodsResultAdapter != null) {
                goodsResultAdapter.updateList(goodsResultList, isQuick);
                showOkNumber(goodsResultList);
            }
        }
    }

    /**
     * Mirrors typed quantities into the row. Text is copied to the label through showImgeNum, a
     * lone "-" is shown but not stored, and empty text shows and stores 0. The badge is then
     * recounted.
     */
    @Override
    public void editGoodsNum(final int position, final EditText addText, final TextView text) {
        addText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String etNum = s.toString();
                if (etNum != null && !"".equals(etNum)) {
                    showImgeNum(position, etNum, text);
                    addText.setSelection(addText.getText().toString().length());
                    if (!"-".equals(etNum)) {
                        if (position < goodsResultList.size()) {
                            goodsResultList.get(position).setOrderNum(Integer.parseInt(addText.getText().toString().trim()));
                        }
                    }
                } else {
                    showImgeNum(position, "0", text);
                    goodsResultList.get(position).setOrderNum(0);
                }
                showOkNumber(goodsResultList);
            }
        });
    }
    /**
     * Only copies the given string into the row's label.
     */
    @Override
    public void showImgeNum(final int position, String str, TextView text) {
        text.setText(str);
    }

    /**
     * The row's left control opens the same speed-sale dialog as a quick-mode tap.
     */
    @Override
    public void leftOnClick(int position) {
        showTickets(goodsResultList.get(position));
    }

    /**
     * The back key goes through the same confirm dialog as the header, so picks are not dropped
     * without asking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
