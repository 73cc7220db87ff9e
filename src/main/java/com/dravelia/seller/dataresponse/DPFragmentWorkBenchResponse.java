/*
 * Parses the workbench reply's JSON data object into one DPFragmentWorkBenchModel that callers
 * read through getWorkBenchModel. When parseJsonDataObject is called, it runs the base parsing
 * first. Then, only for a non-null object, it replaces the model with a fresh one filled from flat
 * keys and from the nested orderCount object.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 解析“老板工作台”返回的数据
 * */
public class DPFragmentWorkBenchResponse extends DPJsonOrXmlBaseResponse {

    /**
     * Stays null until parseJsonDataObject runs with a non-null object, and each such run replaces
     * it with a new model instead of updating the earlier one.
     */
    private DPFragmentWorkBenchModel workBenchModel;

    public DPFragmentWorkBenchModel getWorkBenchModel() {
        return workBenchModel;
    }

    public void setWorkBenchModel(DPFragmentWorkBenchModel workBenchModel) {
        this.workBenchModel = workBenchModel;
    }

    public DPFragmentWorkBenchResponse(String content) {
        // Defaults the format flag to true, so this constructor treats the content as JSON.
        this(content, true);
    }

    public DPFragmentWorkBenchResponse(String content, Boolean isJson) {
        super(content, isJson);
    }


    @Override
    public void parseJsonDataObject(JSONObject json) {
        super.parseJsonDataObject(json);
        if (json != null) {
            workBenchModel = new DPFragmentWorkBenchModel();
            this.workBenchModel.setUserId(DPJsonHelper.jsonToString(json, "userId"));
            this.workBenchModel.setUserName(DPJsonHelper.jsonToString(json, "userName"));
            this.workBenchModel.setShopId(DPJsonHelper.jsonToString(json, "shopId"));
            this.workBenchModel.setShopName(DPJsonHelper.jsonToString(json, "shopName"));
            this.workBenchModel.setUserAccountId(DPJsonHelper.jsonToString(json, "userAccountId"));
            this.workBenchModel.setShopDesc(DPJsonHelper.jsonToString(json, "shopDesc"));
            this.workBenchModel.setQrCode(DPJsonHelper.jsonToString(json, "qrCode"));
            this.workBenchModel.setWeixinqrCode(DPJsonHelper.jsonToString(json, "weixinqrCode"));
            this.workBenchModel.setShopIcon(DPJsonHelper.jsonToString(json, "shopIcon"));

            // Maps sellerLevel to a role label: 90, 80 and 70 each get their own label, and any
            // other value gets the last label. The key is read again for each comparison, so a
            // level of 70 is read three times before it matches.
            if (DPJsonHelper.jsonToInt(json, "sellerLevel") == 90){
                this.workBenchModel.setRoleName("主账号");
            } else if (DPJsonHelper.jsonToInt(json, "sellerLevel") == 80){
                this.workBenchModel.setRoleName("店长");
            } else if (DPJsonHelper.jsonToInt(json, "sellerLevel") == 70){
                this.workBenchModel.setRoleName("店员");
            } else {
                this.workBenchModel.setRoleName("账户");
            }

            // Income values are doubles. The todayIncome key goes to the setter spelled
            // setTodayIncom, and totalIncome feeds the count income field.
            this.workBenchModel.setYesterdayIncome(DPJsonHelper.jsonToDouble(json, "yesterdayIncome"));
            this.workBenchModel.setTodayIncom(DPJsonHelper.jsonToDouble(json, "todayIncome"));
            this.workBenchModel.setCountIncome(DPJsonHelper.jsonToDouble(json, "totalIncome"));

            this.workBenchModel.setYesterdayFriend(DPJsonHelper.jsonToInt(json, "yesterdayFriend"));
            this.workBenchModel.setTodayFriend(DPJsonHelper.jsonToInt(json, "todayFriend"));
            this.workBenchModel.setCountFriend(DPJsonHelper.jsonToInt(json, "countFriend"));

            // The today_ and yesterday_ keys use underscores, unlike the camel-case keys above, so
            // they must be spelled exactly as shown to match the reply.
            this.workBenchModel.setShopAge(DPJsonHelper.jsonToInt(json, "shopAge"));
            this.workBenchModel.setTodayTotalCount(DPJsonHelper.jsonToInt(json, "today_totalCount"));
            this.workBenchModel.setTodayTotalAmount(DPJsonHelper.jsonToDouble(json, "today_totalAmount"));
            this.workBenchModel.setYesterdayTotalAmount(DPJsonHelper.jsonToDouble(json, "yesterday_totalAmount"));

            // Order counters live in a nested orderCount object and are stored as strings, unlike
            // the friend counts above, which are stored as ints.
            JSONObject orderCount = DPJsonHelper.getSubObject(json, "orderCount");

            this.workBenchModel.setTodayOrderCount(DPJsonHelper.jsonToString(orderCount, "todayOrderCount"));//今日新增订单数
            this.workBenchModel.setGetMoneyOrderCount(DPJsonHelper.jsonToString(orderCount, "orderLineCount"));//待收款数
            this.workBenchModel.setWaitPayOrderCount(DPJsonHelper.jsonToString(orderCount, "waitPayOrderCount"));//待付款数
            this.workBenchModel.setPayedOrderCount(DPJsonHelper.jsonToString(orderCount, "payedOrderCount"));//待接单数
            this.workBenchModel.setConfirmedOrderCount(DPJsonHelper.jsonToString(orderCount, "confirmedOrderCount"));//已确认数
            this.workBenchModel.setSendedOrderCount(DPJsonHelper.jsonToString(orderCount, "sendedOrderCount"));//已发货数

        }
    }
}
