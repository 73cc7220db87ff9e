/*
 * Lets a seller change the unit prices and the total of one order and send them to the server. The
 * order arrives either as the parcelable "order" extra or, when the "fromMessage" extra equals
 * DPChatMessageActivity's simple name, is fetched by id through getOrderMethod. In both cases
 * initView fills the header, and showSelectGoodsInContainer builds one row per good, each with its
 * own price editor. Every price edit writes into that good's model and rewrites the total field
 * with the sum of price times quantity. On confirm, updataGoodsPriceSuccess reads the total and
 * builds the per-good price JSON, and updateOrderPriceMethod sends both unless the total equals
 * the order's original one.
 */
package com.dravelia.seller.activity.workbench;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChatMessageActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPOrderDetailResponse;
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

import java.util.ArrayList;
import java.util.Date;

/**
 * @Description:订单详情修改价格的页面
 */
public class DPOrderDetailTotalPriceEditActivity extends DPParentActivity {

	protected static final String TAG = DPOrderDetailTotalPriceEditActivity.class.getSimpleName(); // log
	// 返回的订单
	private DPOrderDetailModel order;
	// 订单的编号
	private TextView order_detail_order_number;
	// 订单的创建时间
	private TextView order_detail_order_time;
	// 订单的买家
	private TextView order_detail_order_people;
	// 当前商品列表容器
	private LinearLayout orderListContainerLL;
	/**
	 * Total field: initView fills it with a "￥" prefix, each price watcher rewrites it as a bare
	 * two-decimal number, and the seller can also type into it directly; its text at confirm time
	 * is what gets submitted.
	 */
	private EditText order_detatil_total_price_edit_et;

	private int orderstatus;
	
	/**
	 * JSON array of per-good prices, rebuilt by constructGoodsPriceJson at each confirm and sent
	 * as modifyPrices.
	 */
	private String orderGoodsPrice;
	/**
	 * Scratch value holding the price of the good most recently serialized by
	 * constructGoodsPriceJson.
	 */
	private String goodPrice;
	/**
	 * Total as text, shared by the price watchers, the confirm step and the update request; at
	 * confirm it is re-read from the total field with "￥" removed.
	 */
	private String orderTotalPrice;
	// 购买商品的列表数据
	private ArrayList<DPGoodsModel> haveSelectedGoods;
	// 订单id
	private String orderId;
	// 提示为最低价格
	private TextView show_tip_for_lowest_price;
	/**
	 * Confirm button; its click goes through onClick, which asks for confirmation before
	 * validating and submitting.
	 */
	private TextView orderDetailPriceOk;
	// IM 进入时，系统消息的跳转
	private String fromMessage;
	// 是否委托成交单
	private boolean isTrust;

	/**
	 * On message 4660 the handler recomputes the total from haveSelectedGoods and redraws the
	 * goods rows; arg1 is read as an index into that list.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4660: {
				haveSelectedGoods.get(msg.arg1);
				orderTotalPrice = String.valueOf(caculateTotalPrice(haveSelectedGoods));
				order_detatil_total_price_edit_et.setText(String.format("%.2f", orderTotalPrice));
				showSelectGoodsInContainer(haveSelectedGoods);
				break;
			}
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(getResources().getString(R.string.order_item_btn_pay));
		}
		setContentView(R.layout.order_detail_edit_price);
		// From the chat screen only an order id is passed, so the views are set up later, in
		// getOrderMethod's success callback; otherwise the parcelable order is shown at once.
		fromMessage = getIntent().getStringExtra("fromMessage");
		if (fromMessage.equals(DPChatMessageActivity.class.getSimpleName())) {
			String orderId = getIntent().getStringExtra("orderid");
			isTrust = getIntent().getBooleanExtra("isTrust", false);
			// The token comes from shared preferences and the timeStamp is the current date
			// formatted by DPResourceUtil.
			getOrderMethod(DPSharedPreferences.getInstance(DPOrderDetailTotalPriceEditActivity.this).getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()), orderId);// 请求订单详情
		} else {
			order = (DPOrderDetailModel) getIntent().getParcelableExtra("order");
			initView();
			showSelectGoodsInContainer(order.getGoodsModels());
		}
	}

	/**
	 * Binds the views and registers this activity as the confirm button's listener. With an order
	 * it shows the number, the creation time, a label followed by the total, and the editable
	 * total with "￥" and two decimals, so 28.0 appears as "￥28.00". Without an order all four are
	 * blanked.
	 */
	private void initView() {
		orderListContainerLL = (LinearLayout) findViewById(R.id.order_list_container_ll);
		order_detail_order_number = (TextView) findViewById(R.id.order_detail_order_number);
		order_detail_order_time = (TextView) findViewById(R.id.order_detail_order_time);
		order_detail_order_people = (TextView) findViewById(R.id.order_detail_order_people);
		order_detatil_total_price_edit_et = (EditText) findViewById(R.id.order_detatil_total_price_edit_et);
		show_tip_for_lowest_price = (TextView) findViewById(R.id.show_tip_for_lowest_price);
		orderDetailPriceOk = (TextView) findViewById(R.id.order_detail_price_ok);
		orderDetailPriceOk.setOnClickListener(this);
		
		if (order != null) {
			order_detail_order_number.setText(order.getOrderNo());
			order_detail_order_time.setText(order.getCreatTime());
			order_detail_order_people.setText(DPResourceUtil.getString(DPOrderDetailTotalPriceEditActivity.this, R.string.order_good_money) + DPResourceUtil.getDeciDouble(order.getTotalPrice()));
			order_detatil_total_price_edit_et.setText("￥" + String.format("%.2f", order.getTotalPrice()));
		} else {
			order_detail_order_number.setText("");
			order_detail_order_time.setText("");
			order_detail_order_people.setText("");
			order_detatil_total_price_edit_et.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detail_price_ok: {
			// Only the positive button goes on to validate and submit; the negative button just
			// dismisses the dialog.
			DPUIUtils.getInstance().showConfirmDialog(DPOrderDetailTotalPriceEditActivity.this, "您是否确认当前修改后的总价", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE: {
						dialog.dismiss();
						break;
					}
					case DialogInterface.BUTTON_POSITIVE: {
						dialog.dismiss();
						boolean flag = updataGoodsPriceSuccess();
						if (flag) {
							// Exact double comparison: an original 28.0 and a field reading
							// "28.00" parse equal, so no request is sent and the screen closes
							// with RESULT_OK after a toast. A total that differs even by 0.01
							// triggers the request.
							if (order.getTotalPrice() == Double.valueOf(orderTotalPrice)) {
								DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, R.string.order_detail_total_same);
								setResult(RESULT_OK);
								finish();
							} else {
								// Without a network connection only a toast is shown, and the
								// screen stays open so the seller can retry.
								if (!DPHttpUtils.isNet(DPOrderDetailTotalPriceEditActivity.this)) {
									DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, R.string.http_no_use_net);
								} else {
									showLoadingProgress(DPOrderDetailTotalPriceEditActivity.this, R.string.dp_loading_tips);
									DPLog.d(TAG, orderGoodsPrice);
									updateOrderPriceMethod(DPSharedPreferences.getInstance(DPOrderDetailTotalPriceEditActivity.this).getStringDefaultValue("token"),
											DPResourceUtil.getDateFormatString(new Date()), order.getOrderId(), orderGoodsPrice, orderTotalPrice);
								}
							}
						}
						break;
					}
					}
				}
			}, "取消", "确定");
			break;
		}
		}
	}

	/**
	 * Tapping center_text closes with RESULT_OK but without the "isChange" extra, so nothing is
	 * submitted.
	 */
	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		switch (view.getId()) {
		case R.id.center_text: {
			setResult(RESULT_OK);
			finish();
			break;
		}
		}
	}

	/**
	 * Returns true only when the total field, trimmed and stripped of "￥", parses as a double;
	 * empty or unparsable text shows a toast and returns false. As side effects it refreshes
	 * orderTotalPrice and orderGoodsPrice, which the confirm handler then sends.
	 */
	private boolean updataGoodsPriceSuccess() {
		boolean result = false;
		DPUIUtils.getInstance().hideSoftInput(DPOrderDetailTotalPriceEditActivity.this);
		show_tip_for_lowest_price.setVisibility(View.GONE);
		// 获得最终的当前订单的总价
		orderTotalPrice = order_detatil_total_price_edit_et.getText().toString().trim().replaceAll("￥", "");
		// 获得最终的订单的商品详细信息
		orderGoodsPrice = constructGoodsPriceJson(order.getGoodsModels());
		if (order == null) {
			DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, "没有订单");
		} else if (orderTotalPrice == null || orderTotalPrice.length() == 0) {
			DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, "请输入正确的价格");
		} else {
			try {
				Double.parseDouble(orderTotalPrice);
				result = true;
			} catch (NumberFormatException e) {
				DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, "请输入正确的价格");
			}
		}
		return result;
	}

	/**
	 * Builds the text by concatenation, with a leading comma only for items after the first. For
	 * example, good a at 12.5 and good b at 3 yield
	 * [{"goodId":"a","price":"12.5"},{"goodId":"b","price":"3.0"}], while a null or empty list
	 * yields "[]".
	 */
	private String constructGoodsPriceJson(ArrayList<DPGoodsModel> goodsModels) {
		String modifyPrices = "[";
		if (goodsModels != null) {
			for (int i = 0; i < goodsModels.size(); i++) {
				goodPrice = String.valueOf(goodsModels.get(i).getPrice());
				if (i == 0) {
					modifyPrices += "{\"goodId\":\"" + goodsModels.get(i).getGoodId() + "\",\"price\":\"" + goodPrice + "\"}";
				} else {
					modifyPrices += ",{\"goodId\":\"" + goodsModels.get(i).getGoodId() + "\",\"price\":\"" + goodPrice + "\"}";
				}
			}
		}
		return modifyPrices += "]";
	}

	/**
	 * @param haveSelectedGoods
	 *            选择的商品
	 */
	@SuppressLint("InlinedApi")
	private void showSelectGoodsInContainer(final ArrayList<DPGoodsModel> haveSelectedGoods) {
		// Clearing first keeps a redraw, such as after the order loads or on message 4660, from
		// duplicating rows. Each row stacks the picture and its frame in a RelativeLayout, then
		// shows the description, the unit-price editor and the quantity, and ends with a 1dp
		// divider.
		orderListContainerLL.removeAllViews();
		for (int i = 0; i < haveSelectedGoods.size(); i++) {
			// Captured per row so each watcher updates only its own good.
			final int currentPosition = i;
			LinearLayout bigLl = new LinearLayout(this);
			bigLl.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bigLl.setBackgroundColor(Color.parseColor("#ffffff"));
			bigLl.setLayoutParams(params);
			bigLl.setPadding(DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 0), DPCommonMethod.dip2px(this, 0));
			bigLl.setOrientation(LinearLayout.VERTICAL);
			bigLl.setGravity(Gravity.CENTER_VERTICAL);

			LinearLayout ll = new LinearLayout(this);
			ll.removeAllViews();
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setBackgroundColor(Color.parseColor("#ffffff"));
			ll.setLayoutParams(params1);
			ll.setPadding(DPCommonMethod.dip2px(this, 5), 0, DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 5));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout rl = new RelativeLayout(this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 5), 0, DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 5), DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 5));
			rl.setLayoutParams(layoutParams);

			ImageView goodsPic = new ImageView(DPOrderDetailTotalPriceEditActivity.this);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 64), DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 80), 0f);
			params2.setMargins(DPCommonMethod.dip2px(this, 5), 0, DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 5));
			goodsPic.setLayoutParams(params2);
			goodsPic.setScaleType(ScaleType.FIT_XY);
			FinalBitmap.create(DPOrderDetailTotalPriceEditActivity.this).display(goodsPic, haveSelectedGoods.get(i).getImagesUrls().get(0).getImgUrl());

			// Added to the RelativeLayout after goodsPic, so this frame drawable is drawn over the
			// picture.
			ImageView goodsdrawable = new ImageView(DPOrderDetailTotalPriceEditActivity.this);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 64), DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 80), 0f);
			params3.setMargins(DPCommonMethod.dip2px(this, 5), 0, DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 5));
			goodsdrawable.setLayoutParams(params3);
			goodsdrawable.setScaleType(ScaleType.CENTER_INSIDE);
			goodsdrawable.setBackgroundResource(R.drawable.good_search_result_lists);

			LinearLayout lldescOut = new LinearLayout(this);
			LinearLayout.LayoutParams paramsdescOut = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lldescOut.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescOut.setLayoutParams(paramsdescOut);
			lldescOut.setPadding(DPCommonMethod.dip2px(this, 5), 0, DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 5));
			lldescOut.setOrientation(LinearLayout.VERTICAL);
			lldescOut.setGravity(Gravity.TOP);

			LinearLayout lldescTop = new LinearLayout(this);
			LinearLayout.LayoutParams paramsdescTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsdescTop.setMargins(0, 0, 0, 0);
			lldescTop.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescTop.setLayoutParams(paramsdescTop);
			lldescTop.setPadding(DPCommonMethod.dip2px(this, 5), 0, DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 5));
			lldescTop.setOrientation(LinearLayout.HORIZONTAL);
			lldescTop.setGravity(Gravity.CENTER_VERTICAL);
			// desc
			TextView goodsDesc = new TextView(DPOrderDetailTotalPriceEditActivity.this);
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			params4.setMargins(0, 0, 0, 0);
			goodsDesc.setPadding(0, 0, 0, 0);
			goodsDesc.setLayoutParams(params4);
			goodsDesc.setText(haveSelectedGoods.get(i).getGoodDesc());
			goodsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			lldescTop.addView(goodsDesc);

			LinearLayout lldescBottom = new LinearLayout(this);
			LinearLayout.LayoutParams paramsdescBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lldescBottom.setBackgroundColor(Color.parseColor("#ffffff"));
			lldescBottom.setLayoutParams(paramsdescBottom);
			lldescBottom.setPadding(DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 5), DPCommonMethod.dip2px(this, 0));
			lldescBottom.setOrientation(LinearLayout.HORIZONTAL);
			lldescBottom.setGravity(Gravity.CENTER_VERTICAL);

			TextView goodsPrice = new TextView(DPOrderDetailTotalPriceEditActivity.this);
			LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			goodsPrice.setLayoutParams(params5);
			goodsPrice.setText("单价 ");
			goodsPrice.setTextColor(Color.parseColor("#8b8b8b"));
			goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			lldescBottom.addView(goodsPrice);

			final EditText goodsPriceEdit = new EditText(DPOrderDetailTotalPriceEditActivity.this);
			LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
			goodsPriceEdit.setLayoutParams(params6);
			goodsPriceEdit.setText(String.format("%.2f", haveSelectedGoods.get(i).getPrice()) + "");
			goodsPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			goodsPriceEdit.setBackgroundResource(R.drawable.price_edit_bg);
			goodsPriceEdit.setSingleLine(true);
			// Numeric keyboard with a decimal point; the signed flag is absent, so no minus key is
			// offered.
			goodsPriceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			goodsPriceEdit.setGravity(Gravity.CENTER);
			goodsPriceEdit.setTextColor(Color.parseColor("#ff7612"));
			lldescBottom.addView(goodsPriceEdit);
			// Editing a unit price updates that good's model and rewrites the total field
			// immediately, on every keystroke.
			goodsPriceEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						// Above 99999 the editor is reset to "0". That setText fires this watcher
						// again with "0", which stores 0 and recomputes; then this call stores 0,
						// recomputes again and returns. For example, 100000 leaves that good at
						// price 0, and the total then excludes it.
						if (Double.parseDouble(s.toString()) > 99999) {
							DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, "商品价格不能超过99999");
							goodsPriceEdit.setText("0");
							haveSelectedGoods.get(currentPosition).setPrice(0);
							orderTotalPrice = String.valueOf(caculateTotalPrice(haveSelectedGoods));
							order_detatil_total_price_edit_et.setText(String.format("%.2f", Double.valueOf(orderTotalPrice)));
							return;
						} else {
							haveSelectedGoods.get(currentPosition).setPrice(Double.parseDouble(s.toString()));
						}
					} catch (Exception e) {
						// Unparsable text, such as "" or "." in the middle of an edit, counts as
						// price 0 rather than keeping the previous price.
						DPLog.d("shopcart", e.toString());
						haveSelectedGoods.get(currentPosition).setPrice(0);
					}
					// Overwrites the total field and discards any total typed there by hand; for
					// example, 12.5 x 2 plus 3 x 1 gives "28.00", without "￥".
					orderTotalPrice = String.valueOf(caculateTotalPrice(haveSelectedGoods));
					order_detatil_total_price_edit_et.setText(String.format("%.2f", Double.valueOf(orderTotalPrice)));
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			TextView goodsNumText = new TextView(DPOrderDetailTotalPriceEditActivity.this);
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			goodsNumText.setLayoutParams(params7);
			goodsNumText.setText(" x " + haveSelectedGoods.get(i).getOrderNum() + " 件");
			goodsNumText.setTextColor(Color.parseColor("#8b8b8b"));
			goodsNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			lldescBottom.addView(goodsNumText);

			View divideView = new View(DPOrderDetailTotalPriceEditActivity.this);
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPCommonMethod.dip2px(DPOrderDetailTotalPriceEditActivity.this, 1));
			divideView.setLayoutParams(params8);
			divideView.setBackgroundColor(Color.parseColor("#d0d0d0"));

			lldescOut.addView(lldescTop);
			lldescOut.addView(lldescBottom);

			rl.addView(goodsPic);
			rl.addView(goodsdrawable);

			ll.addView(rl);
			ll.addView(lldescOut);

			bigLl.addView(ll);
			bigLl.addView(divideView);
			orderListContainerLL.addView(bigLl);
		}
	}

	// 商品单价乘以数量的合计
	private double caculateTotalPrice(ArrayList<DPGoodsModel> haveSelectedGoods) {
		// Returns the raw double without rounding, so callers format it to two decimals; three
		// goods at 0.1 sum to 0.30000000000000004 before formatting, and an empty list gives 0.
		double goodsTotalPrice = 0;
		for (int i = 0; i < haveSelectedGoods.size(); i++) {
			goodsTotalPrice += haveSelectedGoods.get(i).getPrice() * haveSelectedGoods.get(i).getOrderNum();
		}
		return goodsTotalPrice;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up/home closes with RESULT_OK but no "isChange" extra, the same result as leaving
		// without changes.
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * @param modifyPrices
	 *            [{"goodId":"12312","price":"23"},{"goodId":"12312","price":"23"}]
	 * @Description:更新订单的请求
	 */
	private void updateOrderPriceMethod(String token, String timeStamp, String orderId, String modifyPrices, String modifyTotalPrice) {
		// Each parameter is put into the request and also appended to arrayMD5 as "key=value", in
		// the same order; both go to DPHttpUtils.getResponseContent with the "json" format. A null
		// modifyPrices or modifyTotalPrice is left out of both.
		final ArrayList<String> arrayMD5 = new ArrayList<String>();
		final AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "updateOrderPrice");
		arrayMD5.add("cmd=updateOrderPrice");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("orderId", orderId);
		arrayMD5.add("orderId=" + orderId);
		if (modifyPrices != null) {
			ajaxParams.put("modifyPrices", modifyPrices);
			arrayMD5.add("modifyPrices=" + modifyPrices);
		}
		if (modifyTotalPrice != null) {
			ajaxParams.put("modifyTotalPrice", modifyTotalPrice);
			arrayMD5.add("modifyTotalPrice=" + modifyTotalPrice);
		}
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
				// After a failure the loading indicator closes, and the total field is reset to
				// the order's original total through String.valueOf, so 28.0 reads "28.0",
				// unformatted and without "￥". The per-good editors keep their edited values.
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, R.string.http_error_service_client);
				if (order_detatil_total_price_edit_et != null && order != null) {
					order_detatil_total_price_edit_et.setText(String.valueOf(order.getTotalPrice()));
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
				DPLog.d(TAG, t);
				cancelLoadingProgress();
				DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(t);
				// When differentResponse accepts the reply, the screen finishes with RESULT_OK and
				// "isChange" set to true, so the caller can tell a real update from the other
				// exits. Otherwise the total field is reset as on failure.
				if (DPBaseResponse.differentResponse(trueResponse, DPOrderDetailTotalPriceEditActivity.this)) {
					Intent intent = new Intent();
					intent.putExtra("isChange", true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (order_detatil_total_price_edit_et != null && order != null) {
						order_detatil_total_price_edit_et.setText(String.valueOf(order.getTotalPrice()));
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
	 * @param token
	 *            登录用户的token
	 * @param timeStamp
	 *            当前时间戳
	 * @param orderId
	 *            订单号
	 */
	private void getOrderMethod(String token, String timeStamp, String orderId) {
		// Without a network connection only a toast appears; initView never runs, so the screen
		// stays without an order.
		if (!DPHttpUtils.isNet(DPOrderDetailTotalPriceEditActivity.this)) {
			DPUIUtils.getInstance().showToast(DPOrderDetailTotalPriceEditActivity.this, R.string.not_network);
		} else {
			showLoadingProgress(DPOrderDetailTotalPriceEditActivity.this, R.string.dp_loading_tips);
			final ArrayList<String> arrayMD5 = new ArrayList<String>();
			final AjaxParams ajaxParams = new AjaxParams();
			// isTrust selects the command, sellerDraveliaOrderDetail for a trust order and
			// getOrder otherwise, and the chosen cmd goes into arrayMD5 as well.
			if(isTrust){//委托成交单
				ajaxParams.put("cmd", "sellerDraveliaOrderDetail");
				arrayMD5.add("cmd=sellerDraveliaOrderDetail");
			}else{
				ajaxParams.put("cmd", "getOrder");
				arrayMD5.add("cmd=getOrder");
			}
			ajaxParams.put("token", token);
			arrayMD5.add("token=" + token);
			ajaxParams.put("timeStamp", timeStamp);
			arrayMD5.add("timeStamp=" + timeStamp);
			ajaxParams.put("orderId", orderId);
			arrayMD5.add("orderId=" + orderId);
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
					// On failure only the loading indicator closes; order stays null and the views
					// stay unbound.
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
					Log.d(TAG, t);
					cancelLoadingProgress();
					DPOrderDetailResponse orderDetails = new DPOrderDetailResponse(t);
					// The screen is built only when the response is accepted and carries a
					// non-null model; that model becomes order before initView and the goods rows
					// use it.
					if (DPBaseResponse.differentResponse(orderDetails, DPOrderDetailTotalPriceEditActivity.this)) {
						if (orderDetails.getOrderDetailModel() != null) {
							order = orderDetails.getOrderDetailModel();
							initView();
							showSelectGoodsInContainer(order.getGoodsModels());
						}
					}
				}
				@Override
				public AjaxCallBack<String> progress(boolean progress, int rate) {
					return super.progress(progress, rate);
				}
			});
		}
	}
}
