/*
 * Binds a list of income statistics entries to list rows, one row per entry, each showing a time
 * and five money amounts. The list comes from the constructor or the setter, and getCount, getItem
 * and getView all read whichever list is current. Swapping the list does not redraw the list view
 * by itself. Each row's text views are found once, when the row is inflated, and kept in a holder
 * stored as the view tag, so recycled rows skip those lookups.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderIncomeStatisticsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DPOrderIncomeStatisticsAdapter extends BaseAdapter {
	
	private ArrayList<DPOrderIncomeStatisticsModel> shopIncomeStatisticsDetailList;
	private DPOrderIncomeStatisticsModel statisticsDetailModel;
	/**
	 * Formats every amount with exactly two decimals and no grouping, so 1234.5 shows as 1234.50
	 * and 3 as 3.00.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	
	public ArrayList<DPOrderIncomeStatisticsModel> getShopIncomeStatisticsDetailList() {
		return shopIncomeStatisticsDetailList;
	}

	public void setShopIncomeStatisticsDetailList(
			ArrayList<DPOrderIncomeStatisticsModel> shopIncomeStatisticsDetailList) {
		this.shopIncomeStatisticsDetailList = shopIncomeStatisticsDetailList;
	}

	private Context context;
	
	public DPOrderIncomeStatisticsAdapter(Context context,
			ArrayList<DPOrderIncomeStatisticsModel> shopIncomeStatisticsDetailList) {
		this.context=context;
		this.shopIncomeStatisticsDetailList=shopIncomeStatisticsDetailList;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so the list view shows nothing.
		return (shopIncomeStatisticsDetailList != null && shopIncomeStatisticsDetailList.size() > 0) ? shopIncomeStatisticsDetailList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no data; otherwise the entry at the position, which must be
		// below getCount.
		return (shopIncomeStatisticsDetailList != null && shopIncomeStatisticsDetailList.size() > 0) ? shopIncomeStatisticsDetailList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A null convertView means no recycled row is available, so the item layout is inflated
		// and its six text views are cached in a new holder; otherwise the holder saved in the tag
		// is reused.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_dpshop_month_order_income_statistics_listview_item, null);
			viewHolder=new ViewHolder();
			viewHolder.shopIncomeStatisticsOrderTimeTv=(TextView)convertView.findViewById(R.id.shop_income_statistics_order_time_tv);
			viewHolder.shopIncomeStatisticsOrderMoneyTv=(TextView)convertView.findViewById(R.id.shop_income_statistics_order_money_tv);
			viewHolder.shopIncomeStatisticsOrderCashTv=(TextView)convertView.findViewById(R.id.order_month_income_statistics_cash_tv);
			viewHolder.shopIncomeStatisticsOrderCouponTv1=(TextView)convertView.findViewById(R.id.order_month_income_statistics_coupon1_tv);
			viewHolder.shopIncomeStatisticsOrderCouponTv2=(TextView)convertView.findViewById(R.id.order_month_income_statistics_coupon2_tv);
			viewHolder.shopIncomeStatisticsOrderReturnTv=(TextView)convertView.findViewById(R.id.order_month_income_statistics_return_tv);
			convertView.setTag(viewHolder);
		}else {
			 viewHolder=(ViewHolder)convertView.getTag();
		}
		DPOrderIncomeStatisticsModel dpOrderIncomeStatisticsModel=shopIncomeStatisticsDetailList.get(position);
		// A null entry leaves the row's texts as they were. The order total gets a leading plus
		// sign, e.g. 56.2 shows as +56.20, and the other four amounts get a ¥ prefix.
		if (dpOrderIncomeStatisticsModel!=null) {
			viewHolder.shopIncomeStatisticsOrderTimeTv.setText(dpOrderIncomeStatisticsModel.getTime()+"");
			viewHolder.shopIncomeStatisticsOrderMoneyTv.setText("+"+df.format(dpOrderIncomeStatisticsModel.getOrderCountIncome()));
			viewHolder.shopIncomeStatisticsOrderCashTv.setText("¥"+df.format(dpOrderIncomeStatisticsModel.getOrderIncome()));
			viewHolder.shopIncomeStatisticsOrderCouponTv1.setText("¥"+df.format(dpOrderIncomeStatisticsModel.getCouponMoney()));
			viewHolder.shopIncomeStatisticsOrderCouponTv2.setText("¥"+df.format(dpOrderIncomeStatisticsModel.getCouponShopMoney()));
			viewHolder.shopIncomeStatisticsOrderReturnTv.setText("¥"+df.format(dpOrderIncomeStatisticsModel.getReturnPrice()));
		}
		return convertView;
	}
	
	/**
	 * Caches the six text views of one row so getView can fill them without searching the layout
	 * again.
	 */
	class ViewHolder{
		private TextView shopIncomeStatisticsOrderTimeTv;
		private TextView shopIncomeStatisticsOrderMoneyTv;
		private TextView shopIncomeStatisticsOrderCashTv;
		private TextView shopIncomeStatisticsOrderCouponTv1;
		private TextView shopIncomeStatisticsOrderCouponTv2;
		private TextView shopIncomeStatisticsOrderReturnTv;
	}

}
