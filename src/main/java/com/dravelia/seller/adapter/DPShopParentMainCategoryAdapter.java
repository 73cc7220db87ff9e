/*
 * Lists parent main categories. Each item pairs a parent category, the key, with its list of child
 * categories, the value. getView reads only the key, for the row's name and for whether the row is
 * drawn as selected. Like the child category adapter, it keeps no selected index of its own, so
 * highlighting follows isSelectedParentMainCategory on the key objects and shows after
 * notifyDataSetChanged or setDataList.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPShopMainCategoryModel;
import com.dravelia.seller.datamodel.DPShopParentMainCategoryModel;

import java.util.ArrayList;

/**父主营品类adapter
 */
public class DPShopParentMainCategoryAdapter extends BaseAdapter
{

	private Context																																			context;
	/**
	 * Each entry's child category list travels with its parent so that getItem hands a caller both
	 * at once; getView never reads the value.
	 */
	private ArrayList<DPKeyValueModel<DPShopParentMainCategoryModel, ArrayList<DPShopMainCategoryModel>>>	parentKeyChildValue;
	
	private ColorStateList isSelectColorOk = null;
	private ColorStateList isSelectColorNo = null;
	
	
	
	public final class ViewHolder
	{
		public LinearLayout	parentMainSelectCategoryLL;
		public TextView		parentMainCategoryNameTv;
	}

	/**
	 * Takes the list before the context, the reverse of the child category adapter's constructor
	 * order.
	 */
	public DPShopParentMainCategoryAdapter(ArrayList<DPKeyValueModel<DPShopParentMainCategoryModel, ArrayList<DPShopMainCategoryModel>>> parentKeyChildValue,
			Context context) {
		this.context = context;
		this.parentKeyChildValue = parentKeyChildValue;
		isSelectColorOk = context.getResources().getColorStateList(R.color.goods_type_select_ok);	
		isSelectColorNo = context.getResources().getColorStateList(R.color.goods_type_select_no);
	}
	
	public void setDataList(ArrayList<DPKeyValueModel<DPShopParentMainCategoryModel, ArrayList<DPShopMainCategoryModel>>> list)
	{
		if (list != null)
		{
			// A shallow copy: the adapter then owns its own list of pairs, while the pair, key and
			// child list objects stay shared with the caller.
			this.parentKeyChildValue = (ArrayList<DPKeyValueModel<DPShopParentMainCategoryModel, ArrayList<DPShopMainCategoryModel>>>) list.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		// A null list can only come from the constructor, because setDataList ignores null; it is
		// shown as zero rows.
		return parentKeyChildValue != null ? parentKeyChildValue.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the whole key/value pair; position -1 gives null, and any other index past the
		// end throws from ArrayList.get.
		return parentKeyChildValue != null && position != -1 ? parentKeyChildValue.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_for_add_or_edit_goods_select_category, null);
			viewHolder.parentMainCategoryNameTv = (TextView) convertView.findViewById(R.id.item_for_add_or_edit_goods_select_category_tv);
			viewHolder.parentMainSelectCategoryLL = (LinearLayout) convertView.findViewById(R.id.item_for_add_or_edit_goods_select_category_ll);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Selection is read from the key on every bind, and both branches set both colors so a
		// recycled row never keeps an old highlight.
		if (parentKeyChildValue.get(position).getKey().isSelectedParentMainCategory())
		{
			viewHolder.parentMainSelectCategoryLL.setBackgroundColor(context.getResources().getColor(R.color.gray_for_new_head));
			viewHolder.parentMainCategoryNameTv.setTextColor(isSelectColorOk);
		}
		else
		{
			viewHolder.parentMainSelectCategoryLL.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.parentMainCategoryNameTv.setTextColor(isSelectColorNo);
		}
		// The parent name comes from the key as well, set after the colors on each bind.
		viewHolder.parentMainCategoryNameTv.setText(parentKeyChildValue.get(position).getKey().getGoodsTypeParentName());
		return convertView;
	}

}
