/*
 * Parses a customer contribution JSON into a list of DPCustomerContributeModel, one per element of
 * the "userContributioList" array. Each element is built by getCustomerContribute. That method
 * also stores the model it builds in the single-model field, so after parsing the field points to
 * the last entry built. Elements that are not JSON objects are skipped.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPCustomerContributeModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPCustomerContributeResponse extends DPJsonOrXmlBaseResponse {

    /* 单个客户贡献 */
    private DPCustomerContributeModel customerContributeModel;

    /* 客户贡献列表 */
    private ArrayList<DPCustomerContributeModel> customerContributeModelList;

    public DPCustomerContributeModel getCustomerContributeModel() {
        return customerContributeModel;
    }

    public void setCustomerContributeModel(DPCustomerContributeModel customerContributeModel) {
        this.customerContributeModel = customerContributeModel;
    }

    public ArrayList<DPCustomerContributeModel> getCustomerContributeModelList() {
        return customerContributeModelList;
    }

    public void setCustomerContributeModelList(ArrayList<DPCustomerContributeModel> customerContributeModelList) {
        this.customerContributeModelList = customerContributeModelList;
    }

    public DPCustomerContributeResponse(String content) {
        // Passes true as the format flag, so this content is treated as JSON.
        this(content, true);
    }

    public DPCustomerContributeResponse(String content, Boolean isJson) {
        super(content, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);

        if (jsonObject != null) {
            JSONArray customerContributeArray = DPJsonHelper.getSubArrayObject(jsonObject,"userContributioList");
            // A missing or empty array returns early, leaving the list null on a fresh instance,
            // or keeping a list from an earlier parse.
            if (customerContributeArray == null || customerContributeArray.length() <= 0) {
                return;
            }
            customerContributeModelList = new ArrayList<DPCustomerContributeModel>();
            customerContributeModelList.clear();
            for(int i=0;i<customerContributeArray.length();i++){
                try {
                    // getJSONObject throws before getCustomerContribute runs, so a skipped element
                    // does not touch customerContributeModel.
                    customerContributeModelList.add(getCustomerContribute(customerContributeArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    // 组装 单个客户
    private DPCustomerContributeModel getCustomerContribute(JSONObject jsonObject){
        // Writes the shared field as well as returning the model. Each call overwrites the field
        // with the newest entry.
        customerContributeModel = new DPCustomerContributeModel();
        customerContributeModel.setCustomerName(DPJsonHelper.jsonToString(jsonObject,"userName"));
        customerContributeModel.setCustomerId(DPJsonHelper.jsonToString(jsonObject,"userId"));
        customerContributeModel.setCustomerIcon(DPJsonHelper.jsonToString(jsonObject,"userIcon"));
        // The contribution is read from the key "userContributio" as a double.
        customerContributeModel.setCustomerContribute(DPJsonHelper.jsonToDouble(jsonObject,"userContributio"));
       
        return customerContributeModel;
    }
}
