/*
 * Shows one row per order in a shop's daily income detail. Each row has the order number, the time
 * of day, and five two-decimal amounts: order total, cash counted, platform coupon, shop coupon
 * and refund. Rows are recycled through a ViewHolder kept in the view's tag. The list passed to
 * the constructor or the setter is used by reference, and the setter does not call
 * notifyDataSetChanged.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPDayOrderIncomeDetailModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 店铺分析   (日订单详情) 适配器
 *
 */
public class DPDayOrderIncomeDetailAdapter extends BaseAdapter {

	private Context context;
	private boolean isTrust;
	/**
	 * Two-decimal formatter shared by all amounts in every row, e.g. 8 shows as "8.00".
	 */
	DecimalFormat df=new DecimalFormat("0.00");
	private ArrayList<DPDayOrderIncomeDetailModel> dayOrderIncomeDetailModelList;

	public DPDayOrderIncomeDetailAdapter(Context context,ArrayList<DPDayOrderIncomeDetailModel> dayOrderIncomeDetailModelList,boolean isTrust) {
		super();
		this.context=context;
		this.dayOrderIncomeDetailModelList=dayOrderIncomeDetailModelList;
		this.isTrust=isTrust;
	}



	public ArrayList<DPDayOrderIncomeDetailModel> getDayOrderIncomeDetailModelList() {
		return dayOrderIncomeDetailModelList;
	}

	public void setDayOrderIncomeDetailModelList(ArrayList<DPDayOrderIncomeDetailModel> dayOrderIncomeDetailModelList) {
		this.dayOrderIncomeDetailModelList = dayOrderIncomeDetailModelList;
	}

	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return dayOrderIncomeDetailModelList != null
				&& dayOrderIncomeDetailModelList.size() > 0 ? dayOrderIncomeDetailModelList
				.size() : 0;
		
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. Otherwise the position must be in range.
		return dayOrderIncomeDetailModelList != null
				&& dayOrderIncomeDetailModelList.size() > 0 ? dayOrderIncomeDetailModelList
				.get(position) : null;
		
	}

	@Override
	public long getItemId(int position) {
		return position;
		
	}

	/**
	 * A field rather than a local, so it holds the parts of the most recently bound row's time.
	 * getView reads it right after assigning it.
	 */
	private String[] splitTimes;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// Inflated with no parent, so the layout root's layout_* attributes are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_dpshop_day_order_income_detail_listview_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.shopDayIncomeDetailOrderNoTv=(TextView) convertView.findViewById(R.id.shop_income_detail_order_no_tv);
			viewHolder.shopDayIncomeDetailOrderTimeTv=(TextView) convertView.findViewById(R.id.shop_income_detail_order_time_tv);
			viewHolder.shopDayIncomeDetailOrderMoneyTv=(TextView) convertView.findViewById(R.id.shop_income_detail_order_money_tv);
			viewHolder.shopDayIncomeDetailOrderCashTv=(TextView) convertView.findViewById(R.id.shop_income_detail_order_cash_tv);
			viewHolder.shopDayIncomeDetailOrderCouponTv1=(TextView) convertView.findViewById(R.id.shop_income_detail_order_coupon1_tv);
			viewHolder.shopDayIncomeDetailOrderCouponTv2=(TextView) convertView.findViewById(R.id.shop_income_detail_order_coupon2_tv);
			viewHolder.shopDayIncomeDetailOrderReturnTv=(TextView) convertView.findViewById(R.id.shop_income_detail_order_return_tv);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DPDayOrderIncomeDetailModel dpDayOrderIncomeDetailModel=dayOrderIncomeDetailModelList.get(position);
		// A null record skips binding, so a recycled row would keep whatever the previous record
		// put there.
		if(dpDayOrderIncomeDetailModel!=null){
				// Expects "<date> <time>" separated by a space. Index 1 below is the time, and a
				// value with no space makes it throw ArrayIndexOutOfBoundsException.
				splitTimes=dpDayOrderIncomeDetailModel.getTime().split(" ");
				viewHolder.shopDayIncomeDetailOrderNoTv.setText(dpDayOrderIncomeDetailModel.getOrderNumber());//订单号
				viewHolder.shopDayIncomeDetailOrderTimeTv.setText(splitTimes[1]);//时间
				// Each amount is the yen sign plus two decimals, e.g. 25.5 becomes "¥25.50".
				viewHolder.shopDayIncomeDetailOrderMoneyTv.setText("¥"+df.format(dpDayOrderIncomeDetailModel.getOrderCountIncome()));//订单金额
				viewHolder.shopDayIncomeDetailOrderCashTv.setText("¥"+df.format(dpDayOrderIncomeDetailModel.getOrderIncome()));//实计现金
				viewHolder.shopDayIncomeDetailOrderCouponTv1.setText("¥"+df.format(dpDayOrderIncomeDetailModel.getCouponMoney()));//平台优惠券
				viewHolder.shopDayIncomeDetailOrderCouponTv2.setText("¥"+df.format(dpDayOrderIncomeDetailModel.getCouponShopMoney()));//店铺优惠券
				viewHolder.shopDayIncomeDetailOrderReturnTv.setText("¥"+df.format(dpDayOrderIncomeDetailModel.getReturnPrice()));//退货金额
		}
		
		
		
		return convertView;
	}

	
	/**
	 * Holds the seven text views found once per inflated row, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		private TextView shopDayIncomeDetailOrderNoTv;	   //订单号
		private TextView shopDayIncomeDetailOrderTimeTv;   //时间
		private TextView shopDayIncomeDetailOrderMoneyTv;  //订单金额
		private TextView shopDayIncomeDetailOrderCashTv;   //实计现金
		private TextView shopDayIncomeDetailOrderCouponTv1;   //平台优惠券
		private TextView shopDayIncomeDetailOrderCouponTv2;   //店铺优惠券
		private TextView shopDayIncomeDetailOrderReturnTv; //退货金额
		}
	
	

	
}
