/*
 * Reads a shop wallet's bound bank card, its bank name and tail code, from top-level fields of the
 * JSON reply into one model. parseJsonDataObject runs the base parsing first. The model is then
 * read with getWalletBankCardInformationModel.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopWalletBankCardInformationModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPShopWalletBankCardInformationResponse extends DPJsonOrXmlBaseResponse {
	/**
	 * Stays null until a non-null reply is parsed.
	 */
	private DPShopWalletBankCardInformationModel walletBankCardInformationModel;
	/**
	 * @return the walletBankCardInformationModel
	 */
	public DPShopWalletBankCardInformationModel getWalletBankCardInformationModel() {
		return walletBankCardInformationModel;
	}

	/**
	 * @param walletModel the walletBankCardInformationModel to set
	 */
	public void setWalletBankCardInformationModel(DPShopWalletBankCardInformationModel walletModel) {
		this.walletBankCardInformationModel = walletModel;
	}

	public DPShopWalletBankCardInformationResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	public DPShopWalletBankCardInformationResponse(String response) {
		super(response,true);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		// The model is assigned before its fields are read, so an exception partway through leaves
		// a model with only the fields set so far.
		try {
			walletBankCardInformationModel = new DPShopWalletBankCardInformationModel();
			walletBankCardInformationModel.setShopWalletBankName(DPJsonHelper.jsonToString(jsonObj, "bankName"));
			walletBankCardInformationModel.setShopWalletBankTailCode(DPJsonHelper.jsonToString(jsonObj, "tailCode"));
		} catch (Exception e) {
		}
	}
	
}
