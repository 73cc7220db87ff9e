/*
 * Parses the "groups" array of a visible-range payload into a list of
 * DPSelectClientVisibleRangeModel, each carrying a group id and group name as strings. The base
 * class parses first, then each array element is mapped in turn. The list and the last-built model
 * are public fields as well as being reachable through the getter and setter.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
    可见范围列表
 */
public class DPSelecteVisibleRangeClientResponse extends DPJsonOrXmlBaseResponse {

    /**
     * 分组客户列表
     */
    public ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList;
    /**
     * 分组Model实体类
     */
    public  DPSelectClientVisibleRangeModel clientVisibleRangeModel;



    public DPSelecteVisibleRangeClientResponse(String content, boolean isJson) {
            super(content, isJson);
    }

    /**
     * Fixes the format to JSON.
     */
    public DPSelecteVisibleRangeClientResponse(String content) {
        super(content,true);
    }

    @Override
    public void parseJsonDataObject(JSONObject json) {
        super.parseJsonDataObject(json);
        if(json!=null){
            JSONArray array = DPJsonHelper.getSubArrayObject(json,"groups");
            // The list is created before the array is checked, so a missing "groups" key gives an
            // empty list rather than null.
            clientVisibleRangeList = new ArrayList<DPSelectClientVisibleRangeModel>();
            if(array!=null){
                    for(int i= 0;i<array.length();i++){
                            // The shared field is reassigned on each pass, so after parsing it
                            // holds the last group attempted.
                            clientVisibleRangeModel = new DPSelectClientVisibleRangeModel();

                            try {
                                    // If the element is not an object, the exception fires before
                                    // the add, so that group is left out entirely.
                                    clientVisibleRangeModel.setGroupId(DPJsonHelper.jsonToString(array.getJSONObject(i),"groupId"));
                                    clientVisibleRangeModel.setGroupName(DPJsonHelper.jsonToString(array.getJSONObject(i),"groupName"));

                                    clientVisibleRangeList.add(clientVisibleRangeModel);

                            } catch (JSONException e) {
                                    e.printStackTrace();
                            }
                    }
            }

        }
    }

    public ArrayList<DPSelectClientVisibleRangeModel> getClientVisibleRangeList() {
        return clientVisibleRangeList;
    }

    public void setClientVisibleRangeList(ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList) {
        this.clientVisibleRangeList = clientVisibleRangeList;
    }
}
