/*
 * Reads the total outstanding amount for the wallet's credit-term view from the "owedMoney" key,
 * after the superclass handler has run.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 我的钱包 账期总款
 * 
 *
 */
public class DPTotalDebtResponse extends DPJsonOrXmlBaseResponse {

	private double totalDebtMoney;// 账单总款

	public double getTotalDebtMoney() {
		return totalDebtMoney;
	}

	public void setTotalDebtMoney(double totalDebtMoney) {
		this.totalDebtMoney = totalDebtMoney;
	}

	public DPTotalDebtResponse(String json) {
		this(json, true);
	}

	public DPTotalDebtResponse(String json, Boolean isUnionparam) {
		super(json, isUnionparam);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);

		if (jsonObject != null) {
			// Left at 0.0 when the object is null.
			totalDebtMoney = DPJsonHelper.jsonToDouble(jsonObject, "owedMoney");
		}
	}
}
