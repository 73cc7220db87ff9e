/*
 * Edits one seller-profile field, chosen by the int extra "type": 1 to 5 map to the request keys
 * modifyName, modifyTel, modifyShopName, modifyShopAddress and modifyShopDesc. onCreate picks the
 * header title and layout from the type and pre-fills the field from the "hint" extra. It wires
 * the save button to validate the input and call modifySellerInfoMethod. When differentResponse
 * accepts the reply, the trimmed value is returned to the caller through setResult under a
 * type-specific key ("name", "phone", "shopname", "address", "shopdesc") and the activity
 * finishes.
 */
package com.dravelia.seller.activity.loadmore;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

public class DPInfoEditActivity extends DPParentActivity {
	private static final String TAG = DPInfoEditActivity.class.getSimpleName();
	private EditText infoEdit = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// The type is read from the intent with a default of -1 each time it is needed. A
			// missing type or one outside 1 to 5 leaves the header title and save button
			// unconfigured.
			if (getIntent().getIntExtra("type", -1) == 1) {
				rightButtonAndRightViewModel(DPResourceUtil.getString(DPInfoEditActivity.this,
						R.string.myshops_info_edit_name), R.string.myshops_info_save, false);
			} else if (getIntent().getIntExtra("type", -1) == 2) {
				rightButtonAndRightViewModel(DPResourceUtil.getString(DPInfoEditActivity.this,
						R.string.myshops_info_edit_phone), R.string.myshops_info_save, false);
			} else if(getIntent().getIntExtra("type", -1) == 3) {
				rightButtonAndRightViewModel(DPResourceUtil.getString(DPInfoEditActivity.this,
						R.string.myshops_info_edit_shopname), R.string.myshops_info_save, false);
			} else if(getIntent().getIntExtra("type", -1) == 4) {
				rightButtonAndRightViewModel(DPResourceUtil.getString(DPInfoEditActivity.this,
						R.string.myshops_info_edit_shopaddress), R.string.myshops_info_save, false);
			} else if(getIntent().getIntExtra("type", -1) == 5) {
				rightButtonAndRightViewModel(DPResourceUtil.getString(DPInfoEditActivity.this,
						R.string.myshops_info_edit_shopdesc), R.string.myshops_info_save, false);
			}
		}
		// Type 5 (description) uses its own layout and EditText id; every other type shares
		// myshops_info_edit, so the id looked up must match the chosen layout.
		if(getIntent().getIntExtra("type", -1) == 5) {
			setContentView(R.layout.myshops_info_edit_describe);
			infoEdit = (EditText) findViewById(R.id.myshops_info_edit_describe);	
		} else {
			setContentView(R.layout.myshops_info_edit);
			infoEdit = (EditText) findViewById(R.id.myshops_info_edit);	
		}
			
		// The current value is pre-filled and the cursor is placed at its end, e.g. hint "abc"
		// puts the cursor at position 3.
		if(getIntent().getStringExtra("hint") != null) {
			infoEdit.setText(getIntent().getStringExtra("hint"));
			infoEdit.setSelection(getIntent().getStringExtra("hint").length());
		}
		// Phone editing switches to a numeric keyboard.
		if(getIntent().getIntExtra("type", -1) == 2) {
			infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}	
		centerText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightTextBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: unchanged value, then empty, then per-type limits, and
				// the first one that matches shows its toast and stops. The trimmed text is
				// compared with the untrimmed hint, so a hint of "abc" and input " abc " count as
				// unchanged.
				if(getIntent().getStringExtra("hint") != null && 
						getIntent().getStringExtra("hint").equals(infoEdit.getText().toString().trim())) {
					DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.myshops_info_edit_same);
				} else if(infoEdit.getText().toString().trim().equals("")) {
					DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.myshops_info_edit_empty);
				} else if(getIntent().getIntExtra("type", -1) == 2 && (infoEdit.getText().toString().trim().length() != 11
						|| !infoEdit.getText().toString().trim().startsWith("1"))) {
						DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.edit_phone_num_error);
				} else if(getIntent().getIntExtra("type", -1) == 3 && infoEdit.getText().toString().trim().length() > 20) {
						DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.login_shop_name_long);
				} else if(getIntent().getIntExtra("type", -1) == 1 && infoEdit.getText().toString().trim().length() > 7) {
						DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.login_name_cannot_greater_than_seven_words);
				} else if(getIntent().getIntExtra("type", -1) == 5 && infoEdit.getText().toString().trim().length() > 100) {
						DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.shop_info_desc_long);
				} else {
					hideSoftInput();
					// With no type extra (-1), input that passes validation only hides the
					// keyboard and sends nothing.
					if(getIntent().getIntExtra("type", -1) != -1) { 
						if(DPHttpUtils.isNet(DPInfoEditActivity.this)) {
							showLoadingProgress(DPInfoEditActivity.this, R.string.dp_loading_tips);
							modifySellerInfoMethod(DPSharedPreferences.getInstance(DPInfoEditActivity.this).getStringDefaultValue("token"), 
								DPResourceUtil.getDateFormatString(new Date()),
								infoEdit.getText().toString().trim(), getIntent().getIntExtra("type", -1));
						} else {
							DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.http_no_use_net);
						}
					}
				}
			}
		});
	}
	
	/**
	 * modifyTel carries the new value for every type, not only the phone. Only the key chosen by
	 * modifyType differs, and the common fields are added to ajaxParams and arrayMD5 in matching
	 * order.
	 */
	private void modifySellerInfoMethod(final String token, final String timeStamp, final String modifyTel, final int modifyType) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "modifySellerInfo");
		arrayMD5.add("cmd=" + "modifySellerInfo");                        
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);           
		ajaxParams.put("timeStamp", timeStamp); 
		arrayMD5.add("timeStamp=" + timeStamp);	
		// Exactly one field key is added for types 1 to 5; any other type sends only cmd, token
		// and timeStamp.
		if(modifyType == 1) {
			ajaxParams.put("modifyName", modifyTel);                  
			arrayMD5.add("modifyName=" + modifyTel);
		} else if(modifyType == 2) {
			ajaxParams.put("modifyTel", modifyTel);   
			arrayMD5.add("modifyTel=" + modifyTel);
		} else if(modifyType == 3) {
			ajaxParams.put("modifyShopName", modifyTel);  
			arrayMD5.add("modifyShopName=" + modifyTel);
		} else if(modifyType == 4) {
			ajaxParams.put("modifyShopAddress", modifyTel);   
			arrayMD5.add("modifyShopAddress=" + modifyTel);
		} else if(modifyType == 5) {
			ajaxParams.put("modifyShopDesc", modifyTel);  
			arrayMD5.add("modifyShopDesc=" + modifyTel);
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
				cancelLoadingProgress();
				// Failure dismisses the dialog and shows a generic service error toast, and the
				// screen stays open.
				DPUIUtils.getInstance().showToast(DPInfoEditActivity.this, R.string.http_error_service_client);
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
				DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(t);
				if(trueResponse != null) { 
					if(DPBaseResponse.differentResponse(trueResponse, DPInfoEditActivity.this)) {
						// The returned value is read from infoEdit when the response arrives, not
						// taken from the request, and the type is read from the intent again.
						if(getIntent().getIntExtra("type", -1) == 1) {
							Intent editNameIntent = new Intent();
							Bundle editNameBundle = new Bundle();
							editNameBundle.putString("name", infoEdit.getText().toString().trim());
							editNameIntent.putExtras(editNameBundle);
							setResult(RESULT_OK, editNameIntent);
						} else if(getIntent().getIntExtra("type", -1) == 2) {
							Intent editPhoneIntent = new Intent();
							Bundle editPhoneBundle = new Bundle();
							editPhoneBundle.putString("phone", infoEdit.getText().toString().trim());
							editPhoneIntent.putExtras(editPhoneBundle);
							setResult(RESULT_OK, editPhoneIntent);
						} else if(getIntent().getIntExtra("type", -1) == 3) {
							Intent editShopnameIntent = new Intent();
							Bundle editShopnameBundle = new Bundle();
							editShopnameBundle.putString("shopname", infoEdit.getText().toString().trim());
							editShopnameIntent.putExtras(editShopnameBundle);
							setResult(RESULT_OK, editShopnameIntent);
						} else if(getIntent().getIntExtra("type", -1) == 4) {
							Intent editAddressIntent = new Intent();
							Bundle editAddressBundle = new Bundle();
							editAddressBundle.putString("address", infoEdit.getText().toString().trim());
							editAddressIntent.putExtras(editAddressBundle);
							setResult(RESULT_OK, editAddressIntent);
						} else if(getIntent().getIntExtra("type", -1) == 5) {
							Intent editShopdescIntent = new Intent();
							Bundle editShopdescBundle = new Bundle();
							editShopdescBundle.putString("shopdesc", infoEdit.getText().toString().trim());
							editShopdescIntent.putExtras(editShopdescBundle);
							setResult(RESULT_OK, editShopdescIntent);
						}
						// The activity finishes whenever differentResponse returns true; the
						// response status is not checked here.
						finish();
					}
				}
			}
			
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;     
		if (item.getItemId() == android.R.id.home) {
			// The up item hides the keyboard through DPUIUtils, while the save path uses the local
			// hideSoftInput.
			DPUIUtils.getInstance().hideSoftInput(DPInfoEditActivity.this);
			finish(); 
			b = true;     
		} else b = super.onOptionsItemSelected(item);        
		return b;                
	}
	
	public void hideSoftInput() {
		// Hides the keyboard using the window token of whichever view currently has focus.
		View view = getCurrentFocus();
		InputMethodManager m = (InputMethodManager) 
				getSystemService(INPUT_METHOD_SERVICE);
		if(m != null) {
			m.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
	}
}
