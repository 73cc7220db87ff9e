/*
 * Reads the buyer login reply. The raw json text goes to the base constructor. When
 * parseJsonDataObject runs, it first lets the base class parse, then copies six text fields out of
 * the data object for the getters.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * H5 buyer login (loginNew): the buyer's token and account details.
 */
public class DPH5LoginResponse extends DPJsonOrXmlBaseResponse {

	private static final long serialVersionUID = 1L;

	private String token;

	private String userId;

	private String uid;

	private String name;

	private String mobile;

	private String icon;

	public DPH5LoginResponse(String json) {
		super(json);
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		// The base class parses first, so its own fields are handled before this class reads
		// anything.
		super.parseJsonDataObject(jsonObject);
		// A null object leaves all six fields at null, since they are only assigned inside this
		// check.
		if (jsonObject != null) {
			// Each value is looked up by its key through DPJsonHelper.
			token = DPJsonHelper.jsonToString(jsonObject, "token");
			userId = DPJsonHelper.jsonToString(jsonObject, "userId");
			uid = DPJsonHelper.jsonToString(jsonObject, "uid");
			name = DPJsonHelper.jsonToString(jsonObject, "name");
			mobile = DPJsonHelper.jsonToString(jsonObject, "mobile");
			icon = DPJsonHelper.jsonToString(jsonObject, "icon");
		}
	}
}
