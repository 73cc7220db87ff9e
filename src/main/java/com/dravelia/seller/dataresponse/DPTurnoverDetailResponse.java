/*
 * Converts the "incomes" array into DPTurnoverDetailModel rows holding order number, sale date,
 * amount and order status. It also records the entry count and the "creatTimeLong" of the last
 * entry. The rows go into modelList, and getLastTime, getTotal and getModelList expose the results
 * of parsing.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPTurnoverDetailModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPTurnoverDetailResponse extends DPJsonOrXmlBaseResponse {

	private String lastTime;
	/**
	 * Equals the array length, so it also counts entries that failed to parse and were left out of
	 * modelList.
	 */
	private int total;
	/**
	 * Reassigned on every loop pass; after parsing it points at the last entry attempted.
	 */
	private DPTurnoverDetailModel model;
	private ArrayList<DPTurnoverDetailModel> modelList;

	public DPTurnoverDetailResponse(String json) {
		this(json, true);
	}

	public DPTurnoverDetailResponse(String json, Boolean isUnionparam) {
		super(json, isUnionparam);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);

		if (jsonObject != null) {
			JSONArray incomes = DPJsonHelper.getSubArrayObject(jsonObject, "incomes");
			// Created whenever the object is non-null, so a missing "incomes" array yields an
			// empty list rather than null.
			modelList = new ArrayList<DPTurnoverDetailModel>();
			if (incomes != null) {
				total = incomes.length();
				for (int i = 0; i < incomes.length(); i++) {
					model = new DPTurnoverDetailModel();
					try {
						// Only the final element supplies lastTime; if that element throws first,
						// lastTime is not updated.
						if (i == incomes.length() - 1) {
							lastTime = DPJsonHelper.jsonToString(incomes.getJSONObject(i), "creatTimeLong");
						}
						model.setOrderNo(DPJsonHelper.jsonToString(incomes.getJSONObject(i), "orderNo"));
						// Keeps at most the first 10 characters of "creatTime".
						String creatTime = DPJsonHelper.jsonToString(incomes.getJSONObject(i), "creatTime");
						// A null "creatTime" passes through unchanged, and so does one of 10
						// characters or fewer.
						model.setSaleDate(creatTime != null && creatTime.length() > 10 ? creatTime.substring(0, 10) : creatTime);
						model.setIncome(DPJsonHelper.jsonToDouble(incomes.getJSONObject(i), "totalPrice"));
						// The "orderStatus" string is stored through setFixed.
						model.setFixed(DPJsonHelper.jsonToString(incomes.getJSONObject(i), "orderStatus"));
						modelList.add(model);
					} catch (JSONException e) {
						// A failing entry is printed and skipped, but it is still counted in
						// total.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 获取最后记录的创建时间
	 * 
	 * @return
	 */
	public String getLastTime() {
		return lastTime;
	}

	/**
	 * 获取交易详情记录的条数
	 * 
	 * @return
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * 获取交易详情的集合
	 * 
	 * @return
	 */
	public ArrayList<DPTurnoverDetailModel> getModelList() {
		return modelList;
	}
	
	/**
	 * 设置交易详情的集合
	 * @param modelList
	 */
	public void setModelList(ArrayList<DPTurnoverDetailModel> modelList) {
		this.modelList = modelList;
	}
}
