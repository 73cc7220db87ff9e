/*
 * Android screen where a seller manages their goods. It holds two paged lists, one for goods on
 * sale (requested with status normal) and one for goods taken off the shelf (status error), and
 * the tabs switch between them by setting currentType. Each list is filled first from a cached
 * JSON file and then from the server through DPHttpUtils, page by page. Separate requests fetch
 * per-category counts and the category tree, which are merged into the popup category filter and
 * the title text name(count). A tap or long press stores the chosen goods and its list index in
 * goodsModelToManage and goodsModelTomanagePositionInList, and the later delete, shelf, edit,
 * preview and share steps read them, so one of those handlers must run first. Results from child
 * screens come back through onActivityResult by request code and mostly end in a list refresh and
 * a recount.
 */
package com.dravelia.seller.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPGoodsListViewAdapter;
import com.dravelia.seller.adapter.DPGoodsSelectTypeListAdapter;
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
import com.dravelia.seller.fragment.DPGoodsFragment;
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
 * Handles item click and long click for both goods lists, the pull-to-refresh and load-more
 * callbacks of DPXListView, and the Weibo share response callback. Nearly every handler branches
 * on currentType, so selectLeft or selectRight must set the tab before a refresh is started.
 */
public class DPGoodsList extends DPParentActivity
                        implements AdapterView.OnItemClickListener,
                        AdapterView.OnItemLongClickListener, DPXListView.IDPXListViewListener, IWeiboHandler.Response {
    /**
     * Category tree of parent categories, each with child categories, filled from the
     * goodsparentselectcache file or the getGoodTypes request. It turns flat type ids into
     * Parent-Child names, and constructShowTypeNameById needs it to be non-null.
     */
    private ArrayList<DPGoodsCategoryModel>		parentTypeDataList = null;
	/**
	 * HD goods banner row; the HD count check shows it only when the server reports a count above
	 * zero while the on-sale tab is active.
	 */
	private LinearLayout		fragmentGoodsExistHdGoodsLL;
    /**
     * 在售商品列表
     */
    public DPXListView     goodsListView;
    /**
     * 下架商品列表
     */
	public DPXListView 	goodsListViewSaleOut;
    /**
     * 在售商品列表
     */
    public DPGoodsListViewAdapter   goodsListViewAdapter;
    /**
     * 下架商品列表
     */
    public DPGoodsListViewAdapter   goodsListViewAdapterSaleOut;
    
    /**
     * 全部商品-类型-Listview Adapter
     */
    private DPGoodsSelectTypeListAdapter goodsTypeCountListViewAdapter;
    /**
     * 全部商品-类型-Listview Adapter（下架）
     */
    private DPGoodsSelectTypeListAdapter goodsTypeCountListViewAdapterSaleOut;

    /** 搜索栏LinearLayout */
    private LinearLayout    goodsSearchbar;
    /** 二维码分享,添加,搜索View */
    private View        	fragmentGoodsShareAddSearchView;
	private ImageView		fragmentGoodsShareIconIv;
    private LinearLayout    fragmentGoodsTitleClassifyLL;
    private ImageView 		fragmentGoodsSearchIconIv;

    /** 商品分类 **/
    private ArrayList<DPGoodsTypeCountModel>	    typeDataList;
    /**
     * Per-category counts for each tab. After any load, index 0 holds a synthetic All goods row
     * with an empty id and the summed count, and only child categories renamed to Parent-Child
     * form follow it.
     */
    private ArrayList<DPGoodsTypeCountModel>        typeDataListSaleOut;
    
    /**
     * 商品列表
     */
    public ArrayList<DPGoodsModel> 	goodsDataList = null;
    /**
     * 下架商品列表
     */
    public ArrayList<DPGoodsModel> 	goodsDataListForSaleOut = null;
    
    /**
     * 在售商品缓存列表
     */
    private ArrayList<DPGoodsModel> 	mGoodsDataForCacheList = null;
    /**
     * 下架商品缓存列表
     */
    private ArrayList<DPGoodsModel> 	mGoodsDataForCacheSaleOutList = null;
    /**
     * Empty-state panel shared by both tabs; its text switches between the no-goods-on-sale and
     * no-off-shelf-goods messages depending on which callback last found its list empty.
     */
    private RelativeLayout defaultNoGoodsData;
    private TextView 	defaultForGoodsListNullTv;
    
    /**
     * Next page number to request for each list. refreshGoodsList resets it to 1 and
     * showGoodsDataInView or showGoodsDataInViewSaleOut adds one after each accepted page. For
     * example, a refresh loads page 1 and leaves the counter at 2, so the next load-more asks for
     * page 2.
     */
    private int 				currentPageGoods = 1;
    private int 				currentPageSaleOut = 1;
    /**
     * Rows per page requested; getDataListTotleCountShow reuses pageSizeGoods for both tabs when
     * it only needs the total.
     */
    private int 				pageSizeGoods = 10;
    private int 				pageSizeSaleOut = 10;
    /**
     * Raw JSON read from the first-page cache files goodsfragment and goodsfragmentsaleout, kept
     * only long enough to be parsed.
     */
    private String 	cacheJson,cacheJsonForSaleOut;
    /** 在售 商品总数 */
    private int 	putWayCount;
    /** 下架商品总数 */
    private int 	saleOutCount;
    /**
     * 商品全部分类数据
     */
    private String goodsAllTypeJson;
    // 全部商品分类的缓存
    private String goodsTypeCacheJson;
    // 下架商品分类缓存
    private String  goodsTypeSaleOutCacheJson;
    /**
     * Category filter popup whose content view holds both category ListViews and the selection
     * icon; selectLeft and selectRight show only the current tab's ListView.
     */
    private DPGoodsTypeCountPopupWindow popupWindow;
    
    
    public ImageView isSelectIv;
    private View contentView;
    /**
     * Stays false in this class and is passed as the last argument of showSelectItemDialog for
     * both long-press menus.
     */
    private boolean isGoodsFragment = false;
    /**
     * Selected category filter per tab. The id is sent as typeId when it is non-blank and the name
     * is shown in the title; null or blank means all goods.
     */
    private String idString,nameString,idStringForSaleOut,nameStringForSaleOut;
    public static DPGoodsFragment fragment;
    /**
     * In-flight flags are static, so every instance of this activity shares them.
     * isLoadingGetGoods guards the on-sale list request, isLoadingSaleOut guards the off-shelf
     * list and the off-shelf count request, and isLoading is cleared by the count callbacks and
     * checked by onRefresh on the on-sale tab.
     */
    public static boolean isLoading  = false;
    public static boolean isLoadingGetGoods  = false;
    public static boolean isLoadingSaleOut  = false;
    /** 在售商品分类*/
    private ListView putWayGoodsTypeShowList;
    /***下架商品分类*/
    private ListView saleOutGoodsTypeShowList;
    /**
     * Goods picked by the last tap or long press, or returned by the manage screen, together with
     * its index in the current tab's list. Deletion and shelf changes remove the row at that index
     * after the server confirms.
     */
    private DPGoodsModel 	goodsModelToManage;
    private int 			goodsModelTomanagePositionInList;
    
    /**
     * Edited fields returned by the edit screen, which updataGoodsData copies onto the matching
     * row; goodsPrice has to parse as a double.
     */
    private String 		goodsDesc;
    private String 		goodsPriceType;
    private String 		goodsPrice;
    private String 		goodsId;
    private String 		goodsImagePicUrl;

    /**
     * One-shot flags read when a page is shown: if true, the list jumps to its first row and the
     * flag is cleared, so the jump happens once per setting.
     */
    public boolean isNeedSetSelection = false;
    public boolean isNeedSetSelectionSaleout = false;
    public boolean isNeedSetSelectionGoodsType = false;
    public boolean isNeedSetSelectionGoodsTypeSaleout = false;
    
    /**
     * Active tab, either putwayGoods or saleoutGoods. Most checks compare it to putwayGoods and
     * treat everything else as off-shelf, while a few compare it to saleoutGoods explicitly, so
     * any other value would be handled inconsistently.
     */
    public String	currentType = "putwayGoods";
    public int	currentselectPostion = 0;
    public int	currentselectSaleoutPosition = 0;
    /**
     * Log tag shared with the fragment class's simple name, so log lines from both show under one
     * tag.
     */
    private static final String TAG = DPGoodsFragment.class.getSimpleName();
    /**
     * Shop data used when sharing a category page. initData sets it to an empty model, and it is
     * replaced only when the stored workbench JSON parses to a model.
     */
    private DPFragmentWorkBenchModel workBenchModelGoods;
    private boolean	isGoodsTypeChange;
    private String 		ownerId;
    private String 		token;
    /**
     * Number of HD goods from the last count response, boxed; it is passed to the HD list screen
     * under the extra totoaCount.
     */
    private Long 	HDgoodsCount;
    /** 在售商品点击分类的位置*/
    private int goodsTypePutWayPosition;
    /** 下架商品分类的位置*/
    private int goodsTypeSaleOutPosition;
    
    /**
     * Title view for the current filter, showing either category name(count) or All goods(total).
     */
    private TextView 		mGoodsListTitle;
    /**
     * Owner id and token are read before initUI and initData because every request built later
     * sends the token, and the workbench cache key is ownerId plus workbench. The action bar is
     * configured twice: first with home-as-up and a title, then with home and title hidden once
     * the tab selector and the add-goods button are installed.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpgoods_list);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setDisplayShowHomeEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setTitle("货品管理");
	        getSupportActionBar().setIcon(R.drawable.app_back_forward);
	     }
        ownerId = DPSharedPreferences.getInstance(this).getStringDefaultValue("owner");
    	token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
        initUI();
        initData();
    	if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            middleSelectionAndRightText2("在售", "下架", "发布商品");
            setSelectGoodsRight();
            setSelectGoodsLeft();
            // The add-goods screen is started for a result; under FROME_GOODSLIST_TO_ADD_GOODS, a
            // result with isNeedRefresh switches to the on-sale tab and reloads.
            rightTextBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DPGoodsList.this, DPAddGoodsActivity.class);
                    intent.putExtra("whereFrom", "addGoods");
                    startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS);
                }
            });
        }
	}

    /**
     * Set to true or false as the on-sale or off-shelf tab is clicked.
     */
    boolean isLeft = true;
    /**
     * Routes clicks from the title bar, tabs and header icons by view id, after the parent's
     * handler has run.
     */
    @Override
    public void onSelectBtnClick(View view) {
        super.onSelectBtnClick(view);
        switch (view.getId()) {
            case R.id.fragment_goods_title_classify_ll:
                // The category popup is rebuilt each time it opens. The current tab's list is
                // cleared, reloaded from its cache file (which adds the All row again), reduced to
                // Parent-Child rows, and the remembered row is marked as selected.
                if (!popupWindow.isShowing()) {
                    popupWindow.showPopupWindow(modelView);
                    popupWindow.update();
                    if ("saleoutGoods".equals(currentType)) {
                        if (typeDataListSaleOut != null) {
                            typeDataListSaleOut.clear();
                        }
                    } else {
                        if (typeDataList != null) {
                            typeDataList.clear();
                        }
                    }
                    
                    if ("saleoutGoods".equals(currentType)) {
                        readSaleOutChildTypeCacheSourceData();
                        constructSaleOutTypeDataForShow();
                        if (typeDataListSaleOut != null) {
                            for (int i = 0; i <  typeDataListSaleOut.size(); i++) {
                                if (i == goodsTypeSaleOutPosition) {
                                    typeDataListSaleOut.get(i).setSelected(true);
                                } else {
                                    typeDataListSaleOut.get(i).setSelected(false);
                                }
                                // Row 0 shows the tab's list total instead of the summed category
                                // counts. For example, categories counting 3 and 5 with an
                                // unfiltered total of 9 show All as 9. Both the number and its
                                // text form are set because the adapter may read either one.
                                if (i == 0) {
                                    typeDataListSaleOut.get(0).setGoodsNum(saleOutCount);
                                    typeDataListSaleOut.get(0).setGoodsCount(saleOutCount + "");
                                }
                            }
                            showGoodsTypeCountDataInView(typeDataListSaleOut);
                        }
                    } else {
                        readPutWayChildTypeCacheSourceData();
                        constructPutWayTypeDataForShow();
                        if (typeDataList != null) {
                            for (int i = 0; i <  typeDataList.size(); i++) {
                                if (i == goodsTypePutWayPosition) {
                                    typeDataList.get(i).setSelected(true);
                                } else {
                                    typeDataList.get(i).setSelected(false);
                                }
                                if (i == 0) {
                                    typeDataList.get(0).setGoodsNum(putWayCount);
                                    typeDataList.get(0).setGoodsCount(putWayCount + "");
                                }
                            }
                            showGoodsTypeCountDataInView(typeDataList);
                        }
                    }
                    
                    // Dismissing the popup changes nothing; a choice only takes effect through the
                    // item click listeners set up in initUI.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                
            break;
            case R.id.fragment_goods_share_icon_iv:
            	/** 商品分享icon*/
                Intent intent = new Intent(this, DPGoodsListManagerFloatLayer.class);
                intent.putExtra("goodsPutWaySelectId", idString);
                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROM_GOODSTYPE_TO_GOODSFRAGMENT_SHARE);
            break;
            case R.id.fragment_goods_search_icon_iv:
                // Search starts for a result; under FROME_GOODSLIST_TO_SEARCH_GOODS, a result with
                // isNeedRefresh reloads the current tab and recounts.
                Intent searchIntent = new Intent(this, DPGoodsSearchActivity.class);
                searchIntent.putExtra("whereFrom", "selfStock");
                startActivityForResult(searchIntent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_SEARCH_GOODS);
            break;
            case R.id.fragment_goods_exist_hd_goods_ll:
	        	// Opens the HD goods list with the last HD count; on return, the list and counts
	        	// are reloaded no matter which extras come back.
	        	Intent intent2 = new Intent(this, DPHDGoodsListActivity.class);
	        	intent2.putExtra("totoaCount", HDgoodsCount);
	        	startActivityForResult(intent2, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_HD_GOODS);
            break;
            // The tab buttons only switch the view state here; selectLeft and selectRight set
            // currentType and start the reloads.
            case R.id.left_tab:
            setSelectGoodsLeft();
            isLeft = true;
            selectLeft();
            break;
            case R.id.right_tab:
            setSelectGoodsRight();
            isLeft = false;
            selectRight();
            break;
            case R.id.back_btn_ll:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns true without inflating a menu, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the settings item and gives every other item to the parent class.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Initial the data on the surface
     */
    private void initData() {
        checkIsExistNoSyncHdGoods();
        /** 读取在售缓存列表， 并展示列表*/
        readPutwayGoodsCacheDataAndShow();
        /** 读取下架缓存列表， 并展示列表*/
        readSaleOutGoodsCacheDataAndShow();
        if ("putwayGoods".equals(currentType)) {
	        /** 在售商品列表**/
	        getGoodsData();
        } else {
            /**下架商品列表**/
	        getGoodsDataSaleOut();
        }
        readAllGoodsTypeCacheSourceData();
        readPutWayChildTypeCacheSourceData();
        readSaleOutChildTypeCacheSourceData();
        getGoodsAllTypeDataSourceData();
        getGoodsTypeCountDataListDataSaleOut();
        /**全部商品分类数**/
        getGoodsTypeCountDataListData();
        // Starts with an empty model so the share code has an object to read; a stored workbench
        // model replaces it if one exists.
        workBenchModelGoods = new DPFragmentWorkBenchModel();
        showWorkBenchInfo(readCacheFromShare());
    }
    /**
     * 构造在售商品分类的GodsTypeId
     */
    private void constructPutWayTypeDataForShow() {
        if (typeDataList != null && parentTypeDataList != null && typeDataList.size() > 0) {
            for (int i = 0; i < typeDataList.size(); i++) {
            	for (int j = 0; j < parentTypeDataList.size(); j++) {
            		if (typeDataList.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getGoodsCategoryId())) {
           			 // Stepping i back after a removal stops the next entry, which moves into slot
           			 // i, from being skipped.
           			 typeDataList.remove(i);
           			 i--;
           		}
               	for (int k = 0; k < parentTypeDataList.get(j).getChildGoodsCategoryModels().size(); k++) {
               			if (typeDataList.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId())) {
               				// The dash check stops a row that is already renamed from getting a
               				// second prefix, such as Shoes-Shoes-Boots.
               				if (!typeDataList.get(i).getGoodsTypeName().contains("-")) {
               					typeDataList.get(i).setGoodsTypeName(parentTypeDataList.get(j).getGoodsCategoryName() + "-" + parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeName());
               				}
               			}
                  	}
                  }
            	}
            // Starting at index 1 keeps the All row, which has no dash, at the top.
            for (int i = 1; i < typeDataList.size(); i++) {
	            	if (!typeDataList.get(i).getGoodsTypeName().contains("-")) {
	           			typeDataList.remove(i);
	           			i--;
	           		}
            	}
        }
        
    }
    /**
     * 构造下架品分类的GodsTypeId
     */
    private void constructSaleOutTypeDataForShow() {
        if (typeDataListSaleOut != null && parentTypeDataList != null && typeDataListSaleOut.size() > 0) {
            for (int i = 0; i < typeDataListSaleOut.size(); i++) {
            	for (int j = 0; j < parentTypeDataList.size(); j++) {
            		 if (typeDataListSaleOut.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getGoodsCategoryId())) {
            			 typeDataListSaleOut.remove(i);
                		 i--;
                	 }
                	for (int k = 0; k < parentTypeDataList.get(j).getChildGoodsCategoryModels().size(); k++) {
                		if (typeDataListSaleOut.get(i).getGoodsTypeId().equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId())) {
                			if (!typeDataListSaleOut.get(i).getGoodsTypeName().contains("-")) {
                				typeDataListSaleOut.get(i).setGoodsTypeName(parentTypeDataList.get(j).getGoodsCategoryName() + "-" + parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeName());
                			}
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
    }
    /**
     * Initial the UI on the surface
     */
    private void initUI() {
        
        popupWindow = new DPGoodsTypeCountPopupWindow(this);
        contentView = popupWindow.getContentView();
        putWayGoodsTypeShowList = (ListView)contentView.findViewById(R.id.goods_classify_listview);
        saleOutGoodsTypeShowList = (ListView)contentView.findViewById(R.id.goods_classify_listview_saleout);
        isSelectIv = (ImageView) contentView.findViewById(R.id.type_selec_state_iv);
        goodsListView = (DPXListView) this.findViewById(R.id.goods_listview);
        goodsListViewSaleOut = (DPXListView)this.findViewById(R.id.goods_saleout_listview);
        defaultNoGoodsData = (RelativeLayout)this.findViewById(R.id.rl_goods_null);
        defaultForGoodsListNullTv = (TextView)this.findViewById(R.id.default_for_goods_list_null_tv);
        goodsSearchbar = (LinearLayout)findViewById(R.id.goods_searchbar);

        fragmentGoodsTitleClassifyLL = (LinearLayout) findViewById(R.id.fragment_goods_title_classify_ll);
        fragmentGoodsExistHdGoodsLL = (LinearLayout) findViewById(R.id.fragment_goods_exist_hd_goods_ll);
        mGoodsListTitle = (TextView)findViewById(R.id.fragment_goods_title_classify_name_tv);
        mGoodsListTitle.setText("全部商品");
        
        fragmentGoodsSearchIconIv = (ImageView) findViewById(R.id.fragment_goods_search_icon_iv);
        fragmentGoodsShareAddSearchView = findViewById(R.id.fragment_goods_share_add_search_view);
        fragmentGoodsShareIconIv = (ImageView) findViewById(R.id.fragment_goods_share_icon_iv);
        goodsDataList = new ArrayList<DPGoodsModel>();
        goodsListViewAdapter = new DPGoodsListViewAdapter(this);
        goodsListViewAdapter.setDeposit(false);
        goodsListViewAdapterSaleOut = new DPGoodsListViewAdapter(this);
        goodsTypeCountListViewAdapter = new DPGoodsSelectTypeListAdapter(this);
        goodsTypeCountListViewAdapterSaleOut = new DPGoodsSelectTypeListAdapter(this);
        goodsListView.setAdapter(goodsListViewAdapter);
        goodsListViewSaleOut.setAdapter(goodsListViewAdapterSaleOut);
        putWayGoodsTypeShowList.setAdapter(goodsTypeCountListViewAdapter);
        saleOutGoodsTypeShowList.setAdapter(goodsTypeCountListViewAdapterSaleOut);
        // The category adapters start with no rows; rows arrive only when the popup is opened in
        // onSelectBtnClick.
        goodsTypeCountListViewAdapter.notifyDataSetChanged();
        goodsTypeCountListViewAdapterSaleOut.notifyDataSetChanged();
        
        onClickEvent();
        // Picking a row saves its position for the next popup opening and takes the id and name
        // from a shallow copy of the list. constructShowTypeNameById may then replace the name,
        // and possibly the id, from the category tree's selection flags before page 1 is reloaded.
        // Picking the All row sets idString to the empty string, which the request builder treats
        // as no filter.
        putWayGoodsTypeShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				/** 点击列表的位置*/
				goodsTypePutWayPosition = position;
				@SuppressWarnings("unchecked") 
				ArrayList<DPGoodsTypeCountModel> typeDataListCopy = (ArrayList<DPGoodsTypeCountModel>)typeDataList.clone();
				idString = typeDataListCopy.get(position).getGoodsTypeId();
				nameString = typeDataListCopy.get(position).getGoodsTypeName();
				nameString = constructShowTypeNameById();
				refreshGoodsList();
			    /** 显示标题**/
            	showGoodsFragmentTitle();
			}
		});
        // Off-shelf version of the listener above; only the name is taken from the category tree,
        // because constructShowTypeNameById sets no id on this tab.
        saleOutGoodsTypeShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				goodsTypeSaleOutPosition = position;
				@SuppressWarnings("unchecked") 
				ArrayList<DPGoodsTypeCountModel> typeDataListCopy = (ArrayList<DPGoodsTypeCountModel>)typeDataListSaleOut.clone();
				
				idStringForSaleOut = typeDataListCopy.get(position).getGoodsTypeId();
				nameStringForSaleOut = typeDataListCopy.get(position).getGoodsTypeName();
				nameStringForSaleOut= constructShowTypeNameById();
				refreshGoodsList();
				showGoodsFragmentTitle();
			}
		});
        
        
    }
    
    
    /**
     * OnClickListener事件
     */
    private void onClickEvent() {
        goodsListView.setPullRefreshEnable(true);
        goodsListView.setPullLoadEnable(true);
        goodsListView.mFooterView.hide();
        goodsListView.mFooterView.contentBottom.setVisibility(View.GONE);
        goodsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System
                .currentTimeMillis())));
        goodsListView.setDPXListViewListener(this);
        goodsListView.setOnItemClickListener(this);
        goodsListView.setOnItemLongClickListener(this);
        
        goodsListViewSaleOut.setPullRefreshEnable(true);
        goodsListViewSaleOut.setPullLoadEnable(true);
        goodsListViewSaleOut.mFooterView.hide();
        goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.GONE);
        goodsListViewSaleOut.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System
                .currentTimeMillis())));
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
     * gain all put way goods type count, 商品分类总数（全部商品）
     * 
     * @return
     */
    private int getAllPutWayOrSaleOutGoodsTypeCount(boolean isPutway) {
    	if (isPutway) {
            return putWayCount;
    	} else {
    		return saleOutCount;
    	}
    }
    
    /**
     * gain goods type count number by id
     * 
     * @param isPutWay
     * @return
     */
    private String getGoodsTypeCountById(boolean isPutWay) {
    	int count = 0;
    	if (isPutWay) {
	    	if (idString != null && !"".equals(idString)) {
	            for (int i = 0; i < typeDataList.size(); i++) {
	                if (typeDataList.get(i).getGoodsTypeId().equals(idString)) {
	                    count = typeDataList.get(i).getGoodsNum();
	                    break;
	                    }
	            	}
	        } else {
	            count = getAllPutWayOrSaleOutGoodsTypeCount(true);
	            }
    	    }else {
    	    	if (idStringForSaleOut != null && !"".equals(idStringForSaleOut.trim())) {
    	            for (int i = 0; i < typeDataListSaleOut.size(); i++) {
    	                if (typeDataListSaleOut.get(i).getGoodsTypeId().equals(idStringForSaleOut)) {
    	                    count = typeDataListSaleOut.get(i).getGoodsNum();
    	                    break;
    	                    }
    	            	}
    	        } else {
    	            count = getAllPutWayOrSaleOutGoodsTypeCount(false);
    	            }
    	    }
        return count + "";
    }
    
    /**
     * To acquire item data of commodity classification, 获取商品分类条目数据
     */
    public void getGoodsTypeCountDataListData() {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getShopGoodsTypeCount");
        arrayMD5.add("cmd=getShopGoodsTypeCount");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("status", "normal");
        arrayMD5.add("status=normal");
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
                Log.d(TAG, t + "");
                // Clearing isLoading here is what lets onRefresh on the on-sale tab go ahead
                // again.
                isLoading = false;
                final DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
                // A response is cached and applied only if DPBaseResponse.differentResponse
                // accepts it; otherwise the previous rows stay as they were.
                if (goodsTypeCountResponse != null
                        && DPBaseResponse.differentResponse(goodsTypeCountResponse, DPGoodsList.this)) {
                    try {
                        // The raw response is saved as goodstypecountcache so
                        // readPutWayChildTypeCacheSourceData and the popup can rebuild from it; a
                        // failed write is only logged.
                        DPCommonMethod.writeFile("goodstypecountcache", t, DPGoodsList.this);
                    } catch (IOException e) {
                        DPLog.d("DPGoodsTypeCount", e.toString());
                    }
                    // An existing list object is refilled instead of replaced, so anything holding
                    // this reference sees the new rows.
                    if (typeDataList == null) {
                        typeDataList = new ArrayList<DPGoodsTypeCountModel>();
                        typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                    } else {
                        typeDataList.clear();
                        typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                        }
                    // Puts an All row first, with id empty, name All goods, count equal to the sum
                    // of goodsNum over the categories, and marked selected. For example, counts 3,
                    // 5 and 2 give an All row of 10.
                    DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
                    @SuppressWarnings("unchecked")
                    final ArrayList<DPGoodsTypeCountModel> typeDataListCopy = (ArrayList<DPGoodsTypeCountModel>)typeDataList.clone();
                    if (typeDataListCopy != null && typeDataListCopy.size() >= 0) {
                        int count = 0;
                        for (int i = 0; i < typeDataListCopy.size(); i++) {
                            count += typeDataListCopy.get(i).getGoodsNum();
                        }
                        typeModel.setGoodsCount(count+"");
                        typeModel.setGoodsTypeId("");
                        typeModel.setGoodsNum(count);
                        typeModel.setGoodsTypeName("全部商品");
                        typeModel.setSelected(true);
                        typeDataList.add(0, typeModel);
                        
                        }
                    
                    // Renames and filters the rows, then refreshes the title, which can now find
                    // the selected category's count.
                    constructPutWayTypeDataForShow();
                    showGoodsFragmentTitle();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.d(TAG, t + "");
                goodsListView.stopRefresh();
                goodsListView.resetHeaderHeight();
                isLoading = false;
            }
        });
    }
    /**
     * To acquire item data of commodity classification,（Fall from the shelf to view) ,下架商品分类数量
     */
    public void getGoodsTypeCountDataListDataSaleOut() {
    	isLoadingSaleOut = true;
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getShopGoodsTypeCount");
        arrayMD5.add("cmd=getShopGoodsTypeCount");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("status", "error");
        arrayMD5.add("status=error");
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
                isLoadingSaleOut = false;
                final DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
                if (goodsTypeCountResponse != null
                        && DPBaseResponse.differentResponse(goodsTypeCountResponse, DPGoodsList.this)) {
                    try {
                        DPCommonMethod.writeFile("goodstypecountcachesaleout", t, DPGoodsList.this);
                    } catch (IOException e) {
                        DPLog.d("DPGoodsTypeCount", e.toString());
                    }
                    if (typeDataListSaleOut == null) {
                        typeDataListSaleOut = new ArrayList<DPGoodsTypeCountModel>();
                        typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                    } else {
                        typeDataListSaleOut.clear();
                        typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                        }
                 
                    // Here the All row is summed over the list itself rather than a copy; the
                    // total is the same because the loop only reads.
                    final ArrayList<DPGoodsTypeCountModel> typeDataListCopy = typeDataListSaleOut;
                    if (typeDataListCopy != null && typeDataListCopy.size() >= 0) {
                        int count = 0;
                        for (int i = 0; i < typeDataListCopy.size(); i++) {
                            count += typeDataListCopy.get(i).getGoodsNum();
                        }
                         DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
                        typeModel.setGoodsCount(count + "");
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
     * To get commodity classification all data source data. 获取商品分类全部数据
     */
    private void readAllGoodsTypeCacheSourceData() {
        try {
            goodsAllTypeJson = DPCommonMethod.readFile("goodsparentselectcache", DPGoodsList.this);
        } catch (IOException e) {
            DPLog.d("DPGoodsTypeCount", e.toString());
            getGoodsAllTypeDataSourceData();
            return;
        }
        if (goodsAllTypeJson == null || goodsAllTypeJson.length() < 5) {
            getGoodsAllTypeDataSourceData();
        } else {
        	final DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(goodsAllTypeJson);
            if (goodType != null
                    && DPBaseResponse.differentResponse(goodType, this)) {
                if (parentTypeDataList == null) {
                	parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
                    parentTypeDataList.addAll(goodType.getGoodsTypesList());
                } else {
                	parentTypeDataList.clear();
                	parentTypeDataList.addAll(goodType.getGoodsTypesList());
                }
            }
        }
    }

    /**
     * To get commodity classification all data source data
     */
    protected void getGoodsAllTypeDataSourceData() {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams DPAjaxParams = new AjaxParams();
        DPAjaxParams.put("cmd", "getGoodTypes");
        arrayMD5.add("cmd=getGoodTypes");
        DPAjaxParams.put("token", token);
        arrayMD5.add("token=" + token);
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
                Log.d("=" + TAG, t);
                /** 商品分类的缓存 */
                final DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(t);
                if (goodType != null && DPBaseResponse.differentResponse(goodType, DPGoodsList.this)) {
                    try {
                        DPCommonMethod.writeFile("goodsparentselectcache", t, DPGoodsList.this);
                    } catch (IOException e) {
                        DPLog.d("DPFloatLayerForSelectGoodsCategoryActivity", e.toString());
                    }
                    if (parentTypeDataList == null) {
                        parentTypeDataList = new ArrayList<DPGoodsCategoryModel>();
                        parentTypeDataList.addAll(goodType.getGoodsTypesList());
                    } else {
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
     * To get put way commodity classification all data source data. 获取在售商品分类数据
     */
    private void readPutWayChildTypeCacheSourceData() {
        try {
            goodsTypeCacheJson = DPCommonMethod.readFile("goodstypecountcache", DPGoodsList.this);
        } catch (IOException e) {
            DPLog.d("DPGoodsTypeCount", e.toString());
            getGoodsTypeCountDataListData();
            
            return;
        }
        if (goodsTypeCacheJson == null || goodsTypeCacheJson.length() < 10) {
            getGoodsTypeCountDataListData();
        } else {
            final DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(goodsTypeCacheJson);
            if (goodsTypeCountResponse != null
                    && DPBaseResponse.differentResponse(goodsTypeCountResponse, DPGoodsList.this)) {
                if (typeDataList == null) {
                	typeDataList = new ArrayList<DPGoodsTypeCountModel>();
                	typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                } else {
                		typeDataList.clear();
                    	typeDataList.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                        }
                @SuppressWarnings("unchecked")
                final ArrayList<DPGoodsTypeCountModel> typeDataListCopy = (ArrayList<DPGoodsTypeCountModel>)typeDataList.clone();
                int count = 0;
                for (int i = 0; i < typeDataListCopy.size(); i++) {
                    count += typeDataListCopy.get(i).getGoodsNum();
                }
                final DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
                typeModel.setGoodsCount(count+"");
                typeModel.setGoodsTypeId("");
                typeModel.setGoodsNum(count);
                typeModel.setGoodsTypeName("全部商品");
                typeModel.setSelected(true);
                typeDataList.add(0, typeModel);
                mGoodsListTitle.setText("全部商品("+typeDataList.get(0).getGoodsCount()+")");
                    } 
            // Runs whenever the cache had content, even if the parsed response was rejected, so
            // the previous rows are reduced again.
            constructPutWayTypeDataForShow();
            showGoodsFragmentTitle();
            }
    }

    /**
     * To get under shelf commodity classification all data source data. 获取下架商品分类数据
     */
    private void readSaleOutChildTypeCacheSourceData() {
        try {
                goodsTypeSaleOutCacheJson = DPCommonMethod.readFile("goodstypecountcachesaleout", DPGoodsList.this);
            } catch (IOException e) {
                DPLog.d("DPGoodsTypeCount", e.toString());
                getGoodsTypeCountDataListDataSaleOut();
                
                return;
            }
            if (goodsTypeSaleOutCacheJson == null || goodsTypeSaleOutCacheJson.length() < 10) {
                getGoodsTypeCountDataListDataSaleOut();
            } else {
                final DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(goodsTypeSaleOutCacheJson);
                if (goodsTypeCountResponse != null
                        && DPBaseResponse.differentResponse(goodsTypeCountResponse, DPGoodsList.this)) {
                    if (typeDataListSaleOut == null) {
                        typeDataListSaleOut = new ArrayList<DPGoodsTypeCountModel>();
                        typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                    } else {
                        typeDataListSaleOut.clear();
                        typeDataListSaleOut.addAll(goodsTypeCountResponse.getGoodsTypeCountLists());
                        }
                    @SuppressWarnings("unchecked")
                    final ArrayList<DPGoodsTypeCountModel> typeDataListCopy = (ArrayList<DPGoodsTypeCountModel>)typeDataListSaleOut.clone();
                    int count = 0;
                    for (int i = 0; i < typeDataListCopy.size(); i++) {
                        count += typeDataListCopy.get(i).getGoodsNum();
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
    }

    /** 
     * Read the goods list cache data and display it
     */
    private void readPutwayGoodsCacheDataAndShow() {
        try {
            cacheJson = DPCommonMethod.readFile("goodsfragment", DPGoodsList.this);
        } catch (IOException e) {
            DPLog.d("DPGoodsFragment", e.toString());
            
            return;
        }
        if (cacheJson != null && cacheJson.length() >= 10) {
            final DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(cacheJson);
            if (goodsListResponse != null
                    && DPBaseResponse.differentResponse(goodsListResponse, DPGoodsList.this)) {
                if (mGoodsDataForCacheList == null) {
                    mGoodsDataForCacheList = new ArrayList<DPGoodsModel>();
                    mGoodsDataForCacheList.addAll(goodsListResponse.getGoodsList());
                } else {
                    mGoodsDataForCacheList.addAll(goodsListResponse.getGoodsList());
                }
                if (mGoodsDataForCacheList != null && mGoodsDataForCacheList.size() >= 0){
                	goodsListViewAdapter.setDataList(mGoodsDataForCacheList);
                }
            }
        }
    }
    /** 
     * Read the goods list cache data(off shelf commodity) and display it 
     */
    private void readSaleOutGoodsCacheDataAndShow() {
        try {
            cacheJsonForSaleOut = DPCommonMethod.readFile("goodsfragmentsaleout", DPGoodsList.this);
        } catch (IOException e) {
            DPLog.d("DPGoodsFragment", e.toString());
            
            return;
        }
        if (cacheJsonForSaleOut != null && cacheJsonForSaleOut.length() >= 10) {
            final DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(cacheJsonForSaleOut);
            if (goodsListResponse != null
                    && DPBaseResponse.differentResponse(goodsListResponse, DPGoodsList.this)) {
                if (mGoodsDataForCacheSaleOutList == null) {
                    mGoodsDataForCacheSaleOutList = new ArrayList<DPGoodsModel>();
                    mGoodsDataForCacheSaleOutList.addAll(goodsListResponse.getGoodsList());
                } else {
                    mGoodsDataForCacheSaleOutList.addAll(goodsListResponse.getGoodsList());
                }
               if (goodsListResponse.getGoodsList() != null && goodsListResponse.getGoodsList().size() >= 0)
                goodsListViewAdapterSaleOut.setDataList(mGoodsDataForCacheSaleOutList);
            }
        }
    }
    
    /**
     * call interface to get commodity list data
     */
    private void getGoodsData() {
    	isLoadingGetGoods  = true;
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getSellGoods");
        arrayMD5.add("cmd=getSellGoods");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("status", "normal");
        arrayMD5.add("status=normal");
        // typeId is sent only for a non-blank id, so the All row's empty id asks for every
        // category.
        if (idString != null && idString.trim().length() != 0) {
            ajaxParams.put("typeId", idString);
            arrayMD5.add("typeId=" + idString);
        }
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("page", currentPageGoods + "");
        arrayMD5.add("page=" + currentPageGoods);
        ajaxParams.put("pagesize", pageSizeGoods + "");
        arrayMD5.add("pagesize=" + pageSizeGoods);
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
                // Failure leaves the rows, the page counter and the footer unchanged, so the next
                // refresh or load-more asks for the same page again.
                isLoadingGetGoods  = false;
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
                isLoadingGetGoods  = false;
                goodsListView.stopRefresh();
                // The pull header shows the time of the last answer that came back.
                goodsListView.setRefreshTime(DPResourceUtil.getDateFormatString(new Date(System.currentTimeMillis())));
                
                goodsListView.resetHeaderHeight();
                final DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
                if (goodsListResponse != null && DPGoodsList.this != null 
                		&& DPBaseResponse.differentResponse(goodsListResponse, DPGoodsList.this)) {
                    try {
                        // Only page 1 is cached, because the cache reader treats the file as the
                        // start of the list.
                        if (currentPageGoods == 1) {
                            DPCommonMethod.writeFile("goodsfragment", t, DPGoodsList.this);
                            }
                    } catch (IOException e) {
                        DPLog.d("DPGoodsFragment", e.toString());
                        }
                    // Page 1 replaces the rows and later pages are appended. For example, with 23
                    // goods and a page size of 10, pages 1, 2 and 3 leave 10, 20 and 23 rows.
                    if (currentPageGoods != 1) {
                        goodsDataList.addAll(goodsListResponse.getGoodsList());
                    } else {
                    	goodsDataList.clear();
                    	goodsDataList.addAll(goodsListResponse.getGoodsList());

                        }
                    // The empty state applies only while idString is null: an empty result then
                    // hides the list and shows the no-goods-on-sale text. With a category id set,
                    // the empty panel is hidden.
                    if (idString == null) {
                        if (goodsDataList != null && goodsDataList.size() > 0) {
                            // The list is made visible only if the on-sale tab is still active,
                            // because the answer can arrive after a tab switch.
                            if ("putwayGoods".equals(currentType)) {
                                goodsListView.setVisibility(View.VISIBLE);
                            }
                            defaultNoGoodsData.setVisibility(View.GONE);
                        } else {
                            goodsListView.setVisibility(View.GONE);
                            defaultNoGoodsData.setVisibility(View.VISIBLE);
                            defaultForGoodsListNullTv.setText("暂无在售商品！");
                            }
                    } else {
                        defaultNoGoodsData.setVisibility(View.GONE);
                    }
                    // goodsListTotalNum is the server total for the current filter, and load-more
                    // stays enabled while fewer rows are held. In the 23-goods example, 20 below
                    // 23 keeps it on; at 23 it turns off and the footer says there are no more
                    // goods.
                    goodsListTotalNum = goodsListResponse.getTotal();
                    if (goodsDataList.size() < goodsListTotalNum) {
                        goodsListView.setPullLoadEnable(true);
                        goodsListView.mFooterView.contentBottom.setVisibility(View.GONE);
                        goodsListView.mFooterView.mContentView.setVisibility(View.VISIBLE);
                    } else {
                        goodsListView.setPullLoadEnable(false);
                        goodsListView.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                        goodsListView.mFooterView.noMoreTv.setText("没有更多商品啦");
                        goodsListView.mFooterView.mContentView.setVisibility(View.GONE);
                    }
                    // showGoodsDataInView also advances currentPageGoods, so the page counter
                    // moves only on accepted responses.
                    if (goodsListResponse.getGoodsList() != null && goodsListResponse.getGoodsList().size() >= 0)
                    	showGoodsDataInView(goodsDataList);
                    // Only an unfiltered load updates putWayCount, the number shown as the All
                    // total; a filtered total belongs to one category only.
                    if (idString == null || idString.trim().length() == 0) {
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
     * To get the list data of commodities (off shelf commodities)
     */
    private void getGoodsDataSaleOut() {
    	isLoadingSaleOut = true;
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getSellGoods");
        arrayMD5.add("cmd=getSellGoods");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("status", "error");
        arrayMD5.add("status=error");
        if (idStringForSaleOut != null && idStringForSaleOut.trim().length() != 0) {
            ajaxParams.put("typeId", idStringForSaleOut);
            arrayMD5.add("typeId=" + idStringForSaleOut);
        }
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("page", currentPageSaleOut + "");
        arrayMD5.add("page=" + currentPageSaleOut);
        ajaxParams.put("pagesize", pageSizeSaleOut + "");
        arrayMD5.add("pagesize=" + pageSizeSaleOut);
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
                final DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
                if (goodsListResponse != null && DPGoodsList.this != null 
                		&& DPBaseResponse
                        .differentResponse(goodsListResponse, DPGoodsList.this)) {
                    try {
                        if (currentPageSaleOut == 1) {
                            DPCommonMethod.writeFile("goodsfragmentsaleout", t, DPGoodsList.this);
                        }
                    } catch (IOException e) {
                        DPLog.d("DPGoodsFragment", e.toString());
                    }
                    if (goodsDataListForSaleOut == null) {
                    	goodsDataListForSaleOut = new ArrayList<DPGoodsModel>();
                    	goodsDataListForSaleOut.addAll(goodsListResponse.getGoodsList());
                    } else {
                    	goodsDataListForSaleOut.addAll(goodsListResponse.getGoodsList());
                    }
                    // Same empty-state rule as the on-sale loader, keyed on idStringForSaleOut and
                    // shown only if the off-shelf tab is active.
                    if (idStringForSaleOut == null) {
                        if (goodsDataListForSaleOut != null && goodsDataListForSaleOut.size() > 0) {
                            if (!"putwayGoods".equals(currentType)) {
                                goodsListViewSaleOut.setVisibility(View.VISIBLE);
                            }
                            defaultNoGoodsData.setVisibility(View.GONE);
                        } else {
                        	goodsListViewSaleOut.setVisibility(View.GONE);
                            defaultNoGoodsData.setVisibility(View.VISIBLE);
                            defaultForGoodsListNullTv.setText("暂无下架商品！");
                        }
                    } else {
                        defaultNoGoodsData.setVisibility(View.GONE);
                    }
                    // Same total check as on-sale: load-more stays on while the off-shelf rows
                    // held are fewer than the server total for the current filter.
                    goodsListTotalNumSaleOut = goodsListResponse.getTotal();
                    if (goodsDataListForSaleOut.size() < goodsListTotalNumSaleOut) {
                    	goodsListViewSaleOut.setPullLoadEnable(true);
                    	goodsListViewSaleOut.mFooterView.mContentView.setVisibility(View.VISIBLE);
                    	goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.GONE);
                    } else {
                    	goodsListViewSaleOut.setPullLoadEnable(false);
                    	goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                    	goodsListViewSaleOut.mFooterView.noMoreTv.setText("没有更多商品啦");
                    	goodsListViewSaleOut.mFooterView.mContentView.setVisibility(View.GONE);
                    }
                    if (goodsListResponse.getGoodsList() != null && goodsListResponse.getGoodsList().size() >= 0) {
                        showGoodsDataInViewSaleOut(goodsDataListForSaleOut);
                    }
                    // Only an unfiltered load updates saleOutCount, the off-shelf All total in the
                    // title and popup.
                    if (idStringForSaleOut == null || idStringForSaleOut.trim().length() == 0) {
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
     * To delete the information source data of commodity
     */
    private void deleteGoodsFromList() {
        showLoadingProgress(this, "正在删除商品……");
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "delSellGood");
        arrayMD5.add("cmd=delSellGood");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        if (goodsModelToManage.getGoodId() != null) {
            ajaxParams.put("goodId", goodsModelToManage.getGoodId());
            arrayMD5.add("goodId=" + goodsModelToManage.getGoodId());
            }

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
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPGoodsList.this, R.string.http_error_service_client);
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

                // The row at goodsModelTomanagePositionInList is removed from the current tab's
                // list; an index out of range is logged and the list stays whole, then the adapter
                // is rebound and the empty state updated.
                if (("putwayGoods").equals(currentType)) {
                    try {
                        if (goodsDataList != null) {
                        	goodsDataList.remove(goodsModelTomanagePositionInList);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        DPLog.w(TAG, e.toString());
                    }
                    goodsListViewAdapter.setDataList(goodsDataList);
                    goodsListViewAdapter.notifyDataSetChanged();
                    if (goodsDataList.size() == 0) {
                    	goodsListView.setVisibility(View.GONE);
                        defaultNoGoodsData.setVisibility(View.VISIBLE);
                        defaultForGoodsListNullTv.setText("暂无在售商品！");
                    } else {
                        defaultNoGoodsData.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        if (goodsDataListForSaleOut != null) {
                        	goodsDataListForSaleOut.remove(goodsModelTomanagePositionInList);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        DPLog.w(TAG, e.toString());
                    }
                    goodsListViewAdapterSaleOut.setDataList(goodsDataListForSaleOut);
                    goodsListViewAdapterSaleOut.notifyDataSetChanged();
                    if (goodsDataListForSaleOut.size() == 0) {
                    	goodsListViewSaleOut.setVisibility(View.GONE);
                        defaultNoGoodsData.setVisibility(View.VISIBLE);
                        defaultForGoodsListNullTv.setText("暂无下架商品！");
                    } else {
                        defaultNoGoodsData.setVisibility(View.GONE);
                    }
                }
               
                // After a delete, three requests recount the current tab: category counts for the
                // popup, counts stored by currentType, and the page-1 total for the title.
                if (("putwayGoods").equals(currentType)) {
                    getGoodsTypeCountDataListData();
                    getLastCurrentSelectedTypeAndNoShow(true);
                    /** 全部商品总数*/
                    getDataListTotleCountShow(true);
                } else {
                    getGoodsTypeCountDataListDataSaleOut();
                    getLastCurrentSelectedTypeAndNoShow(false);
                    /** 全部商品总数*/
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
     * show commodity classification data in UI
     * @param goodsTypeCountModels
     */
    public void showGoodsTypeCountDataInView(ArrayList<DPGoodsTypeCountModel> goodsTypeCountModels) {
    	if (("putwayGoods").equals(currentType)) {
    		if (goodsTypeCountModels != null) {
        		goodsTypeCountListViewAdapter.setDataList(goodsTypeCountModels);
        		goodsTypeCountListViewAdapter.notifyDataSetChanged();
        	}
        		
        	} else {
        		if (goodsTypeCountModels != null) {
        		goodsTypeCountListViewAdapterSaleOut.setDataList(goodsTypeCountModels);
        		goodsTypeCountListViewAdapterSaleOut.notifyDataSetChanged();
                }
        }
    	
    }
    
    
    /**
     * Show commodity data in UI
     * @param goodsModels
     */
    public void showGoodsDataInView(ArrayList<DPGoodsModel> goodsModels) {
        goodsListViewAdapter.setDataList(goodsModels);
        currentPageGoods++;
        if (isNeedSetSelection) {
            isNeedSetSelection = false;
            goodsListView.setSelection(0);
        }
        
        goodsListViewAdapter.notifyDataSetChanged();
    }
    
    /**
     * @param goodsModels
     */
    public void showGoodsDataInViewSaleOut(ArrayList<DPGoodsModel> goodsModels) {
    	goodsListViewAdapterSaleOut.setDataList(goodsModels);
    	currentPageSaleOut++;
    	if (isNeedSetSelectionSaleout) {
    		isNeedSetSelectionSaleout = false;
    		goodsListViewSaleOut.setSelection(0);
    	}
    	
    	goodsListViewAdapterSaleOut.notifyDataSetChanged();
    }
    
    
    /**
     * Server totals from the last page request of each list for the current filter, compared with
     * the row counts to decide whether load-more stays enabled.
     */
    private int goodsListTotalNum = 0;
    private int goodsListTotalNumSaleOut = 0;
    /**
     * Opens the goods preview web page for the tapped row, passing the model, its id and its
     * preview URL. The list view reports positions one higher than the data index, so position 1
     * means row 0. The index is saved so that a delete or shelf change coming back from that
     * screen removes the right row. A failed lookup is logged and tried once more, and a second
     * failure is only logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Intent intent = new Intent(this, DPWebViewActivity.class);
        if ("putwayGoods".equals(currentType)) {
            if (goodsDataList != null) {
                try {
                	goodsModelToManage = goodsDataList.get(position - 1);
                	/** GoodsModel具体位置 */
                	goodsModelTomanagePositionInList = position - 1;
                	intent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
                	intent.putExtra("goodsId", goodsModelToManage.getGoodId());
                	intent.putExtra("whereFrom", "previewGoods");
                	intent.putExtra("goodsModelToManage", goodsModelToManage);
            		intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
	                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
                    
                } catch (Exception e) {
                    DPLog.d("GoodsFragmentItemClick", e.toString());
                        try {
                        	goodsModelToManage = goodsDataList.get(position - 1);
                        	/** GoodsModel具体位置 */
                        	goodsModelTomanagePositionInList = position - 1;
                        	intent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
                        	intent.putExtra("goodsId", goodsModelToManage.getGoodId());
                        	intent.putExtra("whereFrom", "previewGoods");
                        	intent.putExtra("goodsModelToManage", goodsModelToManage);
                    		intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
                	        startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
                            
                        } catch (Exception e1) {
                            DPLog.d("onItemClick", e1.toString());
                        }
                    }
                }
        } else {
            try {
            	goodsModelToManage = goodsDataListForSaleOut.get(position - 1);
            	/** GoodsModel具体位置 */
            	goodsModelTomanagePositionInList = position - 1;
            	intent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
            	intent.putExtra("goodsId", goodsModelToManage.getGoodId());
            	intent.putExtra("whereFrom", "previewGoods");
            	intent.putExtra("goodsModelToManage", goodsModelToManage);
        		intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
    	        startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
            } catch (Exception e) {
                DPLog.d("GoodsFragmentItemClick", e.toString());
                try {
                        	goodsModelToManage = goodsDataListForSaleOut.get(position - 1);
                        	/** GoodsModel具体位置 */
                        	goodsModelTomanagePositionInList = position - 1;
                        	intent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
                        	intent.putExtra("goodsId", goodsModelToManage.getGoodId());
                        	intent.putExtra("whereFrom", "previewGoods");
                        	intent.putExtra("goodsModelToManage", goodsModelToManage);
            		intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
        	        startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
                } catch (Exception e1) {
                    DPLog.d("onItemClick", e1.toString());
                    }
                
            }
                    
        }        
    }
    
    
    
    /**
     * Saves the pressed goods, then shows an action menu. On-sale rows offer take off shelf,
     * delete and cancel from R.array.goodsaleout; off-shelf rows offer put on shelf, delete and
     * cancel from R.array.goodputway. Choices are matched by their Chinese labels, so these
     * strings must stay identical to the array entries. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
        final DPUIUtils uiUtils = DPUIUtils.getInstance();
        if ("putwayGoods".equals(currentType)) {
            try {
            	goodsModelToManage = goodsDataList.get(position - 1);
            	/** GoodsModel具体位置 */
            	goodsModelTomanagePositionInList = position - 1;
            } catch (Exception e) {
                DPLog.d("GoodsFragmentItemClick", e.toString());
                // If the first lookup throws, the index is checked against the range and read
                // again; when it is out of range the previous goodsModelToManage stays, and the
                // menu still opens for it.
                if (goodsDataList != null && goodsDataList.size() > 0
                        && position - 1 >= 0 && (position - 1) < goodsDataList.size()) {
                	goodsModelToManage = goodsDataList.get(position - 1);
                	/** GoodsModel 具体位置 */
                    goodsModelTomanagePositionInList = position - 1;
                }
            }
            uiUtils.showSelectItemDialog(this, getResources().getStringArray(R.array.goodsaleout), 0, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The menu is closed before the action starts, so the shelf change or the
                    // delete confirmation is not stacked on top of it.
                    if (((String)parent.getAdapter().getItem(position)).equals("下架")) {
                        uiUtils.cancelDiaolog();
                        putawayOrSaleOutGoods(false);
                    } else if (((String)parent.getAdapter().getItem(position)).equals("删除")) {
                        uiUtils.cancelDiaolog();
                        deleteGoodsFromOkDiaolog();
                    } else if (((String)parent.getAdapter().getItem(position)).equals("取消")) {
                        uiUtils.cancelDiaolog();
                    }
                }
            }, isGoodsFragment);
        } else {
            try {
            	goodsModelToManage = goodsDataListForSaleOut.get(position - 1);
                /** GoodsModel具体位置 */
            	goodsModelTomanagePositionInList = position - 1;
            } catch (Exception e) {
                DPLog.d("GoodsFragmentItemClick", e.toString());
                if (goodsDataListForSaleOut != null
                        && goodsDataListForSaleOut.size() > 0
                        && position - 1 >= 0 && (position - 1) < goodsDataListForSaleOut.size()) {
                	goodsModelToManage = goodsDataListForSaleOut.get(position - 1);
                    /** GoodsModel 具体位置 */
                	goodsModelTomanagePositionInList = position - 1;
                }
            }
            uiUtils.showSelectItemDialog(this, getResources().getStringArray(R.array.goodputway), 0, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (((String)parent.getAdapter().getItem(position)).equals("上架")) {
                        uiUtils.cancelDiaolog();
                        putawayOrSaleOutGoods(true);
                    } else if (((String)parent.getAdapter().getItem(position)).equals("删除")) {
                        uiUtils.cancelDiaolog();
                        deleteGoodsFromOkDiaolog();
                    } else if (((String)parent.getAdapter().getItem(position)).equals("取消")) {
                        uiUtils.cancelDiaolog();
                        
                    }

                }
            }, isGoodsFragment);
        }
        return true;
    }
    
    /**
     * Asks for confirmation with a warning that deleted goods cannot be restored; only the
     * positive button, labelled confirm, calls deleteGoodsFromList.
     */
    private void deleteGoodsFromOkDiaolog() {
        final DPUIUtils uiUtils = DPUIUtils.getInstance();
        uiUtils.showConfirmDialog(DPGoodsList.this, "商品删除后将不能恢复!", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        uiUtils.cancelDiaolog();
                break;
                    case DialogInterface.BUTTON_POSITIVE:
                        uiUtils.cancelDiaolog();
                        deleteGoodsFromList();
                break;
                default:
                break;
            }
            }
        }, "取消", "确定");
        
    }
    
    /**
     * Only RESULT_OK is handled; any other result code from a child screen changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Replaces the row that has the returned model's goods id with that model. On the
            // off-shelf tab the search runs over the cached off-shelf list, and that list is what
            // gets bound to the adapter.
            case DPConstants.START_ACTIVITY.GOODS_EDIT_INFO:
                if(null != data){
                    if(null != data.getExtras()){
                        DPGoodsModel m = data.getExtras().getParcelable("model");
                        if(null != m){
                            if ("putwayGoods".equals(currentType)) {
                                for(int i = 0; i < goodsDataList.size(); i ++){
                                    DPGoodsModel model = goodsDataList.get(i);
                                    if(null != model){
                                        if(TextUtils.equals(m.getGoodId(),model.getGoodId())){
                                            goodsDataList.remove(i);
                                            goodsDataList.add(i, m);
                                            goodsListViewAdapter.setDataList(goodsDataList);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                for(int i = 0; i < mGoodsDataForCacheSaleOutList.size(); i ++){
                                    DPGoodsModel model = mGoodsDataForCacheSaleOutList.get(i);
                                    if(null != model){
                                        if(TextUtils.equals(m.getGoodId(),model.getGoodId())){
                                            mGoodsDataForCacheSaleOutList.remove(i);
                                            mGoodsDataForCacheSaleOutList.add(i, m);
                                            goodsListViewAdapterSaleOut.setDataList(mGoodsDataForCacheSaleOutList);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // The manage screen returns the goods model and an operate string. Edit, preview, QR
            // code and the two shelf changes are handled first, and any other value is treated as
            // a share target.
            case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT:
	            /** 具体商品操作*/
	            goodsModelToManage = (DPGoodsModel) data.getParcelableExtra("goodsModelToManage");
	            if ("editGoods".equals(data.getStringExtra("operate"))) {
	            	/** 编辑商品*/
	                Intent intent = new Intent(this, DPEditGoodsActivity.class);
	                intent.putExtra("goodsId", goodsModelToManage.getGoodId());
	                intent.putExtra("goodsModel", goodsModelToManage);
	                intent.putExtra("whereFrom", "editGoods");
	                // The edit result comes back under FROME_GOODSLIST_TO_EDIT_GOODS, where the
	                // row is patched in place.
	                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
	            } else if ("previewGoods".equals(data.getStringExtra("operate"))) {
	            	/** 预览商品*/
	                startGotoHtmlPage();
	            } else if ("goodsQrCode".equals(data.getStringExtra("operate"))) {
	            	/** 二维码*/
	            	Intent intent = new Intent(this, DPGoodsTwoDimentionCodeActivity.class);
	                intent.putExtra("qrCode", goodsModelToManage.getQrCodeURL());
	                intent.putExtra("whereFrom", "selfStock");
	                // The QR code screen is started without a result, so nothing comes back here
	                // from it.
	                startActivity(intent);
	            } else if ("putawayGoods".equals(data.getStringExtra("operate"))) {
	            	/** 上架商品*/
	            	showLoadingProgress(DPGoodsList.this, "正在上架商品……");
	                putawayOrSaleOutGoods(true);
	            } else if ("saleOutGoods".equals(data.getStringExtra("operate"))) {
	            	/** 下架商品*/
	            	showLoadingProgress(DPGoodsList.this, "正在下架商品……");
	                putawayOrSaleOutGoods(false);
	            } else {
	            	// Goods whose status is the off-shelf label cannot be shared: a toast is shown
	            	// and the case ends before any share target is tried.
	            	if ("已下架".equals(goodsModelToManage.getStatus())) {
	            		DPUIUtils.getInstance().showToast(this, "下架商品无法分享");
	            		break;
	                }
	            	// Every share call builds its link from the goods share URL plus the goods id
	            	// and uses the first image URL, so the model needs at least one image.
	            	if ("wechatFriends".equals(data.getStringExtra("operate"))) {
                        /** 微信好友*/
                        DPShareUtils.getInstance(this)
                        .shareToWechatFriendsOrWeChatForum(
                                DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
                                        + goodsModelToManage.getGoodId(),
                                "爆版必看", goodsModelToManage.getGoodName(),
                                goodsModelToManage.getImagesUrls().get(0).getImgUrl(), false);
	            	} else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
                        /** 微信朋友圈*/
                        DPShareUtils.getInstance(this)
                                .shareToWechatFriendsOrWeChatForum(
                                        DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
                                                + goodsModelToManage.getGoodId(),
                                        "爆版必看-" + goodsModelToManage.getGoodName(),
                                        " ",goodsModelToManage.getImagesUrls().get(0).getImgUrl(), true);
	            	} else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
	            		 /** 新浪微博 */
                        DPShareUtils.getInstance(this).shareToWeibo(
                                DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
                                        + goodsModelToManage.getGoodId(),
                                "爆版必看-" + goodsModelToManage.getGoodName(),
                                " ", goodsModelToManage.getImagesUrls().get(0).getImgUrl());
	            	} else if ("qqFriends".equals(data.getStringExtra("operate"))) {
                        /** QQ好友 */
                        DPShareUtils.getInstance(this).shareToQQFriends(
                                DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
                                        + goodsModelToManage.getGoodId(),
                                "爆版必看",goodsModelToManage.getGoodName(),
                                goodsModelToManage.getImagesUrls().get(0).getImgUrl(),
                                "微批");
	            	} else if ("qqZone".equals(data.getStringExtra("operate"))) {
                        /** QQ空间 */
                        DPShareUtils.getInstance(this).shareToQQZone(
                                DPHttpUtils.SHAREGOODS_FOR_SELF_STOCK
                                        + goodsModelToManage.getGoodId(),
                                "爆版必看",goodsModelToManage.getGoodName(),
                                goodsModelToManage.getImagesUrls().get(0).getImgUrl(),
                                "微批");
	            	}
	            }
                break;

            // After an edit that asks for a refresh, the row is patched in place instead of
            // reloaded, and the current tab's category counts are fetched again because the
            // category may have changed.
            case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS:
            	if ((data != null && data.getExtras()!= null  &&  
            			data.getExtras().getBoolean("isNeedRefresh", false))) {
            		/** 检查是否含有未同步HD商品*/
                	checkIsExistNoSyncHdGoods();
                	goodsId = data.getStringExtra("goodsId");
                	goodsDesc = data.getStringExtra("goodDesc");
                	goodsPrice = data.getStringExtra("goodsPrice");
                	goodsPriceType = data.getStringExtra("goodsPriceType");
                	// If the edit screen leaves isGoodsTypeChange out, it counts as true, which
                	// keeps the edited row in a filtered list.
                	isGoodsTypeChange = data.getBooleanExtra("isGoodsTypeChange", true);
                	goodsImagePicUrl = data.getStringExtra("goodsImagePicUrl");
                	updataGoodsData();
                	if (("putwayGoods").equals(currentType)) {
                		getGoodsTypeCountDataListData();
                	} else {
                		getGoodsTypeCountDataListDataSaleOut();
                	}
                	
            	}
                break;
            case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS :
            	// New goods: both loading flags are cleared so nothing blocks the reload, then the
            	// on-sale tab is selected, which already refreshes. The refreshGoodsList call that
            	// follows only repeats the HD check, because the first call has raised
            	// isLoadingGetGoods. Since currentType is now putwayGoods, the on-sale branch
            	// below always runs.
            	if (data != null && data.getExtras()!= null && data.getBooleanExtra("isNeedRefresh", false)) {
                    isLoadingGetGoods = false;
                    isLoadingSaleOut = false;
                    selectLeft();
                    refreshGoodsList();
                    if (("putwayGoods").equals(currentType)) {
            			getGoodsTypeCountDataListData();
            			/** 全部商品总数*/
                        getDataListTotleCountShow(true);
                    } else {
                    	getGoodsTypeCountDataListDataSaleOut();
                    	 /** 全部商品总数*/
                        getDataListTotleCountShow(false);
                    }
                    
            	}
            	break;
            // Returning from search with isNeedRefresh reloads the current tab if its flag allows
            // it, and then recounts categories and the total.
            case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_SEARCH_GOODS :
            	if (data != null && data.getExtras()!= null && data.getExtras().getBoolean("isNeedRefresh", false)) {
            		checkIsExistNoSyncHdGoods();
                if (("putwayGoods").equals(currentType)) {
		    		if (!isLoading) {
	        			refreshGoodsList();
	        		}
	        	} else {
	        		if (!isLoadingSaleOut) {
	        			refreshGoodsList();
	        		}
	        	}
	        		if (("putwayGoods").equals(currentType)) {
        			getGoodsTypeCountDataListData();
        			/** 全部商品总数*/
                    getDataListTotleCountShow(true);
                } else {
                	getGoodsTypeCountDataListDataSaleOut();
                	 /** 全部商品总数*/
                    getDataListTotleCountShow(false);
	        	}
            	
            	}
            	break;
            // Shares the shop's goods page using the cached workbench data; a selected on-sale
            // category adds &typeId= so the link opens on that category. For example, shop 7 with
            // category 11 gives GOODS_TYPE_SHARE followed by 7&typeId=11. Each target passes its
            // own arrangement of title and text.
            case DPConstants.GOODS_MODEL.FROM_GOODSTYPE_TO_GOODSFRAGMENT_SHARE:
            	/** 微信好友*/
                if ("wechatFriends".equals(data.getStringExtra("operate"))) {
                    if (idString == null) {
                        DPShareUtils.getInstance(this)
                                .shareToWechatFriendsOrWeChatForum(
                                        DPHttpUtils.GOODS_TYPE_SHARE
                                                + workBenchModelGoods.getShopId(),
                                        "爆版来袭！快来看！",
                                        "亲！“" + workBenchModelGoods.getShopName()
                                                + "”分享给你的爆版商品，好货不等人啊！", workBenchModelGoods.getShopIcon(),
                                        false);

                    } else {
                        DPShareUtils.getInstance(this)
                                .shareToWechatFriendsOrWeChatForum(
                                        DPHttpUtils.GOODS_TYPE_SHARE
                                                + workBenchModelGoods.getShopId()
                                                + "&typeId="
                                                + idString,
                                        "爆版来袭！快来看！", "亲！“" + workBenchModelGoods.getShopName()
                                                + "”分享给你的爆版商品，好货不等人啊！", workBenchModelGoods.getShopIcon(),
                                        false);
                    }
                } else if ("wechatFriendsForum".equals(data
                        .getStringExtra("operate"))) {
                	/** 微信朋友圈*/
                    if (idString == null) {
                        DPShareUtils.getInstance(this)
                                .shareToWechatFriendsOrWeChatForum(
                                        DPHttpUtils.GOODS_TYPE_SHARE
                                                + workBenchModelGoods.getShopId(),
                                        "爆版来袭！快来看！亲！" + "“"
                                                + workBenchModelGoods.getShopName() + "”分享给你的爆版商品，好货不等人啊！",
                                " ", workBenchModelGoods.getShopIcon(), true);

                    } else {
                        DPShareUtils.getInstance(this)
                                .shareToWechatFriendsOrWeChatForum(
                                        DPHttpUtils.GOODS_TYPE_SHARE
                                                + workBenchModelGoods.getShopId()
                                                + "&typeId=" + idString,
                                        "爆版来袭！快来看！亲！" + "“"
                                                + workBenchModelGoods.getShopName()
                                                + "”分享给你的爆版商品，好货不等人啊！", " ", workBenchModelGoods.getShopIcon(),
                                        true);
                    }
                } else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
                	/** 新浪微博 */
                    if (idString == null) {
                        DPShareUtils.getInstance(this).shareToWeibo(
                                DPHttpUtils.GOODS_TYPE_SHARE
                                        + workBenchModelGoods.getShopId(),
                                "爆版来袭！快来看！" + "亲！“"
                                        + workBenchModelGoods.getShopName() + "”分享给你的爆版商品，好货不等人啊！",
                                " ",workBenchModelGoods.getShopIcon());

                    } else {
                        DPShareUtils.getInstance(this).shareToWeibo(
                                DPHttpUtils.GOODS_TYPE_SHARE
                                        + workBenchModelGoods.getShopId()
                                        + "&typeId=" + idString, "爆版来袭！快来看！"
                                        + "亲！“" + workBenchModelGoods.getShopName()
                                        + "”分享给你的爆版商品，好货不等人啊！", " ", workBenchModelGoods.getShopIcon());
                    }
                } else if ("qqFriends".equals(data.getStringExtra("operate"))) {
                    if (idString == null) {
                    	/** QQ好友 */
                        DPShareUtils.getInstance(this).shareToQQFriends(
                                DPHttpUtils.GOODS_TYPE_SHARE
                                        + workBenchModelGoods.getShopId(),
                                "爆版来袭！快来看！", "亲！“" + workBenchModelGoods.getShopName()
                                        + "”分享给你的爆版商品，好货不等人啊！", workBenchModelGoods.getShopIcon(), "微批");
                    } else {
                    	/**  QQ好友 */
                        DPShareUtils.getInstance(this).shareToQQFriends(
                                DPHttpUtils.GOODS_TYPE_SHARE
                                        + workBenchModelGoods.getShopId()
                                        + "&typeId=" + idString, "爆版来袭！快来看！",
                                "亲！“" + workBenchModelGoods.getShopName()
                                        + "”分享给你的爆版商品，好货不等人啊！", workBenchModelGoods.getShopIcon(), "微批");
                    }
                } else if ("qqZone".equals(data
                        .getStringExtra("operate"))) {
                	/** QQ空间 */
                    if (idString == null) {
                        DPShareUtils.getInstance(this).shareToQQZone(
                                DPHttpUtils.GOODS_TYPE_SHARE
                                        + workBenchModelGoods.getShopId(),
                                "爆版来袭！快来看！", "亲！“" + workBenchModelGoods.getShopName()
                                        + "”分享给你的爆版商品，好货不等人啊！", workBenchModelGoods.getShopIcon(), "微批");
                    } else {
                        DPShareUtils.getInstance(this).shareToQQZone(
                                DPHttpUtils.GOODS_TYPE_SHARE
                                        + workBenchModelGoods.getShopId()
                                        + "&typeId=" + idString, "爆版来袭！快来看！",
                                "亲！“" + workBenchModelGoods.getShopName()
                                        + "”分享给你的爆版商品，好货不等人啊！", workBenchModelGoods.getShopIcon(), "微批");
                    }
                }
            	break;
            // Back from the HD goods screen, the on-sale list is shown and the off-shelf list
            // hidden without changing currentType; then the current tab is reloaded and recounted.
            case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_HD_GOODS :
            	goodsListView.setVisibility(View.VISIBLE);
            	goodsListViewSaleOut.setVisibility(View.GONE);
            	refreshGoodsList();
            	if (("putwayGoods").equals(currentType)) {
        			getGoodsTypeCountDataListData();
        			/** 全部商品总数*/
                    getDataListTotleCountShow(true);
                } else {
                	getGoodsTypeCountDataListDataSaleOut();
                	 /** 全部商品总数*/
                    getDataListTotleCountShow(false);
                }
                break;
            default:
                break;
            }
        }
        
    }
    
    /**
     * Copies the edited fields onto the matching row in the current tab's list: description, price
     * type, the price parsed with Double.valueOf, and an image list rebuilt with only
     * goodsImagePicUrl. While a category filter is active and isGoodsTypeChange is false, the row
     * is taken out of the filtered list instead of being kept.
     */
    private void updataGoodsData() {
    	if (("putwayGoods").equals(currentType)) {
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
	                    if (idString != null && idString.trim().length() != 0 && !isGoodsTypeChange) {
	                    	goodsDataList.remove(i);
	                    }
	                    goodsListViewAdapter.setDataList(goodsDataList);
	                    
	                }
	            }
	        }
    	} else {
    		if (goodsDataListForSaleOut != null) {
	            for (int i = 0; i < goodsDataListForSaleOut.size(); i++) {
	                if (goodsId.equals(goodsDataListForSaleOut.get(i)
	                        .getGoodId())) {
	                	goodsDataListForSaleOut.get(i).setGoodDesc(goodsDesc);
	                	goodsDataListForSaleOut.get(i).setGoodsPriceType(goodsPriceType);
	                	goodsDataListForSaleOut.get(i).setPrice(Double.valueOf(goodsPrice));
	                	ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
	                    DPGoodsImageURLModel imageModel = new DPGoodsImageURLModel();
	                    imageModel.setImgUrl(goodsImagePicUrl);
	                    images.add(imageModel);
	                    goodsDataListForSaleOut.get(i).setImagesUrls(images);
	                	if (idStringForSaleOut != null && idStringForSaleOut.trim().length() != 0 && !isGoodsTypeChange) {
	                		goodsDataListForSaleOut.remove(i);
	                	}
	                	goodsListViewAdapterSaleOut.setDataList(goodsDataListForSaleOut);
	                }
	            }
	        }
    	}
    }
    
    /**
     * get the data to list, remember last select type, current select type
     */
    private void getLastCurrentSelectedTypeAndNoShow(boolean isPutWay) {
    	ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getShopGoodsTypeCount");
        arrayMD5.add("cmd=getShopGoodsTypeCount");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        if (isPutWay) {
        	  ajaxParams.put("status", "normal");
          arrayMD5.add("status=normal");
       }
        
        if (!isPutWay) {
        	ajaxParams.put("status", "error");
            arrayMD5.add("status=error");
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
                Log.d(TAG, t + "");
                // Clears isLoading like getGoodsTypeCountDataListData does, so onRefresh is
                // unblocked by this callback too.
                isLoading = false;
                final DPGoodsTypeCountResponse goodsTypeCountResponse = new DPGoodsTypeCountResponse(t);
                if (goodsTypeCountResponse != null
                        && DPBaseResponse.differentResponse(goodsTypeCountResponse, DPGoodsList.this)) {
                	 DPGoodsTypeCountModel typeModel = new DPGoodsTypeCountModel();
                	if (("putwayGoods").equals(currentType)) {
	                    try {
	                        DPCommonMethod.writeFile("goodstypecountcache", t, DPGoodsList.this);
	                    } catch (IOException e) {
	                        DPLog.d("DPGoodsTypeCount", e.toString());
	                    }
	                    typeDataList = goodsTypeCountResponse.getGoodsTypeCountLists();
	                    
	                    final ArrayList<DPGoodsTypeCountModel> typeDataListCopy = typeDataList;
	                    if (typeDataListCopy != null && typeDataListCopy.size() >= 0) {
	                        int count = 0;
	                        for (int i = 0; i < typeDataListCopy.size(); i++) {
	                            count += typeDataListCopy.get(i).getGoodsNum();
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
                	if (("saleoutGoods").equals(currentType)) {
	                       try {
	                        DPCommonMethod.writeFile("goodstypecountcachesaleout", t, DPGoodsList.this);
	                    } catch (IOException e) {
	                        DPLog.d("DPGoodsTypeCount", e.toString());
	                    	}
	                        typeDataListSaleOut = goodsTypeCountResponse.getGoodsTypeCountLists();
	                    
	                        final ArrayList<DPGoodsTypeCountModel> typeDataListCopy = typeDataListSaleOut;
	                        if (typeDataListCopy != null && typeDataListCopy.size() >= 0) {
	                        int count = 0;
	                        for (int i = 0; i < typeDataListCopy.size(); i++) {
	                            count += typeDataListCopy.get(i).getGoodsNum();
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
                Log.d(TAG, t + "");
                goodsListView.stopRefresh();
                goodsListView.resetHeaderHeight();
                isLoading = false;
                
            }
        });
    	
    }
    /**
     * Requests page 1 of the tab given by isPutWay only to read its total, stores it in
     * putWayCount or saleOutCount according to currentType, and refreshes the title; the rows are
     * not touched. For example, a total of 42 on the on-sale tab with no category selected gives
     * the title All goods(42).
     */
    public void getDataListTotleCountShow(boolean isPutWay) {
    	ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getSellGoods");
        arrayMD5.add("cmd=getSellGoods");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        if (isPutWay) {
        	  ajaxParams.put("status", "normal");
        	  arrayMD5.add("status=normal");
      	}
      	if (!isPutWay) {
      		ajaxParams.put("status", "error");
      		arrayMD5.add("status=error");
      	}
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("page", "1" + "");
        arrayMD5.add("page=1");
        ajaxParams.put("pagesize", pageSizeGoods + "");
        arrayMD5.add("pagesize=" + pageSizeGoods);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
        	
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d(TAG, t + "json数据");
                final DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(t);
                if (goodsListResponse != null && DPGoodsList.this != null 
                		&& DPBaseResponse
                        .differentResponse(goodsListResponse, DPGoodsList.this)) {
                	if (("putwayGoods").equals(currentType)) {
                		putWayCount = goodsListResponse.getTotal();
                	}
                	if (("saleoutGoods").equals(currentType)) {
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
     * check whether there are HD goods not yet synced
     */
    private void checkIsExistNoSyncHdGoods() {
    	ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getHDGoodsCount");
        arrayMD5.add("cmd=getHDGoodsCount");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPHDGoodsCountResponse countResponse = new DPHDGoodsCountResponse(t);
                if (countResponse != null) {
                    HDgoodsCount = countResponse.getHDgoodsCount();
                    DPLog.d("===HDgoodsCount=========", "" + String.valueOf(HDgoodsCount));
                    if (HDgoodsCount > 0 && ("putwayGoods").equals(currentType)) {
                    	fragmentGoodsExistHdGoodsLL.setVisibility(View.VISIBLE);
                    } else {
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
     * start check Whether h5 login on page, 用加密后的token请求，成功后打开h5页面
     */
    private void startCheckTokenisLoginInH5() {
            String key = "DES_KEY_PLACEHOLDER";
            DPDES crypt = new DPDES(key);
            String input = "";
            try {
                input = crypt.encrypt(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
            } catch (Exception e1) {
                DPLog.d("goodsfragment", e1.toString());
            }
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            final AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", "delSellGood");
            arrayMD5.add("cmd=delSellGood");
            ajaxParams.put("token", input);

            DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DPUIUtils.getInstance().showToast(DPGoodsList.this, R.string.http_error_service_client);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    if (t != null && t.contains("success")) {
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
     * Goto h5 page to do some operation
     */
    private void startGotoHtmlPage() {
        Intent intent = new Intent(this, DPWebViewActivity.class);
        intent.putExtra("fromActivity", DPGoodsFragment.class.getSimpleName());
    	intent.putExtra("goodsId", goodsModelToManage.getGoodId());
    	intent.putExtra("whereFrom", "previewGoods");
    	intent.putExtra("goodsModel", goodsModelToManage);
    	intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
    	DPLog.d("url", DPHttpUtils.PREVIEWGOODSURL + goodsModelToManage.getGoodId());
        startActivity(intent);
    }
    
    
    /**
     * refresh goods list
     */
    public void refreshGoodsList() {
    	/** 检查是否含有未同步HD商品*/
    	checkIsExistNoSyncHdGoods();
    	if (("putwayGoods").equals(currentType)) {
    		if (!isLoadingGetGoods) {
		    	if (goodsDataList != null) {
		    		goodsDataList.clear();
		    	}
		    	currentPageGoods = 1;
		        getGoodsData();
    		}
    	} else {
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
     * to put way or sale out goods
     * 
     */
    private void putawayOrSaleOutGoods(final boolean isPutawayGoods) {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        final AjaxParams ajaxParams = new AjaxParams();
        if (isPutawayGoods) {
            ajaxParams.put("cmd", "mountGood");
            arrayMD5.add("cmd=mountGood");
        } else {
            ajaxParams.put("cmd", "unmountGood");
            arrayMD5.add("cmd=unmountGood");
            }
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);

        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("goodId", goodsModelToManage.getGoodId());
        arrayMD5.add("goodId=" + goodsModelToManage.getGoodId());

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
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPGoodsList.this, R.string.http_error_service_client);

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
                if (("putwayGoods").equals(currentType)) {
                    try {
                        if (goodsDataList != null) {
                        	goodsDataList.remove(goodsModelTomanagePositionInList);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        DPLog.w(TAG, e.toString());
                          }
                    goodsListViewAdapter.setDataList(goodsDataList);
                    goodsListViewAdapter.notifyDataSetChanged();
                    if (goodsDataList.size() == 0) {
                    	goodsListView.setVisibility(View.GONE);
                        defaultNoGoodsData.setVisibility(View.VISIBLE);
                        defaultForGoodsListNullTv.setText("暂无在售商品！");
                    } else {
                        defaultNoGoodsData.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        if (goodsDataListForSaleOut != null) {
                        	goodsDataListForSaleOut.remove(goodsModelTomanagePositionInList);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        DPLog.w(TAG, e.toString());
                          }
                    goodsListViewAdapterSaleOut.setDataList(goodsDataListForSaleOut);
                    goodsListViewAdapterSaleOut.notifyDataSetChanged();
                    if (goodsDataListForSaleOut.size() == 0) {
                    	goodsListViewSaleOut.setVisibility(View.GONE);
                        defaultNoGoodsData.setVisibility(View.VISIBLE);
                        defaultForGoodsListNullTv.setText("暂无下架商品！");
                    } else {
                        defaultNoGoodsData.setVisibility(View.GONE);
                    }
                }
                
                // The fetched tabs are named by isPutawayGoods, but
                // getLastCurrentSelectedTypeAndNoShow and getDataListTotleCountShow store by
                // currentType. On the tab where the action is offered, both name the same side.
                if (isPutawayGoods) {
                    getGoodsTypeCountDataListData();
                    getLastCurrentSelectedTypeAndNoShow(false);
                    /** 全部商品总数*/
                    getDataListTotleCountShow(false);
                } else {
                    getGoodsTypeCountDataListDataSaleOut();
                    getLastCurrentSelectedTypeAndNoShow(true);
                    /** 全部商品总数*/
                    getDataListTotleCountShow(true);
                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }
    /**
     * Parses the workbench JSON stored under ownerId plus workbench. Returns null when that key
     * holds nothing or an empty string, and showWorkBenchInfo ignores null.
     */
    public DPFragmentWorkBenchModel readCacheFromShare() {
        DPFragmentWorkBenchResponse response = null;
        String t = "";
        DPFragmentWorkBenchModel model = null;
        if(DPSharedPreferences.getInstance(this).getStringDefaultValue(ownerId + "workbench")
                != null && !DPSharedPreferences.getInstance(this).getStringDefaultValue(ownerId + "workbench")
                .equals("")) {
            t = DPSharedPreferences.getInstance(this).getStringDefaultValue(ownerId + "workbench");
            response = new DPFragmentWorkBenchResponse(t);
            if (response != null) {
                model = response.getWorkBenchModel();
            }
        }
        return model;
    }
    
    public void showWorkBenchInfo(DPFragmentWorkBenchModel workBenchModel) {
        if (workBenchModel != null) {
            workBenchModelGoods  = workBenchModel;
        }
    }
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }
    /**
     * Both adapters get setFirst(false) on every resume, after the parent's resume work.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        if (goodsListViewAdapter != null) {
        	goodsListViewAdapter.setFirst(false);
        }
        if (goodsListViewAdapterSaleOut != null) {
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
     * Pull-to-refresh for the visible list. The on-sale tab checks isLoading and the off-shelf tab
     * checks isLoadingSaleOut before calling refreshGoodsList, which checks its own flag again.
     */
    @Override
    public void onRefresh() {
    	if (("putwayGoods").equals(currentType)) {
    		if (!isLoading) {
    			refreshGoodsList();
    		}
    	} else {
    		if (!isLoadingSaleOut) {
    			refreshGoodsList();
    		}
    	}
    }

    /**
     * Requests the next page only when no load is running and fewer rows are held than the server
     * total; otherwise it turns load-more off and shows the no-more-goods footer. The page number
     * is already one ahead, because the last show call advanced it.
     */
    @Override
    public void onLoadMore() {
    	if (("putwayGoods").equals(currentType)) {
    		if (!isLoadingGetGoods &&  goodsDataList != null) {
                if (goodsDataList.size() < goodsListTotalNum) {
                	getGoodsData();
                } else {
                	goodsListView.setPullLoadEnable(false);
                	goodsListView.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                	goodsListView.mFooterView.noMoreTv.setText("没有更多商品啦");
                	goodsListView.mFooterView.mContentView.setVisibility(View.GONE);
                }
    		}
    	} else {
    		if (!isLoadingSaleOut && goodsDataListForSaleOut != null) {
                if (goodsDataListForSaleOut.size() < goodsListTotalNumSaleOut) {
                	getGoodsDataSaleOut();
                } else {
                	goodsListViewSaleOut.setPullLoadEnable(false);
                	goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.VISIBLE);
                	goodsListViewSaleOut.mFooterView.noMoreTv.setText("没有更多商品啦");
                	goodsListViewSaleOut.mFooterView.mContentView.setVisibility(View.GONE);
                }
	    	}
    	}
    }

	/**
	 * Weibo share result: error codes 0, 1 and 2 show the success, cancelled and failed toasts
	 * named by their resources; any other code is ignored.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
        case 0:
            DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_success);
            break;
        case 1:
            DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_canceled);
            break;
        case 2:
            DPUIUtils.getInstance().showToast(this, R.string.weibosdk_demo_toast_share_failed);
            break;
        default:
            break;
        }
		
	}
	/**
	 * currentType is set first because refreshGoodsList, the count request and the title all
	 * branch on it. The on-sale list, its category list and the share and search icons are shown,
	 * and the off-shelf views hidden; the HD banner is left to the HD check that refreshGoodsList
	 * starts.
	 */
	public void selectLeft() {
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
	 * The HD banner and the share and search icons belong to on-sale goods only, so they are
	 * hidden. The off-shelf list starts over from a new empty list before the refresh, because its
	 * loader only appends.
	 */
	public void selectRight() {
		currentType = "saleoutGoods";
		fragmentGoodsExistHdGoodsLL.setVisibility(View.GONE);
		goodsListViewSaleOut.setVisibility(View.VISIBLE);
		goodsListViewSaleOut.mFooterView.contentBottom.setVisibility(View.GONE);
        putWayGoodsTypeShowList.setVisibility(View.GONE);
        goodsListView.setVisibility(View.GONE);
        saleOutGoodsTypeShowList.setVisibility(View.VISIBLE);
        fragmentGoodsShareIconIv.setVisibility(View.GONE);
        fragmentGoodsShareAddSearchView.setVisibility(View.GONE);
        goodsDataListForSaleOut = new ArrayList<DPGoodsModel>();
        refreshGoodsList();
        getGoodsTypeCountDataListDataSaleOut();
        showGoodsFragmentTitle();
        goodsListViewAdapterSaleOut.notifyDataSetChanged();
        goodsTypeCountListViewAdapterSaleOut.notifyDataSetChanged();
	}
	
	
	// construct show type name by id
    private String constructShowTypeNameById() {
        String nameStringTemp;
    	if (("putwayGoods").equals(currentType)) {
    		nameStringTemp = nameString;
    		nameString = null;
	    	for (int i = 0; i < parentTypeDataList.size(); i++) {
	    		if (parentTypeDataList.get(i).isGoodsCategoryIsSelected()) {
	    			nameString = parentTypeDataList.get(i).getGoodsCategoryName() + "-";
	    			for (int j = 0; j < parentTypeDataList.get(i).getChildGoodsCategoryModels().size(); j++) {
	    				if (parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).isChildGoodsCategoryIsSelected()) {
		        			nameString += parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeName();
		        			idString = parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeId();
		        		}
	    			}
	        	}
	    	}
	    	/** 未选中任何分类时沿用原名称 */
			if (nameString != null) {
				nameStringTemp = nameString;
			}
    	} else {
    		nameStringTemp = nameStringForSaleOut;
    		nameStringForSaleOut = null;
        	for (int i = 0; i < parentTypeDataList.size(); i++) {
        		if (parentTypeDataList.get(i).isGoodsCategoryIsSelected()) {
        			nameStringForSaleOut = parentTypeDataList.get(i).getGoodsCategoryName() + "-";
        			for (int j = 0; j < parentTypeDataList.get(i).getChildGoodsCategoryModels().size(); j++) {
        				if (parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).isChildGoodsCategoryIsSelected()) {
    	        			nameStringForSaleOut += parentTypeDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeName();
    	        			}
        			}
            	}
        	}
        	/** 未选中任何分类时沿用原名称 */
        	if (nameStringForSaleOut != null) {
        		nameStringTemp = nameStringForSaleOut;
        	}
    	}
			return nameStringTemp;
	}
    
    /**
     * show goods fragment title 
     */
    private void showGoodsFragmentTitle() {
    	if (("putwayGoods").equals(currentType)) {
    		if (idString != null && idString.trim().length() != 0) {
                mGoodsListTitle.setText(nameString 
                          + "(" + getGoodsTypeCountById(true) + ")");
            } else {
            	mGoodsListTitle.setText("全部商品("+getAllPutWayOrSaleOutGoodsTypeCount(true)+")");
            }
    	} else if (("saleoutGoods").equals(currentType)) {
    		if (idStringForSaleOut != null && idStringForSaleOut.trim().length() != 0) {
                mGoodsListTitle.setText(nameStringForSaleOut
                          + "(" + getGoodsTypeCountById(false) + ")");
            } else {
            	mGoodsListTitle.setText("全部商品("+getAllPutWayOrSaleOutGoodsTypeCount(false)+")");
           }
    	}
    }
    
	/**
	 * HD商品提示框
	 */
	private void hdGoodsDetailDiaolog() {
        final DPUIUtils uiUtils = DPUIUtils.getInstance();
		uiUtils.showUserErrorDialog(this, "近期HD商品将开放购买，敬请期待", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					uiUtils.cancelDiaolog();
				}
			}
		});
		
    }
}
