/*
 * Turns the JSON data object of an add-colour reply into a DpAddColorModel holding the colour's id
 * and name, after the base response class has parsed the object first.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DpAddColorModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPAddColorResponse extends DPJsonOrXmlBaseResponse {
private static final long serialVersionUID = 1L;
	
	private DpAddColorModel addColorModel;

	public DpAddColorModel getAddColorModel() {
		return addColorModel;
	}

	public void setAddColorModel(DpAddColorModel addColorModel) {
		this.addColorModel = addColorModel;
	}

	public DPAddColorResponse() {
	}

	public DPAddColorResponse(String content) {
		super(content);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		// A null data object leaves addColorModel at its earlier value, which is null unless the
		// setter was used.
		if (jsonObject != null) {
			addColorModel = new DpAddColorModel();
			addColorModel.setColorId(DPJsonHelper.jsonToInt(jsonObject, "colorId"));
			addColorModel.setColorName(DPJsonHelper.jsonToString(jsonObject, "colorName"));
		}
	}
}
