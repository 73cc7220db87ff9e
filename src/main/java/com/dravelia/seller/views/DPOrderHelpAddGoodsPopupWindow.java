/*
 * Shows a full-width popup where the user picks quantities for each SKU of one goods item, then
 * returns the chosen SKUs to the host activity. setGoodsModelForAdd fills the header texts, groups
 * the model's SKUs by color and binds them to a new adapter in the list view. The add button later
 * reads the quantities back from that adapter, so setGoodsModelForAdd must run before the button
 * is used. On add, the model's SKU list is cut down to the selected SKUs, the model is returned as
 * the activity result, and the host activity finishes.
 */
package com.dravelia.seller.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPAddHelpGoodsColorAndselectedNumAdapter;
import com.dravelia.seller.datamodel.DPSkuColorDateModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class DPOrderHelpAddGoodsPopupWindow extends PopupWindow {

	private Activity activity;
	private TextView addBtn;
	private ImageView closeBtn;
	private View contentView;
	private DPGoodsModel goodsModelForAdd;
	private TextView goodsDescTv;
	private TextView goodsNoTv;
	private TextView goodsInventoryTv;
	private LinearLayout sizeDataListLl;
	/**
	 * One entry per distinct SKU color: the key is the color and the value holds the SKU objects
	 * of goodsModelForAdd that have that color, not copies of them.
	 */
	private ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList;
	private ArrayList<DPSkuColorDateModel> colorAndNumDataList;
	private DPAddHelpGoodsColorAndselectedNumAdapter colorAndNumAdapter;
	private DPNoScrollListView colorAndselectedNumNLV;
	

	public DPGoodsModel getGoodsModelForAdd() {
		return goodsModelForAdd;
	}

	/**
	 * Each call rebuilds the header texts, a fresh adapter and the color groups from the given
	 * model.
	 */
	public void setGoodsModelForAdd(DPGoodsModel goodsModelForAdd) {
		this.goodsModelForAdd = goodsModelForAdd;
		showModelToView();
	}

	@SuppressLint("InlinedApi")
	public DPOrderHelpAddGoodsPopupWindow(final Activity activity, DPGoodsModel goodsModel) {

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_for_order_help_add_goods, null);
		this.activity = activity;
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(contentView);
		this.setWidth(w);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		this.update();
		this.setAnimationStyle(R.style.myindexmorestyle);
		// Colour value 0 is fully transparent ARGB, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);
		initUI();

	}

	private void initUI() {
		addBtn = (TextView) contentView.findViewById(R.id.add_help_goods_btn_tv);
		closeBtn = (ImageView) contentView.findViewById(R.id.close_btn);
		goodsDescTv = (TextView) contentView.findViewById(R.id.goods_desc_for_add_tv);
		goodsNoTv = (TextView) contentView.findViewById(R.id.goods_no_for_add_tv);
		goodsInventoryTv = (TextView) contentView.findViewById(R.id.goods_inventory_for_add_tv);
		colorAndselectedNumNLV = (DPNoScrollListView) contentView.findViewById(R.id.color_nlv);
		sizeDataListLl = (LinearLayout) contentView.findViewById(R.id.sizeList_ll);
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With nothing selected the click does nothing and the popup stays open. Otherwise
				// the result is set before finish(), so the caller receives RESULT_OK with the
				// filtered model under the key goodsModel.
				if (selectedGoodsNumIsZero()) {
				
				}else {
					Intent intent = new Intent();
					intent.putExtra("goodsModel", getSuitableGoodsModel(goodsModelForAdd));
					activity.setResult(Activity.RESULT_OK,intent);
					DPOrderHelpAddGoodsPopupWindow.this.dismiss();
					activity.finish();
				}
			}
		}); 
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPOrderHelpAddGoodsPopupWindow.this.dismiss();
			}
		});
	}
	
	
	/**
	 * Returns false at the first SKU whose selectNum is above zero. Returns true when every SKU is
	 * at zero or below, or when there are no SKUs.
	 */
	private boolean selectedGoodsNumIsZero(){
		for (int i = 0; i < colorAndNumAdapter.getColorAndSizeDataList().size(); i++) {
			for (int j = 0; j < colorAndNumAdapter.getColorAndSizeDataList().get(i).getValue().size(); j++) {
				if (colorAndNumAdapter.getColorAndSizeDataList().get(i).getValue().get(j).getSelectNum() <= 0) {
				}else {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Copies the color (taken from the group key), code, id, size and selectNum of each grouped
	 * SKU into a new DPGoodsSkuModel, and keeps only those with selectNum above zero. The given
	 * model is changed in place: its SKU list is replaced. Example: groups red:[S=2, L=0] and
	 * blue:[M=1] give the list [red S 2, blue M 1].
	 */
	private DPGoodsModel getSuitableGoodsModel(DPGoodsModel goodsModelForAdd){
		ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
		for (int i = 0; i < colorAndNumAdapter.getColorAndSizeDataList().size(); i++) {
			for (int j = 0; j < colorAndNumAdapter.getColorAndSizeDataList().get(i).getValue().size(); j++) {
				DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
				skuModel.setSkuColor(colorAndNumAdapter.getColorAndSizeDataList().get(i).getKey());
				skuModel.setSkuCode(colorAndNumAdapter.getColorAndSizeDataList().get(i).getValue().get(j).getSkuCode());
				skuModel.setSkuId(colorAndNumAdapter.getColorAndSizeDataList().get(i).getValue().get(j).getSkuId());
				skuModel.setSkuSize(colorAndNumAdapter.getColorAndSizeDataList().get(i).getValue().get(j).getSkuSize());
				skuModel.setSelectNum(colorAndNumAdapter.getColorAndSizeDataList().get(i).getValue().get(j).getSelectNum());
				if (skuModel.getSelectNum() > 0) {
					skuModels.add(skuModel);
				}
				
			}
		}
		goodsModelForAdd.setSku(skuModels);
		return goodsModelForAdd;
	}
	
	private void showModelToView() {
		goodsDescTv.setText(goodsModelForAdd.getGoodDesc());
		goodsNoTv.setText("货号：" + goodsModelForAdd.getGoodNo());
		goodsInventoryTv.setText("库存：" + goodsModelForAdd.getInventory());
		colorAndNumAdapter = new DPAddHelpGoodsColorAndselectedNumAdapter(activity, sizeDataListLl, addBtn);
		// The inventory string must be a plain decimal integer, otherwise Integer.parseInt throws
		// NumberFormatException.
		colorAndNumAdapter.setGoodsInventory(Integer.parseInt(goodsModelForAdd.getInventory()));
		showColorAndSelectedNumDataList();
		
	}
	
	private void showColorAndSelectedNumDataList() {
		// The groups are built before setDataList so the adapter receives the current list.
		getskuKeyValueListData();
		colorAndNumAdapter.setDataList(colorAndSizeDataList);
		colorAndselectedNumNLV.setAdapter(colorAndNumAdapter);
	}

	/**
	 * Groups the SKUs by color in two passes. The first pass collects the distinct colors in a
	 * HashSet; the second gathers the matching SKUs for each color in their original order.
	 * HashSet iteration order is unspecified, so the color groups need not follow SKU order.
	 * Example: SKUs red-S, blue-M, red-L yield red:[S, L] and blue:[M], in either order.
	 */
	private void getskuKeyValueListData() {
		ArrayList<String> colorsStr = new ArrayList<String>();
		HashSet<String> set = new HashSet<String>();
		for (int i = 0; i < goodsModelForAdd.getSku().size(); i++) {
			set.add(goodsModelForAdd.getSku().get(i).getSkuColor());
		}
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			colorsStr.add(it.next());
		}
		DPLog.d("AddOrEditGoods", colorsStr.toString());
		
		// The existing list is cleared and refilled rather than replaced. With no SKUs and no
		// earlier list, the field stays null.
		if (colorAndSizeDataList != null) {
			colorAndSizeDataList.clear();
		}
		
		for (int i = 0; i < colorsStr.size(); i++) {
			ArrayList<DPGoodsSkuModel> skuModelsTemp = new ArrayList<DPGoodsSkuModel>();
			for (int j = 0; j < goodsModelForAdd.getSku().size(); j++) {
				if (goodsModelForAdd.getSku().get(j).getSkuColor().equals(colorsStr.get(i))) {
					skuModelsTemp.add(goodsModelForAdd.getSku().get(j));
				}
			}
			
			if (colorAndSizeDataList == null) {
				colorAndSizeDataList = new ArrayList<DPKeyValueModel<String,ArrayList<DPGoodsSkuModel>>>();
			}
			colorAndSizeDataList.add(new DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>(colorsStr.get(i), skuModelsTemp));

		}
	}

	/**
	 * The x offset is the anchor's layout-params width, and the negative y offset lifts the popup
	 * by pxOfTopbar. For example, 120 places the popup's top 120 px above the anchor's bottom
	 * edge.
	 */
	public void showPopupWindow(View view,int pxOfTopbar){
		this.showAsDropDown(view, view.getLayoutParams().width, -pxOfTopbar);
	}
	
	
}
