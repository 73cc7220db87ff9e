/*
 * Reads the "topAndOneClass" array of the reply into a list of main-category models. Each element
 * pairs a top-level category (id and name) with a first-level category (id and name).
 * parseJsonDataObject runs the base parsing first. The list and the last model built are then
 * exposed through getters and setters.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopMainCategoryModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺主营类目服务端回调
 * 
 */
public class DPShopMainCategoryResponse extends DPJsonOrXmlBaseResponse {

	
	/**
	 * Replaced on each loop iteration, so getMainCategoryModel returns the last element parsed,
	 * not a chosen one.
	 */
	private DPShopMainCategoryModel mainCategoryModel;

	private ArrayList<DPShopMainCategoryModel> mainCategoryLists;

	public DPShopMainCategoryResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	public DPShopMainCategoryResponse(String response) {
		super(response,true);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		JSONArray jarray = null;
		jarray = DPJsonHelper.getSubArrayObject(jsonObj, "topAndOneClass");
		
		// A new empty list is made on every parse before checking the array. A reply without
		// "topAndOneClass" gives an empty list rather than keeping old entries.
		mainCategoryLists = new ArrayList<DPShopMainCategoryModel>();
		
		if (jarray == null) {
			return;
		}
		
		for (int i = 0; i < jarray.length(); i++) {
			//实例化主营类目Model数据
			mainCategoryModel = new DPShopMainCategoryModel();
			// All four fields of one element are read inside one try. A JSONException in any of
			// them drops that whole element after logging it.
			try {
				mainCategoryModel.setGoodsParentTypeId(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "topId"));
				mainCategoryModel.setGoodsParentTypeName(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "topName"));
				mainCategoryModel.setGoodsChildTypeId(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "oneId"));
				mainCategoryModel.setGoodsChildTypeName(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "oneName"));
				
				mainCategoryLists.add(mainCategoryModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public DPShopMainCategoryModel getMainCategoryModel() {
		return mainCategoryModel;
	}

	public void setMainCategoryModel(DPShopMainCategoryModel mainCategoryModel) {
		this.mainCategoryModel = mainCategoryModel;
	}

	public ArrayList<DPShopMainCategoryModel> getMainCategoryLists() {
		return mainCategoryLists;
	}

	public void setMainCategoryLists(
			ArrayList<DPShopMainCategoryModel> mainCategoryLists) {
		this.mainCategoryLists = mainCategoryLists;
	}
}
