/*
 * Lets the user scan for nearby Bluetooth devices, shows each one once as a tappable row, and
 * connects to the tapped printer through WorkService, closing with RESULT_OK when the connect
 * succeeds. onCreate builds the views, registers a broadcast receiver, registers a handler with
 * WorkService and then starts the first scan. The receiver turns discovery broadcasts into rows
 * and switches between the device list and the empty-state panel. A tapped row saves its address
 * in preferences and asks the work thread to connect, and the result comes back as a message to
 * MHandler. If the adapter is off, the scan waits for the STATE_ON broadcast before starting.
 */
package com.dravelia.seller.activity.workbench;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.lvrenyang.myprinter.Global;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.utils.DataUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DPOrderPrintSearchBTActivity extends DPParentActivity implements OnClickListener {
	/**
	 * Set in onCreate; MHandler uses it to set the result and finish, so the most recently created
	 * screen is the one that closes.
	 */
	private static DPOrderPrintSearchBTActivity instance = null;
	/**
	 * Registered with WorkService in onCreate, then removed and nulled in onDestroy, so the same
	 * object that was added is the one taken out.
	 */
	private static Handler mHandler = null;
	private static String TAG = "DPOrderPrintSearchBTActivity";

	private BroadcastReceiver broadcastReceiver = null;
	private IntentFilter intentFilter = null;
	/**
	 * Addresses already shown in the current scan; it keeps each device to one row, and its size
	 * tells the discovery-finished branch whether anything was found.
	 */
	private ArrayList<String> addrs = new ArrayList<String>();
	private TextView findDevicesTv, haveNoDevicesTv, contactServiceTv;

	private LinearLayout linearlayoutdevices, haveNoDeviceLl;
	private ProgressDialog dialog;
	private ProgressBar progressBarSearchStatus;
	private ImageView printIv, contactServiceIv;
	private String currentAddress;
	private TextView devicesTopTv;
	private View deviceLine;
	private ScrollView haveDeviceSl;
	/**
	 * Set by a user-requested rescan; while true, a scan that ends with no devices keeps the list
	 * visible instead of the empty-state panel, and each finished scan that does not show the
	 * panel resets it to false.
	 */
	boolean isClickSearchAgain = false;
	/**
	 * True between a successful enable() request and the STATE_ON broadcast that restarts the
	 * scan.
	 */
	private boolean waitingForEnable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		rightButtonAndRightViewModel(getResources().getString(R.string.order_print_title), R.string.order_detail_rescan,
				false);
		instance = this;
		setContentView(R.layout.activity_searchbt);
		findDevicesTv = (TextView) findViewById(R.id.linearlayoutdevices_top1_tv);
		haveNoDevicesTv = (TextView) findViewById(R.id.linearlayoutdevices_top2_tv);
		progressBarSearchStatus = (ProgressBar) findViewById(R.id.progressBarSearchStatus);
		linearlayoutdevices = (LinearLayout) findViewById(R.id.linearlayoutdevices);
		printIv = (ImageView) findViewById(R.id.print_mechine_iv);
		contactServiceTv = (TextView) findViewById(R.id.contact_service_tv);
		contactServiceIv = (ImageView) findViewById(R.id.contact_service_iv);
		deviceLine = findViewById(R.id.device_line);
		haveDeviceSl = (ScrollView) findViewById(R.id.have_device_sl);
		haveNoDeviceLl = (LinearLayout) findViewById(R.id.have_no_device_ll);

		haveDeviceSl.setVisibility(View.VISIBLE);
		linearlayoutdevices.setVisibility(View.VISIBLE);
		findDevicesTv.setVisibility(View.VISIBLE);
		deviceLine.setVisibility(View.VISIBLE);
		dialog = new ProgressDialog(this);

		findDevicesTv.setOnClickListener(this);
		contactServiceIv.setOnClickListener(this);
		findDevicesTv.setClickable(true);
		rightTextBut.setClickable(true);
		// The receiver is registered before searchBt runs, so the DISCOVERY_STARTED and FOUND
		// broadcasts of the first scan reach it.
		initBroadcast();
		mHandler = new MHandler(this);
		// The handler must be registered before any row is tapped, or the connect result would not
		// reach this screen.
		WorkService.addHandler(mHandler);
		searchBt();
		rightTextBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickSearchAgain = true;
				searchBt();
			}
		});
	}

	/**
	 * Clears the found list and starts a fresh discovery. With no adapter the screen closes, and
	 * with the adapter off it only requests enable and returns, leaving the scan to the STATE_ON
	 * broadcast. If enable() returns false, waitingForEnable stays false and nothing further
	 * happens.
	 */
	private void searchBt() {
		if (addrs != null) {
			addrs.clear();
		}
		haveNoDeviceLl.setVisibility(View.GONE);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (null == adapter) {
			finish();
			return;
		}
		if (!adapter.isEnabled()) {
			if (!adapter.enable())
				return;
			// the scan is started from the receiver once the adapter has been switched on
			waitingForEnable = true;

			Log.v(TAG, "Enable BluetoothAdapter");
			return;
		}
		// A running discovery is cancelled first so startDiscovery begins a new scan, and old rows
		// are removed so the list matches the cleared addrs.
		adapter.cancelDiscovery();
		linearlayoutdevices.removeAllViews();

		adapter.startDiscovery();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayoutdevices_top1_tv:
			haveNoDeviceLl.setVisibility(View.GONE);
			if (addrs != null) {
				addrs.clear();
			}
			isClickSearchAgain = true;
			searchBt();
			break;
		case R.id.contact_service_iv:
			final String inputStr = "5550100199";
			if (inputStr.trim().length() != 0) {
				// ACTION_CALL places the call directly instead of opening the dialer with the
				// number filled in.
				Intent phoneDraveLiaIntent = new Intent("android.intent.action.CALL", Uri
						.parse("tel:" + inputStr));
				startActivity(phoneDraveLiaIntent);
			}
			break;
		case R.id.center_text:
			finish();
			break;
		default:
			break;
		}
	}

	private void initBroadcast() {
		linearlayoutdevices.setVisibility(View.VISIBLE);
		haveNoDeviceLl.setVisibility(View.GONE);
		findDevicesTv.setVisibility(View.VISIBLE);
		deviceLine.setVisibility(View.VISIBLE);
		haveNoDevicesTv.setVisibility(View.GONE);
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only ACTION_FOUND carries EXTRA_DEVICE; for the other actions device is null and
				// is not used.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					haveDeviceSl.setVisibility(View.VISIBLE);
					linearlayoutdevices.setVisibility(View.VISIBLE);
					haveNoDeviceLl.setVisibility(View.GONE);
					findDevicesTv.setVisibility(View.VISIBLE);
					deviceLine.setVisibility(View.VISIBLE);
					haveNoDevicesTv.setVisibility(View.GONE);

					if (null != device) {
						final String address = device.getAddress();
						String name = device.getName();
						// A missing name, or a name equal to the MAC address, is shown as "BT".
						if (null == name) {
							name = "BT";
						} else if (name.equals(address)) {
							name = "BT";
						}
						// linearlayoutdevices
						LinearLayout llCon = new LinearLayout(DPOrderPrintSearchBTActivity.this);
						LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// 10 dp of padding on every side, converted to pixels for the current
						// screen density.
						llCon.setPadding(DPCommonMethod.dip2px(DPOrderPrintSearchBTActivity.this, 10),
								DPCommonMethod.dip2px(DPOrderPrintSearchBTActivity.this, 10), DPCommonMethod
										.dip2px(DPOrderPrintSearchBTActivity.this, 10), DPCommonMethod
										.dip2px(DPOrderPrintSearchBTActivity.this, 10));
						llCon.setLayoutParams(params);
						llCon.setOrientation(LinearLayout.HORIZONTAL);
						// layout //查找到的蓝牙设备名称
						// ll.weight = 1
						LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params1.weight = 1;

						TextView btname = new TextView(context);
						btname.setLayoutParams(params1);
						btname.setText(name + "");
						btname.setTextColor(Color.parseColor("#969696"));
						btname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						btname.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params2.weight = 0;

						TextView btconnect = new TextView(context);
						btconnect.setLayoutParams(params2);
						btconnect.setTextColor(Color.parseColor("#44b035"));
						btconnect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						btconnect.setText("点击连接");
						btconnect.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

						View divideView = new View(DPOrderPrintSearchBTActivity.this);
						LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								DPCommonMethod.dip2px(DPOrderPrintSearchBTActivity.this, 1));
						divideView.setLayoutParams(params3);
						divideView.setBackgroundColor(Color.parseColor("#d0d0d0"));

						llCon.addView(btname);
						llCon.addView(btconnect);

						Log.i("wwwwwwwwwwwwwwwwwwwwwww", "wwwwwwwwwwwwwwwwww");
						// The progress dialog cannot be cancelled by the user; it stays until
						// MHandler receives the connect result or no work thread is found.
						llCon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.setMessage("正在连接打印设备");
								dialog.setIndeterminate(true);
								dialog.setCancelable(false);
								dialog.show();
								currentAddress = address;
								DPLog.e("address", address);
								// The address is stored under "bt_address" followed by the stored
								// "owner" value, so each owner keeps its own printer; owner "a1"
								// gives the key "bt_address" + "a1".
								DPSharedPreferences.getInstance(DPOrderPrintSearchBTActivity.this).putStringValue(
										"bt_address"
												+ DPSharedPreferences
														.getInstance(DPOrderPrintSearchBTActivity.this)
														.getStringDefaultValue("owner"), address);
								// A service start is requested only when no work thread exists
								// yet.
								if ((WorkService.workThread) == null) {
									Intent intent = new Intent(DPOrderPrintSearchBTActivity.this,
											WorkService.class);
									startService(intent);
								}
								// The work thread is created asynchronously; without it no connect is made.
								if (WorkService.workThread == null) {
									dialog.cancel();
									return;
								}
								// The connect result arrives later as a message to the handlers
								// registered with WorkService, mHandler among them.
								WorkService.workThread.connectBt(address);
							}
						});

						View divideView2 = new View(DPOrderPrintSearchBTActivity.this);
						LayoutParams params4 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								DPCommonMethod.dip2px(DPOrderPrintSearchBTActivity.this, 1));
						divideView2.setLayoutParams(params4);
						divideView2.setBackgroundColor(Color.parseColor("#d0d0d0"));
						// Rows are added only for new addresses, so a device reported several
						// times in one scan appears once, followed by a 1 dp divider.
						if (!addrs.contains(address)) {
							addrs.add(address);
							linearlayoutdevices.addView(llCon);
							linearlayoutdevices.addView(divideView);
						}
					}
				} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
					// While discovery runs, the spinner and the list are shown and both no-device
					// views are hidden.
					progressBarSearchStatus.setIndeterminate(true);
					progressBarSearchStatus.setVisibility(View.VISIBLE);
					haveDeviceSl.setVisibility(View.VISIBLE);
					linearlayoutdevices.setVisibility(View.VISIBLE);
					findDevicesTv.setVisibility(View.VISIBLE);
					deviceLine.setVisibility(View.VISIBLE);
					haveNoDevicesTv.setVisibility(View.GONE);
					haveNoDeviceLl.setVisibility(View.GONE);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					if (!BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
						findDevicesTv.setClickable(false);
						rightTextBut.setClickable(false);
					}
					// The spinner stops first, then the panel is chosen. A first scan with 0
					// devices and the flag false shows the empty-state panel. A rescan with 0
					// devices has the flag true, so it keeps the list visible and resets the flag.
					progressBarSearchStatus.setIndeterminate(false);
					progressBarSearchStatus.setVisibility(View.GONE);
					DPLog.i("addressdivice", addrs.size() + "");
					// 如果搜索完成，没有设备，显示主页相应的提示标签
					if (0 == addrs.size() && !isClickSearchAgain) {
						linearlayoutdevices.setVisibility(View.GONE);
						deviceLine.setVisibility(View.GONE);
						haveDeviceSl.setVisibility(View.GONE);
						linearlayoutdevices.setVisibility(View.GONE);
						findDevicesTv.setVisibility(View.GONE);
						haveNoDeviceLl.setVisibility(View.VISIBLE);
						haveNoDevicesTv.setVisibility(View.VISIBLE);
					} else {
						isClickSearchAgain = false;
					}
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// Only STATE_ON after this screen requested enable restarts the scan; other
					// state changes are ignored. The ERROR default keeps a broadcast without the
					// extra from matching.
					if (waitingForEnable
							&& intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
						waitingForEnable = false;
						searchBt();
					}
				}
			}
		};
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * The receiver is unregistered only if it was created, which initBroadcast does during
	 * onCreate.
	 */
	private void uninitBroadcast() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; every other item goes to the parent, whose return value is
		// passed on.
		boolean ret = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The handler is removed so WorkService stops delivering messages here, and then the
		// receiver is unregistered.
		WorkService.delHandler(mHandler);
		mHandler = null;
		uninitBroadcast();
	}

	/**
	 * The activity is held through a WeakReference, so messages still queued do not keep a
	 * destroyed screen in memory.
	 */
	class MHandler extends Handler {
		WeakReference<DPOrderPrintSearchBTActivity> mActivity;

		MHandler(DPOrderPrintSearchBTActivity activity) {
			mActivity = new WeakReference<DPOrderPrintSearchBTActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DPOrderPrintSearchBTActivity theActivity = mActivity.get();

			switch (msg.what) {
			// Code 100005 carries the connect result in arg1. The dialog is closed for any result,
			// and only 1 sets RESULT_OK and closes the screen.
			case 100005:
				int ret = msg.arg1;
				Log.v(TAG, "Connect Result: " + ret);
				theActivity.dialog.cancel();
				if (1 == ret) {// true
					instance.setResult(RESULT_OK);
					instance.finish();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Joins three byte arrays into one buffer. If the work thread is connected, it sends the
		 * buffer with command 100304, with 0 and the buffer length as the two int parameters;
		 * otherwise it shows the not-connected toast.
		 */
		void PrintTest() {
			byte[] buf = DataUtils.byteArraysToBytes(new byte[][] { { 0x1b, 0x40, 0x00 }, // 初始化
					{ 0x1b, 0x21, 0x01 }, // 字符打印方式
					{ 0x0A } });

			if (WorkService.workThread.isConnected()) {
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", buf);
				data.putInt("intpara1", 0);
				data.putInt("intpara2", buf.length);
				WorkService.workThread
						.handleCmd(100304, data);
			} else {
				Toast.makeText(mActivity.get(), Global.toast_notconnect, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
