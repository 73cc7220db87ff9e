/*
 * Parses one sale order into a DpSaleOrderDetailModel after the base class has handled the data
 * object. Scalar order fields come straight from the top level. Two lists are then built:
 * verification records through getVerificationList, and a three-level sku tree through
 * getGoodsList, getColors and getSize, where goods hold colors and colors hold sizes. Each level
 * returns a new list, and an element that fails to parse is dropped at its own level.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DpSaleOrderDetailModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPSaleOrderDetailResponse extends DPJsonOrXmlBaseResponse{
    private DpSaleOrderDetailModel dpSaleOrderDetailModel;

    private static final long serialVersionUID = 1L;

    public DpSaleOrderDetailModel getDpSaleOrderDetailModel() {
        return dpSaleOrderDetailModel;
    }

    public void setDpSaleOrderDetailModel(DpSaleOrderDetailModel dpSaleOrderDetailModel) {
        this.dpSaleOrderDetailModel = dpSaleOrderDetailModel;
    }

    public DPSaleOrderDetailResponse() {
    }

    public DPSaleOrderDetailResponse(String jsonResponse) {
        super(jsonResponse);
    }


    @Override
    public void parseJsonDataObject(JSONObject data) {
        super.parseJsonDataObject(data);
        // Null data leaves any earlier model in place.
        if (!(data == null)) {
            // A new model is built on each parse, and each key is converted as int, double, long
            // or string depending on the field it fills.
            dpSaleOrderDetailModel = new DpSaleOrderDetailModel();
            dpSaleOrderDetailModel.setAssistantId(DPJsonHelper.jsonToInt(data, "assistantId"));
            dpSaleOrderDetailModel.setAssistantShopStoreId(DPJsonHelper.jsonToInt(data, "assistantShopStoreId"));
            dpSaleOrderDetailModel.setBillDate(DPJsonHelper.jsonToString(data, "billDate"));
            dpSaleOrderDetailModel.setcTime(DPJsonHelper.jsonToString(data, "cTime"));
            dpSaleOrderDetailModel.setCustomerId(DPJsonHelper.jsonToInt(data, "customerId"));
            dpSaleOrderDetailModel.setDiscountPrice(DPJsonHelper.jsonToDouble(data, "discountPrice"));
            dpSaleOrderDetailModel.setMoney(DPJsonHelper.jsonToDouble(data, "money"));
            dpSaleOrderDetailModel.setOrderId(DPJsonHelper.jsonToInt(data, "orderId"));
            dpSaleOrderDetailModel.setOrderNo(DPJsonHelper.jsonToString(data, "orderNo"));
            dpSaleOrderDetailModel.setOrderType(DPJsonHelper.jsonToInt(data, "orderType"));
            dpSaleOrderDetailModel.setOwedMoney(DPJsonHelper.jsonToDouble(data, "owedMoney"));
            dpSaleOrderDetailModel.setPayMethod(DPJsonHelper.jsonToInt(data, "payMethod"));
            dpSaleOrderDetailModel.setPayStatus(DPJsonHelper.jsonToInt(data, "payStatus"));
            dpSaleOrderDetailModel.setTotalAmount(DPJsonHelper.jsonToDouble(data, "totalAmount"));
            dpSaleOrderDetailModel.setTotalSaleAmount(DPJsonHelper.jsonToDouble(data, "totalSaleAmount"));
            dpSaleOrderDetailModel.setWarehouseId(DPJsonHelper.jsonToLong(data, "warehouseId"));


            try {
                // getJSONArray throws when "skus" is missing or is not an array. A missing or
                // non-array "verificationList" gives an empty list, so skus are still read.
                dpSaleOrderDetailModel.setVerificationList(getVerificationList(data.optJSONArray("verificationList")));
                dpSaleOrderDetailModel.setSkus(getGoodsList(data.getJSONArray("skus")));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Returns the goods level of the sku tree. For example, if the first of two goods has a valid
     * "colors" array and the second lacks "colors", the result holds one entry.
     */
    private ArrayList<DpSaleOrderDetailModel.GoodsListEntity> getGoodsList(JSONArray jsonArray) {
        ArrayList<DpSaleOrderDetailModel.GoodsListEntity> goodsListEntities = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DpSaleOrderDetailModel.GoodsListEntity goodsListEntity = new DpSaleOrderDetailModel.GoodsListEntity();
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    goodsListEntity.setGoodsId(DPJsonHelper.jsonToInt(json, "goodsId"));
                    goodsListEntity.setGoodsName(DPJsonHelper.jsonToString(json, "goodsName"));
                    goodsListEntity.setGoodsNo(DPJsonHelper.jsonToString(json, "goodsNo"));
                    goodsListEntity.setRetailPrice(DPJsonHelper.jsonToDouble(json, "retailPrice"));
                    // getJSONArray throws when "colors" is missing or is not an array. The add
                    // below it is then skipped, so the whole goods entry is dropped. An empty
                    // "colors" array keeps the entry with no colors.
                    goodsListEntity.setColors(getColors(json.getJSONArray("colors")));
                    goodsListEntities.add(goodsListEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        return goodsListEntities;
    }

    /**
     * Builds the colors for one goods entry, each with a string id, a name and its sizes.
     */
    private ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity> getColors(JSONArray jsonArray) {
        ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity> colorEntities = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DpSaleOrderDetailModel.GoodsListEntity.ColorEntity colorEntity = new DpSaleOrderDetailModel.GoodsListEntity.ColorEntity();
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    colorEntity.setColorId(DPJsonHelper.jsonToString(json, "colorId"));
                    colorEntity.setColorName(DPJsonHelper.jsonToString(json, "colorName"));
                    // As with "colors", a missing or non-array "sizes" drops this color, and an
                    // empty array keeps it with no sizes.
                    colorEntity.setSizes(getSize(json.getJSONArray("sizes")));
                    colorEntities.add(colorEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        return colorEntities;
    }

    /**
     * Each size carries its quantity under "number" plus string ids for the size and the sku; an
     * element that is not an object is skipped.
     */
    private ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity> getSize(JSONArray jsonArray) {
        ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity> sizeEntities = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity sizeEntity = new DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity();
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    sizeEntity.setNumber(DPJsonHelper.jsonToInt(json, "number"));
                    sizeEntity.setSizeId(DPJsonHelper.jsonToString(json, "sizeId"));
                    sizeEntity.setSizeName(DPJsonHelper.jsonToString(json, "sizeName"));
                    sizeEntity.setSkuId(DPJsonHelper.jsonToString(json, "skuId"));
                    sizeEntities.add(sizeEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        return sizeEntities;
    }

    /**
     * Reads the amount, order type, time, count and number of each verification record.
     */
    private ArrayList<DpSaleOrderDetailModel.VerificationEntity> getVerificationList(JSONArray jsonArray) {
        ArrayList<DpSaleOrderDetailModel.VerificationEntity> verificationEntities = new ArrayList<>();

        // This receives the result of optJSONArray, so null is the normal result for a missing key
        // and gives an empty list.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DpSaleOrderDetailModel.VerificationEntity verificationEntity = new DpSaleOrderDetailModel.VerificationEntity();
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    verificationEntity.setVerificationAmount(DPJsonHelper.jsonToDouble(json, "verificationAmount"));
                    verificationEntity.setOrderType(DPJsonHelper.jsonToInt(json, "orderType"));
                    verificationEntity.setTime(DPJsonHelper.jsonToString(json, "time"));
                    verificationEntity.setVerificationMumber(DPJsonHelper.jsonToInt(json, "verificationMumber"));
                    verificationEntity.setVerificationNo(DPJsonHelper.jsonToString(json, "verificationNo"));
                    verificationEntities.add(verificationEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        return verificationEntities;
    }


}
