/*
 * Backs the district column of the same picker. Each row shows a district name; the row whose
 * index equals currentPosition gets the gray background and the selected text colors, and every
 * other row is reset to white with the unselected colors. After construction the data changes only
 * through updateList, which the city adapter calls with city 0's districts and index 0.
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
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPDistrictModel;

import java.util.ArrayList;

public class DPSelectShopDistrictAdaper extends BaseAdapter
{

	private Context mContext;
	private ArrayList<DPDistrictModel> districts;
	private ColorStateList					isSelectColorOk						= null;
	private ColorStateList					isSelectColorNo						= null;
	/**
	 * Highlighted district index; -1 or any index past the end of the list highlights nothing.
	 */
	private int								currentPosition;

	public DPSelectShopDistrictAdaper(Context context, ArrayList<DPDistrictModel> districts,int districtPostion) {
		this.mContext = context;
		this.districts = districts;
		isSelectColorOk = context.getResources().getColorStateList(R.color.goods_type_select_ok);
		isSelectColorNo = context.getResources().getColorStateList(R.color.goods_type_select_no);
		this.currentPosition = districtPostion;
	}

	public int getCount()
	{
		// The list must not be null, since getCount, getItem and getView read it without a check.
		return districts.size();
	}

	public Object getItem(int position)
	{
		return districts.get(position);
	}

	public long getItemId(int position)
	{
		// Ids are positions, so they do not stay with a district when updateList replaces the
		// list.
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
		DPDistrictModel district = districts.get(position);

		holder.beanName.setText(district.getDistrictName());
		// Each branch resets both colors so that a recycled row does not keep the highlight of the
		// row it showed before.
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

		return convertView;
	}

	public void updateList(ArrayList<DPDistrictModel> districts,int position)
	{
		// The new list and the new selection replace the old ones together, so passing 0, as the
		// city adapter does, highlights the first district of the new list.
		this.districts = districts;
		this.currentPosition = position;
		// Redraws the visible rows at once with the new names and highlight.
		this.notifyDataSetChanged();
	}

	public final class ViewHolder
	{
		public TextView		beanName;
		public ImageView	stateIv;
		public LinearLayout container;
	}

}
