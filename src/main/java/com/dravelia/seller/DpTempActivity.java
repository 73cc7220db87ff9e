/*
 * Test page that requests stockShops with the stored "buyerToken" and shows the raw reply as a
 * toast. It does this on creation and again after returning from SWITCH_BUYER with RESULT_OK.
 * Tapping switch_seller_tv calls switchToken, which exchanges that buyer token for a seller token,
 * saves the returned user fields to preferences, and opens either the shop information page or the
 * main page. Both requests build AjaxParams together with a parallel arrayMD5 list of lowercase
 * key=value strings from the same values. Each shows a loading dialog first and closes it in both
 * the success and failure callbacks.
 */
package com.dravelia.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravelia.seller.activity.login.DPShopInformationPerfectActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.dataresponse.DPSwitchTokenResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 东批临时测试页面
 * 
 * @ClassName: DpTempActivity
 * 
 */
public class DpTempActivity extends DPParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dp_temp);
		getDataMethod();
		findViewById(R.id.switch_seller_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchToken();
					}
				});
	}

	// 切换至卖家
	protected void switchToken() {
		DPUIUtils.getInstance().showLoadDateDialog(this, "正在加载...");
		// Every put into ajaxParams is mirrored here with a lowercased key, e.g. "strTransName"
		// becomes "strtransname=getToken"; adding a parameter means adding it to both lists.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("strServiceName", "AppTokenApiService");
		arrayMD5.add("strservicename=" + "AppTokenApiService");
		ajaxParams.put("token", DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("buyerToken"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"buyerToken"));
		ajaxParams.put("strTransName", "getToken");
		arrayMD5.add("strtransname=" + "getToken");
		// The buyer token is sent twice, as "token" and as "oriToken".
		ajaxParams.put("oriToken", DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("buyerToken"));
		arrayMD5.add("oritoken="
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"buyerToken"));
		ajaxParams.put("oriAppKey", "wap_pf");
		arrayMD5.add("oriappkey=" + "wap_pf");
		ajaxParams.put("newAppKey", "and_seller");
		arrayMD5.add("newappkey=" + "and_seller");
		ajaxParams.put("newUserType", "seller");
		arrayMD5.add("newusertype=" + "seller");
		// Computed once and used in both lists, so the two copies carry the same timestamp.
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timestamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json_h5", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPLog.d("switch_token_buyer", t);
				DPUIUtils.getInstance().cancelNetLoadDialog();
				DPSwitchTokenResponse switchTokenResponse = new DPSwitchTokenResponse(
						t);
				// Only code 0 stores anything; any other code just closes the dialog, with no
				// message to the user.
				if (switchTokenResponse != null
						&& switchTokenResponse.getCode() == 0) {
					// Overwriting "token" switches the stored session to the seller;
					// DPLaunchActivity reads this key to decide whether later launches skip login.
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue("token",
									switchTokenResponse.getToken());
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue("owner",
									switchTokenResponse.getUserId());
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue("seller_level",
									switchTokenResponse.getSellerLevel());
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue("userType", "seller");
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue("login_name",
									switchTokenResponse.getUserName());
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue("shop_reg_date",
									switchTokenResponse.getShopRegdate());
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue(
									"assisstant_id",
									switchTokenResponse.getThisAssistantId());
					DPSharedPreferences
							.getInstance(DpTempActivity.this)
							.putStringValue(
									"assisstant_shop_store_id",
									switchTokenResponse.getShopStoreId());
					// 增加库房id
					DPSharedPreferences.getInstance(DpTempActivity.this)
							.putStringValue("warehouseId",
									switchTokenResponse.getWarehouseId());
					// Without shop info, the user is sent to complete it, carrying the stored
					// "buyerMobile" and from="login"; otherwise the main page opens with
					// fromWhere="pi_fa". In neither case is this page finished, so it stays on the
					// back stack.
					if (!switchTokenResponse.isHasShopInfo()) {
						Intent informationIntent = new Intent(
								DpTempActivity.this,
								DPShopInformationPerfectActivity.class);
						informationIntent.putExtra("mobile",
								DPSharedPreferences
										.getInstance(DpTempActivity.this)
										.getStringDefaultValue("buyerMobile"));
						informationIntent.putExtra("from", "login");
						startActivity(informationIntent);
					} else {
						Intent intent = new Intent(DpTempActivity.this,
								DPChiefActivity.class);
						intent.putExtra("fromWhere", "pi_fa");
						startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DPUIUtils.getInstance().cancelNetLoadDialog();
				// The failure message from the HTTP layer is shown to the user as a toast.
				DPUIUtils.showSingleToast(DpTempActivity.this, strMsg);
			}
		});
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Results with a null data intent or a code other than RESULT_OK are ignored, and only
		// SWITCH_BUYER triggers a reload.
		if (arg2 != null && arg1 == RESULT_OK)
			switch (arg0) {
			case DPConstants.START_ACTIVITY.SWITCH_BUYER:
				getDataMethod();
				break;
			default:
				break;
			}

	}

	/**
	 * 测试h5方法
	 * 
	 */
	private void getDataMethod() {
		// Uses the same request pattern as switchToken, with only the service, token, transaction
		// name and timestamp.
		DPUIUtils.getInstance().showLoadDateDialog(this, "正在加载...");
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("strServiceName", "APPShopApiService");
		arrayMD5.add("strservicename=" + "APPShopApiService");
		ajaxParams.put("token", DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("buyerToken"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"buyerToken"));
		ajaxParams.put("strTransName", "stockShops");
		arrayMD5.add("strtransname=" + "stockShops");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timestamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json_h5", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPLog.d("h5_data", t);
				DPUIUtils.getInstance().cancelNetLoadDialog();
				// The whole response body is shown as the toast text.
				DPUIUtils.showSingleToast(DpTempActivity.this, t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DPUIUtils.getInstance().cancelNetLoadDialog();
				DPUIUtils.showSingleToast(DpTempActivity.this, strMsg);
			}
		});
	}
}
