/*
 * Shows a bottom sheet where the user enters quantities of one goods item for each color and size,
 * then returns the item to the caller. onCreate sizes the window, builds the views and requests
 * the goods detail by the goodId extra. On success, the SKU list goes into a DPSkuGoodsDataFilter;
 * its color list feeds the color grid, and its per-color SKU lists feed rows of editable size
 * counts. oneColorDifferentSizeList is the list the filter's map returns for the selected color,
 * so every count edit writes into that shared data and then runs showChangeDate to refresh the
 * totals, price and button states. Closing returns isAddShoppingCart false, and submitting returns
 * true with the model cut down to the SKUs that have a count.
 */
package com.dravelia.seller.activity.workbench;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPGoodsColorCountGridAdapter;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.datamodel.DPSkuColorDateModel;
import com.dravelia.seller.datamodel.DPSkuGoodsDataFilter;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

/**
 * Color switches reach this activity as CHANGE_COLOR messages posted to the public handler field,
 * which is an anonymous inner Handler.
 */
@SuppressLint("HandlerLeak")
public class DPValetOrderAddCartActivity extends Activity implements View.OnClickListener {
	/**
	 * Used as the log tag when the cursor drawable cannot be set on a count field.
	 */
	private static final String TAG = DPValetOrderAddCartActivity.class.getSimpleName();
	/** 加入购物车的隐藏区域 */
	private LinearLayout activityGoodsToShopingCartLL;
	/** 加入购物车的ScrollView */
	private ScrollView activityAddShoppingCartSv;
	/** 关闭当前界面的LinearLayout */
	private LinearLayout activityCloseActivity;
	/** 商品缩览图 */
	private ImageView addShoppingCartGoodsIconIv;
	/** 商品名称 */
	private TextView addShoppingCartGoodsNameTv;
	/** 商品货号 */
	private TextView addShoppingCartGoodsNoTv;
	/** 库存 */
	private TextView addShoppingCartGoodsCountTv;
	/** 动态生成颜色的GridView */
	private DPNoScrollGridView addGoodsToShoppingCartColorNGV;
	/** 减少选择商品数量的ImageView */
	private ImageView deleteSelectGoodsCountIv;
	/** 增加选择商品数量的ImageView */
	private ImageView addSelectGoodsCountIv;
	/** 详情添加到购物车的按钮 */
	private Button activityDpaddGoodsToCartBuyBottomBtn;
	/** 本地数据库 */
	private FinalDb finalDb;
	/**
	 * Loaded in onCreate from the white color resource; no other shown code reads it.
	 */
	private ColorStateList clickOkColor;
	/**
	 * Loaded in onCreate from the grey color resource; no other shown code reads it.
	 */
	private ColorStateList clickNoColor;
	/** 当前颜色下不同尺码的商品列表 */
	private ArrayList<DPGoodsSkuModel> oneColorDifferentSizeList;
	/** 某种商品所有的颜色的列表 */
	private ArrayList<DPKeyValueModel<DPSkuColorDateModel, Boolean>> colorGoodsList;

	/** 动态生成颜色的gridview的适配器 */
	private DPGoodsColorCountGridAdapter colorGridAdapter;
	/** 当前选中颜色的adapter */
	private int currentAdapter = 0;
	/** ScrollView 中加入不同尺寸的LinearLayout */
	private LinearLayout addDifferentSizeGoodsLL;
	/** 商品编号 */
	private String goodId;
	/** 不同颜色中不同尺寸的总数 */
	private int differentColorDifferentSizeGoodsCount;
	/** 购物车的所有物品的总数 */
	private TextView addShopCartTotalGoodsCountTv;
	/** 购物车里面的所有物品的价格 */
	private TextView addShopCartTotalGoodsMoneyTv;	
	/** 所有商品的数据模型 */
	private DPGoodsModel newGoodsModel;
	/** sku颜色模型  */
	private DPSkuColorDateModel colorDateModel;
	/** 筛选模型过滤后的方法 */
	public DPSkuGoodsDataFilter skuDataFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpadd_goods_to_shopping_cart);
		// Sizes the window before anything is drawn, so the layout is laid out in the bottom sheet
		// area.
		setWindowPositionAndSize();
		clickOkColor = getResources().getColorStateList(R.color.white);
		clickNoColor = getResources().getColorStateList(R.color.grey);
		// May be null if the caller did not supply the extra; it is passed to the request
		// unchanged.
		goodId = getIntent().getStringExtra("goodId");
		// Views must exist before the request starts, because the success callback writes straight
		// into them.
		initUI();
		// The token comes from shared preferences and the timestamp is the current date formatted
		// by DPResourceUtil.
		getGoodsDetailByGoodsId(goodId, DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
	}

	/**
	 * 初始化各个View
	 */
	private void initUI() {
		activityGoodsToShopingCartLL = (LinearLayout) findViewById(R.id.activity_dp_goods_to_shoping_cart_ll);
		activityAddShoppingCartSv = (ScrollView) findViewById(R.id.activity_add_shopping_cart_sv);
		activityCloseActivity = (LinearLayout) findViewById(R.id.activity_close_activity);
		addShoppingCartGoodsIconIv = (ImageView) findViewById(R.id.add_shopping_cart_goods_icon_iv);
		// Center crop fills the thumbnail box and trims whatever overflows.
		addShoppingCartGoodsIconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addShoppingCartGoodsNameTv = (TextView) findViewById(R.id.add_shopping_cart_goods_name_tv);
		addShoppingCartGoodsNoTv = (TextView) findViewById(R.id.add_shopping_cart_goods_no_tv);
		addShoppingCartGoodsCountTv = (TextView) findViewById(R.id.add_shopping_cart_goods_count_tv);
		addGoodsToShoppingCartColorNGV = (DPNoScrollGridView) findViewById(R.id.activity_dpadd_goods_to_shopping_cart_color_ngv);
		addDifferentSizeGoodsLL = (LinearLayout) findViewById(R.id.add_different_size_goods_ll);
		deleteSelectGoodsCountIv = (ImageView) findViewById(R.id.delete_select_goods_count_iv);
		addSelectGoodsCountIv = (ImageView) findViewById(R.id.add_select_goods_count_iv);
		addShopCartTotalGoodsMoneyTv = (TextView) findViewById(R.id.add_shop_cart_total_goods_money);
		addShopCartTotalGoodsCountTv = (TextView) findViewById(R.id.add_shop_cart_total_goods_count);
		activityDpaddGoodsToCartBuyBottomBtn = (Button) findViewById(R.id.activity_dpadd_goods_to_cart_buy_bottom_btn);
		// Kept for updateGoodsImageUrlsDb, which rewrites the stored image URLs after each
		// successful load.
		finalDb = DPDatabase.getInstance(this);

		activityCloseActivity.setOnClickListener(this);
		deleteSelectGoodsCountIv.setOnClickListener(this);
		addSelectGoodsCountIv.setOnClickListener(this);
		activityDpaddGoodsToCartBuyBottomBtn.setOnClickListener(this);
		// A tap on the outer area only hides the keyboard, as handled in onClick.
		activityGoodsToShopingCartLL.setOnClickListener(this);
		// Returns false so the ScrollView still scrolls; the listener only hides the keyboard as a
		// side effect.
		activityAddShoppingCartSv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_dp_goods_to_shoping_cart_ll:
			hideSoftInput();
			break;
		case R.id.activity_close_activity:
			// 传回一个当前对象,表明是否添加到购物车变为false
			Intent intent = new Intent();
			// Before the detail response arrives the model is null, so the result then carries
			// only the flag.
			if (newGoodsModel != null) {
				intent.putExtra("goodsModel", newGoodsModel);
			}
			intent.putExtra("isAddShoppingCart", false);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.delete_select_goods_count_iv:
			deleteEverySizeGoodsCount();
			break;
		case R.id.add_select_goods_count_iv:
			addEverySizeGoodsCount();
			break;
		case R.id.activity_dpadd_goods_to_cart_buy_bottom_btn:
			// 传回一个当前对象,表明是否添加到购物车变为true
			Intent intent1 = new Intent();
			if (newGoodsModel != null) {
				// getSuitableGoodsModel replaces the sku list on newGoodsModel itself, so the
				// object that is returned is that same model, now holding only the selected SKUs.
				intent1.putExtra("goodsModel", getSuitableGoodsModel(newGoodsModel));
			}
			intent1.putExtra("isAddShoppingCart", true);
			setResult(RESULT_OK, intent1);
			finish();
			break;
		}
	}

	/**
	 * 遍历获取最终结果商品
	 */
	private DPGoodsModel getSuitableGoodsModel(DPGoodsModel goodsModelForAdd) {
		// Builds a fresh SKU copy for each size of each color, copying color, code, id, size and
		// selected count, and keeps only those with a count above zero. For example, red S=2, red
		// M=0 and blue L=1 give two SKUs: red S and blue L.
		ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
		// 遍历每个颜色所有Sku
		for (int i = 0; i < skuDataFilter.getColorList().size(); i++) {
			// Reassigns the shared colorDateModel on each pass, so it ends on the last color; the
			// handler sets it again on the next color switch.
			colorDateModel = colorGridAdapter.getGridList().get(i).getKey();
			for (int j = 0; j < skuDataFilter.getSkuDataMap().get(colorDateModel).size(); j++) {
				DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
				skuModel.setSkuColor(skuDataFilter.getSkuDataMap().get(colorDateModel).get(j).getSkuColor());
				skuModel.setSkuCode(skuDataFilter.getSkuDataMap().get(colorDateModel).get(j).getSkuCode());
				skuModel.setSkuId(skuDataFilter.getSkuDataMap().get(colorDateModel).get(j).getSkuId());
				skuModel.setSkuSize(skuDataFilter.getSkuDataMap().get(colorDateModel).get(j).getSkuSize());
				skuModel.setSelectNum(skuDataFilter.getSkuDataMap().get(colorDateModel).get(j).getSelectNum());
				if (skuModel.getSelectNum() > 0) {
					skuModels.add(skuModel);
				}
			}
		}
		// The full SKU list on the model is replaced, so only the selected sizes go back to the
		// caller.
		goodsModelForAdd.setSku(skuModels);
		return goodsModelForAdd;
	}

	/**
	 * 增长每个尺码商品的数量
	 */
	private void addEverySizeGoodsCount() {
		// 添加前判断是否超出商品库存
		if (newGoodsModel != null && colorGoodsList != null && newGoodsModel.getInventory() != null && !"".equals(newGoodsModel.getInventory())) {
			// Integer.parseInt throws NumberFormatException if the inventory text is not a whole
			// number.
			int inventory = Integer.parseInt(newGoodsModel.getInventory());
			// The plus button adds one to every size of the current color, so the check adds the
			// number of sizes to the current total. Example: total 8, three sizes, inventory 10
			// gives 11 > 10, so the dialog shows and nothing changes.
			if (getTotalGoodsCount(colorGoodsList) + oneColorDifferentSizeList.size() > inventory) {
				showErrorDialog();
				return;
			}
		}
		if (oneColorDifferentSizeList != null) {
			for (int i = 0; i < oneColorDifferentSizeList.size(); i++) {
				// The field serves only as a temporary holder for the count being incremented.
				differentColorDifferentSizeGoodsCount = oneColorDifferentSizeList.get(i).getSelectNum();
				differentColorDifferentSizeGoodsCount++;
				oneColorDifferentSizeList.get(i).setSelectNum(differentColorDifferentSizeGoodsCount);
			}
		}
		// 显示添加商品之后金额的变化
		showChangeDate();
		if (oneColorDifferentSizeList != null) {
			// 初始化每组商品
			addDifferentSizeGoodsContainer(oneColorDifferentSizeList);
		}
	}

	/**
	 * 减小每个尺码商品的数量
	 */
	private void deleteEverySizeGoodsCount() {
		// Each size drops by one but stops at zero, so counts 2, 0, 1 become 1, 0, 0. There is no
		// inventory check because counts only go down.
		if (oneColorDifferentSizeList != null) {
			for (int i = 0; i < oneColorDifferentSizeList.size(); i++) {
				differentColorDifferentSizeGoodsCount = oneColorDifferentSizeList.get(i).getSelectNum();
				if (differentColorDifferentSizeGoodsCount > 0) {
					differentColorDifferentSizeGoodsCount--;
				}
				oneColorDifferentSizeList.get(i).setSelectNum(differentColorDifferentSizeGoodsCount);
			}
		}
		// 显示删除商品之后金额的变化
		showChangeDate();
		if (oneColorDifferentSizeList != null) {
			// 初始化每组商品
			addDifferentSizeGoodsContainer(oneColorDifferentSizeList);
		}
	}

	/**
	 * 点击数量按钮,显示内容的变化
	 */
	@SuppressLint("ResourceAsColor")
	private void showChangeDate() {
		// 跟换当前颜色的商品数量
		if (oneColorDifferentSizeList != null) {
			// Stores the current color's sum of sizes on its grid entry. This must come before the
			// total below, because getTotalGoodsCount adds up these per-color values and does not
			// recount the SKUs.
			colorGoodsList.get(currentAdapter).getKey().setColorGoodsCount(getDifferentColorDifferentSizeCount(oneColorDifferentSizeList));
			colorGridAdapter.notifyDataSetChanged();
		}
		if (colorGoodsList != null) {
			// getTotalGoodsCount also enables or disables the submit button, depending on whether
			// the total is above zero.
			addShopCartTotalGoodsCountTv.setText(String.valueOf(getTotalGoodsCount(colorGoodsList)));
		}
		// Price is the unit price times the total count across all colors. For example, 3 items at
		// 59.5 show as "￥ 178.50".
		addShopCartTotalGoodsMoneyTv.setText("￥" + " " + String.format("%.2f", getTotalGoodsPrice()));
	}

	/**
	 * 点击不同的颜色,根据颜色切换商品规格
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Gridview中点击事件
			case DPConstants.CHANGE_COLOR:
				Bundle currentBundle = msg.getData();
				// nowPosition is the index into the grid list; it also becomes the index used by
				// showChangeDate.
				currentAdapter = currentBundle.getInt("nowPosition");
				if (currentBundle != null) {
					colorDateModel = colorGridAdapter.getGridList().get(currentAdapter).getKey();
				}
				// 点击不同的颜色,根据颜色切换尺寸
				oneColorDifferentSizeList = skuDataFilter.getSkuDataMap().get(colorDateModel);
				if (oneColorDifferentSizeList != null) {
					// 初始化每组商品
					addDifferentSizeGoodsContainer(oneColorDifferentSizeList);
				}
				// 切换颜色判断商品数量的减号按钮
				if (getDifferentColorDifferentSizeCount(oneColorDifferentSizeList) == 0) {
					deleteSelectGoodsCountIv.setBackgroundResource(R.drawable.delete_goods_count_no);
					deleteSelectGoodsCountIv.setClickable(false);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput() {
		// Uses the focused view's window token; nothing happens when no view has focus.
		View view = getCurrentFocus();
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null && view != null) {
			mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 初始化网络请求的数据
	 */
	private void showGoodsColorAndSizeDate() {
		if (newGoodsModel != null) {
			// Shows the first image URL, with the same placeholder while loading and on failure.
			FinalBitmap.create(DPValetOrderAddCartActivity.this).configLoadingImage(R.drawable.goods_images_bg).configLoadfailImage(R.drawable.goods_images_bg).display(addShoppingCartGoodsIconIv, newGoodsModel.getImagesUrls().get(0).getImgUrl());
			addShoppingCartGoodsNameTv.setText(newGoodsModel.getGoodDesc());
			addShoppingCartGoodsNoTv.setText("货号：" + newGoodsModel.getGoodNo());
			addShoppingCartGoodsCountTv.setText("库存：" + newGoodsModel.getInventory());
		}
		// 初始化颜色选择
		colorGridAdapter = new DPGoodsColorCountGridAdapter(DPValetOrderAddCartActivity.this);
		addGoodsToShoppingCartColorNGV.setAdapter(colorGridAdapter);
		if (colorGoodsList != null) {
			colorGridAdapter.setGridList(colorGoodsList);
		}
		colorGridAdapter.notifyDataSetChanged();
		activityDpaddGoodsToCartBuyBottomBtn.setText("提交购物车");

		// The starting color is the one the filter reported in the success callback, and its sizes
		// become the current list.
		if (colorDateModel != null) {
			oneColorDifferentSizeList = skuDataFilter.getSkuDataMap().get(colorDateModel);
		}
		// 初始化每组商品
		if (oneColorDifferentSizeList != null) {
			addDifferentSizeGoodsContainer(oneColorDifferentSizeList);
		}
	}

	/**
	 * 当前颜色不同尺码的商品显示容器
	 */
	private void addDifferentSizeGoodsContainer(final ArrayList<DPGoodsSkuModel> sizeList) {
		// 清空容器内容
		addDifferentSizeGoodsLL.removeAllViews();
		// One row per SKU: the size label takes the remaining width (weight 1), and the count
		// field has a fixed size of 120 by 30 dp.
		for (int i = 0; i < sizeList.size(); i++) {
			// A final copy of the index, so the watcher below can write back to the right SKU.
			final int currentPosition = i;
			LinearLayout bigLL = new LinearLayout(this);
			bigLL.removeAllViews();
			LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bigLL.setBackgroundColor(Color.parseColor("#ffffff"));
			bigLL.setLayoutParams(paramsll);
			bigLL.setPadding(DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 10));
			bigLL.setOrientation(LinearLayout.HORIZONTAL);
			bigLL.setGravity(Gravity.CENTER_VERTICAL);
			// 前面的textview
			TextView goodsNumText = new TextView(this);
			LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsText.weight = 1;
			goodsNumText.setLayoutParams(paramsText);
			goodsNumText.setText(sizeList.get(i).getSkuSize());
			goodsNumText.setTextColor(Color.parseColor("#353535"));
			goodsNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			goodsNumText.setPadding(DPCommonMethod.dip2px(this, 10), DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 0));

			bigLL.addView(goodsNumText);
			// 后面的editText
			final EditText goodsDifferentSizeGoodsCountEt = new EditText(this);
			LinearLayout.LayoutParams paramsEditText = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(this, 120), DPCommonMethod.dip2px(this, 30));
			paramsEditText.weight = 0;
			paramsEditText.rightMargin = 30;
			goodsDifferentSizeGoodsCountEt.setLayoutParams(paramsEditText);
			goodsDifferentSizeGoodsCountEt.setPadding(DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 0));
			// A zero count stays empty and shows the "0" hint. The text is set before the watcher
			// is attached, so filling the field does not trigger it.
			if (sizeList.get(currentPosition).getSelectNum() != 0) {
				goodsDifferentSizeGoodsCountEt.setText(sizeList.get(currentPosition).getSelectNum() + "");
			}
			goodsDifferentSizeGoodsCountEt.setHint("0");
			goodsDifferentSizeGoodsCountEt.setHintTextColor(Color.parseColor("#9d9d9d"));
			goodsDifferentSizeGoodsCountEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// Four digits cap input at 9999, so Integer.parseInt below always fits in an int.
			goodsDifferentSizeGoodsCountEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			goodsDifferentSizeGoodsCountEt.setBackgroundResource(R.drawable.goods_sizecolor_bgs);
			goodsDifferentSizeGoodsCountEt.setSingleLine(true);
			// Numeric input type, so the keyboard offers digits only.
			goodsDifferentSizeGoodsCountEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);// 控制只能输入数字
			goodsDifferentSizeGoodsCountEt.setGravity(Gravity.CENTER);
			goodsDifferentSizeGoodsCountEt.setTextColor(Color.parseColor("#353535"));
			// Sets the cursor drawable through the private TextView field mCursorDrawableRes. If
			// reflection fails, the error is only logged and the platform cursor is kept.
			try {
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
				f.setAccessible(true);
				f.set(goodsDifferentSizeGoodsCountEt, R.drawable.edittext_cursor);
			} catch (Exception e) {
				DPLog.i(TAG, e.toString());
			}
			bigLL.addView(goodsDifferentSizeGoodsCountEt);
			// 编辑框内容变化监听
			goodsDifferentSizeGoodsCountEt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Clearing the field counts as zero.
					if (s == null || s.toString().trim().length() == 0) {
						sizeList.get(currentPosition).setSelectNum(0);
					} else {
						// Projected total = current total - this size's stored count + typed
						// value. The total still holds the old value, because showChangeDate has
						// not run yet for this edit.
						if (newGoodsModel.getInventory() != null && !"".equals(newGoodsModel.getInventory()) && getTotalGoodsCount(colorGoodsList) - sizeList.get(currentPosition).getSelectNum() + Integer.parseInt(s.toString()) > Integer.parseInt(newGoodsModel.getInventory())) {
							showErrorDialog();
							// Clamps to whatever inventory remains for this size. Example:
							// inventory 10, total 7 with this size at 2, and the user types 9: 7 -
							// 2 + 9 = 14 > 10, so the field is set to 10 - (7 - 2) = 5.
							int newSizeGoodCount = Integer.parseInt(newGoodsModel.getInventory()) - (getTotalGoodsCount(colorGoodsList) - sizeList.get(currentPosition).getSelectNum());
							// setText runs this watcher again with the clamped value. That value
							// passes the check (7 - 2 + 5 = 10), so it is stored; the next
							// statement stores it once more.
							goodsDifferentSizeGoodsCountEt.setText(newSizeGoodCount + "");
							sizeList.get(currentPosition).setSelectNum(newSizeGoodCount);
						} else {
							sizeList.get(currentPosition).setSelectNum(Integer.parseInt(s.toString()));
						}
					}
					// 数据的更新
					showChangeDate();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			addDifferentSizeGoodsLL.addView(bigLL);
		}

	}

	/**
	 * 计算当前添加的商品颜色不同,尺寸相同的数目
	 */
	private int getDifferentColorDifferentSizeCount(ArrayList<DPGoodsSkuModel> differentColorSameSizeGoodsModel) {
		// Sums the selected counts of the given sizes, so 2 + 0 + 3 gives 5. As a side effect it
		// enables the minus button only when the sum is above zero.
		int differentColorTotalGoodsCount = 0;
		for (int i = 0; i < differentColorSameSizeGoodsModel.size(); i++) {
			differentColorTotalGoodsCount += differentColorSameSizeGoodsModel.get(i).getSelectNum();
		}
		// 遍历完成后判断当前数量是否为0,为0的话减号按钮不可点击
		if (differentColorTotalGoodsCount == 0) {
			deleteSelectGoodsCountIv.setBackgroundResource(R.drawable.delete_goods_count_no);
			deleteSelectGoodsCountIv.setClickable(false);
		} else {
			deleteSelectGoodsCountIv.setBackgroundResource(R.drawable.delete_goods_count);
			deleteSelectGoodsCountIv.setClickable(true);
		}
		return differentColorTotalGoodsCount;
	}

	/**
	 * 计算所有颜色的商品总数,并设置提交按钮的状态
	 */
	private int getTotalGoodsCount(ArrayList<DPKeyValueModel<DPSkuColorDateModel, Boolean>> totalColorsGoodsList) {
		// Adds up the cached per-color counts, not the SKU counts. It is accurate only after
		// showChangeDate has written the current color's count. It also sets the submit button's
		// background, clickability and enabled state from the sum.
		int totalGoodsCount = 0;
		for (int i = 0; i < totalColorsGoodsList.size(); i++) {
			totalGoodsCount += totalColorsGoodsList.get(i).getKey().getColorGoodsCount();
		}
		if (totalGoodsCount > 0) {
			activityDpaddGoodsToCartBuyBottomBtn.setBackgroundResource(R.drawable.add_shoppingcart_ok_click);
			activityDpaddGoodsToCartBuyBottomBtn.setClickable(true);
			activityDpaddGoodsToCartBuyBottomBtn.setEnabled(true);
		} else {
			activityDpaddGoodsToCartBuyBottomBtn.setBackgroundResource(R.drawable.add_shoppingcart_no_click);
			activityDpaddGoodsToCartBuyBottomBtn.setClickable(false);
			activityDpaddGoodsToCartBuyBottomBtn.setEnabled(false);
		}
		return totalGoodsCount;
	}

	/**
	 * 计算当前商品的总价
	 */
	private double getTotalGoodsPrice() {
		double totalGoodsPrice = 0;
		if (newGoodsModel != null && colorGoodsList != null) {
			// Assumes one unit price for every color and size.
			totalGoodsPrice = newGoodsModel.getPrice() * getTotalGoodsCount(colorGoodsList);
		}
		return totalGoodsPrice;
	}

	/**
	 * 商品库存不足对话框
	 */
	private void showErrorDialog() {
		// The only button closes the dialog; the counts are left as they were before the rejected
		// change.
		DPUIUtils.getInstance().showOKDialog(this, "商品库存不足，请修改商品库存", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnvalue = true;
		switch (item.getItemId()) {
		// The home button returns the same result as the close area: the model if loaded, and
		// isAddShoppingCart false.
		case android.R.id.home:
			Intent intent = new Intent();
			if (newGoodsModel != null) {
				intent.putExtra("goodsModel", newGoodsModel);
			}
			intent.putExtra("isAddShoppingCart", false);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			returnvalue = super.onOptionsItemSelected(item);
			break;
		}
		return returnvalue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code 1003 also closes this screen.
		if (resultCode == RESULT_OK && requestCode == 1003) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 请求商品详情接口
	 */
	protected void getGoodsDetailByGoodsId(String goodsId, String token, String timeStamp) {
		// Each parameter is also added as a "key=value" string to a list that is handed to
		// DPHttpUtils together with the params.
		final ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getGoodsById");
		arrayMD5.add("cmd=" + "getGoodsById");
		ajaxParams.put("goodId", goodsId);
		arrayMD5.add("goodId=" + goodsId);
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			// These overrides only call the superclass.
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
				DPUIUtils.getInstance().showToast(DPValetOrderAddCartActivity.this, "获取商品信息失败");
				finish();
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
				DPGoodsResponse goodResponse = new DPGoodsResponse(t);
				// The rest runs only when DPBaseResponse.differentResponse accepts the response.
				if (goodResponse != null && DPBaseResponse.differentResponse(goodResponse, DPValetOrderAddCartActivity.this)) {
					newGoodsModel = goodResponse.getGood();
					if (newGoodsModel != null) {
						// With no SKU list, no filter is built; the color list then stays null and
						// the grid shows no colors.
						if (newGoodsModel.getSku() != null) {
							// 生成不同尺码,不同颜色的商品条目
							skuDataFilter = new DPSkuGoodsDataFilter(newGoodsModel.getSku());
						}
						if (skuDataFilter != null) {
							// 生成不同颜色的条目list
							colorDateModel = skuDataFilter.getSkuColorDateModel();
							colorGoodsList = skuDataFilter.getColorList();
						}
					}
					// 显示颜色和尺寸选择
					showGoodsColorAndSizeDate();
					// 更新商品图片的地址至本地数据库
					updateGoodsImageUrlsDb();
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

	/**
	 * 更新商品信息到数据库
	 */
	private void updateGoodsImageUrlsDb() {
		DPNewGoodsDetailModel goodsSimpleModel = new DPNewGoodsDetailModel();
		// The goodId value is quoted and escaped with sqlEscapeString before it is put into the
		// where clause.
		String goodIdWhere = "goodId = " + DatabaseUtils.sqlEscapeString(String.valueOf(newGoodsModel.getGoodId()));
		// The table name is "goods" plus the stored login name. The first matching row is read so
		// it can be updated.
		goodsSimpleModel = finalDb.findAllChatByWhere(DPNewGoodsDetailModel.class, "goods" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"), goodIdWhere).get(0);
		goodsSimpleModel.setImagesUrls(newGoodsModel.getImagesUrls());
		// The stored main image becomes the first URL of the new list.
		goodsSimpleModel.setImageUrl(newGoodsModel.getImagesUrls().get(0).getImgUrl());
		finalDb.updateChat(goodsSimpleModel, "goods" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"), goodIdWhere);
	}

	/**
	 * 设置窗口大小和位置
	 */
	private void setWindowPositionAndSize() {
		// 获取Window管理器对象
		WindowManager windowManager = getWindowManager();
		Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
		// 获取对话框当前的参数
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window takes 80% of the screen height and the full width, anchored to the bottom; a
		// 1920 px tall screen gives 1536 px.
		params.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		params.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
		params.alpha = 1f; // 设置透明度
		params.dimAmount = 0.6f; // 设置黑暗度
		getWindow().setAttributes(params); // 设置生效
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This method only sees touches that no child view consumed.
		float downOfLlY = event.getY();
		// A touch whose y value is below 220 in this window's coordinates closes the screen with
		// isAddShoppingCart false, the same result as the close area.
		if (downOfLlY < 220) {
			Intent intent = new Intent();
			if (newGoodsModel != null) {
				intent.putExtra("goodsModel", newGoodsModel);
			}
			intent.putExtra("isAddShoppingCart", false);
			setResult(RESULT_OK, intent);
			finish();
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
