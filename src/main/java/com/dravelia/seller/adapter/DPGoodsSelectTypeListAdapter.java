/*
 * Lists goods types for goods selection. Each row shows the type name with its goods count, and a
 * selected row also shows an indicator and uses the selected text colour. setDataList stores a
 * shallow copy and refreshes. getView reads each model's selected flag at bind time, so the
 * highlighted rows follow whatever the models hold then.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;

import java.util.ArrayList;

public class DPGoodsSelectTypeListAdapter extends BaseAdapter{
	/**
	 * Null until a non-null list is set; until then getCount reports 0.
	 */
	private ArrayList<DPGoodsTypeCountModel> goodsTypeDataList;
	private ColorStateList isSelectColorOk;
	private ColorStateList isSelectColorNo;
	private Context mContext;
	private boolean isDeposit = false;
	
	
	/**
	 * Both text colours are read once here and reused for every row.
	 */
	public DPGoodsSelectTypeListAdapter(Context context) {
		super();
		this.mContext = context;
		isSelectColorOk = context.getResources().getColorStateList(R.color.goods_type_select_ok);
		isSelectColorNo = context.getResources().getColorStateList(R.color.goods_type_select_no);
	}
	
	
	public boolean isDeposit() {
		return isDeposit;
	}


	public void setDeposit(boolean isDeposit) {
		this.isDeposit = isDeposit;
	}


	/**
	 * Null is ignored. Otherwise the list is shallow-copied, so the type models are shared with
	 * the caller.
	 */
	public void setDataList(ArrayList<DPGoodsTypeCountModel> dataList) {
		if (dataList!=null) {
			goodsTypeDataList =  (ArrayList<DPGoodsTypeCountModel>) dataList.clone();
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return goodsTypeDataList!=null?goodsTypeDataList.size():0;
	}
	
	
	@Override
	public Object getItem(int position) {
		// Returns null when no list is set or when the position is -1.
		return goodsTypeDataList!=null && (position!=-1)?goodsTypeDataList.get(position):null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, so layout attributes on the XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_goodstype_of_goods_select, null);
			holder.isSelectIv = (ImageView) convertView.findViewById(R.id.type_selec_state_iv);
			holder.typeNameTv = (TextView) convertView.findViewById(R.id.typename_select_goods_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DPGoodsTypeCountModel typeItem = goodsTypeDataList.get(position);
		// Example: type name "Shoes" with a goods count of 3 shows "Shoes(3)".
		holder.typeNameTv.setText(typeItem.getGoodsTypeName()+"("+typeItem.getGoodsCount()+")");
		if (typeItem.isSelected()) {
			holder.isSelectIv.setVisibility(View.VISIBLE);
			holder.typeNameTv.setTextColor(isSelectColorOk);
		}else {
			// INVISIBLE, unlike GONE, keeps the indicator's space, so names stay aligned whether
			// or not a row is selected.
			holder.isSelectIv.setVisibility(View.INVISIBLE);
			holder.typeNameTv.setTextColor(isSelectColorNo);

		}
		
		return convertView;
	}
	

	/**
	 * Cache of row child views, stored in the row's tag.
	 */
	public final class ViewHolder {  
        public ImageView isSelectIv;
        public TextView typeNameTv;
        
    }
}
