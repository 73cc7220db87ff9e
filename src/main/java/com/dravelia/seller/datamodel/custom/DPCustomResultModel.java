/*
 * Response wrapper that extends Result and carries one DPCustomerListModel as its payload, stored
 * and returned as the same reference through plain accessors.
 */
package com.dravelia.seller.datamodel.custom;

import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.goods_pop.Result;

public class DPCustomResultModel extends Result {

    private DPCustomerListModel result;

    public DPCustomerListModel getResult() {
        return result;
    }

    public void setResult(DPCustomerListModel result) {
        this.result = result;
    }

}
