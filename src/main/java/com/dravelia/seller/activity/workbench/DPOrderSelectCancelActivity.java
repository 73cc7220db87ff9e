/*
 * Screen for cancelling an order: it shows the number, creation time and total of the order passed
 * in the "order" intent extra. It builds one tappable row with a checkbox for each entry of the
 * cancel-reason string array, and checking one box unchecks the others. State lives in checkReason
 * and isSelectReason: an ordinary reason stores its text, while the entry matching
 * order_select_reason_other stores null and shows a free-text field. The right action-bar button
 * checks this state and asks for confirmation, then refuseOrderMethod posts an orderCancel
 * request. When the reply is accepted, the screen returns RESULT_OK with isCancel set to true and
 * closes.
 */
package com.dravelia.seller.activity.workbench;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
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

/**
 * 订单取消
 */
public class DPOrderSelectCancelActivity extends DPParentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = DPOrderSelectCancelActivity.class.getSimpleName();

	/**
	 * Text of the chosen reason; null both when nothing is chosen and when the free-text reason is
	 * chosen, so isSelectReason is needed to tell the two apart.
	 */
	private String checkReason = null;
	private boolean isSelectReason = false;
	private boolean isChecked = false;
	private DPOrderDetailModel order;
	/**
	 * Base for the ids of the generated rows and checkboxes: reason i gets original + i on both
	 * its row and its box, for example 30001 for the first. The click and check handlers recognise
	 * these views by that id range.
	 */
	private static int original = 30001;

	private String[] cancelReasons;
	private TextView selectReasonNo, selectReasonTime, selectReasonTotal;
	private LinearLayout allScreenLayout, selectReasons;
	private EditText selectEditReason;
	private Button selectSummitBtn;
	/**
	 * Checkboxes in reason order, index i matching cancelReasons[i]; the handlers walk this list
	 * to uncheck every box but the selected one.
	 */
	private ArrayList<CheckBox> arrayCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel(getResources().getString(R.string.order_item_cancel), R.string.order_detail_edit_total_price_sure, false);
		}
		setContentView(R.layout.order_select_cancel_layout);
		// May be null; initView then shows placeholder labels, and the confirm handlers post no
		// request.
		order = getIntent().getParcelableExtra("order");
		// Must be loaded before initView, which builds the reason list from it.
		cancelReasons = getResources().getStringArray(R.array.order_cancel_reasons);
		arrayCheck = new ArrayList<CheckBox>();
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The action-bar up arrow closes the screen without setting a result here.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void initView() {
		allScreenLayout = (LinearLayout) findViewById(R.id.select_all_screen);
		allScreenLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				// While the free-text field is showing, a touch on the background hides the
				// keyboard and consumes the event; otherwise the touch passes through.
				if (selectEditReason != null && selectEditReason.getVisibility() == View.VISIBLE) {
					DPUIUtils.getInstance().hideSoftInput(DPOrderSelectCancelActivity.this);
					result = true;
				}

				return result;
			}
		});
		selectReasonNo = (TextView) findViewById(R.id.order_select_reason_no);
		selectReasonTime = (TextView) findViewById(R.id.order_select_reason_time);
		selectReasonTotal = (TextView) findViewById(R.id.order_select_reason_total);
		if (order != null) {
			selectReasonNo.setText(order.getOrderNo());
			selectReasonTime.setText(order.getCreatTime());
			selectReasonTotal.setText(DPResourceUtil.getString(this, R.string.order_good_money) + DPResourceUtil.getDeciDouble(Double.valueOf(order.getTotalPrice())));
		} else {
			selectReasonNo.setText(DPResourceUtil.getString(this, R.string.order_detail_no_new_pre));
			selectReasonTime.setText(DPResourceUtil.getString(this, R.string.order_detail_time_pre));
			selectReasonTotal.setText(DPResourceUtil.getString(this, R.string.order_detail_true_price_string));
		}

		selectReasons = (LinearLayout) findViewById(R.id.order_select_reasons);
		if (cancelReasons != null && cancelReasons.length > 0) {
			selectReasons.setVisibility(View.VISIBLE);
			// Clearing the list and the container first keeps a rebuild from doubling the rows.
			if (arrayCheck.size() > 0) {
				arrayCheck.clear();
			}
			selectReasons.removeAllViews();
			addReasonItem();
		} else {
			selectReasons.setVisibility(View.GONE);
		}
		selectEditReason = (EditText) findViewById(R.id.order_select_edit_reason);
		if (selectEditReason != null) {
			// Hidden at start because the first reason is preselected; it appears only when the
			// free-text reason is picked.
			selectEditReason.setVisibility(View.GONE);
		}

	}

	/**
	 * For each reason, adds a 2-pixel divider and a white row holding the text (weight 1) and a
	 * checkbox. The last reason is set apart by a 40-pixel gray gap and a second divider before
	 * it, plus a closing divider after it. With three reasons the children are divider, row0,
	 * divider, row1, divider, gap, divider, row2, divider.
	 */
	private void addReasonItem() {
		for (int i = 0; i < cancelReasons.length; i++) {
			if (i == cancelReasons.length - 1) {
				LinearLayout.LayoutParams separateParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				View separateView = new View(this);
				separateView.setBackgroundColor(getResources().getColor(R.color.myshops_setup_back));
				selectReasons.addView(separateView, separateParam);

				LinearLayout.LayoutParams separateParamGray = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40);
				View separateViewGray = new View(this);
				separateViewGray.setBackgroundColor(getResources().getColor(R.color.workbench_all_background_color));
				selectReasons.addView(separateViewGray, separateParamGray);
				
				LinearLayout.LayoutParams separateParamBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				View separateViewBottom = new View(this);
				separateViewBottom.setBackgroundColor(getResources().getColor(R.color.myshops_setup_back));
				selectReasons.addView(separateViewBottom, separateParamBottom);

				LinearLayout.LayoutParams reasonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout reasonLayout = new LinearLayout(this);
				reasonLayout.setBackgroundColor(getResources().getColor(R.color.white));
				reasonLayout.setOrientation(LinearLayout.HORIZONTAL);
				reasonLayout.setPadding(20, 20, 30, 20);
				// Row and checkbox share the same id and tag, so a click on either maps to the
				// same reason.
				reasonLayout.setId(original + i);
				reasonLayout.setTag(cancelReasons[i]);
				reasonLayout.setOnClickListener(this);

				LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				TextView textTextView = new TextView(this);
				textTextView.setText(cancelReasons[i]);
				textTextView.setTextSize(16);

				LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				CheckBox checkView = new CheckBox(this);
				checkView.setButtonDrawable(R.drawable.order_cancel_checkbox);
				checkView.setId(original + i);
				checkView.setTag(cancelReasons[i]);
				checkView.setOnCheckedChangeListener(this);
				// The listener is already attached, so checking fires onCheckedChanged, but this
				// box is not yet in arrayCheck and that loop finds nothing; the selection state is
				// therefore set here directly. The check sits in this branch too because, with a
				// single reason, index 0 is also the last one.
				if (i == 0) {
					checkView.setChecked(true);
					isSelectReason = true;
					checkReason = cancelReasons[i];
				}
				
				reasonLayout.addView(textTextView, textParam);
				reasonLayout.addView(checkView, checkBoxParam);
				arrayCheck.add(checkView);
				selectReasons.addView(reasonLayout, reasonParam);
				
				LinearLayout.LayoutParams bottomParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				View bottomView = new View(this);
				bottomView.setBackgroundColor(getResources().getColor(R.color.myshops_setup_back));
				selectReasons.addView(bottomView, bottomParam);
			} else {
				
				LinearLayout.LayoutParams separateParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				View separateView = new View(this);
				separateView.setBackgroundColor(getResources().getColor(R.color.myshops_setup_back));
				selectReasons.addView(separateView, separateParam);

				LinearLayout.LayoutParams reasonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout reasonLayout = new LinearLayout(this);
				reasonLayout.setBackgroundColor(getResources().getColor(R.color.white));
				reasonLayout.setOrientation(LinearLayout.HORIZONTAL);
				reasonLayout.setPadding(20, 20, 30, 20);
				reasonLayout.setId(original + i);
				reasonLayout.setTag(cancelReasons[i]);
				reasonLayout.setOnClickListener(this);

				LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				TextView textTextView = new TextView(this);
				textTextView.setText(cancelReasons[i]);
				textTextView.setTextSize(16);

				LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				CheckBox checkView = new CheckBox(this);
				checkView.setButtonDrawable(R.drawable.order_cancel_checkbox);
				checkView.setId(original + i);
				checkView.setTag(cancelReasons[i]);
				checkView.setOnCheckedChangeListener(this);
				// Same preselection of the first reason as in the last-item branch.
				if (i == 0) {
					checkView.setChecked(true);
					isSelectReason = true;
					checkReason = cancelReasons[i];
				}
				reasonLayout.addView(textTextView, textParam);
				reasonLayout.addView(checkView, checkBoxParam);
				arrayCheck.add(checkView);
				selectReasons.addView(reasonLayout, reasonParam);
			}
		}

	}

	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		// Submit: isSelectReason false means no box is checked. checkReason null with a selection
		// means the free-text reason, whose trimmed text must be non-empty and at most 140
		// characters.
		if (view.getId() == R.id.right_but_model) {
			if (isSelectReason) {
				if (checkReason == null) {
					if (selectEditReason != null) {
						if (selectEditReason.getText().toString().trim().equals("")) {
							DPUIUtils.getInstance().showToast(this, R.string.order_select_reason_other_tip);
						} else if (selectEditReason.getText().toString().trim().length() > 140) {
							DPUIUtils.getInstance().showToast(this, R.string.order_select_reason_other_more);
						} else {
							DPUIUtils.getInstance().hideSoftInput(this);
							DPUIUtils.getInstance().showConfirmDialog(this, DPResourceUtil.getString(this, R.string.order_detail_total_cancel_tip), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// The dialog is dismissed whether or not the request goes
										// out; with no network, or with no order, nothing is
										// posted.
										if (!DPHttpUtils.isNet(DPOrderSelectCancelActivity.this)) {
											DPUIUtils.getInstance().showToast(DPOrderSelectCancelActivity.this, R.string.http_no_use_net);
										} else if (order != null) {
											DPOrderSelectCancelActivity.this.showLoadingProgress(DPOrderSelectCancelActivity.this, R.string.dp_loading_tips);
											// Sends the stored token, the current time formatted
											// by DPResourceUtil, the order id and the trimmed free
											// text as the remark.
											refuseOrderMethod(DPSharedPreferences.getInstance(DPOrderSelectCancelActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), order.getOrderId(),
													selectEditReason.getText().toString().trim());
										}
										dialog.dismiss();
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										break;
									default:
										break;
									}
								}
							});
						}
					}
				} else {
					DPUIUtils.getInstance().showConfirmDialog(this, DPResourceUtil.getString(this, R.string.order_detail_total_cancel_tip), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								if (!DPHttpUtils.isNet(DPOrderSelectCancelActivity.this)) {
									DPUIUtils.getInstance().showToast(DPOrderSelectCancelActivity.this, R.string.http_no_use_net);
								} else if (order != null) {
									DPOrderSelectCancelActivity.this.showLoadingProgress(DPOrderSelectCancelActivity.this, R.string.dp_loading_tips);
									// Same request, with the chosen reason's text as the remark.
									refuseOrderMethod(DPSharedPreferences.getInstance(DPOrderSelectCancelActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), order.getOrderId(), checkReason);
								}
								dialog.dismiss();
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});

				}
			} else {
				DPUIUtils.getInstance().showToast(this, R.string.order_select_reason_one);
			}
		} else if (view.getId() == R.id.center_text) {
			finish();
		} else if ((view.getId() >= original) && (view.getId() < (original + cancelReasons.length)) && cancelReasons != null) {
			for (int i = 0; i < arrayCheck.size(); i++) {
				if (arrayCheck.get(i).getId() == view.getId()) {
					// setChecked fires onCheckedChanged for every box whose state actually
					// changes, so that listener also runs for this box and for each box unchecked
					// here.
					arrayCheck.get(i).setChecked(true);
					if (arrayCheck.get(i).getTag().equals(DPResourceUtil.getString(this, R.string.order_select_reason_other))) {
						isSelectReason = true;
						checkReason = null;
						if (selectEditReason != null) {
							selectEditReason.setVisibility(View.VISIBLE);
							selectEditReason.requestFocus();
						}
					} else {
						checkReason = (String) arrayCheck.get(i).getTag();
						isSelectReason = true;
						if (selectEditReason != null) {
							DPUIUtils.getInstance().hideSoftInput(this);
							selectEditReason.setText("");
							selectEditReason.setVisibility(View.GONE);
						}
					}
				} else {
					arrayCheck.get(i).setChecked(false);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reacts only to the generated checkboxes, identified by the id range.
		if (cancelReasons != null && (buttonView.getId() >= original) && (buttonView.getId() < (original + cancelReasons.length))) {
			if (isChecked) {
				// Each setChecked(false) on a box that was checked re-enters this method through
				// the unchecked branch below. That branch resets the state and rescans for the
				// checked box before this loop continues.
				for (int i = 0; i < arrayCheck.size(); i++) {
					if (arrayCheck.get(i).getId() == buttonView.getId()) {
						arrayCheck.get(i).setChecked(true);
						if (arrayCheck.get(i).getTag().equals(DPResourceUtil.getString(this, R.string.order_select_reason_other))) {
							isSelectReason = true;
							checkReason = null;
							if (selectEditReason != null) {
								selectEditReason.setVisibility(View.VISIBLE);
								selectEditReason.requestFocus();
							}
						} else {
							checkReason = (String) arrayCheck.get(i).getTag();
							isSelectReason = true;
							if (selectEditReason != null) {
								DPUIUtils.getInstance().hideSoftInput(this);
								selectEditReason.setText("");
								selectEditReason.setVisibility(View.GONE);
							}
						}
					} else {
						arrayCheck.get(i).setChecked(false);
					}
				}
			} else {
				// A box was unchecked, for example by tapping the selected one again: clear the
				// state, then take the first box still checked, if any. If none is checked,
				// isSelectReason stays false and submit shows the choose-a-reason toast.
				checkReason = null;
				isSelectReason = false;
				if (selectEditReason != null) {
					DPUIUtils.getInstance().hideSoftInput(this);
					selectEditReason.setText("");
					selectEditReason.setVisibility(View.GONE);
				}
				for (int i = 0; i < arrayCheck.size(); i++) {
					if (arrayCheck.get(i).isChecked()) {
						isSelectReason = true;
						checkReason = (String) arrayCheck.get(i).getTag();
						break;
					}
				}
			}
		}
	}

	/**
	 * 取消订单
	 */
	private void refuseOrderMethod(String token, String timeStamp, String orderId, String remark) {
		// Each parameter is put into ajaxParams and also appended to arrayMD5 as a key=value
		// string, in the same order. Both go to DPHttpUtils.getResponseContent with the json
		// format.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "orderCancel");
		arrayMD5.add("cmd=orderCancel");
		ajaxParams.put("remark", remark);
		arrayMD5.add("remark=" + remark);
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("orderId", orderId);
		arrayMD5.add("orderId=" + orderId);

		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

			// getRate, isProgress, onLoading, onStart and progress only delegate to the base
			// callback.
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
				// On failure the spinner started before the call is removed and a service-error
				// toast is shown; the screen stays open, so the user can confirm again.
				DPOrderSelectCancelActivity.this.cancelLoadingProgress();
				DPUIUtils.getInstance().showToast(DPOrderSelectCancelActivity.this, R.string.http_error_service_client);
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
				DPOrderSelectCancelActivity.this.cancelLoadingProgress();
				DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(t);
				// Only when differentResponse accepts the parsed reply does the screen hand
				// RESULT_OK with isCancel true to its caller and close; otherwise it stays open.
				if (DPBaseResponse.differentResponse(trueResponse, DPOrderSelectCancelActivity.this)) {
					Intent intent = new Intent();
					intent.putExtra("isCancel", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		});
	}

}
