/*
 * Serves a list of order models as withdrawal record rows. getView inflates a row or reuses a
 * recycled one and caches its four text views in a ViewHolder tag. The list comes from the
 * constructor or setmOrderList.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderListModel;

import java.util.ArrayList;

public class DPTurnoverWithdrawRecordAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DPOrderListModel> mOrderList;

	/**
	 * Keeps the caller's list reference; the list is not copied.
	 */
	public DPTurnoverWithdrawRecordAdapter(Context context, ArrayList<DPOrderListModel> orderList) {
		this.mContext= context;
		this.mOrderList = orderList;
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return mOrderList != null && mOrderList.size() > 0 ? mOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives null for a null or empty list; otherwise an out-of-range position throws from
		// ArrayList.get.
		return mOrderList != null && mOrderList.size() > 0 ? mOrderList.get(position) : null;
	}
	public ArrayList<DPOrderListModel> getmOrderList() {
		return mOrderList;
	}

	public void setmOrderList(ArrayList<DPOrderListModel> mOrderList) {
		// Swaps the list reference without calling notifyDataSetChanged, so the caller must
		// trigger the redraw.
		this.mOrderList = mOrderList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; the holder travels with the
		// view as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView= LayoutInflater.from(mContext).
					inflate(R.layout.dpturnover_get_money_record_item_layout, null);
			holder.dpturnover_get_money_record_no_tv = (TextView) convertView.
					findViewById(R.id.dpturnover_get_money_record_no_tv);
			holder.dpturnover_get_money_record_time_tv = (TextView) convertView.
					findViewById(R.id.dpturnover_get_money_record_time_tv);
			holder.dpturnover_get_money_record_income_tv = (TextView) convertView.
					findViewById(R.id.dpturnover_get_money_record_income_tv);
			holder.dpturnover_get_money_record_status_tv= (TextView) convertView.
					findViewById(R.id.dpturnover_get_money_record_status_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * Text view references for one row, filled once when the row is inflated.
	 */
	public class ViewHolder {
		TextView dpturnover_get_money_record_no_tv;
		TextView dpturnover_get_money_record_time_tv;
		TextView dpturnover_get_money_record_income_tv;
		TextView dpturnover_get_money_record_status_tv;
	}
}
