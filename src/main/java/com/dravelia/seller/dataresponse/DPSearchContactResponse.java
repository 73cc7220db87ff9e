/*
 * Builds a DPSupplierModel from a contact-search JSON object. When the payload is null or an
 * object with no keys, it sets supplier to null instead. Most fields are copied as strings, the
 * friend and show-goods flags as booleans, and the group id is normalised. Callers reading
 * getSupplier must handle the null case.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPHttpUtils;

import org.json.JSONObject;

public class DPSearchContactResponse extends DPJsonOrXmlBaseResponse {
	
	private DPSupplierModel supplier;
	
	public DPSupplierModel getSupplier() {
		return supplier;
	}

	public void setSupplier(DPSupplierModel supplier) {
		this.supplier = supplier;
	}

	public DPSearchContactResponse(String content) 
	{
	    this(content, true);
	}
	
	public DPSearchContactResponse(String content, Boolean isJson) 
	{
	    super(content, isJson);
	}
	

    public void parseJsonDataObject(JSONObject json)
    {
    	super.parseJsonDataObject(json);
    	
    	if(json != null)
    	{
    		// Compares the serialized text, so only an object with no keys matches "{}".
    		if(json.toString().equals("{}"))
    		{
    			supplier = null;
    		}
    		else
    		{
    			 supplier = new DPSupplierModel();
    			 supplier.setUserId(DPJsonHelper.jsonToString(json, "userId"));
    			 supplier.setName(DPJsonHelper.jsonToString(json, "name"));
    			 supplier.setIcon(DPJsonHelper.jsonToString(json, "icon"));
    			 supplier.setTel(DPJsonHelper.jsonToString(json, "tel"));
    			 supplier.setAccountId(DPJsonHelper.jsonToString(json, "accountId"));
    			 supplier.setRemarkName(DPJsonHelper.jsonToString(json, "remarkName"));
    			 supplier.setRemarkTel(DPJsonHelper.jsonToString(json, "remarkTel"));
    			 supplier.setShopId(DPJsonHelper.jsonToString(json, "shopId"));
    			 supplier.setShopName(DPJsonHelper.jsonToString(json, "shopName"));
    			 // The shop address is taken from the "userArea" key.
    			 supplier.setShopAddress(DPJsonHelper.jsonToString(json, "userArea"));
    			 supplier.setFriend(DPJsonHelper.jsonToBoolean(json, "isFriend"));
				supplier.setShowGoods(DPJsonHelper.jsonToBoolean(json, "showGoods"));
				supplier.setConcern(DPJsonHelper.jsonToString(json,"concern"));
				// The openid is passed through DPHttpUtils.MD5 before storing. The raw value is
				// not kept on the model.
				supplier.setOpenId(DPHttpUtils.MD5(DPJsonHelper.jsonToString(json, "openid")));
				 // A group id of zero or less is stored as 0 with group level -2. For example,
				 // groupId -1 becomes 0/-2, while groupId 7 is stored as 7 and the group level is
				 // left unset.
				 if(DPJsonHelper.jsonToLong(json, "groupId")<=0){
					 supplier.setGroupId(0L);
					 supplier.setGroupLevel(-2L);
				 }else{
					 supplier.setGroupId(DPJsonHelper.jsonToLong(json, "groupId"));
				 }


    		}
    	}
    	else
    	{
    		// Clears any supplier left from an earlier parse.
    		supplier = null;
    	}
    }
	
	
}
