/*
 * Static helpers that build three CustomDialog popups for the sales-ticket screens and report the
 * user's choice through small callback interfaces. The printer prompt reads a per-owner flag from
 * DPSharedPreferences and either calls back at once or asks first, saving both checkbox states on
 * confirm. The item dialog keeps a live total of quantity times unit price in the static num and
 * price fields, which every open item dialog shares, and checks limits before handing the values
 * back. The edit prompt maps its two buttons to finish() and edit().
 */
package com.dravelia.seller.activity.salesticket.addsku;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.dravelia.seller.DpApplication;
import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.dialog.CustomDialog;

/**
 * 销售小票
 * 
 * @ClassName: DPSpeedSaleTicket
 * 
 */
public class DPSpeedSaleTicket {

	/**
	 * 是否弹出标记
	 */
	private static String printer_status = "_printer_status";
	/**
	 * owner
	 */
	private static String owner;

	/**
	 * Quantity and unit price last parsed by the item dialog's text watchers; being static, they
	 * carry over between dialogs until a watcher overwrites them.
	 */
	private static long num = 0;
	private static double price = 0;

	/**
	 * 打印提示框
	 */
	public static void showPrinterPointDialog(final Context context,
			final PrinterCallBack callBack) {
		// The owner is read on every call and kept in a static field, so the confirm listener
		// builds its preference keys from whatever owner the latest call read.
		owner = DPSharedPreferences.getInstance(context)
				.getStringDefaultValue("owner");
		// When the owner's flag under owner + "_printer_status" is already true, no dialog is
		// shown and printer() runs immediately; otherwise printer() runs only after the user
		// confirms.
		if (DPSharedPreferences.getInstance(context).getBooleanValue(
				owner + printer_status)) {
			if (callBack != null) {
				callBack.printer();
			}
		} else {
			// Multiplying before dividing keeps integer precision, since 35 / 47 alone would be 0;
			// for a 1080-pixel-wide screen, 1080 * 35 = 37800, and 37800 / 47 = 804 pixels.
			int width = context.getResources().getDisplayMetrics().widthPixels * 35 / 47;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomDialog.Builder builder = new CustomDialog.Builder(context,
					params);

			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.item_printer_dialog, null);
			final CheckBox cb1 = (CheckBox) layout
					.findViewById(R.id.sale_ticket_dialog_printer_cb1);
			final CheckBox cb2 = (CheckBox) layout
					.findViewById(R.id.sale_ticket_dialog_printer_cb2);

			// The second checkbox starts from the saved owner + "_printer_due" value, while the
			// first keeps the layout's default state.
			cb2.setChecked(DPSharedPreferences.getInstance(context)
					.getPrinterBooleanValue(
							owner
									+ "_printer_due"));

			builder.setTitle("提示信息");
			builder.setTitleSize(18);
			builder.setContentView(layout);
			// Cancel saves nothing and never calls printer(), so the prompt appears again on the
			// next call.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Checking the first box stores true under the skip key, which makes
							// later calls bypass this dialog.
							DPSharedPreferences.getInstance(context)
									.putBooleanValue(owner + printer_status, cb1.isChecked());
							DPSharedPreferences.getInstance(context)
									.putBooleanValue(
											owner
													+ "_printer_due",
													cb2.isChecked());
							if (callBack != null) {
								callBack.printer();
							}
							dialog.cancel();
						}
					});
			builder.create().show();
		}
	}

	public interface PrinterCallBack {
		void printer();
	}

	/**
	 * 添加销售小票的商品
	 *
	 * @param context
	 * @param goodsName
	 */
	public static void showSaleTicketDialog(final Context context, final String goodsId, final String goodsName,
									 final String goodsNum, String goodsPrice, final SaleTicketCallBack callBack) {
		// Without a context, goods id, goods name and callback, the method silently shows
		// nothing.
		if (context != null && !TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(goodsName) && callBack != null) {
			int width = context.getResources().getDisplayMetrics().widthPixels * 35 / 47;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomDialog.Builder builder = new CustomDialog.Builder(context, params);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.item_sale_ticket_speed_dialog, null);

			final EditText etNum = (EditText) layout.findViewById(R.id.sale_ticket_speed_num_et);
			final EditText etPrice = (EditText) layout.findViewById(R.id.sale_ticket_speed_price_et);
			final TextView tvTotla = (TextView) layout.findViewById(R.id.sale_ticket_speed_price_totoal_tv);

			// Both watchers reparse both fields on every change, so the total stays current
			// whichever field is edited. On any parse failure this watcher sets num to 0, leaving
			// price at whatever value it had reached.
			etNum.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try{
						String nStr = etNum.getText().toString().trim();
						String pStr = etPrice.getText().toString().trim();
						if (TextUtils.isEmpty(nStr)){
							num = 0;
						}else{
							num = Long.parseLong(nStr);
						}
						if (TextUtils.isEmpty(pStr)){
							price = 0;
						}else{
							price = Double.parseDouble(pStr);
						}
					}catch (Exception e){
						e.printStackTrace();
						num = 0;
					}

					// Keeps the cursor at the end of the trimmed text after each change.
					etNum.setSelection(etNum.getText().toString().trim().length());
					// Total is num times price in decimal, shown without exponent, e.g. 3 and 12.5 give
					// "37.5", and 3 and 10 give "30.0".
					tvTotla.setText(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)).toPlainString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Same as the quantity watcher, except that a parse failure resets price to 0 instead
			// of num.
			etPrice.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try{
						String nStr = etNum.getText().toString().trim();
						String pStr = etPrice.getText().toString().trim();
						if (TextUtils.isEmpty(nStr)){
							num = 0;
						}else{
							num = Long.parseLong(nStr);
						}
						if (TextUtils.isEmpty(pStr)){
							price = 0;
						}else{
							price = Double.parseDouble(pStr);
						}
					}catch (Exception e){
						e.printStackTrace();
						price = 0;
					}
					etPrice.setSelection(etPrice.getText().toString().trim().length());
					tvTotla.setText(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)).toPlainString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			builder.setTitle(goodsName);
			builder.setTitleSize(15);
			builder.setNegativeButton("取消",	new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is dismissed before the checks, so a value over a limit
							// shows a toast with the dialog already closed and no callback; an
							// unparsable field returns silently.
							dialog.dismiss();

							// An empty quantity is sent as "0". It is compared as a double, so
							// "10000" exceeds 9999 and is rejected while "9999" passes.
							String goodsNum = etNum.getText().toString().trim();
							if(TextUtils.isEmpty(goodsNum)){
								goodsNum = "0";
							}
							double numValue;
							try {
								numValue = Double.parseDouble(goodsNum);
							} catch (NumberFormatException e) {
								return;
							}
							if(numValue > 9999){
								DPUIUtils.getInstance().showToast(DpApplication.getInstance().getApplicationContext(), "商品数量最大9999");
							}else {
								// The price is checked the same way against 999999; the callback
								// then gets the trimmed field texts, not the parsed numbers, plus
								// the total currently shown.
								String goodsPrice = etPrice.getText().toString().trim();
								if(TextUtils.isEmpty(goodsPrice)){
									goodsPrice = "0";
								}
								double priceValue;
								try {
									priceValue = Double.parseDouble(goodsPrice);
								} catch (NumberFormatException e) {
									return;
								}
								if(priceValue > 999999){
									DPUIUtils.getInstance().showToast(DpApplication.getInstance().getApplicationContext(), "商品价格最大999999");
								}else {
									callBack.backSaleTicketData(goodsId, goodsName, goodsNum, goodsPrice, tvTotla.getText().toString().trim());
								}
							}
						}
					});
			builder.setTitle(goodsName);
			builder.setTitleSize(16);

			// Filling the fields fires the watchers in order: the quantity pass sees an empty
			// price and computes with price 0, then setting the price recomputes the real total. A
			// price given as the text "null" is treated like an empty one.
			etNum.setText(goodsNum);
			if(!TextUtils.isEmpty(goodsPrice) && !TextUtils.equals("null",goodsPrice)){
				etPrice.setText(goodsPrice);
			}else{
				etPrice.setText("");
			}
			builder.setContentView(layout);
			builder.create().show();
		}
	}

	/**
	 * Receives the item dialog's values as strings once both limit checks pass.
	 */
	public interface SaleTicketCallBack {
		// 回调
		void backSaleTicketData(String goodsId, String goodsName, String goodsNum, String goodsPrice, String totalPrice);
	}

	/**
	 * Asks whether to abandon the current edit: the negative button dismisses and calls finish(),
	 * the positive one dismisses and calls edit(); with a null callback either button only closes
	 * the dialog.
	 */
	public static void showEditDialog(Context context, final CustomCallBack callBack) {
		int width = context.getResources().getDisplayMetrics().widthPixels * 35 / 47;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		CustomDialog.Builder builder = new CustomDialog.Builder(context, params);

		builder.setTitle("提示");
		builder.setTitleSize(18);
		builder.setMessage("您是否放弃本次编辑？");
		builder.setMessageSize(15);
		builder.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(null != callBack){
					callBack.finish();
				}
			}
		});
		builder.setPositiveButton("编辑", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(null != callBack){
					callBack.edit();
				}
			}
		});
		builder.create().show();
	}

	public interface CustomCallBack {
		void finish();

		void edit();
	}
}
