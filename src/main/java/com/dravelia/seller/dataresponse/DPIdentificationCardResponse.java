/*
 * Reads an identification-card reply. The shared base parses the envelope, and when the result
 * object is present this override copies its message, status and code into a new model that
 * callers fetch through the getter.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPIdentificationCardModel;

import org.json.JSONObject;

public class DPIdentificationCardResponse extends DPJsonOrXmlBaseResponse {
	
	private DPIdentificationCardModel identificationCardModel;

	public DPIdentificationCardModel getIdentificationCardModel() {
		return identificationCardModel;
	}
	public void setIdentificationCardModel(
			DPIdentificationCardModel identificationCardModel) {
		this.identificationCardModel = identificationCardModel;
	}
	public DPIdentificationCardResponse(String data, boolean isJson) {
		super(data, isJson);
	}
	public DPIdentificationCardResponse(String data) {
		super(data);
	}

	@Override
	public void parseJsonDataObject(JSONObject result) {
		super.parseJsonDataObject(result);
		// optString gives an empty string and optInt gives 0 for missing keys, so once result is
		// non-null every model field gets a value.
		if (result != null) {
			identificationCardModel = new DPIdentificationCardModel();
			identificationCardModel.setMessage(result.optString("message"));
			identificationCardModel.setStatus(result.optString("status"));
			identificationCardModel.setCode(result.optInt("code"));
		}
	}
}
