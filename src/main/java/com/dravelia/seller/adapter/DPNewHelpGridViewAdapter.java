/*
 * Fills a help grid from three parallel arrays, putting the icon, name and description at the same
 * index into one cell. The row count comes from the icons array alone, and updateDatas swaps all
 * three arrays and then tells the grid to redraw.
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

/**
 * 新手帮助的gridView的adapter
 */
public class DPNewHelpGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private int[] mIcons;
    private String[] mIconsName;
    private String[] mIconsDesc;
    public DPNewHelpGridViewAdapter(Context context,int[] icons,String[] iconsName,String[] iconsDesc){
        this.mContext = context;
        this.mIcons = icons;
        this.mIconsName = iconsName;
        this.mIconsDesc = iconsDesc;
    }

    @Override
    public int getCount() {
        // Only mIcons sets the count, so mIconsName and mIconsDesc need at least as many entries:
        // with 4 icons and 3 names, position 3 throws in getView.
        return mIcons.length != 0 ? mIcons.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id at that position, boxed as an Integer.
        return mIcons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // In both branches curView ends up as the same view as convertView.
        View curView = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_new_help_grid_view, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_for_new_help_icon);
            holder.iconsName = (TextView)convertView.findViewById(R.id.item_for_new_help_name);
            holder.iconsDesc = (TextView)convertView.findViewById(R.id.item_for_new_help_desc);
            convertView.setTag(holder);
            curView = convertView;
        } else {
            curView = convertView;
            holder = (ViewHolder)convertView.getTag();
        }
        
        // All three values are set on every bind because a recycled cell still shows its previous
        // entry.
        holder.icon.setImageResource(mIcons[position]);
        holder.iconsName.setText(mIconsName[position]);
        holder.iconsDesc.setText(mIconsDesc[position]);
        
        return curView;
    }

   /**
    * 更新界面的数据
    */
    public void updateDatas(int[] icons, String[] iconsName, String[] iconsDesc) {
        this.mIcons = icons;
        this.mIconsName = iconsName;
        this.mIconsDesc = iconsDesc;
       // Notifies only after all three arrays are replaced, so the grid never redraws with a mix
       // of old and new arrays.
       notifyDataSetChanged();
    }
    
    class ViewHolder{
        ImageView icon;
        TextView iconsName;
        TextView iconsDesc;
    }
}
