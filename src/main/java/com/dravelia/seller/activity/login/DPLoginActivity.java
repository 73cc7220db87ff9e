/*
 * Runs the login screen, with one path for sellers and one for buyers; a "buyer" value in the
 * fromWhere extra picks the buyer path. onCreate clears both stored tokens, empties two files,
 * downloads region data if none is cached, and binds the views. A login tap validates the input,
 * checks the network and sends a request. A seller login saves the token and profile, then either
 * opens the shop-information screen or fetches seller details and routes via toToChief.
 * DPSharedPreferences is the shared state between steps, and the phone field carries the typed
 * account into the save methods.
 */
package com.dravelia.seller.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.DpApplication;
import com.dravelia.seller.DpTempActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPSellerModel;
import com.dravelia.seller.dataresponse.DPH5LoginResponse;
import com.dravelia.seller.dataresponse.DPLoginResponse;
import com.dravelia.seller.dataresponse.DPSellerResponse;
import com.dravelia.seller.dataresponse.DPShopProvinceResponse;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 登陆界面的业务操作
 * 
 */
public class DPLoginActivity extends DPParentActivity {

	/**
	 * Log tag used by DPLog and Log calls in this activity.
	 */
	private static final String TAG = DPLoginActivity.class.getSimpleName();
	private Button comfirmLoginBtn = null;//登陆按钮
	private EditText loginAccountEt = null;//账号
	private EditText loginPasswordEt = null;//密码
	private TextView loginRapidGuide = null;
	private TextView gotoGetBackPasswordBtn = null;
	private LinearLayout allScreen = null;
	private String userName;
	private String mobile;
	/**
	 * Trimmed account text, set in onClick just before a request starts and read later by both
	 * save methods when the response arrives.
	 */
	private String phone;
	/**
	 * Only the exact value "buyer" selects the H5 login and buyer userType; null or any other
	 * value takes the seller path.
	 */
	private String fromWhere;
	/**
	 * Holds the seller model from the latest getSellerInfo response.
	 */
	private DPSellerModel seller = null;
	public static Activity instance;//声明一个静态的Activity
	
	/**
	 * The order matters: tokens are cleared first, so the region request sent below carries an
	 * empty token.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_login);
		// With no intent, fromWhere stays null and the seller path is used.
		if(getIntent() != null){
			fromWhere = getIntent().getStringExtra("fromWhere");
		}
		// 在登录前将token清空
		DPSharedPreferences.getInstance(this).putStringValue("token", "");
		// Both seller and buyer tokens are blanked, so whichever login follows starts without a
		// stored session.
		DPSharedPreferences.getInstance(this).putStringValue("buyerToken", "");
		Intent intent = getIntent();
		if (intent != null) {
			// A mobile extra, when present, is pre-filled into the account field by initUI.
			mobile = intent.getStringExtra("mobile");
		}
		// Each of the two named files is overwritten with an empty string. writeFile already
		// catches and logs its own exceptions, so this catch only satisfies its declared
		// IOException.
		try {
			writeFile("goodsfragment", "");
			writeFile("trustgoods", "");
		} catch (IOException e) {
			DPLog.d("Log", e.toString());
		}
		// ***********进行省市区数据下载并保存**************

		String povinceInfo = DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("povinceinfo");
		// The download runs only when the stored povinceinfo value is the empty string. After one
		// successful download it is skipped on later launches.
		if ("".equals(povinceInfo)) {
			// The timestamp is the current date formatted by DPResourceUtil and is sent as the
			// timeStamp parameter.
			getShopDistrictData(DPResourceUtil.getDateFormatString(new Date()));
		}

		// ***********进行省市区数据下载并保存**************

		initUI();
	}

	/**
	 * 获取省市区信息的接口
	 * 
	 * @param timeStamp
	 */
	private void getShopDistrictData(String timeStamp) {
		// arrayMD5 repeats every parameter as a key=value string in the same order and is passed
		// to getResponseContent alongside the params.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getAllRegion");
		arrayMD5.add("cmd=getAllRegion");
		DPAjaxParams.put("token", DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"token"));
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		// "json" is the response type also used by the seller login and seller-info calls, while
		// the buyer login uses "json_h5".
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams,
				new AjaxCallBack<String>() {

					// These progress, rate, start and loading overrides only call super, so
					// AjaxCallBack's default behaviour is kept; the same holds in the later
					// callbacks.
					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// A null body is ignored and nothing is cached.
						if (t != null) {
							// 得到省市区信息的响应内容
							DPShopProvinceResponse provinceResponse = new DPShopProvinceResponse(
									t);
							// The response is cached only when DPBaseResponse.differentResponse
							// returns true for it.
							if (provinceResponse != null
									&& DPBaseResponse.differentResponse(
											provinceResponse,
											DPLoginActivity.this)) {
								// 将响应内容保存在Preference中
								DPSharedPreferences.getInstance(
										DPLoginActivity.this).putStringValue(
										"povinceinfo", t);
								DPLog.i("info", "省市区数据下载完毕");
							}
						}
					}

					// On failure nothing is stored and no message is shown.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * Binds the views and routes the three clickable views to this activity's onClick.
	 */
	private void initUI() {
		comfirmLoginBtn = (Button) findViewById(R.id.login_login_btn);
		loginAccountEt = (EditText) findViewById(R.id.login_name_edittext);
		loginPasswordEt = (EditText) findViewById(R.id.login_password_edittext);
		loginRapidGuide = (TextView) findViewById(R.id.login_rapid_guide);
		gotoGetBackPasswordBtn = (TextView) findViewById(R.id.login_forget_password_hint);
		
		comfirmLoginBtn.setOnClickListener(this);
		loginRapidGuide.setOnClickListener(this);
		gotoGetBackPasswordBtn.setOnClickListener(this);
		// When a mobile number was passed in, focus goes straight to the password field and the
		// soft keyboard is forced open.
		if (mobile != null) {
			loginAccountEt.setText(mobile);
			loginPasswordEt.setFocusable(true);
			loginPasswordEt.setFocusableInTouchMode(true);
			loginPasswordEt.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); // 打开软件盘
		}
		allScreen = (LinearLayout) findViewById(R.id.login_all_screen);
		// Any touch on the root layout hides the keyboard. Returning true consumes the touch
		// event.
		allScreen.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				DPUIUtils.getInstance().hideSoftInput(DPLoginActivity.this);
				return true;
			}
		});
	}

	/**
	 * 点击事件监听器的初始化及监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 登录
		case R.id.login_login_btn:
			// 获取用户界面上输入的信息
			if (verifyUserInput()) {
				DPUIUtils.getInstance().hideSoftInput(DPLoginActivity.this);
				// With no network, a toast is shown and the method returns before any progress
				// dialog or request.
				if(DPHttpUtils.isNet(this)){
					this.showLoadingProgress(this, R.string.dp_loading_tips);
				}else{
					DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
					return;
				}
				
				// phone must be assigned here, before the request, because the save methods read
				// it from the callback.
				phone = loginAccountEt.getText().toString().trim();
				// 当Buyer端登陆,需要H5的登陆接口
				if ("buyer".equals(fromWhere)) {
					startH5Login(phone, loginPasswordEt.getText().toString()
							.trim(), DPResourceUtil
							.getDateFormatString(new Date()));
				} else {
					startLogin(phone, loginPasswordEt.getText().toString()
							.trim(), DPResourceUtil
							.getDateFormatString(new Date()));
				}
			}
			break;
		// The guide and password-recovery branches both store userType ("buyer" or "seller")
		// before starting the next screen.
		case R.id.login_rapid_guide:
			Intent guideIntent = new Intent(DPLoginActivity.this,
					DPGuideActivity.class);
			if ("buyer".equals(fromWhere)) {
				DPSharedPreferences.getInstance(DPLoginActivity.this)
						.putStringValue("userType", "buyer");
			} else {
				DPSharedPreferences.getInstance(DPLoginActivity.this)
						.putStringValue("userType", "seller");
			}
			startActivity(guideIntent);
			break;
		case R.id.login_forget_password_hint:
			Intent backIntent = new Intent(DPLoginActivity.this,
					DPGetBackPasswordActivity.class);
			if ("buyer".equals(fromWhere)) {
				DPSharedPreferences.getInstance(DPLoginActivity.this)
						.putStringValue("userType", "buyer");
			} else {
				DPSharedPreferences.getInstance(DPLoginActivity.this)
						.putStringValue("userType", "seller");
			}
			startActivity(backIntent);
			break;
		}
	}
	/**
	 * Buyer login over the H5 service. Unlike startLogin, the keys in arrayMD5 are lowercased
	 * while ajaxParams keeps the original casing, and the response type is "json_h5".
	 */
	private void startH5Login(String phone, String password, String timeStamp) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("strServiceName", "H5ApiService");
		arrayMD5.add("strservicename=H5ApiService");

		ajaxParams.put("loginUserName", phone);
		arrayMD5.add("loginusername=" + phone);

		ajaxParams.put("strTransName", "loginNew");
		arrayMD5.add("strtransname=loginNew");

		ajaxParams.put("userType", "buyer");
		arrayMD5.add("usertype=buyer");

		// DPHttpUtils.MD5 is applied to the same password twice, so the params and the arrayMD5
		// entry hold the same value.
		ajaxParams.put("password", DPHttpUtils.MD5(password));
		arrayMD5.add("password=" + DPHttpUtils.MD5(password));

		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timestamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json_h5", ajaxParams,
				new AjaxCallBack<String>() {

					// The loading dialog is closed through DPUIUtils.cancelNetLoadDialog on both
					// success and failure.
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPUIUtils.getInstance().cancelNetLoadDialog();
						DPH5LoginResponse h5LoginResponse = new DPH5LoginResponse(
								t);
						// Only a non-empty token counts as a successful login. Otherwise nothing
						// is saved and the user stays on this screen with no message.
						if (h5LoginResponse != null
								&& !TextUtils.isEmpty(h5LoginResponse.getToken())) {
							saveBuyerTokenAndMoreInfo(h5LoginResponse);
						}

					}

					// The server or library message strMsg is shown as a toast.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.showSingleToast(DPLoginActivity.this, strMsg);
						DPUIUtils.getInstance().cancelNetLoadDialog();
					}

				});

	}

	/**
	 * Stores the buyer session under buyer-prefixed keys and opens DpTempActivity. This activity
	 * is not finished here.
	 */
	protected void saveBuyerTokenAndMoreInfo(DPH5LoginResponse response) {

		// 保存响应内容里的token到手机
		DPSharedPreferences.getInstance(this).putStringValue("buyerToken",
				response.getToken());
		DPSharedPreferences.getInstance(this).putStringValue("buyerName",
				response.getName());
		DPSharedPreferences.getInstance(this).putStringValue("buyerUserId",
				response.getUserId());
		DPSharedPreferences.getInstance(this).putStringValue("buyerUid",
				response.getUid());
		DPSharedPreferences.getInstance(this).putStringValue("buyerMobile",
				response.getMobile());
		DPSharedPreferences.getInstance(this).putStringValue("buyerIcon",
				response.getIcon());
		// This second write to buyerMobile stores the typed phone, replacing the value just taken
		// from the response.
		DPSharedPreferences.getInstance(this).putStringValue("buyerMobile",
				phone);
		Intent intent = new Intent(DPLoginActivity.this, DpTempActivity.class);
		// The "login" value of fromWhere tells DpTempActivity where it was started from.
		intent.putExtra("fromWhere", "login");
		startActivity(intent);
	}

	/**
	 * 判断用户输入是否符合要求
	 * 
	 * @return
	 */
	private boolean verifyUserInput() {
		String account = loginAccountEt.getText().toString();
		String password = loginPasswordEt.getText().toString();
		boolean canLogin = false;

		// 检测输入的用户信息是否有效,如果检验成功则提交用户名和密码到服务器
		if (null == account || account.trim().equals("")) {
			// 如果userName为空的情况
			DPUIUtils.getInstance().showOKDialog(this,
					DPResourceUtil.getString(this, R.string.login_phone_num_error),
					new DialogInterface.OnClickListener() {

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

		} else if (!(account.trim().length() == 11)
				|| !account.trim().startsWith("1")) {
			// 判断是否位手机号
			DPUIUtils.getInstance().showOKDialog(this,
					DPResourceUtil.getString(this, R.string.login_phone_num_error),
					new DialogInterface.OnClickListener() {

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

		} else if (null == password || password.trim().equals("")) {
			// 密码为空的情况
			DPUIUtils.getInstance().showOKDialog(this,
					DPResourceUtil.getString(this, R.string.login_password_empty),
					new DialogInterface.OnClickListener() {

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

			
		} else if (password.trim().length() < 6) {
			DPUIUtils.getInstance().showOKDialog(this,
					DPResourceUtil.getString(this,R.string.login_password_less),
					new DialogInterface.OnClickListener() {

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

		}else if(password.trim().length() > 12){
				DPUIUtils.getInstance().showOKDialog(this,
						DPResourceUtil.getString(this,R.string.login_password_more),
						new DialogInterface.OnClickListener() {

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
			} else {
			canLogin = true;
		}

		return canLogin;
	}

	/**
	 * 向服务器提交登陆,传递的参数为:{loginUserName,userType,pwd,timeStamp,md5校验值}
	 * 
	 * @param loginUserName
	 * @param password
	 * @param timeStamp
	 */
	private void startLogin(String loginUserName, String password,
			String timeStamp) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "login");
		arrayMD5.add("cmd=login");
		ajaxParams.put("loginUserName", loginUserName);
		arrayMD5.add("loginUserName=" + loginUserName);
		ajaxParams.put("userType", "seller");
		arrayMD5.add("userType=seller");
		ajaxParams.put("pwd", DPHttpUtils.MD5(password));
		arrayMD5.add("pwd=" + DPHttpUtils.MD5(password));
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The loading progress is closed on failure. Success closes it again
						// before parsing, so every response clears the dialog.
						DPLoginActivity.cancelLoadingProgress();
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
						DPLoginActivity.cancelLoadingProgress();
						// 得到响应内容
						DPLoginResponse loginResponse = new DPLoginResponse(t);

						if (loginResponse != null) {
							// response内容正确
							if (DPBaseResponse.differentResponse(
									loginResponse, DPLoginActivity.this)) {
								// 返回结果为true
									if (loginResponse.getToken() != null) {
										// 别名为dp前缀加上用户ID
										Message msg = new Message();
										// The alias is "dp_" plus the user id; for example, user
										// id 42 gives "dp_42". It is posted to the application's
										// handler with what set to SET_NOT_NULL_ALIAS.
										msg.obj = "dp_"
												+ loginResponse.getUserId();
										msg.what = DPConstants.SET_NOT_NULL_ALIAS;
										((DpApplication) getApplication()).handler
												.sendMessage(msg);
										// 保存响应内容里的token到手机
										saveTokenAndMoreInformationInApp(
												loginResponse.getToken(),
												loginResponse.getUserId(),
												loginResponse.getIcon(),
												loginResponse.getSellerLevel(),
												loginUserName,
												loginResponse.getShopRegdate(),
												loginResponse
														.getThisAssistantId(),
												loginResponse
														.getShopStoreId(),
												loginResponse.getWarehouseId());
										// The certification state goes under
										// "shop_not_certification" plus the stored login_name. For
										// example, login name 12345678901 gives key
										// "shop_not_certification12345678901" with value 未认证 or
										// 已认证.
										if (!loginResponse.isShopVerify()) {
											DPSharedPreferences
													.getInstance(
															DPLoginActivity.this)
													.putStringValue(
															"shop_not_certification"
																	+ DPSharedPreferences
																			.getInstance(
																					DPLoginActivity.this)
																			.getStringDefaultValue(
																					"login_name"),
															"未认证");
										} else {
											DPSharedPreferences
													.getInstance(
															DPLoginActivity.this)
													.putStringValue(
															"shop_not_certification"
																	+ DPSharedPreferences
																			.getInstance(
																					DPLoginActivity.this)
																			.getStringDefaultValue(
																					"login_name"),
															"已认证");
										}
										// Without shop information, the perfect-information screen
										// opens with the mobile and from="login" extras, and no
										// seller-info request is made.
										if (!loginResponse.isShopInfo()) {
											Intent intent = new Intent(DPLoginActivity.this,DPShopInformationPerfectActivity.class);
											intent.putExtra("mobile", loginUserName);
											intent.putExtra("from", "login");
											startActivity(intent);
										} else {
											// The seller-info request runs only if the token just
											// saved is non-empty.
											if (!TextUtils.isEmpty(DPSharedPreferences
													.getInstance(DPLoginActivity.this)
													.getStringDefaultValue("token"))) {
												getSellerInfoMethod(
														DPSharedPreferences
																.getInstance(
																		DPLoginActivity.this)
																.getStringDefaultValue(
																		"token"),
														DPResourceUtil
																.getDateFormatString(new Date()),
														loginUserName, loginResponse);
											}
										}

									}
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}

				});
	}

	/**
	 * Routes after seller info has been saved. It checks isShopInfo again, rewrites the
	 * certification entry the same way startLogin does, then opens either the shop instruction
	 * screen or the chief screen.
	 */
	private void toToChief(String loginUserName, DPLoginResponse loginResponse) {
		if (!loginResponse.isShopInfo()) {
			// 未完善信息
			Intent intent = new Intent(DPLoginActivity.this,
					DPShopInformationPerfectActivity.class);
			intent.putExtra("mobile", loginUserName);
			intent.putExtra("from", "login");
			startActivity(intent);
		} else {
			if (!loginResponse.isShopVerify()) {
				// 未通过认证的商家
				DPSharedPreferences
						.getInstance(DPLoginActivity.this)
						.putStringValue(
								"shop_not_certification"
										+ DPSharedPreferences.getInstance(
												DPLoginActivity.this)
												.getStringDefaultValue(
														"login_name"), "未认证");
			} else {
				// 通过认证的商家
				DPSharedPreferences
						.getInstance(DPLoginActivity.this)
						.putStringValue(
								"shop_not_certification"
										+ DPSharedPreferences.getInstance(
												DPLoginActivity.this)
												.getStringDefaultValue(
														"login_name"), "已认证");
			}
			// 跳转至首页
			boolean isShopInstructionShowedAgain = DPSharedPreferences
					.getInstance(DPLoginActivity.this).getBooleanValue(
							"shopInfoSuccess");
			if (!isShopInstructionShowedAgain) {
				Intent gotoShopInstruction = new Intent(DPLoginActivity.this,
						DPShopInstructionActivity.class);
				gotoShopInstruction.putExtra("flag", "fromGuide");
				startActivity(gotoShopInstruction);
			} else {
				Intent gotoCheifAct = new Intent(DPLoginActivity.this,
						DPChiefActivity.class);
				startActivity(gotoCheifAct);
			}
		}
	}

	/**
	 * 保存成功登陆的token以及其他信息值
	 * 
	 * @param token
	 * @param owner
	 * @param icon
	 * @param sellerLevel
	 * @param loginUserName
	 * @param shopRegdate
	 */
	protected void saveTokenAndMoreInformationInApp(String token,
			String owner, String icon, String sellerLevel, String loginUserName,
			String shopRegdate, String assisstantId, String shopStoreId,
			String warehouseId) {
		// 保存响应内容里的token到手机
		DPSharedPreferences.getInstance(this).putStringValue("token", token);
		DPSharedPreferences.getInstance(this).putStringValue("mobile", phone);
		DPSharedPreferences.getInstance(this).putStringValue("owner", owner);
		DPSharedPreferences.getInstance(this).putStringValue("icon", icon);
		DPSharedPreferences.getInstance(this).putStringValue("seller_level",
				sellerLevel);
		DPSharedPreferences.getInstance(this).putStringValue("login_name",
				loginUserName);
		DPSharedPreferences.getInstance(this).putStringValue("shop_reg_date",
				shopRegdate);
		DPSharedPreferences.getInstance(this).putStringValue("assisstant_id",
				assisstantId);
		DPSharedPreferences.getInstance(this).putStringValue(
				"assisstant_shop_store_id", shopStoreId);
		DPSharedPreferences.getInstance(this).putStringValue("warehouseId",
				warehouseId);
	}

	/**
	 * The Up/Home action finishes this activity; all other items go to the parent.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			//返回上一个页面
		    finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Back opens DPGuidelineActivity and finishes this screen, consuming the key. Other keys keep
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(this, DPGuidelineActivity.class);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Delegates to DPCommonMethod.writeFile, and any Exception it throws is logged here rather
	 * than propagated.
	 */
	public void writeFile(String fileName, String writestr) throws IOException {
		try {
			DPCommonMethod.writeFile(fileName, writestr, this);
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());
		}
	}

	/**
	 * Adds nothing beyond the parent's teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches seller details with the saved token. loginUserName and loginResponse are final so
	 * the callback can pass them on to toToChief.
	 */
	private void getSellerInfoMethod(String token, String timeStamp,
			final String loginUserName, final DPLoginResponse loginResponse) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getSellerInfo");
		arrayMD5.add("cmd=getSellerInfo");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DPLoginActivity.cancelLoadingProgress();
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
						// The raw response is logged before parsing.
						Log.d(TAG, t);
						DPLoginActivity.cancelLoadingProgress();
						// 得到响应内容
						DPSellerResponse response = new DPSellerResponse(t);

						if (response != null) {
							// response内容正确
							if (DPBaseResponse.differentResponse(response,
									DPLoginActivity.this)) {
								// 返回结果为true
								if (response.getSeller() != null) {
									seller = response.getSeller();
									DPLog.i(TAG, seller.getUserName());
									if (null != seller) {
										// Six seller fields are stored, each under its key name
										// plus the stored login_name, so the values are kept per
										// login name. Example: "shop_name" with login name
										// 12345678901 becomes "shop_name12345678901".
										DPSharedPreferences
												.getInstance(
														DPLoginActivity.this)
												.putStringValue(
														"user_name"
																+ DPSharedPreferences
																		.getInstance(
																				DPLoginActivity.this)
																		.getStringDefaultValue(
																				"login_name"),
														seller.getUserName());

										DPSharedPreferences
												.getInstance(
														DPLoginActivity.this)
												.putStringValue(
														"user_seller_address"
																+ DPSharedPreferences
																		.getInstance(
																				DPLoginActivity.this)
																		.getStringDefaultValue(
																				"login_name"),
														seller.getAddress());
										DPSharedPreferences
												.getInstance(
														DPLoginActivity.this)
												.putStringValue(
														"shop_level"
																+ DPSharedPreferences
																		.getInstance(
																				DPLoginActivity.this)
																		.getStringDefaultValue(
																				"login_name"),
														seller.getShopLevel());
										DPSharedPreferences
										.getInstance(
												DPLoginActivity.this)
										.putStringValue(
												"shop_stars"
														+ DPSharedPreferences
																.getInstance(
																		DPLoginActivity.this)
																.getStringDefaultValue(
																		"login_name"),
												seller.getShopStars());
										DPSharedPreferences
												.getInstance(
														DPLoginActivity.this)
												.putStringValue(
														"shop_name"
																+ DPSharedPreferences
																		.getInstance(
																				DPLoginActivity.this)
																		.getStringDefaultValue(
																				"login_name"),
														seller.getShopName());
										DPSharedPreferences
												.getInstance(
														DPLoginActivity.this)
												.putStringValue(
														"shop_tel"
																+ DPSharedPreferences
																		.getInstance(
																				DPLoginActivity.this)
																		.getStringDefaultValue(
																				"login_name"),
														seller.getTel());
										// Navigation happens only after all six seller values are
										// written, so the next screen can read them.
										toToChief(loginUserName, loginResponse);
									}

								}

							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}

				});
	}

}
