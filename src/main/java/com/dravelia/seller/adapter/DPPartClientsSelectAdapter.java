/*
 * Shows clients in letter groups. Each row shows the client's name and icon and an add/cancel
 * toggle for picking which clients can see something. Rows come from a list of client models whose
 * sort letters decide grouping. A letter header appears on the first row of each letter, found
 * through the SectionIndexer methods, which use the first character's code as the section number.
 * Tapping a toggle flips that model's selected flag and relabels the button. It then sends
 * START_UPDATE_CLIENT_LIST_DATA to the handler of the hosting DPSelectPartClientActivity, so the
 * adapter's context must be that activity.
 */
package com.dravelia.seller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPSelectPartClientActivity;
import com.dravelia.seller.datamodel.DPClientForSelectVisibleRangeModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.views.DPRounded15DegreeImageView;

import java.util.ArrayList;

/**
 * 部分客户可见adapter
 */
@SuppressLint("DefaultLocale")
public class DPPartClientsSelectAdapter extends BaseAdapter implements
        SectionIndexer {
    /**
     * Held by reference and never copied, so the selection flags set by the toggle are written
     * into the caller's model objects.
     */
    ArrayList<DPClientForSelectVisibleRangeModel> SourceDataList;// 客户列表实体数组

    Context mContext;// 上下文

    /**
     * Gray labels a selected client's "取消" button and blue an unselected client's "添加" button,
     * both here and in onClick.
     */
    ColorStateList colorGray = null;
    ColorStateList colorBlue = null;

    /**
     * Decoded only by the two-argument constructor; it stays null when the one-argument
     * constructor is used.
     */
    Bitmap default1;

    /**
     * 构造方法
     * 
     * @param mContext
     */
    public DPPartClientsSelectAdapter(Context mContext) {
        // This constructor leaves the list null, so getCount reports zero until setDataList or
        // updateListView supplies data.
        super();
        this.mContext = mContext;
        colorGray = mContext.getResources().getColorStateList(
                R.color.notice_message_color);
        colorBlue = mContext.getResources().getColorStateList(
                R.color.order_color_blue);
    }

    public DPPartClientsSelectAdapter(Context mContext,
            ArrayList<DPClientForSelectVisibleRangeModel> SourceDateList) {
        this.mContext = mContext;
        this.SourceDataList = SourceDateList;
        colorGray = mContext.getResources().getColorStateList(
                R.color.notice_message_color);
        colorBlue = mContext.getResources().getColorStateList(
                R.color.order_color_blue);
        default1 = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.img_user_defualt_icon);
    }

    /**
     * 设置数据源
     * 
     * @param SourceDataList
     */
    public void setDataList(
            ArrayList<DPClientForSelectVisibleRangeModel> SourceDataList) {
        // Unlike updateListView, this only swaps the reference and does not tell the list to
        // redraw.
        this.SourceDataList = SourceDataList;
    }

    public ArrayList<DPClientForSelectVisibleRangeModel> getSourceDataList() {
        return SourceDataList;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * 
     * @param list
     */
    public void updateListView(
            ArrayList<DPClientForSelectVisibleRangeModel> list) {
        // Swaps the reference, then notifies the list so every visible row is rebound against the
        // new data.
        this.SourceDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SourceDataList != null ? SourceDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null guard here, unlike getCount.
        return SourceDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        // The model is fetched before inflation because both the header check and the toggle
        // listener depend on it.
        final DPClientForSelectVisibleRangeModel clientItem = SourceDataList
                .get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.client_listview, null);
            viewHolder.tvTitle = (TextView) view
                    .findViewById(R.id.client_listview_name);
            viewHolder.tvHead = (DPRounded15DegreeImageView) view
                    .findViewById(R.id.client_listview_headimage);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvchoice = (CheckBox) view
                    .findViewById(R.id.client_listview_choice);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // Logs the section code for every row that is bound.
        Log.i("TAG", "根据position获取分类的首字母的char ascii值:" + section);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // The header shows only when this row is the first with its letter. For sort letters
            // A, A, B, rows 0 and 2 show "A" and "B" and row 1 hides its header. Hiding uses GONE
            // so a recycled header row does not keep its letter. Each call scans the list from the
            // start.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(clientItem.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // Both names are trimmed before use; a non-empty remark name replaces the client name.
        String name = clientItem.getClientName().trim();
        String remarkname = clientItem.getClientRemarkName().trim();
        if (remarkname != null && !remarkname.equals("")) {
            name = remarkname;
        }
        viewHolder.tvTitle.setText(name);
        // A null or blank icon address sets the default drawable directly. Otherwise FinalBitmap
        // loads the address, with the same default shown while loading and on failure.
        if (clientItem.getClientIcon() == null
                || clientItem.getClientIcon().trim().length() == 0) {
            viewHolder.tvHead.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.img_user_defualt_icon));
        } else {
            FinalBitmap.create(mContext)
                    .configLoadingImage(R.drawable.img_user_defualt_icon)
                    .configLoadfailImage(R.drawable.img_user_defualt_icon)
                    .display(viewHolder.tvHead, clientItem.getClientIcon());
        }
        // The label and colour are set on every bind, so a recycled toggle reflects this row's
        // flag and not the previous row's.
        if (clientItem.isSelected()) {
            viewHolder.tvchoice.setText("取消");
            viewHolder.tvchoice.setTextColor(colorGray);
        } else {
            viewHolder.tvchoice.setText("添加");
            viewHolder.tvchoice.setTextColor(colorBlue);
        }
        // A fresh listener is attached on each bind, so a recycled view's toggle always acts on
        // the model at its current position.
        viewHolder.tvchoice.setOnClickListener(new selectOnClick(position));
        return view;

    }

    final static class ViewHolder {

        public DPRounded15DegreeImageView tvHead;
        public CheckBox tvchoice;
        public TextView tvTitle;
        public TextView tvLetter;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the first sort letter's char code, for example "B" gives 66. It is taken
        // as stored, without uppercasing.
        return SourceDataList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置，找不到时返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans linearly and compares the uppercased first character with the section code. For
        // sort letters A, B, B and section 66 it returns 1, and it returns -1 if no item matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = SourceDataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; sections exist only as the character codes used by the
        // two methods above.
        return null;
    }

    class selectOnClick implements View.OnClickListener {
        private DPClientForSelectVisibleRangeModel clientModel;

        public selectOnClick(int position) {
            super();
            // The model is captured when the row is bound, so the click changes this model even if
            // the adapter's list is replaced afterwards.
            this.clientModel = SourceDataList.get(position);
        }

        @Override
        public void onClick(View v) {
            // The button is relabelled in place without rebinding the row. The activity's handler
            // is then messaged; the cast throws ClassCastException if the context is any other
            // class.
            if (clientModel.isSelected()) {
                clientModel.setSelected(false);
                ((CheckBox) v).setText("添加");
                ((CheckBox) v).setTextColor(colorBlue);
            } else {
                clientModel.setSelected(true);
                ((CheckBox) v).setText("取消");
                ((CheckBox) v).setTextColor(colorGray);
            }
            ((DPSelectPartClientActivity) mContext).handler
                    .sendEmptyMessage(DPConstants.GOODS_MODEL.START_UPDATE_CLIENT_LIST_DATA);
        }

    }

}
