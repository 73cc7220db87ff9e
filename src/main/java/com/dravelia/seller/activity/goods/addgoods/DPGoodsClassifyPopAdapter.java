/*
 * Supplies category rows to a ListView from a List<Object> that may mix three category model
 * types. getView reuses rows through a ClassifyViewHolder stored as the view tag, hides the
 * divider on the last row, and sets the name from whichever model type the element is. Only
 * DPGoodsCategoryModel rows also get colors that depend on their checked flag. The list is held by
 * reference, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.dravelia.seller.activity.goods.addgoods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPThreeGoodsCategoryModel;

import java.util.List;

public class DPGoodsClassifyPopAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference rather than copied, so getCount and getItem always read its
     * current contents.
     */
    private List<Object> data;

    public DPGoodsClassifyPopAdapter(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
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
        // The row position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder;
        // A recycled view already carries the holder from its first inflation, so its child views
        // are not looked up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_classify_pop_list, null);
            holder = new ClassifyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) convertView.getTag();
        }
        // The divider is reset to visible first because a recycled view may come from the last
        // row. With 5 items, for example, only position 4 hides it.
        holder.line.setVisibility(View.VISIBLE);
        if (position == data.size() - 1) {
            //最后一项隐藏分割线
            holder.line.setVisibility(View.GONE);
        }
        Object o = data.get(position);
        if (o != null) {
            if (o instanceof DPGoodsCategoryModel) {
                DPGoodsCategoryModel moduel = (DPGoodsCategoryModel) o;
                holder.tvName.setText(moduel.getGoodsCategoryName());
                // Colors are reset to the unchecked pair before the checked test, so a recycled
                // row that was once checked does not keep its highlight.
                holder.tvName.setTextColor(Color.parseColor("#444444"));
                holder.tvName.setBackgroundColor(Color.parseColor("#ffffff"));
                if (moduel.isChecked()) {
                    holder.tvName.setTextColor(Color.parseColor("#007aff"));
                    holder.tvName.setBackgroundColor(Color.parseColor("#f1f1f1"));
                }
            } else if (o instanceof DPChildGoodsCategoryModel) {
                DPChildGoodsCategoryModel mChild = (DPChildGoodsCategoryModel) data.get(position);
                holder.tvName.setText(mChild.getChildGoodTypeName());
            } else if (o instanceof DPThreeGoodsCategoryModel) {
                DPThreeGoodsCategoryModel mChildChild = (DPThreeGoodsCategoryModel) data.get(position);
                holder.tvName.setText(mChildChild.getThreeGoodTypeName());
            }
        }
        return convertView;
    }

    /**
     * Holds the name text and the divider view of one row.
     */
    class ClassifyViewHolder {
        public TextView tvName;
        public View line;

        public ClassifyViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.goods_add_classify_pop_name_tv);
            line = convertView.findViewById(R.id.goods_add_classify_pop_name_line);
        }
    }
}
