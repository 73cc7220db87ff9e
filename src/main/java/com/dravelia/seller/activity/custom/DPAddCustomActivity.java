/*
 * Screen for creating a customer or editing one passed in, submitting it to the server and then
 * storing it locally. invoke starts it for a result with a type and a model; initUI reads them,
 * prefills the fields in edit mode, attaches listeners and only then snapshots the form into
 * startModel. The save button validates name and mobile, then sends an addCustomer or
 * updateCustomer request. On a code 1 reply it hands a DPCustomerListModel and the handler to
 * DPHanziChangePinyinUtils.addCustomToSQL, whose SINGLE_CUSTOM_ADD message sets RESULT_OK and
 * closes the screen. The overridden finish compares the current form with startModel and shows a
 * confirmation dialog when they differ, unless isjudgeStatus has been cleared.
 */
package com.dravelia.seller.activity.custom;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.login.DPSelectShopPovinceActivity;
import com.dravelia.seller.activity.salesticket.addsku.DPSpeedSaleTicket;
import com.dravelia.seller.activity.salesticket.addsku.DPSpeedSaleTicket.CustomCallBack;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.custom.DPCustomResultModel;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

/**
 * <p>
 * 添加或编辑客户页面
 * </p>
 * 
 */
public class DPAddCustomActivity extends DPParentActivity {

	/**
	 * 保存数据
	 */
	private TextView tvFinish;
	/**
	 * 取消
	 */
	private TextView tvCancel;
	/**
	 * 从通讯录添加客户结果
	 */
	private TextView tvChoiceCustom;
	/**
	 * Input fields; their trimmed text is what setCustomModel snapshots and what the save button
	 * submits.
	 */
	private EditText etName, etPhone, etTel, etDetialAddress;
	/**
	 * Shows the chosen region as province-city-district; only the region ids below are submitted,
	 * never this label.
	 */
	private TextView tvAddress;
	/**
	 * Holds the pick-from-contacts entry; hidden in edit mode.
	 */
	private LinearLayout layoutChoice;
	
	/**
	 * 页面类型：226 添加客户，227 编辑客户
	 */
	private int type = 226;
	
	
	/**
	 * Customer passed in through the intent; in edit mode it prefills the form and supplies the
	 * customerId for updateCustomer. It may be null.
	 */
	private DPCustomerListModel model; 
	
	/**
	 * 初始状态
	 */
	private DPCustomerListModel startModel;
	/**
	 * 提交结果
	 */
	private DPCustomerListModel endModel;
	
	/**
	 * 标识退出时是否需要判断数据是否更改
	 */
	private boolean isjudgeStatus = true;
    
	/**
	 * Region ids from the intent model or the region picker. 0 means no region; setCustomModel
	 * rewrites -1 to 0, and requests include the region only when all three are non-zero.
	 */
	private int provinceId = 0;
    private int cityId = 0 ;
    private int districtId = 0;
	/**
	 * Starts this screen for a result; getIntentData reads the type and model extras back under
	 * the same keys, and after a successful save the caller receives RESULT_OK with addStatus and
	 * model extras.
	 */
	public static void invoke(Activity context, int type, DPCustomerListModel model, int requestCode) {
		Intent intent = new Intent(context, DPAddCustomActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("model", model);
		context.startActivityForResult(intent, requestCode);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout draws its own header with cancel and OK views, so the support action bar is
        // hidden when present.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        
        setContentView(R.layout.activity_add_custom_dp);
        
        // initUI looks up views from the layout set above, so it must run after setContentView.
        initUI();
    }

	public DPUIUtils uiUtil = null;
	
	
	private void initUI() {
		// Intent data is read first because the edit-mode branch below depends on type and model.
		getIntentData();
		uiUtil  = DPUIUtils.getInstance();
		
		etName = (EditText) findViewById(R.id.add_custom_name_et);
		etPhone = (EditText) findViewById(R.id.add_custom_phone_et);
		etTel = (EditText) findViewById(R.id.add_custom_tel_et);
		etDetialAddress = (EditText) findViewById(R.id.add_custom_detial_address_et);
		layoutChoice = (LinearLayout) findViewById(R.id.add_custom_choice_layout);
		tvFinish = (TextView) findViewById(R.id.add_custom_header_ok_tv);
		tvAddress = (TextView) findViewById(R.id.add_custom_address_tv);
		tvCancel = (TextView) findViewById(R.id.add_custom_header_cancel_iv);
		// Edit mode: the OK text becomes 保存, which onClick checks to choose the update path, and
		// the contact picker is hidden.
		if (type == DPConstants.EDIT_CUSTOM) {
			tvFinish.setText("保存");
			tvCancel.setText("编辑客户");
			layoutChoice.setVisibility(View.GONE);
			setDetialData();
		}
		// Listeners are attached after prefilling, so the length limits are not applied to values
		// loaded from the model.
		setListener();
		// The snapshot is taken last, after prefilling, so an untouched edit form equals
		// startModel; taken earlier, every edit screen would count as changed on exit.
		startModel = setCustomModel();
 	}
	
	
	/**
	 * Builds a model from the current form for change detection; it sets no customer id, and it
	 * writes 0 back into any region field that is -1, so the snapshot and later requests see the
	 * same value.
	 */
	private DPCustomerListModel setCustomModel(){
		DPCustomerListModel startModel=new DPCustomerListModel();
		startModel.setCustomerMobile(etPhone.getText().toString().trim());
		startModel.setCustomerName(etName.getText().toString().trim());
		startModel.setTelephone(etTel.getText().toString().trim());
		if (provinceId==-1) {
			provinceId=0;
		}
		if (cityId==-1) {
			cityId=0;
		}
		if (districtId == -1) {
			districtId=0;
		}
		startModel.setProvinceId(provinceId);
		startModel.setCityId(cityId);
		startModel.setDistrictId(districtId);
		startModel.setAddress(etDetialAddress.getText().toString().trim());
		return startModel;
	}
	private void setDetialData(){
		// Without a model the form stays empty even in edit mode.
		if (model != null) {
			etName.setText(model.getCustomerName());
			// Each setSelection puts the cursor at the end of the loaded text, measured by its
			// trimmed length.
			etName.setSelection(etName.getText().toString().trim().length());
			etPhone.setText(model.getCustomerMobile());
			etPhone.setSelection(etPhone.getText().toString().trim().length());
			etTel.setText(model.getTelephone());
			etTel.setSelection(etTel.getText().toString().trim().length());
			tvAddress.setText(model.getDetialAddress());
			etDetialAddress.setText(model.getAddress());
			etDetialAddress.setSelection(etDetialAddress.getText().toString().trim().length());
			// The ids are copied so the region picker opens on the stored region and an unchanged
			// form matches startModel.
			provinceId = model.getProvinceId();
			cityId = model.getCityId();
			districtId = model.getDistrictId();
		}
	}

	private void getIntentData() {
		// With no intent the defaults stay: add mode (226) and a null model.
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 226);
			model = (DPCustomerListModel) getIntent().getSerializableExtra("model");
		}
	}

	private void setListener() {
		tvFinish.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		
		findViewById(R.id.add_custom_choice_tv).setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// Each watcher caps its field: name at 10, mobile at 11, telephone at 13 and detail
		// address at 40 characters.
		etName.addTextChangedListener(new TextWatcher() {
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 10) {
                    // Truncating calls setText, which fires onTextChanged again with the length
                    // exactly at the limit, so the check does not loop; e.g. pasting 12 characters
                    // keeps the first 10 and shows a toast.
                    etName.setText(s.toString().substring(0, 10));
                    DPUIUtils.getInstance().showToast(DPAddCustomActivity.this, R.string.custom_name_limit);
                    // setText resets the cursor, so it is moved back to the end of the remaining
                    // text.
                    etName.setSelection(etName.getText().toString().trim().length());
                }
            }
            
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            
            public void afterTextChanged(Editable s) {
            
            }
        });
		etPhone.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 11) {
                    etPhone.setText(s.toString().substring(0, 11));
                    DPUIUtils.getInstance().showToast(DPAddCustomActivity.this, R.string.custom_phone_limit);
                    etPhone.setSelection(etPhone.getText().toString().trim().length());
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
		
		etTel.addTextChangedListener(new TextWatcher() {
	            
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	                if (s.length() > 13) {
	                    etTel.setText(s.toString().substring(0, 13));
	                    DPUIUtils.getInstance().showToast(DPAddCustomActivity.this, R.string.custom_tel_limit);
	                    etTel.setSelection(etTel.getText().toString().trim().length());
	                }
	            }
	            
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            
	            }
	            
	            @Override
	            public void afterTextChanged(Editable s) {
	            
	            }
	        });
		etDetialAddress.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 40) {
                    etDetialAddress.setText(s.toString().substring(0, 40));
                    DPUIUtils.getInstance().showToast(DPAddCustomActivity.this, R.string.custom_detail_address_limit);
                    etDetialAddress.setSelection(etDetialAddress.getText().toString().trim().length());
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled picks and results without an intent are ignored.
		if (resultCode == Activity.RESULT_OK && intent != null) {
			switch (requestCode) {
			// A contact chosen through ACTION_PICK; getContractInfo reads its contact URI.
			case DPConstants.START_ACTIVITY.CONTRACT_CUSTOM:
				getContractInfo(intent.getData());
				break;
			// 20052 is the request code that onClick passes to the region picker.
			case 20052:
				setAddress(intent);
			default:
				break;
			}
		}
	}
	
	private void setAddress(Intent intent) {
		if (intent != null) {
			// The ids are always replaced, with 0 for any missing extra, even when the label below
			// is not updated.
			provinceId = intent.getIntExtra("povinceId", 0);
			cityId = intent.getIntExtra("cityId", 0);
			districtId = intent.getIntExtra("districtId", 0);
			String povince = intent.getStringExtra("povince");
			String city = intent.getStringExtra("city");
			String district = intent.getStringExtra("district");
			// The label changes only when all three names are present; otherwise the old text
			// stays while the ids may already have changed.
			if (!TextUtils.isEmpty(povince) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
				tvAddress.setText(povince + "-" + city + "-" + district);
			}
			
		}
	}

	/**
	 * <p>
	 * 获取通讯录信息
	 * </p>
	 * @param data  
	 */
	private void getContractInfo(Uri data) {
		if (data != null) {
			// Reads the picked contact row; only the first row is used.
			Cursor cursor = managedQuery(data, null, null, null, null);
			if (cursor != null) {
				String name, phoneNum, contractId;
				if (cursor.moveToFirst()) {
					contractId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					// Looks up the phone rows of that contact id; only the first number found is
					// used.
					Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[] { contractId }, null);
					// The name is set before the phone lookup, so it is filled even when the
					// contact has no number; the name watcher still caps it at 10.
					etName.setText(name);
					if (phones != null && phones.moveToFirst()) {
						// Spaces and the +86 prefix are removed, e.g. "+86 123 4567" becomes
						// "1234567".
						phoneNum = phones.getString(phones.getColumnIndex(Phone.NUMBER)).replaceAll(" ", "");
						phoneNum = phoneNum.replace("+86", "");
						if (!TextUtils.isEmpty(phoneNum)) {
							// Numbers accepted by DPCommonMethod.isMobileNO go to the mobile
							// field, all others to the telephone field.
							if (DPCommonMethod.isMobileNO(phoneNum)) {
								etPhone.setText(phoneNum);
							} else {
								etTel.setText(phoneNum);
							}
						}
					}
					if (phones != null) {
						phones.close();
					}
				}
				// The cursor from managedQuery is closed here only below API level 14; on later
				// levels it is left to the activity's managed-cursor handling.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
				    cursor.close();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Cancel goes through the overridden finish, so unsaved changes trigger the confirmation
		// dialog.
		case R.id.add_custom_header_cancel_iv:
			finish();
			break;
		//添加或者编辑用户
		case R.id.add_custom_header_ok_tv:
			// The update path needs the 保存 label, the edit type and a model; e.g. an edit launch
			// without a model falls through to addCustomToService.
			if(TextUtils.equals("保存", tvFinish.getText().toString().trim()) && type == DPConstants.EDIT_CUSTOM && model != null){
				editCustomToService(model.getCustomerId(),etName.getText().toString()
						.trim(), etPhone.getText().toString().trim(), etTel
						.getText().toString().trim() , etDetialAddress
						.getText().toString().trim());	
			}else{
				addCustomToService(etName.getText().toString()
						.trim(), etPhone.getText().toString().trim(), etTel
						.getText().toString().trim() , etDetialAddress
						.getText().toString().trim());	
			}
			
			break;
		case R.id.add_custom_choice_tv:
			// Opens the system contact picker; the result comes back in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
			startActivityForResult(intent, DPConstants.START_ACTIVITY.CONTRACT_CUSTOM);
			break;
		case R.id.add_custom_address_tv:
		   // Opens the region picker on the current ids; its result arrives under request code
		   // 20052.
		   DPSelectShopPovinceActivity.invoke(this, provinceId, cityId, districtId, 20052);
			
		default:
			break;
		}
	}
	
	/**
	 * Handler
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			// Messages arriving after the screen has begun finishing are ignored.
			if (!isFinishing()) {
				switch (msg.what) {
				// Sent after the customer has been written locally; returns RESULT_OK with
				// endModel and clears isjudgeStatus so finish closes without comparing the form.
				case DPHanziChangePinyinUtils.SINGLE_CUSTOM_ADD:{
					Intent intent=new Intent();
					intent.putExtra("addStatus", true);
					intent.putExtra("model", endModel);
					setResult(RESULT_OK,intent);
					isjudgeStatus = false;
					finish();
				}
					break;
		
				default:
					break;
				}
			}
			
			
		};
		
	};
		/**
		 * 编辑客户到服务器更新
		 * 
		 * @param customerId
		 * @param customName
		 * @param customPhone
		 * @param tel
		 * @param address
		 */
		private void editCustomToService(final int customerId,final String customName, final String customPhone, final String tel, final String address) {
			// The button is disabled before validation to block repeat taps, and re-enabled on
			// every validation failure and in both network callbacks.
			tvFinish.setClickable(false);
			if (TextUtils.isEmpty(customName)) {
				DPUIUtils.getInstance().showToast(this, R.string.custom_name_empty_point);
				tvFinish.setClickable(true);
			} else {
				if (TextUtils.isEmpty(customPhone)) {
					DPUIUtils.getInstance().showToast(this, R.string.custom_phone_empty_point);
					tvFinish.setClickable(true);
				} else {
					
					// The mobile number must pass DPCommonMethod.isMobileNO, not only be
					// non-empty.
					if(!DPCommonMethod.isMobileNO(customPhone)){
						DPUIUtils.getInstance().showToast(this, R.string.custom_phone_point);
						tvFinish.setClickable(true);
					}else{
						
						// If the form still equals startModel, nothing is sent and the screen
						// closes directly, with isjudgeStatus cleared so finish does not compare
						// again.
						if (judgeEditStatus ()) {
							isjudgeStatus = false;
							finish();
							return;
						}
					AjaxParams ajaxParams = new AjaxParams();
					// Every request parameter is also added, in the same order, as a key=value
					// string to arrayMD5, which DPHttpUtils.getResponseContent receives together
					// with the params; a new parameter must go into both.
					ArrayList<String> arrayMD5 = new ArrayList<String>();
					ajaxParams.put("cmd", "updateCustomer");
					arrayMD5.add("cmd=updateCustomer");
					ajaxParams.put("token", DPSharedPreferences.getInstance(DPAddCustomActivity.this).getStringDefaultValue("token"));
					arrayMD5.add("token=" + DPSharedPreferences.getInstance(DPAddCustomActivity.this).getStringDefaultValue("token"));
					String time = DPResourceUtil.getDateFormatString(new Date());
					ajaxParams.put("timeStamp", time);
					arrayMD5.add("timeStamp=" + time);
					
					// customerId identifies the record to update and is the one field the add
					// request lacks.
					ajaxParams.put("customerId", customerId + "");
					arrayMD5.add("customerId=" + customerId );
					
					ajaxParams.put("customerName", customName);
					arrayMD5.add("customerName=" + customName);
					ajaxParams.put("customerMobile", customPhone);
					arrayMD5.add("customerMobile=" + customPhone);
					
					// Telephone is optional and sent only when non-empty; address is handled the
					// same way below.
					if (!TextUtils.isEmpty(tel)) {
						ajaxParams.put("Telephone", tel);
						arrayMD5.add("Telephone=" + tel);
					}
					// The region is sent only when all three ids are set; e.g. province 5 with
					// city 0 sends no region at all.
					if(provinceId != 0 && cityId != 0 && districtId != 0){
						ajaxParams.put("provinceId", provinceId + "");
						arrayMD5.add("provinceId=" + provinceId);
						ajaxParams.put("cityId", cityId + "");
						arrayMD5.add("cityId=" + cityId);
						ajaxParams.put("districtId", districtId + "");
						arrayMD5.add("districtId=" + districtId);
					}
					
					if (!TextUtils.isEmpty(address)) {
						ajaxParams.put("address", address);
						arrayMD5.add("address=" + address);
					}
					// The loading dialog stays until one of the callbacks cancels it.
					uiUtil.showNetLoadDialog(this, getResources().getString(R.string.edit_goods_save_info));
					DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
						@Override
						public boolean isProgress() {
							return super.isProgress();
						}
						
						@Override
						public int getRate() {
							return super.getRate();
						}
						
						@Override
						public AjaxCallBack<String> progress(boolean progress, int rate) {
							return super.progress(progress, rate);
						}
						
						// Network failure: dismisses the loading dialog, shows an error toast and
						// re-enables the button so the user can retry.
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							uiUtil.cancelNetLoadDialog();
			                DPUIUtils.getInstance().showToast(DPAddCustomActivity.this, R.string.http_error_service_client);
			                tvFinish.setClickable(true);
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
							tvFinish.setClickable(true);
							// Parse errors are printed and swallowed; the button is already
							// re-enabled, so the user can submit again.
							try {
								Gson gson = new Gson();
								DPCustomResultModel model = gson.fromJson(t, DPCustomResultModel.class);
								// Only code 1 with a result continues; any other reply closes the
								// dialog but leaves the screen open with no message.
								if(model != null && model.getCode() == 1 && model.getResult() != null){
									DPCustomerListModel m = new DPCustomerListModel();
									m.setCustomerId(model.getResult().getCustomerId());
									m.setCustomerMobile(customPhone);
									m.setCustomerName(customName);
									m.setTelephone(tel);
									m.setProvinceId(provinceId);
									m.setCityId(cityId);
									m.setDistrictId(districtId);
									m.setAddress(address);
									// endModel is set before the local write so the handler can
									// return it to the caller.
									endModel = m;
								  // DPHanziChangePinyinUtils.addCustomToSQL stores the customer
								  // locally and reports back through the handler.
								  DPHanziChangePinyinUtils.addCustomToSQL(DPAddCustomActivity.this, m,handler);
								}
								
								
							} catch (Exception e) {
							  e.printStackTrace();
							}
						}
					});
					}
				}
			}
		}
	/**
	 * <p>
	 * 添加客户到服务器
	 * </p>
	 * @param customName
	 * @param customPhone  
	 * @param tel
	 * @param address
	 */
	private void addCustomToService(final String customName, final String customPhone, final String tel, final String address) {
		// Same validation and button handling as editCustomToService, but without the
		// unchanged-form shortcut, since an untouched add form has an empty name and fails the
		// first check anyway.
		tvFinish.setClickable(false);
		if (TextUtils.isEmpty(customName)) {
			DPUIUtils.getInstance().showToast(this, R.string.custom_name_empty_point);
			tvFinish.setClickable(true);
		} else {
			if (TextUtils.isEmpty(customPhone)) {
				DPUIUtils.getInstance().showToast(this, R.string.custom_phone_empty_point);
				tvFinish.setClickable(true);
			} else {
				
				if(!DPCommonMethod.isMobileNO(customPhone)){
					DPUIUtils.getInstance().showToast(this, R.string.custom_phone_point);
					tvFinish.setClickable(true);
				}else{
					
				
				// Builds the addCustomer request the same way as updateCustomer, minus customerId.
				AjaxParams ajaxParams = new AjaxParams();
				ArrayList<String> arrayMD5 = new ArrayList<String>();
				ajaxParams.put("cmd", "addCustomer");
				arrayMD5.add("cmd=addCustomer");
				ajaxParams.put("token", DPSharedPreferences.getInstance(DPAddCustomActivity.this).getStringDefaultValue("token"));
				arrayMD5.add("token=" + DPSharedPreferences.getInstance(DPAddCustomActivity.this).getStringDefaultValue("token"));
				String time = DPResourceUtil.getDateFormatString(new Date());
				ajaxParams.put("timeStamp", time);
				arrayMD5.add("timeStamp=" + time);
				ajaxParams.put("customerName", customName);
				arrayMD5.add("customerName=" + customName);
				ajaxParams.put("customerMobile", customPhone);
				arrayMD5.add("customerMobile=" + customPhone);
				
				if (!TextUtils.isEmpty(tel)) {
					ajaxParams.put("Telephone", tel);
					arrayMD5.add("Telephone=" + tel);
				}
				if(provinceId != 0 && cityId != 0 && districtId != 0){
					ajaxParams.put("provinceId", provinceId + "");
					arrayMD5.add("provinceId=" + provinceId);
					ajaxParams.put("cityId", cityId + "");
					arrayMD5.add("cityId=" + cityId);
					ajaxParams.put("districtId", districtId + "");
					arrayMD5.add("districtId=" + districtId);
				}
				
				if (!TextUtils.isEmpty(address)) {
					ajaxParams.put("address", address);
					arrayMD5.add("address=" + address);
				}
				uiUtil.showNetLoadDialog(this, getResources().getString(R.string.edit_goods_save_info));
				DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
					@Override
					public boolean isProgress() {
						return super.isProgress();
					}
					
					@Override
					public int getRate() {
						return super.getRate();
					}
					
					@Override
					public AjaxCallBack<String> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						uiUtil.cancelNetLoadDialog();
		                DPUIUtils.getInstance().showToast(DPAddCustomActivity.this, R.string.http_error_service_client);
		                tvFinish.setClickable(true);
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

						tvFinish.setClickable(true);
						try {
							Gson gson = new Gson();
							DPCustomResultModel model = gson.fromJson(t, DPCustomResultModel.class);
							// Here the new customerId comes from the server's result; the other
							// fields are the submitted values.
							if(model != null && model.getCode() == 1 && model.getResult() != null){
								DPCustomerListModel m = new DPCustomerListModel();
								m.setCustomerId(model.getResult().getCustomerId());
								m.setCustomerMobile(customPhone);
								m.setCustomerName(customName);
								m.setTelephone(tel);
								
								m.setProvinceId(provinceId);
								m.setCityId(cityId);
								m.setDistrictId(districtId);
								m.setAddress(address);
								
								// Same local write and handler message as the edit path.
								DPHanziChangePinyinUtils.addCustomToSQL(DPAddCustomActivity.this, m,handler);
							}
							
						} catch (Exception e) {
						  e.printStackTrace();
						}
					
					}
				});
				}
		}
		}
	}
	/**
	 * 通过初始化状态与提交状态判断结果
	 */

	private boolean judgeEditStatus (){
		boolean isSameStatus = false;
		 // Rebuilds the current form with setCustomModel; this local variable shadows the endModel
		 // field, which stays untouched.
		 DPCustomerListModel endModel = setCustomModel();
		DPLog.e("custom1", startModel.toString());
		DPLog.e("custom2",endModel.toString());
		// Equality is decided by the toString output of the two models, so only what
		// DPCustomerListModel.toString includes is compared.
		isSameStatus = TextUtils.equals(startModel.toString(),endModel.toString() );
		return isSameStatus;
	}
	@Override
	public void finish() {
		// isjudgeStatus is cleared after a save or a confirmed discard; from then on finish closes
		// without comparing.
		if (isjudgeStatus) {
		  if (judgeEditStatus ()) {
			super.finish();
		  }else{
			  // When the form has changed, the dialog is shown instead of closing; its finish
			  // callback clears the flag and re-enters this method to close, while edit keeps the
			  // flag and stays on the screen.
			  DPSpeedSaleTicket.showEditDialog(this,new CustomCallBack() {
				
				@Override
				public void finish() {
					isjudgeStatus = false;
					DPAddCustomActivity.this.finish();
				}
				
				@Override
				public void edit() {
				   isjudgeStatus = true;
				}
			}) ;
		  }
		}else{
			super.finish();	
			  }
	};

}
