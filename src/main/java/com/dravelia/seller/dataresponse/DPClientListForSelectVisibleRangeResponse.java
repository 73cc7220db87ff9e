/*
 * Parses a JSON response into a list of buyer models that the user can choose from when picking a
 * visible range. The single-argument constructor fixes the format flag to JSON. The
 * parseJsonDataObject override first runs the base parsing and logs the raw object. It then reads
 * the "buyers" array and turns each element into a model through getClient. clientlist is left
 * unset when the array is missing or empty.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPClientForSelectVisibleRangeModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可见范围 买手列表
 */
public class DPClientListForSelectVisibleRangeResponse extends DPJsonOrXmlBaseResponse {

    private static final String TAG = DPClientListForSelectVisibleRangeResponse.class.getSimpleName();

    /**
     * Public, and also exposed through a getter and setter. It is only assigned when "buyers"
     * holds at least one element.
     */
    public ArrayList<DPClientForSelectVisibleRangeModel> clientlist;

    public DPClientListForSelectVisibleRangeResponse(String content) {
        // Passes true as the format flag, so this content is treated as JSON.
        this(content, true);
    }

    public DPClientListForSelectVisibleRangeResponse(String content, Boolean isJson) {
        super(content, isJson);
    }

    public ArrayList<DPClientForSelectVisibleRangeModel> getClientlist() {
        return clientlist;
    }

    public void setClientlist(ArrayList<DPClientForSelectVisibleRangeModel> clientlist) {
        this.clientlist = clientlist;
    }

    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {

        super.parseJsonDataObject(jsonObject);
        Log.i(TAG, "" +jsonObject);
        if (jsonObject != null) {
            JSONArray jsonArray = DPJsonHelper.getSubArrayObject(jsonObject, "buyers");
            // A missing or empty array leaves clientlist as it was, which is null on a fresh
            // instance.
            if (jsonArray != null && jsonArray.length() > 0) {
                clientlist = new ArrayList<DPClientForSelectVisibleRangeModel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Any failure on one element is swallowed and that buyer is dropped. A
                    // four-element array with one bad entry gives a three-entry list.
                    try {
                        clientlist.add(getClient(jsonArray.getJSONObject(i)));
                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    private DPClientForSelectVisibleRangeModel getClient(JSONObject jsonObject) {
        DPClientForSelectVisibleRangeModel clientModel = new DPClientForSelectVisibleRangeModel();

        clientModel.setClientIcon(DPJsonHelper.jsonToString(jsonObject, "icon"));
        clientModel.setClientId(DPJsonHelper.jsonToString(jsonObject, "userId"));
        clientModel.setClientName(DPJsonHelper.jsonToString(jsonObject, "name"));
        clientModel.setClientRemarkName(DPJsonHelper.jsonToString(jsonObject, "remarkName"));
        // Every parsed buyer starts unselected, whatever the server sent.
        clientModel.setSelected(false);
        return clientModel;
    }
}
