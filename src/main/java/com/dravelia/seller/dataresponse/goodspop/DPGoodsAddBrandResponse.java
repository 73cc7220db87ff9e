/*
 * Turns the addBrand reply into a GoodsBrand. After the base parsing, a new brand is built from
 * the brandId and brandName keys, so callers can use it like a brand from the full list.
 */
package com.dravelia.seller.dataresponse.goodspop;

import com.dravelia.seller.datamodel.goods_pop.PopGoodsBrandModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * Reply of addBrand: the new brand (result.brandId, result.brandName).
 */
public class DPGoodsAddBrandResponse extends DPJsonOrXmlBaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * This is null until a non-null data object has been parsed.
	 */
	private PopGoodsBrandModel.GoodsBrand goodsBrand;

	public DPGoodsAddBrandResponse(String content) {
		super(content);
	}

	public PopGoodsBrandModel.GoodsBrand getGoodsBrand() {
		return goodsBrand;
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			// A fresh object is made on each parse, so a brand already handed out is not changed
			// by a later parse.
			goodsBrand = new PopGoodsBrandModel.GoodsBrand();
			goodsBrand.setBrandId(DPJsonHelper.jsonToString(jsonObject, "brandId"));
			goodsBrand.setBrandName(DPJsonHelper.jsonToString(jsonObject, "brandName"));
		}
	}
}
