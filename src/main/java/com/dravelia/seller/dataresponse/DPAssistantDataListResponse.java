/*
 * Builds a list of PwEmployee assistants from the "assistants" array of a JSON reply.
 * parseJsonDataObject lets the base class parse first, then passes each array element to
 * getOneAssistant, which fills one employee from fixed keys. The list is created only when the
 * array exists and holds at least one element.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助手列表数据返回类
 */
public class DPAssistantDataListResponse extends DPJsonOrXmlBaseResponse {
    
	/**
	 * Stays null, or keeps its earlier value, when the reply has no data object or a missing or
	 * empty "assistants" array.
	 */
	private ArrayList<PwEmployee> assistantModelList;
	
	/**
	 * Scratch field for getOneAssistant: each call points it at a new employee, so after parsing
	 * it holds the last one built.
	 */
	private PwEmployee oneEmployee;

    public ArrayList<PwEmployee> getAssistantModelList() {
        return assistantModelList;
    }
    
    public DPAssistantDataListResponse(String content) {
        this(content, true);
    }

    public DPAssistantDataListResponse(String content, Boolean isJson) {
        super(content, isJson);
    }

    public void setAssistantModelList(ArrayList<PwEmployee> assistantModelList) {
        this.assistantModelList = assistantModelList;
    }
    
    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);
        if (jsonObject != null) {
            JSONArray assistantArrayList = DPJsonHelper.getSubArrayObject(jsonObject, "assistants");
            if (assistantArrayList != null && assistantArrayList.length() > 0) {
                assistantModelList = new ArrayList<PwEmployee>();
                assistantModelList.clear();
                for (int i = 0; i < assistantArrayList.length(); i++) {
                    try {
                        // An element that cannot be read as an object is printed and skipped, so
                        // the list may be shorter than the array.
                        assistantModelList.add(getOneAssistant(assistantArrayList.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private PwEmployee getOneAssistant(JSONObject jsonObject) {
    	oneEmployee = new PwEmployee();
        // Every parsed assistant starts unchecked.
        oneEmployee.setChecked(false);
        oneEmployee.setAssistantId(DPJsonHelper.jsonToLong(jsonObject, "assistantId"));
        oneEmployee.setAssistantName(DPJsonHelper.jsonToString(jsonObject, "assistantName"));
        oneEmployee.setAssistantMobile(DPJsonHelper.jsonToString(jsonObject, "assistantMobile"));
        oneEmployee.setRole(DPJsonHelper.jsonToString(jsonObject, "role"));
        oneEmployee.setAssistantShopStoreId(DPJsonHelper.jsonToString(jsonObject, "assistantShopStoreId"));
        oneEmployee.setWareHouseId(DPJsonHelper.jsonToString(jsonObject, "warehouseId"));
        return oneEmployee;
    }
}
