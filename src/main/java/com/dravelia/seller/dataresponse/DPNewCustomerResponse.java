/*
 * Builds the list of buyer contacts from a JSON payload, one DPNewCustomerModel per element of the
 * buyers array. Display names come from the server unless they look like placeholders. In that
 * case the name is looked up by mobile number in DPAddMobileCustomerActivity.contactMap.
 */
package com.dravelia.seller.dataresponse;

import android.text.TextUtils;

import com.dravelia.seller.activity.message.DPAddMobileCustomerActivity;
import com.dravelia.seller.datamodel.DPNewCustomerModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPNewCustomerResponse extends DPJsonOrXmlBaseResponse {

	private ArrayList<DPNewCustomerModel> newCustomerModels;
	public ArrayList<DPNewCustomerModel> getNewCustomerModels() {
		return newCustomerModels;
	}


	public void setNewCustomerModels(
			ArrayList<DPNewCustomerModel> newCustomerModels) {
		this.newCustomerModels = newCustomerModels;
	}

	private Map<String, String> contactMap;
	/**
	 * Parses as JSON and keeps the given map in contactMap.
	 */
	public DPNewCustomerResponse(String originalMessage,Map<String, String> contactMap2) {
		super(originalMessage, true);
		this.contactMap = contactMap2;
	}

	public DPNewCustomerResponse(String originalMessage, boolean isJson) {
		super(originalMessage, isJson);
	}


	@Override
	public void parseJsonDataObject(JSONObject jsonObject) 
	{
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			JSONArray shopMatchedContactsArray = DPJsonHelper.getSubArrayObject(jsonObject, "buyers");
			// The list is created before the buyers check, so a payload without buyers gives an
			// empty list rather than null. An element that is not an object is printed and
			// skipped.
			newCustomerModels=new ArrayList<DPNewCustomerModel>();
			if (shopMatchedContactsArray!=null) {
				for (int i = 0; i < shopMatchedContactsArray.length(); i++) {
					JSONObject shopContactsJson;
					try {
						shopContactsJson = shopMatchedContactsArray.getJSONObject(i);
						newCustomerModels.add(getMatchedShopContactsList(shopContactsJson));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}
	
	private DPNewCustomerModel getMatchedShopContactsList(JSONObject shopContactsJson){
		DPNewCustomerModel domain=new DPNewCustomerModel();
		domain.setMobile(DPJsonHelper.jsonToString(shopContactsJson, "mobile"));
		domain.setReg(DPJsonHelper.jsonToBoolean(shopContactsJson, "isReg"));
		domain.setUserId(DPJsonHelper.jsonToString(shopContactsJson, "userId"));
		domain.setOpenId(DPJsonHelper.jsonToString(shopContactsJson, "openid"));
		String name=DPJsonHelper.jsonToString(shopContactsJson, "name");
		String mobile=DPJsonHelper.jsonToString(shopContactsJson, "mobile");
		// The server name is replaced by the local lookup when it is empty, starts with dp_, or
		// equals the mobile; any other name is kept as sent. Map.get yields null for a mobile not
		// in the map, which leaves the name null.
		if(TextUtils.isEmpty(name)){
			domain.setName( DPAddMobileCustomerActivity.contactMap.get(mobile));
		}else if(!TextUtils.isEmpty(name)&&name.startsWith("dp_")){
			domain.setName( DPAddMobileCustomerActivity.contactMap.get(mobile));
		}else if(!TextUtils.isEmpty(name)&&name.equals(mobile)){
			domain.setName( DPAddMobileCustomerActivity.contactMap.get(mobile));
		}else{
			domain.setName(DPJsonHelper.jsonToString(shopContactsJson, "name"));
		}
		domain.setIcon(DPJsonHelper.jsonToString(shopContactsJson, "icon"));
		domain.setRelationship(DPJsonHelper.jsonToString(shopContactsJson, "relationship"));
		return domain;		
	}
}
