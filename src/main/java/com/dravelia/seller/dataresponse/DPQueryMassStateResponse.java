/*
 * Holds the progress of a mass send: a status, a total count, and the success and error counts.
 * All four are kept as strings and are read from the data object after the base class has
 * processed it.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPQueryMassStateResponse extends DPJsonOrXmlBaseResponse {
    private String sendStatus;
    private String totalCount;
    private String successNum;
    private String errorNum;

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(String successNum) {
        this.successNum = successNum;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public DPQueryMassStateResponse(String jsonResponse) {
        this(jsonResponse, true);
    }

    public DPQueryMassStateResponse(String jsonResponse, Boolean isJson) {
        super(jsonResponse, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject data) {
        super.parseJsonDataObject(data);
        // Null data leaves all four fields as they were.
        if (!(data == null)) {
            sendStatus = DPJsonHelper.jsonToString(data, "sendStatus");
            // These JSON keys differ from the field names: "count" feeds totalCount, and the
            // lowercase "successnum" and "errornum" feed successNum and errorNum, so renaming a
            // field must not change its key.
            totalCount = DPJsonHelper.jsonToString(data,"count");
            successNum = DPJsonHelper.jsonToString(data,"successnum");
            errorNum = DPJsonHelper.jsonToString(data,"errornum");
        }
    }
}
