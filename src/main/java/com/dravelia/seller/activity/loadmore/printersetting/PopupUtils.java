/*
 * Builds a bottom popup list for choosing either a copy count or a print style, marks the entry
 * that matches the current value, and reports the chosen text back. The constructor stores its
 * arguments and runs init, which inflates the layout, binds PopupAdapter to the shared data list,
 * fills that list for the given type and creates the PopupWindow. show then anchors the window to
 * the passed view. Selecting an item calls backData and then dismisses, and each dismissal calls
 * the callback's cancel when a callback is set.
 */
package com.dravelia.seller.activity.loadmore.printersetting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.R;

import java.util.ArrayList;
import java.util.List;

public class PopupUtils implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Both constants are echoed back through backData so the caller can tell which value was
     * picked. Any other type leaves the list empty and the title unchanged.
     */
    public static final int PRINTER_NUMBER = 18;//打印份数
    public static final int PRINTER_TYPE = 19;//打印方式

    private Context context;
    private PopupWindow pWindow;
    private PopupAdapter mAdapter;
    private TextView tvTitle;
    private int type;
    private String s;//当前选中值

    /**
     * Owned by this object and shared with mAdapter; the init methods clear and refill it in place
     * so the adapter sees the new entries.
     */
    private List<PrinterModel> data = new ArrayList<>();
    private PopCallback popCallback;
    private View v;

    public PopupUtils(Context context, View v, String s, int type) {
        this.context = context;
        this.type = type;
        this.s = s;
        this.v = v;
        init();
    }

    public PopupUtils setOnPopCallBack(PopCallback popCallback) {
        this.popCallback = popCallback;
        return this;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_printer_setting_pop, null);
        tvTitle = (TextView) view.findViewById(R.id.printer_setting_num_header_tital_tv);
        ListView lv = (ListView) view.findViewById(R.id.printer_setting_pop_lv);
        // The adapter must exist before initData, which calls notifyDataSetChanged on it; tvTitle
        // is found first for the same reason, because initData sets its text.
        mAdapter = new PopupAdapter(data, context);
        lv.setAdapter(mAdapter);
        initData();
        lv.setOnItemClickListener(this);
        view.findViewById(R.id.printer_setting_num_header_cancel_tv).setOnClickListener(this);

        int height = context.getResources().getDisplayMetrics().heightPixels;
        pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setOutsideTouchable(false);
        // Being focusable lets the window take key events such as back, and any resulting
        // dismissal goes through the listener below.
        pWindow.setFocusable(true);
        pWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        pWindow.setAnimationStyle(R.style.take_photo_anim);
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popCallback != null)
                    popCallback.cancel();
            }
        });

    }

    private void initData() {
        if (type == PRINTER_NUMBER) {
            tvTitle.setText("打印份数");
            initNumberData();
        } else if (type == PRINTER_TYPE) {
            tvTitle.setText("打印方式");
            initPrinterTypeData();
        }
    }

    /**
     * 初始化份数数据
     */
    private void initNumberData() {
        data.clear();
        String[] numberS = context.getResources().getStringArray(R.array.printer_setting_num);
        if (numberS != null) {
            for (int i = 0; i < numberS.length; i++) {
                PrinterModel m = new PrinterModel();
                // An empty current value checks nothing. Otherwise each entry whose text equals it
                // is checked: if s equals the second entry, only the item with id 1 is checked,
                // and duplicate entries would all be checked.
                if (TextUtils.isEmpty(s)) {
                    m.setChecked(false);
                } else if (TextUtils.equals(s, numberS[i])) {
                    m.setChecked(true);
                } else {
                    m.setChecked(false);
                }
                m.setName(numberS[i]);
                // The id is the array index, so it follows the order of the resource array.
                m.setId(i);
                data.add(m);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化打印模式
     */
    private void initPrinterTypeData() {
        data.clear();
        String[] numberS = context.getResources().getStringArray(R.array.printer_setting_style);
        if (numberS != null) {
            for (int i = 0; i < numberS.length; i++) {
                PrinterModel m = new PrinterModel();
                // Same matching as initNumberData, but against the style array that
                // DpPrinterSettingActivity also loads.
                if (TextUtils.isEmpty(s)) {
                    m.setChecked(false);
                } else if (TextUtils.equals(s, numberS[i])) {
                    m.setChecked(true);
                } else {
                    m.setChecked(false);
                }
                m.setName(numberS[i]);
                m.setId(i);
                data.add(m);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public PopupUtils cancel() {
        if (pWindow != null)
            pWindow.dismiss();
        return this;
    }

    public PopupUtils show() {
        if (pWindow != null)
            pWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.printer_setting_num_header_cancel_tv:
                cancel();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // backData runs before cancel, so the caller stores the choice before its cancel callback
        // runs from the dismiss listener. With no callback set, a selection neither reports nor
        // dismisses.
        PrinterModel model = data.get(position);
        if (model == null)
            return;
        if (popCallback != null) {
            popCallback.backData(type, model.getName());
            cancel();
        }
    }


    public interface PopCallback {
        void cancel();

        void backData(int type, String s);
    }
}
