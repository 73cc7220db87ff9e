/*
 * Shows a list of order messages, one row per message, with its send time and its content. The
 * list comes from the constructor or the setter and is read on each getCount, getItem and getView
 * call. Row views are cached in a holder kept as the view tag.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderMessageModel;
import com.dravelia.seller.utils.DPResourceUtil;

import java.sql.Date;
import java.util.ArrayList;

public class DPOrderMessageAdapter extends BaseAdapter {
    private static final String  TAG = DPOrderMessageAdapter.class.getSimpleName();


    private Context mContext;
    private ArrayList<DPOrderMessageModel> mOrderMessageList;

    public ArrayList<DPOrderMessageModel> getmOrderMessageList() {
        return mOrderMessageList;
    }
    public void setmOrderMessageList(ArrayList<DPOrderMessageModel> mOrderMessageList) {
        this.mOrderMessageList = mOrderMessageList;
    }

    public DPOrderMessageAdapter(Context context , ArrayList<DPOrderMessageModel> orderMessageList){
        mContext = context;
        mOrderMessageList = orderMessageList;
    }

    @Override
    public int getCount() {
        // Only a null list is handled apart from the others; it yields zero rows.
        return (mOrderMessageList != null) ? mOrderMessageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mOrderMessageList != null) ? mOrderMessageList.get(position) : null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the message row layout and caches its two text views only when no recycled row
        // is passed in; a recycled row brings its holder back through getTag.
        if(convertView == null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.seller_order_message_simple_item,null);
            holder.orderMessageTime = (TextView) convertView.findViewById(R.id.order_message_time);
            holder.orderContent = (TextView) convertView.findViewById(R.id.order_message_content);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        if(mOrderMessageList != null){
            DPOrderMessageModel orderMessageItem = mOrderMessageList.get(position);
            // The send time goes to the java.sql.Date constructor as milliseconds since the epoch.
            // DPResourceUtil.getDateFormatCompare then turns that date into the displayed text,
            // using the context.
            holder.orderMessageTime.setText(DPResourceUtil.getDateFormatCompare(mContext, new Date(orderMessageItem.getSendTime())));
            holder.orderContent.setText(orderMessageItem.getContent());
        }

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; holds the time and content views of
     * one row.
     */
    private static class ViewHolder{
        public TextView orderMessageTime;
        public TextView orderContent;
    }

}
