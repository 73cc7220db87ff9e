/*
 * Shows the goods picked for an order as a cart, building one row per goods with a picture,
 * description, editable unit price and color/size list, and keeps the total-money field in step
 * with every change. The cart is the public static haveSelectedGoodsList, loaded from the
 * "cartList" extra in onCreate and then changed in place by price edits, by handler messages
 * carrying a goods' new SKU list, and by results from the goods-selection screen. After each
 * change the rows are rebuilt, the total recomputed and the add-goods hint updated. The print and
 * QR buttons run the same checks, then either open the print-ticket screen or request a payment
 * code from the server and open the QR screen with request code 20039. Leaving by back or home
 * hands a shallow copy of the cart to DPHelpOrderSelectGoodsActivity.goodsCartModels, while an OK
 * result from the QR screen clears that list instead.
 */
package com.dravelia.seller.activity.workbench;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPOrderHelpShopColorSizeAdapter;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPHelpOrderPrintTicketModel;
import com.dravelia.seller.dataresponse.DPPayQrCodeResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Description:跟单助手中的购物车页面，展示已选商品，可修改单价，并打印票据或生成收款二维码
 */
public class DPOrderHelpShopCartActivity extends DPParentActivity implements View.OnClickListener {
	//log tag
	protected static final String TAG = DPHelpOrderSelectGoodsActivity.class.getSimpleName();

	//决定购物车内容的全局静态变量
	public static ArrayList<DPGoodsModel> haveSelectedGoodsList;
	//打印票据所需的订单信息
	private DPHelpOrderPrintTicketModel printOrderModel;
	
	//打印票据，二维码收款
	private ImageView printTicketIv,qrcodePayMoneyIv;
	//总金额
	private EditText editMoney;
	//商品列表容器
	private LinearLayout shopCartContainer;
	//添加商品提示
	private RelativeLayout iv_add_goods;
	
	//界面底部的价格、打印及二维码区域
	private RelativeLayout bottomPricePrintAndQrCodeRl;
	private String ownerId;
	/**
	 * Last total: recomputed from the cart after each change, but overwritten with the parsed
	 * total-money field when print or QR is tapped, so a hand-edited total is what gets printed
	 * and sent.
	 */
	private double totalPrice = 0;
	/**
	 * SKU list from the most recent handler message, also written into the goods at index arg1.
	 */
	private ArrayList<DPGoodsSkuModel> colorSizeDataList;
	private ArrayList<DPHelpOrderPrintTicketModel> printTicketOrderModelsList;
	private TextView show_default_tv;

	//某件商品的颜色尺码列表变化后，更新购物车和总价
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Expects what == 4660, obj an ArrayList<DPGoodsSkuModel> and arg1 the goods index,
			// which is also that goods' row index in shopCartContainer because rows are added in
			// list order; any other what is ignored.
			switch (msg.what) {
			case 4660:
				colorSizeDataList = (ArrayList<DPGoodsSkuModel>) msg.obj;
				// The new list replaces the goods' SKUs before totals are recomputed, so counts
				// removed in the color/size list drop out of the price at once.
				haveSelectedGoodsList.get(msg.arg1).setSku(colorSizeDataList);
				//计算总价格
				totalPrice = caculateTotalPrice(haveSelectedGoodsList);
				editMoney.setText(String.format("%.2f", totalPrice));
				// Called for its effect on the add-goods hint and the total field; the count it
				// returns is ignored here.
				caculateTotalGoodsCount(haveSelectedGoodsList);
				//该商品已无颜色尺码时，从购物车中移除
				if(colorSizeDataList.size()==0){
					try {
						// Totals above were already computed with the empty SKU list, which adds
						// zero, so removing the goods now leaves them unchanged. Each removal is
						// wrapped on its own so a bad index in one still lets the other run.
						haveSelectedGoodsList.remove(msg.arg1);
					} catch (Exception e) {
						DPLog.d("Except", e.toString());
					}
					try {
						shopCartContainer.removeViewAt(msg.arg1);
					} catch (Exception e) {
						DPLog.d("Except", e.toString());
					}
					// Rebuilding every row hands each adapter its new goods index, so later
					// messages still point at the right goods after the removal.
					showSelectGoodsInContainer(haveSelectedGoodsList);
					DPLog.d(TAG, "" + haveSelectedGoodsList);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * initUI must run before initData because initData writes into the views initUI looks up. The
	 * "cartList" extra must be present: initData calls size() on the list, and
	 * getParcelableArrayListExtra gives null for an absent extra.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		//先执行父类更新UI等操作
		super.onCreate(savedInstanceState);
		// The home button configured here is handled in onOptionsItemSelected.
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel("订单确认", "", false);
		}
		
		//设置主界面布局
		setContentView(R.layout.activity_dp_order_help_shopcart);
		//从intent中取出购物车商品列表
		haveSelectedGoodsList = getIntent().getParcelableArrayListExtra("cartList");
		//界面上控件初始化
		initUI();
		//初始化数据
		initData();
		
	}

	/**
	 * Rows are built before the total is summed; showSelectGoodsInContainer also re-sorts each
	 * goods' SKU list in place, so the total and hint see the sorted lists.
	 */
	private void initData() {
		showSelectGoodsInContainer(DPOrderHelpShopCartActivity.haveSelectedGoodsList);
		//计算总价格
		totalPrice = caculateTotalPrice(DPOrderHelpShopCartActivity.haveSelectedGoodsList);
		//设置总金额最后的值
		editMoney.setText(String.format("%.2f", totalPrice));
		//计算商品总数量并更新控件状态
		caculateTotalGoodsCount(DPOrderHelpShopCartActivity.haveSelectedGoodsList);
	}

	/**
	 * Description:将同色的款式集合到一起
	 * @param skus 需要处理的已有款式集合
	 * @return
	 */
	public ArrayList<DPGoodsSkuModel> sortSkus(ArrayList<DPGoodsSkuModel> skus){
		// Regroups SKUs by color, colors in order of first appearance and sizes in their input
		// order within a color, returning new models that copy only count, color, size, id and
		// code. Example: [Red S, Blue M, Red L] becomes [Red S, Red L, Blue M]; Red S and Blue M
		// get show-color true, Red L false, and Red L and Blue M get last-size true.
		ArrayList<DPGoodsSkuModel> skusBySort = new ArrayList<DPGoodsSkuModel>();
		ArrayList<String> colorsStr = new ArrayList<String>();
		//收集所有款式的颜色名
		for(int i=0;i<skus.size();i++){
			//判断是否已经添加过
			if(!colorsStr.contains(skus.get(i).getSkuColor())){
				colorsStr.add(skus.get(i).getSkuColor());
			}
		}
		
		//创建新的集合
		//遍历颜色
		for(int i=0;i<colorsStr.size();i++){
			//遍历所有款式
			for(int j=0;j<skus.size();j++){
				if(skus.get(j).getSkuColor().equals(colorsStr.get(i))){
					//判断当前选中颜色在集合中首次出现的位置下标是否和j相等
					boolean isFirstColorSize = true;
					// A SKU shows its color only when no earlier SKU in the input list has that
					// color, meaning it opens its color group.
					for(int k=0;k<j;k++){
						if(skus.get(k).getSkuColor().equals(colorsStr.get(i))){
							isFirstColorSize = false;
							break;
						}
					}
					
					//把相关数据添加入skusBySort
					DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
					skuModel.setSelectNum(skus.get(j).getSelectNum());
					skuModel.setSkuColor(skus.get(j).getSkuColor());
					skuModel.setSkuSize(skus.get(j).getSkuSize());
					skuModel.setSkuId(skus.get(j).getSkuId());
					skuModel.setSkuCode(skus.get(j).getSkuCode());
					skuModel.setSkuIsNeedShowColor(isFirstColorSize);
					skusBySort.add(skuModel);
				}
			}
		}
		
		//设置每个款式颜色的最后一个size
		//判断相邻的颜色是否一样
		for(int i=1;i<skusBySort.size();i++){
			//拿到前一个的颜色，如果和当前不同，则设置为最后一个，最后一个size应该是true
			if(!skusBySort.get(i).getSkuColor().equals(skusBySort.get(i-1).getSkuColor())){
				// The item just before each color change ends its group; starting at 1 guarantees
				// a previous item exists.
				skusBySort.get(i-1).setSkuIsColorLastSize(true);
			}
		}
		
		// The final item always ends its group. An empty input reaches get(-1) and throws
		// IndexOutOfBoundsException, so callers must pass at least one SKU.
		skusBySort.get(skusBySort.size()-1).setSkuIsColorLastSize(true);
		
		return skusBySort;
	}
	
	/**
	 * Description:初始化UI界面
	 */
	private void initUI(){
		// The print model is created once and reused; each print tap replaces its goods list with
		// the current cart.
		printOrderModel = new DPHelpOrderPrintTicketModel();
		printTicketIv = (ImageView) findViewById(R.id.order_print_ticket_iv);
		qrcodePayMoneyIv = (ImageView) findViewById(R.id.order_qrcode_pay_money_iv);
		editMoney = (EditText) findViewById(R.id.edit_money);
		// The total field is made focusable here; caculateTotalGoodsCount later enables or
		// disables it by item count.
		editMoney.setFocusable(true);
		shopCartContainer = (LinearLayout) findViewById(R.id.order_help_container_ll);
		iv_add_goods=(RelativeLayout) findViewById(R.id.iv_add_goods);
		//购物车
		bottomPricePrintAndQrCodeRl = (RelativeLayout) findViewById(R.id.order_help_shop_car_bottom);
		
		
		printTicketIv.setOnClickListener(new View.OnClickListener() {
			// Checks run in order and the first failure stops with a toast: device API level 23 or
			// higher, empty cart, total field not a positive number, any unit price not positive,
			// recomputed total not positive. Only when all pass does the print screen open with
			// the cart and the typed total.
			@Override
			public void onClick(View v) {
				//Android 6.0及以上暂不支持打印
				if(Integer.parseInt(Build.VERSION.SDK) >= 23){
					DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "您的手机暂不支持打印功能");
					return;
				}else if(DPOrderHelpShopCartActivity.haveSelectedGoodsList.size()==0){
					DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "请先选择商品");
					return;
				}else{
					double totalPriceFromEdit;
					try {
						// "12.50" parses to 12.5 and passes; "0", "0.00", blank or non-numeric
						// text all end in the same zero-price toast.
						totalPriceFromEdit = Double.parseDouble(editMoney.getText().toString().trim());
						if(totalPriceFromEdit<=0){
							DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "价格不能为零");
							return;
						}
					} catch (NumberFormatException e) {
						DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "价格不能为零");
						return;
					}
					
					//先取出总金额编辑框中的内容
					totalPrice = Double.parseDouble(editMoney.getText().toString().trim());
					//判断选择的goods列表是否大于0
					if(DPOrderHelpShopCartActivity.haveSelectedGoodsList.size()>0){
						
					}else{
						DPUIUtils.getInstance().showOKDialog(DPOrderHelpShopCartActivity.this, "请选择商品后进行结算", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									dialog.dismiss();
									break;
								}
							}
						});
					}
					// Unit prices are read from the goods models, which the price fields update on
					// every keystroke, so an emptied field counts as zero here.
					if(DPOrderHelpShopCartActivity.haveSelectedGoodsList!=null){
						//验证品对应的单价是否大于零
						for(int i=0;i<DPOrderHelpShopCartActivity.haveSelectedGoodsList.size();i++){
							if(DPOrderHelpShopCartActivity.haveSelectedGoodsList.get(i).getPrice()<=0){
								DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "单价不能为零");
								return;
							}
						}
						//总价
						double toatlPrice = caculateTotalPrice(DPOrderHelpShopCartActivity.haveSelectedGoodsList);
						if(toatlPrice<=0){
							return;
						}
						//跳转至打印票据页
						Intent intentPrint  = new Intent(DPOrderHelpShopCartActivity.this, DPHelpOrderPrintTicketActivity.class);
						if(DPOrderHelpShopCartActivity.haveSelectedGoodsList!=null){
							// The model holds the live cart list, not a copy, and is sent as the
							// "orderDetail" extra.
							printOrderModel.setGoodsModelList(DPOrderHelpShopCartActivity.haveSelectedGoodsList);
							DPLog.d("haveSelectedGoodsList", DPOrderHelpShopCartActivity.haveSelectedGoodsList + "");
							intentPrint.putExtra("orderDetail", printOrderModel);
							// The typed total is sent, which can differ from the cart's computed
							// sum if the total field was edited.
							intentPrint.putExtra("printTicketOrderTotalPrice", totalPrice);
							startActivity(intentPrint);
						}
					}
				}
			}
		});
		
		// The button is disabled for the whole check-and-request setup and every early return
		// re-enables it, so a second tap cannot start another request while the first is being
		// prepared.
		qrcodePayMoneyIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				disabledOrRecoverWidget(true, qrcodePayMoneyIv);
				//判断选择的goods列表是否大于0
				if(DPOrderHelpShopCartActivity.haveSelectedGoodsList.size()==0){
					DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "请先选择商品");
					disabledOrRecoverWidget(false, qrcodePayMoneyIv);
					return;
				}else{
					double totalPriceFromEdit;
					try {
						totalPriceFromEdit = Double.parseDouble(editMoney.getText().toString().trim());
						if(totalPriceFromEdit<=0){
							DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "价格不能为零");
							disabledOrRecoverWidget(false, qrcodePayMoneyIv);
							return;
						}
					} catch (NumberFormatException e) {
						DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "价格不能为零");
						disabledOrRecoverWidget(false, qrcodePayMoneyIv);
						return;
					}
					
					//先取出总金额编辑框中的内容
					totalPrice = Double.parseDouble(editMoney.getText().toString().trim());
					//判断选择的goods列表是否大于0
					if(DPOrderHelpShopCartActivity.haveSelectedGoodsList.size()>0){
						
					}else{
						DPUIUtils.getInstance().showOKDialog(DPOrderHelpShopCartActivity.this, "请选择商品后进行结算", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									dialog.dismiss();
									break;
								}
							}
						});
					}
					if(DPOrderHelpShopCartActivity.haveSelectedGoodsList!=null){
						//验证品对应的单价是否大于零
						for(int i=0;i<DPOrderHelpShopCartActivity.haveSelectedGoodsList.size();i++){
							if(DPOrderHelpShopCartActivity.haveSelectedGoodsList.get(i).getPrice()<=0){
								DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "单价不能为零");
								disabledOrRecoverWidget(false, qrcodePayMoneyIv);
								return;
							}
						}
						//总价
						double toatlPrice = caculateTotalPrice(DPOrderHelpShopCartActivity.haveSelectedGoodsList);
						if(toatlPrice<=0){
							disabledOrRecoverWidget(false, qrcodePayMoneyIv);
							return;
						}
						
						// Re-enabled as soon as getPayQrCode returns; the loading progress it
						// shows is cancelled by the request callbacks.
						getPayQrCode();
						disabledOrRecoverWidget(false, qrcodePayMoneyIv);
					}
				}
			}
		});
	}
	
	//获取二维码
	public void getPayQrCode(){
		
		//显示加载进度条
		showLoadingProgress(DPOrderHelpShopCartActivity.this, R.string.dp_loading_tips);
		// Token read from shared preferences under the key "token".
		String token = DPSharedPreferences.getInstance(DPOrderHelpShopCartActivity.this).getStringDefaultValue("token");
		
		//用于MD5检验的参数列表
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		// Each parameter goes into ajaxParams and, in the same order, into arrayMD5 as a
		// "key=value" string; DPHttpUtils receives both, and every parameter here appears in both,
		// so keep them in step when adding one.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getOrderUrl");
		arrayMD5.add("cmd=getOrderUrl");
		
		// constructGoodsInfo runs twice; both calls see the same cart and totalPrice, so the
		// posted value and the checked string match.
		ajaxParams.put("goodInfo",constructGoodsInfo(haveSelectedGoodsList));
		arrayMD5.add("goodInfo="+constructGoodsInfo(haveSelectedGoodsList));
		
		ajaxParams.put("token", token);
		arrayMD5.add("token="+token);
		
		// Timestamp is DPResourceUtil's formatting of the current time.
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp="+timeStamp);
		
		// Only onFailure and onSuccess add behaviour; the other overrides just call super.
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
				// A failed request only hides the loading progress; no message is shown and the
				// button is already enabled again.
				cancelLoadingProgress();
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
				// After hiding the progress, the body is parsed into DPPayQrCodeResponse and
				// DPBaseResponse.differentResponse decides whether to go on; on true the QR screen
				// opens with the code and the total.
				cancelLoadingProgress();
				Log.d(TAG, t);
				DPPayQrCodeResponse payQrCodeResponse = new DPPayQrCodeResponse(t);
				if(payQrCodeResponse!=null){
					if(DPBaseResponse.differentResponse(payQrCodeResponse, DPOrderHelpShopCartActivity.this)){
						Intent intent = new Intent(DPOrderHelpShopCartActivity.this,DPOrderHelpShopPayTheQrCodeActivity.class);
						intent.putExtra("qrCode", payQrCodeResponse.getQrCode());
						intent.putExtra("totalPrice", totalPrice);
						DPLog.i("test", "qrCode===" + payQrCodeResponse.getQrCode());
						// Request code 20039 is the one onActivityResult matches to clear the
						// selection cart and close this screen.
						startActivityForResult(intent, 20039);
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
	 * Builds the goods JSON by string concatenation. Price is written via Double's toString, so
	 * 12.5 appears as "12.5"; amount is an unquoted number and every other value a quoted string.
	 * Example, one goods priced 12.5 with one SKU of 2:
	 * {"goods":[{"price":"12.5","goodId":..,"goodNo":..,"sku":[{"skuId":..,"skuCode":..,"size":..,"color":..,"amount":2}]}],"totalprice":"25.0"}.
	 * An empty cart gives {"goods":[],"totalprice":...}.
	 */
	private String constructGoodsInfo(ArrayList<DPGoodsModel> haveSelectedGoods){
		StringBuilder json = new StringBuilder();
		
		//整体是一个JSON对象，goods数组里装了一个个商品json对象
		json.append("{\"goods\":[");
		for (int i = 0; i < haveSelectedGoods.size(); i++) {
			json.append("{");
			json.append("\"price\":\""+haveSelectedGoods.get(i).getPrice()+"\",");
			json.append("\"goodId\":\""+haveSelectedGoods.get(i).getGoodId()+"\",");
			json.append("\"goodNo\":\""+haveSelectedGoods.get(i).getGoodNo()+"\",");
			json.append("\"sku\":[");
			for (int j = 0; j < haveSelectedGoods.get(i).getSku().size(); j++) {
				json.append("{");
				json.append("\"skuId\":\""+haveSelectedGoods.get(i).getSku().get(j).getSkuId()+"\",");
				json.append("\"skuCode\":\""+haveSelectedGoods.get(i).getSku().get(j).getSkuCode()+"\",");
				json.append("\"size\":\""+haveSelectedGoods.get(i).getSku().get(j).getSkuSize()+"\",");
				json.append("\"color\":\""+haveSelectedGoods.get(i).getSku().get(j).getSkuColor()+"\",");
				json.append("\"amount\":"+haveSelectedGoods.get(i).getSku().get(j).getSelectNum());
				// The last SKU closes without a trailing comma; goods follow the same rule below.
				if(j==haveSelectedGoods.get(i).getSku().size()-1){
					json.append("}");
				}else{
					json.append("},");
				}
			}
			json.append("]");
			if(i==haveSelectedGoods.size()-1){
				json.append("}");
			}else{
				json.append("},");
			}
		}
		// totalprice is the totalPrice field, which the click handler sets from the total field
		// just before calling getPayQrCode.
		json.append("],\"totalprice\":\"" + totalPrice + "\"}");
		return json.toString();
	}
	
	/** 
	 * Description:跟单助手选择页面及二维码收款页面的回传结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; other results leave the cart untouched.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// The goods-selection screen returns one goods in the "goodsModel" extra.
			case DPConstants.START_ACTIVITY.ORDER_HELP_TO_SELECT_GOODS:
				// With no cart list yet, a new empty list is created and the returned goods is not
				// added.
				if(haveSelectedGoodsList!=null){
					//新选择的商品
					DPGoodsModel goodsAddModel = data.getParcelableExtra("goodsModel");
					//用于判断添加过来的商品是否之前已经添加过
					boolean isNewGoods = true;
					//先check一遍是否是已经在goodsList中存在
					for(int i=0;i<haveSelectedGoodsList.size();i++){
						// Goods are matched by goodId; equals is called on the cart entry's id, so
						// cart entries need a non-null id.
						if(haveSelectedGoodsList.get(i).getGoodId().equals(goodsAddModel.getGoodId())){
							isNewGoods = false;
							break;
						}
					}
					
					// A new goods gets its SKUs grouped by color and is appended, so it appears as
					// the last row.
					if(isNewGoods){
						//新商品
                        if(goodsAddModel!=null){
                        	//需要添加排序
                        	goodsAddModel.setSku(sortSkus(goodsAddModel.getSku()));
							haveSelectedGoodsList.add(goodsAddModel);
						}
						
					}else{
						//开始check数量，以最新选择的为准，但原来有的新选择无的以原有为准
						//第一步，判断新选择中的sku是否包含原有的sku，原有的以新选择的为准，原有的sku删除，替换成新选择中的sku；
						//第二步，判断经过第一步处理后的新选择中是否有原来有的sku，没有说明是新的sku，添加；
						//第三步，处理完sku后对sku进行排序；
						for(int i=0;i<haveSelectedGoodsList.size();i++){
							if(haveSelectedGoodsList.get(i).getGoodId().equals(goodsAddModel.getGoodId())){
								// Merge step one: each cart SKU whose size and color match a newly
								// chosen SKU is removed and the new one appended, so the new
								// selectNum wins.
								for(int j=0;j<haveSelectedGoodsList.get(i).getSku().size();j++){
									for(int k=0;k<goodsAddModel.getSku().size();k++){
										if(goodsAddModel.getSku().get(k).getSkuSize().equals(haveSelectedGoodsList.get(i).getSku().get(j).getSkuSize())
												&& goodsAddModel.getSku().get(k).getSkuColor().equals(haveSelectedGoodsList.get(i).getSku().get(j).getSkuColor())){
											haveSelectedGoodsList.get(i).getSku().remove(j);
											haveSelectedGoodsList.get(i).getSku().add(goodsAddModel.getSku().get(k));
										}
									}
								}
								
								// Step two: a new SKU is appended only when the scan reaches the
								// last cart SKU without a size and color match; a match breaks
								// early and adds nothing. If the goods' cart SKU list is empty,
								// the inner loop never runs and nothing is appended.
								for(int j=0;j<goodsAddModel.getSku().size();j++){
									boolean isExist = false;
									for(int k=0;k<haveSelectedGoodsList.get(i).getSku().size();k++){
										if(goodsAddModel.getSku().get(j).getSkuSize().equals(haveSelectedGoodsList.get(i).getSku().get(k).getSkuSize())
												&& goodsAddModel.getSku().get(j).getSkuColor().equals(haveSelectedGoodsList.get(i).getSku().get(k).getSkuColor())){
											break;
										}else{
											if(k==haveSelectedGoodsList.get(i).getSku().size()-1&&!isExist){
												haveSelectedGoodsList.get(i).getSku().add(goodsAddModel.getSku().get(j));
											}
										}
									}
								}
								
								// Re-sorting rebuilds the color grouping and the show-color and
								// last-size flags after the merge.
								haveSelectedGoodsList.get(i).setSku(sortSkus(haveSelectedGoodsList.get(i).getSku()));
								
								// Only the first goods with that id is merged.
								break;
							}
						}
					}
				}else{
					haveSelectedGoodsList = new ArrayList<DPGoodsModel>();
				}
				//设置进数据
				showSelectGoodsInContainer(haveSelectedGoodsList);
				//计算总价格
				totalPrice = caculateTotalPrice(haveSelectedGoodsList);
				//设置总金额最后的值
				editMoney.setText(String.format("%.2f", totalPrice));
				//计算商品总数量并更新控件状态
				caculateTotalGoodsCount(haveSelectedGoodsList);
				break;
			// The QR screen returned OK for request 20039.
			case 20039:
				int goodsAmount = 0;
				// Sums the item counts across the cart.
				for (int i = 0; i < haveSelectedGoodsList.size(); i++) {
					for (int j = 0; j < haveSelectedGoodsList.get(i).getSku()
							.size(); j++) {
						goodsAmount += haveSelectedGoodsList.get(i).getSku()
								.get(j).getSelectNum();
					}
				}
				if(goodsAmount<0){
					finish();
					overridePendingTransition(0, 0);
				}
				// Clears the selection screen's shared cart so the next order starts empty, then
				// closes without an animation; the back and home paths copy the cart there
				// instead.
				DPHelpOrderSelectGoodsActivity.goodsCartModels.clear();
				DPLog.i("ff---", DPHelpOrderSelectGoodsActivity.goodsCartModels.toString());
				finish();
				overridePendingTransition(0, 0);
				break;
			}
			break;
		}
	}
	
	/**
	 * Description:将方法参数中的集合的商品详情展示在购物车中
	 * @param haveSelectedGoods
	 */
	@SuppressLint("InlinedApi")
	private void showSelectGoodsInContainer(final ArrayList<DPGoodsModel> haveSelectedGoods){
		//先清空所有view
		shopCartContainer.removeAllViews();
		//将现在有的每个商品详情都放进界面上的购物车中
		for(int i=0;i<haveSelectedGoods.size();i++){
			// Final copy of the index for the price watcher, which writes prices back to this
			// goods.
			final int currentPosition = i;
			//最外层
			LinearLayout bigLl = new LinearLayout(DPOrderHelpShopCartActivity.this);
			//移除旧布局
			bigLl.removeAllViews();
			//布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			//设置背景
			bigLl.setBackgroundColor(Color.parseColor("#ffffff"));
			//设置属性
			bigLl.setLayoutParams(params);
			// Only a 5 dp top padding, converted by DPCommonMethod.dip2px.
			bigLl.setPadding(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 0), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 0), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 0));
			bigLl.setOrientation(LinearLayout.VERTICAL);
			bigLl.setGravity(Gravity.CENTER_VERTICAL);
			
			//2层
			LinearLayout ll = new LinearLayout(DPOrderHelpShopCartActivity.this);
			//先清空所有数据
			ll.removeAllViews();
			//布局属性
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			//设置背景
			ll.setBackgroundColor(Color.parseColor("#ffffff"));
			//设置属性
			ll.setLayoutParams(params1);
			//设置内空
			ll.setPadding(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5));
			//设置方向
			ll.setOrientation(LinearLayout.HORIZONTAL);
			//设置对齐方式
			ll.setGravity(Gravity.CENTER_VERTICAL);
			
			ImageView goodsPic = new ImageView(DPOrderHelpShopCartActivity.this);
			// The picture is fixed at 64×80 dp with weight 0, so the description column takes the
			// rest of the row.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 64), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 80), 0);
			params2.setMargins(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), 0, 0, 0);
			// The first entry of getImagesUrls() is then loaded by FinalBitmap, so each goods
			// needs at least one image URL.
			goodsPic.setLayoutParams(params2);
			//显示商品的第一张图片
			FinalBitmap.create(DPOrderHelpShopCartActivity.this).display(goodsPic, haveSelectedGoods.get(i).getImagesUrls().get(0).getImgUrl());
			
			//下面用于横向显示的布局内的垂直布局，包含了商品的描述，操作和单价
			//描述区域外层
			LinearLayout lldescOut = new LinearLayout(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams paramsdescOut = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lldescOut.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescOut.setLayoutParams(paramsdescOut);
			lldescOut.setPadding(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), 0, DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5));
			lldescOut.setOrientation(LinearLayout.VERTICAL);
			lldescOut.setGravity(Gravity.TOP);
			
			//描述区域最上面一层
			LinearLayout lldescTop = new LinearLayout(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams paramsdescTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsdescTop.setMargins(0, 0, 0, 0);
			lldescTop.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescTop.setLayoutParams(paramsdescTop);
			lldescTop.setPadding(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), 0, DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5));
			lldescTop.setOrientation(LinearLayout.HORIZONTAL);
			lldescTop.setGravity(Gravity.CENTER_VERTICAL);
			
			//描述区域最下面一层
			LinearLayout lldescBottom = new LinearLayout(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams paramsdescBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lldescBottom.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescBottom.setLayoutParams(paramsdescBottom);
			lldescBottom.setPadding(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 5));
			lldescBottom.setOrientation(LinearLayout.HORIZONTAL);
			lldescBottom.setGravity(Gravity.CENTER_VERTICAL);
			
			//商品描述
			TextView goodsDesc = new TextView(DPOrderHelpShopCartActivity.this);
			// Weight 1 lets the description fill the top line and push the edit toggle to its
			// right edge.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params3.setMargins(0, 0, 0, 0);
			goodsDesc.setPadding(0, 0, 0, 0);
			goodsDesc.setLayoutParams(params3);
			goodsDesc.setText(haveSelectedGoods.get(i).getGoodDesc());
			goodsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			lldescTop.addView(goodsDesc);
			
			//编辑
			final TextView goodsOperate = new TextView(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			goodsOperate.setLayoutParams(params4);
			goodsOperate.setText("\t编辑");
			goodsOperate.setGravity(Gravity.CENTER);
			goodsOperate.setTextColor(Color.parseColor("#000000"));
			goodsOperate.setPadding(DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 0));
			goodsOperate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// setCompoundDrawables draws nothing unless bounds are set, hence setBounds with the
			// drawable's minimum size; the line image sits left of the label.
			Drawable drawable= getResources().getDrawable(R.drawable.line);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			  
			goodsOperate.setCompoundDrawables(drawable, null, null, null);
			lldescTop.addView(goodsOperate);
			//单价标签
			TextView goodsPrice = new TextView(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			goodsPrice.setLayoutParams(params5);
			goodsPrice.setText("单价 ");
			goodsPrice.setTextColor(Color.parseColor("#8b8b8b"));
			goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			lldescBottom.addView(goodsPrice);
			
			//单价输入框
			final EditText goodsPriceEdit = new EditText(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
			goodsPriceEdit.setLayoutParams(params6);
			// The field starts with the goods' price to two decimals, e.g. 8 shows "8.00".
			goodsPriceEdit.setText(String.format("%.2f", haveSelectedGoods.get(i).getPrice())+"");
			goodsPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			goodsPriceEdit.setBackgroundResource(R.drawable.order_money_modify);
			goodsPriceEdit.setSingleLine(true);
			// Number input with the decimal flag allows digits and a point; the watcher handles
			// the remaining cases.
			goodsPriceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			goodsPriceEdit.setGravity(Gravity.CENTER);
			goodsPriceEdit.setHint("0.00");
			goodsPriceEdit.setTextColor(Color.parseColor("#ff7612"));
			lldescBottom.addView(goodsPriceEdit);
			//按输入单价实时计算
			
			goodsPriceEdit.addTextChangedListener(new TextWatcher() {
				
				 
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					// Every text change writes the parsed price into this goods' model and
					// recomputes the total, so the models, not the fields, are what the buttons
					// check.
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// A lone point is cleared with a warning and the price set to zero;
						// clearing the text re-enters this watcher with an empty string, which
						// again stores zero.
						if(".".equals(goodsPriceEdit.getText().toString().trim())){
							goodsPriceEdit.setText("");
							DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "价格格式有误");
							haveSelectedGoods.get(currentPosition).setPrice(0.00);
							
							//总价
							totalPrice = caculateTotalPrice(haveSelectedGoods);
							//重新设置总金额
							editMoney.setText(String.format("%.2f", totalPrice));
						}else if("".equals(goodsPriceEdit.getText().toString().trim())){
							haveSelectedGoods.get(currentPosition).setPrice(0.00);
							//总价
							totalPrice = caculateTotalPrice(haveSelectedGoods);
							//重新设置总金额
							editMoney.setText(String.format("%.2f", totalPrice));
						}else {
							try {
								// Prices over 99999.99 are clamped: typing "100000" sets the text
								// to "99999.99", moves the caret to the end and stores 99999.99;
								// that setText re-enters this watcher with the clamped value.
								if(Double.parseDouble(s.toString())>99999.99){
									DPUIUtils.getInstance().showToast(DPOrderHelpShopCartActivity.this, "商品单价不能超过99999.99");
									goodsPriceEdit.setText("99999.99");
									goodsPriceEdit.setSelection(goodsPriceEdit.getText().toString().length());
									haveSelectedGoods.get(currentPosition).setPrice(Double.parseDouble(99999.99+""));
									//总价
									totalPrice = caculateTotalPrice(haveSelectedGoods);
									//重新设置总金额
									editMoney.setText(String.format("%.2f", totalPrice));
									return;
								}else{
									haveSelectedGoods.get(currentPosition).setPrice(Double.parseDouble(s.toString()));
								}
								
							} catch (Exception e) {
								// Unparsable text stores zero and recomputes totalPrice but leaves
								// the total field showing its earlier value.
								DPLog.d("shopcart", e.toString());
								try {
									haveSelectedGoods.get(currentPosition).setPrice(0.00);
								} catch (Exception e2) {
									DPLog.d("ExceptionArray", e2.toString());
								}
								//总价
								totalPrice = caculateTotalPrice(haveSelectedGoods);
								return;
							}
							
							// Extra decimals are cut to two: "12.345" splits into "12" and "345"
							// and the text becomes "12.34". That setText runs this watcher again,
							// storing 12.34 before the outer call finishes, so the total below
							// uses 12.34.
							if(s.toString().contains(".")){  
	                            String[] arr =s.toString().split("\\.");  
	                              //最多保留两位小数  
	                            if(arr.length==2){  
	                                if(arr[1]!=null){  
	                                    if(arr[1].length()>2){  
	                                        goodsPriceEdit.setText(arr[0]+"."+arr[1].substring(0, 2));  
	                                        goodsPriceEdit.setSelection(goodsPriceEdit.getText().toString().length()); 
	                                    }  
	                                }  
	                            }  
	                            //不能输入两个点  
	                            if(arr.length>=3){  
	                                if(arr[1].length()==2){  
	                                    goodsPriceEdit.setText(arr[0]+"."+arr[1].substring(0, 2));  
	                                    goodsPriceEdit.setSelection(goodsPriceEdit.getText().toString().length());  
	                                }else if(arr[1].length()==1){  
	                                    goodsPriceEdit.setText(arr[0]+"."+arr[1].substring(0, 1));  
	                                    goodsPriceEdit.setSelection(goodsPriceEdit.getText().toString().length());  
	                                }  
	                            } 
	                        }  
							
							//计算总价
							totalPrice = caculateTotalPrice(haveSelectedGoods);
							//设置总金额最后的值
							editMoney.setText(String.format("%.2f", totalPrice));
						}
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
			});
			//设置失去焦点和获取焦点重新设置初始值
			goodsPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				// On focus a zero price is cleared so typing starts fresh; on losing focus a zero
				// or unparsable value is shown as "0.00". Each setText passes through the watcher,
				// which stores zero in both cases.
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					try {
						//获取焦点时
						if(hasFocus){
							if(Double.parseDouble(goodsPriceEdit.getText().toString())==0){
								goodsPriceEdit.setText("");
							}
						}else{
							if(Double.parseDouble(goodsPriceEdit.getText().toString())==0){
								goodsPriceEdit.setText("0.00");
							}
						}
					} catch (Exception e) {
						DPLog.e("OrderHelp", e.toString());
						if(hasFocus){
							goodsPriceEdit.setText("");
						}else{
							goodsPriceEdit.setText("0.00");
						}
					}
				}
			});
			
			// DPNoScrollListView holds this goods' color/size rows inside the cart.
			DPNoScrollListView colorSizeLv = new DPNoScrollListView(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Transparent cache hint and no dividers, on a light gray background.
			colorSizeLv.setCacheColorHint(0); 
			colorSizeLv.setDividerHeight(0);
			colorSizeLv.setDivider(null);
			colorSizeLv.setBackgroundColor(Color.parseColor("#f7f7f7"));
			params7.setMargins(DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 10), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 10), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 10), DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 10));
			colorSizeLv.setLayoutParams(params7);
			LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			final DPOrderHelpShopColorSizeAdapter adapter = new DPOrderHelpShopColorSizeAdapter(DPOrderHelpShopCartActivity.this);
			// Each row pass replaces every goods' SKU list with the adapter's sorted copy, so all
			// cart models are re-sorted in place, not only this row's data.
			for(int j=0;j<haveSelectedGoods.size();j++){
				haveSelectedGoods.get(j).setSku(adapter.sortSkus(haveSelectedGoods.get(j).getSku()));
			}
			// The adapter shows this goods' current SKU list and gets index i, which matches both
			// its place in the cart list and its row index in shopCartContainer.
			adapter.setDataList(haveSelectedGoods.get(i).getSku());
			adapter.setGoodsPosition(i);
			colorSizeLv.setAdapter(adapter);
			// The toggle flips this adapter's delete mode and the label, then redraws the list;
			// each row has its own adapter, so modes are independent.
			goodsOperate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(adapter.isNeedShowDelete()){
						adapter.setNeedShowDelete(false);
						goodsOperate.setText("\t编辑");
						adapter.notifyDataSetChanged();
					}else{
						adapter.setNeedShowDelete(true);
						goodsOperate.setText("\t完成");
						adapter.notifyDataSetChanged();
					}
				}
			});
			
			//这是上面布局和下面布局的分割线,长度大小等于最外层
			View divideView = new View(DPOrderHelpShopCartActivity.this);
			// Line under the row spans the full width.
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 1));
			divideView.setLayoutParams(params8);
			divideView.setBackgroundColor(Color.parseColor("#d0d0d0"));
			
			//中间部分分割线
			View divideView2 = new View(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 1));
			divideView2.setLayoutParams(params9);
			divideView2.setBackgroundColor(Color.parseColor("#d0d0d0"));
			
			//分割灰色view
			View grayView = new View(DPOrderHelpShopCartActivity.this);
			LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPCommonMethod.dip2px(DPOrderHelpShopCartActivity.this, 10));
			grayView.setLayoutParams(params10);
			grayView.setBackgroundColor(Color.parseColor("#f7f7f7"));
			
			// Row tree: bigLl (vertical) holds ll (picture plus lldescOut, with description and
			// edit toggle on top and price label and field below), then the color/size list, a 1
			// dp line and a 10 dp gray spacer.
			lldescOut.addView(lldescTop);
			lldescOut.addView(lldescBottom);
			ll.addView(goodsPic);
			ll.addView(lldescOut);
			bigLl.addView(ll);
			bigLl.addView(colorSizeLv);
			bigLl.addView(divideView);
			bigLl.addView(grayView);
			// Every row but the last also gets a second 1 dp line.
			if(i!=haveSelectedGoods.size()-1){
				bigLl.addView(divideView2);
			}
			//添加进购物车界面
			shopCartContainer.addView(bigLl);
		}
	}
	
	//计算购物车中总价格
	private double caculateTotalPrice(ArrayList<DPGoodsModel> haveSelectedGoods){
		// The total is the sum over goods of unit price times that goods' summed SKU counts.
		// Example: price 12.5 with counts 2 and 3 gives 62.5, plus price 8 with count 1 gives
		// 70.5. An empty cart gives 0; rounding is left to the "%.2f" formatting at display time.
		int goodsAmount = 0;
		double goodsTotalPrice = 0;
		//遍历存在的商品列表，并获得每种商品的数量，乘以当前商品的单价
		for(int i=0;i<haveSelectedGoods.size();i++){
			//遍历每种商品所含有的sku列表，累加数量
			for(int j=0;j<haveSelectedGoods.get(i).getSku().size();j++){
				goodsAmount +=  haveSelectedGoods.get(i).getSku().get(j).getSelectNum();
			}
			//累加商品总价格
			goodsTotalPrice += haveSelectedGoods.get(i).getPrice() * goodsAmount;
			// Reset so each goods multiplies only its own count.
			goodsAmount = 0;
		}
		return goodsTotalPrice;
	}
	
	
	@SuppressLint("ResourceAsColor") 
	private String caculateTotalGoodsCount(ArrayList<DPGoodsModel> haveSelectedGoods){
		// Counts all items, then sets the add-goods hint and the total field; returns the count as
		// text, e.g. counts 2, 3 and 1 give "6".
		int goodsAmount = 0;
		for(int i=0;i<haveSelectedGoods.size();i++){
			for(int j=0;j<haveSelectedGoods.get(i).getSku().size();j++){
				goodsAmount +=  haveSelectedGoods.get(i).getSku().get(j).getSelectNum();
			}
		}
		if(haveSelectedGoods==null){
			iv_add_goods.setVisibility(View.VISIBLE);
		}else{
			// The hint is visible for an empty list and gone otherwise; the count check below can
			// override this.
			if(haveSelectedGoods.size()==0){
				iv_add_goods.setVisibility(View.VISIBLE);
			}else{
				iv_add_goods.setVisibility(View.GONE);
			}
		}
		
		// With zero items the hint is shown and the total field disabled, even when goods remain
		// whose counts are all zero; otherwise the hint becomes invisible and the field editable.
		// Print and QR are made visible in both branches.
		if(goodsAmount<=0){
			//如果总共选中的商品数量是零，则添加“去添加”
			iv_add_goods.setVisibility(View.VISIBLE);
			printTicketIv.setVisibility(View.VISIBLE);
			qrcodePayMoneyIv.setVisibility(View.VISIBLE);
			editMoney.setClickable(false);
			editMoney.setEnabled(false);
			editMoney.setTextColor(this.getResources().getColor(R.color.modify_order_total));
		}else{
			iv_add_goods.setVisibility(View.INVISIBLE);
			printTicketIv.setVisibility(View.VISIBLE);
			qrcodePayMoneyIv.setVisibility(View.VISIBLE);
			editMoney.setClickable(true);
			editMoney.setEnabled(true);
			editMoney.setTextColor(this.getResources().getColor(R.color.modify_order_total));
		}
		
		return goodsAmount+"";
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			//关闭页面，回退
			DPHelpOrderSelectGoodsActivity.goodsCartModels = (ArrayList<DPGoodsModel>)haveSelectedGoodsList.clone();
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_text:
			// Same hand-back as the home button, for a click on the view with id center_text.
			DPHelpOrderSelectGoodsActivity.goodsCartModels = (ArrayList<DPGoodsModel>) DPOrderHelpShopCartActivity.haveSelectedGoodsList.clone();
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back copies the cart the same way and finishes without an animation, then still
			// passes the key to super.
			DPHelpOrderSelectGoodsActivity.goodsCartModels = (ArrayList<DPGoodsModel>) DPOrderHelpShopCartActivity.haveSelectedGoodsList.clone();
			finish();
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Description:禁用或恢复控件的焦点和点击属性
	 */
	public void disabledOrRecoverWidget(boolean flag, View view) {
		// true turns off focus, touch focus, click and enabled; false turns all four on, whatever
		// the view's earlier settings were.
		if (flag) {
			//禁用
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			view.setClickable(false);
			view.setEnabled(false);
		} else {
			//恢复功能
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.setClickable(true);
			view.setEnabled(true);
		}
	}
	
}
