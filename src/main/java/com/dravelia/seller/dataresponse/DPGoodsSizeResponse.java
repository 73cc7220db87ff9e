/*
 * Reads the "sizeGroups" array into a list of size-group models, each holding its own list of
 * DPSizeModel. parseJsonDataObject does all the work inline; the two private helpers are not
 * called from it. The sizeModels field is reassigned once per group, so after parsing it holds
 * only the last group's sizes.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSelectGoodsSizesModel;
import com.dravelia.seller.datamodel.DPSizeModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:商品的尺码集合的返回数据解析
 */
public class DPGoodsSizeResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPGoodsSizeResponse.class.getSimpleName();

	private List<DPSelectGoodsSizesModel> goodsSizeGroupList;
	
	private List<DPSizeModel> sizeModels;

	public DPGoodsSizeResponse(String content) {
		this(content, true);
	}

	public DPGoodsSizeResponse(String content, boolean isJson) {
		super(content, isJson);
	}

	public List<DPSelectGoodsSizesModel> getGoodsSizeGroupList() {
		return goodsSizeGroupList;
	}

	public void setGoodsSizeGroupList(
			List<DPSelectGoodsSizesModel> goodsSizeGroupList) {
		this.goodsSizeGroupList = goodsSizeGroupList;
	}

	public List<DPSizeModel> getSizeModels() {
		return sizeModels;
	}

	public void setSizeModels(List<DPSizeModel> sizeModels) {
		this.sizeModels = sizeModels;
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);
		if (null != json) {
			JSONArray orderArray = DPJsonHelper.getSubArrayObject(json,
					"sizeGroups");
			// Replaced on every parse of a non-null object; a null object leaves both lists from
			// the previous parse in place.
			goodsSizeGroupList = new ArrayList<DPSelectGoodsSizesModel>();

			if (null != orderArray) {
				for (int i = 0; i < orderArray.length(); i++) {
					// A fresh list per group keeps groups from sharing size entries. The field
					// keeps pointing at whichever group was built last.
					sizeModels=new ArrayList<DPSizeModel>();
					DPSelectGoodsSizesModel goodsSizesModel=new DPSelectGoodsSizesModel();
					// A JSONException while reading group i, such as a non-object element, drops
					// that whole group. A failure inside one size drops only that size.
					try {
						goodsSizesModel.setSizeGroupId(DPJsonHelper.jsonToInt(orderArray.getJSONObject(i), "sizeGroupId"));
						goodsSizesModel.setSizeGroupName(DPJsonHelper.jsonToString(orderArray.getJSONObject(i), "sizeGroupName"));
						JSONArray sizeJson=DPJsonHelper.getSubArrayObject(orderArray.getJSONObject(i), "sizes");
						if (null != sizeJson) {
							for (int j = 0; j < sizeJson.length(); j++) {
								try {
									DPSizeModel dpSizeModel=new DPSizeModel();
									dpSizeModel
											.setId(DPJsonHelper.jsonToInt(sizeJson
													.getJSONObject(j), "sizeId"));
									dpSizeModel
											.setName(DPJsonHelper.jsonToString(sizeJson
													.getJSONObject(j), "sizeName"));
									dpSizeModel
											.setSort(DPJsonHelper.jsonToString(sizeJson
													.getJSONObject(j), "sort"));
									// The group id is copied onto each size as a string, for
									// example sizeGroupId 12 gives serie1 "12", so every size
									// records the group it came from.
									dpSizeModel
											.setSerie1(String.valueOf(DPJsonHelper.jsonToInt(
													orderArray.getJSONObject(i),
													"sizeGroupId")));
									sizeModels.add(dpSizeModel);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// The group model and the sizeModels field share this list object until
						// the next iteration reassigns the field.
						goodsSizesModel.setSizes(sizeModels);
						goodsSizeGroupList.add(goodsSizesModel);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	private DPSelectGoodsSizesModel getParentGoodsTypeMethod(
			JSONObject jsonObject) {
		DPSelectGoodsSizesModel goodsSizesModel = new DPSelectGoodsSizesModel();
		goodsSizesModel.setSizeGroupId(DPJsonHelper.jsonToInt(jsonObject,
				"sizeGroupId"));
		goodsSizesModel.setSizeGroupName(DPJsonHelper.jsonToString(jsonObject,
				"sizeGroupName"));

		JSONArray sizeJson = DPJsonHelper.getSubArrayObject(jsonObject, "sizes");
		if (null != sizeJson) {
			for (int i = 0; i < sizeJson.length(); i++) {
				try {
					sizeModels.add(getSizeTypesModel(sizeJson.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		goodsSizesModel.setSizes(sizeModels);
		return goodsSizesModel;
	}

	private DPSizeModel getSizeTypesModel(JSONObject jsonObject) {
		DPSizeModel dpSizeModel = new DPSizeModel();
		dpSizeModel.setId(DPJsonHelper.jsonToInt(jsonObject,"sizeId"));
		dpSizeModel.setName(DPJsonHelper.jsonToString(jsonObject,"sizeName"));
		dpSizeModel.setSort(DPJsonHelper.jsonToString(jsonObject,"sort"));
		return dpSizeModel;
	}

}
