/*
 * Parses the newer income-and-expense reply, keeping only each entry's money code and money types.
 * The base envelope parse hands the result object to parseJsonDataObject, which walks the
 * todayMoneyDetils array into a fresh list with one model per object element.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPIncomAndExpensesModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPIncomAndExpensesNewDataResponse extends DPJsonOrXmlBaseResponse {
	private static final String TAG = DPIncomAndExpensesNewDataResponse.class
			.getSimpleName();

	/**
	 * 收入与支出详情列表
	 */
	private ArrayList<DPIncomAndExpensesModel> incomAndExpenseNewDataList;

	public DPIncomAndExpensesNewDataResponse(String data) {
		this(data, true);
	}

	public DPIncomAndExpensesNewDataResponse(String data, Boolean isJson) {
		super(data, isJson);
	}

	public ArrayList<DPIncomAndExpensesModel> getIncomAndExpenseNewDataList() {
		return incomAndExpenseNewDataList;
	}

	public void setIncomAndExpenseNewDataList(
			ArrayList<DPIncomAndExpensesModel> incomAndExpenseNewDataList) {
		this.incomAndExpenseNewDataList = incomAndExpenseNewDataList;
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			JSONArray incomeExpensesArray = DPJsonHelper.getSubArrayObject(
					jsonObject, "todayMoneyDetils");
			incomAndExpenseNewDataList = new ArrayList<DPIncomAndExpensesModel>();
			// A missing array gives an empty list, while a null result leaves the list null.
			if (incomeExpensesArray != null) {
				for (int i = 0; i < incomeExpensesArray.length(); i++) {
					// Elements that are not objects are logged and dropped, so the list can be
					// shorter than the array.
					try {
						incomAndExpenseNewDataList
								.add(getIncomeAndExpensesModel(incomeExpensesArray
										.getJSONObject(i)));
					} catch (JSONException json) {
						Log.d(TAG, json.toString());
					}
				}
			}
		}

	}

	private DPIncomAndExpensesModel getIncomeAndExpensesModel(
			JSONObject jsonObject) {
		DPIncomAndExpensesModel incomeExpensesModel = new DPIncomAndExpensesModel();
		incomeExpensesModel.setMoneyCode(DPJsonHelper.jsonToString(jsonObject,
				"moneyCode"));
		// moneyTypes is set only when the helper returns non-null. An exception from the helper
		// stores an empty string, and the model is still returned.
		try {
			if (DPJsonHelper.jsonToString(jsonObject, "moneyTypes") != null) {
				incomeExpensesModel.setMoneyTypes(DPJsonHelper.jsonToString(
						jsonObject, "moneyTypes"));
			}
		} catch (Exception e) {
			incomeExpensesModel.setMoneyTypes("");
		}
		return incomeExpensesModel;
	}

}
