/*
 * Extracts the shop sign image URL from the "shopSignImage" key after the superclass handler has
 * seen the data object.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 获取店招信息
 * 
 *
 */
public class DPSignageResponse extends DPJsonOrXmlBaseResponse {

	private String signageUrl;

	/**
	 * Delegates with the flag set to true.
	 */
	public DPSignageResponse(String json) {
		this(json, true);
	}

	public DPSignageResponse(String json,Boolean isSignge) {
		super(json, isSignge);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			// Left unchanged when the object is null.
			setSignageUrl(DPJsonHelper.jsonToString(jsonObject, "shopSignImage"));
		}
	}

	public String getSignageUrl() {
		return signageUrl;
	}

	public void setSignageUrl(String signageUrl) {
		this.signageUrl = signageUrl;
	}
	
	
}
