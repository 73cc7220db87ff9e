/*
 * Shows a paged list of HD goods fetched with the getHDGoods command and lets the seller mount
 * them, either all at once from the right title button or one at a time through a message to the
 * public handler. Pages are requested ten at a time. Each later request sends the create time of
 * the last loaded good as a cursor, and replies are appended to goodsList, the one list the
 * adapter is fed. While a fetch is in flight, isRefresh blocks pull-to-refresh and load-more until
 * the callback clears it. Leaving through the title text, home, back or a completed mount-all
 * finishes with RESULT_OK.
 */
package com.dravelia.seller.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPHDGoodsListAdapter;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPHDGoodsModel;
import com.dravelia.seller.dataresponse.DPHDGoodsListResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * HD商品列表页面
 */
public class DPHDGoodsListActivity extends DPParentActivity implements DPXListView.IDPXListViewListener,View.OnClickListener{

    /**
     * Log tag for the raw response of the list request.
     */
    private static final String TAG = DPHDGoodsListActivity.class.getSimpleName();

    /**
     * Static reference set in onCreate. onDestroy clears it only when it still points to this
     * instance, so a newer instance created before an older one is destroyed keeps its reference.
     */
    public static DPHDGoodsListActivity dphdGoodsListActivity;

    private DPXListView hdGoodsListLv;

    private DPHDGoodsListAdapter goodsListAdapter;

    private  ArrayList<DPHDGoodsModel>goodsList;

    // 用户商品Id
    private String goodsId;

    // 每页加载的商品数量
    private int pageSize=10;

    // 判断是否正在加载数据
    private boolean isLoading=false;

    /**
     * Total goods count reported by the caller in the "totoaCount" extra, defaulting to 1.
     * showHdGoodsListDate and onLoadMore compare the list size against it to decide whether more
     * pages exist.
     */
    private Long totalCount;

    /**
     * Values taken from the edit screen's result in onActivityResult and written into the matching
     * list entry by updataGoodsData.
     */
    private String hdGoodsId,goodsDesc,goodsPrice,goodsPriceType,goodsImagePicUrl;

    /**
     * Copied from the result's isGoodsTypeChange extra, defaulting to true when the extra is
     * absent.
     */
    private boolean isGoodsTypeChange;

    /**
     * Good last tapped in the list; its id builds the preview address.
     */
    private DPHDGoodsModel goodsModel;
    // 是否正在请求列表数据
    private boolean isRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back arrow and the right title button are set up only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            rightButtonAndRightViewModel(DPResourceUtil.getString(DPHDGoodsListActivity.this, R.string.goods_hd_goods_import), R.string.goods_hd_goods_putway,false);
        }
        setContentView(R.layout.activity_hd_goods_list);
        dphdGoodsListActivity=this;
        // With no extra, totalCount is 1, so once one good has loaded the list counts as complete
        // and load-more is switched off.
        totalCount=getIntent().getLongExtra("totoaCount",(long) 1);
        initUi();
        // First page request: goodsList is still null, so no createTime cursor is sent, and the
        // loading dialog shows because isLoading is still false.
        getNoSyncHDGoodsDate();
        centerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the title text returns RESULT_OK to the caller, the same result as back,
                // home or a completed mount-all.
                setResult(RESULT_OK);
                finish();
            }
        });
        rightTextBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // updateStatus 1 asks for every HD good to be mounted, so no goodsId is sent with
                // this request.
                hdGoodsPutWayDate(1);
            }
        });
    }

    /**
     * Connects the pull list to this activity's refresh and load-more callbacks and starts with
     * the footer hidden; showHdGoodsListDate reveals it once a page arrives.
     */
    private void initUi(){
        hdGoodsListLv=(DPXListView)findViewById(R.id.hd_goods_list_lv);
        hdGoodsListLv.setPullRefreshEnable(true);
        hdGoodsListLv.setPullLoadEnable(true);
        hdGoodsListLv.mFooterView.hide();
        hdGoodsListLv.mFooterView.contentBottom.setVisibility(View.GONE);
        hdGoodsListLv.setDPXListViewListener(this);
        goodsListAdapter=new DPHDGoodsListAdapter(DPHDGoodsListActivity.this);
        hdGoodsListLv.setAdapter(goodsListAdapter);
        hdGoodsListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is offset by one because the pull list puts a header row ahead of
                // the goods, so list row 1 maps to goodsList index 0.
                goodsModel=goodsList.get(position-1);
                Intent intent = new Intent(DPHDGoodsListActivity.this, DPWebViewActivity.class);
                intent.putExtra("fromActivity", DPHDGoodsListActivity.class.getSimpleName());
                intent.putExtra("goodsId", goodsModel.getGoodsId());
                // The preview address is PREVIEWGOODSURL with the good id appended directly, with
                // no separator added.
                intent.putExtra("url", new StringBuilder(String.valueOf(DPHttpUtils.PREVIEWGOODSURL)).append(goodsModel.getGoodsId()).toString());
                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
            }
        });
    }

    // 请求HD未上架商品的方法
    private void getNoSyncHDGoodsDate(){
        // Marks a fetch as in flight. onRefresh and onLoadMore do nothing until onSuccess or
        // onFailure clears this flag.
        isRefresh=true;
        // The blocking dialog appears only on the first load. onRefresh and onLoadMore set
        // isLoading to true and nothing sets it back, so later fetches rely on the list's own
        // header and footer.
        if(!isLoading){
            DPUIUtils.getInstance().showLoadDateDialog(DPHDGoodsListActivity.this, "加载中···");

        }
        AjaxParams ajaxParams = new AjaxParams();
        // Every parameter is added twice, once to ajaxParams and once as a key=value string to
        // arrayMD5, and getResponseContent receives both. The two must be kept in step when
        // parameters change.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        ajaxParams.put("cmd", "getHDGoods");
        arrayMD5.add("cmd=getHDGoods");
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        ajaxParams.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
        arrayMD5.add("pageSize=" + pageSize);
        // Paging cursor: sent only when more than one good is loaded, using the create time of the
        // last one. With zero or one good loaded, the request has no createTime and asks for the
        // first page.
        if (createTimeDate() != null) {
            ajaxParams.put("createTime", createTimeDate());
            arrayMD5.add("createTime=" + createTimeDate());
        }
        // A single formatted time is stored in one variable, so ajaxParams and arrayMD5 carry the
        // identical value.
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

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
                isRefresh=false;
                // The header and the dialog are closed before parsing, so they close even when the
                // reply holds no list.
                hdGoodsListLv.stopRefresh();
                hdGoodsListLv.resetHeaderHeight();
                DPUIUtils.getInstance().cancelNetLoadDialog();
                Log.d(TAG, new StringBuilder(String.valueOf(t)).toString());
                DPHDGoodsListResponse goodsListResponse = new DPHDGoodsListResponse(t);
                if (goodsListResponse != null) {
                    // The first reply replaces the null list with the server's list, which may
                    // itself be null. Later replies, including those after a refresh emptied the
                    // list, are appended.
                    if (goodsList == null) {
                        goodsList = new ArrayList<DPHDGoodsModel>();
                        goodsList =goodsListResponse.getHdGoodsLists();
                    } else {
                        if (goodsListResponse.getHdGoodsLists() != null)
                            goodsList.addAll(goodsListResponse.getHdGoodsLists());
                    }
                    showHdGoodsListDate(goodsList);

                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request only resets the header, flag and loading dialog; the loaded list is kept.
                isRefresh=false;
                hdGoodsListLv.resetHeaderHeight();
                hdGoodsListLv.stopRefresh();
                DPUIUtils.getInstance().cancelNetLoadDialog();
            }
        });
    }

    /**
     * Returns the last loaded good's create time, or null when the list is null or holds fewer
     * than two goods.
     */
    private String createTimeDate() {
        String lastDate = null;
        if (goodsList != null && goodsList.size() > 1) {
            lastDate = goodsList.get(goodsList.size() - 1).getGoodsCreateTime();
        }
        return lastDate;
    }

    /**
     * Pushes the list into the adapter and sets the footer. While fewer goods than totalCount are
     * loaded, load-more stays on; otherwise it is switched off and the no-more text is shown.
     * Example: with totalCount 25, pages of 10 and 20 goods keep load-more on, and 25 switches it
     * off. An empty list updates the adapter but leaves the footer unchanged.
     */
    private void showHdGoodsListDate(ArrayList<DPHDGoodsModel>goodsList){
        if(goodsList!=null){
            goodsListAdapter.setDateList(goodsList);
            if(goodsList.size()>0){
                if(goodsList.size()<totalCount){
                    hdGoodsListLv.setPullLoadEnable(true);
                    hdGoodsListLv.mFooterView.mContentView.setVisibility(View.VISIBLE);
                    hdGoodsListLv.mFooterView.contentBottom.setVisibility(View.GONE);
                }else{
                    hdGoodsListLv.setPullLoadEnable(false);
                    hdGoodsListLv.mFooterView.mContentView.setVisibility(View.GONE);
                    hdGoodsListLv.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                    hdGoodsListLv.mFooterView.noMoreTv.setText("没有更多商品啦");

                }
            }
        }
    }

    // 上架HD商品，updateStatus为1时上架全部
    private void hdGoodsPutWayDate(final int updateStatus) {
        // Sends the HDmountGoods command. Status 0 mounts the single good whose id the handler
        // stored in goodsId, and status 1 mounts all of them.
        AjaxParams ajaxParams = new AjaxParams();
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        ajaxParams.put("cmd", "HDmountGoods");
        arrayMD5.add("cmd=HDmountGoods");
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        ajaxParams.put("updateStatus", new StringBuilder(String.valueOf(updateStatus)).toString());
        arrayMD5.add("updateStatus=" + updateStatus);
        // The single-good id is sent only for status 0, and only when the handler has stored one.
        if (goodsId != null && updateStatus == 0) {
            ajaxParams.put("goodsId", goodsId);
            arrayMD5.add("goodsId=" + goodsId);
        }
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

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
                DPLog.d(TAG, t);
                DPJsonOrXmlBaseResponse baseResponse = new DPJsonOrXmlBaseResponse(t);
                if (baseResponse != null) {
                    // The local list is changed only when differentResponse returns true for the
                    // parsed reply.
                    if (DPBaseResponse.differentResponse(baseResponse, DPHDGoodsListActivity.this)) {
                        if (updateStatus == 1) {
                            // After mount-all the right button is hidden, so the action is not
                            // offered again on this screen.
                            rightTextBut.setVisibility(View.INVISIBLE);
                        }
                        // Any successful mount hides the footer and its no-more row.
                        hdGoodsListLv.mFooterView.hide();
                        hdGoodsListLv.mFooterView.contentBottom.setVisibility(View.GONE);
                        if(goodsList!=null&&goodsList.size()>0) {
                            // A single mount drops the entry whose id matches goodsId from the
                            // local list, and mount-all empties it. Nothing is refetched, so the
                            // list then shows only goods not yet mounted.
                            if (goodsId!= null && updateStatus == 0) {
                                for (int i = 0; i < goodsList.size(); i++) {
                                    if (goodsList.get(i).getGoodsId().equals(goodsId)) {
                                        goodsList.remove(i);
                                    }
                                }

                            }else if(updateStatus==1){
                                goodsList.clear();
                            }
                        }
                        // The adapter gets the changed list before the success dialog opens.
                        goodsListAdapter.setDateList(goodsList);
                        hdGoodsPutWaySuccessDiaolog(updateStatus);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the list stays as it was and only a toast is shown.
                DPUIUtils.getInstance().showToast(DPHDGoodsListActivity.this, "上架失败");
            }
        });
    }

    /**
     * Pressing the dialog's positive button dismisses it. After mount-all it also closes this
     * screen with RESULT_OK.
     */
    private void hdGoodsPutWaySuccessDiaolog(final int updateStatus){
        DPUIUtils.getInstance().showUserOkDialog(DPHDGoodsListActivity.this, "上架成功", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    DPUIUtils.getInstance().cancelDiaolog();
                    if (updateStatus == 1) {
                        putWaySuccessToWpGoodList();
                    }

                }
            }
        });
    }

    /**
     * Returns RESULT_OK and finishes. It is used for mount-all success, the home button and the
     * back key.
     */
    private void putWaySuccessToWpGoodList(){
        setResult(RESULT_OK);
        finish();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果返回是-1，那么说明回调成功
        if (resultCode == RESULT_OK) {

            // Only the HD edit request code is acted on; any other request code falls to default.
            switch (requestCode) {

                case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_HD_GOODS_EDIT:
                    // Values are copied only when the result carries extras with isNeedRefresh set
                    // to true; otherwise nothing changes.
                    if(data!=null&&data.getExtras()!=null&&data.getExtras().getBoolean("isNeedRefresh",false)) {
                        hdGoodsId=data.getStringExtra("goodsId");
                        goodsDesc=data.getStringExtra("goodDesc");
                        goodsPrice=data.getStringExtra("goodsPrice");
                        goodsPriceType=data.getStringExtra("goodsPriceType");
                        isGoodsTypeChange=data.getBooleanExtra("isGoodsTypeChange",true);
                        goodsImagePicUrl=data.getStringExtra("goodsImagePicUrl");
                        // 更新列表
                        updataGoodsData();
                 }
                    break;
                default:
                    break;
            }

        }
    }

    // 更新列表数据方法
    private void updataGoodsData(){
        // Overwrites description, price type, price and images on every entry whose id equals
        // hdGoodsId. The images become a one-element list holding goodsImagePicUrl. hdGoodsId must
        // be non-null, and Double.valueOf throws when goodsPrice is null or not a number. The
        // adapter is refreshed once for each match.
        if(goodsList!=null) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (hdGoodsId.equals(goodsList.get(i).getGoodsId())) {
                    goodsList.get(i).setGoodsDescription(goodsDesc);
                    goodsList.get(i).setGoodsPriceType(goodsPriceType);
                    goodsList.get(i).setGoodsPrice(Double.valueOf(goodsPrice));
                    ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
                    DPGoodsImageURLModel imageModel = new DPGoodsImageURLModel();
                    imageModel.setImgUrl(goodsImagePicUrl);
                    images.add(imageModel);
                    goodsList.get(i).setGoodsImageUrl(images);
                    goodsListAdapter.setDateList(goodsList);
                }
            }
        }
    }
    /**
     * Shows an error-style dialog with a fixed notice about HD goods purchasing; its positive
     * button only dismisses it.
     */
    private void hdGoodsDetailDiaolog(){
        DPUIUtils.getInstance().showUserErrorDialog(DPHDGoodsListActivity.this, "近期HD商品将开放购买，敬请期待", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    DPUIUtils.getInstance().cancelDiaolog();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the front, the adapter's first flag is set to false.
        if(goodsListAdapter!=null){
            goodsListAdapter.setFirst(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (dphdGoodsListActivity == this) {
            dphdGoodsListActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean footerViewRet = false;

        // Home returns RESULT_OK and finishes, like the title text; other items go to the parent.
        if (item.getItemId() == android.R.id.home) {
            putWaySuccessToWpGoodList();
            footerViewRet = true;
        } else {
            footerViewRet = super.onOptionsItemSelected(item);
        }
        return footerViewRet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK first and still passes the event on to the parent.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            putWaySuccessToWpGoodList();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Ignored while a fetch is in flight. Otherwise the list is emptied in place rather than
        // nulled, so the reply is appended to an empty list. With no goods loaded the request
        // carries no createTime and fetches the first page.
        if(!isRefresh){
            isLoading=true;
            hdGoodsListLv.mFooterView.hide();
            hdGoodsListLv.mFooterView.contentBottom.setVisibility(View.GONE);
            if(goodsList!=null&&goodsList.size()>0){
                goodsList.clear();
            }
            getNoSyncHDGoodsDate();
        }

    }

    @Override
    public void onLoadMore() {
        if(isRefresh){
            return;
        }
        isLoading=true;
        // A null list, or one still below totalCount, fetches the next page. Once the count is
        // reached, load-more is switched off and the no-more text is shown, matching
        // showHdGoodsListDate.
        if(goodsList==null||goodsList.size()<totalCount){
            getNoSyncHDGoodsDate();
        }else{
            hdGoodsListLv.setPullLoadEnable(false);
            hdGoodsListLv.mFooterView.contentBottom.setVisibility(View.VISIBLE);
            hdGoodsListLv.mFooterView.noMoreTv.setText("没有更多商品啦");
            hdGoodsListLv.mFooterView.mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Message code 4660 carries a Bundle holding goodsId. The id is stored in the field, and
     * hdGoodsPutWayDate reads it back from there to mount that good alone with status 0. Other
     * codes are ignored.
     */
    public Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // 上架单个商品
                case 4660:
                    Bundle date=msg.getData();
                    goodsId = date.getString("goodsId");
                    hdGoodsPutWayDate(0);
                    break;
                default:
                    break;
            }
        }
    };
}
