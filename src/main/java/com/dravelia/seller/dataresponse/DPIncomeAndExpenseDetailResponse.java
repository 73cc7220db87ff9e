/*
 * Fills one income-and-expense detail model from the result object, once the base class has parsed
 * the envelope and found a non-error status. Each JSON key is copied through a setter: amounts
 * through jsonToDouble, statuses through jsonToInt, and rates, times and codes through
 * jsonToString.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPIncomeAndExpenseDetaliModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPIncomeAndExpenseDetailResponse extends DPJsonOrXmlBaseResponse {

	public DPIncomeAndExpenseDetailResponse(String data, boolean isJson) {
		super(data, isJson);
	}

	public DPIncomeAndExpenseDetailResponse(String data) {
		super(data, true);
	}

	/**
	 * Assigned during the superclass constructor's parse. It must keep no initializer, or the
	 * parsed model would be overwritten right after.
	 */
	private DPIncomeAndExpenseDetaliModel incomeAndExpenseDetaliModel;

	public DPIncomeAndExpenseDetaliModel getIncomeAndExpenseDetaliModel() {
		return incomeAndExpenseDetaliModel;
	}

	public void setIncomeAndExpenseDetaliModel(
			DPIncomeAndExpenseDetaliModel incomeAndExpenseDetaliModel) {
		this.incomeAndExpenseDetaliModel = incomeAndExpenseDetaliModel;

	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			incomeAndExpenseDetaliModel = new DPIncomeAndExpenseDetaliModel();
			// errorMessage is set only when non-null. If the helper throws, an empty string is
			// stored and the remaining setters still run.
			try {
				if (DPJsonHelper.jsonToString(jsonObject, "errorMessage") != null) {
					incomeAndExpenseDetaliModel
							.setErroeMessage(DPJsonHelper.jsonToString(
									jsonObject, "errorMessage"));
				}
			} catch (Exception e) {
				incomeAndExpenseDetaliModel.setErroeMessage("");
			}
			incomeAndExpenseDetaliModel.setFinishTime(DPJsonHelper
					.jsonToString(jsonObject, "finishTime"));
			incomeAndExpenseDetaliModel.setIncomeStatus(DPJsonHelper
					.jsonToInt(jsonObject, "incomeStatus"));
			incomeAndExpenseDetaliModel.setMoney(DPJsonHelper.jsonToDouble(
					jsonObject, "money"));
			incomeAndExpenseDetaliModel.setMoneyCode(DPJsonHelper.jsonToString(
					jsonObject, "moneyCode"));
			incomeAndExpenseDetaliModel.setMoneyStatus(DPJsonHelper.jsonToInt(
					jsonObject, "moneyStatus"));
			// Key names differ from setter names here: moneyTypes feeds setMoneyType and time
			// feeds setStartTime.
			incomeAndExpenseDetaliModel.setMoneyType(DPJsonHelper.jsonToString(
					jsonObject, "moneyTypes"));
			incomeAndExpenseDetaliModel.setStartTime(DPJsonHelper.jsonToString(
					jsonObject, "time"));
			incomeAndExpenseDetaliModel.setWaitTime(DPJsonHelper.jsonToString(
					jsonObject, "waitTime"));
			// OrderCountMoney, with the capital O as sent, feeds the order amount. realIncome
			// feeds the real amount and couponSubsidy the coupon amount, all read as doubles.
			incomeAndExpenseDetaliModel.setOrderMoney(DPJsonHelper
					.jsonToDouble(jsonObject, "OrderCountMoney"));
			incomeAndExpenseDetaliModel.setOrderRealMoney(DPJsonHelper
					.jsonToDouble(jsonObject, "realIncome"));
			incomeAndExpenseDetaliModel.setOrderCouponMoney(DPJsonHelper
					.jsonToDouble(jsonObject, "couponSubsidy"));
			// The counterFee keys pair up. counterFee and counterFeeSubsidy are read as strings
			// into the rate setters, while counterFeeMoney and counterFeeSubsidyMoney are read as
			// doubles into the money setters.
			incomeAndExpenseDetaliModel.setOrderWechatTradeRate(DPJsonHelper
					.jsonToString(jsonObject, "counterFee"));
			incomeAndExpenseDetaliModel
					.setOrderWechatTradeMoney(DPJsonHelper.jsonToDouble(
							jsonObject, "counterFeeMoney"));
			incomeAndExpenseDetaliModel
					.setOrderWechatTradeSubsidyRate(DPJsonHelper.jsonToString(
							jsonObject, "counterFeeSubsidy"));
			incomeAndExpenseDetaliModel
					.setOrderWechatTradeSubsidyMoney(DPJsonHelper
							.jsonToDouble(jsonObject, "counterFeeSubsidyMoney"));
			incomeAndExpenseDetaliModel.setPaymentType(DPJsonHelper
					.jsonToString(jsonObject, "paymentType"));
			incomeAndExpenseDetaliModel.setCounterFeeStatus(DPJsonHelper
					.jsonToInt(jsonObject, "counterFeeStatus"));
		}
	}

}
