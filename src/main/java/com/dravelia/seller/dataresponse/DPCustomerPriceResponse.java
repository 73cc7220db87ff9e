/*
 * Parses a per-customer goods price JSON. It reads "updateTime", then builds one
 * DPCustomerPriceModel per element of the "endTakeTheGoodsPriceList" array, in array order and
 * without sorting. The single-model field is reused for each entry, so after parsing it refers to
 * the last entry added. Elements that are not JSON objects are skipped.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPCustomerPriceModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPCustomerPriceResponse extends DPJsonOrXmlBaseResponse {

	//单个客户价格
	private DPCustomerPriceModel customerPriceModel;


	//客户价格列表
	private List<DPCustomerPriceModel> customerPriceModels;

	public List<DPCustomerPriceModel> getCustomerPriceModels() {
		return customerPriceModels;
	}

	public void setCustomerPriceModels(List<DPCustomerPriceModel> customerPriceModels) {
		this.customerPriceModels = customerPriceModels;
	}

	public DPCustomerPriceModel getCustomerPriceModel() {
		return customerPriceModel;
	}

	public void setCustomerPriceModel(DPCustomerPriceModel customerPriceModel) {
		this.customerPriceModel = customerPriceModel;
	}

	/**
	 * Holds the raw "updateTime" string from the last non-null parse.
	 */
	private String updateTime;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public DPCustomerPriceResponse(String content) {
		super(content);
	}

	public DPCustomerPriceResponse(String content, boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if(jsonObject != null){
				updateTime = DPJsonHelper.jsonToString(jsonObject, "updateTime");

				JSONArray priceJsonArray = DPJsonHelper.getSubArrayObject(jsonObject,"endTakeTheGoodsPriceList");

				// Replaced on every non-null parse, so a missing price array gives an empty list
				// rather than null.
				customerPriceModels = new ArrayList<DPCustomerPriceModel>();

				if (priceJsonArray != null) {
					for (int i = 0; i < priceJsonArray.length(); i++) {
						JSONObject customerJsonObject = null;
						try {
							// A JSONException on one element drops only that entry.
							customerJsonObject = priceJsonArray.getJSONObject(i);

							//重新创建对象
							customerPriceModel = new DPCustomerPriceModel();

							//赋值
							customerPriceModel.setCustomerId(DPJsonHelper.jsonToLong(customerJsonObject, "customerId"));
							customerPriceModel.setGoodsId(DPJsonHelper.jsonToLong(customerJsonObject, "goodsId"));
							customerPriceModel.setEndTakeTheGoodsPrice(DPJsonHelper.jsonToDouble(customerJsonObject, "endTakeTheGoodsPrice"));
							customerPriceModel.setPurchaseFrequency(DPJsonHelper.jsonToLong(customerJsonObject, "purchaseFrequency"));
							customerPriceModel.setWeipiGoodsId(DPJsonHelper.jsonToString(customerJsonObject, "weipiGoodsId"));

							customerPriceModels.add(customerPriceModel);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
 		}
	}
}
