/*
 * Shows the SKUs picked for a goods item as rows of size and quantity, grouped under their color,
 * with divider lines that mark where each color group and the whole list end. sortSkus builds the
 * grouped list and sets the two per-row flags, isSkuIsNeedShowColor and isSkuIsColorLastSize, that
 * getView reads. setDataList then installs a copy of such a list and refreshes the view. The goods
 * list and goods position are only stored and returned here.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;

import java.util.ArrayList;

/**
 * 
 * 订单列表中选择颜色尺寸的适配器
 *
 */
public class DPOrderDetailColorSizeAdapter extends BaseAdapter {

	private ArrayList<DPGoodsSkuModel> colorSizeList;
	private ArrayList<DPGoodsModel> goodsModel;
	private Context mContext;
	private int goodsPosition = 0;

	public DPOrderDetailColorSizeAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public int getGoodsPosition() {
		return goodsPosition;
	}

	public void setGoodsPosition(int goodsPosition) {
		this.goodsPosition = goodsPosition;
	}

	public ArrayList<DPGoodsModel> getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(ArrayList<DPGoodsModel> goodsModel) {
		this.goodsModel = goodsModel;
	}

	@Override
	public int getCount() {
		return (colorSizeList != null) ? colorSizeList.size() : 0;
	}

	/**
	 * 刷新适配器数据
	 * 
	 * @param list
	 */
	public void setDataList(ArrayList<DPGoodsSkuModel> list) {
		// A null list is ignored and the previous data stays; otherwise a shallow copy is kept, so
		// later adds or removes on the caller's list don't change the rows, though the SKU objects
		// are shared.
		if (list != null) {
			this.colorSizeList = (ArrayList<DPGoodsSkuModel>) list.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null for position -1 as well as for a missing list; other positions go straight
		// to get.
		return (colorSizeList != null && position != -1) ? colorSizeList.get(position)
				: null;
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
					R.layout.item_for_order_detail_color_size, null);
			holder.colorTv = (TextView) convertView
					.findViewById(R.id.item_order_detail_color_tv);
			holder.sizeTv = (TextView) convertView
					.findViewById(R.id.item_order_detail_size_tv);
			holder.divideLineV = convertView
					.findViewById(R.id.item_order_detail_divideline_v);
			holder.divideLineBottomV = convertView
					.findViewById(R.id.item_order_detail_civideline_bottom_v);
			holder.divideLineLastV = convertView
					.findViewById(R.id.item_order_detail_civideline_last_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getView relies on setDataList having supplied a list; getCount is zero until then, so
		// the list view asks for no rows.
		DPGoodsSkuModel skuItemModel = colorSizeList.get(position);

		// Only the first SKU of a color shows the color name; later ones hide it with INVISIBLE,
		// keeping its space so the sizes stay aligned, and drop the side divider with GONE.
		if (skuItemModel.isSkuIsNeedShowColor()) {
			holder.colorTv.setVisibility(View.VISIBLE);
			holder.divideLineV.setVisibility(View.VISIBLE);
			holder.colorTv.setText(skuItemModel.getSkuColor());
		} else {
			holder.divideLineV.setVisibility(View.GONE);
			holder.colorTv.setVisibility(View.INVISIBLE);
		}

		// The group bottom line is hidden on the last size of a color.
		if (skuItemModel.isSkuIsColorLastSize()) {
			holder.divideLineBottomV.setVisibility(View.GONE);
		} else {
			holder.divideLineBottomV.setVisibility(View.VISIBLE);
		}

		// The full-width bottom line appears only on the final row.
		if (position == colorSizeList.size() - 1) {
			holder.divideLineLastV.setVisibility(View.VISIBLE);
		} else {
			holder.divideLineLastV.setVisibility(View.GONE);
		}

		holder.sizeTv.setText("尺码：" + skuItemModel.getSkuSize() + "   x   "
				+ skuItemModel.getSelectNum());

		return convertView;
	}

	public final class ViewHolder {
		public TextView colorTv;/* 颜色 */
		public TextView sizeTv;/* 尺寸 */
		public View divideLineV;/* 分隔线 */
		public View divideLineBottomV;/* 以颜色为单位底部分隔线 */
		public View divideLineLastV;/* 整个列表底部分隔线 */
	}

	/**
	 * Returns new SKU models ordered by color, with colors in order of first appearance and sizes
	 * in input order within each color; only select number, color and size are copied. Example:
	 * red S, blue M, red L becomes red S (color shown), red L (last of its color), blue M (color
	 * shown).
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
					// Scanning earlier input indices finds whether this is the color's first SKU,
					// which is also the first row of its group in the output.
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

		// A row is marked last of its color when the next row has a different color; the final row
		// has no successor and is never marked here, and divideLineLastV marks the list end
		// instead.
		for (int i = 1; i < skusBySort.size(); i++) {
			if (!skusBySort.get(i).getSkuColor()
					.equals(skusBySort.get(i - 1).getSkuColor())) {
				skusBySort.get(i - 1).setSkuIsColorLastSize(true);
			}
		}
		return skusBySort;
	}
}
