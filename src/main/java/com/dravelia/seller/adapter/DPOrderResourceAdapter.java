/*
 * Draws an income-by-source breakdown as rows, each with a label, an amount and a horizontal bar.
 * Row 0 shows the total income, row 1 the self-help sales, and each later row the clerk at that
 * index of the model's clerk list. The row count therefore equals that list's size, and list
 * entries 0 and 1 are never displayed. Bars from row 1 onward are scaled as a share of the total,
 * and each row kind gets its own bar colour.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPClerkNameSaleModel;
import com.dravelia.seller.datamodel.DPOrderResourceModel;
import com.dravelia.seller.views.DPHistogramView;

import java.text.DecimalFormat;

public class DPOrderResourceAdapter extends BaseAdapter {
	
	private Context mContext;
	private DPOrderResourceModel orderResourceModel;
	/**
	 * Two-decimal format, used both for the shown amounts and, in row 0, to decide whether the
	 * total counts as zero.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	
	

	public DPOrderResourceAdapter(Context context,DPOrderResourceModel orderResourceModel) {
		mContext = context;
		this.orderResourceModel=orderResourceModel;
	}
	
	
	
	/**
	 * Replaces the whole model without refreshing any list view.
	 */
	public void setOrderResourceDataList(DPOrderResourceModel dpOrderResourceModel){
		this.orderResourceModel=dpOrderResourceModel;
	}
	
	@Override
	public int getCount() {
		// Whenever the model is set, its clerk list must be non-null, because its size is read
		// directly.
		return (orderResourceModel != null ) ? orderResourceModel.getClerkNameSaleModelList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (orderResourceModel != null) ? orderResourceModel.getClerkNameSaleModelList().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_order_resource_analysis_layout, null);
			viewHolder.orderResourceName =  (TextView) convertView.findViewById(R.id.order_resource_sale_name_tv);
			viewHolder.histogramView = (DPHistogramView) convertView.findViewById(R.id.histogram_analysis_view);
			viewHolder.orderResourceMoney =  (TextView) convertView.findViewById(R.id.order_resource_sale_money_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (orderResourceModel!=null) {
			// The row 0 bar is either empty or full: a total that formats as 0.00, such as 0.004,
			// gives 0.0, and anything else gives 1.0.
			if (position==0) {
				viewHolder.orderResourceName.setText("总收入");
				viewHolder.orderResourceMoney.setText(df.format(orderResourceModel.getOrderCountSale()));
				if ("0.00".equals(df.format(orderResourceModel.getOrderCountSale()))) {
					viewHolder.histogramView.setProgress(0.0);
				}else {
					viewHolder.histogramView.setProgress(1.0);
				}
				viewHolder.histogramView.setRateBackgroundColor("#fb5235");
				viewHolder.histogramView.setOrientation(0);
			}else if (position==1) {
				// A share of the total below 0.05 is drawn as 0.1, and larger shares are used as
				// they are. So a ratio of 0.03 becomes 0.1, while 0.4 stays 0.4.
				viewHolder.histogramView.setProgress(!((orderResourceModel.getSelfHelpSale()/orderResourceModel.getOrderCountSale())>=0.05)?0.1:(orderResourceModel.getSelfHelpSale()/orderResourceModel.getOrderCountSale()));
				viewHolder.orderResourceName.setText("自助购买");
				viewHolder.orderResourceMoney.setText(df.format(orderResourceModel.getSelfHelpSale()));
				viewHolder.histogramView.setRateBackgroundColor("#fdc41d");
				viewHolder.histogramView.setOrientation(0);
			}else {
				// Clerk rows use the same scaling, applied to the clerk at this position of the
				// list.
				viewHolder.histogramView.setProgress(!((orderResourceModel.getClerkNameSaleModelList().get(position).getClerkSale()/orderResourceModel.getOrderCountSale())>=0.05)?0.1:(orderResourceModel.getClerkNameSaleModelList().get(position).getClerkSale()/orderResourceModel.getOrderCountSale()));
				viewHolder.orderResourceName.setText(orderResourceModel.getClerkNameSaleModelList().get(position).getClerkName());
				viewHolder.orderResourceMoney.setText(df.format(orderResourceModel.getClerkNameSaleModelList().get(position).getClerkSale()));
				viewHolder.histogramView.setRateBackgroundColor("#4ab4ff");
				viewHolder.histogramView.setOrientation(0);
			}
			viewHolder.histogramView.refreshDrawableState();
		}
		
		return convertView;
	}
	
	/**
	 * Holds the name label, bar view and amount label of one row, and is saved as the row's tag.
	 */
	class ViewHolder{
		TextView orderResourceName;
		DPHistogramView histogramView;
		TextView orderResourceMoney;
	}

}
