/*
 * Binds each goods line of one collection order to a row showing its style number, quantity, unit
 * price and subtotal. The constructor stores the list reference it is given, and every getView
 * call reads from that list. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DpCollectionOrderDetailModel;

import java.util.ArrayList;

/**
 * 收款订单核销款号列表adapter
 */
public class DpCollectionGoodsListAdapter extends BaseAdapter {

    /**
     * Goods of a single sale order, supplied by the caller; the adapter keeps the reference and
     * never changes the list.
     */
    private ArrayList<DpCollectionOrderDetailModel.SaleEntity.GoodsEntity> saleDataList;

    private LayoutInflater layoutInflater;

    public DpCollectionGoodsListAdapter(Context context, ArrayList<DpCollectionOrderDetailModel.SaleEntity.GoodsEntity> saleDataList){

        this.saleDataList = saleDataList;
        this.layoutInflater  = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks getView for a position in that
        // case.
        return saleDataList != null ? saleDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return saleDataList != null ? saleDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four TextViews are looked up only when a fresh row is inflated; a recycled row
        // brings its holder back through getTag, which avoids repeated findViewById calls.
        if(convertView  == null){
            convertView  = layoutInflater.inflate(R.layout.collection_order_goods_item_layout, null);
            holder = new ViewHolder();
            holder.goodsNoTv = (TextView) convertView.findViewById(R.id.collection_order_goods_no_tv);
            holder.goodsNumTv = (TextView) convertView.findViewById(R.id.collection_order_detail_goods_num_tv);
            holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.collection_order_detail_goods_price_tv);
            holder.goodsSubstotalTv = (TextView) convertView.findViewById(R.id.collection_substotal_goods_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        DpCollectionOrderDetailModel.SaleEntity.GoodsEntity goodsEntity = saleDataList.get(position);

        holder.goodsNoTv.setText(goodsEntity.getGoodNo());
        // Appending an empty string turns the number into text, e.g. an amount of 3 shows as "3";
        // an int passed straight to setText would be treated as a string resource id.
        holder.goodsNumTv.setText(goodsEntity.getAmount()+"");
        holder.goodsPriceTv.setText(goodsEntity.getGoodPrice()+"");
        holder.goodsSubstotalTv.setText(goodsEntity.getSubtotal()+"");

        return convertView;
    }

    static class ViewHolder{

        TextView goodsNoTv;//款号
        TextView goodsNumTv;//数量
        TextView goodsPriceTv;//单价
        TextView goodsSubstotalTv;//小计

    }
}
