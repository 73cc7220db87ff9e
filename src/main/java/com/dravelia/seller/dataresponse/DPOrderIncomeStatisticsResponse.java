/*
 * Turns an income-statistics JSON object into a totals model plus a list of per-period rows.
 * parseJsonDataObject runs the base parsing first, then reads the top-level money fields and
 * paging values into incomeOrderModel. It then hands each object of the "orderTime" array to
 * getMonthIncomeOrderModel and appends the result to incomeOrderList.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPOrderIncomeStatisticsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPOrderIncomeStatisticsResponse extends DPJsonOrXmlBaseResponse {

	private ArrayList<DPOrderIncomeStatisticsModel> incomeOrderList;
	private DPOrderIncomeStatisticsModel incomeOrderModel;
	/**
	 * Scratch reference reassigned for every array element, so after a parse it points at the last
	 * row built. Each row in the list is still a separate object, because a new model is created
	 * per call.
	 */
	private DPOrderIncomeStatisticsModel monthIncomeOrderModel;

	public DPOrderIncomeStatisticsModel getIncomeOrderModel() {
		return incomeOrderModel;
	}

	public void setIncomeOrderModel(
			DPOrderIncomeStatisticsModel incomeOrderModel) {
		this.incomeOrderModel = incomeOrderModel;
	}

	public ArrayList<DPOrderIncomeStatisticsModel> getIncomeOrderList() {
		return incomeOrderList;
	}

	public void setIncomeOrderList(
			ArrayList<DPOrderIncomeStatisticsModel> incomeOrderList) {
		this.incomeOrderList = incomeOrderList;
	}

	/**
	 * The one-argument form treats the content as JSON.
	 */
	public DPOrderIncomeStatisticsResponse(String content) {
		super(content, true);
	}

	public DPOrderIncomeStatisticsResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {

		super.parseJsonDataObject(json);
		if (json != null) {
			// Both results are replaced on every call with a non-null object, so a second parse
			// discards the earlier list instead of appending to it.
			incomeOrderList = new ArrayList<DPOrderIncomeStatisticsModel>();
			incomeOrderModel = new DPOrderIncomeStatisticsModel();

			incomeOrderModel.setOrderCountMoney(DPJsonHelper.jsonToDouble(
					json, "orderCountMoney"));
			incomeOrderModel.setOrderIncomeMoney(DPJsonHelper.jsonToDouble(
					json, "orderIncomeMoney"));
			incomeOrderModel.setOrderCouponMoney(DPJsonHelper.jsonToDouble(
					json, "orderCouponMoney"));
			incomeOrderModel.setOrderCouponShopMoney(DPJsonHelper
					.jsonToDouble(json, "orderCouponShopMoney"));
			incomeOrderModel.setOrderReturnMoney(DPJsonHelper.jsonToDouble(
					json, "orderReturnMoney"));
			// Paging values are kept as strings, unlike the money fields.
			incomeOrderModel.setPage(DPJsonHelper.jsonToString(json, "page"));
			incomeOrderModel.setPageSize(DPJsonHelper.jsonToString(json,
					"pageSize"));
			JSONArray orderArray = DPJsonHelper.getSubArrayObject(json,
					"orderTime");
			// Without the array the list stays empty but not null.
			if (orderArray != null) {

				for (int i = 0; i < orderArray.length(); i++) {
					try {
						incomeOrderList
								.add(getMonthIncomeOrderModel(orderArray
										.getJSONObject(i)));
					} catch (JSONException e) {
						// A non-object element is reported and skipped, so the list can be shorter
						// than the array.
						e.printStackTrace();
					}
				}
			}
		}
	}

	private DPOrderIncomeStatisticsModel getMonthIncomeOrderModel(
			JSONObject monthJson) {
		monthIncomeOrderModel = new DPOrderIncomeStatisticsModel();
		monthIncomeOrderModel.setTime(DPJsonHelper.jsonToString(monthJson,
				"time"));
		monthIncomeOrderModel.setOrderCountIncome(DPJsonHelper.jsonToDouble(
				monthJson, "orderCountIncome"));
		monthIncomeOrderModel.setOrderIncome(DPJsonHelper.jsonToDouble(
				monthJson, "orderIncome"));
		monthIncomeOrderModel.setCouponMoney(DPJsonHelper.jsonToDouble(
				monthJson, "couponMoney"));
		monthIncomeOrderModel.setCouponShopMoney(DPJsonHelper.jsonToDouble(
				monthJson, "couponShopMoney"));
		monthIncomeOrderModel.setReturnPrice(DPJsonHelper.jsonToDouble(
				monthJson, "returnPrice"));
		return monthIncomeOrderModel;
	}
}
