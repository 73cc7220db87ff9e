/*
 * Gson fills the code from Result and the nested result object, and callers reach the list through
 * getResult().getBrands(). GoodsBrand is also built by hand: DPGoodsAddBrandResponse fills one
 * with its two setters.
 */
package com.dravelia.seller.datamodel.goods_pop;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reply of getAllBrand: result.brands.
 */
public class PopGoodsBrandModel extends Result {

    /**
     * This is null when the reply has no result object, so check it before calling getBrands.
     */
    private GoodsBrandResult result;

    public GoodsBrandResult getResult() {
        return result;
    }

    public static class GoodsBrandResult {

        /**
         * This is null when the reply omits brands; an empty JSON array gives an empty list.
         */
        private List<GoodsBrand> brands;

        public List<GoodsBrand> getBrands() {
            return brands;
        }
    }

    /**
     * Serializable so a chosen brand can be handed back in an Intent.
     */
    public static class GoodsBrand implements Serializable {

        private String brandId;

        private String brandName;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }
}
