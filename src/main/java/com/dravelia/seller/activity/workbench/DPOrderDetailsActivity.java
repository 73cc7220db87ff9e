/*
 * Shows one seller order, loaded from the server by id, and offers the action that fits the
 * order's status; it can also print the order as a receipt. onCreate reads the intent extras, then
 * builds the views, then requests the order. A successful load stores the order and orderstatus,
 * then redraws the title, the labels, the status buttons and the goods list, in that order. Most
 * buttons open another screen for a result; onActivityResult then reloads the order, and the back
 * paths return RESULT_OK once something has changed. The isFirst flag blocks a second launch until
 * onResume clears it.
 */
package com.dravelia.seller.activity.workbench;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChatMessageActivity;
import com.dravelia.seller.adapter.DPOrderDetailColorSizeAdapter;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPOrderDetailResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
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
import com.dravelia.seller.views.DPNoScrollListView;
import com.dravelia.seller.views.DPRoundedImageView;
import com.lvrenyang.myprinter.Global;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.utils.DataUtils;
import com.lvrenyang.utils.FileUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 订单详情界面，需要进行判断不同状态下的操作
 */
public class DPOrderDetailsActivity extends DPParentActivity {

	private static final String TAG = DPOrderDetailsActivity.class
			.getSimpleName();

	private TextView order_detail_order_id;
	private TextView order_detail_create_time;
	private TextView order_detail_order_status;
	private TextView order_detail_order_buyer_remake;
	private TextView order_detail_order_buyer_delivered;// 配送方式
	private TextView order_detail_buyer_num;// 所拿货总数
	private TextView order_detail_buyer_totalprice_header;
	private TextView order_detail_name;// 收货人姓名
	private TextView order_detail_phone;// 收货人手机
	private TextView order_detail_address;// 收货人地址
	private TextView order_detail_goods_true_price;// 商品金额
	private TextView order_detail_goods_true_price_tv;// 收款类型
	private Button order_detail_btn_cancel_order;// 取消订单
	private Button order_detail_btn_ok_order;// 确认订单
	private LinearLayout order_detail_two_btn;// 两个Button容器
	private LinearLayout order_detail_container_ll;// 所有显示内容容器
	private View bottomView;// 底部显示订单号、下单时间和销售人员
	private View headerView;
	private TextView order_detail_goods_true_price_finish;
	/**
	 * Written only by the handler's 4660 case, which sets it as the new SKU list for one entry of
	 * selectedGoods.
	 */
	private ArrayList<DPGoodsSkuModel> colorSizeDataList;
	private FrameLayout btnLayout;
	private LinearLayout order_detail_receiver_info;
	private LinearLayout order_detail_order_buyer_delivered_ll;
	/**
	 * Points at the most recently created instance of this screen. It is set in onCreate and
	 * cleared when that instance is destroyed.
	 */
	public static Activity instance = null;
	private DPRoundedImageView order_detail_weixin_buyer_icon;
	private TextView order_detail_weixin_buyer_name;
	private TextView order_detail_weixin_buyer_address;
	private boolean isChange = false;// 是否进行金额修改
	private boolean isCancel = false;// 是否进行订单取消操作
	private boolean isDelivery = false;// 是否进行订单发货操作
	private boolean isPayConfirm = false;// 是否确认货到付款已付款操作
	private LinearLayout order_detail_shop_get;
	private TextView order_detail_shop_address;
	private View user_line;
	private LinearLayout order_details_chat_click;
	private TextView order_sale_name;
	/**
	 * Starts as the intent's "orderstatus" extra, or -1 when that is absent. Each successful load
	 * overwrites it with the server's status, and showTital and showHeaderBottom both branch on
	 * it.
	 */
	private int orderstatus;

	/**
	 * Static list read only by the handler's 4660 case. The parameter of showGoodsInContainer has
	 * the same name and hides this field inside that method.
	 */
	public static ArrayList<DPGoodsModel> selectedGoods;

	private String orderId;

	/**
	 * Guards against a double tap opening two screens or sending two requests. A click sets it
	 * before acting; onResume clears it, and so do the failure callbacks and the confirm-order
	 * success.
	 */
	private boolean isFirst = false;
	/**
	 * Total piece count for the printed receipt. countNumAndPriceByte resets and refills it, so it
	 * is only correct after that call has run.
	 */
	private int goodsCount = 0;
	/**
	 * Formats goods prices with exactly two decimals, e.g. 12.5 becomes "12.50" and 8 becomes
	 * "8.00".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Reassigned for every goods row that is built, so after a redraw it holds the icon of the
	 * last row.
	 */
	private ImageView goodsIcon;
	/**
	 * Taken from the "isTrust" extra. It chooses the header layout, how the title is set, which
	 * request command is sent, and whether the action buttons exist at all.
	 */
	private boolean isTrust;
	/**
	 * Read from the extra key "whereFrome", spelled as it stands. After a price edit, a value
	 * equal to DPChatMessageActivity's simple name makes the screen close instead of reloading.
	 */
	private String whereFrom;

	/**
	 * Null until the first load succeeds. Every load replaces it, and click handlers, printing and
	 * the history button read whatever the latest load stored.
	 */
	private DPOrderDetailModel order;

	/**
	 * Created in initView; only the printer-connect path shows it, and MHandler cancels it.
	 */
	private ProgressDialog dialog;

	/**
	 * Registered with WorkService only while a printer connection is pending, and removed again
	 * when the result arrives or the screen is destroyed.
	 */
	private MHandler mHandler = new MHandler(this);

	/**
	 * The extras are read before showTital because it branches on isTrust and orderstatus.
	 * initView must run before initData, because the load callback writes straight into the views
	 * that initView binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		// Set on every create, so a newer instance of this screen replaces an older one here.
		instance = this;
		orderId = getIntent().getStringExtra("orderid");
		orderstatus = getIntent().getIntExtra("orderstatus", -1);
		isTrust = getIntent().getBooleanExtra("isTrust", false);
		whereFrom = getIntent().getStringExtra("whereFrome");
		// This first call uses the status from the intent; getOrderMethod calls showTital again
		// with the status the server returns.
		showTital();
		setContentView(R.layout.order_detail_new);

		initView();
		initData();
	}

	/**
	 * Loads only when an order id was passed. Without one the screen stays empty. Detail requests
	 * send the formatted current time as timeStamp.
	 */
	private void initData() {
		if (orderId != null) {
			getOrderMethod(DPSharedPreferences.getInstance(this)
					.getStringDefaultValue("token"),
					DPResourceUtil.getDateFormatString(new Date()), orderId);
		}
	}

	/**
	 * In trust mode this only sets the title, by status 1 to 7. Otherwise it sets up the history
	 * button and the "打印" print button. getOrderMethod calls this again after each load, after
	 * orderstatus is updated from the response. So the title follows the freshly loaded status.
	 */
	private void showTital() {
		// A status outside 1 to 7, including the -1 default, leaves the action bar title
		// unchanged.
		if (isTrust) {
			if (orderstatus == 1) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							R.string.work_bench_order_detail_wait_pay);
				}
			} else if (orderstatus == 2) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							R.string.work_bench_order_detail_check);
				}
			} else if (orderstatus == 3) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							R.string.work_bench_order_detail_delivery);
				}
			} else if (orderstatus == 4) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							R.string.work_bench_order_detail_receipt);
				}
			} else if (orderstatus == 5) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							R.string.work_bench_order_detail_done);
				}
			} else if (orderstatus == 6) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							R.string.work_bench_order_detail_cancel);
				}
			} else if (orderstatus == 7) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							R.string.work_bench_order_detail_get_money);
				}
			}
		} else {
			// Sets the order-detail title and a history label; clicks on right_but_model are
			// handled in onSelectBtnClick, which opens the history screen.
			rightButtonAndRightViewModel(
					getResources().getString(R.string.order_detail_title),
					R.string.work_bench_order_detail_history, false);

			// The parent's closeTv view is reused here as the "打印" (print) button.
			closeTv.setVisibility(View.VISIBLE);

			closeTv.setText("打印");
			// The SDK version string is parsed as a number. On versions below 23 the printer
			// service is started only while WorkService has no work thread, so the repeat call of
			// showTital after each load does not start it again.
			if (Integer.parseInt(Build.VERSION.SDK) < 23 && WorkService.workThread == null) {
				Intent intent = new Intent(this, WorkService.class);
				startService(intent);
			}

			FileUtils.debug = true;
			closeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// On SDK 23 and above printing is refused with a toast. Below that, the tap
					// opens DPOrderPrintActivity with the current order, which is still null if no
					// load has finished.
					if (Integer.parseInt(Build.VERSION.SDK) >= 23) {
						DPUIUtils.getInstance().showToast(DPOrderDetailsActivity.this, "您的手机暂不支持打印功能");
					} else {
						Intent intent = new Intent(DPOrderDetailsActivity.this,
								DPOrderPrintActivity.class);
						intent.putExtra("orderDetail", order);
						startActivity(intent);
						Log.i("print2", "print222");
					}
				}
			});

		}
	}

	/**
	 * Receives WorkService results for a pending printer connection. It is an inner class, so it
	 * reaches the activity's dialog, order and printOrder directly.
	 */
	class MHandler extends Handler {
		WeakReference<DPOrderDetailsActivity> mActivity;

		MHandler(DPOrderDetailsActivity activity) {
			mActivity = new WeakReference<DPOrderDetailsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DPOrderDetailsActivity theActivity = mActivity.get();
			int result = 0;
			switch (msg.what) {
			// 蓝牙连接结果，连接成功后开始打印
			case 100005:
				// An arg1 of 1 counts as a successful connect. Both branches unregister the
				// handler and close the dialog; only success goes on to print the stored order,
				// and a failure is not retried.
				result = msg.arg1;
				Log.v(TAG, "Connect Result: " + result);
				if (1 == result) {
					WorkService.delHandler(this);
					dialog.cancel();
					printOrder(order);
				} else {
					WorkService.delHandler(this);
					dialog.cancel();
				}
				break;

			// These results are logged only; nothing on screen changes.
			case 100109:
			case 100308:
			case 200100:
			case 200200:
				result = msg.arg1;
				Log.v(TAG, "Result: " + result);
				break;

			// 所有线程已准备好
			case 100300:
				Log.v("MHandler", "MSG_ALLTHREAD_READY");
				WorkService.workThread.isConnected();
				FileUtils.AddToFile("MHandler MSG_ALLTHREAD_READY\r\n",
						FileUtils.sdcard_dump_txt);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds a receipt as GBK bytes and sends it to the printer. If the printer is already
	 * connected the bytes go out at once; if a Bluetooth address is saved for the current owner it
	 * connects first and prints from MHandler; otherwise it opens DPOrderPrintActivity.
	 */
	private void printOrder(DPOrderDetailModel po) {
		byte[] buf = null;
		byte[][] total = null;

		if (po == null) {
			DPUIUtils.getInstance().showToast(DPOrderDetailsActivity.this,
					"订单信息还未加载完成，请稍后重试");
		} else {

			// The salesperson text is the mobile followed by the name in brackets: mobile M and
			// name N give "M(N)", and a name alone gives "(N)". showStatusDifferent uses the
			// opposite order, name(mobile).
			StringBuilder saler = new StringBuilder();
			if (po.getShoppingGuideMobile() != null && !"".equals(po.getShoppingGuideMobile())) {
				saler.append(po.getShoppingGuideMobile());
			}
			if (po.getShoppingGuideName() != null && !"".equals(po.getShoppingGuideName())) {
				saler.append("(" + po.getShoppingGuideName() + ")");
			}

			// These three byte arrays are sent as given: setHT goes first, HT sits between
			// columns, and LF ends each line.
			byte[] setHT = new byte[] { 27, 'D', 22, 30, 0 };
			byte[] HT = { 9 };
			byte[] LF = { 13, 10 };
			// Must run before the receipt array is built, because it resets and fills goodsCount,
			// which the "数量：" total line reads.
			byte[] goodsNumAndPrice = countNumAndPriceByte(
					po.getGoodsModels(), HT, LF);
			try {

				// The two receipt layouts are the same except that the "销售人员：" line appears only
				// when a salesperson mobile or name exists.
				if (!saler.toString().equals("")) {

					// The shop name is looked up under "shopName_" joined with the stored owner
					// value; an owner of "abc" reads the key "shopName_abc". The text "销售订单" is
					// appended to it.
					total = new byte[][] {

							setHT,
							(DPSharedPreferences
									.getInstance(DPOrderDetailsActivity.this)
									.getStringDefaultValue(
											"shopName_"
													+ DPSharedPreferences
															.getInstance(
																	DPOrderDetailsActivity.this)
															.getStringDefaultValue(
																	"owner")) + "销售订单")
									.getBytes("gbk"),

							LF,
							LF,
							("订单号：" + po.getOrderNo()).getBytes("gbk"),
							LF,
							("订单时间：" + po.getCreatTime()).getBytes("gbk"),
							LF,
							("销售人员：" + saler.toString())
									.getBytes("gbk"),
							LF,
							("客户：" + po.getReceiverName()).getBytes("gbk"),
							LF,
							("联系电话：" + po.getReceiverTel()).getBytes("gbk"),
							LF,
							"__________________________________________"
									.getBytes("gbk"),
							LF, "款号".getBytes("gbk"), HT, "数量".getBytes("gbk"),
							HT, "单价".getBytes("gbk"), LF, goodsNumAndPrice,
							"__________________________________________"
									.getBytes("gbk"),
							LF, "合计：".getBytes("gbk"), LF,
							("数量：" + goodsCount).getBytes("gbk"), HT,
							("金额：" + String.format("%.2f", po.getTotalPrice()))
									.getBytes("gbk"),
							LF,
							"__________________________________________"
									.getBytes("gbk"),
							LF,
							"微批提供支持".getBytes("gbk"),
							HT,

							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
									.format(new Date()).getBytes("gbk"),
							LF, LF, LF, LF };
				} else {

					total = new byte[][] {

							setHT,
							(DPSharedPreferences
									.getInstance(DPOrderDetailsActivity.this)
									.getStringDefaultValue(
											"shopName_"
													+ DPSharedPreferences
															.getInstance(
																	DPOrderDetailsActivity.this)
															.getStringDefaultValue(
																	"owner")) + "销售订单")
									.getBytes("gbk"),

							LF,
							LF,
							("订单号：" + po.getOrderNo()).getBytes("gbk"),
							LF,
							("订单时间：" + po.getCreatTime()).getBytes("gbk"),
							LF,
							("客户：" + po.getReceiverName()).getBytes("gbk"),
							LF,
							("联系电话：" + po.getReceiverTel()).getBytes("gbk"),
							LF,
							"__________________________________________"
									.getBytes("gbk"),
							LF, "款号".getBytes("gbk"), HT, "数量".getBytes("gbk"),
							HT, "单价".getBytes("gbk"), LF, goodsNumAndPrice,
							"__________________________________________"
									.getBytes("gbk"),
							LF, "合计：".getBytes("gbk"), LF,
							("数量：" + goodsCount).getBytes("gbk"), HT,
							("金额：" + String.format("%.2f", po.getTotalPrice()))
									.getBytes("gbk"),
							LF,
							"__________________________________________"
									.getBytes("gbk"),
							LF,
							"微批提供支持".getBytes("gbk"),
							HT,

							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
									.format(new Date()).getBytes("gbk"),
							LF, LF, LF, LF };

				}

			} catch (Exception e) {
				// Any failure while encoding is logged only, and the code still goes on to send.
				DPLog.d("Print", e.toString());
			}
			// Joins all the pieces, in order, into one byte buffer for the printer.
			buf = DataUtils.byteArraysToBytes(total);

			// When connected, the whole buffer is handed to the work thread as "bytespara1", with
			// start 0 and length buf.length, under command 100304.
			if (WorkService.workThread.isConnected()) {
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", buf);
				data.putInt("intpara1", 0);
				data.putInt("intpara2", buf.length);
				WorkService.workThread.handleCmd(100304, data);
			} else {
				// The printer address is stored per owner, under "bt_address" joined with the
				// owner value.
				String localAddress = DPSharedPreferences.getInstance(
						DPOrderDetailsActivity.this).getStringDefaultValue(
						"bt_address"
								+ DPSharedPreferences
										.getInstance(
												DPOrderDetailsActivity.this)
										.getStringDefaultValue("owner"));
				// The dialog cannot be dismissed with back. It stays up until MHandler case 100005
				// receives the connect result and cancels it; on result 1 it also prints.
				if (localAddress != null && localAddress.length() > 0) {
					dialog.setMessage("正在连接打印设备,连接成功后自动开始打印");
					dialog.setIndeterminate(true);//设置进度条是否为不明确
					dialog.setCancelable(false);//设置进度条是否可以按退回键取消
					dialog.show();
					// 这次连接的结果由 MHandler 接收：连上后关闭对话框并打印
					WorkService.addHandler(mHandler);
					WorkService.workThread.connectBt(localAddress, this);
					Log.i("test", "testtsetettest");
				} else {
					// With no saved address, it falls back to DPOrderPrintActivity with the loaded
					// order.
					Intent intent = new Intent(DPOrderDetailsActivity.this,
							DPOrderPrintActivity.class);
					intent.putExtra("orderDetail", order);
					startActivity(intent);
				}

			}
		}

	}

	/**
	 * Builds one receipt line per goods item: number, HT, piece count, HT, price with two
	 * decimals, LF. For example, goods "A1" with 3 pieces at 12.5 gives "A1", tab, "3", tab,
	 * "12.50", then LF, and adds 3 to goodsCount. An empty list gives an empty buffer and a count
	 * of 0.
	 */
	private byte[] countNumAndPriceByte(ArrayList<DPGoodsModel> list,
			byte[] HT, byte[] LF) {
		byte[][] bufs = new byte[list.size()][];
		goodsCount = 0;
		for (int i = 0; i < list.size(); i++) {
			try {

				byte[][] subBuf = new byte[][] {
						list.get(i).getGoodNo().getBytes("gbk"), HT,
						("" + list.get(i).getOrderNum()).getBytes("gbk"), HT,
						String.format("%.2f", list.get(i).getPrice())
								.toString().getBytes("gbk"), LF };
				bufs[i] = DataUtils.byteArraysToBytes(subBuf);
				goodsCount = goodsCount + list.get(i).getOrderNum();
			} catch (UnsupportedEncodingException e) {
				DPLog.d("PrintNum", e.toString());
			}

		}
		return DataUtils.byteArraysToBytes(bufs);
	}

	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();

		if (Intent.ACTION_SEND.equals(action)) {

		}

	}

	private void InitGlobalString() {
		Global.toast_success = "成功";
		Global.toast_fail = "失败";
		Global.toast_notconnect = "未连接";
	}

	/**
	 * Unregistering mHandler stops WorkService from posting connect results to a destroyed screen.
	 * instance is cleared only if it still points here, so a newer instance is kept.
	 */
	@Override
	protected void onDestroy() {
		WorkService.delHandler(mHandler);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Returning from any child screen reopens the buttons that isFirst had blocked.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		isFirst = false;

	}

	/**
	 * The history screen opens only after an order has loaded, and only once until onResume. The
	 * center text acts as back: it returns RESULT_OK when a price change, a cancel or a delivery
	 * happened, so the caller knows to refresh.
	 */
	@Override
	public void onSelectBtnClick(View v) {
		super.onSelectBtnClick(v);

		if (v.getId() == R.id.right_but_model) {
			if (order != null) {
				if (!isFirst) {
					isFirst = true;
					Intent intent = new Intent(DPOrderDetailsActivity.this,
							DPOrderDetailHistoryActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
				}
			}

		} else if (v.getId() == R.id.center_text) {

			// isPayConfirm is not checked here; that path already calls setResult in
			// onActivityResult.
			if (isChange) {// 在编辑了金额的情况下，点击返回键应该返回上一页面
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				if (isCancel == true) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					if (isDelivery == true) {
						setResult(Activity.RESULT_OK);
						finish();
					} else {

						finish();
					}
				}

			}

		}
	}

	/**
	 * Applies the same result rule as the center-text back. The event is then still passed to the
	 * parent class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isChange) {// 在编辑了金额的情况下，点击返回键应该返回上一页面
				setResult(Activity.RESULT_OK);
				finish();
			} else {

				if (isCancel == true) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {

					if (isDelivery == true) {

						setResult(Activity.RESULT_OK);
						finish();
					} else {
						finish();
					}

				}

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The action-bar home button uses the same result rule before finishing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (isChange) {// 在编辑了金额的情况下，点击返回键应该返回上一页面
				setResult(Activity.RESULT_OK);
				finish();
			} else {

				if (isCancel == true) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {

					if (isDelivery == true) {

						setResult(Activity.RESULT_OK);
						finish();
					} else {
						finish();
					}

				}

			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 控件初始化
	 */
	private void initView() {

		// Which views get bound depends on isTrust. Fields bound in only one branch stay null in
		// the other, so later code that uses them relies on the same isTrust split.
		dialog = new ProgressDialog(this);
		btnLayout = (FrameLayout) findViewById(R.id.order_detail_order_bottom_layout);
		order_detail_two_btn = (LinearLayout) findViewById(R.id.order_detail_content_relativelayout);
		order_detail_btn_cancel_order = (Button) findViewById(R.id.order_detail_btn_cancel_order);
		order_detail_btn_ok_order = (Button) findViewById(R.id.order_detail_btn_ok_order);
		order_detail_goods_true_price_finish = (TextView) findViewById(R.id.order_detail_goods_true_price_finish);
		// Trust orders use a smaller header that has no buyer, receiver or price rows. The
		// two-button bar is hidden and only the finished-price text is shown.
		if (isTrust) {
			headerView = LayoutInflater.from(DPOrderDetailsActivity.this)
					.inflate(R.layout.order_detail_dravelia_layout_header, null);
			order_detail_two_btn.setVisibility(View.GONE);
			order_detail_goods_true_price_finish.setVisibility(View.VISIBLE);
			order_detail_order_id = (TextView) headerView
					.findViewById(R.id.order_detail_order_id);
			order_detail_create_time = (TextView) headerView
					.findViewById(R.id.order_detail_create_time);
			order_detail_order_status = (TextView) headerView
					.findViewById(R.id.order_detail_order_status_bottom);
			order_detail_buyer_num = (TextView) headerView
					.findViewById(R.id.order_detail_buyer_num);
			order_detail_buyer_totalprice_header = (TextView) headerView
					.findViewById(R.id.order_detail_buyer_totalprice_header);

		} else {
			// Non-trust orders split their fields: order id, time and salesperson live in
			// bottomView, the rest in headerView. Both views are added to the container when the
			// goods are drawn.
			headerView = LayoutInflater.from(DPOrderDetailsActivity.this)
					.inflate(R.layout.order_detail_header, null);
			bottomView = LayoutInflater.from(DPOrderDetailsActivity.this)
					.inflate(R.layout.order_detail_bottom, null);
			order_detail_two_btn.setVisibility(View.VISIBLE);
			order_detail_goods_true_price_finish.setVisibility(View.GONE);
			order_detail_order_id = (TextView) bottomView
					.findViewById(R.id.order_detail_order_id);
			order_detail_create_time = (TextView) bottomView
					.findViewById(R.id.order_detail_create_time);
			// 销售人员
			order_sale_name = (TextView) bottomView
					.findViewById(R.id.order_sale_name);
			user_line = bottomView.findViewById(R.id.user_line);
			order_detail_order_status = (TextView) headerView
					.findViewById(R.id.order_detail_order_status);
			order_detail_goods_true_price = (TextView) headerView
					.findViewById(R.id.order_detail_goods_true_price);
			order_detail_goods_true_price_tv = (TextView) headerView
					.findViewById(R.id.order_detail_goods_true_price_tv);
			order_detail_order_buyer_remake = (TextView) headerView
					.findViewById(R.id.order_detail_order_buyer_remake);
			order_detail_order_buyer_delivered = (TextView) headerView
					.findViewById(R.id.order_detail_order_buyer_delivered);
			order_detail_order_buyer_delivered_ll = (LinearLayout) headerView
					.findViewById(R.id.order_detail_order_buyer_delivered_ll);
			order_detail_receiver_info = (LinearLayout) headerView
					.findViewById(R.id.order_detail_receiver_info);
			order_detail_name = (TextView) headerView
					.findViewById(R.id.order_detail_name);
			order_detail_phone = (TextView) headerView
					.findViewById(R.id.order_detail_phone);
			// Underlines the phone number to show that it can be tapped.
			order_detail_phone.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			order_detail_address = (TextView) headerView
					.findViewById(R.id.order_detail_address);
			order_detail_shop_get = (LinearLayout) headerView
					.findViewById(R.id.order_detail_shop_get);
			order_detail_shop_address = (TextView) headerView
					.findViewById(R.id.order_detail_shop_address);
			order_details_chat_click = (LinearLayout) headerView
					.findViewById(R.id.order_details_chat_click);
			order_detail_weixin_buyer_icon = (DPRoundedImageView) headerView
					.findViewById(R.id.order_detail_weixin_buyer_icon);
			order_detail_weixin_buyer_name = (TextView) headerView
					.findViewById(R.id.order_detail_weixin_buyer_name);
			order_detail_weixin_buyer_address = (TextView) headerView
					.findViewById(R.id.order_detail_weixin_buyer_address);
			order_detail_buyer_num = (TextView) headerView
					.findViewById(R.id.order_detail_buyer_num);
			order_detail_buyer_totalprice_header = (TextView) headerView
					.findViewById(R.id.order_detail_buyer_totalprice_header);

			order_detail_container_ll = (LinearLayout) findViewById(R.id.order_detail_container_ll);

			// 点击拨打手机号
			order_detail_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (order != null) {
						if (order.getReceiverTel() != null
								&& !order.getReceiverTel().equals("")) {
							DPUIUtils.getInstance().showConfirmDialog(
									DPOrderDetailsActivity.this,
									DPResourceUtil.getString(
											DPOrderDetailsActivity.this,
											R.string.order_detail_contact_buyer),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (which == DialogInterface.BUTTON2) {
												dialog.dismiss();
											} else if (which == DialogInterface.BUTTON1) {

												if (order.getReceiverTel().trim()
														.length() != 0) {
													Intent phoneIntent = new Intent(
															"android.intent.action.CALL",
															Uri.parse("tel:"
																	+ order.getReceiverTel()
																			.trim()));
													// 启动
													startActivity(phoneIntent);
												}
												dialog.dismiss();
											}
										}

									});
						}
					}
				}
			});
			// 点击切换到聊天界面
			order_details_chat_click
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// isFirst is set before the friend check, so after the "invalid
							// customer" toast further taps do nothing until onResume.
							if (!isFirst) {
								isFirst = true;
								Intent chatIntent = new Intent(
										DPOrderDetailsActivity.this,
										DPChatMessageActivity.class);
								DPMessageIndex clickItem = new DPMessageIndex();
								// The chat id is the owner value joined with the buyer id. The
								// prefilled text carries the order number and total, e.g.
								// "订单号：X,订单总价:￥100.0".
								clickItem
										.setId(DPSharedPreferences
												.getInstance(
														DPOrderDetailsActivity.this)
												.getStringDefaultValue(
														"owner")
												+ order.getBuyerId());
								clickItem.setUserId(order.getBuyerId());
								clickItem.setUserName(order.getBuyerName());
								clickItem
										.setDefaultField1(order.getOpenId());

								chatIntent.putExtra("chatperson", clickItem);
								String chatContent = "订单号：" + order.getOrderNo()
										+ ","+"订单总价:"+"￥" + order.getTotalPrice();
								chatIntent.putExtra("text", chatContent);

								if (order.isFriend()) {
									startActivity(chatIntent);
								} else {
									DPUIUtils
											.getInstance()
											.showToast(
													DPOrderDetailsActivity.this,
													"该客户为蓝动批中无效客户，请屏蔽或删除");
								}
							}
						}
					});

		}
	}

	/**
	 * 动态添加商品信息
	 */
	@SuppressLint("InlinedApi")
	private void showGoodsInContainer(
			final ArrayList<DPGoodsModel> selectedGoods) {
		// Rebuilds the whole list every time: it clears the container, adds the header, adds one
		// block per goods item, then adds the bottom view. Each block is a vertical layout holding
		// a row (image plus text column) above a non-scrolling color/size list.
		if (selectedGoods == null)
			return;

		order_detail_container_ll.removeAllViews();
		// 商品订单详情界面
		order_detail_container_ll.addView(headerView);

		for (int i = 0; i < selectedGoods.size(); i++) {
			// Each item's SKUs are replaced by the grouped copy from sortSkus before the block is
			// built. The color count below and the list adapter both depend on those group flags.
			selectedGoods.get(i).setSku(
					sortSkus(selectedGoods.get(i).getSku()));
			final int currentPosition = i;
			// 商品订单详情信息
			LinearLayout goodsSkuLL = new LinearLayout(
					DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams goodsSkuLLParams = null;
			goodsSkuLL.removeAllViews();
			goodsSkuLLParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			goodsSkuLL.setBackgroundColor(Color.parseColor("#ffffff"));

			goodsSkuLL.setLayoutParams(goodsSkuLLParams);
			goodsSkuLL.setPadding(DPCommonMethod.dip2px(this, 0),
					DPCommonMethod.dip2px(this, 5),
					DPCommonMethod.dip2px(this, 0),
					DPCommonMethod.dip2px(this, 0));
			goodsSkuLL.setOrientation(LinearLayout.VERTICAL);
			goodsSkuLL.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout goodsLL = new LinearLayout(
					DPOrderDetailsActivity.this);
			goodsLL.removeAllViews();
			LinearLayout.LayoutParams goodsLLParams = null;
			goodsLLParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			goodsLL.setBackgroundColor(Color.parseColor("#ffffff"));

			goodsLL.setLayoutParams(goodsLLParams);
			goodsLL.setPadding(DPCommonMethod.dip2px(this, 5), DPCommonMethod
					.dip2px(this, 5), DPCommonMethod.dip2px(this, 5),
					DPCommonMethod.dip2px(this, 5));
			goodsLL.setOrientation(LinearLayout.HORIZONTAL);
			goodsLL.setGravity(Gravity.CENTER_VERTICAL);

			ImageView goodsImg = new ImageView(DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams goodsImgParams = null;
			goodsImgParams = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(this, 64), DPCommonMethod.dip2px(this, 80), 0f);
			goodsImgParams.setMargins(DPCommonMethod.dip2px(this, 5), 0, 0, 0);
			goodsImg.setLayoutParams(goodsImgParams);
			// Only the first image URL of each goods item is shown.
			FinalBitmap.create(DPOrderDetailsActivity.this).display(goodsImg,
					selectedGoods.get(i).getImagesUrls().get(0).getImgUrl());

			// 描述，款号外层布局
			LinearLayout lldescOut = new LinearLayout(
					DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams paramsdescOut = null;
			paramsdescOut = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lldescOut.setBackgroundColor(Color.parseColor("#ffffff"));

			lldescOut.setLayoutParams(paramsdescOut);
			lldescOut.setPadding(DPCommonMethod.dip2px(this, 5), 0, DPCommonMethod.dip2px(this, 5), DPCommonMethod
					.dip2px(this, 5));
			lldescOut.setOrientation(LinearLayout.VERTICAL);
			lldescOut.setGravity(Gravity.TOP);

			// 描述，款号
			LinearLayout lldescTop = new LinearLayout(
					DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams paramsdescTop = null;
			paramsdescTop = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsdescTop.setMargins(0, 0, 0, 0);
			lldescTop.setBackgroundColor(Color.parseColor("#ffffff"));

			lldescTop.setLayoutParams(paramsdescTop);
			lldescTop.setPadding(DPCommonMethod.dip2px(this, 5), 0, DPCommonMethod.dip2px(this, 5), DPCommonMethod
					.dip2px(this, 5));
			lldescTop.setOrientation(LinearLayout.VERTICAL);
			lldescTop.setGravity(Gravity.CENTER_VERTICAL);

			TextView goodsTitle = new TextView(DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams goodsTitleParams = null;
			goodsTitleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1f);
			goodsTitleParams.setMargins(0, 0, 0, 0);
			goodsTitle.setPadding(0, 0, 0, 0);
			goodsTitle.setLayoutParams(goodsTitleParams);
			goodsTitle.setText(selectedGoods.get(i).getGoodDesc());
			goodsTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f);
			goodsTitle.setTextColor(0xff353535);
			lldescTop.addView(goodsTitle);

			TextView goodsNo = new TextView(DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams goodsNoParams = null;
			goodsNoParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1f);
			goodsNoParams.setMargins(0, 10, 0, 0);
			goodsNo.setPadding(0, 0, 0, 0);
			goodsNo.setLayoutParams(goodsNoParams);
			goodsNo.setText("货号：" + selectedGoods.get(i).getGoodNo());
			goodsNo.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f);
			goodsNo.setTextColor(Color.BLACK);
			lldescTop.addView(goodsNo);

			// 颜色尺码数量与实际金额
			LinearLayout llColorPrice = new LinearLayout(
					DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams paramsColorPrice = null;
			paramsColorPrice = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			llColorPrice.setBackgroundColor(Color.parseColor("#ffffff"));

			llColorPrice.setLayoutParams(paramsColorPrice);
			llColorPrice.setPadding(0, 0, 0, 0);
			paramsColorPrice.setMargins(0, 0, 0, 0);
			llColorPrice.setOrientation(LinearLayout.HORIZONTAL);

			TextView goodsNum = new TextView(DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams goodsNumParams = null;
			goodsNumParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			goodsNumParams.setMargins(10, 0, 0, 0);
			goodsNum.setPadding(0, 0, 0, 0);
			goodsNum.setLayoutParams(goodsNumParams);
			// sortSkus marks only the first size of each color, so this counts distinct colors.
			// For red S, red M and blue S with 5 pieces the text reads "已选 2 色 3 码共 5 件".
			int totalColorNum = 0;// 统计总的颜色种数
			for (int coloNumbers = 0; coloNumbers < selectedGoods.get(i)
					.getSku().size(); coloNumbers++) {
				if (selectedGoods.get(i).getSku().get(coloNumbers)
						.isSkuIsNeedShowColor()) {
					totalColorNum++;
				}
			}
			goodsNum.setText("已选 " + totalColorNum + " 色 "
                    + selectedGoods.get(i).getSku().size() + " 码共 "
                    + selectedGoods.get(i).getOrderNum() + " 件");
			goodsNum.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f);
			goodsNum.setTextColor(0xff8c8c8c);
			llColorPrice.addView(goodsNum);

			TextView goodsPrice = new TextView(DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams goodsPriceParams = null;
			goodsPriceParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			//订单详情界面金额位置
			goodsPriceParams.setMargins(140, 0, 0, 0);
			goodsPrice.setPadding(0, 0, 0, 0);
			goodsPrice.setLayoutParams(goodsPriceParams);
			goodsPrice.setText("¥"
					+ decimalFormat.format(selectedGoods.get(i).getPrice()));
			goodsPrice.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    13f);
			goodsPrice.setTextColor(Color.RED);
			llColorPrice.addView(goodsPrice);

			// The eye icon is shown only when the buyer cannot see the price. A tap then explains
			// this in a toast, and INVISIBLE keeps the row layout the same when the icon is
			// hidden.
			goodsIcon = new ImageView(DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams goodsIconParams = null;
			goodsIconParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			goodsIconParams = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(this, 20), DPCommonMethod.dip2px(this, 20), 0);
			goodsIconParams.setMargins(DPCommonMethod.dip2px(this, 5), 0, 20, 0);
			goodsIcon.setPadding(0, 0, 0, 0);
			goodsIcon.setClickable(true);
			goodsIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!selectedGoods.get(currentPosition).isShowPrice()) {
						DPUIUtils.getInstance()
								.showToast(DPOrderDetailsActivity.this, "下单客户无法看到该商品价格");
					}
				}
			});
			goodsIcon.setImageResource(R.drawable.activity_goods_no_see);
			goodsIcon.setLayoutParams(goodsIconParams);
			llColorPrice.addView(goodsIcon);

			if (!selectedGoods.get(i).isShowPrice()) {
				goodsIcon.setVisibility(View.VISIBLE);
			} else {
				goodsIcon.setVisibility(View.INVISIBLE);
			}


			// 尺码形式显示
			DPNoScrollListView colorSizeLv = new DPNoScrollListView(
					DPOrderDetailsActivity.this);
			LinearLayout.LayoutParams mColorSizeLayoutParams = null;
			mColorSizeLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			colorSizeLv.setCacheColorHint(0);
			colorSizeLv.setDividerHeight(0);
			colorSizeLv.setDivider(null);
			colorSizeLv
					.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mColorSizeLayoutParams.setMargins(
                    DPCommonMethod.dip2px(this, 10),
                    DPCommonMethod.dip2px(this, 10),
                    DPCommonMethod.dip2px(this, 10),
                    DPCommonMethod.dip2px(this, 10));
			colorSizeLv.setLayoutParams(mColorSizeLayoutParams);

			LinearLayout.LayoutParams orderDetailwrapLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each list gets its own adapter over that item's sorted SKUs, and is told the item's
			// index in the goods list.
			DPOrderDetailColorSizeAdapter colorSizeAdapter = new DPOrderDetailColorSizeAdapter(
					DPOrderDetailsActivity.this);
			colorSizeAdapter.setDataList(selectedGoods.get(i).getSku());
			colorSizeAdapter.setGoodsPosition(i);
			colorSizeLv.setAdapter(colorSizeAdapter);
			lldescOut.addView(lldescTop);
			lldescOut.addView(llColorPrice);
			goodsLL.addView(goodsImg);
			goodsLL.addView(lldescOut);
			goodsSkuLL.addView(goodsLL);
			goodsSkuLL.addView(colorSizeLv);
			order_detail_container_ll.addView(goodsSkuLL);
		}
		// 商品订单详情底部
		order_detail_container_ll.addView(bottomView);

		// The header total is written here only when the first goods item shows its price. It is
		// the sum of price times pieces from caculateTotalPrice.
		if (!isTrust && order != null && order.getGoodsModels() != null
				&& order.getGoodsModels().get(0).isShowPrice()) {
			order_detail_buyer_totalprice_header
					.setText(DPResourceUtil
							.getString(this, R.string.order_detail_total_value)
							+ DPResourceUtil.getString(this,
									R.string.order_good_money)
							+ DPResourceUtil.getDeciDouble(caculateTotalPrice(order
									.getGoodsModels())));
		}
	}

	/**
	 * 展示金额和Button
	 */
	@SuppressLint("ResourceAsColor")
	private void showHeaderBottom() {

		// Trust orders show only the actual paid total. The other statuses each set the text, look
		// and click listener of the two buttons; setting a new listener replaces the one from an
		// earlier redraw.
		if (isTrust) {
			order_detail_goods_true_price_finish
					.setText(DPResourceUtil
							.getString(
									DPOrderDetailsActivity.this,
									R.string.message_order_detail_istrust)
							+ DPResourceUtil.getDeciDouble(order
									.getTrueTotalPrice()));
		} else {

			// Status 1: the right button opens the price editor for a result, and the left button
			// opens cancel-reason selection, subject to the 48-hour rule.
			if (orderstatus == 1) {
				order_detail_btn_cancel_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order
						.setText("修改价格");
				order_detail_btn_cancel_order
						.setText("取消订单");
				order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isFirst) {
							isFirst = true;

							Intent intent = new Intent(
									DPOrderDetailsActivity.this,
									DPOrderDetailTotalPriceEditActivity.class);
							if (order != null) {
								intent.putExtra("fromMessage",
										DPOrderDetailsActivity.class
												.getSimpleName());
								intent.putExtra("order", order);
							}
							startActivityForResult(
									intent,
									DPConstants.START_ACTIVITY.ORDER_DETAIL_TO_TOTALPRICE_EDIT);

						}
					}
				});
				order_detail_btn_cancel_order
						.setOnClickListener(new Button.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 172800000 ms is 48 × 3600 × 1000, i.e. 48 hours. An order
								// created at 10:00 on day 1 and tapped at 09:00 on day 3 is 47
								// hours old, so it shows the wait toast. If the creation time
								// fails to parse, millionSecondsOrder stays 0, the difference is
								// the whole device time, and the check passes.
								long millionSecondsDevice = System
										.currentTimeMillis();
								long millionSecondsOrder = 0;
								try {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									millionSecondsOrder = sdf.parse(
											order.getCreatTime()).getTime();
								} catch (ParseException e) {
									DPLog.d(TAG, e.toString());
								}
								// 下单未满48小时不允许取消
								if (millionSecondsDevice
										- millionSecondsOrder < 172800000L) {
									DPUIUtils
											.getInstance()
											.showToast(
													DPOrderDetailsActivity.this,
													"顾客付款未到48小时，请您稍候再确认");
								} else {
									if (!isFirst) {
										isFirst = true;
										Intent intent = new Intent(
												DPOrderDetailsActivity.this,
												DPOrderSelectCancelActivity.class);
										// 选择取消原因 待付款状态
										if (order != null) {
											intent.putExtra("order", order);
										}
										startActivityForResult(
												intent,
												DPConstants.START_ACTIVITY.ORDERDETAILS_TO_SELECT_CANCEL);
									}
								}

							}
						});
			} else if (orderstatus == 2) {
				// Status 2: confirming needs network. It shows the loading dialog, then
				// confirmOrderMethod closes this screen with RESULT_OK on success. Cancelling
				// opens reason selection without the 48-hour rule.
				order_detail_btn_cancel_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_cancel_order
						.setText("取消订单");
				order_detail_btn_ok_order
						.setText("确认订单");
				order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (DPHttpUtils.isNet(DPOrderDetailsActivity.this)) {
							if (!isFirst) {
								isFirst = true;
								showLoadingProgress(DPOrderDetailsActivity.this, R.string.dp_loading_tips);
								// 发送确认订单消息
								confirmOrderMethod(
										DPSharedPreferences.getInstance(
												DPOrderDetailsActivity.this)
												.getStringDefaultValue(
														"token"),
										DPResourceUtil
												.getDateFormatString(new Date()),
										orderId);

							}
						} else {
							DPUIUtils.getInstance().showToast(
									DPOrderDetailsActivity.this,
									R.string.http_no_use_net);
						}
					}
				});
				order_detail_btn_cancel_order
						.setOnClickListener(new Button.OnClickListener() {

							@Override
							public void onClick(View v) {

								if (!isFirst) {
									isFirst = true;
									Intent intent = new Intent(
											DPOrderDetailsActivity.this,
											DPOrderSelectCancelActivity.class);
									if (order != null) {
										intent.putExtra("order", order);
									}
									startActivityForResult(
											intent,
											DPConstants.START_ACTIVITY.ORDERDETAILS_TO_SELECT_CANCEL);
								}
							}
						});

			} else if (orderstatus == 3) {
				// Status 3: self-pickup orders get "已经备货", which sends the prepared-goods request;
				// any other delivery method opens transport selection for a result.
				order_detail_btn_cancel_order.setVisibility(View.GONE);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				if (order.getDeliveryMethod() != null
						&& "pickedUpSelf"
								.equals(order.getDeliveryMethod())) {
					order_detail_btn_ok_order
							.setText("已经备货");
					order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!isFirst) {
								isFirst = true;

								getAllreadyPrepareGoodsMethod(
										DPSharedPreferences.getInstance(
												DPOrderDetailsActivity.this)
												.getStringDefaultValue(
														"token"),
										DPResourceUtil
												.getDateFormatString(new Date()), null,
										order.getOrderId(), null);

							}

						}
					});

				} else {
					order_detail_btn_ok_order
							.setText("确认发货");
					order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (!isFirst) {
								isFirst = true;
								Intent intent = new Intent(
										DPOrderDetailsActivity.this,
										DPSelectTransPortActivity.class);
								if (order != null) {
									intent.putExtra("order", order);
								}
								startActivityForResult(
										intent,
										DPConstants.START_ACTIVITY.ORDER_DELIVERY_TTANSPORT);
							}
						}
					});
				}

			} else if (orderstatus == 4) {
				// Status 4: self-pickup shows a waiting label styled as inactive, and this branch
				// sets no click listener for it. Other methods open the logistics view.
				order_detail_btn_cancel_order.setVisibility(View.GONE);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				if (order != null) {
					if (order.getDeliveryMethod() != null
							&& order.getDeliveryMethod().equals(
									"pickedUpSelf")) {
						order_detail_btn_ok_order
								.setText(R.string.wait_client_get_goods_from_shop);
						order_detail_btn_ok_order
								.setBackgroundResource(R.drawable.shop_guide_message_no);
						order_detail_btn_ok_order
								.setTextColor(getResources().getColor(R.color.order_color_black));
					} else {
						order_detail_btn_ok_order
								.setText("查看物流");
						order_detail_btn_ok_order
								.setBackgroundResource(R.drawable.order_detail_check_ok);
						order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!isFirst) {
									isFirst = true;
									Intent intent = new Intent(
											DPOrderDetailsActivity.this,
											DPOrderCheckViewTransPort.class);
									if (order != null) {
										intent.putExtra("order", order);
									}
									startActivityForResult(
											intent,
											DPConstants.START_ACTIVITY.ORDER_DELIVERY_VIEW);
								}
							}
						});
					}

				}

			} else if (orderstatus == 5) {

				// Status 5: for self-pickup the whole button bar is hidden; otherwise the
				// logistics view is offered.
				if (order.getDeliveryMethod() != null
						&& order.getDeliveryMethod().equals(
								"pickedUpSelf")) {
					btnLayout.setVisibility(View.GONE);
					order_detail_btn_ok_order.setVisibility(View.GONE);
				} else {
					order_detail_btn_cancel_order.setVisibility(View.GONE);
					order_detail_btn_ok_order
							.setBackgroundResource(R.drawable.order_detail_check_ok);
					order_detail_btn_ok_order.setVisibility(View.VISIBLE);
					order_detail_btn_ok_order
							.setText("查看物流");
					order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!isFirst) {
								isFirst = true;
								Intent intent = new Intent(
										DPOrderDetailsActivity.this,
										DPOrderCheckViewTransPort.class);
								if (order != null) {
									intent.putExtra("order", order);
								}
								startActivityForResult(intent,
										DPConstants.START_ACTIVITY.ORDER_DELIVERY_VIEW);
							}
						}
					});
				}

			} else if (orderstatus == 6) {

				// Status 6: shows the cancel reason, which is opened without waiting for a result.
				order_detail_btn_cancel_order.setVisibility(View.GONE);
				order_detail_btn_ok_order
						.setBackgroundResource(R.drawable.order_detail_check_ok);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order
						.setText("查看原因");
				order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isFirst) {
							isFirst = true;
							Intent intent = new Intent(
									DPOrderDetailsActivity.this,
									DPOrderCancelReasonActivity.class);
							if (order != null) {
								intent.putExtra("order", order);
							}
							startActivity(intent);
						}
					}
				});

			} else if (orderstatus == 7) {
				// Status 7: cancel uses the same 48-hour rule, and "确认收款" opens payment
				// confirmation. Its result sets RESULT_OK and reloads the order.
				order_detail_btn_cancel_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order
						.setBackgroundResource(R.drawable.order_detail_check_ok);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order
						.setText("确认收款");
				order_detail_btn_cancel_order.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						long millionSecondsDevice = System
								.currentTimeMillis();
						long millionSecondsOrder = 0;
						try {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							millionSecondsOrder = sdf.parse(
									order.getCreatTime()).getTime();
						} catch (ParseException e) {
							DPLog.d(TAG, e.toString());

						}
						// 下单未满48小时不允许取消
						if (millionSecondsDevice
								- millionSecondsOrder < 172800000L) {
							DPUIUtils.getInstance().showToast(
									DPOrderDetailsActivity.this,
									"顾客付款未到48小时，请您稍候再确认");
						} else {

							if (!isFirst) {
								isFirst = true;
								Intent intent = new Intent(
										DPOrderDetailsActivity.this,
										DPOrderSelectCancelActivity.class);
								if (order != null) {
									intent.putExtra("order", order);
								}
								startActivityForResult(
										intent,
										DPConstants.START_ACTIVITY.ORDERDETAILS_TO_SELECT_CANCEL);
							}

						}
					}
				});

				order_detail_btn_ok_order.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						isFirst = true;
						Intent intent = new Intent(
								DPOrderDetailsActivity.this,
								DPOrderConfirmPayment.class);
						if (order != null) {
							intent.putExtra("order", order);
						}
						startActivityForResult(
								intent,
								DPConstants.START_ACTIVITY.FROM_ORDERDETAIL_TO_CONFIRM_PAY);
					}
				});

			}

		}
	}

	/**
	 * Marks a self-pickup order as prepared by sending the deliverOrder command. strWord mirrors
	 * every parameter as "key=value" and is passed next to params. Only token, timeStamp and
	 * orderId are sent.
	 */
	private void getAllreadyPrepareGoodsMethod(String token, String timestamp,
			String expressInfo, String id, String remarks) {

		ArrayList<String> strWord = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "deliverOrder");
		strWord.add("cmd=deliverOrder");

		params.put("token", token);
		strWord.add("token=" + token);
		params.put("timeStamp", timestamp);
		strWord.add("timeStamp=" + timestamp);

		params.put("orderId", id);
		strWord.add("orderId=" + id);

		DPHttpUtils.getResponseContent(strWord,
				"json", params,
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
						cancelLoadingProgress();
						isFirst=false;
						DPUIUtils.getInstance().showToast(
								DPOrderDetailsActivity.this,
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
						cancelLoadingProgress();
						DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(
								t);
						// 1:判断该返回数据类型是否错误，若不是则继续执行；2：判断该类型下是否有数据，若不是则继续
						if (DPBaseResponse.differentResponse(trueResponse,
								DPOrderDetailsActivity.this)) {

							// On an accepted response the button changes in place to the waiting
							// text, turns black and stops taking clicks; the order is not
							// reloaded. isFirst stays true until onResume.
							order_detail_btn_ok_order
									.setText("等待客户确认到店取货");
							order_detail_btn_ok_order
									.setBackgroundResource(R.drawable.shop_guide_message_no);
							order_detail_btn_ok_order.setTextColor(Color
									.parseColor("#000000"));
							order_detail_btn_ok_order.setClickable(false);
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
	 * Only RESULT_OK results are handled. Each branch either closes the screen or stores the
	 * child's flag and reloads, so the buttons and labels follow the new server status.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 编辑价格
			if (requestCode == DPConstants.START_ACTIVITY.ORDER_DETAIL_TO_TOTALPRICE_EDIT) {
				// A price edit started from a chat screen closes this screen; any other edit
				// reloads, but only when an order id and result data exist.
				if (DPChatMessageActivity.class.getSimpleName().equals(
						whereFrom)) {
					finish();
				} else {
					if (orderId != null && !orderId.equals("") && data != null) {
						isChange = data.getBooleanExtra("isChange", false);
						getOrderMethod(
								DPSharedPreferences.getInstance(this)
										.getStringDefaultValue(
												"token"),
								DPResourceUtil
										.getDateFormatString(new Date()),
								orderId);
					}
				}

				// 选择取消原因
			} else if (requestCode == DPConstants.START_ACTIVITY.ORDERDETAILS_TO_SELECT_CANCEL) {
				if (orderId != null && !orderId.equals("")) {
					isCancel = data.getBooleanExtra("isCancel", false);
					getOrderMethod(
							DPSharedPreferences.getInstance(this)
									.getStringDefaultValue(
											"token"),
							DPResourceUtil.getDateFormatString(new Date()),
							orderId);

				}

				// 待发货
			} else if (requestCode == DPConstants.START_ACTIVITY.ORDER_DELIVERY_TTANSPORT) {
				if (orderId != null && !orderId.equals("")) {
					isDelivery = data.getBooleanExtra("isDelivery", false);
					getOrderMethod(
							DPSharedPreferences.getInstance(this)
									.getStringDefaultValue(
											"token"),
							DPResourceUtil.getDateFormatString(new Date()),
							orderId);

				}

				// 货到付款确认到款
			} else if (requestCode == DPConstants.START_ACTIVITY.FROM_ORDERDETAIL_TO_CONFIRM_PAY) {
				// The result is set here so that any later back path returns RESULT_OK, even
				// though the back handlers never check isPayConfirm.
				setResult(Activity.RESULT_OK);
				isPayConfirm = true;
				getOrderMethod(DPSharedPreferences.getInstance(this)
						.getStringDefaultValue("token"),
						DPResourceUtil.getDateFormatString(new Date()),
						orderId);

			}

		}
	}

	/**
	 * 显示不同状态的界面数据
	 */

	private void showStatusDifferent() {
		// Fills the labels from the loaded order. A missing order number or creation time leaves
		// just the label prefix.
		if (order.getOrderNo() != null) {
			order_detail_order_id.setText(DPResourceUtil.getString(this,
					R.string.work_bench_order_detail_order_id)
					+ order.getOrderNo());
		} else {
			order_detail_order_id.setText(DPResourceUtil.getString(this,
					R.string.work_bench_order_detail_order_id));
		}

		if (order.getCreatTime() != null) {
			order_detail_create_time.setText(DPResourceUtil.getString(this,
					R.string.work_bench_order_detail_order_create_time)
					+ order.getCreatTime());
		} else {
			order_detail_create_time.setText(DPResourceUtil.getString(this,
					R.string.work_bench_order_detail_order_create_time));
		}

		// 销售人员姓名

		StringBuilder showSale = new StringBuilder();
		if (order.getShoppingGuideName() != null
				&& !"".equals(order.getShoppingGuideName())) {
			showSale.append(order.getShoppingGuideName());
		}
		if (order.getShoppingGuideMobile() != null
				&& !"".equals(order.getShoppingGuideMobile())) {
			showSale.append("(" + order.getShoppingGuideMobile() + ")");
		}

		// With no salesperson data, the sale-name row is hidden and user_line is shown in its
		// place, and the reverse when there is data.
		if (!showSale.toString().equals("")) {
			order_sale_name.setVisibility(View.VISIBLE);
			user_line.setVisibility(View.GONE);
			order_sale_name.setText("销售人员：" + showSale.toString());
		} else {
			order_sale_name.setVisibility(View.GONE);
			user_line.setVisibility(View.VISIBLE);
		}

		// 订单状态为 -1 时另行处理
		if (order.getOrderStatus() != -1) {

			// Maps the payment type to a label. A type not listed here leaves whatever text the
			// view already had.
			if (TextUtils.equals(order.getPaymentType(),
					"99bill")) {
				order_detail_goods_true_price_tv
						.setText("快钱收款：");
			} else if (TextUtils.equals(order.getPaymentType(),
					"alipay")) {
				order_detail_goods_true_price_tv
						.setText("支付宝收款：");
			} else if (TextUtils.equals(order.getPaymentType(),
					"bankCard")) {
				order_detail_goods_true_price_tv
						.setText("财付通收款：");
			} else if (TextUtils.equals(order.getPaymentType(),
					"weixin")) {
				order_detail_goods_true_price_tv
						.setText("微信收款：");
			} else if (TextUtils.equals(order.getPaymentType(),
					"money")) {
				order_detail_goods_true_price_tv
						.setText("现金收款：");
			} else if (TextUtils.equals(order.getPaymentType(),
					"lineAlipay")) {
				order_detail_goods_true_price_tv
						.setText("支付宝收款：");
			} else if (TextUtils.equals(order.getPaymentType(),
					"lineWeixin")) {
				order_detail_goods_true_price_tv
						.setText("微信收款：");
			} else if (TextUtils.equals(order.getPaymentType(),
					"lineBankCard")) {
				order_detail_goods_true_price_tv
						.setText("汇款收款：");
			} else if(TextUtils.equals(order.getPaymentType(), "payByCard")){
				order_detail_goods_true_price_tv
				.setText("刷卡收款：");
			}

			// 设置订单状态为确认到款时，状态字体颜色
			if (order.getOrderStatus() == 7) {
				order_detail_order_status
						.setTextColor(getResources()
								.getColor(
										R.color.order_detail_get_money_color));
			} else {
				order_detail_order_status.setTextColor(getResources().getColor(
						R.color.order_detail_normal_color));
			}

			order_detail_order_status.setText(transWord(order.getOrderStatus()));
		} else {
			if (isTrust) {
				order_detail_order_status.setText(DPResourceUtil.getString(this,
						R.string.work_bench_order_detail_order_status));
			} else {
				order_detail_order_status.setText("");
			}
		}
		// Buyer remark, delivery method, price breakdown, receiver or shop address and buyer
		// profile exist only in the non-trust layout.
		if (!isTrust) {

			if (order.getBuyerRemark() != null
					&& !order.getBuyerRemark().equals("")) {
				order_detail_order_buyer_remake
						.setText(order.getBuyerRemark());
			} else {
				order_detail_order_buyer_remake
						.setText("暂无客户备注");
			}

			// A delivery method other than these three values leaves the delivery row in its
			// previous visibility and text.
			if (order.getDeliveryMethod() != null
					&& order.getDeliveryMethod().equals(
							"pickedUpSelf")) {

				order_detail_order_buyer_delivered_ll
						.setVisibility(View.VISIBLE);
				order_detail_order_buyer_delivered
						.setText("到店取货");
			} else if (order.getDeliveryMethod() != null
					&& order.getDeliveryMethod().equals(
							"pickedUp")) {
				order_detail_order_buyer_delivered_ll
						.setVisibility(View.VISIBLE);
				order_detail_order_buyer_delivered
						.setText("物流点自取");
			} else if (order.getDeliveryMethod() != null
					&& order.getDeliveryMethod().equals(
							"delivered")) {
				order_detail_order_buyer_delivered_ll
						.setVisibility(View.VISIBLE);
				order_detail_order_buyer_delivered
						.setText("物流配送");
			}

			// 在几种状态下货的金额
			// 商品金额
			if (String.valueOf(order.getTotalPrice()) != null) {
				// A total of 0.0 shows "议价". A total equal to realPay shows just the total.
				// Otherwise coupon type 1 (shop) or 2 (platform) adds the paid amount and the
				// coupon price, e.g. total 100, paid 90 and couponType 1 gives total, paid and
				// shop-coupon parts. Any other coupon type leaves the text unchanged.
				if (order.getTotalPrice() == 0.0) {
					order_detail_goods_true_price
							.setText("议价");
				} else {
					// 实付与总价相同
					if (order.getTotalPrice() - order.getRealPay() == 0.0) {
						order_detail_goods_true_price.setText(DPResourceUtil
								.getString(this,
										R.string.order_good_money)
								+ DPResourceUtil.getDeciDouble(order
										.getTotalPrice()));
					} else {
						// 使用过店铺优惠券
						if (order.getCouponType() == 1) {
							order_detail_goods_true_price.setText(DPResourceUtil
									.getString(this,
											R.string.order_good_money)+DPResourceUtil.getDeciDouble(order
									.getTotalPrice())
									+ DPResourceUtil
											.getString(this,
													R.string.order_true_money)
									+ DPResourceUtil
											.getDeciDouble(order
													.getRealPay())
									+ DPResourceUtil
											.getString(this,
													R.string.order_shop_coupons)
									+ DPResourceUtil
											.getDeciDouble(order
													.getCouponPrice()) + ")");
						} else if (order.getCouponType() == 2) {
							order_detail_goods_true_price.setText(DPResourceUtil
									.getString(this,
											R.string.order_good_money)
									+ DPResourceUtil.getDeciDouble(order
											.getTotalPrice())
									+ DPResourceUtil.getString(this,
											R.string.order_true_money)
									+ DPResourceUtil
											.getDeciDouble(order.getRealPay())
									+ DPResourceUtil.getString(this,
											R.string.order_platform_coupons)
									+ DPResourceUtil
											.getDeciDouble(order
													.getCouponPrice()) + ")");
						}
					}
				}
			} else {
				order_detail_goods_true_price.setText(DPResourceUtil.getString(
						this, R.string.order_good_money));
			}

			if (!isTrust && order != null) {
				// 如果是到店取货,配送方式
				if (order.getDeliveryMethod() != null
						&& order.getDeliveryMethod().equals(
								"pickedUpSelf")) {
					// Self-pickup hides the receiver block and shows the shop address instead.
					order_detail_order_buyer_delivered
							.setText("到店取货");
					order_detail_receiver_info.setVisibility(View.GONE);
					order_detail_shop_get.setVisibility(View.VISIBLE);
					// 卖家店铺地址不为空
					if (new StringBuilder(String.valueOf(DPSharedPreferences.getInstance(this)
							.getStringDefaultValue(
									"user_seller_address")))
							.append(DPSharedPreferences
									.getInstance(this)
									.getStringDefaultValue(
											"login_name")).toString() != null
							&& !"".equals(new StringBuilder(String.valueOf(DPSharedPreferences
									.getInstance(this)
									.getStringDefaultValue(
											"user_seller_address")))
									.append(DPSharedPreferences.getInstance(
											this).getStringDefaultValue(
											"login_name"))
									.toString())) {
						order_detail_shop_address
								.setText(DPSharedPreferences.getInstance(this)
										.getStringDefaultValue(
												"user_seller_address"));

					} else {
						order_detail_shop_address.setText("");
					}

					// 其他配送方式
				} else {
					// 此页面有物流配送和上门取货
					order_detail_order_buyer_delivered_ll
							.setVisibility(View.VISIBLE);
					order_detail_order_buyer_delivered.setVisibility(View.VISIBLE);
					// 如果不是到店取货,其他两种配送方式
					order_detail_receiver_info.setVisibility(View.VISIBLE);
					order_detail_shop_get.setVisibility(View.GONE);

					// 收货人姓名
					if (order.getReceiverName() != null) {
						order_detail_name.setText(order.getReceiverName());
					} else {
						order_detail_name.setText("");
					}

					// 收货人手机号码
					if (order.getReceiverTel() != null) {
						order_detail_phone.setText(order.getReceiverTel());
					} else {
						order_detail_phone.setText("");
					}

					// 收货人地址
					if (order.getReceiverAddress() != null) {

						order_detail_address.setText(order
								.getReceiverAddress());
					} else {
						order_detail_address.setText("");
					}
				}
			}
			// 微信用户图片
			FinalBitmap
					.create(DPOrderDetailsActivity.this)
					.configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
					.configLoadingImage(R.drawable.seller_img_user_defualt_icon)
					.display(order_detail_weixin_buyer_icon,
							order.getBuyerIcon());
			// 微信用户昵称
			if (order.getBuyerName() != null) {
				order_detail_weixin_buyer_name.setText(order.getBuyerName());
			}

			// 买家所在地区
			if (order.getBuyerArea() != null) {
				order_detail_weixin_buyer_address.setText(order.getBuyerArea());
			}
		}

		// 所购买商品总数
		order_detail_buyer_num.setText(DPResourceUtil.getString(this,
				R.string.order_detail_total_num) + order.getOrderNum());

		// For non-trust orders the header total is recomputed from the goods lines rather than
		// taken from order.getTotalPrice, so it ignores coupons.
		if (!isTrust) {
			order_detail_buyer_totalprice_header
					.setText(DPResourceUtil.getString(this,
							R.string.order_detail_total_value)
							+ DPResourceUtil.getString(this,
									R.string.order_good_money)
							+ DPResourceUtil.getDeciDouble(caculateTotalPrice(order
									.getGoodsModels())));
		}
	}

	/**
	 * Sums price times pieces over the list, e.g. 12.50 × 3 + 20 × 2 = 77.50. An empty list gives
	 * 0.
	 */
	private double caculateTotalPrice(ArrayList<DPGoodsModel> selectedGoods) {
		double realPrice = 0;
		for (int i = 0; i < selectedGoods.size(); i++) {
			realPrice = realPrice + selectedGoods.get(i).getPrice()
					* selectedGoods.get(i).getOrderNum();
		}
		return realPrice;
	}

	/**
	 * 比较赋值订单状态
	 */
	private String transWord(int orderStatus) {
		// Converts status codes 1 to 7 to their display text; any other value returns null.
		String orderStatusStr = null;

		switch (orderStatus) {
		case 1:
			orderStatusStr = "等待客户付款";
			break;
		case 2:
			orderStatusStr = "等待审核";
			break;
		case 3:
			orderStatusStr = "等待您的发货";
			break;
		case 4:
			orderStatusStr = "等待客户收货";
			break;
		case 5:
			orderStatusStr = "交易已经完成";
			break;
		case 6:
			orderStatusStr = "交易已经取消";
			break;
		case 7:
			orderStatusStr = "等待确认收款";
			break;
		default:
			break;
		}
		return orderStatusStr;
	}

	/**
	 * 确认订单方法
	 */

	private void confirmOrderMethod(final String token,
			final String timeStamp, final String orderId) {
		// Sends confirmOrder for this order. Success clears isFirst and, when the response passes
		// differentResponse, closes the screen with RESULT_OK so the caller refreshes. A failure
		// clears isFirst so the user can retry, and shows a toast.
		ArrayList<String> strWord = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "confirmOrder");
		strWord.add("cmd=confirmOrder");

		params.put("token", token);
		strWord.add("token=" + token);
		params.put("timeStamp", timeStamp);
		strWord.add("timeStamp=" + timeStamp);

		params.put("orderId", orderId);
		strWord.add("orderId=" + orderId);
		DPHttpUtils.getResponseContent(strWord,
				"json", params,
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
						cancelLoadingProgress();
						isFirst=false;
						DPUIUtils.getInstance().showToast(
								DPOrderDetailsActivity.this,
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
						isFirst=false;
						Log.d(TAG, t);
						// 取消加载框
						cancelLoadingProgress();
						DPJsonOrXmlBaseResponse baseResponse = new DPJsonOrXmlBaseResponse(
								t);
						// 先判断接受信息类型错误情况
						if (DPBaseResponse.differentResponse(baseResponse,
								DPOrderDetailsActivity.this)) {

							// 退出此页面
							setResult(Activity.RESULT_OK);
							finish();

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
	 * 确认发货，到店取货,已经备货
	 */

	private void getGoodsFromShopMethod(String token, String timeStamp,
			String orderId) {
		ArrayList<String> strWord = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "sendShopAddess");
		strWord.add("cmd=sendShopAddess");

		params.put("token", token);
		strWord.add("token=" + token);
		params.put("timeStamp", timeStamp);
		strWord.add("timeStamp=" + timeStamp);

		DPHttpUtils.getResponseContent(strWord,
				"json", params,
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
						cancelLoadingProgress();
						isFirst=false;
						DPUIUtils.getInstance().showToast(
								DPOrderDetailsActivity.this,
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
						isFirst=false;
						Log.d(TAG, t);
						// 停止加载框
						cancelLoadingProgress();

						DPJsonOrXmlBaseResponse baseResponse = new DPJsonOrXmlBaseResponse(
								t);

						if (DPBaseResponse.differentResponse(baseResponse,
								DPOrderDetailsActivity.this)) {

							setResult(Activity.RESULT_OK);
							finish();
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
	 * With no network this shows a toast and neither starts loading nor changes the screen. Trust
	 * orders use sellerDraveliaOrderDetail, and all others use getOrder.
	 */
	private void getOrderMethod(String token, String timeStamp,
			String orderId) {
		// The loading dialog is shown only when a request actually goes out, and both callbacks
		// close it.
		if (!DPHttpUtils.isNet(DPOrderDetailsActivity.this)) {
			DPUIUtils.getInstance().showToast(DPOrderDetailsActivity.this,
					R.string.not_network);
		} else {
			// 开启加载框
			showLoadingProgress(DPOrderDetailsActivity.this,
					R.string.dp_loading_tips);

			ArrayList<String> strWord = new ArrayList<String>();
			AjaxParams params = new AjaxParams();
			if (isTrust) {
				params.put("cmd", "sellerDraveliaOrderDetail");
				strWord.add("cmd=sellerDraveliaOrderDetail");
			} else {
				params.put("cmd", "getOrder");
				strWord.add("cmd=getOrder");
			}

			params.put("token", token);
			strWord.add("token=" + token);
			params.put("timeStamp", timeStamp);
			strWord.add("timeStamp=" + timeStamp);

			params.put("orderId", orderId);
			strWord.add("orderId=" + orderId);

			DPHttpUtils.getResponseContent(strWord,
					"json", params,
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
							// On failure the stored order and views keep their previous content.
							cancelLoadingProgress();
							DPUIUtils
									.getInstance()
									.showToast(
											DPOrderDetailsActivity.this
													.getApplicationContext(),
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
							// 停止加载框
							cancelLoadingProgress();
							DPOrderDetailResponse orderDetails = new DPOrderDetailResponse(
									t);
							// 判断返回结果是否正确且包含订单详情
							if (DPBaseResponse.differentResponse(orderDetails,
									DPOrderDetailsActivity.this)) {
								// The screen changes only when the response passes
								// differentResponse and contains an order. orderstatus is updated
								// before showTital, so the title follows the new status; labels
								// come before buttons, and the goods are drawn last.
								if (orderDetails.getOrderDetailModel() != null) {
									order = orderDetails.getOrderDetailModel();
									orderstatus = order.getOrderStatus();
									// 区分界面
									showTital();
									Log.i("onsuccess", "onsuccess");
									showStatusDifferent();
									// 获取当前的订单状态
									orderstatus = order.getOrderStatus();
									// 订单状态
									showHeaderBottom();
									if (order.getGoodsModels() != null) {
										showGoodsInContainer(order
												.getGoodsModels());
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

	/**
	 * 按颜色分组排序尺码
	 */
	public ArrayList<DPGoodsSkuModel> sortSkus(
			ArrayList<DPGoodsSkuModel> skusunsort) {

		// Groups SKUs by color, in the order each color first appears, and keeps the original
		// order within each color. It copies only selectNum, color and size into new models. Input
		// [red S, blue S, red M] gives [red S, red M, blue S]. Red S is first of its color and red
		// M last; blue S is both. An empty list gives an empty list.
		ArrayList<DPGoodsSkuModel> skus = new ArrayList<DPGoodsSkuModel>();
		ArrayList<String> colorsStr = new ArrayList<String>();

		// 是否是第一个出现的颜色对应的尺码
		boolean isFirstColorSize = true;

		for (int i = 0; i < skusunsort.size(); i++) {
			if (!colorsStr.contains(skusunsort.get(i).getSkuColor())) {
				colorsStr.add(skusunsort.get(i).getSkuColor());

			}
		}

		for (int i = 0; i < colorsStr.size(); i++) {
			for (int j = 0; j < skusunsort.size(); j++) {

				if (skusunsort.get(j).getSkuColor().equals(colorsStr.get(i))) {

					isFirstColorSize = true;
					// A SKU is the first of its color only if no earlier SKU in the unsorted list
					// has the same color, which matches its being first within its group.
					for (int k = 0; k < j; k++) {
						if (skusunsort.get(k).getSkuColor()
								.equals(colorsStr.get(i))) {
							isFirstColorSize = false;
							break;
						}
					}

					DPGoodsSkuModel skuModel = new DPGoodsSkuModel();

					skuModel.setSelectNum(skusunsort.get(j).getSelectNum());
					skuModel.setSkuColor(skusunsort.get(j).getSkuColor());
					skuModel.setSkuSize(skusunsort.get(j).getSkuSize());
					skuModel.setSkuIsNeedShowColor(isFirstColorSize);
					skus.add(skuModel);
				}
			}
		}

		// A SKU is flagged as last of its color when the next one has a different color. The final
		// SKU is always flagged.
		for (int i = 1; i < skus.size(); i++) {
			if (!skus.get(i).getSkuColor().equals(skus.get(i - 1).getSkuColor())) {
				skus.get(i - 1).setSkuIsColorLastSize(true);

			}
		}
		if (!skus.isEmpty()) {
			skus.get(skus.size() - 1).setSkuIsColorLastSize(true);
		}

		return skus;
	}

	/**
	 * Message 4660 carries a new SKU list in obj and a goods index in arg1. It replaces that
	 * item's SKUs in the static selectedGoods list, drops the item when the list is empty, and
	 * redraws everything from selectedGoods. Message 74565 prints the current order.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 颜色尺码数据变更
			case 4660:
				colorSizeDataList = (ArrayList<DPGoodsSkuModel>) msg.obj;
				selectedGoods.get(msg.arg1).setSku(colorSizeDataList);
				if (colorSizeDataList.size() == 0) {
					selectedGoods.remove(msg.arg1);
					order_detail_container_ll.removeViewAt(msg.arg1);
				}
				showGoodsInContainer(selectedGoods);
				break;

			// 开始打印订单
			case 74565:
				printOrder(order);
				break;

			default:
				break;
			}
		}

	};

}
