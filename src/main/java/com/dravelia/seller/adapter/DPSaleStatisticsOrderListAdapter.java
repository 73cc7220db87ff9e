/*
 * Binds order models to rows that show the order number, creation time, income and a status label.
 * The list is set through setOrderList after construction. setOrderList only swaps the reference
 * and does not call notifyDataSetChanged, so getCount reports 0 until a list is set. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and rebinds
 * the fields on each call.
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
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPSaleStatisticsOrderListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DPOrderListModel> orderList;
	/**
	 * Scratch field: getView overwrites it with the order of the row being bound, so it only holds
	 * the order bound most recently.
	 */
	private DPOrderListModel orderModel;
	
	public DPSaleStatisticsOrderListAdapter(Context mcontext){
		this.mContext = mcontext;
	}
	
	public ArrayList<DPOrderListModel> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<DPOrderListModel> orderList) {
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows, so getView is only asked for positions
		// below the list size.
		return orderList != null && orderList.size() > 0 ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. Otherwise the position must be in range, since
		// ArrayList.get throws IndexOutOfBoundsException.
		return orderList != null && orderList.size() > 0 ? orderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A new row is inflated and its five child views are looked up once. A recycled row hands
		// back the holder saved in its tag, which skips the findViewById calls.
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dpturnover_get_money_record_item_layout, null);
			mViewHolder.dpturnover_get_money_record_no_tv = (TextView) convertView.findViewById(R.id.dpturnover_get_money_record_no_tv);       // 交易编号
			mViewHolder.dpturnover_get_money_record_time_tv = (TextView) convertView.findViewById(R.id.dpturnover_get_money_record_time_tv); // 交易时间
			mViewHolder.dpturnover_get_money_record_income_tv = (TextView) convertView.findViewById(R.id.dpturnover_get_money_record_income_tv); // 交易收入
			mViewHolder.dpturnover_get_money_record_status_tv = (TextView) convertView.findViewById(R.id.dpturnover_get_money_record_status_tv); // 交易状态
			mViewHolder.dpturnover_get_money_line = convertView.findViewById(R.id.dpturnover_get_money_line);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The separator line is hidden on every row, whatever its position.
		mViewHolder.dpturnover_get_money_line.setVisibility(View.INVISIBLE);
		if(orderList != null){
			// The position comes from getCount, so it is below the list size here.
			orderModel = orderList.get(position);
			if(orderModel != null){					

				mViewHolder.dpturnover_get_money_record_no_tv.setText("订单号："+ orderModel.getOrderNo());
				mViewHolder.dpturnover_get_money_record_time_tv.setText(orderModel.getCreatTime());
				// The income text is the literal prefix, then the text of order_good_money, then
				// getTotalPrice in its string form, joined by string concatenation.
				mViewHolder.dpturnover_get_money_record_income_tv.setText("收入："+ DPResourceUtil.getString(mContext, R.string.order_good_money)+orderModel.getTotalPrice());
				// Status codes 1 to 6 each map to a string resource. Any other code shows an
				// empty status text.
				mViewHolder.dpturnover_get_money_record_status_tv.setText("");
				if(orderModel.getOrderStatus() == 1){
					mViewHolder.dpturnover_get_money_record_status_tv.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_wait_pay_name));   //  待付款
				}else if(orderModel.getOrderStatus() == 2){
					mViewHolder.dpturnover_get_money_record_status_tv.setText(DPResourceUtil.getString(mContext, R.string.order_item_check));
				}else if(orderModel.getOrderStatus() == 3){
					mViewHolder.dpturnover_get_money_record_status_tv.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_send_goods_name));//  待发货
				}else if(orderModel.getOrderStatus() == 4){
					mViewHolder.dpturnover_get_money_record_status_tv.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_wate_receive_goods_name));//  待收货
				}else if(orderModel.getOrderStatus() == 5){
					mViewHolder.dpturnover_get_money_record_status_tv.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_deal_had_finish_name));//  交易，完成
				}else if(orderModel.getOrderStatus() == 6){
					mViewHolder.dpturnover_get_money_record_status_tv.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_deal_had_cancle_name));//  交易取消
				}				
			}
			
		}
		return convertView;
	}
	
	/**
	 * Inner holder class: one instance lives in each inflated row's tag and keeps that row's child
	 * views.
	 */
	class ViewHolder{
		TextView dpturnover_get_money_record_no_tv;       			// 交易编号
		TextView dpturnover_get_money_record_time_tv; 			    // 交易时间
		TextView dpturnover_get_money_record_income_tv; 			// 交易收入
		TextView dpturnover_get_money_record_status_tv; 			// 交易状态
		View     dpturnover_get_money_line;                         // 切割线
	}

}
