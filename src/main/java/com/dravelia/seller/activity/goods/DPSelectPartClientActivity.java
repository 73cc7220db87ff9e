/*
 * Lets the seller pick some of their clients from a searchable list grouped by letter and returns
 * the picks as the "selectedClients" parcelable list. onCreate reads the preselected clients and
 * fetches "myBuyers". On success it stores the update time and the clients in the local database,
 * then reloads every client from the database into myAllClientsDataList with nothing selected.
 * showMyAllClientsDataInView marks the preselected clients and shows the list, and each text
 * change re-filters it through searchDataByString. The list shows copies of the clients, so the
 * handler copies their selection state back into the master list by clientId. The home button and
 * the back key each collect the selected master entries as the result.
 */
package com.dravelia.seller.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPPartClientsSelectAdapter;
import com.dravelia.seller.datamodel.DPClientForSelectVisibleRangeModel;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.dataresponse.DPSupplierResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;
import com.dravelia.seller.adapter.DPPinyinComparator;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DPSelectPartClientActivity extends DPParentActivity {

    private EditText searchClientsEt;
    private DPXListView clientsListView;
    /**
     * Public and static, so it is shared across instances. It holds the server's client list first
     * and is then replaced by the full list read from the database.
     */
    public static ArrayList<DPSupplierModel> clientlist = null;

    /**
     * Starts as the caller's preselection and is rebuilt from myAllClientsDataList on exit.
     */
    private ArrayList<DPClientForSelectVisibleRangeModel> mySelectedClientsDataList;
    /**
     * The master list. Its isSelected flags are the only ones read when the result is built on
     * exit.
     */
    private ArrayList<DPClientForSelectVisibleRangeModel> myAllClientsDataList;
    /**
     * The filtered, sorted copies currently handed to the adapter.
     */
    private ArrayList<DPClientForSelectVisibleRangeModel> myClientsForSearchDataList;

    private DPPartClientsSelectAdapter clientsDataAdapter;
    private FinalDb finalDb;

    private DPPinyinComparator pinyinComparator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.select_user));
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        setContentView(R.layout.activity_dpselect_clients_for_visible_range);
        finalDb = DPDatabase.getInstance(getApplicationContext());
        // The list is null if the caller passed no "selectedClients" extra;
        // showMyAllClientsDataInView then marks nothing.
        mySelectedClientsDataList = getIntent().getParcelableArrayListExtra("selectedClients");
        initUI();
        showLoadingProgress(DPSelectPartClientActivity.this, R.string.dp_loading_tips);
        // The token comes from shared preferences, and the timestamp is the current time formatted
        // by DPResourceUtil.
        getMyAllClientsData(DPSharedPreferences.getInstance(DPSelectPartClientActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
    }

    private void initUI() {
        searchClientsEt = (EditText) findViewById(R.id.activity_dpselect_clients_seach_et);
        clientsListView = (DPXListView) findViewById(R.id.activity_dpselect_clients_listview);
        //去掉刷新和上啦加载
        clientsListView.setPullLoadEnable(false);
        clientsListView.setPullRefreshEnable(false);
        clientsListView.mFooterView.hide();
        pinyinComparator = new DPPinyinComparator();
        clientsDataAdapter = new DPPartClientsSelectAdapter(this);
        clientsListView.setAdapter(clientsDataAdapter);
        // Only onTextChanged acts, so every keystroke re-filters and re-sorts the whole client
        // list.
        searchClientsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchDataByString(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Until the client list has loaded, the activity finishes without calling setResult, so
        // the caller gets Android's default RESULT_CANCELED and no extras.
        if(item.getItemId() == android.R.id.home){
            
            mySelectedClientsDataList = new ArrayList<DPClientForSelectVisibleRangeModel>();
            if(myAllClientsDataList != null){

                for(int i = 0 ; i < myAllClientsDataList.size() ; i++){
                    if(myAllClientsDataList.get(i).isSelected()){
                        mySelectedClientsDataList.add(myAllClientsDataList.get(i));
                    }
                }

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectedClients", mySelectedClientsDataList);
                setResult(RESULT_OK, intent);
            }
            finish();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    private void getMyAllClientsData(String token, String timeStamp) {
        DPUIUtils.getInstance().showNetLoadDialog(this, "正在加载数据……");
        // Each parameter is also added to arrayMD5 as a "key=value" string for
        // DPHttpUtils.getResponseContent, so the two lists must be kept in step.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "myBuyers");
        arrayMD5.add("cmd="+"myBuyers");
        // updateTime and startTime are read from DPResourceUtil using values tied to the
        // application context; they are read once for ajaxParams and again for arrayMD5.
        ajaxParams.put("updateTime", DPResourceUtil.getWebChatNewClientTime(getApplicationContext()));
        arrayMD5.add("updateTime="+DPResourceUtil.getWebChatNewClientTime(getApplicationContext())); 
        ajaxParams.put("token", token);
        arrayMD5.add("token="+token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);
        ajaxParams.put("startTime", DPResourceUtil.getNewClientTime(getApplicationContext()));
        arrayMD5.add("startTime="+DPResourceUtil.getNewClientTime(getApplicationContext()));
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>(){

            @Override
            public void onStart() {
                super.onStart();
                
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                cancelLoadingProgress();
                DPSupplierResponse respones = new DPSupplierResponse(t);
                if(respones != null && DPBaseResponse.differentResponse(respones, DPSelectPartClientActivity.this)){

                    clientlist = respones.getSupplierlist();
                    //保存更新时间
                    if(respones.getUpdateTime() != null && !respones.getUpdateTime().equals("")){
                        if(DPSharedPreferences.getInstance(DPSelectPartClientActivity.this).getStringDefaultValue("owner") != null && !DPSharedPreferences.getInstance(DPSelectPartClientActivity.this).getStringDefaultValue("owner").equals("")){
                            //存取webchat数据更新时间
                            DPSharedPreferences.getInstance(DPSelectPartClientActivity.this).putStringValue(DPSharedPreferences.getInstance(DPSelectPartClientActivity.this).getStringDefaultValue("owner")+"webchat_update_time", respones.getUpdateTime());
                            //存取最新的客户数据更新的时间
                            DPSharedPreferences.getInstance(DPSelectPartClientActivity.this).putStringValue(DPSharedPreferences.getInstance(DPSelectPartClientActivity.this).getStringDefaultValue("owner")+"new_client_update_time", respones.getUpdateTime());
                        }
                    }

                    // Only a non-empty server list is written to the database. The list is then
                    // reloaded from the database in every case, so the screen also shows clients
                    // saved by earlier syncs.
                    if(clientlist != null && clientlist.size() > 0){
                        DPResourceUtil.saveClientDataInDB(clientlist, finalDb, getApplicationContext());
                    }
                    clientlist = DPResourceUtil.getAllClientDataInDb(finalDb, getApplicationContext());
                    if(clientlist != null){
                        for(int i = 0 ; i < clientlist.size() ; i++){

                            DPClientForSelectVisibleRangeModel clientNew = new DPClientForSelectVisibleRangeModel();
                            clientNew.setClientIcon(clientlist.get(i).getIcon());
                            clientNew.setClientId(clientlist.get(i).getUserId());
                            clientNew.setClientName(clientlist.get(i).getName());
                            clientNew.setClientRemarkName(clientlist.get(i).getRemarkName());
                            // Every client starts unselected; the preselection is applied
                            // afterwards in showMyAllClientsDataInView by matching clientId.
                            clientNew.setSelected(false);
                            if(myAllClientsDataList == null){
                                myAllClientsDataList = new ArrayList<DPClientForSelectVisibleRangeModel>();
                            }

                            myAllClientsDataList.add(clientNew);
                        }

                        showMyAllClientsDataInView();
                    }
                    // The net-load dialog is closed here only when differentResponse accepts the
                    // response, while cancelLoadingProgress above runs on every success.
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().showToast(DPSelectPartClientActivity.this, R.string.http_error_service_client);
                DPUIUtils.getInstance().cancelNetLoadDialog();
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
     * Marks each master entry whose clientId appears in the preselection, comparing every pair.
     * The adapter is then filled twice: first with unsorted copies, then by searchDataByString("
     * "), whose blank-after-trim input takes the no-filter path and sorts the list.
     */
    private void showMyAllClientsDataInView() {
        if(mySelectedClientsDataList != null && myAllClientsDataList != null){
            for(int i = 0 ; i < myAllClientsDataList.size() ; i++){
                for(int j = 0 ; j < mySelectedClientsDataList.size() ; j++){
                    if(myAllClientsDataList.get(i).getClientId().equals(mySelectedClientsDataList.get(j).getClientId())){
                        myAllClientsDataList.get(i).setSelected(true);
                    }
                }
            }
        }
        clientsDataAdapter.setDataList(sortDataByLetter(myAllClientsDataList));
        clientsDataAdapter.notifyDataSetChanged();
        searchDataByString(" ");
    }
    /**
     * Despite the name it does not reorder anything. It returns new copies with a section letter
     * assigned, and ordering is left to Collections.sort in searchDataByString. Because these are
     * copies, changes made to them in the adapter do not reach myAllClientsDataList.
     */
    private ArrayList<DPClientForSelectVisibleRangeModel> sortDataByLetter(ArrayList<DPClientForSelectVisibleRangeModel> clientSortlist) {
        ArrayList<DPClientForSelectVisibleRangeModel> mSortList = new ArrayList<DPClientForSelectVisibleRangeModel>();

        if(clientSortlist != null){
            for (int i = 0; i < clientSortlist.size(); i++) {
                DPClientForSelectVisibleRangeModel client = new DPClientForSelectVisibleRangeModel();
                client.setClientName(clientSortlist.get(i).getClientName());
                client.setClientRemarkName(clientSortlist.get(i).getClientRemarkName());
                client.setClientId(clientSortlist.get(i).getClientId());
                client.setClientIcon(clientSortlist.get(i).getClientIcon());
                client.setSelected(clientSortlist.get(i).isSelected());
                String remarkpinyin;
                //汉字转换成拼音
                if((clientSortlist.get(i).getClientRemarkName()) != null && !("").equals(clientSortlist.get(i).getClientRemarkName().trim())){
                    remarkpinyin = DPHanziChangePinyinUtils.getPinyin(clientSortlist.get(i).getClientRemarkName());
                }else{
                    remarkpinyin = DPHanziChangePinyinUtils.getPinyin(clientSortlist.get(i).getClientName());
                }
                String sortString;
                // An empty pinyin string yields an empty sortString, which matches neither pattern
                // and therefore gets "#".
                if(remarkpinyin.length() == 0){
                    sortString = remarkpinyin.substring(0, 0).toUpperCase();
                }else{
                    sortString = remarkpinyin.substring(0, 1).toUpperCase();
                }
                // Only A to Z become section letters; a leading digit such as in "8shop" and any
                // other character both map to "#".
                if (sortString.matches("[A-Z]")) {
                    client.setSortLetters(sortString.toUpperCase());
                }else if (sortString.matches("[0-9]")) {
                    client.setSortLetters("#");
                } else {
                    client.setSortLetters("#");
                }

                mSortList.add(client);
            }
            return mSortList;
        }else{
            return mSortList;
        }
    }
    
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param searchString
     */
    private void searchDataByString(String searchString) {
        myClientsForSearchDataList = new ArrayList<DPClientForSelectVisibleRangeModel>();
        if(searchString == null || searchString.trim().length() == 0){
            // A null, empty or all-space search shows every client.
            myClientsForSearchDataList = sortDataByLetter(myAllClientsDataList);
        }else{
            myClientsForSearchDataList.clear();
    
            for(DPClientForSelectVisibleRangeModel client : sortDataByLetter(myAllClientsDataList)){
                String name = client.getClientName();
                String remarkname = client.getClientRemarkName();
                
                // Matching uses the remark name when there is one and the name otherwise. A match
                // is either a case-insensitive substring anywhere, so "lee" matches "Bob Lee", or
                // a prefix of the pinyin.
                if(remarkname == null || remarkname.equals("")){
                    if(name.toUpperCase().indexOf(searchString.toString().toUpperCase()) != -1 || DPHanziChangePinyinUtils.getPinyin(name).toUpperCase().startsWith(searchString.toString().toUpperCase())){
                        myClientsForSearchDataList.add(client);
                    }
                }else{
                    if(remarkname.toUpperCase().indexOf(searchString.toString().toUpperCase()) != -1 || DPHanziChangePinyinUtils.getPinyin(remarkname).toUpperCase().startsWith(searchString.toString().toUpperCase())){
                        myClientsForSearchDataList.add(client);
                    }
                }
            }
        }
        // Sorting by pinyinComparator after filtering keeps the letter-grouped order for both the
        // full list and the filtered list.
        Collections.sort(myClientsForSearchDataList, pinyinComparator);
        clientsDataAdapter.setDataList(myClientsForSearchDataList);
        clientsDataAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the same result as the home button; finish() runs before the event is passed on
        // to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){//此时手机物理键盘点击的是返回操作
            mySelectedClientsDataList = new ArrayList<DPClientForSelectVisibleRangeModel>();
            if(myAllClientsDataList != null){

                for(int i = 0 ; i < myAllClientsDataList.size() ; i++){
                    if(myAllClientsDataList.get(i).isSelected()){
                        mySelectedClientsDataList.add(myAllClientsDataList.get(i));
                    }
                }

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectedClients", mySelectedClientsDataList);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * On START_UPDATE_CLIENT_LIST_DATA, the isSelected flag of each adapter source item is copied
     * to the master entry with the same clientId. Without this, selections made on the screen
     * would be missing from the result built on exit. Clients hidden by the current filter keep
     * their master flag.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case DPConstants.GOODS_MODEL.START_UPDATE_CLIENT_LIST_DATA:
                //把适配器中的选中状态同步到全部客户列表
                for(int i = 0; i < myAllClientsDataList.size(); i++){
                    for(int j = 0; j < clientsDataAdapter.getSourceDataList().size(); j++){
                        if(myAllClientsDataList.get(i).getClientId().equals(clientsDataAdapter.getSourceDataList().get(j).getClientId())){
                            myAllClientsDataList.get(i).setSelected(clientsDataAdapter.getSourceDataList().get(j).isSelected());
                        }
                    }
                }
                break;
            }
        }
    };
}
