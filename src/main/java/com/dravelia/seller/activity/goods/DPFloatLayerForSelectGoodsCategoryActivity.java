/*
 * Shows a floating window pinned to the bottom of the screen, with three linked lists for picking
 * a first-, second- and third-level goods category, and preselects the category the product
 * already has, passed in through the intent. Category data comes from a local cache file or,
 * failing that, from a getGoodTypes request whose reply is then cached. Both paths fill
 * goodsCategoryDataList, run constructTypeDataList to set selection flags, then fill the three
 * lists top-down. Click handlers flip the isSelected flags on the one shared model tree and mirror
 * the choice into DPSharedPreferences keys. The confirm button reads the flags back, stores the
 * final ids and label, and returns them as the activity result.
 */
package com.dravelia.seller.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPChildGoodsCategoryListViewAdapter;
import com.dravelia.seller.adapter.DPGoodsCategoryListViewAdapter;
import com.dravelia.seller.adapter.DPThreeGoodsCategoryListViewAdapter;
import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPThreeGoodsCategoryModel;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

/**
 * 商品分类选择器
 * 发布或者编辑商品时使用
 */

public class DPFloatLayerForSelectGoodsCategoryActivity extends Activity implements View.OnClickListener{
	private ImageView closeFloatLayoutIv;
	private TextView okFloatLayoutTv;
	private ListView selectGoodsCategoryOneListView;
	private ListView selectGoodsCategoryTwoListView;
	private ListView selectGoodsCategoryThreeListView;
	private DPGoodsCategoryListViewAdapter goodsCategoryAdapter;
	private DPChildGoodsCategoryListViewAdapter childGoodsCategoryAdapter;
	private DPThreeGoodsCategoryListViewAdapter threeGoodsCategoryAdapter;
	
	/**
	 * Position of the last tapped first-level row; written by the first-level click handler and
	 * not read elsewhere in this class.
	 */
	private int currentPositions;
	
	/**
	 * Root of the category tree: each first-level model owns its second-level list, and each of
	 * those owns its third-level list. The list views display these same list objects, so flag
	 * changes made in click handlers are what saveSelectedData later reads.
	 */
	private ArrayList<DPGoodsCategoryModel> goodsCategoryDataList;
	/**
	 * Points at the child list of the currently shown first-level entry, not at a copy, so setting
	 * flags here changes the model tree.
	 */
	private ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryDataList;   //二级菜单数据
	/**
	 * Points at the third-level list currently shown; replaced on every showThreeCategoryDate
	 * call, including with null.
	 */
	private ArrayList<DPThreeGoodsCategoryModel> threeGoodsCategoryDateList;  //三级菜单数据
	// cache
	private String goodsParentTypeCache;
	
	
	/**
	 * Last second-level id chosen by a tap; the lasting record of the choice is the preferences
	 * key selectedChildGoodsTypeId.
	 */
	private String childGoodTypeId; //被选中的二级菜单栏目id
	/**
	 * Intent extra; together with goodsThreeCategoryId it drives the preselection in
	 * constructTypeDataList, which does nothing when either is null.
	 */
	private String selectedCategoryId; //当前商品已选择的二级分类id；
	private String threeGoodTypeId; //被选中的三级菜单栏目id
	private String goodsThreeCategoryId; //当前的商品已选择的三级分类的id。
	
	private boolean isAddGoods;
	
	private int i = 0;
	
	/**
	 * Shown in place of the third-level list when showThreeCategoryDate receives null.
	 */
	private ImageView threeGoodsCategoryIcon; // 分类类目为空时显示
	
	
	
	/**
	 * Order matters: the intent extras must be read before initAllGoodsType, because
	 * constructTypeDataList uses them, and initUI must run before it, because the show methods use
	 * the list views and adapters it wires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpadd_or_edit_goods_select_goods_category_float_layer);
		selectedCategoryId = getIntent().getStringExtra("selectedCategoryId"); //取得当前商品已选中的二级分类id
		goodsThreeCategoryId = getIntent().getStringExtra("goodsThreeCategoryId"); //取得当前商品已选中的三级分类id。
		setWindowPositionAndSize();
		initUI();
		initAllGoodsType();

	}

	private String getFirstGoodsType() {
		return null;
	}

	/**
	 * Marks the product's current category as selected in goodsCategoryDataList and records the
	 * matching entries in parentModel and childGoodsCategoryModel for the callers to display. On
	 * the way it prunes first-level entries with no children and second-level entries with no
	 * third-level items, but only up to the first match, since each match returns at once.
	 */
	private void constructTypeDataList() {
		// Reset to a fresh model on every call, so a miss leaves parentModel with no data of its
		// own and the fallback at the end of the method fills it.
		parentModel = new DPGoodsCategoryModel();
		// 只有同时带有二级和三级分类id时才构造选中状态
		if (selectedCategoryId == null || goodsThreeCategoryId == null) {
			// With either id missing no flags are set and nothing is pruned; the show methods then
			// fall back to selecting index 0 at each level.
			return;
		}
		
		// The loop counter is stepped back after each removal so the element that shifts into the
		// freed index is still examined. Example: [A(no children), B] removes A at i=0, i becomes
		// -1 and then 0, so B is checked next.
		for (int i = 0; i < goodsCategoryDataList.size(); i++) {  //从一级菜单 获取三四给级名称
			if(goodsCategoryDataList.get(i).getChildGoodsCategoryModels().size() == 0){
				goodsCategoryDataList.remove(i);
				i--;
				
			}else {
				// First match rule: when the second-level id equals a first-level id, that entry
				// and its first child and first third-level item, if any, are selected.
				if (selectedCategoryId.equals(goodsCategoryDataList.get(i).getGoodsCategoryId())) { //若在一级菜单差到选择的2级分类id，即包含转移分类前的原始分类
					goodsCategoryDataList.get(i).setGoodsCategoryIsSelected(true);
					
					// The size check above guarantees this first-level entry has at least one
					// child, so get(0) has an element.
					goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(0).setChildGoodsCategoryIsSelected(true);
					if (!goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(0).getThreeGoodsCategoryList().isEmpty()) {
						goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(0).getThreeGoodsCategoryList().get(0).setThreeGoodsCategoryIsSelected(true);
					}
					parentModel = goodsCategoryDataList.get(i);
					return;
					
				}
				// A new empty placeholder for each first-level entry scanned; if nothing matches,
				// the placeholder from the last entry remains and is filled by the fallback below.
				childGoodsCategoryModel = new DPChildGoodsCategoryModel();
				for (int j = 0; j < goodsCategoryDataList.get(i).getChildGoodsCategoryModels().size(); j++) { // 获取分类类目信息
					if(goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().size() == 0){
						
						// Second-level entries with no third-level items are dropped so the third
						// list is never shown empty for them; j is stepped back for the same index
						// shift as above.
						goodsCategoryDataList.get(i).getChildGoodsCategoryModels().remove(j);
						j--;
					}else {
						// Primary rule: second-level id matches. The entry and its parent are
						// flagged, and the third-level item is flagged only if its id also matches
						// goodsThreeCategoryId, so a stale third-level id leaves none flagged;
						// showThreeCategoryDate then defaults to the first.
						if(selectedCategoryId.equals(goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeId())){ //包含得到当前转移的二级分类
							goodsCategoryDataList.get(i).setGoodsCategoryIsSelected(true);
							goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).setChildGoodsCategoryIsSelected(true);
							
							for (int k = 0; k < goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().size(); k++) {
								
								if(goodsThreeCategoryId.equals(goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(k).getThreeGoodTypeId())){  //包含得到当前转移的三级分类
									goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(k).setThreeGoodsCategoryIsSelected(true);
								}
							}
							
							parentModel = goodsCategoryDataList.get(i);
							childGoodsCategoryModel = goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j);
							return;
						}else if(null != goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList()
								&& goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().size() > 0 ){
																		
							for (int z = 0; z < goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().size(); z++) {
								
								if(null != goodsThreeCategoryId && null != goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(z).getThreeGoodTypeId() &&	
										goodsThreeCategoryId.equals(goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(z).getThreeGoodTypeId())){  //包含得到当前转移的三级分类
									goodsCategoryDataList.get(i).setGoodsCategoryIsSelected(true);
									goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).setChildGoodsCategoryIsSelected(true);
									
									goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(z).setThreeGoodsCategoryIsSelected(true);
									parentModel = goodsCategoryDataList.get(i);
									childGoodsCategoryModel = goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j);
									return;
								}
							}

						    
						} 
					}
				}
				
			}
		}
		// Reached only when no rule matched: parentModel is then the placeholder from the top of
		// the method, and when it has no child list it takes the first first-level entry's
		// children, so the second list still shows something.
		if(parentModel.getChildGoodsCategoryModels() == null){
			
			parentModel.setChildGoodsCategoryModels(goodsCategoryDataList.get(0).getChildGoodsCategoryModels());
		}
		// Likewise, when the placeholder has no third-level list, the third list shows the items
		// of the first child of the first first-level entry.
		if(childGoodsCategoryModel.getThreeGoodsCategoryList() == null){
			childGoodsCategoryModel.setThreeGoodsCategoryList(goodsCategoryDataList.get(0).getChildGoodsCategoryModels().get(0).getThreeGoodsCategoryList());
		}
		
	}

	/**
	 * Binds views and installs one click handler per list level. Each handler clears the flags of
	 * its level, flags the tapped row, refreshes the adapter, and writes the choice to
	 * DPSharedPreferences, where later handlers read it back.
	 */
	private void initUI() {
		closeFloatLayoutIv = (ImageView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_close_iv);
		okFloatLayoutTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv);
		selectGoodsCategoryOneListView = (ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview);
		selectGoodsCategoryTwoListView = (ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_two_listview);
		selectGoodsCategoryThreeListView = (ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_three_listview);
		
		threeGoodsCategoryIcon = (ImageView) findViewById(R.id.three_goods_category_icon);
		closeFloatLayoutIv.setOnClickListener(this);
		okFloatLayoutTv.setOnClickListener(this);
		selectGoodsCategoryOneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Writes the tapped first-level id and name first, because the second-level
				// handler later looks the first-level entry up by selectedGoodsTypeId.
				currentPositions = position;
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeId", goodsCategoryDataList.get(position).getGoodsCategoryId());//商品一级类目id
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeName", goodsCategoryDataList.get(position).getGoodsCategoryName());//商品一级类目名称
				
				// Single selection: every first-level flag is cleared before the tapped one is
				// set.
				for (int i = 0; i < goodsCategoryDataList.size(); i++) {
					
					goodsCategoryDataList.get(i).setGoodsCategoryIsSelected(false);
				}
				goodsCategoryDataList.get(position).setGoodsCategoryIsSelected(true);
				goodsCategoryAdapter.notifyDataSetChanged();
				if(goodsCategoryDataList.get(position) != null){
					showChildCategoryMethod(goodsCategoryDataList.get(position).getChildGoodsCategoryModels());  //点击一级分类，二级列表更新类目信息
				}

                // Shows the third list for whichever child is already flagged; when none is, the
                // third list keeps whatever it showed before.
                for (int i = 0; i < goodsCategoryDataList.get(position).getChildGoodsCategoryModels().size(); i++) { //通过这个展现三级类目
					if (goodsCategoryDataList.get(position).getChildGoodsCategoryModels().get(i).isChildGoodsCategoryIsSelected()) { //三级分类类目
						showThreeCategoryDate(goodsCategoryDataList.get(position).getChildGoodsCategoryModels().get(i).getThreeGoodsCategoryList());
					}
				}
				
				//默认选中第一个二级和三级类目
				if(childGoodsCategoryDataList != null && !childGoodsCategoryDataList.isEmpty()){
					// Records the first second-level entry and its first third-level entry as the
					// default choice for the newly tapped first-level entry.
					DPChildGoodsCategoryModel model = childGoodsCategoryDataList.get(0);
					if(model != null){
						childGoodTypeId = model.getChildGoodTypeId();
						DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeId", childGoodTypeId);
						DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName", model.getChildGoodTypeName());
						ArrayList<DPThreeGoodsCategoryModel> thridlists = model.getThreeGoodsCategoryList();
						if(thridlists != null && !thridlists.isEmpty()){
							DPThreeGoodsCategoryModel threeModel = thridlists.get(0);
							if(threeModel != null){
								DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildThreeGoodsTypeId", threeModel.getThreeGoodTypeId());
								// The name key receives a combined first-second-third label.
								// Example: first "Food", second "Fruit", third "Apple" gives
								// "Food-Fruit-Apple".
								DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName", DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).getStringDefaultValue("selectedGoodsTypeName") + "-" +  model.getChildGoodTypeName() + "-" + threeModel.getThreeGoodTypeName());
							}
						}
					}
				}
			}
		});
		
		selectGoodsCategoryTwoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Captured before the preference writes so the same index is used for the id, the
				// name and the stored currentParent value.
				int currentParent = position;
				childGoodTypeId = childGoodsCategoryDataList.get(currentParent).getChildGoodTypeId();
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeId", childGoodTypeId);
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName", childGoodsCategoryDataList.get(currentParent).getChildGoodTypeName());
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putIntValue("currentParent", currentParent);
				for (int i = 0; i < childGoodsCategoryDataList.size(); i++) {
					
					childGoodsCategoryDataList.get(i).setChildGoodsCategoryIsSelected(false);
				}
				childGoodsCategoryDataList.get(position).setChildGoodsCategoryIsSelected(true);
				childGoodsCategoryAdapter.notifyDataSetChanged();
				
				// Finds the first-level entry by the id stored by the last first-level tap or
				// preselection, then shows the third-level list of its child at the tapped index.
				// When no id is stored, the tapped child's own list is used instead.
				idString = DPSharedPreferences.getInstance(
						DPFloatLayerForSelectGoodsCategoryActivity.this).getStringDefaultValue("selectedGoodsTypeId");
				DPLog.d("idStirng", idString);
				if(idString != null && idString.length() > 0){ //点击二级类目触发点击列表方法进而更新三级类目信息
					for (int i = 0; i < goodsCategoryDataList.size(); i++) {
						// The index passed to get is also checked against each candidate
						// first-level entry whose id matches, so it assumes the tapped position
						// exists in that entry's child list.
						if(goodsCategoryDataList.get(i).getGoodsCategoryId().equals(idString) && goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(position) != null){
							showThreeCategoryDate(goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(currentParent).getThreeGoodsCategoryList());  //获取类目信息更新三级列表
						}
					}
				}else {
					showThreeCategoryDate(childGoodsCategoryDataList.get(currentParent).getThreeGoodsCategoryList());
				}
				
				// Rewrites all preference keys from the tree: the owning first-level entry, this
				// second-level entry, and the first of its third-level items.
				setClassifySecond(childGoodsCategoryDataList.get(currentParent));
			}
		});
		selectGoodsCategoryThreeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   // The combined name relies on selectedChildGoodsTypeName holding the plain
			   // second-level name. The second-level handler and setClassifySecond store it that
			   // way, and setClassifyThree below restores it after each third-level tap.
			   int currentsPosition = position;
			
				threeGoodTypeId = threeGoodsCategoryDateList.get(currentsPosition).getThreeGoodTypeId();
				String topGoodTypeName = DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).getStringDefaultValue("selectedGoodsTypeName");
				String childGoodsTypeName = DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).getStringDefaultValue("selectedChildGoodsTypeName");
				String threeGoodsTypeName = threeGoodsCategoryDateList.get(currentsPosition).getThreeGoodTypeName();
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildThreeGoodsTypeId", threeGoodTypeId);
				// Example: stored names "Food" and "Fruit" plus tapped "Apple" give
				// "Food-Fruit-Apple"; setClassifyThree replaces this value right after.
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName",topGoodTypeName+"-"+childGoodsTypeName+"-"+threeGoodsTypeName);
				for (int i = 0; i < threeGoodsCategoryDateList.size(); i++) {
					threeGoodsCategoryDateList.get(i).setThreeGoodsCategoryIsSelected(false);
				}
				threeGoodsCategoryDateList.get(position).setThreeGoodsCategoryIsSelected(true);
				threeGoodsCategoryAdapter.notifyDataSetChanged();
				// Called after the flags are updated; it rewrites the first- and second-level keys
				// from the item's actual position in the tree.
				setClassifyThree(threeGoodsCategoryDateList.get(currentsPosition));
			}
		});
	}
	
	/**
	 * Searches the whole tree for the third-level item whose id equals the given model's id. It
	 * stores the owning first- and second-level ids and names and the item's own id, then stops at
	 * the first hit; null lists and null entries are skipped.
	 */
	private void setClassifyThree(DPThreeGoodsCategoryModel model){
		if(model == null || goodsCategoryDataList == null || goodsCategoryDataList.isEmpty()){
			return;
		}
		
		for (int i = 0; i < goodsCategoryDataList.size(); i++) {
			DPGoodsCategoryModel m1 = goodsCategoryDataList.get(i);
			if(m1 == null){
				continue;
			}
			ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryModels = m1.getChildGoodsCategoryModels();
			if(childGoodsCategoryModels == null){
				continue;
			}
			for (int j = 0; j < childGoodsCategoryModels.size(); j++) {
				DPChildGoodsCategoryModel m2 = childGoodsCategoryModels.get(j);
				if(m2 == null){
					continue;
				}
				
				ArrayList<DPThreeGoodsCategoryModel> threeGoodsCategoryModels = m2.getThreeGoodsCategoryList();
				if(threeGoodsCategoryModels == null){
					continue;
				}
				for (int k = 0; k < threeGoodsCategoryModels.size(); k++) {
					DPThreeGoodsCategoryModel m3 = threeGoodsCategoryModels.get(k);
					if(m3 == null){
						continue;
					}
					if(TextUtils.equals(model.getThreeGoodTypeId(), m3.getThreeGoodTypeId())){
						DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeId", m1.getGoodsCategoryId());//商品一级类目id
						DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeName", m1.getGoodsCategoryName());//商品一级类目名称
						DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeId", m2.getChildGoodTypeId());
						// Stores the plain second-level name, replacing the combined label written
						// just before by the third-level click handler. This keeps the next
						// third-level tap's label at a single first-second-third form.
						DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName", m2.getChildGoodTypeName());
						DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildThreeGoodsTypeId", m3.getThreeGoodTypeId());
						return;
					}
				}
				
			}
		}
	}
	
	/**
	 * Finds the second-level entry with the same id as the given model and records it, its owning
	 * first-level entry, and its first third-level item.
	 */
	private void setClassifySecond(DPChildGoodsCategoryModel model){
		if(model == null || goodsCategoryDataList == null || goodsCategoryDataList.isEmpty()){
			return;
		}
		
		for (int i = 0; i < goodsCategoryDataList.size(); i++) {
			DPGoodsCategoryModel m1 = goodsCategoryDataList.get(i);
			if(m1 == null){
				continue;
			}
			ArrayList<DPChildGoodsCategoryModel> childGoodsCategoryModels = m1.getChildGoodsCategoryModels();
			if(childGoodsCategoryModels == null){
				continue;
			}
			for (int j = 0; j < childGoodsCategoryModels.size(); j++) {
				DPChildGoodsCategoryModel m2 = childGoodsCategoryModels.get(j);
				if(m2 == null){
					continue;
				}
				
				ArrayList<DPThreeGoodsCategoryModel> threeGoodsCategoryModels = m2.getThreeGoodsCategoryList();
				if(threeGoodsCategoryModels == null){
					continue;
				}
				if(!TextUtils.equals(model.getChildGoodTypeId(), m2.getChildGoodTypeId())){
					continue;
				}
				// An empty third-level list makes get(0) throw; the exception is logged and the
				// method returns without writing any key, which leaves the values the click
				// handler stored just before.
				try {
					
					DPThreeGoodsCategoryModel m3 = threeGoodsCategoryModels.get(0);
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeId", m1.getGoodsCategoryId());//商品一级类目id
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeName", m1.getGoodsCategoryName());//商品一级类目名称
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeId", m2.getChildGoodTypeId());
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName", m2.getChildGoodTypeName());
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildThreeGoodsTypeId", m3.getThreeGoodTypeId());
					return;
				} catch (Exception e) {
					DPLog.d("indexOut", e.toString());
					return;
				}
				
			}
		}
	}

	/**
	 * Set by constructTypeDataList to the first-level entry whose children should be shown first;
	 * read right after by the loading code.
	 */
	private DPGoodsCategoryModel parentModel;
	
	/**
	 * Set by constructTypeDataList to the second-level entry whose third-level list should be
	 * shown first; stays null if constructTypeDataList returned early before any first-level entry
	 * was scanned.
	 */
	private DPChildGoodsCategoryModel childGoodsCategoryModel;
	
	// 获取分类信息
	protected void getGoodsCategoryDataListMethod(String token,
			String timeStamp) {
		
		// Each parameter is added twice: once to the request parameters and once as a "key=value"
		// string in this list, which DPHttpUtils receives alongside them.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getGoodTypes");
		arrayMD5.add("cmd=getGoodTypes");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token="+token);
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp="+timeStamp);
		
		DPHttpUtils.getResponseContent(arrayMD5,"json", DPAjaxParams,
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
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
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
						// On a reply: parse it, check it through DPBaseResponse.differentResponse,
						// cache the raw text, rebuild the tree, preselect, and fill the three
						// lists top-down. A failed or rejected reply leaves the lists as they
						// were.
						super.onSuccess(t);
						Log.d(TAG, t);
						DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(
								t);
						if(goodType != null){
							if (DPBaseResponse.differentResponse(goodType, DPFloatLayerForSelectGoodsCategoryActivity.this)) {
								// cache
								try {
									// The raw reply is what initAllGoodsType reads on the next
									// launch, so after a first successful load the network is not
									// contacted while the cache file holds 10 or more characters.
									writeFile("goodsparentselectcache", t);
								} catch (IOException e) {
									DPLog.d("DPFloatLayerForSelectGoodsCategoryActivity", e.toString());
								}
								if(goodsCategoryDataList == null){
									goodsCategoryDataList = new ArrayList<DPGoodsCategoryModel>();
								}else{
									goodsCategoryDataList.clear();
								}
								goodsCategoryDataList.addAll(goodType.getGoodsTypesList());
								// Must run before the show methods: they respect existing flags
								// and only default to index 0 when none are set.
								constructTypeDataList();
								if(goodsCategoryDataList.size() > 0){
									showTopCategoryIndex(goodsCategoryDataList);
								}
								if(parentModel != null && parentModel.getChildGoodsCategoryModels() != null && parentModel.getChildGoodsCategoryModels().size() > 0){
									showChildCategoryMethod(parentModel.getChildGoodsCategoryModels());
								}
								if(childGoodsCategoryModel != null && childGoodsCategoryModel.getThreeGoodsCategoryList() != null && childGoodsCategoryModel.getThreeGoodsCategoryList().size() > 0){
									showThreeCategoryDate(childGoodsCategoryModel.getThreeGoodsCategoryList());
								}
							}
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
	 * 展示一级分类信息
	 */
	private void showTopCategoryIndex(ArrayList<DPGoodsCategoryModel> goodsCategoryDataList2) {
		
	   
		// Fills the first list and makes sure exactly one first-level id and name are in
		// preferences: the first flagged entry, or else entry 0, which is also flagged. The list
		// must then be non-empty; both callers check its size.
		if(null != goodsCategoryDataList2){
			// The adapter is created once, from the first list passed in; later calls give it the
			// current data through setDataList.
			if (goodsCategoryAdapter == null) {
				goodsCategoryAdapter = new DPGoodsCategoryListViewAdapter(goodsCategoryDataList2,this);
				selectGoodsCategoryOneListView.setAdapter(goodsCategoryAdapter);
			}else{
				selectGoodsCategoryOneListView.setAdapter(goodsCategoryAdapter);
			}
			boolean flag = false;
			for (int i = 0; i < goodsCategoryDataList2.size(); i++) {
				if (goodsCategoryDataList2.get(i).isGoodsCategoryIsSelected()) {
					flag = true;
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeId", goodsCategoryDataList2.get(i).getGoodsCategoryId());//商品一级类目id
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeName", goodsCategoryDataList2.get(i).getGoodsCategoryName());//商品一级类目名称
					break;
				}
			}
			if (!flag) {
				goodsCategoryDataList2.get(0).setGoodsCategoryIsSelected(true);
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeId", goodsCategoryDataList2.get(0).getGoodsCategoryId());//商品一级类目id
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeName", goodsCategoryDataList2.get(0).getGoodsCategoryName());//商品一级类目名称
			}
			goodsCategoryAdapter.setDataList(goodsCategoryDataList2);
		}
	}

	/**
	 * First-level id last read from preferences by the second-level click handler.
	 */
	private String idString = null;
	
	/**
	 * 展示二级分类
	 */
	private void showChildCategoryMethod(
			ArrayList<DPChildGoodsCategoryModel> ChildgoodsCategoryDataList2) {
		// Stored even when null, so the second-level click handler always indexes the list now on
		// screen.
		childGoodsCategoryDataList = ChildgoodsCategoryDataList2;
		if(null != ChildgoodsCategoryDataList2){
			if (childGoodsCategoryAdapter == null) {
				childGoodsCategoryAdapter = new DPChildGoodsCategoryListViewAdapter(ChildgoodsCategoryDataList2,this);
				selectGoodsCategoryTwoListView.setAdapter(childGoodsCategoryAdapter);
			}else{
				selectGoodsCategoryTwoListView.setAdapter(childGoodsCategoryAdapter);
			}
			// Same rule as the first level: the first flagged child wins, else child 0 is flagged
			// and stored. An empty non-null list with nothing flagged makes get(0) throw.
			boolean flag = false;
			for (int i = 0; i < ChildgoodsCategoryDataList2.size(); i++) {
				if (ChildgoodsCategoryDataList2.get(i).isChildGoodsCategoryIsSelected()) {
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeId", ChildgoodsCategoryDataList2.get(i).getChildGoodTypeId());//商品二级类目id
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName", ChildgoodsCategoryDataList2.get(i).getChildGoodTypeName());//商品二级类目名称
					
					flag = true;
					break;
				}
			}
			if (!flag) {
				ChildgoodsCategoryDataList2.get(0).setChildGoodsCategoryIsSelected(true);
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeId", ChildgoodsCategoryDataList2.get(0).getChildGoodTypeId());//商品二级类目id
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName", ChildgoodsCategoryDataList2.get(0).getChildGoodTypeName());//商品二级类目名称
				
			}
			childGoodsCategoryAdapter.setDataList(ChildgoodsCategoryDataList2);
		}
    }
	
	
	/**
	 * 展示三级分类信息
	 */
	private void showThreeCategoryDate(ArrayList<DPThreeGoodsCategoryModel> threeGoodsCategoryDateList2) {
		// A null list hides the third list and shows the placeholder icon; an empty but non-null
		// list keeps the list visible with no rows and selects nothing.
		threeGoodsCategoryDateList = threeGoodsCategoryDateList2;
		if(null != threeGoodsCategoryDateList2){
			threeGoodsCategoryIcon.setVisibility(View.GONE);
			selectGoodsCategoryThreeListView.setVisibility(View.VISIBLE);

			if (threeGoodsCategoryAdapter == null) {
				threeGoodsCategoryAdapter = new DPThreeGoodsCategoryListViewAdapter(threeGoodsCategoryDateList2,this);
				selectGoodsCategoryThreeListView.setAdapter(threeGoodsCategoryAdapter);
			} else {
				selectGoodsCategoryThreeListView.setAdapter(threeGoodsCategoryAdapter);
			}
			boolean flag = false;
			for (int i = 0; i < threeGoodsCategoryDateList2.size(); i++) {
				
				if (threeGoodsCategoryDateList2.get(i).isThreeGoodsCategoryIsSelected()) {
					flag = true;
					DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildThreeGoodsTypeId", threeGoodsCategoryDateList2.get(i).getThreeGoodTypeId());
					break;
				}
			}
			// The size check lets an empty list through without touching index 0; unlike the upper
			// levels, nothing is then written to selectedChildThreeGoodsTypeId.
			if(!flag && threeGoodsCategoryDateList2.size()>0) {
				threeGoodsCategoryDateList2.get(0).setThreeGoodsCategoryIsSelected(true);
				DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildThreeGoodsTypeId", threeGoodsCategoryDateList2.get(0).getThreeGoodTypeId());
				
			}

			threeGoodsCategoryAdapter.setDataList(threeGoodsCategoryDateList2);
			
			
		} else {
			threeGoodsCategoryIcon.setVisibility(View.VISIBLE);//显示图标
			selectGoodsCategoryThreeListView.setVisibility(View.GONE);//隐藏三级分类列表
		}
	}
	/**
	 * Loads the tree from the cache file when it can be read and holds at least 10 characters;
	 * otherwise requests it from the server with the stored token and a current timestamp. When
	 * the cache is used, no request is made.
	 */
	private void initAllGoodsType(){
		
		try {
			// cache文件，读取cache
			goodsParentTypeCache = DPCommonMethod.readFile("goodsparentselectcache", this);
		} catch (IOException e) {
			isShowCache = true;
			DPLog.d("DPFloatLayerForSelectGoodsCategoryActivity", e.toString());
			getGoodsCategoryDataListMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),DPResourceUtil.getDateFormatSimple(new Date()));
			return;
		}

	
		// Content shorter than 10 characters, including an empty file, is treated as no cache and
		// triggers a network request.
		if(goodsParentTypeCache != null && goodsParentTypeCache.length() >= 10){
			DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(goodsParentTypeCache);
			if(goodType != null){
				if (DPBaseResponse.differentResponse(goodType, this)) {
					if(goodsCategoryDataList == null){
						goodsCategoryDataList = new ArrayList<DPGoodsCategoryModel>();
						goodsCategoryDataList.addAll(goodType.getGoodsTypesList());
					}else{
						goodsCategoryDataList.clear();
						goodsCategoryDataList.addAll(goodType.getGoodsTypesList());
					}

					// Same order as the network path: flags first, then the three lists from top
					// to bottom.
					constructTypeDataList();
					
					if(goodsCategoryDataList != null  && goodsCategoryDataList.size() > 0){
						showTopCategoryIndex(goodsCategoryDataList);
					}
					
					if(parentModel != null && parentModel.getChildGoodsCategoryModels() != null && parentModel.getChildGoodsCategoryModels().size() > 0){
						showChildCategoryMethod(parentModel.getChildGoodsCategoryModels());
					}
					
					if(childGoodsCategoryModel != null && childGoodsCategoryModel.getThreeGoodsCategoryList() != null  && childGoodsCategoryModel.getThreeGoodsCategoryList().size() > 0){
						showThreeCategoryDate(childGoodsCategoryModel.getThreeGoodsCategoryList());
					}
						
				}
			}
		}else{
			getGoodsCategoryDataListMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),DPResourceUtil.getDateFormatSimple(new Date()));
		}
			
		}
	private boolean isShowCache = false;

	/**
	 * Close finishes without calling setResult, so the caller gets the activity's default
	 * cancelled result. Confirm stores the result before finishing so it reaches the caller.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_close_iv:
			finish();
			break;
		case R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv:
			saveSelectedData();
			finish();
			break;

		default:
			break;
		}
	}
	/***
	 * 保存商品分类数据
	 */
	private void saveSelectedData() {
		
		// Builds the result only from the selection flags in the tree, not from the preference
		// values the click handlers wrote; those preference keys are overwritten here.
		String typeName = null;
		String childTypeId = null;
		String childThreeTypeId = null;
		String firstTypeId = null;
		if(goodsCategoryDataList == null){
			return;
		}
		// The label grows as "first-" then "second-" then the third name. Example: Food, Fruit,
		// Apple gives "Food-Fruit-Apple". With no flagged third-level item it ends with a dash,
		// such as "Food-Fruit-".
		for (int i = 0; i < goodsCategoryDataList.size(); i++) {  //从一级菜单 获取三四给级名称
			if (goodsCategoryDataList.get(i).isGoodsCategoryIsSelected()) {
				typeName = goodsCategoryDataList.get(i).getGoodsCategoryName()+"-";
				for (int j = 0; j < goodsCategoryDataList.get(i).getChildGoodsCategoryModels().size(); j++) { // 获取分类类目信息
					if (goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).isChildGoodsCategoryIsSelected()) {
						
						typeName += goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeName()+"-"; 
						childTypeId = goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getChildGoodTypeId(); 
						for (int z = 0; z < goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().size(); z++) {
							if (goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(z).isThreeGoodsCategoryIsSelected()) {
                            
							   typeName += goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(z).getThreeGoodTypeName();
							   // firstTypeId is set only here, so it stays null unless a
							   // third-level item under the flagged path is flagged.
							   firstTypeId = goodsCategoryDataList.get(i).getGoodsCategoryId();
							   childThreeTypeId = goodsCategoryDataList.get(i).getChildGoodsCategoryModels().get(j).getThreeGoodsCategoryList().get(z).getThreeGoodTypeId();
							}
						}
						
					}
				}
			}
		}
		// Null values are passed through as they are when no flag chain was found.
		DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedGoodsTypeId",firstTypeId);
		DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeId",childTypeId);
		DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildGoodsTypeName",typeName);
		DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsCategoryActivity.this).putStringValue("selectedChildThreeGoodsTypeId",childThreeTypeId);
		
		Intent intent = new Intent();
		// The intent key selectedGoodsTypeId carries the second-level id, while the first-level id
		// travels under selectedGoodsFirstTypeId.
		intent.putExtra("selectedGoodsTypeId", childTypeId);
		intent.putExtra("selectedThreeGoodsTypeId", childThreeTypeId);
		intent.putExtra("selectedGoodsFirstTypeId", firstTypeId);
		intent.putExtra("selectedChildGoodsTypeName", typeName);
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * 设置对话框的大小和显示其实位置
	 */
	private void setWindowPositionAndSize() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.6f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.BOTTOM);
	}
	protected static final String TAG = DPFloatLayerForSelectGoodsCategoryActivity.class
			.getSimpleName();
	/**
	 * 用于写历史文件
	 * 
	 * @param fileName
	 *            创建的文件
	 * @param writestr
	 *            写入文件的内容
	 * @throws IOException
	 */
	public void writeFile(String fileName, String writestr) throws IOException {
		// Any exception from DPCommonMethod.writeFile is logged here and not passed on, so the
		// caller's IOException handler does not see write failures from it.
		try {
			DPCommonMethod.writeFile(fileName, writestr, this);
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());
		}
	}

	/**
	 * Reads an app-private file opened through openFileInput and decodes it as UTF-8; any failure
	 * is logged and the empty string is returned. The File object is built only to log a path.
	 */
	public String readFile(String fileName) throws IOException {

		String res = "";
		try {
			File file = new File(fileName);
			DPLog.i(TAG, "存的文件的路径为：" + file.getAbsoluteFile().toString());
			FileInputStream fin = openFileInput(fileName);
			// The buffer is sized from available() and filled with a single read call.
			int length = fin.available();

			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());
		}
		return res;
	}


}
