/*
 * Shows a popup anchored to the bottom of the screen that lists size groups fetched from the
 * server, lets the user pick sizes, and hands the choice back to the caller through setResult. The
 * caller's earlier choice arrives in the "sizes" and "sizegroupid" extras. When the "getAllSize"
 * request succeeds, setAdapter marks those sizes as "choosed" and moves their group to the top,
 * and setListviewAdapter puts the result in the list. The confirm button returns the adapter's new
 * selection, or else the incoming selection, or else a group id of -1 with no sizes.
 */
package com.dravelia.seller.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPSelectGoodsSizesAdapter;
import com.dravelia.seller.datamodel.DPSelectGoodsSizesModel;
import com.dravelia.seller.datamodel.DPSizeModel;
import com.dravelia.seller.dataresponse.DPGoodsSizeResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DPSelectGoodsSizeActivity extends Activity{

    private TextView confiromSelect;
    private ListView sizeListView;
    
    /**
     * Holds the non-null groups copied from the server response; it is filled in onSuccess and
     * then passed to setAdapter.
     */
    private List<DPSelectGoodsSizesModel> groupList;
    /**
     * The caller's previous selection and its group id; both stay null when the activity is
     * started without an intent.
     */
    private ArrayList<DPSizeModel> selectSizes;
    private String sizegroupId;
    private DPSelectGoodsSizesAdapter selectGoodsSizesAdapter;
    /**
     * Becomes true once a fetched group's id equals the incoming sizegroupId, and is passed to the
     * adapter's constructor.
     */
    private boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_goods_size);
        initView();
    }
    
    private void initView() {
        confiromSelect = (TextView) findViewById(R.id.tv_select_size_ok);
        sizeListView = (ListView) findViewById(R.id.listview_select_size);
        
        setWindowPositionAndSize();
        Intent intent = getIntent();
        if(intent != null){
            // The extra is cast unchecked, so the caller must put an ArrayList of DPSizeModel
            // under "sizes".
            selectSizes = (ArrayList<DPSizeModel>) intent.getSerializableExtra("sizes");
            sizegroupId = intent.getStringExtra("sizegroupid");
        }
        getSizeGroupFromService();
        groupList = new ArrayList<DPSelectGoodsSizesModel>();
        
        confiromSelect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //没有新选中的尺码时，回传传入的尺码数据
                if(selectGoodsSizesAdapter != null){
                    ArrayList<DPSizeModel> sizeModels = (ArrayList<DPSizeModel>)selectGoodsSizesAdapter.provideSizeModels();
                    // A fresh selection wins, and its group id is read from the first selected
                    // size through getSerie1.
                    if((sizeModels != null) && (sizeModels.size() > 0)){
                        Intent intent = new Intent(DPSelectGoodsSizeActivity.this, DPAddGoodsActivity.class);
                        intent.putExtra("sizes", sizeModels);
                        intent.putExtra("sizegroupid", sizeModels.get(0).getSerie1());
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if(selectSizes != null){
                        Intent intent = new Intent(DPSelectGoodsSizeActivity.this, DPAddGoodsActivity.class);
                        intent.putExtra("sizes", selectSizes);
                        intent.putExtra("sizegroupid", sizegroupId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        Intent intent = new Intent(DPSelectGoodsSizeActivity.this, DPAddGoodsActivity.class);
                        // The group id -1 is put as an int extra and no "sizes" extra is added.
                        intent.putExtra("sizegroupid", -1);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }else{
                    //没有可选数据时直接关闭，不回传结果
                    finish();
                }
            }
        });
    }
    
    /**
     * 设置窗口大小，使其在底部显示
     */
    private void setWindowPositionAndSize() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On a 1920-pixel-tall display this gives a height of (int)(1920*0.8) = 1536; the width is
        // the full display width.
        lp.height = (int) (display.getHeight()*0.8);
        lp.width = (int) (display.getWidth()*1.0);
        lp.alpha = 1f;
        // dimAmount 0.6 sets how strongly the content behind the popup is dimmed, while alpha 1
        // keeps the popup itself opaque.
        lp.dimAmount=0.6f;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }
    
    private void getSizeGroupFromService() {
        DPUIUtils.getInstance().showNetLoadDialog(this, getResources().getString(R.string.dp_loading_tips));
        AjaxParams ajaxParams = new AjaxParams();
        // arrayMD5 repeats every request parameter as a "key=value" string and is passed with
        // ajaxParams to DPHttpUtils.getResponseContent, so any parameter added to one list must
        // also be added to the other.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        ajaxParams.put("cmd", "getAllSize");
        arrayMD5.add("cmd="+"getAllSize");
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token="+DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>(){

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Both onSuccess and onFailure close the loading dialog opened at the start of
                // this method.
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPGoodsSizeResponse dpGoodsSizeResponse = new DPGoodsSizeResponse(t);
                // Groups are copied into the list only when DPBaseResponse.differentResponse
                // accepts the response; otherwise the list stays empty and no adapter is built.
                if(dpGoodsSizeResponse != null && DPBaseResponse.differentResponse(dpGoodsSizeResponse, DPSelectGoodsSizeActivity.this)){
                    List<DPSelectGoodsSizesModel> goodsSizeGroupList = dpGoodsSizeResponse.getGoodsSizeGroupList();
                    for(int i = 0; i < goodsSizeGroupList.size(); i++){
                        if(goodsSizeGroupList.get(i) != null){
                            groupList.add(goodsSizeGroupList.get(i));
                        }
                    }
                    setAdapter(groupList);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.getInstance().showToast(DPSelectGoodsSizeActivity.this, R.string.http_error_service_client);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }

    /**
     * With no incoming group id or sizes, the list passes through unchanged. Otherwise it is
     * rebuilt in a new list, with the matching group moved to index 0. For example, groups with
     * ids 3, 5 and 7 and sizegroupId "5" become the order 5, 3, 7.
     */
    protected void setAdapter(List<DPSelectGoodsSizesModel> goodsSizeGroupList) {
        ArrayList<DPSelectGoodsSizesModel> sizeGroupList = new ArrayList<DPSelectGoodsSizesModel>();
        if((sizegroupId == null) || selectSizes == null || selectSizes.size() == 0 || goodsSizeGroupList == null){
            setListviewAdapter(goodsSizeGroupList);
        }else{
            for(int groupIndex = 0; groupIndex < goodsSizeGroupList.size(); groupIndex++){
                DPSelectGoodsSizesModel selectGoodsSizesModel = goodsSizeGroupList.get(groupIndex);
                List<DPSizeModel> sizes = selectGoodsSizesModel.getSizes();
                // The string id from the intent is compared with the group's id converted by
                // String.valueOf.
                if((sizegroupId).equals(String.valueOf(selectGoodsSizesModel.getSizeGroupId()))){
                	edit = true;
                     for(int i = 0; i < sizes.size(); i++){
                    	 for(int j = 0; j< selectSizes.size(); j++){
                    		 // Each size in the matching group whose id equals the id of any
                    		 // incoming size is marked "choosed", which the adapter is given to
                    		 // show as preselected.
                    		 if((sizes.get(i).getId()) == (selectSizes.get(j).getId())){
                    			 sizes.get(i).setStatus("choosed");
                    		 }
                    	 }
                     }
                     sizeGroupList.add(0, selectGoodsSizesModel);
                }else{
                    sizeGroupList.add(selectGoodsSizesModel);
                }
            }
            setListviewAdapter(sizeGroupList);
        }
    }

    /**
     * A non-empty list always gets a new adapter built with the current edit flag. An empty list
     * reuses an existing adapter through replaceData, and if no adapter exists yet nothing is set
     * and the confirm button just finishes.
     */
    private void setListviewAdapter(List<DPSelectGoodsSizesModel> goodsSizeGroupList) {
        if((goodsSizeGroupList != null) && goodsSizeGroupList.size() > 0){
            selectGoodsSizesAdapter = new DPSelectGoodsSizesAdapter(this, goodsSizeGroupList, edit);
            sizeListView.setAdapter(selectGoodsSizesAdapter);
        }else if(selectGoodsSizesAdapter != null){
            selectGoodsSizesAdapter.replaceData(goodsSizeGroupList);
        }
    }
}
