/*
 * Turns the data object of a visitor-statistics reply into a shop attention model and a list of
 * goods entries. parseJsonDataObject overrides the base hook: it runs the base parse first, then
 * fills both fields. The same list object is stored in goodsAttentionList and handed to the model,
 * so a change made through one is seen through the other.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPShopGoodAttentionModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPVisitorStatisticsGoodsResponse extends DPJsonOrXmlBaseResponse {

	private DPShopGoodAttentionModel goodsAttentionModel;
	private ArrayList<DPGoodsModel> goodsAttentionList;

	public DPVisitorStatisticsGoodsResponse(String content, Boolean json) {
		super(content, json);
	}

	public DPVisitorStatisticsGoodsResponse(String content) {
		this(content, true);
	}

	public DPShopGoodAttentionModel getGoodsAttentionModel() {
		return goodsAttentionModel;
	}

	public void setGoodsAttentionModel(DPShopGoodAttentionModel goodsAttentionModel) {
		this.goodsAttentionModel = goodsAttentionModel;
	}

	public ArrayList<DPGoodsModel> getGoodsAttentionList() {
		return goodsAttentionList;
	}

	public void setGoodsAttentionList(ArrayList<DPGoodsModel> goodsAttentionList) {
		this.goodsAttentionList = goodsAttentionList;
	}

	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);

		// With null data both fields keep what they held before, which is null on a fresh
		// instance.
		if (data != null) {
			goodsAttentionModel = new DPShopGoodAttentionModel();
			goodsAttentionModel.setShopId(DPJsonHelper.jsonToString(data, "shopId"));
			goodsAttentionModel.setFlag(DPJsonHelper.jsonToString(data, "flag"));

			goodsAttentionList = new ArrayList<DPGoodsModel>();
			JSONArray goodsArray = DPJsonHelper.getSubArrayObject(data, "goods");

			if (goodsArray != null) {
				for (int i = 0; i < goodsArray.length(); i++) {
					// getJSONObject throws for an element that is not a JSON object; it is logged
					// and skipped, so an array of three with one bad element gives two goods.
					try {
						goodsAttentionList.add(getGoodsContent(goodsArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			goodsAttentionModel.setGoodsList(goodsAttentionList);
		}

	}

	private DPGoodsModel getGoodsContent(JSONObject obj) {

		DPGoodsModel dpGoodsModel = new DPGoodsModel();

		// A null object still yields an empty model, so this method never returns null into the
		// list.
		if (obj != null) {
			dpGoodsModel.setGoodId(DPJsonHelper.jsonToString(obj, "goodId"));
			dpGoodsModel.setGoodName(DPJsonHelper.jsonToString(obj, "goodName"));
			dpGoodsModel.setVisitNum(DPJsonHelper.jsonToString(obj, "visitNum"));
		}

		return dpGoodsModel;
	}

}
