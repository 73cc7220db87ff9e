/*
 * Parses the shipping-method settings into a list of DPTranportModel, one per element of the
 * "expressInfos" array. getTranportItem copies the id, name, code and phone of each entry. The
 * list is created only when the array has at least one element.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPTranportModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运输方式设置 返回结果
 * 
 *
 */
public class DPTranportResponse extends DPJsonOrXmlBaseResponse {

	/**
	 * Null when "expressInfos" is missing or empty.
	 */
	private ArrayList<DPTranportModel> tranportItems;

	public DPTranportResponse(String json) {
		this(json, true);
	}

	public DPTranportResponse(String json, Boolean isTranport) {
		super(json, isTranport);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		JSONArray jsonArray = DPJsonHelper.getSubArrayObject(jsonObject,
				"expressInfos");
		// Returns early on a missing or empty array, so tranportItems keeps its previous value,
		// which is null on a fresh instance.
		if (jsonArray == null || jsonArray.length() == 0)
			return;
		tranportItems = new ArrayList<DPTranportModel>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				tranportItems.add(getTranportItem(jsonArray.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 获取集合的每一项
	private DPTranportModel getTranportItem(JSONObject json) {
		DPTranportModel tranportModel = new DPTranportModel();
		tranportModel.setExpressId(DPJsonHelper.jsonToString(json,
				"expressId"));// 物流ID
		// Every parsed item starts with type false; the JSON does not set it.
		tranportModel.setType(false);
		tranportModel.setExpressName(DPJsonHelper.jsonToString(json,
				"expressName"));// 物流名称

		tranportModel.setExpressCode(DPJsonHelper.jsonToString(json,
				"expressCode"));// 物流code
		tranportModel.setExpressTel(DPJsonHelper.jsonToString(json,
				"expressTel"));// 物流电话
		return tranportModel;
	}

	/**
	 * 获取集合属性
	 */
	public ArrayList<DPTranportModel> getTranportItems() {
		return tranportItems;
	}

	/**
	 * 设置集合属性的值
	 * 
	 * @param tranportItems
	 */
	public void setTranportItems(ArrayList<DPTranportModel> tranportItems) {
		this.tranportItems = tranportItems;
	}

}
