/*
 * Serializable size entry held in a SkuColorModel's skuSizes list, with size and group ids, a
 * name, a sort value and a count. It keeps no reference back to its colour, so the colour is known
 * only from the list that holds it.
 */
package com.dravelia.seller.datamodel.salesku;

import java.io.Serializable;

public class SkuSizeModel implements Serializable{

    /**
     * Kept as a String, so ordering by it compares text: "10" comes before "9" unless the value is
     * parsed as a number first.
     */
    private String sort;
    private long productAliasId;
    private long inNum;
    private long sizeId;
    private long sizeGroupId;//规格1id
    private long attributeSetInStanceId;
    private String sizeName;

    public long getSizeGroupId() {
        return sizeGroupId;
    }

    public void setSizeGroupId(long sizeGroupId) {
        this.sizeGroupId = sizeGroupId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public long getProductAliasId() {
        return productAliasId;
    }

    public void setProductAliasId(long productAliasId) {
        this.productAliasId = productAliasId;
    }

    public long getAttributeSetInStanceId() {
        return attributeSetInStanceId;
    }

    public void setAttributeSetInStanceId(long attributeSetInStanceId) {
        this.attributeSetInStanceId = attributeSetInStanceId;
    }

    public long getInNum() {
        return inNum;
    }

    public void setInNum(long inNum) {
        this.inNum = inNum;
    }

    public long getSizeId() {
        return sizeId;
    }

    public void setSizeId(long sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }
}
