/*
 * Builds a list of new-customer models from the "buyers" array in the response's data object,
 * after the base class has handled that object. parseJsonDataObject walks the array, and
 * getMatchedShopContactsList maps each element into one DPNewCustomerModel.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPNewCustomerModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPPendingCustomerResponse extends DPJsonOrXmlBaseResponse {

	private ArrayList<DPNewCustomerModel> newCustomerModels;

	public ArrayList<DPNewCustomerModel> getNewCustomerModels() {
		return newCustomerModels;
	}

	public void setNewCustomerModels(
			ArrayList<DPNewCustomerModel> newCustomerModels) {
		this.newCustomerModels = newCustomerModels;
	}

	public DPPendingCustomerResponse(String jsonResponse) {
		this(jsonResponse, true);
	}

	public DPPendingCustomerResponse(String jsonResponse, boolean isJson) {
		super(jsonResponse, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);
		if (data != null) {
			JSONArray contractArray = DPJsonHelper.getSubArrayObject(data,
					"buyers");
			// The list is replaced on every non-null parse and is empty, not null, when
			// getSubArrayObject yields null; it is null only while no non-null object has been
			// parsed and the setter is unused.
			newCustomerModels = new ArrayList<>();
			if (contractArray != null) {
				for (int i = 0; i < contractArray.length(); i++) {
					try {
						newCustomerModels.add(getMatchedShopContactsList(
								contractArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * The JSON keys "openid" and "tel" feed setOpenId and setMobile; the other three keys match
	 * their setters.
	 */
	private DPNewCustomerModel getMatchedShopContactsList(JSONObject jsonObject) {
		DPNewCustomerModel newCustomerModel = new DPNewCustomerModel();
			newCustomerModel.setUserId(DPJsonHelper.jsonToString(jsonObject, "userId"));
			newCustomerModel.setOpenId(DPJsonHelper.jsonToString(jsonObject, "openid"));
			newCustomerModel.setName(DPJsonHelper.jsonToString(jsonObject, "name"));
			newCustomerModel.setMobile(DPJsonHelper.jsonToString(jsonObject, "tel"));
			newCustomerModel.setIcon(DPJsonHelper.jsonToString(jsonObject, "icon"));
		return newCustomerModel;
	}
}
