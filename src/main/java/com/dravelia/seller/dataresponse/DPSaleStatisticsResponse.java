/*
 * Parses a sales summary JSON object into a single DPSaleStatisticsModel once the base class has
 * run its own parse. The order counts are kept as strings, while the sale amounts go through
 * jsonToDouble.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSaleStatisticsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPSaleStatisticsResponse extends DPJsonOrXmlBaseResponse {

	private DPSaleStatisticsModel saleModel;
	
	public DPSaleStatisticsModel getSaleModel() {
		return saleModel;
	}

	public void setSaleModel(DPSaleStatisticsModel saleModel) {
		this.saleModel = saleModel;
	}

	public DPSaleStatisticsResponse(String content) 
	{
	    this(content, true);
	}
	
	/**
	 * Takes a boxed Boolean and hands it on to the base constructor.
	 */
	public DPSaleStatisticsResponse(String content, Boolean isJson) 
	{
	    super(content, isJson);
	}
	

    public void parseJsonDataObject(JSONObject json)
    {
    	super.parseJsonDataObject(json);
    	
    	if(json != null)
    	{
    		// A new model is built on each non-null parse; a null payload leaves saleModel at its
    		// previous value.
    		saleModel = new DPSaleStatisticsModel();
    		saleModel.setAllOrderCount(DPJsonHelper.jsonToString(json, "allOrderCount"));
    		saleModel.setWaitPayOrderCount(DPJsonHelper.jsonToString(json, "waitPayOrderCount"));
    		saleModel.setPayedOrderCount(DPJsonHelper.jsonToString(json, "payedOrderCount"));
    		saleModel.setOrderSaleAmount(DPJsonHelper.jsonToDouble(json, "orderSaleAmount"));
    		// This key starts with an uppercase letter, unlike its neighbours. JSON keys are
    		// case-sensitive, so it must match the payload exactly.
    		saleModel.setSaleAmountPreUser(DPJsonHelper.jsonToDouble(json, "SaleAmountPreUser"));
    	}
    }

	
	
}
