/*
 * Binds a list of colour entries, each pairing an editable colour name with the SKU sizes chosen
 * for it, to rows of a list view. getView fills each row with an EditText for the name, a
 * comma-joined summary of the sizes, and a delete button; row 0 hides its delete button and its
 * whole-item layout. Typed names are written back into the shared list by a TextWatcher that reads
 * the row position from the EditText tag. index remembers the last touched row so its focus and
 * cursor come back after a redraw. Tapping the size area starts a size-picker activity for a
 * result, passing the row position and its current sizes.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPEditGoodsActivity;
import com.dravelia.seller.activity.goods.DPFloatLayerForSelectGoodsSizeActivity;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;

public class DPSelectColorListAdapter extends BaseAdapter {

    private Context                                                 context;
    private ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> list;
    private LayoutInflater                                          inflater;
    /**
     * Shared by getView and colortosizeOnclick and overwritten by each: it holds the entry of the
     * row most recently bound or clicked, not a value per row.
     */
    private DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>              colorItem;
    /**
     * Position of the row whose EditText last got ACTION_UP; -1 means none, and getView then gives
     * no row focus.
     */
    private Integer                                                 index      = -1;

    /**
     * greyColor colours the prompt shown when a row has no sizes; blackColor colours the summary
     * of chosen sizes.
     */
    private ColorStateList                                          greyColor, blackColor;

    /**
     * Leaves list null, so getCount reports 0 and getItem returns null until setList is called.
     */
    public DPSelectColorListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        greyColor = context.getResources().getColorStateList(R.color.grey);
        blackColor = context.getResources().getColorStateList(R.color.client_color_gray);
    }

    public DPSelectColorListAdapter(Context context, ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> list) {
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        greyColor = context.getResources().getColorStateList(R.color.grey);
        blackColor = context.getResources().getColorStateList(R.color.client_color_gray);
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setList(ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final copy so the delete listener can capture the position this row was bound with.
        final int currentPostion = position;

        colorItem = list.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_for_add_goods_color_listview, null);

            holder = new ViewHolder();
            holder.delete = (ImageView) convertView.findViewById(R.id.add_color_btn);
            holder.editcolor = (EditText) convertView.findViewById(R.id.color_listview_editcolor);
            holder.sizeTv = (TextView) convertView.findViewById(R.id.size_data);
            holder.colortosize = (RelativeLayout) convertView.findViewById(R.id.color_to_size_layout);
            holder.allItemRl = (RelativeLayout) convertView.findViewById(R.id.edit_goods_all_item);
            // The tag is set again on every bind because a recycled view may now show another
            // position; MyTextWatcher reads it when the text changes.
            holder.editcolor.setTag(currentPostion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.editcolor.setTag(currentPostion);
        }

        // Returning false lets the EditText still handle the touch itself (focus, cursor); the
        // listener only records which row was touched.
        holder.editcolor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                return false;
            }
        });
        // Drops any focus a recycled view kept from the row it showed before, so only the row at
        // index ends up focused.
        holder.editcolor.clearFocus();
        if (index != -1 && index == position) {
            // 获取焦点
            holder.editcolor.setFocusable(true);
            holder.editcolor.setFocusableInTouchMode(true);
            holder.editcolor.requestFocus();
            holder.editcolor.setCursorVisible(true);
            holder.editcolor.setSelection(holder.editcolor.getText().length());
        }
        // The watcher gets the holder, not a position, so it finds the row from the tag at the
        // moment the text changes.
        holder.editcolor.addTextChangedListener(new MyTextWatcher(holder));

        if (position == 0) {
            holder.allItemRl.setVisibility(View.GONE);
        } else {
            holder.allItemRl.setVisibility(View.VISIBLE);
        }
        holder.sizeTv.setPadding(0, 0, 0, 0);
        // Example: a row with SKU sizes S, M and L yields "S,M,L"; a row with a null or empty size
        // list keeps "" and shows the grey prompt.
        String sizes = "";
        if(colorItem.getValue()!= null && !colorItem.getValue().isEmpty() ){
	        for (DPGoodsSkuModel goodsKindsModel : colorItem.getValue()) {
	            if (sizes.equals("")) {
	                sizes = goodsKindsModel.getSkuSize();
	            } else {
	                sizes = sizes + "," + goodsKindsModel.getSkuSize();
	            }
	        }
        }
        if (sizes == null || sizes.trim().length() == 0) {
            holder.sizeTv.setText("请选择尺码");
            holder.sizeTv.setTextColor(greyColor);
        } else {
            holder.sizeTv.setText("已选：" + sizes);
            holder.sizeTv.setTextColor(blackColor);
        }

        holder.delete.setBackgroundResource(R.drawable.delete_color_list_item);
        if (position == 0) {
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The captured position can be stale after an earlier removal, so it is checked
                // against the current size before removing.
                if (list.size() > 0 && currentPostion < list.size()) {
                    list.remove(currentPostion);
                    notifyDataSetChanged();
                }
            }
        });
        // A new listener per bind, so the click uses this bind's position.
        holder.colortosize.setOnClickListener(new colortosizeOnclick(position));
        // setText fires the attached watcher, which writes the same key back into list at the
        // tagged position.
        holder.editcolor.setText(colorItem.getKey());
        holder.editcolor.setHint(R.string.goods_list_edit_color);
        holder.editcolor.clearFocus();
        // Focus is set again after setText because replacing the text moves the selection; the
        // cursor goes to the end of the key, or to 0 when the key is null.
        if (index != -1 && index == position) {

            Log.d("The tag index=", "" + index);
            // 获取焦点
            holder.editcolor.setFocusable(true);
            holder.editcolor.setFocusableInTouchMode(true);
            holder.editcolor.requestFocus();
            holder.editcolor.setCursorVisible(true);

            if (list.get(position).getKey() != null) {
                holder.editcolor.setSelection(list.get(position).getKey().length());
            } else {
                holder.editcolor.setSelection(0);
            }

        }

        return convertView;
    }

    /*** viewHolder ****/
    private final class ViewHolder {
        public EditText     editcolor;
        public TextView     sizeTv;
        public RelativeLayout colortosize;
        public ImageView delete;
        public RelativeLayout allItemRl;
    }

    /**
     * Click handler for a row's size area that holds the position the row had when it was bound.
     */
    class colortosizeOnclick implements View.OnClickListener {
        int position;

        public colortosizeOnclick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            try {
                // A position that no longer exists in list is logged and the click is dropped
                // without starting the picker.
                colorItem = list.get(position);
            } catch (Exception e) {
                DPLog.d("SelectColor",e.toString());
                return;
            }
            
            String sizes = "";
            if(colorItem.getValue()!= null && !colorItem.getValue().isEmpty() ){
            	for (DPGoodsSkuModel goodsKindsModel : colorItem.getValue()) {
            		if (sizes.equals("")) {
            			sizes = goodsKindsModel.getSkuSize();
            		} else {
            			sizes = sizes + "," + goodsKindsModel.getSkuSize();
            		}
            	}
            }

            // context is cast to FragmentActivity, so the adapter must be built with one; that
            // activity gets the result under this request code, with "index" naming the row.
            Intent sizeintent = new Intent(context, DPFloatLayerForSelectGoodsSizeActivity.class);
            sizeintent.putExtra("index", position);
            // A row with no sizes falls back to the static DPEditGoodsActivity.sizesTemp as the
            // preselected sizes.
            if (sizes.length() > 0) {
                sizeintent.putExtra("selectedSize", sizes);
            } else {
                sizeintent.putExtra("selectedSize", DPEditGoodsActivity.sizesTemp);
            }
            ((FragmentActivity) context).startActivityForResult(sizeintent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE);

        }
    }

    class MyTextWatcher implements TextWatcher {

        private ViewHolder mHolder;

        public MyTextWatcher(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Empty text is not written back, so clearing the field leaves the previous key in
            // list.
            if (s != null && !"".equals(s.toString())) {
                int position = (Integer) mHolder.editcolor.getTag();
                try {
                    list.get(position).setKey(s.toString());
                } catch (Exception e) {
                    DPLog.d("SelectColorListAdapter",e.toString());
                }
            }
        }

    }
}
