/*
 * Lists child main categories for a selection screen. It draws each category's child type name and
 * colors its row from the model's own isSelectedType flag, not from an index kept in the adapter.
 * Selection therefore lives in the DPShopMainCategoryModel objects. Rows are recolored when the
 * caller changes a flag and calls notifyDataSetChanged, or when it passes a new list to
 * setDataList.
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
import com.dravelia.seller.datamodel.DPShopMainCategoryModel;

import java.util.ArrayList;

/**子主营品类adapter
 */
public class DPShopChildMainCategoryAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<DPShopMainCategoryModel> childMainCategoryList;
	
	private ColorStateList isSelectColorOk = null;
	private ColorStateList isSelectColorNo = null;
	
	public final class ViewHolder
	{
		public LinearLayout	childMainSelectCategoryLL;
		public TextView		childMainCategoryNameTv;
	}

	public DPShopChildMainCategoryAdapter(Context context, ArrayList<DPShopMainCategoryModel> childMainCategoryList) {
		this.context = context;
		this.childMainCategoryList = childMainCategoryList;
		
		//设置选中状态下字体的颜色，非选中状态下字体的颜色
		isSelectColorOk = context.getResources().getColorStateList(R.color.goods_type_select_ok);	
		isSelectColorNo = context.getResources().getColorStateList(R.color.goods_type_select_no);
	}
	
	/**
	 * A null list is ignored, so the adapter keeps showing its current rows instead of emptying.
	 */
	public void setDataList(ArrayList<DPShopMainCategoryModel> list)
	{
		if (list != null)
		{
			// ArrayList.clone copies only the list, so later adds or removes on the caller's list
			// do not reach the adapter, but the model objects are shared and their flag changes
			// do.
			this.childMainCategoryList = (ArrayList<DPShopMainCategoryModel>) list.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		// A null list, possible only through the constructor because setDataList ignores null,
		// counts as zero rows.
		return childMainCategoryList != null ? childMainCategoryList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Position -1, the value a list widget reports when nothing is chosen, returns null; any
		// other index past the end throws from ArrayList.get.
		return childMainCategoryList != null && position != -1 ? childMainCategoryList.get(position) : null;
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
			//通过LayoutInflater实例化布局
			convertView = LayoutInflater.from(context).inflate(R.layout.item_for_add_or_edit_goods_select_category, null);
			viewHolder.childMainCategoryNameTv = (TextView) convertView.findViewById(R.id.item_for_add_or_edit_goods_select_category_tv);
			viewHolder.childMainSelectCategoryLL = (LinearLayout) convertView.findViewById(R.id.item_for_add_or_edit_goods_select_category_ll);
			convertView.setTag(viewHolder);			
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A flag of 1 draws the row as selected and 0 draws it as unselected; both branches set
		// both colors for recycled rows.
		if (childMainCategoryList.get(position).getIsSelectedType() == 1)
		{
			viewHolder.childMainSelectCategoryLL.setBackgroundColor(context.getResources().getColor(R.color.gray_for_new_head));
			viewHolder.childMainCategoryNameTv.setTextColor(isSelectColorOk);
		}
		else if (childMainCategoryList.get(position).getIsSelectedType() == 0)
		{
			viewHolder.childMainSelectCategoryLL.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.childMainCategoryNameTv.setTextColor(isSelectColorNo);
		}
		// The name is set on every bind, whatever the flag, so a recycled row always shows its
		// current category.
		viewHolder.childMainCategoryNameTv.setText(childMainCategoryList.get(position).getGoodsChildTypeName());
		return convertView;
	}

}
