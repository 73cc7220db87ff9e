/*
 * Presents a filter sheet for the sales ticket list, pinned to the top of the screen, and builds a
 * DpScreenSaleModel from the user's picks. On create it sizes the window, fills in today's date
 * and the seller's store, then restores any model passed in as "saleModel". Most filter labels
 * open a picker with startActivityForResult, and onActivityResult writes the returned choice into
 * both its label and the shared model. Confirm hands the model back as "saleScreen" with
 * RESULT_OK; clear swaps in a fresh default model.
 */
package com.dravelia.seller.activity.salesticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.screen.DPSaleTicketDateScreenActivity;
import com.dravelia.seller.activity.salesticket.screen.DpSaleOtherScreenActivity;
import com.dravelia.seller.datamodel.DpScreenSaleModel;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 销售开单筛选页面
 */
public class DPScreenSaleTicketActivity extends Activity {
	private TextView screenDateTv;//日期
	private TextView screenSearchEt;//筛选
	private TextView screenStoreTv; //店铺
	private TextView screenDocumentTv; //单据
	private TextView screenEmployeeTv; //营业员
	private TextView screenPayTypeTv;   //支付方式
	private TextView screenOweMoneyTv;  //欠款联系

	/**
	 * Today's date in dotted form, built once in initView; used as the default date label and to
	 * detect that the date was left unchanged.
	 */
	private String date;
	/**
	 * Last choices returned by the pickers, kept only so their names and ids can be copied into
	 * the model.
	 */
	private PwWareHouse pwWareHouse; //仓库
	private PwEmployee screenDocument ;
	private PwEmployee screenEmployee; //营业员
	private PwEmployee screenPayType;
	private PwEmployee screenOweMoneyType;
	/**
	 * Accumulated filter state; every pick updates it, and it is what confirm returns to the
	 * caller.
	 */
	private DpScreenSaleModel dpScreenSaleModel;
	/**
	 * Panel hidden shortly after a picker opens and shown again on resume or when a pick returns.
	 */
	private LinearLayout queryLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpscreen_sale_ticket);
		setWindowPositionAndSize();
		initView();
	}

	private void initView() {
		screenDateTv = (TextView)findViewById(R.id.screen_date_tv);
		screenSearchEt = (TextView)findViewById(R.id.screen_search_et);
		screenStoreTv = (TextView)findViewById(R.id.screen_stores_tv);
		screenDocumentTv = (TextView)findViewById(R.id.screen_documents_tv);
		screenEmployeeTv = (TextView)findViewById(R.id.screen_employee_tv);
		screenPayTypeTv = (TextView)findViewById(R.id.screen_pay_type_tv);
		screenOweMoneyTv = (TextView)findViewById(R.id.screen_owe_type_tv);
		queryLl = (LinearLayout)findViewById(R.id.query_ll);
		// The formatted date is split on "-" and its three parts are rejoined with dots, so the
		// label matches the form compared against in onClick.
		String[] split = DPResourceUtil.getDateFormatSimple(new Date(System.currentTimeMillis())).split("-");
		date = new StringBuffer().append(split[0]).append(".").append(split[1]).append(".").append(split[2]).toString();
		screenDateTv.setText(date);
		
		// Only a stored seller_level of "90" lets the store label open the store picker; onClick
		// checks the same value again.
		if("90".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level"))){
			screenStoreTv.setClickable(true);
		} else {
			screenStoreTv.setClickable(false);
			// Other sellers get a fixed store: the row in table "wareHouse" plus login_name whose
			// shopStoreId matches the stored assisstant_shop_store_id. If nothing matches, the
			// layout's default text stays.
			List<PwWareHouse> findAllChatByWhere = DPDatabase.getInstance(this).findAllChatByWhere(PwWareHouse.class, "wareHouse"+DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"), "shopStoreId = '"+DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id")+"'");
			if(findAllChatByWhere != null && findAllChatByWhere.size() != 0){
				screenStoreTv.setText(findAllChatByWhere.get(0).getShopStoreName());
			}
		}
		// Runs after the labels hold their defaults, so an incoming model overrides only the
		// fields it actually sets.
		initData();
	}
	
	private void initData() {
		if(getIntent() != null){
			// A model from the caller restores earlier filters; any null name leaves that label at
			// its default.
			dpScreenSaleModel = (DpScreenSaleModel)getIntent().getSerializableExtra("saleModel");
			if(dpScreenSaleModel != null){
				if(dpScreenSaleModel.getDateName() != null){
					screenDateTv.setText(dpScreenSaleModel.getDateName());
				}
				if(dpScreenSaleModel.getDocumentName() != null){
					screenDocumentTv.setText(dpScreenSaleModel.getDocumentName());
				}
				if(dpScreenSaleModel.getEmployeeName() != null){
					screenEmployeeTv.setText(dpScreenSaleModel.getEmployeeName());
				}
				if(dpScreenSaleModel.getOweMoneyName() != null){
					screenOweMoneyTv.setText(dpScreenSaleModel.getOweMoneyName());
				}
				if(dpScreenSaleModel.getPayTypeName() != null){
					screenPayTypeTv.setText(dpScreenSaleModel.getPayTypeName());
				}
				if(dpScreenSaleModel.getSearchString() != null){
					screenSearchEt.setText(dpScreenSaleModel.getSearchString());
				}
				if(dpScreenSaleModel.getShopStoreName() != null){
					screenStoreTv.setText(dpScreenSaleModel.getShopStoreName());
				}
			} else {
				// With no incoming model, every id filter starts at -1, the same value
				// textViewSetDefault pairs with the "全部" labels.
				dpScreenSaleModel = new DpScreenSaleModel();
				dpScreenSaleModel.setEmployeeId(-1L);
				dpScreenSaleModel.setOrderType(-1);
				dpScreenSaleModel.setOweMoneyType(-1);
				dpScreenSaleModel.setPayType(-1);
				dpScreenSaleModel.setShopStoreId(-1);
			}
		}
	}

	private void setWindowPositionAndSize() {
		// 获得窗口管理器
		WindowManager windowManager = getWindowManager();
		// 获取默认显示
		Display display = windowManager.getDefaultDisplay();
		// 获取当前 Window 的属性, 是一个 LayoutParams
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// 设置窗口高度为包裹内容
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置窗口宽度为充满全屏
		attributes.width = (int) (display.getWidth() * 1.0);
		// 设置窗口透明度
		attributes.alpha = 1.0f;
		// 设置窗口黑暗度
		attributes.dimAmount = 0.6f;
		getWindow().setAttributes(attributes);
		
		// TOP gravity pins the wrap-content window to the top edge of the screen.
		getWindow().setGravity(Gravity.TOP);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the query panel again when control comes back from a picker, undoing the delayed
		// hide in onClick.
		queryLl.setVisibility(View.VISIBLE);
	}
	
	// 视图事件处理
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_back_tv://返回上一页
			finish();
			break;
		case R.id.remove_screen_tv://清空
			// Resets the whole model and every label, not only the date label passed in.
			textViewSetDefault(screenDateTv);
			break;
		case R.id.screen_sure_tv://确定
			String screenSearchString = screenSearchEt.getText().toString();
			// Blank search text is stored as null rather than "", so no empty search string is
			// sent back.
			if(!TextUtils.isEmpty(screenSearchString))
			dpScreenSaleModel.setSearchString(screenSearchString);
			else dpScreenSaleModel.setSearchString(null);
			// The class is not started here; setResult only returns this Intent with the model to
			// the calling activity.
			Intent intent = new Intent(this,DPSaleTicketListActivity.class);
			intent.putExtra("saleScreen", dpScreenSaleModel);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.screen_date_tv://日期
			Intent dateIntent = new Intent(this,DPSaleTicketDateScreenActivity.class);
			// If the label still shows today's dotted date, the date sheet is sent the word "今天"
			// instead of the raw date text.
			if(date.equals(screenDateTv.getText().toString())){
				dateIntent.putExtra("date", "今天");
			}else{
				dateIntent.putExtra("date", screenDateTv.getText().toString());
			}
			startActivityForResult(dateIntent, DPConstants.START_ACTIVITY.DATESCREEN);
			// About 200 ms after the picker launches, the query panel is hidden; every picker
			// branch below repeats this step.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					queryLl.setVisibility(View.GONE);
				}
			}, 200);
			break;
			
		// For sellers below level "90" this branch does nothing, matching the setClickable(false)
		// set in initView.
		case R.id.screen_stores_tv://商店（只有可点的 90 级能选门店）
			if(!"90".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level"))){
				
			} else {
				Intent storeIntent = new Intent(this,DpSaleOtherScreenActivity.class);
				storeIntent.putExtra("other", screenStoreTv.getText().toString());
				// The picker is told which list to show through "id", the same constant used as
				// the request code below.
				storeIntent.putExtra("id", DPConstants.START_ACTIVITY.STORESCREEN);
				startActivityForResult(storeIntent, DPConstants.START_ACTIVITY.STORESCREEN);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						queryLl.setVisibility(View.GONE);
					}
				}, 200);
			}
			break;
			
		case R.id.screen_documents_tv://单据类型
			Intent documentIntent = new Intent(this,DpSaleOtherScreenActivity.class);
			documentIntent.putExtra("other", screenDocumentTv.getText().toString());
			documentIntent.putExtra("id", DPConstants.START_ACTIVITY.DOCUMENTSCREEN);
			startActivityForResult(documentIntent, DPConstants.START_ACTIVITY.DOCUMENTSCREEN);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					queryLl.setVisibility(View.GONE);
				}
			}, 200);
			break;
			
		case R.id.screen_employee_tv://营业员
			Intent employeeIntent = new Intent(this,DpSaleOtherScreenActivity.class);
			employeeIntent.putExtra("other", screenEmployeeTv.getText().toString());
			employeeIntent.putExtra("id", DPConstants.START_ACTIVITY.EMPLOYEESCREEN);
			startActivityForResult(employeeIntent, DPConstants.START_ACTIVITY.EMPLOYEESCREEN);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					queryLl.setVisibility(View.GONE);
				}
			}, 200);
			break;
		case R.id.screen_pay_type_tv://支付方式
			Intent payTypeIntent = new Intent(this,DpSaleOtherScreenActivity.class);
			payTypeIntent.putExtra("other", screenPayTypeTv.getText().toString());
			payTypeIntent.putExtra("id", DPConstants.START_ACTIVITY.PAYTYPESCREEN);
			startActivityForResult(payTypeIntent, DPConstants.START_ACTIVITY.PAYTYPESCREEN);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					queryLl.setVisibility(View.GONE);
				}
			}, 200);
			break;

		case R.id.screen_owe_type_tv://欠款联系
			Intent oweMoneyInent = new Intent(this,DpSaleOtherScreenActivity.class);
			oweMoneyInent.putExtra("other", screenOweMoneyTv.getText().toString());
			oweMoneyInent.putExtra("id", DPConstants.START_ACTIVITY.OWEMONEYSCREEN);
			startActivityForResult(oweMoneyInent, DPConstants.START_ACTIVITY.OWEMONEYSCREEN);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					queryLl.setVisibility(View.GONE);
				}
			}, 200);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or an empty result leaves both the model and the labels untouched.
		if (data == null || resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case DPConstants.START_ACTIVITY.DATESCREEN ://日期
			queryLl.setVisibility(View.VISIBLE);
			String dateString = data.getStringExtra("date");
			String startDate = data.getStringExtra("startDate");
			String endDate = data.getStringExtra("endDate");
			// The label and the model's name both keep the returned "date" string, the form the
			// date sheet reads back.
			screenDateTv.setText(dateString);
			// Strings without "-" are preset ranges computed here from the current time; any other
			// string is a custom range whose bounds come from the sheet as startDate and endDate.
			if(!dateString.contains("-")){
				Date date = new Date(System.currentTimeMillis());
				Calendar c = new GregorianCalendar();
				Date endTime = new Date(System.currentTimeMillis());
				c.setTime(date);//设置参数时间  
				
				// "今天" keeps start and end at now. "昨天" moves both back one day. "7天" and "30天"
				// move only the start back 7 or 30 days and keep the end at now. Calendar.add
				// rolls across month boundaries.
				if(dateString.equals("今天")){
					
				}else if(dateString.equals("昨天")){
					c.add(Calendar.DAY_OF_MONTH,-1);
					date = c.getTime();
					endTime = date;
				}else if(dateString.equals("7天")){
					c.add(Calendar.DAY_OF_MONTH,-7);
					date = c.getTime();
				}else if(dateString.equals("30天")){
					c.add(Calendar.DAY_OF_MONTH,-30);
					date = c.getTime();
				}
				dpScreenSaleModel.setDateName(dateString);
				dpScreenSaleModel.setStartDate(DPResourceUtil.getDateFormatSimple(date));
				dpScreenSaleModel.setEndDate(DPResourceUtil.getDateFormatSimple(endTime));
			}else{
				dpScreenSaleModel.setDateName(dateString);
				dpScreenSaleModel.setStartDate(startDate);
				dpScreenSaleModel.setEndDate(endDate);
			}
			break;
			
		case DPConstants.START_ACTIVITY.STORESCREEN://店铺
			queryLl.setVisibility(View.VISIBLE);
			// The store picker returns a Serializable PwWareHouse, while the other pickers return
			// Parcelable PwEmployee objects.
			pwWareHouse = (PwWareHouse)data.getSerializableExtra("other");
			screenStoreTv.setText(pwWareHouse.getShopStoreName());
			dpScreenSaleModel.setShopStoreId(pwWareHouse.getShopStoreId());
			dpScreenSaleModel.setShopStoreName(pwWareHouse.getShopStoreName());
			break;
		case DPConstants.START_ACTIVITY.DOCUMENTSCREEN://单据类型
			queryLl.setVisibility(View.VISIBLE);
			screenDocument = data.getParcelableExtra("other");
			screenDocumentTv.setText(screenDocument.getAssistantName());
			// For document, pay and owe choices the PwEmployee id is stored as the type code, and
			// assistantName becomes the label.
			dpScreenSaleModel.setOrderType(screenDocument.getId());
			dpScreenSaleModel.setDocumentName(screenDocument.getAssistantName());
			break;
			
		case DPConstants.START_ACTIVITY.EMPLOYEESCREEN://营业员
			queryLl.setVisibility(View.VISIBLE);
			screenEmployee = data.getParcelableExtra("other");
			screenEmployeeTv.setText(screenEmployee.getAssistantName());
			// For the employee filter the assistantId is stored instead of getId.
			dpScreenSaleModel.setEmployeeId(screenEmployee.getAssistantId());
			dpScreenSaleModel.setEmployeeName(screenEmployee.getAssistantName());
			break;
			
		case DPConstants.START_ACTIVITY.PAYTYPESCREEN://支付方式
			queryLl.setVisibility(View.VISIBLE);
			screenPayType = data.getParcelableExtra("other");
			screenPayTypeTv.setText(screenPayType.getAssistantName());
			dpScreenSaleModel.setPayType(screenPayType.getId());
			dpScreenSaleModel.setPayTypeName(screenPayType.getAssistantName());
			break;
			
		case DPConstants.START_ACTIVITY.OWEMONEYSCREEN: //欠款信息
			queryLl.setVisibility(View.VISIBLE);
			screenOweMoneyType = data.getParcelableExtra("other");
			screenOweMoneyTv.setText(screenOweMoneyType.getAssistantName());
			dpScreenSaleModel.setOweMoneyType(screenOweMoneyType.getId());
			dpScreenSaleModel.setOweMoneyName(screenOweMoneyType.getAssistantName());
			break;
		}
	}

	private void textViewSetDefault(TextView tv) {
		// A new model drops any previous date range and search string along with the id filters.
		dpScreenSaleModel = new DpScreenSaleModel();
		dpScreenSaleModel.setEmployeeId(-1L);
		dpScreenSaleModel.setOrderType(-1);
		dpScreenSaleModel.setOweMoneyType(-1);
		dpScreenSaleModel.setPayType(-1);
		if(!"90".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("seller_level"))){
			// Sellers below level "90" keep their own store id, parsed from the stored
			// assisstant_shop_store_id, so the filter stays on that store after clearing.
			dpScreenSaleModel.setShopStoreId(Integer.parseInt(DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id")));
		}else{
			dpScreenSaleModel.setShopStoreId(-1);
		}
		// The date label returns to today's dotted date and the other labels return to their "全部"
		// texts.
		screenDateTv.setText(date);
		screenSearchEt.setText("");
		screenStoreTv.setText("全部");
		screenDocumentTv.setText("全部单据");
		screenEmployeeTv.setText("全部");
		screenPayTypeTv.setText("全部");
		screenOweMoneyTv.setText("全部");
	}
}
