/*
 * After the base class has handled the data object, reads its "newQrcode" string into qrCode; a
 * null object leaves qrCode unchanged, so it stays null until a non-null parse sets it.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPPayQrCodeResponse extends DPJsonOrXmlBaseResponse {
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public DPPayQrCodeResponse(String jsonResponse) {
        this(jsonResponse, true);
    }

    public DPPayQrCodeResponse(String jsonResponse, Boolean isJson) {
        super(jsonResponse, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject data) {
        super.parseJsonDataObject(data);
        if (!(data == null)) {
            qrCode = DPJsonHelper.jsonToString(data, "newQrcode");
        }
    }
}
