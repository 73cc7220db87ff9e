/*
 * Screen that prints an order as a receipt on a Bluetooth printer. onCreate reads the order and a
 * connection hint from the intent and the shop address from preferences, then initUI fills the
 * per-goods quantity map and the overall total and points the main button either at the device
 * search screen or at printing. printOrder(DPOrderDetailModel) builds GBK text mixed with tab and
 * line-break bytes, joins them into one buffer with DataUtils, and hands it to the shared
 * WorkService.workThread. An OK result from the search screen switches the UI to the connected
 * state. The map and total must be filled by initUI before printing, since the receipt reads them.
 */
package com.dravelia.seller.activity.workbench;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.utils.DataUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 打印小票
 */
public class DPOrderPrintActivity extends DPParentActivity {
	private TextView operateTv, descTv;// 连接打印机
	private ImageView descIv;// 描述图片
	private ProgressDialog dialog;// 进度条
	private String localAddress;// 本地存储的蓝牙地址
	/**
	 * Sum of selectNum over every SKU of every goods, printed on the receipt's total line; stays 0
	 * when no order arrived.
	 */
	private int goodsTotalCount;
	/**
	 * Maps each goods number to the summed selected quantity of its SKUs, kept as a string for
	 * printing in the goods header rows.
	 */
	private Map<String, String> goodsNoSkuSelectNumMap;
	/**
	 * Set from the intent extra, and set to true in initUI when a saved printer address exists.
	 */
	private boolean isConnecteBT;
	/**
	 * Order passed in by the caller; null means the print action shows a "not loaded yet" toast
	 * instead of printing.
	 */
	private DPOrderDetailModel orderModel;
	private String shopAddress;
	/**
	 * Shop address as printed in the footer, with a leading "微批" prefix stripped.
	 */
	private String shopAddress2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle("订单打印");
		}
		setContentView(R.layout.order_print);
		// Both extras are optional; a missing order leaves orderModel null, and initUI and
		// printOrder check for that.
		isConnecteBT = getIntent().getBooleanExtra("isConnected", false);
		orderModel = getIntent().getParcelableExtra("orderDetail");
		goodsNoSkuSelectNumMap = new HashMap<String, String>();
		// shopAddress is taken from the saved seller address only when the joined address and
		// login name text is not empty; otherwise it stays null.
		if (DPSharedPreferences.getInstance(this).getStringDefaultValue("user_seller_address")
				+ DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name") != null
				&& !"".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("user_seller_address")
						+ DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"))) {
			shopAddress = DPSharedPreferences.getInstance(this).getStringDefaultValue("user_seller_address");
		}
		if (shopAddress != null && shopAddress.startsWith("微批")) {
			// substring(3) drops three characters, the two-character prefix plus the one after it,
			// e.g. "微批-北京" becomes "北京".
			shopAddress2 = shopAddress.substring(3);
		} else {
			shopAddress2 = shopAddress;
		}
		initUI();
	}

	/**
	 * Binds the views, precomputes quantities, then picks one of two UI states from the live
	 * connection of the shared work thread, not from the isConnecteBT flag.
	 */
	private void initUI() {
		operateTv = (TextView) findViewById(R.id.operate_tv);
		descIv = (ImageView) findViewById(R.id.desc_pic);// 描述图片
		descTv = (TextView) findViewById(R.id.desc_tv);// 描述文字
		if (orderModel != null) {
			// The per-goods map must be filled before printing, because
			// showPrintTicketCountPriceColorAndSize looks quantities up in it by goods number.
			getGoodsCount(orderModel.getGoodsModels());
			goodsTotalCount = getGoodsTotalCount(orderModel.getGoodsModels());
		}
		// 本地存储的蓝牙地址
		localAddress = DPSharedPreferences.getInstance(this).getStringDefaultValue(
				"bt_address" + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
		if (localAddress != null && localAddress.length() > 0) {
			isConnecteBT = true;
		}
		// 当前的蓝牙连接状态
		if (WorkService.workThread.isConnected()) {
			// Connected state: the right button becomes a disconnect action and the main button
			// prints.
			rightButtonAndRightViewModel(getResources().getString(R.string.order_print_title),
					R.string.order_print_disconnet, false);
			operateTv.setText("立即打印");
			descTv.setText("已经链接您的蓝牙打印机");
			descIv.setImageResource(R.drawable.print_icon);
			rightTextBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disconnecting resets the text and icon and rebinds the main button to the
					// search screen, so a later tap cannot try to print without a printer.
					WorkService.workThread.disconnectBt();
					rightTextBut.setText("");
					descTv.setText("请先连接到您的蓝牙打印设备");
					operateTv.setText("扫描打印设备");
					descIv.setImageResource(R.drawable.bluetooth_icon);
					operateTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DPOrderPrintActivity.this, DPOrderPrintSearchBTActivity.class);
							startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
						}
					});
				}
			});
			operateTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					printOrder(orderModel);
				}
			});
		} else {
			// Not connected: the main button opens the search screen, whose result is handled in
			// onActivityResult.
			operateTv.setText("扫描打印设备");
			descTv.setText("请先连接到您的蓝牙打印设备");
			descIv.setImageResource(R.drawable.bluetooth_icon);
			operateTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DPOrderPrintActivity.this, DPOrderPrintSearchBTActivity.class);
					startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
				}
			});
		}
	}

	/**
	 * Nested sum over goods and their SKUs, e.g. goods A with SKUs selecting 2 and 3 plus goods B
	 * with one SKU selecting 1 gives 6.
	 */
	private int getGoodsTotalCount(ArrayList<DPGoodsModel> goodsModels) {
		int goodsTotalCount = 0;
		for (int i = 0; i < goodsModels.size(); i++) {
			for (int j = 0; j < goodsModels.get(i).getSku().size(); j++) {
				goodsTotalCount += goodsModels.get(i).getSku().get(j).getSelectNum();
			}
		}
		return goodsTotalCount;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The action bar home arrow closes the screen; other items go to the parent class.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed searches leave the screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The search screen reported success, so the UI is set to the same connected state
			// that initUI uses, with disconnect and print handlers.
			case DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE:
				operateTv.setText("立即打印");
				descTv.setText("已经链接您的蓝牙打印机");
				descIv.setImageResource(R.drawable.print_icon);
				rightButtonAndRightViewModel(getResources().getString(R.string.order_print_title),
						R.string.order_print_disconnet, false);
				rightTextBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkService.workThread.disconnectBt();
						rightTextBut.setText("");
						descTv.setText("请先连接到您的蓝牙打印设备");
						operateTv.setText("扫描打印设备");
						descIv.setImageResource(R.drawable.bluetooth_icon);
						operateTv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(DPOrderPrintActivity.this,
										DPOrderPrintSearchBTActivity.class);
								startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
							}
						});
					}
				});
				operateTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						printOrder(orderModel);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	// 左上角按钮
	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		finish();
	}

	/**
	 * Prints a fixed sample receipt with the same layout as a real order, which makes it possible
	 * to check alignment without order data.
	 */
	private void printOrder() {
		// 格式控制符
		byte[] setHT = new byte[] { 0x1B, 0x44, (byte) 0x16, (byte) 0x1e, 0x00 };// 设置水平制表符的位置
		byte[] HT = new byte[] { 0x09 };// 发送水平制表符
		// CR followed by LF ends each printed line.
		byte[] LF = new byte[] { 13, 10 };
		byte[][] allbuf = null;

		try {
			// HT jumps to the next tab stop set by setHT, which lines up the style, quantity and
			// price columns.
			allbuf = new byte[][] { 
					setHT,
					"示例店铺销售订单".getBytes("gbk"), LF, LF,
					"订单号：1123123412341234123412341234".getBytes("gbk"), LF,
					"销售人员：示例导购（10000000000）".getBytes("gbk"), LF,
					"客户：示例客户".getBytes("gbk"), LF,
					"联系电话：10000000000".getBytes("gbk"), LF,
					"__________________________________________".getBytes("gbk"), LF, LF,
					"款号".getBytes("gbk"), HT, "数量".getBytes("gbk"), HT, "价格".getBytes("gbk"), LF, LF,
					"1234123413246adfsdfF".getBytes("gbk"), HT, "1000000".getBytes("gbk"), HT, "10000000.00".getBytes("gbk"), LF,
					"adsfasdfasd234asdff".getBytes("gbk"), HT, "6000".getBytes("gbk"), HT, "9900000.00".getBytes("gbk"), LF,
					"adsfassdff".getBytes("gbk"), HT, "40000".getBytes("gbk"), HT, "900.00".getBytes("gbk"), LF,
					"__________________________________________".getBytes("gbk"), LF, LF,
					"合计：".getBytes("gbk"), LF,
					"数量：116000".getBytes("gbk"), HT, "金额：9900000.00".getBytes("gbk"), LF,
					"__________________________________________".getBytes("gbk"), LF, LF,
					"微批提供支持".getBytes("gbk"), HT, "2015-12-23 08:09".getBytes("gbk"), LF, LF, LF };
		} catch (Exception e) {
			e.printStackTrace();
			DPLog.d("Print", e.toString());
		}

		// All pieces are joined into one buffer so the receipt is sent in a single command.
		byte[] buf = DataUtils.byteArraysToBytes(allbuf);
		if (WorkService.workThread.isConnected()) {
			Bundle data = new Bundle();
			data.putByteArray("bytespara1", buf);
			data.putInt("intpara1", 0);
			data.putInt("intpara2", buf.length);
			// The buffer is passed with offset 0 and its full length under the keys the work
			// thread reads.
			WorkService.workThread.handleCmd(100304, data);
		} else {
			// When the printer is gone, the screen falls back to the search state instead of
			// printing.
			operateTv.setText("搜索打印设备");
			descTv.setText("请先连接到您的蓝牙打印设备");
			descIv.setImageResource(R.drawable.bluetooth_icon);
			operateTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DPOrderPrintActivity.this, DPOrderPrintSearchBTActivity.class);
					startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
				}
			});
		}
	}

	// 订单小票
	private void printOrder(DPOrderDetailModel orderModel) {
		// The order may not be loaded yet; the user is told to retry and nothing is sent.
		if (orderModel == null) {
			DPUIUtils.getInstance().showToast(this, "订单信息还未加载完成，请稍后重试");
		} else {
			// The salesperson text is the mobile followed by the name in parentheses; either part
			// is left out when empty, and the salesperson line is printed only when the result is
			// not empty.
			StringBuilder saler = new StringBuilder();
			if (orderModel.getShoppingGuideMobile() != null && !"".equals(orderModel.getShoppingGuideMobile())) {
				saler.append(orderModel.getShoppingGuideMobile());
			}

			if (orderModel.getShoppingGuideName() != null && !"".equals(orderModel.getShoppingGuideName()))
				saler.append("(" + orderModel.getShoppingGuideName() + ")");
			// 格式控制符
			byte[] setHT = new byte[] { 0x1B, 0x44, (byte) 0x16, (byte) 0x1e, 0x00 };// 设置水平制表符的位置
			byte[] HT = new byte[] { 0x09 };// 发送水平制表符
			byte[] LF = new byte[] { 13, 10 };
			byte[][] allbuf = null;

			// Goods rows are built before the main array so they can be inserted as one element
			// between the column headings and the closing divider.
			byte[] countPriceColorAndSize = showPrintTicketCountPriceColorAndSize(orderModel.getGoodsModels(), HT, LF);
			try {
				// The two layouts differ: this one has the salesperson line and a blank line after
				// the first divider, while the other pads after the amount with getSpace.
				if (!saler.toString().equals("")) {
					allbuf = new byte[][] {
							setHT,// 设置横向跳转值，后面的值必须比上一个大，否则按打印机出来结果打印
							(DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"shopName_"
											+ DPSharedPreferences.getInstance(this)
													.getStringDefaultValue("owner")) + "销售订单")
									.getBytes("gbk"),
							LF, LF, ("订单号：" + orderModel.getOrderNo()).getBytes("gbk"), LF,
							("订单时间：" + orderModel.getCreatTime()).getBytes("gbk"), LF,
							("销售人员：" + saler.toString()).getBytes("gbk"), LF,
							("客户：" + orderModel.getReceiverName()).getBytes("gbk"), LF,
							("联系电话：" + orderModel.getReceiverTel()).getBytes("gbk"), LF,
							"__________________________________________".getBytes("gbk"), LF, LF, "款号".getBytes("gbk"), HT,
							"数量".getBytes("gbk"), HT, "单价".getBytes("gbk"), LF, countPriceColorAndSize,
							"__________________________________________".getBytes("gbk"), LF, "合计：".getBytes("gbk"), LF,
							("数量：" + goodsTotalCount).getBytes("gbk"), HT,
							("金额：" + String.format("%.2f", Double.valueOf(orderModel.getTotalPrice()))).getBytes("gbk"), LF,
							"__________________________________________".getBytes("gbk"), LF,
							("店铺地址:" + shopAddress2).getBytes("gbk"), LF, LF, "微批提供支持".getBytes("gbk"), HT,
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).getBytes("gbk"), LF, LF, LF };
				} else {
					allbuf = new byte[][] {
							setHT,
							(DPSharedPreferences.getInstance(this).getStringDefaultValue(
									"shopName_"
											+ DPSharedPreferences.getInstance(this)
													.getStringDefaultValue("owner")) + "销售订单")
									.getBytes("gbk"),
							LF, LF, ("订单号：" + orderModel.getOrderNo()).getBytes("gbk"), LF,
							("订单时间：" + orderModel.getCreatTime()).getBytes("gbk"), LF,
							("客户：" + orderModel.getReceiverName()).getBytes("gbk"), LF,
							("联系电话：" + orderModel.getReceiverTel()).getBytes("gbk"), LF,
							"__________________________________________".getBytes("gbk"), LF, "款号".getBytes("gbk"), HT,
							"数量".getBytes("gbk"), HT, "单价".getBytes("gbk"), LF, countPriceColorAndSize,
							"__________________________________________".getBytes("gbk"), LF, "合计：".getBytes("gbk"), LF,
							("数量：" + goodsTotalCount).getBytes("gbk"), HT,
							("金额：" + String.format("%.2f", Double.valueOf(orderModel.getTotalPrice()))).getBytes("gbk"), getSpace(LF),
							"__________________________________________".getBytes("gbk"), LF,
							("店铺地址:" + shopAddress2).getBytes("gbk"), LF, LF, "微批提供支持".getBytes("gbk"), HT,
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).getBytes("gbk"), LF, LF, LF };
				}
			} catch (Exception e) {
				// Encoding errors are only logged, and allbuf keeps whatever value it had before.
				DPLog.d("Print", e.toString());
			}

			byte[] buf = DataUtils.byteArraysToBytes(allbuf);
			// 已连接则直接发送打印数据
			if (WorkService.workThread.isConnected()) { 
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", buf);
				data.putInt("intpara1", 0);
				data.putInt("intpara2", buf.length);
				WorkService.workThread.handleCmd(100304, data);
			} else {
				// With no live connection, the saved per-owner address is used to reconnect; if
				// none is saved, nothing is printed and no message is shown.
				String localAddress = DPSharedPreferences.getInstance(this).getStringDefaultValue(
						"bt_address"
								+ DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
				if (localAddress != null && localAddress.length() > 0) {
					// The dialog is created once and reused on later print attempts.
					if (dialog == null) {
						dialog = new ProgressDialog(this);
					}
					dialog.setMessage("正在连接打印设备,连接成功后自动开始打印");
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
					dialog.show();
					// After connectBt, printOrder is called again so that the ticket goes out
					// through the connected branch if the link is up by then.
					WorkService.workThread.connectBt(localAddress,this);
					printOrder(orderModel);
					// The dialog is dismissed once the nested print call returns.
					dialog.dismiss();
					Log.i("test", "testtsetettest");
				}
			}
		}
	}

	/**
	 * Returns one LF per missing SKU row up to six, e.g. 2 goods with 1 and 2 SKUs gives 3 rows
	 * and so three CR LF pairs (6 bytes); with six or more SKUs, a single LF is returned
	 * unchanged.
	 */
	private byte[] getSpace(byte[] LF) {
		int skuCount = 0;
		for (int i = 0; i < orderModel.getGoodsModels().size(); i++) {
			for (int j = 0; j < orderModel.getGoodsModels().get(i).getSku().size(); j++) {
				skuCount++;
			}
		}
		if (skuCount < 6) {
			byte[][] tempByte = new byte[6 - skuCount][];
			for (int i = 0; i < tempByte.length; i++) {
				tempByte[i] = LF;
			}
			LF = DataUtils.byteArraysToBytes(tempByte);
		}
		return LF;
	}

	/**
	 * Sums each goods' SKU selectNum into the map keyed by goods number, e.g. SKUs of 2 and 3
	 * store "5"; a repeated goods number overwrites the earlier entry.
	 */
	private void getGoodsCount(ArrayList<DPGoodsModel> goodsModelList) {
		for (int i = 0; i < goodsModelList.size(); i++) {
			int goodsCount = 0;
			DPGoodsModel dpGoodsModel = goodsModelList.get(i);
			String goodNo = dpGoodsModel.getGoodNo();
			ArrayList<DPGoodsSkuModel> sku = dpGoodsModel.getSku();
			for (DPGoodsSkuModel dpGoodsSkuModel : sku) {
				goodsCount = goodsCount + dpGoodsSkuModel.getSelectNum();
			}
			goodsNoSkuSelectNumMap.put(goodNo + "", goodsCount + "");
		}
		DPLog.i("test", "itemMap" + goodsNoSkuSelectNumMap.toString());
	}

	/**
	 * Builds the goods table: for each goods, one header row (number, summed quantity, unit
	 * price), then one row per SKU as colour, size, "x" and quantity.
	 */
	private byte[] showPrintTicketCountPriceColorAndSize(ArrayList<DPGoodsModel> goodsModelList, byte[] HT, byte[] LF) {
		int len = 0;
		for (int i = 0; i < goodsModelList.size(); i++) {
			for (int j = 0; j < goodsModelList.get(i).getSku().size(); j++) {
				len++;
			}
		}
		// One extra slot per goods holds its header row, e.g. goods with 2 and 1 SKUs need 3 + 2 =
		// 5 rows.
		len += goodsModelList.size();
		int count = 0;
		byte[][] countPriceColorAndSizeByte = new byte[len][];
		for (int i = 0; i < goodsModelList.size(); i++) {
			for (int j = 0; j < goodsModelList.get(i).getSku().size(); j++) {
				// The header is written only before the first SKU, so each goods gets one header
				// row followed by its SKU rows in order.
				if (j == 0) {
					try {
						byte[][] countPriceByte = {
								goodsModelList.get(i).getGoodNo().getBytes("GBK"),
								HT,
								(goodsNoSkuSelectNumMap.get(goodsModelList.get(i).getGoodNo()) + "").getBytes("GBK"),
								HT, String.format("%.2f", Double.valueOf(goodsModelList.get(i).getPrice())).getBytes("GBK"), LF };
						countPriceColorAndSizeByte[count] = DataUtils.byteArraysToBytes(countPriceByte);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// count is the next free row and advances after every row written, keeping
					// rows in print order.
					count++;
				}
				try {
					// Fixed runs of spaces separate colour, size and quantity inside a row instead
					// of tab stops, so SKU rows are indented text rather than columns.
					byte[][] colorSizeByte = {
							goodsModelList.get(i).getSku().get(j).getSkuColor().getBytes("GBK"),
							"     ".getBytes(),
							goodsModelList.get(i).getSku().get(j).getSkuSize().getBytes("GBK"),
							"   ".getBytes(), "x".getBytes("GBK"), "   ".getBytes(),
							(goodsModelList.get(i).getSku().get(j).getSelectNum() + "").getBytes("GBK"), LF };
					countPriceColorAndSizeByte[count] = DataUtils.byteArraysToBytes(colorSizeByte);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				count++;
			}
		}
		// The rows are joined into one array that printOrder inserts into the receipt as a single
		// element.
		return DataUtils.byteArraysToBytes(countPriceColorAndSizeByte);
	}
}
