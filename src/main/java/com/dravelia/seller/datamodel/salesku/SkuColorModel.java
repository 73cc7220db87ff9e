/*
 * Serializable colour entry of a SKU tree: each colour holds its own list of SkuSizeModel sizes
 * together with ids, a checked flag and a size count. Serializing a colour also writes its size
 * list. That works when the list implementation is serializable, as SkuSizeModel is.
 */
package com.dravelia.seller.datamodel.salesku;

import java.io.Serializable;
import java.util.List;

public class SkuColorModel implements Serializable{

    /**
     * Kept as a String, whereas the size group id in SkuSizeModel is a long.
     */
    private String colorGroupId;//规格2id
    private long productAliasId;
    private String colorName;
    private long attributeSetInStanceId;
    private List<SkuSizeModel> skuSizes;
    private long colorId;
    private boolean checked;
    /**
     * A stored number, not computed from skuSizes; setting the list does not change it, so the two
     * agree only if the caller updates both.
     */
    private long sizeNum;

    public String getColorGroupId() {
        return colorGroupId;
    }

    public void setColorGroupId(String colorGroupId) {
        this.colorGroupId = colorGroupId;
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

    public List<SkuSizeModel> getSkuSizes() {
        return skuSizes;
    }

    public void setSkuSizes(List<SkuSizeModel> skuSizes) {
        this.skuSizes = skuSizes;
    }

    public long getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(long sizeNum) {
        this.sizeNum = sizeNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getColorId() {
        return colorId;
    }

    public void setColorId(long colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
