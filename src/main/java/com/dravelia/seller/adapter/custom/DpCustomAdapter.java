/*
 * Binds a list of customer models to list rows, reusing each inflated row through a holder kept in
 * the view's tag. Each row shows a letter header only when the model asks for it, then the
 * customer name and, when enabled, an arrears amount colored by its sign. The list is held by
 * reference, so changes to it show only after the owner tells the adapter the data changed.
 */
package com.dravelia.seller.adapter.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.utils.DPConstants;

import java.util.List;

/**
 * @des 客户的适配器
 */

public class DpCustomAdapter extends BaseAdapter {

	private List<DPCustomerListModel> data;
	private Context context;
	private LayoutInflater inflater;

	public DpCustomAdapter(List<DPCustomerListModel> data, Context context) {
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
		CustomViewHolder vh;
		if (convertView == null) {
			// A holder is built only for a newly inflated row and stored in its tag, so recycled
			// rows skip the id lookups.
			convertView = inflater.inflate(R.layout.item_custom_list, null);
			vh = new CustomViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (CustomViewHolder) convertView.getTag();
		}
		DPCustomerListModel model = data.get(position);
		if (model != null) {
			// Visibility is set in both branches because a recycled row may still carry the
			// previous row's header state.
			if (model.isShow()) {
				vh.tvHeader.setVisibility(View.VISIBLE);
				vh.tvHeader.setText(model.getSortLetters());
			} else {
				vh.tvHeader.setVisibility(View.GONE);
			}
			vh.tvName.setText(model.getCustomerName());
			// d starts at 0, so a null or empty arrears string is shown as zero in the
			// non-negative color.
			double d = 0;
			String assear = model.getArrears();
			if (model.isshowArrear()) {
				vh.arrearLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(assear)) {
					d = Double.parseDouble(assear);
				}
				// Amount and status share one color: a negative value such as "-35.5" gives
				// orange, while "0" or "120" give green.
				if (d < 0) {
					vh.tvAssears.setTextColor(Color.parseColor("#ff7612"));
					vh.tvStatus.setTextColor(Color.parseColor("#ff7612"));
				} else {
					vh.tvAssears.setTextColor(Color.parseColor("#44b035"));
					vh.tvStatus.setTextColor(Color.parseColor("#44b035"));
				}
				vh.tvAssears.setText(DPConstants.doubleTolong(d));
			} else {
				vh.arrearLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views, found once by id, so getView can fill a recycled row without
	 * searching its layout again.
	 */
	class CustomViewHolder {

		public TextView tvHeader;
		public TextView tvName;
		public TextView tvTel;
		public View line1;
		public TextView tvAssears;
		public TextView tvStatus;
		public LinearLayout arrearLayout;

		public CustomViewHolder(View v) {
			tvHeader = (TextView) v.findViewById(R.id.custom_list_pinyin_tv);
			tvName = (TextView) v.findViewById(R.id.custom_list_name_tv);
			tvTel = (TextView) v.findViewById(R.id.custom_list_tel_tv);
			line1 = v.findViewById(R.id.custom_list_line1);
			tvAssears = (TextView) v.findViewById(R.id.custom_list_assears_tv);
			tvStatus = (TextView) v.findViewById(R.id.custom_list_assears1_tv);
			arrearLayout = (LinearLayout) v
					.findViewById(R.id.custom_list_arreas_layout);
		}
	}
}
