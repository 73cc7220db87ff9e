/*
 * Maps a sales-ticket JSON payload into one DPSaleTicketListModel. The model holds the payable
 * amount, total amount and total count, plus a list of SaleTicketItemEntity objects.
 * parseJsonDataObject fills the totals and then delegates to getItemTickets, which walks the
 * "orders" array. getItemTickets calls getEntity to copy each element's fields into an item
 * entity.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSaleTicketListModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售管理单据
 */
public class DPSaleTicketListResponse extends DPJsonOrXmlBaseResponse {

    /**
     * 单据实体
     */
    private DPSaleTicketListModel dpSaleTicketListModel;

    public DPSaleTicketListModel getDpSaleTicketListModel() {
        return dpSaleTicketListModel;
    }

    public void setDpSaleTicketListModel(DPSaleTicketListModel dpSaleTicketListModel) {
        this.dpSaleTicketListModel = dpSaleTicketListModel;
    }


    private static final long serialVersionUID = 1L;

    /**
     * Does no parsing; the model stays null until parseJsonDataObject runs.
     */
    public DPSaleTicketListResponse() {
    }

    /**
     * Uses the base class's single-argument constructor, which chooses the content format itself.
     */
    public DPSaleTicketListResponse(String content) {
        super(content);
    }

    @Override
    public void parseJsonDataObject(JSONObject json) {
        super.parseJsonDataObject(json);
        if (json != null) {
            // Built anew on each non-null parse, so results from an earlier parse are replaced.
            dpSaleTicketListModel = new DPSaleTicketListModel();
            dpSaleTicketListModel.setOrderAmountPayable(DPJsonHelper.jsonToDouble(json, "orderAmountPayable"));
            dpSaleTicketListModel.setOrderTotalAmount(DPJsonHelper.jsonToDouble(json, "orderTotalAmount"));
            dpSaleTicketListModel.setOrderTotalCount(DPJsonHelper.jsonToInt(json, "orderTotalCount"));
            dpSaleTicketListModel.setOrders(getItemTickets(json));
        }
    }

    /**
     * 获取单据详情
     *
     * @param json
     * @return
     */
    private ArrayList<DPSaleTicketListModel.SaleTicketItemEntity> getItemTickets(JSONObject json) {
        ArrayList<DPSaleTicketListModel.SaleTicketItemEntity> saleTicketItemEntities = new ArrayList<DPSaleTicketListModel.SaleTicketItemEntity>();
        try {
            // org.json's getJSONArray throws when "orders" is missing or not an array. In that
            // case the catch below returns the still-empty list.
            JSONArray jsonArray = json.getJSONArray("orders");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element that is not an object throws and ends the loop, but the entities
                    // already added are kept. A failure at index 2 of 5 yields 2 entries.
                    saleTicketItemEntities.add(getEntity(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return saleTicketItemEntities;
    }


    /**
     * 单个实体处理
     *
     * @param jsonObject
     * @return
     */
    private DPSaleTicketListModel.SaleTicketItemEntity getEntity(JSONObject jsonObject) {
        // Each field is read on its own through DPJsonHelper. Identifiers and type codes use
        // jsonToInt, money fields use jsonToDouble, and names, dates and notes use jsonToString.
        DPSaleTicketListModel.SaleTicketItemEntity saleTicketItemEntity = new DPSaleTicketListModel.SaleTicketItemEntity();
        saleTicketItemEntity.setAbandonedType(DPJsonHelper.jsonToInt(jsonObject, "abandonedType"));
        saleTicketItemEntity.setAmountPayable(DPJsonHelper.jsonToDouble(jsonObject, "amountPayable"));
        saleTicketItemEntity.setArrears(DPJsonHelper.jsonToDouble(jsonObject, "arrears"));
        saleTicketItemEntity.setAssistantId(DPJsonHelper.jsonToInt(jsonObject, "assistantId"));
        saleTicketItemEntity.setAssistantName(DPJsonHelper.jsonToString(jsonObject, "assistantName"));
        saleTicketItemEntity.setAssistantShopStoreId(DPJsonHelper.jsonToInt(jsonObject, "assistantShopStoreId"));
        saleTicketItemEntity.setBillDate(DPJsonHelper.jsonToString(jsonObject, "billDate"));
        saleTicketItemEntity.setcTime(DPJsonHelper.jsonToString(jsonObject, "cTime"));
        saleTicketItemEntity.setCustomerName(DPJsonHelper.jsonToString(jsonObject, "customerName"));
        saleTicketItemEntity.setDiscountPrice(DPJsonHelper.jsonToDouble(jsonObject, "discountPrice"));
        saleTicketItemEntity.setNotes(DPJsonHelper.jsonToString(jsonObject, "notes"));
        saleTicketItemEntity.setOrderId(DPJsonHelper.jsonToInt(jsonObject, "orderId"));
        saleTicketItemEntity.setOrderNo(DPJsonHelper.jsonToString(jsonObject, "orderNo"));
        saleTicketItemEntity.setOrderType(DPJsonHelper.jsonToInt(jsonObject, "orderType"));
        saleTicketItemEntity.setPayMethod(DPJsonHelper.jsonToInt(jsonObject, "payMethod"));
        saleTicketItemEntity.setPayStatus(DPJsonHelper.jsonToInt(jsonObject, "payStatus"));
        saleTicketItemEntity.setTotalAmount(DPJsonHelper.jsonToDouble(jsonObject, "totalAmount"));
        saleTicketItemEntity.setTotalCount(DPJsonHelper.jsonToInt(jsonObject, "totalCount"));

        return saleTicketItemEntity;
    }


}
