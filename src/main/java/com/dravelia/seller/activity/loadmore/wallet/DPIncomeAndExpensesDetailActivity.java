/*
 * Displays one wallet income or withdrawal entry, fetched from the server by its money code.
 * onCreate reads the intent extras, loads the colour lists and binds every view in initUI, then
 * starts an asynchronous request with the stored token, the code and a current timestamp. When the
 * response passes the shared response check, the parsed model is stored in a field and
 * showIncomeAndExpenseDate renders it. That method switches on the money status: the income
 * breakdown block for a completed order, or the three-step bank progress block for withdrawals and
 * returned withdrawals. The header rows are then filled for every status. Leaving by the home
 * button or the back key sets RESULT_OK before finishing.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPIncomAndExpensesModel;
import com.dravelia.seller.datamodel.DPIncomeAndExpenseDetaliModel;
import com.dravelia.seller.dataresponse.DPIncomeAndExpenseDetailResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ResourceAsColor")
public class DPIncomeAndExpensesDetailActivity extends DPParentActivity
		implements View.OnClickListener {
	/**
	 * Tag for the log line that prints the raw response body in onSuccess.
	 */
	private final static String TAG = DPIncomeAndExpensesDetailActivity.class
			.getSimpleName();

	/**
	 * Gives every amount two decimal places, so 12.5 is shown as "12.50" and 3 as "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/** 收入支出明细model **/
	private DPIncomAndExpensesModel detailModel;
	/** 收入和支出明细详情返回 **/
	private DPIncomeAndExpenseDetaliModel incomeAndExpenseDetaliModel;
	/**收入支出明细code码**/
	private String incomeExtensesMoneyCode;
	/** 显示款项状态，如 交易成功/提现中/提现失败 **/
	private TextView orderDetailMoneyStatusTv;
	/** 银行处理进度块 **/
	private LinearLayout depositBankMoneyScheduleLL;
	// 重要注释：预留交易成功时，收入款项的明细显示
	/** 收入款项明细块 ***/
	private LinearLayout incomeMoneyProcedureDetailLL;
	/** 交易金额 **/
	private TextView detailMoneyTvs;
	/** 实付 **/
	private TextView realIncomeTv;
	/** 优惠券补贴 **/
	private TextView couponsIncomeTv;
	/** 微信交易手续费 **/
	private TextView wechatTradingProceduresRateTv;
	/** 微信交易手续费 **/
	private TextView wechatTransactionFeeTv;
	/** 微信交易手续费补贴块 **/
	private LinearLayout wechatTradingProceduresRateSubsidyLL;
	/** 微信交易手续费补贴 **/
	private TextView wechatTradingProceduresRateSubsidyTv;
	/** 微信交易手续费补贴 **/
	private TextView wechatTransactionFeeSubsidyTv;
	/** 收入 **/
	private TextView detailIncomeTv;
	/** 划线判断提现场景才会显示 **/
	private View cutOffRule;
	// 重要注释：申请提现显示块
	/** 提现申请进度圆点 **/
	private ImageView depositBankMoneyStartScheduleIv;
	/** 提现申请进度名称 **/
	private TextView depositBankMoneyStartScheduleNameTv;
	/** 提现申请进度时间 **/
	private TextView depositBankMoneyStartScheduleTimeTv;
	// 重要注释：银行处理块
	/** 银行处理进度中间虚线 **/
	private View depositBankMoneyWaitScheduleView;
	/** 银行处理进度圆点 **/
	private ImageView depositBankMoneyWaitScheduleIv;
	/** 银行处理进度名称 **/
	private TextView depositBankMoneyWaitScheduleNameTv;
	/** 银行处理进度时间 **/
	private TextView depositBankMoneyWaitScheduleTimeTv;
	// 重要注释：交易完成块
	/** 交易完成进度中间虚线 **/
	private View depositBankMoneyFinishScheduleView;
	/** 交易完成进度圆点 **/
	private ImageView depositBankMoneyFinishScheduleIv;
	/** 交易完成进度名称 **/
	private TextView depositBankMoneyFinishScheduleNameTv;
	/** 交易完成进度时间 **/
	private TextView depositBankMoneyFinishScheduleTimeTv;
	// 重要注释：失败场景显示失败原因块
	private LinearLayout detailMoneyFailurCauseLL;
	/** 失败原因 **/
	private TextView detailMoneyFailurCauseTv;

	/** 交易金额 **/
	private TextView moneyTv;
	/** 交易状态，如：提现，交易失败 **/
	private TextView moneyStatusTv;
	/** 时间 **/
	private TextView timeTv;
	/** 订单号、提现号、提现退回号的标题 **/
	private TextView incomeStatusKeyTv;
	/** 订单号、提现号、提现退回号值 **/
	private TextView incomeStatusValueTv;

	/** 绿色资源文件 **/
	private ColorStateList colorGreen;
	/** 黄色资源文件 **/
	private ColorStateList colorYellow;
	/** 蓝色资源文件 **/
	private ColorStateList colorBlue;
	/** 灰色资源文件 **/
	private ColorStateList colorGray;
	/** 红色资源文件 **/
	private ColorStateList colorRed;

	/**
	 * Sets up the action bar before setContentView. The colour lists are loaded before initUI and
	 * the request, because rendering in the callback reads both the colours and the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle("明细详情");
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_income_expenses_detail);
		detailModel = (DPIncomAndExpensesModel) getIntent().getParcelableExtra(
				"incomeExtenses");
		incomeExtensesMoneyCode = getIntent().getStringExtra(
				"incomeExtensesMoneyCode");
		// Each colour list is looked up once here and reused by the render methods.
		// selectColorByMoneyStatus returns colorGreen or colorYellow; the progress rows use
		// colorBlue and colorRed.
		colorGreen = getResources().getColorStateList(
				R.color.price_color_editable);
		colorYellow = getResources().getColorStateList(R.color.color_yellow);
		colorBlue = getResources().getColorStateList(
				R.color.shop_set_password_verify_ok);
		colorGray = getResources().getColorStateList(
				R.color.shop_set_password_verify_failur);
		colorRed = getResources().getColorStateList(
				R.color.shop_set_password_verify_failurs);

		initUI();
		// The request is asynchronous, so the screen shows its layout defaults until onSuccess
		// renders the model. The timestamp is the current time, formatted by DPResourceUtil.
		getIncomeAndExpenseDetailDate(DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token"), incomeExtensesMoneyCode,
				DPResourceUtil.getDateFormatString(new Date()));
	}

	/**
	 * Must run before any render method. Every field assigned here is dereferenced without a null
	 * check once the response arrives.
	 */
	private void initUI() {

		orderDetailMoneyStatusTv = (TextView) findViewById(R.id.order_detail_money_status_tvs);
		depositBankMoneyScheduleLL = (LinearLayout) findViewById(R.id.deposit_bank_money_schedule_ll);
		incomeMoneyProcedureDetailLL = (LinearLayout) findViewById(R.id.income_money_procedure_detail_ll);
		detailMoneyTvs = (TextView) findViewById(R.id.detail_money_tvs);
		realIncomeTv = (TextView) findViewById(R.id.real_income_tv);
		couponsIncomeTv = (TextView) findViewById(R.id.coupons_income_tv);
		wechatTradingProceduresRateTv = (TextView) findViewById(R.id.wechat_trading_procedures_rate_tv);
		wechatTransactionFeeTv = (TextView) findViewById(R.id.wechat_transaction_fee_tv);
		wechatTradingProceduresRateSubsidyLL = (LinearLayout) findViewById(R.id.wechat_trading_procedures_rate_subsidy_ll);
		wechatTradingProceduresRateSubsidyTv = (TextView) findViewById(R.id.wechat_trading_procedures_rate_subsidy_tv);
		wechatTransactionFeeSubsidyTv = (TextView) findViewById(R.id.wechat_transaction_fee_subsidy_tv);
		detailIncomeTv = (TextView) findViewById(R.id.detail_income_tv);
		// 重要注释：划线判断提现场景才会显示
		cutOffRule = findViewById(R.id.cut_off_rule);

		depositBankMoneyStartScheduleIv = (ImageView) findViewById(R.id.deposit_bank_money_start_schedule_iv);
		depositBankMoneyStartScheduleNameTv = (TextView) findViewById(R.id.deposit_bank_money_start_schedule_name_tv);
		depositBankMoneyStartScheduleTimeTv = (TextView) findViewById(R.id.deposit_bank_money_start_schedule_time_tv);

		depositBankMoneyWaitScheduleView = findViewById(R.id.deposit_bank_money_wait_schedule_view);
		depositBankMoneyWaitScheduleIv = (ImageView) findViewById(R.id.deposit_bank_money_wait_schedule_iv);
		depositBankMoneyWaitScheduleNameTv = (TextView) findViewById(R.id.deposit_bank_money_wait_schedule_name_tv);
		depositBankMoneyWaitScheduleTimeTv = (TextView) findViewById(R.id.deposit_bank_money_wait_schedule_time_tv);

		depositBankMoneyFinishScheduleView = findViewById(R.id.deposit_bank_money_success_schedule_view);
		depositBankMoneyFinishScheduleIv = (ImageView) findViewById(R.id.deposit_bank_money_success_schedule_iv);
		depositBankMoneyFinishScheduleNameTv = (TextView) findViewById(R.id.deposit_bank_money_success_schedule_name_tv);
		depositBankMoneyFinishScheduleTimeTv = (TextView) findViewById(R.id.deposit_bank_money_success_schedule_time_tv);

		detailMoneyFailurCauseLL = (LinearLayout) findViewById(R.id.detail_money_failur_cause_ll);
		detailMoneyFailurCauseTv = (TextView) findViewById(R.id.detail_money_failur_cause_tv);

		moneyTv = (TextView) findViewById(R.id.detail_money_tv);
		moneyStatusTv = (TextView) findViewById(R.id.detail_money_status_tv);
		timeTv = (TextView) findViewById(R.id.detail_time_tv);
		incomeStatusKeyTv = (TextView) findViewById(R.id.detail_income_status_key_tv);
		incomeStatusValueTv = (TextView) findViewById(R.id.detail_income_status_value_tv);

	}

	/**
	 * @Title: getIncomeAndExpenseDetailDate
	 * @Description: 收入和支出明细 获取收入和支出明细详情
	 * @Return void
	 */
	@SuppressWarnings("unchecked")
	private void getIncomeAndExpenseDetailDate(String token,
			String moneyCode, String timeStamp) {
		// Each parameter goes into AjaxParams and is also mirrored into arrayMD5 as "key=value",
		// in the same order. A new parameter therefore has to be added to both lists.
		final ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getMoneyDetaile");
		arrayMD5.add("cmd=" + "getMoneyDetaile");

		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		ajaxParams.put("moneyCode", moneyCode);
		arrayMD5.add("moneyCode=" + moneyCode);

		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(arrayMD5, "json",
				ajaxParams, new AjaxCallBack<String>() {
					// The overrides from here to onLoading only delegate to the base callback and
					// add no behaviour of their own.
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
						// Only this path changes the screen. After the body is logged, it is
						// parsed into a response object.
						super.onSuccess(t);
						Log.d(TAG, t);
						DPIncomeAndExpenseDetailResponse incomeAndExpenseDetailResponse = new DPIncomeAndExpenseDetailResponse(
								t);
						// The response was just built with new, so the check passes whenever
						// construction did not throw.
						if (null != incomeAndExpenseDetailResponse) {
							// Rendering is gated on DPBaseResponse.differentResponse returning
							// true. When it returns false, the model field keeps its previous
							// value and nothing is redrawn.
							if (DPBaseResponse.differentResponse(
									incomeAndExpenseDetailResponse,
									DPIncomeAndExpensesDetailActivity.this)) {
								// The model is stored in a field because showIncomeAndExpenseDate
								// and its helpers all read it from there rather than taking a
								// parameter.
								incomeAndExpenseDetaliModel = incomeAndExpenseDetailResponse
										.getIncomeAndExpenseDetaliModel();
								showIncomeAndExpenseDate();
							}
						} else {
							return;
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure only the base handler runs, so the views keep whatever the
						// layout set.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * @Title: showIncomeAndExpenseDate
	 * @Description: 显示进度详情
	 * @Return void
	 */
	private void showIncomeAndExpenseDate() {
		// With no model nothing is drawn. For status 0 or any unlisted value, neither block's
		// visibility is changed, but the summary rows below are still filled.
		if (null != incomeAndExpenseDetaliModel) {
			// MoneyStatus 0交易中，1交易成功,2提现中,3提现退回
			if (incomeAndExpenseDetaliModel.getMoneyStatus() == 1) {
				// Completed order: the fee and income breakdown is shown and the bank progress
				// block is hidden. The divider is left as the layout set it.
				incomeMoneyProcedureDetailLL.setVisibility(View.VISIBLE);
				depositBankMoneyScheduleLL.setVisibility(View.GONE);
				orderDetailMoneyStatusTv.setText("交易成功");
				showIncomeDetailDate();
			} else if (incomeAndExpenseDetaliModel.getMoneyStatus() == 2) {
				// Withdrawal in progress: the divider and progress block are shown and the
				// breakdown is hidden. The money type then decides how far the three steps are
				// highlighted.
				cutOffRule.setVisibility(View.VISIBLE);
				incomeMoneyProcedureDetailLL.setVisibility(View.GONE);
				depositBankMoneyScheduleLL.setVisibility(View.VISIBLE);
				// If the money type is null, the blocks are still swapped, but the step labels and
				// times are never filled.
				if (null != incomeAndExpenseDetaliModel.getMoneyType()) {
					// Runs before the branches so that the labels and times are in place. The ok,
					// error and checkError branches then overwrite the third step's label.
					setProgressView();
					// MoneyType start申请提现；wait银行处理；ok交易成功；error交易失败（退回）;checkError核查失败（退回）
					if ("start".equals(incomeAndExpenseDetaliModel
							.getMoneyType())) {
						// Money type "start" highlights only the first step. The connectors and
						// later steps keep their layout look.
						orderDetailMoneyStatusTv.setText("提现中");
						// 重要注释：只有申请提现
						depositBankMoneyStartScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyStartScheduleNameTv
								.setTextColor(colorBlue);
					} else if ("wait".equals(incomeAndExpenseDetaliModel
							.getMoneyType())) {
						// Money type "wait" highlights the first two steps and colours the
						// connector that leads into the second.
						orderDetailMoneyStatusTv.setText("提现中");
						// 重要注释：银行处理的时候
						depositBankMoneyStartScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyStartScheduleNameTv
								.setTextColor(colorBlue);
						depositBankMoneyWaitScheduleView
								.setBackgroundColor(Color.parseColor("#10AEFF"));
						depositBankMoneyWaitScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyWaitScheduleNameTv
								.setTextColor(colorBlue);
					} else if ("ok".equals(incomeAndExpenseDetaliModel
							.getMoneyType())) {
						// Money type "ok" highlights all three steps and both connectors, and
						// gives the last step its success icon and label.
						orderDetailMoneyStatusTv.setText("交易成功");
						// 重要注释：交易完成
						depositBankMoneyStartScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyStartScheduleNameTv
								.setTextColor(colorBlue);
						depositBankMoneyWaitScheduleView
								.setBackgroundColor(Color.parseColor("#10AEFF"));
						depositBankMoneyWaitScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyWaitScheduleNameTv
								.setTextColor(colorBlue);
						depositBankMoneyFinishScheduleView
								.setBackgroundColor(Color.parseColor("#10AEFF"));
						depositBankMoneyFinishScheduleIv
								.setImageResource(R.drawable.jiaoyichenggong);
						depositBankMoneyFinishScheduleNameTv.setText("交易成功");
						depositBankMoneyFinishScheduleNameTv
								.setTextColor(colorBlue);
					} else if ("error".equals(incomeAndExpenseDetaliModel
							.getMoneyType())) {
						// Money type "error" highlights the first two steps and marks the third as
						// failed in red. Its connector gets the colour that is not used for
						// completed steps.
						orderDetailMoneyStatusTv.setText("交易失败");
						// 重要注释：交易失败
						depositBankMoneyStartScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyStartScheduleNameTv
								.setTextColor(colorBlue);
						depositBankMoneyWaitScheduleView
								.setBackgroundColor(Color.parseColor("#10AEFF"));
						depositBankMoneyWaitScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyWaitScheduleNameTv
								.setTextColor(colorBlue);
						depositBankMoneyFinishScheduleView
								.setBackgroundColor(Color.parseColor("#cccccc"));
						depositBankMoneyFinishScheduleIv
								.setImageResource(R.drawable.jiaoyisheibai);
						depositBankMoneyFinishScheduleNameTv.setText("交易失败");
						depositBankMoneyFinishScheduleNameTv
								.setTextColor(colorRed);
						// The failure cause block appears only for a non-null, non-empty message.
						// It is hidden explicitly otherwise, so a blank row is not left showing.
						if (null != incomeAndExpenseDetaliModel
								.getErroeMessage()
								&& !incomeAndExpenseDetaliModel
										.getErroeMessage().equals("")) {
							detailMoneyFailurCauseLL.setVisibility(View.VISIBLE);
							detailMoneyFailurCauseTv
									.setText(incomeAndExpenseDetaliModel
											.getErroeMessage());
						} else {
							detailMoneyFailurCauseLL.setVisibility(View.GONE);
						}
					} else if ("checkError".equals(incomeAndExpenseDetaliModel
							.getMoneyType())) {
						// Money type "checkError" is drawn exactly like "error", including the
						// failure cause handling.
						orderDetailMoneyStatusTv.setText("交易失败");
						// 重要注释：交易失败
						depositBankMoneyStartScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyStartScheduleNameTv
								.setTextColor(colorBlue);
						depositBankMoneyWaitScheduleView
								.setBackgroundColor(Color.parseColor("#10AEFF"));
						depositBankMoneyWaitScheduleIv
								.setImageResource(R.drawable.jiaoyi);
						depositBankMoneyWaitScheduleNameTv
								.setTextColor(colorBlue);
						depositBankMoneyFinishScheduleView
								.setBackgroundColor(Color.parseColor("#cccccc"));
						depositBankMoneyFinishScheduleIv
								.setImageResource(R.drawable.jiaoyisheibai);
						depositBankMoneyFinishScheduleNameTv.setText("交易失败");
						depositBankMoneyFinishScheduleNameTv
								.setTextColor(colorRed);
						if (null != incomeAndExpenseDetaliModel
								.getErroeMessage()
								&& !incomeAndExpenseDetaliModel
										.getErroeMessage().equals("")) {
							detailMoneyFailurCauseLL.setVisibility(View.VISIBLE);
							detailMoneyFailurCauseTv
									.setText(incomeAndExpenseDetaliModel
											.getErroeMessage());
						} else {
							detailMoneyFailurCauseLL.setVisibility(View.GONE);
						}
					}
				}
			} else if (incomeAndExpenseDetaliModel.getMoneyStatus() == 3) {
				// Returned withdrawal: the same three-step layout as status 2 with the first two
				// steps highlighted. The third step gets the end icon and the returned label in
				// red, whatever the money type is.
				orderDetailMoneyStatusTv.setText("提现退回");
				cutOffRule.setVisibility(View.VISIBLE);
				incomeMoneyProcedureDetailLL.setVisibility(View.GONE);
				depositBankMoneyScheduleLL.setVisibility(View.VISIBLE);
				setProgressView();
				depositBankMoneyStartScheduleIv
						.setImageResource(R.drawable.jiaoyi);
				depositBankMoneyStartScheduleNameTv.setTextColor(colorBlue);
				depositBankMoneyWaitScheduleView.setBackgroundColor(Color
						.parseColor("#10AEFF"));
				depositBankMoneyWaitScheduleIv.setImageResource(R.drawable.jiaoyi);
				depositBankMoneyWaitScheduleNameTv.setTextColor(colorBlue);
				depositBankMoneyFinishScheduleView.setBackgroundColor(Color
						.parseColor("#cccccc"));
				depositBankMoneyFinishScheduleIv
						.setImageResource(R.drawable.end_finish_state);
				depositBankMoneyFinishScheduleNameTv.setText("提现退回");
				depositBankMoneyFinishScheduleNameTv.setTextColor(colorRed);
			}
			// Runs for every status. The sign prefix and two-decimal amount give, for status 1 and
			// amount 50, "+50.00"; a status-2 withdrawal has no sign.
			moneyTv.setText(switchPlushMinus(incomeAndExpenseDetaliModel
					.getMoneyStatus())
					+ df.format(incomeAndExpenseDetaliModel.getMoney()));
			moneyTv.setTextColor(selectColorByMoneyStatus(incomeAndExpenseDetaliModel
					.getMoneyStatus()));
			// The money status is passed into switchIncomesStatus here. The title row below uses
			// the separate income status field instead.
			moneyStatusTv.setText(switchIncomesStatus(incomeAndExpenseDetaliModel
					.getMoneyStatus()));
			timeTv.setText(incomeAndExpenseDetaliModel.getStartTime());
			// For an income status other than 1 to 3, the key lookup yields null and that null is
			// passed to setText.
			incomeStatusKeyTv.setText(switchIncomeStatusKey(incomeAndExpenseDetaliModel
					.getIncomeStatus()));
			incomeStatusValueTv.setText(incomeAndExpenseDetaliModel
					.getMoneyCode());
		}
	}

	/**
	 * @Title: setProgressView
	 * @Description: 初始化进度
	 * @Return void
	 */
	private void setProgressView() {
		// The first two step labels are fixed here. The third step's label is set only by the
		// branches that complete or fail it.
		depositBankMoneyStartScheduleNameTv.setText("申请提现");
		depositBankMoneyWaitScheduleNameTv.setText("银行处理");
		// A start time longer than 16 characters is cut to its first 16. A null or shorter value
		// is shown as it is.
		if (null != incomeAndExpenseDetaliModel.getStartTime()
				&& incomeAndExpenseDetaliModel.getStartTime().length() > 16) {
			String startTime = incomeAndExpenseDetaliModel.getStartTime()
					.substring(0, 16);
			depositBankMoneyStartScheduleTimeTv.setText(startTime);
		} else {
			depositBankMoneyStartScheduleTimeTv
					.setText(incomeAndExpenseDetaliModel.getStartTime());
		}
		if (null != incomeAndExpenseDetaliModel.getWaitTime()
				&& incomeAndExpenseDetaliModel.getWaitTime().length() > 16) {
			// Wait and finish times longer than 16 characters lose their last 3 characters
			// instead. A 19-character value becomes 16 characters in both schemes, but a
			// 20-character value gives 16 here versus 17 for the start time.
			String waitTime = incomeAndExpenseDetaliModel.getWaitTime()
					.substring(0,
							incomeAndExpenseDetaliModel.getWaitTime().length() - 3);
			depositBankMoneyWaitScheduleTimeTv.setText(waitTime);
		} else {
			depositBankMoneyWaitScheduleTimeTv
					.setText(incomeAndExpenseDetaliModel.getWaitTime());
		}
		if (null != incomeAndExpenseDetaliModel.getFinishTime()
				&& incomeAndExpenseDetaliModel.getFinishTime().length() > 16) {
			// Same trimming rule as the wait time. A null finish time goes to setText unchanged.
			String finishTime = incomeAndExpenseDetaliModel.getFinishTime()
					.substring(
							0,
							incomeAndExpenseDetaliModel.getFinishTime().length() - 3);
			depositBankMoneyFinishScheduleTimeTv.setText(finishTime);
		} else {
			depositBankMoneyFinishScheduleTimeTv
					.setText(incomeAndExpenseDetaliModel.getFinishTime());
		}
	}

	/**
	 * @Title: showIncomeDetailDate
	 * @Description:交易成功时，显示收入详情
	 */
	private void showIncomeDetailDate() {
		// Called only from the status-1 branch. It fills the breakdown rows and then the income
		// formula row.
		if (null != incomeAndExpenseDetaliModel) {
			detailMoneyTvs.setText("订单金额："
					+ df.format(incomeAndExpenseDetaliModel.getOrderMoney()));
			realIncomeTv.setText("实付："
					+ df.format(incomeAndExpenseDetaliModel.getOrderRealMoney()));
			couponsIncomeTv.setText("优惠券补贴："
					+ df.format(incomeAndExpenseDetaliModel
							.getOrderCouponMoney()));
			// The rate values are concatenated as they come from the model, while the money values
			// go through the two-decimal format.
			wechatTradingProceduresRateTv.setText(paymentType()
					+ "支付交易手续费" + "(当前费率"
					+ incomeAndExpenseDetaliModel.getOrderWechatTradeRate()
					+ ")");
			wechatTransactionFeeTv.setText(paymentType() + "支付交易手续费："
					+ df.format(incomeAndExpenseDetaliModel
							.getOrderWechatTradeMoney()));
			// Counter-fee status 1 fills both subsidy rows, and 0 hides the subsidy block. Any
			// other value leaves the block in its layout state with no text set.
			if(incomeAndExpenseDetaliModel.getCounterFeeStatus() == 1){
				wechatTradingProceduresRateSubsidyTv.setText(paymentType()
						+ "支付交易手续费补贴" + "(补贴率"
						+ incomeAndExpenseDetaliModel
								.getOrderWechatTradeSubsidyRate() + ")");
				wechatTransactionFeeSubsidyTv.setText(paymentType()
						+ "支付交易手续费补贴："
						+ df.format(incomeAndExpenseDetaliModel
								.getOrderWechatTradeSubsidyMoney()));
			}else if(incomeAndExpenseDetaliModel.getCounterFeeStatus() == 0){
				wechatTradingProceduresRateSubsidyLL.setVisibility(View.GONE);
			}
			// The income row reads "formula=total". With fee status 1, real money 100, fee 0.6,
			// subsidy 0.6 and coupon 5, it shows "100.00-0.60+0.60+5.00=" followed by the model's
			// money.
			detailIncomeTv.setText("收入：" + calculateIncome() + "="
					+ df.format(incomeAndExpenseDetaliModel.getMoney()));
		}
	}

	/**
	 * @Title: paymentType
	 * @return
	 * @Description: 显示交易类型
	 * @Return String
	 */
	private String paymentType() {
		// Maps four known payment codes to display labels. A null or unrecognised code falls
		// through to the default label.
		if (null != incomeAndExpenseDetaliModel.getPaymentType()) {
			if (incomeAndExpenseDetaliModel.getPaymentType().equals(
					"weixinpay")) {
				return "微信";
			} else if (incomeAndExpenseDetaliModel.getPaymentType().equals(
					"alipay")) {
				return "支付宝";
			} else if (incomeAndExpenseDetaliModel.getPaymentType().equals(
					"99bill")) {
				return "快钱";
			} else if (incomeAndExpenseDetaliModel.getPaymentType().equals(
					"pos")) {
				return "刷卡";
			}
		}
		return "动批";
	}

	/**
	 * @Title: calculateIncome
	 * @return
	 * @Description:交易成功时，收入情况
	 * @Return String
	 */
	private String calculateIncome() {
		// Builds a display formula rather than computing a sum. The total shown after "=" comes
		// from the model, not from these parts.
		String money = "";
		// With fee status 1 the subsidy is included as an added term. With status 0 it is left
		// out.
		if(incomeAndExpenseDetaliModel.getCounterFeeStatus() == 1){
			money = df.format(incomeAndExpenseDetaliModel
					.getOrderRealMoney())
					+ "-"
					+ df.format(incomeAndExpenseDetaliModel
							.getOrderWechatTradeMoney())+ "+"
					+ df.format(incomeAndExpenseDetaliModel
							.getOrderWechatTradeSubsidyMoney()) + "+"
					+ df.format(incomeAndExpenseDetaliModel
							.getOrderCouponMoney());
		}else if(incomeAndExpenseDetaliModel.getCounterFeeStatus() == 0){
			money = df.format(incomeAndExpenseDetaliModel
					.getOrderRealMoney())
					+ "-"
					+ df.format(incomeAndExpenseDetaliModel
							.getOrderWechatTradeMoney()) + "+"
					+ df.format(incomeAndExpenseDetaliModel
							.getOrderCouponMoney());
		}else{
			// For any other fee status only the model's money is used, so the row reads the same
			// amount on both sides of "=".
			money = df.format(incomeAndExpenseDetaliModel.getMoney());
		}
		
		return money;
	}

	/**
	 * @Title: selectColorByMoneyStatus
	 * @param moneyStatus
	 * @return
	 * @Description:根据交易状态选择字体颜色
	 * @Return ColorStateList
	 */
	private ColorStateList selectColorByMoneyStatus(int moneyStatus) {
		// 根据交易状态选择字体颜色
		// MoneyStatus int 0交易中，1交易成功,2提现中,3提现退回
		if (moneyStatus == 1) {
			// Status 1 and every status other than 2 share colorYellow. Only status 2 gets
			// colorGreen.
			return colorYellow;
		} else if (moneyStatus == 2) {
			return colorGreen;
		} else {
			return colorYellow;
		}
	}

	/**
	 * @Title: switchPlushMinus
	 * @param typeStr
	 * @return
	 * @Return String
	 */
	private String switchPlushMinus(int typeStr) {
		// 根据交易状态选择+-
		// MoneyStatus int 0交易中，1交易成功,2提现中,3提现退回
		if (typeStr == 1 || typeStr == 3) {
			// Statuses 1 and 3 get a "+" prefix; status 2 and all others get an empty prefix, so
			// no minus sign is ever produced.
			return "+";
		} else if (typeStr == 2) {
			return "";
		} else {
			return "";
		}
	}

	/**
	 * @Title: switchIncomesStatus
	 * @param incomesStatus
	 * @return
	 * @Description:收入或支付状态
	 * @Return String
	 */
	private String switchIncomesStatus(int incomesStatus) {
		// 根据收入或支付状态转换显示
		if (incomesStatus == 1) {
			// Income statuses 1 to 3 map to labels, and anything else maps to an empty string. The
			// caller passes the money status here.
			return "订单收入";
		} else if (incomesStatus == 2) {
			return "提现";
		} else if (incomesStatus == 3) {
			return "提现退回";
		} else {
			return "";
		}
	}

	/**
	 * @Title: switchIncomeStatusKey
	 * @param incomesStatus
	 * @return
	 * @Description:订单号、提现号、提现退回号的标题
	 * @Return String
	 */
	private String switchIncomeStatusKey(int incomesStatus) {
		// Statuses 2 and 3 share the same title, and unlisted values return null rather than an
		// empty string.
		if (incomesStatus == 1) {
			return "订单号";
		} else if (incomesStatus == 2) {
			return "提现号";
		} else if (incomesStatus == 3) {
			return "提现号";
		} else {
			return null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled here, marking it consumed after setting RESULT_OK. Every
		// other item goes to the parent activity.
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			result = true;
			setResult(RESULT_OK);
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key the result is set and the activity finished. The key is then still
		// passed to the base handler, whose return value is used.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
