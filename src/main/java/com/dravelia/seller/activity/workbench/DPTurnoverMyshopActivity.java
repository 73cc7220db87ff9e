/*
 * Shows a shop's income summary: today's, yesterday's and accumulated amounts, plus a line chart
 * drawn from an income list. Each time the activity starts, it sends a shopIncomeCount request
 * with the stored token, the current formatted date and the type extra read in onCreate. The
 * success callback parses the reply and, if DPBaseResponse.differentResponse accepts it, passes
 * the model to showTurnoverView, which fills the labels and scales the chart from the list's
 * largest value. Tapping the accumulated-income row opens DPTurnoverStatisticsDetailActivity with
 * the same flag.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPTurnoverModel;
import com.dravelia.seller.dataresponse.DPTurnoverResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPMyChartViewForWorkBench;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DPTurnoverMyshopActivity extends DPParentActivity implements
		View.OnClickListener {
	private static final String TAG = DPTurnoverMyshopActivity.class
			.getSimpleName();

	/**
	 * Set when the detail screen is launched so further taps are ignored. onStart clears it, so
	 * the row works again after the user comes back to this screen.
	 */
	private boolean isFirst = false;
	private TextView myshop_turnover_today_income_textview;
	private TextView myshop_turnover_yesterday_income_textview;
	private TextView myshop_turnover_accumulated_income_textview;
	private Button myshop_turnover_apply_deposit_btn_ok;
	private TextView myshop_turnover_deposit_money_textview;
	private Button myshop_turnover_deposit_record_btn_ok;
	private LinearLayout myshop_turnover_accumulated_income_ll;
	private DPMyChartViewForWorkBench myshop_turnover_menulist;

	/**
	 * Holds the "type" extra. It picks the title, goes into every request as the flag parameter
	 * and is passed on to the detail screen.
	 */
	private String flag;



	/**
	 * Holds the largest chart value found by showTurnoverView. Because it is a field, it keeps its
	 * old value, 0 at first, when a later reply has a null or empty income list.
	 */
	private int temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}

		// Read before the title is set, because the title depends on it. Only the exact value
		// "dravelia" selects the first title; any other value selects the second.
		flag = getIntent().getStringExtra("type");

		if (flag.equals("dravelia")) {
			getSupportActionBar().setTitle("动批收入");
		} else {
			getSupportActionBar().setTitle("微批收入");
		}

		// Must run before initView, because findViewById only finds views once the layout is
		// inflated.
		setContentView(R.layout.myshops_turnover);
		initView();
	}

	private void initView() {
		myshop_turnover_today_income_textview = (TextView) findViewById(R.id.myshop_turnover_today_income_textview);
		myshop_turnover_yesterday_income_textview = (TextView) findViewById(R.id.myshop_turnover_yesterday_income_textview);
		myshop_turnover_accumulated_income_textview = (TextView) findViewById(R.id.myshop_turnover_accumulated_income_textview);
		myshop_turnover_accumulated_income_ll = (LinearLayout) findViewById(R.id.myshop_turnover_accumulated_income_ll);
		myshop_turnover_menulist = (DPMyChartViewForWorkBench) findViewById(R.id.myshop_turnover_menulist);
		// Only this row gets a listener. Its id is the one case that onSelectBtnClick acts on.
		myshop_turnover_accumulated_income_ll.setOnClickListener(this);

	}

	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		switch (view.getId()) {
		case R.id.myshop_turnover_accumulated_income_ll:
			if (!isFirst) {
				isFirst = true;
				Intent intent = new Intent(this,
						DPTurnoverStatisticsDetailActivity.class);
				// The detail screen reads this value under the key "flag", not "type".
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private void showTurnoverView(DPTurnoverModel account) {
		if (account != null) {

			// An amount is shown only when its formatted value exists and is not "0.00". Otherwise
			// the literal "0.00" is used, so a missing income and a zero income look the same.
			// Today's and yesterday's amounts carry the order_good_money prefix.
			if (DPResourceUtil.getDeciDouble(account.getTodayIncome()) != null
					&& !(DPResourceUtil.getDeciDouble(account.getTodayIncome())
							.equals("0.00"))) {
				myshop_turnover_today_income_textview
						.setText(DPResourceUtil.getString(this,
								R.string.order_good_money)
								+ ""
								+ DPResourceUtil.getDeciDouble((Double
										.valueOf(account.getTodayIncome()))));
			} else {
				myshop_turnover_today_income_textview
						.setText(DPResourceUtil.getString(this,
								R.string.order_good_money) + "0.00");
			}
			if (DPResourceUtil.getDeciDouble(account.getYesterdayIncome()) != null
					&& !(DPResourceUtil.getDeciDouble(
							account.getYesterdayIncome()).equals("0.00"))) {

				myshop_turnover_yesterday_income_textview
						.setText(DPResourceUtil.getString(this,
								R.string.order_good_money)
								+ ""
								+ DPResourceUtil.getDeciDouble((Double
										.valueOf(account.getYesterdayIncome()))));
			} else {
				myshop_turnover_yesterday_income_textview
						.setText(DPResourceUtil.getString(this,
								R.string.order_good_money) + "0.00");
			}
			if (DPResourceUtil.getDeciDouble(account.getTotalIncome()) != null
					&& !(DPResourceUtil.getDeciDouble(account.getTotalIncome())
							.equals("0.00"))) {

				// The accumulated amount is shown without the currency prefix used above.
				myshop_turnover_accumulated_income_textview
						.setText(DPResourceUtil.getDeciDouble((Double
								.valueOf(account.getTotalIncome()))));
			} else {

				myshop_turnover_accumulated_income_textview.setText("0.00");
			}

			if (account.getIncomeList() != null
					&& account.getIncomeList().size() > 0) {
				// Starts from the first entry and keeps the larger value. Values are cast to int,
				// so 12.9 counts as 12.
				temp = (int) getCountFromMap(account
						.getIncomeList().get(0));
				for (int i = 0; i < account.getIncomeList().size(); i++) {
					if (temp < (int) getCountFromMap(account
							.getIncomeList().get(i))) {
						temp = (int) getCountFromMap(account
								.getIncomeList().get(i));
					}
				}
			}

			// round the peak value up to the next multiple of 10 (or 100) for the chart scale
			int Max = 0;
			// The digit count of temp picks the step. 37 has two digits and 37 % 10 = 7, so Max =
			// 37 - 7 + 10 = 40. 237 has three digits, so Max = 237 - 37 + 100 = 300. Exact
			// multiples such as 40 or 300 stay as they are. A peak of 0 gives Max 0, which the
			// floor below raises to 10.
			if (String.valueOf(temp).length() <= 2
					&& String.valueOf(temp).length() > 0) {
				if (temp % 10 != 0) {
					Max = temp - (temp % 10) + 10;
				} else {
					Max = temp;
				}
			} else if (String.valueOf(temp).length() > 2) {
				if (temp % 100 != 0) {
					Max = temp - (temp % 100) + 100;
				} else {
					Max = temp;
				}
			}
			if (Max < 10) {
				Max = 10;
			}

			// The chart gets Max as its top and Max / 5 as its step, with integer division: 300
			// gives 60 and 40 gives 8. The same values and list are then set one by one, and
			// invalidate redraws the view in the line style.
			myshop_turnover_menulist.SetTuView(account.getIncomeList(), Max,
					Max / 5, "", "", false, true);
			myshop_turnover_menulist.setTotalvalue(Max);
			myshop_turnover_menulist.setPjvalue(Max / 5);
			myshop_turnover_menulist.setList(account.getIncomeList());

			myshop_turnover_menulist.setMargint(20);
			myshop_turnover_menulist.setMarginb(55);
			myshop_turnover_menulist
					.setMystyle(DPMyChartViewForWorkBench.Mystyle.Line);
			myshop_turnover_menulist.invalidate();

		}

	}

	/**
	 * Walks every entry and returns the value of the last one visited. A one-entry map returns its
	 * only value; an empty map returns 0. With several entries, HashMap iteration order decides
	 * which value wins.
	 */
	private double getCountFromMap(HashMap<String, Double> map) {
		Set set = map.entrySet();
		Iterator mapiterator = set.iterator();
		double countTemp = 0;

		while (mapiterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry) mapiterator.next();

			countTemp = ((Double) mapentry.getValue()).doubleValue();

		}

		return countTemp;
	}

	private SpannableStringBuilder showTextColorRed(int rId, String text) {
		SpannableStringBuilder spanString;
		if (rId != 0) {
			String valueText = DPResourceUtil.getString(this, rId) + text;
			spanString = new SpannableStringBuilder(valueText);
			spanString.setSpan(new ForegroundColorSpan(Color.BLACK),
					DPResourceUtil.getString(this, rId).length(),
					valueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			String valueText = text;
			spanString = new SpannableStringBuilder(valueText);
			spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					valueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset on every start, so returning from the detail screen allows the row to open it
		// again.
		isFirst = false;

		// Runs on every start, not only the first, so the figures are fetched again each time the
		// screen becomes visible.
		if (DPHttpUtils.isNet(this)) {
			getAccountInfoMethod(DPSharedPreferences.getInstance(this)
					.getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
		} else {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
	}

	private void getAccountInfoMethod(String mtoken,String timeStamp) {

		// Each parameter is added twice: to params, and as "key=value" text to this list, which
		// goes to getResponseContent alongside them. A new parameter must be added to both, in the
		// same order.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "shopIncomeCount");
		arrayMD5.add("cmd=shopIncomeCount");
		params.put("token", mtoken);
		arrayMD5.add("token=" + mtoken);
		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		params.put("flag", flag);
		arrayMD5.add("flag=" + flag);

		DPHttpUtils.getResponseContent(arrayMD5, "json", params,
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
						DPUIUtils.getInstance().showToast(
								DPTurnoverMyshopActivity.this,
								R.string.http_error_service_client);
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

						DPTurnoverResponse dpOrderListResponse = new DPTurnoverResponse(
								t);
						// The view is updated only when differentResponse returns true for the
						// parsed reply. Otherwise the labels and chart keep their previous
						// contents.
						if (dpOrderListResponse != null
								&& DPBaseResponse.differentResponse(
										dpOrderListResponse,
										DPTurnoverMyshopActivity.this)) {
							showTurnoverView(dpOrderListResponse
									.getTurnoverModel());

						}

					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					}

				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isNeed = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Back-arrow taps close the screen and report the item as handled. Other items go to
			// the parent class.
			finish();
			isNeed = true;
			break;
		default:
			isNeed = super.onOptionsItemSelected(item);
			break;
		}
		return isNeed;
	}
}
