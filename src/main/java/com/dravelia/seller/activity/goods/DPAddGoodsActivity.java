/*
 * Form screen that creates a goods item or edits an existing one and sends it to the server.
 * onCreate reads the "whereFrom" extra: "editSku" with a parcelable model fills the form through
 * initEdit, and any other value starts an empty form that initData seeds with the supplier, brand
 * and season remembered for this user. Child pickers for pictures, category, colors, sizes,
 * visibility and stock return through onActivityResult into shared fields. The title-bar button
 * runs addGoods, which validates the form and builds the SKU JSON. It then either posts a new item
 * with its picture files, or uploads new pictures and saves the edit; a created item is fetched,
 * cached locally and handed back.
 */
package com.dravelia.seller.activity.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.DpApplication;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.addgoods.ColorSizeModel;
import com.dravelia.seller.activity.goods.addgoods.DPGoodsChoiceYearActivity;
import com.dravelia.seller.activity.goods.addgoods.DPGoodsSortActivity;
import com.dravelia.seller.activity.salesticket.addsku.DPAddSukGoodsSaleActivity;
import com.dravelia.seller.adapter.DPAddGoodsPicsAdapter;
import com.dravelia.seller.adapter.DPSelectColorListAdapter;
import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSizeForSelectModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.datamodel.DPSelectImageModel;
import com.dravelia.seller.datamodel.DPSize;
import com.dravelia.seller.datamodel.DPSizeModel;
import com.dravelia.seller.datamodel.DPThreeGoodsCategoryModel;
import com.dravelia.seller.datamodel.DpSelectColorModel;
import com.dravelia.seller.datamodel.DpSelectColorModel.ColorEntity;
import com.dravelia.seller.datamodel.edit.DPGoodsEditClassifyModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsBrandModel.GoodsBrand;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSeasonModel.GoodsSeason;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSupplierModel.GoodsSupplier;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsYearModel.GoodsYear;
import com.dravelia.seller.datamodel.goods_pop.Result;
import com.dravelia.seller.datamodel.salesku.DPGoodsSkuInfoModel;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPGoodsEditGoodsPicsResponse;
import com.dravelia.seller.dataresponse.DPGoodsNewResponse;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPSelecteVisibleRangeClientResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.finaltool.mime.FileAjaxParams;
import com.dravelia.seller.fragment.DPStoreFragment;
import com.dravelia.seller.utils.DPAddOrEditGoodsHelp;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollGridView;
import com.dravelia.seller.views.DPNoScrollListView;
import com.dravelia.seller.views.dialog.CustomDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for most form rows in initUI, so one switch
 * in onClick dispatches taps on price type, visibility, category, color, size, stock, supplier,
 * brand and year rows by view id.
 */
public class DPAddGoodsActivity extends DPParentActivity implements
		OnClickListener {
	private LinearLayout activityDpGoodsRetailPriceLL, activityDpGoodsWholesalePriceLL, bottomAddButton,goodsCategoryLl,goodsVisibleRangeLl,goodsColorAndSizeLl;
	private TextView activityDpGoodsRetailPriceTv, activityDpGoodsWholesalePriceTv,
			changeGoodsPriceVisibleRange,goodsCategoryTv,goodsVisibleRangeTv;
	private ImageView activityDpGoodsRetailPriceIv, activityDpGoodsWholesalePriceIv;
	/**
	 * Loaded in initColorAndSizeDataLinearLayout; whiteColor and goodsPriceBlackColor mark the
	 * active and inactive price-type label in onClick, and blackColor and greyColor colour a color
	 * row's size label depending on whether sizes are chosen.
	 */
	private ColorStateList blackColor, greyColor, whiteColor, goodsPriceBlackColor;
	private LinearLayout colorSizeContainer;
	/**
	 * Each row view added by showColorSizeInLinearContainer is appended here as well as to
	 * colorSizeContainer.
	 */
	private ArrayList<View> colorSizeViewList;
	private DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> colorItem;
	private DPNoScrollListView goodsColorListView;
	/**
	 * Holds the sizes last returned by the per-color size picker, joined with commas (for example
	 * "S,M,L"); it is static, so the value outlives this activity instance.
	 */
	public static String sizesTemp = "";

	/**
	 * Shared DPUIUtils instance used to show and cancel the network loading dialog and to reach
	 * its progress text view from handler.
	 */
	public  static DPUIUtils uiUtil = DPUIUtils.getInstance();
	private FinalDb finalDb;
	private ArrayList<DpSelectColorModel.ColorEntity> colorEntities;
	private ArrayList<String> sizelistOfOneColor;
	/**
	 * Kept as text but parsed with Long.parseLong in addGoods, so it must hold digits by submit
	 * time; it is set by the size picker result, by initColorSize from existing SKUs, or by
	 * DPConstants.getSizeGroupId(2) whenever default sizes are used. A null value makes the parse
	 * throw, which addGoods catches and answers by re-enabling the submit button.
	 */
	private String sizegroupId;// 尺码组id

	/**
	 * Prefix for per-user preference keys, such as usernameId + "supplierName", so each owner gets
	 * back their own last supplier, brand, year and season.
	 */
	private String usernameId;

	/**
	 * Switched between "wholesale" and "retail" by the two price-type rows in onClick.
	 */
	private String goodsPriceType = "wholesale"; // wholesale：批发，retail：零售，默认批发

	/**
	 * Filled by prepareAddGoodsSuccess from colorAndSizeDataList through
	 * DPAddOrEditGoodsHelp.getSkuJsonStr.
	 */
	private String skuJsonString; // sku

	/**
	 * Every client group known to the shop, loaded by readClientSourceData; setPriceVisibelStatus
	 * and setGoodsVisibelStatus look group names up here by group id.
	 */
	private ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList;
	/**
	 * Groups chosen for goods visibility; turned into the goodsGroup JSON by
	 * constructOpenUsersJson and passed back to the range picker so it can preselect them.
	 */
	private ArrayList<DPSelectClientVisibleRangeModel> groupsList;
	/**
	 * Groups chosen for price visibility; turned into the priceGroup JSON and passed back to the
	 * range picker the same way as groupsList.
	 */
	private ArrayList<DPSelectClientVisibleRangeModel> groupsPriceList;
	private String visibleRange = "open"; // 可见范畴 open:所有人都可见，block:所有人都不可见，groups:指定分组可见
	/**
	 * Read once in onCreate; initEdit compares it with "80" and "70" to hide the stock-price row.
	 */
	String sellerLevel = null;

	/**
	 * Each entry pairs a color name (key) with that color's size list (value).
	 * initColorAndSizeDataList seeds it with one default entry, and the bottom add button caps it
	 * at 20 entries.
	 */
	private ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList;
	/**
	 * Picture cells for the grid: real pictures have isType 1 and an imgUrl that is either a local
	 * file path or an "http" URL, and while there are fewer than 9 items the last one is an add
	 * placeholder with isType 0 and no URL. getPicByPath and the size check in addGoods depend on
	 * that trailing placeholder.
	 */
	private ArrayList<DPGoodsImageURLModel> goodsPicsList;
	private DPAddGoodsPicsAdapter goodsImagesAdapter;
	private DPNoScrollGridView goodsPictureGridView;
	private EditText inputGoodsNoEt, inputGoodsDescEt, goodsPriceEt,
			goodsInventoryEt;

	private DPSelectColorListAdapter colorListAdapter;
	private InputMethodManager imm;
	/**
	 * Written with each row index while showColorSizeInLinearContainer builds rows.
	 */
	private int currentPosition = 0;
	/**
	 * Cleared by findInvenNum when the edited goods already have SKUs, which makes the color and
	 * size rows ignore taps.
	 */
	private boolean isClick = true;

	/**
	 * Opens this screen in edit mode: "whereFrom" is "editSku" and the goods travel as the
	 * parcelable "model", so onCreate picks the edit title and initEdit fills the form. The caller
	 * receives the saved model back through onActivityResult with the given request code.
	 */
	public static void invoke(Activity activity, DPGoodsModel model,
							  int requestCode) {
		Intent intent = new Intent(activity, DPAddGoodsActivity.class);
		intent.putExtra("whereFrom", "editSku");
		Bundle bundle = new Bundle();
		bundle.putParcelable("model", model);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Order matters here: type and model must be read from the intent before the action bar title
	 * is chosen and before initGridView, which adds the add placeholder only outside edit mode.
	 * setContentView must run before initUI looks up views, and initEdit comes last because it
	 * fills views and notifies goodsImagesAdapter created by initGridView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadPicsPaths = new ArrayList<String>();
        finalDb = DPDatabase.getInstance(getApplicationContext());
        usernameId = DPSharedPreferences.getInstance(this).getStringDefaultValue("owner");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sellerLevel = DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level");
        // "editSku" together with a bundle selects edit mode; any other "whereFrom" value,
        // including the DPStoreFragment class name checked later in getGoodsDetailByGoodsId,
        // leaves model null and the screen in add mode.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("whereFrom");
            Bundle bundle = getIntent().getExtras();
            if (TextUtils.equals("editSku", type) && bundle != null) {
                model = bundle.getParcelable("model");
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            // Edit mode titles the screen "edit goods" with a save button; add mode shows the
            // add-on-sale title with a put-on-shelf button.
            if (TextUtils.equals("editSku", type)) {
                rightButtonAndRightViewModel(
                        DPResourceUtil.getString(DPAddGoodsActivity.this, R.string.edit_goods),
                        R.string.myshops_info_save, false);
            } else {
                rightButtonAndRightViewModel(
                        DPResourceUtil.getString(DPAddGoodsActivity.this, R.string.add_goods_onsell),
                        R.string.good_up, false);
            }
        }
        setContentView(R.layout.activity_dpadd_or_edit_goods);
        initUI();
        initGridView();
        initColorAndSizeDataList();
        initColorAndSizeDataLinearLayout();
        // rightTextBut comes from DPParentActivity; addGoods disables it while a submit is
        // running, and the validation branches and request failure callbacks enable it again so
        // the user can retry.
        rightTextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGoods();

            }
        });
        initEdit();
	}

	private EditText etAddSingle,etAddStorag;
	private TextView tvAddColor,tvAddSize,tvAddSupplier,tvAddBrand,tvAddYears,tvInventory;
	private LinearLayout storageLayout,singleLayout;
	/**
	 * Local picture files picked out of goodsPicsList by handlelocalImageList; only files whose
	 * path does not start with "http" end up here.
	 */
	private File[] picFiles;
	/**
	 * Validates the form in a fixed order and stops at the first failure with a toast: picture
	 * present, all three category ids chosen, goods number present, at most 20 characters and made
	 * only of letters, digits, "-" and "_", name present and at most 40 characters, price present,
	 * not "0" and not above 999999.99. For example goods number "AB-12_x" passes while "AB 12"
	 * fails on the space. It then builds the SKU and stock JSON and sends either an edit or an add
	 * request.
	 */
	private void addGoods() {
		try {
			rightTextBut.setClickable(false);
			String threeTypeId,twoTypeId,oneTypeId;
			// The three category levels come from shared preferences, which the category picker
			// and initGoodsAllTypeData write, not from the goodsCategoryId fields.
			oneTypeId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedGoodsTypeId");
			twoTypeId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildGoodsTypeId");
			threeTypeId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildThreeGoodsTypeId");
			String goodsNo = inputGoodsNoEt.getText().toString().trim();
			String goodsDes = inputGoodsDescEt.getText().toString().trim();
			String price =goodsPriceEt.getText().toString().trim();
			String singlePrice = etAddSingle.getText().toString().trim();
			String stocksPrice = etAddStorag.getText().toString().trim();
			goodsCategoryId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildGoodsTypeId");
			// These values are computed before validation runs; picFiles keeps only pictures that
			// are local files.
			uploadPicsPaths = DPAddOrEditGoodsHelp.getPicPath(goodsPicsList);
			openUsers = DPAddOrEditGoodsHelp.constructOpenUsersJson(groupsList);
			priceGroup = DPAddOrEditGoodsHelp.constructGoodsOpenPriceOpenUsersJson(groupsPriceList);
			picFiles = handlelocalImageList(goodsPicsList);
			// A size of 1 means only the add placeholder is in the list, so no picture has been
			// chosen.
			if (goodsPicsList == null || goodsPicsList.size() == 1) {
				DPUIUtils.getInstance().showToast(this,
						"请添加图片，最少添加一张");
				rightTextBut.setClickable(true);
			}else if (TextUtils.isEmpty(oneTypeId)||TextUtils.isEmpty(twoTypeId)||TextUtils.isEmpty(threeTypeId)) {
				DPUIUtils.getInstance().showToast(this,
						"请选择商品分类");
				rightTextBut.setClickable(true);
			}else if (TextUtils.isEmpty(goodsNo)) {
				DPUIUtils.getInstance().showToast(this,
						"请填写货号");
				rightTextBut.setClickable(true);
			} else if(goodsNo.length()>20){
				DPUIUtils.getInstance().showToast(this,
						"商品货号最多可输入20个字");
				rightTextBut.setClickable(true);
			}else if (!goodsNo.matches("^[a-zA-Z0-9_-]*$")) {
				DPUIUtils.getInstance().showToast(this,
						"商品货号只能限定字母、数字、中横线(-)、下划线(_)");
				rightTextBut.setClickable(true);
			} else if (TextUtils.isEmpty(goodsDes)) {
				DPUIUtils.getInstance().showToast(this,
						"请填写商品名称");
				rightTextBut.setClickable(true);
			} else if (goodsDes.length() > 40) {
				DPUIUtils.getInstance().showToast(this,
						"商品描述最多可输入40字");
				rightTextBut.setClickable(true);
			} else if (TextUtils.isEmpty(price)) {
				DPUIUtils.getInstance().showToast(this,
						"请填写批发价");
				rightTextBut.setClickable(true);
			}else if (price.equals("0")) {
				DPUIUtils.getInstance().showToast(this,
						"商品价格不能为0");
				rightTextBut.setClickable(true);
			} else if (Double.parseDouble(price)>999999.99) {
				DPUIUtils.getInstance().showToast(this,
						"商品价格不能超过99999.99");
				rightTextBut.setClickable(true);
			} else {
			    // inventory is the total stock count set by the stock dialogs; more than four
			    // characters, for example 10000 written as "10000", is rejected as above 9999.
			    String inventoryString = inventory + "";
			    if (TextUtils.isEmpty(inventoryString)) {
			        inventoryString = "0";
                } else if (inventoryString.length() > 4) {
			        DPUIUtils.getInstance().showToast(this, "商品库存不能超过9999");
			        rightTextBut.setClickable(true);
			        return;
                }

			    // Missing colors or sizes are replaced by DPConstants.getColors(2) or
			    // DPConstants.getSizes(2), and whenever default sizes are used the size group
			    // switches to DPConstants.getSizeGroupId(2) to match them. colorsizeToJsoon also
			    // stores colorJson and sizeJson, which editGoodsToService sends, so it has to run
			    // before either request.
			    String skuString;
			    if (colorEntities != null && !colorEntities.isEmpty() && sizeEntities != null && !sizeEntities.isEmpty()) {
			        skuString = colorsizeToJsoon(colorEntities, sizeEntities);
                } else if (colorEntities != null && !colorEntities.isEmpty()) {
			        skuString = colorsizeToJsoon(colorEntities, DPConstants.getSizes(2));
			        sizegroupId = DPConstants.getSizeGroupId(2);
                } else if (sizeEntities != null && !sizeEntities.isEmpty()) {
			        skuString = colorsizeToJsoon(DPConstants.getColors(2), sizeEntities);
                } else {
			        skuString = colorsizeToJsoon(DPConstants.getColors(2), DPConstants.getSizes(2));
			        sizegroupId = DPConstants.getSizeGroupId(2);
                }

				// Non-null only when per-SKU stock counts were entered; in that case a supplier is
				// required, and supplierId -1 means none is chosen.
				String skus = getIndevJson();

				if (!TextUtils.isEmpty(skus) && supplierId == -1) {
				    DPUIUtils.getInstance().showToast(this, "选择入库时，必须要选择供应商");
				    rightTextBut.setClickable(true);
				    return;
                }

				long groupId = Long.parseLong(sizegroupId);
				// Edit mode keeps the pictures that already have http URLs; new local pictures are
				// uploaded first and their returned records are merged with the kept ones before
				// saving.
				if (TextUtils.equals("editSku", type)) {
					ArrayList<DPGoodsImageURLModel> start = handleNetImageList(goodsPicsList);
					if (picFiles != null&& picFiles.length!=0) {
						startUploadGoodsPics(goodsNo, goodsDes, oneTypeId,
								twoTypeId, threeTypeId, price, stocksPrice, singlePrice,
								brandId, supplierId, yearId, seasonId,
								visibleRange, priceVisibleRange, groupId,skuString, inventoryString,priceGroup, openUsers, picFiles, start);
					}else {
						// With no new local pictures, the kept images alone become the pics JSON,
						// so the edit is saved without an upload.
						String pic = handerImage(start, null);
						editGoodsToService(goodsNo, goodsDes, oneTypeId,
								twoTypeId, threeTypeId, price, stocksPrice,
								singlePrice, brandId, supplierId, yearId, seasonId,
								visibleRange, priceVisibleRange,groupId, skuString, inventoryString, priceGroup, openUsers, pic);
					}
				}else {
					// Add mode sends the picture files and the stock JSON in one multipart
					// request.
					addGoodsToService(goodsNo, goodsDes, oneTypeId, twoTypeId, threeTypeId, price, stocksPrice,singlePrice,
							brandId, supplierId, yearId, seasonId,visibleRange, priceVisibleRange,groupId, skuString, inventoryString, priceGroup, openUsers, picFiles, skus);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			rightTextBut.setClickable(true);
		}
	}

	/**
	 * Builds the stock-entry JSON from skuInfoModels: {"purchasePrice": n, "skus": [{"colorId",
	 * "sizeId", "number"}]}. The purchase price comes from the stock-price field and is 0 when
	 * empty. For example one SKU with color 3, size 7 and count 5 plus stock price "12.5" yields
	 * {"purchasePrice":12.5,"skus":[{"colorId":3,"sizeId":7,"number":5}]}. Returns null when no
	 * counts exist or when building fails, for example on an unparsable price.
	 */
	private String getIndevJson() {
	    try {
	        if (skuInfoModels == null || skuInfoModels.isEmpty()) {
                return null;
            }

            JSONObject obj = new JSONObject();
            String storPrice = etAddStorag.getText().toString().trim();
            double stprice = 0;
            if (!TextUtils.isEmpty(storPrice)) {
                stprice = Double.parseDouble(storPrice);
            }

            obj.put("purchasePrice", stprice);

            JSONArray array = new JSONArray();

            for (int i = 0; i < skuInfoModels.size(); i++) {
                DPGoodsSkuInfoModel m = skuInfoModels.get(i);
                if (m == null) {
                    continue;
                }

                JSONObject o = new JSONObject();
                o.put("colorId", m.getColorId());
                o.put("sizeId", m.getSizeId());
                o.put("number", m.getCheckNum());

                array.put(o);
            }

            obj.put("skus", array);

            return obj.toString();
        }catch (Exception e) {
            e.printStackTrace();
        }

	    return null;
    }

	/**
	 * Collects File objects for pictures whose URL is set and does not start with "http". The
	 * placeholder has no URL and is skipped. The result is an empty array when every picture is
	 * remote, and null when the list itself is null or empty.
	 */
	private File[] handlelocalImageList(
			ArrayList<DPGoodsImageURLModel> goodsPicsList2) {
		if (goodsPicsList2 == null || goodsPicsList2.isEmpty()) {
			return null;
		}
		List<String> localImagepath = new ArrayList<String>();
		for (int i = 0; i < goodsPicsList2.size(); i++) {
			DPGoodsImageURLModel m = goodsPicsList2.get(i);
			if (m == null || TextUtils.isEmpty(m.getImgUrl())||m.getImgUrl().startsWith("http")) {
				continue;
			}
			localImagepath.add(m.getImgUrl());
		}
		File[] files = new File[localImagepath.size()];
		for (int i = 0; i < localImagepath.size(); i++) {
			files[i] = new File(localImagepath.get(i));
		}
		return files;
	}

	/**
	 * Complement of handlelocalImageList: keeps the image models whose URL starts with "http", so
	 * their imgId and imgUrl can be resent unchanged in the pics JSON.
	 */
	private ArrayList<DPGoodsImageURLModel> handleNetImageList(
			ArrayList<DPGoodsImageURLModel> goodsPicsList2) {
		if (goodsPicsList2 == null || goodsPicsList2.isEmpty()) {
			return null;
		}
		ArrayList<DPGoodsImageURLModel> imagepath = new ArrayList<DPGoodsImageURLModel>();
		for (int i = 0; i < goodsPicsList2.size(); i++) {
			DPGoodsImageURLModel m = goodsPicsList2.get(i);
			if (m == null || TextUtils.isEmpty(m.getImgUrl())||!m.getImgUrl().startsWith("http")) {
				continue;
			}
			imagepath.add(m);
		}
		return imagepath;
	}

	/**
	 * Loads the colour state lists used by the price-type toggle and the size labels, and creates
	 * empty row lists.
	 */
	private void initColorAndSizeDataLinearLayout() {
		greyColor = getResources().getColorStateList(R.color.grey);
		blackColor = getResources()
				.getColorStateList(R.color.client_color_gray);
		whiteColor = getResources().getColorStateList(R.color.white);
		goodsPriceBlackColor = getResources()
				.getColorStateList(
						R.color.fragment_work_bench_seller_name_color);
		colorAndSizeDataList = new ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>>();
		colorSizeViewList = new ArrayList<View>();
	}

	/**
	 * Rebuilds one row per color entry. Each row's views get ids offset by the row index, delete
	 * icon 50000 + i, color field 60000 + i and size label 70000 + i, so the listeners find their
	 * entry by subtracting the base; row 2 gets 50002, 60002 and 70002.
	 */
	private void showColorSizeInLinearContainer(
			final ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeData) {
		colorSizeContainer.removeAllViews();
		for (int i = 0; i < colorSizeContainer.getChildCount(); i++) {
			View viewTemp = colorSizeContainer.getChildAt(i);
			viewTemp.setId(900000);
		}
		if (colorAndSizeData != null) {
			for (int i = 0; i < colorAndSizeData.size(); i++) {
				currentPosition = i;
				View view = getLayoutInflater().inflate(
						R.layout.item_for_add_goods_color_listview, null);
				final EditText colorEdit = (EditText) view
						.findViewById(R.id.color_listview_editcolor);
				final TextView sizeText = (TextView) view
						.findViewById(R.id.size_data);
				final ImageView deleteIv = (ImageView) view
						.findViewById(R.id.add_color_btn);
				colorEdit.setGravity(Gravity.RIGHT);
				view.setVisibility(View.VISIBLE);
				deleteIv.setId(50000 + i);
				colorEdit.setId(60000 + i);
				sizeText.setId(70000 + i);

				// Removes the entry at this row's index from the data list; an index already gone
				// throws and is logged.
				deleteIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							colorAndSizeData.remove(deleteIv.getId() - 50000);
							
						} catch (Exception e) {
							DPLog.e("DPEditGoods", e.toString());
						}
						
					}
				});
				colorEdit.setText(colorAndSizeData.get(i).getKey());
				// Writes the typed color name back into the entry at this row's index; clearing
				// the field stores an empty key rather than removing the entry.
				colorEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (s != null && !"".equals(s.toString())) {
							if (s != null
									&& !"".equals(s.toString())) {
								try {
									colorAndSizeData.get(
											colorEdit.getId() - 60000).setKey(s.toString());
								} catch (Exception e) {
									DPLog.d("SelectColorListAdapter", e.toString());
								}
							}
						}else {
							
							colorAndSizeData.get(colorEdit.getId()-60000).setKey("");
						}
						
					}
				});
				// Joins the row's current sizes with commas and opens the size picker with them
				// and the row index. A row without sizes passes DPEditGoodsActivity.sizesTemp
				// instead. The picker's result comes back in the
				// FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE case, which uses "index" to find this entry
				// again.
				sizeText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							colorItem = colorAndSizeData.get(sizeText.getId() - 70000);
						} catch (Exception e) {
							DPLog.d("SelectColor", e.toString());
							return;
						}
						String sizes = "";
						if (colorItem.getValue() != null
								&& !colorItem.getValue().isEmpty()) {
							for (DPGoodsSkuModel goodsKindsModel : colorItem
									.getValue()) {
								if (sizes.equals("")) {
									sizes = goodsKindsModel.getSkuSize();
								} else {
									sizes = sizes + "," + goodsKindsModel.getSkuSize();
								}
							}
						}
						
						Intent sizeintent = new Intent(DPAddGoodsActivity.this, DPFloatLayerForSelectGoodsSizeActivity.class);
						sizeintent.putExtra("index", sizeText.getId() - 70000);
						if (sizes.length()>0) {
							sizeintent.putExtra("selectedSize", sizes);
						}else {
							sizeintent.putExtra("selectedSize",DPEditGoodsActivity.sizesTemp);	
						}
						startActivityForResult(sizeintent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE);
					}
				});
				
				// Label text for the row: sizes S and M show "已选：S,M" (selected) in blackColor,
				// and no sizes show "请选择尺码" (please choose a size) in greyColor.
				String sizes = "";
				if (colorAndSizeData.get(i).getValue() != null
						&& !colorAndSizeData.get(i).getValue().isEmpty()) {
					for (DPGoodsSkuModel goodsKindsModel : colorAndSizeData.get(i).getValue()) {
						if (sizes.equals("")) {
							sizes = goodsKindsModel.getSkuSize();
						} else {
							sizes = sizes + "," + goodsKindsModel.getSkuSize();
						}
					}
				}
				if (sizes != null && sizes.trim().length() != 0) {
					sizeText.setText("已选：" + sizes);
					sizeText.setTextColor(blackColor);

				} else {
					sizeText.setText("请选择尺码");
					sizeText.setTextColor(greyColor);
				}
				colorSizeContainer.addView(view);
				colorSizeViewList.add(view);
			}
		}
	}

	/**
	 * Binds the form views, shows the category saved in preferences and caches its three level
	 * ids, and wires every listener; the three price fields get watchers that cap the typed value.
	 */
	private void initUI() {

		goodsPictureGridView = (DPNoScrollGridView) findViewById(R.id.activity_dpadd_or_edit_goods_gridview);
		inputGoodsNoEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_goods_goods_no_et);
		inputGoodsDescEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_goods_goods_desc_et);
		goodsCategoryTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_category_tv);
		goodsPriceEt = (EditText) findViewById(R.id.activity_add_or_edit_goods_wholesale_price_et);
		goodsInventoryEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_goods_inventory_et);
		goodsVisibleRangeTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_visible_range_tv);
		colorSizeContainer = (LinearLayout) findViewById(R.id.color_size_container_ll);
		changeGoodsPriceVisibleRange = (TextView) findViewById(R.id.change_goods_price_visual_range);

		// The label reads the category name saved in preferences, so a category picked earlier is
		// shown when the screen opens again.
		goodsCategoryTv.setText(DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildGoodsTypeName") + " ");
		goodsFirstCategoryId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedGoodsTypeId");
		goodsCategoryId =DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildGoodsTypeId");
		goodsThreeCategoryId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildThreeGoodsTypeId");
		activityDpGoodsRetailPriceLL = (LinearLayout) findViewById(R.id.activity_dpgoods_retail_price_ll);
		activityDpGoodsWholesalePriceLL = (LinearLayout) findViewById(R.id.activity_dpgoods_wholesale_price_ll);
		activityDpGoodsRetailPriceTv = (TextView) findViewById(R.id.activity_dpgoods_retail_price_tv);
		activityDpGoodsWholesalePriceTv = (TextView) findViewById(R.id.activity_dpgoods_wholesale_price_tv);
		activityDpGoodsRetailPriceIv = (ImageView) findViewById(R.id.activity_dpgoods_retail_price_iv);
		activityDpGoodsWholesalePriceIv = (ImageView) findViewById(R.id.activity_dpgoods_wholesale_price_iv);
        tvAddColor = (TextView) findViewById(R.id.activity_dpgoods_add_color_sign_tv);
        tvAddSize = (TextView) findViewById(R.id.activity_dpgoods_add_size_sign_tv);
        tvAddYears = (TextView) findViewById(R.id.goods_add_years_tv);
        tvAddSupplier = (TextView) findViewById(R.id.goods_add_supplier_tv);
		tvAddBrand = (TextView) findViewById(R.id.goods_add_brand_tv);
		etAddSingle = (EditText) findViewById(R.id.activity_add_or_edit_goods_single_price_et);
		etAddStorag  = (EditText) findViewById(R.id.activity_add_or_edit_goods_stock_price_et);
		tvInventory = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_inventory_tv);

        storageLayout = (LinearLayout) findViewById(R.id.goods_add_stock_price_layout);
        singleLayout = (LinearLayout)findViewById(R.id.goods_add_single_price_layout);

		// Tapping the title text asks for confirmation before leaving, the same as the back key.
		centerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getBack();
			}
		});
		bottomAddButton = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_add_color_bottom_ll);
		goodsColorListView = (DPNoScrollListView) findViewById(R.id.activity_dpselect_goods_color_for_add_or_edit_goods_color_list_nslv);
		bottomAddButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// No more than 20 color entries may exist; the 21st tap only shows a toast.
				if (colorAndSizeDataList.size() < 20) {
					addColorItem();
				} else {
					DPUIUtils.getInstance().showToast(getApplicationContext(), "您最多添加20个颜色");
				}
			}
		});
		goodsVisibleRangeLl = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_goods_select_visible_range_ll);
		goodsColorAndSizeLl = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_goods_select_color_and_size_ll);
		goodsCategoryLl = (LinearLayout) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_ll);
		// These rows all route to onClick, which tells them apart by view id.
		goodsVisibleRangeLl.setOnClickListener(this);
		goodsColorAndSizeLl.setOnClickListener(this);
		goodsCategoryLl.setOnClickListener(this);
        tvAddBrand.setOnClickListener(this);
        tvAddColor.setOnClickListener(this);
        tvAddSize.setOnClickListener(this);
        tvAddSupplier.setOnClickListener(this);
        tvAddYears.setOnClickListener(this);
		tvInventory.setOnClickListener(this);

		activityDpGoodsRetailPriceLL.setOnClickListener(this);
		activityDpGoodsWholesalePriceLL.setOnClickListener(this);
		changeGoodsPriceVisibleRange.setOnClickListener(this);

        // Caps the wholesale price while typing: a value above 999999.99 is replaced with
        // 999999.99. setText triggers this watcher again, but the capped value is not above the
        // limit, so it stops there. Text that cannot be parsed, such as ".", is left alone through
        // the catch.
        goodsPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    String str = charSequence.toString();
                    if(!TextUtils.isEmpty(str)){
                        if(Double.parseDouble(str)>999999.99){
                            DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this,"价格不能超过999999.99");
                            goodsPriceEt.setText("999999.99");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

		// Same 999999.99 cap for the retail price field.
		etAddSingle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				try{
					String str = charSequence.toString();
					if(!TextUtils.isEmpty(str)){
						if(Double.parseDouble(str)>999999.99){
							DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this,"价格不能超过999999.99");
							etAddSingle.setText("999999.99");
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		// Same 999999.99 cap for the stock (purchase) price field, which getIndevJson and
		// installData read.
		etAddStorag.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				try{
					String str = charSequence.toString();
					if(!TextUtils.isEmpty(str)){
						if(Double.parseDouble(str)>999999.99){
							DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this,"价格不能超过999999.99");
							etAddStorag.setText("999999.99");
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * model is the goods being edited (null in add mode); type is the "whereFrom" extra, and
	 * "editSku" marks edit mode.
	 */
	private DPGoodsModel model;
	private String type;
	/**
	 * Edit mode fills every field from model; otherwise initData restores the user's remembered
	 * choices. readClientSourceData has to run before the two visibility setters, because they
	 * resolve group names from clientVisibleRangeList.
	 */
	private void initEdit() {
		if (model != null && TextUtils.equals("editSku", type)) {
		    // Seller levels "80" and "70" hide the stock-price row.
		    if ("80".equals(sellerLevel) || "70".equals(sellerLevel)) {
                storageLayout.setVisibility(View.GONE);
            }

			readClientSourceData();
			List<DPGoodsImageURLModel> imageURLModels = model.getImagesUrls();
			if (imageURLModels != null && !imageURLModels.isEmpty()) {
				// Rebuilds the picture list from the model's images as fresh records with isType
				// 1, skipping entries without a URL, then appends the add placeholder.
				goodsPicsList.clear();

				for (int i = 0; i < imageURLModels.size(); i++) {
					DPGoodsImageURLModel m = imageURLModels.get(i);
					if (m == null || TextUtils.isEmpty(m.getImgUrl())) {
						continue;
					}

					DPGoodsImageURLModel addBitmap = new DPGoodsImageURLModel();
					addBitmap.setIsType(1);
					addBitmap.setImgUrl(m.getImgUrl());
					addBitmap.setImgId(m.getImgId());

					goodsPicsList.add(addBitmap);
				}
			}
			DPGoodsImageURLModel addBitmap = new DPGoodsImageURLModel();
			addBitmap.setIsType(0);
			goodsPicsList.add(addBitmap);

			goodsImagesAdapter.notifyDataSetChanged();
			// Resolves the category names from the cached tree and writes the ids to preferences,
			// where addGoods reads them.
			initGoodsAllTypeData(model.getType());
			// The goods number cannot be focused in edit mode, so it is shown but cannot be
			// changed.
			inputGoodsNoEt.setFocusable(false);
			inputGoodsNoEt.setText(model.getGoodNo());
			inputGoodsDescEt.setText(model.getGoodDesc());
			initColorSize(model.getSkuList());
			// Zero prices are shown as empty fields rather than "0".
			goodsPriceEt.setText(model.getWholesalePrice()!=0?model.getWholesalePrice()+"":"");
            etAddSingle.setText(model.getRetaiPrice()!=0?DPConstants.doubleTolong(model.getRetaiPrice()):"");
            etAddStorag.setText(model.getPurchasePrice()!=0?DPConstants.doubleTolong(model.getPurchasePrice()):"");
			setPriceVisibelStatus(model);
			setGoodsVisibelStatus(model);
			setYearAndSeasonData(model.getYearId(), model.getSeasonId());
			setBrandData(model.getBrandId());
			setSupplierData(model.getManufactorId());

			goodsInventoryEt.setText(model.getInventory());

			// Shows the stock summary and locks the color and size pickers when the goods already
			// have SKUs.
			findInvenNum();
		} else {
			initData();
		}
	}

	/**
	 * Restores the last supplier, brand and year-season saved under this user's keys. A missing
	 * name resets its id to -1, and the requests leave out ids equal to -1; for example, with no
	 * stored brand name brandId becomes -1 and addGoodsToService sends no brandId. Year and season
	 * are kept only when both names exist.
	 */
	private void initData() {
		supplierName = DPSharedPreferences.getInstance(this)
				.getStringDefaultValue(usernameId+"supplierName");
		supplierId  = DPSharedPreferences.getInstance(this)
				.getLongValue(usernameId+"supplierId");
		if (TextUtils.isEmpty(supplierName)) {
			supplierId = -1;
		}else {
			tvAddSupplier.setText(supplierName);
		}

		brandName = DPSharedPreferences.getInstance(this)
				.getStringDefaultValue(usernameId+"brandName");
		brandId = DPSharedPreferences.getInstance(this)
				.getLongValue(usernameId+"brandId");
		if (TextUtils.isEmpty(brandName)) {
			brandId = -1;
		}else {
			tvAddBrand.setText(brandName);
		}

        yearId = DPSharedPreferences.getInstance(this)
                        .getLongValue(usernameId+"yearId");
        yearName = DPSharedPreferences.getInstance(this)
                .getStringDefaultValue(usernameId+"yearName");
        seasonId = DPSharedPreferences.getInstance(this)
                .getLongValue(usernameId+"seasonId");
        seasonName = DPSharedPreferences.getInstance(this)
                .getStringDefaultValue(usernameId+"seasonName");
        if (TextUtils.isEmpty(yearName) || TextUtils.isEmpty(seasonName)) {
            yearId = -1;
            seasonId = -1;
        }else {
            tvAddYears.setText(yearName+"-"+seasonName);
        }

	}

    /**
     * Maps the model's priceOpen value to the label and priceVisibleRange: "open" and "block" get
     * fixed texts, and "groups" lists the names of known groups whose ids match. For groups A and
     * B the text becomes "A,B,", and the last character is cut to give "A,B". Any other value
     * leaves label and field unchanged.
     */
    private void setPriceVisibelStatus(DPGoodsModel goodsModelForChange){
        if(goodsModelForChange != null){
            priceVisibleRangeClientName= "";
            if("open".equals(goodsModelForChange.getPriceOpen())){
                changeGoodsPriceVisibleRange.setText("所有人都可见");
                priceVisibleRange="open";
            }else if("groups".equals(goodsModelForChange.getPriceOpen())){
                groupsPriceList = goodsModelForChange.getOpenPriceUser();
                if(clientVisibleRangeList != null){
                    for (int i = 0;i<clientVisibleRangeList.size();i++) {
                        for (int j = 0; j < groupsPriceList.size(); j++) {
                           if(clientVisibleRangeList.get(i).getGroupId().equals(groupsPriceList.get(j).getGroupId())){
                                priceVisibleRangeClientName = priceVisibleRangeClientName+clientVisibleRangeList.get(i).getGroupName()+",";
                            }
                        }
                    }
                }
                if(priceVisibleRangeClientName.length()>0){
                    priceVisibleRangeClientName = priceVisibleRangeClientName.substring(0,priceVisibleRangeClientName.length()-1);
                }
                changeGoodsPriceVisibleRange.setText(priceVisibleRangeClientName);
                priceVisibleRange="groups";
            }else if("block".equals(goodsModelForChange.getPriceOpen())){
                changeGoodsPriceVisibleRange.setText("所有人都不可见");
                priceVisibleRange="block";
            }
        }
    }

	/**
	 * Same mapping as setPriceVisibelStatus, applied to the goods visibility (getOpen,
	 * getOpenUsers) and storing into groupsList and visibleRange.
	 */
	private void setGoodsVisibelStatus(DPGoodsModel goodsModelForChange){
		if(goodsModelForChange != null){
			visibleRangeClientName= "";
			if("open".equals(goodsModelForChange.getOpen())){
				goodsVisibleRangeTv.setText("所有人都可见");
				visibleRange = "open";
			}else if("groups".equals(goodsModelForChange.getOpen())){
				groupsList = goodsModelForChange.getOpenUsers();
				if(clientVisibleRangeList != null){
					for (int i = 0;i<clientVisibleRangeList.size();i++) {
						for (int j = 0; j < groupsList.size(); j++) {
							if(clientVisibleRangeList.get(i).getGroupId().equals(groupsList.get(j).getGroupId())){
								visibleRangeClientName = visibleRangeClientName+clientVisibleRangeList.get(i).getGroupName()+",";
							}
						}
					}
				}
				if(visibleRangeClientName.length()>0){
					visibleRangeClientName = visibleRangeClientName.substring(0,visibleRangeClientName.length()-1);
				}
				goodsVisibleRangeTv.setText(visibleRangeClientName);
				visibleRange = "groups";
			}else if("block".equals(goodsModelForChange.getOpen())){
				goodsVisibleRangeTv.setText("所有人都不可见");
				visibleRange = "block";
			}
		}
	}

	/**
	 * Scans the application's cached supplier list for the given id. A match sets supplierId,
	 * supplierName and the label and returns. An entry with an empty id sets supplierId to -1 and
	 * the scan goes on, and a non-numeric id throws, which the catch turns into a stop.
	 */
	private void setSupplierData(int manufactorId) {
		try {
			ArrayList<GoodsSupplier> suppliers = DpApplication
					.getInstance().getSuppliers();
			if (suppliers == null || suppliers.isEmpty()) {
				return;
			}

			for (int i = 0; i < suppliers.size(); i++) {
				GoodsSupplier b = suppliers.get(i);
				if (b == null) {
					continue;
				}

				if (TextUtils.isEmpty(b.getSupplierId())) {
					supplierId = -1;
				}else {
					if (Integer.parseInt(b.getSupplierId()) == manufactorId) {
						supplierId = manufactorId;
						supplierName = b.getSupplierName();
						tvAddSupplier.setText(supplierName);
						return;
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same scan as setSupplierData over the cached brand list, filling brandId, brandName and the
	 * brand label on a match.
	 */
	private void setBrandData(int brandId2) {
		try {
			ArrayList<GoodsBrand> brands = DpApplication
					.getInstance().getBrands();
			if (brands == null || brands.isEmpty()) {
				return;
			}

			for (int i = 0; i < brands.size(); i++) {
				GoodsBrand b = brands.get(i);
				if (b == null) {
					continue;
				}

				if (TextUtils.isEmpty(b.getBrandId())) {
					brandId = -1;
				}else {
					if (Integer.parseInt(b.getBrandId()) == brandId2) {
						brandId = brandId2;
						brandName = b.getBrandName();
						tvAddBrand.setText(brandName);
						return;
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the year and season names for the two ids in the application's cached lists. The
	 * label changes only when both names are found, shown as "year-season"; a parse failure on a
	 * non-numeric id stops the lookup through the catch.
	 */
	private void setYearAndSeasonData(int yearId2, int seasonId2) {
		try {
			String yearname = "";
			String seasonname = "";
			ArrayList<GoodsYear> years = DpApplication
					.getInstance().getYears();
			ArrayList<GoodsSeason> seasons = DpApplication.getInstance()
					.getSeasons();
			if (years != null && !years.isEmpty()) {
				for (int i = 0; i < years.size(); i++) {
					GoodsYear y = years.get(i);
					if (y == null) {
						continue;
					}

					if (TextUtils.isEmpty(y.getYearId())) {
						yearId = -1;
					} else {
						if (Integer.parseInt(y.getYearId()) == yearId2) {
							yearname = y.getYearName();
							yearId = yearId2;
							break;
						}
					}
				}
			}

			if (seasons != null && !seasons.isEmpty()) {
				for (int i = 0; i < seasons.size(); i++) {
					GoodsSeason s = seasons.get(i);
					if (s == null) {
						continue;
					}

					if (TextUtils.isEmpty(s.getSeasonId())) {
						seasonId = -1;
					} else {
						if (Integer.parseInt(s.getSeasonId()) == seasonId2) {
							seasonname = s.getSeasonName();
							seasonId = seasonId2;
							break;
						}
					}



				}
			}

            if (!TextUtils.isEmpty(yearname) && !TextUtils.isEmpty(seasonname)) {
                tvAddYears.setText(yearname+"-"+seasonname);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the cached category tree from the file "goodsparentselectcache" and walks its three
	 * levels for the third-level id of the edited goods. On a match it writes the ids and names to
	 * preferences, updates the fields and shows "first-second-third". A read error or cache
	 * shorter than 5 characters starts a category fetch through DPAddOrEditGoodsHelp and returns
	 * without resolving.
	 */
	private void initGoodsAllTypeData(DPGoodsEditClassifyModel model) {
        if (model == null) {
            return;
        }

		String goodsAllTypeJson = null;
		int version = -1;
		try {
			goodsAllTypeJson = DPCommonMethod.readFile("goodsparentselectcache",this);
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			DPAddOrEditGoodsHelp.getGoodsCategoryDataListMethod(DPSharedPreferences
							.getInstance(DPAddGoodsActivity.this)
							.getStringDefaultValue("token"),
					DPAddGoodsActivity.this);
            return;
		}
		if (goodsAllTypeJson == null|| goodsAllTypeJson.length() < 5) {
			DPAddOrEditGoodsHelp.getGoodsCategoryDataListMethod(DPSharedPreferences
							.getInstance(DPAddGoodsActivity.this)
							.getStringDefaultValue("token"),
					DPAddGoodsActivity.this);
			return;
		}

		DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(
				goodsAllTypeJson);
		if(goodType != null && DPBaseResponse.differentResponse(goodType,DPAddGoodsActivity.this)){
			List<DPGoodsCategoryModel> parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
			if (version == -1) {
				parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
				parentTypeDataList.addAll(goodType.getGoodsTypesList());
			} else {
				parentTypeDataList.clear();
				parentTypeDataList.addAll(goodType.getGoodsTypesList());
			}

			for (int i = 0; i < parentTypeDataList.size(); i++) {
				DPGoodsCategoryModel m1 = parentTypeDataList.get(i);
				if (m1 == null) {
					continue;
				}

                List<DPChildGoodsCategoryModel> cgs = m1.getChildGoodsCategoryModels();
				if (cgs == null) {
					continue;
				}

				for (int j = 0; j < cgs.size(); j++) {
					DPChildGoodsCategoryModel m2 = cgs.get(j);
                    if (m2 == null) {
                        continue;
                    }

                    List<DPThreeGoodsCategoryModel> tgs = m2.getThreeGoodsCategoryList();
					if (tgs == null) {
						continue;
					}

					for (int k = 0; k < tgs.size(); k++) {
						DPThreeGoodsCategoryModel m3 = tgs.get(k);
						if (m3 == null) {
							continue;
						}

						if (TextUtils.equals(model.getThreeTypeId(),
								m3.getThreeGoodTypeId())) {
							// selectedChildGoodsTypeName is written twice; the later write leaves
							// it holding the joined three-level name that initUI shows next time.
							DPSharedPreferences.getInstance(this)
									.putStringValue("selectedGoodsTypeId",
											m1.getGoodsCategoryId());
							DPSharedPreferences.getInstance(this).putStringValue(
									"selectedGoodsTypeName",
									m1.getGoodsCategoryName());
							DPSharedPreferences.getInstance(this)
							.putStringValue("selectedChildGoodsTypeId",
									m2.getChildGoodTypeId());
							DPSharedPreferences.getInstance(this).putStringValue(
									"selectedChildGoodsTypeName",
									m2.getChildGoodTypeName());
							DPSharedPreferences.getInstance(this).putStringValue(
									"selectedChildThreeGoodsTypeId",
									m3.getThreeGoodTypeId());
							DPSharedPreferences.getInstance(this)
							.putStringValue("selectedChildGoodsTypeName",m1.getGoodsCategoryName()+"-"+m2.getChildGoodTypeName()+"-"+m3.getThreeGoodTypeName());
							goodsFirstCategoryId = m1.getGoodsCategoryId();
							goodsCategoryId = m2.getChildGoodTypeId();
							goodsThreeCategoryId=m3.getThreeGoodTypeId();
							goodsCategoryTv.setText(m1.getGoodsCategoryName()+"-"+m2.getChildGoodTypeName()+"-"+m3.getThreeGoodTypeName());
							return;

						}
					}
				}

			}
		}
	}
	/**
	 * Uploads the new local picture files for an edit with cmd "uploadGoodsPicForModify". arrayMD5
	 * repeats each text parameter as "key=value" and leaves the files out. On success the kept
	 * remote images and the returned ones are merged into the pics JSON and editGoodsToService
	 * saves the goods; on failure a toast appears and the submit button is enabled again.
	 */
	protected void startUploadGoodsPics(final String goodsNo,
			final String goodsName, final String goodsOneTypeId,
			final String goodsTwoTypeId, final String goodsThreeTypeId, final String wholesalePrice,final String purchasePrice,final String retaiPrice,
			final long brandId, final long supplierId, final long yearId, final long seasonId, final String goodsOpen,
			final String priceOpen, final long sizeGroupId, final String skuObj,final String inventory,final String priceGroup,
			final String goodsGroup, File[] files,final ArrayList<DPGoodsImageURLModel> netImages) throws FileNotFoundException {

        ArrayList<String> arrayMD5 = new ArrayList<String>();
        FileAjaxParams ajaxParams = new FileAjaxParams();
        ajaxParams.put("cmd", "uploadGoodsPicForModify");
        arrayMD5.add("cmd=uploadGoodsPicForModify");
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token="	+ DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        String time = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", time);
        arrayMD5.add("timeStamp=" + time);
        for (int i = 0; i < files.length; i++) {
            ajaxParams.put("files", files[i]);
        }

		// The dialog starts at "0%"; the progress case in handler rewrites its text as the upload
		// advances.
		uiUtil.showNetLoadDialog(this, "0%");
		DPHttpUtils.getResponseContentForUpload(arrayMD5, "json",
				ajaxParams, new AjaxCallBack<String>() {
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

						uiUtil.cancelNetLoadDialog();
						DPUIUtils.getInstance().showToast(
								DPAddGoodsActivity.this,
								R.string.http_error_service_client);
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
						DPGoodsEditGoodsPicsResponse goodsPicsUploadResponse = new DPGoodsEditGoodsPicsResponse(
								t);
						if (goodsPicsUploadResponse != null
								&& DPBaseResponse.differentResponse(
										goodsPicsUploadResponse,
										DPAddGoodsActivity.this)) {

							ArrayList<DPGoodsImageURLModel> imagelist = goodsPicsUploadResponse.getImagelist();
							// Kept images come first and newly uploaded ones after, which fixes
							// the picture order sent to the server.
							String imgpath = handerImage(netImages, imagelist);
							editGoodsToService(goodsNo, goodsName, goodsOneTypeId,
									goodsTwoTypeId, goodsThreeTypeId,wholesalePrice,
									purchasePrice, retaiPrice,
									brandId, supplierId, yearId, seasonId, goodsOpen,
									priceOpen, sizeGroupId, skuObj, inventory, priceGroup, goodsGroup, imgpath);
						} else {
							rightTextBut.setClickable(true);
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}
				}, DPAddGoodsActivity.class.getSimpleName(), this);
	}

	/**
	 * Concatenates start then end into a JSON array of {"imgId","imgUrl"} objects, skipping null
	 * entries; either list may be null. One kept image plus one uploaded image gives a two-element
	 * array in that order, and two null lists give "[]". Returns null if building fails.
	 */
	private String handerImage(ArrayList<DPGoodsImageURLModel> start,
			ArrayList<DPGoodsImageURLModel> end) {
		try {
			List<DPGoodsImageURLModel> data = new ArrayList<DPGoodsImageURLModel>();
			if (start != null) {
				data.addAll(start);
			}
			if (end != null) {
				data.addAll(end);
			}
			
			JSONArray array = new JSONArray();
			for (int i = 0; i < data.size(); i++) {
				DPGoodsImageURLModel m = data.get(i);
				if (m == null) {
					continue;
				}
				
				JSONObject obj = new JSONObject();
				obj.put("imgId", m.getImgId());
				obj.put("imgUrl", m.getImgUrl());
				
				array.put(obj);
			}
			
			return array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Rebuilds the chosen colors and sizes from an existing SKU list, keeping the first occurrence
	 * of each id in order. SKUs (red,S), (red,M), (blue,S) give colors red and blue and sizes S
	 * and M, shown as "red、blue" and "S、M". sizegroupId is taken from the SKU that adds each new
	 * size, so the last new size decides it.
	 */
	private void initColorSize(List<DPGoodsSkuInfoModel> skuList) {
		if (skuList == null || skuList.isEmpty()) {
			return;
		}

		List<ColorEntity> colors = new ArrayList<ColorEntity>();
		List<DPSizeModel> sizes = new ArrayList<DPSizeModel>();
		for (int i = 0; i < skuList.size(); i++) {
			DPGoodsSkuInfoModel m = skuList.get(i);
			if (m == null) {
				continue;
			}

			// count reaches colors.size() only when no existing color matched, because a match
			// breaks out early.
			int count = 0;
			for (int j = 0; j < colors.size(); j++) {
				ColorEntity ce = colors.get(j);
				if (ce != null && ce.getColorId() == m.getColorId()) {
					break;
				}else {
					++count;
				}
			}

			if (count == colors.size()) {
				ColorEntity e = new ColorEntity();
				e.setColorId(Integer.parseInt(""+m.getColorId()));
				e.setColorName(m.getColorName());
				colors.add(e);
			}

			int sizecount = 0;
			for (int j = 0; j < sizes.size(); j++) {
				DPSizeModel sm = sizes.get(j);
				if (sm != null && sm.getId() == m.getSizeId()) {
					break;
				}else {
					++sizecount;
				}
			}

			if (sizecount == sizes.size()) {
				DPSizeModel s = new DPSizeModel();
				s.setId(Integer.parseInt(""+m.getSizeId()));
				s.setName(m.getSizeName());
				sizes.add(s);
				this.sizegroupId = m.getSizeGroupId()+"";
			}
		}

		String colorStr = "";
		String sizeStr = "";
		if (this.colorEntities == null) {
			this.colorEntities = new ArrayList<DpSelectColorModel.ColorEntity>();
		}

		this.colorEntities.clear();
		this.colorEntities.addAll(colors);
		for (int i = 0; i < colorEntities.size(); i++) {
			ColorEntity c = colorEntities.get(i);
			if (c == null) {
				continue;
			}

			// The last item is appended without the "、" separator.
			if (i == colorEntities.size() - 1) {
				colorStr += c.getColorName();
			}else {
				colorStr += (c.getColorName() + "、");
			}
		}

		if (this.sizeEntities == null) {
			this.sizeEntities = new ArrayList<DPSizeModel>();
		}

		this.sizeEntities.clear();
		this.sizeEntities.addAll(sizes);

		for (int i = 0; i < sizeEntities.size(); i++) {
			DPSizeModel s = sizeEntities.get(i);
			if (s == null) {
				continue;
			}

			if (i == sizeEntities.size() - 1) {
				sizeStr += s.getName();
			}else {
				sizeStr += (s.getName()+"、");
			}



		}

		tvAddColor.setText(colorStr);
		tvAddSize.setText(sizeStr);
	}

	/**
	 * Sets up the picture grid: add mode starts with only the placeholder, while edit mode leaves
	 * the list empty for initEdit to fill. A tap on the last cell opens the camera-or-gallery
	 * dialog, or previews the pictures when that cell is the ninth real picture. A tap on any
	 * other cell previews every real picture starting at that position.
	 */
	private void initGridView() {
		goodsPictureGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		goodsPicsList = new ArrayList<DPGoodsImageURLModel>();
		if (!TextUtils.equals("editSku", type)) {
			DPGoodsImageURLModel addBitmap = new DPGoodsImageURLModel();
			addBitmap.setIsType(0);
			goodsPicsList.add(addBitmap);
		}

		goodsImagesAdapter = new DPAddGoodsPicsAdapter(getApplicationContext(),
				goodsPicsList);
		goodsPictureGridView.setAdapter(goodsImagesAdapter);
		goodsPictureGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// More than 9 items cannot occur while the placeholder is kept in the list, so
				// taps are ignored then.
				if (goodsPicsList != null && goodsPicsList.size() > 9) {
					return;
				}
				if (((AdapterView<Adapter>) parent).getAdapter().getCount() == position + 1) {
					// Nine items whose ninth is a real picture means the grid is full and has no
					// placeholder, so the last cell is a picture to preview, not an add button.
					if (goodsPicsList.size() == 9
							&& goodsPicsList.get(8).getIsType() == 1) {

						ArrayList<String> goodsImage = new ArrayList<String>();
						for (int i = 0; i < goodsPicsList.size(); i++) {
							if (goodsPicsList.get(i).getIsType() == 1
									&& goodsPicsList.get(i).getImgUrl() != null) {
								goodsImage.add(goodsPicsList.get(i).getImgUrl());
							}
						}
						Intent intent = new Intent(
								DPAddGoodsActivity.this,
								DPImagePagerActivity.class);
						intent.putExtra("goodImages", goodsImage);
						intent.putExtra("position", position);
						startActivity(intent);
					} else {
						DPUIUtils.getInstance().showSelectItemDialog(
								DPAddGoodsActivity.this,
								getResources().getStringArray(
										R.array.capture),
								0,
								new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> itemParent,
											View itemView, int itemPosition, long itemId) {
										// The dialog entries are compared by their text, "拍照"
										// (take photo) and "选择本地图片" (choose local picture), so
										// these strings must match the R.array.capture entries.
										if (((AdapterView<Adapter>) itemParent).getAdapter()
												.getItem(itemPosition).equals("拍照")) {
											// mSavePath is set first because getPicFile builds the
											// new file inside it; pathCover keeps the file path so
											// the camera result case can read the photo back.
											if (DPResourceUtil.getGoodsFile() == null) {
												mSavePath = null;
											} else {
												mSavePath = DPResourceUtil.getGoodsFile()
														.getAbsolutePath();
											}
											if (getPicFile(DPAddGoodsActivity.this) != null) {
												pathCover = getPicFile(DPAddGoodsActivity.this)
														.getAbsolutePath();
												Log.d("smallpath=", pathCover);
												Intent intent = new Intent(
														"android.media.action.IMAGE_CAPTURE");
												if (pathCover != null) {
													intent.putExtra(
															MediaStore.EXTRA_OUTPUT,
															Uri.fromFile(new File(
																	pathCover)));
												} else {
													intent.putExtra(
															MediaStore.EXTRA_OUTPUT,
															Uri.fromFile(getPicFile(DPAddGoodsActivity.this)));
												}
												startActivityForResult(intent,
														DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_CAMERA);
											} else {
												DPUIUtils.getInstance().showToast(
														DPAddGoodsActivity.this,
														R.string.public_capture_picture_error);
											}

										} else if (((AdapterView<Adapter>) itemParent)
												.getAdapter().getItem(itemPosition)
												.equals("选择本地图片")) {
											Intent intent = new Intent(
													DPAddGoodsActivity.this,
													DPShowAllPicturesActivity.class);
											// Remaining slots: the list counts the placeholder, so
											// 3 pictures plus the placeholder give 9 - 4 + 1 = 6
											// more pictures allowed.
											intent.putExtra("bigSize", 9 - goodsPicsList.size()
													+ 1);
											startActivityForResult(intent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_IMAGE_BOOK);
										}
									}
								}, false);
					}
				} else {
					ArrayList<String> goodsImage = new ArrayList<String>();
					for (int i = 0; i < goodsPicsList.size(); i++) {
						if (goodsPicsList.get(i).getIsType() == 1
								&& goodsPicsList.get(i).getImgUrl() != null) {
							goodsImage.add(goodsPicsList.get(i).getImgUrl());
						}
					}
					Intent intent = new Intent(
							DPAddGoodsActivity.this,
							DPImagePagerActivity.class);
					intent.putExtra("goodImages", goodsImage);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Starts the color list with one entry, "均色" (one color) with the single size "均码" (one size),
	 * hands it to colorListAdapter, and puts focus on the goods number field.
	 */
	private void initColorAndSizeDataList() {
		colorAndSizeDataList = new ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>>();
		if (colorAndSizeDataList.size() == 0) {
			ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
			DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
			skuModel.setSkuSize("均码");
			skuModels.add(skuModel);
			colorAndSizeDataList.add(new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>("均色", skuModels));
		}
		colorListAdapter = new DPSelectColorListAdapter(this);
		goodsColorListView.setAdapter(colorListAdapter);
		colorListAdapter.setList(colorAndSizeDataList);
		colorListAdapter.notifyDataSetChanged();
		inputGoodsNoEt.requestFocus();
	}

	/**
	 * Builds a color entry with an empty name and one SKU for each size marked selected in
	 * DPSize's list, and appends it without refreshing any adapter.
	 */
	private void addColorItemInLinearContainer() {
		ArrayList<DPGoodsSkuModel> skuList = new ArrayList<DPGoodsSkuModel>();
		DPGoodsSkuModel skuModel;
		DPSize.setmContext(this);
		ArrayList<DPGoodsSizeForSelectModel> sizemodelInDb = DPSize.getDatalist();
		for (int i = 0; i < sizemodelInDb.size(); i++) {
			if (sizemodelInDb.get(i).isGoodsSizeIsSelected()) {
				skuModel = new DPGoodsSkuModel();
				skuModel.setSkuCode("");
				skuModel.setSkuColor("");
				skuModel.setSkuId("");
				skuModel.setSkuSize(sizemodelInDb.get(i).getGoodsSizeName());
				skuList.add(skuModel);
			}
		}

		DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> item;
		item = new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>("", skuList);
		colorAndSizeDataList.add(item);
	}

	/**
	 * Same entry building as addColorItemInLinearContainer, but it also points colorListAdapter at
	 * the new last index, refreshes it and scrolls the list to the bottom.
	 */
	private void addColorItem() {
		ArrayList<DPGoodsSkuModel> skuList = new ArrayList<DPGoodsSkuModel>();
		DPGoodsSkuModel skuModel;
		DPSize.setmContext(this);
		ArrayList<DPGoodsSizeForSelectModel> sizemodelInDb = DPSize
				.getDatalist();
		for (int i = 0; i < sizemodelInDb.size(); i++) {
			if (sizemodelInDb.get(i).isGoodsSizeIsSelected()) {
				skuModel = new DPGoodsSkuModel();
				skuModel.setSkuCode("");
				skuModel.setSkuColor("");
				skuModel.setSkuId("");
				skuModel.setSkuSize(sizemodelInDb.get(i).getGoodsSizeName());
				skuList.add(skuModel);
			}
		}

		DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> item;
		item = new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>("", skuList);
		colorAndSizeDataList.add(item);
		colorListAdapter.setIndex(colorAndSizeDataList.size() - 1);
		colorListAdapter.setList(colorAndSizeDataList);
		colorListAdapter.notifyDataSetChanged();
		goodsColorListView.setSelection(goodsColorListView.getAdapter().getCount() - 1); // 滑到底部
	}

	/**
	 * Posts a new item with cmd "addGoods" as a multipart request with the files. Whether price,
	 * inventory and the two group parameters are sent depends on the fields goodsPrice,
	 * goodsInventory, priceVisibleRange and visibleRange, which prepareAddGoodsSuccess fills, not
	 * on the arguments. Response code -13 shows a duplicate goods number toast; any other valid
	 * response stores goodsModel, fetches the item by id and syncs goods numbers.
	 */
	protected void startAddGoods(String token, String timeStamp, String goodNo,
								 String goodDest, String price, String inventory,
								 String priceOpen, String priceGroup, String goodsOpen, String openUsers,
								 String goodType, String goodThreeType, String sku, File[] files, String priceType)
			throws FileNotFoundException {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		FileAjaxParams ajaxParams = new FileAjaxParams();
		ajaxParams.put("cmd", "addGoods");
		arrayMD5.add("cmd=addGoods");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("goodNo", goodNo);
		arrayMD5.add("goodNo=" + goodNo);
		ajaxParams.put("goodDesc", goodDest);
		arrayMD5.add("goodDesc=" + goodDest);
		ajaxParams.put("priceType", priceType);
		arrayMD5.add("priceType=" + priceType);
		if (!"0".equals(goodsPrice)) {
			ajaxParams.put("price", price);
			arrayMD5.add("price=" + price);
		}
		if (goodsInventory.length() != 0) {
			ajaxParams.put("inventory", inventory);
			arrayMD5.add("inventory=" + inventory);
		}
		ajaxParams.put("priceOpen", priceOpen);
		arrayMD5.add("priceOpen=" + priceOpen);
		if ("groups".equals(priceVisibleRange)) {
			ajaxParams.put("priceGroup", priceGroup);
			arrayMD5.add("priceGroup=" + priceGroup);
		}
		DPLog.d("=============price", priceGroup);
		ajaxParams.put("goodsOpen", goodsOpen);
		arrayMD5.add("goodsOpen=" + goodsOpen);
		if ("groups".equals(visibleRange)) {
			ajaxParams.put("goodsGroup", openUsers);
			arrayMD5.add("goodsGroup=" + openUsers);
		}
		DPLog.d("============goods", openUsers);
		ajaxParams.put("goodType", goodType);
		arrayMD5.add("goodType=" + goodType);
		ajaxParams.put("goodThreeType", goodThreeType);
		arrayMD5.add("goodThreeType=" + goodThreeType);
		ajaxParams.put("sku", sku);
		arrayMD5.add("sku=" + sku
				);
		for (int i = 0; i < files.length; i++) {
			ajaxParams.put("files", files[i]);
		}

		uiUtil.showNetLoadDialog(this, getResources().getString(R.string.dp_loading_tips));
		DPHttpUtils.getResponseContentForUpload(arrayMD5, "json", ajaxParams,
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
						DPLog.d("AddGoods", errorNo + "__" + strMsg);
						uiUtil.cancelNetLoadDialog();
						DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this, R.string.http_error_service_client);
						rightTextBut.setClickable(true);
					}

					@Override
					public void onLoading(long count, long current) {

						DPLog.d("addGoods", current + "is current__" + count
								+ "_is count");
						super.onLoading(count, current);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPLog.d("AddGoods", t);
						DPGoodsResponse goodResponse = new DPGoodsResponse(t);
						if (goodResponse != null
								&& DPBaseResponse.differentResponse(
								goodResponse,
								DPAddGoodsActivity.this)) {
							// Code -13 is answered with "该货号已经存在，请填写其他货号" (this goods number
							// already exists, please enter another).
							if (goodResponse.getCode() != -13) {
								if(goodResponse.getGood() != null){

									goodsModel = goodResponse.getGood();
									if(null != goodsModel.getGoodId()){
										getGoodsDetailByGoodsId(goodResponse.getGood().getGoodId());
									}
									getGoodsNos();
								}

							} else {
								uiUtil.cancelNetLoadDialog();
								DPUIUtils.getInstance().showToast(
										DPAddGoodsActivity.this, "该货号已经存在，请填写其他货号");
							}
						}
						uiUtil.cancelNetLoadDialog();
						rightTextBut.setClickable(true);
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
														 int rate) {
						return super.progress(progress, rate);
					}
				}, DPAddGoodsActivity.class.getSimpleName(), this);
		
	}

	/**
	 * Keeps a recent-colors table named "current_color" plus the login name. Each chosen color
	 * whose id is not yet stored is saved with select cleared. When the table already has 8 or
	 * more rows, it is emptied and every row but the first is saved again before the new color
	 * goes in. For example, 8 stored colors plus a new one give rows 2 to 8 plus the new color,
	 * which is 8 again.
	 */
	protected void saveCurrentColor() {
		if (colorEntities != null) {
			List<DpSelectColorModel.ColorEntity> currentColorList = DPDatabase
					.getInstance(this).findAllChat(
							DpSelectColorModel.ColorEntity.class,
							"current_color"
									+ DPSharedPreferences.getInstance(this)
									.getStringDefaultValue("login_name"));

			if(currentColorList!=null){
				// Stored ids are collected once before the loop, so the membership check compares
				// against the table as it was at the start.
				ArrayList<Integer> colorIdList = new ArrayList<Integer>();
				if (currentColorList.size() != 0) {
					for (ColorEntity colorEntity : currentColorList) {
						colorIdList.add(colorEntity.getColorId());
					}
				}

				if (colorEntities != null && colorEntities.size() != 0) {
					for (ColorEntity colorEntity : colorEntities) {
						if (!colorIdList.contains(colorEntity.getColorId())) {
							// 已有8条及以上时去掉最早的一条，再保存当前颜色

							List<ColorEntity> findAllChat = finalDb
									.findAllChat(
											DpSelectColorModel.ColorEntity.class,
											"current_color"
													+ DPSharedPreferences
													.getInstance(
															DPAddGoodsActivity.this)
													.getStringDefaultValue(
															"login_name"));
							if (findAllChat.size() >= 8) {
								finalDb
										.deleteBySql("current_color"
												+ DPSharedPreferences
												.getInstance(
														DPAddGoodsActivity.this)
												.getStringDefaultValue(
														"login_name"));
								for (int i = 1; i < findAllChat.size(); i++) {
									finalDb
											.save(
													findAllChat.get(i),
													"current_color"
															+ DPSharedPreferences
															.getInstance(
																	DPAddGoodsActivity.this)
															.getStringDefaultValue(
																	"login_name"));
								}
							}
							colorEntity.setSelect(false);
							finalDb
									.save(
											colorEntity,
											"current_color"
													+ DPSharedPreferences
													.getInstance(
															DPAddGoodsActivity.this)
													.getStringDefaultValue(
															"login_name"));
						}
					}
				}
			}

		}
	}

	private String goodNoUpdateTimet;

	/**
	 * Fetches goods numbers changed since the per-owner time stored under "goodNoUpdateTime" plus
	 * the owner, using a fixed early timestamp on the first sync. On success it stores the
	 * returned update time for the next call and writes any returned goods through saveGoodsInDB;
	 * a failure does nothing.
	 */
	private void getGoodsNos() {
        goodNoUpdateTimet = DPSharedPreferences.getInstance(this)
                .getStringDefaultValue("goodNoUpdateTime"+ DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
		if ( goodNoUpdateTimet==null|| "".equals(goodNoUpdateTimet)) {
			goodNoUpdateTimet = "1970-01-01 09:17:13";
		}
		AjaxParams ajaxParams = new AjaxParams();
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		ajaxParams.put("cmd", "getGoodsNos");
		arrayMD5.add("cmd=getGoodsNos");
		ajaxParams.put("updateTime", goodNoUpdateTimet);
		arrayMD5.add("updateTime=" + goodNoUpdateTimet);
		ajaxParams.put("token", DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"token"));
		String time = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", time);
		arrayMD5.add("timeStamp=" + time);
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
						cancelLoadingProgress();
						DPGoodsNewResponse goodsNoResponse = new DPGoodsNewResponse(
								t);
						if (goodsNoResponse != null
								&& DPBaseResponse.differentResponse(
								goodsNoResponse, DPAddGoodsActivity.this)) {
							goodNoUpdateTimet = goodsNoResponse.getUpdateTime();
                            DPSharedPreferences.getInstance(DPAddGoodsActivity.this)
                                    .putStringValue("goodNoUpdateTime"+DPSharedPreferences.getInstance(DPAddGoodsActivity.this).
                                            getStringDefaultValue("owner"),goodNoUpdateTimet);
							if (goodsNoResponse.getArrayListGoods() == null
									|| goodsNoResponse.getArrayListGoods().size() == 0) {
								return;
							}

							DPAddGoodsActivity.saveGoodsInDB(goodsNoResponse.getArrayListGoods(),finalDb,DPAddGoodsActivity.this);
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
	 * Inserts goods whose number is not yet in the per-login table and updates rows already there,
	 * so repeated syncs do not duplicate rows.
	 */
	public static void saveGoodsInDB(ArrayList<DPNewGoodsDetailModel> list,FinalDb finalDb,Context context){
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// The goods number is placed inside a quoted SQL condition, so escapeSql doubles
				// its single quotes first; the update below passes it as a bound "?" argument
				// instead.
				ArrayList<DPNewGoodsDetailModel> dataList = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = '" + escapeSql(list.get(i).getGoodNo())+"'");
				if (dataList == null || dataList.size() == 0) {
					finalDb.save(list.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"));
				} else {
					finalDb.updateChat(list.get(i), "goods" + DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodNo = ?", list.get(i).getGoodNo());
				}
			}
		}
	}

	// 转义单引号，用于拼接到SQL条件中
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text "null"; "O'Neil" becomes "O''Neil", which reads
		// back as the original inside a quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Handles picker results only when resultCode is RESULT_OK; a cancelled picker leaves the form
	 * unchanged. Each case updates the fields that addGoods later reads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Gallery result: the chosen paths are handed to DPCommonMethod.compressPicsToShow
				// under this class's name, and the loading dialog shown here is cancelled by the
				// path-list case in handler, which adds each processed path.
				case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_IMAGE_BOOK:
					if (data != null) {
						if (selectedDataList == null) {
							selectedDataList = new ArrayList<DPSelectImageModel>();
						}
						if (haveSelectedUrls == null) {
							haveSelectedUrls = new ArrayList<String>();
						}

						haveSelectedUrls = data.getStringArrayListExtra("selectedUrls");

						DPLog.d("haveSelectedUrls", haveSelectedUrls == null?"null":haveSelectedUrls.toString());
						if (haveSelectedUrls != null && haveSelectedUrls.size() > 0) {
							uiUtil.showNetLoadDialog(this, "正在对图片进行处理……");
							DPCommonMethod.compressPicsToShow(
									this,
									"DPAddGoodsActivity",
									haveSelectedUrls);
						}
					}
					break;
				// Camera result: the photo at pathCover is read back bounded to 640 by 850,
				// rotated by the angle DPResourceUtil reports, saved as a smaller copy and added
				// to the grid. An angle other than 0, 90, 180 or 270 leaves bigBitmap null, so no
				// picture is added.
				case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_CAMERA:
					if (pathCover != null) {
						int angle = DPResourceUtil.geImageRorateAngle(pathCover);
						Bitmap bigBitmap = null;
						if (angle == 0 || angle == 180) {
							bigBitmap = DPResourceUtil
									.decodeSampledBitmapFromResource(pathCover,
											640, 850, angle);
							bigBitmap = rotaingImageView(angle, bigBitmap);
						}else if (angle == 90 || angle == 270) {
							bigBitmap = DPResourceUtil.decodeSampledBitmapFromResource(pathCover, 640, 850, angle);
							bigBitmap = rotaingImageView(angle, bigBitmap);
						}
						if (bigBitmap != null) {
							String smallPath = DPResourceUtil.saveMyBitmap(
									pathCover, bigBitmap);
							getPicByPath(smallPath);
						}
					}
					break;
				// Updates the category ids only when the returned second-level id is not blank;
				// the first-level id is read from preferences, which the picker writes. The label
				// is updated in both cases.
				case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_GOODS_CATEGORY:
					if (data.getStringExtra("selectedGoodsTypeId") != null && data.getStringExtra("selectedGoodsTypeId").trim().length() != 0) {
						goodsCategoryId = data.getStringExtra("selectedGoodsTypeId");
						goodsThreeCategoryId = data.getStringExtra("selectedThreeGoodsTypeId");
						goodsFirstCategoryId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedGoodsTypeId");
					}
					goodsCategoryTv.setText(data.getStringExtra("selectedChildGoodsTypeName")+ " ");
					break;
                // The visibility picker returns its mode under "selectedPriceRange" for both the
                // goods and the price picker; a mode other than the three known values leaves the
                // label unchanged.
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_VISIBLE_RANGE:
                    if (data != null) {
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
				// Joins the returned sizes into the static sizesTemp with commas and replaces the
				// size list of the color entry at the returned "index" with one SKU per size.
				case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE:
					if (data != null) {
						Bundle nameBundle = data.getExtras();
						if(nameBundle != null){
							if (sizelistOfOneColor == null) {
								sizelistOfOneColor = new ArrayList<String>();
							}
							sizelistOfOneColor = nameBundle.getStringArrayList("listArr");
							for (int i = 0; i < sizelistOfOneColor.size(); i++) {
								if (i == 0) {
									sizesTemp = sizelistOfOneColor.get(0);
								} else {
									sizesTemp = sizesTemp + ","
											+ sizelistOfOneColor.get(i);
								}
							}
							ArrayList<DPGoodsSkuModel> goodsSkuModels = new ArrayList<DPGoodsSkuModel>();
							for (String size : sizelistOfOneColor) {
								DPGoodsSkuModel goodsKindsModel = new DPGoodsSkuModel();
								goodsKindsModel.setSkuSize(size);
								goodsSkuModels.add(goodsKindsModel);
							}
							
							int index = nameBundle.getInt("index");
							DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> keyvalues = colorAndSizeDataList.get(index);
							keyvalues.setValue(goodsSkuModels);
						}
					}
					break;
                // Same handling as the goods visibility case, stored into the price visibility
                // fields and label.
                case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_GOODS_PRICE_VISIBLE_RANBLE:
                    if (data != null) {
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
				// The supplier is saved under this user's keys, so the next new goods starts with
				// it through initData. A non-numeric id throws during parsing and is caught.
				case DPConstants.START_ACTIVITY.GOODS_ADD_SUPPLIER:
					GoodsSupplier supplier = (GoodsSupplier) data
							.getSerializableExtra("sortO");
					if (supplier != null) {
						try {
							this.supplierName = supplier.getSupplierName();
							this.supplierId = Long.parseLong(supplier.getSupplierId());
							DPSharedPreferences.getInstance(this).putStringValue(usernameId+"supplierName", supplierName);
							DPSharedPreferences.getInstance(this).putLongValue(usernameId+"supplierId", supplierId);
							tvAddSupplier
									.setText(supplier.getSupplierName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				case DPConstants.START_ACTIVITY.GOODS_ADD_BRAND:
					GoodsBrand brand = (GoodsBrand) data
							.getSerializableExtra("sortO");
					if (brand != null) {
						try {
							this.brandName = brand.getBrandName();
							this.brandId = Long.parseLong(brand.getBrandId());
							DPSharedPreferences.getInstance(this).putStringValue(usernameId+"brandName", brandName);
							DPSharedPreferences.getInstance(this).putLongValue(usernameId+"brandId", brandId);
							tvAddBrand
									.setText(brand.getBrandName());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					break;
				// Year and season are applied only together; both names and ids are saved under
				// this user's keys for initData.
				case DPConstants.START_ACTIVITY.GOODS_ADD_YEAR_SEASON:
					GoodsYear year = (GoodsYear) data
							.getSerializableExtra("year");
					GoodsSeason season = (GoodsSeason) data
							.getSerializableExtra("season");
					if (year != null && season != null) {
						try {
							this.yearName = year.getYearName();
							this.yearId = Long.parseLong(year.getYearId());
							this.seasonName = season.getSeasonName();
							this.seasonId = Long.parseLong(season.getSeasonId());
							tvAddYears
									.setText(yearName + "-" + seasonName);
							DPSharedPreferences.getInstance(this).putStringValue(usernameId+"yearName", yearName);
							DPSharedPreferences.getInstance(this).putStringValue(usernameId+"seasonName", seasonName);
							DPSharedPreferences.getInstance(this).putLongValue(usernameId+"yearId", yearId);
							DPSharedPreferences.getInstance(this).putLongValue(usernameId+"seasonId", seasonId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				// A new color selection changes the SKU grid, so the entered stock counts and
				// total are cleared before the names are shown joined with commas.
				case DPConstants.GOODS_MODEL.SELECTCOLOR:
					inventory = 0;
					skuInfoModels = null;
					tvInventory.setText("");


                    colorEntities = (ArrayList<ColorEntity>) data
                            .getSerializableExtra("colors");
					StringBuffer colorString = new StringBuffer();
					for (int i = 0; i < colorEntities.size(); i++) {
						if (i == 0) {
							colorString.append(colorEntities.get(i).getColorName());
						}else {
							colorString.append("," + colorEntities.get(i).getColorName());
						}
					}
					tvAddColor.setText(colorString.toString());
					break;

				// Same reset of stock counts as a color change. An empty size result clears both
				// the label and sizegroupId, so addGoods falls back to the default sizes and
				// group.
				case DPConstants.GOODS_MODEL.SELECTSIZE:
					inventory = 0;
					skuInfoModels = null;
					tvInventory.setText("");

					this.sizeEntities = (ArrayList<DPSizeModel>) data
							.getSerializableExtra("sizes");
					this.sizegroupId = data.getStringExtra("sizegroupid");

                    StringBuffer sizeString = new StringBuffer();
                    if (sizeEntities == null || sizeEntities.isEmpty()) {
                        tvAddSize.setText(null);
                        this.sizegroupId = null;
                    }else {
                        for (int i = 0; i < sizeEntities.size(); i++) {
                            if (i == 0) {
                                sizeString.append(sizeEntities.get(i).getName());
                            }else {
                                sizeString.append("," + sizeEntities.get(i).getName());
                            }
                        }
                        tvAddSize.setText(sizeString.toString());
                    }

					break;

				// Result of the SKU stock screen that installData opens with request code 3. For 2
				// colors, 3 sizes and 12 pieces the label reads "共2色 3码12件" (2 colors, 3 sizes, 12
				// pieces). An empty SKU list clears the counts, total and label.
				case 3:
					if (data != null && data.getExtras() != null) {
						DPGoodsModel skuModel = data.getExtras().getParcelable("model");
						if (skuModel != null) {
                            int colorNum = skuModel.getCheckcolorNum();
                            int sizeNum = skuModel.getChecksizeNum();
                            if (colorNum >0 && sizeNum >0) {
                                tvInventory.setText("共"+colorNum+"色 "+sizeNum+"码" + skuModel.getOrderNum() +"件");
                            }

                            this.skuInfoModels = skuModel.getSkuList();
                            this.inventory = skuModel.getOrderNum();
							if (this.skuInfoModels == null || this.skuInfoModels.isEmpty()) {
								this.skuInfoModels = null;
								inventory = 0;
								tvInventory.setText(null);
							}
						}
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Copies the form into the goodsNo, goodsDesc, goodsInventory and goodsPrice fields and
	 * validates them through DPAddOrEditGoodsHelp. On success it also fills openUsers, priceGroup,
	 * skuJsonString and picFiles, the fields that startAddGoods reads.
	 */
	private boolean prepareAddGoodsSuccess() {
		goodsNo = inputGoodsNoEt.getText().toString().trim();
		goodsDesc = inputGoodsDescEt.getText().toString().trim();
		goodsInventory = goodsInventoryEt.getText().toString().trim();
		goodsPrice = goodsPriceEt.getText().toString().trim();
		uploadPicsPaths = DPAddOrEditGoodsHelp.getPicPath(goodsPicsList);
		if (DPAddOrEditGoodsHelp.judgeGoodsInformationIsLegal(
				this,
				colorAndSizeDataList,
				goodsPrice,
				goodsNo,
				goodsDesc,
				goodsCategoryId,
				goodsInventory,
				goodsPicsList)) {
            openUsers = DPAddOrEditGoodsHelp.constructOpenUsersJson(groupsList);
            priceGroup = DPAddOrEditGoodsHelp.constructGoodsOpenPriceOpenUsersJson(groupsPriceList);
            skuJsonString = DPAddOrEditGoodsHelp.getSkuJsonStr(skuJsonString, colorAndSizeDataList);
			picFiles = DPAddOrEditGoodsHelp.constructPicFiles(goodsPicsList);
			return  true;
		}

		return false;
	}

	/**
	 * The home arrow asks for confirmation like the back key, yet still returns the parent's
	 * result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getBack();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One switch over view ids for every row registered in initUI; rows not listed fall to default
	 * and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Marks wholesale as the price type by swapping the backgrounds, text colours and check
		// icons of the two price rows; the retail case below does the mirror image.
		case R.id.activity_dpgoods_wholesale_price_ll: // 批发单价
			goodsPriceType = "wholesale";
			activityDpGoodsWholesalePriceLL.setBackgroundResource(R.drawable.goods_wholesale_price_ok);
			activityDpGoodsRetailPriceLL.setBackgroundResource(R.drawable.goods_retail_price_no);
			activityDpGoodsWholesalePriceTv.setTextColor(whiteColor);
			activityDpGoodsRetailPriceTv.setTextColor(goodsPriceBlackColor);
			activityDpGoodsRetailPriceIv.setBackgroundResource(R.drawable.goods_price_no_iv);
			activityDpGoodsWholesalePriceIv.setBackgroundResource(R.drawable.goods_price_ok_iv);
			break;
		case R.id.activity_dpgoods_retail_price_ll: // 零售价格
			goodsPriceType = "retail";
			activityDpGoodsRetailPriceLL.setBackgroundResource(R.drawable.goods_retail_price_ok);
			activityDpGoodsWholesalePriceLL.setBackgroundResource(R.drawable.goods_wholesale_price_no);
			activityDpGoodsRetailPriceTv.setTextColor(whiteColor);
			activityDpGoodsWholesalePriceTv.setTextColor(goodsPriceBlackColor);
			activityDpGoodsRetailPriceIv.setBackgroundResource(R.drawable.goods_price_ok_iv);
			activityDpGoodsWholesalePriceIv.setBackgroundResource(R.drawable.goods_price_no_iv);
			break;
			// Opens the visibility picker for the price with the current mode and, when present,
			// the chosen groups so the picker can preselect them.
			case R.id.change_goods_price_visual_range:
				Intent selectVisibleRangeIntent = new Intent(this,
						DPSelectGoodOrPriceVisibleRangeActivity.class);
				selectVisibleRangeIntent.putExtra("selectedPriceRange", priceVisibleRange);
				if (groupsPriceList != null) {
					selectVisibleRangeIntent.putParcelableArrayListExtra("groupsList", groupsPriceList);
				}
				this.startActivityForResult(selectVisibleRangeIntent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_GOODS_PRICE_VISIBLE_RANBLE);
				break;
			// The third-level id is refreshed from preferences before being passed, because
			// initGoodsAllTypeData and the picker write it there.
			case R.id.activity_dpadd_or_edit_goods_select_goods_category_ll:
				goodsThreeCategoryId = DPSharedPreferences.getInstance(this).getStringDefaultValue("selectedChildThreeGoodsTypeId");
				Intent intentSelectCategory = new Intent(this, DPFloatLayerForSelectGoodsCategoryActivity.class);
				intentSelectCategory.putExtra("selectedCategoryId", goodsCategoryId);
				intentSelectCategory.putExtra("goodsThreeCategoryId", goodsThreeCategoryId);
				startActivityForResult(intentSelectCategory, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_GOODS_CATEGORY);
				break;
			case R.id.activity_dpadd_or_edit_goods_select_visible_range_ll:
				Intent intentSelectVisibleRange = new Intent(this, DPSelectGoodOrPriceVisibleRangeActivity.class);
				intentSelectVisibleRange.putExtra("selectedPriceRange", visibleRange);
				if (groupsList != null) {
					intentSelectVisibleRange.putParcelableArrayListExtra("groupsList", groupsList);
				}
				this.startActivityForResult(intentSelectVisibleRange, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_VISIBLE_RANGE);
				break;
			// Ignored while isClick is false, that is, when the edited goods already have SKUs.
			// The current colors are passed only when the category label has text.
			case R.id.activity_dpgoods_add_color_sign_tv:
				if (isClick) {
					Intent selectColorIntent = new Intent(this, DpSelectColorActivity.class);
					if (!TextUtils.isEmpty(goodsCategoryTv.getText().toString())) {
                        selectColorIntent.putExtra("colors", colorEntities);
					}
					startActivityForResult(selectColorIntent, DPConstants.GOODS_MODEL.SELECTCOLOR);
				}

				break;

			// Also ignored while isClick is false; current sizes and their group are passed only
			// when the size label shows some.
			case R.id.activity_dpgoods_add_size_sign_tv:
				if (isClick) {
					Intent selectSizeIntent = new Intent(this, DPSelectGoodsSizeActivity.class);
					if (!TextUtils.isEmpty(tvAddSize.getText().toString())) {
						selectSizeIntent.putExtra("sizes", sizeEntities);
						selectSizeIntent.putExtra("sizegroupid", sizegroupId);
					}
					startActivityForResult(selectSizeIntent, DPConstants.GOODS_MODEL.SELECTSIZE);
				}

				break;
			// Edit mode opens a read-only stock view built from the model's SKUs (color name, size
			// name, stock number) and returns. Add mode goes to installData to enter stock counts.
			case R.id.activity_dpadd_or_edit_goods_inventory_tv:
				if (model != null && TextUtils.equals("editSku", type)) {
					Intent inventoryIntent = new Intent(this,
							DPCheckHdGoodsInventoryActivity.class);
					if (model != null && model.getSkuList() != null && model.getSkuList().size() > 0) {
						ArrayList<DPGoodsSkuModel> skus = new ArrayList<DPGoodsSkuModel>();
						for (int i = 0; i < model.getSkuList().size(); i++) {
							DPGoodsSkuInfoModel m = model.getSkuList().get(i);
							if (m == null) {
								continue;
							}
							DPGoodsSkuModel model = new DPGoodsSkuModel();
							model.setSkuColor(m.getColorName());
							model.setSkuSize(m.getSizeName());
							model.setSkuCount(m.getStockNumber());
							
							skus.add(model);
						}
						inventoryIntent.putParcelableArrayListExtra("skuColorAndSizeNum", skus);
					}
					
					startActivity(inventoryIntent);
					return;
				}
				installData();
				break;
			case R.id.goods_add_supplier_tv:
				DPGoodsSortActivity.invoke(this, DPConstants.START_ACTIVITY.GOODS_ADD_SUPPLIER);
				break;
			case R.id.goods_add_brand_tv:
				DPGoodsSortActivity.invoke(this, DPConstants.START_ACTIVITY.GOODS_ADD_BRAND);
				break;
			case R.id.goods_add_years_tv:
				DPGoodsChoiceYearActivity.invoke(this, yearId, seasonId, DPConstants.START_ACTIVITY.GOODS_ADD_YEAR_SEASON);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the stock summary of the edited goods: distinct color names, distinct size names and
	 * the summed stock numbers. SKUs (red,S,2), (red,M,3), (blue,S,1) give "2色2码6件" (2 colors, 2
	 * sizes, 6 pieces). Any SKU present also sets isClick to false, which locks the color and size
	 * pickers.
	 */
	private void findInvenNum() {
		if (model != null && model.getSkuList() != null) {
			Set<String> colors = new HashSet<String>();
			Set<String> sizes = new HashSet<String>();
			ArrayList<DPGoodsSkuInfoModel> sks = model.getSkuList();
			int orderNum = 0;
			for (int i = 0;i < sks.size();i ++) {
				DPGoodsSkuInfoModel m = sks.get(i);
				if (m == null) {
					continue;
				}

				colors.add(m.getColorName());
				sizes.add(m.getSizeName());

				orderNum += m.getStockNumber();
			}

			if (colors.size() == 0    || sizes.size() == 0) {
				tvInventory.setText(null);
				isClick = true;

			}else {
				isClick = false;
				tvInventory.setText(colors.size() + "色" + sizes.size() +"码" + orderNum +"件");
			}
		}
	}

	private ArrayList<DPSizeModel> sizeEntities;
	private String yearName, seasonName, brandName, supplierName;
	/**
	 * -1 means nothing chosen; addGoodsToService and editGoodsToService leave out any of these ids
	 * that is still -1.
	 */
	private long yearId = -1, seasonId = -1, brandId = -1, supplierId = -1;

	/**
	 * Stock counts per color and size from the SKU stock screen or the single-SKU dialog; null
	 * means no stock was entered. inventory holds their total.
	 */
	private ArrayList<DPGoodsSkuInfoModel> skuInfoModels = null;
	private int inventory = 0;
	private String goodsThreeCategoryId;

	/**
	 * Builds the full color by size grid for stock entry, using the chosen lists or the defaults
	 * from DPConstants. Each cell gets sequential ids from 1, so 2 colors by 3 sizes give 6 models
	 * numbered 1 to 6. A single color and single size skips the screen and opens
	 * showSingleIndevDialog instead. Existing counts open the screen in edit mode with them,
	 * otherwise add mode; both use request code 3.
	 */
	private void installData() {
		try {
			String goodsNo = inputGoodsNoEt.getText().toString().trim();
			String goodsName = inputGoodsDescEt.getText().toString().trim();
			String wholesalePrice =goodsPriceEt.getText().toString().trim();
			String lingshouPrice = etAddSingle.getText().toString().trim();
			String storagPrice = etAddStorag.getText().toString().trim();

			ArrayList<ColorEntity> colors = new ArrayList<ColorEntity>();
			ArrayList<DPSizeModel> sizes = new ArrayList<DPSizeModel>();
			if (colorEntities != null && !colorEntities.isEmpty()) {
				colors.addAll(colorEntities);
			}else {
				colors.addAll(DPConstants.getColors(2));
			}

            if (sizeEntities != null && !sizeEntities.isEmpty()) {
                sizes.addAll(sizeEntities);
            } else {
                sizes.addAll(DPConstants.getSizes(2));
                sizegroupId = DPConstants.getSizeGroupId(2);
            }

			if (colors.size() == 1 && sizes.size() == 1) {
				showSingleIndevDialog(colors.get(0), sizes.get(0));
				return;
			}

			ArrayList<DPGoodsSkuInfoModel> skuInfoModels = new ArrayList<DPGoodsSkuInfoModel>();
			int count = 1;
			for (int i = 0; i < colors.size(); i++) {
				ColorEntity c = colors.get(i);
				if (c == null) {
					continue;
				}

				for (int j = 0; j < sizes.size(); j++) {
					DPSizeModel s = sizes.get(j);
					if (s == null) {
						continue;
					}

					DPGoodsSkuInfoModel m = new DPGoodsSkuInfoModel();
					m.setAttributeSetInStanceId(count);
					m.setProductAliasId(count);
					m.setColorId(c.getColorId());
					m.setColorName(c.getColorName());
                    // Size data is attached only when a size group is known, because the group id
                    // has to be parsed as a number.
                    if (!TextUtils.isEmpty(sizegroupId)) {
                        m.setSizeGroupId(Long.parseLong(sizegroupId));
                        m.setSizeId(s.getId());
                        m.setSizeName(s.getName());
                    }

					skuInfoModels.add(m);
					++count;
				}
			}

			DPGoodsModel model = new DPGoodsModel();
			model.setImagesUrls(goodsPicsList);
			model.setGoodDesc(goodsName);
			model.setGoodNo(goodsNo);
			if (TextUtils.isEmpty(storagPrice)) {
				model.setPurchasePrice(0f);
			}else {
				model.setPurchasePrice(Double.parseDouble(storagPrice));
			}
			model.setSkuList(skuInfoModels);
			if (skuInfoModels != null && !skuInfoModels.isEmpty()) {
			    DPGoodsModel editModel = new DPGoodsModel();
			    editModel.setPurchasePrice(model.getPurchasePrice());
			    editModel.setSkuList(this.skuInfoModels);
				DPAddSukGoodsSaleActivity.invokeGoodsEdit(this, DPConstants.GOODS_ADD_SKU_EDIT, editModel, model, 3);
				return;
			}
			DPAddSukGoodsSaleActivity.invokeGoodsAdd(this, DPConstants.GOODS_ADD_SKU, model, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key is consumed and routed to the same confirmation as the home arrow.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			getBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks "您确定要放弃本次录入吗？" (give up this entry?); "取消" (cancel) only closes the dialog, while "确定"
	 * (confirm) closes it and finishes the screen without saving.
	 */
	private void getBack() {
	final	DPUIUtils uiUtils = DPUIUtils.getInstance();
		uiUtils.showConfirmDialog(this, "您确定要放弃本次录入吗？", new DialogInterface.OnClickListener() {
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


	/**
	 * Returns a new .jpg file inside mSavePath named by the current time as yyyyMMddHHmmss,
	 * creating one directory level if it is missing. Two calls within the same second produce the
	 * same name. Returns null, with a storage toast, when mSavePath is null, and null when the
	 * directory cannot be created.
	 */
	@SuppressLint("SimpleDateFormat")
	public File getPicFile(Context mContext) {
		File picSaveFile = null;
		if (this.mSavePath != null) {
			File imageFile = new File(mSavePath);
			if (!imageFile.exists()) {
				imageFile.mkdir();
			}
			if (imageFile.exists()) {
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				String imgStr = format.format(new Date()) + ".jpg";
				picSaveFile = new File(imageFile, imgStr);
			}
		} else {
			DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this,
					R.string.public_sdcard_find_error);
		}
		return picSaveFile;
	}

	private ArrayList<DPSelectImageModel> selectedDataList;
	private ArrayList<String> haveSelectedUrls;
	/**
	 * pathCover is the file the camera writes to; the camera result case reads the photo back from
	 * it.
	 */
	private String pathCover = null;
	private String mSavePath = null;
	ArrayList<String> handleSuccessPaths;

	/**
	 * The path-list case takes an ArrayList of processed picture paths, cancels the loading dialog
	 * and adds each path through getPicByPath. The progress case rewrites the loading text with
	 * msg.arg1 as a percentage, showing 99 as "图片上传 100%" (picture upload 100%).
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 1234567:
				uiUtil.cancelNetLoadDialog();
				if (msg.obj != null) {
					handleSuccessPaths = (ArrayList<String>) msg.obj;
					for (int i = 0; handleSuccessPaths != null
							&& i < handleSuccessPaths.size(); i++) {
						getPicByPath(handleSuccessPaths.get(i));
					}
				}
				break;
			case 123456:
				if (uiUtil.textViewLoading != null) {
					if (msg.arg1 == 99) {
						uiUtil.textViewLoading.setText("图片上传 100%");
					}else {
						uiUtil.textViewLoading.setText("图片上传 "+msg.arg1+"%");
					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns a new bitmap rotated by angle degrees with filtering; an angle of 0 yields an
	 * unrotated copy. A null bitmap throws.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Expects the last item to be the add placeholder: it removes it, appends the new picture and
	 * appends a fresh placeholder only while the list has fewer than 9 items. [p1, p2, +] becomes
	 * [p1, p2, p3, +], and 8 pictures plus the placeholder become 9 pictures with no placeholder.
	 * A new adapter is set so the grid redraws.
	 */
	private void getPicByPath(final String imagePath) {

		if (goodsPicsList != null) {
			goodsPicsList.remove(goodsPicsList.size() - 1);
			DPGoodsImageURLModel addBitmap = new DPGoodsImageURLModel();
			addBitmap.setImgUrl(imagePath);
			addBitmap.setIsType(1);
			addBitmap.setUpload(false);
			goodsPicsList.add(addBitmap);
			DPGoodsImageURLModel addBitmap1 = new DPGoodsImageURLModel();
			addBitmap1.setIsType(0);
			addBitmap.setUpload(false);
			if (goodsPicsList.size() < 9) {
				goodsPicsList.add(addBitmap1);
			}
			goodsImagesAdapter = new DPAddGoodsPicsAdapter(
					getApplicationContext(), goodsPicsList);
			goodsPictureGridView.setAdapter(goodsImagesAdapter);
		}

	}

	private ArrayList<String> uploadPicsPaths;
	/**
	 * Fetches the created goods by id with cmd "getGoodsById". On success it shows a toast, saves
	 * recent colors, adds the goods to the local table when its number is not there, then opens
	 * the success screen or returns the details to the caller. A failed fetch still closes the
	 * screen, passing along the id, number and name already known.
	 */
	protected void getGoodsDetailByGoodsId(final String goodsId) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getGoodsById");
		arrayMD5.add("cmd=getGoodsById");
		ajaxParams.put("goodId", goodsId);
		arrayMD5.add("goodId=" + goodsId);
		ajaxParams.put("token", DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"token"));
		String time = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", time);
		arrayMD5.add("timeStamp=" + time);
		uiUtil.showNetLoadDialog(this, "商品上架中……");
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
						uiUtil.cancelNetLoadDialog();
						// Opened from DPStoreFragment, the screen moves on to
						// DPPutWaySuccessActivity; from anywhere else it sets RESULT_OK with
						// "isNeedRefresh" for the caller.
						if (DPStoreFragment.class.getSimpleName().equals(DPAddGoodsActivity.this.getIntent().getStringExtra("whereFrom"))) {
							Intent intent = new Intent(DPAddGoodsActivity.this,DPPutWaySuccessActivity.class);
							intent.putExtra("isNeedRefresh",true);
							intent.putExtra("goodsId", goodsId);
							intent.putExtra("goodsName",DPAddGoodsActivity.this.goodsDesc);
							intent.putExtra("goodsNo",goodsNo);
							intent.putExtra("coverPicUrl","http://www.baidu.com/a.jpg");
							intent.putExtra("goodsCombinationImage","http://www.baidu.com/a.jpg");
							intent.putExtra("whereFrom",DPStoreFragment.class.getSimpleName());
							intent.putStringArrayListExtra("uploadPicsPaths",uploadPicsPaths);
							DPAddGoodsActivity.this.startActivity(intent);
							DPAddGoodsActivity.this.finish();
						}else {
							Intent intent = new Intent();
							intent.putExtra("isNeedRefresh", true);
							intent.putExtra("goodsId", goodsId);
							intent.putExtra("goodsNo", goodsNo);
							intent.putExtra("goodsName", goodsDesc);
							intent.putExtra("coverPicUrl","http://www.baidu.com/a.jpg");
							intent.putExtra("goodsCombinationImage","http://www.baidu.com/a.jpg");
							intent.putStringArrayListExtra("uploadPicsPaths",uploadPicsPaths);
							DPAddGoodsActivity.this.setResult(RESULT_OK,intent);
							DPAddGoodsActivity.this.finish();

						}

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
						cancelLoadingProgress();

						DPGoodsResponse goodResponse = new DPGoodsResponse(t);
						if(goodResponse != null && DPBaseResponse.differentResponse(goodResponse, DPAddGoodsActivity.this)){
							DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this, "商品添加成功");
							saveCurrentColor();

							// The cached row is looked up by goods number, so a number that is
							// already stored is not inserted a second time.
							ArrayList<DPNewGoodsDetailModel> dataList = (ArrayList<DPNewGoodsDetailModel>) finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(DPAddGoodsActivity.this).getStringDefaultValue("login_name"), "goodNo = '" + escapeSql(goodResponse.getGood().getGoodNo())+"'");
							DPNewGoodsDetailModel model = new DPNewGoodsDetailModel();
							model.setGoodId(goodResponse.getGood().getGoodId());
							model.setGoodNo(goodResponse.getGood().getGoodNo());
							model.setGoodDesc(goodResponse.getGood().getGoodDesc());
							model.setGoodName(goodResponse.getGood().getGoodName());
							model.setImageUrl(goodResponse.getGood().getGoodImg());
							model.setImagesUrls(goodResponse.getGood().getImagesUrls());
							model.setCreateTime(DPResourceUtil.getDateFormatString(new Date()));
							if (dataList == null || dataList.size() == 0) {
								finalDb.save(model,"goods"+DPSharedPreferences.getInstance(DPAddGoodsActivity.this).getStringDefaultValue("login_name"));
							}
							if (DPStoreFragment.class.getSimpleName().equals(DPAddGoodsActivity.this.getIntent().getStringExtra("whereFrom"))) {
									Intent intent = new Intent(DPAddGoodsActivity.this,DPPutWaySuccessActivity.class);
									intent.putExtra("goodsId", goodsId);
									intent.putExtra("dkh", goodResponse.getGood().getGoodsDpId());
									intent.putExtra("goodsName",goodResponse.getGood().getGoodDesc());
									intent.putExtra("goodsNo", goodResponse.getGood().getGoodNo());
									intent.putExtra("qrCode",goodResponse.getGood().getQrCodeURL());
									intent.putExtra("whereFrom",DPStoreFragment.class.getSimpleName());
									intent.putExtra("coverPicUrl",goodResponse.getGood().getImagesUrls().get(0).getImgUrl());
									// goodsModel is the record the add response stored, so the
									// combination image comes from that response, not from this
									// fetch.
									intent.putExtra("goodsCombinationImage",DPAddGoodsActivity.this.goodsModel.getGoodsCombinationImage());
									intent.putParcelableArrayListExtra("createSku",goodResponse.getGood().getSku());
									intent.putStringArrayListExtra("uploadPicsPaths",uploadPicsPaths);
									DPAddGoodsActivity.this.startActivity(intent);
									DPAddGoodsActivity.this.finish();
							}else {
								Intent intent = new Intent();
								intent.putExtra("isNeedRefresh", true);
								intent.putExtra("goodsNo", goodResponse.getGood().getGoodNo());
								intent.putExtra("goodsId", goodResponse.getGood().getGoodId());
								intent.putExtra("goodsName", goodResponse.getGood().getGoodDesc());
								intent.putExtra("dkh", goodResponse.getGood().getGoodsDpId());
								intent.putExtra("qrCode",goodResponse.getGood().getQrCodeURL());
								intent.putExtra("coverPicUrl",goodResponse.getGood().getImagesUrls().get(0).getImgUrl());
								intent.putExtra("goodsCombinationImage",DPAddGoodsActivity.this.goodsModel.getGoodsCombinationImage());
								intent.putParcelableArrayListExtra("createSku",goodResponse.getGood().getSku());
								intent.putStringArrayListExtra("uploadPicsPaths",uploadPicsPaths);
								DPAddGoodsActivity.this.setResult(RESULT_OK,intent);
								DPAddGoodsActivity.this.finish();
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
	 * Loads the shop's client groups from the per-login cache file
	 * "client_group_goods_visible_range". A read error or content of 10 characters or fewer falls
	 * back to DPAddOrEditGoodsHelp.getShopGroupsMethod and takes its return value. Otherwise the
	 * cached JSON is parsed into clientVisibleRangeList.
	 */
	private void readClientSourceData() {
		String clientCacheStringJson = null;
		try {
			clientCacheStringJson = DPCommonMethod
					.readFile(DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name") + "client_group_goods_visible_range",
							this);
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			clientVisibleRangeList = DPAddOrEditGoodsHelp
					.getShopGroupsMethod(
							this,
							DPSharedPreferences.getInstance(this)
									.getStringDefaultValue("token"),
							DPResourceUtil.getDateFormatString(new Date()));
			return;
		}
		if (clientCacheStringJson == null
				|| clientCacheStringJson.length() <= 10) {
			clientVisibleRangeList = DPAddOrEditGoodsHelp
					.getShopGroupsMethod(
							this,
							DPSharedPreferences.getInstance(this)
									.getStringDefaultValue("token"),
							DPResourceUtil.getDateFormatString(new Date()));
			return;
		}

		DPSelecteVisibleRangeClientResponse groupResponse = new DPSelecteVisibleRangeClientResponse(
				clientCacheStringJson);
		if (groupResponse != null
				&& DPBaseResponse.differentResponse(groupResponse, this)) {
			clientVisibleRangeList = groupResponse.getClientVisibleRangeList();
		}
	}

	/**
	 * Fetches the shop's groups with cmd "getShopGroups" and writes the raw response to the same
	 * cache file readClientSourceData reads; clientVisibleRangeList itself is not changed here.
	 */
	private void getShopGroupsMethod(final String Token, final String TimeStamp) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getShopGroups");
		arrayMD5.add("cmd=getShopGroups");
		DPAjaxParams.put("token", Token);
		arrayMD5.add("token=" + Token);
		DPAjaxParams.put("timeStamp", TimeStamp);
		arrayMD5.add("timeStamp=" + TimeStamp);

		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams,
				new AjaxCallBack<String>() {

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
														 int rate) {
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
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this,
								R.string.http_error_service_client);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPSelecteVisibleRangeClientResponse groupResponse = new DPSelecteVisibleRangeClientResponse(
								t);
						if (groupResponse != null
								&& DPBaseResponse.differentResponse(
								groupResponse, DPAddGoodsActivity.this)) {
							try {
								DPCommonMethod
										.writeFile(
												DPSharedPreferences
														.getInstance(
																DPAddGoodsActivity.this)
														.getStringDefaultValue(
																"login_name")
														+ "client_group_goods_visible_range",
												t, DPAddGoodsActivity.this);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Dismisses the confirmation and loading dialogs whenever the screen is paused, so neither
	 * stays attached to a window that is leaving the foreground.
	 */
	@Override
	protected void onPause() {
		uiUtil.cancelDiaolog();
		uiUtil.cancelNetLoadDialog();
		super.onPause();
	}

	/**
	 * Record from the add response, read later for its combination image.
	 */
	private DPGoodsModel goodsModel;
	private LinearLayout layoutInventory;
	/**
	 * Form values captured by prepareAddGoodsSuccess; startAddGoods and the failure branch of
	 * getGoodsDetailByGoodsId read them.
	 */
	private String goodsNo;
	private String goodsDesc;
	private String goodsInventory;
	private String goodsPrice;
	private String openUsers;
	private String priceGroup;
	private String priceVisibleRange = "open";
	private String priceVisibleRangeClientName=null;
	private String visibleRangeClientName=null;
	private String goodsCategoryId;
	private String goodsFirstCategoryId;


	/**
	 * Posts a new item with cmd "addWeiPiAndHDGoods" as a multipart request carrying the pictures.
	 * Optional values are sent only when present: purchase and retail prices when non-empty, ids
	 * when not -1, group JSON when non-empty. warehousingEntry is 1, with the SKU counts and the
	 * assistant id, when stock JSON was given, otherwise 0. A missing picture file is answered
	 * with "图片文件不存在，请重新选择图片" (picture file missing, choose again).
	 */
	private void addGoodsToService(final String goodsNo,
			final String goodsName, String goodsOneTypeId,
			String goodsTwoTypeId, String goodsThreeTypeId, final String wholesalePrice,final String purchasePrice,final String retaiPrice,
			final long brandId, final long supplierId, final long yearId, final long seasonId, String goodsOpen,
			String priceOpen, final long sizeGroupId, String skuObj,
			final String inventory, final String priceGroup,
			final String goodsGroup, File[] files, final String warehousingskus) {
		try {
			ArrayList<String> arrayMD5 = new ArrayList<String>();
			FileAjaxParams ajaxParams = new FileAjaxParams();
			ajaxParams.put("cmd", "addWeiPiAndHDGoods");
			arrayMD5.add("cmd=addWeiPiAndHDGoods");
			ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
			arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
			String time = DPResourceUtil.getDateFormatString(new Date());
			ajaxParams.put("timeStamp", time);
			arrayMD5.add("timeStamp=" + time);
			ajaxParams.put("goodsNo", goodsNo);
			arrayMD5.add("goodsNo=" + goodsNo);
			ajaxParams.put("goodsName", goodsName);
			arrayMD5.add("goodsName=" + goodsName);
			ajaxParams.put("goodsOneTypeId", goodsOneTypeId);
			arrayMD5.add("goodsOneTypeId=" + goodsOneTypeId);
			ajaxParams.put("goodsTwoTypeId", goodsTwoTypeId);
			arrayMD5.add("goodsTwoTypeId=" + goodsTwoTypeId);
			ajaxParams.put("goodsThreeTypeId", goodsThreeTypeId);
			arrayMD5.add("goodsThreeTypeId=" + goodsThreeTypeId);
			ajaxParams.put("wholesalePrice", wholesalePrice);
			arrayMD5.add("wholesalePrice=" + wholesalePrice);
			if (!TextUtils.isEmpty(purchasePrice)) {
				ajaxParams.put("purchasePrice", purchasePrice);
				arrayMD5.add("purchasePrice=" + purchasePrice);
			}
			if (!TextUtils.isEmpty(retaiPrice)) {
				ajaxParams.put("retaiPrice", retaiPrice);
				arrayMD5.add("retaiPrice=" + retaiPrice);
			}
			if (brandId != -1) {
				ajaxParams.put("brandId", brandId+"");
				arrayMD5.add("brandId=" + brandId);
			}
			if (supplierId != -1) {
				ajaxParams.put("supplierId", supplierId+"");
				arrayMD5.add("supplierId=" + supplierId);
			}
			if (yearId != -1) {
				ajaxParams.put("yearId", yearId+"");
				arrayMD5.add("yearId=" + yearId);
			}
			if (seasonId != -1) {
				ajaxParams.put("seasonId", seasonId+"");
				arrayMD5.add("seasonId=" + seasonId);
			}
			ajaxParams.put("goodsOpen", goodsOpen);
			arrayMD5.add("goodsOpen=" + goodsOpen);
			ajaxParams.put("priceOpen", priceOpen);
			arrayMD5.add("priceOpen=" + priceOpen);
			ajaxParams.put("sizeGroupId", sizeGroupId + "");
			arrayMD5.add("sizeGroupId=" + sizeGroupId);
			ajaxParams.put("sku", skuObj + "");
			arrayMD5.add("sku=" + skuObj);
			ajaxParams.put("inventory", inventory + "");
			arrayMD5.add("inventory=" + inventory);
			if (!TextUtils.isEmpty(priceGroup)) {
				ajaxParams.put("priceGroup", priceGroup);
				arrayMD5.add("priceGroup=" + priceGroup);
			}
			if (!TextUtils.isEmpty(goodsGroup)) {
				ajaxParams.put("goodsGroup", goodsGroup);
				arrayMD5.add("goodsGroup=" + goodsGroup);
			}

			// Stock entry adds the counts and the assistant id and sets the flag to 1; otherwise
			// only the flag 0 is sent.
			int warehousingEntry = 0;
            if (TextUtils.isEmpty(warehousingskus)) {
                warehousingEntry = 0;
            }else {
                warehousingEntry = 1;
                ajaxParams.put("warehousingskus", warehousingskus);
                arrayMD5.add("warehousingskus="+ warehousingskus);
                ajaxParams.put("assistantId", DPSharedPreferences.getInstance(this)
                        .getStringDefaultValue("assisstant_id"));
                arrayMD5.add("assistantId="
                        + DPSharedPreferences.getInstance(this)
                        .getStringDefaultValue("assisstant_id"));
            }

			ajaxParams.put("warehousingEntry", warehousingEntry + "");
			arrayMD5.add("warehousingEntry=" + warehousingEntry);
			for (int i = 0; i < files.length; i++) {
				ajaxParams.put("files", files[i]);
			}

			uiUtil.showNetLoadDialog(this, getResources().getString(R.string.dp_loading_tips));
			DPHttpUtils.getResponseContentForUpload(arrayMD5, "json",
					ajaxParams, new AjaxCallBack<String>() {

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

							uiUtil.cancelNetLoadDialog();
                            // The failure message is tried as a Result JSON; code -77 closes the
                            // screen without a toast, and a message that does not parse falls
                            // through to the generic error.
                            try {
                                Result result = new Gson().fromJson(strMsg, Result.class);

                                if (result != null) {
                                    if (result.getCode() == -77) {
                                        finish();
                                        return;
                                    }
                                }
                            } catch (Exception e) {}

							DPLog.d("AddGoods", errorNo + "__" + strMsg);
							DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this, R.string.http_error_service_client);
							rightTextBut.setClickable(true);
						}

						@Override
						public void onLoading(long count, long current) {

							DPLog.d("addGoods", current + "is current__" + count
									+ "_is count");
							super.onLoading(count, current);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							DPLog.d("AddGoods", t);
							DPGoodsResponse goodResponse = new DPGoodsResponse(
									t);
							if (goodResponse != null
									&& DPBaseResponse.differentResponse(
											goodResponse, DPAddGoodsActivity.this)) {
								// Code -13 means the goods number already exists. Any other valid
								// response stores goodsModel, starts the detail fetch and syncs
								// goods numbers.
								if (goodResponse.getCode() != -13) {
                                    if(goodResponse.getGood()!=null){
                                        goodsModel = goodResponse.getGood();
                                        if(null != goodsModel.getGoodId()){
                                            getGoodsDetailByGoodsId(goodResponse.getGood().getGoodId());
                                        }
                                        getGoodsNos();
                                    }

								} else {
									uiUtil.cancelNetLoadDialog();
									DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this, "该货号已经存在，请填写其他货号");

								}
							}
							uiUtil.cancelNetLoadDialog();
							rightTextBut.setClickable(true);
						}

						@Override
						public AjaxCallBack<String> progress(boolean progress,
															 int rate) {
							return super.progress(progress, rate);
						}
					}, DPAddGoodsActivity.class.getSimpleName(), this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this, "图片文件不存在，请重新选择图片");
			rightTextBut.setClickable(true);
		}
	}

	/**
	 * Saves an edit with cmd "saveGoods" as a plain request. The edited model supplies isNewGoods,
	 * hdGoodsId and goodId. colorJson and sizeJson come from the latest colorsizeToJsoon call, and
	 * the wholesale price is sent as both wholesalePrice and price. On success the model is
	 * updated with the new name, prices, images and inventory and returned under "model" with
	 * RESULT_OK; a rejected response shows "商品修改失败" (edit failed).
	 */
	private void editGoodsToService(String goodsNo, final String goodsName, String goodsOneTypeId,
                                    String goodsTwoTypeId, String goodsThreeTypeId, final String wholesalePrice,final String purchasePrice,final String retaiPrice,
                                    final long brandId, final long supplierId, final long yearId, final long seasonId, String goodsOpen,
                                    String priceOpen, final long sizeGroupId, String skuObj, final String inventory,final String priceGroup,
                                    final String goodsGroup,final String imgpath) {
	    try {
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", "saveGoods");
            arrayMD5.add("cmd=saveGoods");
            ajaxParams.put("token", DPSharedPreferences.getInstance(this)
                    .getStringDefaultValue("token"));
            arrayMD5.add("token="
                    + DPSharedPreferences.getInstance(this)
                    .getStringDefaultValue("token"));
            String time = DPResourceUtil
                    .getDateFormatString(new Date());
            ajaxParams.put("timeStamp", time);
            arrayMD5.add("timeStamp=" + time);
            ajaxParams.put("isNewGoods", model.getIsNewGoods()+"");
            arrayMD5.add("isNewGoods=" + model.getIsNewGoods());
            ajaxParams.put("hdGoodsId", model.getHdGoodsId() + "");
            arrayMD5.add("hdGoodsId=" + model.getHdGoodsId());
            ajaxParams.put("colors", colorJson + "");
            arrayMD5.add("colors=" + colorJson);
            ajaxParams.put("sizes", sizeJson + "");
            arrayMD5.add("sizes=" + sizeJson);
			ajaxParams.put("wholesalePrice", wholesalePrice);
			arrayMD5.add("wholesalePrice=" + wholesalePrice);

            ajaxParams.put("price", wholesalePrice);
            arrayMD5.add("price=" + wholesalePrice);
            if (yearId != -1) {
                ajaxParams.put("yearId", yearId + "");
                arrayMD5.add("yearId=" + yearId);
            }
            if (seasonId != -1) {
                ajaxParams.put("seasonId", seasonId + "");
                arrayMD5.add("seasonId=" + seasonId);
            }
            ajaxParams.put("sizeGroupId", sizeGroupId + "");
            arrayMD5.add("sizeGroupId=" + sizeGroupId);
            if (brandId != -1) {
                ajaxParams.put("brandId", brandId + "");
                arrayMD5.add("brandId=" + brandId);
            }

            if (supplierId != -1) {
                ajaxParams.put("supplierId", supplierId + "");
                arrayMD5.add("supplierId=" + supplierId);
            }

            if (!TextUtils.isEmpty(purchasePrice)) {
                ajaxParams.put("purchasePrice", purchasePrice);
                arrayMD5.add("purchasePrice=" + purchasePrice);
            }

            if (!TextUtils.isEmpty(retaiPrice)) {
                ajaxParams.put("retaiPrice", retaiPrice);
                arrayMD5.add("retaiPrice=" + retaiPrice);
            }

			// The goods number is sent as goodsNumber only when non-empty.
			if (!TextUtils.isEmpty(goodsNo)) {
				ajaxParams.put("goodsNumber", goodsNo);
				arrayMD5.add("goodsNumber=" + goodsNo);
			}

            ajaxParams.put("goodId", model.getGoodId());
            arrayMD5.add("goodId=" + model.getGoodId());
            ajaxParams.put("goodDesc", goodsName);
            arrayMD5.add("goodDesc=" + goodsName);
            ajaxParams.put("goodsOneTypeId", goodsOneTypeId);
            arrayMD5.add("goodsOneTypeId=" + goodsOneTypeId);
            ajaxParams.put("goodType", goodsTwoTypeId);
            arrayMD5.add("goodType=" + goodsTwoTypeId);
            ajaxParams.put("goodThreeType", goodsThreeTypeId);
            arrayMD5.add("goodThreeType=" + goodsThreeTypeId);
            ajaxParams.put("sku", skuObj);
            arrayMD5.add("sku=" + skuObj   );
            ajaxParams.put("goodsOpen", goodsOpen);
            arrayMD5.add("goodsOpen=" + goodsOpen);
            ajaxParams.put("priceOpen", priceOpen);
            arrayMD5.add("priceOpen=" + priceOpen);

            ajaxParams.put("pics", imgpath);
            arrayMD5.add("pics=" + imgpath);
			ajaxParams.put("inventory", inventory + "");
			arrayMD5.add("inventory=" + inventory);

			if (!TextUtils.isEmpty(priceGroup)) {
				ajaxParams.put("priceGroup", priceGroup);
				arrayMD5.add("priceGroup=" + priceGroup);
			}
			if (!TextUtils.isEmpty(goodsGroup)) {
				ajaxParams.put("goodsGroup", goodsGroup);
				arrayMD5.add("goodsGroup=" + goodsGroup);
			}
            uiUtil.showNetLoadDialog(this, getResources().getString(R.string.edit_goods_save_info));
            DPHttpUtils.getResponseContent(arrayMD5, "json",
                    ajaxParams, new AjaxCallBack<String>() {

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
                            uiUtil.cancelNetLoadDialog();
                            DPUIUtils.getInstance().showToast(
                                    DPAddGoodsActivity.this,
                                    R.string.http_error_service_client);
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
                            DPJsonOrXmlBaseResponse editGood = new DPJsonOrXmlBaseResponse(
                                    t);
                            if (editGood != null) {
                                if (!DPBaseResponse.differentResponse(
                                        editGood, DPAddGoodsActivity.this)) {
                                    DPUIUtils.getInstance()
                                            .showToast(getApplicationContext(),
                                                    "商品修改失败");
                                    rightTextBut.setClickable(true);

                                    return;
                                }

                                model.setGoodDesc(goodsName);
								if (!TextUtils.isEmpty(wholesalePrice)) {
									model.setWholesalePrice(Double.parseDouble(wholesalePrice));
									model.setPrice(Double.parseDouble(wholesalePrice));
								}
								if (!TextUtils.isEmpty(purchasePrice)) {
									model.setPurchasePrice(Double.parseDouble(purchasePrice));
								}
								if (!TextUtils.isEmpty(retaiPrice)) {
									model.setRetaiPrice(Double.parseDouble(retaiPrice));
								}
                                // The pics JSON just sent is parsed back, so the returned model
                                // lists the same images in the same order.
                                model.setImagesUrls(jsonToList(imgpath));
								model.setInventory(inventory);

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("model", model);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                DPAddGoodsActivity.this.finish();
                            }
                            rightTextBut.setClickable(true);
                        }

                        @Override
                        public AjaxCallBack<String> progress(boolean progress,
                                                             int rate) {
                            return super.progress(progress, rate);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Parses a pics JSON array back into image models, reading imgId and imgUrl with optString so
     * a missing key becomes "". Returns null for empty input or text that is not a JSON array.
     */
    private ArrayList<DPGoodsImageURLModel> jsonToList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONArray array = new JSONArray(json);
            if (array == null) {
                return null;
            }

            ArrayList<DPGoodsImageURLModel> list = new ArrayList<DPGoodsImageURLModel>();
            for (int i = 0; i < array.length();i ++) {
                JSONObject o = array.getJSONObject(i);
                if (o == null) {
                    continue;
                }

                DPGoodsImageURLModel m = new DPGoodsImageURLModel();
                m.setImgId(o.optString("imgId"));
                m.setImgUrl(o.optString("imgUrl"));

                list.add(m);
            }

            return list;
        }catch (Exception e) {}

        return null;
    }

    /**
     * Id arrays from the latest colorsizeToJsoon call, for example "[3,5]" and "[7,8]";
     * editGoodsToService sends them as colors and sizes.
     */
    private String colorJson,sizeJson;
    /**
     * Returns null when either list is null. Otherwise it stores the color ids in colorJson and
     * size ids in sizeJson, then builds one entry per color and size pair, color first. Colors 3
     * and 5 with sizes 7 and 8 give (3,7), (3,8), (5,7), (5,8). Each entry is
     * {"color","colorId","size","sizeId","number"}, with the number taken from skuInfoModels by
     * setSkuInventory.
     */
    private String colorsizeToJsoon(List<ColorEntity> colors,List<DPSizeModel> sizes){
        try {
            if (colors == null || sizes == null) {
                return null;
            }

            JSONArray array = new JSONArray();
            for (int i = 0; i < colors.size(); i++) {
                ColorEntity c = colors.get(i);
                if (c ==null) {
                    continue;
                }

                array.put(c.getColorId());
            }

            colorJson = array.toString();

            array = new JSONArray();
            for (int i = 0; i < sizes.size(); i++) {
                DPSizeModel s = sizes.get(i);
                if (s == null) {
                    continue;
                }

                array.put(s.getId());
            }

            sizeJson = array.toString();

            List<ColorSizeModel> cs = new ArrayList<ColorSizeModel>();
            for (int i = 0; i < colors.size(); i++) {
                ColorEntity c = colors.get(i);
                if (c ==null) {
                    continue;
                }

                for (int j = 0; j < sizes.size(); j++) {
                    DPSizeModel s = sizes.get(j);
                    if (s == null) {
                        continue;
                    }

                    ColorSizeModel m = new ColorSizeModel();
                    m.setColor(c.getColorName());
                    m.setColorId(c.getColorId());
                    m.setSize(s.getName());
                    m.setSizeId(s.getId());
                    cs.add(m);
                }
            }

            // Copies entered counts into matching pairs; pairs without a matching SKU keep
            // whatever number ColorSizeModel starts with.
            setSkuInventory(cs);

            array = new JSONArray();
            for (int i = 0; i < cs.size(); i++) {
                ColorSizeModel m = cs.get(i);
                if (m == null) {
                    continue;
                }

                JSONObject o = new JSONObject();
                o.put("color", m.getColor());
                o.put("colorId", m.getColorId());
                o.put("size", m.getSize());
                o.put("sizeId", m.getSizeId());
                o.put("number", m.getNumber());

                array.put(o);
            }

            return array.toString();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

	/**
	 * For each pair, takes the check count of the first SKU in skuInfoModels with the same size id
	 * and color id. Does nothing when no counts were entered.
	 */
	private void setSkuInventory(List<ColorSizeModel> cs) {
		if (cs == null || skuInfoModels == null) {
			return;
		}

		for (int i = 0; i < cs.size(); i++) {
			ColorSizeModel c = cs.get(i);
			if (c == null) {
				continue;
			}

			for (int j = 0; j < skuInfoModels.size(); j++) {
				DPGoodsSkuInfoModel m = skuInfoModels.get(j);
				if (m == null) {
					continue;
				}

				if (c.getSizeId() == m.getSizeId() && c.getColorId() == m.getColorId()) {
					c.setNumber(m.getCheckNum());
					break;
				}
			}
		}
	}

	/**
	 * Stock dialog for goods with one color and one size, titled with the color and size names.
	 * Width is 35/47 of the screen, so 1080 pixels give 804. The field starts at the current total
	 * and is capped at 9999 while typing. Confirming with 0 clears the counts and label; any other
	 * number adds one SKU to skuInfoModels, creating the list when null, and shows "共1色1码N件" (1
	 * color, 1 size, N pieces).
	 */
	private void showSingleIndevDialog(final ColorEntity color, final DPSizeModel size) {
		if (color == null || size == null) {
			return;
		}

		int width = getResources().getDisplayMetrics().widthPixels;
		width = width * 35 / 47;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);

		CustomDialog.Builder builder = new CustomDialog.Builder(this,params);

		View view = getLayoutInflater().inflate(R.layout.item_add_goods_indev_single, null);
		final EditText et = (EditText) view.findViewById(R.id.add_goods_indev_single_et);
		et.setText(inventory+"");
		et.setSelection(et.getText().toString().trim().length());
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				try {
					if (!TextUtils.isEmpty(s)) {
						// Typing 12345 resets the field to 9999 and shows a toast; the reset fires
						// the watcher again, but 9999 is not above the limit. A number too long
						// for int throws and is caught, leaving the text as typed.
						int indev = Integer.parseInt(s.toString());
						if (indev > 9999) {
							et.setText("9999");
							DPUIUtils.getInstance().showToast(DPAddGoodsActivity.this, "最大库存数量不能超过9999");
						}
					}

				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		builder.setTitleSize(17);
		builder.setTitle(color.getColorName()+size.getName());
		builder.setContentView(view);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (skuInfoModels == null) {
                            skuInfoModels = new ArrayList<DPGoodsSkuInfoModel>();
                        }

                        DPGoodsSkuInfoModel model = new DPGoodsSkuInfoModel();
                        model.setColorId(color.getColorId());
                        model.setColorName(color.getColorName());
                        model.setSizeId(size.getId());
                        model.setSizeName(size.getName());

                        int indev = 0;
                        // A blank field counts as 0, which clears any entered stock.
                        if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                            indev = Integer.parseInt(et.getText().toString()
                                    .trim());
                        }

                        inventory = indev;

                        model.setCheckNum(indev);
                        if (indev == 0) {
                            tvInventory.setText(null);
                            skuInfoModels = null;
                        }else {
                            skuInfoModels.add(model);
                            tvInventory.setText("共1色1码"+indev+"件");
                        }

                        dialog.cancel();
                    }
                });
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.createEdit().show();
	}
}
