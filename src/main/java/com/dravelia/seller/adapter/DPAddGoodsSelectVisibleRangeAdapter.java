/*
 * Lists client groups for choosing who can see a newly added goods item, showing each group's name
 * next to a selected or unselected icon chosen from the model's flag. The list is held by
 * reference and can be swapped through setClientVisibleRangeList. The adapter never calls
 * notifyDataSetChanged itself, so the caller must refresh it after swapping the list or changing
 * selections.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;

import java.util.ArrayList;

/**
 * <p>
 * 描述:添加商品选择可见范围客户
 */
public class DPAddGoodsSelectVisibleRangeAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList;
	
	public DPAddGoodsSelectVisibleRangeAdapter(Context context,ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList){
		this.context = context;
		this.clientVisibleRangeList = clientVisibleRangeList;
	}
	public ArrayList<DPSelectClientVisibleRangeModel> getClientVisibleRangeList() {
		return clientVisibleRangeList;
	}

	public void setClientVisibleRangeList(
			ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList) {
		this.clientVisibleRangeList = clientVisibleRangeList;
	}
	@Override
	public int getCount() {
		// The row count is fixed at three whenever a list is set, whatever its size, so the list
		// must hold at least three groups or getItem and getView throw IndexOutOfBoundsException.
		return clientVisibleRangeList!= null?3:0;
	}

	@Override
	public Object getItem(int position) {
		return clientVisibleRangeList!= null?clientVisibleRangeList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_visible_range_client_listview,null);
			viewHolder.selectVisibleClientName = (TextView)convertView.findViewById(R.id.select_visible_client_listview_name);
			viewHolder.selectVisibleClientChoice = (ImageView)convertView.findViewById(R.id.select_visible_client_listview_choice);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The size check only skips binding for an empty list; for a non-empty list, each position
		// asked for still has to exist in it.
		if(clientVisibleRangeList != null&&clientVisibleRangeList.size()>0){
			
			DPSelectClientVisibleRangeModel clientVisibleRangeModel = clientVisibleRangeList.get(position);
			viewHolder.selectVisibleClientName.setText(clientVisibleRangeModel.getGroupName());
			// The icon is decoded from resources on every bind, so recycled rows always show the
			// current selection state.
			if(clientVisibleRangeModel.isSelectVisibleRangeClient()){
				viewHolder.selectVisibleClientChoice.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.select_visible_range_selecteds));
			}else{
				viewHolder.selectVisibleClientChoice.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.select_visible_range_not_selected));
			}
		}
		
		return convertView;
	}

	public static class ViewHolder{
		public TextView selectVisibleClientName;
		public ImageView selectVisibleClientChoice;
	}
	
}
