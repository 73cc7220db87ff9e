/*
 * Parses an order-message JSON object into an update time and a list of message models.
 * parseJsonDataObject runs the base parsing and reads "updateTime" as a string. It then passes
 * each object of the "messages" array to getOrderMessage and appends the result to orderMessages.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPOrderMessageModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPOrderMessageResponse extends DPJsonOrXmlBaseResponse{
	private final static String TAG = DPOrderMessageResponse.class.getSimpleName();
	
	private String updateTime;   //更新时间
	
	private ArrayList<DPOrderMessageModel> orderMessages;
	
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<DPOrderMessageModel> getOrderMessages() {
		return orderMessages;
	}

	public void setOrderMessages(ArrayList<DPOrderMessageModel> orderMessages) {
		this.orderMessages = orderMessages;
	}

	public DPOrderMessageResponse(String content) {
		super(content, true);
	}

	public DPOrderMessageResponse(String content, Boolean isJson) {
		super(content, isJson);
	}
	
	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);

		if (json != null) {
			updateTime = DPJsonHelper.jsonToString(json, "updateTime");
			
			JSONArray ordersArray = DPJsonHelper.getSubArrayObject(json, "messages");
			// The list is recreated on each parse and stays empty, not null, when the array is
			// missing.
			orderMessages = new ArrayList<DPOrderMessageModel>();
			if(ordersArray != null){
				
				for(int i = 0; i < ordersArray.length(); i++){
					
					try {
						orderMessages.add(getOrderMessage(ordersArray.getJSONObject(i)));
					} catch (JSONException e) {
						// An element that is not an object is logged and skipped.
						Log.d(TAG, e.toString());
					}
				}
			}
		}
	}

	/**
	 * Builds one message model from one array element.
	 */
	private DPOrderMessageModel getOrderMessage(JSONObject orderzMessageJson){
	
		DPOrderMessageModel messageOrder = new DPOrderMessageModel();
		// Both the id and the order id come from "orderId".
		messageOrder.setId(DPJsonHelper.jsonToString(orderzMessageJson,
				"orderId"));
		messageOrder.setOrderId(DPJsonHelper.jsonToString(orderzMessageJson,
				"orderId"));
		messageOrder.setOrderNo(DPJsonHelper.jsonToString(orderzMessageJson,
				"orderNo"));
		messageOrder.setContent(DPJsonHelper.jsonToString(orderzMessageJson,
				"content"));
		// The parsed date is stored as milliseconds since the epoch.
		messageOrder.setSendTime(DPJsonHelper.jsonToDate(orderzMessageJson,
				"sendTime").getTime());
		return messageOrder;
	}
}
