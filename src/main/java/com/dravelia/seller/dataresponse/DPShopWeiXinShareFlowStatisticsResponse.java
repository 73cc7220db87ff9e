/*
 * Parses data on friends gained through WeiXin sharing from the "weixinFlow" array into one model
 * per element: new friends, shared visitors and a date cut to 10 characters. parseJsonDataObject
 * runs the base parsing first and sets the total, then fills the list. getTotal and
 * getShareFlowStatisticsLists expose the results.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopWeiXinShareFlowStatisticsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易分析WeiXin分享好友
 * 
 */
public class DPShopWeiXinShareFlowStatisticsResponse extends
		DPJsonOrXmlBaseResponse {
	/**
	 * Holds the server's "total" field only when the array is missing. Otherwise it holds the
	 * array length.
	 */
	private int total;
	private ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsLists;
	private DPShopWeiXinShareFlowStatisticsModel shareFlowStatisticsModel;

	public DPShopWeiXinShareFlowStatisticsResponse(String response) {
		this(response,true);
	}

	public DPShopWeiXinShareFlowStatisticsResponse(String response,
			boolean isJson) {
		super(response, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		// Read first so that a reply without "weixinFlow" still reports the server's total.
		total = DPJsonHelper.jsonToInt(jsonObj, "total");
		
		JSONArray jarray = null;
		jarray = DPJsonHelper.getSubArrayObject(jsonObj, "weixinFlow");

		shareFlowStatisticsLists = new ArrayList<DPShopWeiXinShareFlowStatisticsModel>();

		if (jarray == null) {
			return;
		}
		// Overwrites the server's total with the element count. A reply with total 30 and 7 array
		// elements reports 7.
		total = jarray.length();

		for (int i = 0; i < jarray.length(); i++) {
			// 实例化分享流量统计Model数据
			shareFlowStatisticsModel = new DPShopWeiXinShareFlowStatisticsModel();
			// A JSONException drops only the current element after logging it; total still counts
			// it.
			try {
				shareFlowStatisticsModel.setShopNewFriends(DPJsonHelper
						.jsonToString(jarray.getJSONObject(i), "newFriends"));
				shareFlowStatisticsModel.setShopVisitorCount(DPJsonHelper
						.jsonToString(jarray.getJSONObject(i), "sharedUv"));
				// Keeps only the first 10 characters of "dateTime". A shorter or missing value is
				// kept as it is.
				String dateTime = DPJsonHelper
						.jsonToString(jarray.getJSONObject(i), "dateTime");
				shareFlowStatisticsModel.setDateTime(dateTime != null
						&& dateTime.length() > 10 ? dateTime.substring(0, 10)
						: dateTime);

				shareFlowStatisticsLists.add(shareFlowStatisticsModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public int getTotal() {
		return total;
	}

	public ArrayList<DPShopWeiXinShareFlowStatisticsModel> getShareFlowStatisticsLists() {
		return shareFlowStatisticsLists;
	}

	public void setShareFlowStatisticsLists(
			ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsLists) {
		this.shareFlowStatisticsLists = shareFlowStatisticsLists;
	}

}
