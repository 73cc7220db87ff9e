/*
 * Flattens a per-day order reply into one DPClientAccountModel per order. The "orderInfo" array
 * holds one object per day, with a "day" key and an "orderInfos" array; each order in that inner
 * array becomes an entry carrying the day, the order fields and the prices. The first entry of
 * each day is flagged, and once the day's last order is read, its summed totalPrice is written to
 * every entry for that day.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPClientAccountModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPLog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPClientAccountResponse extends DPJsonOrXmlBaseResponse {

	private DPClientAccountModel clientAccountModel;
	
	/**
	 * Created only when "orderInfo" is present; otherwise it stays null or keeps its earlier
	 * value.
	 */
	private ArrayList<DPClientAccountModel> clientAccountModelList;
	
	public ArrayList<DPClientAccountModel> getClientAccountModelList() {
		return clientAccountModelList;
	}

	public void setClientAccountModelList(ArrayList<DPClientAccountModel> clientAccountModelList) {
		this.clientAccountModelList = clientAccountModelList;
	}

	public DPClientAccountResponse(String content) {
		super(content);
	}
	
	public DPClientAccountResponse(String content, boolean isJson) {
	    super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			BigDecimal oneDayTotalPrice = new BigDecimal("0");
			// Running sum of the current day's totalPrice values as doubles; this value, not the
			// BigDecimal, is stored as the day total.
			double dbprice = 0.0;
			JSONArray ordersArray = DPJsonHelper
					.getSubArrayObject(jsonObject, "orderInfo");
			if (ordersArray != null) {
				clientAccountModelList = new ArrayList<DPClientAccountModel>();
				for (int i = 0; i < ordersArray.length(); i++) {
					try {
						JSONObject ordersJson = ordersArray.getJSONObject(i);
						JSONArray goodsArray = DPJsonHelper
								.getSubArrayObject(ordersJson, "orderInfos");
						if (goodsArray != null && goodsArray.length() > 0) {
							for (int j = 0; j < goodsArray.length(); j++) {
	                            JSONObject todayOrderJson = goodsArray.getJSONObject(j);
								clientAccountModel = new DPClientAccountModel();
								// Only the first order of each day gets the first-of-day flag; the
								// other orders keep the model's default.
								if (j == 0) {
								    clientAccountModel.setOneDayFirstData(true);
								}
								clientAccountModel.setDay(DPJsonHelper.jsonToString(ordersJson, "day"));
								clientAccountModel.setOrderNo(DPJsonHelper.jsonToString(todayOrderJson, "orderNo"));
								clientAccountModel.setOrderId(DPJsonHelper.jsonToString(todayOrderJson, "orderId"));
								clientAccountModel.setCreatTime(DPJsonHelper.jsonToString(todayOrderJson, "creatTime"));
								clientAccountModel.setTotalPrice(DPJsonHelper.jsonToDouble(todayOrderJson, "totalPrice"));
								oneDayTotalPrice = oneDayTotalPrice.add(new BigDecimal(clientAccountModel.getTotalPrice()));
								// Example: orders of 10.0 and 5.5 on the same day give dbprice
								// 10.0 and then 15.5.
								dbprice = dbprice + DPJsonHelper.jsonToDouble(todayOrderJson, "totalPrice");
								DPLog.d("Res", new StringBuilder(String.valueOf(oneDayTotalPrice.doubleValue())).append(" Tru:")
								        .append(DPJsonHelper.jsonToDouble(todayOrderJson, "totalPrice")).append(" dbprice:").append(dbprice).toString());
								clientAccountModel.setCouponPrice(DPJsonHelper.jsonToDouble(todayOrderJson, "couponPrice"));
								clientAccountModel.setRealPay(DPJsonHelper.jsonToDouble(todayOrderJson, "realPay"));
								clientAccountModel.setCouponType(DPJsonHelper.jsonToInt(todayOrderJson, "couponType"));
								clientAccountModelList.add(clientAccountModel);
								// last order of the day: store the day's total on all of that day's entries
								if (j == (goodsArray.length() - 1)) {
								    // The whole list so far is scanned and matched by the day
								    // string, so earlier entries with the same "day" text, even
								    // from another outer element, also get this total.
								    for (int k = 0; k < clientAccountModelList.size(); k++) {
                                        if (DPJsonHelper.jsonToString(ordersJson, "day").equals(clientAccountModelList.get(k).getDay())) {
                                            clientAccountModelList.get(k).setOneDayTotalPrice(dbprice);
                                        }
                                    }
								    // Resetting here keeps the next day's sum from including this
								    // day's orders.
								    dbprice = 0.0;
								    oneDayTotalPrice = new BigDecimal("0");
                                }
								
								oneDayTotalPrice.multiply(new BigDecimal(0));
								
							}
						}
					} catch (JSONException e) {
						// A JSONException anywhere in a day is printed, and the loop moves on to
						// the next day, leaving that day's remaining orders unread.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
