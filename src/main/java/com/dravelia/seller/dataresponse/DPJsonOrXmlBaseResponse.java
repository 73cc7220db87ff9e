/*
 * Base for the reply classes. Its constructor stores the format flag and parses the text at once:
 * it reads status, code, message and result from a JSON envelope, then passes the result object to
 * parseJsonDataObject, which subclasses override.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DPJsonOrXmlBaseResponse extends DPParseBaseResponse {

	protected boolean isJson = true;

	public DPJsonOrXmlBaseResponse() {

	}

	/**
	 * 如果isJson为true使用json，否则使用xml
	 * 
	 * @param data
	 * @param isJson
	 */
	public DPJsonOrXmlBaseResponse(String data, boolean isJson) {
		// Must be assigned before StringToObject, which chooses JSON or XML from this flag.
		this.isJson = isJson;
		StringToObject(data);
	}

	public DPJsonOrXmlBaseResponse(String data) {
		this(data, true);
	}

	@Override
	public void StringToObject(String data) {
		if (this.isJson)
			jsonToObject(data);
		else
			XmlToObject(data);
	}

	public void XmlToObject(String data) {
	}

	public void jsonToObject(String jsonData) {
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(jsonData);
		} catch (JSONException e) {
			// Text that is not a JSON object is ignored silently, so no envelope fields are set
			// and no subclass parsing runs.
			return;
		}

		status = DPJsonHelper.jsonToString(jsonObject, "status");
		code = DPJsonHelper.jsonToInt(jsonObject, "code");
		message = DPJsonHelper.jsonToString(jsonObject, "message");
		result = DPJsonHelper.getSubObject(jsonObject, "result");
		// An error status skips subclass parsing, leaving subclass models unset.
		if (!status.equals("error")) {
			parseJsonDataObject((JSONObject) result);
		}
	}

	public void parseJsonDataObject(JSONObject result) {

	}

}
