/*
 * Parses a chat reply into its header values and a list of chat messages. After the base class
 * reads the envelope, parseJsonDataObject picks the update time, reads name and icon, and turns
 * each element of the message array into a DPMessageChat through getMessageChat. The text
 * updateTime and the Date oneUpdateTime are always set together from the same key.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPMessageChat;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPMessageChatResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPMessageChatResponse.class
			.getSimpleName();
	private String name;
	private String messageId;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	private String icon;
	private String updateTime;
	private ArrayList<DPMessageChat> messageChats;

	public ArrayList<DPMessageChat> getMessageChats() {
		return messageChats;
	}

	public void setMessageChats(ArrayList<DPMessageChat> messageChats) {
		this.messageChats = messageChats;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public DPMessageChatResponse(String data) {
		this(data, true);
	}

	public DPMessageChatResponse(String data, Boolean isJson) {
		super(data, isJson);
	}

	private Date oneUpdateTime;

	public Date getOneUpdateTime() {
		return oneUpdateTime;
	}

	public void setOneUpdateTime(Date oneUpdateTime) {
		this.oneUpdateTime = oneUpdateTime;
	}

	@Override
	public void parseJsonDataObject(JSONObject result) {
		super.parseJsonDataObject(result);
		if (result != null) {

			// The update time falls back in order: a non-empty updateTime key, then the time key,
			// then the time of the first message element. For example, an empty updateTime and a
			// missing time leave updateTime null or empty, so message[0].time is used.
			updateTime = DPJsonHelper.jsonToString(result, "updateTime");
			if (updateTime != null && !updateTime.equals("")) {
				oneUpdateTime = DPJsonHelper.jsonToDate(result, "updateTime");
			} else {
				updateTime = DPJsonHelper.jsonToString(result, "time");
				oneUpdateTime = DPJsonHelper.jsonToDate(result, "time");
			}
			name = DPJsonHelper.jsonToString(result, "name");
			icon = DPJsonHelper.jsonToString(result, "icon");
			messageChats = new ArrayList<DPMessageChat>();
			JSONArray chatArray = DPJsonHelper.getSubArrayObject(result,
					"message");
			if (chatArray != null) {
				for (int i = 0; i < chatArray.length(); i++) {
					try {
						// Only index 0 is checked. If the first element is not an object, its
						// exception skips it and no later element supplies the time.
						if ((updateTime == null || updateTime.equals(""))
								&& i == 0) {
							updateTime = DPJsonHelper.jsonToString(
									chatArray.getJSONObject(i), "time");
							oneUpdateTime = DPJsonHelper.jsonToDate(
									chatArray.getJSONObject(i), "time");
						}
						messageChats.add(getMessageChat(chatArray
								.getJSONObject(i)));
					} catch (JSONException json) {
						// Bad elements are logged and dropped, so messageChats can hold fewer
						// entries than the array.
						DPLog.e(TAG, json.toString());
					}
				}
			}
		}
	}

	/**
	 * Keeps the whole element as JSON text and sets message status 2, except for voice, which gets
	 * 1. Text messages copy content, while image, good, order, voice and bCard types get fixed
	 * Chinese labels for image, goods, order, voice and business-card messages. Any other type
	 * leaves content unset.
	 */
	private DPMessageChat getMessageChat(JSONObject chatsJson) {
		DPMessageChat messageChat = new DPMessageChat();
		messageChat.setMessage(chatsJson.toString());
		messageChat.setMessageTime(DPJsonHelper.jsonToDate(chatsJson, "time")
				.getTime());
		messageChat.setIsSend(DPJsonHelper.jsonToBoolean(chatsJson, "send"));
		messageChat.setMessageId(DPJsonHelper.jsonToString(chatsJson,
				"messageId"));
		messageChat.setMessageStatus(2);
		if (DPJsonHelper.jsonToString(chatsJson, "messageType").equals("text")) {
			messageChat.setContent(DPJsonHelper.jsonToString(chatsJson,
					"content"));
		} else if (DPJsonHelper.jsonToString(chatsJson, "messageType").equals(
				"image")) {
			messageChat.setContent("图片消息");
		} else if (DPJsonHelper.jsonToString(chatsJson, "messageType").equals(
				"good")) {
			messageChat.setContent("商品消息");
		} else if (DPJsonHelper.jsonToString(chatsJson, "messageType").equals(
				"order")) {
			messageChat.setContent("订单消息");
		} else if (DPJsonHelper.jsonToString(chatsJson, "messageType").equals(
				"voice")) {
			messageChat.setContent("语音消息");
			messageChat.setMessageStatus(1);
		} else if (DPJsonHelper.jsonToString(chatsJson, "messageType").equals(
				"bCard")) {
			messageChat.setContent("名片消息");
		}
		return messageChat;
	}

}
