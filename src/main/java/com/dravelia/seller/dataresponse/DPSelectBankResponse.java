/*
 * Reads the "bankList" array from a bank-list JSON payload into a list of DPSelectBankModel, each
 * holding only a bank name. The base class parses first, and then each array element goes through
 * getBankModel. The separate dpSelectBankModel field is only reachable through its getter and
 * setter.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSelectBankModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取银行列表
 */
public class DPSelectBankResponse extends DPJsonOrXmlBaseResponse {



    private DPSelectBankModel dpSelectBankModel;

    public DPSelectBankModel getDpSelectBankModel() {
        return dpSelectBankModel;
    }

    public void setDpSelectBankModel(DPSelectBankModel dpSelectBankModel) {
        this.dpSelectBankModel = dpSelectBankModel;
    }


    /**
     * 银行列表
     */
    private ArrayList<DPSelectBankModel> bankModels;

    public ArrayList<DPSelectBankModel> getBankModels() {
        return bankModels;
    }

    public void setBankModels(ArrayList<DPSelectBankModel> bankModels) {
        this.bankModels = bankModels;
    }



    public DPSelectBankResponse(String content,boolean isJson) {
        super(content,isJson);
    }

    /**
     * Relies on the base class's single-argument constructor for the content format.
     */
    public DPSelectBankResponse(String content) {
        super(content);
    }



    @Override
    public void parseJsonDataObject(JSONObject json) {
        super.parseJsonDataObject(json);

        if(json != null)
        {

            JSONArray jsonArray = DPJsonHelper.getSubArrayObject(json,"bankList");
            // The list is created only for a non-empty array. If "bankList" is missing or empty,
            // bankModels stays null on a new instance (or keeps an earlier list), so callers must
            // check for null.
            if (jsonArray != null && jsonArray.length() > 0 ) {
                bankModels = new ArrayList<DPSelectBankModel>();
                for(int i = 0;i<jsonArray.length();i++){
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        bankModels.add(getBankModel(jsonObject));
                    } catch (JSONException e) {
                        // A malformed element is skipped and the remaining banks are still read.
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Copies only "bankName"; other keys in the element are ignored.
     */
    private DPSelectBankModel getBankModel(JSONObject jsonObject) {
        DPSelectBankModel bankModel = new DPSelectBankModel();
        bankModel.setBankName(DPJsonHelper.jsonToString(jsonObject,"bankName"));
        return bankModel;
    }

}
