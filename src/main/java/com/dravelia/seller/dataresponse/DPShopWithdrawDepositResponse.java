/*
 * Turns the withdrawal-info data object into one DPShopWithdrawDepositModel. parseJsonDataObject
 * first hands the object to the superclass handler. On a non-null object it then builds the model
 * and fills it field by field with DPJsonHelper.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopWithdrawDepositModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 
 * @ClassName: DPShopWithdrawDepositResponse  
 * @Description: 获取商家可提现信息 返回
 *
 */
public class  DPShopWithdrawDepositResponse extends DPJsonOrXmlBaseResponse {
	
	/**
	 * Stays null until parseJsonDataObject receives a non-null object.
	 */
	private DPShopWithdrawDepositModel depositModel;
	
	public DPShopWithdrawDepositModel getDepositModel() {
		return depositModel;
	}

	public void setDepositModel(DPShopWithdrawDepositModel depositModel) {
		this.depositModel = depositModel;
	}
    
	public DPShopWithdrawDepositResponse(String resultString, boolean isJsonResponse) {
		super(resultString, isJsonResponse);
	}
	
	/**
	 * Same as the two-argument form with the JSON flag set to true.
	 */
	public DPShopWithdrawDepositResponse(String json) {
		super(json, true);
	}
    
	
	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		
		if (jsonObject != null) {
			// Any exception is swallowed. Because the model is created before the setters run, a
			// failure part way leaves depositModel set, with only the earlier fields filled.
			try {
				
				depositModel = new DPShopWithdrawDepositModel();
				
				depositModel.setDepositBankName(DPJsonHelper.jsonToString(jsonObject, "bankName"));
				
				depositModel.setDepositBankTailCode(DPJsonHelper.jsonToString(jsonObject, "tailCode"));
				
				// The JSON keys differ from the setter names: "getPassword" feeds
				// setDepositIsPassword and "getMoneySize" feeds setDepositMoneySize.
				depositModel.setDepositIsPassword(DPJsonHelper.jsonToInt(jsonObject, "getPassword"));
				
				depositModel.setDepositMoneySize(DPJsonHelper.jsonToInt(jsonObject, "getMoneySize"));
				
				depositModel.setDepositErrorSize(DPJsonHelper.jsonToInt(jsonObject, "errorSize"));
				
				depositModel.setMaxDepositMoney(DPJsonHelper.jsonToDouble(jsonObject, "maxMoney"));
				
				depositModel.setTotlaCountErrorSize(DPJsonHelper.jsonToInt(jsonObject, "countErrorSize"));
				
			} catch (Exception e) {
	             
			}
		}
	}

	
	
	
}
