package com.dravelia.seller.activity.loadmore.printersetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * PopupUtils 的列表：每行显示一项的名称，当前选中的一项打勾。
 */
public class PopupAdapter extends BaseAdapter {
    private List<PrinterModel> data;
    private Context context;

    public PopupAdapter(List<PrinterModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false);
        }
        CheckedTextView tv = (CheckedTextView) convertView;
        tv.setText(data.get(position).getName());
        tv.setChecked(data.get(position).isChecked());
        return convertView;
    }
}
