/*
 * Parses the reply to a sent chat message: the text, the message id, the time and a list of
 * returned images, each with two URLs. The base class parses first, and the fields are set only
 * when the data object is not null.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPUploadImageModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPChatMessageSendResponse extends DPJsonOrXmlBaseResponse {

	/**
	 * Log tag used when an image element fails to parse.
	 */
	private static final String TAG = DPChatMessageSendResponse.class.getSimpleName();
	private String text;
	private String time;
	private String messageId;
	/**
	 * Stays null unless the reply carries a non-empty "images" array.
	 */
	private ArrayList<DPUploadImageModel> backImages;
	
	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public DPChatMessageSendResponse(String content) {
		this(content, true);
	}

	public DPChatMessageSendResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			text = DPJsonHelper.jsonToString(jsonObject, "text");
			messageId = DPJsonHelper.jsonToString(jsonObject, "messageId");
			time = DPJsonHelper.jsonToString(jsonObject, "time");
			// A null or empty "time" falls back to the "systemTime" key, whose value replaces it
			// even if that value is empty too.
			if (time == null || time.equals("")) {
				time = DPJsonHelper.jsonToString(jsonObject, "systemTime");
			}
			JSONArray orderArray = DPJsonHelper.getSubArrayObject(
					jsonObject, "images");
			if (orderArray != null && orderArray.length() > 0) {
				backImages = new ArrayList<DPUploadImageModel>();
				for (int i = 0; i < orderArray.length(); i++) {
					try {
						JSONObject jsonObject2 = orderArray.getJSONObject(i);
						if (jsonObject2 != null) {
							DPUploadImageModel image = new DPUploadImageModel();
							// Each image keeps "imgUrl" and "imgUrl_1" as its two URLs.
							image.setImgUrl(DPJsonHelper.jsonToString(
									jsonObject2, "imgUrl"));
							image.setImgUrl1(DPJsonHelper.jsonToString(
									jsonObject2, "imgUrl_1"));
							backImages.add(image);
						}
					} catch (JSONException e) {
						// A bad element is logged at debug level under TAG and skipped, so
						// backImages can be shorter than the array, or even empty.
						Log.d(TAG, e.toString());
					}
				}
			}
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<DPUploadImageModel> getBackImages() {
		return backImages;
	}

	public void setBackImages(ArrayList<DPUploadImageModel> backImages) {
		this.backImages = backImages;
	}
}
