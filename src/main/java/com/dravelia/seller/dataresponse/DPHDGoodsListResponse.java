/*
 * Reads the "HDGoods" array into a list of DPHDGoodsModel. parseJsonDataObject calls getGoodsModel
 * for each element, and that method calls getDPGoodsImageURLModel for each entry of the element's
 * "images" array.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPHDGoodsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPHDGoodsListResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPHDGoodsListResponse.class
			.getSimpleName();

	private ArrayList<DPHDGoodsModel> hdGoodsLists;

	public DPHDGoodsListResponse(String content, boolean isJson) {
		super(content, isJson);
	}

	public DPHDGoodsListResponse(String content) {
		super(content, true);
	}

	public ArrayList<DPHDGoodsModel> getHdGoodsLists() {
		return hdGoodsLists;
	}

	public void setHdGoodsLists(ArrayList<DPHDGoodsModel> hdGoodsLists) {
		this.hdGoodsLists = hdGoodsLists;
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);
		if (null != json) {
			JSONArray jsonArray = DPJsonHelper.getSubArrayObject(json,
					"HDGoods");
			// Replaced on each parse of a non-null object; a null object leaves the previous list.
			// Elements that are not JSON objects are logged and skipped.
			hdGoodsLists = new ArrayList<DPHDGoodsModel>();

			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						hdGoodsLists.add(getGoodsModel(jsonArray
								.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private DPHDGoodsModel getGoodsModel(JSONObject goodsJson) {
		DPHDGoodsModel goodsModel = new DPHDGoodsModel();
		goodsModel.setGoodsId(DPJsonHelper.jsonToString(goodsJson,
				"goodId"));
		// This reads the key "goodsDpId", whereas DPGoodsResponse reads the same model field's
		// value from "dpId".
		goodsModel.setGoodsDpId(DPJsonHelper.jsonToString(goodsJson,
				"goodsDpId"));
		goodsModel.setGoodsDescription(DPJsonHelper.jsonToString(goodsJson,
				"goodDesc"));

		goodsModel.setGoodsNo(DPJsonHelper.jsonToString(goodsJson,
				"goodNo"));
		goodsModel.setGoodsPrice(DPJsonHelper.jsonToDouble(goodsJson,
				"price"));
		goodsModel.setGoodsPriceType(DPJsonHelper.jsonToString(goodsJson,
				"priceType"));
		goodsModel.setGoodsCreateTime(DPJsonHelper.jsonToString(goodsJson,
				"createTime"));
		// The image list is never null, and is empty when "images" is absent. No placeholder entry
		// is appended here, unlike DPGoodsResponse.getImageList.
		ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
		JSONArray jsonArray = DPJsonHelper.getSubArrayObject(goodsJson,
				"images");
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					images.add(getDPGoodsImageURLModel(jsonArray
							.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		goodsModel.setGoodsImageUrl(images);

		return goodsModel;
	}

	/**
	 * Only imgUrl is copied; imgId and isType stay as the model's defaults.
	 */
	private DPGoodsImageURLModel getDPGoodsImageURLModel(JSONObject goodsJson) {
		DPGoodsImageURLModel imageURLModel = new DPGoodsImageURLModel();
		imageURLModel.setImgUrl(DPJsonHelper.jsonToString(goodsJson,
				"imgUrl"));
		return imageURLModel;
	}
}
