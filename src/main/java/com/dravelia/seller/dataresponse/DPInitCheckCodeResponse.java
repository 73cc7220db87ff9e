/*
 * Parses a check-code reply. After the base class reads the envelope, the override builds one
 * model from the result's errorSize, errorCode and errorContent keys, read through the JSON
 * helper.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPInitCheckCodeModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class DPInitCheckCodeResponse extends DPJsonOrXmlBaseResponse {

	public DPInitCheckCodeModel getInitCheckCodeModel() {
		return initCheckCodeModel;
	}

	public void setInitCheckCodeModel(DPInitCheckCodeModel initCheckCodeModel) {
		this.initCheckCodeModel = initCheckCodeModel;
	}

	public ArrayList<DPInitCheckCodeModel> getInitCheckCodeModelList() {
		return initCheckCodeModelList;
	}

	public void setInitCheckCodeModelList(
			ArrayList<DPInitCheckCodeModel> initCheckCodeModelList) {
		this.initCheckCodeModelList = initCheckCodeModelList;
	}

	/**
	 * Set during the superclass constructor's parse, so it needs no initializer to survive; adding
	 * one would reset it after parsing.
	 */
	private DPInitCheckCodeModel initCheckCodeModel;

	private ArrayList<DPInitCheckCodeModel> initCheckCodeModelList;

	public DPInitCheckCodeResponse(String data) {
		this(data, true);
	}

	public DPInitCheckCodeResponse(String data, Boolean isJson) {
		super(data, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject result) {
		super.parseJsonDataObject(result);
		// A null result leaves initCheckCodeModel null, so callers must check it before use.
		if (result != null) {
			initCheckCodeModel = new DPInitCheckCodeModel();
			initCheckCodeModel.setErrorSize(DPJsonHelper.jsonToInt(result,
					"errorSize"));
			initCheckCodeModel.setErrorCode(DPJsonHelper.jsonToInt(result,
					"errorCode"));
			initCheckCodeModel.setErrorContent(DPJsonHelper.jsonToString(
					result, "errorContent"));
		}
	}

}
