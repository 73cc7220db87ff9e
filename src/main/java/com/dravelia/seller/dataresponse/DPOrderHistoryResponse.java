/*
 * Reads an order id and its "logs" array from a JSON reply into a list of
 * DPOrderDetailHistoryModel. The list is built by walking "logs" from its last element to its
 * first, so it comes out in reverse of the reply's order. Only the entry from index 0 of the
 * reply, which ends up last in the list, is flagged with setLast(1).
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPOrderDetailHistoryModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************************
 * Description :订单历史响应类
 ************************************************************************/
public class DPOrderHistoryResponse extends DPJsonOrXmlBaseResponse {

	private ArrayList<DPOrderDetailHistoryModel> historyList;
	/**
	 * Taken from the top level of the reply, not from inside "logs".
	 */
	private String orderId;
	
	public DPOrderHistoryResponse(String result) {
		this(result, true);
	}
	public DPOrderHistoryResponse(String result, Boolean isJson) {
		super(result, isJson);
	}
	
	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {

		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			orderId = DPJsonHelper.jsonToString( jsonObject, "orderId");
			JSONArray jsonHistory = DPJsonHelper.getSubArrayObject(jsonObject,
					"logs");
			// Created whenever the object is not null, so a reply without "logs" yields an empty
			// list rather than null.
			historyList = new ArrayList<DPOrderDetailHistoryModel>();
			if (jsonHistory != null) {
				// Reverses the order: logs [A, B, C] give the list [C, B, A]. An element that is
				// not a JSON object throws JSONException and is left out.
				for (int i = jsonHistory.length() - 1; i >= 0; i--) {
					DPOrderDetailHistoryModel history = new DPOrderDetailHistoryModel();
					try {
						
							// Index 0 is read last and added last, so for [A, B, C] only A gets
							// last = 1 and C and B get 0.
							if (i == 0) {
								history.setOrderHistoryContent(DPJsonHelper
										.jsonToString(
												jsonHistory.getJSONObject(i),
												"logName"));
								history.setCreateTime(DPJsonHelper
										.jsonToString(
												jsonHistory.getJSONObject(i),
												"logTime"));
								history.setLast(1);
								historyList.add(history);
							} else {
								history.setOrderHistoryContent(DPJsonHelper
										.jsonToString(
												jsonHistory.getJSONObject(i),
												"logName"));
								history.setCreateTime(DPJsonHelper
										.jsonToString(
												jsonHistory.getJSONObject(i),
												"logTime"));
								history.setLast(0);
								historyList.add(history);
							}
						
					} catch (JSONException e) {
						// 异常
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** 订单历史记录列表 */
	public ArrayList<DPOrderDetailHistoryModel> getHistoryList() {
		return historyList;
	}
	public void setHistoryList(
			ArrayList<DPOrderDetailHistoryModel> historyList) {
		this.historyList = historyList;
	}

	/** 订单id */
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
