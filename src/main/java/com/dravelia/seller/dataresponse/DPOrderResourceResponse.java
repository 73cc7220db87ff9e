/*
 * Parses an order-source sales JSON object into one DPOrderResourceModel holding the total sale,
 * the self-help sale and a list of per-clerk sales. parseJsonDataObject runs the base parsing,
 * fills the model and builds the clerk list from "clerkSaleList". It then attaches that list to
 * the model, so the field and the model share the same list.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPClerkNameSaleModel;
import com.dravelia.seller.datamodel.DPOrderResourceModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPOrderResourceResponse extends DPJsonOrXmlBaseResponse {

	private DPOrderResourceModel orderResourceModel;
	/**
	 * Refers to the last clerk entry created during a parse.
	 */
	private DPClerkNameSaleModel clerkNameSaleModel;
	private ArrayList<DPClerkNameSaleModel> clerkNameSaleModelList;

	public DPOrderResourceModel getOrderResourceModel() {
		return orderResourceModel;
	}

	public void setOrderResourceModel(DPOrderResourceModel orderResourceModel) {
		this.orderResourceModel = orderResourceModel;
	}

	public DPClerkNameSaleModel getClerkNameSaleModel() {
		return clerkNameSaleModel;
	}

	public void setClerkNameSaleModel(DPClerkNameSaleModel clerkNameSaleModel) {
		this.clerkNameSaleModel = clerkNameSaleModel;
	}

	public ArrayList<DPClerkNameSaleModel> getClerkNameSaleModelList() {
		return clerkNameSaleModelList;
	}

	public void setClerkNameSaleModelList(ArrayList<DPClerkNameSaleModel> clerkNameSaleModelList) {
		this.clerkNameSaleModelList = clerkNameSaleModelList;
	}


	/**
	 * Adds nothing to the base conversion; it only delegates.
	 */
	@Override
	public void StringToObject(String content){
		super.StringToObject(content);
		
	}
	
	public DPOrderResourceResponse(String content) {
		super(content, true);
	}

	public DPOrderResourceResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);
		if (json != null) {
			orderResourceModel = new DPOrderResourceModel();
			clerkNameSaleModelList = new ArrayList<DPClerkNameSaleModel>();
			clerkNameSaleModelList.clear();
			orderResourceModel.setOrderCountSale(DPJsonHelper.jsonToDouble(
					json, "orderCountSale"));
			orderResourceModel.setSelfHelpSale(DPJsonHelper.jsonToDouble(json,
					"selfHelpSale"));

			JSONArray clerkSaleArray = DPJsonHelper.getSubArrayObject(json,
					"clerkSaleList");
			// Two empty placeholder entries are put in front of the clerks whenever the array
			// exists, so with three clerks the list has five entries and the clerks sit at
			// positions 2 to 4. Without the array the list is empty.
			if (clerkSaleArray != null) {
			
				clerkNameSaleModelList.add(new DPClerkNameSaleModel());
				clerkNameSaleModelList.add(new DPClerkNameSaleModel());
				
				for (int i = 0; i < clerkSaleArray.length(); i++) {
					clerkNameSaleModel = new DPClerkNameSaleModel();
					try {
						JSONObject assistantsObject = clerkSaleArray
								.getJSONObject(i);
						// These reads use JSONObject directly, so a missing or unconvertible field
						// throws and that clerk is skipped, while the placeholders stay.
						clerkNameSaleModel.setClerkName(assistantsObject
								.getString("clerkName"));
						clerkNameSaleModel.setClerkId(assistantsObject
								.getString("clerkId"));
						clerkNameSaleModel.setClerkSale(assistantsObject
								.getDouble("clerkSaleMoney"));
						clerkNameSaleModelList.add(clerkNameSaleModel);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				
			}
			orderResourceModel.setClerkNameSaleModelList(clerkNameSaleModelList);
			
		}
	}
}
