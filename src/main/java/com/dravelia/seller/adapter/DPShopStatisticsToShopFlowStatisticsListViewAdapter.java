/*
 * Shows shop traffic statistics as a list, one row per DPShopFlowStatisticsModel with its visitor
 * count, browse count and date. Each count is placed between a prefix and a suffix string
 * resource, fetched through DPResourceUtil on every bind. The list can be read or replaced through
 * the getter and setter, and a null list is treated as empty.
 */
package com.dravelia.seller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPShopFlowStatisticsModel;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPShopStatisticsToShopFlowStatisticsListViewAdapter extends BaseAdapter
{
	private Context context;
	
	private ArrayList<DPShopFlowStatisticsModel> flowStatisticsList; //店铺流量统计数据list

	/**
	 * Returns the adapter's own list, not a copy, so edits made through it change what the rows
	 * show after the next redraw.
	 */
	public ArrayList<DPShopFlowStatisticsModel> getFlowStatisticsList()
	{
		return flowStatisticsList;
	}

	/**
	 * Only swaps the reference; the ListView shows the new data after notifyDataSetChanged is
	 * called.
	 */
	public void setFlowStatisticsList(ArrayList<DPShopFlowStatisticsModel> flowStatisticsList)
	{
		this.flowStatisticsList = flowStatisticsList;
	}

	public DPShopStatisticsToShopFlowStatisticsListViewAdapter(Context context,ArrayList<DPShopFlowStatisticsModel> flowStatisticsList)
	{
		super();
		this.context = context;
		this.flowStatisticsList = flowStatisticsList;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows, so the ListView then requests no views.
		return this.flowStatisticsList != null ? this.flowStatisticsList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// A null list gives null; an index past the end of a non-null list throws from
		// ArrayList.get.
		return this.flowStatisticsList != null ? this.flowStatisticsList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Rows are inflated with a null root, which lint reports under InflateParams; this silences
	 * that warning.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_shop_flow_statistics_listview_item, null);
			viewHolder.shopFlowStatisticsToShopVisitorTv = (TextView) convertView.findViewById(R.id.activity_shop_visitor_tv);  //店铺访客
			viewHolder.shopFlowStatisticsToShopBrowseTv = (TextView) convertView.findViewById(R.id.activity_shop_browse_tv); // 店铺浏览量
			viewHolder.shopFlowStatisticsToShopTimeTv = (TextView) convertView.findViewById(R.id.activity_shop_time_tv); //时间
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With a null list, getCount is 0 and no rows are requested, so this check guards a direct
		// call and leaves the row's texts untouched.
		if (this.flowStatisticsList != null)
		{
			// For a visitor count of 12, the row reads the activity_shop_visitor text, then 12,
			// then the activity_shop_visitor_body text; the browse line is built the same way with
			// its own two strings.
			viewHolder.shopFlowStatisticsToShopVisitorTv.setText(DPResourceUtil.getString(this.context, R.string.activity_shop_visitor) + this.flowStatisticsList.get(position).getShopVisitorCount() + DPResourceUtil.getString(this.context, R.string.activity_shop_visitor_body));
			viewHolder.shopFlowStatisticsToShopBrowseTv.setText(DPResourceUtil.getString(this.context, R.string.activity_shop_browse) + this.flowStatisticsList.get(position).getShopBrowseCount() + DPResourceUtil.getString(this.context, R.string.activity_shop_browse_count));
			// The date text is shown exactly as the model returns it, with no formatting here.
			viewHolder.shopFlowStatisticsToShopTimeTv.setText(this.flowStatisticsList.get(position).getDateTime());
		}
		return convertView;
	}

	
	
	/**
	 * The fields are private, yet getView can still set them because Java lets an outer class
	 * reach its nested class's private members.
	 */
	public final class ViewHolder
	{
		private TextView shopFlowStatisticsToShopVisitorTv;  //店铺访客
		private TextView shopFlowStatisticsToShopBrowseTv; // 店铺浏览
		private TextView shopFlowStatisticsToShopTimeTv; //时间
		
	}
}
