/*
 * Drives a two-part quantity picker: a list of colors, each a key holding its SKU models, and a
 * separate container that shows a size row with a numeric input for each SKU of the selected
 * color. Tapping a color marks it as the only selected one and rebuilds the size rows. Typing in a
 * row writes selectNum into that SKU model and keeps the total across every color at or below
 * goodsInventory. It then repaints the add button and the per-color totals. The size container and
 * add button come only from the first constructor, and goodsInventory stays 0 until
 * setGoodsInventory is called, in which case any positive entry is capped back to 0.
 */
package com.dravelia.seller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class DPAddHelpGoodsColorAndselectedNumAdapter extends BaseAdapter {
    ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList;
    Context mContext;
    /**
     * Filled only by the first constructor; getView paints selected colors with colorYellow and
     * the rest with colorBlack.
     */
    ColorStateList colorBlack = null, colorYellow = null;
    private LinearLayout sizeDataListLl;
    private TextView addBtn;
    /**
     * Upper limit on the summed selectNum of all SKUs in all colors, enforced while typing.
     */
    private int goodsInventory;
    Bitmap default1;

    public DPAddHelpGoodsColorAndselectedNumAdapter(Context context, LinearLayout sizeDataListLl, TextView addBtn) {
        this.mContext = context;
        this.colorBlack = context.getResources().getColorStateList(R.color.order_color_black);
        this.colorYellow = context.getResources().getColorStateList(R.color.color_yellow);
        this.sizeDataListLl = sizeDataListLl;
        this.addBtn = addBtn;
        addBtn.setBackgroundResource(R.drawable.pay_order_default);
    }

    public DPAddHelpGoodsColorAndselectedNumAdapter(Context context, ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> SourceDateList) {
        this.mContext = context;
        this.colorAndSizeDataList = SourceDateList;
        default1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_user_defualt_icon);
    }

    public void setGoodsInventory(int goodsInventory) {
        this.goodsInventory = goodsInventory;
    }

    public ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> getColorAndSizeDataList() {
        return colorAndSizeDataList;
    }

    public void setColorAndSizeDataList(ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList) {
        this.colorAndSizeDataList = colorAndSizeDataList;
    }

    /**
     * Needs a non-empty list: get(0) throws IndexOutOfBoundsException on an empty one. It marks
     * the first color selected and shows its sizes without clearing flags already set on other
     * colors.
     */
    public void setDataList(ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> SourceDataList) {
        this.colorAndSizeDataList = SourceDataList;
        colorAndSizeDataList.get(0).setSelected(true);
        showSizeAndBuyCount(0, colorAndSizeDataList.get(0).getValue());

        // A fresh model is passed so that every SKU in the list is counted.
        // Any positive total lights the add button.
        if (getOtherSkuItemSelectNum(new DPGoodsSkuModel()) > 0) {
            addBtn.setBackgroundResource(R.drawable.pay_order);
        } else {
            addBtn.setBackgroundResource(R.drawable.pay_order_default);
        }
    }

    public ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> getSourceDataList() {
        return colorAndSizeDataList;
    }

    /**
     * Unlike setColorAndSizeDataList, this also calls notifyDataSetChanged so the color column
     * redraws.
     */
    public void updateListView(ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> SourceDataList) {
        this.colorAndSizeDataList = SourceDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colorAndSizeDataList != null ? colorAndSizeDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return colorAndSizeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> colorSizeItem = colorAndSizeDataList.get(position);
        ViewHolder viewHolder;
        // A recycled view keeps its holder in the tag. All text, colors and the click listener
        // below are rebound on every call, because the view still shows whichever position used it
        // last.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.item_for_add_to_help_cart_color, null);
            viewHolder.colorName = (TextView) view.findViewById(R.id.color_name_tv);
            viewHolder.colorSelectedNum = (TextView) view.findViewById(R.id.color_selected_count_tv);
            viewHolder.colorAndNumContainerLl = (LinearLayout) view.findViewById(R.id.color_item_add_help_goods_ll);
            viewHolder.rightDivideV = view.findViewById(R.id.right_divide_v);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.colorName.setText(colorSizeItem.getKey());

        // Shows the summed selectNum of this color's SKUs followed by the 件 unit, so Red{S:2, M:1}
        // reads 3件.
        viewHolder.colorSelectedNum.setText(caculateTotalColorNum(colorSizeItem) + "件");
        if (colorSizeItem.isSelected()) {
            viewHolder.colorAndNumContainerLl.setBackgroundResource(R.drawable.color_item_selected);
            viewHolder.rightDivideV.setVisibility(View.INVISIBLE);
            viewHolder.colorName.setTextColor(colorYellow);
            viewHolder.colorSelectedNum.setTextColor(colorYellow);
        } else {
            viewHolder.rightDivideV.setVisibility(View.VISIBLE);
            viewHolder.colorAndNumContainerLl.setBackgroundResource(R.drawable.toumingback);
            viewHolder.colorName.setTextColor(colorBlack);
            viewHolder.colorSelectedNum.setTextColor(colorBlack);
        }

        viewHolder.colorAndNumContainerLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears every other flag so that exactly one color is selected after the tap.
                for (int i = 0; i < colorAndSizeDataList.size(); i++) {
                    if (i == position) {
                        colorAndSizeDataList.get(position).setSelected(true);
                    } else {
                        colorAndSizeDataList.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
                //加上尺码和购买数量
                showSizeAndBuyCount(position, colorAndSizeDataList.get(position).getValue());
            }
        });

        return view;
    }

    /**
     * Sums selectNum over one color's SKUs and returns 0 when the list is empty.
     */
    private int caculateTotalColorNum(DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>> colorSizeItem) {
        int selectCount = 0;
        for (int i = 0; i < colorSizeItem.getValue().size(); i++) {
            selectCount += colorSizeItem.getValue().get(i).getSelectNum();
        }
        return selectCount;
    }

    private void showSizeAndBuyCount(final int currentColorIndex, ArrayList<DPGoodsSkuModel> skuModels) {
        // Clears the previous color's rows first; without this each tap would append another set.
        sizeDataListLl.removeAllViews();
        for (int i = 0; i < skuModels.size(); i++) {
            // Final copy of the loop index so the listeners can look the SKU up again when an
            // event fires. They read it from colorAndSizeDataList at that moment, not from
            // skuModels.
            final int currentSkuIndex = i;

            LinearLayout lldescBottom = new LinearLayout(mContext);
            LinearLayout.LayoutParams layPar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lldescBottom.setBackgroundColor(Color.parseColor("#ffffff"));
            lldescBottom.setLayoutParams(layPar);
            lldescBottom.setPadding(DPCommonMethod.dip2px(mContext, 5), DPCommonMethod.dip2px(mContext, 5), DPCommonMethod.dip2px(mContext, 5), DPCommonMethod.dip2px(mContext, 5));
            lldescBottom.setOrientation(LinearLayout.HORIZONTAL);
            lldescBottom.setGravity(Gravity.CENTER_VERTICAL);

            TextView goodsPrice = new TextView(mContext);
            // Label and input share the row width by weight 1 each, starting from 60dp.
            LinearLayout.LayoutParams layParprice = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(mContext, 60), ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layParprice.setMargins(DPCommonMethod.dip2px(mContext, 10), 0, 0, 0);
            goodsPrice.setLayoutParams(layParprice);
            goodsPrice.setText(skuModels.get(i).getSkuSize());
            goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            lldescBottom.addView(goodsPrice);

            final EditText goodsPriceEdit = new EditText(mContext);
            LinearLayout.LayoutParams layParpriceEdit = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(mContext, 60), ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layParpriceEdit.setMargins(0, 0, DPCommonMethod.dip2px(mContext, 10), 0);
            goodsPriceEdit.setLayoutParams(layParpriceEdit);
            goodsPriceEdit.setText(skuModels.get(i).getSelectNum() + "");
            goodsPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            goodsPriceEdit.setBackgroundResource(R.drawable.price_edit_grey_bg);
            goodsPriceEdit.setSingleLine(true);
            goodsPriceEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            goodsPriceEdit.setGravity(Gravity.CENTER);
            goodsPriceEdit.setTextColor(Color.parseColor("#000000"));
            goodsPriceEdit.setHint(0 + "");

            lldescBottom.addView(goodsPriceEdit);

            // Updates the model on every keystroke. Calling setText here re-enters this method
            // with the new text, and that second pass stores the same value again.
            goodsPriceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    long itemSelected = 0;
                    if (null != s && s.toString().trim().length() != 0) {
                        try {
                            itemSelected = Long.valueOf(s.toString().trim());
                            // Worked case: with goodsInventory 10, other SKUs totalling 7 and the
                            // user typing 5, 5 + 7 = 12 exceeds 10. The field is rewritten to 3
                            // and selectNum becomes 3. The re-entered pass then sees 3 + 7 = 10,
                            // which is not over the cap, and takes the else branch.
                            if ((itemSelected + getOtherSkuItemSelectNum(colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex))) > goodsInventory) {
                                //前端超过库存，提示
                                DPUIUtils.getInstance().showToast(mContext, "购买数量不能超过最大库存数！");
                                goodsPriceEdit.setText((goodsInventory - getOtherSkuItemSelectNum(colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex))) + "");
                                colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex).setSelectNum(goodsInventory - getOtherSkuItemSelectNum(colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex)));
                                itemSelected = goodsInventory - getOtherSkuItemSelectNum(colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex));
                            } else {
                                colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex).setSelectNum(Integer.valueOf(s.toString().trim()));
                                itemSelected = Integer.valueOf(s.toString().trim());
                                // Drops a leading zero: "05" has length 2 and value 5, so it is
                                // rewritten as "5" with the cursor after it. "012" is left as
                                // typed because 12 is not below 10.
                                if (s.toString().trim().length() >= 2) {
                                    if (Integer.valueOf(s.toString().trim()) < 10) {
                                        goodsPriceEdit.setText(Integer.valueOf(s.toString().trim()) + "");
                                        goodsPriceEdit.setSelection(1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DPUIUtils.getInstance().showToast(mContext, "请输入正确的数量！");
                            DPLog.d("AddHelp", e.toString());
                            colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex).setSelectNum(0);
                            itemSelected = 0;
                        }
                    } else {
                        colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex).setSelectNum(0);
                        itemSelected = 0;
                    }
                    // The other-SKU sum excludes only this model, so adding itemSelected gives the
                    // grand total over every color. Any positive total lights the add button.
                    if ((itemSelected + getOtherSkuItemSelectNum(colorAndSizeDataList.get(currentColorIndex).getValue().get(currentSkuIndex))) > 0) {
                        addBtn.setBackgroundResource(R.drawable.pay_order);
                    } else {
                        addBtn.setBackgroundResource(R.drawable.pay_order_default);
                    }
                    // Redraws only the color column so its totals follow the edit. The size rows
                    // are not rebuilt, so the EditText being typed in stays in place.
                    notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Blanks a "0" on focus so that typing replaces it rather than appending to it. On
            // blur it turns empty or unparsable text back into "0". Both setText calls pass
            // through the watcher, which stores 0.
            goodsPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == true) {
                        try{
                            // parseInt throws on empty text, so an already empty field goes to the
                            // catch and is set to "" again.
                            if (Integer.parseInt(goodsPriceEdit.getText().toString().trim()) == 0) {
                                goodsPriceEdit.setText("");
                            }
                        }catch (Exception e){
                            DPLog.d("add_Exc", e.toString());
                            goodsPriceEdit.setText("");
                        }

                    } else {
                        try{
                            if (Integer.parseInt(goodsPriceEdit.getText().toString().trim()) == 0) {
                                goodsPriceEdit.setText("0");
                            }
                        }catch (Exception e){
                            DPLog.d("add_Exc", e.toString());
                            goodsPriceEdit.setText("0");
                        }

                    }

                }
            });

            sizeDataListLl.addView(lldescBottom);
        }
    }

    /**
     * Caches the child views of one color row so that recycled rows skip findViewById.
     */
    static final class ViewHolder {
        public LinearLayout colorAndNumContainerLl;
        public TextView colorName;
        public TextView colorSelectedNum;
        public View rightDivideV;
    }

    /**
     * Sums selectNum across all colors for every SKU other than the given one. With
     * Red{S:2, M:1} and Blue{S:3}, the result for Red S is 4, because Blue S is a different SKU
     * and is counted.
     */
    private int getOtherSkuItemSelectNum(DPGoodsSkuModel dpGoodsSkuModel) {
        int count = 0;
        for (int i = 0; i < colorAndSizeDataList.size(); i++) {
            for (int j = 0; j < colorAndSizeDataList.get(i).getValue().size(); j++) {
                // Compares object identity, not equality. A distinct model with equal fields is
                // still counted, and the fresh model passed by setDataList matches nothing, so
                // every SKU is summed.
                if (colorAndSizeDataList.get(i).getValue().get(j) != dpGoodsSkuModel) {
                    count = count + colorAndSizeDataList.get(i).getValue().get(j).getSelectNum();
                }
            }
        }

        return count;
    }
}
