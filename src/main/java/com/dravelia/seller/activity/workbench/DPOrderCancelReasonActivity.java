/*
 * Shows why an order was cancelled: onCreate sets up the action bar with a back button, reads the
 * order parcelable passed under the "order" intent extra, and calls initView to fill the header
 * rows from it. The reason line uses the buyer's remark when the order reports a buyer cancel and
 * the seller's remark otherwise. A payment-type string picks the label placed before the total.
 * With no order extra, every row falls back to its bare prefix string.
 */
package com.dravelia.seller.activity.workbench;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.utils.DPResourceUtil;

// 取消原因
public class DPOrderCancelReasonActivity extends DPParentActivity {
	private final static String TAG = DPOrderCancelReasonActivity.class
			.getSimpleName();
	/**
	 * Null when the starting intent carries no "order" extra; initView checks this before reading
	 * any field.
	 */
	private DPOrderDetailModel order;
	private TextView headerNo;// 头顶订单号
	private TextView headerTime;// 头顶时间
	private TextView headerTotal;// 头顶总价
	private TextView headerTotalTv;
	private TextView headerReason;// 取消原因

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			// 显示返回键(注释下面一行代码，将不显示左上角返回图标)

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			// 显示HOME图标

			getSupportActionBar().setDisplayShowHomeEnabled(true);

			// 实现点击返回

			getSupportActionBar().setHomeButtonEnabled(true);

			getSupportActionBar().setTitle(
					getResources().getString(R.string.order_cancel_reason_title));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);// 返回图标,默认是向上的箭头
		}
		// The layout must be set before initView, since its findViewById calls look up views in
		// this layout.
		setContentView(R.layout.order_cancel_reason_layout);
		// getParcelableExtra returns null when the extra is absent, which initView handles with
		// its fallback texts.
		order = (DPOrderDetailModel) getIntent().getParcelableExtra("order");
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The action-bar up arrow closes this screen without setting a result.
		case android.R.id.home:

			// 监听用户按下返回键(左上角返回键)

			finish();

			return true;

		default:

			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		headerNo = (TextView) findViewById(R.id.order_cancel_reason_no);
		headerTime = (TextView) findViewById(R.id.order_cancel_reason_time);
		headerTotalTv = (TextView) findViewById(R.id.order_cancel_reason_total_tv);
		headerTotal = (TextView) findViewById(R.id.order_cancel_reason_total);
		headerReason = (TextView) findViewById(R.id.order_cancel_reason);
		if (order != null) {
			headerNo.setText(order.getOrderNo());
			headerTime.setText(order.getCreatTime());
			// The total is the money prefix string followed by the price passed through
			// Double.valueOf and DPResourceUtil.getDeciDouble.
			headerTotal.setText(String.valueOf(DPResourceUtil
					.getString(this, R.string.order_good_money)
					+ DPResourceUtil.getDeciDouble(Double.valueOf(order.getTotalPrice()))));
			// A null or empty remark leaves only the reason prefix; otherwise the remark is
			// appended to the prefix, and the seller branch below follows the same rule.
			if (order.isBuyerCancel()) { // 买家取消
				if (order.getBuyerRemark() != null
						&& !order.getBuyerRemark().equals("")) {
					headerReason.setText(String.valueOf(DPResourceUtil
							.getString(this, R.string.order_cancel_reason_pre)
							+ order.getBuyerRemark()));
				} else {
					headerReason.setText(String.valueOf(DPResourceUtil
							.getString(this, R.string.order_cancel_reason_pre)));
				}
			} else { // 卖家取消
				if (order.getSellerRemark() != null
						&& !order.getSellerRemark().equals("")) {
					headerReason.setText(String
							.valueOf(DPResourceUtil.getString(this,
									R.string.order_cancel_reason_pre)
									+ order.getSellerRemark()));
				} else {
					headerReason.setText(String.valueOf(DPResourceUtil
							.getString(this, R.string.order_cancel_reason_pre)));
				}
			}
		} else {
			// Without an order each row shows only its prefix text, so the screen still renders.
			headerNo.setText(DPResourceUtil.getString(this,
					R.string.order_detail_no_pre));
			headerTime.setText(DPResourceUtil.getString(this,
					R.string.order_detail_time_pre));
			headerTotal.setText(DPResourceUtil.getString(this,
					R.string.order_detail_true_price_string));
			headerReason.setText(DPResourceUtil.getString(this,
					R.string.order_cancel_reason_pre));
		}
		// Maps the payment type to the label before the total; "alipay" and "lineAlipay" share one
		// label, as do "weixin" and "lineWeixin". An unmatched or null type leaves the text the
		// layout gives that view.
		if (order != null) {
			if (TextUtils.equals(order.getPaymentType(), "99bill")) {
				headerTotalTv.setText("快钱收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "alipay")) {
				headerTotalTv.setText("支付宝收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "bankCard")) {
				headerTotalTv.setText("财付通收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "weixin")) {
				headerTotalTv.setText("微信收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "money")) {
				headerTotalTv.setText("现金收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "lineAlipay")) {
				headerTotalTv.setText("支付宝收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "lineWeixin")) {
				headerTotalTv.setText("微信收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "lineBankCard")) {
				headerTotalTv.setText("汇款收款：");
			}else if (TextUtils.equals(order.getPaymentType(), "payByCard")) {
				headerTotalTv.setText("刷卡收款：");
			}
		}
	}
}
