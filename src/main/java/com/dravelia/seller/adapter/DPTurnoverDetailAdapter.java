/*
 * Shows turnover detail rows with the order number, sale date and a black income line. Only when
 * the flag passed to the constructor equals "dravelia" does a row also show a settled-state
 * column, colored by the model's fixed value. Rows are recycled through a ViewHolder stored as the
 * view tag.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPTurnoverDetailModel;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPTurnoverDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Scratch field that getView overwrites with the row being bound.
	 */
	private DPTurnoverDetailModel model;
	private ArrayList<DPTurnoverDetailModel> turnoverDetailModels;
	/**
	 * Compared with "dravelia" on every bind, so it must be non-null before rows are drawn.
	 */
	private String flag;

	public ArrayList<DPTurnoverDetailModel> getTurnoverDetailModels() {
		return turnoverDetailModels;
	}

	public void setTurnoverDetailModels(
			ArrayList<DPTurnoverDetailModel> turnoverDetailModels) {
		// Replaces the list reference without copying it and without calling notifyDataSetChanged,
		// so the caller must refresh the view.
		this.turnoverDetailModels = turnoverDetailModels;
	}

	public DPTurnoverDetailAdapter(Context context,
			ArrayList<DPTurnoverDetailModel> turnoverDetailModels, String flag) {
		super();
		this.context = context;
		this.turnoverDetailModels = turnoverDetailModels;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return turnoverDetailModels != null && turnoverDetailModels.size() > 0 ? turnoverDetailModels
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives null for a null or empty list; otherwise an out-of-range position throws from
		// ArrayList.get.
		return turnoverDetailModels != null && turnoverDetailModels.size() > 0 ? turnoverDetailModels
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dpturnover_detail_adapter, null);
			holder = new ViewHolder();
			holder.dpturnover_detail_orderno_tv = (TextView) convertView
					.findViewById(R.id.dpturnover_detail_orderno_tv);
			holder.dpturnover_detail_saletime_tv = (TextView) convertView
					.findViewById(R.id.dpturnover_detail_saletime_tv);
			holder.dpturnover_detail_income_tv = (TextView) convertView
					.findViewById(R.id.dpturnover_detail_income_tv);
			holder.dpturnover_detail_isfixed_tv = (TextView) convertView
					.findViewById(R.id.dpturnover_detail_isfixed_tv);
			holder.dpturnover_detail_isfixed_tv_name=(TextView)convertView
					.findViewById(R.id.dpturnover_detail_isfixed_tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (turnoverDetailModels != null) {
			// A null entry skips all binding, so a recycled row keeps the text it had before.
			model = turnoverDetailModels.get(position);
			
			if (model != null) {
				holder.dpturnover_detail_orderno_tv
						.setText(DPResourceUtil.getString(context, R.string.order_item_name)
								+ model.getOrderNo());
				holder.dpturnover_detail_saletime_tv.setText(model.getSaleDate());
				// The income line is the label plus the value formatted by getDeciDouble, colored
				// black across its whole length.
				String valueText = DPResourceUtil.getString(context, R.string.order_good_money)+DPResourceUtil.getDeciDouble(model.getIncome());
				SpannableStringBuilder spanString = new SpannableStringBuilder(valueText);
				spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, valueText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.dpturnover_detail_income_tv.setText(spanString);
				// Only the "dravelia" flag shows the fixed column.
				if(flag.equals("dravelia")){
					holder.dpturnover_detail_isfixed_tv_name.setVisibility(View.VISIBLE);
					holder.dpturnover_detail_isfixed_tv.setVisibility(View.VISIBLE);
					// "c" shows the true string in green and "n" shows the false string in black;
					// any other value leaves the previous text in place.
					if(model.getFixed().equals("c")){
					String value=DPResourceUtil.getString(context, R.string.dpturnover_detail_fixed_true);
					SpannableStringBuilder spanStr = new SpannableStringBuilder(value); 
					spanStr.setSpan(new ForegroundColorSpan(Color.GREEN), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.dpturnover_detail_isfixed_tv.setText(spanStr);
							}else if(model.getFixed().equals("n")){
								String value=DPResourceUtil.getString(context, R.string.dpturnover_detail_fixed_false);
								SpannableStringBuilder spanStr = new SpannableStringBuilder(value); 
								spanStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.dpturnover_detail_isfixed_tv.setText(spanStr);
								
							}
				}else{
					// INVISIBLE rather than GONE keeps the column's space, so the layout of the
					// row does not shift.
					holder.dpturnover_detail_isfixed_tv_name.setVisibility(View.INVISIBLE);
					holder.dpturnover_detail_isfixed_tv.setVisibility(View.INVISIBLE);
				}

			}
		}

		return convertView;
	}

	/**
	 * Caches the five text views of one inflated row; it is stored as the row's tag.
	 */
	class ViewHolder {
		private TextView dpturnover_detail_orderno_tv;
		private TextView dpturnover_detail_saletime_tv;
		private TextView dpturnover_detail_income_tv;
		private TextView dpturnover_detail_isfixed_tv;
		private TextView dpturnover_detail_isfixed_tv_name;

	}

}
