/*
 * Binds a list of client account order records to ListView rows. Each inflated row keeps its child
 * views in a ViewHolder stored in the view's tag, so recycled rows skip the lookups. getView fills
 * the row with the order number, the time of day and two-decimal amounts. It shows a date header
 * with the day's total only on a record flagged as the first of its day, and shows the coupon line
 * only when the coupon formats to a nonzero amount. setClientAccountModelList only swaps the
 * reference, so callers must also call notifyDataSetChanged to redraw.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPClientAccountModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DPClientAccountAdapter extends BaseAdapter
{
    private static final String TAG = DPClientAccountAdapter.class.getSimpleName();

    private Context mContext;
    private ArrayList<DPClientAccountModel> clientAccountModelList;
    private boolean mIsTrust;
    private double dayTotalPrice = 0;
    
    /**
     * Formats every amount with exactly two decimals, so 12.5 becomes "12.50". One instance is
     * shared by all rows.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Keeps the caller's list by reference, so later edits to that list show up after the next
     * notifyDataSetChanged.
     */
    public DPClientAccountAdapter(Context context, ArrayList<DPClientAccountModel> clientAccountList, boolean isTrust)
    {
        Log.d(TAG, "OrderVariationAdapter");
        mContext = context;
        clientAccountModelList = clientAccountList;
        mIsTrust = isTrust;
    }
    
    public double getDayTotalPrice() {
		return dayTotalPrice;
	}

	public void setDayTotalPrice(double dayTotalPrice) {
		this.dayTotalPrice = dayTotalPrice;
	}

	public void setClientAccountModelList(ArrayList<DPClientAccountModel> clientAccountModelList) {
		this.clientAccountModelList = clientAccountModelList;
	}

	@Override
    public int getCount()
    {
        // A null list yields zero rows instead of a NullPointerException.
        return (clientAccountModelList != null) ? clientAccountModelList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Only the null list is guarded here, so a position outside the list still throws
        // IndexOutOfBoundsException.
        return (clientAccountModelList != null) ? clientAccountModelList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        Log.d(TAG, "this is get view");
        ViewHolder mViewHolder;
        // Only new rows are inflated and looked up. A recycled row gets its holder back from the
        // tag, so every visibility below must be set in both branches or a row would keep the
        // previous record's state.
        if (convertView == null)
        {
            mViewHolder = new ViewHolder();
            // Inflating with a null parent drops the root's layout_* attributes from the XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_goods_item_client_account, null);

            mViewHolder.headLl = (RelativeLayout) convertView.findViewById(R.id.client_account_order_date_and_totalprice_ll);
            mViewHolder.day = (TextView) convertView.findViewById(R.id.day_order_detail);
            mViewHolder.dayPrice = (TextView) convertView.findViewById(R.id.tv_order_money_account);
            mViewHolder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number_account);
            mViewHolder.secondTime = (TextView) convertView.findViewById(R.id.order_time_tv);
            mViewHolder.totalPrice = (TextView) convertView.findViewById(R.id.order_income_tv);
            mViewHolder.realPay = (TextView) convertView.findViewById(R.id.order_cash_tv);
            mViewHolder.couponPriceLl = (LinearLayout) convertView.findViewById(R.id.order_coupon_ll);
            mViewHolder.couponPrice = (TextView) convertView.findViewById(R.id.order_coupon_tv);

            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly. This is reached only for positions below getCount, which is
        // nonzero only when the list is non-null.
        final DPClientAccountModel clientAccountModel = clientAccountModelList.get(position);
        if (clientAccountModel != null)
        {
        	// Only the first record of a day shows the header, so each day's orders appear under
        	// one date and day total.
        	if(clientAccountModel.isOneDayFirstData()){
            	mViewHolder.headLl.setVisibility(View.VISIBLE);
            	
            }else{
            	mViewHolder.headLl.setVisibility(View.GONE);
            }
        	
        	mViewHolder.day.setText(clientAccountModel.getDay());
            mViewHolder.dayPrice.setText("订单金额："+"￥"+ df.format(clientAccountModel.getOneDayTotalPrice()));
            mViewHolder.orderNumber.setText(clientAccountModel.getOrderNo());
            // Expects a creation time of the form "<date> <time>" and keeps the part after the
            // first space, e.g. "<date> 10:15:30" gives "10:15:30". A value with no space makes
            // index 1 throw ArrayIndexOutOfBoundsException.
            mViewHolder.secondTime.setText(clientAccountModel.getCreatTime().split(" ")[1]);
            mViewHolder.totalPrice.setText("￥"+ df.format(clientAccountModel.getTotalPrice()));
            mViewHolder.realPay.setText("￥"+ df.format(clientAccountModel.getRealPay()));
            // Compares the formatted text, not the raw double. An amount that formats the same as
            // zero, e.g. 0.004, is treated as no coupon.
            if (!df.format(0).equals(df.format(clientAccountModel.getCouponPrice()))) {
                mViewHolder.couponPriceLl.setVisibility(View.VISIBLE);
                mViewHolder.couponPrice.setText("￥"+df.format(clientAccountModel.getCouponPrice()));
            } else {
                // INVISIBLE rather than GONE keeps the coupon line's space, so rows stay the same
                // height with or without a coupon.
                mViewHolder.couponPriceLl.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    class ViewHolder
    {
        RelativeLayout headLl;//头布局
        TextView day;
        TextView dayPrice;
        
        TextView orderNumber;//订单号
        TextView secondTime;//秒准确时间
        TextView totalPrice;//总价
        TextView realPay;//实付金额
        
        LinearLayout couponPriceLl;
        TextView couponPrice;//优惠金额

    }
}
