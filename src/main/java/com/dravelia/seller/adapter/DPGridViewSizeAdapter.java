/*
 * Feeds a grid of size choices, drawing each size name in orange on one border when its status is
 * "choosed" and in black on another border otherwise. replaceData swaps the whole list, while
 * replaceItemStatus marks matching sizes as chosen in place; both trigger a redraw.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSizeModel;

import java.util.List;

public class DPGridViewSizeAdapter extends BaseAdapter {
	private final Context mContext;
	private List<DPSizeModel> mSizes;
	private String goodsId;
	private final LayoutInflater layoutInflater;

	public DPGridViewSizeAdapter(Context context, List<DPSizeModel> sizes) {
		mContext = context;
		mSizes = sizes;
		layoutInflater = LayoutInflater.from(context);
	}

	public void replaceData(List<DPSizeModel> sizes) {
		setList(sizes);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list itself, not a copy, and does nothing on null. It doesn't redraw, which
	 * is why replaceData calls notifyDataSetChanged after it.
	 */
	public void setList(List<DPSizeModel> lits) {
		if (lits != null) {
			mSizes = lits;
		}
	}

	/**
	 * Relies on the list given at construction being non-null, since only setList filters out
	 * null.
	 */
	@Override
	public int getCount() {

		return mSizes.size();
	}

	@Override
	public Object getItem(int position) {

		return mSizes.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_gridview_for_size,
					parent, false);
			holder = new ViewHolder();
			holder.tvSize = (TextView) convertView.findViewById(R.id.tv_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DPSizeModel size = mSizes.get(position);
		// The literal is compared first, so a null status falls into the black, unchosen branch.
		if ("choosed".equals(size.getStatus())) {
			holder.tvSize.setText(size.getName());
			holder.tvSize.setTextColor(0xffff7612);
			holder.tvSize
					.setBackgroundResource(R.drawable.textview_broder_org);

		} else {
			holder.tvSize.setText(size.getName());
			holder.tvSize.setTextColor(0xff000000);
			holder.tvSize.setBackgroundResource(R.drawable.textview_border);
		}
		return convertView;
	}

	public void setGoodsId(String id) {
		this.goodsId = id;
	}

	class ViewHolder {
		TextView tvSize;
	}

	/**
	 * For each changed size, every size in the list with the same id is set to "choosed". Nothing
	 * here clears a status, so sizes missing from changedSizes keep whatever they had.
	 */
	public void replaceItemStatus(List<DPSizeModel> changedSizes) {
		for (DPSizeModel changedSize : changedSizes) {
			for (DPSizeModel size : mSizes) {
				if (size.getId() == changedSize.getId())
					size.setStatus("choosed");
			}
		}
		notifyDataSetChanged();
	}

}
