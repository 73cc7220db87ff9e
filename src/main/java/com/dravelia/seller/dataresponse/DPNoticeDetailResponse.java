/*
 * Parses one notice's full detail from the top-level JSON data object into a DPNoticeDetailModel
 * exposed by getNoticeDetail. The fields are read directly from that object, not from a nested
 * key.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPNoticeDetailModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPNoticeDetailResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG=DPNoticeDetailResponse.class.getSimpleName();	
	private DPNoticeDetailModel noticeDetail;
	
	public DPNoticeDetailModel getNoticeDetail() {
		return noticeDetail;
	}

	public void setNoticeDetail(DPNoticeDetailModel noticeDetail) {
		this.noticeDetail = noticeDetail;
	}

	public DPNoticeDetailResponse(String originalMessage) {
		this(originalMessage,true);
	}

	public DPNoticeDetailResponse(String originalMessage, Boolean isJson) {
		super(originalMessage, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			// getNoticeDetail stores the model in the field itself, so its return value is not
			// needed here. With a null object the field stays as it was.
			getNoticeDetail(jsonObject);
		}
	}

	/**
	 * Each call replaces noticeDetail with a new model.
	 */
	private DPNoticeDetailModel getNoticeDetail(JSONObject Json) {
		noticeDetail=new DPNoticeDetailModel();
		noticeDetail.setNoticeId(DPJsonHelper.jsonToString(Json, "noticeId"));
		noticeDetail.setNoticeTitle(DPJsonHelper.jsonToString(Json, "noticeTitle"));
		noticeDetail.setPublishDate(DPJsonHelper.jsonToDate(Json, "publishDate"));
		noticeDetail.setImg(DPJsonHelper.jsonToString(Json, "img"));
		noticeDetail.setPublishUserName(DPJsonHelper.jsonToString(Json, "publishUserName"));
		noticeDetail.setContent(DPJsonHelper.jsonToString(Json, "content"));
		return noticeDetail;
	}

	
}
