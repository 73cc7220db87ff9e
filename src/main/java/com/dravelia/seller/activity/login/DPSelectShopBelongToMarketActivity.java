/*
 * Shows a window pinned to the bottom of the screen, with a two-level picker: areas in one list
 * and the markets of the chosen area in another. onCreate reads a flat market list from the Intent
 * and groups it by area id into parentKeychildsValue. It then preselects the first area and that
 * area's first market and fills both lists. Selection state lives in the model objects (an area
 * selected flag and a market isSelectedMarket value of 0 or 1), which the list clicks update. When
 * confirm is tapped, saveSelectedData reads that state back and returns names and the area id as
 * RESULT_OK extras. Launched with fromLogin "login" or fromregister "register", the area list and
 * the third list are hidden.
 */
package com.dravelia.seller.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPParentAreaCategoryAdapter;
import com.dravelia.seller.adapter.DPSelectChildMarketAdapter;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPSelectParentAreasModel;
import com.dravelia.seller.datamodel.DPShopBelongAreaAndMarketModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 选择所属市场（自定义弹窗）
 * *
 */
public class DPSelectShopBelongToMarketActivity extends Activity implements View.OnClickListener {
	private static final String TAG = DPSelectShopBelongToMarketActivity.class.getSimpleName();
	/**
	 * Flat list from the "shopAreaAndMarketLists" extra, one entry per market, each carrying its
	 * area id and name; onCreate needs it to yield at least one area, because the show methods
	 * read element 0.
	 */
	private  ArrayList<DPShopBelongAreaAndMarketModel> areaAndMarketList;
	private ImageView closeSelectShopBelongMarketIv;
	private TextView confirmSelectShopBelongMarketTv;		// 确定选择“老铺所属市场”
	private ArrayList<DPSelectParentAreasModel> parentAreasList;
	private ArrayList<DPShopBelongAreaAndMarketModel> childMarketList;
	private ListView selectAreaParentCategoryListView;
	private ListView selectMarketChildCategoryListView;
	/**
	 * This class gives it no adapter or listener; it is only hidden in login/register mode.
	 */
	private ListView selectMarketChildCategoryListViewThree;
	/**
	 * One entry per distinct area: the key is the area model and the value holds that area's
	 * markets in input order.
	 */
	private ArrayList<DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>> parentKeychildsValue;
	private DPParentAreaCategoryAdapter parentAreaCategoryAdapter;
	private DPSelectChildMarketAdapter childMarketCategoryAdapter;
	/**
	 * Index of the area shown in the market list; it starts at 0, matching the area preselected in
	 * onCreate, and market clicks index into this area's list.
	 */
	private int currentPosition;
	/**
	 * areaName is set only when an area row is tapped.
	 */
	private String areaId,areaName,marketName;
	/**
	 * In login/register mode this is the market name alone, otherwise "area-market", e.g. area "A"
	 * with market "M" gives "A-M".
	 */
	private String shopBelongToMarketName;
	/**
	 * The two flags come from different extra keys, "fromLogin" and "fromregister".
	 */
	private String fromLogin,fromRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpadd_or_edit_goods_select_goods_category_float_layer);
		areaAndMarketList = getIntent().getParcelableArrayListExtra("shopAreaAndMarketLists");
		fromLogin = getIntent().getStringExtra("fromLogin");
		fromRegister = getIntent().getStringExtra("fromregister");
		// initUi must run after the extras are read, since it hides columns based on fromLogin and
		// fromRegister.
		initUi();
		setWindowPositionAndSize();
		// Builds parentKeychildsValue, which both show calls below depend on.
		getAreaAndMarketData();
		showParentAreaData(parentKeychildsValue);
		// Starts the market list on area 0, consistent with currentPosition's initial value.
		showChildMarketData(parentKeychildsValue.get(0).getValue());
	}

	private void initUi() {
		closeSelectShopBelongMarketIv = (ImageView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_close_iv);
		confirmSelectShopBelongMarketTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv);
		selectAreaParentCategoryListView = (ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview);
		selectMarketChildCategoryListView = (ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_two_listview);
		selectMarketChildCategoryListViewThree = (ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_three_listview);
		closeSelectShopBelongMarketIv.setOnClickListener(this);
		confirmSelectShopBelongMarketTv.setOnClickListener(this);
		// Login/register mode shows only the market column, so users pick from area 0's markets
		// only.
		if ("login".equals(fromLogin) ||"register".equals(fromRegister)) {
			selectAreaParentCategoryListView.setVisibility(View.GONE);
			selectMarketChildCategoryListViewThree.setVisibility(View.GONE);
		}
		
		// 父类地区列表点击事件
		selectAreaParentCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentPosition = position;
				areaId = parentKeychildsValue.get(position).getKey().getAreaId();
				areaName = parentKeychildsValue.get(position).getKey().getAreaName();
				// Clearing every area flag before setting one keeps exactly one area selected,
				// which saveSelectedData relies on.
				for (int i = 0; i < parentKeychildsValue.size(); i++) {
					parentKeychildsValue.get(i).getKey()
							.setAreaCategoryIsSelected(false);
				}
				parentKeychildsValue.get(position).getKey()
						.setAreaCategoryIsSelected(true);
				//父类列表被选中后对应的子类集合
				ArrayList<DPShopBelongAreaAndMarketModel> childList = parentKeychildsValue.get(position).getValue();
				// showChildMarketData also marks the new area's first market selected, so a choice
				// exists without a further tap.
				showChildMarketData(childList);
				parentAreaCategoryAdapter.notifyDataSetChanged();
			}
		});
		
		//子类市场列表点击事件
		selectMarketChildCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Reads from the area at currentPosition, which is the list the market column is
				// showing.
				marketName =parentKeychildsValue.get(currentPosition).getValue().get(position).getShopMarketName();
				if ("login".equals(fromLogin) || "register".equals(fromRegister)) {
					shopBelongToMarketName=parentKeychildsValue.get(currentPosition).getValue().get(position).getShopMarketName();
				}else{
					shopBelongToMarketName=areaName + "-" +marketName;
				}
				// Clearing all markets of this area before marking one keeps a single selection
				// per area.
				for (int i = 0; i < parentKeychildsValue.get(currentPosition).getValue()
						.size(); i++) {
					parentKeychildsValue.get(currentPosition).getValue().get(i)
							.setIsSelectedMarket(0);
				}
				parentKeychildsValue.get(currentPosition).getValue().get(position).setIsSelectedMarket(1);
				childMarketCategoryAdapter.setDataList(parentKeychildsValue.get(currentPosition).getValue());
			}
		});
	}

	/**获取地区父类和子类数据**/
	private void getAreaAndMarketData() {
		ArrayList<DPSelectParentAreasModel> parentList = new ArrayList<DPSelectParentAreasModel>();
		// Duplicate removal depends on how DPSelectParentAreasModel implements equals and
		// hashCode.
		HashSet<DPSelectParentAreasModel> parentSet = new HashSet<DPSelectParentAreasModel>();
		// 给parentSet集合封装相同的地区
		for (int i = 0; i < areaAndMarketList.size(); i++) {
			 DPSelectParentAreasModel singleParent = new  DPSelectParentAreasModel();
			 singleParent.setAreaId(areaAndMarketList.get(i).getShopAreaId());
			 singleParent.setAreaName(areaAndMarketList.get(i).getShopAreaName());
			 parentSet.add(singleParent);
		}
		//将parentSet集合传递给parentList集合
		for(Iterator<DPSelectParentAreasModel> iterator = parentSet.iterator();iterator.hasNext();){
			parentList.add(iterator.next());
		}
		parentKeychildsValue = new ArrayList<DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>>();
		//按照每个父类元素把子类加进去
		for(int i = 0;i < parentList.size();i++){
			ArrayList<DPShopBelongAreaAndMarketModel> childList = new  ArrayList<DPShopBelongAreaAndMarketModel>();
			for(int j = 0; j < areaAndMarketList.size();j++){
				if(parentList.get(i).getAreaId().equals(areaAndMarketList.get(j).getShopAreaId())){
					childList.add(areaAndMarketList.get(j));
				}
			}
			DPKeyValueModel<DPSelectParentAreasModel,ArrayList<DPShopBelongAreaAndMarketModel>> keyValue = new DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>(parentList.get(i), childList);
			parentKeychildsValue.add(keyValue);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭窗口
		case R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_close_iv:
			// Closing without setResult leaves the caller with the default cancelled result.
			finish();
			break;
		// 确认所属市场
		case R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv:
			// The result must be set before finish so the caller receives it.
			saveSelectedData();
			finish();
			break;

		default:
			break;
		}
	}

	
	/**保存选择的老铺所属市场**/
	private void saveSelectedData() {
		// These stay null when no selected area holds a selected market, and are sent as null
		// extras.
		String areasName = null;
		String marketsName = null;
		String areasId = null;
		String shopMarketName = null;
		if (parentKeychildsValue != null) {
			for (int i = 0; i < parentKeychildsValue.size(); i++) {
				// Only the selected area's markets are checked; if several are marked 1, the last
				// one in the list wins.
				if (parentKeychildsValue.get(i).getKey().isAreaCategoryIsSelected()) {
					for (int j = 0; j < parentKeychildsValue.get(i).getValue()
							.size(); j++) {
						if (parentKeychildsValue.get(i).getValue().get(j)
								.getIsSelectedMarket() == 1) {
							areasName = parentKeychildsValue.get(i).getKey().getAreaName();
							marketsName = parentKeychildsValue.get(i).getValue().get(j).getShopMarketName();
							areasId = parentKeychildsValue.get(i).getKey().getAreaId();
							shopMarketName = parentKeychildsValue.get(i).getValue().get(j).getShopMarketName();
						}
					}
				}
			}
			// The result is set as long as the grouped data exists, even when no market was found.
			Intent intent = new Intent();
			intent.putExtra("selectedBelongToMarketName", shopMarketName);
			intent.putExtra("selectAreaName", areasName);
			intent.putExtra("selectMarketName", marketsName);
			intent.putExtra("selectedAreaId", areasId);
			setResult(Activity.RESULT_OK, intent);
		}
	}

	/**更新父类地区列表**/
	private void showParentAreaData(ArrayList<DPKeyValueModel<DPSelectParentAreasModel, ArrayList<DPShopBelongAreaAndMarketModel>>> parentKeychildsValue) {
		// The adapter is created once and reused; later calls only swap in the data.
		if (parentKeychildsValue != null) {
			if (parentAreaCategoryAdapter == null) {
				parentAreaCategoryAdapter = new DPParentAreaCategoryAdapter(parentKeychildsValue,DPSelectShopBelongToMarketActivity.this);
			}
			selectAreaParentCategoryListView.setAdapter(parentAreaCategoryAdapter);
			// Marks area 0 selected so it matches currentPosition and the market list shown first.
			parentKeychildsValue.get(0).getKey().setAreaCategoryIsSelected(true);
			parentAreaCategoryAdapter.setDataList(parentKeychildsValue);
			parentAreaCategoryAdapter.notifyDataSetChanged();
		}
	}

	/**更新市场子类列表**/
	private void showChildMarketData(ArrayList<DPShopBelongAreaAndMarketModel> marketChildsList) {
		if (marketChildsList != null) {
			if (childMarketCategoryAdapter == null) {
				childMarketCategoryAdapter = new DPSelectChildMarketAdapter(marketChildsList, DPSelectShopBelongToMarketActivity.this);
			}
			selectMarketChildCategoryListView.setAdapter(childMarketCategoryAdapter);
			// Marks the first market selected so confirming without a tap still returns a market.
			marketChildsList.get(0).setIsSelectedMarket(1);
			childMarketCategoryAdapter.setDataList(marketChildsList);
			childMarketCategoryAdapter.notifyDataSetChanged();
		}
	}

	// 设置窗体信息
	private void setWindowPositionAndSize() {
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// 设置窗体高度和宽度
		params.height = (int) (display.getHeight() * 0.6);
		params.width = (int) (display.getWidth() * 1.0);

		// 设置透明度
		params.alpha = 1.0f;
		// 设置窗体黑暗度
		params.dimAmount = 0.6f;
		// The attributes are applied first, then bottom gravity pins the window to the screen's
		// lower edge.
		this.getWindow().setAttributes(params);
		// 设置显示位置
		this.getWindow().setGravity(Gravity.BOTTOM);
	}
}
