/*
 * Reads the customer id of an add-customer reply into a DPAddCustomerModel. parseJsonDataObject
 * hands the object to the base class first and builds the model only when the object is not null.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPAddCustomerModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 创建添加客户 数据返回
 */
public class DPAddCustomerResponse extends DPJsonOrXmlBaseResponse {

    private static final long serialVersionUID = 1L;
    
    private DPAddCustomerModel addCustomerModel;

    public DPAddCustomerModel getAddCustomerModel() {
        return addCustomerModel;
    }

    public void setAddCustomerModel(DPAddCustomerModel addCustomerModel) {
        this.addCustomerModel = addCustomerModel;
    }

    public DPAddCustomerResponse() {
    }
    
    public DPAddCustomerResponse(String content) {
        super(content);
    } 

    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);
        // Each non-null parse replaces the model with a fresh one, so a model set earlier through
        // the setter is dropped.
        if (jsonObject != null) {
            addCustomerModel = new DPAddCustomerModel();
            addCustomerModel.setCustomerId(DPJsonHelper.jsonToInt(jsonObject, "customerId"));
        }
    }
}
