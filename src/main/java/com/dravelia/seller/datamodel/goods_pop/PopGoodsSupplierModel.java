/*
 * Has the same shape as the brand reply: Gson fills the code and result, and callers walk
 * getResult().getSuppliers(). A GoodsSupplier has no setter for its id, so code here can rename a
 * supplier but not change its id.
 */
package com.dravelia.seller.datamodel.goods_pop;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reply of getAllSupplier: result.suppliers.
 */
public class PopGoodsSupplierModel extends Result {

    /**
     * This is null when the reply carries no result object.
     */
    private GoodsSupplierResult result;

    public GoodsSupplierResult getResult() {
        return result;
    }

    public static class GoodsSupplierResult {

        /**
         * This is null when the reply omits suppliers, so callers must check it before looping.
         */
        private List<GoodsSupplier> suppliers;

        public List<GoodsSupplier> getSuppliers() {
            return suppliers;
        }
    }

    /**
     * Serializable so a chosen supplier can be handed back in an Intent.
     */
    public static class GoodsSupplier implements Serializable {

        private String supplierId;

        private String supplierName;

        public String getSupplierId() {
            return supplierId;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }
    }
}
