/*
 * Edits an existing goods item whose id arrives as the "goodsId" intent extra. onCreate loads
 * customer groups and the category tree from cache files or helper requests, then asks the server
 * for the item's detail, and the reply fills the form, both visibility labels and the picture
 * grid. The category, visibility, camera and album pickers report back through onActivityResult,
 * and album pictures return through the handler once processed. Saving checks the form and builds
 * the group JSON and file array; any files are uploaded first, and only then is saveGoods sent. An
 * accepted save hands the edited values back with RESULT_OK, and each way out asks for
 * confirmation first.
 */
package com.dravelia.seller.activity.goods;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPAddGoodsPicsAdapter;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 编辑热点商品
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class DPEditHDGoodsActivity extends DPParentActivity {

	// Also passed as the tag when album pictures are handed to DPCommonMethod for compression.
	public static final String TAG = DPEditHDGoodsActivity.class
			.getSimpleName();

	// Read from the "goodsId" extra in onCreate; sent as goodId on both the detail and the save
	// request and returned in the result intent.
	private String HDGoodsId;

	private EditText inputHdGoodsNoEt;
	private EditText inputHdGoodsDescEt;
	private EditText hdGoodsPriceEt;
	private TextView hdGoodsPriceVisualRangeTv;// 商品价格的可见范围
	private LinearLayout hdGoodsCheckInventoryLl;// 查看商品库存

	// Shared singleton through which every loading and confirm dialog here is shown and cancelled,
	// including the progress text the handler rewrites.
	public static DPUIUtils uiUtil = DPUIUtils.getInstance();
	// 分类
	private TextView hdGoodsCategoryTv;

	// 可见范围
	private TextView hdGoodsVisibleRangeTv;

	/**
	 * 拍照或从相册选择图片使用的变量 mSavePath，图片保存的大图路径;pathCover，图片保存的缩略图路径
	 */
	private String pathCover = null, mSavePath = null;

	// Declared but not read anywhere in this class.
	public ArrayList<DPGoodsTypeCountModel> typeDataList;

	// Rebuilt each time goodsPicsList is replaced or grown, so the grid always shows the list's
	// current contents.
	private DPAddGoodsPicsAdapter goodsImagesAdapter;
	private DPNoScrollGridView hdGoodsPictureGridView;

	private String goodsNo;// 商品编号
	private String goodsDesc;// 商品描述信息
	private String goodsPrice;// 商品价格
	// Built from goodsPicsList by prepareEditGoodsSuccess; a non-empty array makes the save button
	// upload before saving.
	private File[] picFiles;

	// Starts empty in initGridView and is replaced by the detail reply. Picture entries have
	// isType 1, and the add tile that getPicByPath appends has isType 0.
	private ArrayList<DPGoodsImageURLModel> goodsPicsList;// 添加的时候显示图片的List
	// JSON text built from goodsPicsList and imagelist just before saveGoods, and sent as the pics
	// parameter.
	private String picsString;

	// 商品分类
	private String goodsCategoryId;
	// May be null; the save then leaves out goodThreeType entirely.
	private String threeGoodsCategoryId;

	// Selected groups for goods visibility, filled from the detail reply or the picker and
	// serialized into openUsers before saving.
	private ArrayList<DPSelectClientVisibleRangeModel> groupsList;// 可见将不可见人的客户数据
	// Holds "open", "groups" or "block"; saved as goodsOpen, and only "groups" also adds
	// goodsGroup.
	private String visibleRange = "open";// 商品的可见范围,默认为所有人可见

	// 商品价格的可见范围
	private ArrayList<DPSelectClientVisibleRangeModel> groupsPriceList;// 价格可见或不可见人的客户数据
	// Same three values as visibleRange; only "groups" adds priceGroup to the save request.
	private String priceVisibleRange = "open";// 默认价格的可见范围,默认为所有人可见

	// JSON built from groupsList in prepareEditGoodsSuccess and sent as goodsGroup.
	private String openUsers;
	// JSON built from groupsPriceList in prepareEditGoodsSuccess and sent as priceGroup.
	private String priceGroup;

	// 获取所有父/二/三级分类返回json，用于编辑热点商品，供本地查询
	private String goodsAllTypeJson;
	// Category tree handed to DPAddOrEditGoodsHelp when the detail is shown; stays null if no
	// source supplied it.
	private ArrayList<DPGoodsCategoryModel> parentTypeDataList = null;

	// Every customer group with its name; used to turn the group ids in the detail reply into the
	// comma-separated labels. When null, the labels stay empty.
	private ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList;
	// Raw text read from the per-login group cache file.
	private String clientCacheStringJson;

	// Written only in the save reply, just before it is put into the result intent.
	private boolean isGoodsTypeChange; // 是否修改了商品分类
	// 是否批发商品
	private String goodsPriceType = "wholesale";
	// 编辑商品接口所需访问参数(商品价格的可见范围、商品可见范围)获取将见不可见人群名字，用逗号分隔
	private String visibleRangeClientName = "";
	// Built from group names during the detail load, or taken from the price picker reply.
	private String priceVisibleRangeClientName = "";
	private ArrayList<String> haveSelectedUrls;// 选择图片之后返回的路径
	// Set by the detail reply; the inventory screen and the save reply read it afterwards.
	private DPGoodsModel HDgoodsModel;
	// Image URLs returned by an accepted upload; stays null when a save needs no upload.
	private ArrayList<DPGoodsImageURLModel> imagelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar is set up before setContentView; rightButtonAndRightViewModel supplies
		// the rightTextBut used below.
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel(
					DPResourceUtil.getString(this, R.string.edit_goods),
					R.string.save, false);

		}
		setContentView(R.layout.activity_dpadd_or_edit_hd_goods);
		HDGoodsId = getIntent().getStringExtra("goodsId");
		// Views must be bound before anything writes to them, so initUi follows setContentView.
		initUi();

		// 读取客户分组和商品分类数据
		readClientSourceData();
		readGoodsAllTypeData();

		initGridView();
		// initGridView runs first so the grid has an adapter and its click handling before the
		// reply replaces the list.
		getHDGoodsDetail(HDGoodsId);

		// 保存修改按钮
		rightTextBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled straight away so that repeated taps cannot start a second upload or
				// save. Every failure path below turns it back on.
				rightTextBut.setClickable(false);
				// Reads and checks the form and builds picFiles, openUsers and priceGroup, which
				// the branches below read.
				boolean isprePareSucess = prepareEditGoodsSuccess();
				if (!isprePareSucess) {
					rightTextBut.setClickable(true);
				}
				// 判断是否需要先上传图片还是直接保存商品
				if (isprePareSucess) {

					// When there are files, the save runs from the upload's success callback with
					// the returned URLs. Otherwise the pics JSON is built now from the list and
					// whatever imagelist holds.
					if (picFiles.length > 0) {
						// 图片处理
						showLoadingProgress(DPEditHDGoodsActivity.this,
								R.string.dp_loading_tips);
						try {
							startUploadGoodsPics(DPSharedPreferences
									.getInstance(DPEditHDGoodsActivity.this)
									.getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()),
									picFiles);
						} catch (FileNotFoundException e) {
							DPLog.d("DPAddOrEditGoodsActivity", e.toString());
							// A missing file ends the attempt: the dialog closes and the button
							// works again.
							uiUtil.cancelNetLoadDialog();
							rightTextBut.setClickable(true);
						}
					} else {
						showLoadingProgress(DPEditHDGoodsActivity.this,
								R.string.dp_loading_tips);
						picsString = DPAddOrEditGoodsHelp
								.constructEditGoodsPicsJsonStr(goodsPicsList,
										imagelist);
						setEditGoodsMethod(DPSharedPreferences.getInstance(
								DPEditHDGoodsActivity.this)
								.getStringDefaultValue("token"),
								DPResourceUtil.getDateFormatString(new Date()),
								HDGoodsId, goodsDesc, goodsPrice,
								priceVisibleRange, priceGroup, visibleRange,
								openUsers, goodsCategoryId,
								threeGoodsCategoryId, picsString, goodsPriceType);
					}
				}
			}
		});
	}

	private void initUi() {

		// 热点商品选择的照片
		hdGoodsPictureGridView = (DPNoScrollGridView) findViewById(R.id.activity_dpadd_or_edit_hd_goods_gridview);
		inputHdGoodsNoEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_hd_goods_no_et);
		inputHdGoodsDescEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_hd_goods_desc_et);
		hdGoodsPriceEt = (EditText) findViewById(R.id.activity_add_or_edit_hd_goods_wholesale_price_et);
		hdGoodsPriceVisualRangeTv = (TextView) findViewById(R.id.change_hd_goods_price_visual_range);
		hdGoodsCheckInventoryLl = (LinearLayout) findViewById(R.id.hd_goods_check_inventory_ll);
		hdGoodsCategoryTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_hd_goods_select_category_tv);
		hdGoodsVisibleRangeTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_hd_goods_select_visible_range_tv);
		onClickEvent();

		centerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBack();
			}
		});

	}

	private void onClickEvent() {
		hdGoodsPriceVisualRangeTv.setOnClickListener(this);
		hdGoodsCheckInventoryLl.setOnClickListener(this);
		hdGoodsCategoryTv.setOnClickListener(this);
		hdGoodsVisibleRangeTv.setOnClickListener(this);

	}

	// 上传图片
	protected void startUploadGoodsPics(String token, String timeStamp,
			File[] files) throws FileNotFoundException {
		// Each parameter is put into the request and also added as a "key=value" string to
		// arrayMD5, and both go to DPHttpUtils together. The files themselves get no entry in that
		// list.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		FileAjaxParams ajaxParams = new FileAjaxParams();
		ajaxParams.put("cmd", "uploadGoodsPicForModify");
		arrayMD5.add("cmd=uploadGoodsPicForModify");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// Every file goes under the same "files" key, one put per file.
		for (int i = 0; i < files.length; i++) {
			ajaxParams.put("files", files[i]);
		}
		// The dialog opens at "0%"; the handler's progress case rewrites its text while the upload
		// runs.
		uiUtil.showNetLoadDialog(this, "0%");
		DPHttpUtils.getResponseContentForUpload(arrayMD5,
				"json", ajaxParams, new AjaxCallBack<String>() {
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
						// A transport failure closes the dialog, shows the service error and turns
						// the save button back on, with nothing saved.
						uiUtil.cancelNetLoadDialog();
						DPUIUtils.getInstance().showToast(DPEditHDGoodsActivity.this,
								R.string.http_error_service_client);
						rightTextBut.setClickable(true);

					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					// 上传前。
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPLog.d("EditHDGoods", t);
						uiUtil.cancelNetLoadDialog();
						// The reply is accepted only when differentResponse passes; that check
						// also decides what the user sees for a rejected reply.
						DPGoodsEditGoodsPicsResponse goodsPicsUploadResponse = new DPGoodsEditGoodsPicsResponse(
								t);

						if (goodsPicsUploadResponse != null
								&& DPBaseResponse.differentResponse(
										goodsPicsUploadResponse,
										DPEditHDGoodsActivity.this)) {

							// 图片上传成功、把图片
							// 对于后台返回回来的图片的URL，添加到上传到后台的列表中
							imagelist = goodsPicsUploadResponse.getImagelist();
							// The save runs only after differentResponse accepts the upload reply.
							// A rejected reply saves nothing and turns the button back on below;
							// an accepted one leaves that to the save callbacks.
							picsString = DPAddOrEditGoodsHelp
									.constructEditGoodsPicsJsonStr(goodsPicsList,
											imagelist);
							setEditGoodsMethod(DPSharedPreferences.getInstance(
									DPEditHDGoodsActivity.this)
									.getStringDefaultValue("token"),
									DPResourceUtil.getDateFormatString(new Date()),
									HDGoodsId, goodsDesc, goodsPrice,
									priceVisibleRange, priceGroup, visibleRange,
									openUsers, goodsCategoryId,
									threeGoodsCategoryId, picsString,
									goodsPriceType);
						} else {
							rightTextBut.setClickable(true);
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

				}, DPEditHDGoodsActivity.class.getSimpleName(),
				DPEditHDGoodsActivity.this);
	}

	private void setEditGoodsMethod(String token, String timeStamp, String goodId,
			String goodDesc, String price, String priceOpen, String priceGroup,
			String goodsOpen, String openUsers, String goodType,
			String threeGoodsType, String pics, String priceType) {
		// Builds the saveGoods request from the fields collected by prepareEditGoodsSuccess and
		// the upload. It is sent in step with arrayMD5, and three of the pairs are included only
		// under conditions.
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
		// The test reads the goodsPrice field, not the price argument. An exact "0" leaves price
		// out, while "0.00" is still sent.
		if (!"0".equals(goodsPrice)) {
			ajaxParams.put("price", price);
			arrayMD5.add("price=" + price);
		}
		ajaxParams.put("goodDesc", goodDesc);
		arrayMD5.add("goodDesc=" + goodDesc);
		ajaxParams.put("priceOpen", priceOpen);
		arrayMD5.add("priceOpen=" + priceOpen);
		// The group JSON goes out only when the price range is "groups"; for "open" and "block",
		// priceOpen alone carries the choice.
		if ("groups".equals(priceVisibleRange)) {
			ajaxParams.put("priceGroup", priceGroup);
			arrayMD5.add("priceGroup=" + priceGroup);
		}
		ajaxParams.put("goodsOpen", goodsOpen);
		arrayMD5.add("goodsOpen=" + goodsOpen);
		// Same rule for goods visibility: goodsGroup is sent only for "groups".
		if ("groups".equals(visibleRange)) {
			ajaxParams.put("goodsGroup", openUsers);
			arrayMD5.add("goodsGroup=" + openUsers);
		}
		ajaxParams.put("goodType", goodType);
		arrayMD5.add("goodType=" + goodType);
		if (threeGoodsType != null) {
			ajaxParams.put("goodThreeType", threeGoodsType);
			arrayMD5.add("goodThreeType=" + threeGoodsType);
		}
		ajaxParams.put("pics", pics);
		arrayMD5.add("pics=" + pics);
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
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						uiUtil.cancelNetLoadDialog();
						DPUIUtils.getInstance().showToast(DPEditHDGoodsActivity.this,
								R.string.http_error_service_client);
						rightTextBut.setClickable(true);

					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					// 请求开始前。
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPLog.d("DPEditHDGoods", t);
						uiUtil.cancelNetLoadDialog();

						DPJsonOrXmlBaseResponse editGood = new DPJsonOrXmlBaseResponse(
								t);
						if (editGood != null) {
							// A rejected reply shows a failure toast, frees the button and
							// returns, so the screen stays open with the user's edits.
							if (!DPBaseResponse.differentResponse(editGood,
									DPEditHDGoodsActivity.this)) {
								DPUIUtils.getInstance().showToast(
										getApplicationContext(), "商品修改失败");
								rightTextBut.setClickable(true);
								return;
							} else {
								DPUIUtils.getInstance().showToast(
										getApplicationContext(), "商品修改成功");
								// The caller gets the saved id, description, price, price type,
								// both category ids, the first picture's URL and
								// isNeedRefresh=true.
								Intent intent = new Intent();
								intent.putExtra("goodsId", HDGoodsId);
								intent.putExtra("goodDesc", goodsDesc);
								intent.putExtra("goodsPrice", goodsPrice);
								intent.putExtra("goodsPriceType", goodsPriceType);
								intent.putExtra("goodsCategoryId", goodsCategoryId);
								intent.putExtra("threeGoodsCategoryId",
										threeGoodsCategoryId);
								if (HDgoodsModel.getGoodsCategory()
										.getGoodsCategoryId()
										.equals(goodsCategoryId)) {
									isGoodsTypeChange = true;
								} else {
									isGoodsTypeChange = false;
								}
								intent.putExtra("isGoodsTypeChange",
										isGoodsTypeChange);
								intent.putExtra("goodsImagePicUrl",
										goodsPicsList.get(0).getImgUrl());
								intent.putExtra("isNeedRefresh", true);
								setResult(RESULT_OK, intent);
								finish();
							}

						}
						// Also reached after finish() in the accepted branch, because that branch
						// does not return.
						rightTextBut.setClickable(true);

					}

					@Override
					public AjaxCallBack<String> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

				});
	}

	// 根据商品ID获取商品详情
	protected void getHDGoodsDetail(String goodsId) {
		// Loads the item by id. Only an accepted reply fills the screen; a failure shows a toast
		// and leaves the form empty, with no retry.
		uiUtil.showNetLoadDialog(this, "正在加载商品数据……");
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getGoodsById");
		arrayMD5.add("cmd=getGoodsById");
		ajaxParams.put("goodId", goodsId);
		arrayMD5.add("goodId=" + goodsId);
		ajaxParams.put("token",
				DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"token"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"token"));
		// The timestamp is formatted once, so the request parameter and its arrayMD5 entry carry
		// the same value.
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// A second loading indicator next to the net-load dialog; the success path cancels only
		// the net-load dialog.
		showLoadingProgress(this, R.string.dp_loading_tips);
		DPHttpUtils.getResponseContent(arrayMD5, "json",
				ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						uiUtil.cancelNetLoadDialog();
						DPUIUtils.getInstance().showToast(DPEditHDGoodsActivity.this,
								R.string.http_error_service_client);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPLog.d("EDITGOODS", t);
						uiUtil.cancelNetLoadDialog();
						DPGoodsResponse goodResponse = new DPGoodsResponse(t);
						if (goodResponse != null
								&& DPBaseResponse
										.differentResponse(goodResponse,
												DPEditHDGoodsActivity.this)) {
							// Stored before the form is filled, because inventory, save and
							// category lookups all read this field later.
							HDgoodsModel = goodResponse.getGood();
							showHDGoodsDetailDate();
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

				});

	}

	// Does nothing until HDgoodsModel is set. It copies the item into the form, sets both range
	// fields and builds their labels, then shows the pictures.
	private void showHDGoodsDetailDate() {
		if (HDgoodsModel != null) {
			// 设置热点商品、编号、描述信息
			inputHdGoodsNoEt.setFocusable(false);
			inputHdGoodsNoEt.setText(HDgoodsModel.getGoodNo());
			inputHdGoodsDescEt.setText(HDgoodsModel.getGoodDesc());
			goodsCategoryId = HDgoodsModel.getGoodsCategory()
					.getGoodsCategoryId();
			threeGoodsCategoryId = HDgoodsModel.getThreeGoodsTypeId();
			// 设置热点商品的价格
			try {
				// The price is shown with two decimals, so "12.5" displays as "12.50". A null or
				// non-numeric price throws, is logged, and leaves the field blank.
				hdGoodsPriceEt.setText(String.format("%.2f",
						Double.valueOf(HDgoodsModel.getPrice())));
			} catch (Exception e) {
				DPLog.d("EditGoods", e.toString());
			}
			// 设置可见范围
			if ("open".equals(HDgoodsModel.getOpen())) {
				hdGoodsVisibleRangeTv.setText("所有人都可见");
				visibleRange = "open";
			} else if ("groups".equals(HDgoodsModel.getOpen())) {
				// For "groups", each id in the reply is matched against clientVisibleRangeList to
				// find its name. With matches A and B the label becomes "A,B," and the comma trim
				// below cuts it to "A,B".
				groupsList = HDgoodsModel.getOpenUsers();
				if (clientVisibleRangeList != null) {
					for (int i = 0; i < clientVisibleRangeList
							.size(); i++) {
						for (int j = 0; j < groupsList.size(); j++) {
							if (clientVisibleRangeList.get(i).getGroupId()
									.equals(groupsList.get(j).getGroupId())) {
								visibleRangeClientName += clientVisibleRangeList
										.get(i).getGroupName() + ",";
							}
						}
					}
				}
				// The length check avoids substring(0, -1) when no group matched.
				if (visibleRangeClientName.length() > 0) {
					visibleRangeClientName = visibleRangeClientName.substring(0,
							visibleRangeClientName.length() - 1);
				}
				hdGoodsVisibleRangeTv.setText(visibleRangeClientName);
				visibleRange = "groups";
			} else if ("block".equals(HDgoodsModel.getOpen())) {
				hdGoodsVisibleRangeTv.setText("所有人都不可见");
				visibleRange = "block";
			}

			// 设置价格可见范围
			if ("open".equals(HDgoodsModel
					.getPriceOpen())) {
				hdGoodsPriceVisualRangeTv.setText("所有人都可见");
				priceVisibleRange = "open";
			} else if ("groups"
					.equals(HDgoodsModel
							.getPriceOpen())) {
				// Price visibility follows the same matching and comma trimming, using the price
				// group list.
				groupsPriceList = HDgoodsModel.getOpenPriceUser();
				if (clientVisibleRangeList != null) {
					for (int i = 0; i < clientVisibleRangeList
							.size(); i++) {
						for (int j = 0; j < groupsPriceList.size(); j++) {
							if (clientVisibleRangeList.get(i).getGroupId()
									.equals(groupsPriceList.get(j).getGroupId())) {
								priceVisibleRangeClientName += clientVisibleRangeList
										.get(i).getGroupName() + ",";
							}
						}
					}
				}
				if (priceVisibleRangeClientName.length() > 0) {
					priceVisibleRangeClientName = priceVisibleRangeClientName
							.substring(0,
									priceVisibleRangeClientName.length() - 1);
				}
				hdGoodsPriceVisualRangeTv
						.setText(priceVisibleRangeClientName);
				priceVisibleRange = "groups";
			} else if ("block".equals(HDgoodsModel
					.getPriceOpen())) {
				hdGoodsPriceVisualRangeTv.setText("所有人都不可见");
				priceVisibleRange = "block";
			}

			// 数据转型
			DPAddOrEditGoodsHelp.constructShowGoodsTypeData(parentTypeDataList,
					goodsCategoryId, threeGoodsCategoryId, HDgoodsModel);

			hdGoodsCategoryTv.setText(HDgoodsModel.getGoodsCategory()
					.getGoodsCategoryName());
			showGoodsPicsInView();// 显示商品的图片
		}
	}

	// 获取图片并且显示到 界面
	private void showGoodsPicsInView() {
		// The grid's list is replaced by the model's image list. Entries that equal the fixed
		// placeholder URL are dropped, and all remaining ones are marked as already uploaded.
		goodsPicsList = HDgoodsModel.getImagesUrls();
		for (int i = 0; i < goodsPicsList.size(); i++) {
			// 去掉服务器的默认占位图
			if ("http://192.168.1.5/upload/hdgoods/default_304_404.png".equals(goodsPicsList
					.get(i).getImgUrl())) {
				goodsPicsList.remove(i);
				// After a removal the next entry moves into index i, so i is stepped back to check
				// it. With the placeholder at index 0 of 3, the loop then checks the old second
				// entry, now at index 0.
				i--;
				continue;
			}
			goodsPicsList.get(i).setUpload(true);
		}
		// 将请求获取到的图片
		goodsImagesAdapter = new DPAddGoodsPicsAdapter(
				getApplicationContext(), goodsPicsList);
		// The new adapter replaces the empty one set in initGridView.
		hdGoodsPictureGridView.setAdapter(goodsImagesAdapter);
		goodsImagesAdapter.notifyDataSetChanged();
	}

	private void initGridView() {
		// A transparent selector stops the grid from drawing its default press highlight.
		hdGoodsPictureGridView.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		goodsPicsList = new ArrayList<DPGoodsImageURLModel>();   
		goodsImagesAdapter = new DPAddGoodsPicsAdapter(
				getApplicationContext(), goodsPicsList);
		hdGoodsPictureGridView.setAdapter(goodsImagesAdapter);
		hdGoodsPictureGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, final int position, final long id) {
						// Taps on the tenth cell (position 9) are ignored.
						if (position == 9) {
							return;
						} else if (goodsPicsList != null
								&& goodsPicsList.size() > 10) {
							ArrayList<String> goodsImage = new ArrayList<String>();
							for (int i = 0; i < goodsPicsList
									.size(); i++) {
								// Only picture entries (isType 1) that have a URL go to the pager;
								// the add tile is left out. The tapped position is passed as it
								// is.
								if (goodsPicsList.get(i).getIsType() == 1
										&& goodsPicsList.get(i)
												.getImgUrl() != null) {
									goodsImage.add(goodsPicsList.get(i)
											.getImgUrl());
								}
							}
							Intent intent = new Intent(
									DPEditHDGoodsActivity.this,
									DPImagePagerActivity.class);
							intent.putExtra("goodImages", goodsImage);// 传递商品图片的List数据
							intent.putExtra("position", position);// 传递商品图片的位置
							startActivity(intent);
						} else {
							// A tap on the last cell counts as the add tile: it opens the
							// capture/album chooser.
							if (((Adapter) parent.getAdapter()).getCount() == position + 1) {// 点击了最后一项（添加图片）

								DPUIUtils
										.getInstance()
										.showSelectItemDialog(
												DPEditHDGoodsActivity.this,
												getResources()
														.getStringArray(
																R.array.capture),
												0,
												new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {

														// The chooser branches compare the item's display
														// text with "拍照" and "选择本地图片". If the
														// R.array.capture strings change, neither branch
														// runs.
														if (((String) ((Adapter) parent
																.getAdapter())
																.getItem(position))
																.equals("拍照")) {
															if (DPResourceUtil
																	.getGoodsFile() == null) {
																mSavePath = null;
															} else {
																mSavePath = DPResourceUtil
																		.getGoodsFile()
																		.getAbsolutePath();
															}
															// The target file from getPicFile must exist before
															// the camera starts; without one, an error toast is
															// shown and nothing is launched.
															if (DPAddOrEditGoodsHelp
																	.getPicFile(
																			DPEditHDGoodsActivity.this,
																			mSavePath) != null) {
																pathCover = DPAddOrEditGoodsHelp.getPicFile(
																		DPEditHDGoodsActivity.this,
																				mSavePath)
																		.getAbsolutePath();
																Log.d("smallpath=",
																		pathCover);
																Intent intent = new Intent(
																		MediaStore.ACTION_IMAGE_CAPTURE);
																if (pathCover != null) {
																	// EXTRA_OUTPUT makes the camera app write to
																	// pathCover, and the camera result case reads that
																	// same path back.
																	intent.putExtra(
																			MediaStore.EXTRA_OUTPUT,
																			Uri.fromFile(new File(
																					pathCover)));
																} else {
																	intent.putExtra(
																			MediaStore.EXTRA_OUTPUT,
																			Uri.fromFile(DPAddOrEditGoodsHelp
																					.getPicFile(
																							DPEditHDGoodsActivity.this,
																							mSavePath)));
																}
																startActivityForResult(
																		intent,
																		DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_CAMERA);
															} else {
																DPUIUtils
																		.getInstance()
																		.showToast(
																				DPEditHDGoodsActivity.this,
																				R.string.public_capture_picture_error);
															}
														} else if (((String) ((Adapter) parent
																.getAdapter())
																.getItem(position))
																.equals("选择本地图片")) {

															Intent pics = new Intent(
																	DPEditHDGoodsActivity.this,
																	DPShowAllPicturesActivity.class);
															// The picker's "bigSize" is 9 minus the current list
															// size plus 1; a list of 4 entries sends 6.
															pics.putExtra(
																	"bigSize",
																	9
																			- goodsPicsList
																					.size()
																			+ 1);
															startActivityForResult(
																	pics,
																	DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_IMAGE_BOOK);
														}
													}

												}, false);
							} else {
								ArrayList<String> goodsImage = new ArrayList<String>();
								for (int i = 0; i < goodsPicsList
										.size(); i++) {
									if (goodsPicsList.get(i)
											.getIsType() == 1
											&& goodsPicsList
													.get(i)
													.getImgUrl() != null) {
										goodsImage.add(goodsPicsList.get(i)
												.getImgUrl());

									}
								}

								Intent intent = new Intent(
										DPEditHDGoodsActivity.this,
										DPImagePagerActivity.class);
								intent.putExtra("goodImages", goodsImage);// 传递商品图片的List数据
								intent.putExtra("position", position);// 传递商品图片的位置
								startActivity(intent);
							}
						}
					}
				});
	}

	// Returns false when the helper rejects the number, description, price, category or pictures,
	// and the caller then frees the save button. On success it sets every field the save reads.
	private boolean prepareEditGoodsSuccess() {
		// 获取商品名、描述信息、价格、
		goodsNo = inputHdGoodsNoEt.getText().toString().trim();
		goodsDesc = inputHdGoodsDescEt.getText().toString().trim();
		goodsPrice = hdGoodsPriceEt.getText().toString().trim();
		// 根据不同的判断结果来判断
		boolean judgeLegal = DPAddOrEditGoodsHelp
				.judgeGoodsInformationIsLegal(this, goodsPrice, goodsNo,
						goodsDesc, goodsCategoryId, goodsPicsList);
		if (!judgeLegal) {
			return false;
		}

		// group列表的构建
		groupsList = DPAddOrEditGoodsHelp.constructGroupLists(this,
				groupsList, clientVisibleRangeList);
		openUsers = DPAddOrEditGoodsHelp.constructOpenUsersJson(groupsList);

		// 构建访问参数价格可见范围使用的
		groupsPriceList = DPAddOrEditGoodsHelp.constructGroupsPriceList(
				this, groupsPriceList, clientVisibleRangeList);
		priceGroup = DPAddOrEditGoodsHelp
				.constructGoodsOpenPriceOpenUsersJson(groupsPriceList);

		// 访问参数中需要传递图片数据
		picFiles = DPAddOrEditGoodsHelp.constructPicFiles(goodsPicsList);

		return true;
	}

	@Override
	public void onClick(View v) {
		// The parent class gets the click first, then the four registered views are handled here.
		super.onClick(v);
		Intent selectVisibleRangeIntent;
		switch (v.getId()) {
		case R.id.change_hd_goods_price_visual_range:
			// The same picker serves both ranges. The current value goes in as
			// "selectedPriceRange", and the request code tells onActivityResult which fields to
			// update.
			selectVisibleRangeIntent = new Intent(this,DPSelectGoodOrPriceVisibleRangeActivity.class);
			selectVisibleRangeIntent.putExtra("selectedPriceRange",
					priceVisibleRange);
			if (groupsPriceList != null) {
				selectVisibleRangeIntent.putParcelableArrayListExtra(
						"groupsList", groupsPriceList);
			}
			startActivityForResult(selectVisibleRangeIntent,DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_GOODS_PRICE_VISIBLE_RANBLE);
			break;
		case R.id.hd_goods_check_inventory_ll:
			// 查看库存
			Intent inventoryIntent = new Intent(this,DPCheckHdGoodsInventoryActivity.class);
			// SKU data is attached only when the item has loaded and has at least one entry;
			// otherwise the inventory screen opens with no extra.
			if (HDgoodsModel != null && HDgoodsModel.getSku() != null
					&& HDgoodsModel.getSku().size() > 0) {
				inventoryIntent.putParcelableArrayListExtra("skuColorAndSizeNum",HDgoodsModel.getSku());
			}
			startActivity(inventoryIntent);
			break;
		case R.id.activity_dpadd_or_edit_hd_goods_select_category_tv:
			Intent intentSelectCategory = new Intent(this,DPFloatLayerForSelectGoodsCategoryActivity.class);
			intentSelectCategory.putExtra("selectedCategoryId", goodsCategoryId);
			intentSelectCategory.putExtra(
					"goodsThreeCategoryId",
					threeGoodsCategoryId);
			startActivityForResult(intentSelectCategory,
					DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_GOODS_CATEGORY);

			break;
		case R.id.activity_dpadd_or_edit_hd_goods_select_visible_range_tv:
			Intent intentSelectVisibleRange = new Intent(this,DPSelectGoodOrPriceVisibleRangeActivity.class);
			intentSelectVisibleRange.putExtra("selectedPriceRange",
					visibleRange);
			if (groupsList != null) {
				intentSelectVisibleRange.putParcelableArrayListExtra(
						"groupsList", groupsList);
			}
			startActivityForResult(intentSelectVisibleRange,
					DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_VISIBLE_RANGE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK is ignored, so a cancelled camera or picker changes
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_GOODS_CATEGORY:// 选择分类

				// The category ids change only when a non-blank id comes back, but the label is
				// always set from "selectedChildGoodsTypeName".
				if (data.getStringExtra("selectedGoodsTypeId") != null && data.getStringExtra("selectedGoodsTypeId").trim()
								.length() != 0) {
					// 改变添加商品类别
					goodsCategoryId = data.getStringExtra("selectedGoodsTypeId");
					threeGoodsCategoryId = data.getStringExtra("selectedThreeGoodsTypeId");
				}
				hdGoodsCategoryTv.setText(data.getStringExtra("selectedChildGoodsTypeName")+ " ");
				break;
			case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_CAMERA:// 拍照

				if (pathCover != null) {// 如果文件路径不为空
					int newRotationAngle = 0;
					// 读取图片文件
					newRotationAngle = DPResourceUtil.geImageRorateAngle(pathCover);

					Bitmap bigBitmap = null;
					// The photo's rotation picks the decode size: 0 or 180 gives 640x850, and 90
					// or 270 gives 640x640. Any other angle leaves bigBitmap null, so no picture
					// is added.
					if (newRotationAngle == 0 || newRotationAngle == 180) {
						bigBitmap = DPResourceUtil.decodeSampledBitmapFromResource(pathCover,640, 850,newRotationAngle);
						bigBitmap = DPAddOrEditGoodsHelp.rotaingImageView(this,newRotationAngle,bigBitmap);
					} else if (newRotationAngle == 90 || newRotationAngle == 270) {
						bigBitmap = DPResourceUtil.decodeSampledBitmapFromResource(pathCover,640, 640,newRotationAngle);
						bigBitmap = DPAddOrEditGoodsHelp.rotaingImageView(this,newRotationAngle,bigBitmap);
					}
					if (bigBitmap != null) {
						// The scaled, rotated bitmap is saved from pathCover's image, and the
						// returned path becomes a new picture entry.
						String smallPath = DPResourceUtil.saveMyBitmap(
								pathCover, bigBitmap);
						getPicByPath(smallPath);
					}
				}
				break;
			case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_IMAGE_BOOK:// 相册中选取图片
				if (data != null) {
					if (haveSelectedUrls == null) {
						haveSelectedUrls = new ArrayList<String>();
					}
					haveSelectedUrls = data
							.getStringArrayListExtra("selectedUrls");
					DPLog.d("haveSelectedUrls",haveSelectedUrls == null ? "null" : haveSelectedUrls.toString());
					if (haveSelectedUrls != null && haveSelectedUrls.size() > 0) {
						uiUtil.showNetLoadDialog(this,
								"正在对图片进行处理……");
						// Compression runs on a list of paths. The processed paths come back to
						// the handler's processing-done case, which adds each one.
						DPCommonMethod.compressPicsToShow(this,TAG, haveSelectedUrls);
					}
				}
				break;
			case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_GOODS_PRICE_VISIBLE_RANBLE:// 价格可见范围
				if (data != null) {
					priceVisibleRange = data
							.getStringExtra("selectedPriceRange");
					// The picker's group list and ready-made label replace the ones built at load
					// time.
					groupsPriceList = data
							.getParcelableArrayListExtra("selectClientVisibleRangeList");
					priceVisibleRangeClientName = data
							.getStringExtra("visibleRangeClientName");

					if ("open"
							.equals(priceVisibleRange)) {
						hdGoodsPriceVisualRangeTv.setText("所有人都可见");
					} else if ("groups"
							.equals(priceVisibleRange)) {
						hdGoodsPriceVisualRangeTv
								.setText(priceVisibleRangeClientName);
					} else if ("block"
							.equals(priceVisibleRange)) {
						hdGoodsPriceVisualRangeTv.setText("所有人都不可见");
					}

				}
				break;
			case DPConstants.GOODS_MODEL.FROM_ADD_GOODS_TO_SELECT_VISIBLE_RANGE:// 商品可见范围
				if (data != null) {
					// The goods visibility picker replies under the same keys as the price picker,
					// including "selectedPriceRange".
					visibleRange = data.getStringExtra("selectedPriceRange");
					groupsList = data
							.getParcelableArrayListExtra("selectClientVisibleRangeList");
					visibleRangeClientName = data
							.getStringExtra("visibleRangeClientName");

					if ("open"
							.equals(visibleRange)) {
						hdGoodsVisibleRangeTv.setText("所有人都可见");
					} else if ("groups"
							.equals(visibleRange)) {
						hdGoodsVisibleRangeTv.setText(visibleRangeClientName);
					} else if ("block"
							.equals(visibleRange)) {
						hdGoodsVisibleRangeTv.setText("所有人都不可见");
					}

				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 从磁盘中读取父菜单列表
	 */
	private void readGoodsAllTypeData() {
		// Reads the cached category reply from "goodsparentselectcache". If the read fails, or the
		// text is shorter than 5 characters, the tree is fetched through the helper instead.
		try {
			goodsAllTypeJson = DPCommonMethod.readFile(
					"goodsparentselectcache",
					DPEditHDGoodsActivity.this);
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			parentTypeDataList = DPAddOrEditGoodsHelp
					.getGoodsCategoryDataListMethod(DPSharedPreferences
							.getInstance(DPEditHDGoodsActivity.this)
							.getStringDefaultValue("token"),
							DPEditHDGoodsActivity.this);
			return;
		}
		if (goodsAllTypeJson != null && goodsAllTypeJson.length() >= 5) {
			DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(
					goodsAllTypeJson);
			if (goodType != null
					&& DPBaseResponse.differentResponse(goodType,
							DPEditHDGoodsActivity.this)) {
				// An accepted cache reply creates the list or replaces its contents. A rejected
				// one leaves parentTypeDataList as it was, which is null on first load.
				if (parentTypeDataList == null) {
					parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
					parentTypeDataList.addAll(goodType
							.getGoodsTypesList());
				} else {
					parentTypeDataList.clear();
					parentTypeDataList.addAll(goodType
							.getGoodsTypesList());
				}
			}
		} else {
			parentTypeDataList = DPAddOrEditGoodsHelp
					.getGoodsCategoryDataListMethod(DPSharedPreferences
							.getInstance(DPEditHDGoodsActivity.this)
							.getStringDefaultValue("token"),
							DPEditHDGoodsActivity.this);
		}
	}

	// 读取可见范围客户数据,优先使用缓存文件，读取失败时从网络获取
	private void readClientSourceData() {
		try {
			clientCacheStringJson = DPCommonMethod
					.readFile(
							DPSharedPreferences
									.getInstance(DPEditHDGoodsActivity.this)
									.getStringDefaultValue("login_name")
									+ "client_group_goods_visible_range",
							DPEditHDGoodsActivity.this);
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			// On a read error, or when the cached text is 10 characters or fewer, groups are
			// requested through the helper.
			clientVisibleRangeList = DPAddOrEditGoodsHelp
					.getShopGroupsMethod(
							DPEditHDGoodsActivity.this,
							DPSharedPreferences
									.getInstance(DPEditHDGoodsActivity.this)
									.getStringDefaultValue("token"),
									DPResourceUtil
									.getDateFormatString(new Date()));
			return;
		}
		if (clientCacheStringJson != null && clientCacheStringJson.length() > 10) {
			DPSelecteVisibleRangeClientResponse groupResponse = new DPSelecteVisibleRangeClientResponse(
					clientCacheStringJson);
			// A cached reply that differentResponse rejects leaves clientVisibleRangeList null, so
			// the group labels stay empty.
			if (groupResponse != null
					&& DPBaseResponse.differentResponse(groupResponse,
							DPEditHDGoodsActivity.this)) {
				clientVisibleRangeList = groupResponse
						.getClientVisibleRangeList();
			}
		} else {
			clientVisibleRangeList = DPAddOrEditGoodsHelp
					.getShopGroupsMethod(
							DPEditHDGoodsActivity.this,
							DPSharedPreferences
									.getInstance(DPEditHDGoodsActivity.this)
									.getStringDefaultValue("token"),
									DPResourceUtil
									.getDateFormatString(new Date()));
		}
	}

	// 根据图片的路径添加图片，并在末尾保留添加按钮
	private void getPicByPath(String path) {
		// Expects the add tile as the last entry: it is removed, the new picture is appended, and
		// a fresh tile follows only while fewer than 10 entries remain. With 9 entries the count
		// goes 8, then 9, then 10 with the tile; with 10 it ends at 10 with no tile.
		if (goodsPicsList != null) {
			goodsPicsList.remove(goodsPicsList.size() - 1);
			DPGoodsImageURLModel addBitmap = new DPGoodsImageURLModel();
			addBitmap.setImgUrl(path);
			addBitmap.setIsType(1);
			addBitmap.setUpload(false);
			goodsPicsList.add(addBitmap);
			DPGoodsImageURLModel addBitmap1 = new DPGoodsImageURLModel();
			addBitmap1.setIsType(0);
			addBitmap.setUpload(false);
			if (goodsPicsList.size() < 10) {
				goodsPicsList.add(addBitmap1);
			}
			// A new adapter is bound so the grid shows the grown list.
			goodsImagesAdapter = new DPAddGoodsPicsAdapter(
					getApplicationContext(), goodsPicsList);
			hdGoodsPictureGridView.setAdapter(goodsImagesAdapter);
		}
	}

	// The title text, the back key and the home button all come here. "取消" only closes the dialog,
	// and "确定" closes it and finishes without saving.
	private void getBack() {
		final DPUIUtils uiUtils = DPUIUtils.getInstance();
		uiUtils.showConfirmDialog(this, "您确定要放弃本次编辑吗？",
				new DialogInterface.OnClickListener() {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that leaving always goes through the confirmation.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			getBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;

		// The home button behaves like back; any other item goes to the parent class.
		if (item.getItemId() == android.R.id.home) {
			getBack();

			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 123456:// 图片上传进度
				if (uiUtil.textViewLoading != null) {
					// Progress reported as 99 is shown as "100%"; any other value is shown as it
					// is.
					if (msg.arg1 == 99) {
						uiUtil.textViewLoading
								.setText("图片上传 " + 100 + "%");
					} else {
						uiUtil.textViewLoading
								.setText("图片上传 " + msg.arg1 + "%");
					}

				}
				break;
			case 1234567:// 图片处理完成
				// The processing dialog closes first, then each returned path is added in order
				// through getPicByPath.
				uiUtil.cancelNetLoadDialog();
				if (msg.obj != null) {
					handleSuccessPaths = (ArrayList<String>) msg.obj;
					for (int i = 0; handleSuccessPaths != null && i < handleSuccessPaths.size(); i++) {
						getPicByPath(handleSuccessPaths.get(i));
					}
				}
				break;
			default:
				break;
			}

		};
	};
	// Paths from the last processing-done message, kept after the handler has added them.
	ArrayList<String> handleSuccessPaths;

	@Override
	protected void onPause() {
		// Dialogs are closed when the screen pauses so none stays attached to a hidden activity.
		uiUtil.cancelDiaolog();
		uiUtil.cancelNetLoadDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closed again on destroy, since the shared uiUtil outlives this activity.
		uiUtil.cancelDiaolog();
		uiUtil.cancelNetLoadDialog();
		super.onDestroy();
	}
}
