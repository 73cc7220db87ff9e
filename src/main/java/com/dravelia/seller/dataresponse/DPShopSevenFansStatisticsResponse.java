/*
 * Parses a shop's followers over the last seven days into one statistics model holding the shop id
 * and a list of single-entry maps. Each map links a day string to its follower count. When the
 * "sevenFriends" array exists, a placeholder map is put in front of the server entries.
 * parseJsonDataObject builds the model, and getFansVisitorModel returns it.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopSevenFansStatisticsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明: 店铺近七日关注用户
 * 
 */
public class DPShopSevenFansStatisticsResponse extends
		DPJsonOrXmlBaseResponse {

	/**
	 * Each element is a map with one entry, day to count, kept in the server's order after the
	 * leading placeholder.
	 */
	private ArrayList<HashMap<String, Integer>> sevenFansList;
	private DPShopSevenFansStatisticsModel fansStatisticsModel;

	public DPShopSevenFansStatisticsResponse(String response) {
		this(response,true);
	}

	public DPShopSevenFansStatisticsResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	public DPShopSevenFansStatisticsModel getFansVisitorModel() {
		return fansStatisticsModel;
	}

	public void setFansVisitorModel(
			DPShopSevenFansStatisticsModel fansVisitorModel) {
		this.fansStatisticsModel = fansVisitorModel;
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		// A new model is made on every parse with a non-null reply, replacing any earlier one.
		fansStatisticsModel = new DPShopSevenFansStatisticsModel();

		fansStatisticsModel.setShopId(DPJsonHelper.jsonToString(jsonObj,"shopId"));

		JSONArray sevenFans = DPJsonHelper.getSubArrayObject(jsonObj,
				"sevenFriends");

		// When the array is absent, the model gets this empty list and no placeholder.
		sevenFansList = new ArrayList<HashMap<String, Integer>>();
		if (sevenFans != null) {
			for (int i = 0; i < sevenFans.length(); i++) {
				HashMap<String, Integer> fansMap = new HashMap<String, Integer>();
				try {
					fansMap.put(DPJsonHelper.jsonToString(sevenFans.getJSONObject(i),
							"dayTime"), DPJsonHelper.jsonToInt(sevenFans.getJSONObject(i),
							"friendsCount")); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Added even when the put failed, so a bad element shows up as an empty map and
				// the array order is kept.
				sevenFansList.add(fansMap);
			}
			// 默认加一个
			HashMap<String, Integer> fansMap = new HashMap<String, Integer>();
			fansMap.put("", 0);
			// Inserted at index 0 after the loop, shifting the server entries by one. Seven days
			// from the server give a list of eight.
			sevenFansList.add(0, fansMap);
		}
		fansStatisticsModel.setSevenFriends(sevenFansList);

	}

}
