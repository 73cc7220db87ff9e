/*
 * Lists the goods lines of an order, each row showing a price with its label, a goods number, a
 * colour, size and count summary, and a product image. The disk cache path is taken from
 * DPResourceUtil's order directory once, in the constructor, and every image load in getView uses
 * it. A null list is treated as empty, and the list can be swapped through the setter.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

/**
 * 订单详情中商品列表的adapter
 */
public class DPOrderDetailAdapter extends BaseAdapter {
    private static final String TAG = DPOrderDetailAdapter.class
            .getSimpleName();
    private Context mContext;
    /**
     * Set once in the constructor; if the order directory is not available then, it stays null for
     * the life of this adapter.
     */
    private String mSavePath;
    private ArrayList<DPOrderDetailModel>  mGoodsList;
    

    /**
     * Returns the list reference the adapter is reading.
     */
    public ArrayList<DPOrderDetailModel> getmGoodsList() {
        return mGoodsList;
    }

    public void setmGoodsList(ArrayList<DPOrderDetailModel> mNoticeMessageList) {
        // Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
        this.mGoodsList = mNoticeMessageList;
    }

    public DPOrderDetailAdapter(Context context,
            ArrayList<DPOrderDetailModel> list) {
        super();
        this.mContext = context;
        this.mGoodsList = list;
        // A null directory leaves the path null, which getView treats like an empty path.
        mSavePath = DPResourceUtil.getOrderFile() == null ? null
                : DPResourceUtil.getOrderFile().getAbsolutePath();

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mGoodsList != null ? mGoodsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList != null ? mGoodsList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        // Inflates and caches the row's views only for a fresh row; a recycled row reuses its
        // holder.
        if (convertView == null) {
            headerHolder = new HeaderHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.order_goods_variation_item, null);
            headerHolder.goodsName = (TextView) convertView.findViewById(R.id.order_goodsvariation_item_name);
            headerHolder.order_goods_item_price = (TextView) convertView.findViewById(R.id.order_goods_item_price);
            headerHolder.goodsColor = (TextView) convertView.findViewById(R.id.order_goodsvariation_item_color);
            headerHolder.goodSize = (TextView) convertView.findViewById(R.id.order_goodsvariation_item_size);
            headerHolder.goodNum = (TextView) convertView.findViewById(R.id.order_goodsvariation_item_num);
            headerHolder.goodImage=(ImageView) convertView.findViewById(R.id.order_goodsvariation_item_img);
            headerHolder.goodValue=(TextView) convertView.findViewById(R.id.order_goodsvariation_item_amount);
            headerHolder.goodColorSizeAmount=(TextView) convertView.findViewById(R.id.order_goodsvariation_item_color_size_amount);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        // With a null list the recycled row is returned as it was.
        if (mGoodsList != null) {
            DPOrderDetailModel goodItem = mGoodsList.get(position);
            // The price goes through Double.valueOf and is formatted by getDeciDouble before being
            // appended to the localized price label.
            headerHolder.order_goods_item_price.setText(DPResourceUtil.getString(mContext, R.string.order_good_money)+DPResourceUtil.getDeciDouble(Double.valueOf(goodItem.getPrice())));
            headerHolder.goodNum.setText(DPResourceUtil.getString(mContext, R.string.order_goods_num)+goodItem.getGoodNo());
            // All three counts in the summary come from getAmount; e.g. an amount of 2 gives
            // "已选2色2码共2件".
            headerHolder.goodColorSizeAmount.setText("已选"+goodItem.getAmount()+"色"+goodItem.getAmount()+"码共"+goodItem.getAmount()+"件");
            // Without an image URL the default image is set directly, which also replaces an image
            // left over from a recycled row.
            if(goodItem.getGoodImg() != null && !goodItem.getGoodImg().equals("")){
                // A null or empty cache path means no configDiskCachePath call, so FinalBitmap
                // uses its default location.
                if(mSavePath == null || mSavePath.equals("")){
                    FinalBitmap
                    .create(mContext)
                    .configLoadingImage(
                            R.drawable.seller_img_notice_default)
                    .configLoadfailImage(
                            R.drawable.seller_img_notice_default)
                    .configMemoryCachePercent(0.3f).configDiskCacheSize(30)
                    .display(headerHolder.goodImage,
                            goodItem.getGoodImg());
                }else{
                    // Same loader settings as above, plus caching under the order directory.
                    FinalBitmap
                    .create(mContext)
                    .configDiskCachePath(mSavePath)
                    .configLoadingImage(
                            R.drawable.seller_img_notice_default)
                    .configLoadfailImage(
                            R.drawable.seller_img_notice_default)
                    .configMemoryCachePercent(0.3f).configDiskCacheSize(30)
                    .display(headerHolder.goodImage,
                            goodItem.getGoodImg());
                }
            }else{
                headerHolder.goodImage.setImageResource(R.drawable.seller_img_notice_default);
            }
        }
        return convertView;
    }

    /**
     * Static holder caching the child views of one goods row.
     */
    private static class HeaderHolder {
        
        public ImageView goodImage;
        public TextView goodsName;
        TextView order_goods_item_price;
        public TextView goodsColor;
        public TextView goodSize;
        public TextView goodNum;
        public TextView goodValue;
        public TextView goodColorSizeAmount;
    }

}
