/*
 * Turns a shipment-tracking data object into a DPOrderTransportModel that holds the express id,
 * number, name and time, plus tracking entries read from "expressList". After the base class has
 * handled the object, parseJsonDataObject builds a new model and list. getExpressDetail then makes
 * one entry per array element and sets its display type from the element's position.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPOrderTransportExpressListModel;
import com.dravelia.seller.datamodel.DPOrderTransportModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPOrderTransportResponse extends DPJsonOrXmlBaseResponse{
	private DPOrderTransportModel transportModel;
	private ArrayList<DPOrderTransportExpressListModel> list;
	/**
	 * Scratch slot that getExpressDetail overwrites on every call; the list holds the real
	 * references.
	 */
	private DPOrderTransportExpressListModel listModel;

	public DPOrderTransportResponse(String jsonResponse){
		this(jsonResponse, true);
	}

	public DPOrderTransportResponse(String jsonResponse, boolean isJson){
		super(jsonResponse, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject data){
		super.parseJsonDataObject(data);
		// Null data keeps any earlier model, so getTransportModel stays null until a non-null
		// object is parsed or the setter is used.
		if(data != null){
			transportModel = new DPOrderTransportModel();
			list = new ArrayList<DPOrderTransportExpressListModel>();
			transportModel.setExpressId(DPJsonHelper.jsonToString(data, "expressId"));
			transportModel.setExpressNo(DPJsonHelper.jsonToString(data, "expressNo"));
			transportModel.setExpressName(DPJsonHelper.jsonToString(data, "expressName"));
			transportModel.setExpressTime(DPJsonHelper.jsonToString(data, "expressTime"));
			JSONArray transArray = DPJsonHelper.getSubArrayObject(data, "expressList");
			if(transArray != null){
				for(int i = 0; i < transArray.length(); i++){
					try{
						// the last entry is shown differently
						if(i == transArray.length() - 1){
							list.add(getExpressDetail(transArray.getJSONObject(i), 1));
						}else{
							list.add(getExpressDetail(transArray.getJSONObject(i), 0));
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
			}
			transportModel.setExpressList(list);
		}
	}

	public DPOrderTransportModel getTransportModel(){
		return transportModel;
	}

	public void setTransportModel(DPOrderTransportModel transportModel){
		this.transportModel = transportModel;
	}

	/**
	 * Type is 1 for the array's final element and 0 otherwise; three elements give 0, 0, 1, and a
	 * single element gives 1.
	 */
	private DPOrderTransportExpressListModel getExpressDetail(JSONObject jsonObject, int type){
		listModel = new DPOrderTransportExpressListModel();
		listModel.setFtime(DPJsonHelper.jsonToString(jsonObject, "ftime"));
		listModel.setContext(DPJsonHelper.jsonToString(jsonObject, "context"));
		listModel.setShowType(type);
		return listModel;
	}

}
