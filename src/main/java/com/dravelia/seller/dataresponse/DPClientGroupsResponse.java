/*
 * Builds the client-home list of customer groups from the "groups" array of a reply. Each element
 * goes through getClientGroups, which reads the id, level and limit and maps the group name onto
 * one of four fixed labels. Parsing fills only groupsModels; groupsModel changes only through its
 * setter.
 */
package com.dravelia.seller.dataresponse;

import android.text.TextUtils;

import com.dravelia.seller.datamodel.DPClientGroupsModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户首页 - 数据返回类
 * 
 */
public class DPClientGroupsResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPClientGroupsResponse.class.getSimpleName();

	/**
	 * Null until a reply with a non-empty "groups" array is parsed.
	 */
	public ArrayList<DPClientGroupsModel> groupsModels;

    public DPClientGroupsModel groupsModel;

    public DPClientGroupsModel getGroupsModel() {
        return groupsModel;
    }

    public void setGroupsModel(DPClientGroupsModel groupsModel) {
        this.groupsModel = groupsModel;
    }

    public ArrayList<DPClientGroupsModel> getGroupsModels() {
        return groupsModels;
    }

    public void setGroupsModels(ArrayList<DPClientGroupsModel> groupsModels) {
        this.groupsModels = groupsModels;
    }

    public DPClientGroupsResponse(String content) {
        this(content, true);
    }

    public DPClientGroupsResponse(String content, Boolean isJson) {
        super(content, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);
        // The raw data object is logged before the null check, so a missing object is logged as
        // "null".
        DPLog.i(TAG, jsonObject + "");
        if (jsonObject != null) {
            JSONArray groupArray = DPJsonHelper.getSubArrayObject(jsonObject, "groups");
            if (groupArray != null && groupArray.length() > 0) {
                groupsModels = new ArrayList<DPClientGroupsModel>();
                for (int i = 0; i < groupArray.length(); i++) {
                    try {
                        // A failing element is printed and skipped.
                        groupsModels.add(getClientGroups(groupArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private DPClientGroupsModel getClientGroups(JSONObject jsonObject) {
        // This local model shadows the public groupsModel field, which this method leaves
        // untouched.
        DPClientGroupsModel groupsModel = new DPClientGroupsModel();
        groupsModel.setGroupId(DPJsonHelper.jsonToLong(jsonObject, "groupId"));
        // Either "核心批发客户" or "核心批发组" is stored as "核心批发组", and the next branch folds "普通批发客户" into
        // "普通批发组" in the same way.
        if (TextUtils.equals("核心批发客户", DPJsonHelper.jsonToString(jsonObject, "groupName")) || TextUtils.equals("核心批发组", DPJsonHelper.jsonToString(jsonObject, "groupName"))) {
            groupsModel.setGroupName("核心批发组");
        } else if (TextUtils.equals("普通批发客户", DPJsonHelper.jsonToString(jsonObject, "groupName")) || TextUtils.equals("普通批发组", DPJsonHelper.jsonToString(jsonObject, "groupName"))) {
            groupsModel.setGroupName("普通批发组");
        } else if (TextUtils.equals("未分组", DPJsonHelper.jsonToString(jsonObject, "groupName"))) {
            // Names matching "未分组" or "黑名单" are stored unchanged; any other name leaves the
            // model's group name unset.
            groupsModel.setGroupName("未分组");
        } else if (TextUtils.equals("黑名单", DPJsonHelper.jsonToString(jsonObject, "groupName"))) {
            groupsModel.setGroupName("黑名单"); 
        }
        
        groupsModel.setGroupLevel(DPJsonHelper.jsonToInt(jsonObject, "groupLevel"));
        groupsModel.setGroupLimit(DPJsonHelper.jsonToLong(jsonObject, "groupLimit"));
        return groupsModel;
    }

}
