/*
 * Shows the verification entries of an order detail, each row with its verification number and
 * amount. Rows are recycled through a ViewHolder stored in the view's tag, and getCount and
 * getItem treat a null list as empty.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DpSaleOrderDetailModel.VerificationEntity;

import java.util.ArrayList;

public class DpVerificationOrderAdapter extends BaseAdapter {

	private ArrayList<VerificationEntity> verificationDataList;
	private LayoutInflater layoutInflater;
	private Context context;

	public DpVerificationOrderAdapter(Context context,
			ArrayList<VerificationEntity> verificationDataList) {
		this.context = context;
		this.verificationDataList = verificationDataList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks getView for a position.
		return verificationDataList != null ? verificationDataList.size() : 0;
	}

	@Override
	public Object getItem(int posiiton) {
		return verificationDataList != null ? verificationDataList.get(posiiton)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.verification_order_item_layout, null);
			holder.orderNoTv = (TextView) convertView
					.findViewById(R.id.order_detail_no_tv);
			holder.orderOweTv = (TextView) convertView
					.findViewById(R.id.order_detail_owe_money_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both values are read from the entry at this position on every bind, so a recycled row
		// always shows its current entry.
		holder.orderNoTv.setText(verificationDataList.get(position)
				.getVerificationNo());
		// The amount is joined with "" so setText gets text, not an int it would treat as a
		// resource id.
		holder.orderOweTv.setText(verificationDataList.get(position)
				.getVerificationAmount() + "");
		return convertView;
	}

	static class ViewHolder {
		TextView orderNoTv;
		TextView orderOweTv;
	}
}
