/*
 * Binds a list of filter options to rows, each showing a name, a check icon and one of two divider
 * lines. Each item shows its assistant name if it is a PwEmployee. Any other item is cast to
 * PwWareHouse and shows its shop store name. The caller picks the checked row with setSeclection
 * and must then refresh the list itself, because that method does not call notifyDataSetChanged.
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
import com.dravelia.seller.datamodel.DpScreenBaseModel;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.PwWareHouse;

import java.util.ArrayList;

/**
 * 工作人员筛选条件Adapter
 */
@SuppressWarnings("unused")
public class DPScreenOtherAdapter extends BaseAdapter{

    private ArrayList<DpScreenBaseModel> dataList ;
    private Context context ;
    /**
     * Position of the checked row. It starts at 0, so the first row shows its check icon until
     * setSeclection picks another position.
     */
    private int clickTemp ;
    /**
     * Chooses the divider style in getView. Only the value 85 changes it, and only for row 0.
     */
    private int type ;
    public DPScreenOtherAdapter(Context context, ArrayList<DpScreenBaseModel> dataList,int type) {
        this.dataList = dataList ;
        this.context = context ;
        this.type = type ;
    }
    
    public void setSeclection(int pos){
        clickTemp = pos;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder() ;
        // A recycled row keeps its holder in the view tag, so the findViewById lookups run once
        // per inflated row.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.select_date_screen_item_layout, null) ;
            holder.tvName = (TextView) convertView.findViewById(R.id.date_item_tv);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.select_date_iv);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.lineView2 = convertView.findViewById(R.id.line_view2);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
       DpScreenBaseModel object = dataList.get(position) ;
       if(object instanceof PwEmployee){//工作人员
           PwEmployee pwEmployee = (PwEmployee) object ;
           holder.tvName.setText(pwEmployee.getAssistantName());
       }else{//仓库
           // Any item that is not a PwEmployee must be a PwWareHouse, or this cast throws
           // ClassCastException.
           PwWareHouse pwWareHouse = (PwWareHouse) object ;
           holder.tvName.setText(pwWareHouse.getShopStoreName());
       }
        if(type == 85 && position == 0 ){//销售下拉款的首项使用长分割线
            holder.lineView.setVisibility(View.VISIBLE);
            holder.lineView2.setVisibility(View.GONE);
        }else{
            // Every other row shows the short divider, including row 0 when type is anything but
            // 85.
            holder.lineView2.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
        }
            if (clickTemp == position) {
                holder.ivIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it
                // on unchecked rows.
                holder.ivIcon.setVisibility(View.INVISIBLE);
            }

        return convertView;
    }
    
    public final class ViewHolder{
        public TextView tvName ;//标题名字
        public ImageView ivIcon;//是否被选中
        public View lineView;//分割线条
        public View lineView2;//短分割线条
    }

}
