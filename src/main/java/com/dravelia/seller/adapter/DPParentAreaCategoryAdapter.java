/*
 * Drives a list of first-level area categories, one row per parent area. Each row shows the parent
 * area's name and highlights it when that area's selected flag is set. The data is a list of pairs
 * whose key is the parent area and whose value is its child list; this adapter reads only the
 * keys. The two selection colours are loaded once in the constructor. setDataList swaps in a copy
 * of new data and redraws the list.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPSelectParentAreasModel;
import com.dravelia.seller.datamodel.DPShopBelongAreaAndMarketModel;

import java.util.ArrayList;

/**
 * 区域类别
 * 一级的adapter
 */
public class DPParentAreaCategoryAdapter extends BaseAdapter {

    //上下文
    private Context mContext;
    //本地保存的父子二级列表
    private ArrayList<DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>> parentKeychildsValue;
    //选中时的标示颜色
    private ColorStateList isSelectColorOk = null;
    //非选中时的标示颜色
    private ColorStateList isSelectColorNo = null;

    /**
     * 构造函数
     * @param parentKeychildsValue 数组列表(保存二级列表)
     * @param context 上下文
     */
    public DPParentAreaCategoryAdapter(
            ArrayList<DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>> parentKeychildsValue,
            Context context) {
        // Context is kept for inflating rows and resolving the background colours on every bind.
        this.mContext = context;
        this.parentKeychildsValue = parentKeychildsValue;
        // Colour lists are resolved once here so getView does not look them up for each row; Ok is
        // used for selected rows, No for the rest.
        isSelectColorOk=context.getResources().getColorStateList(R.color.goods_type_select_ok);
        isSelectColorNo=context.getResources().getColorStateList(R.color.goods_type_select_no);
    }

    /**
     * 传入父子二级类型，为空时不做处理
     * 
     * @param parentKeychildsValue 父子二级列表
     */
    public void setDataList(
            ArrayList<DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>> parentKeychildsValue) {
        // A null argument is ignored, so the adapter keeps showing its previous list.
        if (parentKeychildsValue != null) {
            // ArrayList.clone is shallow: adding or removing items in the caller's list later does
            // not affect this adapter, but the pair objects are shared, so selection flags changed
            // on their keys still show after the next redraw.
            this.parentKeychildsValue = (ArrayList<DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>>) parentKeychildsValue
                    .clone();
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return parentKeychildsValue != null ? parentKeychildsValue.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Position -1 yields null; any other position goes straight to ArrayList.get.
        return parentKeychildsValue != null && position != -1 ? parentKeychildsValue
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the holder stored in the tag, so the three findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_add_or_edit_goods_select_category, null);
            holder.goodsIsSelectedStateIv = (ImageView) convertView.findViewById(R.id.item_for_add_or_edit_goods_select_category_iv);
            holder.areaCategoryNameTv = (TextView)convertView.findViewById(R.id.item_for_add_or_edit_goods_select_category_tv);
            holder.areaSelectCategoryLL = (LinearLayout)convertView.findViewById(R.id.item_for_add_or_edit_goods_select_category_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text colour, because a recycled row still
        // carries the previous row's look. For example, a selected row gets the gray head
        // background and the Ok colour, and any other row gets white and the No colour.
        if (parentKeychildsValue.get(position).getKey().isAreaCategoryIsSelected()) {
            holder.areaSelectCategoryLL.setBackgroundColor(mContext.getResources().getColor(R.color.gray_for_new_head));
            holder.areaCategoryNameTv.setTextColor(isSelectColorOk);
        } else {
            holder.areaSelectCategoryLL.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.areaCategoryNameTv.setTextColor(isSelectColorNo);
        }
        // The row text is the key's area name; the child list in the pair's value is not read
        // here.
        holder.areaCategoryNameTv.setText(parentKeychildsValue.get(position).getKey().getAreaName());
        return convertView;
    }

    /**
     * 内部类
     */
    public final class ViewHolder {
        public ImageView goodsIsSelectedStateIv;//一级的显示选中状态的图片
        public TextView areaCategoryNameTv;//类别名称
        public LinearLayout areaSelectCategoryLL;//类别的整体背景
    }
}
