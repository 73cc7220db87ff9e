/*
 * Lists the sale orders covered by a collection verification, one row per order, and each row
 * holds its own nested list of goods. A row takes its order number from the sale entry and its
 * verified amount from the verification entry at the same position, so the two lists are read side
 * by side. The goods go to a new DpCollectionGoodsListAdapter, and the style count, total quantity
 * and sum of subtotals are computed from those goods on every bind.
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
import com.dravelia.seller.views.DPNoScrollListView;

import java.util.ArrayList;

/**
 * 收款订单核销 订单列表
 */
public class DpCollectionOrderListAdapter extends BaseAdapter{

    private Context context;

    private ArrayList<DpCollectionOrderDetailModel.SaleEntity> saleDataList;

    /**
     * Read with the same index as saleDataList, but only saleDataList sets the row count, so this
     * list needs at least as many entries.
     */
    private ArrayList<DpCollectionOrderDetailModel.VerificationEntity> verificationList;

    private LayoutInflater layoutInflater;

    public DpCollectionOrderListAdapter(Context context, ArrayList<DpCollectionOrderDetailModel.SaleEntity> saleDataList,
                                        ArrayList<DpCollectionOrderDetailModel.VerificationEntity> verificationList){
        this.context = context;
        this. saleDataList = saleDataList;
        this.verificationList = verificationList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count comes from the sale orders alone; a null list shows nothing.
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
        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.verification_collection_order_item_layout, null);
            holder.dpNoScrollListView = (DPNoScrollListView) convertView.findViewById(R.id.verification_goods_list_view);
            holder.orderMoneyTv = (TextView) convertView.findViewById(R.id.collectioin_verification_money_tv);
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.collectioin_verification_order_no_tv);
            holder.styleNumTv = (TextView) convertView.findViewById(R.id.order_style_num_tv);
            holder.goodsNumTv = (TextView) convertView.findViewById(R.id.order_sale_goods_num_tv);
            holder.totalMoneyTv = (TextView) convertView.findViewById(R.id.order_sale_total_money_tv);
            holder.subPriceTv = (TextView) convertView.findViewById(R.id.sub_price_tv);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The sale entry for this row supplies the order number, goods and sub price.
        DpCollectionOrderDetailModel.SaleEntity model = saleDataList.get(position);
        holder.orderNoTv.setText(model.getSaleNo());

        ArrayList<DpCollectionOrderDetailModel.SaleEntity.GoodsEntity> goodsList = model.getSaleGoods();

        // The verified amount is set before the empty-goods check, so it still shows for an order
        // that has no goods.
        holder.orderMoneyTv.setText(verificationList.get(position).getVerificationAmount()+"");

        // For an order with no goods, binding stops here. The goods list, counts, total and
        // subPrice are cleared for this row.
        if(goodsList == null || goodsList.size() == 0){
            holder.dpNoScrollListView.setAdapter(null);
            holder.styleNumTv.setText("");
            holder.goodsNumTv.setText("");
            holder.totalMoneyTv.setText("");
            holder.subPriceTv.setText("");
            return convertView;
        }
        // A new child adapter is built on every bind, so a recycled row never keeps the goods of
        // the order it showed before.
        DpCollectionGoodsListAdapter goodsListAdapter = new DpCollectionGoodsListAdapter(context, goodsList);
        holder.dpNoScrollListView.setAdapter(goodsListAdapter);

        // The style count is the number of goods entries, not their quantities: three entries show
        // "3" whether each has 1 piece or 10.
        holder.styleNumTv.setText(goodsList.size() + "");

        // Worked example: goods with amounts 2 and 5 and subtotals 40.0 and 75.5 give a quantity
        // of 7 and a total of 115.5.
        int goodsNum = 0;
        double subStotalMoney = 0;
        for(DpCollectionOrderDetailModel.SaleEntity.GoodsEntity goods :  goodsList){
            goodsNum += goods.getAmount();
            subStotalMoney += goods.getSubtotal();
        }

        holder.goodsNumTv.setText(goodsNum + "");
        // The total is a double, so its text always has a decimal part, e.g. 115.0 rather than
        // 115.
        holder.totalMoneyTv.setText(subStotalMoney + "");

        // The sub price comes from the order itself, not from its goods, and is shown beside the
        // computed total without being added to it.
        holder.subPriceTv.setText(model.getSubPrice() + "");

        return convertView;
    }

    static class ViewHolder{

        TextView orderNoTv;//订单号
        TextView orderMoneyTv;//核销金额（总计）

        DPNoScrollListView dpNoScrollListView;

        TextView styleNumTv;//款式数
        TextView goodsNumTv;//商品数
        TextView totalMoneyTv;//合计
        TextView subPriceTv;//运费补差

    }
}
