/*
 * Shows color entries as grid cells, each a text label whose look follows the entry's state. A
 * cell can be drawn three ways: not clickable gets flat disabled colors, clickable and unselected
 * gets the plain rectangle, and clickable and selected gets the highlighted rectangle. The adapter
 * holds the list it is given, and replaceData swaps that list and asks the grid to redraw.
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
 * 选择颜色信息adapter(顶部)
 */
public class DpColorCurrentSelectAdapter extends BaseAdapter {

    /**
     * Color entries whose clickable and select flags decide how each cell is drawn.
     */
    private ArrayList<DpSelectColorModel.ColorEntity> colorEntities;

    private Context context;

    private LayoutInflater layoutInflater;

    public DpColorCurrentSelectAdapter(Context context, ArrayList<DpSelectColorModel.ColorEntity> colorEntities){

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

        DpSelectColorModel.ColorEntity model = colorEntities.get(position);
        holder.tvColor.setText(model.getColorName());

        // Clickability is tested first, so an entry that is not clickable is drawn as disabled
        // even when its select flag is true.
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
     * Replaces the held reference and rebinds the visible cells; passing the same list back after
     * changing flags on its entries also redraws, since getView reads the flags on every bind.
     */
    public void replaceData(ArrayList<DpSelectColorModel.ColorEntity> data){
        this.colorEntities = data;
        notifyDataSetChanged();
    }

    static class ViewHolder{

        TextView tvColor;
    }
}
