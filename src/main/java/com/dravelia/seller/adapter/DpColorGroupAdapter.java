/*
 * Shows color groups as grid cells labelled with the group name and highlights the groups whose
 * select flag is set. This adapter has no disabled state, so every group cell is drawn either
 * plain or highlighted. replaceData swaps the held list and triggers a redraw.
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
 * 选择颜色组信息adapter
 */
public class DpColorGroupAdapter extends BaseAdapter {

    /**
     * Color groups; only the group name and select flag are read here.
     */
    private ArrayList<DpSelectColorModel> colorModels;

    private Context context;

    private LayoutInflater layoutInflater;

    public DpColorGroupAdapter(Context context, ArrayList<DpSelectColorModel> colorModels){

        this.context = context;
        this.colorModels = colorModels;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return colorModels != null ? colorModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return colorModels != null ? colorModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder  holder;
        if(contentView == null){
            holder = new ViewHolder();
            contentView = layoutInflater.inflate(R.layout.item_color_grid, null);
            holder.tvColor = (TextView) contentView.findViewById(R.id.tv_color);
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }

        DpSelectColorModel model = colorModels.get(position);
        holder.tvColor.setText(model.getColorGroupName());

        // Both branches set background and text color, so a recycled cell loses the highlight of
        // the group it showed last.
        if(!model.isSelect()){
            holder.tvColor.setBackground(context.getResources().getDrawable(R.drawable.select_color_rect));
            holder.tvColor.setTextColor(Color.parseColor("#1C242F"));

        }else if(model.isSelect()){

            holder.tvColor.setBackground(context.getResources().getDrawable(R.drawable.select_color_rect_selected));
            holder.tvColor.setTextColor(context.getResources().getColor(R.color.selected_color));
        }

        return contentView;
    }

    /**
     * The adapter keeps whatever reference is passed in, so a caller that flips a group's select
     * flag can pass the same list back here to redraw.
     */
    public void replaceData(ArrayList<DpSelectColorModel> data){
        this.colorModels = data;

        notifyDataSetChanged();
    }

    static class ViewHolder {

        TextView tvColor;


    }
}
