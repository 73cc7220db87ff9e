/*
 * Parses a shop's income over seven days into one statistics model holding the shop id and a list
 * of single-entry maps, each linking a date string to an income amount. When the "sevenIncome"
 * array exists, a zero-income placeholder map is put first. parseJsonDataObject builds the model,
 * and getShopIncomeVisitorModel returns it.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopSevenIncomeStatisticsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明: 店铺七日收入统计
 * 
 */
public class DPShopSevenIncomeStatisticsResponse extends
		DPJsonOrXmlBaseResponse {

	/**
	 * Each map holds one date-to-income entry; the position in the list follows the array, after
	 * the placeholder.
	 */
	private ArrayList<HashMap<String, Double>> sevenIncomeList;
	private DPShopSevenIncomeStatisticsModel incomeVisitorModel;

	public DPShopSevenIncomeStatisticsResponse(String response) {
		this(response,true);
	}

	public DPShopSevenIncomeStatisticsResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	public DPShopSevenIncomeStatisticsModel getShopIncomeVisitorModel() {
		return incomeVisitorModel;
	}

	public void setShopIncomeVisitorModel(
			DPShopSevenIncomeStatisticsModel incomeVisitorModel) {
		this.incomeVisitorModel = incomeVisitorModel;
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		// Replaced on every parse that gets a non-null reply.
		incomeVisitorModel = new DPShopSevenIncomeStatisticsModel();

		incomeVisitorModel.setShopId(DPJsonHelper.jsonToString(jsonObj,"shopId"));

		JSONArray sevenIncome = DPJsonHelper.getSubArrayObject(jsonObj,
				"sevenIncome");

		// Stays empty, without a placeholder, when the reply has no "sevenIncome" array.
		sevenIncomeList = new ArrayList<HashMap<String, Double>>();
		if (sevenIncome != null) {
			for (int i = 0; i < sevenIncome.length(); i++) {
				HashMap<String, Double> incomeMap = new HashMap<String, Double>();
				try {
					incomeMap.put(DPJsonHelper.jsonToString(sevenIncome.getJSONObject(i),
							"date"), DPJsonHelper.jsonToDouble(sevenIncome.getJSONObject(i),
							"income")); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Added even if reading the element threw, leaving an empty map in its place so
				// the positions still line up.
				sevenIncomeList.add(incomeMap);
			}
			// 默认加一个
			HashMap<String, Double> incomeMap = new HashMap<String, Double>();
			incomeMap.put("", 0.00);
			// Goes in at index 0 after the loop, so seven server days give eight entries and the
			// first real day sits at index 1.
			sevenIncomeList.add(0, incomeMap);
		}
		incomeVisitorModel.setSevenIncome(sevenIncomeList);

	}
}
