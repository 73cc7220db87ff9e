/*
 * Reads a shop id and a shop QR code string from the data object after the base class has handled
 * it; null data leaves both fields unchanged.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPQrCodeResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPQrCodeResponse.class.getSimpleName();
	private String shopId;
    public String shopQrcode;

	/**
	 * Unlike the two-argument form, this passes only the string to the base constructor and gives
	 * no format flag.
	 */
	public DPQrCodeResponse(String jsonResponse) {
		super(jsonResponse);
	}

	public DPQrCodeResponse(String jsonResponse, boolean isJson) {
		super(jsonResponse, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);
		if (data != null) {
			shopId = DPJsonHelper.jsonToString(data, "shopId");
            shopQrcode = DPJsonHelper.jsonToString(data,"shopQrcode");
		}

	}

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopQrcode() {
        return shopQrcode;
    }

    public void setShopQrcode(String shopQrcode) {
        this.shopQrcode = shopQrcode;
    }
}
