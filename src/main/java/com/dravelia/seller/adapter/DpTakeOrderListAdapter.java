/*
 * Lists saved pending orders with customer name, date and time, and lets the user delete one
 * through a delete label on each row. A tap opens a confirmation dialog; on the positive button
 * the order is removed from the FinalDb table for the logged-in user, then from the in-memory
 * list, and the list is redrawn. updataDataList swaps in a list from the caller and redraws.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPTakeOrderModel;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂单列表Adatper;
 *
 */
public class DpTakeOrderListAdapter extends BaseAdapter {

	private ArrayList<DPTakeOrderModel> takeOrderListData;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Supplied by the caller and used here only to delete confirmed orders.
	 */
	private FinalDb finalDb;

	public DpTakeOrderListAdapter(ArrayList<DPTakeOrderModel> takeOrderListData,
			Context context, FinalDb finalDb) {
		super();
		this.takeOrderListData = takeOrderListData;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.finalDb = finalDb;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows until updataDataList supplies one.
		return (takeOrderListData == null) ? 0 : takeOrderListData.size();
	}

	@Override
	public Object getItem(int position) {
		return (takeOrderListData == null) ? null : takeOrderListData
				.get(position);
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
					R.layout.take_order_item_layout, null);
			holder.orderCustomerNameTv = (TextView) convertView
					.findViewById(R.id.order_customer_name_tv);
			holder.orderDateTv = (TextView) convertView
					.findViewById(R.id.order_date_tv);
			holder.orderDeleteTv = (TextView) convertView
					.findViewById(R.id.delete_take_order_item_tv);
			holder.orderTimeTv = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DPTakeOrderModel dpTakeOrderModel = takeOrderListData
				.get(position);
		holder.orderCustomerNameTv.setText(dpTakeOrderModel.getCustomerName());
		holder.orderDateTv.setText(dpTakeOrderModel.getOrderDate());
		holder.orderTimeTv.setText(dpTakeOrderModel.getOrderTime());
		// The listener is set again on every bind because rows are recycled; it captures this
		// position's model, so a reused row deletes the order it currently shows.
		holder.orderDeleteTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DPUIUtils.getInstance().showSwitchUserDialog(context,
						"确定删除挂单？", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// -1 is DialogInterface.BUTTON_POSITIVE; any other button only
								// closes the dialog.
								if (which == -1) {
									// The table name is "takeorder" followed by the stored
									// login_name, so each login keeps its own pending orders; the
									// row is matched by orderId.
									finalDb.deleteBySqlWhere(
											DPTakeOrderModel.class,
											"takeorder"
													+ DPSharedPreferences
															.getInstance(
																	context)
															.getStringDefaultValue(
																	"login_name"),
											"orderId = '"
													+ dpTakeOrderModel
															.getOrderId() + "'");
									// Removing from the backing list after the database keeps both
									// in step, and notifyDataSetChanged then drops the row from
									// the screen.
									takeOrderListData.remove(dpTakeOrderModel);
									notifyDataSetChanged();
								}
								// Runs for every button, so the dialog closes whether or not the
								// order was deleted.
								DPUIUtils.getInstance().cancelDiaolog();
							}
						});
			}
		});
		return convertView;
	}

	/**
	 * 更新界面数据;
	 * 
	 * @param takeOrderModels
	 */
	public void updataDataList(List<DPTakeOrderModel> takeOrderModels) {
		// The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws
		// ClassCastException; the adapter then holds the caller's list itself, not a copy.
		this.takeOrderListData = (ArrayList<DPTakeOrderModel>) takeOrderModels;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView orderCustomerNameTv;
		TextView orderDateTv;
		TextView orderTimeTv;
		TextView orderDeleteTv;

	}

}
