/*
 * Reads the wallet's today, yesterday and total income, plus an "incomeList" array, into a
 * DPTurnoverModel. getIncomeForSevenDay turns each array entry into a one-entry map from date to
 * income. A placeholder map is then put at the front of the list, and the finished list is
 * attached to the model.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPTurnoverModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: DPTurnoverResponse  
 * @Description: 钱包交易额返回结果
 *
 */
public class DPTurnoverResponse extends DPJsonOrXmlBaseResponse {

	private DPTurnoverModel turnoverModel;
	private ArrayList<HashMap<String, Double>> incomeList;
	/**
	 * Shared with getIncomeForSevenDay, which replaces it for every entry; after parsing, it holds
	 * the placeholder map.
	 */
	private HashMap<String, Double> sevenIncome;
	
	
	public DPTurnoverModel getTurnoverModel() {
		return turnoverModel;
	}


	public void setTurnoverModel(DPTurnoverModel turnoverModel) {
		this.turnoverModel = turnoverModel;
	}


	public DPTurnoverResponse(String json) {
		this(json, true);
	}

	public DPTurnoverResponse(String json, Boolean isUnionparam) {
		super(json, isUnionparam);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		
		if (jsonObject != null) {
			turnoverModel = new DPTurnoverModel();
			turnoverModel.setTodayIncome(DPJsonHelper.jsonToDouble(jsonObject, "todayIncome"));
			turnoverModel.setYesterdayIncome(DPJsonHelper.jsonToDouble(jsonObject, "yesterdayIncome"));
			turnoverModel.setTotalIncome(DPJsonHelper.jsonToDouble(jsonObject, "totalIncome"));
			// Always non-null once the object is non-null, even when "incomeList" is absent.
			incomeList = new ArrayList<HashMap<String,Double>>();
			JSONArray jsonArray = DPJsonHelper.getSubArrayObject(jsonObject, "incomeList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						incomeList.add(getIncomeForSevenDay(jsonArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Only when the array exists, a map with an empty-string key and 0.00 is put at
				// index 0. For example, 7 parsed days become 8 entries, with the placeholder
				// first.
				sevenIncome = new HashMap<String, Double>();
				sevenIncome.put("", 0.00);
				incomeList.add(0, sevenIncome);
			}
			turnoverModel.setIncomeList(incomeList);
			
		}
		
	}

	
	/**
	 * Returns a single-entry map whose key is the "date" string and whose value is the "income"
	 * double. It overwrites the sevenIncome field on every call.
	 */
	private HashMap<String, Double> getIncomeForSevenDay(JSONObject jsonObject){
		sevenIncome = new HashMap<String, Double>();
		String date = DPJsonHelper.jsonToString(jsonObject, "date");
		double income = DPJsonHelper.jsonToDouble(jsonObject, "income");
		sevenIncome.put(date, income);
		return sevenIncome;
	}
}
