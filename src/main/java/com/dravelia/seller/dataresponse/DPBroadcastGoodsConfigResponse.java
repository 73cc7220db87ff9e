/*
 * Reads live-broadcast configuration from a reply into a DPBroadcastGoodsConfigModel: whether a
 * Weixin MP is present, the time left and the shop background. parseJsonDataObject runs the base
 * parse, then builds the model through consTructModel when the data object is not null.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPBroadcastGoodsConfigModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/****************************************************************
 * 类描述：直播相关配置信息返回数据
 *
 *****************************************************************/
public class DPBroadcastGoodsConfigResponse extends
		DPJsonOrXmlBaseResponse {

	private DPBroadcastGoodsConfigModel broadcastGoodsModel;

	public DPBroadcastGoodsConfigModel getBroadcastGoodsModel() {
		return broadcastGoodsModel;
	}

	public void setBroadcastGoodsModel(
			DPBroadcastGoodsConfigModel broadcastGoodsModel) {
		this.broadcastGoodsModel = broadcastGoodsModel;
	}

	public DPBroadcastGoodsConfigResponse(String content) {
		this(content, true);
	}

	public DPBroadcastGoodsConfigResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			broadcastGoodsModel = consTructModel(jsonObject);
		}
	}

	private DPBroadcastGoodsConfigModel consTructModel(JSONObject jsonObject) {
		// This local model shadows the field; the caller assigns the returned value to the field.
		DPBroadcastGoodsConfigModel broadcastGoodsModel = new DPBroadcastGoodsConfigModel();
		broadcastGoodsModel.setHasWeixinMp(DPJsonHelper.jsonToBoolean(jsonObject, "hasWeixinMp"));
		// The time left is scaled by 1000 before it is stored, so a reply value of 90 is kept as
		// 90000.
		broadcastGoodsModel.setTimeLeft(DPJsonHelper.jsonToLong(jsonObject, "timeLeft")*1000);
		broadcastGoodsModel.setShopBackground(DPJsonHelper.jsonToString(jsonObject, "shopBackground"));
		return broadcastGoodsModel;
	}
	
}
