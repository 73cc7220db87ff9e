/*
 * Turns an income-and-expense reply into a list of entry models. The base constructor parses the
 * envelope and, unless status is error, calls parseJsonDataObject with the result object. That
 * method walks the todayMoneyDetils array and builds one model per element through
 * getIncomeAndExpensesModel. Both list fields are replaced on each parse, so callers see only this
 * reply's data.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPIncomAndExpensesModel;
import com.dravelia.seller.datamodel.DPIncomExpensesTimeModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPIncomAndExpensesDataResponse extends DPJsonOrXmlBaseResponse {
	private static final String TAG = DPIncomAndExpensesDataResponse.class
			.getSimpleName();

	/**
	 * 收入与支出列表（时间段）
	 */
	private ArrayList<DPIncomExpensesTimeModel> incomAndExpenseTimeList;

	/**
	 * 收入与支出列表（详细数据）
	 */
	private ArrayList<DPIncomAndExpensesModel> incomAndExpenseDataList;

	public DPIncomAndExpensesDataResponse(String data) {
		this(data, true);
	}

	/**
	 * isJson is unboxed when passed to the base constructor, so a null Boolean throws
	 * NullPointerException.
	 */
	public DPIncomAndExpensesDataResponse(String data, Boolean isJson) {
		super(data, isJson);
	}

	public ArrayList<DPIncomExpensesTimeModel> getIncomAndExpenseTimeList() {
		return incomAndExpenseTimeList;
	}

	public void setIncomAndExpenseTimeList(
			ArrayList<DPIncomExpensesTimeModel> incomAndExpenseTimeList) {
		this.incomAndExpenseTimeList = incomAndExpenseTimeList;
	}

	public ArrayList<DPIncomAndExpensesModel> getIncomAndExpenseDataList() {
		return incomAndExpenseDataList;
	}

	public void setIncomAndExpenseDataList(
			ArrayList<DPIncomAndExpensesModel> incomAndExpenseDataList) {
		this.incomAndExpenseDataList = incomAndExpenseDataList;
	}

	/**
	 * Runs inside the superclass constructor, before this class's field initializers. The list
	 * fields have no initializers, so what is assigned here survives; giving them one would wipe
	 * the parsed lists.
	 */
	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {

			JSONArray incomeExpensesArray = DPJsonHelper.getSubArrayObject(
					jsonObject, "todayMoneyDetils");
			incomAndExpenseDataList = new ArrayList<DPIncomAndExpensesModel>();
			incomAndExpenseTimeList = new ArrayList<DPIncomExpensesTimeModel>();
			// A missing array leaves the lists empty rather than null; only a null result leaves
			// them null.
			if (incomeExpensesArray != null) {
				for (int i = 0; i < incomeExpensesArray.length(); i++) {
					// A non-object element makes getJSONObject throw, and the element is logged
					// and skipped. An array of 5 with one bad entry therefore yields 4 models.
					try {
						incomAndExpenseDataList
								.add(getIncomeAndExpensesModel(incomeExpensesArray
										.getJSONObject(i)));
					} catch (JSONException json) {
						Log.d(TAG, json.toString());
					}
				}
			}
		}
	}

	/**
	 * Builds a date-only model from the year, month and day keys.
	 */
	private DPIncomExpensesTimeModel getIncomeAndExpensesTimeModel(
			JSONObject jsonObject) {
		DPIncomExpensesTimeModel incomeExpensesTimeModel = new DPIncomExpensesTimeModel();
		incomeExpensesTimeModel.setYear(DPJsonHelper.jsonToString(jsonObject,
				"year"));
		incomeExpensesTimeModel.setMonth(DPJsonHelper.jsonToString(jsonObject,
				"month"));
		incomeExpensesTimeModel.setDay(DPJsonHelper.jsonToString(jsonObject,
				"day"));
		return incomeExpensesTimeModel;
	}

	/**
	 * Copies the date parts, time, flag, money amount, status codes and money code from the
	 * element. The helper's handling of missing keys decides their defaults.
	 */
	private DPIncomAndExpensesModel getIncomeAndExpensesModel(
			JSONObject jsonObject) {
		DPIncomAndExpensesModel incomeExpensesModel = new DPIncomAndExpensesModel();
		incomeExpensesModel.setYear(DPJsonHelper.jsonToString(jsonObject,
				"year"));
		incomeExpensesModel.setMonth(DPJsonHelper.jsonToString(jsonObject,
				"month"));
		incomeExpensesModel
				.setDay(DPJsonHelper.jsonToString(jsonObject, "day"));
		incomeExpensesModel.setTime(DPJsonHelper.jsonToString(jsonObject,
				"time"));
		incomeExpensesModel.setHDFlag(DPJsonHelper.jsonToBoolean(jsonObject,
				"HDFlag"));
		incomeExpensesModel
				.setMoney(DPJsonHelper.jsonToDouble(jsonObject, "money"));
		incomeExpensesModel.setMoneyStatus(DPJsonHelper.jsonToInt(jsonObject,
				"moneyStatus"));
		incomeExpensesModel.setIncomeStatus(DPJsonHelper.jsonToInt(jsonObject,
				"incomeStatus"));
		incomeExpensesModel.setMoneyCode(DPJsonHelper.jsonToString(jsonObject,
				"moneyCode"));
		// moneyTypes is set only when the helper returns non-null, so a null keeps the model's own
		// default. If the helper throws, the field becomes an empty string instead.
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
