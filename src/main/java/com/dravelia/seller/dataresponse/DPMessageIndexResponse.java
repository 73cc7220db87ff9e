/*
 * Turns a message-index JSON payload into one flat list of DPMessageIndex rows for display.
 * parseJsonDataObject runs after the base parse and builds the list in a fixed order: the
 * order-message summary, then the notice summary, then one row per buyer chat, with show types 0,
 * 1 and 3. The top-level updateTime is kept both as the raw string and as a Date. The Date is
 * copied into every chat row, so it must be parsed before the chats are built.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPHttpUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPMessageIndexResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG=DPMessageIndexResponse.class.getSimpleName();
	private String updateTime;
	private Date ontUpdateTime;
	private ArrayList<DPMessageIndex> messageIndexs;
	public String getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}


	public ArrayList<DPMessageIndex> getDPMessageIndexs() {
		return messageIndexs;
	}


	public void setDPMessageIndexs(
			ArrayList<DPMessageIndex> messageIndexs) {
		this.messageIndexs = messageIndexs;
	}


	public DPMessageIndexResponse(String originalMessage) {
		this(originalMessage,true);
	}

	public DPMessageIndexResponse(String originalMessage, Boolean isJson) {
		super(originalMessage, isJson);
	}
	/**
	 * Count of entries in the buyerMessage array. It is set only when that array is present, so a
	 * payload without it leaves the previous value in place.
	 */
	private int newNum;
	public int getNewNum() {
		return newNum;
	}


	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}


	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			this.updateTime=DPJsonHelper.jsonToString(jsonObject, "updateTime");
			this.ontUpdateTime=DPJsonHelper.jsonToDate(jsonObject, "updateTime");
			// A fresh list replaces any earlier one on every parse. It is empty, not null, when
			// none of the three sections is present.
			messageIndexs=new ArrayList<DPMessageIndex>();
			JSONObject OrderJson=DPJsonHelper.getSubObject(jsonObject, "orderMessage");
			if(OrderJson!=null){
				messageIndexs.add(getOrderMessage(OrderJson));
			}
			JSONObject NoticeJson=DPJsonHelper.getSubObject(jsonObject, "notice");
			if(NoticeJson!=null){
				messageIndexs.add(getNoticeOrder(NoticeJson));
			}
			JSONArray chatArray = DPJsonHelper.getSubArrayObject(jsonObject, "buyerMessage");
			if (chatArray!=null) {
				// newNum counts array entries, not rows added: with two buyerMessage entries of
				// which one fails to parse, newNum is 2 but only one chat row follows the summary
				// rows.
				this.newNum=chatArray.length();
				Log.d(TAG, "new message="+newNum);
			for(int i=0;i<chatArray.length();i++){
				try {
					messageIndexs.add(
							getDPMessageChat(
									chatArray.getJSONObject(i)));
				} catch (JSONException e) {
					Log.d(TAG, e.toString());
				}
			}
		}
		}
	}
	private DPMessageIndex getOrderMessage(JSONObject json){
		DPMessageIndex model=new DPMessageIndex();
		model.setMessageId(DPJsonHelper.jsonToString(json, "lastMessageId"));
		model.setLastMessageContent(DPJsonHelper.jsonToString(json, "lastMessageContent"));
		model.setLastMessageTime(DPJsonHelper.jsonToDate(json, "lastMessageTime"));
		model.setNewMessageCount(DPJsonHelper.jsonToInt(json, "newMessageCount"));
    	model.setShowType(0);
		return model;
	}
	/**
	 * The notice summary reuses the message fields: its title becomes the content text and
	 * newNoticeCount becomes the new-message count.
	 */
	private DPMessageIndex getNoticeOrder(JSONObject json){
		DPMessageIndex model=new DPMessageIndex();
		model.setMessageId(DPJsonHelper.jsonToString(json, "lastNoticeId"));
		model.setLastMessageContent(DPJsonHelper.jsonToString(json, "lastNoticeTitle"));
		model.setLastMessageTime(DPJsonHelper.jsonToDate(json, "lastNoticeTime"));
		model.setNewMessageCount(DPJsonHelper.jsonToInt(json, "newNoticeCount"));
		model.setShowType(1);
		return model;
	}
	private DPMessageIndex getDPMessageChat(JSONObject chatsJson){
		DPMessageIndex model=new DPMessageIndex();
		model.setMessageId(DPJsonHelper.jsonToString(chatsJson, "lastMessageId"));
		model.setShowType(3);
		model.setLastMessageContent(DPJsonHelper.jsonToString(chatsJson, "lastMessageContent"));
		model.setLastMessageTime(DPJsonHelper.jsonToDate(chatsJson, "lastMessageTime"));
		// Copies the Date parsed from the top-level updateTime, which parseJsonDataObject sets
		// before any chat is built; the order and notice rows get no update time.
		model.setUpdateTime(ontUpdateTime);
		model.setNewMessageCount(DPJsonHelper.jsonToInt(chatsJson, "newMessageCount"));
		model.setUserId(DPJsonHelper.jsonToString(chatsJson, "userId"));
		// The openid is stored only as its MD5 hash (DPHttpUtils.MD5), in defaultField1.
		model.setDefaultField1(DPHttpUtils.MD5(DPJsonHelper.jsonToString(chatsJson, "openid")));
		model.setUserName(DPJsonHelper.jsonToString(chatsJson, "userName"));
		model.setIcon(DPJsonHelper.jsonToString(chatsJson, "icon"));
		return model;		
	}
}
