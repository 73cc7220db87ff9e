/*
 * Parses a collection order detail JSON into one DpCollectionOrderDetailModel. The model holds
 * scalar fields, a sale list in which each sale carries its own goods list, and a verification
 * list. Scalar fields go through DPJsonHelper. The two top-level arrays are read with org.json
 * getJSONArray, which throws JSONException when the key is missing or is not an array. Three
 * private builders, getSaleList, getGoodsList and getVerificationList, each turn a JSONArray into
 * an ArrayList. They catch failures per element, so a bad entry is skipped rather than ending the
 * whole list.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DpCollectionOrderDetailModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item Description:收款单详情
 */
public class DPCollectionOrderDetailResponse extends DPJsonOrXmlBaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until parseJsonDataObject runs with a non-null object.
     */
    private DpCollectionOrderDetailModel dpCollectionOrderDetailModel;

    public DpCollectionOrderDetailModel getDpCollectionOrderDetailModel() {
        return dpCollectionOrderDetailModel;
    }

    public void setDpCollectionOrderDetailModel(DpCollectionOrderDetailModel dpCollectionOrderDetailModel) {
        this.dpCollectionOrderDetailModel = dpCollectionOrderDetailModel;
    }

    /**
     * Does not pass any content to the base class, so the model stays null unless it is set or
     * parsed later.
     */
    public DPCollectionOrderDetailResponse() {
    }

    public DPCollectionOrderDetailResponse(String content) {
        // Leaves the format flag to the base class's single-argument constructor.
        super(content);
    }

    @Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);
        if (jsonObject != null) {
            // A fresh model replaces any earlier one whenever the input is non-null, even if the
            // arrays below fail to parse.
            dpCollectionOrderDetailModel = new DpCollectionOrderDetailModel();
            dpCollectionOrderDetailModel.setAssistantId(DPJsonHelper.jsonToInt(jsonObject, "assistantId"));
            dpCollectionOrderDetailModel.setCreatTime(DPJsonHelper.jsonToString(jsonObject, "creatTime"));
            dpCollectionOrderDetailModel.setCustomerId(DPJsonHelper.jsonToInt(jsonObject, "customerId"));
            dpCollectionOrderDetailModel.setNotes(DPJsonHelper.jsonToString(jsonObject, "notes"));
            dpCollectionOrderDetailModel.setOwedMoney(DPJsonHelper.jsonToDouble(jsonObject, "owedMoney"));
            dpCollectionOrderDetailModel.setPayMethod(DPJsonHelper.jsonToInt(jsonObject, "payMethod"));
            dpCollectionOrderDetailModel.setReceivableNo(DPJsonHelper.jsonToString(jsonObject, "receivableNo"));
            dpCollectionOrderDetailModel.setReceivablePrice(DPJsonHelper.jsonToDouble(jsonObject, "receivablePrice"));
            JSONArray saleArr = null;
            // Both arrays share one try block, so order matters. If "saleList" is missing, the
            // JSONException skips the verification list as well. If only "verificationList" is
            // missing, the sales are set and the verifications are not.
            try {
                saleArr = jsonObject.getJSONArray("saleList");
                dpCollectionOrderDetailModel.setSaleList(getSaleList(saleArr));
                JSONArray verificationArr = jsonObject.getJSONArray("verificationList");
                dpCollectionOrderDetailModel.setVerificationList(getVerificationList(verificationArr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null only for a null array. Here callers pass the result of getJSONArray, which
     * throws instead of returning null, so in practice a list (possibly empty) comes back.
     */
    private ArrayList<DpCollectionOrderDetailModel.VerificationEntity> getVerificationList(JSONArray array) {
        if (array != null) {
            ArrayList<DpCollectionOrderDetailModel.VerificationEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                DpCollectionOrderDetailModel.VerificationEntity verification = new DpCollectionOrderDetailModel.VerificationEntity();
                // An element that is not a JSON object throws here and is left out. Three entries
                // with a number in the middle give a two-entry list.
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    verification.setVerificationAmount(DPJsonHelper.jsonToDouble(jsonObject, "verificationAmount"));
                    verification.setOrderType(DPJsonHelper.jsonToInt(jsonObject, "orderType"));
                    verification.setTime(DPJsonHelper.jsonToString(jsonObject, "time"));
                    verification.setVerificationMumber(DPJsonHelper.jsonToInt(jsonObject, "verificationMumber"));
                    verification.setVerificationNo(DPJsonHelper.jsonToString(jsonObject, "verificationNo"));
                    list.add(verification);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Each sale's goods are parsed inside the same try as the sale itself.
     */
    private ArrayList<DpCollectionOrderDetailModel.SaleEntity> getSaleList(JSONArray array) {
        if (array != null) {
            ArrayList<DpCollectionOrderDetailModel.SaleEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                DpCollectionOrderDetailModel.SaleEntity sale = new DpCollectionOrderDetailModel.SaleEntity();
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    sale.setId(DPJsonHelper.jsonToLong(jsonObject, "id"));
                    sale.setSaleNo(DPJsonHelper.jsonToString(jsonObject, "saleNo"));
                    sale.setSubPrice(DPJsonHelper.jsonToDouble(jsonObject, "subPrice"));
                    // If a sale lacks a "saleGoods" array, getJSONArray throws and the whole sale
                    // is dropped, not just its goods.
                    JSONArray goodsArr = jsonObject.getJSONArray("saleGoods");
                    sale.setSaleGoods(getGoodsList(goodsArr));
                    list.add(sale);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Builds the goods of one sale, skipping elements that are not JSON objects.
     */
    private ArrayList<DpCollectionOrderDetailModel.SaleEntity.GoodsEntity> getGoodsList(JSONArray array) {
        if (array != null) {
            ArrayList<DpCollectionOrderDetailModel.SaleEntity.GoodsEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                DpCollectionOrderDetailModel.SaleEntity.GoodsEntity goods = new DpCollectionOrderDetailModel.SaleEntity.GoodsEntity();
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    goods.setAmount(DPJsonHelper.jsonToInt(jsonObject, "amount"));
                    goods.setGoodNo(DPJsonHelper.jsonToString(jsonObject, "goodNo"));
                    // The JSON key is "price", while the model field is named goodPrice.
                    goods.setGoodPrice(DPJsonHelper.jsonToDouble(jsonObject, "price"));
                    goods.setSubtotal(DPJsonHelper.jsonToDouble(jsonObject, "subtotal"));
                    list.add(goods);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }
}
