/*
 * Parses the colorGroups array of the reply's data object into color-group models, each holding
 * its id, name, value and a list of colors. parseJsonDataObject calls the base parse and walks the
 * groups; getColorModel copies a group's fields and hands its colors array to getSubColors, which
 * builds one ColorEntity per element through getColorEntity.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DpSelectColorModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DpSelectColorResponse extends DPJsonOrXmlBaseResponse{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<DpSelectColorModel> colorModels;
	private DpSelectColorModel dpSelectColorModel;
	
	public ArrayList<DpSelectColorModel> getColorModels() {
		return colorModels;
	}

	public void setColorModels(ArrayList<DpSelectColorModel> colorModels) {
		this.colorModels = colorModels;
	}

	public DpSelectColorModel getDpSelectColorModel() {
		return dpSelectColorModel;
	}

	public void setDpSelectColorModel(DpSelectColorModel dpSelectColorModel) {
		this.dpSelectColorModel = dpSelectColorModel;
	}
	
	public DpSelectColorResponse() {
		super();
	}

	public DpSelectColorResponse(String content) {
		super(content);
	}
	
	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);
		// getJSONArray throws when colorGroups is missing or not an array; the catch logs it and
		// colorModels keeps its earlier value.
		try {
			if(data != null){
				JSONArray jsonArray = data.getJSONArray("colorGroups");
				if(jsonArray != null && jsonArray.length() > 0){
					colorModels = new ArrayList<DpSelectColorModel>();
					// Unlike the colors loop below, a bad group here aborts the whole loop, so
					// groups before it stay in the list and later ones are lost.
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						colorModels.add(getColorModel(jsonObject));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private DpSelectColorModel getColorModel(JSONObject jsonObject){
		DpSelectColorModel dpSelectColorModel = new DpSelectColorModel();
		dpSelectColorModel.setColorGroupId(DPJsonHelper.jsonToString(jsonObject,"colorGroupId"));
		dpSelectColorModel.setColorGroupName(DPJsonHelper.jsonToString(jsonObject, "colorGroupName"));
		dpSelectColorModel.setColorValue(DPJsonHelper.jsonToString(jsonObject, "colorValue"));
		dpSelectColorModel.setColors(getSubColors((DPJsonHelper.getSubArrayObject(jsonObject,"colors"))));
		return dpSelectColorModel;
	}
	
	private ArrayList<DpSelectColorModel.ColorEntity> getSubColors(JSONArray jsonArray){
		ArrayList<DpSelectColorModel.ColorEntity> list = new ArrayList<DpSelectColorModel.ColorEntity>();
		// A missing or empty colors array yields an empty list, not null, and each bad element is
		// skipped on its own.
		if(jsonArray != null && jsonArray.length() > 0){
			for(int i=0;i<jsonArray.length();i++){
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					list.add(getColorEntity(jsonObject));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	private DpSelectColorModel.ColorEntity getColorEntity(JSONObject jsonObject){
		DpSelectColorModel.ColorEntity colorEntity = new DpSelectColorModel.ColorEntity();
		colorEntity.setColorId(DPJsonHelper.jsonToInt(jsonObject, "colorId"));
		colorEntity.setColorName(DPJsonHelper.jsonToString(jsonObject,"colorName"));
		// Every parsed color starts clickable and unselected, whatever the reply contains.
		colorEntity.setClickable(true);
		colorEntity.setSelect(false);
		return colorEntity;
	}
}
