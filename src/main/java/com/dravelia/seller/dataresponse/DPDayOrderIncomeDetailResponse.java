/*
 * Parses a daily order income JSON into a list of DPDayOrderIncomeDetailModel, one per element of
 * the "orderTime" array. Each entry records the order number, id and time, plus income, coupon and
 * return amounts as doubles. The total count is read from "total" first, then overwritten with the
 * array length when the array exists. The single-model field is reused for each element and ends
 * up holding the last one added.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPDayOrderIncomeDetailModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPDayOrderIncomeDetailResponse extends DPJsonOrXmlBaseResponse {

    //总数
    private int total;

    //订单详情
    private DPDayOrderIncomeDetailModel dayIncomeDetailModel;

    //订单详情集合
    private ArrayList<DPDayOrderIncomeDetailModel> dayIncomeDetailList;

    /**
     * Reports the "total" key only when "orderTime" is missing. Otherwise it reports the array
     * length, which counts elements later skipped. Five elements with one non-object give a total
     * of 5 and a list of 4.
     */
    public int getTotal() {
        return total;
    }

    public DPDayOrderIncomeDetailModel getDayIncomeDetailModel() {
        return dayIncomeDetailModel;
    }

    public void setDayIncomeDetailModel(DPDayOrderIncomeDetailModel dayIncomeDetailModel) {
        this.dayIncomeDetailModel = dayIncomeDetailModel;
    }

    public ArrayList<DPDayOrderIncomeDetailModel> getDayIncomeDetailList() {
        return dayIncomeDetailList;
    }

    public void setDayIncomeDetailList(ArrayList<DPDayOrderIncomeDetailModel> dayIncomeDetailList) {
        this.dayIncomeDetailList = dayIncomeDetailList;
    }

    public DPDayOrderIncomeDetailResponse(String content) {
        super(content);
    }

    public DPDayOrderIncomeDetailResponse(String content, boolean isJson) {
        super(content, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);
        if(jsonObject!=null){

            //总条数
            total = DPJsonHelper.jsonToInt(jsonObject,"total");

            //对象数组
            JSONArray jsonArray = DPJsonHelper.getSubArrayObject(jsonObject,"orderTime");

            // A new list replaces the old one on every non-null parse, and stays empty when the
            // array is missing.
            dayIncomeDetailList = new ArrayList<DPDayOrderIncomeDetailModel>();

            if (jsonArray!=null){
                        // The server-sent total is overwritten here, so the count follows the
                        // array actually received.
                        total = jsonArray.length();

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject orderIncomeObject = null;
                    try {
                        // An element that is not a JSON object throws here and is left out of the
                        // list.
                        orderIncomeObject = jsonArray.getJSONObject(i);
                        //实例化对象
                        dayIncomeDetailModel = new DPDayOrderIncomeDetailModel();

                        //给对象赋值
                        dayIncomeDetailModel.setOrderNumber(DPJsonHelper.jsonToString(orderIncomeObject,"orderNumber"));
                        dayIncomeDetailModel.setOrderId(DPJsonHelper.jsonToString(orderIncomeObject,"orderId"));
                        dayIncomeDetailModel.setTime(DPJsonHelper.jsonToString(orderIncomeObject,"time"));
                        // orderCountIncome and orderIncome are stored side by side as separate
                        // doubles; nothing here computes one from the other.
                        dayIncomeDetailModel.setOrderCountIncome(DPJsonHelper.jsonToDouble(orderIncomeObject,"orderCountIncome"));
                        dayIncomeDetailModel.setOrderIncome(DPJsonHelper.jsonToDouble(orderIncomeObject,"orderIncome"));
                        dayIncomeDetailModel.setCouponMoney(DPJsonHelper.jsonToDouble(orderIncomeObject,"couponMoney"));
                        dayIncomeDetailModel.setCouponShopMoney(DPJsonHelper.jsonToDouble(orderIncomeObject,"couponShopMoney"));
                        dayIncomeDetailModel.setReturnPrice(DPJsonHelper.jsonToDouble(orderIncomeObject,"returnPrice"));

                        dayIncomeDetailList.add(dayIncomeDetailModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
