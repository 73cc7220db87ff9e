/*
 * Backs the province column of the picker. It draws each province name and highlights the row at
 * currentPosition with the same gray background and selected text color that the city and district
 * columns use. The list and the selected index come from the constructor, and updateList replaces
 * them together and redraws the rows.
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
import com.dravelia.seller.datamodel.DPShopProvinceModel;

import java.util.ArrayList;

/**商圈 省份 adapter*/
public class DPSelectShopPovinceAdaper extends BaseAdapter
{

	private Context mContext;
	private ArrayList<DPShopProvinceModel> povinces;
	private ColorStateList					isSelectColorOk						= null;
	private ColorStateList					isSelectColorNo						= null;
	private ListView cityLv;
	private ListView districtLv;
	/**
	 * Index of the highlighted province; it is compared to each row's position in getView, so an
	 * index past the end or a negative one highlights no row.
	 */
	private int								currentPosition;

	public DPSelectShopPovinceAdaper(Context context, ArrayList<DPShopProvinceModel> povinces,ListView cityLv,ListView districtLv,int epovincePostion) {
		this.mContext = context;
		this.povinces = povinces;
		isSelectColorOk = context.getResources().getColorStateList(R.color.goods_type_select_ok);
		isSelectColorNo = context.getResources().getColorStateList(R.color.goods_type_select_no);
		this.cityLv = cityLv;
		this.districtLv = districtLv;
		this.currentPosition = epovincePostion;
	}

	public int getCount()
	{
		// Reads the list without a null check, so the constructor and updateList must be given a
		// non-null list.
		return povinces.size();
	}

	public Object getItem(int position)
	{
		return povinces.get(position);
	}

	public long getItemId(int position)
	{
		// Returns the position itself; the adapter keeps no separate id for a province.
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
		DPShopProvinceModel povince = povinces.get(position);

		holder.beanName.setText(povince.getProvinceName());
		// Both outcomes set the background and the text color, because a recycled convertView
		// would otherwise keep the look of its previous province.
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

	public void updateList(ArrayList<DPShopProvinceModel> povinces,int position)
	{
		// The list is stored by reference, not copied; a caller that edits it afterwards changes
		// what the next redraw shows.
		this.povinces = povinces;
		this.currentPosition = position;
		// Asks the ListView to rebind its visible rows, which repaints the highlight at the new
		// index.
		this.notifyDataSetChanged();
	}

	public final class ViewHolder
	{
		public TextView		beanName;
		public ImageView	stateIv;
		public LinearLayout container;
	}

}
