/*
 * Backs a list of third-level goods categories, showing each category name and marking selected
 * items with a grey background and the select-ok text colour. Selection lives in each model's own
 * flag. A caller changes the flags and then calls notifyDataSetChanged for rows to repaint;
 * setDataList makes that call itself. The text colour state lists are resolved from resources once
 * in the constructor instead of on every bind. The int field i is only stored and returned for
 * callers through getI and setI.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPThreeGoodsCategoryModel;

import java.util.ArrayList;

public class DPThreeGoodsCategoryListViewAdapter extends BaseAdapter {
    private ArrayList<DPThreeGoodsCategoryModel> threeGoodsCategoryDataList;
    private Context mContext;
    private ColorStateList corlorWhite = null;
    private ColorStateList colorBackGrey = null;
    private ColorStateList isSelectColorOk = null;
    private ColorStateList isSelectColorNo = null;
    private int i;

    public DPThreeGoodsCategoryListViewAdapter(ArrayList<DPThreeGoodsCategoryModel> childGoodsCategoryList, Context context) {
        threeGoodsCategoryDataList = childGoodsCategoryList;
        mContext = context;
        corlorWhite = context.getResources().getColorStateList(R.color.white);
        colorBackGrey = context.getResources().getColorStateList(R.color.gray_for_new_head);
        isSelectColorOk = context.getResources().getColorStateList(R.color.goods_type_select_ok);
        isSelectColorNo = context.getResources().getColorStateList(R.color.goods_type_select_no);
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public ArrayList<DPThreeGoodsCategoryModel> getChildGoodsCategoryDataList() {
        return threeGoodsCategoryDataList;
    }

    /**
     * Swaps the reference without copying or notifying, unlike setDataList.
     */
    public void setChildGoodsCategoryDataList(ArrayList<DPThreeGoodsCategoryModel> childGoodsCategoryDataList) {
        this.threeGoodsCategoryDataList = childGoodsCategoryDataList;
    }

    /**
     * A null list is ignored and the current data is kept. Otherwise the adapter stores a shallow
     * clone, so later adds or removes on the caller's list do not reach it. The model objects are
     * still shared, so a changed selected flag shows after the next notifyDataSetChanged.
     */
    public void setDataList(ArrayList<DPThreeGoodsCategoryModel> list) {
        if (list != null) {
            threeGoodsCategoryDataList = (ArrayList<DPThreeGoodsCategoryModel>) list
                    .clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return threeGoodsCategoryDataList != null ? threeGoodsCategoryDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position of -1 yields null instead of reaching get, which would throw
        // IndexOutOfBoundsException for a negative index.
        return (threeGoodsCategoryDataList != null && position != -1 ? threeGoodsCategoryDataList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DPThreeGoodsCategoryModel childGoodsCategoryItem;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_for_add_or_edit_goods_select_category, null);
            holder.threeGoodsIsSelectedStateIv = (ImageView) convertView
                    .findViewById(R.id.item_for_add_or_edit_goods_select_category_iv);
            holder.threeGoodsCategoryNameTv = (TextView) convertView
                    .findViewById(R.id.item_for_add_or_edit_goods_select_category_tv);
            holder.threeGoodsSelectCategoryLL = (LinearLayout) convertView
                    .findViewById(R.id.item_for_add_or_edit_goods_select_category_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        childGoodsCategoryItem = threeGoodsCategoryDataList.get(position);
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's selection look. For example, a selected item gets gray_for_new_head
        // behind goods_type_select_ok text, and an unselected one gets white behind
        // goods_type_select_no.
        if (childGoodsCategoryItem.isThreeGoodsCategoryIsSelected()) {
            holder.threeGoodsSelectCategoryLL.setBackgroundColor(mContext.getResources().getColor(
                    R.color.gray_for_new_head));
            holder.threeGoodsCategoryNameTv.setTextColor(isSelectColorOk);
        } else {
            holder.threeGoodsSelectCategoryLL.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.threeGoodsCategoryNameTv.setTextColor(isSelectColorNo);
        }
        holder.threeGoodsCategoryNameTv.setText(childGoodsCategoryItem.getThreeGoodTypeName());
        return convertView;
    }

    /**
     * Caches the row's image, name text and container found on first inflation, so recycled rows
     * skip findViewById.
     */
    public final class ViewHolder {
        public ImageView threeGoodsIsSelectedStateIv;
        public TextView threeGoodsCategoryNameTv;
        public LinearLayout threeGoodsSelectCategoryLL;
    }
}
