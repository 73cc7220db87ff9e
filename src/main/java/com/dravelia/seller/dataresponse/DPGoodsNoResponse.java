/*
 * Parses a reply listing goods IDs and numbers. parseJsonDataObject runs the base parser, then
 * builds one DPGoodsNoModel per element of the "goods" array with its goodId and goodNo. An
 * element that throws is skipped.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPGoodsNoModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPGoodsNoResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPGoodsNoResponse.class.getSimpleName();
	
	
	//单个商品
	private DPGoodsNoModel goodModel;
	
	//商品列表
	private ArrayList<DPGoodsNoModel> goodsNoList;

	
	public DPGoodsNoModel getGoodModel() {
		return goodModel;
	}

	public void setGoodModel(DPGoodsNoModel goodModel) {
		this.goodModel = goodModel;
	}

	public ArrayList<DPGoodsNoModel> getGoodsNoList() {
		return goodsNoList;
	}

	public void setGoodsNoList(ArrayList<DPGoodsNoModel> goodsNoList) {
		this.goodsNoList = goodsNoList;
	}

	public DPGoodsNoResponse(String content) {
		this(content,true);
	}
	
	public DPGoodsNoResponse(String content, Boolean isJson) {
		super(content, isJson);
	}
	
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);
		if (json != null) {
		    JSONArray array = DPJsonHelper.getSubArrayObject(json, "goods");
		    // Created before the array check, so a missing "goods" key gives an empty list.
		    goodsNoList = new ArrayList<DPGoodsNoModel>();
		    if (array !=null) {
		    	for (int i = 0; i < array.length(); i++) {
		    		try {
		    			// goodModel is reassigned for every element, so afterwards it holds the
		    			// last one parsed.
		    			goodModel = new DPGoodsNoModel();
						goodModel.setGoodId(DPJsonHelper.jsonToString(array.getJSONObject(i),"goodId"));
						goodModel.setGoodNo(DPJsonHelper.jsonToString(array.getJSONObject(i),"goodNo"));
						goodsNoList.add(goodModel);
		    		} catch (JSONException e) {
		    			e.printStackTrace();
		    		}
		    	}
		    }
		}
	}
}
