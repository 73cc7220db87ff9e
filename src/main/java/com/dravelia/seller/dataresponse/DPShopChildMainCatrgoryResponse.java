/*
 * Builds the list of a shop's second-level main categories from the "goodsTypeTwo" array of the
 * JSON reply. Each element becomes one model holding its parent id, its own id and its name.
 * parseJsonDataObject runs the base parsing before filling the list, and getChildMainCategoryList
 * returns it.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopChildMainCategoryModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺二级主营类目服务端回调
 * 
 */
public class DPShopChildMainCatrgoryResponse extends DPJsonOrXmlBaseResponse {

	
	/**
	 * Overwritten on every loop pass and exposed by no getter. After parsing it points at the last
	 * element built.
	 */
	private DPShopChildMainCategoryModel childMainCategoryModel;

	private ArrayList<DPShopChildMainCategoryModel> childMainCategoryList;

	public DPShopChildMainCatrgoryResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	public DPShopChildMainCatrgoryResponse(String response) {
		super(response,true);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		JSONArray jarray = null;
		jarray = DPJsonHelper.getSubArrayObject(jsonObj, "goodsTypeTwo");
		
		// Created before the null-array check, so a reply without "goodsTypeTwo" yields an empty
		// list. A null jsonObj returns first and leaves the previous list.
		childMainCategoryList = new ArrayList<DPShopChildMainCategoryModel>();
		
		if (jarray == null) {
			return;
		}
		
		for (int i = 0; i < jarray.length(); i++) {
			//实例化二级类目Model数据
			childMainCategoryModel = new DPShopChildMainCategoryModel();
			// An element whose fields fail with JSONException is logged and left out of the list,
			// so the list can be shorter than the array.
			try {
				childMainCategoryModel.setGoodsTypeParentId(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "goodTypePId"));
				childMainCategoryModel.setGoodsTypeChildId(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "goodTypeId"));
				childMainCategoryModel.setGoodsTypeChildName(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "goodTypeName"));
				
				childMainCategoryList.add(childMainCategoryModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public ArrayList<DPShopChildMainCategoryModel> getChildMainCategoryList() {
		return childMainCategoryList;
	}

	public void setChildMainCategoryList(
			ArrayList<DPShopChildMainCategoryModel> childMainCategoryList) {
		this.childMainCategoryList = childMainCategoryList;
	}
}
