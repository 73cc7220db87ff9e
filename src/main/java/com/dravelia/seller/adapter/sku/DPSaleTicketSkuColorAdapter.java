/*
 * Binds color models to item views used to pick a color while creating a sale ticket, reusing
 * views through a tagged holder. Each bind first resets the item to the unchecked look with the
 * count hidden. It then applies the checked style and the selected size count from the model.
 */
package com.dravelia.seller.adapter.sku;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.salesku.SkuColorModel;

import java.util.List;

/**
 * @des 开单颜色
 */

public class DPSaleTicketSkuColorAdapter extends BaseAdapter {

	private List<SkuColorModel> data;
	private Context context;
	private LayoutInflater inflater;

	public DPSaleTicketSkuColorAdapter(Context context,
			List<SkuColorModel> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaleTicketColorViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sale_ticket_sku_color,
					null);
			vh = new SaleTicketColorViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (SaleTicketColorViewHolder) convertView.getTag();
		}
		// The reset runs on every bind because a recycled view keeps the previous item's highlight
		// and count; without it stale selections would appear on other colors.
		vh.tvNum.setVisibility(View.GONE);
		vh.tvColor
				.setBackgroundResource(R.drawable.shape_sale_ticket_sku_false_color);
		vh.tvColor.setTextColor(Color.parseColor("#000000"));
		// A null model leaves the item in the reset, unchecked state.
		SkuColorModel model = data.get(position);
		if (model != null) {
			vh.tvColor.setText(model.getColorName());
			if (model.isChecked()) {
				vh.tvColor
						.setBackgroundResource(R.drawable.shape_sale_ticket_color);
				vh.tvColor.setTextColor(Color.parseColor("#ff7612"));
			}
			// The count badge appears for any nonzero size number, for example 3 shows "3", while
			// 0 keeps it hidden.
			if (model.getSizeNum() != 0) {
				vh.tvNum.setVisibility(View.VISIBLE);
				vh.tvNum.setText(model.getSizeNum() + "");
			}
		}
		return convertView;
	}

	/**
	 * Caches the item's child views once per inflated view so recycled views skip the id lookups.
	 */
	class SaleTicketColorViewHolder {

		public RelativeLayout layout;
		public TextView tvColor;
		public TextView tvNum;

		public SaleTicketColorViewHolder(View v) {
			layout = (RelativeLayout) v
					.findViewById(R.id.sale_ticket_sku_color_layout);
			tvColor = (TextView) v.findViewById(R.id.sale_ticket_sku_color_tv);
			tvNum = (TextView) v
					.findViewById(R.id.sale_ticket_sku_color_check_num_tv);
		}
	}
}
