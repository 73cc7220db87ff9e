/*
 * Lists the colors of one goods line in a sale order's details, each row showing the color name
 * above a nested list of its sizes. Every bind builds a new DpOrderDetailSizeAdatpter from that
 * color's sizes, and a color with no sizes gets no size adapter at all. Rows are recycled with a
 * ViewHolder kept in the view's tag.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DpSaleOrderDetailModel;
import com.dravelia.seller.views.DPNoScrollListView;

import java.util.ArrayList;

/**
 * 销售出货订单详情 颜色列表adapter
 */
public class DpOrderDetailColorAdatpter extends BaseAdapter {

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Colors of one goods line; each supplies a name and a list of sizes.
     */
    private  ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity> colorDataList;

    public DpOrderDetailColorAdatpter(Context context, ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity> colorDataList){
       this.context = context;
       this. colorDataList = colorDataList;
       this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return colorDataList != null ? colorDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return colorDataList != null ? colorDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView  = layoutInflater.inflate(R.layout.item_color_layout, null);
            holder.colorNameTv = (TextView) convertView.findViewById(R.id.order_item_color_name_tv);
            holder.dListView = (DPNoScrollListView) convertView.findViewById(R.id.order_size_list_view);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The color name is set before the size check, so it shows even for a color with no sizes.
        holder.colorNameTv.setText(colorDataList.get(position).getColorName());
        ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity> sizeEntities  = colorDataList.get(position).getSizes();
        // Clearing the adapter matters for recycled rows: without it, a color with no sizes would
        // still show the sizes of the color the row displayed before.
        if(sizeEntities == null || sizeEntities.size() == 0){
            holder.dListView.setAdapter(null);
            return convertView;
        }

        // Built anew on each bind so the recycled row's nested list follows the current color's
        // sizes.
        DpOrderDetailSizeAdatpter sizeAdatpter = new DpOrderDetailSizeAdatpter(context,sizeEntities);
        holder.dListView.setAdapter(sizeAdatpter);

        return convertView;
    }

    static class ViewHolder{
        TextView colorNameTv;
        DPNoScrollListView dListView;
    }
}
