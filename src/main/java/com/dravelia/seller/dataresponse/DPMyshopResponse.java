/*
 * Reads the seller's shop from a JSON payload into a single DPMyshopModel. parseJsonDataObject
 * calls the base parse, then copies the fields of the first element of the shops array into
 * myshop, which getMyshop returns.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPMyshopModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPMyshopResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG=DPMyshopResponse.class.getSimpleName();
	private DPMyshopModel myshop;
	
	public DPMyshopResponse(String originalMessage) {
	this(originalMessage,true);
	}

	public DPMyshopResponse(String originalMessage, Boolean isJson) {
		super(originalMessage, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			JSONArray shopsArray = DPJsonHelper.getSubArrayObject(jsonObject, "shops");
					if (shopsArray!=null) {
						for (int i = 0; i < shopsArray.length(); i++) {
							// Only index 0 is mapped; later shops are looped over but ignored, so
							// a list of three shops still yields one model.
							if (i==0) {
								JSONObject shopsJson;
								try {
									// If this element cannot be read as an object, the exception
									// is printed and myshop keeps whatever it held before, which
									// is null on a fresh response; the same holds when shops is
									// absent or empty.
									shopsJson = shopsArray.getJSONObject(i);
									myshop=new DPMyshopModel();
									myshop.setId(DPJsonHelper.jsonToString(shopsJson,"shopId"));
									myshop.setShopName(DPJsonHelper.jsonToString(shopsJson,"shopName"));
									myshop.setShopDesc(DPJsonHelper.jsonToString(shopsJson, "shopDesc"));
									myshop.setShopAddress(DPJsonHelper.jsonToString(shopsJson, "shopAddress"));
									myshop.setShopClass(DPJsonHelper.jsonToInt(shopsJson, "shopClass"));
									myshop.setGoodTotal(DPJsonHelper.jsonToInt(shopsJson, "goodTotal"));
									myshop.setBookingGoodTotal(DPJsonHelper.jsonToInt(shopsJson, "bookingGoodTotal"));
									// The JSON key icon fills the shop logo.
									myshop.setShopLogo(DPJsonHelper.jsonToString(shopsJson, "icon"));
									myshop.setShopQrCode(DPJsonHelper.jsonToString(shopsJson, "qrCode"));
									myshop.setShopBackground(DPJsonHelper.jsonToString(shopsJson, "shopBackground"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}
					}		
		}
	}

	public DPMyshopModel getMyshop() {
		return myshop;
	}

	public void setMyshop(DPMyshopModel myshop) {
		this.myshop = myshop;
	}
	
	
}
