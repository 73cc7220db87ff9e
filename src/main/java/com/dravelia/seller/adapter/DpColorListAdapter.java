/*
 * Lists color series for color selection, each row showing a color swatch, the series name and a
 * nested grid of that series' colors. Tapping a color toggles the select flag on the shared entry
 * object, redraws that grid and reports the entry to the host activity so it can update its own
 * display. Entries that are not clickable are never toggled; a toast is shown instead. The host
 * activity must be a DpSelectColorActivity, because the tap handler casts to it.
 */
package com.dravelia.seller.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DpSelectColorActivity;
import com.dravelia.seller.datamodel.DpSelectColorModel;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollGridView;

import java.util.ArrayList;

/**
 * 选择颜色信息adapter
 */
public class DpColorListAdapter extends BaseAdapter {

    /**
     * Color series, each carrying a swatch value, a group name and its own color entries.
     */
    private ArrayList<DpSelectColorModel> colorModels;

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Used only by the tap handler, which casts it to DpSelectColorActivity, so any other activity
     * type throws ClassCastException on the first tap.
     */
    private Activity activity;

    public DpColorListAdapter(Context context, ArrayList<DpSelectColorModel> colorModels, Activity activity){

        this.context = context;
        this.colorModels = colorModels;
        this.layoutInflater = LayoutInflater.from(context);
        this.activity = activity;

    }

    @Override
    public int getCount() {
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

        ViewHolder holder;
        if(contentView == null){
            contentView = layoutInflater.inflate(R.layout.item_select_color,null);
            holder = new ViewHolder();
            holder.colorSeries = (TextView) contentView.findViewById(R.id.iv_color_series);
            holder.colorSeriesName = (TextView) contentView.findViewById(R.id.tv_color_series);
            holder.colorsGridView = (DPNoScrollGridView) contentView.findViewById(R.id.gv_select_color);
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();

        }

        DpSelectColorModel model = colorModels.get(position);
        // The swatch value must be a string Color.parseColor accepts, such as "#FF0000"; an
        // unparseable value makes parseColor throw IllegalArgumentException.
        holder.colorSeries.setBackgroundColor(Color.parseColor(model.getColorValue()));
        holder.colorSeriesName.setText(model.getColorGroupName());

        final ArrayList<DpSelectColorModel.ColorEntity> colorEntities =  model.getColors();
        // A new grid adapter and click listener are attached on every bind, so a recycled row's
        // grid always works on this series' own colors.
        final DpColorItemSelectAdapter itemSelectAdapter = new DpColorItemSelectAdapter(context, colorEntities);

        holder.colorsGridView.setAdapter(itemSelectAdapter);

        holder.colorsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This position shadows the outer row position and indexes only into this series'
                // colors.
                DpSelectColorModel.ColorEntity colorEntity = colorEntities.get(position);

                // Clickable and unselected becomes selected, clickable and selected becomes
                // unselected, and a color that is not clickable keeps its state while only the
                // toast appears.
                if(colorEntity.isClickable() && !colorEntity.isSelect()){
                    colorEntity.setSelect(true);
                }else if(colorEntity.isClickable() && colorEntity.isSelect()){
                    colorEntity.setSelect(false);
                }else{
                    DPUIUtils.showSingleToast(context, "已入库，不可选");
                }

                // The same list is passed back just to trigger a redraw, since the flag was
                // changed in place. The activity is called even when the tap was refused.
                itemSelectAdapter.replaceData(colorEntities);

                //刷新顶部数据
                ((DpSelectColorActivity)activity).asyncCurrentColorState(colorEntity);
            }
        });

        return contentView;
    }

    public void replaceData(ArrayList<DpSelectColorModel> data){
        this.colorModels = data;

        notifyDataSetChanged();
    }

    static class ViewHolder {

        TextView colorSeries;

        TextView colorSeriesName;

        DPNoScrollGridView colorsGridView;

    }
}
