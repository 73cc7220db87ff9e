/*
 * Lets the seller pick a shipping company from a list fetched from the server and hands the choice
 * back to the calling screen. onCreate reads the caller's "expressId" and "expressName" extras,
 * then initView builds the list with a hidden footer text box and sends the request. onSuccess
 * marks the preselected company, gives each entry a row type and moves the "其他" entry to the end.
 * onItemClick keeps one row checked and shows the footer only for "其他". The confirm button returns
 * the checked model with RESULT_OK, using the typed name when "其他" is chosen.
 */
package com.dravelia.seller.activity.workbench;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPTranportModel;
import com.dravelia.seller.dataresponse.DPTranportResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 订单： 选择物流
 */
public class DPOrderCompanyActivity extends DPParentActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = DPOrderCompanyActivity.class.getSimpleName();
    private ListView companyList;
    private CompanyAdapter companyAdapter;
    /**
     * The same list object is shared by this activity and the adapter; onSuccess replaces it with
     * the parsed server list and hands that to the adapter.
     */
    private ArrayList<DPTranportModel> companyArrayList;//物流公司
    private View footView;
    private EditText order_select_company_edittext;
    /**
     * Id of the company the caller already chose; when it is non-empty, onSuccess checks the entry
     * with this id.
     */
    private String expressId;
    /**
     * Name the caller already chose; it is only used to prefill the footer text box when the
     * preselected entry is "其他".
     */
    private String expressName;
    /**
     * Holds a copy of the server's "其他" entry, which is appended as the last row; it is created in
     * onCreate because the request callback started from initView writes into it.
     */
    private DPTranportModel otherModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);

            // The title and the label resource go to the parent's helper; taps on its right button
            // arrive in onSelectBtnClick with the id right_but_model.
            rightButtonAndRightViewModel(getResources().getString(R.string.order_company_title),
                    R.string.order_detail_edit_total_price_sure, false);
        }

        // The layout must be set before initView, which looks up the list view by id.
        setContentView(R.layout.order_company_layout);
        expressId = getIntent().getStringExtra("expressId");
        expressName = getIntent().getStringExtra("expressName");
        otherModel = new DPTranportModel();
        initView();
    }

    @Override
    public void onSelectBtnClick(View v) {
        super.onSelectBtnClick(v);
        // Confirm looks for the checked entry; if no row is checked, nothing is returned and the
        // screen stays open.
        if (v.getId() == R.id.right_but_model) {

            for (int i = 0; i < companyAdapter.getmTranportLists().size(); i++) {
                if (companyAdapter.mTranportLists.get(i).isChecked()) {
                    Intent backIntent = new Intent();
                    Bundle backBundle = new Bundle();
                    // For the "其他" entry the trimmed footer text overwrites expressName on the
                    // model before it is returned; blank or whitespace-only input shows a toast
                    // and keeps the screen open.
                    if(companyAdapter.mTranportLists.get(i).getExpressName().equals("其他")){
                        if(order_select_company_edittext.getText().toString().trim() == null || order_select_company_edittext.getText().toString().trim().equals("")){
                            DPUIUtils.getInstance().showToast(this, "快递公司名称不能为空");
                            return;
                        }else{
                            companyAdapter.mTranportLists.get(i).setExpressName(order_select_company_edittext.getText().toString().trim());
                        }
                    }
                    // The caller reads the choice from the extra "express", so DPTranportModel has
                    // to be Serializable for putSerializable to accept it.
                    backBundle.putSerializable("express", companyAdapter.mTranportLists.get(i));
                    backIntent.putExtras(backBundle);
                    setResult(RESULT_OK, backIntent);
                    finish();
                }
            }

        } else if (v.getId() == R.id.center_text) {
            // Closes without calling setResult, so the caller gets no "express" extra.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow also closes without a result.
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        companyList = (ListView) findViewById(R.id.order_company_list);

        // The footer is inflated with no parent and starts hidden; as a footer view it scrolls
        // below the last company row and is only shown for "其他".
        footView = LayoutInflater.from(this).inflate(R.layout.order_company_layout_foot_view, null);
        footView.setVisibility(View.GONE);
        order_select_company_edittext = (EditText) footView.findViewById(R.id.order_select_company_edittext);
        companyList.addFooterView(footView);


        // The adapter starts with an empty list; rows appear only after the request succeeds.
        companyArrayList = new ArrayList<DPTranportModel>();
        companyAdapter = new CompanyAdapter(this, companyArrayList);
        companyList.setAdapter(companyAdapter);
        companyList.setOnItemClickListener(this);
        // Without a network only a toast is shown and the list stays empty.
        if (DPHttpUtils.isNet(this)) {
            showLoadingProgress(this, R.string.dp_loading_tips);
            // The request uses the stored "token" preference and the current time formatted by
            // DPResourceUtil.
            getExpressInfoMethod(DPSharedPreferences.getInstance(this)
                            .getStringDefaultValue("token"),
                    DPResourceUtil.getDateFormatString(new Date()));
        } else {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        }
    }
    private void hideInput() {
        InputMethodManager inManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus and that view has a window token, so
        // the calls inside never get a null token.
        if (inManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < companyArrayList.size(); i++) {
            if (i == position) {

                if (companyArrayList.get(i).isChecked()) {
                    return;
                }
                // Choosing "其他" shows the footer for a typed name; any other choice hides the
                // footer and the keyboard.
                if (companyArrayList.get(i).getExpressName().equals("其他")) {

                    companyArrayList.get(i).setChecked(true);
                    footView.setVisibility(View.VISIBLE);
                } else {
                    footView.setVisibility(View.GONE);
                    hideInput();
                    companyArrayList.get(i).setChecked(true);
                }
            } else {
                companyArrayList.get(i).setChecked(false);
            }
        }

        // The same list is handed back to the adapter so the redraw reads the new checked flags.
        companyAdapter.setmTranportLists(companyArrayList);

        companyAdapter.notifyDataSetChanged();

    }

    /**
     * Row holder for entries with showType 1, the ordinary companies.
     */
    public final class ViewHolder {

        public TextView goodsCategoryNameTv;
        public ImageView goodsIsSelectedStateIv;
    }

    /**
     * Row holder for entries with showType 0, the "其他" row, which uses the "bottom" item layout.
     */
    public final class BottomViewHolder {
        public TextView goodsCategoryNameTvBottom;
        public ImageView goodsIsSelectedStateIvBottom;
    }

    /**
     * Draws each entry with one of two layouts chosen by its showType, and marks checked rows with
     * a tick image.
     */
    public class CompanyAdapter extends BaseAdapter {
        private ArrayList<DPTranportModel> mTranportLists;
        private Context mContext;

        public Context getmContext() {
            return mContext;
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }

        public ArrayList<DPTranportModel> getmTranportLists() {
            return mTranportLists;
        }

        public void setmTranportLists(ArrayList<DPTranportModel> mTranportLists) {
            this.mTranportLists = mTranportLists;
        }

        public CompanyAdapter(Context context, ArrayList<DPTranportModel> tranportLists) {
            mContext = context;
            mTranportLists = tranportLists;
        }


        @Override
        public int getCount() {
            return mTranportLists != null ? mTranportLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mTranportLists != null ? mTranportLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types match the showType values 0 and 1 set in onSuccess; getItemViewType
            // returns showType unchanged, so it must stay in that range.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mTranportLists.get(position).getShowType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            BottomViewHolder bottomHolder = null;
            // ListView recycles views only within the same view type, so a recycled view's tag is
            // the holder class matching this row's type.
            if (convertView != null) {
                if (getItemViewType(position) == 0) {

                    bottomHolder = (BottomViewHolder) convertView.getTag();

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
            } else {
                if (getItemViewType(position) == 0) {

                    bottomHolder = new BottomViewHolder();

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_add_or_edit_goodscolor_select_size_bottom, null);
                    bottomHolder.goodsIsSelectedStateIvBottom = (ImageView) convertView.findViewById(R.id.item_for_add_or_edit_goodscolor_select_size_iv_bottom);
                    bottomHolder.goodsCategoryNameTvBottom = (TextView) convertView.findViewById(R.id.item_for_add_or_edit_goodscolor_select_size_tv_bottom);
                    convertView.setTag(bottomHolder);

                } else if (getItemViewType(position) == 1) {
                    holder = new ViewHolder();

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_add_or_edit_goodscolor_select_size, null);
                    holder.goodsIsSelectedStateIv = (ImageView) convertView.findViewById(R.id.item_for_add_or_edit_goodscolor_select_size_iv);
                    holder.goodsCategoryNameTv = (TextView) convertView.findViewById(R.id.item_for_add_or_edit_goodscolor_select_size_tv);
                    convertView.setTag(holder);
                }
            }
            if (getItemViewType(position) == 0) {
                // Checked rows show the selected_size image; unchecked rows use INVISIBLE so the
                // image keeps its space and row widths stay equal.
                if (mTranportLists.get(position).isChecked()) {
                    bottomHolder.goodsIsSelectedStateIvBottom.setVisibility(View.VISIBLE);
                    bottomHolder.goodsIsSelectedStateIvBottom.setImageDrawable(convertView.getResources().getDrawable(R.drawable.selected_size));
                } else {
                    bottomHolder.goodsIsSelectedStateIvBottom.setVisibility(View.INVISIBLE);
                }
                if (mTranportLists.get(position) != null) {
                    // The "其他" row shows a prompt asking for another courier or logistics company
                    // instead of its own name.
                    if(mTranportLists.get(position).getExpressName().equals("其他")){
                        bottomHolder.goodsCategoryNameTvBottom.setText("请输入其他快递或物流公司");
                    }else{
                        bottomHolder.goodsCategoryNameTvBottom.setText(mTranportLists.get(position).getExpressName());
                    }

                }
            } else {
                if (mTranportLists.get(position).isChecked()) {
                    holder.goodsIsSelectedStateIv.setVisibility(View.VISIBLE);
                    holder.goodsIsSelectedStateIv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.selected_size));
                } else {
                    holder.goodsIsSelectedStateIv.setVisibility(View.INVISIBLE);
                }
                if (mTranportLists.get(position) != null) {
                    if(mTranportLists.get(position).getExpressName().equals("其他")){
                        holder.goodsCategoryNameTv.setText("请输入其他快递或物流公司");
                    }else{
                        holder.goodsCategoryNameTv.setText(mTranportLists.get(position).getExpressName());
                    }
                }
            }

            return convertView;
        }

    }

    /**
     * 获取到获取物流公司接口
     *
     * @param token
     * @param timeStamp
     */
    private void getExpressInfoMethod(String token, String timeStamp
                                      ) {
        // Each parameter is both put into the request and added to arrayMD5 as a "key=value"
        // string in the same order; both go to DPHttpUtils.getResponseContent.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getExpressInfo");
        arrayMD5.add("cmd=getExpressInfo");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);


        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // On failure the loading dialog is closed and an error toast shown; the list stays
                // as it was.
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPOrderCompanyActivity.this, R.string.http_error_service_client);

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d(TAG, t);
                cancelLoadingProgress();
                DPTranportResponse expressItems = new DPTranportResponse(t);
                // The list is rebuilt only when DPBaseResponse.differentResponse returns true for
                // the parsed response.
                if (DPBaseResponse.differentResponse(expressItems, DPOrderCompanyActivity.this)) {
                    // Gives each entry its row type (0 for "其他", 1 otherwise) and its checked
                    // flag. Only an entry whose expressId equals the caller's is checked. Example:
                    // caller passes expressId "5" and entry "5" is "其他", so the footer is shown
                    // with expressName prefilled.
                    for (int i = 0; i < expressItems.getTranportItems().size(); i++){
                        if(expressId != null && !expressId.equals("")){
                            if(expressItems.getTranportItems().get(i).getExpressId().equals(expressId)){
                                if(expressItems.getTranportItems().get(i).getExpressName().equals("其他")){
                                    expressItems.getTranportItems().get(i).setShowType(0);
                                    footView.setVisibility(View.VISIBLE);
                                    order_select_company_edittext.setText(expressName);
                                }else{
                                    expressItems.getTranportItems().get(i).setShowType(1);
                                    footView.setVisibility(View.GONE);
                                }
                                expressItems.getTranportItems().get(i).setChecked(true);
                            }else{
                                if(expressItems.getTranportItems().get(i).getExpressName().equals("其他")){
                                    expressItems.getTranportItems().get(i).setChecked(false);
                                    expressItems.getTranportItems().get(i).setShowType(0);
                                }else{
                                    expressItems.getTranportItems().get(i).setShowType(1);
                                    expressItems.getTranportItems().get(i).setChecked(false);
                                }
                            }
                        }else{
                            if(expressItems.getTranportItems().get(i).getExpressName().equals("其他")){
                                expressItems.getTranportItems().get(i).setChecked(false);
                                expressItems.getTranportItems().get(i).setShowType(0);
                            }else{
                                expressItems.getTranportItems().get(i).setShowType(1);
                                expressItems.getTranportItems().get(i).setChecked(false);
                            }
                        }
                    }
                    // The activity's list now refers to the parsed server list, and later clicks
                    // act on it.
                    companyArrayList = expressItems.getTranportItems();
                    // 将“其他”移到列表末尾
                    for(int i = 0; i < companyArrayList.size(); i++){
                        // Copies id, name, code, phone and checked flag into otherModel and
                        // removes the original. Example: [A, 其他, B] becomes [A, B] here, then [A,
                        // B, 其他] after the append below.
                        if(companyArrayList.get(i).getExpressName().equals("其他")){
                            otherModel.setExpressId(companyArrayList.get(i).getExpressId());
                            otherModel.setExpressName(companyArrayList.get(i).getExpressName());
                            otherModel.setExpressCode(companyArrayList.get(i).getExpressCode());
                            otherModel.setExpressTel(companyArrayList.get(i).getExpressTel());
                            otherModel.setShowType(0);
                            if(companyArrayList.get(i).isChecked()){
                                otherModel.setChecked(true);
                            }else{
                                otherModel.setChecked(false);
                            }
                            companyArrayList.remove(i);
                            break;
                        }
                    }

                    companyArrayList.add(otherModel);
                    // The adapter is switched to the new list before the redraw, otherwise it
                    // would keep drawing the empty starting list.
                    companyAdapter.setmTranportLists(companyArrayList);
                    companyAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }

}
