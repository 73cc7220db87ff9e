/*
 * Loads one existing product, whose id comes in the launching intent, into an edit form and sends
 * the edited product back to the server. onCreate reads the cached client groups and categories
 * and requests the product detail. When the detail arrives, showGoodsDetailInView fills the
 * inputs, turns the SKUs into editable colour rows and shows the saved pictures. Sub-screens for
 * sizes, category, visibility and pictures report back through onActivityResult, which updates
 * shared fields such as colorAndSizeDataList, goodsPicsList and the range strings. Saving runs
 * prepareEditGoodsSuccess, uploads any new picture files first, then calls setEditGoodsMethod,
 * which hands the result back to the caller and finishes.
 */
package com.dravelia.seller.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPAddGoodsPicsAdapter;
import com.dravelia.seller.adapter.DPSelectColorListAdapter;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSizeForSelectModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.datamodel.DPSelectImageModel;
import com.dravelia.seller.datamodel.DPSize;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPGoodsEditGoodsPicsResponse;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPSelecteVisibleRangeClientResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.finaltool.mime.FileAjaxParams;
import com.dravelia.seller.utils.DPAddOrEditGoodsHelp;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollGridView;
import com.dravelia.seller.views.DPNoScrollListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 修改商品
 */
public class DPEditGoodsActivity extends DPParentActivity implements OnClickListener {
    private static final String TAG = DPEditGoodsActivity.class.getSimpleName();
    private DPNoScrollGridView goodsPictureGridView;// 上传的图片展示列表
    private DPNoScrollListView goodsColorListView;// 商品颜色尺码列表（添加和修改商品使用同一个列表展示、默认显示一个属性）
    private DPSelectColorListAdapter colorListAdapter;// 颜色尺码列表的适配器
    /**
     * One entry per colour row: the key is the colour text typed by the user, and the value holds
     * that colour's SKUs, whose sizes are what the row shows and what getSkuJsonStr serialises on
     * save.
     */
    private ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList;// 颜色尺码列表的数据源
    /**
     * The row whose size field was tapped last; it is set just before the size picker opens.
     */
    private DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> colorItem;
    private DPAddGoodsPicsAdapter goodsImagesAdapter;// 商品小图集合
    // 商品的分类Id和名称
    public ArrayList<DPGoodsTypeCountModel> typeDataList;
    private ArrayList<DPGoodsCategoryModel> parentTypeDataList = null;// 商品一级分类的集合

    // 商品图片的集合
    private ArrayList<DPGoodsImageURLModel> goodsPicsList;

    /**
     * Comma-joined sizes from the last size picker result. Being static, it outlives this screen
     * and is offered as the default selection for any row that has no sizes yet.
     */
    public static String sizesTemp = "";
    private String goodsAllTypeJson;// 所有商品分类的JString
    private TextView activityDpGoodsRetailPriceTv;// 标记零售价格的TextView
    private TextView activityDpGoodsWholesalePriceTv;// 标记批发价格的TextView
    private LinearLayout activityDpGoodsRetailPriceLL;// 整个零售价格的线性布局
    private LinearLayout activityDpGoodsWholesalePriceLL;// 整个批发价格的线性布局
    private LinearLayout bottomAddButton;// 添加一个新颜色的按钮
    private LinearLayout colorSizeContainer;// 新的颜色列表
    private ArrayList<View> colorSizeViewList;// 新的颜色尺码列表集合
    private EditText goodsPriceEt;// 商品价格
    private EditText goodsInventoryEt;// 商品库存
    private TextView goodsVisibleRangeTv;// 标记显示商品可见范围的TextView
    private TextView changeGoodsPriceVisibleRange;// 标记显示商品价格可见的TextView
    private LinearLayout goodsVisibleRangeLl;// 商品可见范围的线性布局
    private LinearLayout goodsColorAndSizeLl;// 商品颜色尺码的布局（可能存在等同于添加和修改的颜色列表）
    private LinearLayout goodsCategoryLl; // 选择商品的分类线性布局
    private ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList;// 可见范围中客户群下标下面的子分组(客户)List
    private ColorStateList blackColor;// 默认黑色
    private ColorStateList whiteColor;
    private ColorStateList greyColor;// 灰色
    private ColorStateList goodsPriceBlackColor;// 商品价格类型文字颜色
    private EditText inputGoodsNoEt;// 输入商品编号
    private EditText inputGoodsDescEt;// 输入商品描述
    private TextView goodsCategoryTv;// 选中商品分类的展示控件
    /**
     * Product as loaded from getGoodsById; null until the detail response succeeds. Save success
     * also reads its original category from here.
     */
    private DPGoodsModel goodsModelForChange;

    /**
     * Runs on the main thread. Code 123456 reports upload progress in arg1 and code 1234567 hands
     * over the paths of compressed pictures, as the comments below say.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123456:
                    // 对图片上传的进度进行处理
                    if (uiUtil.textViewLoading != null) {
                        // An arg1 of 99 is shown as complete, so 99 displays "图片上传 100%" while 40
                        // displays "图片上传 40%".
                        if (msg.arg1 == 99) {
                            uiUtil.textViewLoading.setText("图片上传 " + "100%");
                        } else {
                            uiUtil.textViewLoading.setText("图片上传 " + msg.arg1 + "%");
                        }
                    }
                    break;
                case 1234567:
                    // 图片压缩处理完成，添加到图片列表
                    uiUtil.cancelNetLoadDialog();
                    if (msg.obj != null) {
                        // Each path goes through getPicByPath, which inserts it before the grid's
                        // trailing add-button entry.
                        handleSuccessPaths = (ArrayList<String>) msg.obj;
                        for (int i = 0; handleSuccessPaths != null && i < handleSuccessPaths.size(); i++) {
                            getPicByPath(handleSuccessPaths.get(i));
                        }
                    }
                default:
                    break;
            }
        }
    };
    /**
     * Sent back in the result intent so the caller can tell how the category relates to the loaded
     * one.
     */
    private boolean isGoodsTypeChange;// 标记是否选择了新的商品二级分类
    /**
     * Server descriptions of pictures just uploaded; constructEditGoodsPicsJsonStr combines them
     * with goodsPicsList to build the pics parameter.
     */
    private ArrayList<DPGoodsImageURLModel> imagelist;// 返回的已经上传到服务器上的图片
    private String goodsId;// 当前修改的商品id

    /**
     * Either "wholesale" or "retail"; only the two onSelectPriceTypeIs methods change it, and it
     * is sent as priceType.
     */
    private String goodsPriceType = "wholesale";// 标记当前选择的价格类型(批发价/零售价)

    private ArrayList<DPSelectClientVisibleRangeModel> groupsList;// 商品可见范围的List(用于和客户分组进行匹配)
    /**
     * One of "open", "groups" or "block". When it is "groups", setEditGoodsMethod also sends
     * openUsers as goodsGroup.
     */
    private String visibleRange = "open";// 传给下一个界面（展示可见范围分组的界面）的可见范围
    private String openUsers;// 商品可见的用户组和所拥有的客户的拼凑(json格式)
    private ArrayList<String> sizelistOfOneColor; // 添加颜色中，该颜色下的尺码集合 例如：['S','M','L']
    /**
     * Same three values as visibleRange, but for who can see the price; "groups" makes
     * setEditGoodsMethod add priceGroup.
     */
    private String priceVisibleRange = "open";// 标记商品价格可见范围的记录
    private ArrayList<DPSelectClientVisibleRangeModel> groupsPriceList;// 商品价格可见范围List(用于和客户分组进行匹配)
    private String priceGroup;// 和priceVisibleRange匹配起来的json格式
    private String visibleRangeClientName = "";
    private String priceVisibleRangeClientName = "";

    private String threeGoodsCategoryId; // 保存三级分类
    private String goodsCategoryId;
    private String goodsPrice;
    private String goodsInventory;
    private String goodsNo;
    private String goodsDesc;
    /**
     * Built by prepareEditGoodsSuccess from goodsPicsList; a non-empty array makes saving upload
     * pictures before saveGoods.
     */
    private File[] picFiles;

    private String skuJsonString;// 拼凑颜色和尺码
    private String picsString;// 拼凑图片
    /**
     * Set by the handler when compression finishes.
     */
    ArrayList<String> handleSuccessPaths; // 已经处理过后的图片集合
    private String clientCacheStringJson;// 未解析的客户分组json
    private ArrayList<DPSelectImageModel> selectedDataList;
    private ArrayList<String> haveSelectedUrls;
    /**
     * Absolute path the camera is told to write to; it is read back when the camera returns with
     * FROM_ADD_GOODS_TO_CAMERA.
     */
    private String pathCover = null;
    private String mSavePath = null; // 指定路径

    /**
     * A shared instance whose dialogs are shown and dismissed by this screen; onPause and
     * onDestroy dismiss them.
     */
    public static DPUIUtils uiUtil = DPUIUtils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is configured only when one exists, and the title and the save button
        // come from rightButtonAndRightViewModel.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            rightButtonAndRightViewModel(DPResourceUtil.getString(this, R.string.edit_goods), R.string.save, false);
        }
        setContentView(R.layout.activity_dpadd_edit_goods_f);
        // Product id for both the detail request and saveGoods; it is null when the extra is
        // missing.
        goodsId = getIntent().getStringExtra("goodsId");

        initUI();

        // Client groups are read first, because showGoodsDetailInView matches the product's
        // visibility groups against clientVisibleRangeList to build the displayed names.
        readClientSourceData();
        // The detail arrives later in a callback, and showGoodsDetailInView then uses
        // colorAndSizeDataList and the colour state lists. Those are created by
        // initColorAndSizeDataLinearLayout further down, so the response must be handled after
        // onCreate returns.
        getGoodsDetailByGoodsId(goodsId);// 根据商品id发送网络请求
        initGoodsAllTypeData();
        initGridView();// 初始化商品小图预览列表的展示
        initColorAndSizeDataLinearLayout();// 初始化颜色尺码布局

        rightTextBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while a save is in progress, which blocks double
                // submission. Each failure path (validation, missing file, network error, rejected
                // upload) enables it again.
                rightTextBut.setClickable(false);
                boolean isprePareSucess = prepareEditGoodsSuccess();
                if (!isprePareSucess) {
                    // 验证不成功，则恢复点击事件继续编辑
                    rightTextBut.setClickable(true);
                }
                if (isprePareSucess) {
                    // New local pictures are uploaded first, and the save follows in the upload
                    // callback so that its pics parameter can include the returned image list.
                    // Without new files, the save is sent at once, with imagelist still holding
                    // whatever an earlier upload left there, possibly null.
                    if (picFiles.length > 0) {
                        showLoadingProgress(DPEditGoodsActivity.this, R.string.dp_loading_tips);
                        try {
                            startUploadGoodsPics(DPSharedPreferences.getInstance(DPEditGoodsActivity.this).getStringDefaultValue("token"),
                                    DPResourceUtil.getDateFormatString(new Date()), picFiles);
                        } catch (FileNotFoundException e) {
                            DPLog.d("DPAddOrEditGoodsActivity", e.toString());
                            uiUtil.cancelNetLoadDialog();
                            rightTextBut.setClickable(true);
                        }
                    } else {
                        showLoadingProgress(DPEditGoodsActivity.this, R.string.dp_loading_tips);
                        // Builds the pics string from the current grid list and the last upload
                        // result before saving.
                        picsString = DPAddOrEditGoodsHelp.constructEditGoodsPicsJsonStr(goodsPicsList, imagelist);
                        setEditGoodsMethod(DPSharedPreferences.getInstance(DPEditGoodsActivity.this).getStringDefaultValue("token"),
                                DPResourceUtil.getDateFormatString(new Date()), goodsId, goodsDesc, goodsPrice, goodsInventory, priceVisibleRange,
                                priceGroup, visibleRange, openUsers, skuJsonString, goodsCategoryId, threeGoodsCategoryId, picsString, goodsPriceType);
                    }
                }
            }
        });

    }

    private void initUI() {
        // 初始化控件并设置监听器
        goodsPictureGridView = (DPNoScrollGridView) findViewById(R.id.activity_dpadd_or_edit_goods_gridview);
        inputGoodsNoEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_goods_goods_no_et);
        inputGoodsDescEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_goods_goods_desc_et);
        goodsCategoryTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_category_tv);
        goodsPriceEt = (EditText) findViewById(R.id.activity_add_or_edit_goods_wholesale_price_et);
        goodsInventoryEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_goods_inventory_et);
        goodsVisibleRangeTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_visible_range_tv);
        colorSizeContainer = (LinearLayout) findViewById(R.id.color_size_container_ll);
        // A provisional category id taken from preferences; showGoodsDetailInView replaces it with
        // the loaded product's category.
        goodsCategoryId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildGoodsTypeId");
        changeGoodsPriceVisibleRange = (TextView) findViewById(R.id.change_goods_price_visual_range);
        activityDpGoodsRetailPriceLL = (LinearLayout) findViewById(R.id.activity_dpgoods_retail_price_ll);
        activityDpGoodsWholesalePriceLL = (LinearLayout) findViewById(R.id.activity_dpgoods_wholesale_price_ll);

        activityDpGoodsRetailPriceTv = (TextView) findViewById(R.id.activity_dpgoods_retail_price_tv);
        activityDpGoodsWholesalePriceTv = (TextView) findViewById(R.id.activity_dpgoods_wholesale_price_tv);

        activityDpGoodsRetailPriceIv = (ImageView) findViewById(R.id.activity_dpgoods_retail_price_iv);
        activityDpGoodsWholesalePriceIv = (ImageView) findViewById(R.id.activity_dpgoods_wholesale_price_iv);
        // 下面是给控件添加监听
        centerText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getBack();
            }
        });
        bottomAddButton = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_add_color_bottom_ll);
        goodsColorListView = (DPNoScrollListView) findViewById(R.id.activity_dpselect_goods_color_for_add_or_edit_goods_color_list_nslv);
        bottomAddButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new colour row is added only while the container holds fewer than 20 rows; at
                // 20 a toast is shown instead.
                if (colorSizeContainer.getChildCount() < 20) {
                    addColorItemInLinearContainer();
                } else {
                    DPUIUtils.getInstance().showToast(getApplicationContext(), "您最多添加20个颜色");
                }
            }
        });
        goodsVisibleRangeLl = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_goods_select_visible_range_ll);
        goodsColorAndSizeLl = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_goods_select_color_and_size_ll);
        goodsCategoryLl = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_ll);
        goodsVisibleRangeLl.setOnClickListener(this);
        goodsColorAndSizeLl.setOnClickListener(this);
        goodsCategoryLl.setOnClickListener(this);
        activityDpGoodsRetailPriceLL.setOnClickListener(this);
        activityDpGoodsWholesalePriceLL.setOnClickListener(this);
        changeGoodsPriceVisibleRange.setOnClickListener(this);
    }

    private ImageView activityDpGoodsRetailPriceIv;
    private ImageView activityDpGoodsWholesalePriceIv;

    /**
     * 添加一个新的颜色布局
     */
    private void addColorItemInLinearContainer() {

        // A new row starts with an empty colour and one SKU for each size marked selected in
        // DPSize's list. For example, with S and L selected, the row gets two SKUs sized S and L,
        // with empty code, colour and id.
        ArrayList<DPGoodsSkuModel> skuList = new ArrayList<DPGoodsSkuModel>();
        // DPSize gets this context before its list is read.
        DPSize.setmContext(this);
        ArrayList<DPGoodsSizeForSelectModel> sizemodelInDb = DPSize.getDatalist();
        for (int i = 0; i < sizemodelInDb.size(); i++) {
            if (sizemodelInDb.get(i).isGoodsSizeIsSelected()) {
                DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
                skuModel.setSkuCode("");
                skuModel.setSkuColor("");
                skuModel.setSkuId("");
                skuModel.setSkuSize(sizemodelInDb.get(i).getGoodsSizeName());
                skuList.add(skuModel);
            }
        }
        // The row is appended to the shared data list, and the whole container is redrawn from it.
        DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> item = new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>("", skuList);
        colorAndSizeDataList.add(item);
        showColorSizeInLinearContainer(colorAndSizeDataList);
    }

    /**
     * 初始化颜色尺码布局
     */
    private void initColorAndSizeDataLinearLayout() {
        greyColor = getResources().getColorStateList(R.color.grey);
        blackColor = getResources().getColorStateList(R.color.client_color_gray);
        whiteColor = getResources().getColorStateList(R.color.white);
        goodsPriceBlackColor = getResources().getColorStateList(R.color.fragment_work_bench_seller_name_color);
        // A fresh, empty list; showColorSize fills it once the product detail arrives.
        colorAndSizeDataList = new ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>>();
        colorSizeViewList = new ArrayList<View>();
        colorAndSizeDataList.size();
        showColorSizeInLinearContainer(colorAndSizeDataList);
    }

    /**
     * 展示容器中的颜色尺码信息
     */
    private void showColorSizeInLinearContainer(final ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList) {
        // Every call rebuilds all rows from the list, so a change to the data (a delete, a size
        // result, loaded SKUs) shows only after this method runs again.
        colorSizeContainer.removeAllViews();

        for (int i = 0; i < colorSizeContainer.getChildCount(); i++) {
            colorSizeContainer.getChildAt(i).setId(900000);
        }
        for (int i = 0; colorAndSizeDataList != null && i < colorAndSizeDataList.size(); i++) {
            final int k = i;
            View colorView = getLayoutInflater().inflate(R.layout.item_for_add_goods_color_listview, null);
            final EditText colorEdit = (EditText) colorView.findViewById(R.id.color_listview_editcolor);
            final TextView sizeText = (TextView) colorView.findViewById(R.id.size_data);
            final ImageView deleteIv = (ImageView) colorView.findViewById(R.id.add_color_btn);
            colorEdit.setGravity(Gravity.RIGHT);
            colorView.setVisibility(View.VISIBLE);
            // Each row's views carry its position in their ids: row 2 gets 50002, 60002 and 70002.
            // The listeners subtract the offset when they fire, so each finds its list entry by
            // the id it holds.
            deleteIv.setId(50000 + i);
            colorEdit.setId(60000 + i);
            sizeText.setId(70000 + i);
            deleteIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Removes the row at the position encoded in the delete icon's id, such as
                        // 50002 − 50000 = 2, then redraws so the remaining rows get renumbered
                        // ids.
                        colorAndSizeDataList.remove(deleteIv.getId() - 50000);
                    } catch (Exception e) {
                        DPLog.e("DPEditGoods", e.toString());
                    }
                    showColorSizeInLinearContainer(colorAndSizeDataList);
                }
            });
            // Fills the colour field before the watcher is attached, so this initial text does not
            // write back into the list.
            colorEdit.setText(colorAndSizeDataList.get(k).getKey());
            colorEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (null == s || "".equals(s.toString())) {
                        // Typed text is stored as the row's colour key, and cleared text stores an
                        // empty key. The entry is found by subtracting 60000 from the field's id.
                        colorAndSizeDataList.get(colorEdit.getId() - 60000).setKey("");
                    } else if (null != s || !"".equals(s.toString())) {
                        try {
                            colorAndSizeDataList.get(colorEdit.getId() - 60000).setKey(s.toString());
                        } catch (Exception e) {
                            DPLog.d("SelectColorListAdapter", e.toString());
                        }
                    }

                }
            });
            sizeText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳转到选择尺寸界面
                    try {
                        // An index that is no longer valid is logged, and the picker does not
                        // open.
                        colorItem = colorAndSizeDataList.get(sizeText.getId() - 70000);
                    } catch (Exception e) {
                        DPLog.d("SelectColor", e.toString());
                        return;
                    }
                    // Joins the row's SKU sizes with commas, such as S, M and L giving "S,M,L", so
                    // that the picker can preselect them.
                    String sizes = "";
                    if (colorItem.getValue() != null && !(colorItem.getValue().isEmpty())) {
                        for (DPGoodsSkuModel goodsKindsModel : colorItem.getValue()) {
                            if (sizes.equals("")) {
                                sizes = goodsKindsModel.getSkuSize();
                            } else {
                                sizes = sizes + "," + goodsKindsModel.getSkuSize();
                            }
                        }
                    }
                    Intent sizeintent = new Intent(DPEditGoodsActivity.this, DPFloatLayerForSelectGoodsSizeActivity.class);

                    // The row index goes to the picker and comes back as "index" in the result,
                    // which tells onActivityResult which row to update.
                    sizeintent.putExtra("index", sizeText.getId() - 70000);
                    // 通过这个编号找到需要跟新的对象
                    if (sizes.length() > 0) {
                        sizeintent.putExtra("selectedSize", sizes);
                        // 没有这个数据就进行不了反选，必须所有显示的数据都需要从缓存中动态拿出来进行(初始化)。
                        // 所以颜色的数据也进行

                    } else {
                        // A row with no sizes falls back to the sizes chosen most recently for any
                        // row.
                        sizeintent.putExtra("selectedSize", sizesTemp);
                    }

                    startActivityForResult(sizeintent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE);// 跳转到选择尺码界面
                }
            });
            // Puts the cursor after the existing colour text.
            colorEdit.setSelection(colorEdit.getText().length());
            String sizes = "";
            if (colorAndSizeDataList.get(k).getValue() != null && !(colorAndSizeDataList.get(k).getValue().isEmpty())) {
                for (DPGoodsSkuModel goodsKindsModel : colorAndSizeDataList.get(k).getValue()) {
                    if (sizes.equals("")) {
                        sizes = goodsKindsModel.getSkuSize();
                    } else {
                        sizes = sizes + "," + goodsKindsModel.getSkuSize();
                    }
                }
            }
            // A row without sizes shows a grey prompt; otherwise the joined sizes are shown in the
            // other colour.
            if (sizes == null || sizes.trim().length() == 0) {
                sizeText.setText("请选择尺码");
                sizeText.setTextColor(greyColor);
            } else {
                sizeText.setText("" + sizes);
                sizeText.setTextColor(blackColor);
            }
            colorSizeContainer.addView(colorView);
            colorSizeViewList.add(colorView);
        }

    }

    private void showGoodsDetailInView() {
        if (goodsModelForChange != null) {
            // The goods number is shown but cannot be focused, so the user cannot edit it.
            inputGoodsNoEt.setFocusable(false);
            inputGoodsNoEt.setText(goodsModelForChange.getGoodNo());
            inputGoodsDescEt.setText(goodsModelForChange.getGoodDesc());
            // The category ids from the server replace the one read from preferences in initUI.
            goodsCategoryId = goodsModelForChange.getGoodsCategory().getGoodsCategoryId();
            threeGoodsCategoryId = goodsModelForChange.getThreeGoodsTypeId();
            try {
                // The price is shown with two decimals, so "12.5" becomes "12.50". A price that
                // does not parse is logged, and the field stays empty.
                goodsPriceEt.setText(String.format("%.2f", Double.valueOf(goodsModelForChange.getPrice())));
            } catch (Exception e) {
                DPLog.d("EditGoods", e.toString());
            }
            goodsInventoryEt.setText(goodsModelForChange.getInventory());
            if ("open".equals(goodsModelForChange.getOpen())) {
                goodsVisibleRangeTv.setText("所有人都可见");
                visibleRange = "open";
            } else if ("groups".equals(goodsModelForChange.getOpen())) {
                // For partial visibility, the display text is built from the names of the cached
                // client groups whose ids match the product's groups. Matches for groups A and B
                // give "A,B," and the trailing comma is cut to "A,B".
                groupsList = goodsModelForChange.getOpenUsers();
                if (clientVisibleRangeList != null) {
                    for (int i = 0; i < clientVisibleRangeList.size(); i++) {
                        for (int j = 0; j < groupsList.size(); j++) {
                            if (clientVisibleRangeList.get(i).getGroupId().equals(groupsList.get(j).getGroupId())) {
                                visibleRangeClientName = visibleRangeClientName + clientVisibleRangeList.get(i).getGroupName() + ",";
                            }
                        }
                    }
                }
                if (visibleRangeClientName.length() > 0)
                    visibleRangeClientName = visibleRangeClientName.substring(0, visibleRangeClientName.length() - 1);
                goodsVisibleRangeTv.setText(visibleRangeClientName);
                visibleRange = "groups";
            } else if ("block".equals(goodsModelForChange.getOpen())) {
                goodsVisibleRangeTv.setText("所有人都不可见");
                visibleRange = "block";
            }
            // Same mapping as the product visibility above, applied to the price visibility and
            // its group list.
            if ("open".equals(goodsModelForChange.getPriceOpen())) {
                changeGoodsPriceVisibleRange.setText("所有人都可见");
                priceVisibleRange = "open";
            } else if ("groups".equals(goodsModelForChange.getPriceOpen())) {
                groupsPriceList = goodsModelForChange.getOpenPriceUser();
                if (clientVisibleRangeList != null) {
                    for (int i = 0; i < clientVisibleRangeList.size(); i++) {
                        for (int j = 0; j < groupsPriceList.size(); j++) {
                            if (clientVisibleRangeList.get(i).getGroupId().equals(groupsPriceList.get(j).getGroupId())) {
                                priceVisibleRangeClientName = priceVisibleRangeClientName + clientVisibleRangeList.get(i).getGroupName() + ",";
                            }
                        }
                    }
                }
                if (priceVisibleRangeClientName.length() > 0)
                    priceVisibleRangeClientName = priceVisibleRangeClientName.substring(0, priceVisibleRangeClientName.length() - 1);
                changeGoodsPriceVisibleRange.setText(priceVisibleRangeClientName);
                priceVisibleRange = "groups";
            } else if ("block".equals(goodsModelForChange.getPriceOpen())) {
                changeGoodsPriceVisibleRange.setText("所有人都不可见");
                priceVisibleRange = "block";
            }
            // Restores the price-type toggle; these calls use the colour state lists set in
            // initColorAndSizeDataLinearLayout.
            if ("wholesale".equals(goodsModelForChange.getGoodsPriceType())) {
                onSelectPriceTypeIsWholesale();
            } else if ("retail".equals(goodsModelForChange.getGoodsPriceType())) {
                onSelectPriceTypeIsRetail();
            }
            // The helper receives the category list, both ids and the model, and the ids are read
            // from the model again afterwards. Whatever category the model holds after this call
            // is therefore what the screen shows and what saving sends.
            DPAddOrEditGoodsHelp.constructShowGoodsTypeData(parentTypeDataList, goodsCategoryId, threeGoodsCategoryId, goodsModelForChange);
            goodsCategoryId = goodsModelForChange.getGoodsCategory().getGoodsCategoryId();
            threeGoodsCategoryId = goodsModelForChange.getThreeGoodsTypeId();
            goodsCategoryTv.setText(goodsModelForChange.getGoodsCategory().getGoodsCategoryName());
            // Colour rows are built before pictures, and both read from goodsModelForChange, which
            // is known to be non-null here.
            showColorSize();
            showGoodsPicsInView();
        }
    }

    private void showColorSize() {
        if (goodsModelForChange == null || goodsModelForChange.getSku() == null) {
            // 做空处理
        } else {
            ArrayList<String> colorsStr = new ArrayList<String>();
            // Collapses SKUs into one row per distinct colour. SKUs (Red,S), (Red,M) and (Blue,S)
            // give rows Red:[S,M] and Blue:[S]. Rows follow the HashSet's iteration order rather
            // than the server's order.
            HashSet<String> set = new HashSet<String>();
            // 这句是去除掉重复的
            for (int i = 0; i < goodsModelForChange.getSku().size(); i++) {
                set.add(goodsModelForChange.getSku().get(i).getSkuColor());
            }
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                colorsStr.add(it.next());
            }
            DPLog.d("AddOrEditGoods", colorsStr.toString());
            // For each distinct colour, a second pass over all SKUs collects that colour's
            // entries, so the cost grows with colours times SKUs.
            for (int i = 0; i < colorsStr.size(); i++) {
                ArrayList<DPGoodsSkuModel> skuModelsTemp = new ArrayList<DPGoodsSkuModel>();
                for (int j = 0; j < goodsModelForChange.getSku().size(); j++) {
                    if (goodsModelForChange.getSku().get(j).getSkuColor().equals(colorsStr.get(i))) {
                        skuModelsTemp.add(goodsModelForChange.getSku().get(j));
                    }
                }
                colorAndSizeDataList.add(new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>(colorsStr.get(i), skuModelsTemp));
            }
        }
        // Runs even without SKUs, so the container is redrawn from whatever the list holds.
        showColorSizeInLinearContainer(colorAndSizeDataList);
    }

    private void showGoodsPicsInView() {
        // The grid now works on the model's own list, which replaces the empty one created in
        // initGridView.
        goodsPicsList = goodsModelForChange.getImagesUrls();
        for (int i = 0; i < goodsPicsList.size(); i++) {
            // Entries whose URL equals this fixed placeholder are dropped. The index steps back
            // after each removal so the element shifted into place is still checked.
            if ("http://192.168.1.5/upload/hdgoods/default_304_404.png".equals(goodsPicsList.get(i).getImgUrl())) {
                // 去掉服务器返回的默认占位图
                goodsPicsList.remove(i);
                i--;
                continue;
            }
            // Pictures that came from the server are marked as uploaded, apart from new ones added
            // through getPicByPath.
            goodsPicsList.get(i).setUpload(true);
        }
        goodsImagesAdapter = new DPAddGoodsPicsAdapter(getApplicationContext(), goodsPicsList);
        goodsPictureGridView.setAdapter(goodsImagesAdapter);
        goodsImagesAdapter.notifyDataSetChanged();
    }

    /**
     * 修改商品，将商品拥有的颜色和尺码展示在下面的列表中
     */
    private void showGoodsColorAndSizeInView() {
        if (goodsModelForChange == null || goodsModelForChange.getSku() == null) {
            // 做空处理
        } else {
            ArrayList<String> colorsStr = new ArrayList<String>();
            HashSet<String> set = new HashSet<String>();
            // 这句是去除掉重复的
            for (int i = 0; i < goodsModelForChange.getSku().size(); i++) {
                set.add(goodsModelForChange.getSku().get(i).getSkuColor());
            }
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                colorsStr.add(it.next());
            }
            DPLog.d("AddOrEditGoods", colorsStr.toString());
            for (int i = 0; i < colorsStr.size(); i++) {
                ArrayList<DPGoodsSkuModel> skuModelsTemp = new ArrayList<DPGoodsSkuModel>();
                for (int j = 0; j < goodsModelForChange.getSku().size(); j++) {
                    if (goodsModelForChange.getSku().get(j).getSkuColor().equals(colorsStr.get(i))) {
                        skuModelsTemp.add(goodsModelForChange.getSku().get(j));
                    }
                }
                colorAndSizeDataList.add(new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>(colorsStr.get(i), skuModelsTemp));
            }
            // 判断是不是"均色，均码"的信息
            if ((colorAndSizeDataList != null && colorAndSizeDataList.size() != 0) && "均色".equals(colorAndSizeDataList.get(0).getKey().replaceAll(" ", ""))
                    && "均码".equals(colorAndSizeDataList.get(0).getValue().get(0).getSkuSize()) && colorAndSizeDataList.get(0).getValue().size() == 1) {

            } else {
                ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
                DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
                skuModel.setSkuSize("均码");
                skuModels.add(skuModel);
                colorAndSizeDataList.add(0, new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>("均色", skuModels));
            }
            colorListAdapter.setList(colorAndSizeDataList);
            colorListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化商品小图总览列表
     */
    private void initGridView() {
        // A transparent selector removes the default highlight on tapped cells.
        goodsPictureGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        goodsPicsList = new ArrayList<DPGoodsImageURLModel>();
        goodsImagesAdapter = new DPAddGoodsPicsAdapter(getApplicationContext(), goodsPicsList);
        goodsPictureGridView.setAdapter(goodsImagesAdapter);
        goodsPictureGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at position 9 does nothing.
                if (position != 9) {
                    // With more than ten entries, or on any cell but the last, the tap opens the
                    // image pager. The pager gets the URLs of entries with isType 1 and the tapped
                    // position; the last cell otherwise asks for camera or gallery.
                    if (goodsPicsList != null && goodsPicsList.size() > 10) {
                        ArrayList<String> goodsImage = new ArrayList<String>();

                        for (int i = 0; i < goodsPicsList.size(); i++) {
                            if (goodsPicsList.get(i).getIsType() == 1 && goodsPicsList.get(i).getImgUrl() != null) {
                                goodsImage.add(goodsPicsList.get(i).getImgUrl());
                            }
                        }
                        Intent intent = new Intent(DPEditGoodsActivity.this, DPImagePagerActivity.class);
                        intent.putExtra("goodImages", goodsImage);
                        intent.putExtra("position", position);
                        startActivity(intent);

                    } else if (parent.getAdapter().getCount() != position + 1) {
                        // 查看大图
                        ArrayList<String> goodsImage = new ArrayList<String>();
                        for (int i = 0; i < goodsPicsList.size(); i++) {
                            if (goodsPicsList.get(i).getIsType() == 1 && goodsPicsList.get(i).getImgUrl() != null) {
                                goodsImage.add(goodsPicsList.get(i).getImgUrl());
                            }
                        }
                        Intent intent = new Intent(DPEditGoodsActivity.this, DPImagePagerActivity.class);
                        intent.putExtra("goodImages", goodsImage);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    } else {
                        // 选择还是拍照
                        uiUtil.showSelectItemDialog(DPEditGoodsActivity.this, DPEditGoodsActivity.this.getResources()
                                .getStringArray(R.array.capture), 0, new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // The choice is matched by the item's text in R.array.capture, so
                                // these strings must agree with that array.
                                if (((String) arg0.getAdapter().getItem(arg2)).equals("拍照")) {
                                    // 没SDCARD
                                    if (DPResourceUtil.getGoodsFile() == null) {
                                        mSavePath = null;
                                    } else {
                                        mSavePath = DPResourceUtil.getGoodsFile().getAbsolutePath();
                                    }
                                    // Without a file to write to, a toast is shown and the camera
                                    // is not started. Otherwise its path is kept in pathCover for
                                    // onActivityResult.
                                    if (DPAddOrEditGoodsHelp.getPicFile(DPEditGoodsActivity.this, mSavePath) != null) {
                                        pathCover = DPAddOrEditGoodsHelp.getPicFile(DPEditGoodsActivity.this, mSavePath).getAbsolutePath();
                                        Log.d("smallpath=", pathCover);
                                    } else {
                                        uiUtil.showToast(DPEditGoodsActivity.this, R.string.public_capture_picture_error);
                                        return;
                                    }
                                    // The camera writes the full image to the given file rather
                                    // than returning a thumbnail.
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    if (pathCover != null) {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathCover)));
                                    } else {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(DPAddOrEditGoodsHelp.getPicFile(DPEditGoodsActivity.this,
                                                mSavePath)));
                                    }
                                    startActivityForResult(intent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_CAMERA);

                                } else if (((String) arg0.getAdapter().getItem(arg2)).equals("选择本地图片")) {
                                    // 选择本地图片
                                    Intent intent = new Intent(DPEditGoodsActivity.this, DPShowAllPicturesActivity.class);
                                    // Limit passed to the gallery: 9 − entries + 1. With four
                                    // entries, three pictures plus the add button, up to six may
                                    // be chosen.
                                    intent.putExtra("bigSize", (9 - (goodsPicsList.size())) + 1);
                                    startActivityForResult(intent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_IMAGE_BOOK);
                                }
                            }

                        }, false);

                    }

                }

            }
        });
    }

    /**
     * 初始化颜色尺码列表展示的适配器
     */
    private void initColorAndSizeDataList() {
        colorAndSizeDataList = new ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>>();
        colorListAdapter = new DPSelectColorListAdapter(this);
        goodsColorListView.setAdapter(colorListAdapter);
        colorListAdapter.setList(colorAndSizeDataList);
        colorListAdapter.notifyDataSetChanged();
        inputGoodsNoEt.requestFocus();
    }

    private void addColorItem() {

        ArrayList<DPGoodsSkuModel> skuList = new ArrayList<DPGoodsSkuModel>();
        DPSize.setmContext(this);
        ArrayList<DPGoodsSizeForSelectModel> sizemodelInDb = DPSize.getDatalist();
        for (int i = 0; i < sizemodelInDb.size(); i++) {
            if (sizemodelInDb.get(i).isGoodsSizeIsSelected()) {
                DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
                skuModel.setSkuCode("");
                skuModel.setSkuColor("");
                skuModel.setSkuId("");
                skuModel.setSkuSize(sizemodelInDb.get(i).getGoodsSizeName());
                skuList.add(skuModel);
            }
        }
        DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> item = new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>("", skuList);
        colorAndSizeDataList.add(item);
        colorListAdapter.setIndex(colorAndSizeDataList.size() - 1);
        colorListAdapter.setList(colorAndSizeDataList);
        colorListAdapter.notifyDataSetChanged();
        goodsColorListView.setSelection(goodsColorListView.getAdapter().getCount() - 1);
    }

    /**
     * 根据商品id获取对应的商品详细信息并进行展示以供修改
     * 
     * @param goodsId
     *            服务器给予的商品Id
     */
    protected void getGoodsDetailByGoodsId(String goodsId) {
        // Every parameter goes into ajaxParams and is mirrored as a key=value entry in arrayMD5,
        // and both lists go to DPHttpUtils together. A new parameter therefore belongs in both.
        uiUtil.showNetLoadDialog(this, "正在加载商品数据……");
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getGoodsById");
        arrayMD5.add("cmd=getGoodsById");
        ajaxParams.put("goodId", goodsId);
        arrayMD5.add("goodId=" + goodsId);
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        // A second loading indicator is opened alongside the net-load dialog.
        showLoadingProgress(this, R.string.dp_loading_tips);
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
                uiUtil.cancelNetLoadDialog();
                uiUtil.showToast(DPEditGoodsActivity.this, R.string.http_error_service_client);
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
                DPLog.d("EDITGOODS", t);
                uiUtil.cancelNetLoadDialog();
                // Only a response that differentResponse accepts replaces goodsModelForChange and
                // fills the form; otherwise the form stays empty.
                DPGoodsResponse goodResponse = new DPGoodsResponse(t);
                if (goodResponse != null && DPBaseResponse.differentResponse(goodResponse, DPEditGoodsActivity.this)) {
                    goodsModelForChange = goodResponse.getGood();
                    showGoodsDetailInView();
                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }

    /**
     * 将图片上传到服务器<br/>
     * 使用压缩之后的图片文件数据上传到服务器
     * 
     * @param token
     *            用户的有效标识token
     * @param timeStamp
     *            请求的时间戳
     * @param files
     *            需要上传到服务器上的图片文件集合
     * @throws FileNotFoundException
     */
    protected void startUploadGoodsPics(String token, String timeStamp, File[] files) throws FileNotFoundException {
        // Same paired parameter lists as the detail request, but the picture files go only into
        // ajaxParams, all under the repeated key "files".
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        FileAjaxParams ajaxParams = new FileAjaxParams();
        ajaxParams.put("cmd", "uploadGoodsPicForModify");
        arrayMD5.add("cmd=uploadGoodsPicForModify");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        for (int i = 0; i < files.length; i++) {
            ajaxParams.put("files", files[i]);
        }
        // The dialog starts at "0%"; the handler's progress messages rewrite
        // uiUtil.textViewLoading while the upload runs.
        uiUtil.showNetLoadDialog(this, "0%");
        DPHttpUtils.getResponseContentForUpload(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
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
                uiUtil.cancelNetLoadDialog();
                uiUtil.showToast(DPEditGoodsActivity.this, R.string.http_error_service_client);
                rightTextBut.setClickable(true);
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
                DPLog.d("AddOrEditGoods", t);
                uiUtil.cancelNetLoadDialog();
                DPGoodsEditGoodsPicsResponse goodsPicsUploadResponse = new DPGoodsEditGoodsPicsResponse(t);
                // On success, the returned image list is merged with the grid list and the save
                // request follows at once, with the same field values prepareEditGoodsSuccess
                // left. On a rejected response, the save button is enabled again.
                if (goodsPicsUploadResponse != null && DPBaseResponse.differentResponse(goodsPicsUploadResponse, DPEditGoodsActivity.this)) {
                    imagelist = goodsPicsUploadResponse.getImagelist();
                    picsString = DPAddOrEditGoodsHelp.constructEditGoodsPicsJsonStr(goodsPicsList, imagelist);
                    setEditGoodsMethod(DPSharedPreferences.getInstance(DPEditGoodsActivity.this).getStringDefaultValue("token"),
                            DPResourceUtil.getDateFormatString(new Date()), goodsId, goodsDesc, goodsPrice, goodsInventory, priceVisibleRange, priceGroup,
                            visibleRange, openUsers, skuJsonString, goodsCategoryId, threeGoodsCategoryId, picsString, goodsPriceType);
                } else {
                    rightTextBut.setClickable(true);
                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        }, DPEditGoodsActivity.class.getSimpleName(), this);
    }

    /**
     * 修改商品的方法
     * 
     * @param token
     *            用户login是服务器给予的有效标识
     * @param timeStamp
     *            请求的时间戳
     * @param goodId
     *            商品ID(服务器给予)
     * @param goodDesc
     *            商品描述
     * @param price
     *            商品价格原价
     * @param priceOpen
     *            商品价格的可见范围（open全员可见 groups 部分可见 block 全员禁止可见）
     * @param priceGroup
     *            商品价格可见的(分组和其拥有的客户的拼凑 JSON格式)(可以为空)
     * @param goodsOpen
     *            商品可见的(全员(open) 部分可见(groups),全员不可见(block))(可以为空(当priceOpen的值为block时))
     * @param openUsers
     *            商品可见的用户组和所拥有的客户的拼凑(json格式) (可以为空)
     * @param sku
     *            可用的尺码和颜色的JSON串(可以为null(当代码执行到这里的时候这个字段不能为空))
     * @param goodType
     *            商品的二级分类的ID(可以为null)
     * @param threeGoodsType
     *            商品的三级分类的ID(可以为null)
     * @param pics
     *            商品的图片拼凑(商品链接|商品图片Code|是否为主图)(可以为null)
     * @param priceType
     *            商品价格类型 retail:零售价、wholesale:批发价(可以为空)
     */
    private void setEditGoodsMethod(String token, String timeStamp, String goodId, String goodDesc, String price, String inventory, String priceOpen,
            String priceGroup, String goodsOpen, String openUsers, String sku, String goodType, String threeGoodsType, String pics, String priceType) {
        // Builds the saveGoods request. Fields always sent include token, timeStamp, goodId,
        // priceType, goodDesc, priceOpen, goodsOpen, goodType, sku and pics; the optional ones
        // below depend on the shown conditions.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        uiUtil.showNetLoadDialog(this, "正在保存商品信息……");
        ajaxParams.put("cmd", "saveGoods");
        arrayMD5.add("cmd=saveGoods");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("goodId", goodId);
        arrayMD5.add("goodId=" + goodId);
        ajaxParams.put("priceType", priceType);
        arrayMD5.add("priceType=" + priceType);

        // The price is sent unless the goodsPrice field, as opposed to the price argument, equals
        // "0".
        if (!"0".equals(goodsPrice)) {
            ajaxParams.put("price", price);
            arrayMD5.add("price=" + price);
        }
        // prepareEditGoodsSuccess turns an empty inventory into "0", so this test reads the field
        // as it was at validation.
        if (goodsInventory.length() != 0) {
            ajaxParams.put("inventory", inventory);
            arrayMD5.add("inventory=" + inventory);
        }
        ajaxParams.put("goodDesc", goodDesc);
        arrayMD5.add("goodDesc=" + goodDesc);
        ajaxParams.put("priceOpen", priceOpen);
        arrayMD5.add("priceOpen=" + priceOpen);
        // Group JSON is sent only for the "groups" setting, under priceGroup for price visibility
        // and goodsGroup for product visibility; open and block need no list.
        if ("groups".equals(priceVisibleRange)) {
            ajaxParams.put("priceGroup", priceGroup);
            arrayMD5.add("priceGroup=" + priceGroup);
        }
        ajaxParams.put("goodsOpen", goodsOpen);
        arrayMD5.add("goodsOpen=" + goodsOpen);
        if ("groups".equals(visibleRange)) {
            ajaxParams.put("goodsGroup", openUsers);
            arrayMD5.add("goodsGroup=" + openUsers);
        }
        ajaxParams.put("goodType", goodType);
        arrayMD5.add("goodType=" + goodType);
        // The third-level category is left out when null.
        if (threeGoodsType != null) {
            ajaxParams.put("goodThreeType", threeGoodsType);
            arrayMD5.add("goodThreeType=" + threeGoodsType);
        }

        ajaxParams.put("sku", sku);
        arrayMD5.add("sku=" + sku);
        ajaxParams.put("pics", pics);
        arrayMD5.add("pics=" + pics);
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
                uiUtil.cancelNetLoadDialog();
                uiUtil.showToast(DPEditGoodsActivity.this, R.string.http_error_service_client);
                rightTextBut.setClickable(true);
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
                DPLog.d("DPAddOrEditGoods", t);
                uiUtil.cancelNetLoadDialog();
                DPJsonOrXmlBaseResponse editGood = new DPJsonOrXmlBaseResponse(t);
                if (editGood != null) {
                    // A non-null response that differentResponse rejects shows a failure toast and
                    // keeps the screen open for another try.
                    if (!DPBaseResponse.differentResponse(editGood, DPEditGoodsActivity.this)) {
                        uiUtil.showToast(getApplicationContext(), "商品修改失败");
                    } else {
                        uiUtil.showToast(getApplicationContext(), "商品修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("goodDesc", goodsDesc);
                        intent.putExtra("goodsPrice", goodsPrice);
                        intent.putExtra("goodsPriceType", goodsPriceType);
                        intent.putExtra("goodsCategoryId", goodsCategoryId);
                        intent.putExtra("threeGoodsCategoryId", threeGoodsCategoryId);
                        if ((goodsModelForChange.getGoodsCategory().getGoodsCategoryId()).equals(goodsCategoryId)) {
                            isGoodsTypeChange = true;
                        } else {
                            isGoodsTypeChange = false;
                        }
                        intent.putExtra("isGoodsTypeChange", isGoodsTypeChange);
                        // The first grid entry's URL is returned as the product image, so
                        // goodsPicsList must not be empty here.
                        intent.putExtra("goodsImagePicUrl", goodsPicsList.get(0).getImgUrl());
                        intent.putExtra("isNeedRefresh", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                // Re-enabled on every success callback, including the failure-toast case.
                rightTextBut.setClickable(true);
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }

    /**
     * 商品分类的数据的拼凑
     */
    private void initGoodsAllTypeData() {
        try {
            // Categories come from a local cache file first. A read error, or content under 5
            // characters, makes the helper fetch them with the saved token instead.
            goodsAllTypeJson = DPCommonMethod.readFile("goodsparentselectcache", this);
        } catch (IOException e) {
            DPLog.d("DPGoodsTypeCount", e.toString());
            parentTypeDataList = DPAddOrEditGoodsHelp.getGoodsCategoryDataListMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                    this);
            return;
        }
        if (goodsAllTypeJson == null || goodsAllTypeJson.length() < 5) {
            parentTypeDataList = DPAddOrEditGoodsHelp.getGoodsCategoryDataListMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                    this);
        } else {
            DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(goodsAllTypeJson);
            if (goodType != null && DPBaseResponse.differentResponse(goodType, this)) {
                // A list that already exists is cleared and refilled rather than replaced, so
                // references to it stay valid.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理返回值
        if (resultCode == RESULT_OK) {
            // Results are handled only for RESULT_OK; a cancelled sub-screen leaves every field
            // unchanged.
            switch (requestCode) {
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_IMAGE_BOOK:
                    if (data != null) {
                        if (selectedDataList == null) {
                            selectedDataList = new ArrayList<DPSelectImageModel>();
                        }
                        if (haveSelectedUrls == null) {
                            haveSelectedUrls = new ArrayList<String>();
                        }
                        // The new list from the gallery replaces the empty one allocated above.
                        // Compression then runs, and its results come back through the handler's
                        // 1234567 message, which adds each picture.
                        haveSelectedUrls = data.getStringArrayListExtra("selectedUrls");
                        DPLog.d("haveSelectedUrls", (haveSelectedUrls == null) ? "null" : haveSelectedUrls.toString());
                        if (haveSelectedUrls != null && haveSelectedUrls.size() > 0) {
                            uiUtil.showNetLoadDialog(this, "正在对图片进行处理……");
                            DPCommonMethod.compressPicsToShow(this, "DPEditGoodsActivity", haveSelectedUrls);

                        }
                    }
                    break;
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_CAMERA:
                    if (pathCover != null) {
                        int angle = DPResourceUtil.geImageRorateAngle(pathCover);
                        Bitmap bigBitmap = null;
                        // Decoding depends on rotation. Angles 0 and 180 are decoded at 640×850
                        // and angles 90 and 270 at 640×640, then rotated. Any other angle leaves
                        // the bitmap null, and no picture is added.
                        if (angle == 0 || angle == 180) {
                            bigBitmap = DPResourceUtil.decodeSampledBitmapFromResource(pathCover, 640, 850, angle);
                            bigBitmap = DPAddOrEditGoodsHelp.rotaingImageView(this, angle, bigBitmap);
                        } else if (angle == 90 || angle == 270) {
                            bigBitmap = DPResourceUtil.decodeSampledBitmapFromResource(pathCover, 640, 640, angle);
                            bigBitmap = DPAddOrEditGoodsHelp.rotaingImageView(this, angle, bigBitmap);
                        }
                        // The processed bitmap is saved and its path enters the grid through
                        // getPicByPath.
                        if (bigBitmap != null) {
                            String smallPath = DPResourceUtil.saveMyBitmap(pathCover, bigBitmap);
                            getPicByPath(smallPath);
                        }
                    }

                    break;
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_GOODS_CATEGORY:
                    // The category ids change only when a non-blank id comes back; the label is
                    // updated from the returned name in either case.
                    if (data.getStringExtra("selectedGoodsTypeId") != null && data.getStringExtra("selectedGoodsTypeId").trim().length() != 0) {
                        goodsCategoryId = data.getStringExtra("selectedGoodsTypeId");
                        threeGoodsCategoryId = data.getStringExtra("selectedThreeGoodsTypeId");
                    }
                    goodsCategoryTv.setText(data.getStringExtra("selectedChildGoodsTypeName") + " ");
                    break;
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_VISIBLE_RANGE:
                    // 设置商品可见范围的界面返回
                    if (data != null) {
                        // The chosen range, its groups and the joined group names replace the
                        // current product visibility, and the label follows the same three values
                        // as showGoodsDetailInView.
                        visibleRange = data.getStringExtra("selectedPriceRange");
                        groupsList = data.getParcelableArrayListExtra("selectClientVisibleRangeList");
                        visibleRangeClientName = data.getStringExtra("visibleRangeClientName");
                        if ("open".equals(visibleRange)) {
                            goodsVisibleRangeTv.setText("所有人都可见");
                        } else if ("groups".equals(visibleRange)) {
                            goodsVisibleRangeTv.setText(visibleRangeClientName);
                        } else if ("block".equals(visibleRange)) {
                            goodsVisibleRangeTv.setText("所有人都不可见");
                        }
                    }
                    break;
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE:
                    if (data != null) {
                        Bundle nameBundle = data.getExtras();
                        if (nameBundle != null) {
                            if (sizelistOfOneColor == null) {
                                sizelistOfOneColor = new ArrayList<String>();
                            }
                            sizelistOfOneColor = nameBundle.getStringArrayList("listArr");

                            // Rebuilds sizesTemp from the returned list, so S, M and L become
                            // "S,M,L" for later rows that have no sizes.
                            for (int i = 0; i < sizelistOfOneColor.size(); i++) {
                                if (i == 0) {
                                    sizesTemp = sizelistOfOneColor.get(0);
                                } else {
                                    sizesTemp = sizesTemp + "," + sizelistOfOneColor.get(i);
                                }
                            }
                            ArrayList<DPGoodsSkuModel> goodsSkuModels = new ArrayList<DPGoodsSkuModel>();
                            for (String size : sizelistOfOneColor) {
                                DPGoodsSkuModel goodsKindsModel = new DPGoodsSkuModel();
                                goodsKindsModel.setSkuSize(size);
                                goodsSkuModels.add(goodsKindsModel);
                            }
                            // "index" is the row position sent when the picker opened. That row's
                            // SKUs are replaced by bare SKUs that carry only a size.
                            int index = nameBundle.getInt("index");
                            DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> keyvalues = colorAndSizeDataList.get(index);
                            keyvalues.setValue(goodsSkuModels);

                            // 重新把界面显示一次
                            showColorSizeInLinearContainer(colorAndSizeDataList);

                        }

                    }
                    break;
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_GOODS_PRICE_VISIBLE_RANBLE:
                    if (data != null) {
                        // Same handling as product visibility, applied to the price visibility
                        // fields and label.
                        priceVisibleRange = data.getStringExtra("selectedPriceRange");
                        groupsPriceList = data.getParcelableArrayListExtra("selectClientVisibleRangeList");
                        priceVisibleRangeClientName = data.getStringExtra("visibleRangeClientName");
                        if ("open".equals(priceVisibleRange)) {
                            changeGoodsPriceVisibleRange.setText("所有人都可见");
                        } else if ("groups".equals(priceVisibleRange)) {
                            changeGoodsPriceVisibleRange.setText(priceVisibleRangeClientName);
                        } else if ("block".equals(priceVisibleRange)) {
                            changeGoodsPriceVisibleRange.setText("所有人都不可见");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 验证商品的有效性
     * 
     * @return boolean 返回验证成功或者失败的信息
     */
    private boolean prepareEditGoodsSuccess() {
        // Input fields are trimmed into the fields the save requests read, so they are captured
        // once per save attempt.
        goodsNo = inputGoodsNoEt.getText().toString().trim();
        goodsDesc = inputGoodsDescEt.getText().toString().trim();
        goodsInventory = goodsInventoryEt.getText().toString().trim();
        goodsPrice = goodsPriceEt.getText().toString().trim();
        if (!DPAddOrEditGoodsHelp.judgeGoodsInformationIsLegal(DPEditGoodsActivity.this, colorAndSizeDataList, goodsPrice, goodsNo, goodsDesc,
                goodsCategoryId, goodsInventory, goodsPicsList)) {
            return false;
        }
        // An empty inventory is sent as "0".
        if (goodsInventory.trim().length() == 0) {
            goodsInventory = "0";
        }
        // Each group list is rebuilt against the cached client groups before it is serialised, and
        // the SKU JSON and picture files are taken from the current lists.
        groupsList = DPAddOrEditGoodsHelp.constructGroupLists(this, groupsList, clientVisibleRangeList);
        openUsers = DPAddOrEditGoodsHelp.constructOpenUsersJson(groupsList);
        groupsPriceList = DPAddOrEditGoodsHelp.constructGroupsPriceList(this, groupsPriceList, clientVisibleRangeList);
        priceGroup = DPAddOrEditGoodsHelp.constructGoodsOpenPriceOpenUsersJson(groupsPriceList);
        skuJsonString = DPAddOrEditGoodsHelp.getSkuJsonStr(skuJsonString, colorAndSizeDataList);
        picFiles = DPAddOrEditGoodsHelp.constructPicFiles(goodsPicsList);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The two price-type areas toggle the type, and the other three open picker screens whose
        // results come back in onActivityResult.
        switch (v.getId()) {
            case R.id.activity_dpgoods_wholesale_price_ll:
                onSelectPriceTypeIsWholesale();
                break;

            case R.id.activity_dpgoods_retail_price_ll:
                onSelectPriceTypeIsRetail();
                break;
            case R.id.change_goods_price_visual_range:
                // The current price range and, when present, its groups are passed on so the
                // picker can show the existing choice.
                Intent selectVisibleRangeIntent = new Intent(this, DPSelectGoodOrPriceVisibleRangeActivity.class);
                selectVisibleRangeIntent.putExtra("selectedPriceRange", priceVisibleRange);
                if (groupsPriceList != null)
                    selectVisibleRangeIntent.putParcelableArrayListExtra("groupsList", groupsPriceList);
                startActivityForResult(selectVisibleRangeIntent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_GOODS_PRICE_VISIBLE_RANBLE);// 跳转到选择商品价格可见范围的界面
                break;

            case R.id.activity_dpadd_or_edit_goods_select_goods_category_ll:
                // Sends the current second- and third-level category ids so the picker can mark
                // them.
                Intent intentSelectCategory = new Intent(this, DPFloatLayerForSelectGoodsCategoryActivity.class);
                intentSelectCategory.putExtra("selectedCategoryId", goodsCategoryId);

                // 添加跳转携带的数据
                intentSelectCategory.putExtra("goodsThreeCategoryId", threeGoodsCategoryId);
                startActivityForResult(intentSelectCategory, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_GOODS_CATEGORY);
                break;
            case R.id.activity_dpadd_or_edit_goods_select_visible_range_ll:// 商品可见范围
                // Same as the price range picker, but for product visibility with visibleRange and
                // groupsList.
                Intent intentSelectVisibleRange = new Intent(this, DPSelectGoodOrPriceVisibleRangeActivity.class);
                intentSelectVisibleRange.putExtra("selectedPriceRange", visibleRange);
                if (groupsList != null)
                    intentSelectVisibleRange.putParcelableArrayListExtra("groupsList", groupsList);
                startActivityForResult(intentSelectVisibleRange, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_VISIBLE_RANGE);// 跳转到选择商品可见范围的界面
                break;
            default:
                break;
        }
    }

    /**
     * 选择批发价
     */
    public void onSelectPriceTypeIsWholesale() {
        // Highlights wholesale and dims retail. onSelectPriceTypeIsRetail does the reverse, so
        // exactly one type looks selected.
        goodsPriceType = "wholesale";
        activityDpGoodsWholesalePriceLL.setBackgroundResource(R.drawable.goods_wholesale_price_ok);
        activityDpGoodsRetailPriceLL.setBackgroundResource(R.drawable.goods_retail_price_no);
        activityDpGoodsWholesalePriceTv.setTextColor(whiteColor);
        activityDpGoodsRetailPriceTv.setTextColor(goodsPriceBlackColor);
        activityDpGoodsRetailPriceIv.setBackgroundResource(R.drawable.goods_price_no_iv);
        activityDpGoodsWholesalePriceIv.setBackgroundResource(R.drawable.goods_price_ok_iv);
    }

    /**
     * 选择零售价
     */
    public void onSelectPriceTypeIsRetail() {
        // Mirror of onSelectPriceTypeIsWholesale for the retail type.
        goodsPriceType = "retail";
        activityDpGoodsRetailPriceLL.setBackgroundResource(R.drawable.goods_retail_price_ok);
        activityDpGoodsWholesalePriceLL.setBackgroundResource(R.drawable.goods_wholesale_price_no);
        activityDpGoodsRetailPriceTv.setTextColor(whiteColor);
        activityDpGoodsWholesalePriceTv.setTextColor(goodsPriceBlackColor);
        activityDpGoodsRetailPriceIv.setBackgroundResource(R.drawable.goods_price_ok_iv);
        activityDpGoodsWholesalePriceIv.setBackgroundResource(R.drawable.goods_price_no_iv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the discard confirmation instead of closing directly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从修改界面退出时给予提示
     */
    private void getBack() {
        // Only the positive button finishes the screen; the negative one just closes the dialog
        // and keeps the edits.
        final DPUIUtils uiUtils = DPUIUtils.getInstance();
        uiUtils.showConfirmDialog(DPEditGoodsActivity.this, "您确定要放弃本次编辑吗？", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    uiUtils.cancelDiaolog();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    uiUtils.cancelDiaolog();
                    finish();
                }
            }
        }, "取消", "确定");
    }

    private void getPicByPath(String path) {
        // The list's last entry is removed as the add button, the new picture is appended, and a
        // fresh add button follows only while the list has fewer than 10 entries. Three pictures
        // plus the button (4 entries) become 3, then 4, then 5 with the button back at the end.
        if (goodsPicsList != null) {
            // 去掉加好图片之后存在的添加按钮
            goodsPicsList.remove(goodsPicsList.size() - 1);
            DPGoodsImageURLModel addBitmap = new DPGoodsImageURLModel();
            addBitmap.setImgUrl(path);
            addBitmap.setIsType(1);
            addBitmap.setUpload(false);
            goodsPicsList.add(addBitmap);
            // 添加一个按钮
            DPGoodsImageURLModel addBitmap1 = new DPGoodsImageURLModel();
            addBitmap1.setIsType(0);
            addBitmap.setUpload(false);
            if (goodsPicsList.size() < 10) {
                goodsPicsList.add(addBitmap1);
            }
            // A new adapter is set rather than notifying the old one, so the grid redraws from the
            // updated list.
            goodsImagesAdapter = new DPAddGoodsPicsAdapter(getApplicationContext(), goodsPicsList);
            goodsPictureGridView.setAdapter(goodsImagesAdapter);
        }
    }

    /**
     * 读取客户分组的缓存数据
     */
    private void readClientSourceData() {
        try {
            // Client groups are cached per login name in a file whose name ends with the suffix
            // shown. A read error, or content of 10 characters or fewer, makes the helper fetch
            // them with the token instead.
            clientCacheStringJson = DPCommonMethod.readFile(
                    (DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name")) + "client_group_goods_visible_range", this);
        } catch (IOException e) {
            DPLog.d("DPGoodsTypeCount", e.toString());
            clientVisibleRangeList = DPAddOrEditGoodsHelp.getShopGroupsMethod(this, DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                    DPResourceUtil.getDateFormatString(new Date()));
            return;
        }
        if (clientCacheStringJson == null || clientCacheStringJson.length() <= 10) {
            // 二次获取客户分组
            clientVisibleRangeList = DPAddOrEditGoodsHelp.getShopGroupsMethod(this, DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                    DPResourceUtil.getDateFormatString(new Date()));
        } else {
            DPSelecteVisibleRangeClientResponse groupResponse = new DPSelecteVisibleRangeClientResponse(clientCacheStringJson);
            if (groupResponse != null && DPBaseResponse.differentResponse(groupResponse, this)) {
                clientVisibleRangeList = groupResponse.getClientVisibleRangeList();
            }
        }

    }

    @Override
    protected void onPause() {
        // Dialogs held by the shared uiUtil are dismissed before this screen pauses or is
        // destroyed, so none stays attached to it.
        uiUtil.cancelDiaolog();
        uiUtil.cancelNetLoadDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Same cleanup as onPause, for when the screen is destroyed without a pause being handled
        // first.
        uiUtil.cancelDiaolog();
        uiUtil.cancelNetLoadDialog();
        super.onDestroy();
    }
}
