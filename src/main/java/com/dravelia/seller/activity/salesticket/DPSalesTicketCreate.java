/*
 * Builds one store sales ticket from a customer, an assistant, picked goods and the discount,
 * freight, collected and note fields. Picker pages return their choices through onActivityResult
 * by request code. Every change to goods, customer or a money field reruns showTotal, which
 * recomputes the style count, goods count, total and amount owed. Hold saves the ticket to a local
 * table for the logged-in user and clears the page; take loads a held ticket into a cleared page
 * and deletes it from the table. Commit runs checkTicket, opens the payment popup, and
 * startCommitTicket(payMethod) then sends addHDOrder and offers printing.
 */
package com.dravelia.seller.activity.salesticket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.printersetting.DPPrinterUtils;
import com.dravelia.seller.activity.salesticket.addsku.DPSpeedSaleTicket;
import com.dravelia.seller.activity.salesticket.customer.DPCustomerListActivity;
import com.dravelia.seller.adapter.DPSaleTicketResultAdapter;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.DPCustomerPriceModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPTakeOrderModel;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.salesku.DPGoodsSkuInfoModel;
import com.dravelia.seller.dataresponse.DPCustomerPriceResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPSalesTicketPayPopupWindow;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 门店开单: 客户、店员、商品、优惠运费实收和备注组成一张单据；可挂单、取单，收款时选支付方式提交。
 * 有商品的是销售单(orderType 1)，只收钱的是收款单(orderType 2)。
 */
public class DPSalesTicketCreate extends DPParentActivity {
	/**
	 * Tag for logging raw server replies.
	 */
	private static final String TAG = DPSalesTicketCreate.class.getSimpleName();
	/**
	 * Request codes used by onActivityResult to tell which picker returned.
	 */
	private static final int REQUEST_CUSTOMER = 1;
	private static final int REQUEST_ASSISTANT = 2;
	private static final int REQUEST_GOODS = 3;
	private static final int REQUEST_TAKE_ORDER = 4;

	private LinearLayout customerLl;
	private TextView customerTv, arrearsTv, assistantTv, styleNumTv, goodsNumTv, totalMoneyTv, oweTv;
	private EditText discountEt, freightEt, collectionEt, noteEt;
	private DPSaleTicketResultAdapter goodsAdapter;

	/**
	 * Stays null until a customer is chosen. Null means retail pricing and blocks commit, but not
	 * hold.
	 */
	private DPCustomerListModel customer;
	/** 选定的店员，未选时按登录的店员开单 */
	private PwEmployee employee;
	private ArrayList<DPGoodsModel> goodsList = new ArrayList<DPGoodsModel>();
	/**
	 * Stays null until getCustomerPrices succeeds for the current customer, and is reset whenever
	 * the customer changes.
	 */
	private ArrayList<DPCustomerPriceModel> customerPrices;
	/**
	 * goodsNum and totalMoney are cached by showTotal and read by holdOrder and startCommitTicket,
	 * so every change to goods or customer goes through showTotal.
	 */
	private int goodsNum;
	private double totalMoney;
	/**
	 * Set just before the commit request and cleared in both callbacks, so a second tap while a
	 * request is in flight is ignored.
	 */
	private boolean isCommitting;
	private FinalDb finalDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(R.string.sales_ticket_title);
		}
		setContentView(R.layout.activity_sales_ticket_create);
		finalDb = DPDatabase.getInstance(this);
		// The views and adapter must exist before setCustomer writes to them, which is why
		// initView runs first.
		initView();
		// 从客户详情"收款"进入时带着客户
		DPCustomerListModel model = (DPCustomerListModel) getIntent().getSerializableExtra("customerModel");
		if (model != null) {
			setCustomer(model);
		}
	}

	private void initView() {
		customerLl = (LinearLayout) findViewById(R.id.sales_ticket_customer_ll);
		customerTv = (TextView) findViewById(R.id.sales_ticket_customer_tv);
		arrearsTv = (TextView) findViewById(R.id.sales_ticket_arrears_tv);
		assistantTv = (TextView) findViewById(R.id.sales_ticket_assistant_tv);
		styleNumTv = (TextView) findViewById(R.id.sales_ticket_style_num_tv);
		goodsNumTv = (TextView) findViewById(R.id.sales_ticket_goods_num_tv);
		totalMoneyTv = (TextView) findViewById(R.id.sales_ticket_total_money_tv);
		oweTv = (TextView) findViewById(R.id.sales_ticket_owe_tv);
		discountEt = (EditText) findViewById(R.id.sales_ticket_discount_et);
		freightEt = (EditText) findViewById(R.id.sales_ticket_freight_et);
		collectionEt = (EditText) findViewById(R.id.sales_ticket_collection_et);
		noteEt = (EditText) findViewById(R.id.sales_ticket_note_et);
		// The adapter starts with no customer (0, 0, null) and shares goodsList; updateList is
		// called after each change.
		goodsAdapter = new DPSaleTicketResultAdapter(this, goodsList, 0, 0, null);
		((ListView) findViewById(R.id.sales_ticket_goods_lv)).setAdapter(goodsAdapter);

		customerLl.setOnClickListener(this);
		findViewById(R.id.sales_ticket_assistant_ll).setOnClickListener(this);
		findViewById(R.id.sales_ticket_add_goods_tv).setOnClickListener(this);
		findViewById(R.id.sales_ticket_hold_tv).setOnClickListener(this);
		findViewById(R.id.sales_ticket_take_tv).setOnClickListener(this);
		findViewById(R.id.sales_ticket_commit_tv).setOnClickListener(this);
		// One watcher serves all three money fields; any edit reruns showTotal, which rereads all
		// three fields.
		TextWatcher moneyWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showTotal();
			}
		};
		discountEt.addTextChangedListener(moneyWatcher);
		freightEt.addTextChangedListener(moneyWatcher);
		collectionEt.addTextChangedListener(moneyWatcher);
		// This runs before a customer or any goods exist, so every summary shows zero.
		showTotal();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sales_ticket_customer_ll:
			startActivityForResult(new Intent(this, DPCustomerListActivity.class), REQUEST_CUSTOMER);
			break;
		case R.id.sales_ticket_assistant_ll:
			Intent assistantIntent = new Intent(this, DpSelectAssisstantForSaleTickets.class);
			assistantIntent.putExtra("selectedAssisstant", employee);
			startActivityForResult(assistantIntent, REQUEST_ASSISTANT);
			break;
		case R.id.sales_ticket_add_goods_tv:
			Intent goodsIntent = new Intent(this, DPChooseGoodsActivity.class);
			// The picker is told whether customer pricing applies; with no customer, the
			// customerId sent is 0.
			goodsIntent.putExtra("isCustomer", !isRetail());
			goodsIntent.putExtra("customerId", customer == null ? 0 : customer.getCustomerId());
			// This may be null if the customer's prices have not arrived yet.
			goodsIntent.putExtra("customerPrice", customerPrices);
			startActivityForResult(goodsIntent, REQUEST_GOODS);
			break;
		case R.id.sales_ticket_hold_tv:
			holdOrder();
			break;
		case R.id.sales_ticket_take_tv:
			startActivityForResult(new Intent(this, DPTakeOrderActivity.class), REQUEST_TAKE_ORDER);
			break;
		case R.id.sales_ticket_commit_tv:
			if (checkTicket()) {
				// The payment popup opens only after checkTicket passes, and checkTicket runs
				// again when the commit actually starts.
				new DPSalesTicketPayPopupWindow(this).showPopupWindow(customerLl, customerLl.getHeight());
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result is ignored for every request code.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CUSTOMER:
			Bundle bundle = data.getBundleExtra("customer");
			// The customer picker wraps its choice in a Bundle under "customer", keyed "back".
			if (bundle != null && bundle.getSerializable("back") != null) {
				setCustomer((DPCustomerListModel) bundle.getSerializable("back"));
			}
			break;
		case REQUEST_ASSISTANT:
			// A null assistant is accepted and clears the assistant field.
			setEmployee((PwEmployee) data.getParcelableExtra("selectedAssisstant"));
			break;
		case REQUEST_GOODS:
			ArrayList<DPGoodsModel> picked = data.getParcelableArrayListExtra("goodsListForCommit");
			if (picked != null) {
				addGoods(picked);
			}
			break;
		case REQUEST_TAKE_ORDER:
			takeOrder((DPTakeOrderModel) data.getParcelableExtra("takeOrder"));
			break;
		}
	}

	private void setCustomer(DPCustomerListModel model) {
		// Prices from the previous customer are dropped before the new ones are requested, so they
		// never apply to the new customer. Totals are recomputed because the switch can change
		// between retail and wholesale pricing.
		customer = model;
		customerTv.setText(model.getCustomerName());
		// Arrears are parsed by parseMoney, so unreadable text shows as 0.
		arrearsTv.setText(DPConstants.doubleTolong(getArrears()));
		customerPrices = null;
		goodsAdapter.setCustomerIdforAdapter(model.getCustomerCode(), model.getCustomerId(), null);
		showTotal();
		if (!isRetail()) {
			getCustomerPrices(model.getCustomerId());
		}
	}

	private void setEmployee(PwEmployee pwEmployee) {
		employee = pwEmployee;
		assistantTv.setText(pwEmployee == null ? "" : pwEmployee.getAssistantName());
	}

	/**
	 * 零售价开单：没有客户，或默认顾客(编号以00001结尾)；与DPSaleTicketResultAdapter取价一致
	 */
	private boolean isRetail() {
		// For example, customerId 0 gives retail; code 1200001 ends in "00001" and gives retail;
		// code 1200002 gives wholesale.
		return customer == null || customer.getCustomerId() == 0
				|| String.valueOf(customer.getCustomerCode()).endsWith("00001");
	}

	private double getArrears() {
		return customer == null ? 0 : parseMoney(customer.getArrears());
	}

	private void addGoods(ArrayList<DPGoodsModel> picked) {
		for (DPGoodsModel goods : picked) {
			// 列表行取第一张图，没有图的商品显示默认图
			if (goods.getImagesUrls() == null || goods.getImagesUrls().isEmpty()) {
				ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
				images.add(null);
				goods.setImagesUrls(images);
			}
			// Goods are appended without merging, so the same item picked twice shows as two rows.
			goodsList.add(goods);
		}
		goodsAdapter.updateList(goodsList);
		showTotal();
	}

	private void showTotal() {
		// Both totals start again from zero each time. For example, 3 items at 50 plus 2 items at
		// 20 give goodsNum 5 and totalMoney 190.
		goodsNum = 0;
		totalMoney = 0;
		for (DPGoodsModel goods : goodsList) {
			goodsNum += goods.getOrderNum();
			totalMoney += getPrice(goods) * goods.getOrderNum();
		}
		styleNumTv.setText(String.valueOf(goodsList.size()));
		goodsNumTv.setText(String.valueOf(goodsNum));
		totalMoneyTv.setText(DPConstants.doubleTolong(totalMoney));
		// The amount owed can be negative when more is collected than is due.
		oweTv.setText(DPConstants.doubleTolong(getOweMoney()));
	}

	private double getPrice(DPGoodsModel goods) {
		return isRetail() ? goods.getRetaiPrice() : goods.getWholesalePrice();
	}

	/** 本单欠款 = 金额 - 优惠 + 运费 - 实收 */
	private double getOweMoney() {
		// For example, a total of 190 with discount 10, freight 5 and collected 100 leaves 85
		// owed.
		return totalMoney - parseMoney(discountEt.getText().toString()) + parseMoney(freightEt.getText().toString())
				- parseMoney(collectionEt.getText().toString());
	}

	private static double parseMoney(String text) {
		try {
			// Empty text gives 0. Whitespace-only text passes isEmpty, trims to "" and throws,
			// which is caught below and also gives 0.
			return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 商品为空时只能收款(实收大于0) */
	private boolean checkTicket() {
		if (customer == null) {
			DPUIUtils.getInstance().showToast(this, R.string.sales_ticket_need_customer);
			return false;
		}
		// With no goods, a ticket is valid only as a receipt with a positive collected amount. For
		// example, no goods and 50 collected passes, while no goods and 0 collected fails.
		if (goodsList.isEmpty() && parseMoney(collectionEt.getText().toString()) <= 0) {
			DPUIUtils.getInstance().showToast(this, R.string.sales_ticket_need_goods);
			return false;
		}
		return true;
	}

	/**
	 * 挂单: 存入本地"takeorder"+login_name表，均色均码下的单据orderType为1，否则为0(取单按此过滤)
	 */
	private void holdOrder() {
		if (goodsList.isEmpty()) {
			DPUIUtils.getInstance().showToast(this, R.string.sales_ticket_need_goods);
			return;
		}
		Date now = new Date();
		DPTakeOrderModel order = new DPTakeOrderModel();
		// The hold time in milliseconds serves as the order id, which takeOrder later uses to
		// delete the held row.
		order.setOrderId(now.getTime());
		if (customer != null) {
			order.setCustomerId(customer.getCustomerId());
			order.setCustomerName(customer.getCustomerName());
		}
		if (employee != null) {
			order.setAssistantId(employee.getAssistantId());
			order.setAssistantName(employee.getAssistantName());
		}
		// Goods are stored as Gson JSON, including the placeholder image list that addGoods may
		// have added.
		order.setGoodsListJson(new Gson().toJson(goodsList));
		order.setCollectionMoney(parseMoney(collectionEt.getText().toString()));
		order.setOweMoney(getOweMoney());
		order.setNote(noteEt.getText().toString());
		order.setTotalStyleNum(goodsList.size());
		order.setTotalGoodsNum(goodsNum);
		order.setTotalMoney(totalMoney);
		order.setDiscountMoney(parseMoney(discountEt.getText().toString()));
		order.setFreightMoney(parseMoney(freightEt.getText().toString()));
		order.setCumulativeMoney(getArrears());
		// orderType is 1 when the "junsejunma" preference is set and 0 otherwise.
		order.setOrderType(DPSharedPreferences.getInstance(this).getBooleanValue("junsejunma") ? 1 : 0);
		order.setOrderDate(DPResourceUtil.getDateFormatSimple(now));
		order.setOrderTime(new SimpleDateFormat("HH:mm:ss").format(now));
		finalDb.save(order, getTakeOrderTable());
		DPUIUtils.getInstance().showToast(this, R.string.sales_ticket_hold_success);
		// The page is cleared only after the save, so the held values are read from the ticket as
		// it was.
		clearTicket();
	}

	/**
	 * 取单: 用挂起的单据替换当前单据，并从挂单表中删除
	 */
	private void takeOrder(DPTakeOrderModel order) {
		if (order == null) {
			return;
		}
		// The page is cleared first, so the held ticket replaces the current one rather than
		// merging with it.
		clearTicket();
		if (order.getCustomerId() != 0) {
			// The full customer is looked up in the local "customers" table for this login. If it
			// is not found, a model with only the id and name is used, and setCustomer then
			// requests that customer's prices.
			List<DPCustomerListModel> customers = finalDb.findAllChatByWhere(DPCustomerListModel.class,
					"customers" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"),
					"customerId = " + order.getCustomerId());
			DPCustomerListModel model = new DPCustomerListModel();
			if (customers != null && !customers.isEmpty()) {
				model = customers.get(0);
			} else {
				model.setCustomerId((int) order.getCustomerId());
				model.setCustomerName(order.getCustomerName());
			}
			setCustomer(model);
		}
		if (order.getAssistantId() != 0) {
			PwEmployee pwEmployee = new PwEmployee();
			pwEmployee.setAssistantId(order.getAssistantId());
			pwEmployee.setAssistantName(order.getAssistantName());
			setEmployee(pwEmployee);
		}
		// A zero amount leaves the field empty, which parseMoney reads back as 0. Each setText
		// fires the watcher, which reruns showTotal.
		discountEt.setText(order.getDiscountMoney() == 0 ? "" : DPConstants.doubleTolong(order.getDiscountMoney()));
		freightEt.setText(order.getFreightMoney() == 0 ? "" : DPConstants.doubleTolong(order.getFreightMoney()));
		collectionEt.setText(order.getCollectionMoney() == 0 ? "" : DPConstants.doubleTolong(order.getCollectionMoney()));
		noteEt.setText(order.getNote());
		if (order.getGoodsModels() != null) {
			addGoods(order.getGoodsModels());
		}
		// The held row is deleted by its orderId once the ticket has been loaded.
		finalDb.deleteBySqlWhere(DPTakeOrderModel.class, getTakeOrderTable(), "orderId = '" + order.getOrderId() + "'");
	}

	private String getTakeOrderTable() {
		return "takeorder" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name");
	}

	/**
	 * Clears the customer directly instead of calling setCustomer, resets the adapter to no
	 * customer, and recomputes totals to zero.
	 */
	private void clearTicket() {
		customer = null;
		customerPrices = null;
		customerTv.setText("");
		arrearsTv.setText("");
		goodsAdapter.setCustomerIdforAdapter(0, 0, null);
		setEmployee(null);
		goodsList.clear();
		goodsAdapter.updateList(goodsList);
		discountEt.setText("");
		freightEt.setText("");
		collectionEt.setText("");
		noteEt.setText("");
		showTotal();
	}

	/**
	 * 客户最近的拿货价(选商品时替换批发价，并标出补货)
	 */
	private void getCustomerPrices(final int customerId) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getEndTakeTheGoodsPrice");
		arrayMD5.add("cmd=" + "getEndTakeTheGoodsPrice");
		ajaxParams.put("customerId", String.valueOf(customerId));
		arrayMD5.add("customerId=" + customerId);
		String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPLog.d(TAG, t);
				DPCustomerPriceResponse response = new DPCustomerPriceResponse(t);
				// 回来时客户可能已经换了
				if (customer != null && customer.getCustomerId() == customerId
						&& DPBaseResponse.differentResponse(response, DPSalesTicketCreate.this)
						&& response.getCustomerPriceModels() != null) {
					// The prices are copied into a new list held by this page and passed to the
					// adapter.
					customerPrices = new ArrayList<DPCustomerPriceModel>(response.getCustomerPriceModels());
					goodsAdapter.setCustomerIdforAdapter(customer.getCustomerCode(), customerId, customerPrices);
					goodsAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DPUIUtils.getInstance().showToast(DPSalesTicketCreate.this, R.string.http_error_service_client);
			}
		});
	}

	/**
	 * 支付方式弹窗选定后提交单据
	 *
	 * @param payMethod 0 刷卡, 1 现金, 2 汇款, 3 支付宝, 4 微信
	 */
	public void startCommitTicket(int payMethod) {
		// checkTicket runs again because the ticket can change while the payment popup is open.
		if (isCommitting || !checkTicket()) {
			return;
		}
		if (!DPHttpUtils.isNet(this)) {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
			return;
		}
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		put(ajaxParams, arrayMD5, "cmd", "addHDOrder");
		// orderType 2 means only money is collected, and 1 means goods are sold.
		put(ajaxParams, arrayMD5, "orderType", goodsList.isEmpty() ? "2" : "1");
		put(ajaxParams, arrayMD5, "customerId", String.valueOf(customer.getCustomerId()));
		DPSharedPreferences preferences = DPSharedPreferences.getInstance(this);
		// With no assistant selected, the logged-in assistant's stored id and shop store id are
		// sent. The store id also falls back when the selected assistant has none, as with one
		// restored by takeOrder, which sets only the id and name.
		put(ajaxParams, arrayMD5, "assistantId", employee == null ? preferences.getStringDefaultValue("assisstant_id")
				: String.valueOf(employee.getAssistantId()));
		put(ajaxParams, arrayMD5, "shopStoreId", employee == null || TextUtils.isEmpty(employee.getAssistantShopStoreId())
				? preferences.getStringDefaultValue("assisstant_shop_store_id") : employee.getAssistantShopStoreId());
		put(ajaxParams, arrayMD5, "billDate", DPResourceUtil.getDateFormatSimple(new Date()));
		put(ajaxParams, arrayMD5, "payMethod", String.valueOf(payMethod));
		// Amounts are sent as String.valueOf(double), so 190 is sent as "190.0".
		put(ajaxParams, arrayMD5, "totalAmount", String.valueOf(totalMoney));
		put(ajaxParams, arrayMD5, "discountPrice", String.valueOf(parseMoney(discountEt.getText().toString())));
		put(ajaxParams, arrayMD5, "freightMoney", String.valueOf(parseMoney(freightEt.getText().toString())));
		put(ajaxParams, arrayMD5, "money", String.valueOf(parseMoney(collectionEt.getText().toString())));
		put(ajaxParams, arrayMD5, "notes", noteEt.getText().toString());
		put(ajaxParams, arrayMD5, "goodsList", getGoodsJson());
		put(ajaxParams, arrayMD5, "token", preferences.getStringDefaultValue("token"));
		put(ajaxParams, arrayMD5, "timeStamp", DPResourceUtil.getDateFormatString(new Date()));
		// The flag is set only after the parameters are built and just before the request is sent.
		isCommitting = true;
		showLoadingProgress(this, R.string.dp_loading_tips);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				isCommitting = false;
				cancelLoadingProgress();
				DPLog.d(TAG, t);
				final CommitResponse response = new CommitResponse(t);
				if (DPBaseResponse.differentResponse(response, DPSalesTicketCreate.this)) {
					DPUIUtils.getInstance().showToast(DPSalesTicketCreate.this, R.string.sales_ticket_commit_success);
					// 开单记录和工作台的今日数据需要刷新
					setResult(RESULT_OK);
					clearTicket();
					// 打印只支持23以下的系统，同开单记录
					if (Integer.parseInt(android.os.Build.VERSION.SDK) < 23) {
						// The reply is held in a final local so the print callback can read
						// orderId and orderType after the ticket has been cleared.
						DPSpeedSaleTicket.showPrinterPointDialog(DPSalesTicketCreate.this, new DPSpeedSaleTicket.PrinterCallBack() {
							@Override
							public void printer() {
								DPPrinterUtils.getSaleListInfo(DPSalesTicketCreate.this, response.orderId, response.orderType);
							}
						});
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isCommitting = false;
				cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPSalesTicketCreate.this, R.string.http_error_service_client);
			}
		});
	}

	/**
	 * Static helper that keeps ajaxParams and arrayMD5 in step for each parameter.
	 */
	private static void put(AjaxParams ajaxParams, ArrayList<String> arrayMD5, String key, String value) {
		ajaxParams.put(key, value);
		arrayMD5.add(key + "=" + value);
	}

	/**
	 * [{goodsId, goodsNo, goodsName, price, number, skus:[{skuId, colorId, colorName, sizeId, sizeName, number}]}]，
	 * 均色均码开单的商品没有skus
	 */
	private String getGoodsJson() {
		JSONArray goodsArray = new JSONArray();
		try {
			for (DPGoodsModel goods : goodsList) {
				JSONObject goodsJson = new JSONObject();
				goodsJson.put("goodsId", goods.getGoodId());
				goodsJson.put("goodsNo", goods.getGoodNo());
				goodsJson.put("goodsName", goods.getGoodDesc());
				goodsJson.put("price", getPrice(goods));
				goodsJson.put("number", goods.getOrderNum());
				JSONArray skus = new JSONArray();
				if (goods.getSkuList() != null) {
					for (DPGoodsSkuInfoModel sku : goods.getSkuList()) {
						if (sku.getCheckNum() == 0) {
							continue;
						}
						JSONObject skuJson = new JSONObject();
						skuJson.put("skuId", sku.getAttributeSetInStanceId());
						skuJson.put("colorId", sku.getColorId());
						skuJson.put("colorName", sku.getColorName());
						skuJson.put("sizeId", sku.getSizeId());
						skuJson.put("sizeName", sku.getSizeName());
						skuJson.put("number", sku.getCheckNum());
						skus.put(skuJson);
					}
				}
				goodsJson.put("skus", skus);
				goodsArray.put(goodsJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsArray.toString();
	}

	/**
	 * 开单结果: 新单据的orderId和orderType(打印时按它们取详情)
	 */
	private static class CommitResponse extends DPJsonOrXmlBaseResponse {
		private static final long serialVersionUID = 1L;
		/**
		 * Both values stay 0 when the reply has no result object.
		 */
		int orderId;
		int orderType;

		CommitResponse(String json) {
			super(json);
		}

		@Override
		public void parseJsonDataObject(JSONObject result) {
			// The base parse runs first, and these fields are read only when the result object is
			// not null.
			super.parseJsonDataObject(result);
			if (result != null) {
				orderId = DPJsonHelper.jsonToInt(result, "orderId");
				orderType = DPJsonHelper.jsonToInt(result, "orderType");
			}
		}
	}
}
