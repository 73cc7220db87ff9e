/*
 * Lets a seller pick up to eight on-sale goods from a paged, pull-to-refresh list and send them as
 * one broadcast message. onCreate builds the views, asks the server for the first page of goods,
 * and loads type counts and the category tree from cache files or the network; it then merges
 * category names into the type labels shown in the filter popup. Row taps change selectedDataList,
 * and the isSelected flags are rebuilt from that list after each tap and after each page arrives.
 * Sending posts a goodId JSON array; on success a fuller JSON record is saved to FinalDb and the
 * screen finishes with RESULT_OK. The static isLoading flag keeps refresh and load-more from
 * starting a second goods request while one is still running.
 */
package com.dravelia.seller.activity.message;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPGoodsListViewForSelectAdapter;
import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.datamodel.DPMassGoodsModel;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPGoodsListDataResponse;
import com.dravelia.seller.dataresponse.DPGoodsTypeCountResponse;
import com.dravelia.seller.dataresponse.DPSendMultipleGoodsResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPGoodsTypeForSelectPopupWindow;
import com.dravelia.seller.views.DPXListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the DPXListView listener: pull-down calls onRefresh and pull-up calls onLoadMore, and
 * both go through getGoodsData.
 */
public class DPSelectGoodsForMessageActivity extends DPParentActivity implements
	DPXListView.IDPXListViewListener {
    // 日志TAG
    private static final String TAG = DPSelectGoodsForMessageActivity.class.getSimpleName();
    // 判断是否刷新
    public static boolean isLoading = false;
    // 商品列表控件
    public DPXListView goodsListView;

    // 获取到的商品的数据
    public ArrayList<DPGoodsModel> goodsDataList = null;
    // 商品列表适配器
    public DPGoodsListViewForSelectAdapter goodsListViewAdapter;
    // 当前商品的页面
    public int currentPage = 1;
    // 商品每页的数量
    private int pageSize = 10;
    // 商品的总数量
    private int goodsListTotalNum = 0;
    // 是否显示缓存数据
    private boolean isShowCache = false;
    // 当前显示商品的类型
    public String goodsCurrentType = null;
    // 当前选中的消息位置
    public int currentselectPostion = 0;

    /**
     * Turns the tab arrow from 0 to -180 degrees about its center in 180 ms when the type popup
     * opens; fillAfter keeps it at the end angle until mRotateDownAnim turns it back on dismiss.
     */
    private RotateAnimation mRotateUpAnim = null;
    private RotateAnimation mRotateDownAnim = null;

    /**
     * Send button; its click is handled by the send_goods_tv case in onSelectBtnClick.
     */
    private TextView confirmSendGoods = null;
    /**
     * Placeholder image, shown when a goods response leaves the list empty and hidden otherwise.
     */
    private ImageView defaultNoGoodsData;
    /**
     * Read again from preferences before each request, so a newly stored token is used on the next
     * call.
     */
    private String token;
    /**
     * Per-type goods counts with an "all goods" entry at index 0; passed as-is to the type popup.
     */
    private ArrayList<DPGoodsTypeCountModel> typeDataList = null;
    /**
     * Category tree whose parent names are used by constructShowTypeData to prefix child type
     * labels.
     */
    private ArrayList<DPGoodsCategoryModel> parentTypeDataList = null;
    private TextView selectedNum;
    /**
     * The selection itself, capped at 8 and matched by goodId; it stays intact across refreshes
     * and page loads, so choices survive reloading.
     */
    private ArrayList<DPGoodsModel> selectedDataList;
    /**
     * The goods request starts after initUI because its callback uses goodsListView, the adapter
     * and selectedDataList. The loading dialog is closed by that callback. constructShowTypeData
     * runs last so it sees whatever the two type loaders have filled by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	if (getSupportActionBar() != null) {
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(true);
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setIcon(R.drawable.app_back_forward);
	    getSupportActionBar().setTitle(" 	 	 ");
	}
	showPopWindowMiddle("全部商品");
	setContentView(R.layout.activity_select_goods_for_message);
	initUI();
	showLoadingProgress(this, "正在加载数据……");
	getGoodsData();
	initGoodsCountTypeData();
	initGoodsAllTypeData();
	constructShowTypeData();
    }

    /**
     * 构建商品类型集合数据
     */
    private void constructShowTypeData() {
	// Does nothing unless both lists are non-null at this moment; otherwise the type labels keep
	// their plain names.
	if(typeDataList!=null && parentTypeDataList!=null){
	    for (int i = 0; i < typeDataList.size(); i++) {
		for (int j = 0; j < parentTypeDataList.size(); j++) {
		    // A type whose id equals a top-level category id is dropped, and i is stepped back so
		    // the element that shifts into slot i is still checked.
		    if(typeDataList.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getGoodsCategoryId())){
			typeDataList.remove(i);
			i--;
		    }
		    for (int k = 0; k < parentTypeDataList.get(j).getChildGoodsCategoryModels().size(); k++) {
			// When the type id matches a child of category j, the label becomes "Parent-Child";
			// for example child "T恤" under "服装" becomes "服装-T恤". The contains("-") test stops a
			// label that already has a dash from being prefixed again.
			if(typeDataList.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId())&&!typeDataList.get(i).getGoodsTypeName().contains("-")){
			    typeDataList.get(i).setGoodsTypeName(parentTypeDataList.get(j).getGoodsCategoryName()+"-"+typeDataList.get(i).getGoodsTypeName());
			}
		    }
		}
	    }  
	}
    }

    @Override
    public void onSelectBtnClick(View v) {
	// The parent handler runs first, then only the two ids below are handled here.
	super.onSelectBtnClick(v);
	switch (v.getId()) {
	    // 发送选中商品
	    case R.id.send_goods_tv:
		// Nothing is sent with an empty selection; a toast asks the user to pick goods first.
		if(selectedDataList.size()>0){
		    // Only the goodId array goes to the server; the richer local copy is built later in
		    // handleMassSendResult.
		    massSendGoodsData(constructGoodsJson(selectedDataList));
		}else{
		    DPUIUtils.getInstance().showToast(this, "请先选择您要发送的商品！");
		}
		break;
	    case R.id.app_actionbar_middle_tab_text:
		// 加载popupWindow
		DPGoodsTypeForSelectPopupWindow popupWindow = new DPGoodsTypeForSelectPopupWindow(
			this, typeDataList);
		if (!popupWindow.isShowing()) {
		    // 显示在tab控件下面
		    popupWindow.showPopupWindow(v);
		    popupWindow.update();
		    tabImageView.startAnimation(mRotateUpAnim);
		}
		// The dismiss listener is what plays the reverse arrow animation, however the popup is
		// closed.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

		    @Override
		    public void onDismiss() {
			if (tabImageView != null) {
			    tabImageView.startAnimation(mRotateDownAnim);
			}
		    }
		});
		break;
	    default:
		break;
	}
    }

    /**
     * 构建发送给服务器的商品id json
     * @param goodsModels 选中的商品
     */
    private String constructGoodsJson(ArrayList<DPGoodsModel> goodsModels) {
	// Builds the array by string concatenation, with a comma after every element but the last. For
	// ids 11 and 12 it gives [{"goodId":"11"},{"goodId":"12"}], and an empty list gives "[]".
	String goodsJsonString="[";
	for (int i = 0; i < goodsModels.size(); i++) {
	    goodsJsonString+="{\"goodId\":\""+goodsModels.get(i).getGoodId()+"\"}";
	    if((goodsModels.size()-1)!=i){
		goodsJsonString+=",";
	    }
	}
	goodsJsonString+="]";
	return goodsJsonString;
    }
    /**
     * 构建本地保存的商品json
     * @param goodsModels 选中的商品
     */
    private String constructGoodsJsonForLocal(ArrayList<DPGoodsModel> goodsModels) {
	// Wraps the goods in an envelope with message, result.goods, status and code. Each good must
	// have at least one image, because only the first image URL is read.
	String goodsJsonString="{\"message\":\"\",\"result\":{\"goods\":[";
	for (int i = 0; i < goodsModels.size(); i++) {
	    goodsJsonString+="{\"goodId\":\""+goodsModels.get(i).getGoodId()+"\",";
	    goodsJsonString+="\"images\":[{\"imgUrl\":\""+goodsModels.get(i).getImagesUrls().get(0).getImgUrl()+"\"}],";
	    // A null description is written as a single space. Straight and curly double quotes in the
	    // description are all written as an escaped straight quote, so they do not close the JSON
	    // string early.
	    goodsJsonString+="\"goodDesc\":\""+(goodsModels.get(i).getGoodDesc()==null?" ":goodsModels.get(i).getGoodDesc().replace("\"", "\\\"").replace("“","\\\"").replace("”","\\\""))+"\"}";
	    if((goodsModels.size()-1)!=i){
		goodsJsonString+=",";
	    }
	}
	goodsJsonString+="]},\"status\":\"success\",\"code\":1}";
	return goodsJsonString;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
	// Both arrow animations are built once here and reused by every popup open and close.
	mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	mRotateUpAnim.setDuration(180);
	mRotateUpAnim.setFillAfter(true);
	mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	mRotateDownAnim.setDuration(180);
	mRotateDownAnim.setFillAfter(true);
	goodsListView = (DPXListView) findViewById(R.id.goodsSelectForMsgListView);
	selectedNum = (TextView) findViewById(R.id.selected_num_tv);
	defaultNoGoodsData = (ImageView) findViewById(R.id.default_no_select_goods);
	confirmSendGoods = (TextView) findViewById(R.id.send_goods_tv);
	goodsDataList = new ArrayList<DPGoodsModel>();
	selectedDataList = new ArrayList<DPGoodsModel>();
	goodsListViewAdapter = new DPGoodsListViewForSelectAdapter(this);
	goodsListViewAdapter.setDeposit(true);
	goodsListView.setAdapter(goodsListViewAdapter);
	confirmSendGoods.setOnClickListener(this);
	// Pull-to-refresh is on, but load-more stays off and the footer hidden until a response shows
	// that more goods exist.
	goodsListView.setPullRefreshEnable(true);
	goodsListView.setPullLoadEnable(false);
	goodsListView.mFooterView.hide();
	goodsListView.setDPXListViewListener(this);
	goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row tap toggles that good. If it is unselected, it is added unless its goodId is
		// already in the selection or 8 goods are selected. If it is selected, every selection
		// entry with its goodId is removed.
		boolean isContain=false;
		// 减去列表头部占用的位置
		int RealPositon=position-1;
		if(!goodsDataList.get(RealPositon).isSelected()){
		    for (int i = 0; i < selectedDataList.size(); i++) {
			if(selectedDataList.get(i).getGoodId().equals(goodsDataList.get(RealPositon).getGoodId())){
			    isContain=true;
			}
		    }
		    if(!isContain){
			// At exactly 8 selected, a ninth tap only shows a toast and changes nothing.
			if(selectedDataList.size()==8){
			    DPUIUtils.getInstance().showToast(DPSelectGoodsForMessageActivity.this, "您最多选择8个商品！");
			}else{
			    selectedDataList.add(goodsDataList.get(RealPositon));
			}
		    }
		}else{
		    
		    for (int i = 0; i < selectedDataList.size(); i++) {
			if(selectedDataList.get(i).getGoodId().equals(goodsDataList.get(RealPositon).getGoodId())){
			    selectedDataList.remove(i);
			}
		    }
		}
		// Flags are cleared and then rebuilt from selectedDataList. Every row with a selected
		// goodId ends up marked, even if the same id appears on several rows.
		for (int i = 0; i < goodsDataList.size(); i++) {
		    goodsDataList.get(i).setSelected(false);
		}
		for (int i = 0; i < selectedDataList.size(); i++) {
		    for (int j = 0; j < goodsDataList.size(); j++) {
			if(goodsDataList.get(j).getGoodId().equals(selectedDataList.get(i).getGoodId())){
			    goodsDataList.get(j).setSelected(true);
			}
		    }
		}
		goodsListViewAdapter.notifyDataSetChanged();
		// The count is rendered as HTML with the number in red, for example 已选 3 个商品.
		selectedNum.setText(Html.fromHtml("已选 "+"<font color=red>"+selectedDataList.size()+ "</font> 个商品"));
	    }
	}); 
    }

    /**
     * 获取商品数据
     */
    public void getGoodsData() {
	// Set before the request and cleared in both callbacks; onRefresh and onLoadMore check it to
	// avoid overlapping requests.
	isLoading = true;
	token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
	// sign md5加密数据集合
	ArrayList<String> arrayMD5 = new ArrayList<String>();
	AjaxParams ajaxParams = new AjaxParams();
	// 请求数据参数 cmd
	ajaxParams.put("cmd", "getSellGoods");
	arrayMD5.add("cmd=getSellGoods");
	// 判断类型是否有值，如果没有则不添加该字段
	if (goodsCurrentType != null && goodsCurrentType.trim().length() != 0) {
	    ajaxParams.put("typeId", goodsCurrentType);
	    arrayMD5.add("typeId=" + goodsCurrentType);
	}
	// 请求数据参数 token
	ajaxParams.put("token", token);
	arrayMD5.add("token=" + token);
	// 请求数据参数 时间戳
	String timeStamp = DPResourceUtil.getDateFormatString(new Date());
	ajaxParams.put("timeStamp", timeStamp);
	arrayMD5.add("timeStamp=" + timeStamp);
	// 请求数据参数 页码
	ajaxParams.put("page", currentPage + "");
	arrayMD5.add("page=" + currentPage);
	// 请求数据参数 页面请求数量
	ajaxParams.put("pagesize", pageSize + "");
	arrayMD5.add("pagesize=" + pageSize);
	// 请求数据参数 在售or 下架
	ajaxParams.put("status", "normal");
	arrayMD5.add("status=" + "normal");

	DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
		new AjaxCallBack<String>() {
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
		// On failure the list header is reset and the flag cleared, so the next pull can retry.
		isLoading = false;
		goodsListView.stopRefresh();
		goodsListView.resetHeaderHeight();
		// 如果显示缓存数据则不取消提示窗
		if (!isShowCache) {
		    cancelLoadingProgress();
		}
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
		cancelLoadingProgress();
		Log.d(TAG, t + "json数据");
		isLoading = false;
		goodsListView.stopRefresh();
		goodsListView.resetHeaderHeight();

		// 解析json对象
		DPGoodsListDataResponse dpGoodsListDataResponse = new DPGoodsListDataResponse(
			t);
		// 判断返回数据是否成功
		if (dpGoodsListDataResponse != null
			&& DPBaseResponse.differentResponse(dpGoodsListDataResponse,
				DPSelectGoodsForMessageActivity.this)) {
		    // The page is appended to what is already loaded; refreshGoodsList clears the list
		    // first when starting over.
		    if (goodsDataList == null) {
			goodsDataList = new ArrayList<DPGoodsModel>();
			goodsDataList.addAll(dpGoodsListDataResponse.getGoodsList());
		    } else {
			goodsDataList.addAll(dpGoodsListDataResponse.getGoodsList());
		    }
		    goodsListTotalNum = dpGoodsListDataResponse.getTotal();
		    // 判断是否有数据，判断是否显示提示图
		    if (goodsDataList != null && goodsDataList.size() > 0) {
			defaultNoGoodsData.setVisibility(View.GONE);
		    } else {
			defaultNoGoodsData.setVisibility(View.VISIBLE);
		    }
		    // 判断商品集合中数量是否已经加载全部商品，删除or判断加载更多按钮状态
		    if (goodsDataList.size() >= goodsListTotalNum) {
			goodsListView.setPullLoadEnable(false);
			goodsListView.hideFootView();
			goodsListView.mFooterView.hide();

		    } else {
			goodsListView.setPullLoadEnable(true);
			goodsListView.showFootView();
			goodsListView.mFooterView.show();
		    }

		    // 如果分页请求的商品集合不为空，则加入到展示集合中
		    if (dpGoodsListDataResponse.getGoodsList() != null
			    && dpGoodsListDataResponse.getGoodsList()
			    .size() > 0) {
			showGoodsDataInView(goodsDataList);
		    } else if (dpGoodsListDataResponse.getGoodsList()
			    .size() == 0) {
			goodsDataList.clear();
			showGoodsDataInView(goodsDataList);
		    }
		}
	    }

	    @Override
	    public AjaxCallBack<String> progress(boolean progress, int rate) {
		return super.progress(progress, rate);
	    }
	});
    }
    private String goodsTypeCacheJson;

    /**
     * 从缓存中获取商品分类数量列表
     */
    private void initGoodsCountTypeData() {
	// Reads the cached type counts; if the read throws, the counts are fetched from the network
	// instead.
	try {
	    goodsTypeCacheJson = DPCommonMethod.readFile(
		    "goodstypecountcache", this);
	} catch (IOException e) {
	    DPLog.d("DPGoodsTypeCount", e.toString());
	    getGoodsTypeCountDataListData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatSimple(new Date()));
	    return;
	}
	// 数据不为空则表明缓存中有数据
	if (goodsTypeCacheJson != null && goodsTypeCacheJson.length() >= 5) {
	    DPGoodsTypeCountResponse dpGoodsTypeCountResponse = new DPGoodsTypeCountResponse(
		    goodsTypeCacheJson);
	    if (dpGoodsTypeCountResponse != null
		    && DPBaseResponse.differentResponse(dpGoodsTypeCountResponse,
			    this)) {
		if (typeDataList == null) {
		    typeDataList = new ArrayList<DPGoodsTypeCountModel>();
		    typeDataList.addAll(dpGoodsTypeCountResponse.getGoodsTypeCountLists());
		} else {
		    typeDataList.addAll(dpGoodsTypeCountResponse.getGoodsTypeCountLists());
		}
		// The "all goods" entry gets the sum of getGoodsNum over the list; types with 3 and 5
		// goods give "8". It gets id "" and starts selected.
		int totalNumber = 0;
		for (int i = 0; i < typeDataList.size(); i++) {
		    totalNumber += typeDataList.get(i).getGoodsNum();
		}
		DPGoodsTypeCountModel model = new DPGoodsTypeCountModel();
		model.setGoodsCount(totalNumber + "");
		model.setGoodsTypeId("");
		model.setGoodsTypeName("全部商品");
		model.setSelected(true);
		typeDataList.add(0, model);

	    }
	} else {
	    // 如果缓存中没有数据，则使用网络获取数据
	    getGoodsTypeCountDataListData(DPSharedPreferences.getInstance(
		    this).getStringDefaultValue("token"),
		    DPResourceUtil.getDateFormatSimple(new Date()));
	}
    }
    private String goodsAllTypeJson;
    /**
     * 从缓存中获取所有商品分类
     */
    private void initGoodsAllTypeData() {
	// Same cache-or-network pattern for the category tree, but here the list is replaced rather
	// than appended to.
	try {
	    goodsAllTypeJson = DPCommonMethod
		    .readFile(
			    "goodsparentselectcache",
			    this);
	} catch (IOException e) {
	    DPLog.d("DPGoodsTypeCount", e.toString());
	    getGoodsCategoryDataListMethod();
	    return;
	}
	// 数据不为空则表明缓存中有数据
	if (goodsAllTypeJson != null && goodsAllTypeJson.length() >= 5) {
	    DPGoodsCategoryResponse dpGoodsTypeCountResponse = new DPGoodsCategoryResponse(
		    goodsAllTypeJson);
	    if (dpGoodsTypeCountResponse != null
		    && DPBaseResponse.differentResponse(dpGoodsTypeCountResponse,
			    this)) {
		if (parentTypeDataList == null) {
		    parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
		    parentTypeDataList.addAll(dpGoodsTypeCountResponse.getGoodsTypesList());
		} else {
		    parentTypeDataList.clear();
		    parentTypeDataList.addAll(dpGoodsTypeCountResponse.getGoodsTypesList());
		}
	    }
	} else {
	    // 如果缓存中没有数据，则使用网络获取数据
	    getGoodsCategoryDataListMethod();
	}
    }

    /**
     * 获取商品类型的数量数据
     * @param token
     * @param timeStamp
     */
    protected void getGoodsTypeCountDataListData(String token, String timeStamp) {
	// sign md5加密数据集合
	ArrayList<String> arrayMD5 = new ArrayList<String>();
	// Network fallback for type counts. It signs the same way as getGoodsData but takes the
	// timestamp from its caller, which passes getDateFormatSimple. A failure is only passed to
	// super. This class does not write the count cache, and results arriving here do not go
	// through constructShowTypeData.
	AjaxParams ajaxParams = new AjaxParams();
	// 请求数据参数 cmd
	ajaxParams.put("cmd", "getShopGoodsTypeCount");
	arrayMD5.add("cmd=getShopGoodsTypeCount");
	// 请求数据参数 token
	ajaxParams.put("token", token);
	arrayMD5.add("token=" + token);
	// 请求数据参数 在售or 下架
	ajaxParams.put("status", "normal");
	arrayMD5.add("status=normal");
	// 请求数据参数 时间戳
	ajaxParams.put("timeStamp", timeStamp);
	arrayMD5.add("timeStamp=" + timeStamp);
	
	DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
		new AjaxCallBack<String>() {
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
		DPLog.d("DPSendGoodsMessage", t);
		// 解析json对象
		DPGoodsTypeCountResponse dpGoodsTypeCountResponse = new DPGoodsTypeCountResponse(
			t);
		// 判断返回数据是否成功
		if (dpGoodsTypeCountResponse != null
			&& DPBaseResponse.differentResponse(dpGoodsTypeCountResponse,
				DPSelectGoodsForMessageActivity.this)) {
		    if (typeDataList == null) {
			typeDataList = new ArrayList<DPGoodsTypeCountModel>();
			typeDataList.addAll(dpGoodsTypeCountResponse.getGoodsTypeCountLists());
		    } else {
			typeDataList
			.addAll(dpGoodsTypeCountResponse.getGoodsTypeCountLists());
		    }
		    DPGoodsTypeCountModel model = new DPGoodsTypeCountModel();
		    int totalNumber = 0;
		    for (int i = 0; i < typeDataList.size(); i++) {
			totalNumber += typeDataList.get(i).getGoodsNum();
		    }
		    model.setGoodsCount(totalNumber + "");
		    model.setGoodsTypeId("");
		    model.setGoodsTypeName("全部商品");
		    model.setSelected(true);
		    // Inserted at index 0 so the "all goods" entry heads the popup, as on the cache path.
		    typeDataList.add(0, model);
		}
	    }

	    @Override
	    public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	    }
	});
    }

    /**
     * 获取商品分类数据
     *
     */
    protected void getGoodsCategoryDataListMethod() {
	// Network fallback for the category tree.
	token = DPSharedPreferences.getInstance(this)
		.getStringDefaultValue("token");
	// sign md5加密数据集合
	ArrayList<String> arrayMD5 = new ArrayList<String>();
	AjaxParams DPAjaxParams = new AjaxParams();
	// 请求数据参数 cmd
	DPAjaxParams.put("cmd", "getGoodTypes");
	arrayMD5.add("cmd=getGoodTypes");
	// 请求数据参数 token
	DPAjaxParams.put("token", token);
	arrayMD5.add("token=" + token);
	// 请求数据参数 时间戳
	String timeStamp = DPResourceUtil.getDateFormatString(new Date());
	DPAjaxParams.put("timeStamp", timeStamp);
	arrayMD5.add("timeStamp=" + timeStamp);

	DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams,
		new AjaxCallBack<String>() {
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
		DPGoodsCategoryResponse dpGoodsTypeCountResponse = new DPGoodsCategoryResponse(
			t);
		if (dpGoodsTypeCountResponse != null
			&& DPBaseResponse.differentResponse(dpGoodsTypeCountResponse,
				DPSelectGoodsForMessageActivity.this)) {
		    try {
			// The raw response is written to the file initGoodsAllTypeData reads, so the next
			// visit can skip the request. A write error is only logged and the lists are still
			// filled.
			DPCommonMethod.writeFile(
				"goodsparentselectcache",
				t,
				DPSelectGoodsForMessageActivity.this);
		    } catch (IOException e) {
			DPLog.d("DPFloatLayerForSelectGoodsCategoryActivity",
				e.toString());
		    }
		    if (parentTypeDataList == null) {
			parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
			parentTypeDataList.addAll(dpGoodsTypeCountResponse.getGoodsTypesList());
		    } else {
			parentTypeDataList.clear();
			parentTypeDataList.addAll(dpGoodsTypeCountResponse.getGoodsTypesList());
		    }
		}
	    }

	    @Override
	    public AjaxCallBack<String> progress(boolean progress, int rate) {
		return super.progress(progress, rate);
	    }
	});
    }
    /**
     * 群发选中商品
     * @param goodsJsonString 群发商品的json
     */
    public void massSendGoodsData(String goodsJsonString) {
	// Posts the broadcast as messageType mpnews. The JSON content is also part of the signed list,
	// so it must match the content parameter exactly.
	showLoadingProgress(this, "正在发送商品……");
	token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
	// sign md5加密数据集合
	ArrayList<String> arrayMD5 = new ArrayList<String>();
	AjaxParams ajaxParams = new AjaxParams();
	// 请求数据参数 cmd
	ajaxParams.put("cmd", "newbroadcastMessage");
	arrayMD5.add("cmd=newbroadcastMessage");
	// 请求数据参数 消息类型
	ajaxParams.put("messageType", "mpnews");
	arrayMD5.add("messageType=mpnews");
	// 请求数据参数 消息内容
	ajaxParams.put("content", goodsJsonString);
	arrayMD5.add("content=" + goodsJsonString);
	// 请求数据参数 token
	ajaxParams.put("token", token);
	arrayMD5.add("token=" + token);
	// 请求数据参数 时间戳
	String timeStamp = DPResourceUtil.getDateFormatString(new Date());
	ajaxParams.put("timeStamp", timeStamp);
	arrayMD5.add("timeStamp=" + timeStamp);
	DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
		new AjaxCallBack<String>() {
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
		// Failure resets the list state the same way as the goods request, and the dialog is
		// cancelled unless isShowCache is set.
		super.onFailure(t, errorNo, strMsg);
		isLoading = false;
		goodsListView.stopRefresh();
		goodsListView.resetHeaderHeight();
		// 如果显示缓存数据则不取消提示窗
		if (!isShowCache) {
		    cancelLoadingProgress();
		}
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
		cancelLoadingProgress();
		Log.d(TAG, t + "json数据");
		// 解析json对象
		DPSendMultipleGoodsResponse sendSuccessResponse = new DPSendMultipleGoodsResponse(t);
		// 判断返回数据是否成功
		if (sendSuccessResponse != null && DPBaseResponse.differentResponse(sendSuccessResponse, DPSelectGoodsForMessageActivity.this)) {
		    // Only a response that DPBaseResponse accepts leads to saving and closing; otherwise
		    // the dialog is closed and the screen stays open.
		    handleMassSendResult(sendSuccessResponse.getSendSuccessId());
		    
		}
	    }

	    @Override
	    public AjaxCallBack<String> progress(boolean progress, int rate) {
		return super.progress(progress, rate);
	    }
	});
    }
    /**
     * 处理群发消息发送成功后的事件
     * @param sendSuccessId 群发消息id
     */
    private void handleMassSendResult(String sendSuccessId) {
	// Stores a record of the sent goods built from selectedDataList, which still holds what was
	// sent. The owner field is the MD5 of the stored owner plus "massgoods". Then the activity
	// returns RESULT_OK to its caller and closes.
	FinalDb db = FinalDb.create(getApplicationContext());
	DPMassGoodsModel mg=new DPMassGoodsModel();
	mg.setGoodsJson(constructGoodsJsonForLocal(selectedDataList));
	mg.setShopIconUrl(DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_icon_url"));
	mg.setTime(new Date().toLocaleString());
	mg.setOwnner(DPHttpUtils.MD5(DPSharedPreferences.getInstance(this).getStringDefaultValue("owner")+"massgoods"));
	mg.setSendSuccessId(sendSuccessId);
	db.save(mg);
	setResult(RESULT_OK);
	finish();
    }
    /**
     * 将商品集合数据展示在ListView中
     * 
     * @param goodsDataList 展示的商品集合
     */
    public void showGoodsDataInView(ArrayList<DPGoodsModel> goodsDataList) {
	// Marks goods whose goodId is selected, then gives the whole loaded list to the adapter.
	// currentPage advances only here, so the next getGoodsData asks for the following page.
	for (int i = 0; i < selectedDataList.size(); i++) {
	    for (int j = 0; j < goodsDataList.size(); j++) {
		if(goodsDataList.get(j).getGoodId().equals(selectedDataList.get(i).getGoodId())){
		    goodsDataList.get(j).setSelected(true);
		}
	    }
	}
	// 将商品集合展示在界面中
	goodsListViewAdapter.setDataList(goodsDataList);
	// 商品分页页数加一
	currentPage += 1;

    }

    /**
     * 刷新商品列表
     */
    public void refreshGoodsList() {
	// 清空商品集合
	goodsDataList.clear();
	// Restarts from page 1 with an empty list; the selection is kept and marked again by
	// showGoodsDataInView when data returns.
	currentPage = 1;
	getGoodsData();
    }

    @Override
    public void onRefresh() {
	// Ignored while a goods request is running.
	if (!isLoading) {
	    refreshGoodsList();
	}
    }

    @Override
    public void onLoadMore() {
	if (!isLoading) {
	    // Requests the next page only while fewer goods are loaded than the server total;
	    // otherwise load-more is switched off.
	    if (goodsDataList.size() < goodsListTotalNum) {
		getGoodsData();
	    } else {
		goodsListView.setPullLoadEnable(false);
		goodsListView.mFooterView.hide();
	    }
	}
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// The action bar up/home item closes the screen without sending.
	if(item.getItemId()==android.R.id.home){
	    finish();
	}
	return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Key code 4 is KeyEvent.KEYCODE_BACK; finish is called before the default key handling runs.
	if(4 == keyCode){
	    finish();
	}
	return super.onKeyDown(keyCode, event);
    }
}
