/*
 * Handles the reply to sending several goods. parseJsonDataObject stores only the returned "id" in
 * sendSuccessId after the base class parses. getGoodsModel turns a goods JSON object into a
 * DPGoodsModel, using getImageUrl for each entry in its "images" array. It attaches the resulting
 * image list last.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPSendMultipleGoodsResponse extends DPJsonOrXmlBaseResponse{

	private static final String TAG = DPSendMultipleGoodsResponse.class.getSimpleName();

	/**
	 * 发送多个商品成功以后，后台返回的ID
	 */
	private String sendSuccessId;
	public String getSendSuccessId() {
		return sendSuccessId;
	}
	public void setSendSuccessId(String sendSuccessId) {
		this.sendSuccessId = sendSuccessId;
	}

	public DPSendMultipleGoodsResponse(String content) {
		this(content, true);
	}

	public DPSendMultipleGoodsResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {

		super.parseJsonDataObject(json);

		if(json != null){
			// Assigned only for a non-null payload; otherwise the previous id remains.
			sendSuccessId = DPJsonHelper.jsonToString(json, "id");
		}

	}

	private DPGoodsModel getGoodsModel(JSONObject ongoodsjson) {

		ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
		JSONArray subArrayObject = DPJsonHelper.getSubArrayObject(ongoodsjson, "images");
		if (subArrayObject != null) {
			try {
				// One try wraps the whole loop, so a bad image element stops the loop but keeps
				// images already collected. A failure at index 1 of 3 leaves one image.
				for (int i = 0; i < subArrayObject.length(); i++) {
					JSONObject imagejson = subArrayObject.getJSONObject(i);
					DPGoodsImageURLModel imageUrl = getImageUrl(imagejson);
					images.add(imageUrl);
				}
			} catch (JSONException e) {

				// Logs under the tag "GoodsListResponse" rather than this class's TAG.
				Log.d("GoodsListResponse",e.toString());

			}
		}

		DPGoodsModel goods = new DPGoodsModel();
		goods.setGoodId(DPJsonHelper.jsonToString(ongoodsjson, "goodId"));
		// When a non-blank goodName exists, both name and description take it; otherwise a
		// non-blank goodDesc fills both. Failing both, each takes its own key. For example, a
		// goodName of spaces with a goodDesc of "Red" gives "Red" for both.
		if (DPJsonHelper.jsonToString(ongoodsjson, "goodName") != null && DPJsonHelper.jsonToString(ongoodsjson, "goodName").trim().length() != 0) {
			goods.setGoodName(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
			goods.setGoodDesc(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
		} else if (DPJsonHelper.jsonToString(ongoodsjson, "goodDesc") != null && DPJsonHelper.jsonToString(ongoodsjson, "goodDesc").trim().length() != 0) {
			goods.setGoodName(DPJsonHelper.jsonToString(ongoodsjson, "goodDesc"));
			goods.setGoodDesc(DPJsonHelper.jsonToString(ongoodsjson, "goodDesc"));
		} else {
			goods.setGoodName(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
			goods.setGoodDesc(DPJsonHelper.jsonToString(ongoodsjson, "goodDesc"));
		}
		goods.setGoodNo(DPJsonHelper.jsonToString(ongoodsjson, "goodNo"));
		goods.setInventory(DPJsonHelper.jsonToString(ongoodsjson, "inventory"));
		goods.setPrice(DPJsonHelper.jsonToDouble(ongoodsjson, "price"));
		goods.setStatus(DPJsonHelper.jsonToString(ongoodsjson, "status"));
		// Parsed through jsonToSimpleDate, unlike the other fields, which are read as strings or
		// doubles.
		goods.setSendDate(DPJsonHelper.jsonToSimpleDate(ongoodsjson, "sendDate"));
		goods.setQrCodeURL(DPJsonHelper.jsonToString(ongoodsjson, "qrCode"));
		
		// The click count comes from "visitNum" and the sold count from "sellNum".
		goods.setGoodsClickNum(DPJsonHelper.jsonToString(ongoodsjson, "visitNum"));
		goods.setGoodsSaledNum(DPJsonHelper.jsonToString(ongoodsjson, "sellNum"));
		
		goods.setGoodsPriceType(DPJsonHelper.jsonToString(ongoodsjson, "priceType"));
		goods.setImagesUrls(images);
		return goods;
	}


	/**
	 * Copies only "imgUrl" into a new image model.
	 */
	private DPGoodsImageURLModel getImageUrl(JSONObject imagejson) {
		DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
		imageUrl.setImgUrl(DPJsonHelper.jsonToString(imagejson, "imgUrl"));
		return imageUrl;
	}

}
