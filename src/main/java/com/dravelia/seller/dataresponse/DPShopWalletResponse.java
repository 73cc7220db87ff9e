/*
 * Reads a shop wallet's balances and settings from top-level JSON fields into one wallet model.
 * The amounts are read as doubles, the two flags as ints and the account holder's name as a
 * string. parseJsonDataObject runs the base parsing first, and getWalletModel returns the result.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPShopWalletModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPShopWalletResponse extends DPJsonOrXmlBaseResponse {
	/**
	 * Null until a non-null reply has been parsed.
	 */
	private DPShopWalletModel walletModel;
	/**
	 * @return the walletModel
	 */
	public DPShopWalletModel getWalletModel() {
		return walletModel;
	}

	/**
	 * @param walletModel the walletModel to set
	 */
	public void setWalletModel(DPShopWalletModel walletModel) {
		this.walletModel = walletModel;
	}

	public DPShopWalletResponse(String response, boolean isJson) {
		super(response, isJson);
	}

	public DPShopWalletResponse(String response) {
		super(response,true);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObj) {
		super.parseJsonDataObject(jsonObj);
		if (jsonObj == null) {
			return;
		}
		// The model is created inside the try. An exception on a later field leaves it with only
		// the earlier fields set.
		try {
			walletModel = new DPShopWalletModel();
			// The server keys map to differently named setters: "availableMoney" goes to deposit
			// money, "lockMoney" to freeze money and "getPassword" to withoutPassword.
			walletModel.setTotalMoney(DPJsonHelper.jsonToDouble(jsonObj, "purseCountIncome"));
			walletModel.setDepositMoney(DPJsonHelper.jsonToDouble(jsonObj, "availableMoney"));
			walletModel.setFreezeMoney(DPJsonHelper.jsonToDouble(jsonObj, "lockMoney"));
			walletModel.setWithoutPassword(DPJsonHelper.jsonToInt(jsonObj, "getPassword"));
			walletModel.setBankStatus(DPJsonHelper.jsonToInt(jsonObj, "bankStatus"));
			walletModel.setDepositBankUserName(DPJsonHelper.jsonToString(jsonObj, "bankUserName"));
		} catch (Exception e) {
		}
	}

}
