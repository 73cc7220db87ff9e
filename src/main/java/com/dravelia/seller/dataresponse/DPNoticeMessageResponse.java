/*
 * Parses a list of notice summaries from a JSON payload into DPNoticeMessageModel objects. The
 * payload's updateTime is kept as a raw string. parseJsonDataObject runs the base parse, then maps
 * each element of the notice array through getNoticeMessage, and getNoticeMessages returns the
 * resulting list.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPNoticeMessageModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPNoticeMessageResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG=DPNoticeMessageResponse.class.getSimpleName();
	private String updateTime;
	public String getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}


	public ArrayList<DPNoticeMessageModel> getNoticeMessages() {
		return noticeMessages;
	}


	public void setNoticeMessages(
			ArrayList<DPNoticeMessageModel> noticeMessages) {
		this.noticeMessages = noticeMessages;
	}

	private ArrayList<DPNoticeMessageModel> noticeMessages;
	public DPNoticeMessageResponse(String originalMessage) {
		this(originalMessage,true);
	}

	public DPNoticeMessageResponse(String originalMessage, Boolean isJson) {
		super(originalMessage, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			// Kept as the raw string; no Date form is parsed here.
			this.updateTime=DPJsonHelper.jsonToString(jsonObject, "updateTime");
			JSONArray noticesArray = DPJsonHelper.getSubArrayObject(jsonObject, "notice");
			// A new list replaces the old one on each parse and stays empty when the notice array
			// is missing. Elements that cannot be read as objects are logged and skipped.
			noticeMessages=new ArrayList<DPNoticeMessageModel>();
			if (noticesArray!=null) {
				for (int i = 0; i < noticesArray.length(); i++) {
					JSONObject Json;
					try {
						Json = noticesArray.getJSONObject(i);
						noticeMessages.add(getNoticeMessage(Json));
					} catch (JSONException e) {
						Log.d(TAG, e.toString());
					}
					
				}
			}
		}
	}

	private DPNoticeMessageModel getNoticeMessage(JSONObject noticeMessageJson) {
		DPNoticeMessageModel result=new DPNoticeMessageModel();
		result.setId(DPJsonHelper.jsonToString(noticeMessageJson, "noticeId"));
		result.setNoticeTitle(DPJsonHelper.jsonToString(noticeMessageJson, "noticeTitle"));
		// The publish date is stored as epoch milliseconds via Date.getTime rather than as a Date,
		// unlike the detail response.
		result.setPublishDate(DPJsonHelper.jsonToDate(noticeMessageJson, "publishDate").getTime());
		result.setImg(DPJsonHelper.jsonToString(noticeMessageJson, "img"));
		return result;
	}

	
}
