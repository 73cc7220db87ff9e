/*
 * Shows sale tickets as rows, each either a sales order (order type 1) or a receipt (order type
 * 2). Each row has a coloured type badge, the customer name, the time, an arrears figure, an
 * abandoned marker and an amount. The list arrives through the constructor and is swapped by
 * replaceData, which redraws the list. Every money figure is rounded to two decimals and printed
 * as a whole number when the rounded value has no fraction.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSaleTicketListModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class DPSaleTicketListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<DPSaleTicketListModel.SaleTicketItemEntity> saleTicketListData;// 销售单信息

	public DPSaleTicketListAdapter(Context context,
			ArrayList<DPSaleTicketListModel.SaleTicketItemEntity> saleTicketListData) {
		this.context = context;
		this.saleTicketListData = saleTicketListData;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields no rows, so getView, which reads the list without a null check, is
		// not asked for any position.
		return saleTicketListData == null ? 0 : saleTicketListData.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns null only when the list itself is null. An out-of-range index still throws from
		// ArrayList.get.
		return saleTicketListData == null ? null : saleTicketListData.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.sale_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.saleTypeTv = (TextView) view.findViewById(R.id.sale_type_tv);
			viewHolder.saleNameTv = (TextView) view.findViewById(R.id.sale_name_tv);

			viewHolder.saleDateTv = (TextView) view.findViewById(R.id.sale_date_tv);
			viewHolder.oweMoneyLl = (LinearLayout) view.findViewById(R.id.owe_ll);
			viewHolder.oweMoneyTv = (TextView) view.findViewById(R.id.owe_money_tv);
			viewHolder.saleMoneyTv = (TextView) view.findViewById(R.id.sale_money_tv);
			viewHolder.zuofeiIv = (ImageView) view.findViewById(R.id.zuofei_iv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		DPSaleTicketListModel.SaleTicketItemEntity item = saleTicketListData.get(index);
		// 1:销售单;2:收款单
		if (item.getOrderType() == 1) {
			viewHolder.saleTypeTv.setText("销售单");
			viewHolder.saleTypeTv.setBackground(context.getResources().getDrawable(
					R.drawable.shape_round_textview_red));
		} else if (item.getOrderType() == 2) {
			viewHolder.saleTypeTv.setText("收款单");
			viewHolder.saleTypeTv.setBackground(context.getResources().getDrawable(
					R.drawable.shape_round_textview_blue));
		}
		viewHolder.saleNameTv.setText(item.getCustomerName());
		viewHolder.saleDateTv.setText(item.getcTime());
		// Arrears appear only for sales orders with a nonzero amount. INVISIBLE rather than GONE
		// keeps the arrears block's space in the layout.
		if (item.getArrears() != 0.0 && item.getOrderType() == 1) {
			viewHolder.oweMoneyLl.setVisibility(View.VISIBLE);
			// new BigDecimal(double) takes the exact binary value, setScale rounds it HALF_UP to
			// two places, and doubleValue turns it back. For example, 7.125 gives 7.13 and is
			// printed as is, while 8.0 gives the string "8.0" and goes to the whole-number branch.
			if (Double.toString(new BigDecimal(item.getArrears()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())
					.endsWith(".0")
					|| Double.toString(
							new BigDecimal(item.getArrears()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())
							.endsWith(".00")) {
				// The rounded value is whole here, so the int cast drops only the ".0": 8.0 prints
				// as "8".
				int data = (int) new BigDecimal(item.getArrears()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				viewHolder.oweMoneyTv.setText(data + "");
			} else {
				viewHolder.oweMoneyTv.setText(new BigDecimal(item.getArrears()).setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue() + "");
			}
		} else {
			viewHolder.oweMoneyLl.setVisibility(View.INVISIBLE);
		}
		// The abandoned marker shows only when getAbandonedType is 0.
		if (item.getAbandonedType() == 0) {
			viewHolder.zuofeiIv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.zuofeiIv.setVisibility(View.INVISIBLE);
		}
		// Sales orders show getTotalAmount and receipts show getAmountPayable. Locale.US symbols
		// make the separator a dot, so Double.parseDouble can read the text back. The pattern
		// keeps at least one integer digit and exactly two decimals, rounding HALF_EVEN by
		// DecimalFormat's default. For example, 15.0 becomes "15.00", then 15.0, then "15"; 2.5
		// becomes "2.50", then 2.5, printed as "2.5".
		if(item.getOrderType() == 1){
			String testDataStr = "######0.00";
			DecimalFormat df = new DecimalFormat(testDataStr, new DecimalFormatSymbols(Locale.US));
			String num = df.format(item.getTotalAmount());
			double number = Double.parseDouble(num) ;
			if(Double.toString(number).endsWith(".0")||Double.toString(number).endsWith(".00")){
				int data = (int) number ;
				viewHolder.saleMoneyTv.setText(data+"");
			}else{
				viewHolder.saleMoneyTv.setText(number+"");
			}
		}else if(item.getOrderType() == 2){
			String testDataStr = "######0.00";
			DecimalFormat df = new DecimalFormat(testDataStr, new DecimalFormatSymbols(Locale.US));
			String num = df.format(item.getAmountPayable());
			double number = Double.parseDouble(num) ;
			if(Double.toString(number).endsWith(".0")||Double.toString(number).endsWith(".00")){
				int data = (int) number ;
				viewHolder.saleMoneyTv.setText(data+"");
			}else{
				viewHolder.saleMoneyTv.setText(number+"");
			}
		}
		
		
		return view;
	}

	/**
	 * Static nested holder, so it keeps no reference to the adapter; one sits in each inflated
	 * row's tag.
	 */
	static class ViewHolder {
		TextView saleTypeTv;
		TextView saleNameTv;
		TextView saleDateTv;
		LinearLayout oweMoneyLl;
		TextView oweMoneyTv;
		TextView saleMoneyTv;
		ImageView zuofeiIv;
	}
	
	/**
	 * Swaps in the new list by reference and calls notifyDataSetChanged so the list view rebinds
	 * its rows.
	 */
	public void replaceData(ArrayList<DPSaleTicketListModel.SaleTicketItemEntity> orders) {    
		this.saleTicketListData = orders;
		this.notifyDataSetChanged();
	}
}
