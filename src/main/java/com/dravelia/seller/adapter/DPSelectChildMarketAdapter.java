/*
 * Lists markets for a second-sale choice. Selected rows get a gray background and the selected
 * text colors; unselected rows get white and the unselected colors. Selection lives in each
 * model's isSelectedMarket flag, not in the adapter. Callers change the flag on items from
 * getMarketList and then call notifyDataSetChanged. setDataList replaces the list and redraws,
 * while setMarketList only replaces it.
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
import com.dravelia.seller.datamodel.DPShopBelongAreaAndMarketModel;

import java.util.ArrayList;

/**
 * 选择二次销售的市场
 * 
 * 
 */
@SuppressWarnings("all")
public class DPSelectChildMarketAdapter extends BaseAdapter {

	private ArrayList<DPShopBelongAreaAndMarketModel> marketList; // 市场集合
	/**
	 * Both color state lists are resolved once in the constructor and shared by every row.
	 */
	private ColorStateList isSelectColorOk = null;
	private ColorStateList isSelectColorNo = null;

	private Context context;

	public ArrayList<DPShopBelongAreaAndMarketModel> getMarketList() {
		// Returns the adapter's own list, so flag changes made on its items show up at the next
		// redraw.
		return marketList;
	}

	public void setMarketList(ArrayList<DPShopBelongAreaAndMarketModel> marketList) {
		// Unlike setDataList, this accepts null and does not refresh the view. A null list makes
		// getCount return 0.
		this.marketList = marketList;
	}

	public DPSelectChildMarketAdapter(
			ArrayList<DPShopBelongAreaAndMarketModel> marketList, Context context) {
		this.marketList = marketList;
		this.context = context;
		isSelectColorOk = context.getResources().getColorStateList(
				R.color.goods_type_select_ok);
		isSelectColorNo = context.getResources().getColorStateList(
				R.color.goods_type_select_no);

	}

	public void setDataList(ArrayList<DPShopBelongAreaAndMarketModel> marketList) {
		if (marketList != null) {
			this.marketList = marketList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows while no list is set.
		return marketList != null ? marketList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return marketList != null && position != -1 ? marketList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_for_add_or_edit_goods_select_category, null);
			holder.childMarketCategoryNameTv = (TextView) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_tv);
			holder.childMarketSelectCategoryLL = (LinearLayout) convertView
					.findViewById(R.id.item_for_add_or_edit_goods_select_category_ll);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 1: 已选中, 0: 未选中
		if (marketList.get(position).getIsSelectedMarket() == 1) {
			holder.childMarketSelectCategoryLL.setBackgroundColor(context
					.getResources().getColor(R.color.gray_for_new_head));
			holder.childMarketCategoryNameTv
					.setTextColor(isSelectColorOk);
		} else if (marketList.get(position).getIsSelectedMarket() == 0) {
			holder.childMarketSelectCategoryLL.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			holder.childMarketCategoryNameTv.setTextColor(isSelectColorNo);
		}

		// The name is set on every call, after styling, so a recycled row always shows the current
		// market.
		holder.childMarketCategoryNameTv
				.setText(marketList.get(position).getShopMarketName());

		return convertView;
	}

	public final class ViewHolder {
		public TextView childMarketCategoryNameTv;
		public LinearLayout childMarketSelectCategoryLL;
	}
}
