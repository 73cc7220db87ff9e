/*
 * Shows the colors of one color group as grid cells, with a disabled look for entries that are not
 * clickable and a highlight for selected ones. DpColorListAdapter creates one of these for each
 * group row, toggles the select flags of the entries in place when a cell is tapped, then calls
 * replaceData with the same list so the cells are redrawn. This adapter only draws; it does not
 * change any entry.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DpSelectColorModel;

import java.util.ArrayList;

/**
 * 选择颜色信息adapter
 */
public class DpColorItemSelectAdapter extends BaseAdapter {

    /**
     * Entries of a single color group, shared with the row in DpColorListAdapter that toggles
     * their flags.
     */
    private ArrayList<DpSelectColorModel.ColorEntity> colorEntities;

    private Context context;

    private LayoutInflater layoutInflater;

    public DpColorItemSelectAdapter(Context context, ArrayList<DpSelectColorModel.ColorEntity> colorEntities){

        this.context = context;
        this.colorEntities = colorEntities;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return colorEntities == null? 0 : colorEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return colorEntities == null ? null : colorEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;
        if(convertView == null){

            convertView = layoutInflater.inflate(R.layout.item_color_grid,null);
            holder = new ViewHolder();
            holder.tvColor = (TextView) convertView.findViewById(R.id.tv_color);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the flags afresh on every bind, which is how a toggle made elsewhere becomes
        // visible.
        DpSelectColorModel.ColorEntity model = colorEntities.get(position);
        holder.tvColor.setText(model.getColorName());

        // The disabled look wins over selection: an entry that is not clickable but marked
        // selected is still drawn disabled.
        if(!model.isClickable()){
            //不可编辑
            holder.tvColor.setBackgroundColor(context.getResources().getColor(R.color.not_clickable_back));
            holder.tvColor.setTextColor(context.getResources().getColor(R.color.not_clickable_tv));
        }else   if(!model.isSelect()){
            holder.tvColor.setBackground(context.getResources().getDrawable(R.drawable.select_color_rect));
            holder.tvColor.setTextColor(Color.parseColor("#1C242F"));

        }else if(model.isSelect()){

            holder.tvColor.setBackground(context.getResources().getDrawable(R.drawable.select_color_rect_selected));
            holder.tvColor.setTextColor(context.getResources().getColor(R.color.selected_color));
        }
        return convertView;
    }

    /**
     * Called with the same list after a tap; notifyDataSetChanged is what makes the changed flag
     * show.
     */
    public void replaceData(ArrayList<DpSelectColorModel.ColorEntity> data){
        this.colorEntities = data;
        notifyDataSetChanged();
    }

    static class ViewHolder{

        TextView tvColor;
    }
}
