/*
 * Fills one TextView per row of a popup list whose items are mixed objects. Brand items show their
 * brand name, and supplier items show their supplier name. A null item or any other type leaves
 * the row as it was.
 */
package com.dravelia.seller.activity.goods.addgoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsBrandModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSupplierModel;

import java.util.List;

/**
 * 品牌/供应商弹出列表的适配器
 */
public class DPBrandPopAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds GoodsBrand or GoodsSupplier objects; its size sets the row count.
	 */
	private List<Object> data;
	private LayoutInflater inflater;

	public DPBrandPopAdapter(Context context, List<Object> data) {
		super();
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;
		// New rows are inflated once and keep their holder in the tag, and recycled rows reuse it.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_add_goods_brand_pop_list, null);
			holder = new BrandViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		Object o = data.get(position);
		// A null item returns the row without setting any text.
		if(o == null){
			return convertView;
		}
		if(o instanceof PopGoodsBrandModel.GoodsBrand){
			PopGoodsBrandModel.GoodsBrand brand = (PopGoodsBrandModel.GoodsBrand)o;
			if (brand == null) {
				return convertView;
			}
			holder.tView.setText(brand.getBrandName());
		}else if(o instanceof PopGoodsSupplierModel.GoodsSupplier){
			PopGoodsSupplierModel.GoodsSupplier supplier = (PopGoodsSupplierModel.GoodsSupplier) o;
			holder.tView.setText(supplier.getSupplierName());
		}
		return convertView;
	}

	class BrandViewHolder {
		public TextView tView;

		/**
		 * Caches the row's TextView so recycled rows skip findViewById.
		 */
		public BrandViewHolder(View v) {
			tView = (TextView) v.findViewById(R.id.add_goods_brand_pop_list_tv);
		}
	}
}
