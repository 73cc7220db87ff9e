/*
 * Shows a grid of colour buttons, each backed by a key/value pair of a colour data model and a
 * selected flag. getView binds each entry, styles the button by its flag and shows the colour's
 * goods count only when it is non-zero. A click makes the clicked entry the only selected one,
 * redraws the grid and posts a CHANGE_COLOR message carrying "nowPosition" to the host activity's
 * handler. The context passed in must therefore be a DPValetOrderAddCartActivity.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPValetOrderAddCartActivity;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPSkuColorDateModel;
import com.dravelia.seller.utils.DPConstants;

import java.util.List;

/**
 * <p>
 * Title: DPGoodsColorCountGridAdapter.java
 * </p>
 * <p>
 * Description:颜色数量编辑界面的商品尺码列表的适配器
 * </p>
 * 
 */
public class DPGoodsColorCountGridAdapter extends BaseAdapter {

	public Context context;
	private LayoutInflater mInflater;
	public List<DPKeyValueModel<DPSkuColorDateModel, Boolean>> gridList;
	/**
	 * Overwritten on every getView call, so it only holds the last bound entry; each click
	 * listener keeps its own entry instead.
	 */
	private DPKeyValueModel<DPSkuColorDateModel, Boolean> color = null;
	private ColorStateList corlorWhite = null;
	private ColorStateList corlorGray = null;

	public DPGoodsColorCountGridAdapter(Context pContext) {
		this.context = pContext;
		this.mInflater = LayoutInflater.from(pContext);
		// Both colour lists are loaded once here: gray for unselected text, corlorWhite for
		// selected text.
		corlorGray = this.context.getResources().getColorStateList(
				R.color.grey_for_buying_activity);
		corlorWhite = this.context.getResources().getColorStateList(
				R.color.modify_order_total);
	}

	/**
	 * 设置网格的数据
	 * 
	 * @param gList
	 */
	public void setGridList(
			List<DPKeyValueModel<DPSkuColorDateModel, Boolean>> gList) {
		// Only the reference is stored and no redraw is requested, so the caller must call
		// notifyDataSetChanged; clicks later change the flags inside this same list.
		this.gridList = gList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the grid draws nothing before setGridList.
		return (gridList == null ? 0 : gridList.size());
	}

	@Override
	public Object getItem(int position) {
		return gridList == null ? null : gridList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		color = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.goods_skusize_grid_model,
					null);
			holder.oneColorDifferentSizeGoodsCount = (TextView) convertView
					.findViewById(R.id.one_color_different_size_goods_count);
			holder.but = (TextView) convertView.findViewById(R.id.model_but);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		this.color = gridList.get(position);
		holder.but.setText(color.getKey().getColor());
		// A new listener is made on every bind, so a recycled button always reports the entry and
		// position it now shows.
		holder.but.setOnClickListener(new gridOnClick(color, position));
		if (color.getValue().booleanValue()) {
			holder.but.setBackgroundResource(R.drawable.select_ok_click);
			holder.but.setTextColor(corlorWhite);
		} else {
			holder.but.setTextColor(corlorGray);
			holder.but.setBackgroundResource(R.drawable.select_no_click);
		}

		// 获取在该颜色下挂商品的数量
		if (color.getKey().getColorGoodsCount() == 0) {
			holder.oneColorDifferentSizeGoodsCount.setVisibility(View.GONE);
		} else {
			holder.oneColorDifferentSizeGoodsCount.setVisibility(View.VISIBLE);
		}
		holder.oneColorDifferentSizeGoodsCount.setText(color.getKey()
				.getColorGoodsCount()
				+ "");

		return convertView;
	}

	/**
	 * 
	 * @return List<DPKeyValueModel<DPSkuColorDateModel,Boolean>>
	 * 返回页面显示的数据集合
	 */
	public List<DPKeyValueModel<DPSkuColorDateModel, Boolean>> getGridList() {
		return gridList;
	}

	public final class ViewHolder {

		public TextView but;

		public TextView oneColorDifferentSizeGoodsCount;
	}

	class gridOnClick implements View.OnClickListener {

		private DPKeyValueModel<DPSkuColorDateModel, Boolean> color;
		private int position;

		public gridOnClick(
				DPKeyValueModel<DPSkuColorDateModel, Boolean> color, int p) {
			this.color = color;
			this.position = p;
		}

		@Override
		public void onClick(View v) {
			// Entries with a null key ignore clicks.
			if (color.getKey() != null) {
				// Exactly one flag ends up true. For example, clicking position 2 of four entries
				// leaves the flags false, false, true, false.
				for (int i = 0; i < gridList.size(); i++) {
					DPKeyValueModel<DPSkuColorDateModel, Boolean> color0 = gridList
							.get(i);
					if (i == position) {
						color0.setValue(true);
					} else {
						color0.setValue(false);
					}
				}
				DPGoodsColorCountGridAdapter.this.notifyDataSetChanged();

				// The cast throws ClassCastException if the adapter was built with any other
				// context.
				Message msg1 = ((DPValetOrderAddCartActivity) context).handler
						.obtainMessage(DPConstants.CHANGE_COLOR);
				Bundle b1 = new Bundle();
				b1.putInt("nowPosition", position);
				msg1.setData(b1);
				((DPValetOrderAddCartActivity) context).handler
						.sendMessage(msg1);
			}
		}
	}
}
