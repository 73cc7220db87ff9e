/*
 * Turns the "provinces" array of the reply into a three-level tree: each province model holds a
 * list of cities, and each city holds a list of districts. parseJsonDataObject walks the levels
 * with nested loops and builds fresh lists for each parent. getProvinces exposes only the
 * top-level list. The cities and districts fields are working storage for the loops.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPCitySModel;
import com.dravelia.seller.datamodel.DPDistrictModel;
import com.dravelia.seller.datamodel.DPShopProvinceModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPShopProvinceResponse extends DPJsonOrXmlBaseResponse {
	private static final String TAG = DPShopProvinceResponse.class
			.getSimpleName();
	/**
	 * Rebuilt as an empty list on every parse; it stays empty when the array is absent.
	 */
	private ArrayList<DPShopProvinceModel> provinces;
	/**
	 * Replaced for each province, so after parsing it refers to the last province's city list.
	 */
	private ArrayList<DPCitySModel> cities;
	/**
	 * Replaced for each city, so after parsing it refers to the last city's district list.
	 */
	private ArrayList<DPDistrictModel> districts;


	public DPShopProvinceResponse(String response) {
		this(response,true);
	}

	public DPShopProvinceResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		JSONArray jarray = null;
			jarray = DPJsonHelper.getSubArrayObject(jsonObj, "provinces");
		
		provinces = new ArrayList<DPShopProvinceModel>();
		
		if (jarray == null) {
			return;
		}
		
		for (int i = 0; i < jarray.length(); i++) {
			//实例化省市区Model数据
			DPShopProvinceModel provinceModel = new DPShopProvinceModel();
			// Created before the try, so every province gets its own city list, even one whose
			// cities array is missing.
			cities = new ArrayList<DPCitySModel>();
			try {
				provinceModel.setProvinceName(DPJsonHelper.jsonToString(jarray.getJSONObject(i), "provinceName"));
				provinceModel.setProvinceId(DPJsonHelper.jsonToInt(jarray.getJSONObject(i), "provinceId"));
				JSONArray cityJson = DPJsonHelper.getSubArrayObject(jarray.getJSONObject(i), "cities");
				if (cityJson != null) {
					for (int j = 0; j < cityJson.length(); j++) {
						try {
							// Each city gets its own district list; a city without a "districts"
							// array keeps an empty list.
							districts = new ArrayList<DPDistrictModel>();
							DPCitySModel citySModel = new DPCitySModel();
							citySModel.setCityId(DPJsonHelper.jsonToInt(cityJson.getJSONObject(j), "cityId"));
							citySModel.setCityName(DPJsonHelper.jsonToString(cityJson.getJSONObject(j), "cityName"));
							JSONArray districtJson = DPJsonHelper.getSubArrayObject(cityJson.getJSONObject(j), "districts");
							if (districtJson != null){
								for (int k = 0; k < districtJson.length(); k++) {
									DPDistrictModel dpDistrictModel = new DPDistrictModel();
									dpDistrictModel.setDistrictId(DPJsonHelper.jsonToInt(districtJson.getJSONObject(k), "districtId"));
									dpDistrictModel.setDistrictName(DPJsonHelper.jsonToString(districtJson.getJSONObject(k), "districtName"));
									districts.add(dpDistrictModel);
								}
							}
							citySModel.setDistricts(districts);
							cities.add(citySModel);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				provinceModel.setCities(cities);
				provinces.add(provinceModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public ArrayList<DPShopProvinceModel> getProvinces() {
		return provinces;
	}

	public void setProvinces(ArrayList<DPShopProvinceModel> provinces) {
		this.provinces = provinces;
	}
}
