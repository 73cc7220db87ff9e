/*
 * Reads the "goodsTypeCount" array into a list of per-type count models, one per element, exposed
 * through getGoodsTypeCountLists.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DPGoodsTypeCountResponse extends DPJsonOrXmlBaseResponse {

	private ArrayList<DPGoodsTypeCountModel> goodsTypeCountLists;

	public ArrayList<DPGoodsTypeCountModel> getGoodsTypeCountLists() {
		return goodsTypeCountLists;
	}

	public void setGoodsTypeCountLists(
			ArrayList<DPGoodsTypeCountModel> goodsTypeCountLists) {
		this.goodsTypeCountLists = goodsTypeCountLists;
	}

	public DPGoodsTypeCountResponse(String content) {
		this(content, true);
	}

	public DPGoodsTypeCountResponse(String content, Boolean isJson) {
		super(content, isJson);
	}


	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);
		if (null != json) {
			JSONArray jsonArray = DPJsonHelper.getSubArrayObject(json, "goodsTypeCount");
			// Replaced on each parse of a non-null object. Any element that throws is logged and
			// skipped.
			goodsTypeCountLists = new ArrayList<DPGoodsTypeCountModel>();
			
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						goodsTypeCountLists.add(getGoodsTypeCountModel(jsonArray.getJSONObject(i)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private DPGoodsTypeCountModel getGoodsTypeCountModel(JSONObject ongoodsjson){
		DPGoodsTypeCountModel countModel = new DPGoodsTypeCountModel();
		countModel.setGoodsTypeId(DPJsonHelper.jsonToString(ongoodsjson, "goodsTypeId"));
		try {
			// goodsTypeName is set only when the helper yields non-null. If reading it throws, it
			// falls back to "".
			if(DPJsonHelper.jsonToString(ongoodsjson, "goodsTypeName")!=null){
				countModel.setGoodsTypeName(DPJsonHelper.jsonToString(ongoodsjson, "goodsTypeName"));
			}
		} catch (Exception e) {
			countModel.setGoodsTypeName("");
		}

		// goodsCount is stored twice: as text and as an int, for example "5" and 5.
		countModel.setGoodsCount(DPJsonHelper.jsonToString(ongoodsjson, "goodsCount"));
		countModel.setGoodsNum(DPJsonHelper.jsonToInt(ongoodsjson, "goodsCount"));
		return countModel;
	}
	
	
}
