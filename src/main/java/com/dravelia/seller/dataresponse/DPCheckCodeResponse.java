/*
 * Reads the "flag" string from the reply to a registration verification-code request, after the
 * base class parses the data object.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * Description:注册获取验证码返回数据
 *
 */
public class DPCheckCodeResponse extends DPJsonOrXmlBaseResponse {

    private String flag;

    public DPCheckCodeResponse(String content) {
        this(content, true);
    }

    public DPCheckCodeResponse(String content, Boolean isJson) {
        super(content, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);
        if (jsonObject != null) {
            // flag is assigned only when the data object is not null; otherwise it keeps its
            // earlier value.
            flag = DPJsonHelper.jsonToString(jsonObject, "flag");
        }
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String token) {
        this.flag = token;
    }
}
