/*
 * Renders a list of year or season entries as single text rows, highlighting entries whose checked
 * flag is set with a grey background and blue text, and showing the rest in dark text on white.
 * Rows are recycled through a ViewHolder kept in the row's tag.
 */
package com.dravelia.seller.activity.goods.addgoods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSeasonModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsYearModel;

import java.util.List;

public class DPGoodsYearAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list is kept by reference, so the caller must call notifyDataSetChanged after
	 * changing it or after toggling an entry's checked flag.
	 */
	private List<Object> data;

	private LayoutInflater inflater;

	public DPGoodsYearAdapter(Context context,
			List<Object> data) {
		super();
		this.context = context;
		this.data = data;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when entries are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated only when there is no view to recycle; a recycled row reuses the
		// ViewHolder stored in its tag.
		if(convertView == null){

			convertView = inflater.inflate(R.layout.item_goods_choice_yearlist, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else 

			holder = (ViewHolder) convertView.getTag();

		Object o = data.get(position);

		// A null entry, or one that is neither a year nor a season, leaves a recycled row showing
		// its previous text and colours.
		if(o != null){

			if(o instanceof PopGoodsYearModel.GoodsYear){

				PopGoodsYearModel.GoodsYear gYear = (PopGoodsYearModel.GoodsYear)o;

				holder.tvName.setText(gYear.getYearName());

				// Both branches set the background and the text colour, so a recycled row never
				// keeps the highlight from an earlier entry.
				if(gYear.isChecked()){
					holder.tvName.setBackgroundColor(Color.parseColor("#f1f1f1"));
					holder.tvName.setTextColor(Color.parseColor("#007aff"));
				}else{
					holder.tvName.setBackgroundColor(Color.parseColor("#ffffff"));
					holder.tvName.setTextColor(Color.parseColor("#444444"));
				}

			}else if(o instanceof PopGoodsSeasonModel.GoodsSeason){

				PopGoodsSeasonModel.GoodsSeason gSeason = (PopGoodsSeasonModel.GoodsSeason)o;

				holder.tvName.setText(gSeason.getSeasonName());

				if(gSeason.isChecked()){
					holder.tvName.setBackgroundColor(Color.parseColor("#f1f1f1"));
					holder.tvName.setTextColor(Color.parseColor("#007aff"));
				}else{
					holder.tvName.setBackgroundColor(Color.parseColor("#ffffff"));
					holder.tvName.setTextColor(Color.parseColor("#444444"));
				}

			}
		}

		return convertView;
	}

	/**
	 * Caches the name TextView so findViewById runs once per inflated row instead of once per
	 * bind.
	 */
	class ViewHolder{

		public TextView tvName;

		public ViewHolder(View v){

			tvName = (TextView) v.findViewById(R.id.goods_choice_year_item_name_tv);
		}
	}
}
