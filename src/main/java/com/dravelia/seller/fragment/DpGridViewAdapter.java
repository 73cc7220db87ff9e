/*
 * Fills a grid with icon tiles, each pairing a drawable resource id from one array with a label at
 * the same index in a parallel string array. The tile count comes from the icon array alone, so
 * the name array must be at least as long or getView throws ArrayIndexOutOfBoundsException. Each
 * tile row is inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.dravelia.seller.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;

public class DpGridViewAdapter extends BaseAdapter {

	private int[] mIcons;
	private String[] mIconsName;
	private Context mContext;

	public DpGridViewAdapter(Context context, int[] icons, String[] iconsName) {
		mContext = context;
		mIcons = icons;
		mIconsName = iconsName;
	}

	@Override
	public int getCount() {
		if (mIcons.length == 0) {
			return 0;
		} else {
			return mIcons.length;
		}
	}

	@Override
	public Object getItem(int position) {
		return mIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in the tag. Otherwise the cached holder is reused and findViewById is
		// skipped.
		if (convertView == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_work_bench_grid_view, null);

			holder.icon = (ImageView) view
					.findViewById(R.id.fragment_wrok_bench_grid_icon);
			holder.iconsName = (TextView) view
					.findViewById(R.id.fragment_wrok_bench_grid_name);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final int data = mIcons[position];
		holder.icon.setImageResource(data);
		holder.iconsName.setText(mIconsName[position]);
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView iconsName;
	}
}
