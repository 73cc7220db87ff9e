/*
 * Copies six visitor counters from the reply's data object into one visitor model, splitting
 * unique visits and page visits each into a total, an inside part and an outside part.
 * parseJsonDataObject runs the base parse first; with null data the model is left as it was.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPVisitorStatisticsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPVisitorStatisticsResponse extends DPJsonOrXmlBaseResponse {

	private DPVisitorStatisticsModel visitorModel;

	public DPVisitorStatisticsResponse(String content, Boolean json) {
		super(content, json);
	}

	public DPVisitorStatisticsResponse(String content) {
		this(content, true);
	}

	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);

		if (data != null) {
			visitorModel = new DPVisitorStatisticsModel();
			// Every counter is kept as the string DPJsonHelper.jsonToString returns; no numeric
			// conversion happens here.
			visitorModel.setVisitUv(DPJsonHelper.jsonToString(data, "visitUv"));
			visitorModel.setVisitUvInside(DPJsonHelper.jsonToString(data, "visitUvInside"));
			visitorModel.setVisitUvOutSide(DPJsonHelper.jsonToString(data, "visitUvOutSide"));

			visitorModel.setVisitPv(DPJsonHelper.jsonToString(data, "visitPv"));
			visitorModel.setVisitPvInside(DPJsonHelper.jsonToString(data, "visitPvInside"));
			visitorModel.setVisitPvOutside(DPJsonHelper.jsonToString(data, "visitPvOutside"));
		}

	}

	public DPVisitorStatisticsModel getVisitorModel() {
		return visitorModel;
	}

	public void setVisitorModel(DPVisitorStatisticsModel visitorModel) {
		this.visitorModel = visitorModel;
	}

}
