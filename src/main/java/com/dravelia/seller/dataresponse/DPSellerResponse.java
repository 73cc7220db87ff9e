/*
 * Copies a seller profile from JSON into a DPSellerModel, reading every field as a string through
 * DPJsonHelper. A null payload leaves the previously parsed seller in place.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSellerModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPSellerResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPSellerResponse.class.getSimpleName();
	private DPSellerModel seller;

	public DPSellerResponse(String content) {
		this(content, true);

	}

	public DPSellerResponse(String content, Boolean isJson) {
		super(content, isJson);

	}

	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);

		if (json != null) {
			// A new model replaces the old one on each non-null parse.
			this.seller = new DPSellerModel();

			// The model's id comes from the "userId" key, and its address from "shopAddress".
			seller.setId(DPJsonHelper.jsonToString(json, "userId"));
			seller.setUserName(DPJsonHelper.jsonToString(json, "userName"));
			seller.setIcon(DPJsonHelper.jsonToString(json, "icon"));
			seller.setSex(DPJsonHelper.jsonToString(json, "sex"));
			seller.setTel(DPJsonHelper.jsonToString(json, "tel"));
			seller.setAddress(DPJsonHelper.jsonToString(json, "shopAddress"));
			seller.setAccountId(DPJsonHelper.jsonToString(json, "accountId"));
			seller.setShopStars(DPJsonHelper.jsonToString(json, "shopStars"));
			seller.setShopLevel(DPJsonHelper.jsonToString(json, "shopLevel"));
			seller.setScore(DPJsonHelper.jsonToString(json, "score"));
			seller.setShopName(DPJsonHelper.jsonToString(json, "shopName"));

		}
	}

	public DPSellerModel getSeller() {
		return seller;
	}

	public void setSeller(DPSellerModel seller) {
		this.seller = seller;
	}

}
