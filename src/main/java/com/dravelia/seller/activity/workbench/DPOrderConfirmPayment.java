/*
 * Screen where a seller confirms that payment for one order has been received, with the order
 * taken from the launching Intent under the "order" key. onCreate reads the order, fills the
 * header views and the payment-method dropdown, computes the total from each good's price times
 * quantity, and draws one row per good into a container. Tapping the confirm view opens a dialog,
 * and on confirm the total is read back from the total field and a request with cmd
 * orderLineConfirmReceipt is sent. The fields orderTotalPrice and orderGoodsPrice are shared
 * between the price watchers, the check step and the request, and a successful response ends the
 * screen with RESULT_OK.
 */
package com.dravelia.seller.activity.workbench;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.utils.XCDropDownListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Passing this to setOnClickListener means the parent activity acts as a View.OnClickListener, so
 * taps reach the onClick override below.
 */
public class DPOrderConfirmPayment extends DPParentActivity {

	protected static final String TAG = DPOrderConfirmPayment.class
			.getSimpleName();
	private ArrayList<DPGoodsModel> haveSelectedGoods;
	private LinearLayout orderListContainerLL;
	private TextView order_detail_order_number;
	private TextView order_detail_order_time;
	private TextView order_detail_order_people_tv;
	private TextView order_detail_order_people;
	private EditText order_detatil_total_price_edit_et;
	private TextView show_tip_for_lowest_price;
	private TextView orderDetailPriceOk;

	/**
	 * Read in onCreate before initView runs, because initView and initSelectWidget dereference it
	 * straight away.
	 */
	private DPOrderDetailModel order;// 通过Intent传入的订单
	/**
	 * Overwritten for each good while the JSON is built, so afterwards it holds only the last
	 * good's price as text.
	 */
	private String goodPrice; // 单个商品的价格
	/**
	 * Recomputed by onCreate and by every price watcher, then replaced in updataGoodsPriceSuccess
	 * by the text of the total field, and finally sent as modifyTotalPrice.
	 */
	private String orderTotalPrice; // 订单总价
	/**
	 * Built from the goods list in updataGoodsPriceSuccess and logged just before the request is
	 * started.
	 */
	private String orderGoodsPrice; // 订单商品的价格的jsonArray
	private String orderId;
	private int orderstatus;
	private boolean isTrust;
	private TextView methodOfPaymentT ;
	
	/**
	 * Its selected label decides the payType sent to the server, through mapTypeToInt.
	 */
	XCDropDownListView selectWidget = null;

	/**
	 * setContentView has to come before initView, since every findViewById there needs the
	 * inflated layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action bar can be null, depending on the theme, so every call on it is guarded.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle("确认收款");
		}
		setContentView(R.layout.activity_dp_order_confirm_payment);
		order = getIntent().getParcelableExtra("order");
		initView();
		// The sum is price times orderNum over all goods, e.g. 12.5 x 2 + 3.0 x 1 gives 28.0,
		// stored as the string "28.0".
		orderTotalPrice = String.valueOf(caculateTotalPrice(order
				.getGoodsModels()));
		showSelectGoodsInContainer(order.getGoodsModels());
	}

	/**
	 * Fills the static views from the order and sets the label that goes in front of the amount.
	 */
	private void initView() {
		
		// 初始化选择控件
		initSelectWidget();
		
		orderListContainerLL = (LinearLayout) findViewById(R.id.order_list_container_ll);
		
		order_detail_order_number = (TextView) findViewById(R.id.order_detail_order_number);
		order_detail_order_time = (TextView) findViewById(R.id.order_detail_order_time);
		order_detail_order_people_tv = (TextView) findViewById(R.id.order_detail_order_people_tv);
		order_detail_order_people = (TextView) findViewById(R.id.order_detail_order_people);
		order_detatil_total_price_edit_et = (EditText) findViewById(R.id.order_detatil_total_price_edit_et);
		// The total field cannot be clicked or focused, so the user cannot type in it; only code
		// changes its text.
		order_detatil_total_price_edit_et.setClickable(false);
		order_detatil_total_price_edit_et.setFocusable(false);
		show_tip_for_lowest_price = (TextView) findViewById(R.id.show_tip_for_lowest_price);
		orderDetailPriceOk = (TextView) findViewById(R.id.order_detail_price_ok);

		// TextUtils.equals tolerates a null payment type; a type matching none of these branches
		// keeps the label from the layout.
		if(TextUtils.equals(order.getPaymentType(), "99bill")){
			order_detail_order_people_tv.setText("快钱收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "alipay")){
			order_detail_order_people_tv.setText("支付宝收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "bankCard")){
			order_detail_order_people_tv.setText("财付通收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "weixin")){
			order_detail_order_people_tv.setText("微信收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "money")){
			order_detail_order_people_tv.setText("现金收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "lineAlipay")){
			order_detail_order_people_tv.setText("支付宝收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "lineWeixin")){
			order_detail_order_people_tv.setText("微信收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "lineBankCard")){
			order_detail_order_people_tv.setText("汇款收款：");
		}else if(TextUtils.equals(order.getPaymentType(), "payByCard")){
			order_detail_order_people_tv.setText("刷卡收款：");
		}
		
		
		orderDetailPriceOk.setOnClickListener(this);
		if (order != null) {
			order_detail_order_number.setText(order.getOrderNo());
			order_detail_order_time.setText(order.getCreatTime());
			// Shows the localized money label followed by the total as formatted by getDeciDouble.
			order_detail_order_people.setText(DPResourceUtil.getString(this,
					R.string.order_good_money)
					+ DPResourceUtil.getDeciDouble(order.getTotalPrice()));
			// %.2f gives two decimals, e.g. 28.0 becomes "28.00", which updataGoodsPriceSuccess
			// later reads back as the total.
			order_detatil_total_price_edit_et.setText(String.format("%.2f",order.getTotalPrice()));
		} else {
			order_detail_order_number.setText("");
			order_detail_order_time.setText("");
			order_detail_order_people.setText("");
			order_detatil_total_price_edit_et.setText("");
		}
	}
	
	/**
	 * Fills the dropdown with five fixed labels and preselects the one that mapTypeToString
	 * derives from the order's payment type. The labels must match the cases in mapTypeToInt
	 * exactly, or the request falls back to "money".
	 */
	private void initSelectWidget(){
		selectWidget = (XCDropDownListView) findViewById(R.id.method_of_pament_btn);
		String[] pament = {"微信收款","支付宝收款","汇款收款","刷卡收款","现金收款"};
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0; i<pament.length; i++){
			list.add(pament[i]);
		}
		selectWidget.setItemsData(list, mapTypeToString(order.getPaymentType()));
	}

	/**
	 * Calls super first so the parent's own click handling still runs, then handles only the
	 * confirm view.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detail_price_ok:
			DPUIUtils.getInstance().showConfirmDialog(this, "您是否确认收到对方的钱款",
					new DialogInterface.OnClickListener() {

						public void onClick(android.content.DialogInterface popupdialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// The dialog is dismissed first, so it is already gone whether the
								// check fails or the request starts.
								popupdialog.dismiss();
								
								// 首先检查价格是否正确
								boolean flag = updataGoodsPriceSuccess();
								if (flag) {
									// 修改价格成功之后进行网络请求
									if (DPHttpUtils.isNet(DPOrderConfirmPayment.this)) {
										// The progress shown here is cancelled in both onFailure
										// and onSuccess of the request callback.
										showLoadingProgress(DPOrderConfirmPayment.this,R.string.dp_loading_tips);
										DPLog.d(TAG, orderGoodsPrice);
										// The token comes from shared preferences and the
										// timestamp is the current time formatted by
										// DPResourceUtil.
										confirmPayMethod(
												DPSharedPreferences.getInstance(DPOrderConfirmPayment.this).getStringDefaultValue("token"),
												DPResourceUtil.getDateFormatString(new Date()), order.getOrderId(),
												orderGoodsPrice, orderTotalPrice);
									} else {
										DPUIUtils.getInstance().showToast(DPOrderConfirmPayment.this,R.string.http_no_use_net);
									}

								}
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								popupdialog.dismiss();
								break;
							default:
								break;
							}
						}
					}, "取消", "确定");
			break;
		default:
			break;
		}

	}
	
	/**
	 * Only center_text is handled, and it closes the screen; every other id falls through with no
	 * effect.
	 */
	public void onSelectBtnClick(View v) {
		super.onSelectBtnClick(v);
		int flag = v.getId();
		switch (flag) {
		case R.id.center_text:
			finish();
			break;
		}
	}

	
	/**
	 * 读取总价并构造商品价格参数，检查是否可以提交
	 */
	private boolean updataGoodsPriceSuccess() {
		// Stays false unless both checks below pass, and the caller sends the request only on
		// true.
		boolean success = false;
		
		// 关掉键盘
		DPUIUtils.getInstance().hideSoftInput(DPOrderConfirmPayment.this);
		show_tip_for_lowest_price.setVisibility(View.GONE);

		// Surrounding spaces are trimmed and every ￥ sign is removed, e.g. " ￥28.00 " becomes
		// "28.00".
		orderTotalPrice = order_detatil_total_price_edit_et.getText().toString().trim().replaceAll("￥","");
		orderGoodsPrice = constructGoodsPriceJson(order.getGoodsModels());
		if (order == null) {
			DPUIUtils.getInstance().showToast(DPOrderConfirmPayment.this, "没有订单");
		} else if (orderTotalPrice == null) {
			DPUIUtils.getInstance().showToast(DPOrderConfirmPayment.this, "请输入正确的价格");
		} else {
			success = true;
		}

		return success;
	}
	

	/**
	 * Builds a JSON array by string concatenation, one object per good, with goodId and price both
	 * written as quoted strings. For goods A1 at 12.5 and B2 at 3.0 the result is
	 * [{"goodId":"A1","price":"12.5"},{"goodId":"B2","price":"3.0"}]. A null or empty list yields
	 * "[]".
	 */
	private String constructGoodsPriceJson(ArrayList<DPGoodsModel> tempGoodsModelZhi) {

		String modifyPrices = "[";
		if (tempGoodsModelZhi != null) {
			for (int i = 0; i < tempGoodsModelZhi.size(); i++) {
				goodPrice = String
						.valueOf(tempGoodsModelZhi.get(i).getPrice());
				// Only the first element is written without a leading comma, which keeps the array
				// well formed.
				if (i == 0) {
					modifyPrices = modifyPrices + "{\"goodId\":\""
							+ tempGoodsModelZhi.get(i).getGoodId()
							+ "\",\"price\":\"" + goodPrice + "\"}";
				} else {
					modifyPrices = modifyPrices + ",{\"goodId\":\""
							+ tempGoodsModelZhi.get(i).getGoodId()
							+ "\",\"price\":\"" + goodPrice + "\"}";
				}
			}
		}

		modifyPrices = modifyPrices + "]";
		return modifyPrices;
	}

	/**
	 * 
	 * 展示列表项Item
	 * @param haveSelectedGoods
	 */

	@SuppressLint("InlinedApi")
	private void showSelectGoodsInContainer(
			final ArrayList<DPGoodsModel> haveSelectedGoods) {

		// Clearing the container first keeps a second call from adding duplicate rows.
		orderListContainerLL.removeAllViews();

		// Each good becomes bigLl, a vertical box holding a horizontal row ll and a divider; the
		// row holds an image stack and a description column.
		for (int i = 0; i < haveSelectedGoods.size(); i++) {
			DPGoodsModel model = haveSelectedGoods.get(i);
			 // The index is copied into a final local so that the watcher created in this pass
			 // updates the right good later.
			 final int currentPosition = i;
			// 容器
			LinearLayout bigLl = new LinearLayout(DPOrderConfirmPayment.this);
			bigLl.removeAllViews();
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			bigLl.setBackgroundColor(Color.parseColor("#ffffff"));
			bigLl.setLayoutParams(params);
			// 内边距
			bigLl.setPadding(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 0), DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5),
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 0), DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 0));
			bigLl.setOrientation(LinearLayout.VERTICAL);
			bigLl.setGravity(Gravity.CENTER_VERTICAL);
			
			// 容器
			LinearLayout ll = new LinearLayout(DPOrderConfirmPayment.this);
			ll.removeAllViews();
			LayoutParams params1 = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			ll.setBackgroundColor(Color.parseColor("#ffffff"));
			ll.setLayoutParams(params1);
			// 内边距
			ll.setPadding(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), 0,
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);

			// 布局
			RelativeLayout rl = new RelativeLayout(DPOrderConfirmPayment.this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// 边距
			layoutParams.setMargins(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), 0,
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5),  DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5));
			rl.setLayoutParams(layoutParams);

			// 显示图片
			ImageView goodsPic = new ImageView(DPOrderConfirmPayment.this);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 64),  DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 80), 0.0f);
			// 边距
			params2.setMargins(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), 0,
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5),  DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5));
			goodsPic.setLayoutParams(params2);
			goodsPic.setScaleType(ImageView.ScaleType.FIT_XY);

			// Loads the first image URL of the good, so every good needs at least one image or
			// get(0) throws.
			FinalBitmap.create(DPOrderConfirmPayment.this).display(
					goodsPic,haveSelectedGoods.get(i).getImagesUrls().get(0).getImgUrl()
							);

			// 显示上面的图片
			ImageView goodsdrawable = new ImageView(DPOrderConfirmPayment.this);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 64),  DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 80), 0.0f);
			// 边距
			params3.setMargins(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), 0,
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5),  DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5));
			goodsdrawable.setLayoutParams(params3);
			// The overlay keeps its own size and draws a fixed background resource over the photo.
			goodsdrawable.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			goodsdrawable
					.setBackgroundResource(R.drawable.good_search_result_lists);

			// 商品描述信息
			LinearLayout lldescOut = new LinearLayout(DPOrderConfirmPayment.this);
			LayoutParams paramsdescOut = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lldescOut.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescOut.setLayoutParams(paramsdescOut);
			// 内边距
			lldescOut.setPadding(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), 0,
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5));
			lldescOut.setOrientation(LinearLayout.VERTICAL);
			lldescOut.setGravity(Gravity.TOP);

			// 头上的一个容器
			LinearLayout lldescTop = new LinearLayout(DPOrderConfirmPayment.this);
			LayoutParams paramsdescTop = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			paramsdescTop.setMargins(0, 0, 0, 0);
			lldescTop.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescTop.setLayoutParams(paramsdescTop);
			// 内边距
			lldescTop.setPadding(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), 0,
					 DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5));
			lldescTop.setOrientation(LinearLayout.HORIZONTAL);
			lldescTop.setGravity(Gravity.CENTER_VERTICAL);

			// 创建描述信息
			TextView goodsDesc = new TextView(DPOrderConfirmPayment.this);
			// A weight of 1 lets the description take the width that is left in its row.
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			params4.setMargins(0, 0, 0, 0);
			goodsDesc.setPadding(0, 0, 0, 0);
			goodsDesc.setLayoutParams(params4);
			goodsDesc.setText(haveSelectedGoods.get(i).getGoodDesc());
			goodsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			lldescTop.addView(goodsDesc);

			// 最底下那一行的包容器
			LinearLayout lldescBottom = new LinearLayout(DPOrderConfirmPayment.this);
			LayoutParams paramsdescBottom = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lldescBottom.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescBottom.setLayoutParams(paramsdescBottom);
			// 内边距
			lldescBottom.setPadding(DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5),
					DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5), DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 5),
					DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 0));
			lldescBottom.setOrientation(LinearLayout.HORIZONTAL);
			lldescBottom.setGravity(Gravity.CENTER_VERTICAL);

			// 单价
			TextView goodsPrice = new TextView(DPOrderConfirmPayment.this);
			LayoutParams params5 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			goodsPrice.setLayoutParams(params5);
			goodsPrice.setText("单价 ");
			goodsPrice.setTextColor(Color.parseColor("#8b8b8b"));
			goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			lldescBottom.addView(goodsPrice);

			// 单价填写
			final EditText goodsPriceEdit = new EditText(DPOrderConfirmPayment.this);
			LayoutParams params6 = new LayoutParams( DPCommonMethod.dip2px(DPOrderConfirmPayment.this,
					100), LayoutParams.WRAP_CONTENT);
			goodsPriceEdit.setLayoutParams(params6);
			// The price starts with two decimals, e.g. 12.5 is shown as "12.50"; this text is set
			// before the watcher is added, so it does not fire it.
			goodsPriceEdit.setText(""+ String.format("%.2f",haveSelectedGoods.get(i).getPrice()));
			goodsPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			goodsPriceEdit.setBackgroundResource(R.drawable.rect_solid);
			goodsPriceEdit.setSingleLine(true);
			// The keyboard is limited to numbers with a decimal point.
			goodsPriceEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			goodsPriceEdit.setGravity(Gravity.CENTER);
			goodsPriceEdit.setTextColor(Color.parseColor("#666666"));
			// Like the total field, the price field cannot be focused, so only code changes its
			// text and fires the watcher.
			goodsPriceEdit.setClickable(false);
			goodsPriceEdit.setFocusable(false);
			lldescBottom.addView(goodsPriceEdit);
			// Each text change writes the new price back into the goods model and refreshes the
			// total field.
			goodsPriceEdit.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						// Above 99999 the field is reset to "0"; that setText runs this watcher
						// again with "0", so the price and total are updated before return.
						if (Double.parseDouble(s.toString()) > 99999) {
							DPUIUtils.getInstance().showToast(DPOrderConfirmPayment.this, "商品价格不能超过99999");
							goodsPriceEdit.setText("0");
							haveSelectedGoods.get(currentPosition).setPrice(0);
							orderTotalPrice = String.valueOf(caculateTotalPrice(haveSelectedGoods));
							order_detatil_total_price_edit_et.setText(String.format("%.2f",Double.valueOf(orderTotalPrice)));
							return;
						}
						// A valid value is stored as the good's price, e.g. "15" becomes 15.0.
						haveSelectedGoods.get(currentPosition).setPrice(Double.parseDouble(s.toString()));
					} catch (Exception e) {
						DPLog.d("shopcart",e.toString());
						haveSelectedGoods.get(currentPosition).setPrice(0);
					}
					// 更新总价
					orderTotalPrice = String.valueOf(caculateTotalPrice(haveSelectedGoods));
					order_detatil_total_price_edit_et.setText(String.format("%.2f",Double.valueOf(orderTotalPrice)));
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// 件
			TextView goodsNumText = new TextView(DPOrderConfirmPayment.this);
			LayoutParams params7 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			goodsNumText.setLayoutParams(params7);
			// Shows the ordered quantity, e.g. " x 2 件".
			goodsNumText.setText(" x "
					+ haveSelectedGoods.get(i).getOrderNum() + " 件");
			goodsNumText.setTextColor(Color.parseColor("#8b8b8b"));
			goodsNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			lldescBottom.addView(goodsNumText);

			// 下面的那条线
			View divideView = new View(DPOrderConfirmPayment.this);
			LayoutParams params8 = new LayoutParams(
					LayoutParams.MATCH_PARENT, DPCommonMethod.dip2px(DPOrderConfirmPayment.this, 1));
			divideView.setLayoutParams(params8);
			divideView.setBackgroundColor(Color.parseColor("#d0d0d0"));

			// The top and bottom description rows are stacked into the outer column, then the
			// image stack and the column go into the row.
			lldescOut.addView(lldescTop);
			lldescOut.addView(lldescBottom);
			// 把这个添加到relativeLayout里面
			rl.addView(goodsPic);
			rl.addView(goodsdrawable);

			// 把布局添加到第一层LinearLayout里面
			ll.addView(rl);
			ll.addView(lldescOut);
			// 把第一层LinearLayout添加到容器
			bigLl.addView(ll);
			bigLl.addView(divideView);

			// The finished block is appended, so rows appear in the same order as the goods list.
			orderListContainerLL.addView(bigLl);
		}

	}

	// 计算总价
	private double caculateTotalPrice(ArrayList<DPGoodsModel> haveSelectedGoods) {
		// Sums price times orderNum in double arithmetic, so an empty list gives 0.0; the display
		// rounds the result to two decimals.
		double goodsTotalPrice = 0;
		for (int i = 0; i < haveSelectedGoods.size(); i++) {
			goodsTotalPrice += haveSelectedGoods.get(i).getPrice()
					* haveSelectedGoods.get(i).getOrderNum();
		}
		return goodsTotalPrice;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home arrow closes the screen, and the item is still passed on to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 
	 * @param token
	 *            令牌
	 * @param timeStamp
	 *            时间戳
	 * @param orderId
	 *            订单Id
	 * @param modifyPrices
	 *            商品价格
	 * @param modifyTotalPrice
	 *            修改的总价
	 */
	private void confirmPayMethod(String token, String timeStamp,
			String orderId, String modifyPrices, String modifyTotalPrice) {
		// Every parameter is put into ajaxParams and also added as "key=value" to arrayMD5, in the
		// same order, and the list travels with the request to DPHttpUtils.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "orderLineConfirmReceipt");
		arrayMD5.add("cmd" + "="
				+ "orderLineConfirmReceipt");
		ajaxParams.put("token", token);
		arrayMD5.add("token" + "=" + token);

		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp" + "=" + timeStamp);

		ajaxParams.put("orderId", orderId);
		arrayMD5.add("orderId" + "=" + orderId);
		// The dropdown label is turned into the server's type name, e.g. "微信收款" becomes
		// "lineWeixin".
		ajaxParams.put("payType", mapTypeToInt(selectWidget.getItemData())+ "");
		arrayMD5.add("payType" + "=" + mapTypeToInt(selectWidget.getItemData()));

		// modifyTotalPrice is added to the parameters and the list only when it is not null.
		if (modifyTotalPrice != null) {
			ajaxParams.put("modifyTotalPrice", modifyTotalPrice);
			arrayMD5.add("modifyTotalPrice" + "=" + modifyTotalPrice);
		}

		DPHttpUtils
				.getResponseContent(arrayMD5,
						"json",
						ajaxParams,
						new AjaxCallBack<String>() {
							public int getRate() {
								return super.getRate();
							}

							public boolean isProgress() {
								return super.isProgress();
							}

							// On failure the progress is cancelled, an error toast is shown and
							// the total field goes back to the order's stored total.
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								cancelLoadingProgress();
								DPUIUtils.getInstance().showToast(DPOrderConfirmPayment.this,
										R.string.http_error_service_client);
								if (order_detatil_total_price_edit_et != null && order != null) {
									// String.valueOf writes the stored total without formatting,
									// e.g. "28.0" instead of "28.00".
									order_detatil_total_price_edit_et.setText(String
											.valueOf(order.getTotalPrice()));
								}
							}

							public void onLoading(long count, long current) {
								super.onLoading(count, current);
							}

							public void onStart() {
								super.onStart();
							}

							public void onSuccess(String t) {
								super.onSuccess(t);
								DPLog.d(TAG, t);
								cancelLoadingProgress();

								DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(
										t);
								// differentResponse decides whether the reply counts as success;
								// if so, isChange=true is returned to the caller with RESULT_OK
								// and the screen closes.
								if (DPBaseResponse.differentResponse(trueResponse, DPOrderConfirmPayment.this)) {
									Intent intent = new Intent();
									intent.putExtra("isChange", true);
									setResult(RESULT_OK, intent);
									finish();
								} else {
									// When the reply does not count as success, the screen stays
									// open and the total field goes back to the stored total.
									if (order_detatil_total_price_edit_et != null
											&& order != null) {
										order_detatil_total_price_edit_et
												.setText(String.valueOf(order
														.getTotalPrice()));
									}

								}
							}

							public AjaxCallBack<String> progress(
									boolean progress, int rate) {
								return super.progress(progress, rate);
							}

						});
	}
	
	// 把服务器类型转换成中文
	private  String mapTypeToString(String paymentName) {
		// 微信收款, 支付宝收款, 汇款收款, 刷卡收款, 现金收款
		String paymentNameZhi = "微信收款";
		// Appending "" turns null into the string "null", so the switch does not throw and the
		// default "微信收款" applies. Types with no case here, such as "alipay", also get that
		// default.
		switch (paymentName + "") {
		case "money":
			paymentNameZhi = "现金收款";
			break;
		case "lineWeixin":
			paymentNameZhi = "微信收款";
			break;
		case "lineBankCard":
			paymentNameZhi = "汇款收款";
			break;
		case "lineAlipay":
			paymentNameZhi = "支付宝收款";
			break;
		case "payByCard":
			paymentNameZhi = "刷卡收款";
			break;

		}
		return paymentNameZhi;
	}
	
	// 汉字映射
	private String mapTypeToInt(String paymentNameItemData) {
		// 微信收款, 支付宝收款, 汇款收款, 刷卡收款, 现金收款
		String paymentName = "money";
		// This is the reverse of mapTypeToString over the five dropdown labels, and a label not
		// listed falls back to "money".
		switch (paymentNameItemData) {
		case "现金收款":
			paymentName = "money";
			break;
		case "微信收款":
			paymentName = "lineWeixin";
			break;
		case "汇款收款":
			paymentName = "lineBankCard";
			break;
		case "支付宝收款":
			paymentName = "lineAlipay";
			break;
		case "刷卡收款":
			paymentName = "payByCard";
			break;

		}
		return paymentName;
	}

}
