/*
 * Shows the SKUs chosen for one goods item in the help-shop cart as color-grouped rows of size and
 * quantity, with an optional delete icon on each row. Rows are built from a copy of the list given
 * to setDataList and read the grouping flags that sortSkus sets. Deleting a row removes it,
 * re-sorts the rest, notifies the hosting DPOrderHelpShopCartActivity through its handler with the
 * goods position and the new list, and redraws. The context passed to the constructor must
 * therefore be that activity.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPOrderHelpShopCartActivity;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;

import java.util.ArrayList;

/**
 * 
 * 订单列表中选择颜色尺寸的适配器
 *
 */
public class DPOrderHelpShopColorSizeAdapter extends BaseAdapter {

	private ArrayList<DPGoodsSkuModel> colorSizeDataList;
	private Context mContext;
	/**
	 * Turned on through setNeedShowDelete; call notifyDataSetChanged afterwards so that rows
	 * already drawn pick up the change.
	 */
	private boolean isNeedShowDelete = false;
	/**
	 * Sent as arg1 with each delete message, so the handler can tell which goods item's SKUs
	 * changed.
	 */
	private int goodsPosition = 0;

	public DPOrderHelpShopColorSizeAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public int getGoodsPosition() {
		return goodsPosition;
	}

	public void setGoodsPosition(int goodsPosition) {
		this.goodsPosition = goodsPosition;
	}

	/**
	 * @return isNeedShowDelete
	 */
	public boolean isNeedShowDelete() {
		return isNeedShowDelete;
	}

	/**
	 * @param isNeedShowDelete
	 *            要设置的 isNeedShowDelete
	 */
	public void setNeedShowDelete(boolean isNeedShowDelete) {
		this.isNeedShowDelete = isNeedShowDelete;
	}

	/**
	 * 刷新适配器数据
	 * 
	 * @param list
	 */
	public void setDataList(ArrayList<DPGoodsSkuModel> list) {
		if (list != null) {
			// A null list leaves the current data in place; a non-null one is shallow-copied, so
			// deletes made here don't alter the caller's list, while the SKU objects stay shared.
			this.colorSizeDataList = (ArrayList<DPGoodsSkuModel>) list.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (colorSizeDataList != null) ? colorSizeDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (colorSizeDataList != null && position != -1) ? colorSizeDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_order_help_shop_cart_color_size, null);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.item_order_help_shop_cart_delete_tv);
			holder.colorTv = (TextView) convertView
					.findViewById(R.id.item_order_help_shop_cart_color_tv);
			holder.sizeTv = (TextView) convertView
					.findViewById(R.id.item_order_help_shop_cart_size_tv);
			holder.divideLineV = convertView
					.findViewById(R.id.item_order_help_shop_cart_divideline_v);
			holder.divideLineBottomV = convertView
					.findViewById(R.id.item_order_help_shop_cart_civideline_bottom_v);
			holder.divideLineLastV = convertView
					.findViewById(R.id.item_order_help_shop_cart_civideline_last_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DPGoodsSkuModel skuItemModel = colorSizeDataList.get(position);

		if (skuItemModel.isSkuIsNeedShowColor()) {
			holder.colorTv.setVisibility(View.VISIBLE);
			holder.divideLineV.setVisibility(View.VISIBLE);
			holder.colorTv.setText(skuItemModel.getSkuColor());
		} else {
			holder.divideLineV.setVisibility(View.GONE);
			holder.colorTv.setVisibility(View.INVISIBLE);
		}

		if (skuItemModel.isSkuIsColorLastSize()) {
			holder.divideLineBottomV.setVisibility(View.GONE);
		} else {
			holder.divideLineBottomV.setVisibility(View.VISIBLE);
		}

		if (position == colorSizeDataList.size() - 1) {
			holder.divideLineLastV.setVisibility(View.VISIBLE);
		} else {
			holder.divideLineLastV.setVisibility(View.GONE);
		}

		// Renders, e.g., size M with select number 2 as "M(x 2)".
		holder.sizeTv.setText(skuItemModel.getSkuSize() + "(x "
				+ skuItemModel.getSelectNum() + ")");

		if (isNeedShowDelete) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether deletion
			// is enabled or not.
			holder.deleteIcon.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on each bind, so the position it removes is the one this recycled
		// row currently shows.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colorSizeDataList.remove(position);
				// Removing can drop the first or last size of a color, so the list is re-sorted
				// into fresh models with recomputed flags; e.g. deleting red S from red S, red L,
				// blue M leaves red L showing the color.
				colorSizeDataList = sortSkus(colorSizeDataList);
				// The message carries 4660 in what, the goods position in arg1 and the re-sorted
				// list in obj; the cast throws ClassCastException if the context is any other
				// class.
				Message msg = new Message();
				msg.what = 4660;
				msg.arg1 = goodsPosition;
				msg.obj = colorSizeDataList;
				((DPOrderHelpShopCartActivity)mContext).handler.sendMessage(msg);
				// Redraws this list from the re-sorted data after the activity has been sent the
				// message.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public TextView colorTv;/* 颜色 */
		public TextView sizeTv;/* 尺寸 */
		public ImageView deleteIcon;/* 删除图标 */
		public View divideLineV;/* 分隔线 */
		public View divideLineBottomV;/* 以颜色为单位底部分隔线 */
		public View divideLineLastV;/* 整个列表底部分隔线 */
	}

	/**
	 * Groups SKUs by color in order of first appearance, keeping input order within a color. It
	 * returns new models with only select number, color and size copied. It also sets the
	 * show-color flag on each color's first row and the last-of-color flag on every group end
	 * except the final row.
	 */
	public ArrayList<DPGoodsSkuModel> sortSkus(ArrayList<DPGoodsSkuModel> skus) {
		ArrayList<DPGoodsSkuModel> skusBySort = new ArrayList<DPGoodsSkuModel>();
		ArrayList<String> colorsStr = new ArrayList<String>();
		for (int i = 0; i < skus.size(); i++) {
			if (!colorsStr.contains(skus.get(i).getSkuColor())) {
				colorsStr.add(skus.get(i).getSkuColor());
			}
		}

		for (int i = 0; i < colorsStr.size(); i++) {
			for (int j = 0; j < skus.size(); j++) {
				if (skus.get(j).getSkuColor().equals(colorsStr.get(i))) {
					boolean isFirstColorSize = true;
					for (int k = 0; k < j; k++) {
						if (skus.get(k).getSkuColor().equals(colorsStr.get(i))) {
							isFirstColorSize = false;
							break;
						}
					}
					DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
					skuModel.setSelectNum(skus.get(j).getSelectNum());
					skuModel.setSkuColor(skus.get(j).getSkuColor());
					skuModel.setSkuSize(skus.get(j).getSkuSize());
					skuModel.setSkuIsNeedShowColor(isFirstColorSize);
					skusBySort.add(skuModel);
				}
			}
		}

		for (int i = 1; i < skusBySort.size(); i++) {
			if (!skusBySort.get(i).getSkuColor()
					.equals(skusBySort.get(i - 1).getSkuColor())) {
				skusBySort.get(i - 1).setSkuIsColorLastSize(true);
			}
		}
		return skusBySort;
	}
}
