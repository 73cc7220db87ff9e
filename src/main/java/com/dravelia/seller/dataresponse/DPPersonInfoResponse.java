/*
 * After the base class has handled the data object, reads its "fileUrl" string into fileUrl and
 * keeps the previous value when the object is null; the setter lets callers replace it directly.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPPersonInfoResponse extends DPJsonOrXmlBaseResponse {
    private String fileUrl;

    public DPPersonInfoResponse(String jsonResponse) {
        this(jsonResponse, true);
    }

    public DPPersonInfoResponse(String jsonResponse, Boolean isJson) {
        super(jsonResponse, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject data) {
        super.parseJsonDataObject(data);
        if (!(data == null)) {
            fileUrl = DPJsonHelper.jsonToString(data, "fileUrl");
        }
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
