/*
 * Builds a list of warehouse models from the shopStoreList array in the reply's data object.
 * parseJsonDataObject calls the base parse, then maps each array element through getOneWarehouse,
 * which copies string, int and long fields into a new PwWareHouse.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPWareHouseDataListResponse extends DPJsonOrXmlBaseResponse {

	private ArrayList<PwWareHouse> wareHousesModelList;
	private PwWareHouse oneWarehouse;

	public DPWareHouseDataListResponse(String content) {
		this(content, true);
	}

	public DPWareHouseDataListResponse(String content, Boolean json) {
		super(content, json);
	}

	public ArrayList<PwWareHouse> getWareHousesModelList() {
		return wareHousesModelList;
	}

	public void setWareHousesModelList(ArrayList<PwWareHouse> wareHousesModelList) {
		this.wareHousesModelList = wareHousesModelList;
	}

	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);
		if (data != null) {
			JSONArray wareHouseArrayList = DPJsonHelper.getSubArrayObject(data, "shopStoreList");
			// A missing or empty array leaves wareHousesModelList untouched, so callers can see
			// null rather than an empty list.
			if (wareHouseArrayList != null && wareHouseArrayList.length() > 0) {
				wareHousesModelList = new ArrayList<PwWareHouse>();
				wareHousesModelList.clear();
				for (int i = 0; i < wareHouseArrayList.length(); i++) {
					// A non-object element is logged and skipped; the remaining elements are still
					// added.
					try {
						wareHousesModelList.add(getOneWarehouse(wareHouseArrayList.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private PwWareHouse getOneWarehouse(JSONObject data) {
		// Each call replaces the oneWarehouse field, so after parsing it refers to the last
		// warehouse built.
		oneWarehouse = new PwWareHouse();
		oneWarehouse.setAddress(DPJsonHelper.jsonToString(data, "address"));
		oneWarehouse.setCityId(DPJsonHelper.jsonToInt(data, "cityId"));
		oneWarehouse.setcTime(DPJsonHelper.jsonToString(data, "cTime"));
		oneWarehouse.setDistrictId(DPJsonHelper.jsonToInt(data, "districtId"));
		oneWarehouse.setNotes(DPJsonHelper.jsonToString(data, "notes"));
		// The print information is read from the assistantName key, not from a key of the same
		// name.
		oneWarehouse.setPrintInformation(DPJsonHelper.jsonToString(data, "assistantName"));
		oneWarehouse.setProvinceId(DPJsonHelper.jsonToInt(data, "provinceId"));
		oneWarehouse.setShopStoreId(DPJsonHelper.jsonToInt(data, "shopStoreId"));
		oneWarehouse.setShopStoreName(DPJsonHelper.jsonToString(data, "shopStoreName"));
		oneWarehouse.setShopStoreTel(DPJsonHelper.jsonToString(data, "shopStoreTel"));
		// warehouseId is read as a long, while the other ids are read as ints.
		oneWarehouse.setWarehouseId(DPJsonHelper.jsonToLong(data, "warehouseId"));
		return oneWarehouse;
	}

}
