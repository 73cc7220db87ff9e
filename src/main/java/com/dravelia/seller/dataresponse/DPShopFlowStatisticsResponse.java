/*
 * Parses a shop's traffic statistics from the "shopUniqueVisits" array into one model per element:
 * page views, unique visitors and a date cut to 10 characters. The total is taken from the array
 * size, not from a field in the reply. parseJsonDataObject runs the base parsing first. getTotal
 * and getFlowStatisticsList then read what it left.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopFlowStatisticsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类说明: 店铺流量统计数据响应
 *
 */
public class DPShopFlowStatisticsResponse extends	DPJsonOrXmlBaseResponse {
	/**
	 * Stays 0 when the reply or the array is missing.
	 */
	private int total;
	private ArrayList<DPShopFlowStatisticsModel> flowStatisticsList;
	private DPShopFlowStatisticsModel flowStatisticsModel;

	public DPShopFlowStatisticsResponse(String response) {
		// Delegates with JSON as the default format.
		this(response,true);
	}

	public DPShopFlowStatisticsResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super .parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		JSONArray jarray = null;
		jarray = DPJsonHelper.getSubArrayObject(jsonObj, "shopUniqueVisits");

		flowStatisticsList = new ArrayList<DPShopFlowStatisticsModel>();

		if (jarray == null) {
			return;
		}
		// Counts the array elements received, including any that are later skipped by a
		// JSONException. For example, 7 elements with one bad entry give total 7 but a list of 6.
		total = jarray.length();

		for (int i = 0; i < jarray.length(); i++) {
			// 实例化流量统计Model数据
			flowStatisticsModel = new DPShopFlowStatisticsModel();
			try {
				flowStatisticsModel.setShopBrowseCount(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "pv"));
				flowStatisticsModel.setShopVisitorCount(DPJsonHelper.jsonToString(
						jarray.getJSONObject(i), "uv"));
				// Keeps only the first 10 characters of "date". A shorter value is kept whole.
				String date = DPJsonHelper.jsonToString(jarray.getJSONObject(i), "date");
				flowStatisticsModel.setDateTime(date.substring(0, Math.min(10, date.length())));

				flowStatisticsList.add(flowStatisticsModel);
			} catch (JSONException e) {
				// Only the failing element is dropped; the models already added stay in the list.
				e.printStackTrace();
			}

		}

	}

	public int getTotal() {
		return total;
	}

	public ArrayList<DPShopFlowStatisticsModel> getFlowStatisticsList() {
		return flowStatisticsList;
	}

	public void setFlowStatisticsList(
			ArrayList<DPShopFlowStatisticsModel> flowStatisticsList) {
		this.flowStatisticsList = flowStatisticsList;
	}
}
