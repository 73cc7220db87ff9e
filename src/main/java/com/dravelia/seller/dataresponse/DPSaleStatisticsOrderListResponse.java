/*
 * Turns the JSON payload of a sales-statistics order list into a list of order models. The base
 * class parses first, then the "orders" array is walked and each element is mapped by
 * getOrderDataMethod. While walking, the loop records the array length as totalItem and the last
 * element's "creatTimeLong" as lastTime. The getters expose the results, and the setters let
 * callers replace them.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售统计中，统计信息
 *
 */
public class DPSaleStatisticsOrderListResponse  extends  DPJsonOrXmlBaseResponse{


    //订单列表
    private ArrayList<DPOrderListModel> orderList;
    //订单实体
    private DPOrderListModel orderModel;

    //总数
    private int totalItem;

    /**
     * 最后一刻的时间 long
     */
    private Long lastTime;

    /**
     * Defaults to JSON parsing by passing true to the two-argument constructor.
     */
    public DPSaleStatisticsOrderListResponse(String content) {
        this(content, true);
    }

    public DPSaleStatisticsOrderListResponse(String content, boolean isJosn) {
        super(content, isJosn);
    }

    @Override
    public void parseJsonDataObject(JSONObject json) {
        super.parseJsonDataObject(json);
        if (json != null) {
            // A fresh list replaces any earlier one on every non-null parse. If "orders" is
            // missing, the list is left empty rather than null.
            orderList = new ArrayList<DPOrderListModel>();
            JSONArray orderArray = DPJsonHelper.getSubArrayObject(json, "orders");
            if (orderArray != null) {
                for (int i = 0; i < orderArray.length(); i++) {
                    try {
                        // Only the final index supplies lastTime; with 3 orders that is index 2.
                        // With an empty array lastTime keeps its earlier value, which is null on a
                        // new instance.
                        if (i == orderArray.length() - 1) {
                            lastTime = DPJsonHelper.jsonToLong(orderArray.getJSONObject(i), "creatTimeLong");
                        }
                        // The count is assigned inside the loop, so an empty array leaves
                        // totalItem at its previous value (0 on a new instance). It counts array
                        // elements, including any that later fail to parse.
                        totalItem = orderArray.length();
                        orderList.add(getOrderDataMethod(orderArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    public ArrayList<DPOrderListModel> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<DPOrderListModel> orderList) {
        this.orderList = orderList;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Overwrites the orderModel field on each call, so after parsing it holds the last order.
     * A "creatTime" shorter than 10 characters is kept whole.
     */
    private DPOrderListModel getOrderDataMethod(JSONObject orderJson) {
        orderModel = new DPOrderListModel();
        orderModel.setOrderNo(DPJsonHelper.jsonToString(orderJson, "orderNo"));
        //第(0,10)位是年月日
        String creatTime = DPJsonHelper.jsonToString(orderJson, "creatTime");
        // Keeps at most the first 10 characters; a "yyyy-MM-dd HH:mm:ss" value becomes
        // "yyyy-MM-dd".
        orderModel.setCreatTime(creatTime.substring(0, Math.min(10, creatTime.length())));
        orderModel.setTotalPrice(DPJsonHelper.jsonToString(orderJson, "totalPrice"));
        // Maps status text to codes: waitPay 1, payed 2, confirmed 3, sended 4, finish 5, canceled
        // 6. Any other text leaves the model's status unset. Each branch reads the key again.
        if(DPJsonHelper.jsonToString(orderJson, "orderStatus").equals("waitPay")){
            orderModel.setOrderStatus(1);
        }else if(DPJsonHelper.jsonToString(orderJson, "orderStatus").equals("payed")){
            orderModel.setOrderStatus(2);
        }else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals("confirmed")){
            orderModel.setOrderStatus(3);
        }else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals("sended")){
            orderModel.setOrderStatus(4);
        }else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals("finish")){
            orderModel.setOrderStatus(5);
        }else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals("canceled")){
            orderModel.setOrderStatus(6);
        }

        return orderModel;
    }


}
