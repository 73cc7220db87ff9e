/*
 * Builds the content of a three-level category picker from R.layout.item_goods_classify_pop. The
 * constructor stores the context, a view v and three category ids, then init inflates the layout
 * and finds the cancel image, the OK button and three lists, and setListener wires them. Button
 * taps go to onClick, which has only a default branch. Each list's item listener has an empty
 * body, so in this code no tap changes any state.
 */
package com.dravelia.seller.activity.goods.addgoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravelia.seller.R;

import java.util.ArrayList;
import java.util.List;

public class DPGoodsClassifyPop implements View.OnClickListener {
    private Context context;
    private View v;
    private ImageView ivCancel;
    private Button btnOk;
    private ListView fristLv;
    private ListView secondLv;
    private ListView thridLv;
    private DPGoodsClassifyPopAdapter firstAdapter;
    private DPGoodsClassifyPopAdapter secondAdapter;
    private DPGoodsClassifyPopAdapter thridAdapter;
    private List<Object> firstData = new ArrayList<Object>();
    private List<Object> secondData = new ArrayList<Object>();
    private List<Object> thridData = new ArrayList<Object>();
    private String fristClassifyId;
    private String secondClassifyId;
    private String thridClassifyId;


    /**
     * The three ids are only stored here. init runs last, so every field is set before the views
     * are built.
     */
    public DPGoodsClassifyPop(Context context, View v, String fristClassifyId, String secondClassifyId, String thridClassifyId) {
        this.context = context;
        this.v = v;
        this.fristClassifyId = fristClassifyId;
        this.secondClassifyId = secondClassifyId;
        this.thridClassifyId = thridClassifyId;
        init();
    }

    private void init() {
        // The layout is inflated with a null parent, so the root's layout params from the XML are
        // not applied against a container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_classify_pop, null);
        ivCancel = (ImageView) view.findViewById(R.id.goods_classify_add_pop_cancel_iv);
        btnOk = (Button) view.findViewById(R.id.goods_classify_add_pop_ok_btn);
        fristLv = (ListView) view.findViewById(R.id.goods_classify_add_pop_frist_lv);
        secondLv = (ListView) view.findViewById(R.id.goods_classify_add_pop_second_lv);
        thridLv = (ListView) view.findViewById(R.id.goods_classify_add_pop_thrid_lv);
        setListener();
    }

    private void setListener() {
        ivCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        fristLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        secondLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        thridLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every view id falls to the default branch and returns without action.
        switch (view.getId()) {
            default:
                return;
        }
    }
}
