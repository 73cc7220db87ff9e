/*
 * Reads the withdrawal verification result into a DPShopWithDepositVerifyModel. The superclass
 * handler sees the data object first. Then, if the object is non-null, the two integer fields
 * "errorSize" and "errorCode" are copied into a new model.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopWithDepositVerifyModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 
 * @ClassName: DPShopWithdrawDepositVerifyResponse  
 * @Description: 提现验证 返回
 *
 */
public class DPShopWithdrawDepositVerifyResponse extends DPJsonOrXmlBaseResponse  {
	
	/**
	 * Null until a non-null data object has been parsed.
	 */
	private DPShopWithDepositVerifyModel depositVerifyModel;
	
	
	public DPShopWithDepositVerifyModel getDepositVerifyModel() {
		return depositVerifyModel;
	}

	public void setDepositVerifyModel(DPShopWithDepositVerifyModel depositVerifyModel) {
		this.depositVerifyModel = depositVerifyModel;
	}
	
	public DPShopWithdrawDepositVerifyResponse(String resultString, boolean isJsonResponse) {
		super(resultString, isJsonResponse);
	}
	
	public DPShopWithdrawDepositVerifyResponse(String json) {
		super(json, true);
	}
    
	
	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		
		if (jsonObject != null) {
			// Any exception is swallowed. The model already exists by then, so it may hold only
			// the first value.
			try {
				
				depositVerifyModel = new DPShopWithDepositVerifyModel();
				
				depositVerifyModel.setEverifyErrorSize(DPJsonHelper.jsonToInt(jsonObject, "errorSize"));
				
				depositVerifyModel.setVerifyErrorCode(DPJsonHelper.jsonToInt(jsonObject, "errorCode"));
				
			} catch (Exception e) {
	             
			}
		}
	}

}
