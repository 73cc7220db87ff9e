/*
 * Bottom-anchored dialog-style activity that lets the user set per-color, per-size quantities for
 * one goods item and returns the updated DPGoodsModel to the caller through setResult. One of four
 * static launchers starts it with a type in the intent. initData reads the extras, then initUI
 * either fetches the goods from the server (types 1 and 2) or uses the passed model (types 3 and
 * 4), and editSku(DPGoodsModel) groups its SKU list into colorData. sizeData holds the same
 * SkuSizeModel objects as the selected color, so quantity edits written through it land in
 * colorData. Changes from the text watcher, the plus/minus buttons and the size adapter callback
 * flow into computeSizeCount and computeColorSizeNum, which refresh the totals; the confirm button
 * packs every non-zero size back into the model.
 */
package com.dravelia.seller.activity.salesticket.addsku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DpApplication;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.sku.DPSaleTicketSkuColorAdapter;
import com.dravelia.seller.adapter.sku.DPSaleTicketSkuSizeAdapter;
import com.dravelia.seller.datamodel.DPCustomerPriceModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPSelectGoodsSizesModel;
import com.dravelia.seller.datamodel.DPSizeModel;
import com.dravelia.seller.datamodel.salesku.DPGoodsSkuInfoModel;
import com.dravelia.seller.datamodel.salesku.SkuColorModel;
import com.dravelia.seller.datamodel.salesku.SkuSizeModel;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollGridView;
import com.dravelia.seller.views.DPNoScrollListView;
import com.dravelia.seller.views.dialog.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑尺码
 */
public class DPAddSukGoodsSaleActivity extends Activity implements View.OnClickListener {

    private DPNoScrollGridView mGridView;
    private DPNoScrollListView mListView;
    /**
     * Bottom summary counts (colors, distinct sizes, net quantity), shown only for types 3 and 4.
     */
    private TextView tvColor1, tvSize1, tvNum1;
    /**
     * Summary views for types 1 and 2: tvGoodsTotoal shows the positive total, tvTakeNum the
     * magnitude of the negative total, and tvTotalMoney the colors' counts times the shown price.
     */
    private TextView tvHeaderInventory, tvTotalMoney, tvGoodsTotoal, tvGoodsColorsNum, tvTakeNum;
    private TextView tvGoodsName, tvGoodsNo, tvPriceType, tvGoodsPrice;
    private TextView tvPoint;
    /**
     * Single quantity field applied to every size of the selected color; its text watcher drives
     * most recomputation.
     */
    private EditText etSku;
    /**
     * ivRepl is made visible by getCustomList when a matching price entry has a purchase frequency
     * of 2 or more.
     */
    private ImageView ivIcon, ivRepl;
    /**
     * saleLayout and takeLayout are shown only while their count is non-zero; layoutPrice is
     * hidden for types 3 and 4.
     */
    private LinearLayout saleLayout, takeLayout, layoutPrice;
    /**
     * saleTicketLayout is the bottom bar for types 1 and 2, addGoodsLayout the one for types 3 and
     * 4; initUI hides both before showing one.
     */
    private LinearLayout saleTicketLayout, addGoodsLayout;
    private DPSaleTicketSkuColorAdapter colorAdapter;
    private DPSaleTicketSkuSizeAdapter sizeAdapter;
    private InputMethodManager imm;
    private DPUIUtils uiUtils;
    /**
     * Chooses the wholesale price (true) or the retail price (false) for types 1 and 2; read from
     * the intent with this default when absent.
     */
    private boolean isCustom = true;
    /**
     * Customer whose price history getCustomList looks up; -1 when the launcher did not pass one,
     * as with invokeEdit.
     */
    private long customId;
    /**
     * One entry per color, built by initSku; each holds its own size list and its net quantity
     * (sizeNum).
     */
    private List<SkuColorModel> colorData = new ArrayList<SkuColorModel>();
    /**
     * Holds the selected color's SkuSizeModel objects themselves, so setInNum on an element also
     * changes colorData; cleared and refilled on each color tap.
     */
    private List<SkuSizeModel> sizeData = new ArrayList<SkuSizeModel>();
    /**
     * checkColor is the selected color's name, which computeSizeCount uses to find the color that
     * receives the running total; goodsId is the server id for types 1 and 2.
     */
    private String checkColor = null, goodsId;
    /**
     * ischanged false makes the text watcher skip one recomputation; isEdit true means a typed
     * value replaces every size's count, false means each count moves by one; isAdd picks the
     * direction of that step.
     */
    private boolean ischanged = true, isEdit = true, isAdd = true;
    /**
     * Net quantity and number of colors with any non-zero size, written by computeColorSizeNum and
     * copied into the model by setResult; both stay 0 if it never ran.
     */
    private int totalNum, colorNum, sizeNum;
    /**
     * Customer price history passed by invoke or invokeEdit; read only by getCustomList.
     */
    private ArrayList<DPCustomerPriceModel> dataList = null;

    /**
     * Caches in memory and on disc and shows the default shop icon both while loading and for a
     * null URI, which editSku passes when the first image path is empty.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
            .cacheOnDisc().showImageForEmptyUri(R.drawable.default_shop_icon)
            .showStubImage(R.drawable.default_shop_icon).build();

    /**
     * Read in initData; it is also handed to the size adapter and selects the branch in most
     * methods here.
     */
    private int type = 1;// 默认是补货类型，1代表补货,2修改尺码,3代表新加货,4代表修改新加货

    /**
     * model is the goods being edited and the object returned in the result; editModel carries
     * earlier quantities (and for type 2 the prices) that editSku lays over it.
     */
    private DPGoodsModel model, editModel;

    /**
     * Launch for types 1 and 2: the goods is fetched by goodsId, and customId together with the
     * price list decides the shown price in getCustomList.
     */
    public static void invoke(Activity context, String goodsId, int type,
                              long customId, boolean isCustom, int requestCode,
                              ArrayList<DPCustomerPriceModel> datalist) {
        Intent intent = new Intent(context, DPAddSukGoodsSaleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("isCustom", isCustom);
        intent.putExtra("customId", customId);
        intent.putExtra("priceModels", datalist);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * When type is 2, initData stores the passed model as editModel, not as model, and the goods
     * itself is still fetched by goodsId. No customId is put, so it reads as -1.
     */
    public static void invokeEdit(Activity context, String goodsId, int type,
                              boolean isCustom, DPGoodsModel model, int requestCode,
                              ArrayList<DPCustomerPriceModel> datalist) {
        Intent intent = new Intent(context, DPAddSukGoodsSaleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("isCustom", isCustom);
        intent.putExtra("priceModels", datalist);
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * add goods
     *
     * @param context
     * @param index
     * @param model
     * @param requestCode
     */
    public static void invokeGoodsAdd(Activity context, int index,
                                      DPGoodsModel model, int requestCode) {
        // index becomes the type; for type 3 the passed model supplies sizes and price directly,
        // so no goodsId or server call is involved.
        Intent intent = new Intent(context, DPAddSukGoodsSaleActivity.class);
        intent.putExtra("type", index);
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * edit goods
     *
     * @param context
     * @param index
     * @param editModel
     * @param model
     * @param requestCode
     */
    public static void invokeGoodsEdit(Activity context, int index,
                                       DPGoodsModel editModel, DPGoodsModel model, int requestCode) {
        // With index 4, model supplies the size grid and purchase price, and editModel the
        // quantities that editSku lays over it.
        Intent intent = new Intent(context, DPAddSukGoodsSaleActivity.class);
        intent.putExtra("type", index);
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        bundle.putParcelable("editModel", editModel);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sku_goods_sale);
        setWindowPositionAndSize();
        initUI();
    }

    private void initUI() {
        uiUtils = DPUIUtils.getInstance();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initData must run before the adapters and the type branch below, since both read type
        // and the intent models.
        initData();
        ivIcon = (ImageView) findViewById(R.id.sale_ticket_sku_icon_iv);
        tvGoodsName = (TextView) findViewById(R.id.sale_ticket_sku_goodsname_tv);
        tvGoodsNo = (TextView) findViewById(R.id.sale_ticket_sku_goodsno_tv);
        tvGoodsPrice = (TextView) findViewById(R.id.sale_ticket_sku_goodprice_tv);
        tvGoodsTotoal = (TextView) findViewById(R.id.sale_ticket_sku_bottom_goodsnum_tv);
        tvTotalMoney = (TextView) findViewById(R.id.sale_ticket_sku_bottom_total_money_tv);
        tvGoodsColorsNum = (TextView) findViewById(R.id.sale_ticket_sku_bottom_goodscolor_num_tv);
        tvPriceType = (TextView) findViewById(R.id.sale_ticket_sku_price_type_tv);
        etSku = (EditText) findViewById(R.id.sale_ticket_sku_size_all_et);
        tvPoint = (TextView) findViewById(R.id.sale_ticket_sku_color_point_tv);
        saleLayout = (LinearLayout) findViewById(R.id.sale_ticket_sku_sale_layout);
        takeLayout = (LinearLayout) findViewById(R.id.sale_ticket_sku_take_layout);
        layoutPrice = (LinearLayout) findViewById(R.id.sale_ticket_sku_price_layout);
        tvTakeNum = (TextView) findViewById(R.id.sale_ticket_sku_bottom_goodsnum_take_tv);
        tvHeaderInventory = (TextView) findViewById(R.id.sale_ticket_sku_in_tv);
        ivRepl = (ImageView) findViewById(R.id.sale_ticket_sku_status_iv);
        mListView = (DPNoScrollListView) findViewById(R.id.sale_ticket_sku_size_lv);
        mGridView = (DPNoScrollGridView) findViewById(R.id.sale_ticket_sku_color_gv);
        saleTicketLayout = (LinearLayout) findViewById(R.id.sale_ticket_sku_bottom_layout1);
        addGoodsLayout = (LinearLayout) findViewById(R.id.sale_ticket_sku_bottom_layout2);
        tvColor1 = (TextView) findViewById(R.id.sale_ticket_sku_bottom_add_goodscolor_num_tv1);
        tvSize1 = (TextView) findViewById(R.id.sale_ticket_sku_bottom_add_goodscolor_num_tv2);
        tvNum1 = (TextView) findViewById(R.id.sale_ticket_sku_bottom_add_goodscolor_num_tv3);

        colorAdapter = new DPSaleTicketSkuColorAdapter(this, colorData);
        // The size adapter receives type; its count callback is wired in setListener.
        sizeAdapter = new DPSaleTicketSkuSizeAdapter(this, sizeData, type);
        mListView.setAdapter(sizeAdapter);
        mGridView.setAdapter(colorAdapter);

        // Listeners are attached before editSku, so the etSku text that judgeSizeNum writes while
        // loading already passes through the watcher.
        setListener();

        saleTicketLayout.setVisibility(View.GONE);
        addGoodsLayout.setVisibility(View.GONE);
        // Types 3 and 4 already have the model and fill the screen at once; types 1 and 2 stay
        // empty until getGoodsInfofromService calls editSku on success.
        if (type == 3 || type == 4) {
            layoutPrice.setVisibility(View.GONE);
            tvPoint.setVisibility(View.GONE);
            addGoodsLayout.setVisibility(View.VISIBLE);
            tvHeaderInventory.setText("");
            editSku(model);
        } else {
            saleTicketLayout.setVisibility(View.VISIBLE);
            getGoodsInfofromService(goodsId);
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // An absent type defaults to 1.
            type = getIntent().getIntExtra("type", 1);
            // Types 3 and 4 read only the Parcelable models; every other type reads goodsId, the
            // customer data and the price list.
            if (type == 3) {
                if (getIntent().getExtras() != null) {
                    model = getIntent().getExtras().getParcelable("model");
                }
            } else if (type == 4) {
                if (getIntent().getExtras() != null) {
                    model = getIntent().getExtras().getParcelable("model");
                    editModel = getIntent().getExtras().getParcelable(
                            "editModel");
                }
            } else {
                goodsId = getIntent().getStringExtra("goodsId");
                isCustom = getIntent().getBooleanExtra("isCustom", isCustom);
                // With -1, getCustomList matches only price entries whose customer id is also -1.
                customId = getIntent().getLongExtra("customId", -1L);
                dataList = (ArrayList<DPCustomerPriceModel>) getIntent()
                        .getSerializableExtra("priceModels");
                if (type == 2) {
                    if (getIntent().getExtras() != null) {
                        // this model is the sale or checking model
                        editModel = getIntent().getExtras().getParcelable(
                                "model");
                    }
                }
            }
        }
    }

    /**
     * edit sku models
     *
     * @param model
     */
    private void editSku(DPGoodsModel model) {
        // A null model, such as a server reply without goods, leaves the screen untouched.
        if (model != null) {
            this.model = model;
            tvGoodsName.setText(model.getGoodDesc());
            tvGoodsNo.setText(model.getGoodNo());
            // Price source by type: 3 and 4 show the purchase price; 2 with editModel shows its
            // wholesale or retail price by isCustom; every other case is resolved in
            // getCustomList.
            if (type == 3 || type == 4) {
                tvPriceType.setText("批发价：");
                tvGoodsPrice.setText(DPConstants.doubleTolong(model
                        .getPurchasePrice()));
            } else {
                if (type == 2) {
                    if (editModel != null) {
                        if (isCustom) {
                            tvPriceType.setText("批发价：");
                            tvGoodsPrice.setText(DPConstants.doubleTolong(editModel.getWholesalePrice()));
                        } else {
                            tvPriceType.setText("零售价：");
                            tvGoodsPrice.setText(DPConstants.doubleTolong(editModel.getRetaiPrice()));
                        }
                    } else {
                        getCustomList();
                    }
                } else {
                    getCustomList();
                }
            }
            ArrayList<DPGoodsImageURLModel> images = model.getImagesUrls();
            if (images != null && !images.isEmpty() && images.get(0) != null) {
                String header = null, path = images.get(0).getImgUrl();
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("http://")) {
                        header = path;
                    } else {
                        header = "file://" + path;
                    }
                }
                ImageLoader.getInstance().displayImage(header, ivIcon, options);
            }

            // An absent or empty SKU list leaves the color grid and size list empty.
            ArrayList<DPGoodsSkuInfoModel> sku = model.getSkuList();
            if (sku != null && !sku.isEmpty()) {
                ArrayList<SkuColorModel> ms = new ArrayList<SkuColorModel>();
                initSku(sku, ms);

                // initSku builds ms completely before colorData is replaced, so the adapters never
                // see a partial grouping.
                colorData.clear();
                colorData.addAll(ms);
                // account for checking or edit size
                if (type == 2 || type == 4) {
                    // Earlier quantities are laid over before the default selection below, so the
                    // first color's sizes already show them.
                    if (editModel != null) {
                        editSku(editModel.getSkuList());
                    }
                }
                // Only the first color is checked by default, and its size objects are appended to
                // sizeData, which from then on shares them with colorData.
                for (int i = 0; i < colorData.size(); i++) {
                    SkuColorModel s = colorData.get(i);
                    if (s != null) {
                        if (i == 0) { // default selected the first color's size
                            s.setChecked(true);
                            checkColor = s.getColorName();
                            sizeData.addAll(s.getSkuSizes());
                        }
                    }
                }
                colorAdapter.notifyDataSetChanged();
                sizeAdapter.notifyDataSetChanged();
                // show the existing numbers when editing
                if (type == 2 || type == 4) {
                    // judgeSizeNum writes the shared count into etSku, which runs the watcher;
                    // computeSizeCount then stores the selected color's total and refreshes the
                    // summary.
                    judgeSizeNum();
                    computeSizeCount();
                }
            }
        }
    }

    /**
     * group the sku list by color
     *
     * @param sku
     * @param ms
     */
    private void initSku(ArrayList<DPGoodsSkuInfoModel> sku,
                         ArrayList<SkuColorModel> ms) {
        // Groups the flat SKU list by color name, keeping first-seen color order and each color's
        // SKU order until sortSizeList runs. count counts existing colors whose name differs; when
        // it equals ms.size(), which is always so while ms is empty, the SKU starts a new color
        // with that SKU's colorId. Example: (Red,S), (Blue,S), (Red,M) gives Red[S,M] and Blue[S].
        if (sku != null && ms != null) {
            for (int i = 0; i < sku.size(); i++) {
                DPGoodsSkuInfoModel skuModel = sku.get(i);
                if (skuModel != null) {
                    int count = 0;
                    for (int j = 0; j < ms.size(); j++) {
                        SkuColorModel m = ms.get(j);
                        if (m != null) {
                            // account for color repeat
                            if (TextUtils.equals(skuModel.getColorName(),
                                    m.getColorName())) {
                                // account for size's separate size
                                List<SkuSizeModel> s = m.getSkuSizes();
                                // Each SKU becomes its own SkuSizeModel with the default count, so
                                // no size object is shared between colors.
                                SkuSizeModel sModel = new SkuSizeModel();
                                sModel.setSizeId(skuModel.getSizeId());
                                sModel.setSizeName(skuModel.getSizeName());
                                sModel.setSizeGroupId(skuModel.getSizeGroupId());
                                sModel.setAttributeSetInStanceId(skuModel.getAttributeSetInStanceId());
                                sModel.setProductAliasId(skuModel.getProductAliasId());
                                s.add(sModel);
                            } else {
                                count++;
                            }
                        }
                    }
                    if (count == ms.size()) {
                        // account for size models
                        SkuColorModel cModel = new SkuColorModel();
                        cModel.setColorName(skuModel.getColorName());
                        cModel.setColorId(skuModel.getColorId());
                        List<SkuSizeModel> sms = new ArrayList<SkuSizeModel>();

                        SkuSizeModel sModel = new SkuSizeModel();
                        sModel.setSizeId(skuModel.getSizeId());
                        sModel.setSizeName(skuModel.getSizeName());
                        sModel.setSizeGroupId(skuModel.getSizeGroupId());
                        sModel.setAttributeSetInStanceId(skuModel.getAttributeSetInStanceId());
                        sModel.setProductAliasId(skuModel.getProductAliasId());
                        sms.add(sModel);

                        cModel.setSkuSizes(sms);
                        ms.add(cModel);
                    }
                }
            }
            // After grouping, each color's sizes are put into the configured size order.
            for (int i = 0; i < ms.size(); i++) {
                SkuColorModel m = ms.get(i);
                if (m != null) {
                    sortSizeList(m.getSkuSizes());
                }
            }
        }
    }

    /**
     * edit sale , checking sku
     *
     * @param ss
     */
    private void editSku(ArrayList<DPGoodsSkuInfoModel> ss) {
        // Lays earlier quantities over colorData: each SKU line adds its checkNum to every color
        // with the same colorId and sets that count on the size with the same sizeId. Colors are
        // matched here by id, while initSku grouped them by name. Example: lines (Red,S,2) and
        // (Red,M,3) add 5 to Red's sizeNum and set S to 2 and M to 3.
        if (ss != null) {
            for (int i = 0; i < ss.size(); i++) {
                DPGoodsSkuInfoModel m = ss.get(i);
                if (m != null) {
                    for (int j = 0; j < colorData.size(); j++) {
                        SkuColorModel c = colorData.get(j);
                        if (c != null) {
                            if (c.getColorId() == m.getColorId()) {
                                // size's number
                                long colorNum = c.getSizeNum();
                                colorNum = colorNum + m.getCheckNum();
                                c.setSizeNum(colorNum);

                                List<SkuSizeModel> sizeModels = c
                                        .getSkuSizes();
                                if (sizeModels != null) {
                                    for (int k = 0; k < sizeModels.size(); k++) {
                                        SkuSizeModel s = sizeModels.get(k);
                                        if (s != null) {
                                            if (s.getSizeId() == m.getSizeId()) {
                                                // setInNum replaces the count, so for a repeated
                                                // color-size line the later count stays, while
                                                // sizeNum above adds both.
                                                s.setInNum(m.getCheckNum());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * account for the color repeat
     *
     * @param skuColorModels
     */
    private void colorRepeat(List<SkuColorModel> skuColorModels) {
        if (skuColorModels != null && !skuColorModels.isEmpty()) {
            for (int i = 0; i < colorData.size(); i++) {
                SkuColorModel m1 = colorData.get(i);
                if (m1 != null) {
                    for (int j = colorData.size() - 1; j > i; j--) {
                        SkuColorModel m2 = colorData.get(j);
                        if (m2 != null) {
                            if (m1.getColorId() == m2.getColorId()) {
                                colorData.remove(j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * create size and number
     *
     * @param models
     * @return
     */
    private List<SkuSizeModel> createColorSize(List<SkuSizeModel> models) {
        List<SkuSizeModel> sizeModels = null;
        if (models != null && !models.isEmpty()) {
            sizeModels = new ArrayList<SkuSizeModel>();
            for (int i = 0; i < models.size(); i++) {
                SkuSizeModel m = models.get(i);
                if (m != null) {
                    SkuSizeModel sModel = new SkuSizeModel();
                    sModel.setSizeName(m.getSizeName());
                    sModel.setInNum(m.getInNum());
                    sizeModels.add(sModel);
                }
            }
        }
        return sizeModels;
    }

    /**
     * show the common number when all sizes share it, otherwise clear the input
     */
    private void judgeSizeNum() {
        // Counts the sizes whose count equals the first size's; if all match, that value goes into
        // etSku, otherwise the field is cleared. Example: 2,2,2 shows 2; 2,3 shows nothing. With
        // all equal, the watcher then reapplies the same value to every size, which leaves the
        // counts as they were but refreshes totals. An empty sizeData leaves the field unchanged.
        int count = 0;
        if (!sizeData.isEmpty()) {
            long num1 = sizeData.get(0).getInNum();
            for (int i = 0; i < sizeData.size(); i++) {
                SkuSizeModel m1 = sizeData.get(i);
                if (m1 != null) {
                    if (num1 == m1.getInNum()) {
                        count = count + 1;
                    }
                }
            }
            if (count == sizeData.size()) {
                etSku.setText(num1 + "");
            } else {
                etSku.setText("");
            }
        }
    }

    private void setListener() {
        ImageView ivCancel = (ImageView) findViewById(R.id.sale_ticket_sku_cancel_iv);
        ivCancel.setOnClickListener(this);
        TextView tvEdit = (TextView) this.findViewById(R.id.sale_ticket_sku_goods_edit_num_tv);
        tvEdit.setOnClickListener(this);
        ImageView ivAdd = (ImageView) findViewById(R.id.sale_ticket_sku_size_add_btn);
        ivAdd.setOnClickListener(this);
        ImageView ivCrop = (ImageView) findViewById(R.id.sale_ticket_sku_size_crop_btn);
        ivCrop.setOnClickListener(this);
        Button btnAdd = (Button) findViewById(R.id.sale_ticket_sku_up_goods_btn);
        btnAdd.setOnClickListener(this);
        // Typed and programmatic values both arrive here. The empty field and the literal 整手 are
        // ignored, and text that is not a whole number makes parseLong throw into the catch, so no
        // count changes.
        etSku.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    if (!TextUtils.isEmpty(s) && !TextUtils.equals("整手", s)) {
                        // ischanged is false only when the size adapter callback has already set
                        // per-size counts, so the text written after it must not overwrite them.
                        if (ischanged) {
                            long num = Long.parseLong(s.toString());
                            // Any value whose magnitude exceeds 9999 is replaced by "9999" or
                            // "-9999", keeping its sign. That write comes back through this
                            // callback as an in-range number.
                            if (Math.abs(num) > 9999) {
                                etSku.setText(num < 0 ? "-9999" : "9999");
                                DPUIUtils.getInstance().showToast(
                                        DPAddSukGoodsSaleActivity.this,
                                        "数量在-9999到9999之间");
                            } else {
                                // Types 3 and 4 do not accept negative quantities: a negative
                                // entry is replaced by 0, which comes back through here and sets
                                // every size to 0. Other types keep negatives, which
                                // computeColorSizeNum counts as takeNum.
                                if (type == 3 || type == 4) {
                                    if (num < 0) {
                                        etSku.setText("0");
                                    } else {
                                        computeSizeCount(num);
                                    }
                                } else {
                                    computeSizeCount(num);
                                }
                            }
                        }
                    }
                    // Both flags return to their defaults after each handled change, so a
                    // plus/minus press or an adapter callback affects only the one text write it
                    // caused.
                    ischanged = true;
                    isEdit = true;
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Checks only the tapped color, points sizeData at its size objects and shows their shared
        // count in etSku; the watcher then refreshes the totals when such a shared count exists.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                for (int i = 0; i < colorData.size(); i++) {
                    SkuColorModel c = colorData.get(i);
                    if (c != null) {
                        if (i == position) {
                            c.setChecked(true);
                            checkColor = c.getColorName();
                            sizeData.clear();
                            List<SkuSizeModel> sizeModels = c.getSkuSizes();
                            if (sizeModels != null) {
                                sizeData.addAll(sizeModels);
                            }
                        } else {
                            c.setChecked(false);
                        }
                    }
                }
                judgeSizeNum();
                sizeAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
            }
        });

        // Runs after the size adapter has changed counts itself; ischanged is cleared first so the
        // text that judgeSizeNum writes does not apply one value to all sizes.
        sizeAdapter
                .setSkuSizeCallBack(new DPSaleTicketSkuSizeAdapter.SkuSizeCallBack() {
                    @Override
                    public void computeNumber(int checkNum) {
                        ischanged = false;// reset number and compute sth
                        judgeSizeNum();
                        computeSizeCount();
                    }
                });
    }

    /**
     * sort size list from goods model size's group id and size id
     *
     * @param sizes
     */
    private void sortSizeList(List<SkuSizeModel> sizes) {
        // Copies each size's sort key from the application's size groups, stopping at the first
        // group with the same sizeGroupId and the first size in it with the same id. It then
        // bubble-sorts by that key read as an integer; pairs where either key is empty are left in
        // place. A key that is not a number throws, the stack trace is printed and the list stays
        // only partly sorted.
        try {
            ArrayList<DPSelectGoodsSizesModel> sizesModels = DpApplication
                    .getInstance().getSizesModels();

            if (sizesModels != null && sizes != null) {
                for (int i = 0; i < sizes.size(); i++) {
                    SkuSizeModel s = sizes.get(i);
                    if (s != null) {
                        for (int j = 0; j < sizesModels.size(); j++) {
                            // find this size group id to match sort
                            DPSelectGoodsSizesModel sm = sizesModels.get(j);
                            if (sm != null) {
                                if (sm.getSizeGroupId() == s.getSizeGroupId()) {
                                    List<DPSizeModel> s2 = sm.getSizes();
                                    if (s2 != null) {
                                        for (int k = 0; k < s2.size(); k++) {
                                            DPSizeModel m = s2.get(k);
                                            if (m != null) {
                                                if (m.getId() == s.getSizeId()) {
                                                    s.setSort(m.getSort());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // Example: keys 3,1,2 become 1,3,2 and then 1,2,3 within the first pass; the
                // second pass finds nothing to swap.
                for (int i = 0; i < sizes.size() - 1; i++) {
                    for (int j = 0; j < sizes.size() - i - 1; j++) {
                        SkuSizeModel s1 = sizes.get(j);
                        SkuSizeModel s2 = sizes.get(j + 1);
                        if (s1 != null
                                && !TextUtils.isEmpty(s1.getSort())
                                && s2 != null
                                && !TextUtils.isEmpty(s2.getSort())) {
                            int ss1 = Integer.parseInt(s1.getSort());
                            int ss2 = Integer.parseInt(s2.getSort());
                            if (ss1 > ss2) {// reset size sort
                                handlerSort(s1, s2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps two sizes by copying the seven listed fields through two fresh copies, so each list
     * position keeps its object while the contents trade places. Any field not copied here stays
     * at its position.
     */
    private void handlerSort(SkuSizeModel s1, SkuSizeModel s2) {
        SkuSizeModel mm1 = new SkuSizeModel();
        mm1.setAttributeSetInStanceId(s1.getAttributeSetInStanceId());
        mm1.setInNum(s1.getInNum());
        mm1.setProductAliasId(s1.getProductAliasId());
        mm1.setSizeGroupId(s1.getSizeGroupId());
        mm1.setSizeId(s1.getSizeId());
        mm1.setSizeName(s1.getSizeName());
        mm1.setSort(s1.getSort());

        SkuSizeModel mm2 = new SkuSizeModel();
        mm2.setAttributeSetInStanceId(s2.getAttributeSetInStanceId());
        mm2.setInNum(s2.getInNum());
        mm2.setProductAliasId(s2.getProductAliasId());
        mm2.setSizeGroupId(s2.getSizeGroupId());
        mm2.setSizeId(s2.getSizeId());
        mm2.setSizeName(s2.getSizeName());
        mm2.setSort(s2.getSort());

        s1.setAttributeSetInStanceId(mm2.getAttributeSetInStanceId());
        s1.setInNum(mm2.getInNum());
        s1.setProductAliasId(mm2.getProductAliasId());
        s1.setSizeGroupId(mm2.getSizeGroupId());
        s1.setSizeId(mm2.getSizeId());
        s1.setSizeName(mm2.getSizeName());
        s1.setSort(mm2.getSort());

        s2.setAttributeSetInStanceId(mm1.getAttributeSetInStanceId());
        s2.setInNum(mm1.getInNum());
        s2.setProductAliasId(mm1.getProductAliasId());
        s2.setSizeGroupId(mm1.getSizeGroupId());
        s2.setSizeId(mm1.getSizeId());
        s2.setSizeName(mm1.getSizeName());
        s2.setSort(mm1.getSort());
    }

    /**
     * Sizes the window to 84% of the display height and the full width, anchored at the bottom
     * with a 0.6 dim behind it. Example: a 1920-pixel-high display gives 1612, since the cast
     * truncates 1612.8.
     */
    private void setWindowPositionAndSize() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow()
                .getAttributes();
        p.height = (int) (d.getHeight() * 0.84);
        p.width = (int) (d.getWidth() * 1.0);

        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.6f;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for any click on this screen before acting on it.
        imm.hideSoftInputFromWindow(etSku.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.sale_ticket_sku_cancel_iv:
                finish();
                break;
            case R.id.sale_ticket_sku_goods_edit_num_tv:
                // The current price text seeds the edit dialog.
                showEditDialog(tvGoodsPrice.getText().toString());
                break;
            case R.id.sale_ticket_sku_up_goods_btn:
                setResult();
                break;
            case R.id.sale_ticket_sku_size_crop_btn:
                // Minus and plus both go through handleSizeData, which moves every size of the
                // selected color by one.
                handleSizeData(-1);
                break;
            case R.id.sale_ticket_sku_size_add_btn:
                handleSizeData(1);
                break;
            default:
                break;
        }
    }

    /**
     * return the selected sku to the caller
     */
    private void setResult() {
        // Collects every color-size with a non-zero count, negatives included, as one
        // DPGoodsSkuInfoModel each whose checkNum equals that count; sizes at 0 are left out.
        ArrayList<DPGoodsSkuInfoModel> skuModels = new ArrayList<DPGoodsSkuInfoModel>();
        ArrayList<SkuSizeModel> skuSizeModels = new ArrayList<SkuSizeModel>();
        for (int i = 0; i < colorData.size(); i++) {
            SkuColorModel cModel = colorData.get(i);
            if (cModel != null) {
                List<SkuSizeModel> sizeModels = cModel.getSkuSizes();
                if (sizeModels != null) {
                    for (int j = 0; j < sizeModels.size(); j++) {
                        SkuSizeModel sModel = sizeModels.get(j);
                        if (sModel != null) {
                            long size = sModel.getInNum();
                            if (size != 0) {
                                // account for size's number
                                skuSizeModels.add(sModel);

                                DPGoodsSkuInfoModel m = new DPGoodsSkuInfoModel();
                                m.setColorName(cModel.getColorName());
                                m.setColorId(cModel.getColorId());
                                m.setSizeName(sModel.getSizeName());
                                m.setSizeId(sModel.getSizeId());
                                m.setCheckNum(sModel.getInNum());
                                m.setAttributeSetInStanceId(sModel.getAttributeSetInStanceId());
                                m.setProductAliasId(sModel.getProductAliasId());
                                skuModels.add(m);
                            }
                        }
                    }
                }
            }
        }
        // Types 1 and 2 refuse to return with no non-zero size or before the goods has loaded,
        // showing a toast and keeping the screen open.
        if ((type == 3 || type == 4)) {
            // new goods may be returned without any sku
        } else {
            if (skuModels.isEmpty() || model == null) {
                uiUtils.showToast(this, "请选择颜色尺码");
                return;
            }
        }
        // Duplicates by sizeId are removed so that checksizeNum counts distinct sizes across
        // colors. Example: Red S=2, Red M=1 and Blue S=1 return three SKU lines but a checksizeNum
        // of 2.
        sizeRepeat(skuSizeModels);

        // colorNum and totalNum come from the last computeColorSizeNum run, not from the
        // collection above.
        model.setCheckcolorNum(colorNum);
        model.setChecksizeNum(skuSizeModels.size());
        // The shown price is stored back: as purchase price for types 3 and 4, otherwise as
        // wholesale or retail price by isCustom and also as price. An empty field stores 0.0.
        if (type == 3 || type == 4) {
            if (TextUtils.isEmpty(tvGoodsPrice.getText().toString().trim())) {
                model.setPurchasePrice(0.0);
            } else {
                model.setPurchasePrice(Double.parseDouble(tvGoodsPrice
                        .getText().toString().trim()));
            }
        } else {
            if (isCustom) {
                if (TextUtils.isEmpty(tvGoodsPrice.getText().toString()
                        .trim())) {
                    model.setWholesalePrice(0.0);
                } else {
                    model.setWholesalePrice(Double.parseDouble(tvGoodsPrice
                            .getText().toString().trim()));
                }
            } else {
                if (TextUtils.isEmpty(tvGoodsPrice.getText().toString()
                        .trim())) {
                    model.setRetaiPrice(0.0);
                } else {
                    model.setRetaiPrice(Double.parseDouble(tvGoodsPrice
                            .getText().toString().trim()));
                }
            }
            if (TextUtils.isEmpty(tvGoodsPrice.getText().toString().trim())) {
                model.setPrice(0.0);
            } else {
                model.setPrice(Double.parseDouble(tvGoodsPrice.getText()
                        .toString().trim()));
            }
        }

        // The model's SKU list is replaced, so only sizes with a non-zero count at confirm time
        // remain in it.
        model.setSkuList(skuModels);
        model.setOrderNum(totalNum);

        // The model goes back under the same key the launchers use.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps the first entry for each sizeId and removes later ones in place; j runs from the end
     * so a removal never shifts an entry still to be visited. Example: S,M,S leaves S,M.
     */
    private void sizeRepeat(ArrayList<SkuSizeModel> skuSizeModels) {
        for (int i = 0; i < skuSizeModels.size(); i++) {
            SkuSizeModel m1 = skuSizeModels.get(i);
            if (m1 != null) {
                for (int j = skuSizeModels.size() - 1; j > i; j--) {
                    SkuSizeModel m2 = skuSizeModels.get(j);
                    if (m2 != null) {
                        if (m1.getSizeId() == m2.getSizeId()) {
                            skuSizeModels.remove(j);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param i add 1 or crop size num
     */
    private void handleSizeData(int i) {
        // isEdit false tells the watcher to step every size by one instead of setting them to the
        // field value; the written text only serves as the trigger. Example: counts 2 and 3 with
        // an empty field, then plus writes 1 and the counts become 3 and 4.
        try {
            ischanged = true;
            isEdit = false;
            // isAdd用来判断减还是加
            if (i == 1) {
                isAdd = true;
            } else {
                isAdd = false;
            }
            String s = etSku.getText().toString().trim();
            long num = 0;

            if (!TextUtils.isEmpty(s) && !TextUtils.equals("整手", s)) {
                num = Long.parseLong(s);
            }
            // For types 3 and 4 a step happens only when the field shows a positive value, or 0
            // with plus; otherwise isEdit is restored and nothing is written, so this path never
            // takes the field below 0. An empty field reads as 0.
            if (type == 3 || type == 4) {
                if (num > 0) {
                    num = num + i;
                    etSku.setText(num + "");
                } else if (num == 0 && isAdd) {
                    num = num + i;
                    etSku.setText(num + "");
                } else {
                    isEdit = true;
                }
            } else {
                // Other types let the field go below zero, and the counts follow the steps.
                num = num + (long) i;
                etSku.setText(num + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param number sale,checking edit direct number
     */
    private void computeSizeCount(long number) {
        // Applies a change to every size of the selected color: the value itself when isEdit,
        // otherwise one step up or down, then stores their sum on the color named checkColor. This
        // local totalNum shadows the field, which computeColorSizeNum sets. Example: sizes 1 and 4
        // with isEdit false and isAdd false become 0 and 3, giving that color 3.
        long totalNum = 0L;
        for (int j = 0; j < sizeData.size(); j++) {
            SkuSizeModel sk = sizeData.get(j);
            if (sk != null) {
                if (isEdit) {
                    sk.setInNum(number);
                } else {
                    // size number
                    long n = sk.getInNum();
                    if (isAdd) {
                        n = n + 1;
                    } else {
                        n = n - 1;
                    }
                    sk.setInNum(n);
                }
                totalNum = totalNum + sk.getInNum();
            }
        }
        // Only the checked color's net total changes; every other color keeps its stored sizeNum.
        for (int j = 0; j < colorData.size(); j++) {
            SkuColorModel m = colorData.get(j);
            if (m != null) {
                if (TextUtils.equals(checkColor, m.getColorName())) {
                    m.setSizeNum(totalNum);
                }
            }
        }
        colorAdapter.notifyDataSetChanged();
        sizeAdapter.notifyDataSetChanged();
        computeColorSizeNum();
    }

    /**
     * Recomputes the summary over all colors: positive counts add to saleNum, negative ones to
     * takeNum, a color counts once if any of its sizes is non-zero, and money is each color's
     * sizeNum times the shown price. Example: Red S=3, M=-1 and Blue S=2 at price 50 give saleNum
     * 5, takeNum -1, totalNum 4, 2 colors, 2 distinct sizes and money 200 from sizeNum 2 and 2.
     */
    private void computeColorSizeNum() {
        try {
            int colorNum = 0;
            double totalPrice = 0;
            int saleNum = 0;
            int takeNum = 0;
            double price = 0.0;
            // An empty price counts as 0; a price that does not parse lands in the catch, so the
            // summary views keep their old values.
            if (TextUtils.isEmpty(tvGoodsPrice.getText().toString().trim())) {
                price = 0.0;
            } else {
                price = Double.parseDouble(tvGoodsPrice.getText().toString()
                        .trim());
            }

            ArrayList<SkuSizeModel> ss = new ArrayList<SkuSizeModel>();

            for (int i = 0; i < colorData.size(); i++) {
                SkuColorModel colorModel = colorData.get(i);
                if (colorModel != null) {
                    List<SkuSizeModel> sizeModels = colorModel.getSkuSizes();
                    if (sizeModels != null) {
                        int count = 0;
                        for (int j = 0; j < sizeModels.size(); j++) {
                            SkuSizeModel sizeModel = sizeModels.get(j);
                            if (sizeModel != null) {
                                long n = sizeModel.getInNum();
                                if (n == 0) {
                                    count = count + 1;
                                } else {
                                    SkuSizeModel m = new SkuSizeModel();
                                    m.setSizeId(sizeModel.getSizeId());
                                    m.setSizeName(sizeModel.getSizeName());
                                    ss.add(m);
                                    if (n > 0) {
                                        saleNum = (int) (saleNum + n);
                                    } else if (n < 0) {
                                        takeNum = (int) (takeNum + n);
                                    }
                                }
                            }
                        }
                        if (sizeModels.size() != count) {
                            colorNum = colorNum + 1;
                        }
                    }
                    // Money uses the color's stored sizeNum, not the counts summed above, so it
                    // depends on computeSizeCount or the editSku overlay having kept sizeNum
                    // current.
                    totalPrice = totalPrice + colorModel.getSizeNum() * price;
                }
            }
            // totalNum is net: the sale count plus the negative take count.
            totalNum = saleNum + takeNum;
            this.colorNum = colorNum;
            // After deduplication by sizeId, ss.size() is the number of distinct sizes with any
            // non-zero count.
            sizeRepeat(ss);

            // account for goods all number
            if (type == 3 || type == 4) {
                tvColor1.setText(colorNum + "");
                tvSize1.setText(ss.size() + "");
                tvNum1.setText(totalNum + "");
            } else {
                // Sale and take rows are each hidden at zero; the take row shows the magnitude of
                // the negative total.
                if (saleNum != 0) {
                    saleLayout.setVisibility(View.VISIBLE);
                    tvGoodsTotoal.setText(saleNum + "");
                } else {
                    saleLayout.setVisibility(View.GONE);
                }
                if (takeNum != 0) {
                    takeNum = Math.abs(takeNum);
                    takeLayout.setVisibility(View.VISIBLE);
                    tvTakeNum.setText(takeNum + "");
                } else {
                    takeLayout.setVisibility(View.GONE);
                }
                // totalPrice is shown with Java's default double formatting, for example 200.0.
                tvTotalMoney.setText(totalPrice + "");
                tvGoodsColorsNum.setText(colorNum + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the selected color's current counts without changing them and stores the sum as that
     * color's sizeNum; used after the size adapter or the edit overlay has already set the counts.
     */
    private void computeSizeCount() {
        long totalNum = 0L;
        for (int j = 0; j < sizeData.size(); j++) {
            SkuSizeModel sk = sizeData.get(j);
            if (sk != null) {
                totalNum = totalNum + sk.getInNum();
            }
        }
        for (int j = 0; j < colorData.size(); j++) {
            SkuColorModel m = colorData.get(j);
            if (m != null) {
                if (TextUtils.equals(checkColor, m.getColorName())) {
                    m.setSizeNum(totalNum);
                }
            }
        }
        colorAdapter.notifyDataSetChanged();
        computeColorSizeNum();
    }

    private void getGoodsInfofromService(String goodsId) {
        // With an empty goodsId nothing is requested and the screen stays without goods.
        if (!TextUtils.isEmpty(goodsId)) {
            AjaxParams ajaxParams = new AjaxParams();
            // 获取MD5
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            // CMD
            ajaxParams.put("cmd", "getGoodsById");
            // Each parameter is added both to ajaxParams and, as a key=value string, to arrayMD5
            // in the same order, and DPHttpUtils receives both lists.
            arrayMD5.add("cmd" + "=" + "getGoodsById");
            ajaxParams.put("goodId", goodsId);
            arrayMD5.add("goodId" + "=" + goodsId);
            // TIMESTAMP
            String timeStamp = DPResourceUtil.getDateFormatString(new Date());
            ajaxParams.put("timeStamp", timeStamp);
            arrayMD5.add("timeStamp" + "=" + timeStamp);
            // Token
            String token = DPSharedPreferences.getInstance(
                    DPAddSukGoodsSaleActivity.this).getStringDefaultValue(
                    "token");
            ajaxParams.put("token", token);
            arrayMD5.add("token" + "=" + token);
            // The loading dialog is cancelled in both onFailure and onSuccess.
            uiUtils.showNetLoadDialog(DPAddSukGoodsSaleActivity.this,
                    getResources().getString(R.string.dp_loading_tips));
            // 变量传递进去下载
            DPHttpUtils.getResponseContent(arrayMD5,
                    "json", ajaxParams,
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
                            uiUtils.cancelNetLoadDialog();
                            uiUtils.showToast(DPAddSukGoodsSaleActivity.this,
                                    "获取商品信息失败");
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            DPLog.d("EDITGOODS", t);
                            uiUtils.cancelNetLoadDialog();
                            DPGoodsResponse goodResponse = new DPGoodsResponse(
                                    t);
                            // differentResponse decides whether the reply is usable; only then is
                            // the goods handed to editSku, whose null check covers a reply without
                            // goods.
                            if (goodResponse != null
                                    && DPBaseResponse.differentResponse(
                                    goodResponse,
                                    DPAddSukGoodsSaleActivity.this)) {
                                DPGoodsModel newGoodsModel = goodResponse
                                        .getGood();
                                editSku(newGoodsModel);
                                if (newGoodsModel != null) {
                                    String status = newGoodsModel.getStatus();
                                    if ("已上架".equals(status)) {
                                    }
                                }
                            }
                        }

                        @Override
                        public AjaxCallBack<String> progress(
                                boolean progress, int rate) {
                            return super.progress(progress, rate);
                        }
                    });
        }
    }

    /**
     * show the dialog to edit the price
     *
     * @param msg
     */
    private void showEditDialog(String msg) {
        // Dialog width is 35/47 of the screen width in integer arithmetic: 1080 pixels gives 37800
        // / 47 = 804.
        int width = getResources().getDisplayMetrics().widthPixels * 35 / 47;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, params);
        View view = getLayoutInflater().inflate(
                R.layout.item_sale_ticket_sku_edit_price_dialog, null);
        final EditText etEdit = (EditText) view
                .findViewById(R.id.sale_ticket_sku_edit_price_et);
        // The cursor is placed after the current price.
        if (!TextUtils.isEmpty(msg)) {
            etEdit.setText(msg);
            etEdit.setSelection(msg.length());
        }
        builder.setContentView(view);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only whole numbers are accepted: an empty entry or a decimal such as
                        // 12.5 fails Integer.parseInt and the price becomes 0. Either way the
                        // summary is recomputed with the new price and the dialog closes.
                        try {
                            int price = Integer.parseInt(etEdit.getText()
                                    .toString().trim());
                            tvGoodsPrice.setText(price + "");
                            computeColorSizeNum();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            int price = 0;
                            tvGoodsPrice.setText(price + "");
                            computeColorSizeNum();
                            dialog.dismiss();
                        }
                    }
                });
        builder.createEdit().show();
    }

    /**
     * Resolves the price for types 1 and 2 when no earlier sale supplies it. Entries are scanned
     * from the end, so the last match for this customer and goods wins. A purchase frequency of 2
     * or more shows ivRepl, and a non-zero end price replaces the model's wholesale price and
     * stops the scan. With no such entry or no list, the model's own wholesale price is shown;
     * without isCustom the retail price is shown.
     */
    private void getCustomList() {
        try {
            if (isCustom) {
                if (dataList != null) {
                    for (int i = dataList.size() - 1; i > -1; i--) {
                        DPCustomerPriceModel m = dataList.get(i);
                        if (m.getCustomerId() == customId
                                && TextUtils.equals(m.getWeipiGoodsId(),
                                model.getGoodId())) {
                            if (m.getPurchaseFrequency() >= 2) {
                                ivRepl.setVisibility(View.VISIBLE);
                            }
                            if (m.getEndTakeTheGoodsPrice() != 0.0) {
                                model.setWholesalePrice(m
                                        .getEndTakeTheGoodsPrice());

                                tvPriceType.setText("批发价：");
                                tvGoodsPrice.setText(DPConstants.doubleTolong(model.getWholesalePrice()));
                                return;
                            }
                        }
                    }
                    tvPriceType.setText("批发价：");
                    tvGoodsPrice.setText(DPConstants.doubleTolong(model.getWholesalePrice()));
                } else {
                    tvPriceType.setText("批发价：");
                    tvGoodsPrice.setText(DPConstants.doubleTolong(model.getWholesalePrice()));
                }
            } else {
                tvPriceType.setText("零售价：");
                tvGoodsPrice.setText(DPConstants.doubleTolong(model.getRetaiPrice()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
