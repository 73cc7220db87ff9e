/*
 * Shows the shipment tracking for one shipped order. onCreate reads the order from the "order"
 * intent extra and initView labels its payment type. When DPHttpUtils.isNet reports a connection,
 * onCreate shows a loading dialog and sends a getExpress request for the order as the "seller"
 * user type. On success the parsed DPOrderTransportModel is kept in transportModel, and
 * showExpressInfoForView fills the order header and courier fields and hands the tracking entries
 * to TranportAdapter, which draws them with two row layouts. Without a connection only a toast
 * appears and the header stays unfilled.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.datamodel.DPOrderTransportExpressListModel;
import com.dravelia.seller.datamodel.DPOrderTransportModel;
import com.dravelia.seller.dataresponse.DPOrderTransportResponse;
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
 * 
 * @Title: DPOrderCheckViewTransPort.java
 * @Package com.dravelia.seller.activity.workbench
 * @Description: 订单状态，已发货 ，物流查询
 */
public class DPOrderCheckViewTransPort extends DPParentActivity {
	private final static String TAG = DPOrderCheckViewTransPort.class
			.getSimpleName();
	/**
	 * Created on the first response and reused afterwards, with its list swapped in.
	 */
	private TranportAdapter adapter;
	private ListView tranportList;
	private TextView order_trans_express_order_no;
	private TextView order_trans_express_order_create_time;
	private TextView order_trans_express_order_price_tv;
	private TextView order_trans_express_order_price;

	private TextView order_trans_express_no;
	private TextView order_trans_express_name;
	private TextView order_trans_express_send_time;
	private LinearLayout order_trans_express_info_ll;
	private LinearLayout order_trans_check_express_not_icon_ll;

	/**
	 * Read from the intent in onCreate; its order id goes into the request and its payment type
	 * sets the price label.
	 */
	private DPOrderDetailModel order;
	/**
	 * Latest tracking data from the server, replaced on each successful response.
	 */
	private DPOrderTransportModel transportModel;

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
					getResources().getString(R.string.order_trans_express_check));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);// 返回图标,默认是向上的箭头
		}

		setContentView(R.layout.order_trans_express_layout);
		order = (DPOrderDetailModel) getIntent().getParcelableExtra("order");
		initView();
		// Only with a connection is the loading dialog shown and the request sent; the dialog is
		// dismissed in both the success and failure callbacks.
		if (DPHttpUtils.isNet(this)) {
			showLoadingProgress(DPOrderCheckViewTransPort.this,
					R.string.dp_loading_tips);
			// The timestamp comes from new Date(), the current time, so it differs on every call.
			getOrderExpressInfoMethod(DPSharedPreferences.getInstance(this)
					.getStringDefaultValue("token"), DPResourceUtil
					.getDateFormatString(new Date()), order.getOrderId(),
					"seller");
		} else {
			// Offline, no request is made, so the header, courier fields and list keep their
			// layout contents.
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// 监听用户按下返回键(左上角返回键)
			this.setResult(RESULT_OK);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void initView() {
		tranportList = (ListView) findViewById(R.id.order_trans_express_listview);

		order_trans_express_order_no = (TextView) findViewById(R.id.order_trans_express_order_no);
		order_trans_express_order_create_time = (TextView) findViewById(R.id.order_trans_express_order_create_time);
		order_trans_express_order_price_tv = (TextView) findViewById(R.id.order_trans_express_order_price_tv);
		order_trans_express_order_price = (TextView) findViewById(R.id.order_trans_express_order_price);

		order_trans_express_no = (TextView) findViewById(R.id.order_trans_express_no);
		order_trans_express_name = (TextView) findViewById(R.id.order_trans_express_name);
		order_trans_express_send_time = (TextView) findViewById(R.id.order_trans_express_send_time);
		order_trans_express_info_ll = (LinearLayout) findViewById(R.id.order_trans_express_info_ll);
		order_trans_check_express_not_icon_ll = (LinearLayout) findViewById(R.id.order_trans_check_express_not_icon_ll);
		
		// Payment type to label, with "alipay" and "lineAlipay" sharing one label, as do "weixin"
		// and "lineWeixin"; an unmatched or null type leaves the layout's text. The price itself
		// is filled only later, in showExpressInfoForView.
		if (TextUtils.equals(order.getPaymentType(), "99bill")) {
			order_trans_express_order_price_tv.setText("快钱收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "alipay")) {
			order_trans_express_order_price_tv.setText("支付宝收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "bankCard")) {
			order_trans_express_order_price_tv.setText("财付通收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "weixin")) {
			order_trans_express_order_price_tv.setText("微信收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "money")) {
			order_trans_express_order_price_tv.setText("现金收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "lineAlipay")) {
			order_trans_express_order_price_tv.setText("支付宝收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "lineWeixin")) {
			order_trans_express_order_price_tv.setText("微信收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "lineBankCard")) {
			order_trans_express_order_price_tv.setText("汇款收款：");
		}else if (TextUtils.equals(order.getPaymentType(), "payByCard")) {
			order_trans_express_order_price_tv.setText("刷卡收款：");
		}
	}

	/**
	 * Sends the getExpress command. Each parameter is added twice, to params for the request and
	 * as "key=value" text to arrayMD5, in the same order, and both go to
	 * DPHttpUtils.getResponseContent with the "json" type, so a new parameter belongs in both. The
	 * timeStamp argument is a formatted date string built by the caller.
	 */
	private void getOrderExpressInfoMethod(String token, String timeStamp,
			String orderId, String userType) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getExpress");
		arrayMD5.add("cmd=getExpress");

		params.put("token", token);
		arrayMD5.add("token=" + token);

		params.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		params.put("orderId", orderId);
		arrayMD5.add("orderId=" + orderId);

		params.put("userType", userType);
		arrayMD5.add("userType=" + userType);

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

					// A transport failure hides the loading dialog and shows a generic service
					// error toast; the screen keeps its earlier content.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(
								DPOrderCheckViewTransPort.this,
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

					// Logs the raw text, hides the dialog, then parses it; the model is stored and
					// shown only when DPBaseResponse.differentResponse accepts the response,
					// otherwise nothing on screen changes.
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.d(TAG, t);
						cancelLoadingProgress();
						DPOrderTransportResponse tranportViewResponse = new DPOrderTransportResponse(
								t);
						if (DPBaseResponse.differentResponse(
								tranportViewResponse,
								DPOrderCheckViewTransPort.this)) {
							transportModel = tranportViewResponse
									.getTransportModel();
							showExpressInfoForView(transportModel);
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
	 * The order header is filled only here, after a response, so it stays blank until then.
	 * Courier number, name and time each show "" when null or empty. A non-empty tracking list
	 * shows the info block and hides the empty-state block; a null or empty list does the reverse.
	 */
	private void showExpressInfoForView(DPOrderTransportModel transportModel) {
		if (order != null) {
			order_trans_express_order_no.setText(order.getOrderNo());
			order_trans_express_order_create_time.setText(order.getCreatTime());
			order_trans_express_order_price.setText(DPResourceUtil.getString(this, R.string.order_good_money)
					+ DPResourceUtil.getDeciDouble(Double.valueOf(order.getTotalPrice())));
		}
		if (transportModel != null) {
			if (transportModel.getExpressNo() != null
					&& !transportModel.getExpressNo().equals("")) {
				order_trans_express_no.setText(transportModel.getExpressNo());
			} else {
				order_trans_express_no.setText("");
			}
			if (transportModel.getExpressName() != null
					&& !transportModel.getExpressName().equals("")) {
				order_trans_express_name.setText(transportModel
						.getExpressName());
			} else {
				order_trans_express_name.setText("");
			}
			if (transportModel.getExpressTime() != null
					&& !transportModel.getExpressTime().equals("")) {
				order_trans_express_send_time.setText(transportModel
						.getExpressTime());
			} else {
				order_trans_express_send_time.setText("");
			}
			if (transportModel.getExpressList() != null
					&& transportModel.getExpressList().size() > 0) {
				order_trans_express_info_ll.setVisibility(View.VISIBLE);
				order_trans_check_express_not_icon_ll.setVisibility(View.GONE);

			} else {
				order_trans_express_info_ll.setVisibility(View.GONE);
				order_trans_check_express_not_icon_ll.setVisibility(View.VISIBLE);
			}
			// The first call builds and attaches the adapter; later calls swap the list and
			// notify, so the ListView keeps one adapter. A null list is accepted because getCount
			// then returns 0.
			if (adapter == null) {
				adapter = new TranportAdapter(this,
						transportModel.getExpressList());
				tranportList.setAdapter(adapter);
			} else {
				adapter.setmTranportLists(transportModel.getExpressList());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Binds the tracking entries to list rows; the three color lists are loaded once in the
	 * constructor and reused for every row.
	 */
	public class TranportAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<DPOrderTransportExpressListModel> mTranportLists;
		private ColorStateList green;
		private ColorStateList gray;
		private ColorStateList lightGray;

		public Context getmContext() {
			return mContext;
		}

		public void setmContext(Context mContext) {
			this.mContext = mContext;
		}

		public ArrayList<DPOrderTransportExpressListModel> getmTranportLists() {
			return mTranportLists;
		}

		public void setmTranportLists(
				ArrayList<DPOrderTransportExpressListModel> mTranportLists) {
			this.mTranportLists = mTranportLists;
		}

		public TranportAdapter(Context context,
				ArrayList<DPOrderTransportExpressListModel> mTranportLists) {
			this.mContext = context;
			this.mTranportLists = mTranportLists;
			green = context.getResources()
					.getColorStateList(
							R.color.fragment_work_bench_homepage_green);
			gray = context
					.getResources()
					.getColorStateList(
							R.color.fragment_work_bench_order_express_info_gray);
			lightGray = context
					.getResources()
					.getColorStateList(
							R.color.fragment_work_bench_order_express_info_light_gray);
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of an exception.
			return (mTranportLists != null) ? mTranportLists.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mTranportLists != null) ? mTranportLists.get(position)
					: null;
		}

		/**
		 * Two view types means getShowType must return 0 or 1 for each entry, as ListView requires
		 * types below this count; type 1 uses the plain layout, any other value the layout with an
		 * icon.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return (mTranportLists != null && mTranportLists.size() > 0) ? mTranportLists
					.get(position).getShowType() : 0;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ViewTwoHolder holder1 = null;
			// ListView only hands back a convertView of the same view type, so the tag cast below
			// matches the holder created for that type.
			if (convertView == null) {
				if (getItemViewType(position) == 1) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.order_detail_order_history_adapter1, null);
					holder1 = new ViewTwoHolder();
					holder1.order_detail_order_history_content = (TextView) convertView
							.findViewById(R.id.order_detail_order_history_content);
					holder1.order_detail_order_history_time = (TextView) convertView
							.findViewById(R.id.order_detail_order_history_time);
					convertView.setTag(holder1);
				} else {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.order_detail_order_history_adapter, null);
					holder = new ViewHolder();
					holder.order_detail_order_history_content = (TextView) convertView
							.findViewById(R.id.order_detail_order_history_content);
					holder.order_detail_order_history_time = (TextView) convertView
							.findViewById(R.id.order_detail_order_history_time);
					holder.order_detail_history_icon_iv = (ImageView) convertView
							.findViewById(R.id.order_detail_history_icon_iv);
					convertView.setTag(holder);
				}

			} else {
				if (getItemViewType(position) == 1) {
					holder1 = (ViewTwoHolder) convertView.getTag();
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

			}
			// Colors and icon are set on every bind, in both branches, because a recycled row
			// would otherwise keep the green styling of the first row. Example: with three type-0
			// entries, row 0 gets the green icon and green text, while rows 1 and 2 get the plain
			// icon, gray content and light gray time.
			if (mTranportLists != null) {
				if (getItemViewType(position) == 1) {
					holder1.order_detail_order_history_content.setTextColor(gray);
					holder1.order_detail_order_history_time.setTextColor(lightGray);
					holder1.order_detail_order_history_content
							.setText(mTranportLists.get(position).getContext());
					holder1.order_detail_order_history_time
							.setText(mTranportLists.get(position).getFtime());
				} else {
					if (position == 0) {// 第一条
						holder.order_detail_history_icon_iv
								.setImageResource(R.drawable.order_detail_history_icon_green);
						holder.order_detail_order_history_content.setTextColor(green);
						holder.order_detail_order_history_time.setTextColor(green);
						holder.order_detail_order_history_content
								.setText(mTranportLists.get(position).getContext());
						holder.order_detail_order_history_time
								.setText(mTranportLists.get(position).getFtime());
					} else {
						holder.order_detail_history_icon_iv
								.setImageResource(R.drawable.order_detail_history_icon);
						holder.order_detail_order_history_content.setTextColor(gray);
						holder.order_detail_order_history_time.setTextColor(lightGray);
						holder.order_detail_order_history_content
								.setText(mTranportLists.get(position).getContext());
						holder.order_detail_order_history_time
								.setText(mTranportLists.get(position).getFtime());
					}
				}

			}
			return convertView;
		}

	}

	/**
	 * Holds the views of a row with an icon, stored as that row's tag.
	 */
	public class ViewHolder {
		ImageView order_detail_history_icon_iv;
		TextView order_detail_order_history_content;
		TextView order_detail_order_history_time;
	}

	/**
	 * Holds the views of a type-1 row, which has no icon.
	 */
	public class ViewTwoHolder {
		TextView order_detail_order_history_content;
		TextView order_detail_order_history_time;
	}
}
