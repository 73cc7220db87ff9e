/*
 * Turns the server's JSON reply about a shop's areas and markets into a list of models, one per
 * element of the "areasAndmarkt" array. The constructors only pass the raw reply and its format
 * flag to the base response. parseJsonDataObject runs the base parsing first, then builds the
 * list. Callers read the result through getAreaAndMarketList.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopBelongAreaAndMarketModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺所属区域和所属市场
 * 
 */
public class DPShopBelongAreaAndMarketRespnse extends
		DPJsonOrXmlBaseResponse {
	
	/**
	 * Reassigned on every pass of the parse loop, so afterwards it holds the last element built,
	 * even if reading that element failed.
	 */
	private DPShopBelongAreaAndMarketModel areaAndMarketModel;
	
	private ArrayList<DPShopBelongAreaAndMarketModel> areaAndMarketList;

	public DPShopBelongAreaAndMarketRespnse(String response, boolean isJson) {
		super(response, isJson);
	}

	public DPShopBelongAreaAndMarketRespnse(String response) {
		// Defaults to treating the reply as JSON.
		super(response,true);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		JSONArray jarray = null;
		
		jarray = DPJsonHelper.getSubArrayObject(jsonObj, "areasAndmarkt");
		
		// The list is created before the array check, so a reply without the array leaves an empty
		// list, not null. A null jsonObj returns earlier and leaves the list unchanged.
		areaAndMarketList = new ArrayList<DPShopBelongAreaAndMarketModel>();
		
		if (jarray == null) {
			return;
		}
		
		for (int i = 0; i < jarray.length(); i++) {
			//实例化区域和市场ModelList数据
			areaAndMarketModel = new DPShopBelongAreaAndMarketModel();
			// A JSONException on one element is logged and skips only that element. The loop goes
			// on with the next one.
			try {
				areaAndMarketModel.setShopAreaId(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "aId"));
				areaAndMarketModel.setShopAreaName(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "areaName"));
				areaAndMarketModel.setShopMarketId(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "mId"));
				areaAndMarketModel.setShopMarketName(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "marketName"));
				
				areaAndMarketList.add(areaAndMarketModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
	}

	public DPShopBelongAreaAndMarketModel getAreaAndMarketModel() {
		return areaAndMarketModel;
	}

	public void setAreaAndMarketModel(
			DPShopBelongAreaAndMarketModel areaAndMarketModel) {
		this.areaAndMarketModel = areaAndMarketModel;
	}

	public ArrayList<DPShopBelongAreaAndMarketModel> getAreaAndMarketList() {
		return areaAndMarketList;
	}

	public void setAreaAndMarketList(
			ArrayList<DPShopBelongAreaAndMarketModel> areaAndMarketList) {
		this.areaAndMarketList = areaAndMarketList;
	}



}
