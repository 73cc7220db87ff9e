/*
 * Shows a fixed array of date filter labels, marking the selected row with an icon and giving each
 * row one of two divider lines. setSeclection only records the selected index, and rows change at
 * their next getView.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;

public class DPScreenDateAdapter extends BaseAdapter {
	private Context context;
	private String[] dateScreen;
	/**
	 * Selected index. As an int field it starts at 0, so the first row shows the icon until
	 * setSeclection is called.
	 */
	private int clickTemp;
	private int type;

	public DPScreenDateAdapter(Context context, String[] date,int type) {
		this.dateScreen = date;
		this.context = context;
		this.type = type;
	}

	public void setSeclection(int position) {
		this.clickTemp = position;
	}

	@Override
	public int getCount() {
		// The array passed to the constructor must be non-null.
		return dateScreen.length;
	}

	@Override
	public Object getItem(int index) {
		return dateScreen[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.select_date_screen_item_layout, null);
			holder.tvName = (TextView) view.findViewById(R.id.date_item_tv);
			holder.ivIcon = (ImageView) view.findViewById(R.id.select_date_iv);
			holder.lineView = view.findViewById(R.id.line_view);//默认的line   
			holder.lineView2 = view.findViewById(R.id.line_view2);//点击后的line
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tvName.setText(dateScreen[position]);
		// Only the first row of an adapter built with type 85 gets the default line. Every other
		// row gets the clicked line.
		if(type == 85 && position == 0){
			holder.lineView.setVisibility(View.VISIBLE);
			holder.lineView2.setVisibility(View.GONE);
		}else{
			holder.lineView2.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
		}
		if(clickTemp == position){
			holder.ivIcon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the icon's space in the layout on unselected rows.
			holder.ivIcon.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	public final class ViewHolder {
		public ImageView ivIcon;   //选中的小图标
		public TextView tvName;    //选中的文字显示
		public View lineView;      //默认的时候的line
		public View lineView2;     //点击后所显示的line
	}

}
