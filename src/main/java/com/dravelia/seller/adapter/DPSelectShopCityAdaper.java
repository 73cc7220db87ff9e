/*
 * Backs the city column of a shop-area picker. Each city row shows its name, and the row at
 * currentPosition is drawn highlighted. updateList swaps in a new city list and a new selected
 * index, takes the district adapter to keep in step with, and raises a pending flag. The next
 * getView call that finds city 0 selected then pushes city 0's districts into that district
 * adapter, so the district column follows a reset of the city column.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPCitySModel;

import java.util.ArrayList;

public class DPSelectShopCityAdaper extends BaseAdapter
{

	private Context mContext;
	ArrayList<DPCitySModel> cities;
	private ColorStateList					isSelectColorOk						= null;
	private ColorStateList					isSelectColorNo						= null;
	private ListView districtLv;
	/**
	 * Index of the highlighted city; a value outside 0..count-1, such as -1, leaves every row
	 * unhighlighted.
	 */
	private int								currentPosition;
	/**
	 * Stays null until updateList supplies it, so the district sync in getView cannot run before
	 * the first updateList.
	 */
	private DPSelectShopDistrictAdaper districtAdaper;
	/**
	 * Raised by updateList and lowered in getView once the district adapter has been reloaded, so
	 * the reload happens once per update rather than on every row render.
	 */
	private boolean							districtSyncPending					= false;

	public DPSelectShopCityAdaper(Context context, ArrayList<DPCitySModel> cities,ListView districtLv,int cityPostion) {
		this.mContext = context;
		this.cities = cities;
		isSelectColorOk = context.getResources().getColorStateList(R.color.goods_type_select_ok);
		isSelectColorNo = context.getResources().getColorStateList(R.color.goods_type_select_no);
		this.districtLv = districtLv;
		this.currentPosition = cityPostion;
	}

	public int getCount()
	{
		return cities.size();
	}

	public Object getItem(int position)
	{
		return cities.get(position);
	}

	public long getItemId(int position)
	{
		// Ids are plain positions, so the same id can name a different city after updateList
		// replaces the list.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_povince, null);
			holder.stateIv = (ImageView) convertView.findViewById(R.id.state_iv);
			holder.beanName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.container = (LinearLayout) convertView.findViewById(R.id.container_ll);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		DPCitySModel city = cities.get(position);

		holder.beanName.setText(city.getCityName());
		// Both branches set the background and the text color because convertView may be a
		// recycled row that still carries another row's highlight.
		if (position == currentPosition)
		{
			holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.gray_for_new_head));
			holder.beanName.setTextColor(isSelectColorOk);
		}
		else
		{
			holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.beanName.setTextColor(isSelectColorNo);
		}
		// This runs on the first getView call after updateList has supplied a district adapter,
		// but only while city 0 is selected. It reloads city 0's districts into that
		// adapter with district 0 selected.
		if (currentPosition == 0&&districtAdaper!=null&&districtSyncPending)
		{
			// Lowered before the call so that rendering the other rows, or scrolling, does not
			// reload and redraw the district list again.
			districtSyncPending = false;
			districtAdaper.updateList(cities.get(0).getDistricts(), 0);
		}

		return convertView;
	}

	public void updateList(ArrayList<DPCitySModel> cities,int position,DPSelectShopDistrictAdaper districtAdaper)
	{
		// The list is kept as given, not copied, so later changes the caller makes to it show
		// after the next notifyDataSetChanged.
		this.cities = cities;
		this.currentPosition = position;
		this.districtAdaper = districtAdaper;
		this.districtSyncPending = true;
		// Makes the ListView call getView for its visible rows, and that is where the pending
		// district reload is carried out.
		this.notifyDataSetChanged();
	}

	public final class ViewHolder
	{
		public TextView		beanName;
		public ImageView	stateIv;
		public LinearLayout container;
	}

}
