/*
 * Shows a seller's goods as two paged lists, on sale and off sale, and currentType ("putwayGoods"
 * or "saleoutGoods") chooses which list, request and counter each callback and click handler uses.
 * Both lists and their category counts are first filled from local files written after the last
 * first-page reply, then refreshed over HTTP through DPHttpUtils; every request carries AjaxParams
 * plus a parallel list of "key=value" strings. Category counts are joined with the full category
 * tree into "Parent-Child" labels for a popup filter, and the title shows the chosen category with
 * its count. Tapping a row opens a preview page whose result drives edit, status change, QR code
 * and sharing, and a long press offers status change or delete.
 */
package com.dravelia.seller.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPEditGoodsActivity;
import com.dravelia.seller.activity.goods.DPGoodsListManagerFloatLayer;
import com.dravelia.seller.activity.goods.DPGoodsSearchActivity;
import com.dravelia.seller.activity.goods.DPGoodsTwoDimentionCodeActivity;
import com.dravelia.seller.activity.goods.DPHDGoodsListActivity;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.adapter.DPGoodsListViewAdapter;
import com.dravelia.seller.adapter.DPGoodsSelectTypeListAdapter;
import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPGoodsListDataResponse;
import com.dravelia.seller.dataresponse.DPGoodsTypeCountResponse;
import com.dravelia.seller.dataresponse.DPHDGoodsCountResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDES;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPGoodsTypeCountPopupWindow;
import com.dravelia.seller.views.DPXListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 货品页面类
 */
public class DPGoodsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,DPXListView.IDPXListViewListener,IWeiboHandler.Response, View.OnClickListener {
    private static final String TAG = DPGoodsFragment.class.getSimpleName();
    /**
     * Id of the last edited goods, taken from the edit result and matched against list rows in
     * updataGoodsData.
     */
    private String goodsId;                         //商品的ID
    /**
     * Static, so one value is shared by every instance. The type-count callbacks reset it to
     * false, and onRefresh and the search-result branch require it to be false before reloading
     * the on-sale list.
     */
    public static boolean isLoading = false;          // 是否正在加载数据
	/**
	 * Set while getGoodsData is in flight and reset on success or failure; refreshGoodsList and
	 * onLoadMore skip the on-sale request while it is true, so overlapping page requests are not
	 * sent.
	 */
	public static boolean isLoadingGetGoods = false;//是否正在加载上架商品的数据
	/**
	 * Set both by getGoodsDataSaleOut and by getGoodsTypeCountDataListDataSaleOut, so a pending
	 * off-sale count request also makes refreshGoodsList and onLoadMore skip the off-sale list
	 * until it answers.
	 */
	public static boolean isLoadingSaleOut = false;//是否正在加载下架商品的数据
	/**
	 * Full category tree, parents with their children, from getGoodTypes or its cache file. While
	 * it is null, the label-building methods return without touching the count lists.
	 */
	private ArrayList<DPGoodsCategoryModel> parentTypeDataList = null;
    public DPXListView goodsListView;                     //Goods列表视图
    public DPXListView goodsListViewSaleOut;                     //Goods列表视图
    /**
     * One row adapter per list; setDataList hands each adapter the row list it shows.
     */
    public DPGoodsListViewAdapter goodsListViewAdapter;            //Goods列表适配器
    public DPGoodsListViewAdapter goodsListViewAdapterSaleOut;            //Goods列表适配器
    private DPGoodsSelectTypeListAdapter goodsTypeCountListViewAdapter;    // 店铺商品种类列表适配器
    private DPGoodsSelectTypeListAdapter goodsTypeCountListViewAdapterSaleOut;    // 店铺商品种类列表适配器
    /**
     * On-sale category counts shown in the popup. After a load, index 0 is a synthetic all-goods
     * entry with an empty id and the summed count, so popup positions map straight onto this list.
     */
    private ArrayList<DPGoodsTypeCountModel> typeDataList;    // 商品类型列表
    private ArrayList<DPGoodsTypeCountModel> typeDataListSaleOut;    // 商品类型列表
    /**
     * Rows of the on-sale list, created in initUI. getGoodsData replaces its contents for page 1
     * and appends for later pages.
     */
    public ArrayList<DPGoodsModel> goodsDataList = null;        // 商品列表数据
    /**
     * Rows of the off-sale list; null until the first off-sale reply or selectRight.
     * getGoodsDataSaleOut only appends, so callers clear it before asking for page 1.
     */
    public ArrayList<DPGoodsModel> goodsDataListForSaleOut = null;        // 商品列表数据
    /**
     * Rows read from the on-sale cache file and shown before the network answers; each read
     * appends to it without clearing.
     */
    private ArrayList<DPGoodsModel> goodsDataForCacheList = null;    // 用于存储商品缓存
    private ArrayList<DPGoodsModel> goodsDataForCacheSaleOutList = null;    // 用于存储商品缓存
    private RelativeLayout defaultNoGoodsData;                 // 默认没数据的视图
    private TextView defaultForGoodsListNullTv;                // 默认没数据的内容信息
    /**
     * Next on-sale page to request, starting at 1. showGoodsDataInView increments it after each
     * successful page and refreshes reset it; after the first page of 10 rows it is 2.
     */
    private int currentPage = 1;                          // 当前显示第几页的商品数据
    private int currentPageSaleOut = 1;                          // 当前显示第几页的商品数据

    /**
     * Rows per request; also the page size of the total-only query in getDataListTotleCountShow.
     */
    private int pageSize = 10;                               // 每页显示商品的最大个数
    private int pageSizeSaleOut = 10;                               // 每页显示商品的最大个数

    /**
     * Total on-sale rows the server reports for the current filter; load-more stays enabled while
     * the list holds fewer rows than this.
     */
    private int goodsListTotalNum = 0;                    // 商品总数
    private int goodsListTotalNumSaleOut = 0;                    // 商品总数

    /**
     * Active tab: "putwayGoods" for on sale, "saleoutGoods" for off sale. Many branches only test
     * equality with "putwayGoods", so there any other value acts as off sale, while
     * showGoodsFragmentTitle, the count callbacks and the popup test for "saleoutGoods"
     * explicitly.
     */
    public String currentType = "putwayGoods";                        //当前页面状态
    private String token;                              // Token值
    private LinearLayout goodsSearchbar;               // 搜索框(导航+搜索)
    
    private LinearLayout fragmentGoodsTitleClassifyLL;     // 分类信息
    private TextView goodsListTitle;                       // 商品列表所有分类的列表
	private LinearLayout fragmentGoodsExistHdGoodsLL;     // HD商品信息提示
    private ImageView fragmentGoodsSearchIconIv;           // 快捷搜索提示图标
    private View fragmentGoodsShareAddSearchView;           // 分享、添加商品、搜索分界线
    private ImageView fragmentGoodsShareIconIv;           // 分享图标
    /**
     * Id of the selected on-sale category. Null or blank means all goods: no typeId is sent and
     * the title shows the overall total.
     */
    private String idString;
    public ImageView isSelectIv;
    private String idStringForSaleOut;                     //下架商品的id值
    private String nameStringForSaleOut;                     //下架商品的类型名称
    private String nameString;                     //上架商品的类型名称
    
  	/**
  	 * Raw text last read from each cache file; it is only kept long enough to be parsed.
  	 */
  	private String cacheJson;                      // 缓存字符串
  	private String cacheJsonForSaleOut;                      // 缓存字符串
  	private String goodsTypeCacheJson;                      // 缓存(上架商品)的字符串
  	private String goodsTypeSaleOutCacheJson;                      // 缓存(下架商品)的字符串
  	private String goodsAllTypeJson;                      // 缓存所有商品类别的字符串
  	/**
  	 * Workbench model whose shop id, name and icon build the shop share links.
  	 */
  	private DPFragmentWorkBenchModel workBenchModelGoods;
    /**
     * Popup holding both category lists; only the list for the active tab is made visible.
     */
    private DPGoodsTypeCountPopupWindow popupWindow;
    private View contentView;
    
    /**
     * Row chosen by the last tap or long press, or returned from the preview page; delete, status
     * change, edit, preview and share all act on it.
     */
    private DPGoodsModel goodsModelToManage;      //需要在菜单中或者从预览页面进行操作的Model
    /**
     * Index of goodsModelToManage in the active list: one less than the list position, since the
     * handlers treat position 0 as the header row.
     */
    private int goodsModelTomanagePositionInList; //goodsModelToManage在列表中的位置
    /**
     * Prefix of the preference key read by readCacheFromShare; read in onCreate so it is ready
     * before initData runs.
     */
    private String ownerId;                       //"owner"字段
	private ListView putWayGoodsTypeShowList;//上架商品分类的ListView
	private ListView saleOutGoodsTypeShowList;//下架商品分类的ListView
    
    /**
     * Popup position last chosen for each list; when the popup reopens, that row is marked
     * selected again.
     */
    private int goodsTypePutWayPosition;          // 保存点击分类栏目则显示相应的position
    private int goodsTypeSaleOutPosition;          // 保存点击分类栏目则显示相应的position
    private String goodsPriceType;                  
    /**
     * Taken from the edit result with a default of true; when false and a category filter is
     * active, updataGoodsData removes the edited row from the filtered list.
     */
    private boolean isGoodsTypeChange;            
    /**
     * When true, the next showGoodsDataInView scrolls the on-sale list to the top and resets this
     * flag, so the jump happens once.
     */
    public boolean isNeedSetSelection;			 
    public boolean isNeedSetSelectionSaleout;			 
    public boolean isNeedSetSelectionGoodsType;			 
    public boolean isNeedSetSelectionGoodsTypeSaleout;			 
    private String goodsImagePicUrl;   //修改商品后返回的商品图片url,用于refresh GoodsListView item 单项
    private String goodsPrice;
    private String goodsDesc;
    /**
     * Count from getHDGoodsCount, null until the first reply; a value above zero shows the banner,
     * and it is passed on to the HD list screen.
     */
    private Long HDgoodsCount;
    /**
     * Static reference to the instance created last, set in onCreate.
     */
    public static DPGoodsFragment fragment;
    
    //页面当前显示的选项
    public int currentselectPostion = 0; 
    public int currentselectSaleoutPosition = 0; 
    /**
     * Totals of off-sale and on-sale goods without a category filter; shown in the all-goods title
     * and written into popup entry 0. Both stay 0 until a matching total arrives.
     */
    private int saleOutCount;
    private int putWayCount;
    /**
     * True when the fragment is recreated from saved state; passed to showSelectItemDialog with
     * the long-press menu.
     */
    private boolean isGoodsFragment = false;

	private View fragmentView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
      
    }
 
    /**
     * When the fragment becomes visible again, the active list reloads from page 1 and the HD
     * banner, category tree, both count lists and the cached workbench info are read again. The
     * off-sale list is cleared here because getGoodsDataSaleOut always appends, while getGoodsData
     * clears its own list for page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	if (!hidden) {
			checkIsExistNoSyncHdGoods();
			if ("putwayGoods".equals(currentType)) {
				currentPage = 1;
				getGoodsData();//获取数据
			}else {
				if (goodsDataListForSaleOut != null) {
					goodsDataListForSaleOut.clear();
				}
				currentPageSaleOut = 1;
				getGoodsDataSaleOut();
			}
			readAllGoodsTypeCacheSourceData();
			readPutWayChildTypeCacheSourceData();//上架商品子类 分类缓存及后台获取
			readSaleOutChildTypeCacheSourceData();//下架商品子类 分类缓存及后台获取
			getGoodsAllTypeDataSourceData();//所有商品大类数据获取
			getGoodsTypeCountDataListDataSaleOut();//获取下架商品分类数量
			getGoodsTypeCountDataListData(); //上架商品子类 分类缓存及从网络获更新
			workBenchModelGoods = new DPFragmentWorkBenchModel();
			showWorkBenchInfo(readCacheFromShare()); //读取工作台缓存信息
		}	
	}

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
       
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
       
    }

    /**
     * A saved state marks the fragment as recreated. The owner id is read here, before
     * onCreateView, since readCacheFromShare in initData builds its key from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=null) {
        	isGoodsFragment = true;
		}
        fragment = this;
        setHasOptionsMenu(true); // 使其可以Menu
        ownerId = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("owner");
        
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.d(TAG, "onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
      
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * The token is read before initUI and initData because the requests started from initData send
     * it, and initUI must run first since the cache readers and callbacks write into the views and
     * adapters it creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        fragmentView = inflater.inflate(R.layout.fragment_goods, container, false);
        token = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token");
    	initUI();//UI初始化（含部分事件）
    	initData();
		return fragmentView;
    }
    //数据初始化
    private void initData() {
    	// Cached rows are shown first so both lists have content at once; then only the active
    	// tab's rows are fetched, while the category tree and both count lists are read from cache
    	// and refreshed from the network.
    	checkIsExistNoSyncHdGoods(); //判断是否 有未同步HD商品
    	//使用缓存
    	readPutwayGoodsCacheDataAndShow();//读取上架商品数据并显示
    	readSaleOutGoodsCacheDataAndShow();//读取下架商品数据并显示
		//获取页面数据
		if ("putwayGoods".equals(currentType)) {
			getGoodsData();//获取数据(上架商品)
		}else {
			getGoodsDataSaleOut();//获取数据(下架商品)
		}
		//使用缓存
		readAllGoodsTypeCacheSourceData();
		readPutWayChildTypeCacheSourceData();//上架商品子类 分类缓存及后台获取
		readSaleOutChildTypeCacheSourceData();//下架商品子类 分类缓存及后台获取
		getGoodsAllTypeDataSourceData();//所有商品大类数据获取
		getGoodsTypeCountDataListDataSaleOut();//获取下架商品分类数量
		getGoodsTypeCountDataListData(); //上架商品子类 分类缓存及从网络获更新（上架左listview）
		// Starts from an empty workbench model, replaced by showWorkBenchInfo only when a cached
		// one exists, so the share branch reads fields from a non-null model even without a cache.
		workBenchModelGoods = new DPFragmentWorkBenchModel();
		showWorkBenchInfo(readCacheFromShare()); //读取工作台缓存信息
    }
    //显示上架商品具体分类信息
    private void constructPutWayTypeDataForShow() {
		// Turns the raw on-sale count list into popup labels using parentTypeDataList. First pass:
		// an entry whose id matches a parent category is removed, and one whose id matches a child
		// is renamed "Parent-Child" unless its name already holds "-", which keeps a repeated call
		// from prefixing twice. Second pass starts at index 1 so the all-goods entry survives, and
		// drops every entry still without "-". Example: entry id 5 "Shirts" with parent "Tops"
		// owning child 5 "Shirts" becomes "Tops-Shirts".
		if (typeDataList == null || parentTypeDataList == null || typeDataList.size()<=0) {
			return ;
		}
		for (int i = 0; i < typeDataList.size(); i++) {
    		for(int j = 0 ; j < parentTypeDataList.size() ; j++){
    			if(typeDataList.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getGoodsCategoryId())){
    				typeDataList.remove(i);
    				i--;
    			}
    			for(int k = 0 ; k<parentTypeDataList.get(j).getChildGoodsCategoryModels().size() ; k++){
    				if(typeDataList.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId()) 
    						&& !typeDataList.get(i).getGoodsTypeName().contains("-")	){
    					typeDataList.get(i).setGoodsTypeName(parentTypeDataList.get(j).getGoodsCategoryName()+"-"+
    							parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeName());
    				}
    			}
    		}
    	}
    	for (int i = 1; i < typeDataList.size(); i++) {
    		if (!typeDataList.get(i).getGoodsTypeName().contains("-")) {
    			typeDataList.remove(i);
    			i--;
			}
		}
	}
    //显示下架商品具体分类信息
    private void constructSaleOutTypeDataForShow(){
    	
    	// Same two passes as constructPutWayTypeDataForShow on the off-sale count list: parent-id
    	// entries removed, child-id entries renamed "Parent-Child", and after index 0 every entry
    	// without "-" dropped.
    	if (typeDataListSaleOut == null || parentTypeDataList == null || typeDataListSaleOut.size()<=0) {
    		return ;
		}
    	for (int i = 0; i < typeDataListSaleOut.size(); i++) {
    		for(int j = 0 ; j < parentTypeDataList.size() ; j++){
    			if(typeDataListSaleOut.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getGoodsCategoryId())){
    				typeDataListSaleOut.remove(i);
    				i--;
    			}
    			for(int k = 0 ; k<parentTypeDataList.get(j).getChildGoodsCategoryModels().size() ; k++){
    				if(typeDataListSaleOut.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId()) && !typeDataListSaleOut.get(i).getGoodsTypeName().contains("-")	){
    					typeDataListSaleOut.get(i).setGoodsTypeName(parentTypeDataList.get(j).getGoodsCategoryName()+"-"+
    							parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeName());
    				}
    			}
    		}
    	}
    	for (int i = 1; i < typeDataListSaleOut.size(); i++) {
    		if (!typeDataListSaleOut.get(i).getGoodsTypeName().contains("-")) {
    			typeDataListSaleOut.remove(i);
    			i--;
			}
		}
			
    }
    /**
     * The popup is created first because both category lists and the selection icon live in its
     * content view; the on-sale row list starts as an empty ArrayList, while the off-sale one
     * stays null until filled.
     */
    private void  initUI() {
    	popupWindow = new DPGoodsTypeCountPopupWindow(getActivity());
    	contentView = popupWindow.getContentView();
    	putWayGoodsTypeShowList = (ListView) contentView.findViewById(R.id.goods_classify_listview);
    	saleOutGoodsTypeShowList = (ListView) contentView.findViewById(R.id.goods_classify_listview_saleout);
    	isSelectIv = (ImageView) contentView.findViewById(R.id.type_selec_state_iv);
		goodsListView = (DPXListView) fragmentView.findViewById(R.id.goods_listview);
		goodsListViewSaleOut = (DPXListView) fragmentView.findViewById(R.id.goods_saleout_listview);
    	defaultNoGoodsData = (RelativeLayout) fragmentView.findViewById(R.id.rl_goods_null);
    	defaultForGoodsListNullTv = (TextView) fragmentView.findViewById(R.id.default_for_goods_list_null_tv);
    	goodsSearchbar = (LinearLayout) fragmentView.findViewById(R.id.goods_searchbar);
	
    	fragmentGoodsTitleClassifyLL = (LinearLayout) fragmentView.findViewById(R.id.fragment_goods_title_classify_ll);
    	fragmentGoodsExistHdGoodsLL = (LinearLayout) fragmentView.findViewById(R.id.fragment_goods_exist_hd_goods_ll);
    	goodsListTitle = (TextView) fragmentView.findViewById(R.id.fragment_goods_title_classify_name_tv);
    	// 加入全部商品
    	goodsListTitle.setText("全部商品");
    	fragmentGoodsSearchIconIv = (ImageView) fragmentView.findViewById(R.id.fragment_goods_search_icon_iv);
    	fragmentGoodsShareAddSearchView = fragmentView.findViewById(R.id.fragment_goods_share_add_search_view);
    	fragmentGoodsShareIconIv = (ImageView) fragmentView.findViewById(R.id.fragment_goods_share_icon_iv);
    	goodsDataList = new ArrayList<DPGoodsModel>();
    	goodsListViewAdapter = new DPGoodsListViewAdapter(getActivity());
    	goodsListViewAdapter.setDeposit(false);
    	goodsListViewAdapterSaleOut = new DPGoodsListViewAdapter(getActivity());
    	goodsTypeCountListViewAdapter = new DPGoodsSelectTypeListAdapter(getActivity());
    	goodsTypeCountListViewAdapterSaleOut = new DPGoodsSelectTypeListAdapter(getActivity());
    	goodsListView.setAdapter(goodsListViewAdapter);
    	goodsListViewSaleOut.setAdapter(goodsListViewAdapterSaleOut);
    	putWayGoodsTypeShowList.setAdapter(goodsTypeCountListViewAdapter);
    	saleOutGoodsTypeShowList.setAdapter(goodsTypeCountListViewAdapterSaleOut);
    	goodsTypeCountListViewAdapter.notifyDataSetChanged();
    	goodsTypeCountListViewAdapterSaleOut.notifyDataSetChanged();
    	onClickEvent();
    	// Picking an on-sale category closes the popup, stores the position for the next opening
    	// and takes id and name from the tapped entry; constructShowTypeNameById may then replace
    	// the name and id from the selection flags on the category tree before page 1 and the
    	// title are reloaded.
    	putWayGoodsTypeShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {    			
    			popupWindow.dismiss();
    			goodsTypePutWayPosition = position;
    			idString = ((ArrayList<DPGoodsTypeCountModel>)typeDataList.clone()).get(position).getGoodsTypeId();    			
    			nameString = ((ArrayList<DPGoodsTypeCountModel>)typeDataList.clone()).get(position).getGoodsTypeName();
    			nameString = constructShowTypeNameById();
    			refreshGoodsList();
    			showGoodsFragmentTitle();
    		}
		});
    	
    	// Same flow for the off-sale category list, except that constructShowTypeNameById only
    	// replaces the name here, so the id stays the one from the tapped entry.
    	saleOutGoodsTypeShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {    			
    			popupWindow.dismiss();
    			goodsTypeSaleOutPosition = position;
    			idStringForSaleOut = ((ArrayList<DPGoodsTypeCountModel>)typeDataListSaleOut.clone()).get(position).getGoodsTypeId();    			
    			nameStringForSaleOut = ((ArrayList<DPGoodsTypeCountModel>)typeDataListSaleOut.clone()).get(position).getGoodsTypeName();
    			nameStringForSaleOut = constructShowTypeNameById();
    			refreshGoodsList();
    			showGoodsFragmentTitle();
    		}
		});

    }
    
    /**
     * Both lists get pull-to-refresh and load-more, with the no-more footer hidden until a reply
     * shows the total is reached. The fragment itself is the refresh, item-click and long-press
     * listener for both lists, and currentType decides which data each callback uses.
     */
    private void onClickEvent() {
    	goodsListView.setPullRefreshEnable(true);
    	goodsListView.setPullLoadEnable(true);
    	goodsListView.mFooterView.hide();
    	goodsListView.mFooterView.contentBottom.setVisibility(View.GONE);//没有更多选项的时候显示
    	
 		goodsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
 		goodsListView.setDPXListViewListener(this);
 		goodsListView.setOnItemClickListener(this);
 		goodsListView.setOnItemLongClickListener(this);
    	goodsListViewSaleOut.setPullRefreshEnable(true);
    	goodsListViewSaleOut.setPullLoadEnable(true);
    	goodsListViewSaleOut.mFooterView.hide();
    	goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.GONE);
 		goodsListViewSaleOut.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
 		goodsListViewSaleOut.setDPXListViewListener(this);
 		goodsListViewSaleOut.setOnItemClickListener(this);
 		goodsListViewSaleOut.setOnItemLongClickListener(this);
 		
    	fragmentGoodsShareIconIv.setOnClickListener(this);
    	fragmentGoodsTitleClassifyLL.setOnClickListener(this);
    	goodsSearchbar.setOnClickListener(this);
    	fragmentGoodsSearchIconIv.setOnClickListener(this);
    	fragmentGoodsExistHdGoodsLL.setOnClickListener(this);

    }
    /**
     * 根据商品状态获取全部商品数量(用于显示标题)
     * */
    private int getAllPutWayOrSaleOutGoodsTypeCount(boolean isPutway) {
		// Returns the tracked unfiltered total for the chosen tab, 0 until a total has arrived.
		return isPutway?putWayCount:saleOutCount;
	}
   
	/**
	 * Count text for the title. With no category selected it is the tab's overall total; otherwise
	 * it is the matching entry's goodsNum, or "0" when no entry has that id. Example: idString "5"
	 * and an entry with id "5" and goodsNum 3 give "3". The on-sale test treats only an exactly
	 * empty id as no selection, while the off-sale test trims first.
	 */
	private String getGoodsTypeCountById(boolean isPutWay){
    	int count = 0;
    	if (isPutWay) {
    		if (idString ==null || "".equals(idString)) {
    			count = getAllPutWayOrSaleOutGoodsTypeCount(true);
			}else {
				for (int i = 0; i < typeDataList.size(); i++) {
					if (typeDataList.get(i).getGoodsTypeId().equals(idString)) {
						count = typeDataList.get(i).getGoodsNum(); 
						break;
					}
				}
			}			
		}else {
			if (idStringForSaleOut ==null || "".equals(idStringForSaleOut.trim())) {
				count = getAllPutWayOrSaleOutGoodsTypeCount(false);
			}else {
				for (int i = 0; i < typeDataListSaleOut.size(); i++) {
					if (typeDataListSaleOut.get(i).getGoodsTypeId().equals(idStringForSaleOut)) {
						count = typeDataListSaleOut.get(i).getGoodsNum();
						break;
					}
				}
			}	
		}
    	return count+"";
    }
    
    /**
     * 获取店铺商品种类列表数据(上架商品)
     * */
	public void getGoodsTypeCountDataListData(){ 
		// Reloads on-sale category counts with status "normal". The parallel "key=value" list
		// mirrors each parameter put into AjaxParams and both go to DPHttpUtils.getResponseContent
		// together. On success the raw reply is written to the file
		// readPutWayChildTypeCacheSourceData reads, the list contents are replaced, an all-goods
		// entry is prepended, labels are rebuilt and the title refreshed.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","getShopGoodsTypeCount");
		arrayMD5.add("cmd=getShopGoodsTypeCount");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		DPAjaxParams.put("status", "normal");
		arrayMD5.add("status=normal");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
			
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
					Log.d(TAG, t + "");
					// Clears the shared flag that onRefresh and the search result check before an
					// on-sale reload.
					isLoading = false;
					DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
					if ( goodsTypeCountResponse == null) {
						return;
					}
					// Continues only when DPBaseResponse.differentResponse accepts the parsed
					// reply; otherwise cache, list and title stay unchanged.
					if (DPBaseResponse.differentResponse(goodsTypeCountResponse, getActivity())) {
						try {
							DPCommonMethod.writeFile("goodstypecountcache", t, getActivity());
						} catch (IOException e) {
							DPLog.d("DPGoodsTypeCount", e.toString());
				    	}
                        if (typeDataList == null) {
							typeDataList = new ArrayList<DPGoodsTypeCountModel>();
							typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
						}else {
							typeDataList.clear();
							typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
						}
                        // Entry 0 sums goodsNum over all entries and has an empty id, which
                        // getGoodsData and the title treat as no filter. Example: entries with 3
                        // and 4 goods give an all-goods entry of 7, marked selected.
                        DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
                        if (typeDataList != null && typeDataList.size()>=0) {
                        	int count = 0;
                        	for (int i = 0; i < typeDataList.size(); i++) {
								count = count+typeDataList.get(i).getGoodsNum();
							}
                        	typeModel.setGoodsCount(count+"");
                        	typeModel.setGoodsTypeId("");
                        	typeModel.setGoodsNum(count);
                        	typeModel.setGoodsTypeName("全部商品");
                        	typeModel.setSelected(true);
                        	typeDataList.add(0, typeModel);
						}
                       
                        constructPutWayTypeDataForShow();
			    		showGoodsFragmentTitle();	
					}
					
		        }
		        
				// A failed count request still ends the on-sale list's pull-refresh header and
				// clears the flag, so the list is not left in the refreshing state.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
			        Log.d(TAG,t+"");
			        goodsListView.stopRefresh();
			        goodsListView.resetHeaderHeight();
					isLoading = false;

				}
		        
		});
    }
    /**
     * 获取店铺商品种类列表数据（下架商品）
     * */
	public void getGoodsTypeCountDataListDataSaleOut(){ 
		// Off-sale counterpart of getGoodsTypeCountDataListData with status "error", cached under
		// its own file name. Setting isLoadingSaleOut makes off-sale refreshes and load-more wait
		// for this reply or failure.
		isLoadingSaleOut = true;
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","getShopGoodsTypeCount");
		arrayMD5.add("cmd=getShopGoodsTypeCount");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		DPAjaxParams.put("status", "error");
		arrayMD5.add("status=error");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
			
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
					isLoadingSaleOut = false;
					DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
					if ( goodsTypeCountResponse == null) {
						return;
					}
					if (DPBaseResponse.differentResponse(goodsTypeCountResponse, getActivity())) {
						try {
							DPCommonMethod.writeFile("goodstypecountcachesaleout", t, getActivity());
						} catch (IOException e) {
							DPLog.d("DPGoodsTypeCount", e.toString());
				    	}
						if (typeDataListSaleOut == null) {
							typeDataListSaleOut = new ArrayList<DPGoodsTypeCountModel>();
							typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
						}else {
							typeDataListSaleOut.clear();
							typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
						}
                        if (typeDataListSaleOut != null && typeDataListSaleOut.size()>=0) {
                        	int count = 0;
                        	for (int i = 0; i < typeDataListSaleOut.size(); i++) {
								count = count+typeDataListSaleOut.get(i).getGoodsNum();
							}
                        	DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
                        	typeModel.setGoodsCount(count+"");
                        	typeModel.setGoodsTypeId("");
                        	typeModel.setGoodsNum(count);
                        	typeModel.setGoodsTypeName("全部商品");
                        	typeModel.setSelected(true);
                        	typeDataListSaleOut.add(0, typeModel);
						}
                       
                        constructSaleOutTypeDataForShow();
			    		showGoodsFragmentTitle();	
					}
					
		        }
		        
				// On failure the off-sale list's refresh header is reset and the flag cleared.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
			        goodsListViewSaleOut.stopRefresh();
			        goodsListViewSaleOut.resetHeaderHeight();
					isLoadingSaleOut = false;
				}
		        
		});
    }
	
	/**
     * 读取所有商品类别的缓存数据
     * */
	private void readAllGoodsTypeCacheSourceData(){
    	// Loads the category tree from its cache file. An unreadable file or text under 5
    	// characters counts as no cache and starts getGoodsAllTypeDataSourceData instead; a parsed
    	// cache replaces the tree's contents.
    	try {
    		goodsAllTypeJson = DPCommonMethod.readFile("goodsparentselectcache", getActivity());
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			getGoodsAllTypeDataSourceData();
			return;
    	}
    	if (goodsAllTypeJson == null || goodsAllTypeJson.length()<5) {
    		getGoodsAllTypeDataSourceData();
			return ;
		}
    	DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(goodsAllTypeJson);
    	if (goodType == null) {
			return ;
		}
		if (DPBaseResponse.differentResponse(goodType, getActivity())) {
			if (parentTypeDataList == null) {
				parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
				parentTypeDataList.addAll(goodType.getGoodsTypesList());
			}else {
				parentTypeDataList.clear();
				parentTypeDataList.addAll(goodType.getGoodsTypesList());
			}
		}
	}
	
	/**
	 * 获取所有商品类别数据
	 * */
	protected void getGoodsAllTypeDataSourceData() {
		// Fetches the category tree, caches the raw reply and replaces parentTypeDataList. It
		// refreshes the title but does not rebuild the count labels; those use the new tree the
		// next time a count list is read or received.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getGoodTypes");
		arrayMD5.add("cmd=getGoodTypes");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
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
				Log.d("="+TAG, t);
				  DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(t);
			  	if ( goodType == null) {
						return ;
					}
					if (DPBaseResponse.differentResponse(goodType, getActivity())) {
						try {
							DPCommonMethod.writeFile("goodsparentselectcache", t, getActivity());
					    	} catch (IOException e) {
					    		DPLog.d("DPFloatLayerForSelectGoodsCategoryActivity", e.toString());
					    	}	
					if (parentTypeDataList == null) {
						parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
						parentTypeDataList.addAll(goodType.getGoodsTypesList());
					}else {
						parentTypeDataList.clear();
						parentTypeDataList.addAll(goodType.getGoodsTypesList());
					}
		    		showGoodsFragmentTitle();
					}
			}
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

    /**
     * 显示 商品标题处右上角上架商品种类（并同步更新中间左侧弹框）
     * 可用于显示全部 、全部商品
     * 
     * */
    private void readPutWayChildTypeCacheSourceData(){
    	// Loads on-sale counts from cache; a missing, unreadable or under-10-character file starts
    	// a network fetch instead. Otherwise the list is rebuilt as in the network path, with the
    	// all-goods entry at index 0, and labels and title are rebuilt. The popup calls this on
    	// every opening, so it shows the last cached reply.
    	try {
    		goodsTypeCacheJson = DPCommonMethod.readFile("goodstypecountcache", getActivity());
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			getGoodsTypeCountDataListData();
			return;
    	}
    	if (goodsTypeCacheJson == null || goodsTypeCacheJson.length()<10) {
    		getGoodsTypeCountDataListData(); 
    		return ;
		}
   
    	DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(goodsTypeCacheJson);
		if ( goodsTypeCountResponse == null) {
			return; 
		}
		if (DPBaseResponse.differentResponse(goodsTypeCountResponse, getActivity())) {
			if (typeDataList == null) {
				typeDataList = new ArrayList<DPGoodsTypeCountModel>();
				typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
			}else {
				typeDataList.clear();
				typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
			}
			 int count = 0;
			 for (int i = 0; i < typeDataList.size(); i++) {
						count = count+typeDataList.get(i).getGoodsNum();
			}
			DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
			typeModel.setGoodsCount(count+"");
			typeModel.setGoodsTypeId("");
			typeModel.setGoodsNum(count);
			typeModel.setGoodsTypeName("全部商品");
			typeModel.setSelected(true);
			typeDataList.add(0, typeModel);
			// Writes the all-goods total straight away; showGoodsFragmentTitle below may replace
			// it with the filtered count or the tracked total.
			goodsListTitle.setText("全部商品("+typeDataList.get(0).getGoodsCount()+")");
		
		}
        constructPutWayTypeDataForShow();
		showGoodsFragmentTitle();	
		        
   }
    
    /**
     * 显示 商品标题处右上角下架商品种类（并同步更新中间右侧弹框）
     * 可用于显示全部 、全部商品
     * 
     * */
    private void readSaleOutChildTypeCacheSourceData(){
    	// Off-sale version reading "goodstypecountcachesaleout", with the same 10-character
    	// threshold and network fallback; it does not set the title text directly.
    	try {
    		goodsTypeSaleOutCacheJson = DPCommonMethod.readFile("goodstypecountcachesaleout", getActivity());
		} catch (IOException e) {
			DPLog.d("DPGoodsTypeCount", e.toString());
			getGoodsTypeCountDataListDataSaleOut();
			return;
    	}
    	if (goodsTypeSaleOutCacheJson == null || goodsTypeSaleOutCacheJson.length()<10) {
    		getGoodsTypeCountDataListDataSaleOut();
			return ;
		}
    	DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(goodsTypeSaleOutCacheJson);
		if ( goodsTypeCountResponse == null) {
			return; 
		}
		if (DPBaseResponse.differentResponse(goodsTypeCountResponse, getActivity())) {
			if (typeDataListSaleOut == null) {
				typeDataListSaleOut = new ArrayList<DPGoodsTypeCountModel>();
				typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
			}else {
				typeDataListSaleOut.clear();
				typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
			}
			 int count = 0;
			 for (int i = 0; i < typeDataListSaleOut.size(); i++) {
						count = count+typeDataListSaleOut.get(i).getGoodsNum();
			}
			DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
			typeModel.setGoodsCount(count+"");
			typeModel.setGoodsNum(count);
			typeModel.setGoodsTypeId("");
			typeModel.setGoodsTypeName("全部商品");
			typeModel.setSelected(true);
			typeDataListSaleOut.add(0, typeModel);
		}
		constructSaleOutTypeDataForShow();
		showGoodsFragmentTitle();	        
   }
    
    /**
     *	读取上架商品的缓存数据并显示
     */
    private void readPutwayGoodsCacheDataAndShow(){
    	// Shows on-sale rows from the file getGoodsData writes after each page-1 reply. An
    	// unreadable file or text under 10 characters leaves the list as it is. The rows go into
    	// goodsDataForCacheList, which the adapter shows until getGoodsData hands it
    	// goodsDataList.
    	try {
    		cacheJson = DPCommonMethod.readFile("goodsfragment", getActivity());
		} catch (IOException e) {
			DPLog.d("DPGoodsFragment", e.toString());
			return;
    	}
    	if (cacheJson == null || cacheJson.length()<10) {
			return ; 
		}
    	DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(cacheJson);
    	if ( goodsListResponse == null) {
			return; 
		}
    	
    	if (DPBaseResponse.differentResponse(goodsListResponse, getActivity())) {
    		if (goodsDataForCacheList == null) {
    			goodsDataForCacheList = new ArrayList<DPGoodsModel>();
    			goodsDataForCacheList.addAll(goodsListResponse.getGoodsList());
			}else{
				goodsDataForCacheList.addAll(goodsListResponse.getGoodsList());
			}
    		if (goodsDataForCacheList == null || goodsDataForCacheList.size()<0) {
				return ;
			}
    		goodsListViewAdapter.setDataList(goodsDataForCacheList);
		}
    }
    
    /**
     *	读取下架商品的缓存数据并显示
     */
    private void readSaleOutGoodsCacheDataAndShow(){
    	
    	// Same for the off-sale cache file, filling goodsDataForCacheSaleOutList for
    	// goodsListViewAdapterSaleOut.
    	try {
    		cacheJsonForSaleOut = DPCommonMethod.readFile("goodsfragmentsaleout", getActivity());
		} catch (IOException e) {
			DPLog.d("DPGoodsFragment", e.toString());
			return;
    	}
    	if (cacheJsonForSaleOut == null || cacheJsonForSaleOut.length()<10) {
    		
			return ; 
		}
    	DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(cacheJsonForSaleOut);
    	if ( goodsListResponse == null) {
			return; 
		}
    	if (DPBaseResponse.differentResponse(goodsListResponse, getActivity())) {
    		if (goodsDataForCacheSaleOutList == null) {
    			goodsDataForCacheSaleOutList = new ArrayList<DPGoodsModel>();
    			goodsDataForCacheSaleOutList.addAll(goodsListResponse.getGoodsList());
			}else{
				goodsDataForCacheSaleOutList.addAll(goodsListResponse.getGoodsList());
			}
    		if (goodsListResponse.getGoodsList() == null || goodsListResponse.getGoodsList().size()<0) {
				return ;
			}
    		goodsListViewAdapterSaleOut.setDataList(goodsDataForCacheSaleOutList);
		}
    }
 
    /**
     * 获取店铺商品列表数据（上架商品）
     * */
	private void getGoodsData(){
		// Requests one on-sale page with status "normal", adding typeId only when a category is
		// selected. The flag is set before sending so no second on-sale page request starts
		// meanwhile. On success it caches page 1, merges rows, sets the empty view and load-more
		// from the reported total, shows the rows, which advances currentPage, and without a
		// filter records the overall on-sale total.
		isLoadingGetGoods = true;
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","getSellGoods");
		arrayMD5.add("cmd=getSellGoods");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		DPAjaxParams.put("status","normal");
		arrayMD5.add("status=normal");
		if (!(null == idString || 0 == idString.trim().length())){
			DPAjaxParams.put("typeId", idString);
			arrayMD5.add("typeId="+idString);
		}
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPAjaxParams.put("page", String.valueOf(currentPage));
		arrayMD5.add("page="+currentPage);
		DPAjaxParams.put("pagesize", String.valueOf(pageSize));
		arrayMD5.add("pagesize="+pageSize);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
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
		
				isLoadingGetGoods = false;
				goodsListView.stopRefresh();
				goodsListView.resetHeaderHeight();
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
				Log.d(TAG, t + "json数据");
				isLoadingGetGoods = false;
				goodsListView.stopRefresh();
				goodsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
				goodsListView.resetHeaderHeight();
				DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
				if (goodsListResponse == null) {
					return;
				}
                // A detached fragment has no activity, so the reply is dropped before any cache
                // write or UI update that needs one.
                if (getActivity() == null) {
					return;
				}
				if (DPBaseResponse.differentResponse(goodsListResponse, getActivity())) {
						// Only page 1 is cached, which is what readPutwayGoodsCacheDataAndShow
						// shows at the next start.
						if (currentPage ==1) {
							try {
							
								DPCommonMethod.writeFile("goodsfragment", t, getActivity());
							} catch (IOException e) {
								DPLog.d("DPGoodsFragment", e.toString());
					    	}
						}
						// Page 1 replaces the rows and later pages append. Example: three pages of
						// 10 give 30 rows in request order.
						if (currentPage != 1) {
							goodsDataList.addAll(goodsListResponse.getGoodsList());
						}else {
							goodsDataList.clear();
							goodsDataList.addAll(goodsListResponse.getGoodsList());
						}					  
                 		// The empty-state view is managed only when idString is null; with any
                 		// other value, including an empty one, it is hidden even if the filtered
                 		// list is empty. The list itself is made visible only while the on-sale
                 		// tab is active.
                 		if (idString == null) {
                 			if (goodsDataList!=null && goodsDataList.size()>0) {
                 				if ("putwayGoods".equals(currentType)) {
                 					goodsListView.setVisibility(View.VISIBLE);
                 				}
	            				defaultNoGoodsData.setVisibility(View.GONE);
	                         }else {
	                 			goodsListView.setVisibility(View.GONE);
	                 			defaultNoGoodsData.setVisibility(View.VISIBLE);
	                 			defaultForGoodsListNullTv.setText("暂无在售商品！");
	                 		}
						}else {
							defaultNoGoodsData.setVisibility(View.GONE);
						}	
						// Load-more stays on while fewer rows are held than the total. Example:
						// total 25 with 20 rows keeps it on; after the third page 25 rows reach
						// the total, so load-more turns off and the footer shows the no-more text.
						goodsListTotalNum = goodsListResponse.getTotal();
                		if (goodsDataList.size() < goodsListTotalNum ) {
            				goodsListView.setPullLoadEnable(true);
            				goodsListView.mFooterView.contentBottom.setVisibility(View.GONE);
            				goodsListView.mFooterView.mContentView.setVisibility(View.VISIBLE);

                         }else {
                        	 goodsListView.setPullLoadEnable(false);
                        	 goodsListView.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                        	 goodsListView.mFooterView.noMoreTv.setText("没有更多商品啦");
                        	 goodsListView.mFooterView.mContentView.setVisibility(View.GONE);
                 		}
					 
                		if (goodsListResponse.getGoodsList() != null && goodsListResponse.getGoodsList().size()>=0) {
                			showGoodsDataInView(goodsDataList);
		    			}
                		//idString为空时表示全部商品，记录上架商品总数
                		if (idString == null || idString.trim().length() == 0){
                			putWayCount = goodsListResponse.getTotal();
                			showGoodsFragmentTitle();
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
     * 获取店铺商品列表数据（下架商品）
     */
	private void getGoodsDataSaleOut() {
		
		// Off-sale counterpart of getGoodsData with status "error". Rows are always appended, so
		// page 1 relies on the caller having cleared goodsDataListForSaleOut, as refreshGoodsList,
		// onHiddenChanged and selectRight do.
		isLoadingSaleOut = true;
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","getSellGoods");
		arrayMD5.add("cmd=getSellGoods");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		DPAjaxParams.put("status", "error");
		arrayMD5.add("status=error");
		if (idStringForSaleOut != null && idStringForSaleOut.trim().length() != 0){
			DPAjaxParams.put("typeId", idStringForSaleOut);
			arrayMD5.add("typeId="+idStringForSaleOut);
		}
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPAjaxParams.put("page", String.valueOf(currentPageSaleOut));
		arrayMD5.add("page="+currentPageSaleOut);
		DPAjaxParams.put("pagesize", String.valueOf(pageSizeSaleOut));
		arrayMD5.add("pagesize="+pageSizeSaleOut);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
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
				
				isLoadingSaleOut = false;
				goodsListViewSaleOut.stopRefresh();
				goodsListViewSaleOut.resetHeaderHeight();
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
				Log.d(TAG, t + "json数据");
				isLoadingSaleOut = false;
				
				goodsListViewSaleOut.stopRefresh();
				goodsListViewSaleOut.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
				goodsListViewSaleOut.resetHeaderHeight();
				DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
				if (goodsListResponse == null) {
					return;
				}
                if (getActivity() == null) {
					return;
				}
				   if (DPBaseResponse.differentResponse(goodsListResponse, getActivity())) {
					   if (currentPageSaleOut ==1) {
							try {
								DPCommonMethod.writeFile("goodsfragmentsaleout", t, getActivity());
							} catch (IOException e) {
								DPLog.d("DPGoodsFragment", e.toString());
					    	}
						}
					   if (goodsDataListForSaleOut == null) {
						   goodsDataListForSaleOut = new ArrayList<DPGoodsModel>();
						   goodsDataListForSaleOut.addAll(goodsListResponse.getGoodsList());
					   }else {
						   goodsDataListForSaleOut.addAll(goodsListResponse.getGoodsList());
					   }
					 
                 		// As on the on-sale side, the empty view is handled only for a null
                 		// category id, and the list becomes visible only while the off-sale tab is
                 		// active.
                 		if (idStringForSaleOut == null) {
                 			if (goodsDataListForSaleOut!=null && goodsDataListForSaleOut.size()>0) {
                 				if (!"putwayGoods".equals(currentType)) {
                 					goodsListViewSaleOut.setVisibility(View.VISIBLE);
                 				}
	            				defaultNoGoodsData.setVisibility(View.GONE);
	                         }else {
	                        	 goodsListViewSaleOut.setVisibility(View.GONE);
	                 			defaultNoGoodsData.setVisibility(View.VISIBLE);
	                 			defaultForGoodsListNullTv.setText("暂无下架商品！");
	                 		}
						}else {
							defaultNoGoodsData.setVisibility(View.GONE);
						}	
						goodsListTotalNumSaleOut = goodsListResponse.getTotal();
                		if (goodsDataListForSaleOut.size() < goodsListTotalNumSaleOut ) {
                			goodsListViewSaleOut.setPullLoadEnable(true);
                			goodsListViewSaleOut.mFooterView.mContentView.setVisibility(View.VISIBLE);
                			goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.GONE);
                         }else {
                        	 goodsListViewSaleOut.setPullLoadEnable(false);
                        	 goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                        	 goodsListViewSaleOut.mFooterView.noMoreTv.setText("没有更多商品啦");
                        	 goodsListViewSaleOut.mFooterView.mContentView.setVisibility(View.GONE);
                 		}
					 
                		if (goodsListResponse.getGoodsList() != null && goodsListResponse.getGoodsList().size()>=0) {
                			showGoodsDataInViewSaleOut(goodsDataListForSaleOut);
		    			}
                		//idStringForSaleOut为空时表示全部商品，记录下架商品总数
                		if (idStringForSaleOut == null || idStringForSaleOut.trim().length() == 0){
                			saleOutCount = goodsListResponse.getTotal();
                			showGoodsFragmentTitle();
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
	 * 删除商品网络请求
	 * */
	private void deleteGoodsFromList() {
		((DPChiefActivity) getActivity()).showLoadingProgress(getActivity(), "正在删除商品……");
		// Deletes goodsModelToManage on the server. The host activity must be a DPChiefActivity,
		// since it shows the progress dialog that both callbacks cancel.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","delSellGood");
		arrayMD5.add("cmd=delSellGood");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		// goodId is added to the parameters and the parallel list only when the model has one.
		if (goodsModelToManage.getGoodId() != null) {
			DPAjaxParams.put("goodId",goodsModelToManage.getGoodId());
			arrayMD5.add("goodId="+goodsModelToManage.getGoodId());
		}
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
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
				DPChiefActivity activity= (DPChiefActivity) getActivity();
	            DPChiefActivity.cancelLoadingProgress();	
	            DPUIUtils.getInstance().showToast(getActivity(), R.string.http_error_service_client);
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
				DPChiefActivity activity = (DPChiefActivity) getActivity();
				DPChiefActivity.cancelLoadingProgress();
				 // The deleted row is removed locally by its stored index instead of reloading; an
				 // index out of range is logged and the list kept as is. The empty view then
				 // follows the remaining row count.
				 if ("putwayGoods".equals(currentType)) {
					 try {
						 if (goodsDataList != null) {
					    		goodsDataList.remove(goodsModelTomanagePositionInList);
						}
					} catch (IndexOutOfBoundsException e) {
						DPLog.w(TAG,e.toString());
					}
					goodsListViewAdapter.setDataList(goodsDataList);
					goodsListViewAdapter.notifyDataSetChanged();
					if (goodsDataList.size() == 0) {
            			goodsListView.setVisibility(View.GONE);
	        			defaultNoGoodsData.setVisibility(View.VISIBLE);
	        			defaultForGoodsListNullTv.setText("暂无在售商品！");
	        		}else {
	        			defaultNoGoodsData.setVisibility(View.GONE);
	        		}
				}else {
					try {
						if (goodsDataListForSaleOut != null) {
				    		goodsDataListForSaleOut.remove(goodsModelTomanagePositionInList);
						}
					} catch (IndexOutOfBoundsException e) {
						DPLog.w(TAG,e.toString());
					}
					goodsListViewAdapterSaleOut.setDataList(goodsDataListForSaleOut);
					goodsListViewAdapterSaleOut.notifyDataSetChanged();
					if (goodsDataListForSaleOut.size() == 0) {
						goodsListViewSaleOut.setVisibility(View.GONE);
						defaultNoGoodsData.setVisibility(View.VISIBLE);
						defaultForGoodsListNullTv.setText("暂无下架商品！");
                	}else {
                		defaultNoGoodsData.setVisibility(View.GONE);
                	}

				}
				//分类状态（上架商品）
				if ("putwayGoods".equals(currentType)){
					// Category counts and the tab total are fetched again for the active tab so
					// the title and popup reflect the removal.
					getGoodsTypeCountDataListData(); 
					getLastCurrentSelectedTypeAndNoShow(true);
					getDataListTotleCountShow(true);
				}else {
					getGoodsTypeCountDataListDataSaleOut();
					getLastCurrentSelectedTypeAndNoShow(false);
					getDataListTotleCountShow(false);
				}
			}
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
	
    /**
     * 显示店铺商品分类列表数据
     * */
    public void showGoodsTypeCountDataInView(ArrayList<DPGoodsTypeCountModel> goodsTypeCountModels) {
    	// Hands a count list to the popup adapter of the active tab; a null list leaves the
    	// adapter unchanged.
    	if ("putwayGoods".equals(currentType)){
    		if (goodsTypeCountModels != null) {
    			goodsTypeCountListViewAdapter.setDataList(goodsTypeCountModels);
    			goodsTypeCountListViewAdapter.notifyDataSetChanged();
    		}
    	}else{
    		if (goodsTypeCountModels != null) {
    			goodsTypeCountListViewAdapterSaleOut.setDataList(goodsTypeCountModels);
    			goodsTypeCountListViewAdapterSaleOut.notifyDataSetChanged();
    		}
    	}
    }

    /**
     * 显示上架商品列表数据
     * */
    public void showGoodsDataInView(ArrayList<DPGoodsModel> goodsModels) {
    	// Displays the on-sale rows and advances currentPage. It is the only place currentPage
    	// grows, so it has to run once per fetched page or the next request asks for the same page
    	// again.
    	goodsListViewAdapter.setDataList(goodsModels);
        currentPage++;
        if (isNeedSetSelection) {
    		isNeedSetSelection = false;
    		goodsListView.setSelection(0);
		}
    	goodsListViewAdapter.notifyDataSetChanged();
    }
    /**
     * 显示下架商品列表数据
     */
	public void showGoodsDataInViewSaleOut(
			ArrayList<DPGoodsModel> goodsModels) {
		// Off-sale counterpart; advances currentPageSaleOut and scrolls to the top once when
		// isNeedSetSelectionSaleout is set.
		goodsListViewAdapterSaleOut.setDataList(goodsModels);
		currentPageSaleOut++;
		if (isNeedSetSelectionSaleout) {
			isNeedSetSelectionSaleout = false;
    		goodsListViewSaleOut.setSelection(0);
		}
		goodsListViewAdapterSaleOut.notifyDataSetChanged();
	}

    //---------------------------AdapterView.OnItemClickListener------------------------------------//
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	 // Opens the preview page for the tapped row and waits for a result under
    	 // FROME_GOODSLIST_TO_MANAGE_LAYOUT. The row index is position minus 1, and the model and
    	 // its index are kept for the follow-up actions. A failure is logged and the same steps
    	 // are tried once more before giving up.
    	 Intent DPIntent = new Intent(getActivity(),DPWebViewActivity.class);
    	if ("putwayGoods".equals(currentType)) {
    		if (goodsDataList != null) {
    			try {
    				goodsModelToManage =  goodsDataList.get(position - 1);
    				goodsModelTomanagePositionInList = position-1;
    				 DPIntent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
    				 DPIntent.putExtra("goodsId",goodsModelToManage.getGoodId());
                     DPIntent.putExtra("whereFrom", "previewGoods");
                     DPIntent.putExtra("goodsModelToManage", goodsModelToManage);
                 	DPIntent.putExtra("url",DPHttpUtils.PREVIEWGOODSURL+goodsModelToManage.getGoodId());
                 	startActivityForResult(DPIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);

				} catch (Exception e) {
					DPLog.d("GoodsFragmentItemClick", e.toString());
					try {
						goodsModelToManage = goodsDataList.get(position - 1);
						goodsModelTomanagePositionInList = position-1;
						 DPIntent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
						 DPIntent.putExtra("goodsId",goodsModelToManage.getGoodId());
	                     DPIntent.putExtra("whereFrom", "previewGoods");
	                     DPIntent.putExtra("goodsModelToManage", goodsModelToManage);
	                 	DPIntent.putExtra("url",DPHttpUtils.PREVIEWGOODSURL+goodsModelToManage.getGoodId());
	                 	startActivityForResult(DPIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
					
					} catch (Exception e2) {
						DPLog.d("onItemClick", e2.toString());
					}
				}			
    		}
		}else {
			try {
				goodsModelToManage = goodsDataListForSaleOut.get(position - 1);
				goodsModelTomanagePositionInList = position-1;
				 DPIntent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
				 DPIntent.putExtra("goodsId",goodsModelToManage.getGoodId());
                DPIntent.putExtra("whereFrom", "previewGoods");
               DPIntent.putExtra("goodsModelToManage", goodsModelToManage);
            	DPIntent.putExtra("url",DPHttpUtils.PREVIEWGOODSURL+goodsModelToManage.getGoodId());
            	startActivityForResult(DPIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
			} catch (Exception e) {
				DPLog.d("GoodsFragmentItemClick", e.toString());
				try {
					goodsModelToManage = goodsDataListForSaleOut.get(position - 1);
					goodsModelTomanagePositionInList = position-1;
					 DPIntent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
					 DPIntent.putExtra("goodsId",goodsModelToManage.getGoodId());
	                DPIntent.putExtra("whereFrom", "previewGoods");
	               DPIntent.putExtra("goodsModelToManage", goodsModelToManage);
	            	DPIntent.putExtra("url",DPHttpUtils.PREVIEWGOODSURL+goodsModelToManage.getGoodId());
	            	startActivityForResult(DPIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
				} catch (Exception e2) {
					DPLog.d("onItemClick", e2.toString());

				}

			}	
		}
    }
    
    //---------------------------AdapterView.OnItemLongClickListener------------------------------------//
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	// Long-press menu for a row. The row is picked as in onItemClick; if that throws, it is
    	// picked again only when the index is in range, otherwise the previous goodsModelToManage
    	// stays. Returning true consumes the long press, so a tap is not also delivered.
    	final DPUIUtils uiUtils = DPUIUtils.getInstance();
		if ("putwayGoods".equals(currentType)) {
			try {
				goodsModelToManage = goodsDataList.get(position - 1);
				goodsModelTomanagePositionInList = position-1;
			} catch (Exception e) {
				DPLog.d("GoodsFragmentItemClick", e.toString());
				if (null != goodsDataList && goodsDataList.size()>0) {
					if ((position-1 >= 0 && position-1 < goodsDataList.size())) {
						goodsModelToManage = goodsDataList.get(position - 1);
						goodsModelTomanagePositionInList = position-1;
					}
				}
			}
			// Menu actions are chosen by comparing the shown item text, so entries in
			// R.array.goodsaleout must read exactly "下架" (take off sale), "删除" (delete) or "取消"
			// (cancel) to have an effect.
			uiUtils.showSelectItemDialog(getActivity(), getActivity().getResources().getStringArray(R.array.goodsaleout), 0, new AdapterView.OnItemClickListener()
			{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (((String) parent.getAdapter().getItem(position)).equals("下架"))
				{
					uiUtils.cancelDiaolog();
					putawayOrSaleOutGoods(false);
				}
				else if (((String) parent.getAdapter().getItem(position)).equals("删除"))
				{
					uiUtils.cancelDiaolog();
					deleteGoodsFromOkDiaolog();

				}
				else if (((String) parent.getAdapter().getItem(position)).equals("取消"))
				{
					uiUtils.cancelDiaolog();
				}
			}
			}, isGoodsFragment);
		}else {
			try {
				goodsModelToManage = goodsDataListForSaleOut.get( position - 1);
				goodsModelTomanagePositionInList = position-1;
			} catch (Exception e) {
				DPLog.d("GoodsFragmentItemClick", e.toString());
				if (null != goodsDataListForSaleOut && goodsDataListForSaleOut.size()>0) {
					if ((position-1 >= 0 && position-1 < goodsDataListForSaleOut.size())) {
						goodsModelToManage = goodsDataListForSaleOut.get(position - 1);
						goodsModelTomanagePositionInList = position-1;
					}
				}
			}
			// Off-sale menu from R.array.goodputway, matched on "上架" (put on sale), "删除" and "取消"
			// in the same way.
			uiUtils.showSelectItemDialog(getActivity(), getActivity().getResources().getStringArray(R.array.goodputway), 0, new AdapterView.OnItemClickListener()
			{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (((String) parent.getAdapter().getItem(position)).equals("上架"))
				{
					uiUtils.cancelDiaolog();
					putawayOrSaleOutGoods(true);
				}
				else if (((String) parent.getAdapter().getItem(position)).equals("删除"))
				{
					uiUtils.cancelDiaolog();
					deleteGoodsFromOkDiaolog();
				}
				else if (((String) parent.getAdapter().getItem(position)).equals("取消"))
				{
					uiUtils.cancelDiaolog();
				}
			}
			}, isGoodsFragment);
		}
        return true;
    }

	/**
	 * Asks for confirmation before deleting; only the positive button calls deleteGoodsFromList,
	 * the negative one just closes the dialog.
	 */
	private void deleteGoodsFromOkDiaolog() {
		final DPUIUtils uiUtils = DPUIUtils.getInstance();

		uiUtils.showConfirmDialog(getActivity(), "商品删除后将不能恢复!", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which == DialogInterface.BUTTON_NEGATIVE)
						{
							uiUtils.cancelDiaolog();
						}
						else if (which == DialogInterface.BUTTON_POSITIVE)
						{
							uiUtils.cancelDiaolog();
							deleteGoodsFromList();
						}
					}
				}, "取消", "确定");
	}
	
	/**
	 * Only RESULT_OK results are handled; each request code refreshes or patches the list, counts
	 * or title in its own way, and unknown codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// An edited model comes back under "model" and replaces the row with the same goods id
			// at the same index, keeping list order. The off-sale branch searches
			// goodsDataForCacheSaleOutList, the list read from cache.
			case DPConstants.START_ACTIVITY.GOODS_EDIT_INFO: 
			{
				if (data != null && data.getExtras() != null) {
					DPGoodsModel m = data.getExtras().getParcelable("model");
					if (m != null) {
						
						if ("putwayGoods".equals(currentType))
						{
							for (int i = 0; i < goodsDataList.size(); i++)
							{
								DPGoodsModel model = goodsDataList.get(i);
								if (model != null && TextUtils.equals(m.getGoodId(), model.getGoodId()))
								{
									goodsDataList.remove(i);
									goodsDataList.add(i, m);
									goodsListViewAdapter.setDataList(goodsDataList);
									break;
								}
							}
						}else
							for (int i = 0; i < goodsDataForCacheSaleOutList.size(); i++)
                            {
								DPGoodsModel model = goodsDataForCacheSaleOutList.get(i);
								if (model != null && TextUtils.equals(m.getGoodId(), model.getGoodId()))
								{
									goodsDataForCacheSaleOutList.remove(i);
									goodsDataForCacheSaleOutList.add(i, m);
									goodsListViewAdapterSaleOut.setDataList(goodsDataForCacheSaleOutList);
									break;
								}
							}
						}
					}
				break;
			}
			// Result of the preview page: the model is read back and the "operate" extra chooses
			// the action. Any value not matched by the first five tests falls through to the share
			// branch.
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT:
				 goodsModelToManage = (DPGoodsModel) data.getParcelableExtra("goodsModelToManage");
				if ("editGoods".equals(data.getStringExtra("operate"))) {
					Intent intent = new Intent(getActivity(),DPEditGoodsActivity.class);
                   	intent.putExtra("goodsId",goodsModelToManage.getGoodId());
                   	intent.putExtra("goodsModel", goodsModelToManage);
					intent.putExtra("whereFrom", "editGoods");
                   	startActivityForResult(intent,DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
				}else if ("previewGoods".equals(data.getStringExtra("operate"))) {
					startGotoHtmlPage();
				}else if ("goodsQrCode".equals(data.getStringExtra("operate"))) {
					Intent intent = new Intent(getActivity(), DPGoodsTwoDimentionCodeActivity.class);
		       		intent.putExtra("qrCode", goodsModelToManage.getQrCodeURL()); 
		       		intent.putExtra("whereFrom", "selfStock");
					startActivity(intent);
				}else if ("putawayGoods".equals(data.getStringExtra("operate"))) {
					// The progress dialog is shown here because putawayOrSaleOutGoods cancels it
					// in both callbacks but never shows it itself.
					DPChiefActivity activity = (DPChiefActivity) getActivity();
					activity.showLoadingProgress(getActivity(), "正在上架商品……");
					putawayOrSaleOutGoods(true);
				}else if ("saleOutGoods".equals(data.getStringExtra("operate"))) {
					DPChiefActivity activity = (DPChiefActivity) getActivity();
	    			activity.showLoadingProgress(getActivity(), "正在下架商品……");
					putawayOrSaleOutGoods(false);
				}else 
				{
					// Goods with status "已下架" (off sale) are not shared. Each share call uses the
					// first image URL, so the model needs at least one image.
					if ("已下架".equals(goodsModelToManage.getStatus()))
					{
						DPUIUtils.getInstance().showToast(getActivity(), "下架商品无法分享");
					}
					else
					{
						if ("wechatFriends".equals(data.getStringExtra("operate")))
						{
							DPShareUtils
									.getInstance(getActivity())
									.shareToWechatFriendsOrWeChatForum(
											DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
													+ goodsModelToManage.getGoodId(),
											"爆版必看",
											goodsModelToManage.getGoodName(),
											goodsModelToManage.getImagesUrls().get(0).getImgUrl(),
											false);
						}
						else if ("wechatFriendsForum".equals(data.getStringExtra("operate")))
						{
							DPShareUtils
									.getInstance(getActivity())
									.shareToWechatFriendsOrWeChatForum(
											DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
													+ goodsModelToManage.getGoodId(),
											"爆版必看-" + goodsModelToManage.getGoodName(),
											" ",
											goodsModelToManage.getImagesUrls().get(0).getImgUrl(),
											true);
						}
						else if ("sinaWeibo".equals(data.getStringExtra("operate")))
						{
							DPShareUtils
									.getInstance(getActivity())
									.shareToWeibo(
											DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
													+ goodsModelToManage.getGoodId(),
											"爆版必看-" + goodsModelToManage.getGoodName(),
											" ",
											goodsModelToManage.getImagesUrls().get(0).getImgUrl());
						}
						else if ("qqFriends".equals(data.getStringExtra("operate")))
						{
							DPShareUtils
									.getInstance(getActivity())
									.shareToQQFriends(
											DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
													+ goodsModelToManage.getGoodId(),
											"爆版必看",
											goodsModelToManage.getGoodName(),
											goodsModelToManage.getImagesUrls().get(0).getImgUrl(),
											"微批");
						}
						else if ("qqZone".equals(data.getStringExtra("operate")))
						{
							DPShareUtils
									.getInstance(getActivity())
									.shareToQQZone(
											DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
													+ goodsModelToManage.getGoodId(),
											"爆版必看",
											goodsModelToManage.getGoodName(),
											goodsModelToManage.getImagesUrls().get(0).getImgUrl(),
											"微批");
						}
					}
				
				}
				break;
			// After an edit that asks for a refresh, updataGoodsData copies the returned fields
			// into the matching row instead of reloading the whole list, then the active tab's
			// counts are fetched again.
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS:
				if (data != null && data.getExtras()!=null ) {
					if (data.getExtras().getBoolean("isNeedRefresh",false)) {
						checkIsExistNoSyncHdGoods();
									
										goodsId = data.getStringExtra("goodsId");
										goodsDesc = data.getStringExtra("goodDesc");
										goodsPrice = data.getStringExtra("goodsPrice");
										goodsPriceType = data.getStringExtra("goodsPriceType");
										isGoodsTypeChange = data.getBooleanExtra("isGoodsTypeChange", true);
										goodsImagePicUrl = data.getStringExtra("goodsImagePicUrl");
										updataGoodsData();
										if ("putwayGoods".equals(currentType)){
											getGoodsTypeCountDataListData();
										}else{
											getGoodsTypeCountDataListDataSaleOut();
										}										
						
					}
				}
				break;
			// A new goods item reloads the active list from page 1 together with its counts and
			// total.
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS:
				if (data != null && data.getExtras()!=null && data.getBooleanExtra("isNeedRefresh",false)) {
					refreshGoodsList();
					if ("putwayGoods".equals(currentType)) {
						getGoodsTypeCountDataListData();
						getDataListTotleCountShow(true);
					}else {
						getGoodsTypeCountDataListDataSaleOut();
						getDataListTotleCountShow(false);
					}
				}
				break;
			// Returning from search reloads the active list only when no request for it is
			// pending; counts and total are refreshed either way.
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_SEARCH_GOODS:
				if (data != null && data.getExtras()!=null && data.getExtras().getBoolean("isNeedRefresh",false)) {
					checkIsExistNoSyncHdGoods();
					if ("putwayGoods".equals(currentType)) {
						if (!isLoading) {
							refreshGoodsList();
						}
					}else{
						if (!isLoadingSaleOut) {
							refreshGoodsList();
						}
					}
					if ("putwayGoods".equals(currentType)) {
						getGoodsTypeCountDataListData();
						getDataListTotleCountShow(true);
					}else {
						getGoodsTypeCountDataListDataSaleOut();
						getDataListTotleCountShow(false);
					}
				}
				break;
				
			// Back from the HD goods list, the on-sale list is made visible and the off-sale list
			// hidden before the active list and its counts are reloaded.
			case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_HD_GOODS:
				goodsListView.setVisibility(View.VISIBLE);
				goodsListViewSaleOut.setVisibility(View.GONE);
				refreshGoodsList();
				if ("putwayGoods".equals(currentType)) {
					getGoodsTypeCountDataListData();
					getDataListTotleCountShow(true);
				}else {
					getGoodsTypeCountDataListDataSaleOut();
					getDataListTotleCountShow(false);
				}
				break;
			// Shares the shop link built from the cached workbench model. When an on-sale category
			// is chosen (idString not null), "&typeId=" plus its id is appended so the link opens
			// that category. The five branches differ only in the share target and in how title
			// and text are split.
			case DPConstants.GOODS_MODEL.FROM_GOODSTYPE_TO_GOODSFRAGMENT_SHARE:
				if ("wechatFriends".equals(data.getStringExtra("operate"))) {
					if (idString == null) {
						DPShareUtils
								.getInstance(getActivity())
								.shareToWechatFriendsOrWeChatForum(
										DPHttpUtils.GOODS_TYPE_SHARE
												+ workBenchModelGoods
														.getShopId(),
										"爆版来袭！快来看！",
										"亲！“"
												+ workBenchModelGoods
														.getShopName()
												+ "”分享给你的爆版商品，好货不等人啊！",
										workBenchModelGoods.getShopIcon(),
										false);
					}else {
						DPShareUtils
						.getInstance(getActivity())
						.shareToWechatFriendsOrWeChatForum(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId() + "&typeId=" + idString,
								"爆版来袭！快来看！",
								"亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								workBenchModelGoods.getShopIcon(),
								false);
					}
				} else if ("wechatFriendsForum".equals(data
						.getStringExtra("operate"))) {
					if (idString == null) {
						DPShareUtils
								.getInstance(getActivity())
								.shareToWechatFriendsOrWeChatForum(
										DPHttpUtils.GOODS_TYPE_SHARE
												+ workBenchModelGoods
														.getShopId(),
										"爆版来袭！快来看！亲！“"
												+ workBenchModelGoods
														.getShopName()
												+ "”分享给你的爆版商品，好货不等人啊！",
										" ",
										workBenchModelGoods.getShopIcon(),
										true);
					}else {
						DPShareUtils
						.getInstance(getActivity())
						.shareToWechatFriendsOrWeChatForum(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId() + "&typeId=" + idString,
								"爆版来袭！快来看！亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								" ",
								workBenchModelGoods.getShopIcon(),
								true);
					}
				} else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
					if (idString == null) {
						DPShareUtils
						.getInstance(getActivity())
						.shareToWeibo(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId(),
								"爆版来袭！快来看！亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								" ",
								workBenchModelGoods.getShopIcon());
					}else {
						DPShareUtils
						.getInstance(getActivity())
						.shareToWeibo(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId() + "&typeId=" + idString,
								"爆版来袭！快来看！亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								" ",
								workBenchModelGoods.getShopIcon());
					}
				} else if ("qqFriends".equals(data
						.getStringExtra("operate"))) {
					if (idString == null) {
						DPShareUtils
						.getInstance(getActivity())
						.shareToQQFriends(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId(),
								"爆版来袭！快来看！",
								"亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								workBenchModelGoods.getShopIcon(),
								"微批");
					}else {
						DPShareUtils
						.getInstance(getActivity())
						.shareToQQFriends(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId()+ "&typeId=" + idString,
								"爆版来袭！快来看！",
								"亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								workBenchModelGoods.getShopIcon(),
								"微批");
					}
				} else if ("qqZone".equals(data.getStringExtra("operate")))
				{
					if (idString == null) {
						DPShareUtils
						.getInstance(getActivity())
						.shareToQQZone(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId(),
								"爆版来袭！快来看！",
								"亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								workBenchModelGoods.getShopIcon(),
								"微批");
					}else {
						DPShareUtils
						.getInstance(getActivity())
						.shareToQQZone(
								DPHttpUtils.GOODS_TYPE_SHARE
										+ workBenchModelGoods
												.getShopId()+ "&typeId=" + idString,
								"爆版来袭！快来看！",
								"亲！“"
										+ workBenchModelGoods
												.getShopName()
										+ "”分享给你的爆版商品，好货不等人啊！",
								workBenchModelGoods.getShopIcon(),
								"微批");
					}
				}
			
				break;
			default:
				break;
			}
		}

    }
	
	/**
	 * Patches the row found by goodsId with the returned description, price type, price and a
	 * single-image list built from goodsImagePicUrl. goodsPrice is parsed with Double.valueOf,
	 * which throws for null or non-numeric text. When a category filter is active and
	 * isGoodsTypeChange is false, the row is removed instead.
	 */
	private void updataGoodsData() {
		if ("putwayGoods".equals(currentType)){
			if (goodsDataList != null) {
				for (int i = 0; i < goodsDataList.size(); i++) {
					if (goodsId.equals(goodsDataList.get(i).getGoodId())) {
						goodsDataList.get(i).setGoodDesc(goodsDesc);
						goodsDataList.get(i).setGoodsPriceType(goodsPriceType);
						goodsDataList.get(i).setPrice(Double.valueOf(goodsPrice));
						ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
						DPGoodsImageURLModel imageModel = new DPGoodsImageURLModel();
						imageModel.setImgUrl(goodsImagePicUrl);
						images.add(imageModel);
						goodsDataList.get(i).setImagesUrls(images);
						if (!(idString == null || idString.trim().length() == 0)
								&& !isGoodsTypeChange) { 
							goodsDataList.remove(i);
						}
						goodsListViewAdapter.setDataList(goodsDataList); 
					}
				}
			}
		}else if (goodsDataListForSaleOut != null) {
			for (int i = 0; i < goodsDataListForSaleOut.size(); i++) {
                if (goodsId.equals(
                        goodsDataListForSaleOut.get(i)
                                .getGoodId())) {
                	goodsDataListForSaleOut.get(i).setGoodDesc(goodsDesc);
                	goodsDataListForSaleOut.get(i)
                            .setGoodsPriceType(goodsPriceType);
                	goodsDataListForSaleOut.get(i).setPrice(Double.valueOf(goodsPrice));
					ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
					DPGoodsImageURLModel imageModel = new DPGoodsImageURLModel();
					imageModel.setImgUrl(goodsImagePicUrl);
					images.add(imageModel);
					goodsDataListForSaleOut.get(i).setImagesUrls(images);
					if (!(idStringForSaleOut == null || idStringForSaleOut.trim().length() == 0)
							&& !isGoodsTypeChange) { 
						goodsDataListForSaleOut.remove(i);
					}
                	goodsListViewAdapterSaleOut.setDataList(goodsDataListForSaleOut); 
                }
            }
		}
	}
    
    // 重新获取商品分类数量，并按当前页面状态更新分类缓存和分类列表
    private void getLastCurrentSelectedTypeAndNoShow(boolean isPutWay) {
		// Fetches category counts with the status chosen by isPutWay, but stores and applies the
		// reply according to currentType: it writes that tab's cache file, replaces its count
		// list, adds the all-goods entry and rebuilds labels. The list object from the response is
		// used directly, and the title is not refreshed here.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","getShopGoodsTypeCount");
		arrayMD5.add("cmd=getShopGoodsTypeCount");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		if (isPutWay) {
			DPAjaxParams.put("status", "normal");
			arrayMD5.add("status=normal");
		}
		if (!isPutWay) {
			DPAjaxParams.put("status", "error");
			arrayMD5.add("status=error");
		}
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
			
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
					Log.d(TAG, t + "");
					isLoading = false;
					DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
					if ( goodsTypeCountResponse == null) {
						return;
					}
					if (DPBaseResponse.differentResponse(goodsTypeCountResponse, getActivity())) {
						if ("putwayGoods".equals(currentType)){
							try {
								DPCommonMethod.writeFile("goodstypecountcache", t, getActivity());
							} catch (IOException e) {
								DPLog.d("DPGoodsTypeCount", e.toString());
					    	}
							typeDataList = goodsTypeCountResponse.getGoodsTypeCountLists();
	                        DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
	                        if (typeDataList != null && typeDataList.size()>=0) {
	                        	int count = 0;
	                        	for (int i = 0; i < typeDataList.size(); i++) {
									count = count+typeDataList.get(i).getGoodsNum();
								}
	                        	typeModel.setGoodsCount(count+"");
	                        	typeModel.setGoodsTypeId("");
	                        	typeModel.setGoodsNum(count);
	                        	typeModel.setGoodsTypeName("全部商品");
	                        	typeModel.setSelected(true);
	                        	typeDataList.add(0, typeModel);
							}
	                        constructPutWayTypeDataForShow();	
						}
						if ("saleoutGoods".equals(currentType)){
							try {
								DPCommonMethod.writeFile("goodstypecountcachesaleout", t,getActivity());
							} catch (IOException e) { 
					    		DPLog.d("DPGoodsTypeCount", e.toString());
					    	}
							typeDataListSaleOut = goodsTypeCountResponse.getGoodsTypeCountLists();
							DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
							if (typeDataListSaleOut != null && typeDataListSaleOut.size()>=0) {
								int count = 0;
	                        	for (int i = 0; i < typeDataListSaleOut.size(); i++) {
									count = count+typeDataListSaleOut.get(i).getGoodsNum();
	                        	}
	                        	typeModel.setGoodsCount(count+"");
	                        	typeModel.setGoodsTypeId("");
	                        	typeModel.setGoodsNum(count);
	                        	typeModel.setGoodsTypeName("全部商品");
	                        	typeModel.setSelected(true);
	                        	typeDataListSaleOut.add(0, typeModel);
							}
							constructSaleOutTypeDataForShow();
						}

					}
		        }
		        
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
			        Log.d(TAG,t+"");
			        goodsListView.stopRefresh();
			        goodsListView.resetHeaderHeight();
					isLoading = false;

				}
		});
		
	}
	
	/**
	 * Requests only page 1 to learn the total for the status chosen by isPutWay; the total goes
	 * into putWayCount or saleOutCount according to currentType, and the title is refreshed.
	 */
	public void getDataListTotleCountShow(boolean isPutWay) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","getSellGoods");
		arrayMD5.add("cmd=getSellGoods");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		if (isPutWay) {
			DPAjaxParams.put("status","normal");
			arrayMD5.add("status=normal");
		}
		if (!isPutWay) {
			DPAjaxParams.put("status","error");
			arrayMD5.add("status=error");
		}
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPAjaxParams.put("page", "1");
		arrayMD5.add("page=1");
		DPAjaxParams.put("pagesize", String.valueOf(pageSize));
		arrayMD5.add("pagesize="+pageSize);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
		
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t + "json数据");
			
				DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
				if (goodsListResponse == null) {
					return;
				}
                if (getActivity() == null) {
					return;
				}
				if (DPBaseResponse.differentResponse(goodsListResponse, getActivity())) {
					if ("putwayGoods".equals(currentType)) {
						putWayCount = goodsListResponse.getTotal();
					}
					if ("saleoutGoods".equals(currentType)) {
						saleOutCount = goodsListResponse.getTotal();
					}
					showGoodsFragmentTitle();	        		 
				}
			}
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
	
	/**
	 * Fetches the number of HD goods; the banner is shown when it is above zero and the on-sale
	 * tab is active, and hidden otherwise. A failure leaves the banner as it was.
	 */
	private void checkIsExistNoSyncHdGoods() {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd","getHDGoodsCount");
		arrayMD5.add("cmd=getHDGoodsCount");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPHDGoodsCountResponse countResponse = new DPHDGoodsCountResponse(t);
				if (countResponse != null) {
					HDgoodsCount = countResponse.getHDgoodsCount();
					DPLog.d("===HDgoodsCount=========",""+String.valueOf(HDgoodsCount));
					if (HDgoodsCount > 0 && "putwayGoods".equals(currentType)) {
						fragmentGoodsExistHdGoodsLL.setVisibility(View.VISIBLE);
					}else {
						fragmentGoodsExistHdGoodsLL.setVisibility(View.GONE);
					}
				}
				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Encrypts the stored token with DPDES and sends it; when the reply text contains "success",
	 * the preview page for goodsModelToManage opens. An encryption error is logged and the request
	 * is still sent.
	 */
	private void startCheckTokenisLoginInH5() {
        String key = "YOUR_KEY";
        DPDES crypt = new DPDES(key);
        String input = "";
        try {
            input = crypt.encrypt(DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue("token"));
        } catch (Exception e) {
            DPLog.d("goodsfragment", e.toString());
        }
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams DPAjaxParams = new AjaxParams();
        DPAjaxParams.put("cmd", "delSellGood");
        arrayMD5.add("cmd=delSellGood");
        DPAjaxParams.put("token",input);
        DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DPUIUtils.getInstance().showToast(getActivity(), R.string.http_error_service_client);
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (t!=null && t.contains("success")) {
					startGotoHtmlPage();
					}
			}
			
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
        	
		}, false, true);
    
	}

	/**
	 * Opens the preview page for goodsModelToManage without waiting for a result; the model
	 * travels under "goodsModel", whereas onItemClick uses "goodsModelToManage".
	 */
	private void startGotoHtmlPage() {
		 Intent DPIntent = new Intent(getActivity(),DPWebViewActivity.class);
		 DPIntent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
		 DPIntent.putExtra("goodsId",goodsModelToManage.getGoodId());
    	 DPIntent.putExtra("whereFrom", "previewGoods");
    	 DPIntent.putExtra("goodsModel", goodsModelToManage);
    	DPIntent.putExtra("url",DPHttpUtils.PREVIEWGOODSURL+goodsModelToManage.getGoodId());
    	DPLog.d("url",DPHttpUtils.PREVIEWGOODSURL+goodsModelToManage.getGoodId());
    	startActivity(DPIntent);
	}
	/***
     * 刷新 商品列表
     * */
    public void refreshGoodsList() {

		// Reloads the active tab from page 1 and rechecks the HD banner. When a request for that
		// tab is already pending, nothing is reloaded, so the pending reply is the one that gets
		// shown.
		checkIsExistNoSyncHdGoods();
		// 上架商品
		if ("putwayGoods".equals(currentType)) {
			if (!isLoadingGetGoods) {
				if (goodsDataList != null) {
					goodsDataList.clear();
				}
				currentPage = 1;
				getGoodsData();
			}
		} else {// 下架商品
			if (!isLoadingSaleOut) {
				if (goodsDataListForSaleOut != null) {
					goodsDataListForSaleOut.clear();
				}
				currentPageSaleOut = 1;
				getGoodsDataSaleOut();
			}
		}
		
    }
    
    /**
     * 商品上架和下架
     * */
    private void putawayOrSaleOutGoods(final boolean isPutawayGoods) {
    	// Puts goodsModelToManage on sale ("mountGood") or takes it off ("unmountGood"). On
    	// success the row leaves the current tab's list by its stored index, since it now belongs
    	// to the other tab, and the empty view follows the remaining count.
    	ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		if (isPutawayGoods) {
			DPAjaxParams.put("cmd","mountGood");
			arrayMD5.add("cmd=mountGood");
		}else {
			DPAjaxParams.put("cmd","unmountGood");
			arrayMD5.add("cmd=unmountGood");
		}
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPAjaxParams.put("goodId",goodsModelToManage.getGoodId());
		arrayMD5.add("goodId="+goodsModelToManage.getGoodId());
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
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
				DPChiefActivity activity= (DPChiefActivity) getActivity();
	            DPChiefActivity.cancelLoadingProgress();	
	            DPUIUtils.getInstance().showToast(getActivity(), R.string.http_error_service_client);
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
				DPChiefActivity activity = (DPChiefActivity) getActivity();
				DPChiefActivity.cancelLoadingProgress();
				 if ("putwayGoods".equals(currentType)) {
					 try {
						 if (goodsDataList != null) {
					    		goodsDataList.remove(goodsModelTomanagePositionInList);
						}
					} catch (IndexOutOfBoundsException e) {
						DPLog.w(TAG,e.toString());
					}
					goodsListViewAdapter.setDataList(goodsDataList);
					goodsListViewAdapter.notifyDataSetChanged();
					if (goodsDataList.size() == 0) {
            			goodsListView.setVisibility(View.GONE);
	        			defaultNoGoodsData.setVisibility(View.VISIBLE);
	        			defaultForGoodsListNullTv.setText("暂无在售商品！");
	        		}else {
	        			defaultNoGoodsData.setVisibility(View.GONE);
	        		}
				}else {
					try {
						if (goodsDataListForSaleOut != null) {
				    		goodsDataListForSaleOut.remove(goodsModelTomanagePositionInList);
						}
					} catch (IndexOutOfBoundsException e) {
						DPLog.w(TAG,e.toString());
					}
					goodsListViewAdapterSaleOut.setDataList(goodsDataListForSaleOut);
					goodsListViewAdapterSaleOut.notifyDataSetChanged();
					if (goodsDataListForSaleOut.size() == 0) {
						goodsListViewSaleOut.setVisibility(View.GONE);
						defaultNoGoodsData.setVisibility(View.VISIBLE);
						defaultForGoodsListNullTv.setText("暂无下架商品！");
                	}else {
                		defaultNoGoodsData.setVisibility(View.GONE);
                	}

				}
				//更新分类数量和商品总数
				if (isPutawayGoods){
					// The follow-up requests depend on isPutawayGoods: putting on sale refreshes
					// on-sale counts and asks for the off-sale status in the count-list and total
					// requests, and taking off sale does the reverse.
					getGoodsTypeCountDataListData(); 
					getLastCurrentSelectedTypeAndNoShow(false);
					getDataListTotleCountShow(false);
				}else {
					getGoodsTypeCountDataListDataSaleOut();
					getLastCurrentSelectedTypeAndNoShow(true);
					getDataListTotleCountShow(true);
				}
			}
				@Override
				public AjaxCallBack<String> progress(boolean progress,
						int rate) {
					return super.progress(progress, rate);
				}
			});
	}
	/**
	 * 从本地读取工作台缓存信息
	 * @return 工作台信息，没有缓存时为null
	 */
	public DPFragmentWorkBenchModel readCacheFromShare(){
		// Reads the workbench reply saved under ownerId + "workbench" in shared preferences; a
		// missing or empty value, or a reply without a model, gives null.
		DPFragmentWorkBenchModel model = null;
		if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId+"workbench") == null)
		{
			return null;
		}
		else if (DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId+"workbench").equals(""))
		{
			return null;
		}
		else
		{
			String t = DPSharedPreferences.getInstance(getActivity()).getStringDefaultValue(ownerId+"workbench");
			DPFragmentWorkBenchResponse response = new DPFragmentWorkBenchResponse(t);
	       	if (response == null) {
				return null; 
			}
	       	model = response.getWorkBenchModel();
	    	if (model == null) {
				return null; 
			}
			return model;
		}
	}
	/**
	 * 保存工作台信息
	 * @param workBenchModel
	 */
	public void showWorkBenchInfo(final DPFragmentWorkBenchModel workBenchModel) {
		// Keeps the given model for share links; null leaves the previous model in place.
		if (workBenchModel == null) {
			return ; 
		}
        workBenchModelGoods = workBenchModel;
	}
    
	
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
     
    }

    @Override
    public void onDestroyOptionsMenu() {
        Log.d(TAG, "onDestroyOptionsMenu");
        super.onDestroyOptionsMenu();
       
    }


    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
       
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach");
        super.onDetach();
      
    }

   @Override
public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
       
    }


    /**
     * Resets the first flag on both row adapters each time the fragment resumes.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    	if(null != goodsListViewAdapter) {
    		goodsListViewAdapter.setFirst(false);
    	}
    	if (null != goodsListViewAdapterSaleOut) {
    		goodsListViewAdapterSaleOut.setFirst(false);
		}
       
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
       
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
       
    }

    /**
     * Pull-down refresh. For on sale this requires isLoading to be false, and refreshGoodsList
     * then also requires isLoadingGetGoods to be false, so both must be clear before the reload
     * starts.
     */
    @Override
    public void onRefresh()
    {
		if ("putwayGoods".equals(currentType)) {
			if (!isLoading) { 
				refreshGoodsList();
			}
		}else {
			if (!isLoadingSaleOut) {
				refreshGoodsList();
			}
		}
    }

    /**
     * Loads the next page while fewer rows are held than the total; once the total is reached,
     * load-more is turned off and the footer shows the no-more text. Example: total 10 with 10
     * rows shows the footer instead of requesting.
     */
    @Override
    public void onLoadMore()
    {	
		if ("putwayGoods".equals(currentType)) {
			if (!isLoadingGetGoods && goodsDataList != null) {
				if (goodsDataList.size() < goodsListTotalNum) {
					getGoodsData();
				}else {
					goodsListView.setPullLoadEnable(false);
					goodsListView.mFooterView.contentBottom.setVisibility(View.VISIBLE);
					goodsListView.mFooterView.noMoreTv.setText("没有更多商品啦");
					goodsListView.mFooterView.mContentView.setVisibility(View.GONE);
				}
			}
		}else if (!isLoadingSaleOut && goodsDataListForSaleOut != null){
			if(goodsDataListForSaleOut.size() < goodsListTotalNumSaleOut){
				getGoodsDataSaleOut();
			}else{
				goodsListViewSaleOut.setPullLoadEnable(false);
				goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.VISIBLE);
				goodsListViewSaleOut.mFooterView.noMoreTv.setText("没有更多商品啦");
				goodsListViewSaleOut.mFooterView.mContentView.setVisibility(View.GONE);
			}
		}
    }
	
    /**
     * Result of a share sent through the Weibo SDK: codes 0, 1 and 2 show the success, cancelled
     * and failed toasts named by the string resources, and other codes show nothing.
     */
    @Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
			case 0:
                DPUIUtils.getInstance().showToast(getActivity(), R.string.weibosdk_demo_toast_share_success);
				break;
			case 1:
                DPUIUtils.getInstance().showToast(getActivity(), R.string.weibosdk_demo_toast_share_canceled);
				break;
			case 2:
                DPUIUtils.getInstance().showToast(getActivity(), R.string.weibosdk_demo_toast_share_failed);
				break;
			default:
				break;
		}
	}
    /**
     * 左侧选中情况
     * */
    public void selectLeft(){
    	// Switches to the on-sale tab: shows its list, popup list and share controls, hides the
    	// off-sale ones, reloads page 1 and the counts and updates the title. The HD banner may
    	// reappear through the check inside refreshGoodsList.
    	currentType = "putwayGoods";
		goodsListView.setVisibility(View.VISIBLE);
		goodsListView.mFooterView.contentBottom.setVisibility(View.GONE);
		putWayGoodsTypeShowList.setVisibility(View.VISIBLE);
		goodsListViewSaleOut.setVisibility(View.GONE);
		saleOutGoodsTypeShowList.setVisibility(View.GONE);
		fragmentGoodsShareIconIv.setVisibility(View.VISIBLE);
		fragmentGoodsShareAddSearchView.setVisibility(View.VISIBLE);
		refreshGoodsList();
    	getGoodsTypeCountDataListData();
	    showGoodsFragmentTitle();
	    goodsListViewAdapter.notifyDataSetChanged();
		goodsTypeCountListViewAdapter.notifyDataSetChanged();
    }
    /**
     * 右侧选中情况
     * */
    public void selectRight(){
    	// Switches to the off-sale tab, hiding the HD banner and the share controls. A new
    	// off-sale list is created on every switch, so the tab starts from an empty list before
    	// page 1 arrives.
    	currentType = "saleoutGoods";
    	fragmentGoodsExistHdGoodsLL.setVisibility(View.GONE);
    	goodsListViewSaleOut.setVisibility(View.VISIBLE);
    	goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.GONE);
    	putWayGoodsTypeShowList.setVisibility(View.GONE);
    	goodsListView.setVisibility(View.GONE);
    	saleOutGoodsTypeShowList.setVisibility(View.VISIBLE);
    	fragmentGoodsShareIconIv.setVisibility(View.GONE);
		fragmentGoodsShareAddSearchView.setVisibility(View.GONE);
		//每次切换都重新创建下架商品列表
    	goodsDataListForSaleOut = new ArrayList<DPGoodsModel>();
    	refreshGoodsList();
		getGoodsTypeCountDataListDataSaleOut();
		showGoodsFragmentTitle();
		goodsListViewAdapterSaleOut.notifyDataSetChanged();
		goodsTypeCountListViewAdapterSaleOut.notifyDataSetChanged();

    }
    /**
     * 根据选中的分类构造显示名称
     * */
    private String constructShowTypeNameById() {
    	// Builds the title name from the selection flags on the category tree. The current name is
    	// saved and the field set to null; each selected parent gives "Parent-", and each selected
    	// child's name is appended. On the on-sale side the selected child's id also becomes
    	// idString. Example: parent "Tops" and child "Shirts" with id 5 selected give
    	// "Tops-Shirts" and idString "5". With nothing selected the saved name is returned, and
    	// the callers write it back.
    	if ("putwayGoods".equals(currentType)) {
    		String nameStringTemp = nameString;
			nameString = null;
    		for (int i = 0; i <parentTypeDataList.size(); i++) {
				if (parentTypeDataList.get(i).isGoodsCategoryIsSelected()) {
					nameString = parentTypeDataList.get(i).getGoodsCategoryName()+"-";
					for (int j = 0; j < parentTypeDataList.get(i).getChildGoodsCategoryModels().size(); j++) {
						if (parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).isChildGoodsCategoryIsSelected()) {
							nameString = nameString+parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeName();
							idString = parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeId();
						}
					}
				}	
			}
			return nameString != null ? nameString : nameStringTemp;
		}else {
			String nameStringTemp = nameStringForSaleOut;
			nameStringForSaleOut = null;
			for (int i = 0; i <parentTypeDataList.size(); i++) {
				if (parentTypeDataList.get(i).isGoodsCategoryIsSelected()) {
					nameStringForSaleOut = parentTypeDataList.get(i).getGoodsCategoryName()+"-";
					for (int j = 0; j < parentTypeDataList.get(i).getChildGoodsCategoryModels().size(); j++) {
						if (parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).isChildGoodsCategoryIsSelected()) {
							nameStringForSaleOut = nameStringForSaleOut+parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeName();
						}
					}
				}	
			}
			return nameStringForSaleOut != null ? nameStringForSaleOut : nameStringTemp;
		}
    }
  
    /**
     * 设置标题显示
     * */
    private void showGoodsFragmentTitle() {
    	// Title text: for a selected category its name and count, such as "Tops-Shirts(3)";
    	// otherwise "全部商品" (all goods) with the tab's overall total. Any currentType other than
    	// the two known values leaves the title unchanged.
    	if ("putwayGoods".equals(currentType)) {
			if (!(idString == null || idString.trim().length() == 0)) {
				goodsListTitle.setText(nameString+"("+getGoodsTypeCountById(true)+")");
			}else {
				goodsListTitle.setText("全部商品"+"("+getAllPutWayOrSaleOutGoodsTypeCount(true)+")");
			}		
		}else if ("saleoutGoods".equals(currentType)){
			if (!(idStringForSaleOut == null || idStringForSaleOut.trim().length() == 0)) {
				goodsListTitle.setText(nameStringForSaleOut+"("+getGoodsTypeCountById(false)+")");
			}else {
				goodsListTitle.setText("全部商品"+"("+getAllPutWayOrSaleOutGoodsTypeCount(false)+")");
			}		
		}
    }
    /**
     * 未同步HD商品详情提示
     * */
    private void hdGoodsDetailDiaolog() {
    	// Shows the HD goods notice; its positive button closes the dialog.
    	DPUIUtils.getInstance().showUserErrorDialog(getActivity(), "近期HD商品将开放购买，敬请期待", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					DPUIUtils.getInstance().cancelDiaolog();
				}
			}
		});
    }
    /**
     * Handles clicks on the category title, share icon, search icon and HD banner.
     */
    @Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.fragment_goods_title_classify_ll:
		 // The popup opens only when it is not already showing, anchored to the host's modelView.
		 // The active tab's count list is emptied and rebuilt from the cache file, which falls
		 // back to the network when empty; labels are rebuilt, the stored position is marked
		 // selected, and entry 0 gets the tracked tab total so the popup agrees with the title.
		 if (!popupWindow.isShowing()) {
			 popupWindow.showPopupWindow(((DPChiefActivity) getActivity()).modelView);
			 popupWindow.update();
			 if ("saleoutGoods".equals(currentType)) {
				 if (typeDataListSaleOut != null) {
					 typeDataListSaleOut.clear();
				 }
			 }else {	
				 if (typeDataList != null) {
					typeDataList.clear();
				 }
			}
				 if ("saleoutGoods".equals(currentType)) {
					readSaleOutChildTypeCacheSourceData();//下架商品子类
					constructSaleOutTypeDataForShow();
					if (typeDataListSaleOut != null) {
						for (int i = 0; i < typeDataListSaleOut.size(); i++) {
							if (i == goodsTypeSaleOutPosition) {
								typeDataListSaleOut.get(i).setSelected(true);
							}else {
								typeDataListSaleOut.get(i).setSelected(false);
							}
							if (i == 0) {
								typeDataListSaleOut.get(0).setGoodsNum(saleOutCount);
								typeDataListSaleOut.get(0).setGoodsCount(saleOutCount+"");
							}
						}
						showGoodsTypeCountDataInView(typeDataListSaleOut);
					}
				 }else{
					readPutWayChildTypeCacheSourceData();//上架商品子类 分类缓存及后台获取
					constructPutWayTypeDataForShow();
					if (typeDataList != null) {
						for (int i = 0; i < typeDataList.size(); i++) {
							if (i == goodsTypePutWayPosition) {
								typeDataList.get(i).setSelected(true);
							}else {
								typeDataList.get(i).setSelected(false);
							}
							if (i == 0) {
								typeDataList.get(0).setGoodsNum(putWayCount);
								typeDataList.get(0).setGoodsCount(putWayCount+"");
							}
						}
						showGoodsTypeCountDataInView(typeDataList);
					}
				 }			
			 popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { 
					@Override
					public void onDismiss() {
					}
				});		
		 }			
		break;
	// Opens the share picker with the selected on-sale category id; its result returns under
	// FROM_GOODSTYPE_TO_GOODSFRAGMENT_SHARE.
	case R.id.fragment_goods_share_icon_iv:
		Intent DPIntent = new Intent(getActivity(), DPGoodsListManagerFloatLayer.class);
		DPIntent.putExtra("goodsPutWaySelectId", idString);
		startActivityForResult(DPIntent, DPConstants.GOODS_MODEL.FROM_GOODSTYPE_TO_GOODSFRAGMENT_SHARE);
		break;
	// Search results come back under FROME_GOODSLIST_TO_SEARCH_GOODS and may ask for a refresh.
	case R.id.fragment_goods_search_icon_iv:
		Intent searchIntent = new Intent(getActivity(), DPGoodsSearchActivity.class);
		searchIntent.putExtra("whereFrom","selfStock");
		startActivityForResult(searchIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_SEARCH_GOODS);
		break;
	// The HD list receives the last fetched HD count under the "totoaCount" extra.
	case R.id.fragment_goods_exist_hd_goods_ll:
		Intent hdGoodIntent = new Intent(getActivity(), DPHDGoodsListActivity.class);
		hdGoodIntent.putExtra("totoaCount", HDgoodsCount);
		startActivityForResult(hdGoodIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_HD_GOODS);
		break;
	default:
		break;
	}
 }
}
