/*
 * Supplies month cells for a picker. setDataList hands in a list of month models, and getView
 * shows each one as its number followed by 月, styled as forbidden, selected or normal. The two
 * text colours are resolved once in the constructor and reused for every cell.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSelectedMonthModel;

import java.util.ArrayList;

public class DPMonthSelectAdapter extends BaseAdapter{
	private Context mContext;
	private ColorStateList whiteColor;
	private ColorStateList blackColor;
	private ArrayList<DPSelectedMonthModel> selectMonthDataList;
	public DPMonthSelectAdapter(Context c){
		mContext=c;
		whiteColor = mContext.getResources().getColorStateList(R.color.white);
		blackColor = mContext.getResources().getColorStateList(R.color.black);
	}
	
	/**
	 * A null list is ignored and the current data stays. A non-null list replaces it by reference
	 * and triggers a redraw.
	 */
	public void setDataList(ArrayList<DPSelectedMonthModel> data){
		if(data==null){
			return;
		}
		this.selectMonthDataList=data;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return selectMonthDataList!=null?selectMonthDataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Position -1 returns null instead of indexing the list.
		return (selectMonthDataList!=null&&position!=-1)?selectMonthDataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_select_month, null);
			viewHolder.monthTv=(TextView)convertView.findViewById(R.id.month_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();	
		}
		
		// The list is non-null here, because getCount returns 0 while it is null and the list view
		// then requests no views.
		DPSelectedMonthModel item=selectMonthDataList.get(position);
		viewHolder.monthTv.setText(new StringBuilder(String.valueOf(item.getMonthNum())).append("月").toString());
		// Forbidden wins over selected, so a month that is both gets the forbidden background with
		// white text. Only months that are neither use black text.
		if(item.isNeedForbid()){
			viewHolder.monthTv.setTextColor(whiteColor);
			viewHolder.monthTv.setBackgroundResource(R.drawable.month_list_forid);
		}else if(item.isSelected()){
			viewHolder.monthTv.setTextColor(whiteColor);
			viewHolder.monthTv.setBackgroundResource(R.drawable.month_list_selected);
		}else{
			viewHolder.monthTv.setTextColor(blackColor);
			viewHolder.monthTv.setBackgroundResource(R.drawable.month_list_not_select);
		}
		return convertView;
	}
	public final class ViewHolder{
		private TextView monthTv;
	}

}
