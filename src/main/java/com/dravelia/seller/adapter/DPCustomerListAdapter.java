/*
 * Lists customers with a letter header over the first row of each sort-letter group. The adapter
 * works in one of two modes fixed at construction. In the normal mode, tapping a row hands that
 * customer to DPCustomerListActivity.setData. In contact-import mode, each row instead shows
 * either a selection mark or an add button, depending on openSelect. updateCustomerList swaps the
 * data and the selection mode together and triggers a redraw. The plain setter only swaps the
 * list.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.customer.DPCustomerListActivity;
import com.dravelia.seller.datamodel.DPCustomerListModel;

import java.util.List;

/**显示客户列表
 */
public class DPCustomerListAdapter extends BaseAdapter
{

    private List<DPCustomerListModel> mCustomerListModels;

    private Context context;
    
    /**
     * Chooses the mode for the adapter's lifetime: false binds a click handler, true shows the
     * select or add state area.
     */
    private boolean isFromContact=false;

    /**
     * In contact-import mode, true shows selected or unselected icons and false shows add buttons.
     * Only updateCustomerList changes it afterwards.
     */
    private boolean openSelect;

    public DPCustomerListAdapter(Context context, List<DPCustomerListModel> mCustomerListModels,boolean isFromContact,boolean openSelect)
    {
        this.context = context;
        this.mCustomerListModels = mCustomerListModels;
        this.isFromContact=isFromContact;
        this.openSelect=openSelect;
    }
    
    /**
     * Does not call notifyDataSetChanged, unlike updateCustomerList.
     */
    public void setCustomerListModels(List<DPCustomerListModel> mCustomerListModels) {
		this.mCustomerListModels = mCustomerListModels;
	}

	public List<DPCustomerListModel> getCustomerListModels() {
		return mCustomerListModels;
	}

	@Override
    public int getCount()
    {
        return mCustomerListModels == null ? 0:mCustomerListModels.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mCustomerListModels == null ? null : mCustomerListModels.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Changing the list and the mode in one call, followed by notifyDataSetChanged, redraws every
     * visible row in the new mode at once.
     */
    public void updateCustomerList(List<DPCustomerListModel> mCustomerListModels,boolean isSelect){
        this.mCustomerListModels = mCustomerListModels;
        this.openSelect=isSelect;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_customer_list, null);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.name = (TextView) convertView.findViewById(R.id.item_for_customer_list_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.item_for_customer_list_mobile);
            holder.add = (TextView) convertView.findViewById(R.id.add_tv);
            holder.addIv=(ImageView) convertView.findViewById(R.id.add_iv);
            holder.state=(LinearLayout) convertView.findViewById(R.id.item_for_customer_list_choose_state_tv);
            holder.select=(ImageView) convertView.findViewById(R.id.item_for_customer_list_select);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header rule, e.g. for sort letters A, A, B: position 0 has section 65 and the first
        // A is index 0, so it shows a header. Position 1 also maps back to 0, so its header is
        // hidden. Position 2 is the first B, so it shows one.
        int section = getSectionForPosition(position);
        
        // getPositionForSection scans from the start on every row, so binding cost grows with the
        // list length.
        if (position == getPositionForSection(section))
        {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(mCustomerListModels.get(position).getSortLetters());
        }
        else
        {
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.name.setText(this.mCustomerListModels.get(position).getCustomerName());
        holder.mobile.setText(this.mCustomerListModels.get(position).getCustomerMobile());
        if(!isFromContact){//非从通讯录进入
            // The listener reads the list when tapped, so it passes whichever customer is at this
            // position in the current list. It does nothing unless the adapter was built with that
            // activity as its context.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(context instanceof DPCustomerListActivity){
                        ((DPCustomerListActivity)context).setData(mCustomerListModels.get(position));
                    }
                }
            });
        }else{//从通讯录进入
            // The state area is made visible here on every bind in contact-import mode.
            holder.state.setVisibility(View.VISIBLE);
            if(openSelect){
                holder.select.setVisibility(View.VISIBLE);
                // The customer's chosen flag selects the checked or unchecked icon.
                if(mCustomerListModels.get(position).isChoosed()){
                    holder.select.setImageResource(R.drawable.yixuan);
                }else{
                    holder.select.setImageResource(R.drawable.weixuan);
                }
            }else{
                holder.select.setVisibility(View.GONE);
                // An already chosen contact shows grey "已添加" on white with the plus icon hidden.
                // Others show white "添加" with the icon on the add background. Both branches set
                // all four properties so recycled rows don't mix states.
                if(mCustomerListModels.get(position).isChoosed()){
                    holder.add.setText("已添加");
                    holder.addIv.setVisibility(View.GONE);
                    holder.state.setBackgroundColor(Color.WHITE);
                    holder.add.setTextColor(Color.GRAY);
                }else{
                    holder.add.setText("添加");
                    holder.addIv.setVisibility(View.VISIBLE);
                    holder.state.setBackgroundResource(R.drawable.add_contacts_bg);
                    holder.add.setTextColor(Color.WHITE);
                }
            }
            
        }
        return convertView;
    }

    // 返回该位置排序字母首字符的char值，作为分组标识
    public int getSectionForPosition(int position)
    {

        // Returns the first sort character as its int code, e.g. 'B' gives 66, or 0 when the list
        // or the letters are null. Non-null sort letters must be non-empty, or charAt(0) throws.
        if (mCustomerListModels != null && mCustomerListModels.get(position).getSortLetters() != null)
        {
            return mCustomerListModels.get(position).getSortLetters().charAt(0);
        }
        else
        {
            return 0;
        }
    }

    // 返回首字母（转大写后）与该分组标识相同的第一个位置，找不到返回-1
    public int getPositionForSection(int section)
    {

        // The first matching index wins and -1 means no match. Headers group correctly only when
        // rows sharing a letter are adjacent, since only the first occurrence gets one.
        for (int i = 0; i < getCount(); i++)
        {
        	String sortStr = mCustomerListModels.get(i).getSortLetters();
            if (sortStr != null)
            {
                // Uppercased before the comparison, so "b" and "B" both match section 66.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section)
                {
                    return i;
                }
            }
        }

        return -1;
    }

    private class ViewHolder
    {
        TextView tv_letter;

        TextView name;

        TextView mobile;

        TextView add;
        ImageView addIv;
        
        LinearLayout state;
        
        ImageView select;
    }
}
